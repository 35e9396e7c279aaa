/*
 * Binds a WebActivity's toolbar, web view and help bar fields to views found by id in the source,
 * and clears all three again on reset.
 */
package de.renmeno.camping20.activities;

import android.view.View;

import butterknife.ButterKnife;

import de.renmeno.camping20.R;

public class WebActivity$$ViewInjector<T extends WebActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when no view with the id exists, using the quoted field name in its
    // message; castView then casts to the field's declared type.
    view = finder.findRequiredView(source, 2131296923, "field \'toolbar\'");
    target.toolbar = finder.castView(view, 2131296923, "field \'toolbar\'");
    view = finder.findRequiredView(source, R.id.web_impressum, "field \'webView\'");
    target.webView = finder.castView(view, R.id.web_impressum, "field \'webView\'");
    view = finder.findRequiredView(source, R.id.help_bar, "field \'helpBar\'");
    target.helpBar = finder.castView(view, R.id.help_bar, "field \'helpBar\'");
  }

  @Override public void reset(T target) {
    target.toolbar = null;
    target.webView = null;
    target.helpBar = null;
  }
}
