/*
 * Looks up the required menu separator view in the source and stores it in the holder's
 * menuSeparator field; reset sets that field back to null.
 */
package de.renmeno.camping20.adapters;

import android.view.View;

import butterknife.ButterKnife;

import de.renmeno.camping20.R;

public class MenuAdapter$AnzeigeViewHolder$$ViewInjector<T extends MenuAdapter.AnzeigeViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.menuSeparator, "field 'menuSeparator'");
    target.menuSeparator = finder.castView(view, R.id.menuSeparator, "field 'menuSeparator'");
  }

  @Override public void reset(T target) {
    target.menuSeparator = null;
  }
}
