/*
 * Extends the shared site record with column names for facilities, profile ratings, distances,
 * offers and opening times, again as static String constants. The constructor creates the values
 * table that the inherited addValue and getValue depend on. allCols gathers this class's static
 * String fields by reflection and appends them after the Platz columns, so base columns always
 * come first.
 */
package de.renmeno.camping20.sqlite;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Hashtable;

public class StellPlatz extends Platz{

	public static final String COL_INTERNET_ECKE = "internetEcke";

	public static final String COL_CARAVANS = "caravans";

	public static final String COL_TIPP = "tipp";

	public static final String COL_NACHTS_BEWACHT = "nachtsBewacht";

	public static final String COL_NACHTS_GESCHL = "nachtsGeschl";

	public static final String COL_EBIKEVERLEIH = "ebikeVerleih";
	public static final String COL_BESONDERHEITEN = "besonderheiten";

	public static final String COL_PROFIL_GELAENDE = "profilGelaende";
	public static final String COL_PROFIL_BETREUUNG = "profilBetreuung";
	public static final String COL_PROFIL_ENTSORGUNG = "profilEntsorgung";
	public static final String COL_PROFIL_WASSER = "profilWasser";
	public static final String COL_PROFIL_SERVICE = "profilService";
	public static final String COL_PROFIL_GESAMT = "profilGesamt";

	public static final String COL_GOLFPLATZ_KM = "golfplatzKm";
	public static final String COL_STRAND_GEWAESSER = "strandOffenesGewaesser";
	public static final String COL_GASTSTAETTE_KM = "gaststaetteKm";
	public static final String COL_IMBISS_KM = "imbissKm";
	public static final String COL_SUPERMARKT_KM = "supermarktKm";
	public static final String COL_LEBENSMITTEL_KM = "lebensmittelKm";
	public static final String COL_BESICHTIGUNG = "besichtigung";
	public static final String COL_SEHENSWERTES = "sehenswertes";
	public static final String COL_SCHLAGWORTE = "schlagworte";

	public static final String COL_ANFAHRT = "anfahrt";
	public static final String COL_ZUFAHRT = "zufahrt";
	public static final String COL_AUFENTHALTSART = "aufenthaltsart";
	public static final String COL_AUFENTHALTSRAUM = "aufenthaltsraum";
	public static final String COL_LAGE = "lage";
	public static final String COL_AM_STRAND = "amStrand";
	public static final String COL_UNTERGRUND = "untergrund";
	public static final String COL_STELLPLATZ_ART = "stellplatzart";
	public static final String COL_BESCHR_PLATZ = "beschrPlatz";
	public static final String COL_BESCHR_ENTSORGUNG = "beschrEntsorgung";

	public static final String COL_WOMO_MAX = "womoMax";

	public static final String COL_RESERVIERUNG = "reservierung";
	public static final String COL_AUFENTHALT_DAUER = "aufenthaltDauer";
	public static final String COL_FREIZEIT = "freizeit";

	public static final String COL_AUSZ_BEST = "auszBest";
	public static final String COL_FAHRRADVERLEIH = "fahrradVerleih";

	public static final String COL_ROLLSTUHLGERECHT = "rollstuhlgerecht";
	public static final String COL_ZUGANG_SANITAER = "zugangSanitaer";

	public static final String COL_HUNDE = "hunde";
	public static final String COL_SPIELPLATZ = "spielplatz";
	public static final String COL_GRILLSTELLE = "grillstelle";

	public static final String COL_AUSGUSS_KASSETTENTOILETTEN = "ausgussKassettentoiletten";

	public static final String COL_FREIBAD = "freibad"; 

	public static final String COL_HALLENBAD = "hallenbad"; 

	public static final String COL_BOULE= "boule";

	public static final String COL_DUSCHE= "dusche";

	public static final String COL_WC = "wc";

	public static final String COL_WASCHMASCHINE= "waschmaschine";

	public static final String COL_TROCKNER = "trockner";

	public static final String COL_OEFFENTLICHE_TOILETTE = "oeffentlichetoilette";

	public static final String COL_SPEZIAL = "spezial";

	/**
	 * Here the column strings do not follow the constant names. It is the string values that
	 * allCols reports and that serve as keys in values.
	 */
	public static final String COL_HINWEIS_TITLE = "thueber";
	public static final String COL_HINWEIS = "thtext";

	public static final String COL_SAUBERKEIT_SANITAER = "sauberkeitSanitaer";

	public static final String COL_ANZAHL_STELLPLAETZE = "anzahlStellplaetze";
	public static final String COL_ROLLSTUHL_SANITAER = "rollstuhlSanitaer";

	public static final String COL_ANGEBOTE_WINTERSPORT="angeboteWintersport";
	public static final String COL_ANGEBOTE_WELLNESS="angeboteWellness";
	public static final String COL_ANGEBOTE_BOOTSSPORT="angeboteBootssport";
	public static final String COL_ANGEBOTE_KUR="angeboteKur";
	public static final String COL_ANGEBOTE_KAJAK="angeboteKajak";
	public static final String COL_ANGEBOTE_REITER="angeboteReiter";
	public static final String COL_ANGEBOTE_ANGLER="angeboteAngler";
	
	public static final String COL_WASCHBECKEN="waschbecken";
	public static final String COL_KOMBI_WASSERANSCHLUESSE="kombiWasseranschluesse";
	public static final String COL_PREISE = "preise";
	public static final String COL_RUHE = "ruhe";
	
	public static final String COL_SPUELMASCHINE="spuelmaschine";
	public static final String COL_BROETCHEN="broetchen";
	public static final String COL_KIOSK = "kiosk";
	public static final String COL_DETAILS_PREIS="detailsPreis";
	public static final String COL_SCHUKO_STECKDOSEN="schukoSteckdosen";
	public static final String COL_CEE_STROM="ceeStrom";
	public static final String COL_CLOSE1="close1";
	public static final String COL_CLOSE2="close2";
	public static final String COL_CLOSE3="close3";
	public static final String COL_CLOSE4="close4"; 
	public static final String COL_CLOSE5="close5";
	public static final String COL_OPEN1="open1";
	public static final String COL_OPEN2="open2";
	public static final String COL_OPEN3="open3";
	public static final String COL_OPEN4="open4"; 
	public static final String COL_OPEN5="open5";
	public static final String COL_GASFLASCHENVERSORGUNG="gasflaschenversorgung";
	public static final String COL_VESTATION="vestation";
	public static final String COL_SKIBUS="skibus";
	public static final String COL_SKILIFT="skilift";
	public static final String COL_LOIPE="loipe";
	
	public static final String COL_MINIGOLF="minigolf";
	public static final String COL_WLAN="wlan";
	public static final String COL_ERLEBNISBAD="erlebnisbad";
	public static final String COL_BOOTSVERLEIH="bootsverleih";
	public static final String COL_BELEUCHTUNG="beleuchtung";

	public static final String COL_WOHNMOBIL_FAEKAL="wohnmobilFaekal";

	public static final String COL_ABWASSER="abwasser";

	public static final String COL_FRISCHWASSER="frischwasser";
	
	/**
	 * Without this assignment values stays null, and every addValue or getValue call on the record
	 * throws NullPointerException. Each instance gets its own empty table.
	 */
	public StellPlatz(){
		super.values = new Hashtable<String, String>();
	}
	
	/**
	 * This static method hides Platz.allCols rather than overriding it, so the version that runs
	 * depends on the class named in the call. Being final, it cannot be hidden again by a
	 * subclass.
	 */
	public static final String[] allCols() {
		// Only fills the Field.get argument, which static fields ignore.
		StellPlatz temp = new StellPlatz();
		// getDeclaredFields returns only fields declared in StellPlatz, not inherited ones, which
		// is why the Platz names are fetched separately and joined below.
		Field[] fields = StellPlatz.class.getDeclaredFields();
		ArrayList<String> cols = new ArrayList<String>();

		for (Field field : fields) {
			// Each static field is read and cast to String. A static field of another type would
			// throw an uncaught ClassCastException, and an access failure is only printed, leaving
			// that column out of the list.
			if (Modifier.isStatic(field.getModifiers())) {
				try {
					cols.add((String)field.get(temp));
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}

		// With a base names and b names declared here, the result has a + b entries: base names at
		// indices 0 to a-1, then these. No check is made for the same string declared in both
		// classes.
		return concat(Platz.allCols(),cols.toArray(new String[cols.size()]));
	}
}
