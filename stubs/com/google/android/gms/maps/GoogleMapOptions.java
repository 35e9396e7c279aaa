/*
 * Stand-in for Google Play services' GoogleMapOptions. The code only passes it to a MapView
 * constructor and sets no option, so it holds none.
 */
package com.google.android.gms.maps;

public final class GoogleMapOptions {
}
