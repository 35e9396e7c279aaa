/*
 * Wires the three text views of a place-suggestion row into OrtVorschlagHolder: the title, the
 * optional postcode and the line below the title. Each lookup is required, so the inflated layout
 * must contain all three ids; reset nulls the same three fields in the same order.
 */
package de.renmeno.camping20.adapters;

import android.view.View;

import butterknife.ButterKnife;

import de.renmeno.camping20.R;

public class SearchAdapter$OrtVorschlagHolder$$ViewInjector<T extends SearchAdapter.OrtVorschlagHolder> implements ButterKnife.Injector<T> {
        @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
                View view;
                view = finder.findRequiredView(source, R.id.txt_title, "field 'txtTitle'");
                target.txtTitle = finder.castView(view, R.id.txt_title, "field 'txtTitle'");
                // The id txt_plz_optional is stored in a field named txtPLZ; the description
                // string names the field, not the id.
                view = finder.findRequiredView(source, R.id.txt_plz_optional, "field 'txtPLZ'");
                target.txtPLZ = finder.castView(view, R.id.txt_plz_optional, "field 'txtPLZ'");
                view = finder.findRequiredView(source, R.id.txt_below_1, "field 'txtBelow1'");
                target.txtBelow1 = finder.castView(view, R.id.txt_below_1, "field 'txtBelow1'");
        }

        @Override public void reset(T target) {
                target.txtTitle = null;
                target.txtPLZ = null;
                target.txtBelow1 = null;
        }
}
