/*
 * Binds the title_bar view of a VotingLoginActivity layout to its toolbar field when
 * ButterKnife.inject runs, and sets it back to null on reset. Injection fails if the layout has no
 * title_bar.
 */
package de.renmeno.camping20.voting;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import de.renmeno.camping20.R;

public class VotingLoginActivity$$ViewInjector<T extends VotingLoginActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title_bar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.title_bar, "field 'toolbar'");
    }

    @Override public void reset(T target) {
        target.toolbar = null;
    }
}
