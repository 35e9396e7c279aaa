/*
 * Keeps favorites in a private SharedPreferences file, where each key is an ID as a string and
 * each value is a FavInfo2 object stored as JSON through Gson. The lookups either test whether a
 * key exists, read the stored position, or return the whole object. saveFavoritePosition rewrites
 * an entry that already exists with a new position. favoritesSorted scans every entry except one
 * reserved key and reports whether any of them holds a position other than the fallback 100000.
 */
package de.renmeno.camping20.helper

import android.content.Context
import android.util.Log

import com.google.gson.Gson

import org.json.JSONObject

class FavoriteHelper(private val context: Context) {

    /**
     * Only checks whether the key exists, so an entry with an empty or broken value still counts
     * as a favorite.
     */
    fun isFavorite(evaid: Int): Boolean {
        val prefs = context.getSharedPreferences("prefs favoriten new", Context.MODE_PRIVATE)
        val editor = prefs.edit()
        return prefs.contains(evaid.toString())
    }

    fun getFavoritePosition(evaid: Int): Int {
        val prefs = context.getSharedPreferences("prefs favoriten new", Context.MODE_PRIVATE)
        val favoriteValue = prefs.getString(evaid.toString(), "")
        if (favoriteValue != "") {
            val gson = Gson()
            try {
                val f = gson.fromJson(favoriteValue, FavInfo2::class.java)
                return f.position
            } catch (ignored: Exception) {

            }

        }
        // This fallback is returned when there is no entry, the value is empty, or Gson fails to
        // parse it.
        return 100000
    }


    /**
     * Reads from the context passed in, not the field, and returns null when the key is missing,
     * its value is empty, or parsing fails.
     */
    fun getFavorit(evaid: String, context: Context): FavInfo2? {
        val prefs2 = context.getSharedPreferences("prefs favoriten new", Context.MODE_PRIVATE)
        if (prefs2.contains(evaid)) {
            Log.i("NOTIZ", "Ist Favorit")
            val favoriteValue = prefs2.getString(evaid, "")
            if (favoriteValue != "") {
                val gson = Gson()
                try {
                    return gson.fromJson(favoriteValue!!, FavInfo2::class.java)
                } catch (ignored: Exception) {

                }

                return null
            }
        }
        return null
    }


    /**
     * Does nothing when there is no stored entry; the rewritten JSON is stored under the object's
     * own evaID rather than under the key that was looked up.
     */
    fun saveFavoritePosition(evaid: Int, pos: Int) {
        val prefs = context.getSharedPreferences("prefs favoriten new", Context.MODE_PRIVATE)
        val favoriteValue = prefs.getString(evaid.toString(), "")
        if (favoriteValue != "") {
            val gson = Gson()
            try {
                val f = gson.fromJson(favoriteValue, FavInfo2::class.java)
                f.position = pos
                val editor = prefs.edit()
                editor.putString(f.evaID.toString(), gson.toJson(f))
                // commit writes synchronously and returns a success flag, which is not checked
                // here.
                editor.commit()
            } catch (ignored: Exception) {

            }

        }
    }

    fun favoritesSorted(): Boolean {
        var favoritesSorted = false
        val prefs = context.getSharedPreferences("prefs favoriten new", Context.MODE_PRIVATE)
        val allMatches = prefs.all
        val allEntries = LinkedHashMap<String, Any?>()
        for (entry in allMatches.entries) {
            // Drops the reserved key so that only favorite records take part in the scan.
            if (entry.key != "prefs favoriten sync empty") {
                allEntries.put(entry.key, entry.value)
            }
        }

        for (entry in allEntries.entries) {
            val obj = JSONObject(entry.value as String)
            val gson = Gson()
            var f: FavInfo2
            f = gson.fromJson(entry.value as String, FavInfo2::class.java)
            // A position that is absent or null in the raw JSON is forced to 100000, whatever
            // value Gson left in f.
            if (obj.isNull("position")) {
                f.position = 100000
            }
            // One entry with a real position is enough to return true; an empty file returns
            // false.
            if (f.position != 100000) {
                favoritesSorted = true
            }
        }
        return favoritesSorted
    }
}
