/*
 * Turns geofencing failures into short German message strings. An ApiException is reduced to its
 * status code, and that code is matched against three GeofenceStatusCodes values. Anything else
 * gives the generic unknown-error text.
 */
package de.renmeno.camping20.geofencing

import android.content.Context

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.location.GeofenceStatusCodes

object GeofenceErrorMessages {
    fun getErrorString(context: Context, e: Exception): String {
        var s = "Unbekannter Fehler"
        if (e is ApiException) {
            // Exceptions of any other type fall through to the generic text below.
            return getErrorString(context, e.statusCode!!)
        }
        return s
    }

    fun getErrorString(context: Context, errorCode: Int): String {
        val mResources = context.resources
        var s = "Unbekannter Fehler"

        // Any code other than the three listed, such as a generic API error, yields the
        // unknown-error string.
        when (errorCode) {
            GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE -> return "Nicht verfügbar"
            GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES -> return "Zuviele Fences"
            GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS -> return "Zu viele Pending Intents"
            else -> return s
        }
    }
}
