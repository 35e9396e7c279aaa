package de.renmeno.camping20.prefssync;

/**
 * Compile-level placeholder holding only what HomeActivity uses (the type of mSyncer and sync()).
 * The favourites-sync work replaces this file with the syncer bound to an account and the
 * favourites' preferences.
 */
public class AppdataPreferencesSyncer {

    /**
     * Brings the bound preferences and their copy in the Drive app-data folder up to date.
     */
    public void sync() {
    }
}
