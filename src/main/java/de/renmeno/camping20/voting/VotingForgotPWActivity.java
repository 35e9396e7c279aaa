/*
 * Screen with a username field and a send button that submits a forgot-password request through
 * VotingAPI. onCreate sets the layout, colors the status bar and toolbar from the isaktPlatzStell
 * flag, and injects toolbar. onResume then calls updateData with the "extra evaid" and "extra
 * suchnummer" extras, or on tablets with values kept from an earlier call. updateData stores those
 * values and wires the button. The request runs on a worker thread behind a progress dialog, and
 * the completion dialog is shown back on the UI thread.
 */
package de.renmeno.camping20.voting;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AlertDialog;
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

public class VotingForgotPWActivity extends AppCompatActivity implements PlatzIface {
    /**
     * Set only through updateData. A value of 0 tells onResume that nothing is held.
     */
    private int evaid;
    /**
     * Holds the value received under the "extra suchnummer" key, not under a key of its own name.
     */
    private String objektName;
    private TextInputEditText txtUsername;

    /**
     * Package-visible so the generated injector can assign it. It is null until inject runs in
     * onCreate.
     */
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voting_forgotpw);
        HomeActivity.isPhoneLayout();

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
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * colored statusbar
     */
    private void setStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (!AdacApp.isaktPlatzStell) window.setStatusBarColor(getResources().getColor(R.color.camping_statusbar));
            else
                window.setStatusBarColor(getResources().getColor(R.color.stellplatz_statusbar));
        }
    }

    public void onResume() {
        super.onResume();
        // Both keys must be present for the extras to be used. The fallback needs a non-zero
        // evaid, a non-empty objektName and a tablet layout.
        if(getIntent().getExtras() != null && getIntent().getExtras().containsKey("extra evaid") && getIntent().getExtras().containsKey("extra suchnummer")) {
            updateData(getIntent().getExtras().getInt("extra evaid"), getIntent().getExtras().getString("extra suchnummer"));
        }
        else if(evaid != 0 && !objektName.equals("") && HomeActivity.isTabletLayout()) {
            updateData(evaid, objektName);
        }
    }

    @Override
    public void updateData(int evaid, String objektName) {
        this.evaid = evaid;
        this.objektName = objektName;

        initUI();
    }


    private void initUI() {
        this.txtUsername = (TextInputEditText) findViewById(R.id.txtUsername);

        Button btnSend = (Button) findViewById(R.id.btnAbschicken);
        // Each updateData call replaces this listener instead of adding one, so a single click
        // starts exactly one request.
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The final false makes the progress dialog non-cancelable. It is dismissed on the
                // UI thread once the API call returns.
                final ProgressDialog dialog = ProgressDialog.show(VotingForgotPWActivity.this, "", "lädt", false);
                // The API call stays off the main thread. runOnUiThread hands control back,
                // because dialogs may only be touched on the UI thread.
                new Thread(null, new Runnable() {
                    @Override
                    public void run() {
                        VotingAPI service = new VotingAPI(VotingForgotPWActivity.this);
                        service.forgotPW(txtUsername.getText().toString());

                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                dialog.dismiss();// Confirm/alert dialog:
                                AlertDialog.Builder ad = new AlertDialog.Builder(VotingForgotPWActivity.this);
                                ad.setMessage("");
                                ad.setTitle("Fertig");
                                ad.setPositiveButton("OK", null);
                                ad.setCancelable(true);
                                ad.create().show();
                            }
                        });
                    }
                }, "Load").start();
            }
        });


    }

    /**
     * This screen supplies no share extras.
     */
    @Override
    public Bundle getShareExtras() {
        return null;
    }

    @Override
    public void refresh(boolean forceReload) {
    }
}
