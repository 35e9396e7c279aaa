package de.renmeno.camping20.helper;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Conversion from dp to pixels with the screen's density, and the screen's size.
 */
public class DisplayUtils {

    public static int convertDpToPixel(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * The long side over the short side of the screen: the factor that fills the screen with an
     * image turned by 90 degrees.
     */
    public static float getScreenRatio() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return (float) Math.max(metrics.widthPixels, metrics.heightPixels) / Math.min(metrics.widthPixels, metrics.heightPixels);
    }
}
