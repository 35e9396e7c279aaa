/*
 * Holds a list of entries with a list of marker elements, so both travel as one value.
 */
package de.renmeno.camping20.helper;

import de.renmeno.camping20.entries.Entry;

import java.util.ArrayList;

public class MyResult {
	public final ArrayList<Entry> plaetze;
	public final ArrayList<MarkerElement> positions;
	
	public MyResult(ArrayList<Entry> plaetze,ArrayList<MarkerElement> positions) {
		this.plaetze=plaetze;
		this.positions=positions;
	}
}
