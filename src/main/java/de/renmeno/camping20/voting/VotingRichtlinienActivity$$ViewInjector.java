/*
 * Binds the view with id title_bar to the activity's toolbar field on inject, casting it to
 * Toolbar, and clears that field to null on reset.
 */
package de.renmeno.camping20.voting;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import de.renmeno.camping20.R;

public class VotingRichtlinienActivity$$ViewInjector<T extends de.renmeno.camping20.voting.VotingRichtlinienActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.title_bar, "field 'toolbar'");
  }

  @Override public void reset(T target) {
    target.toolbar = null;
  }
}
