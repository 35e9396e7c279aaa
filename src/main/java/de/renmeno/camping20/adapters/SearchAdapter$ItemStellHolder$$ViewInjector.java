/*
 * Looks up txt_section in a stell section row and assigns it to ItemStellHolder.txtSection; reset
 * sets the field back to null.
 */
package de.renmeno.camping20.adapters;

import android.view.View;

import butterknife.ButterKnife;

import de.renmeno.camping20.R;

public class SearchAdapter$ItemStellHolder$$ViewInjector<T extends SearchAdapter.ItemStellHolder> implements ButterKnife.Injector<T> {
        @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
                View view;
                view = finder.findRequiredView(source, R.id.txt_section, "field 'txtSection'");
                // castView converts the found View to the field's TextView type and throws, naming
                // the field, if the view has another type.
                target.txtSection = finder.castView(view, R.id.txt_section, "field 'txtSection'");
        }

        @Override public void reset(T target) {
                target.txtSection = null;
        }
}
