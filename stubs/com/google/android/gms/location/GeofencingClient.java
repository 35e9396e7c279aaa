/*
 * Stand-in for Google Play services' GeofencingClient. It watches the device's location through
 * Android's LocationManager and, when a location enters or leaves a registered fence, sends the
 * fence's PendingIntent with the event that GeofencingEvent.fromIntent reads back.
 */
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GeofencingClient {

    private static final class Watched {
        final Geofence fence;
        final PendingIntent intent;
        Boolean inside;

        Watched(Geofence fence, PendingIntent intent, Boolean inside) {
            this.fence = fence;
            this.intent = intent;
            this.inside = inside;
        }
    }

    /** The fences of the whole app, as Play services keeps them for all its clients. */
    private static final Map<String, Watched> sFences = new HashMap<>();
    private static LocationListener sListener;

    private final Context mContext;

    GeofencingClient(Context context) {
        mContext = context.getApplicationContext();
    }

    public Task<Void> addGeofences(GeofencingRequest request, PendingIntent pendingIntent) {
        synchronized (sFences) {
            for (Geofence fence : request.getGeofences()) {
                // with INITIAL_TRIGGER_EXIT a device already outside reports EXIT at once
                Boolean inside = request.initialTrigger == GeofencingRequest.INITIAL_TRIGGER_EXIT ? Boolean.TRUE
                        : request.initialTrigger == GeofencingRequest.INITIAL_TRIGGER_ENTER ? Boolean.FALSE : null;
                sFences.put(fence.requestId, new Watched(fence, pendingIntent, inside));
            }
        }
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        try {
            if (sListener == null) {
                sListener = this::onLocation;
                for (String provider : lm.getAllProviders()) {
                    lm.requestLocationUpdates(provider, 0, 0, sListener, Looper.getMainLooper());
                }
            }
            for (String provider : lm.getAllProviders()) {
                Location last = lm.getLastKnownLocation(provider);
                if (last != null) {
                    onLocation(last);
                }
            }
        } catch (SecurityException e) {
            return Task.forException(e);
        }
        return Task.forResult(null);
    }

    public Task<Void> removeGeofences(PendingIntent pendingIntent) {
        synchronized (sFences) {
            sFences.values().removeIf(w -> w.intent.equals(pendingIntent));
        }
        return Task.forResult(null);
    }

    public Task<Void> removeGeofences(List<String> requestIds) {
        synchronized (sFences) {
            sFences.keySet().removeAll(requestIds);
        }
        return Task.forResult(null);
    }

    private void onLocation(Location location) {
        List<Watched> changed = new ArrayList<>();
        synchronized (sFences) {
            for (Watched w : sFences.values()) {
                float[] distance = new float[1];
                Location.distanceBetween(location.getLatitude(), location.getLongitude(), w.fence.latitude, w.fence.longitude, distance);
                boolean inside = distance[0] <= w.fence.radius;
                if (w.inside == null || w.inside != inside) {
                    w.inside = inside;
                    int transition = inside ? Geofence.GEOFENCE_TRANSITION_ENTER : Geofence.GEOFENCE_TRANSITION_EXIT;
                    if ((w.fence.transitionTypes & transition) != 0) {
                        changed.add(w);
                    }
                }
            }
        }
        for (Watched w : changed) {
            Intent event = new Intent()
                    .putExtra(GeofencingEvent.EXTRA_TRANSITION, w.inside ? Geofence.GEOFENCE_TRANSITION_ENTER : Geofence.GEOFENCE_TRANSITION_EXIT)
                    .putExtra(GeofencingEvent.EXTRA_IDS, new String[]{w.fence.requestId});
            try {
                w.intent.send(mContext, 0, event);
            } catch (PendingIntent.CanceledException ignored) {
                // the app dropped the intent; nothing to tell
            }
        }
    }
}
