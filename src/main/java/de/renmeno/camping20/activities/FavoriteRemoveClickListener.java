/*
 * Handles confirmation in the remove-favorite dialog for one site. It clears the favorite icon,
 * the stored entry and the note, then records an empty marker if no favorites remain. It then
 * updates the local modification time, forces a sync, and flags the favorites list for reloading.
 */
package de.renmeno.camping20.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.widget.TextView;

import de.renmeno.camping20.AdacApp;
import de.renmeno.camping20.HomeActivity;
import de.renmeno.camping20.R;
import de.renmeno.camping20.prefssync.AppdataPreferencesSyncer;
import de.renmeno.camping20.voting.VotingAccount;

import org.joda.time.DateTime;

//direct reference to CampingPlatzActivity
class FavoriteRemoveClickListener implements DialogInterface.OnClickListener {
  final CampingPlatzActivity activity;
  final SharedPreferences.Editor editor;
  final int evaid;
  final TextView notice;
  final SharedPreferences prefs;

  FavoriteRemoveClickListener(CampingPlatzActivity activity, SharedPreferences.Editor editor, int evaid,
    TextView notice, SharedPreferences prefs) {
    this.activity = activity;
    this.editor = editor;
    this.evaid = evaid;
    this.notice = notice;
    this.prefs = prefs;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.btnFav.setImageResource(R.drawable.favoriten_white_off);
    // Favorites are keyed by the evaid as a decimal string, for example 1234 becomes "1234".
    editor.remove(Integer.toString(evaid));
    // reset favorite note
    notice.setText(R.string.notiz_hinweis);
    AdacApp.LOG("favorite " + evaid + " removed", Log.INFO);
    Snackbar.make(activity.coordinatorLayout, "Favorit wurde entfernt", Snackbar.LENGTH_LONG)
      .show();
    // The commit must happen before the check below, so that getAll already reflects the removal.
    editor.commit();
    // check if any preference left
    if (prefs.getAll().isEmpty()
      || (prefs.getAll().size() == 1 && prefs.contains("prefs favoriten sync empty"))) {
      // remember we really have no favorites saved
      AdacApp.LOG("'empty' inserted into 'prefs favoriten new'");
      editor.putBoolean("prefs favoriten sync empty", true);
    }
    editor.commit();
    // Update sync timestamp
    AppdataPreferencesSyncer.mLastLocalModifiedTime = new DateTime();
    VotingAccount.saveLastModified(AdacApp.getContext(),
      AppdataPreferencesSyncer.mLastLocalModifiedTime);
    HomeActivity.forceSync();
    // Remember we need to reload the list.
    SharedPreferences.Editor editor = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit();
    editor.putBoolean("prefs reload favoriten", true);
    editor.commit();
  }
}
