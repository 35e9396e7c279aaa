/*
 * Stand-in for Firebase Cloud Messaging's RemoteMessage (push messages come from Google's servers):
 * the sender, the data and the notification part of one message.
 */
package com.google.firebase.messaging;

import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final String mFrom;
    private final Map<String, String> mData;
    private final Notification mNotification;

    public RemoteMessage(String from, Map<String, String> data, Notification notification) {
        mFrom = from;
        mData = data;
        mNotification = notification;
    }

    /**
     * A message as it arrives in the service's intent: "from", "title", "body" and "imageUrl" (the
     * notification part, present when "title" or "body" is given), every other extra is data.
     */
    public RemoteMessage(Bundle extras) {
        mFrom = extras.getString("from");
        mData = new HashMap<>();
        for (String key : extras.keySet()) {
            if (!key.equals("from") && !key.equals("title") && !key.equals("body") && !key.equals("imageUrl")) {
                mData.put(key, String.valueOf(extras.get(key)));
            }
        }
        String image = extras.getString("imageUrl");
        mNotification = extras.containsKey("title") || extras.containsKey("body")
                ? new Notification(extras.getString("title"), extras.getString("body"), image == null ? null : Uri.parse(image))
                : null;
    }

    public String getFrom() {
        return mFrom;
    }

    public Map<String, String> getData() {
        return mData;
    }

    public Notification getNotification() {
        return mNotification;
    }

    public static class Notification {
        private final String mTitle;
        private final String mBody;
        private final Uri mImageUrl;

        public Notification(String title, String body, Uri imageUrl) {
            mTitle = title;
            mBody = body;
            mImageUrl = imageUrl;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getBody() {
            return mBody;
        }

        public Uri getImageUrl() {
            return mImageUrl;
        }
    }
}
