/*
 * Binds the title and the two lines below it of a show-all row into ShowallHolder. All three ids
 * are required TextViews, and reset clears the three fields.
 */
package de.renmeno.camping20.adapters;

import android.view.View;

import butterknife.ButterKnife;

import de.renmeno.camping20.R;

public class SearchAdapter$ShowallHolder$$ViewInjector<T extends SearchAdapter.ShowallHolder> implements ButterKnife.Injector<T> {
        @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
                View view;
                view = finder.findRequiredView(source, R.id.txt_title, "field 'txtTitle'");
                target.txtTitle = finder.castView(view, R.id.txt_title, "field 'txtTitle'");
                view = finder.findRequiredView(source, R.id.txt_below_1, "field 'txtBelow1'");
                target.txtBelow1 = finder.castView(view, R.id.txt_below_1, "field 'txtBelow1'");
                // bindShowallHolder sets txt_below_2 to an empty string, yet the lookup is still
                // required, so the layout must keep this id.
                view = finder.findRequiredView(source, R.id.txt_below_2, "field 'txtBelow2'");
                target.txtBelow2 = finder.castView(view, R.id.txt_below_2, "field 'txtBelow2'");
        }

        @Override public void reset(T target) {
                target.txtTitle = null;
                target.txtBelow1 = null;
                target.txtBelow2 = null;
        }
}
