/*
 * Stand-in for Google Play services' MapsInitializer. The stand-in map needs no set-up, so
 * initialize has nothing to load.
 */
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    public static void initialize(Context context) {
    }
}
