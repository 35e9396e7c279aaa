/*
 * Binds five views from the given source to the target activity's fields, and clears them again.
 * For each field, inject finds a required view by its layout id and casts it to the field's type.
 * The text passed with each lookup names the field, so a missing or wrongly typed view is reported
 * against that field. Each field gets its own id, so the order of the five lookups does not
 * matter.
 */
package de.renmeno.camping20.activities;

import android.view.View;

import butterknife.ButterKnife;

public class NearActivity$$ViewInjector<T extends de.renmeno.camping20.activities.NearActivity> implements ButterKnife.Injector<T> {

    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, de.renmeno.camping20.R.id.list_display, "field 'recycler'");
        target.recycler = finder.castView(view, de.renmeno.camping20.R.id.list_display, "field 'recycler'");
        view = finder.findRequiredView(source, de.renmeno.camping20.R.id.rootView, "field 'coordinatorLayout'");
        target.coordinatorLayout = finder.castView(view, de.renmeno.camping20.R.id.rootView, "field 'coordinatorLayout'");
        view = finder.findRequiredView(source, de.renmeno.camping20.R.id.tabbar, "field 'tabBar'");
        target.tabBar = finder.castView(view, de.renmeno.camping20.R.id.tabbar, "field 'tabBar'");
        view = finder.findRequiredView(source, de.renmeno.camping20.R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, de.renmeno.camping20.R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, de.renmeno.camping20.R.id.btnMapType, "field 'btnMapType'");
        target.btnMapType = finder.castView(view, de.renmeno.camping20.R.id.btnMapType, "field 'btnMapType'");
    }

    /**
     * Nulls the same five fields that inject sets, so the target no longer holds views from the
     * layout.
     */
    @Override public void reset(T target) {
        target.recycler = null;
        target.coordinatorLayout = null;
        target.tabBar = null;
        target.toolbar = null;
        target.btnMapType = null;
    }
}
