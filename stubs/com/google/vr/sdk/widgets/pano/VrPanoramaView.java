/*
 * Stand-in for the VR panorama widget (not served; it renders with the device's GPU): a plain view
 * that shows the bitmap it is given and tells its listener about loads and display modes.
 */
package com.google.vr.sdk.widgets.pano;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class VrPanoramaView extends ImageView {

    public static class Options {
    }

    private VrPanoramaEventListener mListener = new VrPanoramaEventListener();
    private int mDisplayMode = 1;

    public VrPanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void loadImageFromBitmap(Bitmap bitmap, Options options) {
        setImageBitmap(bitmap);
        mListener.onLoadSuccess();
    }

    public void setEventListener(VrPanoramaEventListener listener) {
        mListener = listener;
    }

    public void setDisplayMode(int mode) {
        if (mode != mDisplayMode) {
            mDisplayMode = mode;
            mListener.onDisplayModeChanged(mode);
        }
    }

    public void setInfoButtonEnabled(boolean enabled) {
    }

    public void setPureTouchTracking(boolean enabled) {
    }

    public void setFullscreenButtonEnabled(boolean enabled) {
    }

    public void setStereoModeButtonEnabled(boolean enabled) {
    }
}
