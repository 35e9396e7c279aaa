/*
 * Stand-in for Google Play services' maps BitmapDescriptor: the look of a marker, either a
 * drawable resource or a bitmap, turned into a Drawable when the map draws it.
 */
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class BitmapDescriptor {

    private final int resId;
    private final Bitmap bitmap;
    private Drawable drawable;

    BitmapDescriptor(int resId, Bitmap bitmap) {
        this.resId = resId;
        this.bitmap = bitmap;
    }

    /** Used by the stand-in's map view to draw the marker. */
    public Drawable getDrawable(Context context) {
        if (drawable == null) {
            drawable = bitmap != null ? new BitmapDrawable(context.getResources(), bitmap)
                    : context.getResources().getDrawable(resId, context.getTheme());
        }
        return drawable;
    }
}
