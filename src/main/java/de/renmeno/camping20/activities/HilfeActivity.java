package de.renmeno.camping20.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import de.renmeno.camping20.AdacApp;
import de.renmeno.camping20.HomeActivity;
import de.renmeno.camping20.R;
import de.renmeno.camping20.helper.Preferences;

@SuppressWarnings({ "NullableProblems", "RedundantIfStatement", "ConstantConditions" }) public class HilfeActivity
  extends AppCompatActivity {
  // Filled by ButterKnife.inject in onCreate and used right after it, so the injection must come
  // first.
  Toolbar toolbar;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.fragment_hilfe);

    // Inject all the views
    ButterKnife.inject(this);

    // Analytics
    AdacApp.from(this).firebaseTrack("view_help");

    // Navigation Events Listener
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });

    HomeActivity.isPhoneLayout();

    // Handle clicks on hyperlinks inside the HTML document.
    WebViewClient mWebViewClient = new WebViewClient() {
      // Returning false lets the WebView load the URL itself; returning true means an intent took
      // over. The video link and non-web schemes stay inside the WebView.
      @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
        //spezieller Link fuer Videoanleitung
        final String hilfeVideoLink = "https://youtu.be/wvAjoKlFHuc";

        if (url.equals(hilfeVideoLink)) {
          //does nothing
          return false;
        } else if (url.startsWith("mailto:")) {  //Link will email application starten
          // The recipient, subject, body and cc parsed from the mailto URL go straight into the
          // send intent.
          MailTo mt = MailTo.parse(url);
          Intent intent = newEmailIntent(HilfeActivity.this, mt.getTo(), mt.getSubject(),
            mt.getBody(), mt.getCc());
          startActivity(Intent.createChooser(intent, "E-Mail..."));

          return true;
        } else if ((url.startsWith("http:") || url.startsWith("https:"))) {  //Link will WebBrowser starten
          //Intent zum Starten des WebBrowsers vorbereiten.
          Intent tent;
          Uri.Builder urlb = Uri.parse(url).buildUpon();
          // Only matching URLs get the extra "app" query parameter; all others open in the browser
          // unchanged.
          if (url.contains("autoclub.example")) {
            //parameter zu app link hinzufuegen, so dass man sieht, es ist die Camping App
            urlb.appendQueryParameter("app", "AUTOCLUB_Camping_ANDROID_18");
          }
          //url zusammenstellen
          tent = new Intent(Intent.ACTION_VIEW, urlb.build());
          //Browser starten
          startActivity(tent);

          return true;
        }
        //open other resources itself
        return false;
      }

      // Builds a plain-text ACTION_SEND intent. The address is wrapped in a one-element array
      // because EXTRA_EMAIL expects String[]; the cc is wrapped the same way for EXTRA_CC.
      public Intent newEmailIntent(Context context, String address, String subject, String body,
        String cc) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { address });
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        if (cc != null) {
          intent.putExtra(Intent.EXTRA_CC, new String[] { cc });
        }
        intent.setType("text/plain");
        return intent;
      }
    };
    // Display the help document, which resides in the assets directory.
    WebView mWebView = (WebView) findViewById(R.id.web_hilfe);
    // Enable the execution of the inline JavaScript.
    mWebView.getSettings().setJavaScriptEnabled(true);
    // The help page loaded depends on the selected mode: pitch or camping.
    if (Preferences.isStellSelected()) {
      mWebView.loadUrl("file:///android_asset/html/android-stellplatz-hilfe_inhalt.html");
    } else {
      mWebView.loadUrl("file:///android_asset/html/android-camping-hilfe_inhalt.html");
    }
    // The client is attached after loadUrl; links the user follows from the loaded page still go
    // through it.
    mWebView.setWebViewClient(mWebViewClient);


    // setStatusBarColor exists only from API 21, and it takes effect only with
    // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = this.getWindow();

      // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

      if (Preferences.isCampingSelected()) {
        window.setStatusBarColor(getResources().getColor(R.color.camping_statusbar));
      } else {
        window.setStatusBarColor(getResources().getColor(R.color.stellplatz_statusbar));
      }
    }
  }

  // Reads the tip setting on every resume, so a change made elsewhere shows up on return.
  @Override public void onResume() {
    super.onResume();
    //show multiple tips
    SharedPreferences mySharedPreferences;
    mySharedPreferences = getSharedPreferences("prefs help", Context.MODE_PRIVATE);

    final SharedPreferences.Editor editor = mySharedPreferences.edit();
    //display the tips by default, unless user choosed to not show them
    boolean showTip = mySharedPreferences.getBoolean("prefs help show", true);

    final ToggleButton tog = (ToggleButton) findViewById(R.id.tog_show_tips);
    // The state is restored before the listener is attached, so this setChecked does not write the
    // value back.
    tog.setChecked(showTip);
    tog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AdacApp.LOG("setting show help to " + isChecked, Log.INFO);
        // One editor per resume is reused for every toggle; commit writes synchronously.
        editor.putBoolean("prefs help show", isChecked);  //Store this flag
        editor.commit();
      }
    });
  }
}
