package de.renmeno.camping20.voting;

import java.io.Serializable;

/**
 * ValueObject für Suchkriterien-Speicherung innerhalb von VotingAccount
 *
 */


public class SuchkriterienVO implements Serializable
{
	/**
	 * Stored by VotingAccount as a serialized string in preferences. Keep this UID, or criteria
	 * saved earlier no longer match this class.
	 */
	private static final long serialVersionUID = 7204753984899574016L;

	// Stellplatzplaner

	/**
	 * Generell-Konto
	 */
	public boolean stellOpen1=false;
	/**
	 * Gefahrene Entfernung
	 */
	public boolean stellOpen2=false;
	/**
	 * Auf dem Platz
	 */
	public boolean stellOpen3=true;
	/**
	 * Umgebung
	 */
	public boolean stellOpen4=true;

	/**
	 * Freitextsuche
	 */
	public boolean stellOpen5=true;

	// Campingplatzplaner

	/**
	 * Generell-Konto
	 */
	public boolean campOpen1=false;
	/**
	 * Gefahrene Entfernung
	 */
	public boolean campOpen2=false;
	/**
	 * Sanitär
	 */
	public boolean campOpen3=true;
	/**
	 * Zusatzdienste
	 */
	public boolean campOpen4=true;
	/**
	 * Wetter
	 */
	public boolean campOpen5=true;
	/**
	 * Freitextsuche
	 */
	public boolean campOpen6=true;
}
