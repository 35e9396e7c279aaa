/*
 * Orders entries either by ascending distance or by German-locale text comparison of their sort
 * keys.
 */
package de.renmeno.camping20.entries;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class EntryComparator implements Comparator<Entry> {
    public final static int SORT_BY_DEFAULT = 0;
    /**
     * Shares the value 0 with SORT_BY_DEFAULT, so the no-argument constructor sorts by name.
     */
    public final static int SORT_BY_NAME = 0;
    public final static int SORT_BY_DISTANCE = 10;

    private final int sortBy;

    public EntryComparator() {
        this.sortBy = SORT_BY_DEFAULT;
    }

    public EntryComparator(int sortBy) {
        this.sortBy = sortBy;
    }

    @Override
    public int compare(Entry entry1, Entry entry2) {
        if (this.sortBy == SORT_BY_DISTANCE) {
            // Ascending order, so for example a distance of 2.5 sorts before 10.0.
            return Double.compare(entry1.getDistance(), entry2.getDistance());
        } else if (this.sortBy == SORT_BY_NAME) {
            Collator de_Collator = Collator.getInstance(Locale.GERMAN);
            // Primary strength ignores case and accent differences, so "ort" and "Ort" compare as
            // equal.
            de_Collator.setStrength(Collator.PRIMARY);
            return de_Collator.compare(entry1.getSortCrit(), entry2.getSortCrit());
        } else {
            Collator de_Collator = Collator.getInstance(Locale.GERMAN);
            de_Collator.setStrength(Collator.PRIMARY);
            return de_Collator.compare(entry1.getSortCrit(), entry2.getSortCrit());
        }
    }
}
