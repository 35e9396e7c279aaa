/*
 * Stand-in for Firebase Cloud Messaging's RemoteMessage (push messages come from Google's servers):
 * the sender, the data and the notification part of one message.
 */
package com.google.firebase.messaging;

import android.net.Uri;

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
