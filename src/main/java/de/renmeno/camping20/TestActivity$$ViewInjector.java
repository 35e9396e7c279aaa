/*
 * Binds the collapsing toolbar and app bar from the layout into TestActivity's two fields by view
 * id. inject fills both fields from the source, and reset sets them back to null.
 */
package de.renmeno.camping20;

import butterknife.ButterKnife;

public class TestActivity$$ViewInjector<T extends de.renmeno.camping20.TestActivity> implements ButterKnife.Injector<T> {
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView gets the quoted field name so that a missing view can be reported by field.
    // castView then converts the view to the field's declared type.
    target.mCollapsingToolbarLayout = (android.support.design.widget.CollapsingToolbarLayout) finder.castView((android.view.View) finder.findRequiredView(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbarLayout'"), R.id.collapsing_toolbar, "field 'mCollapsingToolbarLayout'");
    target.mAppBarLayout = (android.support.design.widget.AppBarLayout) finder.castView((android.view.View) finder.findRequiredView(source, R.id.app_bar_layout, "field 'mAppBarLayout'"), R.id.app_bar_layout, "field 'mAppBarLayout'");
  }

  public void reset(T target) {
    target.mCollapsingToolbarLayout = null;
    target.mAppBarLayout = null;
  }
}
