/*
 * Checks the partner screen WoMoActivity. With no device position the four partners are listed by
 * name and marked by evaid. Tapping the Mosel row then either starts WoMoDetailActivity on a phone
 * or fills the detail pane beside the map on a tablet, and that pane's buttons start dial, mail
 * and web intents. openMoselFromTheList is the shared path for both layouts and uses
 * UmkreisActivityTest's waitFor, marked and map. setUp builds the database and clears
 * AdacApp.currentPos, and the @After step resets AdacApp.isTablet, which the tablet test sets.
 */
package de.renmeno.camping20;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import de.renmeno.camping20.adapters.SearchAdapter;
import de.renmeno.camping20.entries.WomoEntry;
import de.renmeno.camping20.sqlite.AdacDBAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class WoMoActivityTest {
    /**
     * The order the list must show, compared row for row.
     */
    private static final List<String> PARTNERS = Arrays.asList("Camper-Center Rhein-Main", "Caravan-Werkstatt Mosel",
            "Reisemobil-Service Bodensee", "Wohnmobil-Technik Allgäu");

    @Before
    public void setUp() throws Exception {
        new AdacDBAdapter(RuntimeEnvironment.getApplication()).createDatabaseIfNotExists();
        AdacApp.currentPos = null; // no device position: the partners come by name
    }

    @After
    public void phoneAgain() {
        AdacApp.isTablet = false;
    }

    /** Starts the screen and clicks the list row of the Mosel partner once every partner is listed and marked. */
    private WoMoActivity openMoselFromTheList() throws Exception {
        WoMoActivity a = Robolectric.buildActivity(WoMoActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.list_display);
        UmkreisActivityTest.waitFor(() -> list.getAdapter() != null);
        List<String> names = new ArrayList<>();
        // Every row is read as a WomoEntry, so the list is expected to hold partners only.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((WomoEntry) ((SearchAdapter) list.getAdapter()).getItem(i)).name);
        }
        assertEquals(PARTNERS, names);
        // Marker index 0 is the evaid. Waiting until all four are marked means the tap happens
        // only after the map has finished loading as well as the list.
        UmkreisActivityTest.waitFor(() -> {
            try {
                return UmkreisActivityTest.marked(UmkreisActivityTest.map(a), 0).equals(Arrays.asList("3001", "3002", "3003", "3004"));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // Row 1 is the Mosel partner, second in PARTNERS.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        return a;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void onAPhoneAPartnerOpensInItsOwnScreenWhoseButtonDialsIt() throws Exception {
        WoMoActivity a = openMoselFromTheList();
        // On a phone the click starts the detail activity, which the test then builds from the
        // recorded intent.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WoMoDetailActivity.class.getName(), next.getComponent().getClassName());

        WoMoDetailActivity detail = Robolectric.buildActivity(WoMoDetailActivity.class, next).setup().get();
        View root = detail.getWindow().getDecorView();
        assertEquals("Caravan-Werkstatt Mosel", text(root, R.id.txtTitle));
        assertEquals("54343 Föhren", text(root, R.id.txtOrt));
        assertEquals("B 49.86, L 6.77", text(root, R.id.txtGPS));
        detail.findViewById(R.id.btnAnrufen).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
        assertEquals("tel:+496502302302", dial.getDataString());
    }

    @Test
    public void leavingWhileThePartnersLoadLoadsThemOnReturn() throws Exception {
        // Pauses and resumes again right after the first resume, while the partners may still be
        // loading. The check is that the list still fills with all four rows afterwards.
        ActivityController<WoMoActivity> screen = Robolectric.buildActivity(WoMoActivity.class).create().start().resume();
        screen.pause().resume();
        RecyclerView list = screen.get().findViewById(R.id.list_display);
        UmkreisActivityTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == PARTNERS.size());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void onATabletAPartnerOpensBesideTheMapWithAButtonEach() throws Exception {
        AdacApp.isTablet = true;
        WoMoActivity a = openMoselFromTheList();
        shadowOf(Looper.getMainLooper()).idle();
        View pane = a.findViewById(R.id.detailContainer);
        assertEquals(View.VISIBLE, pane.getVisibility());
        assertEquals("Caravan-Werkstatt Mosel", text(pane, R.id.txtTitle));
        assertEquals("Gewerbegebiet 3", text(pane, R.id.txtAdresse));
        assertEquals("B 49.86, L 6.77", text(pane, R.id.txtGPS));

        pane.findViewById(R.id.btnAnrufen).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(a).getNextStartedActivity().getAction());
        pane.findViewById(R.id.btnMessage).performClick();
        // The mail intent carries the address as the scheme-specific part of its data URI.
        assertEquals("werkstatt@caravan-mosel.example", shadowOf(a).getNextStartedActivity().getData().getSchemeSpecificPart());
        pane.findViewById(R.id.btnAnfragen).performClick();
        assertEquals("https://www.caravan-mosel.example", shadowOf(a).getNextStartedActivity().getDataString());

        // Returning to the map hides the pane again.
        a.findViewById(R.id.btnMap).performClick();
        assertEquals(View.GONE, pane.getVisibility());
    }
}
