/*
 * Fills SucheHolder from a search-suggestion row with four views: the title, the optional
 * postcode, the country flag and a divider line. reset nulls the same four fields.
 */
package de.renmeno.camping20.adapters;

import android.view.View;

import butterknife.ButterKnife;

import de.renmeno.camping20.R;

public class SearchAdapter$SucheHolder$$ViewInjector<T extends SearchAdapter.SucheHolder> implements ButterKnife.Injector<T> {
        @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
                View view;
                view = finder.findRequiredView(source, R.id.txt_title, "field 'txtTitle'");
                target.txtTitle = finder.castView(view, R.id.txt_title, "field 'txtTitle'");
                view = finder.findRequiredView(source, R.id.txt_plz_optional, "field 'txtPLZ'");
                target.txtPLZ = finder.castView(view, R.id.txt_plz_optional, "field 'txtPLZ'");
                // The flag image is required, so any holder built through this lookup reaches
                // bindSucheHolder with a non-null imgFlag.
                view = finder.findRequiredView(source, R.id.img_flag, "field 'imgFlag'");
                target.imgFlag = finder.castView(view, R.id.img_flag, "field 'imgFlag'");
                // bottomLine is kept as a plain View, so no castView call is needed; the adapter
                // only toggles its visibility.
                view = finder.findRequiredView(source, R.id.bottomLine, "field 'bottomLine'");
                target.bottomLine = view;
        }

        @Override public void reset(T target) {
                target.txtTitle = null;
                target.txtPLZ = null;
                target.imgFlag = null;
                target.bottomLine = null;
        }
}
