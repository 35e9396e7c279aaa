/*
 * Looks up five views by resource id in the given source and stores each, cast to its widget type,
 * in a field of the favorites activity. The activity relies on these fields being set before it
 * configures the toolbar, buttons and badge. The reset method clears the same five fields so the
 * views are no longer referenced.
 */
package de.renmeno.camping20;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class FavoritenActivity$$ViewInjector<T extends de.renmeno.camping20.FavoritenActivity> implements ButterKnife.Injector<T> {
    /**
     * Each field is filled by a lookup followed by a cast. The quoted field name is passed along
     * as the description used if the view is missing or has the wrong type. Because the lookup is
     * the required variant, a layout without one of these ids does not leave a null field
     * silently.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.badge, "field 'badge'");
        target.badge = (TextView) finder.castView(view, R.id.badge, "field 'badge'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.btnEdit, "field 'btnEdit'");
        target.btnEdit = (FloatingActionButton) finder.castView(view, R.id.btnEdit, "field 'btnEdit'");
        view = finder.findRequiredView(source, R.id.img_empty, "field 'mImgEmpty'");
        target.mImgEmpty = (ImageView) finder.castView(view, R.id.img_empty, "field 'mImgEmpty'");
        view = finder.findRequiredView(source, R.id.btnMapType, "field 'btnMapType'");
        target.btnMapType = (Button) finder.castView(view, R.id.btnMapType, "field 'btnMapType'");
    }

    /**
     * Sets all five fields back to null, mirroring the fields that inject sets.
     */
    @Override public void reset(T target) {
        target.badge = null;
        target.toolbar = null;
        target.btnEdit = null;
        target.mImgEmpty = null;
        target.btnMapType = null;
    }
}
