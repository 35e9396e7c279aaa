/*
 * Drives the search-criteria screen under Robolectric and checks three things. First, how its
 * toggles and rating popup narrow what the database returns compared with the full place list.
 * Second, how the section counts and the badge follow the chosen criteria. Third, that an open
 * date dialog is dropped when the activity is recreated. The plaetze helper links the screen to
 * the database: it asks for every place with or without criteria and returns their suchnummern as
 * a sorted set, so the comparisons ignore result order.
 */
package de.renmeno.camping20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import de.renmeno.camping20.entries.Entry;
import de.renmeno.camping20.entries.PreviewEntry;
import de.renmeno.camping20.sqlite.AdacDBAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class SuchkriterienActivityTest {

    /**
     * Passes _all_ for the three filter arguments so that only the criteria flag changes the
     * result. Each entry is cast to PreviewEntry, and the TreeSet both sorts the suchnummern and
     * drops duplicates.
     */
    private static TreeSet<String> plaetze(AdacDBAdapter db, boolean useSuchkrit) {
        TreeSet<String> out = new TreeSet<>();
        for (Entry e : db.getPlaetze("_all_", "_all_", "_all_", useSuchkrit)) out.add(((PreviewEntry) e).suchnummer);
        return out;
    }

    @Test
    public void wlanAndMinimumRatingNarrowTheResultsUntilReset() throws Exception {
        AdacDBAdapter db = new AdacDBAdapter(RuntimeEnvironment.getApplication());
        db.createDatabaseIfNotExists();
        db.open();
        // Baseline taken before the screen opens, with criteria ignored. Later checks compare with
        // it to show that the flag false bypasses the criteria and that reset restores the full
        // list.
        TreeSet<String> all = plaetze(db, false);

        SuchkriterienActivity screen = Robolectric.buildActivity(SuchkriterienActivity.class).setup().get();
        // The same open adapter sees the selections made on the screen, as the next assertions
        // show, so the database is not reopened after clicking.
        screen.findViewById(R.id.tog_camp_ausstattung_wlan).performClick();
        screen.findViewById(R.id.lay_camp_rating_section).performClick();
        // the rating popup offers 0, 0.5, ... 5 stars; the ninth choice is 4 stars
        View popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ViewGroup) popup.findViewById(R.id.lay_rating)).getChildAt(8).performClick();

        // WLAN together with at least 4 stars leaves exactly these three places.
        assertEquals(new TreeSet<>(Arrays.asList("BW100", "HR500", "IT400")), plaetze(db, true));
        assertEquals(all, plaetze(db, false));   // "Suchkriterien ignorieren"
        // Two criteria are set, WLAN and the rating, and the badge shows that count as text.
        assertEquals("2", ((TextView) screen.findViewById(R.id.badge)).getText().toString());

        // Reset has to clear the stored criteria and the widgets alike: the result equals the
        // baseline again, the badge is hidden rather than showing 0, and the WLAN box is
        // unchecked.
        screen.findViewById(R.id.btn_camp_reset).performClick();
        assertEquals(all, plaetze(db, true));
        assertEquals(View.GONE, screen.findViewById(R.id.badge).getVisibility());
        assertFalse(((CheckBox) screen.findViewById(R.id.tog_camp_ausstattung_wlan)).isChecked());
    }

    @Test
    public void aCriterionCountsInTheSectionThatHoldsIt() {
        SuchkriterienActivity screen = Robolectric.buildActivity(SuchkriterienActivity.class).setup().get();
        // The autobahnnah toggle belongs to the section counted by txtCount2, so that count
        // becomes 1 while txtCount1 stays at 0.
        screen.findViewById(R.id.tog_camp_ausstattung_autobahnnah).performClick();
        assertEquals("0", ((TextView) screen.findViewById(R.id.txtCount1)).getText().toString());
        assertEquals("1", ((TextView) screen.findViewById(R.id.txtCount2)).getText().toString());
    }

    @Test
    public void aDateDialogOpenWhileTheScreenIsRecreatedClosesInsteadOfCrashing() {
        ActivityController<SuchkriterienActivity> controller = Robolectric.buildActivity(SuchkriterienActivity.class).setup();
        // The reisezeit section is switched on first; the von button then shows the dialog, which
        // only exists once the main looper has run the fragment transaction.
        controller.get().findViewById(R.id.tog_camp_reisezeit).performClick();
        controller.get().findViewById(R.id.btn_camp_reisezeit_von).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag("dlg_edit_name"));

        // Recreate rebuilds the activity and its fragment manager; the dialog tagged dlg_edit_name
        // must not come back with it.
        controller.recreate();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("dlg_edit_name"));
    }
}
