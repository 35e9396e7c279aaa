/*
 * Detects which of a fixed set of navigation apps are installed and turns a chosen app label back
 * into an Intent that routes to coordinates. getInstalledNavigationApps probes package names and
 * returns display labels. getNavigationIntent compares its label argument against those same
 * labels. The labels are the only link between the two methods, so a label must be spelled
 * identically in both. Most labels come from string resources, and the rest are literals repeated
 * in each method.
 */
package de.renmeno.camping20.helper;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import de.renmeno.camping20.AdacApp;
import de.renmeno.camping20.R;

import java.util.ArrayList;
import java.util.List;

public class NavigationHelper {

	
    /**
     * List order follows the add calls below, not the probe order, and resource labels take the
     * text of the Resources passed in.
     */
    public static ArrayList<String> getInstalledNavigationApps(PackageManager pm, Resources resources) {
		ArrayList<String> apps = new ArrayList<>();
		
 		boolean google 		= isAppInstalled(pm, "com.google.android.apps.maps");
		boolean navigon 	= isNavigonInstalled(pm);
		boolean skobbler	= isAppInstalled(pm, "com.skobbler.forevermapng");
		boolean waze		= isAppInstalled(pm, "com.waze");
        boolean sygic		= isAppInstalled(pm, "com.sygic.aura");
		boolean sygicIncar	= isAppInstalled(pm, "com.sygic.incar");
		boolean sygicTruck	= isAppInstalled(pm, "com.sygic.truck");
		boolean here		= isAppInstalled(pm, "com.here.app.maps");
		boolean tomtom		= isAppInstalled(pm, "com.tomtom.gplay.navapp");
		boolean vnavi		= isAppInstalled(pm, "de.mapandroute.android.vnavi");
		boolean magic 		= isAppInstalled(pm, "com.generalmagic.magicearth");
		boolean copilot 	= isAppInstalled(pm, "com.alk.copilot.mapviewer");
		boolean michelin 	= isAppInstalled(pm, "com.viamichelin.android.viamichelinmobile");
		boolean falk 		= isAppInstalled(pm, "de.falk.maps");
		boolean mapme 		= isAppInstalled(pm, "com.mapswithme.maps.pro");
		boolean offlineMaps	= isAppInstalled(pm, "com.navigation.offlinemaps.gps");
		boolean karta		= isAppInstalled(pm, "com.kartatech.karta.gps");
		boolean aponia		= isAppInstalled(pm, "cz.aponia.bor3");
		boolean mapfactor	= isAppInstalled(pm, "com.mapfactor.navigator");

		
		if(here) 	apps.add(resources.getString(R.string.navi_here));
		if(tomtom) 	apps.add(resources.getString(R.string.navi_tomtom));
		if(google) 	apps.add(resources.getString(R.string.navi_google));
		if(navigon) apps.add(resources.getString(R.string.navi_navigon));
		if(skobbler) apps.add(resources.getString(R.string.navi_skobbler));
		if(waze) apps.add(resources.getString(R.string.navi_waze));
		// Three package variants share one label, so it appears at most once.
		if(sygic || sygicTruck || sygicIncar) apps.add(resources.getString(R.string.navi_sygic));
		if(vnavi)apps.add(resources.getString(R.string.navi_vnavi));
		if(magic)apps.add(resources.getString(R.string.navi_magic));
		if(copilot)apps.add(resources.getString(R.string.navi_copilot));
		if(falk)apps.add(resources.getString(R.string.navi_falk));
		if(michelin)apps.add(resources.getString(R.string.navi_michelin));
		if(mapme)apps.add(resources.getString(R.string.navi_mapsme));
		// These four labels are literals, not resources, and getNavigationIntent compares against
		// the same literals, so both places must change together.
		if(karta)apps.add("Karta");
		if(aponia)apps.add("GPS Navigation");
		if(offlineMaps)apps.add("Offlinemaps");
		if(mapfactor)apps.add("Mapfactor");
		return apps;
	}
	
	/**
	 * Scans every launcher activity and matches on the text of ResolveInfo.toString(), so any
	 * package whose name starts with that prefix counts, whatever suffix follows.
	 */
	private static boolean isNavigonInstalled(PackageManager pm) {
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		List<ResolveInfo> allApps = pm.queryIntentActivities(mainIntent, 0);

		for (ResolveInfo info : allApps) {
			if(info!=null && info.toString().contains("com.navigon.navigator_")) return true;
		}
		
		return false;
	}

	/**
	 * Returns true unless getPackageInfo throws NameNotFoundException, which is logged as a
	 * warning; the returned info itself is discarded.
	 */
	private static boolean isAppInstalled(PackageManager pm, String app) {
		boolean found = true;

		try {
			pm.getPackageInfo(app, PackageManager.GET_ACTIVITIES);
		} catch (NameNotFoundException e) {
			AdacApp.LOG("package not found: '" + app + "'", Log.WARN);
		      found = false;
		}

		return found;
	}
	
	/**
	 * Returns null when no label matches, so callers must check before starting the Intent. Both
	 * extras must be numeric strings; a missing or malformed one makes parseFloat throw.
	 */
	public static Intent getNavigationIntent(String app, Resources resources, Bundle bundle) {
		Intent intent = null;
		float lng = Float.parseFloat(bundle.getString("extra pos lng"));
		float lat = Float.parseFloat(bundle.getString("extra pos lat"));
		
		if(app.equals(resources.getString(R.string.navi_google))) {
			// Most branches build a geo URI with latitude first, so lat 48.1 and lng 11.5 give
			// geo:48.1,11.5, and they set a package so only that app resolves it.
			Uri navigation = Uri.parse("google.navigation:q="+lat+","+lng);
			intent = new Intent(Intent.ACTION_VIEW, navigation);
		}
		else if(app.equals(resources.getString(R.string.navi_mapsme))) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:"+lat+","+lng));
			intent.setPackage("com.mapswithme.maps.pro");
		} 
		else if(app.equals(resources.getString(R.string.navi_falk))) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:"+lat+","+lng));
			intent.setPackage("de.falk.maps");
		}
		else if(app.equals(resources.getString(R.string.navi_michelin))) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:"+lat+","+lng));
			intent.setPackage("com.viamichelin.android.viamichelinmobile");
		}
		else if(app.equals(resources.getString(R.string.navi_vnavi))) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:"+lat+","+lng));
			intent.setPackage("de.mapandroute.android.vnavi");
		}
		else if(app.equals(resources.getString(R.string.navi_copilot))) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:"+lat+","+lng));
			intent.setPackage("com.alk.copilot.mapviewer");
		}
		else if(app.equals(resources.getString(R.string.navi_magic))) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:"+lat+","+lng));
			intent.setPackage("com.generalmagic.magicearth");
		}
		else if(app.equals(resources.getString(R.string.navi_here))) {
			// Sends the navigation-scheme URI instead of geo but still pins the package.
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q="+lat+","+lng));
			intent.setPackage("com.here.app.maps");
		}
		else if(app.equals(resources.getString(R.string.navi_tomtom))) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:"+lat+","+lng));
			intent.setPackage("com.tomtom.gplay.navapp");
		}
		else if(app.equals(resources.getString(R.string.navi_navigon))) {
			// Uses a custom action with float extras and no data URI or package.
			intent = new Intent("android.intent.action.navigon.START_PUBLIC");
		    intent.putExtra("longitude", lng);                           
		    intent.putExtra("latitude", lat);    	
		}
		else if(app.equals(resources.getString(R.string.navi_skobbler))) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:"+lat+","+lng));
			intent.setPackage("com.skobbler.forevermapng");
		}
		else if(app.equals(resources.getString(R.string.navi_waze))) {
			
			// No package is set; the custom scheme alone selects the app.
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("waze://?ll="+lat+","+lng));
		}
		else if(app.equals(resources.getString(R.string.navi_sygic))) {
			// Longitude comes first, pipe-separated: lat 48.1 and lng 11.5 give
			// coordinate|11.5|48.1|drive, sent as an http URI with no package.
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://com.sygic.aura/coordinate|"+lng+"|"+lat+"|drive"));
		}
		else if(app.equals("Offlinemaps")) {

			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:"+lat+","+lng));
			intent.setPackage("com.navigation.offlinemaps.gps");
		}
		else if(app.equals("Karta")){
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:"+lat+","+lng));
			intent.setPackage("com.kartatech.karta.gps");
		}
		else if(app.equals("GPS Navigation")){
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:"+lat+","+lng));
			intent.setPackage("cz.aponia.bor3");
		}
		else if(app.equals("Mapfactor")){
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:"+lat+","+lng));
			intent.setPackage("com.mapfactor.navigator");
		}
		
		return intent;
	}

}
