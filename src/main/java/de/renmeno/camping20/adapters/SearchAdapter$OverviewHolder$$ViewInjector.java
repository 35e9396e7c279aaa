/*
 * Connects the overview row's four tappable containers and eight text views to OverviewHolder.
 * Each pair of lines finds a required view by id and casts it to the type of the target field:
 * RelativeLayout for the four btn fields and TextView for the rest. A missing id or a wrong view
 * type throws with the quoted field description. reset mirrors inject field for field, so adding a
 * field to the holder means adding a lookup here and a null assignment in reset.
 */
package de.renmeno.camping20.adapters;

import android.view.View;

import butterknife.ButterKnife;

import de.renmeno.camping20.R;

public class SearchAdapter$OverviewHolder$$ViewInjector<T extends SearchAdapter.OverviewHolder> implements ButterKnife.Injector<T> {
        @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
                View view;
                // The four containers come first; SearchAdapter.bindOverviewHolder attaches the
                // head-button click listeners to them with indices 0 to 3.
                view = finder.findRequiredView(source, R.id.btnPlaces, "field 'btnPlaces'");
                target.btnPlaces = finder.castView(view, R.id.btnPlaces, "field 'btnPlaces'");
                view = finder.findRequiredView(source, R.id.btnOrte, "field 'btnOrte'");
                target.btnOrte = finder.castView(view, R.id.btnOrte, "field 'btnOrte'");
                view = finder.findRequiredView(source, R.id.btnRegionen, "field 'btnRegionen'");
                target.btnRegionen = finder.castView(view, R.id.btnRegionen, "field 'btnRegionen'");
                view = finder.findRequiredView(source, R.id.btnLaender, "field 'btnLaender'");
                target.btnLaender = finder.castView(view, R.id.btnLaender, "field 'btnLaender'");
                // Count views: bindOverviewHolder writes the places, orte, regionen and laender
                // totals of an OverviewEntry into these four.
                view = finder.findRequiredView(source, R.id.txtPlaces, "field 'txtPlaces'");
                target.txtPlaces = finder.castView(view, R.id.txtPlaces, "field 'txtPlaces'");
                view = finder.findRequiredView(source, R.id.txtOrte, "field 'txtOrte'");
                target.txtOrte = finder.castView(view, R.id.txtOrte, "field 'txtOrte'");
                view = finder.findRequiredView(source, R.id.txtRegionen, "field 'txtRegionen'");
                target.txtRegionen = finder.castView(view, R.id.txtRegionen, "field 'txtRegionen'");
                view = finder.findRequiredView(source, R.id.txtLaender, "field 'txtLaender'");
                target.txtLaender = finder.castView(view, R.id.txtLaender, "field 'txtLaender'");
                // These title views get no text from the adapter, only the same colour as the
                // counts.
                view = finder.findRequiredView(source, R.id.txtPlacesTitle, "field 'txtPlacesTitle'");
                target.txtPlacesTitle = finder.castView(view, R.id.txtPlacesTitle, "field 'txtPlacesTitle'");
                view = finder.findRequiredView(source, R.id.txtOrteTitle, "field 'txtOrteTitle'");
                target.txtOrteTitle = finder.castView(view, R.id.txtOrteTitle, "field 'txtOrteTitle'");
                view = finder.findRequiredView(source, R.id.txtRegionenTitle, "field 'txtRegionenTitle'");
                target.txtRegionenTitle = finder.castView(view, R.id.txtRegionenTitle, "field 'txtRegionenTitle'");
                view = finder.findRequiredView(source, R.id.txtLaenderTitle, "field 'txtLaenderTitle'");
                target.txtLaenderTitle = finder.castView(view, R.id.txtLaenderTitle, "field 'txtLaenderTitle'");
        }

        /**
         * Clearing all twelve fields drops the holder's references to the row views.
         */
        @Override public void reset(T target) {
                target.btnPlaces = null;
                target.btnOrte = null;
                target.btnRegionen = null;
                target.btnLaender = null;
                target.txtPlaces = null;
                target.txtOrte = null;
                target.txtRegionen = null;
                target.txtLaender = null;
                target.txtPlacesTitle = null;
                target.txtOrteTitle = null;
                target.txtRegionenTitle = null;
                target.txtLaenderTitle = null;
        }
}
