/*
 * Shows a local HTML page, either the imprint or the privacy page, in a web view under a toolbar
 * whose navigation arrow acts as the back button. The intent's "site" extra sets the toolbar title
 * and chooses the page. Any value other than "Impressum" selects the privacy page and shows a help
 * bar whose toggle mirrors and updates a stored data-send flag. A copy of the page in the app's
 * files directory is preferred over the bundled asset. On API 21 and up, the status bar is tinted
 * by whether camping is selected in Preferences.
 */
package de.renmeno.camping20.activities;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import de.renmeno.camping20.AdacApp;
import de.renmeno.camping20.R;
import de.renmeno.camping20.helper.Preferences;

import java.io.File;

public class WebActivity extends AppCompatActivity 
{
    Toolbar         toolbar;
    WebView         webView;
    RelativeLayout  helpBar;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_impressum);
        ButterKnife.inject(this);
        
        this.toolbar.setNavigationOnClickListener((View v) -> onBackPressed());
        
        // This default page stays in use when the "site" extra is missing or equals "Impressum".
        String filename = "impressum.html";
        Bundle extras   = getIntent().getExtras();
        
        if (extras.containsKey("site"))
        {
            this.toolbar.setTitle(extras.getString("site"));
            
            if (extras.getString("site").equals("Impressum"))
            {
                this.helpBar.setVisibility(View.GONE);
            }
            else
            {
                this.helpBar.setVisibility(View.VISIBLE);
                filename = "datenschutz.html";
                
                SharedPreferences prefs   = getSharedPreferences("prefs data", MODE_PRIVATE);
                SharedPreferences.Editor  editor = prefs.edit();
                // The flag defaults to true, so the toggle starts checked until the user has
                // switched it off once.
                boolean checked = prefs.getBoolean("prefs data send", true);
                ToggleButton tog_show_tips = (ToggleButton) findViewById(R.id.tog_show_tips);
                tog_show_tips.setChecked(checked);
                
                
                // One editor, created above, is captured and reused for every toggle change; apply
                // writes the change asynchronously.
                tog_show_tips.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> 
                {
                    AdacApp.LOG("setting show help to " + isChecked, Log.INFO);
                    // Only switching off sends an event, the last one before the flag stops them.
                    // Switching on just stores the flag.
                    if(!isChecked)
                    {
                        Log.e("CHECKED", "NOT CHECKED");
                        AdacApp.from(WebActivity.this).firebaseTrack("disable_analytics");
                    }
                    editor.putBoolean("prefs data send", isChecked);
                    editor.apply();
                });
            }
        }
        
        
        // A file of the same name in internal storage takes precedence over the asset. For
        // example, files/datenschutz.html is loaded instead of android_asset/html/datenschutz.html
        // when it exists.
        File file = new File(getFilesDir().getAbsolutePath() + "/" + filename);
        if(file.exists())
        {
            Log.e("FILE", "exists");
            this.webView.loadUrl("file:///" + getFilesDir().getAbsolutePath() + "/" + filename);
        }
        else this.webView.loadUrl("file:///android_asset/html/" + filename);
        
        
        // setStatusBarColor exists only from API 21, and the window must have
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set for the color to be drawn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) 
        {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            
            if (Preferences.isCampingSelected())
                window.setStatusBarColor(getResources().getColor(R.color.camping_statusbar));
            else
                window.setStatusBarColor(getResources().getColor(R.color.stellplatz_statusbar));
        }
    }
}
