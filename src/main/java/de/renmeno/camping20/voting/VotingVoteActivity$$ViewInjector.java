/*
 * Binds the layout view with id title_bar to the target activity's toolbar field during
 * ButterKnife injection, requiring that the view exist and casting it to the field's type, and
 * sets the field back to null on reset.
 */
package de.renmeno.camping20.voting;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import de.renmeno.camping20.R;

public class VotingVoteActivity$$ViewInjector<T extends de.renmeno.camping20.voting.VotingVoteActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.title_bar, "field 'toolbar'");
  }

  @Override public void reset(T target) {
    target.toolbar = null;
  }
}
