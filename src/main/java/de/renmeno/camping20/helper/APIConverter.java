/*
 * Maps an Android API level to its release name through a fixed table indexed by level, with a
 * plain label as the fallback.
 */
package de.renmeno.camping20.helper;

/**
 * Names the Android release of an API level.
 */
public class APIConverter {

    private static final String[] RELEASES = {
            "1.0", "1.1", "1.5", "1.6", "2.0", "2.0.1", "2.1", "2.2", "2.3", "2.3.3", "3.0", "3.1", "3.2", "4.0",
            "4.0.3", "4.1", "4.2", "4.3", "4.4", "4.4W", "5.0", "5.1", "6.0", "7.0", "7.1", "8.0", "8.1", "9",
            "10", "11", "12", "12L", "13", "14", "15"};

    public static String convertAPILevel(int apiLevel) {
        // Levels 1 to 35 index one below: 23 gives "6.0"; 0 or 36 give "API 0" or "API 36".
        if (apiLevel >= 1 && apiLevel <= RELEASES.length) {
            return RELEASES[apiLevel - 1];
        }
        return "API " + apiLevel;
    }
}
