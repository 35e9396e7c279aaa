/*
 * Tests the navigation and share dialogs on a bare AppCompatActivity. setUp registers two
 * navigation app packages. Each test shows a dialog fragment with the place bundle as arguments,
 * taps a row by its label, and checks the intent the activity was asked to start. For navigation
 * through the share dialog, the test finds the navigation dialog that the tap added to the
 * fragment manager and taps a row there.
 */
package de.renmeno.camping20.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import de.renmeno.camping20.R;
import de.renmeno.camping20.helper.NavigationHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NaviShareDialogTest {

    private AppCompatActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Both packages are installed, so the navigation dialog lists two rows.
        for (String pkg : new String[]{"com.waze", "com.google.android.apps.maps"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(activity.getPackageManager()).installPackage(info);
        }
    }

    /**
     * All values are strings, coordinates included, as the dialogs read them.
     */
    private static Bundle place() {
        Bundle b = new Bundle();
        b.putString("extra share name", "Seeblick");
        b.putString("extra share deeplink", "https://example.org/platz/1");
        b.putString("extra share phone", "+49 30 1234");
        b.putString("extra share email", "info@seeblick.example");
        b.putString("extra share address", "Seeweg 3 12345 Ufer");
        b.putString("extra pos lat", "52.5");
        b.putString("extra pos lng", "13.25");
        return b;
    }

    private DialogFragment show(DialogFragment f, Bundle args, String tag) {
        // Arguments must be set before the fragment is added.
        f.setArguments(args);
        f.show(activity.getSupportFragmentManager(), tag);
        // Runs the posted transaction so that getDialog() returns the shown dialog.
        ShadowLooper.idleMainLooper();
        return f;
    }

    /** Taps the row showing {@code label} in the dialog's list. */
    private static void tap(DialogFragment f, String label) {
        Dialog d = f.getDialog();
        ListView list = d.findViewById(R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A row matches when its adapter item equals the label, so the item itself must be
            // that string.
            if (label.equals(list.getAdapter().getItem(i))) {
                // The row view is built by the adapter, because performItemClick needs a view; the
                // id and the position are both i.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Reaching this point means no row carries the label.
        throw new AssertionError("no row " + label);
    }

    @Test
    public void naviDialogStartsTheChosenApp() {
        NaviDialog dialog = (NaviDialog) show(new NaviDialog(), place(), "navi");
        ListView list = dialog.getDialog().findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());

        String waze = activity.getString(R.string.navi_waze);
        tap(dialog, waze);

        Intent started = shadowOf(activity).getNextStartedActivity();
        // The expected intent comes from the same helper and the same bundle; filterEquals
        // compares action, data, type, class and categories, not extras.
        Intent expected = NavigationHelper.getNavigationIntent(waze, activity.getResources(), place());
        assertTrue(expected.filterEquals(started));
        // The URI joins latitude and longitude from the bundle with a comma.
        assertEquals("waze://?ll=52.5,13.25", started.getDataString());
    }

    @Test
    public void shareDialogSendsMessageContactAndNavigation() {
        String message = activity.getString(R.string.dialog_share_via_message);
        // Each option is tapped on a new share dialog under its own tag.
        tap(show(new ShareDialog(), place(), "s1"), message);
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The message option sends the deep link as plain text.
        assertEquals("https://example.org/platz/1", send.getStringExtra(Intent.EXTRA_TEXT));

        tap(show(new ShareDialog(), place(), "s2"), activity.getString(R.string.dialog_share_via_contact));
        Intent contact = shadowOf(activity).getNextStartedActivity();
        // The contact option passes the place name as the contact's name.
        assertEquals("Seeblick", contact.getStringExtra(android.provider.ContactsContract.Intents.Insert.NAME));

        // two navigation apps: the share dialog hands over to the navigation chooser
        tap(show(new ShareDialog(), place(), "s3"), activity.getString(R.string.dialog_share_via_navi));
        NaviDialog navi = null;
        // If several navigation dialogs are present, the last one in the list is taken.
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof NaviDialog) navi = (NaviDialog) f;
        }
        assertNotNull(navi);
        String google = activity.getString(R.string.navi_google);
        tap(navi, google);
        // The chosen app receives latitude and longitude in its own URI form.
        assertEquals("google.navigation:q=52.5,13.25", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
