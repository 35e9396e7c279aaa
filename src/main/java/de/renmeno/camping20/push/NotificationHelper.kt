/*
 * Builds and posts notifications that open StartupActivity, either from a Firebase RemoteMessage
 * or from a title and text with an optional Bundle. Both send paths create the channel on Oreo and
 * newer, put the title and text into the launch intent as extras, and give the intent a unique
 * action. They then pass it to createNotification, which wraps it in a PendingIntent, downloads an
 * image if one is given, and sets the common fields. Each notification is posted under an ID taken
 * from the current time.
 */
package de.renmeno.camping20.push

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.app.NotificationCompat
import android.util.Log

import com.google.firebase.messaging.RemoteMessage

import de.renmeno.camping20.R
import de.renmeno.camping20.StartupActivity

import java.net.HttpURLConnection
import java.net.URL

class NotificationHelper constructor(private val context: Context) {

        companion object {
            /**
             * The channel creation and the builder must both use this ID, or on Oreo and newer the
             * notification is posted to a channel that does not exist.
             */
            const val CHANNEL = "default_channel" //Notification channel for Push Notifications
        }

    /**
     * Runs before every send on API 26 and newer only, because NotificationChannel does not exist
     * below that; creating a channel again with the same ID does not add a second channel.
     */
    private fun createNotificationChannel() { //Create notificationChannel for Push notifications
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val importance = NotificationManager.IMPORTANCE_HIGH
        val channel = NotificationChannel(CHANNEL, "Camping 20", importance)
        channel.description = "Camping 20 Infos"
        channel.enableLights(true)
        channel.lightColor = Color.RED
        channel.enableVibration(true)
        // Android reads this array as alternating wait and vibrate durations in milliseconds,
        // starting with a wait.
        channel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
        notificationManager.createNotificationChannel(channel)
    }

    fun sendNotification(message: RemoteMessage?) {
        var name = "Camping 20"
        var messagetext = ""
        var pictureUri: Uri? = null

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel()
        }

        val notificationIntent = Intent(context, StartupActivity::class.java)
        notificationIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        // Each field replaces its default only when it is non-null; for example, a null title
        // keeps "Camping 20".
        if(message != null){
            if(message.notification != null){
                name = message.notification?.title ?: name
                messagetext = message.notification?.body ?: messagetext
                pictureUri = message.notification?.imageUrl ?: pictureUri
            }
        }

        notificationIntent.putExtra("title", name)

        notificationIntent.putExtra("messagetext", messagetext)
        // A unique action keeps the intent from matching earlier ones, so the PendingIntent with
        // request code 0 is not reused with stale extras.
        notificationIntent.action = System.currentTimeMillis().toString()

        val notification = createNotification(name, messagetext, pictureUri, notificationIntent)

        val notificationManager = context.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // toInt keeps the low 32 bits of the milliseconds, so later notifications usually get new
        // IDs and stack instead of replacing one another.
        notificationManager.notify(System.currentTimeMillis().toInt(), notification)
    }

    /**
     * Never shows an image; the bundle is attached under "data" only when it is not null.
     */
    fun sendNotification(title: String, message: String, data: Bundle?) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //Check if Android Oreo or higher
            createNotificationChannel() //Create notificationChananel for Push notifications
        }

        val notificationIntent = Intent(context, StartupActivity::class.java)
        notificationIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)

        notificationIntent.putExtra("title", title)

        notificationIntent.putExtra("messagetext", message)
        if (data != null) {
            notificationIntent.putExtra("data", data)
        }

        notificationIntent.action = System.currentTimeMillis().toString()

        val notification = createNotification(title, message, null, notificationIntent)

        val notificationManager = context.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(System.currentTimeMillis().toInt(), notification)
    }


    fun sendNotification(title: String, message: String) {
        sendNotification(title, message, null)
    }

    private fun createNotification(title: String, message: String, imageUri: Uri?, notificationIntent: Intent):Notification{
        //Build the notification from the given title, text and optional image.

        val pi = PendingIntent.getActivity(context, 0,
                notificationIntent,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
        // The launcher bitmap is decoded every time, but it is used as the large icon only when
        // there is no image.
        val icon = BitmapFactory.decodeResource(context.resources, R.drawable.ic_launcher)
        val builder = NotificationCompat.Builder(context.applicationContext,CHANNEL)

        // The download runs synchronously on the calling thread before the notification is built.
        if(imageUri != null){
            val image = getBitmapfromUrl(imageUri)
            // bigLargeIcon(null) hides the large icon in the expanded view, so the picture does
            // not appear twice.
            builder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(image).bigLargeIcon(null))
                    .setLargeIcon(image)
        } else {
            builder.setLargeIcon(icon)
        }
        builder.setWhen(System.currentTimeMillis())
                .setContentText(message)
                .setContentTitle(title)
                .setSmallIcon(getNotificationIcon())
                .setAutoCancel(true)
                .setContentIntent(pi)
                .setTicker("Camping 20")
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))// This sets the sound to play

        return builder.build() // Return notification
    }


    /**
     * Returns null, with a log entry, if any step fails; decodeStream also gives null for data it
     * cannot decode. use closes the stream and finally disconnects.
     */
    private fun getBitmapfromUrl(imageUri: Uri): Bitmap? =
        try {
            val url = URL(imageUri.toString())
            val connection = url.openConnection() as HttpURLConnection
            try {
                connection.doInput = true
                connection.connect()
                connection.inputStream.use { input -> BitmapFactory.decodeStream(input) }
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            Log.e("awesome", "Error in getting notification image: " + e.localizedMessage)
            null
        }


    /**
     * API 21 and newer get the dedicated notification drawable, older versions the launcher icon.
     */
    private fun getNotificationIcon(): Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) R.drawable.notification else R.drawable.ic_launcher
}
