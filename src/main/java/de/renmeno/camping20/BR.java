/*
 * Fixed integer ids for named data-binding properties, with _all as 0 and the other names numbered
 * one to ten.
 */
package de.renmeno.camping20;

public class BR {
    public static final int _all = 0;
    public static final int campingColor = 1;
    public static final int campingSelected = 6;
    public static final int error = 9;
    public static final int errorAdresse = 3;
    public static final int errorAnzahl = 5;
    public static final int errorLand = 4;
    public static final int errorName = 2;
    public static final int errorOrt = 10;
    public static final int stellColor = 8;
    public static final int vm = 7;
}
