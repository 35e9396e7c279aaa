package de.renmeno.camping20;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapsFullActivity extends FragmentActivity {

    private GoogleMap mMap;
    @InjectView(R.id.btnBack)
    Button btnBack;
    @InjectView(R.id.title_bar)
    Toolbar toolbar;
    @InjectView(R.id.btnMapType)
    Button btnMapType;
    private boolean isCamping;
    private boolean isFav;

    public MapsFullActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        ButterKnife.inject(this);

        Bundle extras = getIntent().getExtras();
        // The keys must match those the caller put into the intent. Missing doubles read as 0.0.
        isFav = extras.getBoolean("extra map favorit");

        String title = extras.getString("extra map title");
        String snippet = extras.getString("extra map snippet");
        double posLat = extras.getDouble("extra pos lat");
        double posLng = extras.getDouble("extra pos lng");
        // The key is spelled "iscamping" here, and callers must use this exact spelling. A missing
        // boolean reads as false, which gives the Stellplatz colours and pin.
        isCamping = extras.getBoolean("iscamping");


        // Colorize status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // let the window draw the system bar backgrounds:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // setStatusBarColor exists only from Lollipop on, and only takes effect with the flag
            // above. The same isCamping choice drives the toolbar colour below.
            if (isCamping) {
                window.setStatusBarColor(getResources().getColor(R.color.camping_statusbar));
            } else {
                window.setStatusBarColor(getResources().getColor(R.color.stellplatz_statusbar));

            }

        }

        if (isCamping) {
            // This is the same blue that StartupActivity uses to tint its progress bar.
            toolbar.setBackgroundColor(Color.parseColor("#4282C9"));
        } else {
            toolbar.setBackgroundColor(getResources().getColor(R.color.stellplatz));

        }

        // Init click listeners
        btnBack.setOnClickListener(view -> {
            onBackPressed();
        });

        // The button text names the map type that the next click switches to
        btnMapType.setOnClickListener(view -> {
            if (mMap == null) {
                return;
            }

            // Cycles NORMAL, then HYBRID, then SATELLITE, then back to NORMAL. Any other map type
            // matches no case, so a click changes neither the map nor the label.
            switch (mMap.getMapType()) {
                case GoogleMap.MAP_TYPE_HYBRID:
                    btnMapType.setText("Standard");
                    mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    break;
                case GoogleMap.MAP_TYPE_NORMAL:
                    btnMapType.setText("Satellit");
                    mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    break;
                case GoogleMap.MAP_TYPE_SATELLITE:
                    btnMapType.setText("Hybrid");
                    mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    break;
            }
        });

        setUpMapIfNeeded(title, snippet, posLat, posLng);
    }


    /**
     * Sets up the map if it has not already been instantiated: once the map is available,
     * the camera is moved to the given position and a marker is added there.
     */
    private void setUpMapIfNeeded(String title, String snippet, double posLat, double posLng) {

        // Do a null check to confirm that we have not already instantiated the map.
        if (mMap == null) {

            // Try to obtain the map from the SupportMapFragment.
            ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_full)).getMapAsync(mMap -> {
                // The lambda parameter shadows the field, so the qualified name is needed to store
                // it. It must be stored before setCamera and addMarker, which read the field.
                MapsFullActivity.this.mMap = mMap;

                // Check if we were successful in obtaining the map.
                if (mMap != null) {


                    // The Map is verified. It is now safe to manipulate the map.

                    // Moves the map to the given position
                    LatLng pos = new LatLng(posLat, posLng);

                    setCamera(pos);


                    // The marker is added after the camera move has started, and both happen only
                    // inside the async callback.
                    addMarker(title, snippet, pos);
                }
            });
        }
    }

    /**
     * Builds a marker at the given position with the given title and snippet. The pin image
     * follows the same camping/Stellplatz flag as the colours.
     */
    private void addMarker(String title, String snippet, LatLng pos) {
        MarkerOptions options = new MarkerOptions().title(title).snippet(snippet).position(pos);
        // Set icon according to the place type
        if (isCamping) {
            options.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_camping));
        } else {
            options.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_stell));
        }
        mMap.addMarker(options);
    }

    /**
     * Animates from the current view to a north-up, untilted view at zoom 14, centred on the
     * position.
     */
    private void setCamera(LatLng pos) {
        // Set camera
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(pos)      // Sets the center of the map to the given position
                .zoom(14)                   // Sets the zoom
                .bearing(0)
                .tilt(0)
                .build();                   // Creates a CameraPosition from the builder
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }
}
