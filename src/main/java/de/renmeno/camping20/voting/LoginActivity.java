/*
 * Hosts the login screen. onCreate inflates the layout, binds the toolbar through ButterKnife,
 * colours the status bar and toolbar according to the app-wide isaktPlatzStell flag, and wires the
 * back button. onResume takes evaid and objektName from the launching intent's extras. If those
 * extras are absent, it reapplies the values already held, but only on tablet layouts; both paths
 * store the values through updateData. The PlatzIface methods for sharing and refresh do nothing
 * here.
 */
package de.renmeno.camping20.voting;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import butterknife.ButterKnife;

import de.renmeno.camping20.AdacApp;
import de.renmeno.camping20.HomeActivity;
import de.renmeno.camping20.R;
import de.renmeno.camping20.activities.PlatzIface;

public class LoginActivity extends AppCompatActivity implements PlatzIface {

    public static final String FRAGMENT_LOGIN = "FRAGMENT_LOGIN";
    Button btnBack;
    Toolbar toolbar;

    /**
     * Zero until updateData runs. onResume treats zero as "nothing set yet".
     */
    private int evaid; // evaid der mitgegeben wurde
    /**
     * Null until updateData runs.
     */
    private String objektName; // objektName der mitgegeben wurde

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        HomeActivity.isPhoneLayout();
        // Must come after setContentView so that title_bar exists, and before setToolBarColor,
        // which uses toolbar.
        ButterKnife.inject(this);
        setStatusBarColor();
        setToolBarColor();

        btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setToolBarColor() {
        if (!AdacApp.isaktPlatzStell)
            toolbar.setBackgroundColor(Color.parseColor("#4282C9"));
        else
            toolbar.setBackgroundColor(getResources().getColor(R.color.stellplatz));
    }

    private void setStatusBarColor(){
        // Window.setStatusBarColor exists only from Lollipop on, so older devices keep the default
        // colour. The flag is needed for the colour to be drawn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (!AdacApp.isaktPlatzStell)
                window.setStatusBarColor(getResources().getColor(R.color.camping_statusbar));
            else
                window.setStatusBarColor(getResources().getColor(R.color.stellplatz_statusbar));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // evaid und objektName aus den Extras übernehmen, sonst die zuletzt gesetzten Werte erneut anwenden
        Bundle bundle = getIntent().getExtras();
        // Both keys must be present. A bundle with only one of them falls through to the branch
        // below.
        if (bundle != null && bundle.containsKey("extra evaid") && bundle.containsKey("extra suchnummer")) {
            this.updateData(getIntent().getExtras().getInt("extra evaid"), getIntent().getExtras().getString("extra suchnummer"));
        } else if (evaid != 0 && !objektName.equals("") && HomeActivity.isTabletLayout())
            this.updateData(evaid, objektName);
    }

    @Override
    public Bundle getShareExtras() {
        // Returning null means this screen offers nothing to share.
        return null;
    }

    @Override
    public void refresh(boolean isNetworkAvailable) {

    }

    @Override
    public void updateData(int evaid, String objektName) {
        this.evaid = evaid;
        this.objektName = objektName;
    }
}
