/*
 * Runs when a dialog confirming removal of a camping site from the favourites is accepted. It
 * resets the fragment's favourite button and note text, removes the site's key from the favourites
 * preferences, and shows a snackbar if the hosting activity is one of three known screens. It then
 * marks the favourites store as deliberately empty when nothing else is left, records a new local
 * modification time, forces a sync, and sets a reload flag in the "prefs" file.
 */
package de.renmeno.camping20.activities.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.TextView;

import de.renmeno.camping20.AdacApp;
import de.renmeno.camping20.FavoritenActivity;
import de.renmeno.camping20.HomeActivity;
import de.renmeno.camping20.R;
import de.renmeno.camping20.SucheActivity;
import de.renmeno.camping20.UmkreisActivity;
import de.renmeno.camping20.prefssync.AppdataPreferencesSyncer;
import de.renmeno.camping20.voting.VotingAccount;

import org.joda.time.DateTime;

class CampingPlatzFavoriteRemoveListener implements DialogInterface.OnClickListener 
{
    final CampingPlatzFragment fragment;
    final SharedPreferences.Editor favEditor;
    final int evaid;
    final TextView txtNotice;
    final SharedPreferences favPrefs;
    
    CampingPlatzFavoriteRemoveListener(CampingPlatzFragment fragment,
                                        SharedPreferences.Editor favEditor,
                                        int evaid, TextView txtNotice, SharedPreferences favPrefs)
    {
        this.fragment = fragment;
        this.favEditor = favEditor;
        this.evaid = evaid;
        this.txtNotice = txtNotice;
        this.favPrefs = favPrefs;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) 
    {
        fragment.btnFav.setImageResource(R.drawable.favoriten_white_off);
        // Favourites are keyed by the decimal form of evaid; for example, 4711 becomes the key
        // "4711".
        this.favEditor.remove(Integer.toString(this.evaid));
        txtNotice.setText(R.string.notiz_hinweis);
        
        AdacApp.LOG("favorite " + this.evaid + " removed", Log.INFO);
        if(fragment.getActivity() instanceof SucheActivity)
            ((SucheActivity) fragment.getActivity()).showSnackbar("Favorit wurde entfernt");
        else if(fragment.getActivity() instanceof FavoritenActivity)
            ((FavoritenActivity) fragment.getActivity()).showSnackbar("Favorit wurde entfernt");
        else if(fragment.getActivity() instanceof UmkreisActivity)
            ((UmkreisActivity) fragment.getActivity()).showSnackbar("Favorit wurde entfernt");
        
        // Committing first means the emptiness check below sees the store without the removed key.
        this.favEditor.commit();
        // && binds tighter than ||, so the marker is written when the store is empty, or when the
        // marker is the only entry left.
        if(favPrefs.getAll().isEmpty() || favPrefs.getAll().size() == 1 && favPrefs.contains("prefs favoriten sync empty"))
        {
            AdacApp.LOG("'empty' inserted into 'prefs favoriten new'");
            this.favEditor.putBoolean("prefs favoriten sync empty", true);
        }
        
        this.favEditor.commit();
        // The same timestamp goes into the syncer's static field and into VotingAccount storage,
        // so both hold the same last local change before forceSync runs.
        AppdataPreferencesSyncer.mLastLocalModifiedTime = new DateTime();
        VotingAccount.saveLastModified(AdacApp.getContext(), AppdataPreferencesSyncer.mLastLocalModifiedTime);
        
        HomeActivity.forceSync();
        
        
        // flag the favourites for reloading
        SharedPreferences.Editor prefsEditor = fragment.getActivity().getSharedPreferences("prefs", Context.MODE_PRIVATE).edit();
        prefsEditor.putBoolean("prefs reload favoriten", true);
        prefsEditor.commit();
    }
}
