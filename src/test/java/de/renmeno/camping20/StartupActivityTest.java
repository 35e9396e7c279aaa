/*
 * Checks the first start of the app. The old favourites are seeded as booleans before
 * StartupActivity is set up, then the test polls until it starts the next screen. The next screen
 * must be HomeActivity, the database file must exist and the favourites must have moved, as JSON
 * keyed by id, from the old preference file to the new one.
 */
package de.renmeno.camping20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {

    @Test
    public void freshInstallCreatesTheDatabaseMigratesOldFavouritesAndOpensHome() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // Three old favourite keys: one for a camping place, one for a pitch and one that matches
        // neither table.
        ctx.getSharedPreferences("prefs favoriten", 0).edit()
                .putBoolean("BW100", true)   // a camping place
                .putBoolean("SRP10", true)   // a pitch
                .putBoolean("XX999", true)   // in neither table
                .commit();

        StartupActivity activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
        Intent next = null;
        // Polls up to 200 times with 50 ms sleeps, about 10 s, because the startup work runs off
        // the main thread. If nothing starts, next stays null and the check below fails with a
        // NullPointerException.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            next = shadowOf(activity).getNextStartedActivity();
        }

        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(ctx.getDatabasePath("adac.sqlite").exists());
        SharedPreferences favs = ctx.getSharedPreferences("prefs favoriten new", 0);
        // Only two entries, because the key found in neither table is dropped.
        assertEquals(2, favs.getAll().size());
        assertTrue(new JSONObject(favs.getString("1001", "{}")).getBoolean("isCamping"));
        assertTrue(new JSONObject(favs.getString("2001", "{}")).getBoolean("isStell"));
        // The old file must be emptied so the move is not repeated.
        assertTrue(ctx.getSharedPreferences("prefs favoriten", 0).getAll().isEmpty());
    }
}
