/*
 * Row whose text is one of two string resources, chosen by the use flag. It reads them through the
 * application context at construction, so that context must exist before an instance is created.
 */
package de.renmeno.camping20.entries;

import de.renmeno.camping20.AdacApp;
import de.renmeno.camping20.R;

public class UseSuchkritEntry extends Entry {
    public String text;

    public UseSuchkritEntry(boolean use) {
        super("", "");
        if (use)
            this.text = AdacApp.getContext().getString(R.string.suchkrit_use);
        else
            this.text = AdacApp.getContext().getString(R.string.suchkrit_ignore);
    }

    @Override
    public boolean isSection() {
        return false;
    }
}
