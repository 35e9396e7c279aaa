/*
 * Robolectric tests of the search screen. They cover browsing country, region and town; free text
 * with suggestions while typing and results on submit; the notices for no match; the photo
 * broadcast; and the search-criteria row. start() creates the database, names the networks and
 * waits for the country list. Each test then acts through tap(), SearchView.setQuery() or intents
 * and polls with waitFor(), which returns a copy of the SearchAdapter items once a condition
 * accepts them. Results are compared as sorted sets: texts() of one entry kind, and markedEvaids()
 * read from the map view's marker map.
 */
package de.renmeno.camping20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import com.androidmapsextensions.Marker;

import de.renmeno.camping20.activities.CampingPlatzActivity;
import de.renmeno.camping20.adapters.SearchAdapter;
import de.renmeno.camping20.entries.Entry;
import de.renmeno.camping20.entries.LandRegionOrtEntry;
import de.renmeno.camping20.entries.NameVorschlagEntry;
import de.renmeno.camping20.entries.OrtEntry;
import de.renmeno.camping20.entries.OverviewEntry;
import de.renmeno.camping20.entries.PreviewEntry;
import de.renmeno.camping20.entries.QueryEntry;
import de.renmeno.camping20.entries.UseSuchkritEntry;
import de.renmeno.camping20.helper.Constants;
import de.renmeno.camping20.sqlite.AdacDBAdapter;
import de.renmeno.camping20.views.MyMapView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SucheActivityTest {

    /**
     * Built fresh before each test. One test replaces it with an activity started by a search
     * intent.
     */
    private SucheActivity suche;

    @Before
    public void start() throws Exception {
        // The database must exist before the activity queries it for countries.
        new AdacDBAdapter(RuntimeEnvironment.getApplication()).createDatabaseIfNotExists();
        // a device names its networks; the app looks for a connected "WIFI" or "MOBILE" one
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo network : cm.getAllNetworkInfo()) {
            // The app only counts a connected network named "WIFI" or "MOBILE" as a connection.
            // Wi-Fi gets "WIFI" and every other type gets "MOBILE".
            ReflectionHelpers.setField(network, "mTypeName", network.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        suche = Robolectric.buildActivity(SucheActivity.class).setup().get();
        // The screen counts as ready once the first row is the country Deutschland.
        waitFor(items -> !items.isEmpty() && "Deutschland".equals(text(items.get(0))));
    }

    @Test
    public void browsingFromCountryToTownListsItsPlacesOnListAndMap() throws Exception {
        // Deutschland has three regions, so its region list shows before the towns
        tap("Deutschland");
        waitFor(items -> contains(items, "Baden-Württemberg"));
        tap("Baden-Württemberg");
        waitFor(items -> contains(items, "Überlingen"));
        tap("Überlingen");
        // The town step ends when its places are listed. The returned copy holds the rows shown at
        // that moment.
        List<Entry> plaetze = waitFor(items -> contains(items, "Campingpark Seeufer"));

        // TreeSet sorts the names, so the comparison does not depend on the order of the rows.
        assertEquals("[Camping Am Goldbach, Campingpark Seeufer]", texts(plaetze, PreviewEntry.class).toString());
        assertEquals("Überlingen", ((TextView) suche.findViewById(R.id.txt_title)).getText().toString());
        // The map carries one marker for each listed place, identified by ids 1001 and 1002.
        assertEquals("[1001, 1002]", markedEvaids().toString());

        tap("Campingpark Seeufer");
        // Tapping a place row starts the detail activity with the place's id as an int extra.
        Intent details = shadowOf(suche).getNextStartedActivity();
        assertEquals(CampingPlatzActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(1001, details.getIntExtra(Constants.EXTRA_EVA_ID, 0));

        // back walks one step up, to the towns of the region
        suche.onBackPressed();
        // The condition also requires the place to be gone, so it waits for the town list to
        // replace the places instead of matching the old rows.
        waitFor(items -> contains(items, "Überlingen") && !contains(items, "Campingpark Seeufer"));
    }

    @Test
    public void freeTextFindsPlacesByNameAndPostcodeWithSuggestionsWhileTyping() throws Exception {
        SearchView search = suche.findViewById(R.id.searchview);

        // submit=false only types, which brings up suggestions.
        search.setQuery("Überl", false);
        List<Entry> suggestions = waitFor(items -> contains(items, "Campingpark Seeufer"));
        // While typing, the first row is an OverviewEntry, followed by name suggestions and query
        // rows such as the town.
        assertTrue(suggestions.get(0) instanceof OverviewEntry);
        assertEquals("[Camping Am Goldbach, Campingpark Seeufer]", texts(suggestions, NameVorschlagEntry.class).toString());
        assertTrue(texts(suggestions, QueryEntry.class).contains("Überlingen"));

        // submit=true runs the search. The title shows the query in quotes, and only the matching
        // place stays listed and marked.
        search.setQuery("Seeufer", true);
        List<Entry> results = waitFor(items -> contains(items, "Campingpark Seeufer") && texts(items, PreviewEntry.class).size() == 1);
        assertEquals("\"Seeufer\"", ((TextView) suche.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("[1001]", markedEvaids().toString());

        // A postcode finds the place in that town.
        search.setQuery("54294", true);
        waitFor(items -> texts(items, PreviewEntry.class).toString().equals("[Mosel-Camping Trier]"));
        assertEquals("[1003]", markedEvaids().toString());
    }

    @Test
    public void textWithoutMatchShowsNoticesAndAnEmptiedFieldTheCountriesAgain() throws Exception {
        SearchView search = suche.findViewById(R.id.searchview);

        search.setQuery("Xylophon", false);
        // An empty list alone does not prove the search ran, so the snackbar text is checked as
        // well.
        waitFor(List::isEmpty);
        assertEquals(suche.getString(R.string.no_suggestion), snackbar());

        // Clearing the field brings back the country list.
        search.setQuery("", false);
        waitFor(items -> !items.isEmpty() && "Deutschland".equals(text(items.get(0))));

        search.setQuery("Xylophon", true);
        // A submitted search without matches shows a different notice from typing one.
        waitFor(items -> items.isEmpty() && suche.getString(R.string.no_search_results).equals(snackbar()));
        assertEquals("\"Xylophon\"", ((TextView) suche.findViewById(R.id.txt_title)).getText().toString());
    }

    @Test
    public void homesPhotoBroadcastListsThePlacesWithPhotoAds() throws Exception {
        // The broadcast is sent with the activity's own context and picked up by the screen, which
        // lists the places with photos under the title "Ergebnisse".
        suche.sendBroadcast(new Intent(Constants.ACTION_PLACES_WITH_PICTURES));
        List<Entry> fotos = waitFor(items -> contains(items, "Camping Lago Blu"));
        assertEquals("[Camping Lago Blu, Camping Plava Uvala, Campingpark Seeufer]", texts(fotos, PreviewEntry.class).toString());
        assertEquals("Ergebnisse", ((TextView) suche.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("[1001, 1005, 1007]", markedEvaids().toString());
    }

    @Test
    public void aOneLetterSearchFromTheSystemShowsTheCountries() throws Exception {
        // A one-letter query in a search intent leaves the screen at its country list.
        Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "S");
        suche = Robolectric.buildActivity(SucheActivity.class, intent).setup().get();
        waitFor(items -> !items.isEmpty() && "Deutschland".equals(text(items.get(0))));
    }

    @Test
    public void theSuchkritRowRerunsTheTypedTextAfterACountryWasBrowsed() throws Exception {
        // A saved criterion (WLAN) makes a submitted search offer the row that ignores the
        // criteria.
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs suchkrit", 0).edit()
                .putBoolean("prefs suchkrit ausstattung wlan", true).commit();
        tap("Deutschland");
        waitFor(items -> contains(items, "Baden-Württemberg"));
        suche.onBackPressed();
        waitFor(items -> contains(items, "Deutschland"));

        ((SearchView) suche.findViewById(R.id.searchview)).setQuery("Seeufer", true);
        waitFor(items -> contains(items, suche.getString(R.string.suchkrit_ignore)));
        // Tapping the ignore row reruns the typed text without criteria. The list then offers the
        // row that applies them again and finds the place.
        tap(suche.getString(R.string.suchkrit_ignore));
        List<Entry> results = waitFor(items -> contains(items, suche.getString(R.string.suchkrit_use)));
        assertEquals("[Campingpark Seeufer]", texts(results, PreviewEntry.class).toString());
    }

    /** Idles the main looper until the list shows items that the condition accepts. */
    private List<Entry> waitFor(Predicate<List<Entry>> condition) throws Exception {
        // Polls for up to 10 s of real time. Each round advances the looper clock by 50 ms and
        // sleeps 20 ms.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            RecyclerView list = suche.findViewById(R.id.list_display);
            // The adapter is null until the screen shows its first list.
            if (list.getAdapter() != null) {
                // Copied so later updates of the adapter do not change the list handed back to the
                // test.
                List<Entry> items = new ArrayList<>(((SearchAdapter) list.getAdapter()).getItems());
                if (condition.test(items)) {
                    return items;
                }
            }
        }
        throw new AssertionError("the list did not show what was expected");
    }

    /** Taps the list row that shows the text, as a user would. */
    private void tap(String text) {
        // Only rows already in the adapter can be tapped.
        RecyclerView list = suche.findViewById(R.id.list_display);
        List<Entry> items = ((SearchAdapter) list.getAdapter()).getItems();
        for (int i = 0; i < items.size(); i++) {
            if (text.equals(text(items.get(i)))) {
                list.scrollToPosition(i);
                // Robolectric lays nothing out by itself. Measuring and laying out the list at
                // 480x800 binds a view holder for the scrolled-to row; without it
                // findViewHolderForAdapterPosition would return null.
                list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 480, 800);
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
                return;
            }
        }
        throw new AssertionError(text + " is not in the list");
    }

    /**
     * Returns the shown text of the listed entry kinds and null for any other kind, such as
     * OverviewEntry. contains() never matches null, because equals(null) is false.
     */
    private static String text(Entry e) {
        if (e instanceof LandRegionOrtEntry) return ((LandRegionOrtEntry) e).text;
        if (e instanceof OrtEntry) return ((OrtEntry) e).text;
        if (e instanceof QueryEntry) return ((QueryEntry) e).text;
        if (e instanceof PreviewEntry) return ((PreviewEntry) e).name;
        if (e instanceof NameVorschlagEntry) return ((NameVorschlagEntry) e).name;
        if (e instanceof UseSuchkritEntry) return ((UseSuchkritEntry) e).text;
        return null;
    }

    private static boolean contains(List<Entry> items, String text) {
        for (Entry e : items) {
            if (text.equals(text(e))) return true;
        }
        return false;
    }

    /**
     * A TreeSet sorts the texts and merges duplicates, so two rows with the same name count once.
     */
    private static TreeSet<String> texts(List<Entry> items, Class<? extends Entry> kind) {
        TreeSet<String> out = new TreeSet<>();
        for (Entry e : items) {
            if (kind.isInstance(e)) out.add(text(e));
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private TreeSet<Integer> markedEvaids() throws Exception {
        // mMarkerMap is private in MyMapView, so it is read through reflection.
        Field field = MyMapView.class.getDeclaredField("mMarkerMap");
        field.setAccessible(true);
        Map<Marker, List<String>> markers = (Map<Marker, List<String>>) field.get(suche.findViewById(R.id.map_view));
        TreeSet<Integer> out = new TreeSet<>();
        // Each marker's list holds id strings, and only the first one is parsed and collected.
        for (List<String> ids : markers.values()) out.add(Integer.parseInt(ids.get(0)));
        return out;
    }

    private String snackbar() {
        // Returns null while no snackbar is shown.
        TextView text = suche.findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }
}
