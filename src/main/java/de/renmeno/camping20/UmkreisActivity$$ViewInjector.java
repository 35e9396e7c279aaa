/*
 * Binds the five view fields of an UmkreisActivity to the views with matching ids, then clears
 * them again. inject looks up each id through the ButterKnife Finder as a required view and casts
 * it to the field's type. reset nulls the same five fields.
 */
package de.renmeno.camping20;

public class UmkreisActivity$$ViewInjector<T extends de.renmeno.camping20.UmkreisActivity> implements butterknife.ButterKnife.Injector<T> {
    @Override
    public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        // The id and the description "field 'recycler'" go to both calls, so a missing view or a
        // view of the wrong type is reported by field name.
        target.recycler = ((android.support.v7.widget.RecyclerView) finder.castView((android.view.View) finder.findRequiredView(source, de.renmeno.camping20.R.id.list_display, "field 'recycler'"), de.renmeno.camping20.R.id.list_display, "field 'recycler'"));
        target.coordinatorLayout = ((android.support.design.widget.CoordinatorLayout) finder.castView((android.view.View) finder.findRequiredView(source, de.renmeno.camping20.R.id.rootView, "field 'coordinatorLayout'"), de.renmeno.camping20.R.id.rootView, "field 'coordinatorLayout'"));
        target.badge = ((android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, de.renmeno.camping20.R.id.badge, "field 'badge'"), de.renmeno.camping20.R.id.badge, "field 'badge'"));
        target.toolbar = ((android.support.v7.widget.Toolbar) finder.castView((android.view.View) finder.findRequiredView(source, de.renmeno.camping20.R.id.toolbar, "field 'toolbar'"), de.renmeno.camping20.R.id.toolbar, "field 'toolbar'"));
        target.btnMapType = ((android.widget.Button) finder.castView((android.view.View) finder.findRequiredView(source, de.renmeno.camping20.R.id.btnMapType, "field 'btnMapType'"), de.renmeno.camping20.R.id.btnMapType, "field 'btnMapType'"));
    }

    @Override
    public void reset(T target) {
        // Only the references are dropped; the views themselves are left alone.
        target.recycler = null;
        target.coordinatorLayout = null;
        target.badge = null;
        target.toolbar = null;
        target.btnMapType = null;
    }
}
