/*
 * Robolectric tests for two screens. The first is the new-place form, which must refuse a missing
 * name and otherwise start a mail chooser whose body lists the entered fields and, when switched
 * on, the GPS position. The second is the panorama screen, which loads its images one by one and
 * pages with a button. type() fills the form and mailText() reads back the mail wrapped in the
 * next started activity. awaitImage() advances the main looper clock until the panorama view shows
 * a new bitmap.
 */
package de.renmeno.camping20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.TextInputLayout;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.google.vr.sdk.widgets.pano.VrPanoramaView;

import de.renmeno.camping20.standin.StandIns;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Report a new place by mail; the 360-degree panoramas from the panorama stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewPlaceAndPanoramaTest {

    @Test
    public void theFormRefusesAnEmptyNameAndMailsTheFields() {
        // setupActivity drives the activity through create, start and resume, so its views and
        // click listeners exist before the first click.
        NewPlaceActivity a = Robolectric.setupActivity(NewPlaceActivity.class);
        a.findViewById(R.id.btnSend).performClick();
        // Runs whatever the click posted to the main looper, so the null check below also covers a
        // mail that would have been started late.
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(a).getNextStartedActivity());
        // The error text is read from the view two parents above the name field, where the code
        // expects the TextInputLayout that shows it.
        assertEquals("Bitte geben Sie den Namen des Platzes ein",
                String.valueOf(((TextInputLayout) a.findViewById(R.id.name).getParent().getParent()).getError()));

        type(a, R.id.name, "Stellplatz am Deich");
        type(a, R.id.adresse, "Deichweg 1");
        type(a, R.id.ort, "Husum");
        type(a, R.id.land, "Deutschland");
        // Picks the place kind; the mail names it as "Platzart: Stellplatz".
        a.findViewById(R.id.btnStell).performClick();
        a.findViewById(R.id.btnSend).performClick();

        // The started activity is a chooser, and the mail itself travels inside it under
        // EXTRA_INTENT.
        Intent mail = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("service@support.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        String text = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        // Fields the form leaves empty, such as the number of pitches, appear as "Keine Angabe".
        // Passing the text as the message prints the whole body when the check fails.
        assertTrue(text, text.contains("Platzart: Stellplatz") && text.contains("Name: Stellplatz am Deich")
                && text.contains("Ort: Husum") && text.contains("Anzahl der Stellplätze: Keine Angabe"));
    }

    @Test
    public void aPositionTakenAndSwitchedOffAgainIsNotSent() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the activity is built, so it is allowed to ask for location updates when
        // the toggle is switched on.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(54.5);
        fix.setLongitude(9.05);
        NewPlaceActivity a = Robolectric.setupActivity(NewPlaceActivity.class);
        type(a, R.id.name, "Stellplatz am Deich");
        type(a, R.id.adresse, "Deichweg 1");
        type(a, R.id.ort, "Husum");
        type(a, R.id.land, "Deutschland");
        a.findViewById(R.id.btnStell).performClick();
        CompoundButton gps = a.findViewById(R.id.togGps);

        gps.setChecked(true);
        // The fix is simulated only after the toggle is on, and idling the looper delivers it to
        // the listener that the toggle registered.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        ShadowLooper.idleMainLooper();
        a.findViewById(R.id.btnSend).performClick();
        // Latitude and longitude are joined by a comma as Java prints doubles: 54.5 and 9.05 give
        // "54.5,9.05".
        assertTrue(mailText(a).contains("GPS-Koordinaten: 54.5,9.05"));

        gps.setChecked(false);
        a.findViewById(R.id.btnSend).performClick();
        // Turning the toggle off drops the position from the mail even though a fix had already
        // arrived.
        assertTrue(mailText(a).contains("GPS-Koordinaten: Keine Angabe"));
        AdacApp.currentPos = null; // MyLocation keeps the last fix for the whole app
    }

    /**
     * Consumes the next started activity, so each call needs its own send click before it.
     */
    private static String mailText(NewPlaceActivity a) {
        Intent mail = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        return mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
    }

    @Test
    public void thePanoramaScreenLoadsTheFirstImageAndPagesToTheNext() throws Exception {
        StandIns.start();
        // as the camping detail screen sends them: the suchnummer under "evaid" and the evaid under "suchnummer"
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PanoramicActivity.class)
                .putExtra("evaid", "BW100").putExtra("suchnummer", "1001")
                .putExtra("iscamping", true).putExtra("images", 2);
        // buildActivity with the intent hands these extras to the activity before its create step,
        // where it reads them.
        PanoramicActivity a = Robolectric.buildActivity(PanoramicActivity.class, intent).setup().get();
        VrPanoramaView view = a.findViewById(R.id.panoramicView);
        // null as the other bitmap means any loaded bitmap counts.
        Bitmap first = awaitImage(view, null);
        assertEquals("Bild 1 von 2", ((TextView) a.findViewById(R.id.txtBild)).getText().toString());

        a.findViewById(R.id.btnWeiter).performClick();
        // Passing the first bitmap makes the wait last until a different bitmap object replaces
        // it.
        Bitmap second = awaitImage(view, first);
        assertEquals("Bild 2 von 2", ((TextView) a.findViewById(R.id.txtBild)).getText().toString());
        // Comparing a pixel checks that the second image really has other content, not just that a
        // new Bitmap object was created.
        assertTrue(first.getPixel(1, 1) != second.getPixel(1, 1));
    }

    private static void type(NewPlaceActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Tries up to 200 rounds. Each round advances the looper clock by 50 ms and sleeps 25 ms of
     * real time, so the wait ends after about 10 s of looper time and 5 s of sleep with an
     * AssertionError.
     */
    private static Bitmap awaitImage(VrPanoramaView view, Bitmap other) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            // the clock moves on too: Picasso hands its results over after a short delay
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            // The bitmap is compared by reference, so reloading the same Bitmap instance does not
            // count as a new image.
            if (view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap() != other) {
                return ((BitmapDrawable) view.getDrawable()).getBitmap();
            }
            // The real-time sleep lets loader threads outside the looper finish their work.
            Thread.sleep(25);
        }
        throw new AssertionError("no image loaded");
    }
}
