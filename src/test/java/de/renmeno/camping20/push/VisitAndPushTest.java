/*
 * Tests the app's background paths. Moving out of an observed place's geofence is handled by the
 * transitions service, which raises one notification. Replaying that notification's tap extras
 * into the home activity brings up the rating prompt, which leads to the voting login. Push
 * handling is checked by starting the token service, feeding a remote message to the messaging
 * service and reading the single notification it posts. A third test maps geofence status codes
 * and exceptions to their messages.
 */
package de.renmeno.camping20.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import de.renmeno.camping20.HomeActivity;
import de.renmeno.camping20.R;
import de.renmeno.camping20.StartupActivity;
import de.renmeno.camping20.geofencing.GeofenceErrorMessages;
import de.renmeno.camping20.geofencing.GeofenceTransitionsIntentService;
import de.renmeno.camping20.geofencing.GeofencingManager;
import de.renmeno.camping20.helper.Preferences;
import de.renmeno.camping20.sqlite.AdacDBAdapter;
import de.renmeno.camping20.voting.VotingLoginActivity;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

/** The visit prompt through the geofence, push messages and their notifications. */
@RunWith(RobolectricTestRunner.class)
public class VisitAndPushTest {

    /**
     * The Robolectric application; shadows of its system services keep their state within one
     * test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void leavingAnObservedPlaceRaisesTheNotificationWhoseTapLeadsToTheRatingPrompt() throws Exception {
        // The notification text names the place, which is read from this database.
        new AdacDBAdapter(app).createDatabaseIfNotExists();
        Preferences.setOnboardingShown(app);
        // Grants both location permissions so that Home's location requests are not refused.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager host = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        host.setLocationEnabled(true);
        // Home observes the place that the device is at
        Robolectric.buildActivity(HomeActivity.class).setup();
        // This first location lies at the place, so Home starts observing its geofence; the
        // assertion checks that place 1001 is now observed.
        host.simulateLocation(at(47.7594, 9.1402));
        ShadowLooper.idleMainLooper();
        assertTrue(Preferences.isGeofenceObserved(1001));
        // the visit began nine hours ago
        app.getSharedPreferences("prefs geofencing", 0).edit()
                .putLong("tstamp", System.currentTimeMillis() - 9 * 3600 * 1000L).commit();

        // The second location lies outside the fence. Robolectric records started services without
        // running them, so the transitions intent is taken from the shadow and handled by hand.
        host.simulateLocation(at(47.7700, 9.1600));
        ShadowLooper.idleMainLooper();
        Intent event = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(GeofenceTransitionsIntentService.class, event).create().handleIntent();

        Notification n = onlyNotification();
        assertEquals("Camping 20", n.extras.getString(Notification.EXTRA_TITLE));
        // The place name must appear in double quotes inside the text.
        assertTrue(n.extras.getString(Notification.EXTRA_TEXT).contains("\"Campingpark Seeufer\""));
        // The tap target is StartupActivity, and its saved intent holds the extras that Home
        // needs.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(StartupActivity.class.getName(), tap.getComponent().getClassName());

        // StartupActivity hands the extras on to Home, which asks for the rating
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(app, HomeActivity.class).putExtras(tap.getExtras())).setup().get();
        // The rating prompt is the latest dialog Home showed during setup.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) prompt.findViewById(R.id.txtVotingQuestion)).getText().toString().contains("Campingpark Seeufer"));
        prompt.findViewById(R.id.btnVotingNow).performClick();
        assertEquals(VotingLoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPushMessageRaisesItsNotificationAndTheTokenIsKept() {
        // startCommand runs the token service once; afterwards a token must be stored and the
        // topic subscription present.
        Robolectric.buildService(ADACFirebaseInstanceIdService.class).create().startCommand(0, 1);
        assertTrue(Preferences.getPushToken(app) != null);
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("allDevices"));

        // The message has only a notification part and empty data, and is delivered straight to
        // the service.
        Robolectric.buildService(ADACFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(
                "camping", Collections.emptyMap(), new RemoteMessage.Notification("Neue Plätze", "Jetzt 20 neue Stellplätze", null)));

        Notification n = onlyNotification();
        assertEquals("Neue Plätze", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Jetzt 20 neue Stellplätze", n.extras.getString(Notification.EXTRA_TEXT));
        // The notification goes to the channel that NotificationHelper declares.
        assertEquals(NotificationHelper.CHANNEL, n.getChannelId());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(StartupActivity.class.getName(), tap.getComponent().getClassName());
        // The message text travels in the tap intent under the "messagetext" extra.
        assertEquals("Jetzt 20 neue Stellplätze", tap.getStringExtra("messagetext"));
    }

    @Test
    public void eachGeofenceStatusCodeHasItsMessage() {
        assertEquals("Nicht verfügbar", GeofenceErrorMessages.INSTANCE.getErrorString(app, GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE));
        assertEquals("Zuviele Fences", GeofenceErrorMessages.INSTANCE.getErrorString(app, GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES));
        assertEquals("Zu viele Pending Intents", GeofenceErrorMessages.INSTANCE.getErrorString(app, GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS));
        // A code that is none of the three above falls back to the unknown-error text.
        assertEquals("Unbekannter Fehler", GeofenceErrorMessages.INSTANCE.getErrorString(app, 13));
        // For an ApiException the message follows its status code; any other exception gives the
        // unknown-error text.
        assertEquals("Zuviele Fences", GeofenceErrorMessages.INSTANCE.getErrorString(app, new ApiException(GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES)));
        assertEquals("Unbekannter Fehler", GeofenceErrorMessages.INSTANCE.getErrorString(app, new IllegalStateException()));
    }

    private static Location at(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        // Each location carries the current time as its timestamp.
        l.setTime(System.currentTimeMillis());
        return l;
    }

    private Notification onlyNotification() {
        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Fails on zero or several notifications, so a missing or extra notification shows up
        // here.
        assertEquals(1, all.size());
        return all.get(0);
    }
}
