package de.renmeno.camping20.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import de.renmeno.camping20.HomeActivity;
import de.renmeno.camping20.R;

import java.io.File;

@SuppressWarnings("NullableProblems") public class ImpressumActivity extends AppCompatActivity {
  Toolbar toolbar;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.fragment_impressum);

    // Inject all the views
    ButterKnife.inject(this);

    // Navigation Events Listener
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });

    HomeActivity.isPhoneLayout();

    //Display impressum.html from the files folder, or from the assets directory if it is missing there.
    WebView webImpressumt = (WebView) findViewById(R.id.web_impressum);
    // A copy in the app's files directory takes precedence over the bundled asset.
    File file = new File(getFilesDir().getAbsolutePath() + "/impressum.html"); //check if file exists in files folder
    if (file.exists()) {
      webImpressumt.loadUrl("file:///" + getFilesDir().getAbsolutePath() + "/impressum.html");
    } else {  //if file not exist, load from assets folder
      // The bundled asset is the fallback whenever no copy exists in the files directory.
      webImpressumt.loadUrl("file:///android_asset/html/impressum.html");
    }
  }
}
