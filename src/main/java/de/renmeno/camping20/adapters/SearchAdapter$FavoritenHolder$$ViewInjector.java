/*
 * Looks up the txt_section view in a favourites header row and stores it in the holder's
 * txtSection field. reset nulls the field so the holder stops referencing the view.
 */
package de.renmeno.camping20.adapters;

import android.view.View;

import butterknife.ButterKnife;

import de.renmeno.camping20.R;

public class SearchAdapter$FavoritenHolder$$ViewInjector<T extends SearchAdapter.FavoritenHolder> implements ButterKnife.Injector<T> {
        @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
                View view;
                // This throws if the layout has no txt_section view, so a wrong layout fails when
                // the holder is built.
                view = finder.findRequiredView(source, R.id.txt_section, "field 'txtSection'");
                target.txtSection = finder.castView(view, R.id.txt_section, "field 'txtSection'");
        }

        @Override public void reset(T target) {
                target.txtSection = null;
        }
}
