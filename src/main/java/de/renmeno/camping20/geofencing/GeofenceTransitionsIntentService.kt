/*
 * Handles geofence transitions delivered through the PendingIntent that GeofencingManager builds.
 * For enter or exit events it decides whether to ask the user to rate a visited place. The first
 * triggering fence's request id is parsed as an integer and looked up in Preferences. If the
 * stored entry's diff exceeds eight hours, every registered fence is removed and a notification
 * carrying the place's evaid, suchnummer and name is posted. Otherwise the observed geofences in
 * Preferences are cleared.
 */
package de.renmeno.camping20.geofencing

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingEvent

import de.renmeno.camping20.entries.GeofencingEntry
import de.renmeno.camping20.helper.Preferences
import de.renmeno.camping20.push.NotificationHelper

/**
 * As an IntentService it runs onHandleIntent on a worker thread, one intent at a time.
 */
class GeofenceTransitionsIntentService : IntentService("") {

    override fun onHandleIntent(intent: Intent) {
        val geofencingEvent = GeofencingEvent.fromIntent(intent)
        if (geofencingEvent.hasError()) {
            val errorMessage = GeofenceErrorMessages.getErrorString(this, geofencingEvent.errorCode)
            Log.e("", errorMessage)
            return
        }

        val geofenceTransition = geofencingEvent.geofenceTransition
        if ((geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER || geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT)) {
            val triggeringGeofences = geofencingEvent.triggeringGeofences
            val entry = getGeofenceTransitionDetails(this, geofenceTransition, triggeringGeofences)
            // Only the first triggering fence is used when several fire together. Its request id
            // must be a decimal integer string, as parseInt requires.
            var geofencingEntry: GeofencingEntry? = Preferences.getObservedPlace(Integer.parseInt(geofencingEvent.triggeringGeofences[0].requestId))
            val context: Context = this
            val geofencingManager = GeofencingManager(context)


            Log.e("GEOFENCING","GEOFENCING")

            if(geofencingEntry != null)
                Log.e("GEOFENCING","GEOFENCING DIFF:"+geofencingEntry.diff)

            // The threshold is 8 * 60 * 60 * 1000 = 28,800,000, which is eight hours counted in
            // milliseconds.
            if(geofencingEntry != null && geofencingEntry.diff > 8 * 60 * 60 * 1000){

                val info = Bundle()
                // This removes every fence tied to the shared PendingIntent, so no further
                // transitions arrive for them after the prompt.
                geofencingManager.removeAllGeofences()

                info.putInt("evaid", geofencingEntry.evaid)
                info.putString("suchnummer",geofencingEntry.suchnummer)
                info.putString("name",geofencingEntry.name)
                info.putBoolean("observed",true)

                val notificationHelper = NotificationHelper(context)
                notificationHelper.sendNotification("Camping 20", "Es scheint als hätten Sie kürzlich den Platz \""+geofencingEntry.name+"\" besucht. Hat Ihnen der Aufenthalt gefallen? Wir würden uns über Ihre Bewertung des Platzes sehr freuen.", info )

            }else{
                // Reached when no entry matches the id or its diff is eight hours or less.
                Preferences.clearObservedGeofences()
            }
            Log.i("", entry)
        } else {
            Log.e("", "error")
        }
    }

    /**
     * Maps the transition code to a label that is only logged.
     */
    private fun getGeofenceTransitionDetails(
        geofenceTransitionsIntentService: GeofenceTransitionsIntentService,
        geofenceTransition: Int,
        triggeringGeofences: List<Geofence>
    ): String {
        val geofenceTransitionString = when (geofenceTransition) {
            Geofence.GEOFENCE_TRANSITION_ENTER -> "Enter"
            Geofence.GEOFENCE_TRANSITION_EXIT -> "Exit"
            else -> "Unbekannt"
        }
        return geofenceTransitionString
    }

}
