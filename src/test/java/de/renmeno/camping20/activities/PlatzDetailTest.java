/*
 * Checks that the place detail screens show what the installed places database holds. Each test
 * opens an activity with the place's id and search number as intent extras, lets the main looper
 * run the posted loading, then reads the visible text views. On a phone the camping place and
 * pitch screens are checked directly. For the tablet layout the favourites screen is opened, and
 * the detail arrives as a fragment beside the list. That test changes a static app flag, which it
 * resets in a finally block.
 */
package de.renmeno.camping20.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import de.renmeno.camping20.AdacApp;
import de.renmeno.camping20.FavoritenActivity;
import de.renmeno.camping20.HomeActivity;
import de.renmeno.camping20.R;
import de.renmeno.camping20.StartupActivity;
import de.renmeno.camping20.activities.fragments.CampingPlatzFragment;
import de.renmeno.camping20.helper.FavInfo1;
import de.renmeno.camping20.sqlite.AdacDBAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PlatzDetailTest {

    @Before
    public void installDatabase() throws Exception {
        // The detail screens read their data from this database, so it must exist before any
        // activity is built.
        new AdacDBAdapter(RuntimeEnvironment.getApplication()).createDatabaseIfNotExists();
    }

    /**
     * Builds the activity with the two extras the detail screens read, and runs it through create,
     * start and resume with setup().
     */
    private static <T extends Activity> T open(Class<T> cls, int evaid, String suchnummer) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls)
                .putExtra("extra evaid", evaid).putExtra("extra suchnummer", suchnummer);
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        ShadowLooper.idleMainLooper(); // the sections are filled by a posted loader
        return activity;
    }

    /**
     * Asserts visibility first, so a field that the screen hides fails here instead of returning
     * leftover text.
     */
    private static String text(Activity a, int id) {
        TextView v = a.findViewById(id);
        assertEquals(View.VISIBLE, v.getVisibility());
        return v.getText().toString();
    }

    @Test
    public void campingPlaceShowsItsDataOnAPhone() {
        CampingPlatzActivity a = open(CampingPlatzActivity.class, 1001, "BW100");
        assertEquals("Campingpark Seeufer", text(a, R.id.txt_title2));
        assertEquals("Seestraße 12", text(a, R.id.txt_adr_strasse));
        assertEquals("88662 Überlingen", text(a, R.id.txt_adr_plz_ort));
        assertEquals("Stellplatz inkl. 2 Personen 32,50 €", text(a, R.id.txt_det_preise));
        assertEquals("WLAN", text(a, R.id.txt_pict_wlan));
        assertEquals(View.VISIBLE, a.findViewById(R.id.lay_view_pager).getVisibility());

        // tapping a photo of the preview opens the gallery on that photo
        ViewPager preview = a.findViewById(R.id.view_pager);
        // A set, because only which photo indices were opened matters, not the order of the
        // pager's children; repeats collapse.
        java.util.Set<Integer> opened = new java.util.HashSet<>();
        for (int i = 0; i < preview.getChildCount(); i++) {
            preview.getChildAt(i).performClick();
            // getNextStartedActivity takes the intent off the shadow's queue, so each round sees
            // only the intent its own click started.
            Intent gallery = shadowOf(a).getNextStartedActivity();
            assertEquals(ImageGalleryActivity.class.getName(), gallery.getComponent().getClassName());
            assertEquals("BW100", gallery.getStringExtra("extra suchnummer"));
            // Every preview photo passes the same total of three, whichever page was tapped.
            assertEquals(3, gallery.getIntExtra("img count", 0));
            opened.add(gallery.getIntExtra("current img", -1));
        }
        // the pager holds the first photo and its neighbour
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(0, 1)), opened);
    }

    @Test
    public void pitchShowsItsDataOnAPhone() {
        StellPlatzActivity a = open(StellPlatzActivity.class, 2001, "SRP10");
        assertEquals("Wohnmobilstellplatz Moselufer", text(a, R.id.txt_title2));
        assertEquals("Zurmaiener Straße 20", text(a, R.id.txt_adr_strasse));
        assertEquals("12 € pro Nacht inkl. Strom", text(a, R.id.txt_det_preise));
        assertTrue(text(a, R.id.txt_det_versorgung).startsWith("Ver- und Entsorgungsstation"));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletOpensThePlaceInTheFragmentBesideTheList() {
        Context ctx = RuntimeEnvironment.getApplication();
        // The favourite is stored as Gson JSON with its id as key; commit writes synchronously, so
        // the list screen finds it when it starts.
        ctx.getSharedPreferences("prefs favoriten new", 0).edit()
                .putString("1001", new Gson().toJson(new FavInfo1(1001, true))).commit();
        Robolectric.buildActivity(StartupActivity.class).create(); // takes the tablet flag from its layout
        // Robolectric's default networks have no type name, which the list screen reads
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                    NetworkInfo.State.CONNECTED);
            // newInstance takes no type name, so the private field is set by reflection, with the
            // name matching each network's type.
            ReflectionHelpers.setField(info, "mTypeName", type == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
            shadowOf(cm).setNetworkInfo(type, info);
        }
        try {
            // Fails early if the startup activity did not set the tablet flag that the checks
            // below depend on.
            assertTrue(HomeActivity.isTabletLayout());
            FavoritenActivity host = Robolectric.buildActivity(FavoritenActivity.class).setup().get();
            ShadowLooper.idleMainLooper();
            host.onInfoWindowClicked(1001, "BW100"); // the map pin's info window of the favourite
            // Lets the fragment transaction posted by the click commit before the fragment manager
            // is queried.
            ShadowLooper.idleMainLooper();

            // The fragment is looked up by the tag it was added under; a null result also fails
            // the instanceof check.
            Fragment detail = host.getSupportFragmentManager().findFragmentByTag("CampingDetailFragment");
            assertTrue(detail instanceof CampingPlatzFragment);
            assertEquals("Campingpark Seeufer", ((TextView) detail.getView().findViewById(R.id.txt_title2)).getText().toString());
            assertEquals("Stellplatz inkl. 2 Personen 32,50 €",
                    ((TextView) detail.getView().findViewById(R.id.txt_det_preise)).getText().toString());
            // Both containers visible means the detail and the list are shown side by side.
            assertEquals(View.VISIBLE, host.findViewById(R.id.detailContainer).getVisibility());
            assertEquals(View.VISIBLE, host.findViewById(R.id.list_display).getVisibility());
        } finally {
            // isTablet is static and outlives this test, so it is reset even when an assertion
            // fails.
            AdacApp.isTablet = false;
        }
    }
}
