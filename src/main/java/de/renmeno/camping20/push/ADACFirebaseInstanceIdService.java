package de.renmeno.camping20.push;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;

import de.renmeno.camping20.helper.Preferences;

/**
 * Stores the token and then subscribes to the "allDevices" topic each time the token changes.
 */
public class ADACFirebaseInstanceIdService extends FirebaseInstanceIdService {
    /**
     * Called if InstanceID token is updated. Note that this is called when the InstanceID token
     * is initially generated so this is where you would retrieve the token.
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // Logs only a marker string, not the token value.
        Log.e("FIREBASE", "gotTOKEN");
        // The token is stored before the topic subscription.
        Preferences.savePushToken(this, refreshedToken);
        // Subscribe to topic channel
        FirebaseMessaging.getInstance().subscribeToTopic("allDevices");

    }
}
