package de.renmeno.camping20.helper;

/**
 * A favourite as it is stored, as JSON, in "prefs favoriten new" under its evaid.
 */
public class FavInfo1 {
    private final int evaid;
    private final boolean isCamping;
    private final boolean isStell;

    public FavInfo1(int evaid, boolean isCamping) {
        this.evaid = evaid;
        this.isCamping = isCamping;
        this.isStell = !isCamping;
    }
}
