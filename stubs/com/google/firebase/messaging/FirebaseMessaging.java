/* Stand-in for Firebase Cloud Messaging's topic subscriptions: keeps the topics of this installation. */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {

    private static final FirebaseMessaging sInstance = new FirebaseMessaging();
    private final Set<String> mTopics = new LinkedHashSet<>();

    public static FirebaseMessaging getInstance() {
        return sInstance;
    }

    /**
     * This completes at once with no check; the library validates the topic name and waits for its
     * server.
     */
    public synchronized Task<Void> subscribeToTopic(String topic) {
        mTopics.add(topic);
        return Task.forResult(null);
    }

    public synchronized Set<String> getTopics() {
        return new LinkedHashSet<>(mTopics);
    }
}
