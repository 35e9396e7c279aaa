/*
 * Binds eleven views of a SucheActivity layout, from the menu icon and search view to the list,
 * badge and map-type button, to that activity's fields, and nulls the same fields on reset so the
 * activity stops holding them.
 */
package de.renmeno.camping20;

import android.view.View;

import butterknife.ButterKnife;

public class SucheActivity$$ViewInjector<T extends de.renmeno.camping20.SucheActivity> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required: a missing id throws instead of leaving a field null, and castView
   * converts the view to the field's declared type. The quoted text names the field in that error,
   * not the id; for example R.id.list_display fills mList.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.menu_icon, "field 'menuIcon'");
    target.menuIcon = finder.castView(view, R.id.menu_icon, "field 'menuIcon'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'mCancel'");
    target.mCancel = finder.castView(view, R.id.btn_cancel, "field 'mCancel'");
    view = finder.findRequiredView(source, R.id.btnBackIcon, "field 'mBackIcon'");
    target.mBackIcon = finder.castView(view, R.id.btnBackIcon, "field 'mBackIcon'");
    view = finder.findRequiredView(source, R.id.searchview, "field 'mSearchView'");
    target.mSearchView = finder.castView(view, R.id.searchview, "field 'mSearchView'");
    view = finder.findRequiredView(source, R.id.list_display, "field 'mList'");
    target.mList = finder.castView(view, R.id.list_display, "field 'mList'");
    view = finder.findRequiredView(source, R.id.lay_search_bar, "field 'mSearchBar'");
    target.mSearchBar = finder.castView(view, R.id.lay_search_bar, "field 'mSearchBar'");
    view = finder.findRequiredView(source, R.id.txt_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.txt_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.coordinatorLayout, "field 'coordinatorLayout'");
    target.coordinatorLayout = finder.castView(view, R.id.coordinatorLayout, "field 'coordinatorLayout'");
    view = finder.findRequiredView(source, R.id.badge, "field 'badge'");
    target.badge = finder.castView(view, R.id.badge, "field 'badge'");
    view = finder.findRequiredView(source, R.id.app_bar_layout, "field 'mAppBarLayout'");
    target.mAppBarLayout = finder.castView(view, R.id.app_bar_layout, "field 'mAppBarLayout'");
    view = finder.findRequiredView(source, R.id.btnMapType, "field 'btnMapType'");
    target.btnMapType = finder.castView(view, R.id.btnMapType, "field 'btnMapType'");
  }

  /**
   * Must clear exactly the fields set in inject; a field added there needs a matching null here,
   * or the activity keeps that view reference after reset.
   */
  @Override public void reset(T target) {
    target.menuIcon = null;
    target.mCancel = null;
    target.mBackIcon = null;
    target.mSearchView = null;
    target.mList = null;
    target.mSearchBar = null;
    target.mTitle = null;
    target.coordinatorLayout = null;
    target.badge = null;
    target.mAppBarLayout = null;
    target.btnMapType = null;
  }
}
