/*
 * Shows a thank-you screen after a rating has been created. onCreate sets the layout, binds the
 * toolbar, colors the status bar and toolbar, and sends one tracking event. Both color methods
 * read the same static AdacApp.isaktPlatzStell flag, so the two bars always use the same color
 * scheme.
 */
package de.renmeno.camping20.voting;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;

import de.renmeno.camping20.AdacApp;
import de.renmeno.camping20.HomeActivity;
import de.renmeno.camping20.R;
import de.renmeno.camping20.activities.PlatzIface;

public class VotingThanksActivity extends AppCompatActivity implements PlatzIface {
    @InjectView(R.id.title_bar)
    Toolbar toolbar;
    private Button btnBack;
    private int evaid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voting_thanks);
        HomeActivity.isPhoneLayout();
        // Must run before setToolBarColor, which dereferences the injected toolbar field.
        ButterKnife.inject(this);
        setStatusBarColor();
        setToolBarColor();
        // Appends the shared tracking data in parentheses, so tracking data "x" gives an event
        // name ending in "(x)".
        String trackName = "detail_action_create_rating_done" + "(" + AdacApp.currentTrackingData + ")";
        AdacApp.from(this).firebaseTrack(trackName);
    }


    private void setToolBarColor() {
        if (!AdacApp.isaktPlatzStell) {
            toolbar.setBackgroundColor(Color.parseColor("#4282C9"));
        } else {
            toolbar.setBackgroundColor(getResources().getColor(R.color.stellplatz));
        }
        // The navigation icon behaves like the system back key.
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
    }

    private void setStatusBarColor() {
        // Window.setStatusBarColor exists only from API 21, so older devices keep the default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // This flag is required for the status bar color set below to be drawn.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (!AdacApp.isaktPlatzStell) {
                window.setStatusBarColor(this.getResources().getColor(R.color.camping_statusbar));
            } else {
                window.setStatusBarColor(this.getResources().getColor(R.color.stellplatz_statusbar));
            }
        }
    }

    @Override
    public void updateData(int campingId, String updatedDate) {

    }

    @Override
    public Bundle getShareExtras() {
        return null;
    }

    @Override
    public void refresh(boolean power) {
    }
}
