/*
 * Binds WoMoDetailActivity's four buttons, seven text views and root layout to its fields by view
 * id, and clears them again. inject looks up each id in the source through the finder, which
 * reports the quoted field name when a view is missing. It then casts the view to the field's
 * declared type. reset sets every bound field back to null, so the activity stops holding the
 * views.
 */
package de.renmeno.camping20;

import butterknife.ButterKnife;

public class WoMoDetailActivity$$ViewInjector<T extends de.renmeno.camping20.WoMoDetailActivity> implements ButterKnife.Injector<T> {
  /**
   * Each field is bound on its own, in declaration order. If one lookup fails, the exception stops
   * the bindings after it.
   */
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.btnBack = (android.widget.Button) finder.castView((android.view.View) finder.findRequiredView(source, R.id.btnBack, "field 'btnBack'"), R.id.btnBack, "field 'btnBack'");
    target.btnAnrufen = (android.widget.Button) finder.castView((android.view.View) finder.findRequiredView(source, R.id.btnAnrufen, "field 'btnAnrufen'"), R.id.btnAnrufen, "field 'btnAnrufen'");
    target.btnMessage = (android.widget.Button) finder.castView((android.view.View) finder.findRequiredView(source, R.id.btnMessage, "field 'btnMessage'"), R.id.btnMessage, "field 'btnMessage'");
    target.btnAnfragen = (android.widget.Button) finder.castView((android.view.View) finder.findRequiredView(source, R.id.btnAnfragen, "field 'btnAnfragen'"), R.id.btnAnfragen, "field 'btnAnfragen'");
    target.txtTitle = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.txtTitle, "field 'txtTitle'"), R.id.txtTitle, "field 'txtTitle'");
    target.txtAdresse = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.txtAdresse, "field 'txtAdresse'"), R.id.txtAdresse, "field 'txtAdresse'");
    target.txtOrt = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.txtOrt, "field 'txtOrt'"), R.id.txtOrt, "field 'txtOrt'");
    target.txtTelefon = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.txtTelefon, "field 'txtTelefon'"), R.id.txtTelefon, "field 'txtTelefon'");
    target.txtGPS = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.txtGPS, "field 'txtGPS'"), R.id.txtGPS, "field 'txtGPS'");
    target.txtEmail = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.txtEmail, "field 'txtEmail'"), R.id.txtEmail, "field 'txtEmail'");
    target.txtWebseite = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.txtWebseite, "field 'txtWebseite'"), R.id.txtWebseite, "field 'txtWebseite'");
    // rootView is the anchor that WoMoDetailActivity uses for its snackbars.
    target.rootView = (android.widget.RelativeLayout) finder.castView((android.view.View) finder.findRequiredView(source, R.id.rootView, "field 'rootView'"), R.id.rootView, "field 'rootView'");
  }

  /**
   * reset mirrors inject field for field, so a field added to inject needs a matching line here.
   */
  public void reset(T target) {
    target.btnBack = null;
    target.btnAnrufen = null;
    target.btnMessage = null;
    target.btnAnfragen = null;
    target.txtTitle = null;
    target.txtAdresse = null;
    target.txtOrt = null;
    target.txtTelefon = null;
    target.txtGPS = null;
    target.txtEmail = null;
    target.txtWebseite = null;
    target.rootView = null;
  }
}
