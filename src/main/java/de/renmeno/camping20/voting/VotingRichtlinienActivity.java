/*
 * Shows a local HTML page in a WebView, picking between two asset files by
 * AdacApp.isaktPlatzStell, and colours the toolbar and status bar by the same flag. As a
 * PlatzIface it returns no share extras, has an empty refresh, and its updateData only stores
 * evaid and objektName. onResume takes these two values from the intent extras "extra evaid" and
 * "extra suchnummer" when both are present.
 */
package de.renmeno.camping20.voting;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import de.renmeno.camping20.AdacApp;
import de.renmeno.camping20.HomeActivity;
import de.renmeno.camping20.R;
import de.renmeno.camping20.activities.PlatzIface;

public class VotingRichtlinienActivity extends AppCompatActivity implements PlatzIface {

	@InjectView(R.id.title_bar)
	Toolbar toolbar;
	/**
	 * Stays 0 until updateData runs; onResume treats 0 as having no stored data.
	 */
	private int evaid;
	private String objektName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voting_richtlinien);
		HomeActivity.isPhoneLayout();

		WebView webView = (WebView) findViewById(R.id.web_richtlinien);

		// The page is fixed when the activity is created; a later change of the flag does not
		// reload it.
		if(AdacApp.isaktPlatzStell)
			webView.loadUrl("file:///android_asset/html/richtlinien_stell.html");
		else
			webView.loadUrl("file:///android_asset/html/richtlinien.html");

		// Runs after setContentView so title_bar exists, and before setToolBarColor, which uses
		// toolbar.
		ButterKnife.inject(this);
		setStatusBarColor();
		setToolBarColor();
	}

	private void setToolBarColor() {
		if (!AdacApp.isaktPlatzStell)
			toolbar.setBackgroundColor(Color.parseColor("#4282C9"));
		else
			toolbar.setBackgroundColor(getResources().getColor(R.color.stellplatz));

		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				onBackPressed();
			}
		});
	}

	@SuppressLint("InlinedApi")
	private void setStatusBarColor() {
		// Status bar colouring needs API 21; the flag below is required for setStatusBarColor to
		// take effect.
		if (Build.VERSION.SDK_INT >= 21) {
			final Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			if(!AdacApp.isaktPlatzStell)window.setStatusBarColor(getResources().getColor(R.color.camping_statusbar));
			else window.setStatusBarColor(getResources().getColor(R.color.stellplatz_statusbar));
		}
	}

	@Override
	public Bundle getShareExtras() {
		return null;
	}

	@Override
	public void refresh(boolean bForce) {

	}

	@Override
	public void onResume() {
		super.onResume();

		final Bundle extras = getIntent().getExtras();
		// Both extras must be present; the "extra suchnummer" string is stored as objektName.
		if (extras != null && extras.containsKey("extra evaid") && extras.containsKey("extra suchnummer"))
			updateData(getIntent().getExtras().getInt("extra evaid"), getIntent().getExtras().getString("extra suchnummer"));
		else if (evaid != 0 && !objektName.equals(""))
			if (HomeActivity.isTabletLayout())
				updateData(evaid, objektName);
	}

	@Override
	public void updateData(int evaid, String objektName) {
		this.evaid = evaid;
		this.objektName = objektName;
	}
}
