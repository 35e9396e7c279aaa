/*
 * Orders entries by their stored favorite position, from highest to lowest.
 */
package de.renmeno.camping20.helper

import de.renmeno.camping20.entries.Entry
import de.renmeno.camping20.entries.PreviewEntry

class ListUtils {

    fun sortItems(items: List<Entry>,
                  favoriteHelper: FavoriteHelper): List<Entry> {
        // For example, positions 2, 5 and none (100000) sort as none, 5, 2.
        return items.sortedByDescending { favoriteHelper.getFavoritePosition((it as PreviewEntry).evaid) }
    }
}
