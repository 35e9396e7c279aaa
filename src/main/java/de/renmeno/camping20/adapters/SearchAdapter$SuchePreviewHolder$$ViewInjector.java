/*
 * Connects the eight views of a preview card row to SuchePreviewHolder: three text lines around
 * the title, the thumbnail, the favourite button, the sort handle and the card container. Every
 * view is required and cast to the field's declared type. reset nulls all eight so a discarded
 * holder does not keep the row views.
 */
package de.renmeno.camping20.adapters;

import android.view.View;

import butterknife.ButterKnife;

import de.renmeno.camping20.R;

public class SearchAdapter$SuchePreviewHolder$$ViewInjector<T extends SearchAdapter.SuchePreviewHolder> implements ButterKnife.Injector<T> {
        @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
                View view;
                view = finder.findRequiredView(source, R.id.txt_above_1, "field 'txtAbove1'");
                target.txtAbove1 = finder.castView(view, R.id.txt_above_1, "field 'txtAbove1'");
                view = finder.findRequiredView(source, R.id.txt_title, "field 'txtTitle'");
                target.txtTitle = finder.castView(view, R.id.txt_title, "field 'txtTitle'");
                view = finder.findRequiredView(source, R.id.txt_below_1, "field 'txtBelow1'");
                target.txtBelow1 = finder.castView(view, R.id.txt_below_1, "field 'txtBelow1'");
                view = finder.findRequiredView(source, R.id.txt_below_2, "field 'txtBelow2'");
                target.txtBelow2 = finder.castView(view, R.id.txt_below_2, "field 'txtBelow2'");
                // The layout id img_thumbnail maps to the field imgThumb; the adapter swaps its
                // bitmap, alpha and layout params per entry type.
                view = finder.findRequiredView(source, R.id.img_thumbnail, "field 'imgThumb'");
                target.imgThumb = finder.castView(view, R.id.img_thumbnail, "field 'imgThumb'");
                // btnAddFavorit and iconSort are both required even though favourites sort mode
                // hides one of them; only their visibility changes at bind time.
                view = finder.findRequiredView(source, R.id.btnAddFavorit, "field 'btnAddFavorit'");
                target.btnAddFavorit = finder.castView(view, R.id.btnAddFavorit, "field 'btnAddFavorit'");
                view = finder.findRequiredView(source, R.id.iconSort, "field 'iconSort'");
                target.iconSort = finder.castView(view, R.id.iconSort, "field 'iconSort'");
                // layoutCard is cast to RelativeLayout because that is the field's type; the
                // adapter changes its background per row.
                view = finder.findRequiredView(source, R.id.layoutCard, "field 'layoutCard'");
                target.layoutCard = finder.castView(view, R.id.layoutCard, "field 'layoutCard'");
        }

        @Override public void reset(T target) {
                target.txtAbove1 = null;
                target.txtTitle = null;
                target.txtBelow1 = null;
                target.txtBelow2 = null;
                target.imgThumb = null;
                target.btnAddFavorit = null;
                target.iconSort = null;
                target.layoutCard = null;
        }
}
