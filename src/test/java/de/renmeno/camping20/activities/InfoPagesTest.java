/*
 * Checks the help, Impressum and Datenschutz pages, the analytics opt-out and the content update
 * at start-up. Each page is checked through assertPage and the site intent builder: the URL its
 * WebView last loaded, and a phrase in the matching asset file. The opt-out is checked through the
 * FirebaseAnalytics log tag. The update test starts StartupActivity and polls the files directory
 * until the server copy of impressum.html appears there.
 */
package de.renmeno.camping20.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ToggleButton;

import de.renmeno.camping20.AdacApp;
import de.renmeno.camping20.R;
import de.renmeno.camping20.StartupActivity;
import de.renmeno.camping20.standin.StandIns;

import java.io.File;
import java.nio.file.Files;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Help, Impressum and Datenschutz pages and the analytics opt-out. */
@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void theThreePagesOpenWithTheirText() throws Exception {
        HilfeActivity hilfe = Robolectric.setupActivity(HilfeActivity.class);
        assertPage(hilfe.findViewById(R.id.web_hilfe), "android-camping-hilfe_inhalt.html", "https://youtu.be/wvAjoKlFHuc");

        WebActivity impressum = Robolectric.buildActivity(WebActivity.class, site("Impressum")).setup().get();
        assertPage(impressum.webView, "impressum.html", "Impressum");
        // The help bar is hidden on Impressum and shown on Datenschutz.
        assertEquals(View.GONE, impressum.helpBar.getVisibility());

        WebActivity datenschutz = Robolectric.buildActivity(WebActivity.class, site("Datenschutz")).setup().get();
        assertPage(datenschutz.webView, "datenschutz.html", "Nutzungsstatistik");
        assertEquals(View.VISIBLE, datenschutz.helpBar.getVisibility());
    }

    @Test
    public void theOptOutStopsTheAnalyticsEvents() {
        WebActivity datenschutz = Robolectric.buildActivity(WebActivity.class, site("Datenschutz")).setup().get();
        ToggleButton send = datenschutz.findViewById(R.id.tog_show_tips);
        // Sending starts switched on, and one click switches it off.
        assertTrue(send.isChecked());
        send.performClick();

        // An event fired after the opt-out must not reach the log, while the opt-out itself is
        // logged exactly once as disable_analytics.
        AdacApp.from(ctx).firebaseTrack("view_help");
        assertEquals(1, ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .filter(l -> l.msg.startsWith("event disable_analytics")).count());
        assertEquals(0, ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .filter(l -> l.msg.startsWith("event view_help")).count());
    }

    @Test
    public void theContentUpdateAtStartReplacesTheImpressumWithTheServersCopy() throws Exception {
        StandIns.start();
        Robolectric.buildActivity(StartupActivity.class).setup();
        File page = new File(ctx.getFilesDir(), "impressum.html");
        String text = "";
        // Setup does not wait for the download, so the file is polled every 25 ms for up to 400
        // rounds, about 10 s, until it holds the version text. A missing file reads as empty.
        for (int i = 0; i < 400 && !text.contains("Version 1.1"); i++) {
            Thread.sleep(25);
            text = page.exists() ? new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8) : "";
        }
        // the server's copy, with the app's version filled in
        assertTrue(text.contains("Version 1.1, und wie Sie ihn erreichen. Sie wurde vom Server aktualisiert."));

        WebActivity impressum = Robolectric.buildActivity(WebActivity.class, site("Impressum")).setup().get();
        // After the update WebActivity loads the downloaded copy from the files directory instead
        // of the asset.
        assertEquals("file:///" + page.getAbsolutePath(), shadowOf(impressum.webView).getLastLoadedUrl());
    }

    private Intent site(String site) {
        return new Intent(ctx, WebActivity.class).putExtra("site", site);
    }

    private void assertPage(WebView view, String file, String text) throws Exception {
        // Checks the loaded URL, then reads the same asset to confirm it holds the expected text,
        // so both a wrong file and wrong content fail the test.
        assertEquals("file:///android_asset/html/" + file, shadowOf(view).getLastLoadedUrl());
        try (InputStream in = ctx.getAssets().open("html/" + file)) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(text));
        }
    }
}
