/*
 * Login screen for voting: username and password fields plus buttons to reset a password, register
 * and log in. The buttons are wired in initButtons once updateData has stored evaid and
 * objektName, taken in onResume from the extras or, on tablets, from values already held. Login
 * calls VotingAPI.login on a worker thread; an empty usertoken counts as failure, otherwise the
 * member is saved and getRegistrationStatus decides the next step. An empty status leads to a
 * dialog that registers a username, while a non-empty status is stored as the username. Both
 * success paths close this screen and open VotingVoteActivity with evaid and objektName.
 */
package de.renmeno.camping20.voting;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import de.renmeno.camping20.AdacApp;
import de.renmeno.camping20.HomeActivity;
import de.renmeno.camping20.R;
import de.renmeno.camping20.activities.PlatzIface;

public class VotingLoginActivity extends AppCompatActivity implements PlatzIface {

    /**
     * Kept so the success paths can forward it to VotingVoteActivity. A value of 0 means nothing
     * has been received yet.
     */
    private int evaid;
    /**
     * Filled from the "extra suchnummer" extra and forwarded under that same key when voting
     * opens.
     */
    private String objektName;
    private TextInputEditText txtUsername;
    private TextInputEditText txtPW;
    private Button btnBack;

    /**
     * Package-visible so the generated injector can assign it. It is null until ButterKnife.inject
     * runs in onCreate.
     */
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voting_login);
        HomeActivity.isPhoneLayout();

        // Must follow setContentView, which provides title_bar, and precede setToolBarColor, which
        // uses toolbar.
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
        // Extras with both keys take precedence. Otherwise held values are reused only when evaid
        // is non-zero, objektName is non-empty and the layout is a tablet layout.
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

        // initUI empties both fields before initButtons rewires the listeners, so each updateData
        // call starts with blank input.
        initUI();
        // The listeners capture this final evaid parameter. objektName, by contrast, is read from
        // the field at the moment a success path runs.
        initButtons(evaid);
    }

    private void initUI() {
        this.txtUsername = (TextInputEditText) findViewById(R.id.txtUsername);
        // The visible-password variation with no suggestions stops the keyboard from suggesting or
        // autocorrecting usernames.
        this.txtUsername.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        this.txtPW = (TextInputEditText) findViewById(R.id.txtPW);
        txtUsername.setText("");
        txtPW.setText("");
    }

    private void initButtons(final int evaid) {
        Button btnHelp = (Button) findViewById(R.id.btnHilfe);
        btnHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Asks for a member number or e-mail in a dialog. On send, forgotPW runs on a worker
        // thread, and the fehler flag of the returned ErgebnisVO selects a confirmation or an
        // error notice.
        Button btnForgotPW = (Button) findViewById(R.id.btnForgotPW);
        btnForgotPW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder ad = new AlertDialog.Builder(VotingLoginActivity.this);
                ad.setMessage("Bitte geben Sie Ihre Mitgliedsnummer oder E-Mail Adresse ein. Sie erhalten eine E-Mail mit weiteren Anweisungen.");
                ad.setTitle("Passwort vergessen");
                final EditText input = new EditText(VotingLoginActivity.this);
                input.setHint("Mitgliedsnummer oder E-Mail");

                ad.setView(input);

                ad.setPositiveButton("Absenden", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The progress dialog is non-cancelable and is dismissed on the UI thread
                        // before either notice appears.
                        final ProgressDialog dialog2 = ProgressDialog.show(VotingLoginActivity.this, "", "lädt", false);
                        new Thread(null, new Runnable() {
                            @Override
                            public void run() {
                                VotingAPI service = new VotingAPI(VotingLoginActivity.this);
                                // The result is held in a final variable, so the UI-thread
                                // runnable below can branch on it.
                                final ErgebnisVO result = service.forgotPW(input.getText().toString());

                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        dialog2.dismiss();// Confirm/alert dialog:
                                        // A false fehler means the request succeeded and the
                                        // confirmation is shown. Any other outcome shows the
                                        // failure notice.
                                        if(!result.fehler) {
                                            AlertDialog.Builder ad = new AlertDialog.Builder(VotingLoginActivity.this);
                                            ad.setMessage("Wir haben eine E-Mail an die von Ihnen hinterlegte E-Mail-Adresse gesendet. Bitte überprüfen Sie Ihr Postfach.");
                                            ad.setTitle("Bestätigung");
                                            ad.setPositiveButton("OK", null);
                                            ad.setCancelable(true);
                                            ad.create().show();
                                        }
                                        else {
                                            AlertDialog.Builder ad = new AlertDialog.Builder(VotingLoginActivity.this);
                                            ad.setMessage("Das Zuru\u0308cksetzen des Passworts ist fehlgeschlagen. Bitte u\u0308berpru\u0308fen Sie Ihre Eingabe.");
                                            ad.setTitle("Hinweis");
                                            ad.setPositiveButton("OK", null);
                                            ad.setCancelable(true);
                                            ad.create().show();
                                        }
                                    }
                                });
                            }
                        }, "Load").start();
                    }
                });

                ad.setNegativeButton("Abbrechen", null);
                ad.setCancelable(true);
                ad.create().show();
            }
        });

        // Opens VotingRegisterMemberActivity with no extras attached.
        Button btnRegister = (Button) findViewById(R.id.btnRegister);
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VotingLoginActivity.this, VotingRegisterMemberActivity.class);
                startActivity(intent);
            }
        });

        Button btnLogin = (Button) findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Non-cancelable progress dialog. Each branch below dismisses it on the UI thread
                // before showing its own dialog or leaving the screen.
                final ProgressDialog dialog = ProgressDialog.show(VotingLoginActivity.this, "", "lädt", false);
                new Thread(null, new Runnable() {
                    @Override
                    public void run() {
                        VotingAPI service = new VotingAPI(VotingLoginActivity.this);

                        // Success is judged only by the returned usertoken: an empty string means
                        // the login failed and only a notice is shown.
                        final MemberVO member = service.login(txtUsername.getText().toString(), txtPW.getText().toString());
                        if(member.getUsertoken().equals("")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();        // Confirm/alert dialog:
                                    AlertDialog.Builder ad = new AlertDialog.Builder(VotingLoginActivity.this);
                                    ad.setMessage("Login fehlgeschlagen. Bitte überprüfen Sie Ihre Eingabedaten.");
                                    ad.setTitle("Hinweis");
                                    ad.setPositiveButton("OK", null);
                                    ad.setCancelable(true);
                                    ad.create().show();
                                }
                            });
                        }
                        else {
                            // The member is saved before the registration status is requested. The
                            // login therefore persists even if the user later cancels the username
                            // dialog.
                            MemberVO.saveMember(VotingLoginActivity.this, member);

                            // This request uses the URL-encoded token, whereas registerUsername
                            // below receives the raw token.
                            final ErgebnisVO result = service.getRegistrationStatus(member.getUsertokenUrlEncoded());
                            Log.i("Ergebnis", "Member:" + result.ergebnis);


                            // An empty ergebnis means no username is registered yet and leads to
                            // the choose-username dialog. A value such as "camper1" is stored as
                            // the username right away.
                            if(result.ergebnis.equals("")) {

                                VotingLoginActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.dismiss();

                                        AlertDialog.Builder ad = new AlertDialog.Builder(VotingLoginActivity.this);
                                        ad.setMessage("Bitte wählen Sie einen Nutzernamen, um eine Bewertung abgeben zu können.");
                                        ad.setTitle("Nutzernamen wählen");
                                        final EditText input = new EditText(VotingLoginActivity.this);
                                        ad.setView(input);

                                        // Sending registers the typed name on a new worker thread
                                        // behind a second progress dialog. The first progress
                                        // dialog is already dismissed at this point.
                                        ad.setPositiveButton("Absenden", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                final ProgressDialog dialog2 = ProgressDialog.show(VotingLoginActivity.this, "", "lädt", false);

                                                new Thread(null, new Runnable() {
                                                    @Override
                                                    public void run() {
                                                VotingAPI service = new VotingAPI(VotingLoginActivity.this);
                                                // Registers the typed name together with the raw
                                                // usertoken of the member who just logged in.
                                                final ErgebnisVO result = service.registerUsername(input.getText().toString(), member.getUsertoken());
                                                if(result.isFehler()) {
                                                    VotingLoginActivity.this.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            dialog2.dismiss();        // Confirm/alert dialog:
                                                            AlertDialog.Builder ad = new AlertDialog.Builder(VotingLoginActivity.this);
                                                            ad.setMessage(result.getFehlermeldung());
                                                            ad.setTitle("Fehler");
                                                            ad.setPositiveButton("OK", null);
                                                            ad.setCancelable(true);
                                                            ad.create().show();
                                                        }
                                                    });
                                                }
                                                else {
                                                    VotingLoginActivity.this.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // Stores the name the server returned and saves the
                                                            // member, so later VotingHelper.voteOrLogin calls
                                                            // see a username and go straight to voting.
                                                            member.setUsername(result.getErgebnis());
                                                            MemberVO.saveMember(VotingLoginActivity.this, member);

                                                            dialog2.dismiss();        // Confirm/alert dialog:
                                                            AlertDialog.Builder ad = new AlertDialog.Builder(VotingLoginActivity.this);
                                                            ad.setMessage("Ihr Nutzername " + result.getErgebnis() + " wurde erfolgreich registriert");
                                                            ad.setTitle("");
                                                            ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    dialog2.dismiss();
                                                                    // Closes the login screen first, then starts
                                                                    // VotingVoteActivity with the captured evaid and the
                                                                    // current objektName as "extra suchnummer".
                                                                    onBackPressed();

                                                                    Intent intent = new Intent(VotingLoginActivity.this, VotingVoteActivity.class);
                                                                    Bundle bundle = new Bundle();
                                                                    bundle.putInt("extra evaid", evaid);
                                                                    bundle.putString("extra suchnummer", objektName);
                                                                    intent.putExtras(bundle);
                                                                    startActivity(intent);
                                                                }
                                                            });
                                                            // Not cancelable, so OK is the only way out, and it
                                                            // leads to voting.
                                                            ad.setCancelable(false);
                                                            ad.create().show();
                                                        }
                                                    });
                                                }
                                                    }
                                                }, "Load").start();

                                            }
                                        });
                                        // Cancel leaves the login screen. The member stays saved
                                        // as logged in without a username, so VotingHelper will
                                        // ask for one next time.
                                        ad.setNegativeButton("Abbrechen", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                onBackPressed();
                                            }
                                        });
                                        ad.setCancelable(true);
                                        ad.create().show();


                                    }
                                });
                            }
                            else {

                                VotingLoginActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {


                                        // A non-empty status is the registered username. It is set
                                        // on the member and saved through the application context.
                                        member.setUsername(result.ergebnis);
                                        MemberVO.saveMember(AdacApp.getContext(), member);

                                        dialog.dismiss();
                                        // Same order as the registration path: close this screen,
                                        // then open VotingVoteActivity with evaid and objektName.
                                        onBackPressed();
                                        Intent intent = new Intent(VotingLoginActivity.this, VotingVoteActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("extra evaid", evaid);
                                        bundle.putString("extra suchnummer", objektName);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                });

                            }
                        }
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
