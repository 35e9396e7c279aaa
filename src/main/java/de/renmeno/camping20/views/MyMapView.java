/*
 * Wraps the extended Google map view that several activities share. getMapObservable supplies the
 * map once it is ready. initializeMap must run after that, and after setActivity, because it
 * checks permissions and loads resources through the activity; it installs clustering, the
 * info-window adapter and the click, long-click and camera listeners. The zoomTo... methods clear
 * the map, add markers and rebuild mMarkerMap, which ties each marker to its evaid and Suchnummer
 * strings for those listeners to read back. dispatchTouchEvent flags horizontal drags so the
 * camera listener reports the new center to the MapViewListener once per drag.
 */
package de.renmeno.camping20.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.androidmapsextensions.ClusterOptions;
import com.androidmapsextensions.ClusterOptionsProvider;
import com.androidmapsextensions.ClusteringSettings;
import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.MapView;
import com.androidmapsextensions.Marker;
import com.androidmapsextensions.MarkerOptions;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

import de.renmeno.camping20.AdacApp;
import de.renmeno.camping20.FavoritenActivity;
import de.renmeno.camping20.HomeActivity;
import de.renmeno.camping20.R;
import de.renmeno.camping20.SucheActivity;
import de.renmeno.camping20.UmkreisActivity;
import de.renmeno.camping20.WoMoActivity;
import de.renmeno.camping20.activities.CampingPlatzActivity;
import de.renmeno.camping20.activities.NearActivity;
import de.renmeno.camping20.activities.StellPlatzActivity;
import de.renmeno.camping20.helper.Constants;
import de.renmeno.camping20.helper.DisplayUtils;
import de.renmeno.camping20.helper.FavoriteHelper;
import de.renmeno.camping20.helper.MarkerElement;
import de.renmeno.camping20.helper.WomoMarkerElement;
import de.renmeno.camping20.sqlite.AdacDBAdapter;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import rx.Observable;

/**
 * Customized Version of an extended google map view with additional zoom functions
 *
 */
public class MyMapView extends MapView {
	/**
	 * Index of the evaid string in each mMarkerMap value list; SUCHNUMMER is the index of the
	 * Suchnummer string.
	 */
	private final int EVA_ID = 0;
	private final int SUCHNUMMER = 1;
	/**
	 * Assigned by getMapObservable once the asynchronous map is ready; the zoom and camera helpers
	 * log and return while it is still null.
	 */
	public GoogleMap mMap;
	private boolean moved = false;
	/**
	 * When true, info windows hide the rating bar instead of reading a rating from the database.
	 */
	public boolean WOMOS = false;
	private boolean isAnimating = false;
	/**
	 * evaid whose marker zoomToPlaces keeps in selectedMarker, so setCam can open that marker's
	 * info window.
	 */
	public int openMarkerEvaid = 0;
	/**
	 * Raw x positions at ACTION_DOWN and ACTION_UP; a difference of more than 10 pixels marks the
	 * gesture as a user action.
	 */
	private float downX, upX;
	private boolean move = false;
	/**
	 * Camera target at the previous camera change, used to measure how far the center moved.
	 */
	private LatLng oldCenter;
	private HelpPopup mHelpPopup;
	private Marker selectedMarker;
	/**
	 * Set by dispatchTouchEvent after a horizontal drag and cleared by the camera listener when it
	 * reports the position, so one drag yields one onCameraChanged call.
	 */
	private boolean wasUserAction = false;

	private Context ctx;
	private MapViewListener mMapViewListener;
	/**
	 * Maps each added place marker to a two-element list [evaid, Suchnummer]. zoomToAll,
	 * zoomToCountry and zoomToPlaces with new markers replace it, and cluster and position markers
	 * have no entry.
	 */
	private Hashtable<Marker, List<String>> mMarkerMap;
	private Activity mActivity;
	/**
	 * Padding in pixels around fitted bounds: 45 dp converted for the display density.
	 */
	private final int BORDER = DisplayUtils.convertDpToPixel(45);

	public MyMapView(Context context) {
		super(context);
		this.ctx = context;
		init();
	}

	public MyMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.ctx = context;
		init();
	}

	public MyMapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.ctx = context;
		init();
	}

	public MyMapView(Context context, GoogleMapOptions options) {
		super(context, options);
		this.ctx = context;
		init();
	}

	/**
	 * Sets the activity that hosts this map.
	 * @param activity the activity containing this map element
	 */
	public void setActivity(Activity activity) {
		mActivity = activity;
	}

	/**
	 * Every constructor runs this after storing the context, so mHelpPopup exists before any
	 * listener uses it.
	 */
	private void init() {
		mHelpPopup = new HelpPopup(getContext());
	}

	/**
	 * Host callbacks. onMapItemSelected receives -1 for clusters and the position marker.
	 * onCameraChanged receives the new camera target with true after a long click and false after
	 * a drag.
	 */
	public interface MapViewListener {
		public void onMapItemSelected(int id, LatLng pos);
		public void onInfoWindowClicked(int evaid, String suchnr);
		public void onCameraChanged(LatLng newpos, boolean wasUserAction);
	}

	/**
	 * Set listener for map relevant actions
	 * @param listener listener to notify
	 */
	public void setMapViewListener(MapViewListener listener) {
		mMapViewListener = listener;
	}

	/**
	 * Gets an Observable, which will return a initialized map when ready
	 * @return initialized map
	 */
	public Observable<GoogleMap> getMapObservable() {
		// The map is requested only while mMap is null; later subscriptions receive the cached map
		// at once. The Observable emits one map and does not call onCompleted.
		return Observable.create((subscriber) -> {
			if(mMap == null) {
				// Maps initialization runs with the application context before the asynchronous
				// request.
				MapsInitializer.initialize(AdacApp.getContext());
				getExtendedMapAsync((onMapReadyCallback) -> {
					mMap = onMapReadyCallback;
					subscriber.onNext(mMap);
				});
			} else {
				subscriber.onNext(mMap);
			}
		});
	}

	/**
	 * With first true, the marker-click listener is not installed and the my-location button keeps
	 * its default state; with false, the button is hidden and marker taps go to a HomeActivity
	 * listener.
	 */
	public void initializeMap(boolean first) {
		// Clears the map, empties mMarkerMap and fits the camera to all Constants.ALL_PLACES; mMap
		// must already be set.
		zoomToAll();

		try
		{
			// Any exception from these settings is caught so the rest of the setup still runs.
			ClusteringSettings mClustering = new ClusteringSettings().addMarkersDynamically(true);
			mMap.setClustering(mClustering);
		}
		catch(Exception ex)
		{
		}

		// On API 23 and later the location layer is enabled only when both fine and coarse
		// location permission are granted; earlier versions grant them at install.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ActivityCompat.checkSelfPermission(mActivity, android.Manifest.permission.ACCESS_FINE_LOCATION)
					== PackageManager.PERMISSION_GRANTED &&
					ActivityCompat.checkSelfPermission(mActivity, android.Manifest.permission.ACCESS_COARSE_LOCATION)
					== PackageManager.PERMISSION_GRANTED) {
				mMap.setMyLocationEnabled(true);
			}
		} else {
			mMap.setMyLocationEnabled(true);
		}
		// Returning true consumes the click, so the map does not move to the user's location
		// itself. The three search-type activities handle it through myPosClicked, while
		// WoMoActivity and FavoritenActivity return false and keep the map's default move.
		mMap.setOnMyLocationButtonClickListener(() -> {
			if (mActivity != null) {
				AdacApp.from(mActivity).firebaseTrack("locate");
			}
			if (mActivity instanceof UmkreisActivity)
				((UmkreisActivity) mActivity).myPosClicked();
			else if (mActivity instanceof NearActivity)
				((NearActivity) mActivity).myPosClicked();
			else if(mActivity instanceof SucheActivity)
				((SucheActivity) mActivity).myPosClicked();
			else if(mActivity instanceof WoMoActivity)
				return false;
			else if(mActivity instanceof FavoritenActivity)
				return false;

			return true;
		});

		ClusteringSettings settings = new ClusteringSettings();
		// Clusters form only from groups of at least 3 markers, and each cluster icon comes from
		// the provider below.
		settings.minMarkersCount(3);
		settings.clusterOptionsProvider(new ClusterOptionsProvider() {
			@Override
			public ClusterOptions getClusterOptions(List<Marker> markers) {
				ClusterOptions clusterOptions = new ClusterOptions();
				// The decoded resource bitmap is immutable, so the count is drawn on a mutable
				// ARGB_8888 copy.
				Bitmap icon = BitmapFactory.decodeResource(MyMapView.this.mActivity.getResources(),
						R.drawable.marker_cluster);

				Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

				Rect textBounds = new Rect();

				textPaint.setColor(mActivity.getResources().getColor(R.color.darkblue));
				textPaint.setTypeface(Typeface.DEFAULT);
				textPaint.setTextAlign(Paint.Align.CENTER);
				// Counts with four or more digits use text_size_s, three digits text_size_m, smaller
				// counts text_size.
				if (markers.size() > 999) {
					textPaint.setTextSize(mActivity.getResources().getDimension(R.dimen.text_size_s));
				}else if(markers.size()>99){
					textPaint.setTextSize(mActivity.getResources().getDimension(R.dimen.text_size_m));
				} else {
					textPaint.setTextSize(mActivity.getResources().getDimension(R.dimen.text_size));
				}

				Bitmap bm = icon.copy(Bitmap.Config.ARGB_8888, true);

				String mClusterNumber = String.valueOf(markers.size());

				textPaint.getTextBounds(mClusterNumber, 0, mClusterNumber.length(), textBounds);

				float xText = (bm.getWidth() / 2f);
				// yText is the text baseline that centers the digits vertically; textBounds.top is
				// negative. For a 60 px icon with text bounds from -20 to 0, the baseline is (60 -
				// 20) / 2 + 20 = 40.
				float yText = (bm.getHeight() - textBounds.height()) / 2f - textBounds.top;

				Canvas canvas = new Canvas(bm);
				canvas.drawText(mClusterNumber, xText, yText, textPaint);
				clusterOptions.icon(BitmapDescriptorFactory.fromBitmap(bm));
				return clusterOptions;
			}
		});
		mMap.setClustering(settings);

		// Setup that applies only when first is false.
		if (!first) {
			mMap.getUiSettings().setMyLocationButtonEnabled(false);

			// Listener for the clicking on a marker
			mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
				@Override
				public boolean onMarkerClick(Marker marker) {
					// Returning true in every case suppresses the map's default of centering the
					// camera and opening the info window, so selection is left to the listener.
					if (mMapViewListener != null
							&& mMapViewListener instanceof HomeActivity) {
						int evaID;
						if(marker.isCluster()) {
							evaID = -1;
						} else if(marker.getTitle().equals("Aktuelle Position")){
							evaID = -1;
						} else {
							// Regular markers recover their evaid from the string stored in
							// mMarkerMap.
							evaID = Integer.valueOf(mMarkerMap.get(marker).get(EVA_ID));
						}
						mMapViewListener.onMapItemSelected(evaID, marker.getPosition());
					}
					return  true;
				}
			});

		}
		mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
			@Override
			public View getInfoWindow(Marker marker) {

				// Returning null keeps the default window frame and fills it from getInfoContents.
				return null;
			}

			@Override
			public View getInfoContents(Marker marker) {
				RatingBar bar;
				TextView txtTitle;
				TextView txtSubTitle;
				// Lists up to three titles of non-cluster child markers, then a plural "more" line
				// and a bold zoom-in hint.
				if (marker.isCluster()) {
					LinearLayout ll = new LinearLayout(MyMapView.this.getContext());
					int index = 0;
					int marker_index = 0;
					ll.setOrientation(LinearLayout.VERTICAL);
					List<Marker> markers = marker.getMarkers();

					for (Marker m : markers) {
						TextView marker_text = new TextView(ll.getContext());
						String marker_title = m.getTitle();
						if (m.isCluster()) {
							marker_index++;
							continue;
						}

						marker_text.setText(marker_title);
						ll.addView(marker_text);
						if (++index >= 3)
							break;
					}

					// Remaining count excludes listed titles and skipped nested clusters. For
					// example, 7 plain children give 3 titles and left = 7 - 3 - 0 = 4.
					int left = markers.size() - index - marker_index;
					if (left > 0) {
						TextView txt = new TextView(ll.getContext());
						txt.setText(getResources().getQuantityString(R.plurals.more_markers, left, left));
						ll.addView(txt);
					}

					TextView tx1 = new TextView(ll.getContext());
					tx1.setText(getResources().getString(R.string.umkreis_zoom_in_for_more));
					tx1.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
					ll.addView(tx1);


					return ll;
				} else if(marker.getTitle().equals("Aktuelle Position")){
					LinearLayout lla = new LinearLayout(MyMapView.this.getContext());
					lla.setOrientation(LinearLayout.VERTICAL);
					TextView txta = new TextView(lla.getContext());
					txta.setText("Aktuelle Position");
					lla.addView(txta);
					return lla;
				} else {
					Log.i("Titel", "Titel:" + marker.getTitle());

					try {
						// Reads Suchnummer and evaid from mMarkerMap; an exception anywhere in
						// this block, for example a marker without an entry, ends in the empty
						// layout built in the catch.
						String suchnummer = mMarkerMap.get(marker).get(SUCHNUMMER);
						int evaid = Integer.valueOf(mMarkerMap.get(marker).get(EVA_ID));
						Log.i("evaid", "EVAID:" + evaid);
						LayoutInflater inflater = LayoutInflater.from(ctx);
						ViewGroup vg = (ViewGroup) inflater.inflate(R.layout.infowindow, null);
						txtTitle = (TextView) vg.findViewById(R.id.txtTitle);
						txtSubTitle = (TextView) vg.findViewById(R.id.txtSubtitle);
						bar = (RatingBar) vg.findViewById(R.id.ratingBar);
						txtTitle.setText(marker.getTitle());
						txtSubTitle.setText(marker.getSnippet());
						if (!WOMOS) {
							AdacDBAdapter dba = AdacApp.getDbAdapter();
							try {
								// Camping places take the rating from getCampingPlatz and the
								// others from getStellPlatz. profilGesamt is stored with a decimal
								// comma, which is replaced so parseFloat reads "3,5" as 3.5.
								if (dba.isPlatzartCamping("" + evaid))
									bar.setRating(Float.parseFloat(dba.getCampingPlatz(suchnummer).getValue("profilGesamt").replace(",", ".")));
								else
									bar.setRating(Float.parseFloat(dba.getStellPlatz(suchnummer).getValue("profilGesamt").replace(",", ".")));
							} catch (NumberFormatException nfe) {
								// A rating that cannot be parsed hides the bar instead of showing
								// zero.
								bar.setVisibility(View.GONE);
							}
						} else {
							bar.setVisibility(View.GONE);
						}

						return vg;
					} catch (Exception e) {
						LinearLayout ll = new LinearLayout(MyMapView.this.getContext());
						ll.setOrientation(LinearLayout.VERTICAL);
						TextView tx = new TextView(ll.getContext());
						tx.setText("");
						ll.addView(tx);
						return ll;

					}
				}


			}
		});

		//Listener for the clicking on the info window
		mMap.setOnInfoWindowClickListener(marker -> {
			// Tapping a cluster's window zooms to fit all of its child markers.
			if(marker.isCluster()) {
				zoomToMarkersInCluster(marker.getMarkers());
			} else {
				Log.e("INFO","CLICKED");

				try {
					String title = marker.getTitle();
					int evaID = Integer.valueOf(mMarkerMap.get(marker).get(EVA_ID));
					String suchnummer = mMarkerMap.get(marker).get(SUCHNUMMER);

					AdacApp.LOG("showing platz with evaid / suchnummer: " + evaID + " / " + suchnummer);
					String evaIDstring = String.valueOf(evaID);
					Bundle bundle = new Bundle();
					// The analytics value joins Suchnummer, title and evaid with " | ".
					bundle.putString("platz", suchnummer + " | " + title + " | " + evaIDstring);

					// A registered listener takes over navigation; without one, the view opens the
					// details screen itself through mActivity.
					if(mMapViewListener != null) {
						if (this.mMapViewListener instanceof Activity)
							AdacApp.from((Activity) mMapViewListener).firebaseTrack("select_map_pin", bundle);

						mMapViewListener.onInfoWindowClicked(evaID, suchnummer);

					} else {
						if (mActivity != null) {
							AdacApp.from(mActivity).firebaseTrack("select_map_pin", bundle);
						}

						startPlatzDetails(evaID,suchnummer);
					}

				} catch (Exception e) {
					// Markers without an mMarkerMap entry end here and are only logged.
					AdacApp.LOG("cannot open the selected place, it's probably the position marker.", Log.INFO);
				}
			}
		});

		mMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
			@Override
			public void onMapLongClick(LatLng latLng) {
				Log.e("MAP","LONGCLICK");
				// Long clicks report their point immediately as a user action (true), unlike
				// drags, which are reported from the camera listener.
				sendNewPosition(latLng,true);
			}
		});

		//Listener for the map zoom function
		mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
			@Override
			public void onCameraChange(CameraPosition arg0) {
				// Minimum zoom for hand-driven camera moves: 6 on tablet layouts and 5 otherwise,
				// applied only in HomeActivity, UmkreisActivity and NearActivity.
				int ZOOMLEVEL = 6;
				if(!HomeActivity.isTabletLayout()) {
					ZOOMLEVEL = 5;
				}
				// Zooming out by hand below the limit animates back to it while keeping target,
				// bearing and tilt. wasUserAction stays set, so the camera change that ends this
				// correction reports the position.
				if(wasUserAction && (mMap.getCameraPosition().zoom < ZOOMLEVEL && (mActivity instanceof HomeActivity || mActivity instanceof UmkreisActivity || mActivity instanceof  NearActivity ))) {
					Log.e("ZOOMLEVEL","ZOOM:" + mMap.getCameraPosition().zoom);
					CameraPosition cameraPosition = new CameraPosition.Builder().target(mMap.getCameraPosition().target).zoom(ZOOMLEVEL).bearing(mMap.getCameraPosition().bearing).tilt(mMap.getCameraPosition().tilt).build();
					mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
				} else {
					// Without place markers, only a pending user move is reported before
					// returning.
					if(mMarkerMap == null || mMarkerMap.size() == 0) {
						if (wasUserAction) {
							wasUserAction = false;
							sendNewPosition(mMap.getCameraPosition().target, false);
						}
						return;
					}

					try {
						VisibleRegion vr = mMap.getProjection().getVisibleRegion();

						boolean visible = false;
						Iterator<Marker> iterator = mMarkerMap.keySet().iterator();
						// Stops at the first place marker inside the visible bounds.
						while (iterator.hasNext() && !visible) {
							Marker nextMarker = iterator.next();
							if (vr.latLngBounds.contains(nextMarker.getPosition())) {
								visible = true;
							}
						}

						if (!visible) {
							mHelpPopup.isShowing();
						}

					} catch (Exception e) {
						AdacApp.ERROR(getClass().getSimpleName(), MyMapView.this.getClass().getSimpleName() + " " + e.toString() + " in:\n" +
								getClass().getSimpleName() + ".onCameraChange()");
					}
					// distanceBetween writes the distance in meters into results[0]; the first
					// camera change after creation counts as 0.
					float distance = 0;
					LatLng newCenter = mMap.getCameraPosition().target;
					if(oldCenter == null){
						distance = 0;
					} else{
						float results[] = new float[1];
						Location.distanceBetween(oldCenter.latitude,oldCenter.longitude,newCenter.latitude,newCenter.longitude,results);
						distance = results[0];
					}
					// The current target becomes the reference for the next change.
					oldCenter = newCenter;
					isAnimating=false;
					// Clearing the flag before reporting means later programmatic camera moves are
					// not reported as user moves.
					if(wasUserAction) {
						wasUserAction = false;
						sendNewPosition(mMap.getCameraPosition().target, false);
					}
				}

			}
		});
	}

	/**
	 * Chooses the camping or Stellplatz details screen from the database lookup on evaid and
	 * passes evaid and Suchnummer under the "extra evaid" and "extra suchnummer" keys; mActivity
	 * must be set.
	 */
	private void startPlatzDetails(int evaID, String suchnummer) {

		Class<?> cls;
		if(AdacApp.getDbAdapter().isPlatzartCamping(""+evaID) ) {
			cls = CampingPlatzActivity.class;
		} else {
			cls = StellPlatzActivity.class;
		}

		Intent intent = new Intent(AdacApp.getContext(), cls);
		Bundle bundle = new Bundle();
		bundle.putInt("extra evaid", evaID);
		bundle.putString("extra suchnummer", suchnummer);
		intent.putExtras(bundle);
		mActivity.startActivity(intent);
	}

	/**
	 * Separates drags from taps. ACTION_DOWN records the start x, and ACTION_UP or ACTION_CANCEL
	 * marks a user action when x moved more than 10 px, e.g. down at 100 and up at 115. A purely
	 * vertical drag does not set wasUserAction. UP and MOVE events arriving before any ACTION_DOWN
	 * return false without reaching the map.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			moved = false;
			move = true;
			downX = ev.getRawX();

		} else if(ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL ){
			if (move) {
				upX = ev.getRawX();
				if(Math.abs(upX-downX) > 10) {
					wasUserAction = true;
				}
				moved=false;
			} else {
				moved=false;
				return false;
			}
		} else if(ev.getAction() == MotionEvent.ACTION_MOVE){
			if(!move) {
				return false;
			}
			moved=true;

		}
		return super.dispatchTouchEvent(ev);
	}


	/**
	 * Does nothing when no listener is registered.
	 */
	private void sendNewPosition(LatLng newpos, Boolean userAction) {
		if(mMapViewListener != null)
			mMapViewListener.onCameraChanged(newpos, userAction);
	}

	/**
	 * Fits the camera around every child marker with BORDER padding.
	 */
	private void zoomToMarkersInCluster(List<Marker> markers) {
		if (mMap == null) {
			AdacApp.ERROR(getClass().getSimpleName(), getClass().getSimpleName() + ".zoomToAll(...) -> mMaps == null!");
			return;
		}
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for(Marker marker: markers) {
			builder.include(marker.getPosition());
		}

		LatLngBounds bounds = builder.build();
		mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, BORDER));
	}

	public void zoomToAll() {
		zoomToAll(true);
	}

	/**
	 * mMarkerMap is emptied whether or not the map is cleared, and no markers are added here.
	 */
	public void zoomToAll(boolean mapClear) {
		if (mMap == null) {
			AdacApp.ERROR(getClass().getSimpleName(), getClass().getSimpleName() + ".zoomToAll(...) -> mMaps == null!");
			return;
		}
		if(mapClear)
			mMap.clear();
		mMarkerMap = new Hashtable<>();

		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		Enumeration<String> e = Constants.ALL_PLACES.keys();
		while (e.hasMoreElements()) {
			builder.include(Constants.ALL_PLACES.get(e.nextElement()));
		}

		animateCam(builder.build());
	}

	/**
	 * Clears the map and moves the camera to show the given places.
	 *
	 * @param countryPlaces the places to show
	 */
	public void zoomToCountry(ArrayList<MarkerElement> countryPlaces) {

		if (mMap == null) {
			AdacApp.ERROR(getClass().getSimpleName(), getClass().getSimpleName() + ".zoomToCountry(...) -> mMaps == null!");
			return;
		}

		mMap.clear();
		mMarkerMap = new Hashtable<Marker, List<String>>();

		// A single place is centered at a fixed zoom of 7; several places are fitted as bounds. An
		// empty list makes build() throw, the catch absorbs it, and the camera stays put. No
		// markers are added in either case.
		if (countryPlaces.size() == 1) {
			LatLng newpos = countryPlaces.get(0).pos;
			animateCam(newpos, 7);
		} else {
			try {
				LatLngBounds.Builder builder = new LatLngBounds.Builder();

				for (MarkerElement n : countryPlaces) {
					builder.include(n.pos);

				}
				animateCam(builder.build());
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Only sets the camera to <code>location</code>
	 *
	 * @param location the point to show
	 */
	public void showAndZoomToSelectedLocation(LatLng location, boolean mapClear) {
		// Centers on location at zoom 14, resetting bearing and tilt; a null map or location is
		// logged and nothing moves.
		GoogleMap map = mMap;

		if (map == null) {
			AdacApp.ERROR(getClass().getSimpleName(), getClass().getSimpleName() + ".showOwnLocation(...) -> mMaps == null!");
			return;
		} else if (location == null) {
			AdacApp.ERROR(getClass().getSimpleName(), getClass().getSimpleName() + ".showOwnLocation(...) -> location == null!");
			return;
		}

		if(mapClear)
			map.clear();

		animateCam(location, 14f);
	}

	/**
	 * Same as the two-argument version, but with the caller's zoom level.
	 */
	public void showAndZoomToSelectedLocation(LatLng location, boolean mapClear, float zoom) {
		GoogleMap map = mMap;

		if (map == null) {
			AdacApp.ERROR(getClass().getSimpleName(), getClass().getSimpleName() + ".showOwnLocation(...) -> mMaps == null!");
			return;
		} else if (location == null) {
			AdacApp.ERROR(getClass().getSimpleName(), getClass().getSimpleName() + ".showOwnLocation(...) -> location == null!");
			return;
		}

		if(mapClear)
			map.clear();

		animateCam(location, zoom);
	}

	/**
	 * Updates the map with the specified array at locations.
	 *
	 * @param newMarkers new items to set
	 */
	public void zoomToPlaces(ArrayList<MarkerElement> newMarkers, boolean clearMap) {
		// Defaults: animate, zoom 14, no forced target.
		zoomToPlaces(newMarkers, clearMap,true, 14, false, null);
	}

	/**
	 * Updates the map with the specified array at locations.
	 *
	 * @param newMarkers new items to set; pass null to keep the last markers and to just update the marker-colors
	 */
	public void zoomToPlaces(ArrayList<MarkerElement> newMarkers, boolean clearMap, boolean animate, float zoom, boolean forceZoom, LatLng zoomTarget) {
		// A null newMarkers keeps the current mMarkerMap and adds no markers; mMarkerMap and
		// newMarkers must not both be null.
		if (mMap == null) {
			AdacApp.ERROR(getClass().getSimpleName(), getClass().getSimpleName() + ".zoomToPlaces(...) -> mMap == null!");
			return;

		} else if (mMarkerMap == null && newMarkers == null) {
			AdacApp.ERROR(getClass().getSimpleName(), getClass().getSimpleName() + ".zoomToPlaces(...) -> mMarkerMap == null && newMarkers == null");
			return;
		}

		if(clearMap)
			mMap.clear();

		if(newMarkers != null){
			mMarkerMap = new Hashtable<Marker, List<String>>();

			for(MarkerElement n : newMarkers){
				MarkerOptions mo = new MarkerOptions()
									.title(n.title)
									.snippet(n.snippet)
									.position(n.pos);

				// WoMo elements always use the WoMo pin. Camping and Stellplatz elements use a
				// favorite icon when FavoriteHelper lists their evaid, and the plain pin
				// otherwise.
				if(n instanceof WomoMarkerElement){
					mo.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_womo));

				} else if(n.isCamping) {
					if(new FavoriteHelper(ctx).isFavorite(n.evaid)){
						mo.icon(BitmapDescriptorFactory.fromResource(R.drawable.fav_camping));
					}else{
						mo.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_camping));
					}
				} else {
					if(new FavoriteHelper(ctx).isFavorite(n.evaid)){
						mo.icon(BitmapDescriptorFactory.fromResource(R.drawable.fav_stell));
					}else{
						mo.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_stell));
					}
				}

				Marker m = mMap.addMarker(mo);

				// Remembered so setCam can open this marker's info window after the camera move.
				if(n.evaid == openMarkerEvaid){
					selectedMarker = m;
				}

				List<String> id_suchnr = new ArrayList<String>();
				id_suchnr.add(java.lang.Integer.toString(n.evaid));
				id_suchnr.add(n.suchnummer);
				// The list is stored in [evaid, Suchnummer] order, matching the EVA_ID and
				// SUCHNUMMER indexes.
				mMarkerMap.put(m, id_suchnr);
			}
		}

		// adjust map zoom and scroll to show all
		if(forceZoom){
			Log.e("ZOOM","forceZoom");
			setCam(zoomTarget, zoom);
		} else if (mMarkerMap.size() == 0) {
			Log.e("ZOOM","zoomToAll");

		} else if (mMarkerMap.size() == 1) {
			Log.e("ZOOM","animateCam");
			Marker m = mMarkerMap.keySet().iterator().next();
			if(animate)
				animateCam(m.getPosition(), zoom);

		} else {
			Log.e("ZOOM","zoomToBounds");
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			for (Marker marker : mMarkerMap.keySet()) {
				builder.include(marker.getPosition());
			}
			LatLngBounds bounds = builder.build();
			Log.e("BOUNDS","LAT:" + bounds.northeast.latitude + " LNG:" + bounds.northeast.longitude  + "LAT:" + bounds.southwest.latitude + " LNG:" +  bounds.southwest.longitude);
			if(animate) {
				Log.e("ZOOM","ChangeCam");
				animateCam(bounds);
			}
		}
	}


	/**
	 * Moves the camera to the given position and zoom-level
	 * @param pos Position to set the camera to
	 * @param zoom zoom-level to set the camera to
	 */
	private void animateCam(LatLng pos, float zoom) {
		if (mMap == null) {
			AdacApp.ERROR(getClass().getSimpleName(), getClass().getSimpleName() + ".animateCam(...) -> mMap == null!");
			return;
		}
		CameraPosition position = new CameraPosition.Builder()
				.target(pos)
				.zoom(zoom)
				.bearing(0)
				.tilt(0)
				.build();

		try {
			isAnimating = true;
			mMap.animateCamera(CameraUpdateFactory.newCameraPosition(position));

		} catch (IllegalStateException e) {
			AdacApp.ERROR(getClass().getSimpleName(), e.getMessage());
		}
	}
	/**
	 * Same as the two-argument version, but the callback runs when the animation finishes or is
	 * cancelled.
	 */
	private void animateCam(LatLng pos, float zoom, GoogleMap.CancelableCallback callback) {
		if (mMap == null) {
			AdacApp.ERROR(getClass().getSimpleName(), getClass().getSimpleName() + ".animateCam(...) -> mMap == null!");
			return;
		}
		CameraPosition position = new CameraPosition.Builder()
				.target(pos)
				.zoom(zoom)
				.bearing(0)
				.tilt(0)
				.build();

		try {
			isAnimating = true;
			mMap.animateCamera(CameraUpdateFactory.newCameraPosition(position),callback);

		} catch (IllegalStateException e) {
			AdacApp.ERROR(getClass().getSimpleName(), e.getMessage());
		}
	}

	/**
	 * Moves to pos and later opens the selected marker's info window. When several markers exist,
	 * the zoom is raised to the level at which the selected marker leaves its cluster, with 10 as
	 * the lowest value used. For example, requested 8 and unclustered at 12 gives 12; requested 4
	 * and unclustered at 6 gives 10. A marker already unclustered at the requested zoom leaves it
	 * unchanged.
	 */
	private void setCam(LatLng pos, float zoom) {
		if (mMap == null) {
			AdacApp.ERROR(getClass().getSimpleName(), getClass().getSimpleName() + ".animateCam(...) -> mMap == null!");
			return;
		}
		float setZoom = zoom;
		if(selectedMarker!=null && mMarkerMap.size()>1) {
			try {
				if (mMap.getMinZoomLevelNotClustered(selectedMarker) > setZoom) {
					setZoom = mMap.getMinZoomLevelNotClustered(selectedMarker);
					if (setZoom < 10.0f) {
						setZoom = 10.0f;
					}
				}
			}catch (Exception ex) {

			}
		}
		CameraPosition position = new CameraPosition.Builder()
				.target(pos)
				.zoom(setZoom)
				.bearing(0)
				.tilt(0)
				.build();

		try {
			isAnimating = true;
			// A 1 ms duration makes the move practically immediate; both callbacks do nothing.
			mMap.animateCamera(CameraUpdateFactory.newCameraPosition(position), 1, new GoogleMap.CancelableCallback() {
				@Override
				public void onFinish() {

				}

				@Override
				public void onCancel() {
				}
			});
			// Once the map is ready, waits 1 s for the camera to settle, then opens the selected
			// marker's info window on the UI thread. Exceptions there, including a null
			// selectedMarker, are caught and ignored.
			getMapAsync(new OnMapReadyCallback() {
				@Override
				public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
					// open the selected marker's info window after a short delay
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							MyMapView.this.mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									try {
										selectedMarker.showInfoWindow();
									} catch (Exception e) {
									}
								}
							});

						}
					}, 1000);

				}
			});


		} catch (IllegalStateException e) {
			AdacApp.ERROR(getClass().getSimpleName(), e.getMessage());
		}
	}

	/**
	 * Finds the first marker whose stored evaid equals place_evaid and zooms to it, at 14 when it
	 * is the only marker, otherwise at its unclustered level with 10 as the lowest. Its info
	 * window opens 1 s after the animation finishes, and not at all if the animation is cancelled.
	 * If no marker matches, nothing happens.
	 */
	public void showPlaceAndMarker(int place_evaid, String place_suchnummer) {
		for (Marker marker : mMarkerMap.keySet()) {
			if (!place_suchnummer.equals(place_suchnummer)
					|| place_evaid != Integer.valueOf(mMarkerMap.get(marker).get(EVA_ID)))
				continue;

			float minZoom = 14f;
			if (mMarkerMap.size() > 1) {
				minZoom = mMap.getMinZoomLevelNotClustered(marker);
				if (minZoom < 10.0f) {
					minZoom = 10.0f;
				}
			}

			this.animateCam(marker.getPosition(), minZoom, new GoogleMap.CancelableCallback() {
				@Override
				public void onCancel() {
				}

				@Override
				public void onFinish() {
					MyMapView.this.mActivity.runOnUiThread(() -> {

						try {
							Log.e("MARKER", "open:" + marker.getTitle());
							MyMapView.this.getMapAsync(googleMap ->
									new Handler().postDelayed(() ->
											marker.showInfoWindow(),1000));
						} catch (Exception e) {
							Log.e("MARKER", "Exception:" + Log.getStackTraceString(e));
						}

					});

				}
			});
			break;
		}
	}

	/**
	 * Fits the camera to bounds with BORDER padding and sets isAnimating before each attempt.
	 */
	private void animateCam(final LatLngBounds bounds) {
		Log.e("CAM","animateCam");
		if (mMap == null) {
			AdacApp.ERROR(getClass().getSimpleName(), getClass().getSimpleName() + ".animateCam(...) -> mMap == null!");
			return;
		}
		// While the map still has no width or height, the bounds update runs on the next layout
		// pass, because newLatLngBounds with padding throws IllegalStateException then. The
		// listener removes itself first, so each call moves the camera once.
		if (getWidth() > 0 && getHeight() > 0) {
			try {
				isAnimating = true;
				mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, BORDER));
			} catch (IllegalStateException e) {
				AdacApp.ERROR(getClass().getSimpleName(), e.toString());
			}
			return;
		}
		// If the view tree observer is no longer alive, no listener is added and the camera does
		// not move.
		if (this.getViewTreeObserver().isAlive()) {
			this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout() {
					// this is only called when the mapview is laid out
					// remove the listener, otherwise this would be called every time mapview.requestLayout() is called
					try {
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
							MyMapView.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						} else {
							MyMapView.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						}

						isAnimating = true;
						mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, BORDER));
					} catch (IllegalStateException e) { //An IllegalStateException may occur, that the height or width of the map is 0.
						AdacApp.ERROR(getClass().getSimpleName(), e.toString());
					} catch (NullPointerException e) {
						AdacApp.ERROR(getClass().getSimpleName(), e.toString());
					}
				}
			});
		}
	}
}
