/*
 * Looks up the title bar view in the source and casts it into the activity's toolbar field on
 * inject, then clears that field again on reset.
 */
package de.renmeno.camping20.voting;

import android.view.View;

import butterknife.ButterKnife;

import de.renmeno.camping20.R;

public class VotingThanksActivity$$ViewInjector<T extends de.renmeno.camping20.voting.VotingThanksActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.title_bar, "field 'toolbar'");
  }

  @Override public void reset(T target) {
    target.toolbar = null;
  }
}
