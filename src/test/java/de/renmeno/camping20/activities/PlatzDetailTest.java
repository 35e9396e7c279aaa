package de.renmeno.camping20.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import de.renmeno.camping20.R;
import de.renmeno.camping20.sqlite.AdacDBAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PlatzDetailTest {

    @Before
    public void installDatabase() throws Exception {
        new AdacDBAdapter(RuntimeEnvironment.getApplication()).createDatabaseIfNotExists();
    }

    private static <T extends Activity> T open(Class<T> cls, int evaid, String suchnummer) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls)
                .putExtra("extra evaid", evaid).putExtra("extra suchnummer", suchnummer);
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        ShadowLooper.idleMainLooper(); // the sections are filled by a posted loader
        return activity;
    }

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
    }

    @Test
    public void pitchShowsItsDataOnAPhone() {
        StellPlatzActivity a = open(StellPlatzActivity.class, 2001, "SRP10");
        assertEquals("Wohnmobilstellplatz Moselufer", text(a, R.id.txt_title2));
        assertEquals("Zurmaiener Straße 20", text(a, R.id.txt_adr_strasse));
        assertEquals("12 € pro Nacht inkl. Strom", text(a, R.id.txt_det_preise));
        assertTrue(text(a, R.id.txt_det_versorgung).startsWith("Ver- und Entsorgungsstation"));
    }
}
