/*
 * Holds one camping site as a string map from column name to value, and declares the column names
 * of the shared table part as static String constants. allCols collects those constants by
 * reflection so that a subclass can append its own names and join both lists with concat.
 * convLongLat turns decimal coordinates into degree-minute-second text. Platz itself never creates
 * the values table, so addValue and getValue work only after a subclass constructor, such as
 * StellPlatz's, has assigned it.
 */
package de.renmeno.camping20.sqlite;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Hashtable;

public class Platz {

	public static final String COL_SUCHNUMMER = "suchnummer";
	public static final String COL_ANZAHL_BILDER = "anzahlBilder";
	public static final String COL_ANZAHL_PANORAMA = "anzahlPanorama";
	public static final String COL_BETRIEBSZEIT = "betriebszeit";

	public static final String COL_TAGS = "tags";
	public static final String COL_TAGS_NORMAL = "tagsNormal";
	public static final String COL_EVA_ID = "evaid";
	public static final String COL_REGION = "region";
	public static final String COL_REGION_NORMAL = "regionNormal";
	public static final String COL_NAME = "name";
	public static final String COL_NAME_NORMAL = "nameNormal";
	public static final String COL_STRASSE = "strasse";
	public static final String COL_LAND = "land";
	public static final String COL_LAND_NORMAL = "landNormal";
	public static final String COL_BEIORT = "beiOrt";
	public static final String COL_ORT = "ort";
	public static final String COL_ORT_NORMAL = "ortNormal";
	public static final String COL_PLZ = "plz";
	public static final String COL_FACEBOOK = "facebook";
	public static final String COL_TWITTER = "twitter";
	public static final String COL_INSTAGRAMM = "instagramm";
	public static final String COL_PINTEREST = "pinterest";
	public static final String COL_YOUTUBE = "youtube";
	public static final String COL_EMAIL = "email";
	public static final String COL_WEBSITE = "website";
	public static final String COL_TEL = "tel";

	public static final String COL_LAENGE = "laenge";
	public static final String COL_BREITE = "breite";
	public static final String COL_BETRIEBSZEIT_EMPTY = "betriebszeitEmpty";
	public static final String COL_VGL_PREIS = "vglPreis";

	/**
	 * Keys are the COL_ strings. A Hashtable throws NullPointerException on a null key or value,
	 * so addValue cannot store a missing value.
	 */
	protected Hashtable<String, String> values = null;

	public void addValue(String key, String value){
		values.put(key, value);
	}

	public String getValue(String key){
		return this.values.get(key);
	}

	/**
	 * returns all SQL column names of this static class (uses reflection!)
	 *
	 * @return array with all column names of the represented SQL table
	 */
	protected static String[] allCols() {
		// Field.get ignores the instance for static fields, so this object only fills the
		// argument. The names come out in getDeclaredFields order, which the reflection API leaves
		// unspecified.
		Platz temp = new Platz();
		Field[] fields = Platz.class.getDeclaredFields();
		ArrayList<String> cols = new ArrayList<String>();

		for (Field field : fields) {
			// Every static field is cast to String, so a static field of another type would raise
			// a ClassCastException that these catches do not handle.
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

		return cols.toArray(new String[cols.size()]);
	}

	/**
	 * Returns a new array holding all of a followed by all of b. For example, lengths 3 and 2 give
	 * length 5, with b starting at index 3.
	 */
	protected static String[] concat(String[] a, String[] b) {
		   int aLen = a.length;
		   int bLen = b.length;
		   String[] c= new String[aLen+bLen];
		   System.arraycopy(a, 0, c, 0, aLen);
		   System.arraycopy(b, 0, c, aLen, bLen);
		   return c;
	}

	// the first value is labelled N/S, the second E/W; result like 48°8'12''N, 11°34'30''E
	public static String convLongLat(String lat, String lon) {

		// Non-numeric text throws NumberFormatException and null throws NullPointerException;
		// neither is caught here.
		final float latitude = Float.parseFloat(lat);
		final float longitude = Float.parseFloat(lon);

		final String latDirection = (latitude < 0 ? "S" : "N");
		final String longDirection = (longitude < 0 ? "W" : "E");

		// Casting truncates toward zero, so -11.5 gives degrees -11, minutes -30 and seconds 0.
		// absInt below drops the signs and the letter carries them, giving 11°30'0''W.
		final int latDegrees = (int) latitude;
		final int longDegrees = (int) longitude;

		final float latMinutes = (latitude - latDegrees) * 60;
		final float longMinutes = (longitude - longDegrees) * 60;

		final int latMin = (int) latMinutes;
		final float latSeconds = (latMinutes - latMin) * 60;

		final int longMin = (int) longMinutes;
		final float longSeconds = (longMinutes - longMin) * 60;

		String latString = "";
		String longString = "";

		latString += absInt(latDegrees) + "°";
		longString += absInt(longDegrees) + "°";

		latString += absInt(latMin) + "'";
		longString += absInt(longMin) + "'";

		// Seconds are truncated, not rounded, and a float keeps only about seven significant
		// digits, so a value can come out one second lower than the exact figure.
		latString += absInt((int) latSeconds) + "''";
		longString += absInt((int) longSeconds) + "''";

		latString += latDirection;
		longString += longDirection;

		return latString + ", " + longString;
	}
	private static int absInt(int i) {
		return (i < 0 ? i*-1 : i);
	}

}
