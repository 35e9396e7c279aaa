/*
 * Shows a rating form for one place, fills it from a rating definition fetched on a background
 * thread, and checks and submits the user's rating. updateData stores the id and name, then initUI
 * binds and resets the inputs and starts the load, and initButtons wires the send button; onResume
 * drives updateData from the intent extras or, in tablet layout, from the values already held. The
 * shared flag valuesChanged, set by every input listener, stops the background load from
 * overwriting what the user has entered, and bewertungsDef keeps the last fetched definition so
 * sending can reuse it. A rating is sent when a valid definition is available and is otherwise
 * stored through VotingAccount; isaktPlatzStell selects layout, colours, required categories and
 * request variants.
 */
package de.renmeno.camping20.voting;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.InjectView;

import de.renmeno.camping20.AdacApp;
import de.renmeno.camping20.HomeActivity;
import de.renmeno.camping20.R;
import de.renmeno.camping20.activities.PlatzIface;
import de.renmeno.camping20.helper.Preferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class VotingVoteActivity extends AppCompatActivity implements PlatzIface {

    /**
     * Id of the rated object, set only by updateData; while it is 0, onResume treats the form as
     * never loaded.
     */
    private int evaid;
    private String objektName;
    private ToggleButton toggleVeroeffentlichen, toggleZustimmen, toggleEmpfehlen;
    private Button btnSend;
    private TextView txtRichtlinien, txtAnreise, txtAbreise;
    private RatingBar ratingGesamt, ratingBeratung, ratingAnimation, ratingFreundlichkeit, ratingOrganisation, ratingRezeption, ratingPreisLeistung;
    private EditText txtKommentar;

    /**
     * Definition text from VotingAPI, cleared in onCreate and written from worker threads in
     * initUI and in the send handler; the send path fetches it again only when
     * isValidBewertungsDefinition rejects the stored value.
     */
    private String bewertungsDef = "";
    /**
     * valuesChanged becomes true when any input listener fires and decides whether server values
     * may still be applied; detached is true only until the first initUI call, so only that first
     * call clears the form.
     */
    private boolean valuesChanged = false, detached = true;

    /**
     * Filled by ButterKnife.inject in onCreate, so it is null before that call and setToolBarColor
     * must run after it.
     */
    @InjectView(R.id.title_bar) Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bewertungsDef = "";

       // initUI calls methods on every view it looks up without null checks, so both layouts need
       // all of those ids.
       if(AdacApp.isaktPlatzStell)
           setContentView(R.layout.activity_voting_vote_stell);
        else
        setContentView(R.layout.activity_voting_vote);

        // Must follow setContentView, because injection searches the layout just set for
        // title_bar.
        ButterKnife.inject(this);

        setStatusBarColor();
        setToolBarColor();

        // The event name wraps the current tracking data in parentheses; with tracking data "x"
        // the event is "detail_action_create_rating(x)".
        String trackingString= "detail_action_create_rating(" + AdacApp.currentTrackingData + ")";
        AdacApp.from(this).firebaseTrack(trackingString);

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void setToolBarColor() {

        if(!AdacApp.isaktPlatzStell)
            toolbar.setBackgroundColor(Color.parseColor("#4282C9"));
        else
        toolbar.setBackgroundColor(getResources().getColor(R.color.stellplatz));

        // The toolbar's navigation icon behaves exactly like the system back button.
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

    }

    private void setStatusBarColor() {
        // Window.setStatusBarColor exists from API 21 on; older versions keep the default status
        // bar. The added flag lets the window draw the system bar background so the colour shows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);


            if(!AdacApp.isaktPlatzStell)
                window.setStatusBarColor(getResources().getColor(R.color.camping_statusbar));
            else
            window.setStatusBarColor(getResources().getColor(R.color.stellplatz_statusbar));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume also runs when returning from the guidelines screen, so updateData runs again;
        // because detached is already false the inputs are not cleared, though the background load
        // may refill them while valuesChanged is false.
        Bundle bundle = getIntent().getExtras();

        // Both extras must be present to use the intent; otherwise the stored id and name are
        // reused, but only in tablet layout and only once a load has set them.
        if(bundle!=null && bundle.containsKey("extra evaid") && bundle.containsKey("extra suchnummer"))
            updateData(getIntent().getExtras().getInt("extra evaid"), getIntent().getExtras().getString("extra suchnummer"));
        else if(evaid != 0 && !objektName.equals("") && HomeActivity.isTabletLayout())
           updateData(evaid, objektName);
    }

    @Override
    public Bundle getShareExtras() {
        return null;
    }

    /**
     * Nothing to reload here; the form is filled through updateData.
     */
    @Override
    public void refresh(boolean isManualrefresh) {
    }

    @Override
    public void updateData(final int id, String name) {
        // The id and name are stored first because initUI, its worker thread and the send handler
        // read these fields.
        this.evaid = id;
        this.objektName = name;

        initUI();
        initButtons(evaid);
    }

    /**
     * Looks up every input, attaches listeners that mark the form as changed, clears the inputs on
     * the first call, then fetches the rating definition on a worker thread and applies it on the
     * UI thread if the user has not changed anything yet.
     */
    private void initUI() {
        ratingRezeption = (RatingBar) findViewById(R.id.ratingRezeption);
        ratingRezeption.setOnRatingBarChangeListener((arg0, arg1, arg2) -> valuesChanged = true);

        ratingBeratung = (RatingBar) findViewById(R.id.ratingBeratung);
        ratingBeratung.setOnRatingBarChangeListener((arg0, arg1, arg2) -> valuesChanged = true);

        ratingFreundlichkeit = (RatingBar) findViewById(R.id.ratingFreundlichkeit);
        ratingFreundlichkeit.setOnRatingBarChangeListener((arg0, arg1, arg2) -> valuesChanged = true);

        ratingAnimation = (RatingBar) findViewById(R.id.ratingAnimation);
        ratingAnimation.setOnRatingBarChangeListener((arg0, arg1, arg2) -> valuesChanged = true);

        ratingOrganisation = (RatingBar) findViewById(R.id.ratingOrganisation);
        ratingOrganisation.setOnRatingBarChangeListener((arg0, arg1, arg2) -> valuesChanged = true);

        ratingPreisLeistung = (RatingBar) findViewById(R.id.ratingPreisLeistung);
        ratingPreisLeistung.setOnRatingBarChangeListener((arg0, arg1, arg2) -> valuesChanged = true);

        ratingGesamt = (RatingBar) findViewById(R.id.ratingGesamt);
        ratingGesamt.setOnRatingBarChangeListener((arg0, arg1, arg2) -> valuesChanged = true);

        toggleEmpfehlen = (ToggleButton) findViewById(R.id.toggleEmpfehlen);
        toggleEmpfehlen.setOnCheckedChangeListener((arg0, arg1) -> valuesChanged = true);
        toggleVeroeffentlichen = (ToggleButton) findViewById(R.id.toggleVeroeffentlichen);
        toggleVeroeffentlichen.setOnCheckedChangeListener((arg0, arg1) -> valuesChanged = true);
        toggleZustimmen = (ToggleButton) findViewById(R.id.toggleZustimmen);
        toggleZustimmen.setOnCheckedChangeListener((arg0, arg1) -> valuesChanged = true);

        txtKommentar = (EditText) findViewById(R.id.txtKommentar);
        // Any focus change, gaining or losing, counts as a change even if the text is not edited.
        txtKommentar.setOnFocusChangeListener((v, hasFocus) -> valuesChanged = true);

        // setRating and setChecked fire the listeners attached above and set valuesChanged, so the
        // flag is reset to false after clearing.
        if(detached) {
            ratingRezeption.setRating(0f);
            ratingBeratung.setRating(0f);
            ratingFreundlichkeit.setRating(0f);
            ratingAnimation.setRating(0f);
            ratingOrganisation.setRating(0f);
            ratingPreisLeistung.setRating(0f);
            ratingGesamt.setRating(0f);
            toggleEmpfehlen.setChecked(false);
            toggleVeroeffentlichen.setChecked(false);
            toggleZustimmen.setChecked(false);
            txtKommentar.setText("");
            valuesChanged = false;
        }

        detached = false;

        // Both separators contain a view with the id txt_section, so each title is looked up
        // inside its own separator container to reach the right text view.
        TextView objektNameTxt = (TextView) findViewById(R.id.txtObjektname);
        LinearLayout selectedSeparator = (LinearLayout) findViewById(R.id.sep_kategorien);
        TextView sepName = (TextView) selectedSeparator.findViewById(R.id.txt_section);
        sepName.setText(R.string.detail_sep_kategorien);

        selectedSeparator = (LinearLayout) findViewById(R.id.sep_angaben);
        sepName = (TextView) selectedSeparator.findViewById(R.id.txt_section);
        sepName.setText(R.string.detail_sep_angaben);

        objektNameTxt.setText(objektName);
        txtAnreise = (TextView) findViewById(R.id.txtAnreise);
        // Tapping a date field counts as a change before the dialog opens, even if the user then
        // cancels it; this alone keeps a later definition load from filling the form.
        txtAnreise.setOnClickListener(v -> {valuesChanged = true; showDateDialog("Anreise"); });

        txtAbreise = (TextView) findViewById(R.id.txtAbreise);
        txtAbreise.setOnClickListener(v -> {valuesChanged = true; showDateDialog("Abreise"); });

        txtRichtlinien = (TextView) findViewById(R.id.txtRichtlinien);
        txtRichtlinien.setOnClickListener(v -> startActivity(new Intent(VotingVoteActivity.this, VotingRichtlinienActivity.class)));

        // Without a connection no definition is fetched, so bewertungsDef keeps its previous value
        // and the inputs keep their cleared or current values.
        if(!NetworkConnection.connected(VotingVoteActivity.this))
            return; // D.h. Die Werte können nicht nachgeladen werden.

        // The definition fetch runs on a worker thread named "Load"; only the posted block below
        // touches the views.
        new Thread(null, () ->
        {
            VotingAPI mApiAdapter;
            EinzelBewertungVO tempVO = new EinzelBewertungVO();

            mApiAdapter = new VotingAPI(VotingVoteActivity.this);
            // The definition request uses the URL-encoded user token, while the send path puts the
            // plain token into the rating object.
            bewertungsDef = mApiAdapter.getBewertungDefinitionObjekt2("" + evaid, MemberVO.loadMember(VotingVoteActivity.this).getUsertokenUrlEncoded(), AdacApp.isaktPlatzStell);

            if(!valuesChanged)
                Log.i("BEWERTUNG", "WERTE NICHT GE\u00c4NDERT");
            else
                Log.i("BEWERTUNG", "WERTE GE\u00c4NDERT");

            if(tempVO.isValidBewertungsDefinition(bewertungsDef))
                Log.i("BEWERTUNG", "VALID DEF");
            else
                Log.i("BEWERTUNG", "NO VALID DEF");

            // Server values are applied only if the definition is valid and no input has changed
            // by the time this check runs.
            if(tempVO.isValidBewertungsDefinition(bewertungsDef) && !valuesChanged) {

                tempVO.initWithDefinition(bewertungsDef);

                Log.i("BEWERTUNG", "LOAD DEFAULT VOTING");

                try {
                    // View updates are posted to the UI thread; the flag is reset at the end
                    // because the setRating and setChecked calls inside fire the change listeners.
                    runOnUiThread(() -> {
                        ratingRezeption.setRating(tempVO.ratingRezeption);
                        ratingBeratung.setRating(tempVO.ratingBeratung);
                        ratingFreundlichkeit.setRating(tempVO.ratingFreundlichkeit);
                        ratingAnimation.setRating(tempVO.ratingAnimation);
                        ratingOrganisation.setRating(tempVO.ratingOrganisation);
                        ratingPreisLeistung.setRating(tempVO.ratingPreisLeistung);
                        ratingGesamt.setRating(tempVO.ratingGesamt);
                        txtKommentar.setText(tempVO.Kommentar);
                        // Empty arrival or departure values keep the placeholder label, which the
                        // send checks treat as "no date chosen". The toggles are only ever
                        // switched on here: recommend when the value is "Ja", publish when it is
                        // "true". The agreement toggle is never set from the server, so it has to
                        // be switched on again before each send.
                        if (!tempVO.Anreise.equals(""))
                            txtAnreise.setText(tempVO.Anreise);
                        if (!tempVO.Abreise.equals(""))
                            txtAbreise.setText(tempVO.Abreise);
                        if (tempVO.strWeiterempfehlen.equals("Ja"))
                            toggleEmpfehlen.setChecked(true);
                        if (tempVO.Freigabe.equals("true"))
                            toggleVeroeffentlichen.setChecked(true);
                        valuesChanged = false;
                    });
                } catch(Exception ex) {

                }
            }
        }, "Load").start();
    }

    /**
     * Each failed check shows an error dialog and returns, so only the first failing check is
     * reported; the order is agreement, arrival date, departure date, date order, then required
     * categories.
     */
    private void initButtons(final int id) {
        btnSend = (Button) findViewById(R.id.btnSend);
        btnSend.setOnClickListener(v -> {

            if(!toggleZustimmen.isChecked()) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(VotingVoteActivity.this, R.style.AlertDialogCustom);
                alertDialogBuilder.setMessage("Bitte stimmen Sie den Richtlinien zu.");
                alertDialogBuilder.setTitle("Fehler");
                alertDialogBuilder.setPositiveButton("OK", null);
                alertDialogBuilder.setCancelable(true);
                alertDialogBuilder.create().show();
                return;
            }
            // The label still showing the placeholder text means no arrival date has been picked.
            if(txtAnreise.getText().equals("bitte w\u00e4hlen")) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(VotingVoteActivity.this, R.style.AlertDialogCustom);
                alertDialogBuilder.setMessage("Bitte geben Sie ein Anreisedatum an.");
                alertDialogBuilder.setTitle("Fehler");
                alertDialogBuilder.setPositiveButton("OK", null);
                alertDialogBuilder.setCancelable(true);
                alertDialogBuilder.create().show();
                return;
            }
            if(txtAbreise.getText().equals("bitte w\u00e4hlen")) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(VotingVoteActivity.this, R.style.AlertDialogCustom);
                alertDialogBuilder.setMessage("Bitte geben Sie ein Abreisedatum an.");
                alertDialogBuilder.setTitle("Fehler");
                alertDialogBuilder.setPositiveButton("OK", null);
                alertDialogBuilder.setCancelable(true);
                alertDialogBuilder.create().show();
                return;
            }

            // Both labels are parsed as dd.MM.yyyy; arrival 10.07.2020 with departure 08.07.2020
            // fails because before is true, while equal dates pass because before is strict. If
            // either label cannot be parsed, the date order check is skipped and the category
            // checks follow.
            try {
                SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
                Date anreise = format.parse(txtAnreise.getText().toString());
                Date abreise = format.parse(txtAbreise.getText().toString());

                if (abreise.before(anreise)) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(VotingVoteActivity.this, R.style.AlertDialogCustom);
                    alertDialogBuilder.setMessage("Das Abreisedatum darf nicht vor dem Anreisedatum liegen.");
                    alertDialogBuilder.setTitle("Fehler");
                    alertDialogBuilder.setPositiveButton("OK", null);
                    alertDialogBuilder.setCancelable(true);
                    alertDialogBuilder.create().show();
                    return;
                }
            } catch(Exception ex) {

            }
            // A rating of 0 means not rated, the value set on reset. With isaktPlatzStell four
            // categories are required: Freundlichkeit, Organisation, PreisLeistung and Gesamt.
            // Otherwise Rezeption is required as well. Beratung and Animation are never required.
            if(AdacApp.isaktPlatzStell)
            {   if(ratingFreundlichkeit.getRating() == 0f) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(VotingVoteActivity.this, R.style.AlertDialogCustom);
                alertDialogBuilder.setMessage("Bitte eine Bewertung f\u00FCr die Kategorie \"Freizeitangebote vor Ort\" abgeben.");
                alertDialogBuilder.setTitle("Fehler");
                alertDialogBuilder.setPositiveButton("OK", null);
                alertDialogBuilder.setCancelable(true);
                alertDialogBuilder.create().show();
                return;
            }

                if(ratingOrganisation.getRating() == 0f) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(VotingVoteActivity.this, R.style.AlertDialogCustom);
                    alertDialogBuilder.setMessage("Bitte eine Bewertung f\u00FCr die Kategorie \"Organisation und Management\" abgeben.");
                    alertDialogBuilder.setTitle("Fehler");
                    alertDialogBuilder.setPositiveButton("OK", null);
                    alertDialogBuilder.setCancelable(true);
                    alertDialogBuilder.create().show();
                    return;
                }

                if(ratingPreisLeistung.getRating() == 0f) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(VotingVoteActivity.this, R.style.AlertDialogCustom);
                    alertDialogBuilder.setMessage("Bitte eine Bewertung f\u00FCr die Kategorie \"Preis-Leistungs-Verh\u00E4ltnis\" abgeben.");
                    alertDialogBuilder.setTitle("Fehler");
                    alertDialogBuilder.setPositiveButton("OK", null);
                    alertDialogBuilder.setCancelable(true);
                    alertDialogBuilder.create().show();
                    return;
                }

                if(ratingGesamt.getRating() == 0f) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(VotingVoteActivity.this, R.style.AlertDialogCustom);
            alertDialogBuilder.setMessage("Bitte eine Bewertung f\u00FCr die Kategorie \"Pers\u00F6nlicher Gesamteindruck\" abgeben.");
            alertDialogBuilder.setTitle("Fehler");
            alertDialogBuilder.setPositiveButton("OK", null);
            alertDialogBuilder.setCancelable(true);
            alertDialogBuilder.create().show();
            return;
        }
        }
            else {

                if (ratingRezeption.getRating() == 0f) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(VotingVoteActivity.this, R.style.AlertDialogCustom);
                    alertDialogBuilder.setMessage("Bitte eine Bewertung f\u00FCr die Kategorie \"Rezeption Check-In/Check-Out\" abgeben.");
                    alertDialogBuilder.setTitle("Fehler");
                    alertDialogBuilder.setPositiveButton("OK", null);
                    alertDialogBuilder.setCancelable(true);
                    alertDialogBuilder.create().show();
                    return;
                }

                if (ratingFreundlichkeit.getRating() == 0f) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(VotingVoteActivity.this, R.style.AlertDialogCustom);
                    alertDialogBuilder.setMessage("Bitte eine Bewertung f\u00FCr die Kategorie \"Freundlichkeit/Hilfsbereitschaft\" abgeben.");
                    alertDialogBuilder.setTitle("Fehler");
                    alertDialogBuilder.setPositiveButton("OK", null);
                    alertDialogBuilder.setCancelable(true);
                    alertDialogBuilder.create().show();
                    return;
                }

                if (ratingOrganisation.getRating() == 0f) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(VotingVoteActivity.this, R.style.AlertDialogCustom);
                    alertDialogBuilder.setMessage("Bitte eine Bewertung f\u00FCr die Kategorie \"Organisation und Management\" abgeben.");
                    alertDialogBuilder.setTitle("Fehler");
                    alertDialogBuilder.setPositiveButton("OK", null);
                    alertDialogBuilder.setCancelable(true);
                    alertDialogBuilder.create().show();
                    return;
                }

                if (ratingPreisLeistung.getRating() == 0f) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(VotingVoteActivity.this, R.style.AlertDialogCustom);
                    alertDialogBuilder.setMessage("Bitte eine Bewertung f\u00FCr die Kategorie \"Preis-Leistungs-Verh\u00E4ltnis\" abgeben.");
                    alertDialogBuilder.setTitle("Fehler");
                    alertDialogBuilder.setPositiveButton("OK", null);
                    alertDialogBuilder.setCancelable(true);
                    alertDialogBuilder.create().show();
                    return;
                }

                if (ratingGesamt.getRating() == 0f) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(VotingVoteActivity.this, R.style.AlertDialogCustom);
                    alertDialogBuilder.setMessage("Bitte eine Bewertung f\u00FCr die Kategorie \"Pers\u00F6nlicher Gesamteindruck\" abgeben.");
                    alertDialogBuilder.setTitle("Fehler");
                    alertDialogBuilder.setPositiveButton("OK", null);
                    alertDialogBuilder.setCancelable(true);
                    alertDialogBuilder.create().show();
                    return;
                }
            }
            // The tracking event is sent once all checks pass, before the outcome of the send is
            // known.
            if(AdacApp.isaktPlatzStell)
            {
                String trackingString1= "send-review_stellplatz";
                AdacApp.from(this).firebaseTrack(trackingString1);
            }
            else
            {
                String trackingString1= "send-review_campingplatz";
                AdacApp.from(this).firebaseTrack(trackingString1);
            }

            // The progress dialog stays until each outcome branch below dismisses it on the UI
            // thread.
            final ProgressDialog progress = ProgressDialog.show(VotingVoteActivity.this, "", "l\u00E4dt", false);

            new Thread(null, () ->
            {
                EinzelBewertungVO tempVO = new EinzelBewertungVO();

                // The camping flag comes from Preferences, not from isaktPlatzStell.
                tempVO.isCamping = Preferences.isCampingSelected();
                tempVO.setRatingRezeption(ratingRezeption.getRating());
                tempVO.setRatingBeratung(ratingBeratung.getRating());
                tempVO.setRatingFreundlichkeit(ratingFreundlichkeit.getRating());
                tempVO.setRatingAnimation(ratingAnimation.getRating());
                tempVO.setRatingOrganisation(ratingOrganisation.getRating());
                tempVO.setRatingPreisLeistung(ratingPreisLeistung.getRating());
                tempVO.setRatingGesamt(ratingGesamt.getRating());
                tempVO.setKommentar(txtKommentar.getText().toString());
                tempVO.Anreise = txtAnreise.getText().toString();
                tempVO.Abreise = txtAbreise.getText().toString();
                tempVO.ObjektID = "" + id;
                tempVO.ObjektName = objektName;
                tempVO.Usertoken = MemberVO.loadMember(VotingVoteActivity.this).getUsertoken();
                // The flags are sent as "Ja"/"Nein" and "true"/"false", the same forms the load
                // path compares against.
                String strWeiterempfehlen = "Nein";
                String strVeroeffentlichen = "false";
                if (toggleEmpfehlen.isChecked()) strWeiterempfehlen = "Ja";
                if (toggleVeroeffentlichen.isChecked()) strVeroeffentlichen = "true";
                tempVO.setStrWeiterempfehlen(strWeiterempfehlen);
                tempVO.setFreigabe(strVeroeffentlichen);


                if (NetworkConnection.connected(VotingVoteActivity.this)) {
                    VotingAPI mApiAdapter;
                    mApiAdapter = new VotingAPI(VotingVoteActivity.this);

                    // The definition is fetched again only if the stored one is invalid, for
                    // example when the form was opened offline.
                    if(!tempVO.isValidBewertungsDefinition(bewertungsDef))
                        bewertungsDef = mApiAdapter.getBewertungDefinitionObjekt2("" + id, MemberVO.loadMember(VotingVoteActivity.this).getUsertokenUrlEncoded(), AdacApp.isaktPlatzStell);

                    // Without a valid definition the rating is stored locally instead of being
                    // sent.
                    if(tempVO.isValidBewertungsDefinition(bewertungsDef))
                    {
                        // The object id is passed to the database adapter's blacklist method for
                        // the current type before the send, whatever result the send returns.
                        if (!AdacApp.isaktPlatzStell) {
                            AdacApp.getDbAdapter().blacklistCamping(id);
                        } else {
                            AdacApp.getDbAdapter().blacklistStell(id);
                        }

                        // The payload is the text that getDefinition builds from the fetched
                        // definition together with the values set on tempVO above.
                        ErgebnisVO ergebnis = mApiAdapter.sendBewertung(tempVO.ObjektID, tempVO.ObjektName, tempVO.Usertoken, tempVO.getDefinition(bewertungsDef), AdacApp.isaktPlatzStell);

                        // Three outcomes: an error whose code is not "9999" shows the server's
                        // message and leaves the user on the form; an error with code "9999"
                        // stores the rating locally and shows the saved notice; no error shows the
                        // thanks dialog.
                        if (ergebnis.fehler && !ergebnis.fehlercode.equals("9999")) {
                            Log.e("ERGEBNIS", "ERGEBNIS 1");
                            runOnUiThread(() -> {
                                progress.dismiss();
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(VotingVoteActivity.this, R.style.AlertDialogCustom);
                                alertDialogBuilder.setMessage(ergebnis.fehlermeldung);
                                alertDialogBuilder.setTitle("Fehler");
                                alertDialogBuilder.setPositiveButton("OK", null);
                                alertDialogBuilder.setCancelable(true);
                                alertDialogBuilder.create().show();
                            });
                        }
                        else if (ergebnis.fehler) {
                            Log.i("Bewertung senden", "FEHLER -> SAVE LOCAL");
                            VotingAccount.addBewertung(VotingVoteActivity.this, tempVO);
                            runOnUiThread(() -> {
                                progress.dismiss();
                                showVotingSaved();
                            });

                        } else {
                            Log.i("Bewertung senden", "SUPER");
                            runOnUiThread(() -> {
                                progress.dismiss();
                                showVotingThanks();
                            });
                        }
                    }
                    else
                    {
                        Log.i("Bewertung senden", "KEINE DEF -> SAVE LOCAL");
                        VotingAccount.addBewertung(VotingVoteActivity.this, tempVO);
                        runOnUiThread(() -> {
                            progress.dismiss();
                            showVotingSaved();
                        });
                    }
                } else {
                    // With no connection at send time the rating is stored locally through
                    // VotingAccount.
                    Log.i("Bewertung senden", "KEIN NETZ -> SAVE LOCAL");
                    VotingAccount.addBewertung(VotingVoteActivity.this, tempVO);
                    runOnUiThread(() -> {
                        progress.dismiss();
                        showVotingSaved();
                    });
                }
            }, "Load").start();
        });
    }

    /**
     * Records the completion event, starts a background request for averages using the application
     * context, whose result is not used here, and shows a dialog that can only be closed with OK,
     * which leaves the screen through onBackPressed.
     */
    private void showVotingThanks() {
        String trackingString1= "detail_action_create_rating_done(" + AdacApp.currentTrackingData + ")";
        AdacApp.from(this).firebaseTrack(trackingString1);

        new Thread(null, () ->
        {

            VotingAPI mApiAdapter;
            mApiAdapter = new VotingAPI(AdacApp.getContext());
            mApiAdapter.getBewertungDurchschnittUndObjekt("" + evaid, AdacApp.isaktPlatzStell);

        }, "Load").start();

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(VotingVoteActivity.this, R.style.AlertDialogCustom);
        alertDialogBuilder.setMessage("Ihre Bewertung wurde erfolgreich \u00FCbertragen. Vielen Dank f\u00FCr Ihre Teilnahme.");
        alertDialogBuilder.setTitle("Bewertung \u00FCbertragen");
        alertDialogBuilder.setPositiveButton("OK", (dialogInterface, i) -> onBackPressed());
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.create().show();
    }

    /**
     * Like showVotingThanks, this dialog cannot be cancelled and its OK button leaves the screen.
     */
    private void showVotingSaved() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(VotingVoteActivity.this, R.style.AlertDialogCustom);
        alertDialogBuilder.setMessage("Ihre Bewertung wurde gespeichert und wird \u00FCbertragen, sobald Sie das n\u00E4chste mal online sind.");
        alertDialogBuilder.setTitle("Bewertung gespeichert");
        alertDialogBuilder.setPositiveButton("OK", (dialogInterface, id) -> onBackPressed());
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.create().show();
    }

    /**
     * Opens a date picker for "Anreise" or "Abreise" and writes the chosen date into the matching
     * label as dd.MM.yyyy. The start date is the label's date if one is set; otherwise it is
     * yesterday for arrival and today for departure, so on 15.07 an empty arrival picker opens at
     * 14.07. If the label cannot be parsed, the picker opens at today's date read above. Calendar
     * months start at 0, as DatePickerDialog expects.
     */
    private void showDateDialog(String type) {
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");

        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        Time tStart = new Time();
        tStart.set(day, month, year);
        tStart.toMillis(true);

        if (type.equals("Anreise")) {
            if (!txtAnreise.getText().equals("bitte w\u00E4hlen")) {
                try {

                    c.setTime(format.parse(txtAnreise.getText().toString()));
                    year = c.get(Calendar.YEAR);
                    month = c.get(Calendar.MONTH);
                    day = c.get(Calendar.DAY_OF_MONTH);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {

                c.setTime(new Date());
                c.add(Calendar.DATE, -1);
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);
            }
        } else {
            if (!txtAbreise.getText().equals("bitte w\u00E4hlen")) {
                try {

                    c.setTime(format.parse(txtAbreise.getText().toString()));
                    year = c.get(Calendar.YEAR);
                    month = c.get(Calendar.MONTH);
                    day = c.get(Calendar.DAY_OF_MONTH);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {

                c.setTime(new Date());
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);
            }
        }
        // The callback passes year i, zero-based month i1 and day i2, and Time.set takes day,
        // month, year in that order. toMillis gives the start of the chosen day, so today passes
        // the check and any later day is rejected with a notice, leaving the label unchanged.
        DatePickerDialog mDatePickerDialog = new DatePickerDialog(VotingVoteActivity.this, R.style.datepicker, (datePicker, i, i1, i2) -> {
            Time t = new Time();
            t.set(i2, i1, i);
            long dateAnreiseNeu = t.toMillis(true);

            if (dateAnreiseNeu > System.currentTimeMillis()) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(VotingVoteActivity.this, R.style.AlertDialogCustom);
                alertDialogBuilder.setMessage("Bitte geben Sie ein g\u00FCltiges Reisedatum ein.");
                alertDialogBuilder.setTitle("Hinweis");
                alertDialogBuilder.setPositiveButton("OK", null);
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.create().show();
                return;
            }


            // Picking an arrival date also fills the departure label if it is still the
            // placeholder, so both default to the same day; picking a departure never changes the
            // arrival.
            if (type.equals("Anreise")) {
                txtAnreise.setText(DateFormat.format("dd.MM.yyyy", dateAnreiseNeu));
                if (txtAbreise.getText().equals("bitte w\u00E4hlen"))
                    txtAbreise.setText(DateFormat.format("dd.MM.yyyy", dateAnreiseNeu));
            } else {
                txtAbreise.setText(DateFormat.format("dd.MM.yyyy", dateAnreiseNeu));
            }

        }, year, month, day);

        // The dialog message shows the type string itself, "Anreise" or "Abreise".
        mDatePickerDialog.setMessage(type);
        mDatePickerDialog.show();
    }
}
