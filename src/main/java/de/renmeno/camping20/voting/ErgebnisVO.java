/*
 * Wraps the outcome of a request: an error flag, the result text, the error code, and a German
 * message for the user chosen from that code. The message is set once in the constructor by
 * comparing the code against a chain of known codes. Any code not in the chain gets a general hint
 * to check the internet connection and the input. The message is derived from the code alone, and
 * the getters only return the stored values.
 */
package de.renmeno.camping20.voting;

import java.io.Serializable;

public class ErgebnisVO implements Serializable {
	private static final long serialVersionUID = -6730524218789022540L;

	/**
	 * Public, and also readable through isFehler.
	 */
	public boolean fehler = false;
	String ergebnis = "";
	String fehlermeldung = "";
	String fehlercode = "";
	
	/**
	 * fehlercode_ must not be null, because equals is called on it. The first equal code in the
	 * chain decides the text: "111001" selects the invalid e-mail message, while "999999" or ""
	 * reaches the final else.
	 */
	public ErgebnisVO(boolean fehler_,String ergebnis_,String fehlermelding_,String fehlercode_) {
		fehler = fehler_;
		ergebnis = ergebnis_;
		fehlercode = fehlercode_;
		if (fehlercode.equals("111000")) {
			fehlermeldung = "Ein allgemeiner Fehler ist aufgetreten. Bitte versuchen Sie es später erneut.";
		}
		else if (fehlercode.equals("111001")) {
			fehlermeldung = "Ihre angegebene E-Mail-Adresse ist ungültig.";
		}
		else if (fehlercode.equals("111002")) {
			fehlermeldung = "Bitte geben Sie ein Passwort ein.";
		}
		else if (fehlercode.equals("111003")) {
			fehlermeldung = "Die Anmeldung ist fehlgeschlagen.";
		}
		else if (fehlercode.equals("111004")) {
			fehlermeldung = "Der Token muss gesetzt sein.";
		}
		else if (fehlercode.equals("111005")) {
			fehlermeldung = "Der eingegebene Token ist ungültig.";
		}
		else if (fehlercode.equals("111006")) {
			fehlermeldung = "Ihre angegebene Mitgliedsnummer ist ungültig.";
		}
		else if (fehlercode.equals("111007")) {
			fehlermeldung = "Bitte geben Sie einen Nachnamen an.";
		}
		else if (fehlercode.equals("111008")) {
			fehlermeldung = "Bitte geben Sie einen Vornamen an.";
		}
		else if (fehlercode.equals("111009")) {
			fehlermeldung = "Das eingegebene Passwort entspricht nicht den Regeln.";
		}
		else if (fehlercode.equals("111010")) {
			fehlermeldung = "Es handelt sich nicht um eine gültige Mitgliedsnummer oder E-Mail.";
		}
		else if (fehlercode.equals("111011")) {
			fehlermeldung = "Die eingegebene Anrede ist ungültig.";
		}
		else if (fehlercode.equals("111014")) {
			fehlermeldung = "Die eingegebene Postleitzahl ist ungültig.";
		}
		else if (fehlercode.equals("111015")) {
			fehlermeldung = "Die Registrierung ist fehlgeschlagen.";
		}
		else if (fehlercode.equals("111016")) {
			fehlermeldung = "Die Passwortrücksetzung ist fehlgeschlagen.";
		}
		else if (fehlercode.equals("111017")) {
			fehlermeldung = "Datenverwendung lesen ist fehlgeschlagen.";
		}
		else if (fehlercode.equals("111018")) {
			fehlermeldung = "Datenverwendung schreiben ist fehlgeschlagen.";
		}
		else if (fehlercode.equals("111019")) {
			fehlermeldung = "Der User befindet sich nicht in der angefragten Rolle.";
		}
		else if (fehlercode.equals("111020")) {
			fehlermeldung = "Die Kombinierte CUG ist ungültig.";
		}
		else if (fehlercode.equals("111020")) {
			fehlermeldung = "Der Firmenname muss gesetzt sein.";
		}
		else if (fehlercode.equals("103000")) {
			// Codes from the 103 and 104 series are checked after the 111 series in the same
			// chain.
			fehlermeldung = "Ihre angegebene Mitgliedsnummer ist ungültig.";
		}
		
		else if(fehlercode.equals("104702")) {
			fehlermeldung= "Ihre eingegebene Postleitzahl stimmt nicht mit der bei uns in den hinterlegten Mitgliedsdaten überein. Bitte prüfen Sie die Eingabe.";
		}
		else if(fehlercode.equals("111014")) {
			fehlermeldung= "Ihre angegebene Postleitzahl ist ungültig";
		}
		else if(fehlercode.equals("104702")) {
			fehlermeldung= "hr eingegebener Nachname stimmt nicht mit dem bei uns in den hinterlegten Mitgliedsdaten überein. Bitte prüfen Sie die Eingabe.";
		}
		else if(fehlercode.equals("111015")) {
			fehlermeldung= "Leider konnten wir Sie mit Ihren Anmeldedaten nicht in unserer Datenbank finden";
		}
		else if(fehlercode.equals("104702")) {
			fehlermeldung= "Ihr eingegebener Vorname stimmt nicht mit dem bei uns in den hinterlegten Mitgliedsdaten überein. Bitte prüfen Sie die Eingabe.";
		}
		else if(fehlercode.equals("111015")) {
			fehlermeldung= "Leider konnten wir Sie mit Ihren An- " +
					"meldedaten nicht in unserer Daten- " +
					"bank finden";
		}
		else if(fehlercode.equals("104702")) {
			fehlermeldung= "Ihre eingegebene Anrede stimmt nicht mit dem bei uns in den hinterlegten Mitgliedsdaten überein. Bitte prüfen Sie die Eingabe.";
		}
		
		// Registration
		else if (fehlercode.equals("104602")){
			fehlermeldung = "Für diesen Anmeldenamen wurde bereits eine Registrierung durchgeführt, aber noch nicht bestätigt. Bitte prüfen Sie Ihr E-Mail-Postfach. Es wurde bereits eine E-Mail mit einem Link zur Bestätigung versendet. Öffnen Sie diesen Link, um den Vorgang abzuschließen.";
		}
		else if (fehlercode.equals("104601")){
			fehlermeldung = "Es existiert bereits ein Benutzer mit diesem Anmeldenamen.";
		}		    
		else {
			// Fallback for every code that matches none of the branches above.
			fehlermeldung = "Hinweis - Bei Ihrer Anfrage ist ein Problem aufgetreten. Überprüfen Sie Ihre Verbindung zum Internet und etwaige Eingaben oder versuchen Sie es später erneut";
		}
	}
	
	public boolean isFehler() {
		return fehler;
	}

	public String getErgebnis() {
		return ergebnis;
	}
	
	public String getFehlermeldung() {
		return fehlermeldung;
	}
	
	public String getFehlercode() {
		return fehlercode;
	}
}
