/*
 * Collects circular exit geofences in a list held by the companion object and registers or removes
 * them with the Play services GeofencingClient. Callers add points with addGeofence, then call
 * addGeofences. That call wraps the current list in a request whose initial trigger is exit and
 * routes events to GeofenceTransitionsIntentService via a PendingIntent. Because the list is
 * static, fences added or cleared through one instance change every other instance's next request.
 */
package de.renmeno.camping20.geofencing

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log

import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng

class GeofencingManager( context: Context){

    val context : Context
    val geofencingClient : GeofencingClient
    private var mGeofencePendingIntent: PendingIntent? = null
    private val TAG = "GEOFENCING MANAGER"


    companion object {
        const val GEOFENCE_RADIUS_IN_METERS = 100f
        /**
         * Shared by all instances and not synchronized. Entries stay until clearGeofences, and
         * adding the same id twice keeps both.
         */
        val geofenceList: MutableList<Geofence> = ArrayList<Geofence>()
    }

    init{
        this.context = context
        this.geofencingClient = LocationServices.getGeofencingClient(this.context)
    }

    fun addGeofence(point : LatLng, id : String){

        var geofence: Geofence = Geofence.Builder()
                .setRequestId(id)
                .setCircularRegion(point.latitude ?: 0.0,
                        point.longitude ?: 0.0,
                        GEOFENCE_RADIUS_IN_METERS)
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_EXIT)
                .build()

        geofenceList.add(geofence)

    }

    fun clearGeofences(){
        geofenceList.clear()
    }

    fun getGeofences() : List<Geofence>{
        // Building a request from an empty list fails in the Play services builder. This method,
        // showGeofences and addGeofences therefore need at least one earlier addGeofence.
        return getGeofencingRequest().geofences
    }

    fun showGeofences(){
        Log.e(TAG,getGeofencingRequest().geofences.toString())
    }

    @SuppressLint("MissingPermission")
    fun addGeofences(){
        // Registration is asynchronous and the listeners only log the outcome. Location permission
        // must already be granted, since the lint check is suppressed.
        this.geofencingClient?.addGeofences(getGeofencingRequest(), getGeofencePendingIntent())?.run {
            addOnSuccessListener {
                // Geofences added
                Log.e(TAG,"GEOFENCE ADDED")
            }
            addOnFailureListener {
                // Failed to add geofences
                Log.e(TAG,"GEOFENCE NOT ADDED:"+Log.getStackTraceString(it))
            }
        }
    }

    fun removeAllGeofences(){
        // Drops every fence registered with the matching PendingIntent. geofenceList is left as
        // is, so a later addGeofences registers the same fences again.
        this.geofencingClient?.removeGeofences(getGeofencePendingIntent())?.run {
            addOnSuccessListener {
                // Geofences removed
                Log.e(TAG,"GEOFENCE REMOVED")
            }
            addOnFailureListener {
                // Failed to remove geofences
                Log.e(TAG,"GEOFENCE NOT REMOVED")
            }
        }
    }

    fun removeGeofence(id : String){
        // Removes by request id without listeners. It leaves geofenceList unchanged, so that id
        // comes back on the next addGeofences.
        this.geofencingClient.removeGeofences(listOf(id))
    }

    private fun getGeofencingRequest(): GeofencingRequest {
        return GeofencingRequest.Builder().apply {
            // With INITIAL_TRIGGER_EXIT, a fence fires an exit at once when it is added while the
            // device is already outside it.
            setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_EXIT)
            addGeofences(geofenceList)
        }.build()
    }

    private fun getGeofencePendingIntent(): PendingIntent {
        // Reuse the PendingIntent if we already have it.
        mGeofencePendingIntent?.let {
            return mGeofencePendingIntent as PendingIntent
        }
        val intent = Intent(context, GeofenceTransitionsIntentService::class.java)
        // Request code 0 and the same target Intent yield a matching PendingIntent on every call.
        // That lets removeAllGeofences reach fences added earlier. It is mutable, as the geofencing
        // service fills in the event when it sends it.
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
    }

}
