/*
 * Binds the back button, map-type button and toolbar of a MapsFullActivity to its fields from the
 * layout, and clears those fields again on reset.
 */
package de.renmeno.camping20;

import android.view.View;

import butterknife.ButterKnife;

public class MapsFullActivity$$ViewInjector<T extends de.renmeno.camping20.MapsFullActivity> implements ButterKnife.Injector<T> {
  /**
   * Each view must exist under its id and fit the field's type; the quoted field name only labels
   * the error if the lookup or cast fails.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.title_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.title_bar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.btnMapType, "field 'btnMapType'");
    target.btnMapType = finder.castView(view, R.id.btnMapType, "field 'btnMapType'");
  }

  @Override public void reset(T target) {
    target.btnBack = null;
    target.toolbar = null;
    target.btnMapType = null;
  }
}
