/*
 * Binds VotingRegisterActivity's toolbar field to the view with id title_bar when ButterKnife
 * injects. The finder reports a missing view as an error naming the field, and reset clears the
 * field again.
 */
package de.renmeno.camping20.voting;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import de.renmeno.camping20.R;

public class VotingRegisterActivity$$ViewInjector<T extends de.renmeno.camping20.voting.VotingRegisterActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.title_bar, "field 'toolbar'");
  }

  @Override public void reset(T target) {
    target.toolbar = null;
  }
}
