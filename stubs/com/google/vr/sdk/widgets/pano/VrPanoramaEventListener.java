/* Stand-in for the VR panorama widget's event listener (the widget is not served). */
package com.google.vr.sdk.widgets.pano;

public class VrPanoramaEventListener {

    public void onLoadSuccess() {
    }

    public void onDisplayModeChanged(int newDisplayMode) {
    }
}
