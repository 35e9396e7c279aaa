/*
 * Binds the toolbar, badge and root view of a SuchkriterienActivity layout to its fields, failing
 * if any id is missing, and nulls them again on reset.
 */
package de.renmeno.camping20;

import android.view.View;

import butterknife.ButterKnife;

public class SuchkriterienActivity$$ViewInjector<T extends de.renmeno.camping20.SuchkriterienActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The id title_bar fills the field toolbar; the quoted label names the field in any lookup or
    // cast error.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.title_bar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.badge, "field 'badge'");
    target.badge = finder.castView(view, R.id.badge, "field 'badge'");
    view = finder.findRequiredView(source, R.id.rootView, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.rootView, "field 'rootView'");
  }

  @Override public void reset(T target) {
    target.toolbar = null;
    target.badge = null;
    target.rootView = null;
  }
}
