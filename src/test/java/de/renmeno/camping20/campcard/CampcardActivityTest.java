/*
 * Drives the campcard screen end to end. A confirmed name is stored in shared preferences; after
 * the first activity is torn down, a new instance shows the card image and shares it as a PNG
 * through a chooser. Input checks show their messages in dialogs that are read at once. The
 * newsletter sign-up goes to a local server started once per class, and its answer is awaited by
 * polling the latest dialog while idling the main looper.
 */
package de.renmeno.camping20.campcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import de.renmeno.camping20.AdacApp;
import de.renmeno.camping20.R;
import de.renmeno.camping20.standin.StandIns;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Campcard and newsletter sign-up against the newsletter stand-in (stubs/.../standin). */
@RunWith(RobolectricTestRunner.class)
public class CampcardActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Starts the server and points the newsletter setting at it before any activity reads it.
        StandIns.start();
    }

    @Test
    public void aNameMakesACampcardThatShowsAgainAfterARestartAndIsSharedAsAnImage() {
        ActivityController<CampcardActivity> first = Robolectric.buildActivity(CampcardActivity.class).setup();
        enterName(first.get(), "Erika", "Muster");
        first.get().findViewById(R.id.inputNewsletterContinue).performClick();
        // The stored name is first and last name joined by one space.
        assertEquals("Erika Muster", RuntimeEnvironment.getApplication()
                .getSharedPreferences("prefs", 0).getString(AdacApp.PREFS_CAMPCARD_NAME, null));
        // Taking the activity through pause, stop and destroy makes the next instance rebuild the
        // card from preferences alone.
        first.pause().stop().destroy();

        CampcardActivity again = Robolectric.setupActivity(CampcardActivity.class);
        ImageView card = again.findViewById(R.id.imgCampcardFull);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertTrue(card.getDrawable() != null);

        ((Toolbar) again.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.actionSend, 0);
        // The share action starts a chooser whose EXTRA_INTENT carries the actual send intent.
        Intent chooser = shadowOf(again).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        // A non-empty file at the stream URI's path shows that the card was written out as an
        // image.
        assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
    }

    @Test
    public void anEmptyNameAndABadAddressShowTheirMessages() {
        CampcardActivity a = Robolectric.setupActivity(CampcardActivity.class);
        // Continuing with both name fields empty must be refused.
        a.findViewById(R.id.inputNameContinue).performClick();
        assertEquals("Bitte geben Sie Ihren vollständigen Namen ein", dialogMessage());

        enterName(a, "Erika", "Muster");
        ((EditText) a.findViewById(R.id.inputEmail)).setText("erika.mail.de");
        a.findViewById(R.id.inputNewsletterSubscribe).performClick();
        assertEquals("Bitte geben Sie eine gültige Email-Adresse ein.", dialogMessage());
    }

    @Test
    public void theSignUpReachesTheStandInAndShowsItsAnswer() throws Exception {
        CampcardActivity a = Robolectric.setupActivity(CampcardActivity.class);
        enterName(a, "Max", "Muster");
        ((EditText) a.findViewById(R.id.inputEmail)).setText("max@muster.de");
        // The answer comes from the server on another thread, so the dialog is awaited rather than
        // read at once.
        a.findViewById(R.id.inputNewsletterSubscribe).performClick();
        assertEquals("Wir haben Dir zur Bestätigung eine E-Mail geschickt. Klicke auf den Button in der E-Mail, um Deine Anmeldung abzuschließen.",
                awaitDialog());

        // the stand-in keeps the sign-up: the address can't be signed up twice
        a.findViewById(R.id.inputNewsletterSubscribe).performClick();
        assertEquals("Diese Email Adresse ist bereits für den Newsletter registriert.", awaitDialog());
    }

    private static void enterName(CampcardActivity a, String first, String last) {
        ((EditText) a.findViewById(R.id.inputVorname)).setText(first);
        ((EditText) a.findViewById(R.id.inputNachname)).setText(last);
        a.findViewById(R.id.inputNameContinue).performClick();
    }

    private static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Yields null when no dialog was shown or the latest one has been dismissed.
        return d == null || !d.isShowing() ? null : ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /** The message of the next dialog that the answer of the server brings up. */
    private static String awaitDialog() throws InterruptedException {
        // The dialog shown before the request; a new one is recognised by identity, not by its
        // text.
        Dialog before = ShadowDialog.getLatestDialog();
        // Up to 200 rounds of 25 ms, about five seconds. If nothing new appears, the old dialog's
        // message or null is returned, and the caller's assertion fails.
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == before; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        return dialogMessage();
    }
}
