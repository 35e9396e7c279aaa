/*
 * Binds HilfeActivity's toolbar field to the layout view with the given id, and nulls it on reset.
 */
package de.renmeno.camping20.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class HilfeActivity$$ViewInjector<T extends HilfeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Throws with the "field 'toolbar'" text if no view with this id exists.
    view = finder.findRequiredView(source, 2131296923, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, 2131296923, "field 'toolbar'");
  }

  @Override public void reset(T target) {
    target.toolbar = null;
  }
}
