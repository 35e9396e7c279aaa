/*
 * Runs the search-filter screen for camping or Stellplatz mode, picked from Preferences when the
 * activity is created. Filter controls get listeners that write their state to a per-mode
 * SharedPreferences file, may send a tracking event and move a per-section counter, and
 * updateCounts then shows those counters in the section headers. Listeners are attached before
 * saved values are put back into the controls, so restoring fires them and rebuilds the counters.
 * The date dialog and the rating popup report back through onFinishDateDialog and
 * onDismissRatingPopup, and each mode's reset button unchecks the criteria and clears the file.
 */
package de.renmeno.camping20;

import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import de.renmeno.camping20.helper.DisplayUtils;
import de.renmeno.camping20.helper.Preferences;
import de.renmeno.camping20.views.DateDialog;
import de.renmeno.camping20.views.RatingPopupWindow;
import de.renmeno.camping20.views.SegmentedRadioGroup;
import de.renmeno.camping20.voting.SuchkriterienVO;
import de.renmeno.camping20.voting.VotingAccount;

import io.apptik.widget.MultiSlider;

import java.util.Locale;

import org.joda.time.DateTime;

/**
 * Implements both callback interfaces because the date dialog and the rating popup are given this
 * activity as their listener and hand their results back to it.
 */
public class SuchkriterienActivity extends BurgerBaseActivity implements DateDialog.EditDateDialogListener, RatingPopupWindow.RatingPopupDismissListener {

    /**
     * Distance in dp between the touch point and the hint popup; showPopup converts it to pixels
     * with DisplayUtils.convertDpToPixel before adding or subtracting it.
     */
    private final int	            popupOffsetY  = 30;
    /**
     * One week in milliseconds: 7 * 24 * 60 * 60 * 1000 = 604,800,000. This is computed in int
     * arithmetic, still fits below Integer.MAX_VALUE, and is then widened to long. It sets the
     * default end of the Reisezeit one week after the current time.
     */
    private final long	            WEEK_MILLIS   = (7 * 24 * 60 * 60 * 1000);

    /**
     * Opened in onCreate from a file that depends on the mode. Every restore in the init methods
     * reads from it, and the segHunde listeners also read it to see the value stored before their
     * own write.
     */
    private SharedPreferences       mSuchkritPrefs;
    /**
     * Created once and shared by every listener. Each listener puts or removes its keys and then
     * calls commit(), which synchronously writes all edits pending on this editor, so the stored
     * state follows the order in which listeners fire.
     */
    private android.content.SharedPreferences.Editor mSuchkritEditor;
    /**
     * Bound in onCreate to the camping or Stellplatz Reisezeit checkbox. Both reset handlers
     * uncheck it, which clears the dates through its listener.
     */
    private CheckBox                mTogReisezeit;

    /**
     * Labels holding the start and end of the Reisezeit in AdacApp.DF_DISPLAY format.
     * onFinishDateDialog parses both, so they must hold a display date whenever a date is picked.
     */
    private TextView                mTxtVon;                // Camping, Stellplatz
    private TextView                mTxtBis;                // Camping, Stellplatz
    /**
     * Kept as a field so handleCampingSuchkritClick can uncheck the Preisspanne toggle, which is
     * otherwise found only inside initPreisspanne.
     */
    private CheckBox                togPreisspanne; // Camping
    /**
     * onDismissRatingPopup compares the returned button with these three by identity to choose the
     * preference key for the rating.
     */
    private Button 					mBtnGelaende; 			// Camping
    private Button 					mBtnEntsorgung; 			// Camping
    private Button 					mBtnService; 			// Camping

    /**
     * Count of active criteria per section, shown in txtCount1 to txtCount5 in Stellplatz mode and
     * txtCount1 to txtCount6 in camping mode. They are not stored: each listener adds one when its
     * criterion turns on and subtracts one when it turns off, and restoring saved values rebuilds
     * them. Camping: 1 and 2 are the two Ausstattung blocks (1 also segHunde), 3 campcard, 4
     * profile and rating, 5 Reisezeit, 6 Preisspanne. Stellplatz: 1 Ausstattung and segHunde, 2
     * laden2 and gaststaette2, 3 campcard, 4 comfort and rating, 5 Reisezeit.
     */
    private int CountStell1=0,CountStell2=0,CountStell3=0,CountStell4=0,CountStell5=0;
    private int CountCamp1=0,CountCamp2=0,CountCamp3=0,CountCamp4=0,CountCamp5=0,CountCamp6=0;
    /**
     * Rating shown on the bar when its popup was opened. The rating listeners add to header 4 only
     * when this is 0, so going from 0 to 3 stars counts once and going from 3 to 4 stars does not
     * count again.
     */
    private float lastStellRating = 0, lastCampingRating = 0;

    /**
     * Filled by ButterKnife.inject in onCreate and null until then. rootView anchors the hint and
     * rating popups, and badge shows Preferences.getBadgeCount().
     */
    @InjectView(R.id.toolbar) Toolbar toolbar;
    @InjectView(R.id.rootView) RelativeLayout rootView;
    @InjectView(R.id.badge) TextView badge;

    @Override
    protected void onCreate (Bundle savedInstance) {
        super.onCreate(savedInstance);
        AdacApp.LOG(this.getClass().getSimpleName() + ".onCreate()", Log.INFO);
        // The layout is chosen by mode, and every findViewById later in this class relies on the
        // ids of the layout inflated here.
        if (Preferences.isCampingSelected()) {
            setContentView(R.layout.tab_suchkriterien_camping);
        }
        else {
            setContentView(R.layout.tab_suchkriterien_stell);
        }
        // Must follow setContentView, because the injected views are looked up in that layout. It
        // must also precede showBadgeIfNeeded, which writes to badge.
        ButterKnife.inject(this);

        showBadgeIfNeeded();
        initDrawer();

        HomeActivity.isPhoneLayout();
        // The navigation icon only closes the activity. Nothing needs saving here because each
        // control commits its state as soon as it changes.
        toolbar.setNavigationOnClickListener(view -> finish());

        // The counters start from zero. They are then built up by the listeners that fire while
        // the init methods restore saved values.
        CountStell1 = 0;
        CountStell2 = 0;
        CountStell3 = 0;
        CountStell4 = 0;
        CountStell5 = 0;
        CountCamp1 = 0;
        CountCamp2 = 0;
        CountCamp3 = 0;
        CountCamp4 = 0;
        CountCamp5 = 0;

        if (Preferences.isCampingSelected()) {
            // setStatusBarColor exists from API 21 on. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed
            // for the window to draw the status bar colour at all.
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                Window w = getWindow();
                w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                w.setStatusBarColor(getResources().getColor(R.color.camping_statusbar));
            }
            // Camping and Stellplatz each use their own preference file. Keys used by both modes,
            // such as "prefs suchkrit ausstattung wlan", therefore never collide.
            mSuchkritPrefs = getSharedPreferences("prefs suchkrit", MODE_PRIVATE);
        }
        else {
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                Window w = getWindow();
                w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                w.setStatusBarColor(getResources().getColor(R.color.stellplatz_statusbar));
            }
            mSuchkritPrefs = getSharedPreferences("prefs suchkritstell", MODE_PRIVATE);
        }
        // Created before any init method runs, because those methods attach listeners that use the
        // editor and then restore values that fire those listeners at once.
        mSuchkritEditor = mSuchkritPrefs.edit();
        
        // Camping mode wires Reisezeit, Preisspanne and the camping criteria; Stellplatz mode has
        // no Preisspanne.
        if (Preferences.isCampingSelected()) {
            mTogReisezeit = (CheckBox) findViewById(R.id.tog_camp_reisezeit);
            Button btnVon = (Button) findViewById(R.id.btn_camp_reisezeit_von);
            mTxtVon = (TextView) findViewById(R.id.txt_camp_reisezeit_von);
            Button btnBis = (Button) findViewById(R.id.btn_camp_reisezeit_bis);
            mTxtBis = (TextView) findViewById(R.id.txt_camp_reisezeit_bis);
            RelativeLayout layIgnoreEmpty = (RelativeLayout) findViewById(R.id.lay_camp_ignore_no_value);
            CheckBox togIgnoreEmpty = (CheckBox) findViewById(R.id.tog_camp_reisezeit_ignore_no_value);

            initReisezeit(btnVon, btnBis, layIgnoreEmpty, togIgnoreEmpty);
            initPreisspanne();
            initCampingSuchkrit();

        }
        else {
            // If neither mode is selected, no control is initialised, and mTogReisezeit, mTxtVon
            // and mTxtBis stay null.
            if (Preferences.isStellSelected()) {
                mTogReisezeit = (CheckBox) findViewById(R.id.tog_stell_reisezeit);
                Button btnVon = (Button) findViewById(R.id.btn_stell_reisezeit_von);
                mTxtVon = (TextView) findViewById(R.id.txt_stell_reisezeit_von);
                Button btnBis = (Button) findViewById(R.id.btn_stell_reisezeit_bis);
                mTxtBis = (TextView) findViewById(R.id.txt_stell_reisezeit_bis);
                RelativeLayout layIgnoreEmpty = (RelativeLayout) findViewById(R.id.lay_stell_ignore_no_value);
                CheckBox togIgnoreEmpty = (CheckBox) findViewById(R.id.tog_stell_reisezeit_ignore_no_value);

                initReisezeit(btnVon, btnBis, layIgnoreEmpty, togIgnoreEmpty);
                initStellSuchkrit();
            }
        }
    }//onCreate

    /**
     * Colours the badge by mode and shows the count from Preferences. A count of 0 or less hides
     * the badge with GONE, so it takes no space. updateCounts calls this too, so every criterion
     * change refreshes the badge.
     */
    private void showBadgeIfNeeded() {
        if (Preferences.isCampingSelected()) {
            badge.setBackgroundResource(R.drawable.badge_camping);
        } else {
            badge.setBackgroundResource(R.drawable.badge_stell);
        }
        if (Preferences.getBadgeCount()>0) {
            badge.setVisibility(View.VISIBLE);
            badge.setText(Preferences.getBadgeCount() + "");
        } else {
            badge.setVisibility(View.GONE);
        }
    }

    /**
     * The four parameters are the mode-specific views found in onCreate. Listeners are attached
     * first and saved state is restored last, so the restore runs through the same listeners as a
     * user tap.
     */
    private void initReisezeit (final Button btnVon, final Button btnBis, final RelativeLayout layIgnoreNoValue, final CheckBox togIgnoreNoValue) {

        // Switching Reisezeit on enables the date buttons, shows the labels, fills empty labels
        // with defaults, stores the flag and both dates, and counts header 5. Switching it off
        // reverses all of that.
        mTogReisezeit.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {//TRACKING an!
                if (Preferences.isCampingSelected()) {
                    trackCamping("reisezeitAktiviert");
                }
                else {
                    trackStell("reisezeitAktiviert");
                }
                // Checking the ignore-empty toggle makes its own listener store "prefs suchkrit
                // ignore empty".
                togIgnoreNoValue.setChecked(true);

                btnVon.setEnabled(true);
                btnBis.setEnabled(true);
                layIgnoreNoValue.setVisibility(View.VISIBLE);
                mTxtVon.setVisibility(View.VISIBLE);
                mTxtBis.setVisibility(View.VISIBLE);

                // Only empty labels get defaults, so dates restored from preferences survive
                // switching the toggle on. Example: switched on with both labels empty at time t,
                // von shows t and bis shows t + 604,800,000 ms, both formatted with DF_DISPLAY.
                if (mTxtVon.getText().equals("")) {
                    DateTime now = new DateTime(System.currentTimeMillis());
                    mTxtVon.setText(now.toString(AdacApp.DF_DISPLAY));
                }
                if (mTxtBis.getText().equals("")) {
                    DateTime nextWeek = new DateTime(System.currentTimeMillis() + WEEK_MILLIS);
                    mTxtBis.setText(nextWeek.toString(AdacApp.DF_DISPLAY));
                }

                //PERSIST in prefs
                mSuchkritEditor.putBoolean("prefs suchkrit reisezeit", true);

                // The display text is parsed with DF_DISPLAY and stored in DF_STORE format. The
                // restore below reads it back through new DateTime(String), so DF_STORE output has
                // to be a format that constructor accepts.
                mSuchkritEditor.putString("prefs suchkrit zeit von", AdacApp.DF_DISPLAY.parseDateTime(mTxtVon.getText().toString()).toString(AdacApp.DF_STORE));
                mSuchkritEditor.putString("prefs suchkrit zeit bis", AdacApp.DF_DISPLAY.parseDateTime(mTxtBis.getText().toString()).toString(AdacApp.DF_STORE));
                mSuchkritEditor.commit();

                // Reisezeit counts in header 5 in both modes; the off branch subtracts the same
                // one.
                if (Preferences.isCampingSelected()) {
                    CountCamp5 = CountCamp5 + 1;
                }
                else {
                    CountStell5 = CountStell5 + 1;
                }

                updateCounts();

                togIgnoreNoValue.setChecked(true);
            }
            else {
                // The labels are cleared here so that the next switch-on fills them with fresh
                // defaults instead of the old dates.
                btnVon.setEnabled(false);
                btnBis.setEnabled(false);

                mTxtVon.setText("");
                mTxtBis.setText("");

                mTxtVon.setVisibility(View.GONE);
                mTxtBis.setVisibility(View.GONE);
                layIgnoreNoValue.setVisibility(View.GONE);

                //REMOVE als preferences.
                mSuchkritEditor.remove("prefs suchkrit reisezeit");
                mSuchkritEditor.remove("prefs suchkrit zeit von");
                mSuchkritEditor.remove("prefs suchkrit zeit bis");
                mSuchkritEditor.commit();

                if (Preferences.isCampingSelected()) {
                    CountCamp5 = CountCamp5 - 1;
                }
                else {
                    CountStell5 = CountStell5 - 1;
                }

                updateCounts();

                //Reset des ignore value.
                togIgnoreNoValue.setChecked(false);
            }
        });

        // The key is stored only while this toggle is checked and removed when it is unchecked.
        // Only unchecking sends a tracking event.
        togIgnoreNoValue.setOnCheckedChangeListener((buttonView, isChecked) -> {
                                                        if (isChecked) {
                                                            mSuchkritEditor.putBoolean("prefs suchkrit ignore empty", true);
                                                        }
                                                        else {
                                                            //TRACKING
                                                            if (Preferences.isCampingSelected()) {
                                                                trackCamping("oeffnungszeitPflicht");
                                                            }
                                                            else {
                                                                trackStell("oeffnungszeitPflicht");
                                                            }
                                                            mSuchkritEditor.remove("prefs suchkrit ignore empty");
                                                        }
                                                        mSuchkritEditor.commit();
                                                    }
        );

        // The start-date dialog gets no third argument; the end-date dialog also receives mTxtVon
        // as its third argument.
        btnVon.setOnClickListener(v -> showEditDateDialog(SuchkriterienActivity.this, mTxtVon));

        btnBis.setOnClickListener(v -> showEditDateDialog(SuchkriterienActivity.this, mTxtBis, mTxtVon));

        //Preexisting values get loaded.
        String defaultVon = "";
        String defaultBis = "";
        // Absent keys come back as the given default.
        String von = mSuchkritPrefs.getString("prefs suchkrit zeit von", defaultVon);
        String bis = mSuchkritPrefs.getString("prefs suchkrit zeit bis", defaultBis);

        Log.e("savedBis","R:"+bis);

        // new DateTime(Object) parses the stored string through Joda-Time's string converter. Any
        // value it rejects lands in the catch and leaves the label empty, so switching the toggle
        // on later fills the defaults.
        try {
            DateTime dtVon = new DateTime(von);
            mTxtVon.setText(dtVon.toString(AdacApp.DF_DISPLAY));
        }
        catch (Exception ex) {
            mTxtVon.setText("");
        }
        try {
            DateTime dtBis = new DateTime(bis);
            mTxtBis.setText(dtBis.toString(AdacApp.DF_DISPLAY));
            Log.e("savedBis","R:"+dtBis.toString(AdacApp.DF_DISPLAY));
        } catch (Exception ex) {
            mTxtBis.setText("");
        }

        // Both flags default to false when their keys are absent.
        boolean defaultReisezeit = false;
        boolean defaultIgnoreEmpty = false;
        boolean reisezeit = mSuchkritPrefs.getBoolean("prefs suchkrit reisezeit", defaultReisezeit);
        boolean ignoreEmpty = mSuchkritPrefs.getBoolean("prefs suchkrit ignore empty", defaultIgnoreEmpty);

        // CompoundButton notifies its listener only on a real change, so restoring false onto an
        // unchecked box does nothing and header 5 stays 0. Restoring true fires the Reisezeit
        // listener, which stores the dates again, adds one to header 5, sends a tracking event and
        // checks the ignore toggle.
        mTogReisezeit.setChecked(reisezeit);
        // This runs after the Reisezeit restore, so the stored ignore flag overrides the true set
        // by that listener. Example: with Reisezeit stored on and the ignore flag absent, the
        // listener checks the ignore toggle, then this call unchecks it, and its listener removes
        // the key again and sends a tracking event.
        togIgnoreNoValue.setChecked(ignoreEmpty);

    }

    /**
     * Sends one analytics event with the criterion under the key "kriterium". trackStell does the
     * same with another event name, so the mode decides which event is counted.
     */
    private void trackCamping(String item) {
        Bundle params = new Bundle();
        params.putString("kriterium", item);
        AdacApp.from(this).firebaseTrack("activate_search_criteria_campingplatz", params);
    }

    /**
     * Stellplatz twin of trackCamping; only the event name differs.
     */
    private void trackStell(String item) {
        Bundle params = new Bundle();
        params.putString("kriterium", item);
        AdacApp.from(this).firebaseTrack("activate_search_criteria_stellplatz", params);
    }

    /**
     * Reinitialisiert den Preissspannen Teil im Filter.
     */
    private void initPreisspanne () {
        // These views exist only in the camping layout, which is why onCreate calls this only in
        // camping mode.
        final MultiSlider sliderPreis = (MultiSlider) findViewById(R.id.sliderVergleichspreis);
        final CheckBox togIgnoreEmptyPreis = (CheckBox) findViewById(R.id.tog_camp_preis_ignore_no_value);
        final RelativeLayout layIgnoreEmptyPreis = (RelativeLayout) findViewById(R.id.lay_camp_ignore_no_value_preis);

        //Wert skala setzen
        sliderPreis.setMin(0);
        // The slider runs from 0 to 120 and stays disabled until the Preisspanne toggle is
        // checked. The thumb listener below treats 0 and 120 as the ends when deciding what to
        // track.
        sliderPreis.setMax(120);
        sliderPreis.setEnabled(false);
        //default Preisspanne.
        sliderPreis.getThumb(0).setValue(20);
        // Default range 20 to 100, used when nothing is stored and again when the toggle is
        // switched off.
        sliderPreis.getThumb(1).setValue(100);

        // -1 marks "not stored"; the restore below moves the thumbs only if the stored lower bound
        // is above -1. Every read and write of the upper bound in this class uses the key "prefs
        // suchkrit preisy bis".
        float defaultVon = -1;
        float defaultBis = -1;
        float von = mSuchkritPrefs.getFloat("prefs suchkrit preis von", defaultVon);
        float bis = mSuchkritPrefs.getFloat("prefs suchkrit preisy bis", defaultBis);

        togPreisspanne = (CheckBox) findViewById(R.id.tog_camp_preisspanne);

        // On API 21 and later the slider background is cast to RippleDrawable and given a single
        // transparent colour, so touching the slider shows no ripple. The cast assumes the
        // background is a RippleDrawable on those versions.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            ColorStateList colorStateList = new ColorStateList(
                    new int[][]{
                            new int[]{0}
                    },
                    new int[]{
                            Color.parseColor("#00000000")
                    }
            );
            RippleDrawable rippleDrawable = (RippleDrawable) sliderPreis.getBackground();
            rippleDrawable.setColor(colorStateList);
            sliderPreis.setBackground(rippleDrawable);
        }

        //Tracking Update
        togPreisspanne
            .setOnCheckedChangeListener((buttonView, isChecked) -> {
                // Switching Preisspanne on enables the slider, shows the range in the label,
                // stores the flag and the current thumbs, counts header 6 and checks the ignore
                // toggle, whose listener stores its own key.
                if (isChecked) {//TRACKING an!
                    if (Preferences.isCampingSelected()) {
                        trackCamping("preis");
                    }
                    else {
                        trackStell("preis");
                    }
                    sliderPreis.setEnabled(true);
                    // Thumb values are read at this moment, so a restored range is the one shown
                    // and stored.
                    updateSliderText(sliderPreis.getThumb(0).getValue(), sliderPreis.getThumb(1).getValue(), false);

                    //Wir speichern das an!
                    mSuchkritEditor.putBoolean("prefs suchkrit preisvergleich", true);
                    mSuchkritEditor.putFloat("prefs suchkrit preis von", sliderPreis.getThumb(0).getValue());
                    mSuchkritEditor.putFloat("prefs suchkrit preisy bis", sliderPreis.getThumb(1).getValue());
                    mSuchkritEditor.commit();

                    CountCamp6 = CountCamp6 + 1;
                    layIgnoreEmptyPreis.setVisibility(View.VISIBLE);
                    togIgnoreEmptyPreis.setChecked(true);

                    updateCounts();

                }
                else {
                    //TRACKING aus!
                    if (Preferences.isCampingSelected()) {
                        trackCamping("preisOhne");
                    }
                    else {
                        trackStell("preisOhne");
                    }
                    // Switching off moves the thumbs back to 20 and 100 before the keys are
                    // removed, so any write caused by resetting the thumbs is removed again below.
                    sliderPreis.setEnabled(false);
                    sliderPreis.getThumb(0).setValue(20);
                    sliderPreis.getThumb(1).setValue(100);
                    // With reset true the label shows its default text and the two prices are
                    // ignored.
                    updateSliderText(0, 0, true);

                    //Wir löschen das preis preferences.
                    mSuchkritEditor.remove("prefs suchkrit preisvergleich");
                    mSuchkritEditor.remove("prefs suchkrit preis von");
                    mSuchkritEditor.remove("prefs suchkrit preisy bis");
                    mSuchkritEditor.commit();

                    // Together with the on branch, this is the only place that moves CountCamp6.
                    CountCamp6 = CountCamp6 - 1;
                    layIgnoreEmptyPreis.setVisibility(View.GONE);
                    togIgnoreEmptyPreis.setChecked(false);

                    updateCounts();
                }
            });//Slider update

        // Fires on each thumb change. It updates the label, tracks "preisMin" whenever the lower
        // thumb is above 0 and "preisMax" whenever the upper thumb is below 120, then stores both
        // values. Example: thumbs at 20 and 100 send both events on every change, while thumbs at
        // 0 and 120 send none.
        sliderPreis.setOnThumbValueChangeListener((MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex, int value) -> {
            //Text in der slidebar updaten.
            updateSliderText(sliderPreis.getThumb(0).getValue(), sliderPreis.getThumb(1).getValue(), false);
            //TRACKING
            if (Preferences.isCampingSelected()) {
                if (sliderPreis.getThumb(0).getValue() > 0) {
                    trackCamping("preisMin");
                }
                if (sliderPreis.getThumb(1).getValue() < 120) {
                    trackCamping("preisMax");
                }
            }
            else {
                if (sliderPreis.getThumb(0).getValue() > 0) {
                    trackStell("preisMin");
                }
                if (sliderPreis.getThumb(1).getValue() < 120) {
                    trackStell("preisMax");
                }
            }
            //Preferences speichern.
            mSuchkritEditor.putFloat("prefs suchkrit preis von", sliderPreis.getThumb(0).getValue());
            mSuchkritEditor.putFloat("prefs suchkrit preisy bis", sliderPreis.getThumb(1).getValue());
            mSuchkritEditor.commit();
        });

        // Stores "prefs suchkrit preisvergleich ignore empty" only while checked; unchecking
        // removes the key.
        togIgnoreEmptyPreis.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                mSuchkritEditor.putBoolean("prefs suchkrit preisvergleich ignore empty", true);
            }
            else {
                mSuchkritEditor.remove("prefs suchkrit preisvergleich ignore empty");
            }
            mSuchkritEditor.commit();
        });

        //Gespeicherte Preferenz
        boolean defaultPreisspanne = false;
        boolean defaultIgnoreEmptyPreis = false;
        // Both flags default to false when their keys are absent.
        boolean preisSpanne = mSuchkritPrefs.getBoolean("prefs suchkrit preisvergleich", defaultPreisspanne);
        boolean ignoreEmptyPreis = mSuchkritPrefs.getBoolean("prefs suchkrit preisvergleich ignore empty", defaultIgnoreEmptyPreis);
        //Preis restaurieren
        if (von > -1) {
            // The thumbs are restored before the toggle, so the toggle's listener stores and shows
            // the restored range instead of the default 20 to 100. The int cast truncates, so a
            // stored 45.0 becomes 45.
            sliderPreis.getThumb(0).setValue((int) von);
            sliderPreis.getThumb(1).setValue((int) bis);
        }
        //SW wieherstellen
        togPreisspanne.setChecked(preisSpanne);
        // Restoring the toggle just above fires its listener, which adds one to CountCamp6 and
        // checks this ignore toggle. The stored ignore flag then overrides that.
        togIgnoreEmptyPreis.setChecked(ignoreEmptyPreis);
    }

    /**
     * Setzt den Titel der Preisspanne.
     * Im reset wird die Standard Preisspanne "Preisspanne verwenden" gesetzt.
     *
     * @param reset true setzt den Standardtext statt der Preise
     */
    private void updateSliderText (float slider0Preis, float slider1Preis, boolean reset) {
        // The label is looked up again on each call rather than kept in a field.
        TextView t = (TextView) findViewById(R.id.preisSpanne);

        if (reset) {
            t.setText("Preisspanne verwenden");
        }
        else {
            // The int cast truncates, so 20.0 and 99.6 show as 20 and 99, each followed by the
            // escaped currency symbol. Locale.GERMAN fixes how the digits are formatted.
            String slider0 = String.format(Locale.GERMAN, "%d\u20AC", (int) slider0Preis);
            String slider1 = String.format(Locale.GERMAN, "%d\u20AC", (int) slider1Preis);
            t.setText("Preisspanne: " + slider0 + " - " + slider1);
        }
    }//updateSliderText()

    /**
     * Wires the six collapsible sections, their hint buttons and all camping criteria. For each
     * group, listeners are attached before the stored values are applied, so the counters are
     * rebuilt by the listeners during the restore.
     */
    private void initCampingSuchkrit () {
        //Bewertung
        CheckBox togIgnoreNoRating = (CheckBox) findViewById(R.id.tog_ignore_bewertung);

        //ADAC Profil Camp
        CheckBox tipp2015 = (CheckBox) findViewById(R.id.tog_camp_adac_profil_tipp2015); // TIPP
        CheckBox superCamping = (CheckBox) findViewById(R.id.tog_camp_adac_profil_best_camping);
        CheckBox togAusstattung = (CheckBox) findViewById(R.id.tog_camp_adac_profil_ausstattung);
        View layBewertung = findViewById(R.id.lay_camp_rating_section);
        final LinearLayout layoutCollapsed1 = (LinearLayout) findViewById(R.id.layoutSection1);
        final Button btnCollapsed1 = (Button) findViewById(R.id.btnOpen1);
        final LinearLayout layoutCollapsed2 = (LinearLayout) findViewById(R.id.layoutSection2);
        final Button btnCollapsed2 = (Button) findViewById(R.id.btnOpen2);
        final LinearLayout layoutCollapsed3 = (LinearLayout) findViewById(R.id.layoutSection3);
        final Button btnCollapsed3 = (Button) findViewById(R.id.btnOpen3);
        final LinearLayout layoutCollapsed4 = (LinearLayout) findViewById(R.id.layoutSection4);
        final Button btnCollapsed4 = (Button) findViewById(R.id.btnOpen4);
        final LinearLayout layoutCollapsed5 = (LinearLayout) findViewById(R.id.layoutSection5);
        final Button btnCollapsed5 = (Button) findViewById(R.id.btnOpen5);
        final LinearLayout layoutCollapsed6 = (LinearLayout) findViewById(R.id.layoutSection6);
        final Button btnCollapsed6 = (Button) findViewById(R.id.btnOpen6);

        //Buttonlayouts:
        final RelativeLayout layoutOpen1 = (RelativeLayout) findViewById(R.id.layoutOpen1);
        final RelativeLayout layoutOpen2 = (RelativeLayout) findViewById(R.id.layoutOpen2);
        final RelativeLayout layoutOpen3 = (RelativeLayout) findViewById(R.id.layoutOpen3);
        final RelativeLayout layoutOpen4 = (RelativeLayout) findViewById(R.id.layoutOpen4);
        final RelativeLayout layoutOpen5 = (RelativeLayout) findViewById(R.id.layoutOpen5);
        final RelativeLayout layoutOpen6 = (RelativeLayout) findViewById(R.id.layoutOpen6);

        //INFO CampingFilter 1
        Button hint_camp_reisezeit = (Button) findViewById(R.id.btnShowInfo1);
        Button hint_profil = (Button) findViewById(R.id.btnShowInfo2);
        Button hint_campcard = (Button) findViewById(R.id.btnShowInfo3);
        Button hint_preis = (Button) findViewById(R.id.btnShowInfo6);
        Button hint_ausstattung_1 = (Button) findViewById(R.id.btnShowInfo4);
        Button hint_ausstattung_3 = (Button) findViewById(R.id.btnShowInfo5);

        //ONOPEN CAMPING
        if (VotingAccount.loadSuchkriterien(this).campOpen1) {
            // Each section's open state comes from campOpen1 to campOpen6 in the stored
            // SuchkriterienVO, which is loaded again for every section. An open section shows the
            // close icon and a closed one shows the open icon.
            layoutCollapsed1.setVisibility(View.VISIBLE);
            btnCollapsed1.setBackgroundResource(R.drawable.btn_close);
        }
        else {
            layoutCollapsed1.setVisibility(View.GONE);
            btnCollapsed1.setBackgroundResource(R.drawable.btn_open);
        }
        if (VotingAccount.loadSuchkriterien(this).campOpen2) {
            layoutCollapsed2.setVisibility(View.VISIBLE);
            btnCollapsed2.setBackgroundResource(R.drawable.btn_close);
        }
        else {
            layoutCollapsed2.setVisibility(View.GONE);
            btnCollapsed2.setBackgroundResource(R.drawable.btn_open);
        }
        if (VotingAccount.loadSuchkriterien(this).campOpen3) {
            layoutCollapsed3.setVisibility(View.VISIBLE);
            btnCollapsed3.setBackgroundResource(R.drawable.btn_close);
        }
        else {
            layoutCollapsed3.setVisibility(View.GONE);
            btnCollapsed3.setBackgroundResource(R.drawable.btn_open);
        }
        if (VotingAccount.loadSuchkriterien(this).campOpen4) {
            layoutCollapsed4.setVisibility(View.VISIBLE);
            btnCollapsed4.setBackgroundResource(R.drawable.btn_close);
        }
        else {
            layoutCollapsed4.setVisibility(View.GONE);
            btnCollapsed4.setBackgroundResource(R.drawable.btn_open);
        }
        if (VotingAccount.loadSuchkriterien(this).campOpen5) {
            layoutCollapsed5.setVisibility(View.VISIBLE);
            btnCollapsed5.setBackgroundResource(R.drawable.btn_close);
        }
        else {
            layoutCollapsed5.setVisibility(View.GONE);
            btnCollapsed5.setBackgroundResource(R.drawable.btn_open);
        }
        if (VotingAccount.loadSuchkriterien(this).campOpen6) {
            layoutCollapsed6.setVisibility(View.VISIBLE);
            btnCollapsed6.setBackgroundResource(R.drawable.btn_close);
        }
        else {
            layoutCollapsed6.setVisibility(View.GONE);
            btnCollapsed6.setBackgroundResource(R.drawable.btn_open);
        }

        //ONCLICKS
        btnCollapsed1.setOnClickListener(v -> {
            // The direction is decided by the section's current visibility, not by the stored
            // flag. A fresh SuchkriterienVO is loaded before each save, so only this section's
            // flag changes and the other flags keep their stored values.
            if (layoutCollapsed1.getVisibility() == View.VISIBLE) {
                layoutCollapsed1.setVisibility(View.GONE);
                btnCollapsed1.setBackgroundResource(R.drawable.btn_open);
                SuchkriterienVO vo = VotingAccount.loadSuchkriterien(this);
                vo.campOpen1 = false;
                VotingAccount.saveSuchkriterien(this, vo);
            }
            else {
                layoutCollapsed1.setVisibility(View.VISIBLE);
                btnCollapsed1.setBackgroundResource(R.drawable.btn_close);
                SuchkriterienVO vo = VotingAccount.loadSuchkriterien(this);
                vo.campOpen1 = true;
                VotingAccount.saveSuchkriterien(this, vo);
            }
        });//ON CLICK1

        btnCollapsed2.setOnClickListener(
            v -> {
                if (layoutCollapsed2.getVisibility() == View.VISIBLE) {
                    layoutCollapsed2.setVisibility(View.GONE);
                    btnCollapsed2.setBackgroundResource(R.drawable.btn_open);
                    SuchkriterienVO vo = VotingAccount.loadSuchkriterien(this);
                    vo.campOpen2 = false;
                    VotingAccount.saveSuchkriterien(this, vo);
                }
                else {
                    layoutCollapsed2.setVisibility(View.VISIBLE);
                    btnCollapsed2.setBackgroundResource(R.drawable.btn_close);
                    SuchkriterienVO vo = VotingAccount.loadSuchkriterien(this);
                    vo.campOpen2 = true;
                    VotingAccount.saveSuchkriterien(this, vo);
                }
            }
        );//ON CLICK2

        btnCollapsed3.setOnClickListener(v -> {
            if (layoutCollapsed3.getVisibility() == View.VISIBLE) {
                layoutCollapsed3.setVisibility(View.GONE);
                btnCollapsed3.setBackgroundResource(R.drawable.btn_open);
                SuchkriterienVO vo = VotingAccount.loadSuchkriterien(this);
                vo.campOpen3 = false;
                VotingAccount.saveSuchkriterien(this, vo);
            }
            else {
                layoutCollapsed3.setVisibility(View.VISIBLE);
                btnCollapsed3.setBackgroundResource(R.drawable.btn_close);
                SuchkriterienVO vo = VotingAccount.loadSuchkriterien(this);
                vo.campOpen3 = true;
                VotingAccount.saveSuchkriterien(this, vo);
            }
        });//ON CLICK

        btnCollapsed4.setOnClickListener(v -> {
            if (layoutCollapsed4.getVisibility() == View.VISIBLE) {
                layoutCollapsed4.setVisibility(View.GONE);
                btnCollapsed4.setBackgroundResource(R.drawable.btn_open);
                SuchkriterienVO vo = VotingAccount.loadSuchkriterien(this);
                vo.campOpen4 = false;
                VotingAccount.saveSuchkriterien(this, vo);
            }
            else {
                layoutCollapsed4.setVisibility(View.VISIBLE);
                btnCollapsed4.setBackgroundResource(R.drawable.btn_close);
                SuchkriterienVO vo = VotingAccount.loadSuchkriterien(this);
                vo.campOpen4 = true;
                VotingAccount.saveSuchkriterien(this, vo);
            }
        });//ON CLICK

        btnCollapsed5.setOnClickListener(v -> {
            if (layoutCollapsed5.getVisibility() == View.VISIBLE) {
                layoutCollapsed5.setVisibility(View.GONE);
                btnCollapsed5.setBackgroundResource(R.drawable.btn_open);
                SuchkriterienVO vo = VotingAccount.loadSuchkriterien(this);
                vo.campOpen5 = false;
                VotingAccount.saveSuchkriterien(this, vo);
            }
            else {
                layoutCollapsed5.setVisibility(View.VISIBLE);
                btnCollapsed5.setBackgroundResource(R.drawable.btn_close);
                SuchkriterienVO vo = VotingAccount.loadSuchkriterien(this);
                vo.campOpen5 = true;
                VotingAccount.saveSuchkriterien(this, vo);
            }
        });//ON CLICK

        btnCollapsed6.setOnClickListener(v -> {
            if (layoutCollapsed6.getVisibility() == View.VISIBLE) {
                layoutCollapsed6.setVisibility(View.GONE);
                btnCollapsed6.setBackgroundResource(R.drawable.btn_open);
                SuchkriterienVO vo = VotingAccount.loadSuchkriterien(this);
                vo.campOpen6 = false;
                VotingAccount.saveSuchkriterien(this, vo);
            }
            else {
                layoutCollapsed6.setVisibility(View.VISIBLE);
                btnCollapsed6.setBackgroundResource(R.drawable.btn_close);
                SuchkriterienVO vo = VotingAccount.loadSuchkriterien(this);
                vo.campOpen6 = true;
                VotingAccount.saveSuchkriterien(this, vo);
            }
        });//ON CLICK

        //Reagieren auf RelativeLayo Click
        layoutOpen1.setOnClickListener(v -> {
            // The header row toggles its section exactly like the button beside it, so a tap
            // anywhere on the header opens or closes the section.
            if (layoutCollapsed1.getVisibility() == View.VISIBLE) {
                layoutCollapsed1.setVisibility(View.GONE);
                btnCollapsed1.setBackgroundResource(R.drawable.btn_open);
                SuchkriterienVO vo = VotingAccount.loadSuchkriterien(this);
                vo.campOpen1 = false;
                VotingAccount.saveSuchkriterien(this, vo);
            }
            else {
                layoutCollapsed1.setVisibility(View.VISIBLE);
                btnCollapsed1.setBackgroundResource(R.drawable.btn_close);
                SuchkriterienVO vo = VotingAccount.loadSuchkriterien(this);
                vo.campOpen1 = true;
                VotingAccount.saveSuchkriterien(this, vo);
            }
        });//Reagiere auf klick RelativeLayout

        layoutOpen2.setOnClickListener(v -> {
            if (layoutCollapsed2.getVisibility() == View.VISIBLE) {
                layoutCollapsed2.setVisibility(View.GONE);
                btnCollapsed2.setBackgroundResource(R.drawable.btn_open);
                SuchkriterienVO vo = VotingAccount.loadSuchkriterien(this);
                vo.campOpen2 = false;
                VotingAccount.saveSuchkriterien(this, vo);
            }
            else {
                layoutCollapsed2.setVisibility(View.VISIBLE);
                btnCollapsed2.setBackgroundResource(R.drawable.btn_close);
                SuchkriterienVO vo = VotingAccount.loadSuchkriterien(this);
                vo.campOpen2 = true;
                VotingAccount.saveSuchkriterien(this, vo);
            }
        });//Reagiere auf klick RelativeLayout

        layoutOpen3.setOnClickListener(v -> {
            if (layoutCollapsed3.getVisibility() == View.VISIBLE) {
                layoutCollapsed3.setVisibility(View.GONE);
                btnCollapsed3.setBackgroundResource(R.drawable.btn_open);
                SuchkriterienVO vo = VotingAccount.loadSuchkriterien(this);
                vo.campOpen3 = false;
                VotingAccount.saveSuchkriterien(this, vo);
            }
            else {
                layoutCollapsed3.setVisibility(View.VISIBLE);
                btnCollapsed3.setBackgroundResource(R.drawable.btn_close);
                SuchkriterienVO vo = VotingAccount.loadSuchkriterien(this);
                vo.campOpen3 = true;
                VotingAccount.saveSuchkriterien(this, vo);
            }
        });//Reagiere auf klick RelativeLayout

        layoutOpen4.setOnClickListener(v -> {
            if (layoutCollapsed4.getVisibility() == View.VISIBLE) {
                layoutCollapsed4.setVisibility(View.GONE);
                btnCollapsed4.setBackgroundResource(R.drawable.btn_open);
                SuchkriterienVO vo = VotingAccount.loadSuchkriterien(this);
                vo.campOpen4 = false;
                VotingAccount.saveSuchkriterien(this, vo);
            }
            else {
                layoutCollapsed4.setVisibility(View.VISIBLE);
                btnCollapsed4.setBackgroundResource(R.drawable.btn_close);
                SuchkriterienVO vo = VotingAccount.loadSuchkriterien(this);
                vo.campOpen4 = true;
                VotingAccount.saveSuchkriterien(this, vo);
            }
        });//Reagiere auf klick RelativeLayout

        layoutOpen5.setOnClickListener(v -> {
            if (layoutCollapsed5.getVisibility() == View.VISIBLE) {
                layoutCollapsed5.setVisibility(View.GONE);
                btnCollapsed5.setBackgroundResource(R.drawable.btn_open);
                SuchkriterienVO vo = VotingAccount.loadSuchkriterien(this);
                vo.campOpen5 = false;
                VotingAccount.saveSuchkriterien(this, vo);
            }
            else {
                layoutCollapsed5.setVisibility(View.VISIBLE);
                btnCollapsed5.setBackgroundResource(R.drawable.btn_close);
                SuchkriterienVO vo = VotingAccount.loadSuchkriterien(this);
                vo.campOpen5 = true;
                VotingAccount.saveSuchkriterien(this, vo);
            }
        });//Reagiere auf klick RelativeLayout

        layoutOpen6.setOnClickListener(v -> {
            if (layoutCollapsed6.getVisibility() == View.VISIBLE) {
                layoutCollapsed6.setVisibility(View.GONE);
                btnCollapsed6.setBackgroundResource(R.drawable.btn_open);
                SuchkriterienVO vo = VotingAccount.loadSuchkriterien(this);
                vo.campOpen6 = false;
                VotingAccount.saveSuchkriterien(this, vo);
            }
            else {
                layoutCollapsed6.setVisibility(View.VISIBLE);
                btnCollapsed6.setBackgroundResource(R.drawable.btn_close);
                SuchkriterienVO vo = VotingAccount.loadSuchkriterien(this);
                vo.campOpen6 = true;
                VotingAccount.saveSuchkriterien(this, vo);
            }
        });//Reagiere auf klick RelativeLayout

        // CAMPING INFORMATION HINWEIS LISTENERS
        hint_camp_reisezeit.setOnTouchListener((v, event) -> {
            // Only ACTION_UP opens the hint, placed at the raw screen coordinates of the finger.
            // Returning true consumes that event; other actions return false and are left to the
            // button.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                showPopup(event.getRawX(), event.getRawY(), getString(R.string.suchkrit_reisezeit_hint), true);
                return true;
            }
            return false;
        });
        hint_profil.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                showPopup(event.getRawX(), event.getRawY(), getString(R.string.suchkrit_profil_hint), true);
                return true;
            }
            return false;
        });
        hint_campcard.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                showPopup(event.getRawX(), event.getRawY(), getString(R.string.suchkrit_rabattestell_hint), true);
                return true;
            }
            return false;
        });
        hint_ausstattung_1.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                showPopup(event.getRawX(), event.getRawY(), getString(R.string.suchkrit_ausstattung_hint), true);
                return true;
            }
            return false;
        });
        hint_ausstattung_3.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                showPopup(event.getRawX(), event.getRawY(), getString(R.string.suchkrit_ausstattung_hint), true);
                return true;
            }
            return false;
        });
        hint_preis.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The Preisspanne hint uses a fixed text rather than a string resource.
                showPopup(event.getRawX(), event.getRawY(), "Informationen zum ADAC Vergleichspreis finden Sie unter \"Reisetipps und Hilfe\".", true);
                return true;
            }
            return false;
        });

        //CAMPING
        //Bewertung ---------------------- START
        final RatingBar ratingBar = (RatingBar) findViewById(R.id.ratingBar);

        // tipp2015 and superCamping exclude each other. Example: with tipp2015 on and header 4 at
        // 1, checking superCamping first unchecks tipp2015, whose listener removes its key and
        // drops the counter to 0. Then superCamping stores its key and the counter returns to 1.
        tipp2015.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                trackCamping("tipp");
                if (superCamping.isChecked()) {
                    superCamping.setChecked(false);
                }
                mSuchkritEditor.putBoolean("prefs suchkrit profil tipp2015", true);
                CountCamp4 = CountCamp4 + 1;
            }
            else {
                mSuchkritEditor.remove("prefs suchkrit profil tipp2015");
                CountCamp4 = CountCamp4 - 1;
            }
            mSuchkritEditor.commit();

            updateCounts();
        });

        superCamping.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                trackCamping("superplatz");
                if (tipp2015.isChecked()) {
                    tipp2015.setChecked(false);
                }
                mSuchkritEditor.putBoolean("prefs suchkrit profil best", true);
                CountCamp4 = CountCamp4 + 1;
            }
            else {
                mSuchkritEditor.remove("prefs suchkrit profil best");
                CountCamp4 = CountCamp4 - 1;
            }
            mSuchkritEditor.commit();
            updateCounts();
        });

        // togAusstattung is independent of the two options above and can be combined with either.
        togAusstattung.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                trackCamping("sanitaerProfil");
                mSuchkritEditor.putBoolean("prefs suchkrit profil ausstattung", true);
                CountCamp4 = CountCamp4 + 1;
            }
            else {
                mSuchkritEditor.remove("prefs suchkrit profil ausstattung");
                CountCamp4 = CountCamp4 - 1;
            }
            mSuchkritEditor.commit();
            updateCounts();
        });

        final RelativeLayout layIgnoreNoRating = (RelativeLayout) findViewById(R.id.lay_ignore_bewertung);
        // A rating above 0 is stored and its ignore row is shown; it is counted only if the bar
        // was at 0 when the popup opened. A rating of 0 removes the key, subtracts one and hides
        // the ignore row.
        ratingBar.setOnRatingBarChangeListener((RatingBar arg0, float rating, boolean arg2) -> {
            if (rating > 0) {
                mSuchkritEditor.putFloat("prefs suchkrit profil rating", rating);
                if (lastCampingRating == 0) {
                    CountCamp4 = CountCamp4 + 1;
                }
                layIgnoreNoRating.setVisibility(View.VISIBLE);
            }
            else {
                mSuchkritEditor.remove("prefs suchkrit profil rating");
                CountCamp4 = CountCamp4 - 1;
                layIgnoreNoRating.setVisibility(View.GONE);
            }
            mSuchkritEditor.commit();
            updateCounts();
        });

        // Remembers the current rating before the popup can change it, then shows the popup over
        // rootView. The popup is given this activity as listener, so onDismissRatingPopup puts the
        // chosen value back on the bar.
        layBewertung.setOnClickListener(v -> {
            lastCampingRating = ratingBar.getRating();
            RatingPopupWindow ratingPopup = new RatingPopupWindow(SuchkriterienActivity.this, ratingBar, SuchkriterienActivity.this);
            ratingPopup.showLikeQuickAction(rootView);
        });

        // Camping stores this flag under a key ending in " c"; Stellplatz uses the same key
        // without that suffix.
        togIgnoreNoRating.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                mSuchkritEditor.putBoolean("prefs suchkrit ignore empty bewertung c", true);
            }
            else {
                mSuchkritEditor.remove("prefs suchkrit ignore empty bewertung c");
            }
            mSuchkritEditor.commit();
        });

        //SW initialisieren
        boolean defaultIgnoreEmptyRating = false;
        // The ignore flag is restored before the rating, because restoring a rating changes only
        // the ignore row's visibility, not this checkbox.
        boolean ignoreEmptyRating = mSuchkritPrefs.getBoolean("prefs suchkrit ignore empty bewertung c", defaultIgnoreEmptyRating);
        togIgnoreNoRating.setChecked(ignoreEmptyRating);

        boolean tipp = mSuchkritPrefs.getBoolean("prefs suchkrit profil tipp2015", false);
        boolean superplatz = mSuchkritPrefs.getBoolean("prefs suchkrit profil best", false);
        boolean ausstattung = mSuchkritPrefs.getBoolean("prefs suchkrit profil ausstattung", false);
        float rating = mSuchkritPrefs.getFloat("prefs suchkrit profil rating", 0);
        tipp2015.setChecked(tipp);
        superCamping.setChecked(superplatz);
        togAusstattung.setChecked(ausstattung);
        // setRating reports a stored value above 0 to the rating listener. lastCampingRating is
        // still 0 at this point, so the rating is counted once in header 4.
        ratingBar.setRating(rating);

        //Bewertung ---------------------- ENDE

        //CAMPCARD ---------------------- START
        CheckBox campcardAkz = (CheckBox) findViewById(R.id.tog_camp_campcard_camping);
        CheckBox campcardRabatt = (CheckBox) findViewById(R.id.tog_camp_campcard_miete);


        // Both campcard options count in header 3 and can be checked together.
        campcardAkz.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                trackCamping("campcardCamping");
                mSuchkritEditor.putBoolean("prefs suchkrit campcard camping", true);
                CountCamp3 = CountCamp3 + 1;
            }
            else {
                mSuchkritEditor.remove("prefs suchkrit campcard camping");
                CountCamp3 = CountCamp3 - 1;
            }
            mSuchkritEditor.commit();
            updateCounts();
        });
        campcardRabatt.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                trackCamping("campcardMiet");
                mSuchkritEditor.putBoolean("prefs suchkrit campcard miete", true);
                CountCamp3 = CountCamp3 + 1;
            }
            else {
                mSuchkritEditor.remove("prefs suchkrit campcard miete");
                CountCamp3 = CountCamp3 - 1;
            }
            mSuchkritEditor.commit();
            updateCounts();
        });

        //Preferences wieder herstellen
        boolean camping = mSuchkritPrefs.getBoolean("prefs suchkrit campcard camping", false);
        boolean miete = mSuchkritPrefs.getBoolean("prefs suchkrit campcard miete", false);
        // Restoring a checked box fires its listener above, which counts it and also sends its
        // tracking event again.
        campcardAkz.setChecked(camping);
        campcardRabatt.setChecked(miete);

        //Campcard Ende -------------------------- ENDE

        // Ausstattung
        CheckBox campAusstattungKinderfreundlich = (CheckBox) findViewById(R.id.tog_camp_ausstattung_kinder);
        CheckBox miet = (CheckBox) findViewById(R.id.tog_camp_ausstattung_mietunterkuenfte);
        CheckBox service = (CheckBox) findViewById(R.id.tog_camp_ausstattung_servicestation);
        CheckBox abwasser = (CheckBox) findViewById(R.id.tog_camp_ausstattung_abwassertanks);
        CheckBox uebernachtung = (CheckBox) findViewById(R.id.tog_camp_ausstattung_uebernachtung);
        CheckBox strand = (CheckBox) findViewById(R.id.tog_camp_ausstattung_strand);
        CheckBox wlan = (CheckBox) findViewById(R.id.tog_camp_ausstattung_wlan);
        CheckBox nachtsRuhig = (CheckBox) findViewById(R.id.tog_camp_ausstattung_nachts_ruhig);
        CheckBox schoenLage = (CheckBox) findViewById(R.id.tog_camp_ausstattung_schoen_gelegen);
        CheckBox schwimmbad = (CheckBox) findViewById(R.id.tog_camp_ausstattung_schwimmbad);
        CheckBox fkk = (CheckBox) findViewById(R.id.tog_camp_ausstattung_fkk);
        final RatingBar ratBew = ratingBar;
        // segHunde is a three-way segment rather than a checkbox. It counts in header 1 together
        // with the first Ausstattung block.
        SegmentedRadioGroup segHunde = (SegmentedRadioGroup) findViewById(R.id.segHunde);

        // Every Ausstattung checkbox follows the same pattern. On stores its key as true, tracks,
        // and adds one to header 1; off removes the key and subtracts one. Each listener commits
        // and refreshes the counters itself.
        campAusstattungKinderfreundlich.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                trackCamping("kinderfreundlich");
                mSuchkritEditor.putBoolean("prefs suchkrit ausstattung kinderfreundlich", true);
                CountCamp1 = CountCamp1 + 1;
            }
            else {
                mSuchkritEditor.remove("prefs suchkrit ausstattung kinderfreundlich");
                CountCamp1 = CountCamp1 - 1;
            }
            mSuchkritEditor.commit();
            updateCounts();
        });

        miet.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                trackCamping("mietunterkünfte");
                mSuchkritEditor.putBoolean("prefs suchkrit ausstattung miet", true);
                CountCamp1 = CountCamp1 + 1;
            }
            else {
                mSuchkritEditor.remove("prefs suchkrit ausstattung miet");
                CountCamp1 = CountCamp1 - 1;
            }
            mSuchkritEditor.commit();
            updateCounts();
        });

        service.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                //Tracking
                trackCamping("servicestation");
                mSuchkritEditor.putBoolean("prefs suchkrit ausstattung service", true);
                CountCamp1 = CountCamp1 + 1;
            }
            else {
                mSuchkritEditor.remove("prefs suchkrit ausstattung service");
                CountCamp1 = CountCamp1 - 1;
            }
            mSuchkritEditor.commit();
            updateCounts();
        });

        abwasser.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                trackCamping("abwassertank");
                mSuchkritEditor.putBoolean("prefs suchkrit ausstattung abwassertanks", true);
                CountCamp1 = CountCamp1 + 1;
            }
            else {
                mSuchkritEditor.remove("prefs suchkrit ausstattung abwassertanks");
                CountCamp1 = CountCamp1 - 1;
            }
            mSuchkritEditor.commit();
            updateCounts();
        });

        uebernachtung.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                //TRACKING
                trackCamping("stellplatzAussen");
                mSuchkritEditor.putBoolean("prefs suchkrit ausstattung uebernachtung", true);
                CountCamp1 = CountCamp1 + 1;
            }
            else {
                mSuchkritEditor.remove("prefs suchkrit ausstattung uebernachtung");
                CountCamp1 = CountCamp1 - 1;
            }
            mSuchkritEditor.commit();
            updateCounts();
        });

        strand.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                //TRACKING
                trackCamping("strand");
                mSuchkritEditor.putBoolean("prefs suchkrit ausstattung strand", true);
                CountCamp1 = CountCamp1 + 1;
            }
            else {
                mSuchkritEditor.remove("prefs suchkrit ausstattung strand");
                CountCamp1 = CountCamp1 - 1;
            }
            mSuchkritEditor.commit();
            updateCounts();
        });

        wlan.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                //TRACKING
                trackCamping("wlan");
                mSuchkritEditor.putBoolean("prefs suchkrit ausstattung wlan", true);
                CountCamp1 = CountCamp1 + 1;
            }
            else {
                mSuchkritEditor.remove("prefs suchkrit ausstattung wlan");
                CountCamp1 = CountCamp1 - 1;
            }
            mSuchkritEditor.commit();
            updateCounts();
        });

        nachtsRuhig.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                //TRACKING
                trackCamping("nachtsRuhe");
                mSuchkritEditor.putBoolean("prefs suchkrit ausstattung ruhig", true);
                CountCamp1 = CountCamp1 + 1;
            }
            else {
                mSuchkritEditor.remove("prefs suchkrit ausstattung ruhig");
                CountCamp1 = CountCamp1 - 1;
            }
            mSuchkritEditor.commit();
            updateCounts();
        });

        schoenLage.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                //TRACKING
                trackCamping("schoeneLage");
                mSuchkritEditor.putBoolean("prefs suchkrit ausstattung schoen", true);
                CountCamp1 = CountCamp1 + 1;
            }
            else {
                mSuchkritEditor.remove("prefs suchkrit ausstattung schoen");
                CountCamp1 = CountCamp1 - 1;
            }
            mSuchkritEditor.commit();
            updateCounts();
        });

        fkk.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                //TRACKING
                trackCamping("fkk");
                mSuchkritEditor.putBoolean("prefs suchkrit ausstattung fkk", true);
                CountCamp1 = CountCamp1 + 1;
            }
            else {
                mSuchkritEditor.remove("prefs suchkrit ausstattung fkk");
                CountCamp1 = CountCamp1 - 1;
            }
            mSuchkritEditor.commit();
            updateCounts();
        });

        schwimmbad.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                //TRACKING
                trackCamping("schwimmbad");
                mSuchkritEditor.putBoolean("prefs suchkrit ausstattung schwimmbad", true);
                CountCamp1 = CountCamp1 + 1;
            }
            else {
                mSuchkritEditor.remove("prefs suchkrit ausstattung schwimmbad");
                CountCamp1 = CountCamp1 - 1;
            }
            mSuchkritEditor.commit();
            updateCounts();
        });

        // The stored int encodes the choice: 2 for button_one, 0 for button_three, and no key
        // (read as 1) for button_two. Counting happens only when leaving the stored value 1, so
        // switching straight between button_one and button_three does not count twice. Example:
        // from no key, choose button_one (+1, store 2), then button_three (stored 2, no count,
        // store 0), then button_two (-1, remove); header 1 ends where it started.
        segHunde.setOnCheckedChangeListener((RadioGroup group, int checkedId) -> {
            if (checkedId == R.id.button_one) {//Erlaubt
                trackCamping("hundeErlaubt");
                if (mSuchkritPrefs.getInt("prefs suchkrit ausstattung hundeneu", 1) == 1) {
                    CountCamp1 = CountCamp1 + 1;
                }
                mSuchkritEditor.putInt("prefs suchkrit ausstattung hundeneu", 2);
            }
            else if (checkedId == R.id.button_two) {//keine Angabe
                CountCamp1 = CountCamp1 - 1;
                mSuchkritEditor.remove("prefs suchkrit ausstattung hundeneu");
            }
            else if (checkedId == R.id.button_three) { //verboten
                trackCamping("hundeVerboten");
                if (mSuchkritPrefs.getInt("prefs suchkrit ausstattung hundeneu", 1) == 1) {
                    CountCamp1 = CountCamp1 + 1;
                }
                mSuchkritEditor.putInt("prefs suchkrit ausstattung hundeneu", 0);
            }
            mSuchkritEditor.commit();
            updateCounts();
        });

        // A stored 0 or 2 is counted here directly. The listener's own check sees that the stored
        // value is not 1 and skips counting.
        int hunde = mSuchkritPrefs.getInt("prefs suchkrit ausstattung hundeneu", 1);
        if (hunde == 0) {
            CountCamp1 = CountCamp1 + 1;
            segHunde.check(R.id.button_three);
        }
        else if (hunde == 1) {
            segHunde.check(R.id.button_two);
        }
        else {
            CountCamp1 = CountCamp1 + 1;
            segHunde.check(R.id.button_one);
        }

        //Und alle Einstellungen wieder herstellen!
        miet.setChecked(mSuchkritPrefs.getBoolean("prefs suchkrit ausstattung miet", false));
        // Putting each stored flag back fires its listener, which rebuilds header 1 and writes the
        // same value again.
        service.setChecked(mSuchkritPrefs.getBoolean("prefs suchkrit ausstattung service", false));
        abwasser.setChecked(mSuchkritPrefs.getBoolean("prefs suchkrit ausstattung abwassertanks", false));
        uebernachtung.setChecked(mSuchkritPrefs.getBoolean("prefs suchkrit ausstattung uebernachtung", false));
        strand.setChecked(mSuchkritPrefs.getBoolean("prefs suchkrit ausstattung strand", false));
        wlan.setChecked(mSuchkritPrefs.getBoolean("prefs suchkrit ausstattung wlan", false));
        nachtsRuhig.setChecked(mSuchkritPrefs.getBoolean("prefs suchkrit ausstattung ruhig", false));
        schoenLage.setChecked(mSuchkritPrefs.getBoolean("prefs suchkrit ausstattung schoen", false));
        schwimmbad.setChecked(mSuchkritPrefs.getBoolean("prefs suchkrit ausstattung schwimmbad", false));
        fkk.setChecked(mSuchkritPrefs.getBoolean("prefs suchkrit ausstattung fkk", false));
        campAusstattungKinderfreundlich.setChecked(mSuchkritPrefs.getBoolean("prefs suchkrit ausstattung kinderfreundlich", false));

        //Ausstattung 2
        CheckBox mietbad = (CheckBox) findViewById(R.id.tog_camp_ausstattung_mietbad);
        CheckBox autobahnnah = (CheckBox) findViewById(R.id.tog_camp_ausstattung_autobahnnah);

        CheckBox wickelraum = (CheckBox) findViewById(R.id.tog_camp_ausstattung_wickelraum);
        CheckBox saniRoll = (CheckBox) findViewById(R.id.tog_camp_ausstattung_sanikabine_roll);
        CheckBox saniEing = (CheckBox) findViewById(R.id.tog_camp_ausstattung_sanikabine_eing);
        CheckBox laden = (CheckBox) findViewById(R.id.tog_camp_ausstattung_laden);
        CheckBox gaststaette = (CheckBox) findViewById(R.id.tog_camp_ausstattung_gaststaette);
        CheckBox spielplatz = (CheckBox) findViewById(R.id.tog_camp_ausstattung_kinderspielplatz);
        CheckBox abenteuer = (CheckBox) findViewById(R.id.tog_camp_ausstattung_abenteuerspielplatz);
        CheckBox indoor = (CheckBox) findViewById(R.id.tog_camp_ausstattung_indoorspielplatz);
        CheckBox wasser = (CheckBox) findViewById(R.id.tog_camp_ausstattung_wasserspielplatz);
        CheckBox kombiAnschluss = (CheckBox) findViewById(R.id.tog_camp_ausstattung_abwasser);

        // The second Ausstattung block follows the same pattern and counts in header 2.
        mietbad.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                trackCamping("mietbad");
                mSuchkritEditor.putBoolean("prefs suchkrit ausstattung mietbad", true);
                CountCamp2 = CountCamp2 + 1;
            }
            else {
                mSuchkritEditor.remove("prefs suchkrit ausstattung mietbad");
                CountCamp2 = CountCamp2 - 1;
            }
            mSuchkritEditor.commit();
            updateCounts();
        });

        autobahnnah.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                //TRACKING
                trackCamping("autobahnnah");
                mSuchkritEditor.putBoolean("prefs suchkrit ausstattung autobahnnah", true);
                CountCamp2 = CountCamp2 + 1;
            }
            else {
                mSuchkritEditor.remove("prefs suchkrit ausstattung autobahnnah");
                CountCamp2 = CountCamp2 - 1;
            }
            mSuchkritEditor.commit();
            updateCounts();
        });

        wickelraum.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                //TRACKING
                trackCamping("babywickelraum");
                mSuchkritEditor.putBoolean("prefs suchkrit ausstattung wickelraum", true);
                CountCamp2 = CountCamp2 + 1;
            }
            else {
                mSuchkritEditor.remove("prefs suchkrit ausstattung wickelraum");
                CountCamp2 = CountCamp2 - 1;
            }
            mSuchkritEditor.commit();
            updateCounts();
        });

        saniRoll.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                //TRACKING
                trackCamping("rollstuhlSanitaer");
                mSuchkritEditor.putBoolean("prefs suchkrit ausstattung saniroll", true);
                CountCamp2 = CountCamp2 + 1;
            }
            else {
                mSuchkritEditor.remove("prefs suchkrit ausstattung saniroll");
                CountCamp2 = CountCamp2 - 1;
            }
            mSuchkritEditor.commit();
            updateCounts();
        });

        saniEing.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                //TRACKING
                trackCamping("saniEingeschr");
                mSuchkritEditor.putBoolean("prefs suchkrit ausstattung sanieing", true);
                CountCamp2 = CountCamp2 + 1;
            }
            else {
                mSuchkritEditor.remove("prefs suchkrit ausstattung sanieing");
                CountCamp2 = CountCamp2 - 1;
            }
            mSuchkritEditor.commit();
            updateCounts();
        });

        laden.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                //TRACKING
                trackCamping("lebensmittel");
                mSuchkritEditor.putBoolean("prefs suchkrit ausstattung laden", true);
                CountCamp2 = CountCamp2 + 1;
            }
            else {
                mSuchkritEditor.remove("prefs suchkrit ausstattung laden");
                CountCamp2 = CountCamp2 - 1;
            }
            mSuchkritEditor.commit();
            updateCounts();
        });

        gaststaette.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                //TRACKING
                trackCamping("gaststaette");
                mSuchkritEditor.putBoolean("prefs suchkrit ausstattung gaststaette", true);
                CountCamp2 = CountCamp2 + 1;
            }
            else {
                mSuchkritEditor.remove("prefs suchkrit ausstattung gaststaette");
                CountCamp2 = CountCamp2 - 1;
            }
            mSuchkritEditor.commit();
            updateCounts();
        });

        spielplatz.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                //TRACKING
                trackCamping("spielplatz");
                mSuchkritEditor.putBoolean("prefs suchkrit ausstattung kinderspielplatz", true);
                CountCamp2 = CountCamp2 + 1;
            }
            else {
                mSuchkritEditor.remove("prefs suchkrit ausstattung kinderspielplatz");
                CountCamp2 = CountCamp2 - 1;
            }
            mSuchkritEditor.commit();
            updateCounts();
        });

        abenteuer.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                //TRACKING
                trackCamping("spielplatzAbenteuer");
                mSuchkritEditor.putBoolean("prefs suchkrit ausstattung abenteuerspielplatz", true);
                CountCamp2 = CountCamp2 + 1;
            }
            else {
                mSuchkritEditor.remove("prefs suchkrit ausstattung abenteuerspielplatz");
                CountCamp2 = CountCamp2 - 1;
            }
            mSuchkritEditor.commit();
            updateCounts();
        });

        indoor.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                //TRACKING
                trackCamping("spielplatzIndoor");
                mSuchkritEditor.putBoolean("prefs suchkrit ausstattung indoorspielplatz", true);
                CountCamp2 = CountCamp2 + 1;
            }
            else {
                mSuchkritEditor.remove("prefs suchkrit ausstattung indoorspielplatz");
                CountCamp2 = CountCamp2 - 1;
            }
            mSuchkritEditor.commit();
            updateCounts();
        });

        wasser.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                //TRACKING
                trackCamping("spielplatzWasser");
                mSuchkritEditor.putBoolean("prefs suchkrit ausstattung wasserspielplatz", true);
                CountCamp2 = CountCamp2 + 1;
            }
            else {
                mSuchkritEditor.remove("prefs suchkrit ausstattung wasserspielplatz");
                CountCamp2 = CountCamp2 - 1;
            }
            mSuchkritEditor.commit();
            updateCounts();
        });

        kombiAnschluss.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                //TRACKING
                trackCamping("kombiAnschluss");
                mSuchkritEditor.putBoolean("prefs suchkrit ausstattung abwasser", true);
                CountCamp2 = CountCamp2 + 1;
            }
            else {
                mSuchkritEditor.remove("prefs suchkrit ausstattung abwasser");
                CountCamp2 = CountCamp2 - 1;
            }
            mSuchkritEditor.commit();
            updateCounts();
        });

        //Und alle Einstellungen wieder herstellen!
        mietbad.setChecked(mSuchkritPrefs.getBoolean("prefs suchkrit ausstattung mietbad", false));
        // Restoring the second block rebuilds header 2 through the listeners above.
        autobahnnah.setChecked(mSuchkritPrefs.getBoolean("prefs suchkrit ausstattung autobahnnah", false));
        wickelraum.setChecked(mSuchkritPrefs.getBoolean("prefs suchkrit ausstattung wickelraum", false));
        saniRoll.setChecked(mSuchkritPrefs.getBoolean("prefs suchkrit ausstattung saniroll", false));
        saniEing.setChecked(mSuchkritPrefs.getBoolean("prefs suchkrit ausstattung sanieing", false));
        laden.setChecked(mSuchkritPrefs.getBoolean("prefs suchkrit ausstattung laden", false));
        gaststaette.setChecked(mSuchkritPrefs.getBoolean("prefs suchkrit ausstattung gaststaette", false));
        spielplatz.setChecked(mSuchkritPrefs.getBoolean("prefs suchkrit ausstattung kinderspielplatz", false));
        abenteuer.setChecked(mSuchkritPrefs.getBoolean("prefs suchkrit ausstattung abenteuerspielplatz", false));
        indoor.setChecked(mSuchkritPrefs.getBoolean("prefs suchkrit ausstattung indoorspielplatz", false));
        wasser.setChecked(mSuchkritPrefs.getBoolean("prefs suchkrit ausstattung wasserspielplatz", false));
        kombiAnschluss.setChecked(mSuchkritPrefs.getBoolean("prefs suchkrit ausstattung abwasser", false));

        //RESET
        Button btnResetCamp = (Button) findViewById(R.id.btn_camp_reset);
        // The listener object is handed every camping control that the reset has to clear.
        btnResetCamp.setOnClickListener(new SuchkriterienClickListener(this, tipp2015, superCamping, togAusstattung, ratBew, campcardAkz, campcardRabatt, miet, service, abwasser, uebernachtung, strand, wlan, nachtsRuhig, schoenLage, schwimmbad, campAusstattungKinderfreundlich, fkk, mietbad, autobahnnah, wickelraum, saniRoll, saniEing, laden, gaststaette, spielplatz, abenteuer, indoor, wasser, kombiAnschluss, segHunde));
    }

    /**
     * Click on the camping reset button, with the controls that SuchkriterienClickListener holds.
     */
    public void handleCampingSuchkritClick (CheckBox tipp2015, CheckBox superCamping, CheckBox togAusstattung, RatingBar ratBew, CheckBox campcardAkz, CheckBox campcardRabatt, CheckBox miet, CheckBox service, CheckBox abwasser, CheckBox uebernachtung, CheckBox strand, CheckBox wlan, CheckBox nachtsRuhig, CheckBox schoenLage, CheckBox schwimmbad, CheckBox campAusstattungKinderfreundlich, CheckBox fkk, CheckBox mietbad, CheckBox autobahnnah, CheckBox wickelraum, CheckBox saniRoll, CheckBox saniEing, CheckBox laden, CheckBox gaststaette, CheckBox spielplatz, CheckBox abenteuer, CheckBox indoor, CheckBox wasser, CheckBox kombiAnschluss, SegmentedRadioGroup segHunde, View v) {

            //Reisezeit und Preisspanne
            mTogReisezeit.setChecked(false);
            // Unchecking Reisezeit and Preisspanne here fires their listeners, which remove their
            // keys and lower headers 5 and 6. CountCamp6 is moved only by that listener, not by
            // the zeroing below.
            togPreisspanne.setChecked(false);

            //ADAC Profil
            tipp2015.setChecked(false);
            // Each setChecked(false) runs that box's listener, so its key is removed and its
            // counter lowered before the file is cleared.
            superCamping.setChecked(false);
            togAusstattung.setChecked(false);
            // Setting 0 goes through the rating listener, which removes the stored rating and
            // hides the ignore row.
            ratBew.setRating(0);

            //CAMPCARD
            campcardAkz.setChecked(false);
            campcardRabatt.setChecked(false);

            //AUSSTATTUNG
            miet.setChecked(false);
            service.setChecked(false);
            abwasser.setChecked(false);
            uebernachtung.setChecked(false);

            strand.setChecked(false);
            wlan.setChecked(false);
            nachtsRuhig.setChecked(false);
            schoenLage.setChecked(false);

            schwimmbad.setChecked(false);
            campAusstattungKinderfreundlich.setChecked(false);
            fkk.setChecked(false);

            mietbad.setChecked(false);
            autobahnnah.setChecked(false);
            wickelraum.setChecked(false);
            saniRoll.setChecked(false);

            saniEing.setChecked(false);
            laden.setChecked(false);
            gaststaette.setChecked(false);
            spielplatz.setChecked(false);

            abenteuer.setChecked(false);
            indoor.setChecked(false);
            wasser.setChecked(false);
            kombiAnschluss.setChecked(false);

            // Selecting button_two returns segHunde to its unset state through the segment
            // listener.
            segHunde.check(R.id.button_two);

            //COMMIT MAL PREFERENCES
            mSuchkritEditor.clear();
            // clear() followed by commit() empties the whole camping preference file, including
            // the ignore-empty flags that the controls above do not touch.
            mSuchkritEditor.commit();

            // Counters 1 to 5 are zeroed after the listeners have run, so whatever those listeners
            // did to them is overwritten.
            CountCamp1 = 0;
            CountCamp2 = 0;
            CountCamp3 = 0;
            CountCamp4 = 0;
            CountCamp5 = 0;

            updateCounts();
    }

    /**
     * Stellplatz counterpart of initCampingSuchkrit, with five sections. It uses the _stell
     * variants of the open and close icons and the flags stellOpen1 to stellOpen5.
     */
    private void initStellSuchkrit () {
        //ADAC Profil Stell
        CheckBox comfortPlatz = (CheckBox) findViewById(R.id.tog_stell_adac_profil_comfort_platz);
        CheckBox togIgnoreNoRating = (CheckBox) findViewById(R.id.tog_ignore_bewertung);
        final LinearLayout layoutCollapsed1 = (LinearLayout) findViewById(R.id.layoutSection1);
        final Button btnCollapsed1 = (Button) findViewById(R.id.btnOpen1);
        final LinearLayout layoutCollapsed2 = (LinearLayout) findViewById(R.id.layoutSection2);
        final Button btnCollapsed2 = (Button) findViewById(R.id.btnOpen2);
        final LinearLayout layoutCollapsed3 = (LinearLayout) findViewById(R.id.layoutSection3);
        final Button btnCollapsed3 = (Button) findViewById(R.id.btnOpen3);
        final LinearLayout layoutCollapsed4 = (LinearLayout) findViewById(R.id.layoutSection4);
        final Button btnCollapsed4 = (Button) findViewById(R.id.btnOpen4);
        final LinearLayout layoutCollapsed5 = (LinearLayout) findViewById(R.id.layoutSection5);
        final Button btnCollapsed5 = (Button) findViewById(R.id.btnOpen5);

        //Buttonlayouts:
        final RelativeLayout layoutOpen1 = (RelativeLayout) findViewById(R.id.layoutOpen1);
        final RelativeLayout layoutOpen2 = (RelativeLayout) findViewById(R.id.layoutOpen2);
        final RelativeLayout layoutOpen3 = (RelativeLayout) findViewById(R.id.layoutOpen3);
        final RelativeLayout layoutOpen4 = (RelativeLayout) findViewById(R.id.layoutOpen4);
        final RelativeLayout layoutOpen5 = (RelativeLayout) findViewById(R.id.layoutOpen5);

        //INFO STELLPLATZ FILTER 1
        Button hint_camp_reisezeit = (Button) findViewById(R.id.btnShowInfo1);
        Button hint_profil = (Button) findViewById(R.id.btnShowInfo2);
        Button hint_campcard = (Button) findViewById(R.id.btnShowInfo3);
        Button hint_ausstattung_1 = (Button) findViewById(R.id.btnShowInfo4);
        Button hint_ausstattung_2 = (Button) findViewById(R.id.btnShowInfo5);

        // As in camping mode, visibility and icon follow the stored flag, and a fresh
        // SuchkriterienVO is loaded for each section.
        if (VotingAccount.loadSuchkriterien(this).stellOpen1) {
            layoutCollapsed1.setVisibility(View.VISIBLE);
            btnCollapsed1.setBackgroundResource(R.drawable.btn_close_stell);
        }
        else {
            layoutCollapsed1.setVisibility(View.GONE);
            btnCollapsed1.setBackgroundResource(R.drawable.btn_open_stell);
        }
        if (VotingAccount.loadSuchkriterien(this).stellOpen2) {
            layoutCollapsed2.setVisibility(View.VISIBLE);
            btnCollapsed2.setBackgroundResource(R.drawable.btn_close_stell);
        }
        else {
            layoutCollapsed2.setVisibility(View.GONE);
            btnCollapsed2.setBackgroundResource(R.drawable.btn_open_stell);
        }
        if (VotingAccount.loadSuchkriterien(this).stellOpen3) {
            layoutCollapsed3.setVisibility(View.VISIBLE);
            btnCollapsed3.setBackgroundResource(R.drawable.btn_close_stell);
        }
        else {
            layoutCollapsed3.setVisibility(View.GONE);
            btnCollapsed3.setBackgroundResource(R.drawable.btn_open_stell);
        }
        if (VotingAccount.loadSuchkriterien(this).stellOpen4) {
            layoutCollapsed4.setVisibility(View.VISIBLE);
            btnCollapsed4.setBackgroundResource(R.drawable.btn_close_stell);
        }
        else {
            layoutCollapsed4.setVisibility(View.GONE);
            btnCollapsed4.setBackgroundResource(R.drawable.btn_open_stell);
        }
        if (VotingAccount.loadSuchkriterien(this).stellOpen5) {
            layoutCollapsed5.setVisibility(View.VISIBLE);
            btnCollapsed5.setBackgroundResource(R.drawable.btn_close_stell);
        }
        else {
            layoutCollapsed5.setVisibility(View.GONE);
            btnCollapsed5.setBackgroundResource(R.drawable.btn_open_stell);
        }

        //ONCLICKS
        btnCollapsed1.setOnClickListener(v -> {
            // Visibility decides the direction, and only this section's flag changes in a freshly
            // loaded SuchkriterienVO.
            if (layoutCollapsed1.getVisibility() == View.VISIBLE) {
                layoutCollapsed1.setVisibility(View.GONE);
                btnCollapsed1.setBackgroundResource(R.drawable.btn_open_stell);
                SuchkriterienVO vo = VotingAccount.loadSuchkriterien(this);
                vo.stellOpen1 = false;
                VotingAccount.saveSuchkriterien(this, vo);
            }
            else {
                layoutCollapsed1.setVisibility(View.VISIBLE);
                btnCollapsed1.setBackgroundResource(R.drawable.btn_close_stell);
                SuchkriterienVO vo = VotingAccount.loadSuchkriterien(this);
                vo.stellOpen1 = true;
                VotingAccount.saveSuchkriterien(this, vo);
            }
        });//ON CLICK1

        btnCollapsed2.setOnClickListener(v -> {
            if (layoutCollapsed2.getVisibility() == View.VISIBLE) {
                layoutCollapsed2.setVisibility(View.GONE);
                btnCollapsed2.setBackgroundResource(R.drawable.btn_open_stell);
                SuchkriterienVO vo = VotingAccount.loadSuchkriterien(this);
                vo.stellOpen2 = false;
                VotingAccount.saveSuchkriterien(this, vo);
            }
            else {
                layoutCollapsed2.setVisibility(View.VISIBLE);
                btnCollapsed2.setBackgroundResource(R.drawable.btn_close_stell);
                SuchkriterienVO vo = VotingAccount.loadSuchkriterien(this);
                vo.stellOpen2 = true;
                VotingAccount.saveSuchkriterien(this, vo);
            }
        });//ON CLICK2

        btnCollapsed3.setOnClickListener(v -> {
            if (layoutCollapsed3.getVisibility() == View.VISIBLE) {
                layoutCollapsed3.setVisibility(View.GONE);
                btnCollapsed3.setBackgroundResource(R.drawable.btn_open_stell);
                SuchkriterienVO vo = VotingAccount.loadSuchkriterien(this);
                vo.stellOpen3 = false;
                VotingAccount.saveSuchkriterien(this, vo);
            }
            else {
                layoutCollapsed3.setVisibility(View.VISIBLE);
                btnCollapsed3.setBackgroundResource(R.drawable.btn_close_stell);
                SuchkriterienVO vo = VotingAccount.loadSuchkriterien(this);
                vo.stellOpen3 = true;
                VotingAccount.saveSuchkriterien(this, vo);
            }
        });//ON CLICK

        btnCollapsed4.setOnClickListener(v -> {
            if (layoutCollapsed4.getVisibility() == View.VISIBLE) {
                layoutCollapsed4.setVisibility(View.GONE);
                btnCollapsed4.setBackgroundResource(R.drawable.btn_open_stell);
                SuchkriterienVO vo = VotingAccount.loadSuchkriterien(this);
                vo.stellOpen4 = false;
                VotingAccount.saveSuchkriterien(this, vo);
            }
            else {
                layoutCollapsed4.setVisibility(View.VISIBLE);
                btnCollapsed4.setBackgroundResource(R.drawable.btn_close_stell);
                SuchkriterienVO vo = VotingAccount.loadSuchkriterien(this);
                vo.stellOpen4 = true;
                VotingAccount.saveSuchkriterien(this, vo);
            }
        });//ON CLICK

        btnCollapsed5.setOnClickListener(v -> {
            if (layoutCollapsed5.getVisibility() == View.VISIBLE) {
                layoutCollapsed5.setVisibility(View.GONE);
                btnCollapsed5.setBackgroundResource(R.drawable.btn_open_stell);
                SuchkriterienVO vo = VotingAccount.loadSuchkriterien(this);
                vo.stellOpen5 = false;
                VotingAccount.saveSuchkriterien(this, vo);
            }
            else {
                layoutCollapsed5.setVisibility(View.VISIBLE);
                btnCollapsed5.setBackgroundResource(R.drawable.btn_close_stell);
                SuchkriterienVO vo = VotingAccount.loadSuchkriterien(this);
                vo.stellOpen5 = true;
                VotingAccount.saveSuchkriterien(this, vo);
            }
        });//ON CLICK

        //Reagiere auf RelativeLayout click
        layoutOpen1.setOnClickListener(v -> {
            // The header row toggles the same section as its button.
            if (layoutCollapsed1.getVisibility() == View.VISIBLE) {
                layoutCollapsed1.setVisibility(View.GONE);
                btnCollapsed1.setBackgroundResource(R.drawable.btn_open_stell);
                SuchkriterienVO vo = VotingAccount.loadSuchkriterien(this);
                vo.stellOpen1 = false;
                VotingAccount.saveSuchkriterien(this, vo);
            }
            else {
                layoutCollapsed1.setVisibility(View.VISIBLE);
                btnCollapsed1.setBackgroundResource(R.drawable.btn_close_stell);
                SuchkriterienVO vo = VotingAccount.loadSuchkriterien(this);
                vo.stellOpen1 = true;
                VotingAccount.saveSuchkriterien(this, vo);
            }
        });//Reagiere auf klick RelativeLayout

        layoutOpen2.setOnClickListener(v -> {
            if (layoutCollapsed2.getVisibility() == View.VISIBLE) {
                layoutCollapsed2.setVisibility(View.GONE);
                btnCollapsed2.setBackgroundResource(R.drawable.btn_open_stell);
                SuchkriterienVO vo = VotingAccount.loadSuchkriterien(this);
                vo.stellOpen2 = false;
                VotingAccount.saveSuchkriterien(this, vo);
            }
            else {
                layoutCollapsed2.setVisibility(View.VISIBLE);
                btnCollapsed2.setBackgroundResource(R.drawable.btn_close_stell);
                SuchkriterienVO vo = VotingAccount.loadSuchkriterien(this);
                vo.stellOpen2 = true;
                VotingAccount.saveSuchkriterien(this, vo);
            }
        });//Reagiere auf klick RelativeLayout

        layoutOpen3.setOnClickListener(v -> {
            if (layoutCollapsed3.getVisibility() == View.VISIBLE) {
                layoutCollapsed3.setVisibility(View.GONE);
                btnCollapsed3.setBackgroundResource(R.drawable.btn_open_stell);
                SuchkriterienVO vo = VotingAccount.loadSuchkriterien(this);
                vo.stellOpen3 = false;
                VotingAccount.saveSuchkriterien(this, vo);
            }
            else {
                layoutCollapsed3.setVisibility(View.VISIBLE);
                btnCollapsed3.setBackgroundResource(R.drawable.btn_close_stell);
                SuchkriterienVO vo = VotingAccount.loadSuchkriterien(this);
                vo.stellOpen3 = true;
                VotingAccount.saveSuchkriterien(this, vo);
            }
        });//Reagiere auf klick RelativeLayout

        layoutOpen4.setOnClickListener(v -> {
            if (layoutCollapsed4.getVisibility() == View.VISIBLE) {
                layoutCollapsed4.setVisibility(View.GONE);
                btnCollapsed4.setBackgroundResource(R.drawable.btn_open_stell);
                SuchkriterienVO vo = VotingAccount.loadSuchkriterien(this);
                vo.stellOpen4 = false;
                VotingAccount.saveSuchkriterien(this, vo);
            }
            else {
                layoutCollapsed4.setVisibility(View.VISIBLE);
                btnCollapsed4.setBackgroundResource(R.drawable.btn_close_stell);
                SuchkriterienVO vo = VotingAccount.loadSuchkriterien(this);
                vo.stellOpen4 = true;
                VotingAccount.saveSuchkriterien(this, vo);
            }
        });//Reagiere auf klick RelativeLayout

        layoutOpen5.setOnClickListener(v -> {
            if (layoutCollapsed5.getVisibility() == View.VISIBLE) {
                layoutCollapsed5.setVisibility(View.GONE);
                btnCollapsed5.setBackgroundResource(R.drawable.btn_open_stell);
                SuchkriterienVO vo = VotingAccount.loadSuchkriterien(this);
                vo.stellOpen5 = false;
                VotingAccount.saveSuchkriterien(this, vo);
            }
            else {
                layoutCollapsed5.setVisibility(View.VISIBLE);
                btnCollapsed5.setBackgroundResource(R.drawable.btn_close_stell);
                SuchkriterienVO vo = VotingAccount.loadSuchkriterien(this);
                vo.stellOpen5 = true;
                VotingAccount.saveSuchkriterien(this, vo);
            }
        });//Reagiere auf klick RelativeLayout

        // LISTENER FUER INFORMATION STELLPLATZ
        hint_camp_reisezeit.setOnTouchListener((v, event) -> {
            // Only ACTION_UP opens the hint at the raw touch point; other actions pass through to
            // the button.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                showPopup(event.getRawX(), event.getRawY(), getString(R.string.suchkrit_reisezeit_hint), true);
                return true;
            }
            return false;
        });
        hint_profil.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                showPopup(event.getRawX(), event.getRawY(), getString(R.string.suchkrit_profil_hint), true);
                return true;
            }
            return false;
        });
        hint_campcard.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                showPopup(event.getRawX(), event.getRawY(), getString(R.string.suchkrit_rabattestell_hint), true);
                return true;
            }
            return false;
        });
        hint_ausstattung_1.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                showPopup(event.getRawX(), event.getRawY(), getString(R.string.suchkrit_ausstattung_hint), true);
                return true;
            }
            return false;
        });
        hint_ausstattung_2.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                showPopup(event.getRawX(), event.getRawY(), getString(R.string.suchkrit_ausstattung_hint), true);
                return true;
            }
            return false;
        });

        //STELLPLATZ
        View layBewertung = findViewById(R.id.lay_camp_rating_section);
        // The Stellplatz layout uses ratingBar1, while its rating row reuses the id
        // lay_camp_rating_section.
        final RatingBar stellRatingBar = (RatingBar) findViewById(R.id.ratingBar1);

        //ADAC PROFIL
        comfortPlatz.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // comfortPlatz sends no tracking event. It counts in header 4 together with the
            // rating.
            if (isChecked) {
                mSuchkritEditor.putBoolean("prefs suchkrit profil comfort", true);
                CountStell4 = CountStell4 + 1;
            }
            else {
                mSuchkritEditor.remove("prefs suchkrit profil comfort");
                CountStell4 = CountStell4 - 1;
            }
            mSuchkritEditor.commit();
            updateCounts();
        });

        //Bewertung ---------------------- START
        final RelativeLayout layIgnoreNoRating = (RelativeLayout) findViewById(R.id.lay_ignore_bewertung);
        // Same rule as in camping mode, with its own key and lastStellRating: a rating is counted
        // only when the popup was opened at 0 stars.
        stellRatingBar.setOnRatingBarChangeListener((RatingBar arg0, float rating, boolean arg2) -> {
            if (rating > 0) {
                mSuchkritEditor.putFloat("prefs suchkrit profil rating stell", rating);
                if (lastStellRating == 0) {
                    CountStell4 = CountStell4 + 1;
                }
                layIgnoreNoRating.setVisibility(View.VISIBLE);
            }
            else {
                mSuchkritEditor.remove("prefs suchkrit profil rating stell");
                CountStell4 = CountStell4 - 1;
                layIgnoreNoRating.setVisibility(View.GONE);
            }
            mSuchkritEditor.commit();
            updateCounts();
        });

        // The bar's value before the popup is kept so its listener can tell a first rating from a
        // changed one.
        layBewertung.setOnClickListener(v -> {
            lastStellRating = stellRatingBar.getRating();
            RatingPopupWindow ratingPopup = new RatingPopupWindow(SuchkriterienActivity.this, stellRatingBar, SuchkriterienActivity.this);
            ratingPopup.showLikeQuickAction(rootView);
        });

        // Unlike camping mode, this key has no " c" suffix.
        togIgnoreNoRating.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                mSuchkritEditor.putBoolean("prefs suchkrit ignore empty bewertung", true);
            }
            else {
                mSuchkritEditor.remove("prefs suchkrit ignore empty bewertung");
            }
            mSuchkritEditor.commit();
        });//ignore no rating

        //SW initialisieren
        boolean defaultIgnoreEmptyRating = false;
        // The ignore flag is restored first, then comfort and rating, whose listeners rebuild
        // header 4.
        boolean ignoreEmptyRating = mSuchkritPrefs.getBoolean("prefs suchkrit ignore empty bewertung", defaultIgnoreEmptyRating);
        togIgnoreNoRating.setChecked(ignoreEmptyRating);

        boolean comfortchecked = mSuchkritPrefs.getBoolean("prefs suchkrit profil comfort", false);
        float stellRating = mSuchkritPrefs.getFloat("prefs suchkrit profil rating stell", 0);
        comfortPlatz.setChecked(comfortchecked);
        stellRatingBar.setRating(stellRating);

        //Bewertung ---------------------- ENDE

        //CAMPCARD STELLPLATZ ------------------- START
        final CheckBox stellCampcard = (CheckBox) findViewById(R.id.tog_stell_campcard_stellplatz);

        // stellCampcard is the only criterion in header 3 and sends no tracking event.
        stellCampcard.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                mSuchkritEditor.putBoolean("prefs suchkrit campcard stell", true);
                CountStell3 = CountStell3 + 1;
            }
            else {
                mSuchkritEditor.remove("prefs suchkrit campcard stell");
                CountStell3 = CountStell3 - 1;
            }
            mSuchkritEditor.commit();
            updateCounts();
        });

        //Preferences wieder herstellen
        boolean stell = mSuchkritPrefs.getBoolean("prefs suchkrit campcard stell", false);

        stellCampcard.setChecked(stell);

        //CAMPCARD STELLPLATZ ------------------- ENDE

        //AUSSTATTUNG_1------------------------------- START
        //1
        final CheckBox dickschiffe = (CheckBox) findViewById(R.id.tog_stell_ausstattung_dickschiffe);
        //2
        final CheckBox stromanschluss = (CheckBox) findViewById(R.id.tog_stell_ausstattung_stromanschluss);
        //3
        final CheckBox sanitaeranlagen = (CheckBox) findViewById(R.id.tog_stell_ausstattung_sanitaeranlagen);
        //4
        final CheckBox sSchwimmbad = (CheckBox) findViewById(R.id.tog_stell_ausstattung_schwimmbad);
        //5
        final CheckBox wc = (CheckBox) findViewById(R.id.tog_stell_ausstattung_wc);
        //6
        final CheckBox dusche = (CheckBox) findViewById(R.id.tog_stell_ausstattung_dusche);
        //7
        final CheckBox sService = (CheckBox) findViewById(R.id.tog_stell_ausstattung_servicestation);
        //8
        final CheckBox badegewaesser = (CheckBox) findViewById(R.id.tog_stell_ausstattung_badegewaesser);
        //9
        final CheckBox caravans = (CheckBox) findViewById(R.id.tog_stell_ausstattung_caravans);
        //10
        final CheckBox wlan = (CheckBox) findViewById(R.id.tog_stell_ausstattung_wlan);
        //11
        final CheckBox nachtsRuhig = (CheckBox) findViewById(R.id.tog_stell_ausstattung_nachts_ruhig);
        //12
        final CheckBox schoenLage = (CheckBox) findViewById(R.id.tog_stell_ausstattung_schoen_gelegen);
        //13
        final CheckBox laden = (CheckBox) findViewById(R.id.tog_stell_ausstattung_laden2);
        //14
        final CheckBox gaststaette = (CheckBox) findViewById(R.id.tog_stell_ausstattung_gaststaette2);

        // Aliases used by the reset handler below.
        final CheckBox camp = stellCampcard;
        final CheckBox comfort = comfortPlatz;

        // Looked up by the same id segHunde as in camping mode, here inside the Stellplatz layout.
        final SegmentedRadioGroup segHunde2 = (SegmentedRadioGroup) findViewById(R.id.segHunde);

        //1
        dickschiffe.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Each checkbox in this block follows the camping pattern against header 1: on stores
            // the key and adds one, off removes it and subtracts one.
            if (isChecked) {
                //TRACKING
                trackStell("dickschiffGeeignet");
                mSuchkritEditor.putBoolean("prefs suchkrit ausstattung dickschiffe", true);
                CountStell1 = CountStell1 + 1;
            }
            else {
                mSuchkritEditor.remove("prefs suchkrit ausstattung dickschiffe");
                CountStell1 = CountStell1 - 1;
            }
            mSuchkritEditor.commit();
            updateCounts();
        });
        //2
        stromanschluss.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                //TRACKING
                trackStell("stromCEE");
                mSuchkritEditor.putBoolean("prefs suchkrit ausstattung stromanschluss", true);
                CountStell1 = CountStell1 + 1;
            }
            else {
                mSuchkritEditor.remove("prefs suchkrit ausstattung stromanschluss");
                CountStell1 = CountStell1 - 1;
            }
            mSuchkritEditor.commit();
            updateCounts();
        });
        //3
        sanitaeranlagen.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                //TRACKING
                trackStell("sanitaeranlagen");
                mSuchkritEditor.putBoolean("prefs suchkrit ausstattung sanitaer", true);
                CountStell1 = CountStell1 + 1;
            }
            else {
                mSuchkritEditor.remove("prefs suchkrit ausstattung sanitaer");
                CountStell1 = CountStell1 - 1;
            }
            mSuchkritEditor.commit();
            updateCounts();
        });
        //4
        sSchwimmbad.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                //TRACKING
                trackStell("schwimmbad");
                mSuchkritEditor.putBoolean("prefs suchkrit ausstattung stell schwimmbad", true);
                CountStell1 = CountStell1 + 1;
            }
            else {
                mSuchkritEditor.remove("prefs suchkrit ausstattung stell schwimmbad");
                CountStell1 = CountStell1 - 1;
            }
            mSuchkritEditor.commit();
            updateCounts();
        });
        //5
        wc.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                //TRACKING
                trackStell("wc");
                mSuchkritEditor.putBoolean("prefs suchkrit ausstattung wc", true);
                CountStell1 = CountStell1 + 1;
            }
            else {
                mSuchkritEditor.remove("prefs suchkrit ausstattung wc");
                CountStell1 = CountStell1 - 1;
            }
            mSuchkritEditor.commit();
            updateCounts();
        });
        //6
        dusche.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                //TRACKING
                trackStell("dusche");
                mSuchkritEditor.putBoolean("prefs suchkrit ausstattung dusche", true);
                CountStell1 = CountStell1 + 1;
            }
            else {
                mSuchkritEditor.remove("prefs suchkrit ausstattung dusche");
                CountStell1 = CountStell1 - 1;
            }
            mSuchkritEditor.commit();
            updateCounts();
        });
        //7
        sService.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                //TRACKING
                trackStell("servicestation");
                mSuchkritEditor.putBoolean("prefs suchkrit ausstattung service", true);
                CountStell1 = CountStell1 + 1;
            }
            else {
                mSuchkritEditor.remove("prefs suchkrit ausstattung service");
                CountStell1 = CountStell1 - 1;
            }
            mSuchkritEditor.commit();
            updateCounts();
        });
        //8
        badegewaesser.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // This option stores and counts like the others but sends no tracking event.
            if (isChecked) {
                mSuchkritEditor.putBoolean("prefs suchkrit ausstattung badegewaesser", true);
                CountStell1 = CountStell1 + 1;
            }
            else {
                mSuchkritEditor.remove("prefs suchkrit ausstattung badegewaesser");
                CountStell1 = CountStell1 - 1;
            }
            mSuchkritEditor.commit();
            updateCounts();
        });
        //9
        caravans.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                //TRACKING
                trackStell("caravansErlaubt");
                mSuchkritEditor.putBoolean("prefs suchkrit ausstattung caravans", true);
                CountStell1 = CountStell1 + 1;
            }
            else {
                mSuchkritEditor.remove("prefs suchkrit ausstattung caravans");
                CountStell1 = CountStell1 - 1;
            }
            mSuchkritEditor.commit();
            updateCounts();
        });
        //10
        wlan.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                //TRACKING
                trackStell("wlan");
                mSuchkritEditor.putBoolean("prefs suchkrit ausstattung wlan", true);
                CountStell1 = CountStell1 + 1;
            }
            else {
                mSuchkritEditor.remove("prefs suchkrit ausstattung wlan");
                CountStell1 = CountStell1 - 1;
            }
            mSuchkritEditor.commit();
            updateCounts();
        });
        //11
        nachtsRuhig.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                //TRACKING
                trackStell("nachtsRuhe");
                mSuchkritEditor.putBoolean("prefs suchkrit ausstattung ruhig", true);
                CountStell1 = CountStell1 + 1;
            }
            else {
                mSuchkritEditor.remove("prefs suchkrit ausstattung ruhig");
                CountStell1 = CountStell1 - 1;
            }
            mSuchkritEditor.commit();
            updateCounts();
        });
        //12
        schoenLage.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                //TRACKING
                trackStell("schoeneLage");
                mSuchkritEditor.putBoolean("prefs suchkrit ausstattung schoen", true);
                CountStell1 = CountStell1 + 1;
            }
            else {
                mSuchkritEditor.remove("prefs suchkrit ausstattung schoen");
                CountStell1 = CountStell1 - 1;
            }
            mSuchkritEditor.commit();
            updateCounts();
        });

        //AUSSTATTUNG_1 ---------------------  ENDE

        //AUSSTATTUNG_2 ---------------------  START
        //13
        laden.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // laden2 and gaststaette2 are the only Stellplatz criteria in header 2, and their keys
            // end in "2".
            if (isChecked) {
                //TRACKING
                trackStell("lebensmittel");
                mSuchkritEditor.putBoolean("prefs suchkrit ausstattung laden2", true);
                //WICHTIG
                CountStell2 = CountStell2 + 1;
            }
            else {
                mSuchkritEditor.remove("prefs suchkrit ausstattung laden2");
                CountStell2 = CountStell2 - 1;
            }
            mSuchkritEditor.commit();
            updateCounts();
        });
        //14
        gaststaette.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                //TRACKING
                trackStell("gaststaette");
                mSuchkritEditor.putBoolean("prefs suchkrit ausstattung gaststaette2", true);
                CountStell2 = CountStell2 + 1;
            }
            else {
                mSuchkritEditor.remove("prefs suchkrit ausstattung gaststaette2");
                CountStell2 = CountStell2 - 1;
            }
            mSuchkritEditor.commit();
            updateCounts();
        });

        //15
        segHunde2.setOnCheckedChangeListener((RadioGroup group, int checkedId) -> {
            // Same encoding as in camping mode, under "prefs suchkrit ausstattung hundeneu2": 2
            // for button_one, 0 for button_three, no key for button_two. Counting happens only
            // when leaving the stored value 1.
            if (checkedId == R.id.button_one) {//Erlaubt
                //TRACKING
                trackStell("hundeErlaubt");
                if (mSuchkritPrefs.getInt("prefs suchkrit ausstattung hundeneu2", 1) == 1) {
                    CountStell1 = CountStell1 + 1;
                }
                mSuchkritEditor.putInt("prefs suchkrit ausstattung hundeneu2", 2);
            }
            else if (checkedId == R.id.button_two) {//keine Angabe
                CountStell1 = CountStell1 - 1;
                mSuchkritEditor.remove("prefs suchkrit ausstattung hundeneu2");
            }
            else if (checkedId == R.id.button_three) { //verboten
                //TRACKING
                trackStell("hundeVerboten");
                if (mSuchkritPrefs.getInt("prefs suchkrit ausstattung hundeneu2", 1) == 1) {
                    CountStell1 = CountStell1 + 1;
                }
                mSuchkritEditor.putInt("prefs suchkrit ausstattung hundeneu2", 0);
            }
            mSuchkritEditor.commit();
            updateCounts();
        });
        //Und alle Einstellungen wieder herstellen!
        int hunde2 = mSuchkritPrefs.getInt("prefs suchkrit ausstattung hundeneu2", 1);
        if (hunde2 == 0) {
            CountStell1 = CountStell1 + 1;
            segHunde2.check(R.id.button_three);
        }
        else if (hunde2 == 1) {
            segHunde2.check(R.id.button_two);
        }
        else {
            CountStell1 = CountStell1 + 1;
            segHunde2.check(R.id.button_one);
        }

        //AUSSTATTUNG_2 ---------------------  ENDE

        //Und alle Einstellungen wieder herstellen!
        dickschiffe.setChecked(mSuchkritPrefs.getBoolean("prefs suchkrit ausstattung dickschiffe", false));
        // Restoring each flag fires its listener and rebuilds headers 1 and 2.
        stromanschluss.setChecked(mSuchkritPrefs.getBoolean("prefs suchkrit ausstattung stromanschluss", false));
        sanitaeranlagen.setChecked(mSuchkritPrefs.getBoolean("prefs suchkrit ausstattung sanitaer", false));
        sSchwimmbad.setChecked(mSuchkritPrefs.getBoolean("prefs suchkrit ausstattung stell schwimmbad", false));
        wc.setChecked(mSuchkritPrefs.getBoolean("prefs suchkrit ausstattung wc", false));
        dusche.setChecked(mSuchkritPrefs.getBoolean("prefs suchkrit ausstattung dusche", false));
        sService.setChecked(mSuchkritPrefs.getBoolean("prefs suchkrit ausstattung service", false));
        badegewaesser.setChecked(mSuchkritPrefs.getBoolean("prefs suchkrit ausstattung badegewaesser", false));
        caravans.setChecked(mSuchkritPrefs.getBoolean("prefs suchkrit ausstattung caravans", false));
        wlan.setChecked(mSuchkritPrefs.getBoolean("prefs suchkrit ausstattung wlan", false));
        nachtsRuhig.setChecked(mSuchkritPrefs.getBoolean("prefs suchkrit ausstattung ruhig", false));
        schoenLage.setChecked(mSuchkritPrefs.getBoolean("prefs suchkrit ausstattung schoen", false));

        //Ausstattung_2
        laden.setChecked(mSuchkritPrefs.getBoolean("prefs suchkrit ausstattung laden2", false));
        gaststaette.setChecked(mSuchkritPrefs.getBoolean("prefs suchkrit ausstattung gaststaette2", false));

        //AUSSTATTUNG ----------------------------- ENDE

        //RESET
        Button btnResetStell = (Button) findViewById(R.id.btn_stell_reset);
        // This mode has no Preisspanne toggle, so only Reisezeit, profile, campcard, Ausstattung
        // and segHunde are cleared before the file is emptied.
        btnResetStell.setOnClickListener(v -> {

            //Reisezeit
            mTogReisezeit.setChecked(false);

            //AdacProfil, Campcard, Ausstattung
            stellRatingBar.setRating(0);
            // comfort and camp are the aliases of comfortPlatz and stellCampcard.
            comfort.setChecked(false);
            camp.setChecked(false);

            //Ausstattung 1
            dickschiffe.setChecked(false);
            stromanschluss.setChecked(false);
            sanitaeranlagen.setChecked(false);
            sSchwimmbad.setChecked(false);

            wc.setChecked(false);
            dusche.setChecked(false);
            sService.setChecked(false);
            badegewaesser.setChecked(false);

            caravans.setChecked(false);
            wlan.setChecked(false);
            nachtsRuhig.setChecked(false);
            schoenLage.setChecked(false);

            //Ausstattung2
            laden.setChecked(false);
            gaststaette.setChecked(false);
            // Returns segHunde2 to button_two through its listener.
            segHunde2.check(R.id.button_two);

            //PREFRENCES LOESCHEN
            mSuchkritEditor.clear();
            // clear() followed by commit() empties the whole Stellplatz file, including the
            // ignore-empty flags.
            mSuchkritEditor.commit();

            // All five counters are zeroed after the listener decrements, overwriting whatever
            // those left behind.
            CountStell1 = 0;
            CountStell2 = 0;
            CountStell3 = 0;
            CountStell4 = 0;
            CountStell5 = 0;

            updateCounts();
        });
    }

    /**
     * Shorthand that opens the dialog with no third TextView.
     */
    private void showEditDateDialog (DateDialog.EditDateDialogListener edit, TextView text) {
        showEditDateDialog (edit, text, null);
    }

    /**
     * Builds a DateDialog with the given listener, the label to fill and the optional second
     * label, then shows it under the tag "dlg_edit_name". The chosen date comes back through
     * onFinishDateDialog.
     */
    private void showEditDateDialog (DateDialog.EditDateDialogListener edit, TextView text, TextView min) {
        FragmentManager fm = getSupportFragmentManager();
        DateDialog dateDialog = new DateDialog(edit, text, min);
        dateDialog.show(fm, "dlg_edit_name");
    }

    /**
     * Called back by DateDialog with the label it was opened for and the chosen date.
     */
    @Override
    public void onFinishDateDialog (TextView view, DateTime date) {
        // The chosen label is updated first, so both parses below already see the new date.
        view.setText(date.toString(AdacApp.DF_DISPLAY));
        //TRACKING
        if (view.equals(mTxtVon)) {
            // The label is compared with the two fields to tell a start-date pick from an end-date
            // pick for tracking.
            if (Preferences.isCampingSelected()) {
                trackCamping("reisezeitStart");
            }
            else {
                trackStell("reisezeitStart");
            }
        }
        if (view.equals(mTxtBis)) {
            if (Preferences.isCampingSelected()) {
                trackCamping("reisezeitEnde");
            }
            else {
                trackStell("reisezeitEnde");
            }
        }

        //DATE
        DateTime setVon = AdacApp.DF_DISPLAY.parseDateTime(mTxtVon.getText().toString());
        // Both labels are parsed with DF_DISPLAY, and parseDateTime throws on text it cannot read.
        // A date should therefore only be picked while Reisezeit is on, when both labels hold
        // dates.
        DateTime setBis = AdacApp.DF_DISPLAY.parseDateTime(mTxtBis.getText().toString());
        Log.e("BIS", "R:" + setBis.toString());

        //Wir setzen Einstellungen nach einem geladen der Seite
        if (!setVon.equals("")) {
            // setVon is a DateTime and never equals a String, so this branch always runs and the
            // start date is always stored.
            mSuchkritEditor.putString("prefs suchkrit zeit von", setVon.toString(AdacApp.DF_STORE));
            mTxtVon.setText(setVon.toString(AdacApp.DF_DISPLAY));
        }
        if (!setBis.equals("")) {
            // Clamps the end to the start. If the end is not before the start, the end is kept;
            // otherwise the start date replaces it. Example: start on day 10 and end on day 5
            // store and show day 10 as the end, while start on day 5 and end on day 10 keep day
            // 10.
            if (!setBis.isBefore(setVon)) {
                setVon = setBis;
            }
            //persist in preferences.
            mSuchkritEditor.putString("prefs suchkrit zeit bis", setVon.toString(AdacApp.DF_STORE));
            mTxtBis.setText(setVon.toString(AdacApp.DF_DISPLAY));
        }
        // A single commit writes both dates.
        mSuchkritEditor.commit();
    }

    /**
     * Callback of the rating popup's dismiss interface, with the view it was opened for and the
     * chosen rating.
     */
    @Override
    public void onDismissRatingPopup (View ratingView, float rating) {
        // A RatingBar gets the value directly, and its change listener then stores and counts it.
        if (ratingView instanceof RatingBar) {
            RatingBar bar = (RatingBar) ratingView;
            bar.setRating(rating);
        }
        else if (ratingView instanceof Button) {
            // For a button, the key is picked by comparing the button with the three button
            // fields.
            String pref = "";
            Button b = (Button) ratingView;
            if (b == mBtnGelaende) {
                pref = "prefs suchkrit profil gel\u2030nde";
            }
            else if (b == mBtnEntsorgung) {
                pref = "prefs suchkrit profil entsorgung";
            }
            else if (b == mBtnService) {
                pref = "prefs suchkrit profil service";
            }
            //Nur bei rating > 0 ist ein vorhanden sein einer preference eine Bedingung.
            if (rating > 0) {
                // Above 0 the rating is stored as an int, which truncates a half star (3.5 becomes
                // 3); 0 removes the key.
                mSuchkritEditor.putInt(pref, (int) rating);
            }
            else {
                mSuchkritEditor.remove(pref);
            }
            mSuchkritEditor.commit();

            // Redraws the button's icon from the value just committed.
            setImageByRating((Button) ratingView, pref);
        }
    }//onDismiss

    /**
     * Setzt die Anzahl der einstellungen in den Labels.
     */
    private void updateCounts () {
        // Refreshes the badge, then writes the active mode's counters into the header labels.
        showBadgeIfNeeded();
        if (Preferences.isCampingSelected()) {
            //CAMPING
            try {
                // Each label has its own try block. A label missing from the layout makes
                // findViewById return null and throws only inside its own block, so the other
                // labels still update.
                TextView counter1 = (TextView) findViewById(R.id.txtCount1);
                counter1.setText(CountCamp1 + "");
            }
            catch (Exception ex) {
            }
            try {
                TextView counter2 = (TextView) findViewById(R.id.txtCount2);
                counter2.setText(CountCamp2 + "");
            }
            catch (Exception ex) {
            }
            try {
                TextView counter3 = (TextView) findViewById(R.id.txtCount3);
                counter3.setText(CountCamp3 + "");
            }
            catch (Exception ex) {
            }
            try {
                TextView counter4 = (TextView) findViewById(R.id.txtCount4);
                counter4.setText(CountCamp4 + "");
            }
            catch (Exception ex) {
            }
            try {
                TextView counter5 = (TextView) findViewById(R.id.txtCount5);
                counter5.setText(CountCamp5 + "");
            }
            catch (Exception ex) {
            }
            try {
                // Only the camping layout has a sixth counter.
                TextView counter6 = (TextView) findViewById(R.id.txtCount6);
                counter6.setText(CountCamp6 + "");
            }
            catch (Exception ex) {
            }
        }
        else if (Preferences.isStellSelected()) {
            //STELLPLATZ
            try {
                // Stellplatz mode has five labels.
                TextView counter1 = (TextView) findViewById(R.id.txtCount1);
                counter1.setText(CountStell1 + "");
            }
            catch (Exception ex) {
            }
            try {
                TextView counter2 = (TextView) findViewById(R.id.txtCount2);
                counter2.setText(CountStell2 + "");
            }
            catch (Exception ex) {
            }
            try {
                TextView counter3 = (TextView) findViewById(R.id.txtCount3);
                counter3.setText(CountStell3 + "");
            }
            catch (Exception ex) {
            }
            try {
                TextView counter4 = (TextView) findViewById(R.id.txtCount4);
                counter4.setText(CountStell4 + "");
            }
            catch (Exception ex) {
            }
            try {
                TextView counter5 = (TextView) findViewById(R.id.txtCount5);
                counter5.setText(CountStell5 + "");
            }
            catch (Exception ex) {
            }
        }
    }//updateCounts

    //Setzt das AusstattungsBild nach persistenter Rating.
    private void setImageByRating (Button btn, String pref) {
        // Reads the stored rating, or 0 when the key is absent.
        int value = mSuchkritPrefs.getInt(pref, 0);
        // Looks up a drawable named "squares_" plus the value, for example "squares_3" for a
        // rating of 3. getIdentifier returns 0 when no such drawable exists, and getDrawable then
        // throws Resources.NotFoundException.
        int resourceId = getResources().getIdentifier("squares_" + value, "drawable", AdacApp.getContext().getPackageName());
        // The image is placed to the right of the button text.
        btn.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(resourceId), null);
    }

    /**
     * Shows a text bubble centred horizontally on the point (x, y), below the point when
     * showBelowPoint is true and above it otherwise. Every caller in this class passes true.
     */
    private void showPopup (float x, float y, String message, boolean showBelowPoint) {
        LinearLayout viewGroup = (LinearLayout) findViewById(R.id.popup);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // inflate with a non-null root attaches the new view to that root and returns the root;
        // with a null root it returns the inflated popup itself.
        View layout = layoutInflater.inflate(R.layout.popup_info, viewGroup);
        TextView txtPopup = (TextView) layout.findViewById(R.id.txt_popup);
        txtPopup.setText(message);
        // The view is measured before it is shown, so its measured width and height can size the
        // window and centre it on the touch point.
        layout.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        PopupWindow pw = new PopupWindow(getApplicationContext());
        pw.setContentView(layout);
        // A focusable popup takes touches itself, so together with a background a tap outside
        // closes it.
        pw.setFocusable(true);
        pw.setWidth(layout.getMeasuredWidth());
        pw.setHeight(layout.getMeasuredHeight());
        // An empty BitmapDrawable gives the window a background. PopupWindow relies on a
        // background to handle outside touches and the back key on older platform versions.
        pw.setBackgroundDrawable(new BitmapDrawable());

        if (showBelowPoint) {
            // The left edge is x minus half the width, and the top is y plus the dp offset in
            // pixels. Example: a tap at x 540 with a 400 px wide popup puts the left edge at 340.
            pw.showAtLocation(rootView, Gravity.NO_GRAVITY, (int) x - layout.getMeasuredWidth() / 2, (int) y + DisplayUtils.convertDpToPixel(popupOffsetY));
        }
        else {
            // Above the point, the top is y minus the offset and minus the popup's height, so the
            // bottom edge sits the offset above the finger.
            pw.showAtLocation(rootView, Gravity.NO_GRAVITY, (int) x - layout.getMeasuredWidth() / 2, (int) y - DisplayUtils.convertDpToPixel(popupOffsetY) - layout.getMeasuredHeight());
        }

    }//showPopup()

}//class
