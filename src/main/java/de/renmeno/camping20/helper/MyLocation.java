/*
 * Obtains one location fix and hands it to a LocationResult callback. getLocation registers
 * listeners on the enabled GPS and network providers and posts a timeout on the main looper. The
 * first live fix wins; otherwise the timeout reports the newer last-known fix, or null. Each
 * non-null reported fix is also written to private preferences and to a shared static position.
 * The mock methods push test fixes into the platform or fused providers.
 */
package de.renmeno.camping20.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.location.FusedLocationProviderClient;

import de.renmeno.camping20.AdacApp;
import de.renmeno.camping20.R;

public class MyLocation {
	
	/**
	 * Obtained lazily from the context by whichever public method runs first, then reused, so the
	 * listeners and the timeout work on the same manager.
	 */
	private LocationManager lm ;
	private boolean gps_enabled=false;
	private boolean network_enabled=false;
	
	private Handler handler;
	private GetLastLocation runnable;
	private LocationResult locationResult;

	
	/**
	 * Reports the first GPS fix, then cancels the pending timeout and unregisters both listeners,
	 * so the timeout will not report a second location once it is removed.
	 */
	private final LocationListener locationListenerGps = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			AdacApp.LOG("gps: onLocationChanged",Log.INFO);
			saveLocationToPrefs(location);
			locationResult.gotLocation(location);
			handler.removeCallbacks(runnable);
			lm.removeUpdates(this);
			lm.removeUpdates(locationListenerNetwork);
		}
		public void onProviderDisabled(String provider) {}
		public void onProviderEnabled(String provider) {}

		@Override
		public void onStatusChanged(String s, int i, Bundle bundle) {
			AdacApp.LOG("gps: onStatusChanged",Log.INFO);
		}
	};
	
	/**
	 * Mirror of the GPS listener for the network provider; whichever fires first saves and reports
	 * its fix and shuts down the other.
	 */
	private final LocationListener locationListenerNetwork = new LocationListener() {
	    public void onLocationChanged(Location location) {
	    	AdacApp.LOG("network: onLocationChanged",Log.INFO);
	    	saveLocationToPrefs(location);
	    	locationResult.gotLocation(location);
	    	handler.removeCallbacks(runnable);
	    	lm.removeUpdates(this);
	    	lm.removeUpdates(locationListenerGps);
	    }
	    public void onProviderDisabled(String provider) {}
	    public void onProviderEnabled(String provider) {}
	    public void onStatusChanged(String provider, int status, Bundle extras) {}
	};
	 
	/**
	 * Returns false after a toast when neither provider is enabled, registering nothing; otherwise
	 * it starts listeners and the timeout and returns true. Registration uses the calling thread's
	 * Looper, so call it from a thread that has one.
	 */
	public boolean getLocation(Context context, LocationResult result) {
	    //I use LocationResult callback class to pass location value from MyLocation to user code.
	    locationResult =result;
	    if(lm == null) lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

	    //exceptions will be thrown if provider is not permitted.
	    try{gps_enabled=lm.isProviderEnabled(LocationManager.GPS_PROVIDER);}catch(Exception ex){}
	    // A check that throws leaves its flag at the value from the previous call, false on first
	    // use; the timeout later reads these flags.
	    try{network_enabled=lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);}catch(Exception ex){}

	    //don't start listeners if no provider is enabled
	    if(!gps_enabled && !network_enabled) {
	        Toast.makeText(AdacApp.getContext(),R.string.umkreis_enable_location_service, Toast.LENGTH_LONG).show();
	        return false;
	    }

	    if(AdacApp.shouldShowGPSToast) Toast.makeText(AdacApp.getContext(), R.string.umkreis_lf_location, Toast.LENGTH_SHORT).show();
	    
	    if(gps_enabled) {
	    	AdacApp.LOG("gps enabled",Log.INFO);
	        lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListenerGps);
	    }
	    if(network_enabled) {
	    	AdacApp.LOG("network enabled",Log.INFO);
	        lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListenerNetwork);
	    }

	    // The runnable is posted with a delay of 20 seconds. Then it removes both listeners and
	    // reports the last known fix, unless a listener has fired first.
	    handler=new Handler(Looper.getMainLooper());
	    runnable=new GetLastLocation();
		handler.postDelayed(runnable, 20000);
	    return true;
	}

	/**
	 * Stops both listeners and falls back to the cached last-known fixes of the enabled providers.
	 */
	private class GetLastLocation implements Runnable {
	    @Override 
	    public void run() {
	    	lm.removeUpdates(locationListenerGps);
	    	lm.removeUpdates(locationListenerNetwork);
	          
	    	Location net_loc=null, gps_loc=null;
	        if(gps_enabled) gps_loc=lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
	        if(network_enabled) net_loc=lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

	        //if there are both values use the latest one
	        if(gps_loc!=null && net_loc!=null){
	            // Times are UTC milliseconds and a tie goes to the network fix: GPS at 1000 and
	            // network at 2000 reports the network fix.
	            if(gps_loc.getTime()>net_loc.getTime()) {
	            	saveLocationToPrefs(gps_loc);
	            	locationResult.gotLocation(gps_loc);
	            } else {
	            	saveLocationToPrefs(net_loc);
	            	locationResult.gotLocation(net_loc);
	            }
	            return;
	        }

	        if(gps_loc!=null) {
            	saveLocationToPrefs(gps_loc);
            	locationResult.gotLocation(gps_loc);
	            return;
	        }
	        if(net_loc!=null) {
            	saveLocationToPrefs(net_loc);
            	locationResult.gotLocation(net_loc);
	            return;
	        }
	        // Null reaches the callback without being saved, so receivers must handle a missing
	        // location.
	        locationResult.gotLocation(null);
	    }
	}
	/**
	 * Keeps the fix as the app-wide current position and as floats in the private preferences
	 * file, committed synchronously. A float keeps about 0.000004 degrees of resolution near
	 * latitude 50; callers here pass only non-null fixes.
	 */
	private void saveLocationToPrefs(Location currentPos) {
		Log.e("OFFLINE", "SAVE LOCATIONS: "+currentPos.getLatitude()+", "+currentPos.getLongitude());
		SharedPreferences.Editor editor = AdacApp.getContext().getSharedPreferences("prefs offline", Context.MODE_PRIVATE).edit();
		AdacApp.currentPos = currentPos;
		editor.putFloat("prefs offline lastpos lat", (float)currentPos.getLatitude());
    	editor.putFloat("prefs offline lastpos lng", (float) currentPos.getLongitude());
    	editor.commit();
	}

	/**
	 * The result may be null when the timeout finds no last-known fix.
	 */
	public static abstract class LocationResult{
	    public abstract void gotLocation(Location location);
	}

	/**
	 * Registers a GPS test provider, enables it and pushes one fix. setTestProviderLocation
	 * rejects a location lacking time, elapsed realtime or accuracy, so all three are set first.
	 */
	public void setMockLocation(Context context, double latitude, double longtitude) {

		if(lm == null) lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

		lm.addTestProvider( LocationManager.GPS_PROVIDER, false, false, false, false, false, false, false, Criteria.POWER_LOW, Criteria.ACCURACY_FINE);

		Location newLocation = new Location(LocationManager.GPS_PROVIDER);

		newLocation.setLatitude(latitude); // here you can place your custom coordinates
		newLocation.setLongitude(longtitude);
		newLocation.setTime(System.currentTimeMillis());
		newLocation.setAccuracy(0);
		newLocation.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());


		lm.setTestProviderEnabled( LocationManager.GPS_PROVIDER, true );
		lm.setTestProviderLocation(LocationManager.GPS_PROVIDER,newLocation);
	}

	/**
	 * Swallows any exception per provider, so it can be called even when no test provider was
	 * added.
	 */
	public void removeMockLocation(Context context){
		if(lm == null) lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			lm.removeTestProvider(LocationManager.GPS_PROVIDER);
		}catch(Exception e){

		}

		try {
			lm.removeTestProvider(LocationManager.NETWORK_PROVIDER);
		}catch(Exception e){

		}
	}


	/**
	 * Creates a new fused client per call, turns on mock mode and submits one network-tagged fix
	 * built like the one in setMockLocation.
	 */
	public void setMockLocationFuse(Context context, double latitude, double longtitude){
		FusedLocationProviderClient mockLocationClient = new FusedLocationProviderClient(context);
		mockLocationClient.setMockMode(true);


		Location newLocb = new Location(LocationManager.NETWORK_PROVIDER);

		newLocb.setLatitude(latitude); // here you can place your custom coordinates
		newLocb.setLongitude(longtitude);
		newLocb.setTime(System.currentTimeMillis());
		newLocb.setAccuracy(0);
		newLocb.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		mockLocationClient.setMockLocation(newLocb);
	}

}
