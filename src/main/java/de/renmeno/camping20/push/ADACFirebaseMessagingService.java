package de.renmeno.camping20.push;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Every incoming message is logged and handed on to a notification.
 */
public class ADACFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The sender is logged at error level, so it shows up under default log filtering.
        Log.e("FIREBASE", "received Message:"+remoteMessage.getFrom());
        remoteMessage.getData();
        // A new NotificationHelper is built per message and gets the whole RemoteMessage.
        new NotificationHelper(this).sendNotification(remoteMessage);

    }
}
