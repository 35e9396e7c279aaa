/*
 * Queries the installed places database through its adapter: browsing by country, region and town,
 * free-text and nearby search, favourites, and partner listings. Each test installs and opens the
 * database first. The filter tests write search criteria into the "prefs suchkrit" preferences
 * before calling the all-places query. Each filter's effect then shows in which search numbers
 * come back, first with the criterion alone and then with its ignore-empty switch.
 */
package de.renmeno.camping20.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.maps.model.LatLng;

import de.renmeno.camping20.entries.Entry;
import de.renmeno.camping20.entries.PreviewEntry;
import de.renmeno.camping20.entries.UmkreisEntry;
import de.renmeno.camping20.entries.WomoEntry;
import de.renmeno.camping20.helper.WomoMarkerElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdacDBAdapterTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private AdacDBAdapter db;

    @Before
    public void install() throws Exception {
        // A new adapter per test; open() must follow the install before any query.
        db = new AdacDBAdapter(ctx);
        db.createDatabaseIfNotExists();
        db.open();
    }

    /**
     * Maps entries to their sort text, the value compared in the list assertions.
     */
    private static List<String> texts(List<Entry> entries) {
        List<String> out = new ArrayList<>();
        for (Entry e : entries) out.add(e.getSortCrit());
        return out;
    }

    private List<String> filtered() {
        List<String> out = new ArrayList<>();
        // Passes "_all_" for country, region and town, so the stored criteria decide the result.
        // Entries are cast to PreviewEntry to read their search number.
        for (Entry e : db.getPlaetze("_all_", "_all_", "_all_", true)) out.add(((PreviewEntry) e).suchnummer);
        return out;
    }

    private SharedPreferences.Editor suchkrit() {
        // Each call opens a new editor; callers commit so the write is done before the query.
        return ctx.getSharedPreferences("prefs suchkrit", Context.MODE_PRIVATE).edit();
    }

    @Test
    public void browsesFromCountryToThePlacesOfATown() {
        assertTrue(texts(db.getLaender()).containsAll(Arrays.asList("Deutschland", "Frankreich", "Italien", "Kroatien")));
        assertEquals(Arrays.asList("Baden-Württemberg", "Bayern", "Rheinland-Pfalz"), texts(db.getRegionen("Deutschland")));
        assertEquals(Arrays.asList("Überlingen"), texts(db.getOrte("Deutschland", "Baden-Württemberg")));
        ArrayList<Entry> plaetze = db.getPlaetze("Deutschland", "Baden-Württemberg", "Überlingen", false);
        assertEquals(Arrays.asList("Campingpark Seeufer", "Camping Am Goldbach"), texts(plaetze));
        // With "_all_" as region, the positions still cover just the town's two places.
        assertEquals(2, db.getPlaetzePositions("Deutschland", "_all_", "Überlingen", false).size());
        assertNotNull(AdacDBAdapter.getPreviewImage("BW100"));
        // A place without a preview image gives null.
        assertNull(AdacDBAdapter.getPreviewImage("BW110"));
    }

    @Test
    public void freeTextFindsPlacesByNameAndPostcode() {
        // Name search matches a lowercase fragment of the name.
        assertEquals("BW100", ((PreviewEntry) db.searchName("seeuf", false).get(0)).suchnummer);
        assertEquals("RP200", ((PreviewEntry) db.searchOrtAndPlz("54294", false).get(0)).suchnummer);
        // The suggestion search finds both places of the town from a prefix of its name.
        assertEquals(2, db.searchVorschlaege("Überl", true).size());
        // No match yields an empty list, not null.
        assertTrue(db.searchName("xyz", false).isEmpty());
    }

    @Test
    public void umkreisListsNearbyPlacesNearestFirst() {
        // Only the two places near the given point come back.
        ArrayList<Entry> around = db.getPlaetzeUmkreis(new LatLng(47.76, 9.15), false);
        assertEquals(2, around.size());
        assertEquals("BW100", ((UmkreisEntry) around.get(0)).suchnummer);
        // The list is sorted by distance, so the first entry is the closest.
        assertTrue(around.get(0).getDistance() < around.get(1).getDistance());
    }

    @Test
    public void travelTimeFilterWithIgnoreEmpty() {
        suchkrit().putBoolean("prefs suchkrit reisezeit", true).putString("prefs suchkrit zeit von", "2021-01-10")
                .putString("prefs suchkrit zeit bis", "2021-01-20").commit();
        // With a travel period set, only RP200 passes.
        assertEquals(Arrays.asList("RP200"), filtered());
        suchkrit().putBoolean("prefs suchkrit ignore empty", true).commit();
        // With ignore-empty on, BW110 is kept as well, placed after RP200; the period alone
        // excluded it.
        assertEquals(Arrays.asList("RP200", "BW110"), filtered());
    }

    @Test
    public void priceFilterWithIgnoreEmpty() {
        suchkrit().putBoolean("prefs suchkrit preisvergleich", true).putFloat("prefs suchkrit preis von", 20)
                .putFloat("prefs suchkrit preisy bis", 35).commit();
        // Prices between 20 and 35 keep three places, in this order.
        assertEquals(Arrays.asList("IT420", "RP200", "BW100"), filtered());
        suchkrit().putBoolean("prefs suchkrit preisvergleich ignore empty", true).commit();
        // Ignore-empty adds one more place, four in all.
        assertEquals(4, filtered().size());
    }

    @Test
    public void ratingFilterWithIgnoreEmpty() {
        suchkrit().putFloat("prefs suchkrit profil rating", 4.5f).commit();
        // A minimum rating of 4.5 keeps two places.
        assertEquals(Arrays.asList("IT400", "BW100"), filtered());
        suchkrit().putBoolean("prefs suchkrit ignore empty bewertung c", true).commit();
        // Switching on ignore-empty for ratings lets BW110 through as well.
        assertTrue(filtered().contains("BW110"));
    }

    @Test
    public void favouritesListBothKinds() {
        // Favourites are JSON values keyed by id; the two flags mark a camping place or a pitch.
        ctx.getSharedPreferences("prefs favoriten new", Context.MODE_PRIVATE).edit()
                .putString("1003", "{\"evaid\":1003,\"isCamping\":true,\"isStell\":false}")
                .putString("2005", "{\"evaid\":2005,\"isCamping\":false,\"isStell\":true}").commit();
        ArrayList<Entry> favs = db.getFavoriten();
        assertEquals(Arrays.asList("Mosel-Camping Trier", "Camper Stop Rovinj"), texts(favs));
        assertTrue(((PreviewEntry) favs.get(0)).isCampingPlatz);
        // The kind carries over: the camping favourite reports isCampingPlatz, the pitch does not.
        assertFalse(((PreviewEntry) favs.get(1)).isCampingPlatz);
    }

    @Test
    public void womoPartnersListedMarkedAndFoundById() {
        ArrayList<Entry> womos = db.getWomos();
        assertEquals(4, womos.size());
        // Positions come as WomoMarkerElement objects.
        assertTrue(db.getWomosPositions().get(0) instanceof WomoMarkerElement);
        // getWomo returns a list; its first entry is the one with the requested id.
        WomoEntry womo = (WomoEntry) db.getWomo(3002).get(0);
        assertEquals("Caravan-Werkstatt Mosel", womo.name);
        assertEquals(3002, womo.evaid);
    }
}
