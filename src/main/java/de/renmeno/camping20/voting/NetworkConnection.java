/*
 * Reports whether the device has a connected mobile or Wi-Fi network, checking each network type
 * separately.
 */
package de.renmeno.camping20.voting;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkConnection
{
	public static boolean connected(Context c)
	{
		ConnectivityManager connManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean mobile_connected = false;
		boolean wifi_connected = false;

		try
		{
			// When no NetworkInfo exists for this type, getState throws a NullPointerException,
			// and the catch treats that as not connected.
			mobile_connected = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED;
		}
		catch (Exception e1)
		{
			mobile_connected = false;
		}

		try
		{
			wifi_connected = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED;
		}
		catch (Exception e2)
		{
			wifi_connected = false;
		}

		return mobile_connected || wifi_connected;
	}
}
