/*
 * Handles the positive button of a dialog that removes a pitch from the favourites. It switches
 * the favourite icon off, deletes the pitch's id key from the favourites preferences, restores the
 * note hint text, and shows a snackbar if the fragment sits in one of three known activities.
 * Afterwards it writes an empty-store marker when no other favourite remains, stamps the local
 * modification time, forces a sync, and flags the favourites for reloading in the "prefs" file.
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

class StellPlatzFavoriteRemoveListener implements DialogInterface.OnClickListener 
{
    final StellPlatzFragment fragment;
    final SharedPreferences.Editor favEditor;
    final int evaid;
    final TextView txtNotice;
    final SharedPreferences favPrefs;
    
    StellPlatzFavoriteRemoveListener(StellPlatzFragment fragment,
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
        // The key is the decimal string of evaid; for example, evaid 815 removes the key "815".
        this.favEditor.remove(Integer.toString(this.evaid));
        txtNotice.setText(R.string.notiz_hinweis);
        
        AdacApp.LOG("favorite " + this.evaid + " removed", Log.INFO);
        if(fragment.getActivity() instanceof SucheActivity)
            ((SucheActivity) fragment.getActivity()).showSnackbar("Favorit wurde entfernt");
        else if(fragment.getActivity() instanceof FavoritenActivity)
            ((FavoritenActivity) fragment.getActivity()).showSnackbar("Favorit wurde entfernt");
        else if(fragment.getActivity() instanceof UmkreisActivity)
            ((UmkreisActivity) fragment.getActivity()).showSnackbar("Favorit wurde entfernt");
        
        // This commit must come before the check, or getAll would still list the removed
        // favourite.
        this.favEditor.commit();
        // Read as (empty) || (one entry && that entry is the marker). A store holding only the
        // marker therefore gets it rewritten, while any real favourite left skips this block.
        if(favPrefs.getAll().isEmpty() || favPrefs.getAll().size() == 1 && favPrefs.contains("prefs favoriten sync empty"))
        {
            AdacApp.LOG("'empty' inserted into 'prefs favoriten new'");
            this.favEditor.putBoolean("prefs favoriten sync empty", true);
        }
        
        this.favEditor.commit();
        // The syncer's static time and the value saved through VotingAccount are one DateTime
        // instance, set before forceSync so the sync sees the newer local change.
        AppdataPreferencesSyncer.mLastLocalModifiedTime = new DateTime();
        VotingAccount.saveLastModified(AdacApp.getContext(), AppdataPreferencesSyncer.mLastLocalModifiedTime);
        
        HomeActivity.forceSync();
        
        
        // flag the favourites for reloading
        SharedPreferences.Editor prefsEditor = fragment.getActivity().getSharedPreferences("prefs", Context.MODE_PRIVATE).edit();
        prefsEditor.putBoolean("prefs reload favoriten", true);
        prefsEditor.commit();
    }
}
