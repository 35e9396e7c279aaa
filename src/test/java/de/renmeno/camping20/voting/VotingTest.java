/*
 * Exercises the rating flow against the local voting server: registering a member, logging in,
 * choosing a nickname, sending ratings and reading averages. It also covers error messages,
 * password reset, logout, offline storage and the single-rating detail. Network calls run on the
 * app's worker threads, so each step waits for its expected dialog or condition by idling the main
 * looper in a loop with a ten-second limit. setUp clears the static voting adapter and the pitch
 * flag in AdacApp, which would otherwise carry state between tests.
 */
package de.renmeno.camping20.voting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import de.renmeno.camping20.AdacApp;
import de.renmeno.camping20.R;
import de.renmeno.camping20.sqlite.AdacDBAdapter;
import de.renmeno.camping20.standin.StandInServers;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ratings against the voting stand-in server (stubs/.../standin), started once on a free port. */
@RunWith(RobolectricTestRunner.class)
public class VotingTest {

    /**
     * Raised before each registration; it builds distinct member numbers, emails and nicknames
     * while the class stays loaded.
     */
    private static int members;
    private Context ctx;

    @BeforeClass
    public static void startServer() throws Exception {
        // VotingAPI reads the setting once, when it is loaded: the build sets it to a free port (pom),
        // which the stand-in takes here unless it is already listening there.
        String url = System.getProperty("voting.url");
        // With no setting, a server starts on a free port, and its address becomes the setting.
        if (url == null) {
            System.setProperty("voting.url", StandInServers.baseUrl(StandInServers.start(0)));
        } else if (url.startsWith("http://localhost:")) {
            try {
                StandInServers.start(new java.net.URL(url).getPort());
            } catch (java.net.BindException alreadyRunning) {
                // started by an earlier test class or by hand
            }
        }
    }

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        // Clears the cached adapter so that the next access creates it afresh for this test.
        ReflectionHelpers.setStaticField(AdacApp.class, "vDbAdapter", null);
        // Tests start with the camping-place kind; some of them switch it to pitches.
        AdacApp.isaktPlatzStell = false;
        new VotingAPI(ctx).moveEmptyDB(); // as the detail screens do before reading ratings
    }

    @Test
    public void newMemberRegistersLogsInChoosesNicknameAndRatesACampingPlaceAndAPitch() throws Exception {
        // sending a rating marks the place in the places database, so that is installed first
        ReflectionHelpers.setStaticField(AdacApp.class, "mDbAdapter", null);
        new AdacDBAdapter(ctx).createDatabaseIfNotExists();
        // Numbers from 5000000 upward, raised by the shared counter.
        String nr = String.valueOf(5000000 + ++members);
        VotingRegisterMemberActivity reg = Robolectric.setupActivity(VotingRegisterMemberActivity.class);
        type(reg, R.id.txtVorname, "Erika");
        type(reg, R.id.txtNachname, "Muster");
        type(reg, R.id.txtPLZ, "01067");
        type(reg, R.id.txtMitgliedsNummer, nr);
        type(reg, R.id.txtEmail, "erika" + nr + "@mail.de");
        type(reg, R.id.txtPW, "zelt#2020");
        type(reg, R.id.txtPW2, "zelt#2020");
        // The server answers on another thread; waitForDialog polls until the success message
        // shows.
        reg.findViewById(R.id.btnRegister).performClick();
        waitForDialog("Ihre Anmeldung war erfolgreich. Sie erhalten in Kürze eine E-Mail mit einem Link zur Bestätigung. Öffnen Sie diesen Link, um den Vorgang abzuschließen.");

        VotingLoginActivity login = Robolectric.buildActivity(VotingLoginActivity.class, placeIntent(VotingLoginActivity.class, 1001, "Campingpark Seeufer")).setup().get();
        type(login, R.id.txtUsername, nr);
        type(login, R.id.txtPW, "zelt#2020");
        login.findViewById(R.id.btnLogin).performClick();
        // After a login without a nickname, the app asks for one in a dialog.
        AlertDialog nickname = (AlertDialog) waitForDialog("Bitte wählen Sie einen Nutzernamen, um eine Bewertung abgeben zu können.");
        // The dialog's input is found by walking its views, since the test has no id for it.
        firstEdit(nickname.getWindow().getDecorView()).setText("Erika" + nr);
        nickname.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog done = (AlertDialog) waitForDialog("Ihr Nutzername Erika" + nr + " wurde erfolgreich registriert");
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the button posted before the stored member and the started activity are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The member saved on the device now carries the chosen nickname.
        assertEquals("Erika" + nr, MemberVO.loadMember(ctx).getUsername());
        Intent vote = shadowOf(login).getNextStartedActivity();
        assertEquals(VotingVoteActivity.class.getName(), vote.getComponent().getClassName());

        rateAndCheckAverage(vote, 1001);

        // The flag switches the form to the pitch kind for the second rating.
        AdacApp.isaktPlatzStell = true;
        rateAndCheckAverage(placeIntent(VotingVoteActivity.class, 2003, "Stellplatz am Hafen"), 2003);
    }

    /** Sends 3, 4, 4, 4, 4, 4, 5 stars; the place's screen then shows one rating averaging 4. */
    private void rateAndCheckAverage(Intent vote, int evaid) {
        VotingVoteActivity form = Robolectric.buildActivity(VotingVoteActivity.class, vote).setup().get();
        // the form is filled once the app has loaded the rating form and put its values in
        waitFor(() -> !"".equals(ReflectionHelpers.getField(form, "bewertungsDef")) && Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("Load")));
        shadowOf(Looper.getMainLooper()).idle();
        int[] bars = {R.id.ratingRezeption, R.id.ratingBeratung, R.id.ratingFreundlichkeit, R.id.ratingAnimation,
                R.id.ratingOrganisation, R.id.ratingPreisLeistung, R.id.ratingGesamt};
        // Bar 0 gets 3, bar 6 gets 5, and the five in between get 4. The sum, 3 + 5·4 + 5 = 28,
        // over seven bars gives the average 4.
        for (int i = 0; i < bars.length; i++) {
            ((RatingBar) form.findViewById(bars[i])).setRating(i == 0 ? 3 : i == 6 ? 5 : 4);
        }
        fillStayAndSend(form);
        ((AlertDialog) waitForDialog("Ihre Bewertung wurde erfolgreich übertragen. Vielen Dank für Ihre Teilnahme."))
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The success dialog can appear before the local averages are stored, so this waits until
        // the place shows one rating.
        waitFor(() -> AdacApp.getVDbAdapter().getDurchschnittsBewertung("" + evaid).getAnzahlBewertungen() == 1);

        VotingDurchschnittActivity screen = Robolectric.buildActivity(VotingDurchschnittActivity.class,
                placeIntent(VotingDurchschnittActivity.class, evaid, "Platz")).setup().get();
        assertEquals("Durchschnitt aus 1 Bewertungen", text(screen, R.id.txt_section));
        LinearLayout rows = screen.findViewById(R.id.layoutRating);
        // The first row carries 4, the average; the second carries 3, the value given to the first
        // bar.
        assertEquals(4f, ((RatingBar) rows.getChildAt(0).findViewById(R.id.ratingBar)).getRating(), 0.01f);
        assertEquals(3f, ((RatingBar) rows.getChildAt(1).findViewById(R.id.ratingBar)).getRating(), 0.01f);
        ViewGroup votings = screen.findViewById(R.id.layoutVotings);
        assertEquals(1, votings.getChildCount());
        // The single rating row shows the saved nickname.
        assertEquals(MemberVO.loadMember(ctx).getUsername(), ((TextView) votings.getChildAt(0).findViewById(R.id.txtUsername)).getText().toString());
    }

    @Test
    public void anAddressCountsAsMailWhateverTheLengthOfItsTopLevelDomain() {
        // A six-letter top-level domain passes; an address with no dot after the at sign fails.
        assertTrue(VotingRegisterMemberActivity.isEmail("erika@camping.online"));
        assertFalse(VotingRegisterMemberActivity.isEmail("erika@mail"));
    }

    @Test
    public void wrongPasswordAndEmptyFieldShowTheCodesErrors() {
        String nr = registeredMember();
        VotingLoginActivity login = Robolectric.buildActivity(VotingLoginActivity.class, placeIntent(VotingLoginActivity.class, 1, "P")).setup().get();
        type(login, R.id.txtUsername, nr);
        type(login, R.id.txtPW, "falsch99");
        login.findViewById(R.id.btnLogin).performClick();
        // A wrong password yields the login error and leaves the member logged out.
        waitForDialog("Login fehlgeschlagen. Bitte überprüfen Sie Ihre Eingabedaten.");
        assertFalse(MemberVO.loadMember(ctx).isLoggedIn());

        VotingRegisterMemberActivity reg = Robolectric.setupActivity(VotingRegisterMemberActivity.class);
        type(reg, R.id.txtNachname, "Muster");
        // With only the last name filled, the first-name check answers.
        reg.findViewById(R.id.btnRegister).performClick();
        waitForDialog("Bitte geben Sie Ihren Vornamen ein");
    }

    @Test
    public void forgotPasswordReportsWhatTheServerAnswered() {
        String nr = registeredMember();
        VotingLoginActivity login = Robolectric.buildActivity(VotingLoginActivity.class, placeIntent(VotingLoginActivity.class, 1, "P")).setup().get();
        // The known number and an unknown one must get different answers.
        for (String user : new String[]{nr, "999999999"}) {
            login.findViewById(R.id.btnForgotPW).performClick();
            AlertDialog ask = (AlertDialog) waitForDialog("Bitte geben Sie Ihre Mitgliedsnummer oder E-Mail Adresse ein. Sie erhalten eine E-Mail mit weiteren Anweisungen.");
            firstEdit(ask.getWindow().getDecorView()).setText(user);
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The failure text uses combining diaeresis characters, so the dialog must carry
            // exactly those code points to match.
            waitForDialog(user.equals(nr)
                    ? "Wir haben eine E-Mail an die von Ihnen hinterlegte E-Mail-Adresse gesendet. Bitte überprüfen Sie Ihr Postfach."
                    : "Das Zuru\u0308cksetzen des Passworts ist fehlgeschlagen. Bitte u\u0308berpru\u0308fen Sie Ihre Eingabe.");
        }
    }

    @Test
    public void sessionCheckThenLogoutForgetsTheMember() {
        loggedInWithNickname(registeredMember());
        // The logged-in member's URL-encoded token is accepted; an unknown token is refused.
        assertTrue(new VotingAPI(ctx).authenticate(MemberVO.loadMember(ctx).getUsertokenUrlEncoded()));
        assertFalse(new VotingAPI(ctx).authenticate("unbekannt"));
        VotingDurchschnittActivity screen = Robolectric.buildActivity(VotingDurchschnittActivity.class, placeIntent(VotingDurchschnittActivity.class, 1, "P")).setup().get();
        // Logout asks for confirmation first; the positive button performs it.
        screen.findViewById(R.id.layoutLogout).performClick();
        ((AlertDialog) waitForDialog("Möchten Sie sich wirklich abmelden?")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForDialog("Sie haben sich erfolgreich ausgeloggt.");
        assertFalse(MemberVO.loadMember(ctx).isLoggedIn());
        // After logout the token is empty and the status label reads not signed in.
        assertEquals("", MemberVO.loadMember(ctx).getUsertoken());
        assertEquals("Nicht angemeldet", text(screen, R.id.txtAnmeldungsStatus));
    }

    @Test
    public void offlineTheRatingIsKeptOnTheDevice() {
        loggedInWithNickname(registeredMember());
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing both network infos makes the device appear offline to the app.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        VotingVoteActivity form = Robolectric.buildActivity(VotingVoteActivity.class, placeIntent(VotingVoteActivity.class, 77, "Offline-Platz")).setup().get();
        // Only five of the bars are rated before sending.
        for (int id : new int[]{R.id.ratingRezeption, R.id.ratingFreundlichkeit, R.id.ratingOrganisation, R.id.ratingPreisLeistung, R.id.ratingGesamt}) {
            ((RatingBar) form.findViewById(id)).setRating(2);
        }
        fillStayAndSend(form);
        waitForDialog("Ihre Bewertung wurde gespeichert und wird übertragen, sobald Sie das nächste mal online sind.");
        // The rating is kept on the device, with the place's id stored as text.
        assertEquals(1, VotingAccount.loadBewertungen(ctx).size());
        assertEquals("77", VotingAccount.loadBewertungen(ctx).get(0).ObjektID);
    }

    @Test
    public void overviewOpensTheDetailOfASingleRating() {
        loggedInWithNickname(registeredMember());
        VotingAPI api = new VotingAPI(ctx);
        MemberVO member = MemberVO.loadMember(ctx);
        EinzelBewertungVO rating = new EinzelBewertungVO();
        rating.ratingRezeption = 5;
        rating.Kommentar = "Ruhig & sauber";
        rating.Freigabe = "true";
        // The form definition is fetched, filled from the rating object and sent directly through
        // the API, bypassing the form screen.
        String form = api.getBewertungDefinitionObjekt2("99", member.getUsertokenUrlEncoded(), false);
        assertFalse(api.sendBewertung("99", "Seeblick", member.getUsertoken(), rating.getDefinition(form), false).isFehler());
        // Fetches the place's averages and ratings before the overview screen opens.
        assertTrue(api.getBewertungDurchschnittUndObjekt("99", false));

        VotingOverviewActivity overview = Robolectric.buildActivity(VotingOverviewActivity.class, placeIntent(VotingOverviewActivity.class, 99, "Seeblick")).setup().get();
        shadowOf((android.widget.ListView) overview.findViewById(R.id.listView)).performItemClick(0);
        // The detail activity is built from the intent the overview tried to start.
        VotingDetailActivity detail = Robolectric.buildActivity(VotingDetailActivity.class, shadowOf(overview).getNextStartedActivity()).setup().get();
        assertEquals("Seeblick", text(detail, R.id.txtObjektname));
        assertEquals("Ruhig & sauber", text(detail, R.id.txtKommentar));
    }

    @Test
    public void guidelinesOfThePlacesKind() throws Exception {
        AdacApp.isaktPlatzStell = true;
        VotingRichtlinienActivity page = Robolectric.setupActivity(VotingRichtlinienActivity.class);
        // With the pitch flag set, the pitch guidelines page is loaded from the assets.
        assertEquals("file:///android_asset/html/richtlinien_stell.html", shadowOf((android.webkit.WebView) page.findViewById(R.id.web_richtlinien)).getLastLoadedUrl());
        // Opening the asset throws if the file is absent.
        ctx.getAssets().open("html/richtlinien_stell.html").close();
    }

    // ---------------------------------------------------------------- helpers

    private String registeredMember() {
        // Numbers from 6000000 upward, from the same counter.
        String nr = String.valueOf(6000000 + ++members);
        ErgebnisVO r = new VotingAPI(ctx).register("2", "Max", "Muster", "12345", nr, "max" + nr + "@mail.de", "sonne_77");
        // On failure, the server's error message becomes the assertion message.
        assertFalse(r.getFehlermeldung(), r.isFehler());
        return nr;
    }

    private void loggedInWithNickname(String nr) {
        VotingAPI api = new VotingAPI(ctx);
        // Logs in with the password registeredMember uses; the nickname registered next is set on
        // the member, which is then saved.
        MemberVO member = api.login(nr, "sonne_77");
        member.setUsername(api.registerUsername("Max" + nr, member.getUsertoken()).getErgebnis());
        MemberVO.saveMember(ctx, member);
        assertTrue(MemberVO.loadMember(ctx).isLoggedIn());
    }

    /**
     * Fills arrival and departure, turns on both toggles, then sends.
     */
    private static void fillStayAndSend(Activity form) {
        ((TextView) form.findViewById(R.id.txtAnreise)).setText("01.06.2026");
        ((TextView) form.findViewById(R.id.txtAbreise)).setText("05.06.2026");
        ((ToggleButton) form.findViewById(R.id.toggleVeroeffentlichen)).setChecked(true);
        ((ToggleButton) form.findViewById(R.id.toggleZustimmen)).setChecked(true);
        form.findViewById(R.id.btnSend).performClick();
    }

    private static Intent placeIntent(Class<?> screen, int evaid, String name) {
        // Same extras as the detail screens: the place id, and a name under the search-number key.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("extra evaid", evaid).putExtra("extra suchnummer", name);
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search for the first EditText; returns null if the tree has none.
     */
    private static EditText firstEdit(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = firstEdit(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    private static Dialog waitForDialog(String message) {
        // Matches only a showing dialog whose message equals the text exactly.
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView t = d == null || !d.isShowing() ? null : d.findViewById(android.R.id.message);
            return t != null && message.equals(t.getText().toString());
        });
        // Returns the dialog that matched, which is still the latest one.
        return ShadowDialog.getLatestDialog();
    }

    /** Runs the main looper while the app's worker threads talk to the stand-in server. */
    private static void waitFor(BooleanSupplier condition) {
        // The limit is ten seconds from now.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling before each check runs what the worker threads posted to the main thread.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // Past the deadline, the test fails with a timeout.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                // Short sleeps give the worker threads time between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
