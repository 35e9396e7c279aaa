/*
 * Plain holder for a number of ratings and their average. Both values start at zero, and the class
 * has only getters and setters.
 */
package de.renmeno.camping20.voting;

public class BewertungVO {
	
	int anzahlBewertungen = 0;
	double durchschnittsBewertung = 0;
	
	public BewertungVO(){
		
	}

	public int getAnzahlBewertungen() {
		return anzahlBewertungen;
	}

	public void setAnzahlBewertungen(int anzahlBewertungen) {
		this.anzahlBewertungen = anzahlBewertungen;
	}

	public double getDurchschnittsBewertung() {
		return durchschnittsBewertung;
	}

	public void setDurchschnittsBewertung(double durchschnittsBewertung) {
		this.durchschnittsBewertung = durchschnittsBewertung;
	}
}
