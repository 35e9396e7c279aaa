/*
 * Stand-in for Firebase's token service base class: a plain Service. Firebase starts it (action
 * com.google.firebase.INSTANCE_ID_EVENT) when the installation's token is new or has changed; each
 * start tells the subclass through onTokenRefresh.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
