package de.renmeno.camping20.helper;

import com.google.gson.annotations.SerializedName;

/**
 * A favourite read back from "prefs favoriten new": FavInfo1's fields plus the note and the
 * position in the user's own order (none until the list is sorted by hand).
 */
public class FavInfo2 {
    @SerializedName("evaid")
    private final int evaID;
    private final boolean isCamping;
    private final boolean isStell;
    private final String notiz;
    public Integer position;

    public FavInfo2(int evaid, boolean isCamping, String notiz) {
        this.evaID = evaid;
        this.isCamping = isCamping;
        this.isStell = !isCamping;
        this.notiz = notiz;
    }

    public int getEvaID() {
        return evaID;
    }

    public String getNotiz() {
        return notiz;
    }
}
