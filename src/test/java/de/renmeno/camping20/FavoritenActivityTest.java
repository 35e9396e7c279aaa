/*
 * Tests the favourites feature end to end under Robolectric: the heart on the detail screen, the
 * list screen with its sort mode, notes, and sync between two installations of one account. Each
 * test writes favourites straight into the "prefs favoriten new" preferences and reads the result
 * back through AdacApp's database adapter, so both sides meet in that store. Before every test,
 * setup clears static singletons and builds the database again, because Robolectric gives each
 * test a new application. Asynchronous work is waited for by await, which polls a condition while
 * draining the main looper.
 */
package de.renmeno.camping20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import de.renmeno.camping20.activities.CampingPlatzActivity;
import de.renmeno.camping20.adapters.SearchAdapter;
import de.renmeno.camping20.entries.Entry;
import de.renmeno.camping20.entries.PreviewEntry;
import de.renmeno.camping20.prefssync.AppdataPreferencesSyncer;
import de.renmeno.camping20.sqlite.AdacDBAdapter;
import de.renmeno.camping20.standin.StandIns;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** Favourites: toggled on the detail screen, listed, reordered, with notes, and synced through the Drive stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FavoritenActivityTest {

    /**
     * signIn stores tokens under exactly this type, so only an account given a token has one for
     * it.
     */
    private static final String SCOPE = "oauth2: https://www.googleapis.com/auth/drive.appdata";
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startDrive() throws Exception {
        StandIns.start();
    }

    @Before
    public void install() throws Exception {
        // both are bound to an earlier test's app
        ReflectionHelpers.setStaticField(AdacApp.class, "mDbAdapter", null);
        ReflectionHelpers.setStaticField(AppdataPreferencesSyncer.class, "sInstance", null);
        HomeActivity.mSyncer = null;
        new AdacDBAdapter(app).createDatabaseIfNotExists();
        // a device names its networks; the screen looks for a connected "WIFI" or "MOBILE" one
        for (NetworkInfo network : ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            ReflectionHelpers.setField(network, "mTypeName", network.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        // favourite stamps this static time with now to mark a local change; clearing it keeps
        // that mark from carrying over into the next test.
        AppdataPreferencesSyncer.mLastLocalModifiedTime = null;
    }

    @Test
    public void aHeartOnTheDetailScreenAddsAndRemovesTheFavourite() throws Exception {
        // The detail screen is opened for place 1001, so the first click adds exactly that evaid
        // and the second removes it.
        CampingPlatzActivity detail = detail();
        detail.findViewById(R.id.btn_favorite).performClick();
        assertEquals(List.of(1001), favourites());

        detail.findViewById(R.id.btn_favorite).performClick();
        FavoritenActivity list = Robolectric.setupActivity(FavoritenActivity.class);
        // With its only favourite gone, the list screen must end on its empty image; await allows
        // for its loading.
        await(() -> list.findViewById(R.id.img_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aHandMadeOrderSurvivesARestartOfTheScreen() throws Exception {
        favourite(1001, 1002);
        assertEquals(List.of(1002, 1001), favourites()); // unsorted: by name within the country

        FavoritenActivity list = Robolectric.setupActivity(FavoritenActivity.class);
        list.findViewById(R.id.btnEdit).performClick(); // sort mode
        ShadowLooper.idleMainLooper();
        SearchAdapter adapter = (SearchAdapter) ((RecyclerView) list.findViewById(R.id.list_display)).getAdapter();
        // Sort mode fills the adapter later, and this wait keeps moveItem from running on a list
        // that is still empty or not yet made of places.
        await(() -> adapter.getItems().size() == 2 && adapter.getItem(0) instanceof PreviewEntry);
        // moveItem(0, 1) turns [1002, 1001] into [1001, 1002], the order the asserts look for
        // after the restart. It differs from the unsorted order.
        adapter.moveItem(0, 1); // what a drag does
        list.findViewById(R.id.btnEdit).performClick(); // done: the order is saved
        list.finish();

        // A second instance can only show an order that was saved, not one held by the first
        // screen's adapter.
        FavoritenActivity again = Robolectric.setupActivity(FavoritenActivity.class);
        RecyclerView shown = again.findViewById(R.id.list_display);
        await(() -> shown.getAdapter() != null && shown.getAdapter().getItemCount() == 2);
        SearchAdapter order = (SearchAdapter) shown.getAdapter();
        assertEquals(1001, ((PreviewEntry) order.getItem(0)).evaid);
        assertEquals(1002, ((PreviewEntry) order.getItem(1)).evaid);
    }

    @Test
    public void aNoteShowsOnTheDetailScreen() throws Exception {
        // The title extra carries evaid 1001 as text, and isCamping marks it as a campsite, so the
        // note belongs to the place that detail() opens.
        Intent note = new Intent(app, NoticeActivity.class).putExtra("extra notice title", "1001").putExtra("isCamping", true);
        NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class, note).setup().get();
        ((EditText) notice.findViewById(R.id.txtNotiz)).setText("Platz 12 am Wasser");
        notice.findViewById(R.id.btn_save).performClick();

        assertEquals("Platz 12 am Wasser", ((TextView) detail().findViewById(R.id.txt_notice)).getText().toString());
    }

    @Test
    public void twoInstallationsOfOneAccountMeetThroughDrive() throws Exception {
        Account account = signIn("erika@gmail.example", "token-erika");
        favourite(1001);
        startSync(account);
        await(() -> app.getSharedPreferences("prefs sync", 0).contains("prefs sync account"));

        // a second installation with a favourite of its own
        for (String file : new String[]{"prefs favoriten new", "prefs sync", "prefs drive", "ADACVotingSettings"}) {
            // Clearing these files makes the device look freshly installed. Because "prefs sync"
            // is among them, the account key is also gone, so the second await passes only once
            // the second sync has written that key again.
            app.getSharedPreferences(file, 0).edit().clear().commit();
        }
        AppdataPreferencesSyncer.mLastLocalModifiedTime = null;
        favourite(2001);
        startSync(account);
        await(() -> app.getSharedPreferences("prefs sync", 0).contains("prefs sync account"));

        // 1001 came only from the first installation and 2001 only from the second, so a list
        // holding both shows that they were merged rather than one replacing the other.
        assertEquals(List.of(1001, 2001), favourites());
    }

    @Test
    public void aFailedSignInReachesTheAuthListener() throws Exception {
        Account account = signIn("max@gmail.example", null); // the device holds no token for Drive
        favourite(1001);
        FavoritenActivity list = startSync(account);
        // the consent that the exception carries is asked for (FavoritenActivity.REQUEST_AUTHORIZATION)
        await(() -> shadowOf(list).peekNextStartedActivityForResult() != null
                && shadowOf(list).peekNextStartedActivityForResult().requestCode == 2);
    }

    /**
     * Grants the accounts permission and adds a "com.google" account to the shadow account
     * manager. It stores a token under SCOPE only when the token is non-null; a null token is how
     * aFailedSignInReachesTheAuthListener gets an account without one.
     */
    private Account signIn(String name, String token) {
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        Account account = new Account(name, "com.google");
        shadowOf(AccountManager.get(app)).addAccount(account);
        if (token != null) {
            AccountManager.get(app).setAuthToken(account, SCOPE, token);
        }
        return account;
    }

    /** The user taps sync, agrees and picks the account. */
    private FavoritenActivity startSync(Account account) {
        FavoritenActivity list = Robolectric.setupActivity(FavoritenActivity.class);
        ((Toolbar) list.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.actionSync, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the account picker be started before it is taken from the queue of
        // activities started for a result.
        ShadowLooper.idleMainLooper();
        Intent picker = shadowOf(list).getNextStartedActivityForResult().intent;
        shadowOf(list).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account.name));
        return list;
    }

    /**
     * Stores each favourite as JSON keyed by its evaid. For example, 1001 gives key "1001" with
     * {"evaid":1001,"isCamping":true}, while 2001 gets isCamping false, since only evaids below
     * 2000 count as campsites. commit writes at once, and the stamp afterwards marks a local
     * change for the next sync.
     */
    private void favourite(int... evaids) {
        for (int evaid : evaids) {
            app.getSharedPreferences("prefs favoriten new", 0).edit()
                    .putString("" + evaid, "{\"evaid\":" + evaid + ",\"isCamping\":" + (evaid < 2000) + "}").commit();
        }
        AppdataPreferencesSyncer.mLastLocalModifiedTime = new DateTime();
    }

    /** The evaids of the favourites list, in its order. */
    private List<Integer> favourites() {
        List<Integer> evaids = new ArrayList<>();
        // The order is the one getFavoriten returns, hand-made order included, and it is compared
        // as a whole by the asserts.
        for (Entry e : AdacApp.getDbAdapter().getFavoriten()) {
            evaids.add(((PreviewEntry) e).evaid);
        }
        return evaids;
    }

    private CampingPlatzActivity detail() {
        Intent intent = new Intent(app, CampingPlatzActivity.class).putExtra("extra evaid", 1001).putExtra("extra suchnummer", "BW100");
        return Robolectric.buildActivity(CampingPlatzActivity.class, intent).setup().get();
    }

    /**
     * Polls up to 400 times at 25 ms, about 10 s in all, idling the main looper after each sleep
     * so posted work can run. The final check fails the test if the condition never held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }
}
