/*
 * Stand-in for Google Play services' maps MapView (the real renderer needs Play services on a
 * device): a plain View that draws a flat background in the map type's colour and each marker's
 * look (a dot by default) where the camera puts it, shows the open info window above its marker,
 * a "Position" button when the my-location layer is on, and turns taps, long presses, drags,
 * double taps and pinches into marker clicks, long clicks and camera moves.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class MapView extends FrameLayout {

    /** Background per map type: none, normal, satellite, terrain, hybrid. */
    private static final int[] BACKGROUNDS = {0xFFEEEEEE, 0xFFE8F0D8, 0xFF2E4A2E, 0xFFD8CCA8, 0xFF3E5A3E};

    private final GoogleMap map;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final GestureDetector gestures;
    private final ScaleGestureDetector scaling;
    private final Button locationButton;
    private View infoWindow;

    public MapView(Context context) {
        this(context, (AttributeSet) null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, GoogleMapOptions options) {
        this(context, (AttributeSet) null);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        density = getResources().getDisplayMetrics().density;
        map = new GoogleMap(this);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Marker marker = markerAt(e.getX(), e.getY());
                if (marker != null) {
                    map.markerTapped(marker);
                } else {
                    map.hideInfoWindow();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                map.mapLongPressed(map.getProjection().fromScreenLocation(new Point((int) e.getX(), (int) e.getY())));
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                Point centre = new Point(Math.round(getWidth() / 2f + dx), Math.round(getHeight() / 2f + dy));
                moveCamera(map.getProjection().fromScreenLocation(centre), map.getCameraPosition().zoom);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                moveCamera(map.getCameraPosition().target, map.getCameraPosition().zoom + 1);
                return true;
            }
        });
        scaling = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float steps = (float) (Math.log(detector.getScaleFactor()) / Math.log(2));
                moveCamera(map.getCameraPosition().target, map.getCameraPosition().zoom + steps);
                return true;
            }
        });
        locationButton = new Button(context);
        locationButton.setText("Position");
        locationButton.setVisibility(GONE);
        locationButton.setOnClickListener(v -> {
            if (!map.myLocationButtonClicked()) {
                moveToLastLocation();
            }
        });
        addView(locationButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /** The stand-in keeps no state between instances, so a saved state has nothing to restore. */
    public void onCreate(Bundle savedInstanceState) {
    }

    /**
     * Empty here, as are onPause and onDestroy, while Play services' MapView needs these calls
     * forwarded from the activity to run its renderer.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /** The map is ready at once; the callback runs on the main thread after this call. */
    public void getMapAsync(OnMapReadyCallback callback) {
        handler.post(() -> callback.onMapReady(map));
    }

    private void moveCamera(LatLng target, float zoom) {
        CameraPosition camera = map.getCameraPosition();
        map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(target, zoom, camera.tilt, camera.bearing)));
    }

    /** The default of the my-location button: centre on the device's last known position. */
    private void moveToLastLocation() {
        LocationManager manager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    moveCamera(new LatLng(location.getLatitude(), location.getLongitude()), map.getCameraPosition().zoom);
                    return;
                }
            }
        } catch (SecurityException e) {
            // without the location permission there is no position to go to
        }
    }

    void updateLocationButton() {
        locationButton.setVisibility(map.myLocationEnabled && map.getUiSettings().isMyLocationButtonEnabled() ? VISIBLE : GONE);
    }

    void markersChanged() {
        invalidate();
        requestLayout();
    }

    void cameraMoved() {
        invalidate();
        if (infoWindow != null) {
            requestLayout();
        }
    }

    View defaultInfoContents(String title, String snippet) {
        LinearLayout contents = new LinearLayout(getContext());
        contents.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        contents.addView(titleView);
        if (snippet != null) {
            TextView snippetView = new TextView(getContext());
            snippetView.setText(snippet);
            contents.addView(snippetView);
        }
        return contents;
    }

    /** Shows the window (null hides it); a click anywhere on it is an info-window click. */
    void showInfoWindow(View window, boolean framed) {
        if (infoWindow != null) {
            removeView(infoWindow);
            infoWindow = null;
        }
        if (window == null) {
            return;
        }
        FrameLayout frame = new FrameLayout(getContext()) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                return true; // the window is one picture: its inner views take no touches
            }
        };
        if (framed) {
            int pad = Math.round(8 * density);
            frame.setPadding(pad, pad, pad, pad);
            frame.setBackgroundColor(Color.WHITE);
        }
        frame.addView(window);
        frame.setOnClickListener(v -> map.infoWindowClicked());
        infoWindow = frame;
        addView(frame, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (infoWindow != null && map.infoWindowMarker != null) {
            Rect marker = bounds(map.infoWindowMarker, map.getProjection());
            int width = infoWindow.getMeasuredWidth();
            int height = infoWindow.getMeasuredHeight();
            int x = marker.centerX() - width / 2;
            infoWindow.layout(x, marker.top - height, x + width, marker.top);
        }
    }

    /** Where the marker's look is drawn: its icon centred on the position, or a dot. */
    private Rect bounds(Marker marker, Projection projection) {
        Point point = projection.toScreenLocation(marker.getPosition());
        int halfWidth = Math.round(6 * density);
        int halfHeight = halfWidth;
        if (marker.getIcon() != null) {
            Drawable drawable = marker.getIcon().getDrawable(getContext());
            if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
                halfWidth = drawable.getIntrinsicWidth() / 2;
                halfHeight = drawable.getIntrinsicHeight() / 2;
            }
        }
        // The look is centred on the position, whereas Play services anchors a marker icon by
        // default at its bottom centre (0.5, 1.0).
        return new Rect(point.x - halfWidth, point.y - halfHeight, point.x + halfWidth, point.y + halfHeight);
    }

    /** The topmost marker within reach of the point (at least 24 dp across). */
    private Marker markerAt(float x, float y) {
        Projection projection = map.getProjection();
        int reach = Math.round(12 * density);
        for (int i = map.markers.size() - 1; i >= 0; i--) {
            Marker marker = map.markers.get(i);
            Rect rect = bounds(marker, projection);
            rect.union(rect.centerX() - reach, rect.centerY() - reach, rect.centerX() + reach, rect.centerY() + reach);
            if (rect.contains(Math.round(x), Math.round(y))) {
                return marker;
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(BACKGROUNDS[map.getMapType()]);
        Projection projection = map.getProjection();
        for (Marker marker : map.markers) {
            Rect rect = bounds(marker, projection);
            if (marker.getIcon() == null) {
                paint.setColor(0xFFD32F2F);
                canvas.drawCircle(rect.exactCenterX(), rect.exactCenterY(), rect.width() / 2f, paint);
            } else {
                Drawable drawable = marker.getIcon().getDrawable(getContext());
                drawable.setBounds(rect);
                drawable.draw(canvas);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaling.onTouchEvent(event);
        gestures.onTouchEvent(event);
        return true;
    }
}
