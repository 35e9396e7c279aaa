/*
 * Holds the maps-receive permission name as a string constant.
 */
package de.renmeno.camping20;

public final class Manifest {
  public static final class permission {
    public static final String MAPS_RECEIVE = "de.renmeno.camping20.permission.MAPS_RECEIVE";
  }
}
