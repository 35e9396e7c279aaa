/*
 * Butter Knife binding for VotingDurchschnittActivity: inject looks up the required view
 * R.id.title_bar in the source, casts it and stores it in target.toolbar, and reset sets that
 * field back to null.
 */
package de.renmeno.camping20.voting;

import android.view.View;

import butterknife.ButterKnife;

import de.renmeno.camping20.R;

// Generated code from Butter Knife. Do not modify!
public class VotingDurchschnittActivity$$ViewInjector<T extends de.renmeno.camping20.voting.VotingDurchschnittActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.title_bar, "field 'toolbar'");
  }

  @Override public void reset(T target) {
    target.toolbar = null;
  }
}
