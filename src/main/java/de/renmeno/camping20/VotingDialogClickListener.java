/*
 * Forwards a click inside a voting dialog to HomeActivity.handleVotingClick. It passes the dialog,
 * flag, index, name and Platz captured at construction, plus the clicked view.
 */
package de.renmeno.camping20;

import android.support.v7.app.AlertDialog;
import android.view.View;

import de.renmeno.camping20.sqlite.Platz;

public final class VotingDialogClickListener implements View.OnClickListener {
  private final HomeActivity activity;
  private final AlertDialog dialog;
  private final Boolean flag;
  private final int index;
  private final String name;
  private final Platz platz;

  public VotingDialogClickListener(final HomeActivity activity, final AlertDialog dialog,
                                   final Boolean flag, final int index, final String name, final Platz platz) {
    this.activity = activity;
    this.dialog = dialog;
    this.flag = flag;
    this.index = index;
    this.name = name;
    this.platz = platz;
  }

  @Override
  public final void onClick(final View view) {
    // Passes the captured values through unchanged; the flag is a boxed Boolean and is handed on
    // as is.
    this.activity.handleVotingClick(this.dialog, this.flag, this.index, this.name, this.platz, view);
  }
}
