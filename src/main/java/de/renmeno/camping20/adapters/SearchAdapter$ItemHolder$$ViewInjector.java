/*
 * Fills an ItemHolder from a section row. txt_section goes into txtSection and btnInfo goes into
 * btnInfo, each found as a required view and cast to the holder's declared field type; reset
 * clears both fields.
 */
package de.renmeno.camping20.adapters;

import android.view.View;

import butterknife.ButterKnife;

import de.renmeno.camping20.R;

public class SearchAdapter$ItemHolder$$ViewInjector<T extends SearchAdapter.ItemHolder> implements ButterKnife.Injector<T> {
        @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
                View view;
                view = finder.findRequiredView(source, R.id.txt_section, "field 'txtSection'");
                target.txtSection = finder.castView(view, R.id.txt_section, "field 'txtSection'");
                // The info button is required too, so every layout bound to ItemHolder must
                // contain btnInfo, even when the adapter hides it.
                view = finder.findRequiredView(source, R.id.btnInfo, "field 'btnInfo'");
                target.btnInfo = finder.castView(view, R.id.btnInfo, "field 'btnInfo'");
        }

        @Override public void reset(T target) {
                target.txtSection = null;
                target.btnInfo = null;
        }
}
