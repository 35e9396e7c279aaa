/*
 * Shows the detail screen for one pitch record that the database adapter returns for a given
 * suchnummer. updateData is the single entry point: onResume calls it from the launching intent's
 * extras or, on tablet layouts, from the last remembered ids. It fills the header, image pager,
 * action buttons, section titles and address block at once, then posts a BackgroundLoader to the
 * main-thread handler that fills the rating, detail and pictogram sections and sends analytics.
 * Favourites live as JSON strings in a SharedPreferences file keyed by the evaid; every toggle
 * stamps a modification time and requests a sync. Camper ratings are refreshed on a worker thread,
 * which calls updateVotingArea on the UI thread when new data arrived.
 */
package de.renmeno.camping20.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;

import de.renmeno.camping20.AdacApp;
import de.renmeno.camping20.HomeActivity;
import de.renmeno.camping20.MapsFullActivity;
import de.renmeno.camping20.NoticeActivity;
import de.renmeno.camping20.PanoramicActivity;
import de.renmeno.camping20.R;
import de.renmeno.camping20.helper.Constants;
import de.renmeno.camping20.helper.DisplayUtils;
import de.renmeno.camping20.helper.FavInfo1;
import de.renmeno.camping20.helper.FavInfo2;
import de.renmeno.camping20.helper.NavigationHelper;
import de.renmeno.camping20.helper.Preferences;
import de.renmeno.camping20.prefssync.AppdataPreferencesSyncer;
import de.renmeno.camping20.sqlite.Platz;
import de.renmeno.camping20.sqlite.StellPlatz;
import de.renmeno.camping20.views.ImagePagerPreviewAdapter;
import de.renmeno.camping20.views.NaviDialog;
import de.renmeno.camping20.views.ShareDialog;
import de.renmeno.camping20.voting.BewertungVO;
import de.renmeno.camping20.voting.MemberVO;
import de.renmeno.camping20.voting.VotingAPI;
import de.renmeno.camping20.voting.VotingAccount;
import de.renmeno.camping20.voting.VotingDurchschnittActivity;
import de.renmeno.camping20.voting.VotingLoginActivity;

import java.util.ArrayList;

import org.joda.time.DateTime;

/**
 * Implements PlatzIface so a host can push a different place into the same screen through
 * updateData; refresh and getShareExtras are empty here. All view work happens on the main thread,
 * including the posted BackgroundLoader, because the handler is bound to the main looper.
 */
public class StellPlatzActivity extends AppCompatActivity implements PlatzIface {

    /**
     * Favourite toggle button; kept as a field because the click lambda and the confirmation
     * dialog swap its image after the user acts.
     */
    private ImageButton btnFav;
    /**
     * Record currently on screen, replaced on every updateData call; showShareDialog and
     * showNaviDialogIfInstalled read coordinates and contact data from it, so they assume
     * updateData has run at least once.
     */
    private StellPlatz stellPlatz;
    /**
     * Anchor for every Snackbar shown by this screen; assigned in updateData, so a Snackbar before
     * the first update would get a null parent.
     */
    private CoordinatorLayout coordinatorLayout;
    /**
     * Section header above the social media buttons; found in initSections and shown or hidden
     * later by BackgroundLoader, which is why initSections must run before the loader is posted.
     */
    private LinearLayout secSocialMedia;
    /**
     * Container holding the five social media image buttons; BackgroundLoader hides it first and
     * only shows it again when the record has pictures and at least one link.
     */
    private LinearLayout layoutSocialMedia;
    /**
     * Colour applied to the glyph and title of every active pictogram in initPictView; inactive
     * ones use the pict_off colour resource instead.
     */
    public static final String PICT_COLOR = "#03927F";
    @InjectView(R.id.toolbar) Toolbar toolbar;

    /**
     * Five icon fonts are loaded once in onCreate; each call to initPictView picks one of them, so
     * the glyph string from the constants map must match the font passed alongside it.
     */
    private Typeface mPictosStell;
    private Typeface mPictosStell2;
    private Typeface mPictosCamping;
    private Typeface mPictosCamping2;
    private Typeface mPictosCamping2019;
    /**
     * Parent view for every PopupWindow; assigned in updateData, so popups only work once a record
     * has been shown.
     */
    private RelativeLayout rootView;
    /**
     * Vertical gap between the touch point and the popup, passed through
     * DisplayUtils.convertDpToPixel before use; with moveDown the popup sits this far below the
     * finger, otherwise this far above plus its own height.
     */
    private final int popupOffsetY = 30;
    /**
     * Views of the camper rating row, cached by updateData so updateVotingArea can refresh them
     * from the worker thread's UI callback without looking them up again.
     */
    private RatingBar ratingDurchschnittsbewertung;
    private TextView txtAnzahlBewertungen;
    private LinearLayout layoutBWZeile;
    private TextView btnBewertungenAnsehen;
    /**
     * Remembered evaid of the shown place; 0 means nothing shown yet. onResume reuses it on tablet
     * layouts, and the voting calls and intents read it, so it must be set before
     * updateBewertungen starts.
     */
    private int iEva=0;
    /**
     * Remembered suchnummer matching iEva; the empty string together with iEva 0 stops onResume
     * from reloading on tablets before any place was chosen.
     */
    private String strSuchNr="";
    /**
     * Name of the current place; passed to the voting screens under the "extra suchnummer" key.
     */
    private String ObjektName;
    /**
     * Last runnable posted to the handler; kept so a new updateData can remove it if it has not
     * run yet, avoiding a stale record being drawn over the new one.
     */
    private Runnable mBackgroundLoader;
    // Bound to the main looper, so the loader posted by updateData runs on the UI thread.
    private final Handler handler = new Handler(Looper.getMainLooper());


/**
 * Only loads fonts and prepares the window; the place itself is drawn in onResume, which runs
 * right after onCreate and again after every return to this screen.
 */
@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stell_detail);
        // ButterKnife must bind before initToolbar, because the toolbar field is injected by this
        // call and would still be null otherwise.
        ButterKnife.inject(this);
        initToolbar();
        HomeActivity.isPhoneLayout();
        // Typeface.createFromAsset throws a RuntimeException if an asset path is missing, which
        // would stop onCreate before the screen is usable.
        mPictosCamping2019 = Typeface.createFromAsset(getAssets(), "fonts/ADACS2019.otf");
        mPictosCamping = Typeface.createFromAsset(getAssets(), "fonts/ADAC-ACF.otf");
        mPictosCamping2 = Typeface.createFromAsset(getAssets(), "fonts/ADACC_NEU.otf");
        mPictosStell = Typeface.createFromAsset(getAssets(), "fonts/ADACS.otf");
        mPictosStell2 = Typeface.createFromAsset(getAssets(), "fonts/ADACS__.otf");
        
        // setStatusBarColor only exists from API 21 on, and the system draws the bar colour only
        // with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, so both calls stay inside this check.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
            // Color the status bar
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.stellplatz_statusbar));
        }
        // Increments a counter kept by the Preferences helper once per created screen, not once
        // per updateData, so tablet updates of an existing screen do not count again.
        Preferences.incPlacesShown(this);
    }

    /**
     * Adds the share action to the toolbar and makes the navigation icon close the activity;
     * returning false from the menu listener lets other handlers still see the click.
     */
    private void initToolbar() {
        toolbar.inflateMenu(R.menu.platz_menu);
        toolbar.setNavigationOnClickListener(v -> finish());
        toolbar.setOnMenuItemClickListener(menuItem -> {
            if(menuItem.getItemId() == R.id.actionShare) {
                // handle share
                showShareDialog();
            }
            return false;
        });
    }

    /**
     * Passes the current record's name, deeplink, coordinates, phone, e-mail and one-line address
     * to ShareDialog as string arguments; the address is street, postcode and town joined by
     * single spaces, for example "Main St 1 12345 Town".
     */
    private void showShareDialog(){
        ShareDialog dialog = new ShareDialog();
        Bundle bundle = new Bundle();
        bundle.putString("extra share name", stellPlatz.getValue("name"));
        bundle.putString("extra share deeplink", stellPlatz.getValue("deeplink"));
        bundle.putString("extra pos lng", stellPlatz.getValue("laenge"));
        bundle.putString("extra pos lat", stellPlatz.getValue("breite"));
        bundle.putString("extra share name", stellPlatz.getValue("name"));
        bundle.putString("extra share phone", stellPlatz.getValue("tel"));
        bundle.putString("extra share email", stellPlatz.getValue("email"));
        bundle.putString("extra share address", stellPlatz.getValue("strasse") + " " + stellPlatz.getValue("plz") + " " + stellPlatz.getValue("ort"));
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "");
    }



    /**
     * Reloading on every resume means the notice text and favourite icon reflect changes made in
     * NoticeActivity or elsewhere when the user comes back.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Both extras must be present; with only one of them the intent branch is skipped and the
        // tablet branch may run instead.
        if(getIntent().getExtras()!=null && getIntent().getExtras().containsKey("extra evaid") && getIntent().getExtras().containsKey("extra suchnummer")){
            this.updateData(getIntent().getExtras().getInt("extra evaid"), getIntent().getExtras().getString("extra suchnummer"));
        } else if (iEva != 0 && !strSuchNr.equals("") && HomeActivity.isTabletLayout()){
            this.updateData(iEva, strSuchNr);
        }
    }



    /**
     * Rebuilds the whole screen for one place: kicks off the rating download, loads the record,
     * fills the synchronous parts, and posts the loader that fills the remaining sections on the
     * next pass of the main loop.
     */
    @Override
    public void updateData(int evaid, String suchnummer) {
        // Sets a static flag on the application class telling other code that the current place is
        // a pitch of this kind.
        AdacApp.isaktPlatzStell = true;
        // Stored before updateBewertungen starts, because the worker thread reads iEva when it
        // queries ratings.
        this.iEva = evaid;
        this.strSuchNr = suchnummer;

        // Runs first so the network request overlaps with the rest of this method; any exception
        // while starting the thread is ignored and the screen is still filled.
        try {
               updateBewertungen();
        } catch (Exception e){
            }

        NestedScrollView scrollView = (NestedScrollView) findViewById(R.id.scroll_container);
        // Resets scrolling so a newly chosen place on a tablet starts at its top rather than at
        // the old scroll position.
        scrollView.fullScroll(View.FOCUS_UP);
        // Loads the record by suchnummer; every getValue call below reads a field of this record
        // as a string.
        stellPlatz = AdacApp.getDbAdapter().getStellPlatz(suchnummer);
        ObjektName = stellPlatz.getValue("name");
        TextView txtTitle2 = (TextView) findViewById(R.id.txt_title2);
        txtTitle2.setText(stellPlatz.getValue("name"));
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        rootView = (RelativeLayout) findViewById(R.id.rootView);
        ratingDurchschnittsbewertung = (RatingBar) findViewById(R.id.ratingDurchschnittsbewertung);
        txtAnzahlBewertungen = (TextView) findViewById(R.id.txtAnzahlBewertungen);
        layoutBWZeile = (LinearLayout) findViewById(R.id.layoutBWZeile);
        btnBewertungenAnsehen = (TextView) findViewById(R.id.btnBewertungenAnsehen);

        // Picture count for the pager; a missing or non-numeric value is logged and treated as 0,
        // which hides the pager.
        int anzBilder;
        try {
            anzBilder = Integer.valueOf(stellPlatz.getValue("anzahlBilder"));
        } catch (Exception e) {
            AdacApp.ERROR(getClass().getSimpleName(), e.toString());
            anzBilder = 0;
        }

        RelativeLayout layView = (RelativeLayout) findViewById(R.id.lay_view_pager);
        if (anzBilder > 0) {
            layView.setVisibility(View.VISIBLE);
            // The adapter gets the suchnummer and count, for example 4 pictures gives 4 pages; one
            // offscreen page keeps just the neighbours in memory.
            ImagePagerPreviewAdapter b = new ImagePagerPreviewAdapter(suchnummer, anzBilder);
            ViewPager v = (ViewPager) findViewById(R.id.view_pager);
            v.setAdapter(b);
            v.setOffscreenPageLimit(1);
        } else {
            layView.setVisibility(View.GONE);
        }

        // Order matters: initSections assigns the social media fields that the posted loader later
        // shows or hides, so it must run before handler.post.
        initButtons(this.stellPlatz, evaid);
        initSections();
        initAddressArea(this.stellPlatz);

        // Removes a loader that an earlier updateData posted but the main loop has not yet run, so
        // a fast switch between places never draws the older record last.
        if (this.mBackgroundLoader != null)
            handler.removeCallbacks(mBackgroundLoader);

        // The loader captures this record and the Resources now, so later changes to the
        // stellPlatz field do not affect it.
        this.mBackgroundLoader = new BackgroundLoader(this.stellPlatz,
                getResources());
        handler.post(this.mBackgroundLoader);
    }

    /**
     * Wires the notice rows, the map, nearby, navigation, favourite, campcard, panorama and
     * comfort buttons for one place. isFav is read once here, so the map intent reports the state
     * at setup time even after the user toggles the favourite.
     */
    private void initButtons(StellPlatz platz, final int evaid) {
        RelativeLayout layoutNotiz = (RelativeLayout) findViewById(R.id.layoutIndicator);
        LinearLayout layoutNotiz2 = (LinearLayout) findViewById(R.id.layout_notice);
        final TextView txtNotice = (TextView) findViewById(R.id.txt_notice);
        // Favourites file: each key is an evaid as decimal text and each value a JSON string;
        // contains() on that key decides whether the place is a favourite.
        SharedPreferences prefs = getSharedPreferences("prefs favoriten new", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        final boolean isFav = prefs.contains(Integer.toString(evaid));
        // Default hint first, so a place without a stored note never keeps the previous place's
        // note text.
        txtNotice.setText(R.string.notiz_hinweis);
        if (isFav) {
            String strLIST = "";
            String strLISTneu = "";
            strLIST = prefs.getString(Integer.toString(evaid), "");
            Gson gson = new Gson();
            // The stored JSON is parsed as FavInfo2 to read its note; a parse error is ignored and
            // leaves the default hint in place.
            if (strLIST != "") {
                try {
                    FavInfo2 fav2 = gson.fromJson(strLIST, FavInfo2.class);
                    if (fav2.getNotiz() != null && !fav2.getNotiz().equals("")) {
                        strLISTneu = fav2.getNotiz();
                        txtNotice.setText(strLISTneu);
                    }
                } catch (Exception e) {
                }
            }
        }

        // Both the indicator row and the notice row open NoticeActivity with the evaid as text and
        // the flag isCamping false, so either tap edits the same note.
        layoutNotiz.setOnClickListener(v -> {
                    Intent intent = new Intent(AdacApp.getContext(), NoticeActivity.class);
                    intent.putExtra("extra notice title", Integer.toString(evaid));
                    intent.putExtra("isCamping", false);
                    startActivity(intent);
                }
        );

        layoutNotiz2.setOnClickListener(v -> {
                    Intent intent = new Intent(AdacApp.getContext(), NoticeActivity.class);
                    intent.putExtra("extra notice title", Integer.toString(evaid));
                    intent.putExtra("isCamping", false);
                    startActivity(intent);
                }
        );

        ImageButton btnMap = (ImageButton) findViewById(R.id.btn_map);
        // Sends an analytics event tagged with getFBString, then opens the full map; the
        // coordinates are parsed with Double.valueOf, so an empty breite or laenge would throw
        // when the button is tapped.
        btnMap.setOnClickListener(v -> {
                    Bundle b = new Bundle();
                    b.putString("platz", getFBString(platz));
                    AdacApp.from(this).firebaseTrack("detail_action_map", b);

                    Intent intent = new Intent(AdacApp.getContext(), MapsFullActivity.class);
                    intent.putExtra("iscamping", false);
                    intent.putExtra("extra map favorit", isFav);
                    intent.putExtra("extra map title", platz.getValue("name"));
                    intent.putExtra("extra map snippet", platz.getValue("plz") + " " + platz.getValue("ort"));
                    intent.putExtra("extra pos lat", Double.valueOf(platz.getValue("breite")));
                    intent.putExtra("extra pos lng", Double.valueOf(platz.getValue("laenge")));
                    startActivity(intent);
                }
        );

        ImageButton btnNear = (ImageButton) findViewById(R.id.btn_near);
        // Opens the nearby list centred on this place and passes the evaid so that screen knows
        // which place it started from.
        btnNear.setOnClickListener(v -> {
                    Bundle b = new Bundle();
                    b.putString("platz", getFBString(platz));
                    AdacApp.from(this).firebaseTrack("detail_action_nearby", b);

                    Intent intent = new Intent(AdacApp.getContext(), NearActivity.class);
                    intent.putExtra("extra pos lat", Double.valueOf(platz.getValue("breite")));
                    intent.putExtra("extra pos lng", Double.valueOf(platz.getValue("laenge")));
                    intent.putExtra("extra evaid", evaid);
                    intent.putExtra("iscamping", false);
                    startActivity(intent);
                }
        );

        ImageButton btnNavi = (ImageButton) findViewById(R.id.btn_navi);
        // Logs the tap, then lets showNaviDialogIfInstalled decide between a toast, a direct
        // launch or a chooser dialog.
        btnNavi.setOnClickListener(v -> {

                    Bundle b = new Bundle();
                    b.putString("platz", getFBString(platz));
                    AdacApp.from(this).firebaseTrack("detail_action_navigation", b);
                    showNaviDialogIfInstalled();
                }
        );

        // Initial icon follows the stored state; the click handler below flips it after every
        // change.
        btnFav = (ImageButton) findViewById(R.id.btn_favorite);
        if (isFav)
            btnFav.setImageResource(R.drawable.favoriten_white_on);
        else
            btnFav.setImageResource(R.drawable.favoriten_white_off);

        // Toggles the favourite. An existing entry is removed, after a confirmation dialog only
        // when it carries a non-empty note; a missing entry is added as serialized FavInfo1. Every
        // path then runs the same sync bookkeeping.
        btnFav.setOnClickListener(v -> {

                    Bundle b = new Bundle();
                    b.putString("platz", getFBString(platz));
                    AdacApp.from(this).firebaseTrack("detail_action_favorite", b);

                    // Re-reads the preferences on each tap instead of using isFav, so repeated
                    // taps alternate correctly between removing and adding.
                    SharedPreferences.Editor editor1 = prefs.edit();
                    String strLIST = "";
                    String strLISTneu = "";
                    if (prefs.contains(Integer.toString(evaid))) {
                        strLIST = prefs.getString(Integer.toString(evaid), "");
                        Gson gson = new Gson();
                        if (strLIST != "") {
                            try {
                                FavInfo2 fav2 = gson.fromJson(strLIST, FavInfo2.class);
                                if (fav2.getNotiz() != null && !fav2.getNotiz().equals("")) {
                                    Log.i("IST Favorit", "NOTIZ:<" + fav2.getNotiz() + ">");
                                    strLISTneu = fav2.getNotiz();
                                }
                            } catch (Exception e) {
                            }
                        }

                        // A note would be lost together with the favourite entry, hence the
                        // dialog; "Abbrechen" has no listener and simply closes it, leaving the
                        // entry untouched.
                        if (!strLISTneu.equals("")) {
                            AlertDialog.Builder fbuilder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
                            fbuilder.setMessage("Favorit entfernen? Ihre Notiz wird dadurch ebenfalls entfernt.");
                            fbuilder.setTitle("Hinweis");
                            fbuilder.setPositiveButton("Entfernen", (dialog, which) -> {

                                        // Runs only when the user confirms: icon, stored entry and
                                        // note text are reset together so the screen matches the
                                        // preferences.
                                        btnFav.setImageResource(R.drawable.favoriten_white_off);
                                        editor1.remove(Integer.toString(evaid));
                                        txtNotice.setText(R.string.notiz_hinweis);
                                        AdacApp.LOG("favorite " + evaid + " removed", Log.INFO);

                                        Snackbar snackbar = Snackbar
                                                .make(coordinatorLayout, "Favorit wurde entfernt", Snackbar.LENGTH_LONG);

                                        snackbar.show();
                                        // The removal is written before the emptiness check, so
                                        // getAll() below already sees the file without this entry.
                                        editor1.commit();
                                        // When no favourite is left, or only the marker key is,
                                        // the "prefs favoriten sync empty" flag is stored so a
                                        // later sync can tell a deliberately emptied list apart;
                                        // for example removing the last of one favourite leaves
                                        // size 0 and adds the flag.
                                        if (prefs.getAll().isEmpty() || (prefs.getAll().size() == 1 && prefs.contains("prefs favoriten sync empty"))) {
                                            AdacApp.LOG("'empty' inserted into 'prefs favoriten new'");
                                            editor1.putBoolean("prefs favoriten sync empty", true);
                                        }
                                        editor1.commit();
                                        // Stamps the local change time in the syncer's static
                                        // field and in VotingAccount, then asks HomeActivity to
                                        // sync, so the change is pushed with a timestamp newer
                                        // than the remote copy.
                                        AppdataPreferencesSyncer.mLastLocalModifiedTime = new DateTime();    //check for sync
                                        VotingAccount.saveLastModified(AdacApp.getContext(), AppdataPreferencesSyncer.mLastLocalModifiedTime);
                                        HomeActivity.forceSync();
                                        SharedPreferences prefs2 = getSharedPreferences("prefs", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor2 = prefs2.edit();
                                        // Raised in the general "prefs" file so that other screens
                                        // reload their favourite lists on next use.
                                        editor2.putBoolean("prefs reload favoriten", true);
                                        editor2.commit();
                                    }
                            );
                            fbuilder.setNegativeButton("Abbrechen", null);
                            fbuilder.setCancelable(true);

                            AlertDialog falert11 = fbuilder.create();
                            falert11.show();
                        } else {
                            // No note stored, so the entry is removed at once without asking.
                            editor1.remove(Integer.toString(evaid));

                            btnFav.setImageResource(R.drawable.favoriten_white_off);
                            AdacApp.LOG("favorite " + evaid + " removed", Log.INFO);

                            Snackbar snackbar = Snackbar
                                    .make(coordinatorLayout, "Favorit wurde entfernt", Snackbar.LENGTH_LONG);

                            snackbar.show();
                            editor1.commit();
                            // Same emptiness rule as the confirmed path: an empty file, or one
                            // holding only the marker key, gets the sync-empty flag.
                            if (prefs.getAll().isEmpty() || (prefs.getAll().size() == 1 && prefs.contains("prefs favoriten sync empty"))) {
                                AdacApp.LOG("'empty' inserted into 'prefs favoriten new'");
                                editor1.putBoolean("prefs favoriten sync empty", true);
                            }
                            editor1.commit();
                            // Same sync stamping as the confirmed removal, keeping all three
                            // favourite paths consistent for the syncer.
                            AppdataPreferencesSyncer.mLastLocalModifiedTime = new DateTime();    //check for sync
                            VotingAccount.saveLastModified(AdacApp.getContext(), AppdataPreferencesSyncer.mLastLocalModifiedTime);
                            HomeActivity.forceSync();
                            SharedPreferences prefs3 = getSharedPreferences("prefs", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor3 = prefs3.edit();
                            editor3.putBoolean("prefs reload favoriten", true);
                            editor3.commit();
                        }
                    } else {
                        // New favourites are stored as FavInfo1 built from the evaid and false; a
                        // note is added later through NoticeActivity under the same key.
                        Gson gson = new Gson();
                        FavInfo1 fav1 = new FavInfo1(evaid, false);
                        String json = gson.toJson(fav1);
                        editor1.putString(Integer.toString(evaid), json);
                        btnFav.setImageResource(R.drawable.favoriten_white_on);
                        AdacApp.LOG("favorite " + evaid + " added", Log.INFO);

                        Snackbar snackbar = Snackbar
                                .make(coordinatorLayout, "Zu Favoriten hinzugefügt", Snackbar.LENGTH_LONG);

                        snackbar.show();
                        editor1.commit();
                        // After an add the file holds at least the new key, so this check only
                        // adds the flag if the new key is the marker key itself.
                        if (prefs.getAll().isEmpty() || (prefs.getAll().size() == 1 && prefs.contains("prefs favoriten sync empty"))) {
                            AdacApp.LOG("'empty' inserted into 'prefs favoriten new'");
                            editor1.putBoolean("prefs favoriten sync empty", true);
                        }
                        editor1.commit();
                        // Adding is stamped and synced exactly like removal, so additions also
                        // reach the remote store.
                        AppdataPreferencesSyncer.mLastLocalModifiedTime = new DateTime();    //check for sync
                        VotingAccount.saveLastModified(AdacApp.getContext(), AppdataPreferencesSyncer.mLastLocalModifiedTime);
                        HomeActivity.forceSync();
                        SharedPreferences prefs3 = getSharedPreferences("prefs", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor3 = prefs3.edit();
                        editor3.putBoolean("prefs reload favoriten", true);
                        editor3.commit();
                    }
                }
        );

        // Campcard button: the active drawable and a price popup when detailsPreis or spezial is
        // set, otherwise the off drawable and the no-discount text.
        Button btnCampcard = (Button) findViewById(R.id.btn_campcard);
        String strDetailsPreis = platz.getValue("detailsPreis");
        String strSpezial = platz.getValue("spezial");
        boolean isPreis = false;
        if (!strDetailsPreis.equals("") || !strSpezial.equals(""))
            isPreis = true;

        String strPopup = "";
        if (isPreis) {
            btnCampcard.setBackground(AppCompatResources.getDrawable(this, R.drawable.ic_campcard));
            // Builds the popup text line by line: with detailsPreis "P" and spezial "S" it is the
            // campcard_stell string, then "P", then campcard_spezial formatted with "S", separated
            // by newlines.
            if (!strDetailsPreis.equals("") || !strSpezial.equals("")) {
                strPopup = strPopup + getString(R.string.campcard_stell);
                if (!strDetailsPreis.equals(""))
                    strPopup = strPopup + "\n" + strDetailsPreis;
                if (!strSpezial.equals(""))
                    strPopup = strPopup + "\n" + getString(R.string.campcard_spezial, strSpezial);
            }

        } else {
            strPopup = strPopup + getString(R.string.campcard_kein_rabatt);
            btnCampcard.setBackground(AppCompatResources.getDrawable(this, R.drawable.ic_campcard_off));
        }

        final String finalStrPopup = strPopup;
        // Shows the popup on finger lift only; returning false for other actions leaves the
        // button's normal touch handling in place, and moveDown true places the popup below the
        // finger.
        btnCampcard.setOnTouchListener((v, event) -> {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        showPopup(event.getRawX(), event.getRawY(), finalStrPopup, true);
                        return true;
                    }
                    return false;
                }
        );

        Button btnPano = (Button) findViewById(R.id.btn_panorama);
        // Number of panorama images; above 0 the button opens PanoramicActivity with that count,
        // otherwise it gets the off background and only explains that none exist.
        int anzBildPanorama = Integer.valueOf(platz.getValue("anzahlPanorama"));

        if (anzBildPanorama > 0) {
            // Tap logs an analytics event, then starts the panorama viewer with the image count
            // and isCamping false.
            btnPano.setOnClickListener(v -> {

                        Bundle c = new Bundle();
                        c.putString("platz", getFBString(platz));
                        AdacApp.from(this).firebaseTrack("detail_action_360", c);

                        Intent intent = new Intent(this, PanoramicActivity.class);
                        intent.putExtra("evaid", platz.getValue("suchnummer"));
                        intent.putExtra("suchnummer", platz.getValue("evaid"));
                        intent.putExtra("iscamping", false);
                        intent.putExtra("images", anzBildPanorama);
                        startActivity(intent);
                    }
            );
        } else {
            btnPano.setBackgroundResource(R.drawable.btn_panorama_off);
            // Uses a touch listener instead of a click listener so the popup appears at the raw
            // touch coordinates.
            btnPano.setOnTouchListener((v, event) -> {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            showPopup(event.getRawX(), event.getRawY(), "Keine 360° Bilder vorhanden", true);
                            return true;
                        }
                        return false;
                    }
            );
        }

        Button btnBest = (Button) findViewById(R.id.btn_best);
        // Only the exact value 1 marks the comfort award; any other number shows the off state and
        // the no-comfort text.
        int isBest = Integer.valueOf(platz.getValue("auszBest"));
        String strPopupBest = "";

        if (isBest == 1) {
            btnBest.setBackgroundResource(R.drawable.comfort_on);
            strPopupBest = getString(R.string.detail_komfort);
        } else {
            btnBest.setBackgroundResource(R.drawable.comfort_off);
            strPopupBest = getString(R.string.detail_kein_komfort);
        }

        final String finalStrPopupBest = strPopupBest;
        // Same finger-lift popup as the campcard button, with the text chosen above.
        btnBest.setOnTouchListener((v, event) -> {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        showPopup(event.getRawX(), event.getRawY(), finalStrPopupBest, true);
                        return true;
                    }
                    return false;
                }
        );
    }

    /**
     * Chooses how to start navigation from the number of installed navigation apps that
     * NavigationHelper reports: none shows a toast, one is launched directly, two or more open
     * NaviDialog with the coordinates.
     */
    private void showNaviDialogIfInstalled() {

        Bundle params = new Bundle();
        params.putString("extra pos lat", stellPlatz.getValue("breite"));
        params.putString("extra pos lng", stellPlatz.getValue("laenge"));

        ArrayList<String> installedNavigationApps = NavigationHelper.getInstalledNavigationApps(getPackageManager(), getResources());
        // An empty list means no supported app, so nothing is launched and only the error toast
        // appears.
        if (installedNavigationApps.size() == 0) {
            Toast.makeText(this, R.string.err_no_navi_app, Toast.LENGTH_SHORT).show();
        } else if (installedNavigationApps.size() == 1) {
            // The helper may return null for the single app; then the tap does nothing.
            // FLAG_ACTIVITY_NEW_TASK starts the external app in its own task.
            Intent intent = NavigationHelper.getNavigationIntent(installedNavigationApps.get(0), getResources(), params);
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    AdacApp.ERROR(getClass().getSimpleName(), e.toString());
                }
            }
        } else {
            // With several apps the dialog receives the same lat and lng strings and lets the user
            // pick.
            NaviDialog dialog = new NaviDialog();
            dialog.setArguments(params);
            dialog.show(getSupportFragmentManager(), "");
        }
    }

    /**
     * Every section separator layout contains a txt_section view; this only writes the localized
     * title into each. It also caches the social media header and container for BackgroundLoader.
     */
    private void initSections() {
        //Notiz
        LinearLayout layNotice = (LinearLayout) findViewById(R.id.sep_notice);
        TextView txtNotice = (TextView) layNotice.findViewById(R.id.txt_section);
        txtNotice.setText(R.string.detail_sep_notice);

        //Bewertungen
        LinearLayout layBew = (LinearLayout) findViewById(R.id.sep_rating);
        TextView txtBew = (TextView) layBew.findViewById(R.id.txt_section);
        txtBew.setText(R.string.detail_sep_rating);

        LinearLayout layBew2 = (LinearLayout) findViewById(R.id.sep_camperbewertungen);
        TextView txtBew2 = (TextView) layBew2.findViewById(R.id.txt_section);
        txtBew2.setText(R.string.detail_sep_camperbewertungen);

        LinearLayout layDetail = (LinearLayout) findViewById(R.id.sep_details);
        TextView txtDetail = (TextView) layDetail.findViewById(R.id.txt_section);
        txtDetail.setText(R.string.detail_sep_details);

        LinearLayout layGelaende = (LinearLayout) findViewById(R.id.sep_gelaende);
        TextView txtGelaende = (TextView) layGelaende.findViewById(R.id.txt_section);
        txtGelaende.setText(R.string.detail_sep_gelaende);

        LinearLayout layAus = (LinearLayout) findViewById(R.id.sep_ausstattung);
        TextView txtAus = (TextView) layAus.findViewById(R.id.txt_section);
        txtAus.setText(R.string.detail_sep_ausstattung);

        LinearLayout layBesG = (LinearLayout) findViewById(R.id.sep_besondere_gastwuensche);
        TextView txtBesG = (TextView) layBesG.findViewById(R.id.txt_section);
        txtBesG.setText(R.string.detail_sep_besondere_gastwuensche);

        LinearLayout layFreizeit = (LinearLayout) findViewById(R.id.sep_freizeit);
        TextView txtFreizeit = (TextView) layFreizeit.findViewById(R.id.txt_section);
        txtFreizeit.setText(R.string.detail_sep_freizeit);

        LinearLayout layEink = (LinearLayout) findViewById(R.id.sep_einkaufen);
        TextView txtEink = (TextView) layEink.findViewById(R.id.txt_section);
        txtEink.setText(R.string.detail_sep_einkaufen);

        secSocialMedia = (LinearLayout) findViewById(R.id.sep_socialMedia);
        layoutSocialMedia = (LinearLayout) findViewById(R.id.layoutSocialMedia);
        TextView txtSoMe = (TextView) secSocialMedia.findViewById(R.id.txt_section);
        // This title is a fixed German literal rather than a string resource.
        txtSoMe.setText("Social Media Kanäle");
    }

    /**
     * Fills the address card. Each optional line starts hidden and is shown only when its field is
     * non-empty, so a record without, say, an e-mail leaves that line GONE.
     */
    private void initAddressArea(StellPlatz platz) {
        TextView txtAdrTitle = (TextView) findViewById(R.id.txt_adr_title);
        txtAdrTitle.setVisibility(View.VISIBLE);
        TextView txtAdrType = (TextView) findViewById(R.id.txt_adr_type);
        txtAdrType.setText(getString(R.string.detail_type_stellplatz));
        txtAdrType.setVisibility(View.VISIBLE);

        TextView txtAdrSuchnummer = (TextView) findViewById(R.id.txt_adr_suchnummer);
        // Only the part before the first hyphen of the formatted text is shown; for a formatted
        // text "A-B" the view reads "A".
        String[] suchnummerParts = getString(R.string.detail_suchnummer, platz.getValue("suchnummer")).split("-");
        txtAdrSuchnummer.setText(suchnummerParts[0]);
        txtAdrSuchnummer.setVisibility(View.VISIBLE);

        TextView txtAdrLandRegion = (TextView) findViewById(R.id.txt_adr_land_region);
        txtAdrLandRegion.setVisibility(View.GONE);
        String land = platz.getValue("land");
        String region = platz.getValue("region");
        // Builds the location line: land "L" and region "R" give "L, R"; when both are equal only
        // "L" appears; an empty land with region "R" gives ", R".
        if (!land.equals("") || !region.equals("")) {
            String landRegionString = "";
            if (!land.equals("")) landRegionString += land;
            if (!land.equals(region)) {
                if (!region.equals("")) landRegionString += ", " + region;
            }
            txtAdrLandRegion.setVisibility(View.VISIBLE);
            txtAdrLandRegion.setText(landRegionString);
        }

        TextView txtAdrStrasse = (TextView) findViewById(R.id.txt_adr_strasse);
        txtAdrStrasse.setVisibility(View.GONE);
        String strasse = platz.getValue("strasse");
        if (!strasse.equals("")) {
            txtAdrStrasse.setText(strasse);
            txtAdrStrasse.setVisibility(View.VISIBLE);
        }

        TextView txtAdrPlzOrt = (TextView) findViewById(R.id.txt_adr_plz_ort);
        txtAdrPlzOrt.setVisibility(View.GONE);
        String plz = platz.getValue("plz");
        String ort = platz.getValue("ort");
        String beiOrt = platz.getValue("beiOrt");
        // beiOrt goes on a second line under the town: plz "12345", ort "A", beiOrt "B" gives
        // "12345 A" then "B". The line appears only when plz and ort are both non-empty.
        if (!beiOrt.equals("")) {
            ort = ort + "\n" + beiOrt;
        }
        if (!plz.equals("") && !ort.equals("")) {
            txtAdrPlzOrt.setText(plz + " " + ort);
            txtAdrPlzOrt.setVisibility(View.VISIBLE);
        }

        TextView txtAdrTel = (TextView) findViewById(R.id.txt_adr_tel);
        txtAdrTel.setVisibility(View.GONE);
        final String strTel = platz.getValue("tel");
        if (!strTel.equals("")) {
            txtAdrTel.setVisibility(View.VISIBLE);
            // Linkify only styles the number; links are made non-clickable so the view's own click
            // listener below handles the tap and logs it first.
            txtAdrTel.setAutoLinkMask(Linkify.PHONE_NUMBERS);
            txtAdrTel.setLinksClickable(false);
            txtAdrTel.setLinkTextColor(Color.parseColor("#3272b9"));
            String strTelAll = getString(R.string.detail_tel, strTel);
            txtAdrTel.setText(strTelAll);
        }

        // The listener is set even when the line is hidden; a GONE view receives no taps, so it
        // only fires for records with a phone number.
        txtAdrTel.setOnClickListener(v -> {

                    Bundle b = new Bundle();
                    b.putString("platz", getFBString(platz));
                    AdacApp.from(this).firebaseTrack("detail_action_phone", b);
                    // The regex keeps digits, '+' and '|' and drops everything else: "+12 (34)
                    // 567-8" dials "+12345678".
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + strTel.replaceAll("[^0-9|\\+]", ""))));
                }
        );

        TextView txtAdrEmail = (TextView) findViewById(R.id.txt_adr_email);
        txtAdrEmail.setVisibility(View.GONE);
        final String strEmail = platz.getValue("email");
        if (!strEmail.equals("")) {
            txtAdrEmail.setVisibility(View.VISIBLE);
            txtAdrEmail.setAutoLinkMask(Linkify.EMAIL_ADDRESSES);
            txtAdrEmail.setLinksClickable(false);
            txtAdrEmail.setLinkTextColor(Color.parseColor("#3272b9"));
            // The address is wrapped in a mailto anchor and rendered through Html.fromHtml inside
            // the detail_email format string.
            String strEmailAll =
                    "<a href=\"mailto:" +
                            strEmail + "\">" +
                            strEmail + "</a>";
            txtAdrEmail.setText(Html.fromHtml(getString(R.string.detail_email, strEmailAll)));
        }
        txtAdrEmail.setOnClickListener(view -> {

                    Bundle c = new Bundle();
                    c.putString("platz", getFBString(platz));
                    AdacApp.from(this).firebaseTrack("detail_action_mail", c);

                    // ACTION_SENDTO with a mailto URI is handled by mail apps; the chooser lets
                    // the user pick one, and if none exists a Snackbar reports it.
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setType("text/html");
                    intent.setData(Uri.parse("mailto:" + strEmail));

                    try {
                        startActivity(Intent.createChooser(intent, "Mail senden"));
                    } catch (ActivityNotFoundException ex) {
                        Snackbar.make(coordinatorLayout, R.string.err_no_mail_clients, Snackbar.LENGTH_SHORT).show();
                    }
                }
        );

        TextView txtAdrWeb = (TextView) findViewById(R.id.txt_adr_web);
        txtAdrWeb.setVisibility(View.GONE);
        final String strWeb = platz.getValue("website");

        if (!strWeb.equals("")) {
            txtAdrWeb.setVisibility(View.VISIBLE);
            txtAdrWeb.setAutoLinkMask(Linkify.WEB_URLS);
            txtAdrWeb.setLinksClickable(false);
            txtAdrWeb.setLinkTextColor(Color.parseColor("#3272b9"));
            String strWebAll = getString(R.string.detail_web, strWeb);
            txtAdrWeb.setText(strWebAll);
        }
        txtAdrWeb.setOnClickListener(v -> {

                    Bundle c = new Bundle();
                    c.putString("platz", getFBString(platz));
                    AdacApp.from(this).firebaseTrack("detail_action_web", c);

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String internalUrl = "http://" + strWeb + "?app=ADAC_Camping_ANDROID_18";
                    intent.setData(Uri.parse(internalUrl));
                    startActivity(intent);
                }
        );

        TextView txtAdrGpsLongLat = (TextView) findViewById(R.id.txt_adr_gps_long_lat);
        TextView txtAdrGpsNorthEast = (TextView) findViewById(R.id.txt_adr_gps_north_east);

        txtAdrGpsLongLat.setVisibility(View.GONE);
        txtAdrGpsNorthEast.setVisibility(View.GONE);
        String strLat = platz.getValue("breite");
        String strLong = platz.getValue("laenge");
        // Coordinates are shown only when both parts exist. A whole number gains ".0000", so
        // breite "48" and laenge "11.5" give "B 48.0000, L 11.5".
        if (!strLat.equals("") && !strLong.equals("")) {
            if (!strLat.contains(".")) strLat += ".0000";
            if (!strLong.contains(".")) strLong += ".0000";
            String strGPS = "B " + strLat + ", L " + strLong;
            txtAdrGpsLongLat.setText(getString(R.string.detail_gps, strGPS));
            txtAdrGpsLongLat.setVisibility(View.VISIBLE);
            // The second line comes from Platz.convLongLat applied to the already padded strings.
            txtAdrGpsNorthEast.setText(Platz.convLongLat(strLat, strLong));
            txtAdrGpsNorthEast.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the classification stars and three sub-ratings from the record, then the average
     * camper rating from the local voting database. Called only from BackgroundLoader inside its
     * try block.
     */
    private void initBewertungArea(StellPlatz platz, Resources res) {
        LinearLayout rating_view = (LinearLayout) findViewById(R.id.rating_view);
        RelativeLayout keineKlassifikation = (RelativeLayout) findViewById(R.id.layoutKeineKlassifikation);
        //prüfen, wie Klassifizierungssterne angezeigt werden sollen(Objekt ohne Klassifikation)
        float f = Float.valueOf(platz.getValue("profilGesamt").replace(",", "."));
        if (f <=0) {

            rating_view.setVisibility(View.GONE);
            keineKlassifikation.setVisibility(View.VISIBLE);

        } else {

            rating_view.setVisibility(View.VISIBLE);
            keineKlassifikation.setVisibility(View.GONE);

        }
        //Bewertungen prüfen/anzeigen
        float ratePlatz = Float.valueOf(platz.getValue("profilGelaende").replace(",", "."));
        float rateVers = Float.valueOf(platz.getValue("profilWasser").replace(",", "."));
        float rateService = Float.valueOf(platz.getValue("profilBetreuung").replace(",", "."));


        AppCompatRatingBar ratingGesamt = (AppCompatRatingBar) findViewById(R.id.ratingGesamt);
        // Update RatingBar
        float ratingGesamtfloat = Float.valueOf(platz.getValue("profilGesamt").replace(",", "."));
        ratingGesamt.setRating(ratingGesamtfloat);

        RatingBar ratingPlatz = (RatingBar) findViewById(R.id.ratingPlatz);
        RatingBar ratingVersorgung = (RatingBar) findViewById(R.id.ratingVersorgung);
        RatingBar ratingService = (RatingBar) findViewById(R.id.ratingService);
        TextView txtRatingPlatz =(TextView) findViewById(R.id.txtRatingPlatz);
        TextView txtRatingVersorgung = (TextView) findViewById(R.id.txtRatingVersorgung);
        TextView txtRatingService = (TextView) findViewById(R.id.txtRatingService);
        ratingPlatz.setRating(ratePlatz);
        ratingVersorgung.setRating(rateVers);
        ratingService.setRating(rateService);
        // String.format without a locale uses the device default, so 3.5 prints as "3.5" or "3,5"
        // depending on the language setting.
        txtRatingPlatz.setText(String.format("%.1f", ratePlatz));
        txtRatingVersorgung.setText(String.format("%.1f", rateVers));
        txtRatingService.setText(String.format("%.1f", rateService));
        //Bewertung der Camper
        final BewertungVO bwvoDetail = AdacApp.getVDbAdapter().getDurchschnittsBewertung(iEva + "");
        RatingBar ratingDurchschnittsbewertung = (RatingBar) findViewById(R.id.ratingDurchschnittsbewertung);
        ratingDurchschnittsbewertung.setRating((float) bwvoDetail.getDurchschnittsBewertung());
        TextView txtAnzahlBewertungen = (TextView) findViewById(R.id.txtAnzahlBewertungen);
        TextView btnBewertungenAnsehen = (TextView) findViewById(R.id.btnBewertungenAnsehen);
        // With zero ratings the button invites the user to rate; with ratings only the count text
        // changes here and the button keeps its current label.
        if (bwvoDetail.getAnzahlBewertungen()==0) {
            txtAnzahlBewertungen.setText("Keine Bewertungen");
            btnBewertungenAnsehen.setText("Bewertung\nabgeben");
        } else{
            txtAnzahlBewertungen.setText(bwvoDetail.getAnzahlBewertungen() + " Bewertungen");
        }
        final LinearLayout layoutBewZeile = (LinearLayout) findViewById(R.id.layoutBWZeile);
        // These listeners always open the rating list. updateVotingArea sets its own listeners on
        // the same views, and whichever of the two runs last decides where a tap goes.
        btnBewertungenAnsehen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StellPlatzActivity.this, VotingDurchschnittActivity.class);
                Bundle params2 = new Bundle();
                params2.putInt("extra evaid", iEva);
                params2.putString("extra suchnummer", ObjektName);
                intent.putExtras(params2);
                startActivity(intent);
            }
        });
        layoutBewZeile.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View view) {
                                                  Intent intent = new Intent(StellPlatzActivity.this, VotingDurchschnittActivity.class);
                                                  Bundle params2 = new Bundle();
                                                  params2.putInt("extra evaid", iEva);
                                                  params2.putString("extra suchnummer", ObjektName);
                                                  intent.putExtras(params2);
                                                  startActivity(intent);
                                              }
                                          }
        );

    }



    /**
     * Fills the text detail section. Each block is hidden first and shown only when its field has
     * content, so a value from a previously shown place never remains visible.
     */
    private void initDetailArea(StellPlatz platz, Resources res) {
        TextView txtDetBetrieb = (TextView) findViewById(R.id.txt_det_title_betriebszeit);
        TextView txtDetBetriebDesc = (TextView) findViewById(R.id.txt_det_betriebszeit);
        txtDetBetrieb.setVisibility(View.VISIBLE);
        txtDetBetriebDesc.setVisibility(View.VISIBLE);
        String strBetriebszeit = platz.getValue("betriebszeit");
        String strAnreise = platz.getValue("anfahrt");
        String strDetBetrieb = "";
        // Operating times fall back to the "no information" string when empty; arrival text is
        // always appended on its own line if present.
        if (strBetriebszeit.equals(""))
            strDetBetrieb = getString(R.string.detail_det_betriebszeit_ka);
        else
            strDetBetrieb = strBetriebszeit;
        if (!strAnreise.equals(""))
            strDetBetrieb = strDetBetrieb + "\n" + strAnreise;
        txtDetBetriebDesc.setText(strDetBetrieb);

        TextView txtDetPreise = (TextView) findViewById(R.id.txt_det_title_preise);
        TextView txtDetPreiseVgl = (TextView) findViewById(R.id.txt_det_vgl_preis);
        TextView txtDetPreiseDesc = (TextView) findViewById(R.id.txt_det_preise);
        txtDetPreise.setVisibility(View.GONE);
        txtDetPreiseVgl.setVisibility(View.GONE);
        txtDetPreiseDesc.setVisibility(View.GONE);
        String strDetailsPreis = platz.getValue("preise");
        if (!strDetailsPreis.equals("")) {
            txtDetPreise.setVisibility(View.VISIBLE);
            txtDetPreiseDesc.setVisibility(View.VISIBLE);
            txtDetPreiseDesc.setText(strDetailsPreis);
        }

        TextView txtDetPlatzChar = (TextView) findViewById(R.id.txt_det_title_platzchar);
        TextView txtDetPlatzCharDesc = (TextView) findViewById(R.id.txt_det_platzchar);
        TextView txtDetAnzahlStandpl = (TextView) findViewById(R.id.txt_det_anzahl_standpl);
        txtDetPlatzChar.setVisibility(View.GONE);
        txtDetPlatzCharDesc.setVisibility(View.GONE);
        txtDetAnzahlStandpl.setVisibility(View.GONE);
        String strDetailsPlatzchar = platz.getValue("beschrPlatz");
        String strDetailsAnzahlStandpl = platz.getValue("anzahlStellplaetze");
        if (!strDetailsPlatzchar.equals("")) {
            txtDetPlatzChar.setVisibility(View.VISIBLE);
            txtDetPlatzCharDesc.setVisibility(View.VISIBLE);
            txtDetPlatzCharDesc.setText(strDetailsPlatzchar);
        }
        // A count of "0" is treated like no data, so the title appears only for a real number of
        // pitches.
        if (!strDetailsAnzahlStandpl.equals("") && !strDetailsAnzahlStandpl.equals("0")) {
            txtDetPlatzChar.setVisibility(View.VISIBLE);
            txtDetAnzahlStandpl.setVisibility(View.VISIBLE);
            String s = getString(R.string.detail_det_standpl, strDetailsAnzahlStandpl);
            txtDetAnzahlStandpl.setText(s);
        }

        //Schlagworte
        TextView txtDetSchlagworte = (TextView) findViewById(R.id.txt_det_schlagworte);
        txtDetSchlagworte.setVisibility(View.GONE);
        String strSchlagworte = platz.getValue("schlagworte");
        if (!strSchlagworte.equals("")) {
            // Keywords also reveal the shared place-character title even if beschrPlatz is empty.
            txtDetPlatzChar.setVisibility(View.VISIBLE);
            txtDetSchlagworte.setVisibility(View.VISIBLE);
            txtDetSchlagworte.setText(strSchlagworte);
        }

        TextView txtDetBesonderheiten = (TextView) findViewById(R.id.txt_det_title_besonderheiten);
        TextView txtDetBesonderheitenDesc = (TextView) findViewById(R.id.txt_det_besonderheiten);
        txtDetBesonderheiten.setVisibility(View.GONE);
        txtDetBesonderheitenDesc.setVisibility(View.GONE);
        String strDetailsBes = platz.getValue("besonderheiten");
        String strDetailsBesuch = platz.getValue("besichtigung");
        if (!strDetailsBes.equals("") || !strDetailsBesuch.equals("")) {
            txtDetBesonderheiten.setVisibility(View.VISIBLE);
            txtDetBesonderheitenDesc.setVisibility(View.VISIBLE);
            String str = "";
            // A newline separates the two texts only when both exist: "A" and "B" give "A" then
            // "B"; only "B" gives "B" with no leading newline.
            if (!strDetailsBesuch.equals("") && !strDetailsBes.equals(""))
                str = strDetailsBes + "\n";
            else
                str = strDetailsBes;
            txtDetBesonderheitenDesc.setText(str + strDetailsBesuch);
        }

        TextView txtDetTipp = (TextView) findViewById(R.id.txt_det_title_tipp);
        TextView txtDetTippDesc = (TextView) findViewById(R.id.txt_det_tipp);
        txtDetTipp.setVisibility(View.GONE);
        txtDetTippDesc.setVisibility(View.GONE);
        String strDetailsTip = platz.getValue("tipp");
        if (!strDetailsTip.equals("")) {
            txtDetTipp.setVisibility(View.VISIBLE);
            txtDetTippDesc.setVisibility(View.VISIBLE);
            txtDetTippDesc.setText(strDetailsTip);
        }

        TextView txtDetVersorgung = (TextView) findViewById(R.id.txt_det_title_versorgung);
        TextView txtDetVersorgungDesc = (TextView) findViewById(R.id.txt_det_versorgung);
        txtDetVersorgung.setVisibility(View.GONE);
        txtDetVersorgungDesc.setVisibility(View.GONE);
        String strDetailsVers = platz.getValue("beschrEntsorgung");
        if (!strDetailsVers.equals("")) {
            txtDetVersorgung.setVisibility(View.VISIBLE);
            txtDetVersorgungDesc.setVisibility(View.VISIBLE);
            txtDetVersorgungDesc.setText(strDetailsVers);
        }

        TextView txtDetHinweis = (TextView) findViewById(R.id.txt_det_title_hinweis);
        TextView txtDetHinweisSubTitle = (TextView) findViewById(R.id.txt_det_hinweis_title);
        TextView txtDetHinweisDesc = (TextView) findViewById(R.id.txt_det_hinweis);
        txtDetHinweis.setVisibility(View.GONE);
        txtDetHinweisDesc.setVisibility(View.GONE);
        txtDetHinweisSubTitle.setVisibility(View.GONE);
        String strDetailsThtext = platz.getValue("thtext");
        // The subtitle from thueber is shown only together with a thtext; with an empty thtext
        // both stay hidden whatever thueber holds.
        if (!strDetailsThtext.equals("")) {
            txtDetHinweis.setVisibility(View.VISIBLE);
            txtDetHinweisDesc.setVisibility(View.VISIBLE);
            txtDetHinweisSubTitle.setVisibility(View.VISIBLE);
            txtDetHinweisDesc.setText(strDetailsThtext);
            String strHinweisUeber = platz.getValue("thueber");
            txtDetHinweisSubTitle.setText(strHinweisUeber);
        }

        TextView txtDetZufahrt = (TextView) findViewById(R.id.txt_det_title_zufahrt);
        TextView txtDetZufahrtDesc = (TextView) findViewById(R.id.txt_det_zufahrt);
        txtDetZufahrt.setVisibility(View.GONE);
        txtDetZufahrtDesc.setVisibility(View.GONE);
        String strDetailsZufahrt = platz.getValue("zufahrt");
        if (!strDetailsZufahrt.equals("")) {
            txtDetZufahrt.setVisibility(View.VISIBLE);
            txtDetZufahrtDesc.setVisibility(View.VISIBLE);
            txtDetZufahrtDesc.setText(strDetailsZufahrt);
        }

        TextView txtDetFreizeit = (TextView) findViewById(R.id.txt_det_title_freizeit);
        TextView txtDetFreizeitDesc = (TextView) findViewById(R.id.txt_det_freizeit);
        txtDetFreizeit.setVisibility(View.GONE);
        txtDetFreizeitDesc.setVisibility(View.GONE);
        String strDetailsFreizeit = platz.getValue("freizeit");
        String strDetailsSehens = platz.getValue("sehenswertes");
        if (!strDetailsFreizeit.equals("") || !strDetailsSehens.equals("")) {
            txtDetFreizeit.setVisibility(View.VISIBLE);
            txtDetFreizeitDesc.setVisibility(View.VISIBLE);
            // A space separates the two texts only when freizeit is non-empty: "A" and "B" give "A
            // B", while an empty freizeit and "B" give "B".
            String str = strDetailsFreizeit + (strDetailsFreizeit.equals("") ? "" : " ");
            txtDetFreizeitDesc.setText(str + strDetailsSehens);
        }
    }

    /**
     * Fills the terrain pictograms. Each block reads a numeric code, picks a popup text, a glyph
     * key and an active flag, then passes them to initPictView with the matching font.
     */
    private void initGelaende(StellPlatz platz, Resources res) {
        int i;

        String descr = "";
        String key = "";
        boolean isActive = false;

        TextView txtRuhe = (TextView) findViewById(R.id.pict_ruhe);
        TextView txtTitleRuhe = ((TextView) findViewById(R.id.txt_pict_ruhe));
        // Integer.valueOf throws on empty or non-numeric text; the exception ends this method and
        // is caught by BackgroundLoader, so later sections stay unfilled.
        i = Integer.valueOf(platz.getValue("ruhe"));
        // Code 0 shows the "no information" text with the inactive glyph; 1 and 2 are active and
        // differ in text and glyph key. A code outside 0 to 2 leaves text and key empty and the
        // glyph inactive.
        switch (i) {
            case 0:
                descr = getString(R.string.detail_ka);
                key = "ruhe";
                break;
            case 1:
                descr = getString(R.string.pict_ruhe_1);
                key = "ruhe";
                isActive = true;
                break;
            case 2:
                descr = getString(R.string.pict_ruhe_2);
                key = "ruhe_immer";
                isActive = true;
                break;
        }

        initPictView(txtRuhe, Constants.PICTMAP_CAMPING.get(key),
                descr, isActive, txtTitleRuhe, getString(R.string.pict_ruhe), res, mPictosCamping);

        TextView txtLage = (TextView) findViewById(R.id.pict_lage);
        TextView txtTitleLage = ((TextView) findViewById(R.id.txt_pict_lage));
        i = Integer.valueOf(platz.getValue("lage"));
        // The three shared locals are reset before each switch that lacks a default, so an
        // unmatched code cannot inherit the previous pictogram's text, key or state.
        descr = "";
        key = "";
        isActive = false;

        switch (i) {
            case 0:
                descr = getString(R.string.detail_ka);
                key = "lage";
                break;
            case 1:
                descr = getString(R.string.pict_lage_1);
                key = "lage";
                isActive = true;
                break;
            case 2:
                descr = getString(R.string.pict_lage_2);
                key = "lage_ausserordentlich";
                isActive = true;
                break;
        }
        initPictView(txtLage, Constants.PICTMAP_CAMPING.get(key),
                descr, isActive, txtTitleLage, getString(R.string.pict_lage), res, mPictosCamping);


        TextView txtHunde = (TextView) findViewById(R.id.pict_hunde);
        TextView txtTitleHunde = ((TextView) findViewById(R.id.txt_pict_hunde));
        i = Integer.valueOf(platz.getValue("hunde"));
        descr = "";
        key = "";
        isActive = false;

        // Here -1 is the inactive "no information" case and 0, 1 and 2 are active, each mapped to
        // its own glyph key; note that code 1 uses key "hunde_3".
        switch (i) {
            case -1:
                descr = getString(R.string.detail_ka);
                key = "hunde_1";
                break;
            case 0:
                descr = getString(R.string.pict_hunde_0);
                key = "hunde_0";
                isActive = true;
                break;
            case 1:
                descr = getString(R.string.pict_hunde_1);
                key = "hunde_3";
                isActive = true;
                break;
            case 2:
                descr = getString(R.string.pict_hunde_2);
                key = "hunde_2";
                isActive = true;
                break;
        }
        initPictView(txtHunde, Constants.PICTMAP_CAMPING.get(key),
                descr, isActive, txtTitleHunde, getString(R.string.pict_hunde), res, mPictosCamping);


        TextView txtBoden = (TextView) findViewById(R.id.pict_boden);
        TextView txtTitleBoden = ((TextView) findViewById(R.id.txt_pict_boden));
        i = Integer.valueOf(platz.getValue("untergrund"));
        descr = "";
        key = "";
        isActive = false;

        // Code -1 and code 0 share the same glyph key and differ only in text and active state.
        switch (i) {
            case -1:
                descr = getString(R.string.detail_ka);
                key = "untergrund_0";
                isActive = false;
                break;
            case 0:
                descr = getString(R.string.pict_untergrund_0);
                key = "untergrund_0";
                isActive = true;
                break;
            case 1:
                descr = getString(R.string.pict_untergrund_1);
                key = "untergrund_1";
                isActive = true;
                break;
            case 2:
                descr = getString(R.string.pict_untergrund_2);
                key = "untergrund_2";
                isActive = true;
                break;
        }
        initPictView(txtBoden, Constants.PICTMAP_STELL.get(key),
                descr, isActive, txtTitleBoden, getString(R.string.pict_boden), res, mPictosStell);


        TextView txtCaravan = (TextView) findViewById(R.id.pict_caravan);
        TextView txtTitleCaravan = ((TextView) findViewById(R.id.txt_pict_caravan));
        key = "caravan";
        i = Integer.valueOf(platz.getValue("caravans"));
        descr = "";

        // Any non-zero code counts as available; only 0 shows the inactive glyph.
        switch (i) {
            case 0:
                isActive = false;
                descr = getString(R.string.pict_caravan_0);
                break;
            default:
                descr = getString(R.string.pict_caravan_1);
                isActive = true;
                break;
        }
        initPictView(txtCaravan, Constants.PICTMAP_STELL.get(key),
                descr, isActive, txtTitleCaravan, getString(R.string.pict_caravan), res, mPictosStell);


        TextView txtAufenthalt = (TextView) findViewById(R.id.pict_aufenthalt);
        TextView txtTitleAufenthalt = ((TextView) findViewById(R.id.txt_pict_aufenthalt));
        key = "aufenthalt_dauer";
        i = Integer.valueOf(platz.getValue("aufenthaltDauer"));
        descr = "";

        switch (i) {
            case 0:
                isActive = false;
                descr = getString(R.string.pict_aufenthalt_dauer_0);
                break;
            default:
                // The code itself is passed as the format argument, so 3 fills the placeholder of
                // pict_aufenthalt_dauer_x with 3.
                descr = getString(R.string.pict_aufenthalt_dauer_x, i);
                isActive = true;
                break;
        }
        initPictView(txtAufenthalt, Constants.PICTMAP_STELL.get(key),
                descr, isActive, txtTitleAufenthalt, getString(R.string.pict_aufenthalt_dauer), res, mPictosStell);


        TextView txtWohnmobil = (TextView) findViewById(R.id.pict_wohnmobil);
        TextView txtTitleWohnmobil = ((TextView) findViewById(R.id.txt_pict_wohnmobil));
        key = "wohnmobil";
        String max = platz.getValue("womoMax");
        descr = "";

        // The maximum length text is shown verbatim as the popup; an empty field shows the
        // fallback text and the inactive glyph.
        if (max.equals("")) {
            descr = getString(R.string.pict_wohnmobil_0);
            isActive = false;
        } else {
            descr = max;
            isActive = true;
        }

        initPictView(txtWohnmobil, Constants.PICTMAP_STELL.get(key),
                descr, isActive, txtTitleWohnmobil, getString(R.string.pict_wohnmobil), res, mPictosStell);


        TextView txtReservierung = (TextView) findViewById(R.id.pict_reservierung);
        TextView txtTitleReservierung = ((TextView) findViewById(R.id.txt_pict_reservierung));
        key = "reservierung";
        i = Integer.valueOf(platz.getValue("reservierung"));
        descr = "";

        switch (i) {
            case 0:
                descr = getString(R.string.pict_reservierung_0);
                isActive = false;
                break;
            default:
                descr = getString(R.string.pict_reservierung_1);
                isActive = true;
                break;
        }
        initPictView(txtReservierung, Constants.PICTMAP_STELL.get(key),
                descr, isActive, txtTitleReservierung, getString(R.string.pict_reservierung), res, mPictosStell);


        TextView txtStrom = (TextView) findViewById(R.id.pict_beleuchtung);
        TextView txtTitleStrom = ((TextView) findViewById(R.id.txt_pict_beleuchtung));
        key = "beleuchtung";
        i = Integer.valueOf(platz.getValue("beleuchtung"));
        descr = "";

        switch (i) {
            case 0:
                descr = getString(R.string.pict_beleuchtung_0);
                isActive = false;
                break;
            default:
                descr = getString(R.string.pict_beleuchtung_1);
                isActive = true;
                break;
        }
        // Lighting is the one pictogram in this section drawn with the second pitch font.
        initPictView(txtStrom, Constants.PICTMAP_STELL.get(key),
                descr, isActive, txtTitleStrom, getString(R.string.pict_beleuchtung), res, mPictosStell2);
    }

    /**
     * Fills the equipment pictograms with the same pattern as initGelaende: text fields are active
     * when non-empty, numeric ones by code, and the chosen glyph key must exist in the map paired
     * with the font passed.
     */
    private void initAusstattung(StellPlatz platz, Resources res){
        int i;

        String descr = "";
        String key = "";
        boolean isActive = false;

        TextView txtPictStrom = (TextView) findViewById(R.id.pict_cee_strom);
        TextView txtTitleStrom = ((TextView) findViewById(R.id.txt_pict_cee_strom));
        key = "cee_strom";
        // The stored text itself becomes the popup, so a non-empty ceeStrom both activates the
        // glyph and describes it.
        descr = platz.getValue("ceeStrom");
        if (descr.equals("")) {
            descr = getString(R.string.pict_cee_strom_0);
            isActive = false;
        } else {
            isActive = true;
        }
        initPictView(txtPictStrom, Constants.PICTMAP_CAMPING.get(key),
                descr, isActive, txtTitleStrom, getString(R.string.pict_cee_strom), res, mPictosCamping);

        TextView txtPictStrom2 = (TextView) findViewById(R.id.pict_steckdosen);
        TextView txtTitleStrom2 = ((TextView) findViewById(R.id.txt_pict_steckdosen));
        key = "steckdosen";
        descr = platz.getValue("schukoSteckdosen");
        if (descr.equals("")) {
            descr = getString(R.string.pict_steckdosen_0);
            isActive = false;
        } else {
            isActive = true;
        }
        initPictView(txtPictStrom2, Constants.PICTMAP_CAMPING.get(key),
                descr, isActive, txtTitleStrom2, getString(R.string.pict_steckdosen), res, mPictosCamping);

        TextView txtPictWlan = (TextView) findViewById(R.id.pict_wlan);
        TextView txtTitleWlan = ((TextView) findViewById(R.id.txt_pict_wlan));
        i = Integer.valueOf(platz.getValue("wlan"));
        descr = "";
        key = "";
        isActive = false;

        // WLAN codes 1 to 3 are active with different glyph keys; 0 and any unmatched code stay
        // inactive, the latter with an empty text and key.
        switch (i) {
            case 0:
                descr = getString(R.string.pict_wlan_0);
                key = "wlan";
                isActive = false;
                break;
            case 1:
                descr = getString(R.string.pict_wlan_1);
                key = "wlanR";
                isActive = true;
                break;
            case 2:
                descr = getString(R.string.pict_wlan_2);
                key = "wlan";
                isActive = true;
                break;
            case 3:
                descr = getString(R.string.pict_wlan_3);
                key = "wlan90";
                isActive = true;
                break;
        }
        initPictView(txtPictWlan, Constants.PICTMAP_STELL.get(key),
                descr, isActive, txtTitleWlan, getString(R.string.pict_wlan), res, mPictosStell);

        TextView txtPictFrischWasser = (TextView) findViewById(R.id.pict_frischwasser);
        TextView txtTitleFrischWasser = ((TextView) findViewById(R.id.txt_pict_frischwasser));
        i = Integer.valueOf(platz.getValue("frischwasser"));
        descr = "";

        // Count fields share one scheme: 0 is inactive, -1 shows a fixed "available" text, any
        // other number fills the _x string; for example 4 formats as that text with 4.
        if (i == 0 ) {
            descr = getString(R.string.pict_frischwasser_0);
            isActive = false;
        } else if (i == -1) {
            descr = getString(R.string.pict_frischwasser_1);
            isActive = true;
        } else {
            descr = getString(R.string.pict_frischwasser_x, i);
            isActive = true;
        }
        initPictView(txtPictFrischWasser, Constants.PICTMAP_STELL.get("frischwasser"),
                descr, isActive, txtTitleFrischWasser, getString(R.string.pict_frischwasser), res, mPictosStell);

        TextView txtPictWasser = (TextView) findViewById(R.id.pict_wasser);
        TextView txtTitleWasser = ((TextView) findViewById(R.id.txt_pict_wasser));
        i = Integer.valueOf(platz.getValue("kombiWasseranschluesse"));
        descr = "";

        if (i == 0 ) {
            descr = getString(R.string.pict_wasser_0);
            isActive = false;
        } else if (i == -1) {
            descr = getString(R.string.pict_wasser_1_stell);
            isActive = true;
        } else {
            descr = getString(R.string.pict_wasser_x, i);
            isActive = true;
        }
        initPictView(txtPictWasser, Constants.PICTMAP_CAMPING.get("wasser"),
                descr, isActive, txtTitleWasser, getString(R.string.pict_wasser), res, mPictosCamping);

        TextView txtPictABAD = (TextView) findViewById(R.id.pict_abwassertanks);
        TextView txtTitleABAD = ((TextView) findViewById(R.id.txt_pict_abwassertanks));
        int vstation = Integer.valueOf(platz.getValue("vestation"));
        int abwasser = Integer.valueOf(platz.getValue("abwasser"));
        int wom_faekal = Integer.valueOf(platz.getValue("wohnmobilFaekal"));

        descr = "";
        key = "faekalientanks";
        isActive = false;

        // Priority order: with all three codes 0 the service is absent; otherwise vestation 1 wins
        // over wohnmobilFaekal 1, which wins over abwasser 1. Codes that are non-zero but not 1
        // match no branch and leave an empty inactive entry.
        if (abwasser == 0 && vstation == 0 && wom_faekal == 0) {
            descr = getString(R.string.pict_wohnmobile_service_0);
            isActive = false;
        } else if (vstation == 1) {
            descr = "VE-Station für Wohnmobile vorhanden";
            key = "umwelt";
            isActive = true;
        } else if (wom_faekal == 1) {
            // This case keeps the default "faekalientanks" key, while the other two active cases
            // switch keys.
            descr = "Entleerung von Abwassertanks und Fäkalientanks möglich";
            isActive = true;
        } else if (abwasser == 1) {
            descr = getString(R.string.pict_wohnmobile_service_2);
            key = "abwassertanks";
            isActive = true;
        }
        initPictView(txtPictABAD, Constants.PICTMAP_STELL.get(key),
                descr, isActive, txtTitleABAD, getString(R.string.pict_wohnmobile_service), res, mPictosStell);

        TextView txtPictKassetten = (TextView) findViewById(R.id.pict_kassettentoil);
        TextView txtTitleKassetten = ((TextView) findViewById(R.id.txt_pict_kassettentoil));
        i = Integer.valueOf(platz.getValue("ausgussKassettentoiletten"));
        descr = "";

        switch (i) {
            case 0:
                descr = getString(R.string.pict_kassettentoil_0);
                isActive = false;
                break;
            default:
                descr = getString(R.string.pict_kassettentoil_1);
                isActive = true;
                break;
        }
        initPictView(txtPictKassetten, Constants.PICTMAP_CAMPING.get("kassettentoil"),
                descr, isActive, txtTitleKassetten, getString(R.string.pict_kassettentoil), res, mPictosCamping);

        TextView txtWaschbecken = (TextView) findViewById(R.id.pict_waschbecken);
        TextView txtTitleWaschbecken = ((TextView) findViewById(R.id.txt_pict_waschbecken));
        i = Integer.valueOf(platz.getValue("waschbecken"));
        descr = "";

        if (i == 0 ) {
            descr = getString(R.string.pict_waschbecken_0_stell);
            isActive = false;
        } else if (i == -1) {
            descr = getString(R.string.pict_waschbecken_1_stell);
            isActive = true;
        } else {
            descr = getString(R.string.pict_waschbecken_x_stell, i);
            isActive = true;
        }
        initPictView(txtWaschbecken, Constants.PICTMAP_CAMPING.get("waschbecken"),
                descr, isActive, txtTitleWaschbecken, getString(R.string.pict_waschbecken_stell), res, mPictosCamping);

        TextView txtDusche = (TextView) findViewById(R.id.pict_dusche);
        TextView txtTitleDusche = ((TextView) findViewById(R.id.txt_pict_dusche));
        i = Integer.valueOf(platz.getValue("dusche"));
        descr = "";

        if (i == 0 ) {
            descr = getString(R.string.pict_dusche_0_stell);
            isActive = false;
        } else if (i == -1) {
            descr = getString(R.string.pict_dusche_1_stell);
            isActive = true;
        } else {
            descr = getString(R.string.pict_dusche_x_stell, i);
            isActive = true;
        }
        initPictView(txtDusche, Constants.PICTMAP_CAMPING.get("duschen"),
                descr, isActive, txtTitleDusche, getString(R.string.pict_dusche_stell), res, mPictosCamping);

        TextView txtWC = (TextView) findViewById(R.id.pict_wc);
        TextView txtTitleWC = ((TextView) findViewById(R.id.txt_pict_wc));

        i = Integer.valueOf(platz.getValue("wc"));
        descr = "";
        key = "wc";
        String s = platz.getValue("zugangSanitaer");
        String s2 = platz.getValue("oeffentlichetoilette");


        // The toilet is inactive only when the code is 0 and both text fields are empty; any text
        // makes it active even with code 0.
        if (i == 0 && s.equals("") && s2.equals("")) {
            descr = getString(R.string.pict_wc_0_stell);
            isActive = false;
        } else {
            // Code 1 starts the popup with the standard text and the "wc" glyph; any other code
            // uses the public toilet glyph and starts with no text.
            if (i == 1) {
                descr = getString(R.string.pict_wc_1_stell);
                key = "wc";
            } else {
                key = "oeffentlichetoilette";
            }

            // The access and public-toilet texts are appended with ", " between non-empty parts:
            // code 0, s "A" and s2 "B" give "A, B"; code 1 and s "A" give the standard text, then
            // ", A".
            if (!s.equals("")) {
                if (!descr.equals(""))
                    descr += ", ";
                descr += s;
            }
            if (!s2.equals("")) {
                if (!descr.equals(""))
                    descr += ", ";
                descr += s2;
            }

            isActive = true;
        }

        initPictView(txtWC, Constants.PICTMAP_CAMPING.get(key),
                descr, isActive, txtTitleWC, getString(R.string.pict_wc_stell), res, mPictosCamping2019);

        TextView txtRollstuhl = (TextView) findViewById(R.id.pict_rollstuhl);
        TextView txtTitleRollstuhl = ((TextView) findViewById(R.id.txt_pict_rollstuhl));
        s = platz.getValue("rollstuhlSanitaer");
        descr = "";
        key = "rollstuhl_1";

        // An empty field is inactive; exactly "1" uses the rollstuhl_0 key and one text, and any
        // other non-empty value uses rollstuhl_1 and the other text.
        if (s.equals("")) {
            descr = getString(R.string.pict_rollstuhl_0_stell);
            isActive = false;
        } else {
            if (s.equals("1")) {
                key = "rollstuhl_0";
                descr = getString(R.string.pict_rollstuhl_2);
            } else {
                key = "rollstuhl_1";
                descr = getString(R.string.pict_rollstuhl_3);
            }
            isActive = true;
        }
        initPictView(txtRollstuhl, Constants.PICTMAP_CAMPING.get(key),
                descr, isActive, txtTitleRollstuhl, getString(R.string.pict_rollstuhl_stell), res, mPictosCamping);


        TextView txtPictWasch = (TextView) findViewById(R.id.pict_waschmaschine);
        TextView txtTitleWasch = ((TextView) findViewById(R.id.txt_pict_waschmaschine));
        i = Integer.valueOf(platz.getValue("waschmaschine"));
        descr = "";

        // Washing machine, dryer and dishwasher below follow the same rule, any non-zero code
        // means available, and use fixed German texts and titles instead of string resources.
        switch (i) {
            case 0:
                descr = "Keine Waschmaschine vorhanden";
                isActive = false;
                break;
            default:
                descr = "Waschmaschine vorhanden";
                isActive = true;
                break;
        }
        initPictView(txtPictWasch, Constants.PICTMAP_CAMPING.get("waschmaschine"),
                descr, isActive, txtTitleWasch, "Waschmaschine", res, mPictosCamping);

        TextView txtPictTrockner = (TextView) findViewById(R.id.pict_trockner);
        TextView txtTitleTrockner = ((TextView) findViewById(R.id.txt_pict_trockner));
        i = Integer.valueOf(platz.getValue("trockner"));
        descr = "";

        switch (i) {
            case 0:
                descr = "Kein Trockner vorhanden";
                isActive = false;
                break;
            default:
                descr = "Trockner vorhanden";
                isActive = true;
                break;
        }
        initPictView(txtPictTrockner, Constants.PICTMAP_CAMPING.get("trockner"),
                descr, isActive, txtTitleTrockner, "Trockner", res, mPictosCamping);

        TextView txtPictSpuelmaschine = (TextView) findViewById(R.id.pict_spuelmaschine);
        TextView txtTitleSpuelmaschine = ((TextView) findViewById(R.id.txt_pict_spuelmaschine));
        i = Integer.valueOf(platz.getValue("spuelmaschine"));
        descr = "";

        switch (i) {
            case 0:
                descr = "Keine Spülmaschine vorhanden";
                isActive = false;
                break;
            default:
                descr = "Spülmaschine vorhanden";
                isActive = true;
                break;
        }
        initPictView(txtPictSpuelmaschine, Constants.PICTMAP_CAMPING.get("spuelmaschine"),
                descr, isActive, txtTitleSpuelmaschine, "Spülmaschine", res, mPictosCamping2019);
    }

    /**
     * Fills the pictograms for special guest needs. Yes/no codes treat any non-zero value as
     * available; distance fields are floats with 0 for none, -1 for on site and any other value as
     * a distance.
     */
    private void initBesondereGastwuensche(StellPlatz platz, Resources res) {
        int i;

        String descr = "";
        String key = "";
        boolean isActive = false;

        TextView txtPictWP = (TextView) findViewById(R.id.pict_wintersport);
        TextView txtTitleWP = ((TextView) findViewById(R.id.txt_pict_wintersport));
        i = Integer.valueOf(platz.getValue("angeboteWintersport"));
        descr = "";
        key = "wintersport";

        switch (i) {
            case 0:
                descr = getString(R.string.pict_wintersport_0_stell);
                isActive = false;
                break;
            default:
                descr = getString(R.string.pict_wintersport_1_stell);
                isActive = true;
                break;
        }
        // The wintersport glyph comes from the camping map but uses the key stored in the shared
        // local.
        initPictView(txtPictWP, Constants.PICTMAP_CAMPING.get(key),
                descr, isActive, txtTitleWP, getString(R.string.pict_wintersport_stell), res, mPictosCamping);

        TextView txtPictKanu = (TextView) findViewById(R.id.pict_kajakfahrer);
        TextView txtTitleKanu = ((TextView) findViewById(R.id.txt_pict_kajakfahrer));
        i = Integer.valueOf(platz.getValue("angeboteKajak"));
        descr = "";

        switch (i) {
            case 0:
                descr = getString(R.string.pict_kajakfahrer_0_stell);
                isActive = false;
                break;
            default:
                descr = getString(R.string.pict_kajakfahrer_1_stell);
                isActive = true;
                break;
        }
        // Title is a fixed literal here, not a string resource, and the glyph is drawn with the
        // 2019 camping font.
        initPictView(txtPictKanu, Constants.PICTMAP_CAMPING.get("kajakfahrer"),
                descr, isActive, txtTitleKanu, "Wasserwanderer", res, mPictosCamping2019);

        TextView txtAngler = (TextView) findViewById(R.id.pict_angler);
        TextView txtTitleAngler = ((TextView) findViewById(R.id.txt_pict_angler));
        i = Integer.valueOf(platz.getValue("angeboteAngler"));
        descr = "";
        key = "angler";

        switch (i) {
            case 0:
                descr = getString(R.string.pict_angler_0_stell);
                isActive = false;
                break;
            default:
                descr = getString(R.string.pict_angler_1_stell);
                isActive = true;
                break;
        }
        initPictView(txtAngler, Constants.PICTMAP_STELL.get(key),
                descr, isActive, txtTitleAngler, getString(R.string.pict_angler_stell), res, mPictosCamping2019);

        TextView txtPictFahrrad = (TextView) findViewById(R.id.pict_fahrradverleih);
        TextView txtTitleFahrrad = ((TextView) findViewById(R.id.txt_pict_fahrradverleih));
        i = Integer.valueOf(platz.getValue("fahrradVerleih"));
        descr = "";

        switch (i) {
            case 0:
                descr = getString(R.string.pict_fahrradverleih_0_stell);
                isActive = false;
                break;
            default:
                descr = getString(R.string.pict_fahrradverleih_1_stell);
                isActive = true;
                break;
        }
        initPictView(txtPictFahrrad, Constants.PICTMAP_CAMPING.get("fahrradverleih"),
                descr, isActive, txtTitleFahrrad, getString(R.string.pict_fahrradverleih_stell), res, mPictosCamping);

        TextView txtPictEbike = (TextView) findViewById(R.id.pict_ebike);
        TextView txtTitleEbike = ((TextView) findViewById(R.id.txt_pict_ebike));
        i = Integer.valueOf(platz.getValue("ebikeVerleih"));
        descr = "";

        switch (i) {
            case 0:
                descr = getString(R.string.pict_ebikeverleih_0_stell);
                isActive = false;
                break;
            default:
                descr = getString(R.string.pict_ebikeverleih_1_stell);
                isActive = true;
                break;
        }
        initPictView(txtPictEbike, Constants.PICTMAP_STELL.get("ebike"),
                descr, isActive, txtTitleEbike, getString(R.string.pict_ebikeverleih_stell), res, mPictosStell);

        TextView txtBoote = (TextView) findViewById(R.id.pict_bootsverleih);
        TextView txtTitleBoote = ((TextView) findViewById(R.id.txt_pict_bootsverleih));
        i = Integer.valueOf(platz.getValue("bootsverleih"));
        descr = "";

        switch (i) {
            case 0:
                descr = getString(R.string.pict_bootsverleih_0_stell);
                isActive = false;
                break;
            default:
                descr = getString(R.string.pict_bootsverleih_1_stell);
                isActive = true;
                break;
        }
        initPictView(txtBoote, Constants.PICTMAP_CAMPING.get("bootsverleih"),
                descr, isActive, txtTitleBoote, getString(R.string.pict_bootsverleih_stell), res, mPictosCamping);


        TextView txtGolf = (TextView) findViewById(R.id.pict_minigolf);
        TextView txtTitleGolf = ((TextView) findViewById(R.id.txt_pict_minigolf));
        i = Integer.valueOf(platz.getValue("minigolf"));
        descr = "";

        switch (i) {
            case 0:
                descr = getString(R.string.pict_minigolf_0_stell);
                isActive = false;
                break;
            default:
                descr = getString(R.string.pict_minigolf_1_stell);
                isActive = true;
                break;
        }
        initPictView(txtGolf, Constants.PICTMAP_CAMPING.get("minigolf"),
                descr, isActive, txtTitleGolf, getString(R.string.pict_minigolf_stell), res, mPictosCamping);

        TextView txtSpiel = (TextView) findViewById(R.id.pict_spielplatz);
        TextView txtTitleSpiel = ((TextView) findViewById(R.id.txt_pict_spielplatz));
        i = Integer.valueOf(platz.getValue("spielplatz"));
        descr = "";
        switch (i) {
            case 0:
                descr = "Keine Spielplätze in der Nähe";
                isActive = false;
                break;
            default:
                descr = "Kinderspielplatz vorhanden";
                isActive = true;
                break;
        }
        initPictView(txtSpiel, Constants.PICTMAP_CAMPING.get("spielplatz"),
                descr, isActive, txtTitleSpiel, "Spielplatz", res, mPictosCamping);

        TextView txtLoipe = (TextView) findViewById(R.id.pict_loipe);
        TextView txtTitleLoipe = ((TextView) findViewById(R.id.txt_pict_loipe));
        // Float.valueOf accepts "2.5" but throws on a decimal comma such as "2,5", which the
        // loader's try block catches, ending the remaining sections.
        float f = Float.valueOf(platz.getValue("loipe"));
        descr = "";
        // Exact float comparison works for these codes because 0 and -1 are parsed exactly; 2.5
        // takes the last branch and fills the format string with 2.5.
        if (f == 0) {
            descr = getString(R.string.pict_loipe_0_stell);
            isActive = false;
        } else if (f == -1) {
            descr = getString(R.string.pict_loipe_1_stell);
            isActive = true;
        } else {
            descr = getString(R.string.pict_loipe_x_stell, f);
            isActive = true;
        }
        initPictView(txtLoipe, Constants.PICTMAP_CAMPING.get("loipe"),
                descr, isActive, txtTitleLoipe, getString(R.string.pict_loipe_stell), res, mPictosCamping2);


        TextView txtLift = (TextView) findViewById(R.id.pict_skilift);
        TextView txtTitleLift = ((TextView) findViewById(R.id.txt_pict_skilift));
        f = Float.valueOf(platz.getValue("skilift"));
        descr = "";

        if (f == 0) {
            descr = getString(R.string.pict_skilift_0_stell);
            isActive = false;
        } else if (f == -1) {
            descr = getString(R.string.pict_skilift_1_stell);
            isActive = true;
        } else {
            descr = getString(R.string.pict_skilift_x_stell, f);
            isActive = true;
        }
        initPictView(txtLift, Constants.PICTMAP_CAMPING.get("skilift"),
                descr, isActive, txtTitleLift, getString(R.string.pict_skilift_stell), res, mPictosCamping2);

        TextView txtCaddy = (TextView) findViewById(R.id.pict_golf);
        TextView txtTitleCaddy = ((TextView) findViewById(R.id.txt_pict_golf));
        f = Float.valueOf(platz.getValue("golfplatzKm"));
        descr = "";

        if (f == 0) {
            descr = getString(R.string.pict_golf_0_stell);
            isActive = false;
        } else if (f == -1) {
            descr = getString(R.string.pict_golf_1_stell);
            isActive = true;
        } else {
            descr = getString(R.string.pict_golf_x_stell, f);
            isActive = true;
        }
        initPictView(txtCaddy, Constants.PICTMAP_CAMPING.get("golf"),
                descr, isActive, txtTitleCaddy, getString(R.string.pict_golf_stell), res, mPictosCamping2019);

        TextView txtAuf = (TextView) findViewById(R.id.pict_aufenthaltsraum);
        TextView txtTitleAuf = ((TextView) findViewById(R.id.txt_pict_aufenthaltsraum));
        i = Integer.valueOf(platz.getValue("aufenthaltsraum"));
        descr = "";

        switch (i) {
            case 0:
                descr = "Keine Aufenthaltsraum vorhanden";
                isActive = false;
                break;
            default:
                descr = "Aufenthaltsraum vorhanden";
                isActive = true;
                break;
        }
        initPictView(txtAuf, Constants.PICTMAP_CAMPING.get("aufenthaltsraum"),
                descr, isActive, txtTitleAuf, "Aufenthaltsraum", res, mPictosCamping2019);

        TextView txtBoule = (TextView) findViewById(R.id.pict_boule);
        TextView txtTitleBoule = ((TextView) findViewById(R.id.txt_pict_boule));
        i = Integer.valueOf(platz.getValue("boule"));
        descr = "";

        switch (i) {
            case 0:
                descr = "Kein Boule vorhanden";
                isActive = false;
                break;
            default:
                descr = "Boule vorhanden";
                isActive = true;
                break;
        }
        initPictView(txtBoule, Constants.PICTMAP_CAMPING.get("boule"),
                descr, isActive, txtTitleBoule, "Boule", res, mPictosCamping2019);
    }

    /**
     * Fills the leisure pictograms: pool and indoor pool by the 0, -1 and distance scheme, beach
     * by the presence of text.
     */
    private void initFreizeit(StellPlatz platz, Resources res) {
        String descr = "";
        boolean isActive = false;

        TextView txtFreibad = (TextView) findViewById(R.id.pict_freibad);
        TextView txtTitleFreibad = ((TextView) findViewById(R.id.txt_pict_freibad));
        float f = Float.valueOf(platz.getValue("freibad"));
        descr = "";

        if (f == 0) {
            descr = getString(R.string.pict_freibad_0_stell);
            isActive = false;
        } else if (f == -1) {
            descr = getString(R.string.pict_freibad_1_stell);
            isActive = true;
        } else {
            // The distance is passed as a float, so the placeholder in the string resource must
            // accept a floating value.
            descr = getString(R.string.pict_freibad_x_stell, f);
            isActive = true;
        }
        initPictView(txtFreibad, Constants.PICTMAP_STELL.get("freibad"),
                descr, isActive, txtTitleFreibad, getString(R.string.pict_freibad_stell), res, mPictosStell);

        TextView txtHallenbad = (TextView) findViewById(R.id.pict_hallenbad);
        TextView txtTitleHallenbad = ((TextView) findViewById(R.id.txt_pict_hallenbad));
        f = Float.valueOf(platz.getValue("hallenbad"));
        descr = "";

        if (f == 0) {
            descr = getString(R.string.pict_hallenbad_0_stell);
            isActive = false;
        } else if (f == -1) {
            descr = getString(R.string.pict_hallenbad_1_stell);
            isActive = true;
        } else {
            descr = getString(R.string.pict_hallenbad_x_stell, f);
            isActive = true;
        }
        initPictView(txtHallenbad, Constants.PICTMAP_STELL.get("hallenbad"),
                descr, isActive, txtTitleHallenbad, getString(R.string.pict_hallenbad_stell), res, mPictosStell);

        TextView txtGewaesser = (TextView) findViewById(R.id.pict_strand_gewaesser);
        TextView txtTitleGewaesser = ((TextView) findViewById(R.id.txt_pict_strand_gewaesser));
        // Like the power fields, a non-empty beach text is both the popup and the reason the glyph
        // turns active.
        descr = platz.getValue("strandOffenesGewaesser");
        if (descr.equals("")) {
            descr = getString(R.string.pict_gewaesser_0_stell);
            isActive = false;
        } else {
            isActive = true;
        }
        initPictView(txtGewaesser, Constants.PICTMAP_STELL.get("strandgewaesser"),
                descr, isActive, txtTitleGewaesser, "Strand", res, mPictosCamping);
    }

    /**
     * Fills the shopping and food pictograms with the same 0, -1 and distance scheme, except bread
     * rolls and grill, which use integer yes or no codes.
     */
    private void initEinkaufen(StellPlatz platz, Resources res) {
        int i;

        String descr = "";
        boolean isActive = false;

        TextView txtBroetchen = (TextView) findViewById(R.id.pict_broetchen);
        TextView txtTitleBroetchen = ((TextView) findViewById(R.id.txt_pict_broetchen));
        i = Integer.valueOf(platz.getValue("broetchen"));
        descr = "";

        switch (i) {
            case 0:
                descr = getString(R.string.pict_broetchen_0_stell);
                isActive = false;
                break;
            default:
                descr = getString(R.string.pict_broetchen_1_stell);
                isActive = true;
                break;
        }
        initPictView(txtBroetchen, Constants.PICTMAP_STELL.get("broetchen"),
                descr, isActive, txtTitleBroetchen, getString(R.string.pict_broetchen_stell), res, mPictosStell);

        TextView txtKiosk = (TextView) findViewById(R.id.pict_kiosk);
        TextView txtTitleKiosk = ((TextView) findViewById(R.id.txt_pict_kiosk));
        float f = Float.valueOf(platz.getValue("kiosk"));
        descr = "";
        if (f == 0) {
            descr = getString(R.string.pict_kiosk_0_stell);
            isActive = false;
        } else if (f == -1) {
            descr = getString(R.string.pict_kiosk_1_stell);
            isActive = true;
        } else {
            descr = getString(R.string.pict_kiosk_x_stell, f);
            isActive = true;
        }
        initPictView(txtKiosk, Constants.PICTMAP_CAMPING.get("kiosk"),
                descr, isActive, txtTitleKiosk, getString(R.string.pict_kiosk_stell), res, mPictosCamping);

        TextView txtLebensmittel = (TextView) findViewById(R.id.pict_lebensmittel);
        TextView txtTitleLebensmittel = ((TextView) findViewById(R.id.txt_pict_lebensmittel));
        f = Float.valueOf(platz.getValue("lebensmittelKm"));
        descr = "";
        if (f == 0) {
            descr = getString(R.string.pict_lebensmittel_0_stell);
            isActive = false;
        } else if (f == -1) {
            descr = getString(R.string.pict_lebensmittel_1_stell);
            isActive = true;
        } else {
            descr = getString(R.string.pict_lebensmittel_x_stell, f);
            isActive = true;
        }
        initPictView(txtLebensmittel, Constants.PICTMAP_CAMPING.get("lebensmittel"),
                descr, isActive, txtTitleLebensmittel, getString(R.string.pict_lebensmittel_stell), res, mPictosCamping);

        TextView txtGas = (TextView) findViewById(R.id.pict_gasflaschen);
        TextView txtTitleGas = ((TextView) findViewById(R.id.txt_pict_gasflaschen));
        f = Float.valueOf(platz.getValue("gasflaschenversorgung"));
        descr = "";
        if (f == 0) {
            descr = getString(R.string.pict_gasflaschen_0_stell);
            isActive = false;
        } else if (f == -1) {
            descr = getString(R.string.pict_gasflaschen_1_stell);
            isActive = true;
        } else {
            // Unlike the other distance entries, the gas bottle text takes no argument, so the
            // distance value is not shown.
            descr = getString(R.string.pict_gasflaschen_x_stell);
            isActive = true;
        }
        initPictView(txtGas, Constants.PICTMAP_STELL.get("gasflaschen"),
                descr, isActive, txtTitleGas, getString(R.string.pict_gasflaschen_stell), res, mPictosStell);

        TextView txtImbiss = (TextView) findViewById(R.id.pict_imbiss);
        TextView txtTitleImbiss = ((TextView) findViewById(R.id.txt_pict_imbiss));
        f = Float.valueOf(platz.getValue("imbissKm"));
        descr = "";
        if (f == 0) {
            descr = getString(R.string.pict_imbiss_0_stell);
            isActive = false;
        } else if (f == -1) {
            descr = getString(R.string.pict_imbiss_1_stell);
            isActive = true;
        } else {
            descr = getString(R.string.pict_imbiss_x_stell, f);
            isActive = true;
        }
        initPictView(txtImbiss, Constants.PICTMAP_CAMPING.get("imbiss"),
                descr, isActive, txtTitleImbiss, getString(R.string.pict_imbiss_stell), res, mPictosCamping);

        TextView txtGast = (TextView) findViewById(R.id.pict_gaststaette);
        TextView txtTitleGast = ((TextView) findViewById(R.id.txt_pict_gaststaette));
        f = Float.valueOf(platz.getValue("gaststaetteKm"));
        descr = "";
        if (f == 0) {
            descr = getString(R.string.pict_gaststaette_0_stell);
            isActive = false;
        } else if (f == -1) {
            descr = getString(R.string.pict_gaststaette_1_stell);
            isActive = true;
        } else {
            descr = getString(R.string.pict_gaststaette_x_stell, f);
            isActive = true;
        }
        initPictView(txtGast, Constants.PICTMAP_CAMPING.get("gaststaette"),
                descr, isActive, txtTitleGast, getString(R.string.pict_gaststaette_stell), res, mPictosCamping);

        TextView txtSuper = (TextView) findViewById(R.id.pict_supermarkt);
        TextView txtTitleSuper = ((TextView) findViewById(R.id.txt_pict_supermarkt));
        f = Float.valueOf(platz.getValue("supermarktKm"));
        descr = "";
        if (f == 0) {
            descr = "Kein Supermarkt in der Nähe";
            isActive = false;
        } else if (f == -1) {
            descr = "Supermarkt am Platz";
            isActive = true;
        } else {
            // The float is concatenated directly, so it always uses a dot and shows a decimal: 2
            // gives "(2.0km entfernt)", 1.5 gives "(1.5km entfernt)".
            descr = "Supermarkt außerhalb des Platzgeländes (" + f + "km entfernt)";
            isActive = true;
        }
        initPictView(txtSuper, Constants.PICTMAP_STELL.get("supermarkt"),
                descr, isActive, txtTitleSuper, "Supermarkt", res, mPictosCamping);

        TextView txtGrill = (TextView) findViewById(R.id.pict_grillstelle);
        TextView txtTitleGrill = ((TextView) findViewById(R.id.txt_pict_grillstelle));

        // Only the exact value 1 marks a grill site; 2 or any other code counts as absent, unlike
        // the switches above where any non-zero value counts as available.
        int ii = Integer.valueOf(platz.getValue("grillstelle"));
        if (ii == 1) {
            descr = "Grillstelle vorhanden";
            isActive = true;
        } else {
            descr = "Keine Grillstelle vorhanden";
            isActive = false;
        }
        initPictView(txtGrill, Constants.PICTMAP_STELL.get("grillstelle"),
                descr, isActive, txtTitleGrill, "Grillstelle", res, mPictosCamping2019);

    }

    /**
     * Draws one pictogram: the glyph string is set as text in the given icon font, coloured by
     * isActive, and the title is plain when active and struck through when not. Both views open
     * the same popup on touch.
     */
    private void initPictView(TextView pict, String glyph, String popUpText,
                              boolean isActive, TextView txt_title, String title,
                              Resources res, Typeface typeFace) {
        pict.setTypeface(typeFace);
        // Active glyphs get PICT_COLOR; inactive ones read pict_off from resources, so a theme
        // change of that resource affects every inactive pictogram.
        pict.setTextColor(isActive ? Color.parseColor(PICT_COLOR) : res.getColor(R.color.pict_off));
        pict.setText(glyph);


        // Set popup on touch
        pict.setOnTouchListener((v, event) -> {
                    return showPopUpOnMouseUp(event, popUpText);
                }
        );
        txt_title.setText(title);
        if (isActive) {
            txt_title.setTextColor(Color.parseColor(PICT_COLOR));
            // Clearing and setting the strike-through flag both work on the existing paint flags,
            // so other flags such as anti-aliasing are kept.
            txt_title.setPaintFlags(txt_title.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        } else
            txt_title.setPaintFlags(txt_title.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // Set popup on touch
        txt_title.setOnTouchListener((v, event) -> {
                    return showPopUpOnMouseUp(event, popUpText);
                }
        );
    }

    /**
     * Touch handler for pictograms and their titles; the popup opens on finger lift above the
     * touch point, and returning false for other actions such as move lets the scroll view take
     * over scrolling.
     */
    private boolean showPopUpOnMouseUp(MotionEvent event, String popUpText) {
        if (event.getAction() == MotionEvent.ACTION_UP) { // Mouse key is up
            // --> Show popup window
            this.showPopup(event.getRawX(), event.getRawY(), popUpText);
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // --> Key down is handled!
            // The platforms will handle key up and events listeners will not be fired.
            return true;
        }
        return false;
    }

    /**
     * Default placement puts the popup above the finger, where the finger does not cover it.
     */
    private void showPopup(float x, float y, String text) {
        this.showPopup(x, y, text, false);
    }

    /**
     * Inflates popup_info, measures it to size the PopupWindow, and shows it horizontally centred
     * on the raw touch point, either below or above it.
     */
    private void showPopup(float x, float y, String text, boolean moveDown) {
        // inflate the layout of the popup window
        LinearLayout viewGroup = (LinearLayout) findViewById(R.id.popup);
        LayoutInflater layoutInflater = (LayoutInflater) this
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.popup_info, viewGroup);

        // Set text
        TextView label = (TextView) layout.findViewById(R.id.txt_popup);
        label.setText(text);

        // Measuring first provides the width and height used both for the window size and for
        // centring; without it both would be 0.
        layout.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // creating a popup window
        PopupWindow popup = new PopupWindow(getApplicationContext());
        popup.setContentView(layout);
        popup.setFocusable(true);
        popup.setWidth(layout.getMeasuredWidth());
        popup.setHeight(layout.getMeasuredHeight());
        // The empty BitmapDrawable gives the window a background, which together with focusable
        // lets a touch outside close the popup.
        popup.setBackgroundDrawable(new BitmapDrawable());

        // display the popup horizontally centered below or above the touch point
        if (moveDown)
            popup.showAtLocation(rootView, Gravity.NO_GRAVITY, (int) x - layout.getMeasuredWidth() / 2, (int) y + DisplayUtils.convertDpToPixel(popupOffsetY));
        else
            popup.showAtLocation(rootView, Gravity.NO_GRAVITY, (int) x - layout.getMeasuredWidth() / 2, (int) y - DisplayUtils.convertDpToPixel(popupOffsetY) - layout.getMeasuredHeight());
    }

    /**
     * Part of PlatzIface; this screen reloads through updateData instead, so the call does
     * nothing.
     */
    @Override
    public void refresh(boolean reload) {
    }

    /**
     * Part of PlatzIface; sharing here builds its own arguments in showShareDialog, and this
     * method always returns null.
     */
    @Override
    public Bundle getShareExtras() {
        return null;
    }

    private void openSocialLink(String strAddress) {
        if (!strAddress.startsWith("http"))
            strAddress = "https://" + strAddress;
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(strAddress));
        startActivity(browserIntent);
    }

    /**
     * Analytics label joining three record fields with " | ": suchnummer "S", name "N" and evaid
     * "E" give "S | N | E".
     */
    private String getFBString(StellPlatz platz) {
        return platz.getValue("suchnummer") + " | " + platz.getValue("name") + " | " + platz.getValue("evaid");
    }





    /**
     * Starts a thread named "Load" that refreshes the camper ratings through VotingAPI, then
     * checks the stored login. UI work goes back through runOnUiThread because this thread must
     * not touch views.
     */
    private void updateBewertungen(){
        new Thread(null, new Runnable() {
            @Override
            public void run() {
                VotingAPI api = new VotingAPI(AdacApp.getContext());
                // moveEmptyDB runs before the query on every call.
                api.moveEmptyDB();
                // Only a true result triggers a redraw; on false the values drawn earlier by
                // initBewertungArea stay on screen.
                if (api.getBewertungDurchschnittUndObjekt( iEva+"", true)) {
                    try {
                        // The posted runnable may run after the user has moved on; any exception
                        // while posting it is ignored.
                        StellPlatzActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                StellPlatzActivity.this.updateVotingArea();
                            }
                        });
                    } catch (Exception e) {

                    }
                }
                //User status and authorisation check
                if (MemberVO.loadMember(AdacApp.getContext()).isLoggedIn()) {
                    // A stored login whose token the server rejects is replaced by a fresh
                    // MemberVO, so later taps on the rating row go to the login screen instead of
                    // the rating list.
                    if (!api.authenticate(MemberVO.loadMember(AdacApp.getContext()).getUsertokenUrlEncoded())) {
                        MemberVO.saveMember(AdacApp.getContext(), new MemberVO());
                    }
                }
            }
        }, "Load").start();
    }


    /**
     * Redraws the camper rating row from the local voting store and rewires both its button and
     * the row. With zero ratings a logged-in member is sent to the rating list and anyone else to
     * the login screen; with ratings every tap opens the list.
     */
    public void updateVotingArea() {
        final BewertungVO bwvoDetail = AdacApp.getVDbAdapter().getDurchschnittsBewertung(iEva + "");
        // Uses the fields cached by updateData rather than fresh lookups, so it relies on
        // updateData having assigned them before the worker's callback arrives.
        ratingDurchschnittsbewertung.setRating((float) bwvoDetail.getDurchschnittsBewertung());

        if (bwvoDetail.getAnzahlBewertungen()==0) {
            txtAnzahlBewertungen.setText("Keine Bewertungen");
            btnBewertungenAnsehen.setText("Bewertung\nabgeben");
        } else{
            txtAnzahlBewertungen.setText(bwvoDetail.getAnzahlBewertungen() + " Bewertungen");
            // Unlike initBewertungArea, this branch also relabels the button, so after a refresh
            // both cases have a definite label.
            btnBewertungenAnsehen.setText("Bewertungen\nansehen und\nabgeben");
        }
        btnBewertungenAnsehen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count is captured when the listener is created; a rating added later only
                // changes the route after the next refresh.
                if (bwvoDetail.getAnzahlBewertungen() == 0) {
                    // The login state is read when tapped, so logging in elsewhere changes the
                    // route without rebuilding this listener.
                    if (MemberVO.loadMember(AdacApp.getContext()).isLoggedIn()) {
                        Intent intent = new Intent(StellPlatzActivity.this, VotingDurchschnittActivity.class);
                        Bundle params2 = new Bundle();
                        params2.putInt("extra evaid", iEva);
                        params2.putString("extra suchnummer", ObjektName);
                        intent.putExtras(params2);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(StellPlatzActivity.this, VotingLoginActivity.class);
                        Bundle params2 = new Bundle();
                        params2.putInt("extra evaid", iEva);
                        params2.putString("extra suchnummer", ObjektName);
                        intent.putExtras(params2);
                        startActivity(intent);
                    }
                } else{
                    Intent intent = new Intent(StellPlatzActivity.this, VotingDurchschnittActivity.class);
                    Bundle params2 = new Bundle();
                    params2.putInt("extra evaid", iEva);
                    params2.putString("extra suchnummer", ObjektName);
                    intent.putExtras(params2);
                    startActivity(intent);
                }
            }
        });
        // The whole rating row repeats the button's routing, so a tap anywhere on the row behaves
        // the same.
        layoutBWZeile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bwvoDetail.getAnzahlBewertungen() == 0) {
                    if (MemberVO.loadMember(AdacApp.getContext()).isLoggedIn()) {
                        Intent intent = new Intent(StellPlatzActivity.this, VotingDurchschnittActivity.class);
                        Bundle params2 = new Bundle();
                        params2.putInt("extra evaid", iEva);
                        params2.putString("extra suchnummer", ObjektName);
                        intent.putExtras(params2);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(StellPlatzActivity.this, VotingLoginActivity.class);
                        Bundle params2 = new Bundle();
                        params2.putInt("extra evaid", iEva);
                        params2.putString("extra suchnummer", ObjektName);
                        intent.putExtras(params2);
                        startActivity(intent);
                    }
                } else{
                    Intent intent = new Intent(StellPlatzActivity.this, VotingDurchschnittActivity.class);
                    Bundle params2 = new Bundle();
                    params2.putInt("extra evaid", iEva);
                    params2.putString("extra suchnummer", ObjektName);
                    intent.putExtras(params2);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Despite running through a Handler, this runnable executes on the main thread, because the
     * handler is bound to the main looper. It builds the analytics path, shows the social media
     * links, sends two tracking events and then fills the heavier sections.
     */
    private class BackgroundLoader implements Runnable {
        /**
         * Copy of the record the loader was created for; the activity's field may already point to
         * a newer record when this runs.
         */
        private final StellPlatz stellPlatz;
        private final Resources res;

        public BackgroundLoader(StellPlatz platz,Resources res) {
            this.stellPlatz = platz;
            this.res = res;
        }

        @Override
        public void run() {
            // Builds a slash-separated tracking path from fixed prefix, land, region, name and
            // suchnummer. Land "L", region "R", name "N", suchnummer "S" and 3 pictures give
            // prefix plus "L/R/N/S/fotoanzeige"; with land equal to region the region segment is
            // left out.
            StringBuilder sb = new StringBuilder();
            sb.append("/appandroid2020/stellplatzfuehrer/detailansicht/");
            String land = stellPlatz.getValue("land");
            Log.e("DETAIL", "LAND:" + land);
            sb.append(land);
            String region = stellPlatz.getValue("region");
            Log.e("DETAIL","Region:" + region);
            if (!land.equals(region)) {
                sb.append("/");
                sb.append(region);
            }
            sb.append("/");
            sb.append(stellPlatz.getValue("name"));
            sb.append("/");
            sb.append(stellPlatz.getValue("suchnummer"));
            //Bilder
            int anzBilder = 0;
            // A missing or non-numeric picture count is silently taken as 0, which drops the photo
            // segment and keeps the social media area hidden.
            try {
                anzBilder = Integer.valueOf(stellPlatz.getValue("anzahlBilder"));
            } catch (Exception e) {
            }
            // Hidden first so a previous place's links disappear; they are shown again only when
            // this record has pictures and at least one link.
            layoutSocialMedia.setVisibility(View.GONE);
            secSocialMedia.setVisibility(View.GONE);
            if (anzBilder > 0) {
                sb.append("/fotoanzeige");

                //Social Media
                final String strSMFacebook = stellPlatz.getValue("facebook");
                final String strSMYoutube = stellPlatz.getValue("youtube");
                final String strSMInstagramm = stellPlatz.getValue("instagramm");
                final String strSMTwitter = stellPlatz.getValue("twitter");
                final String strSMPinterest = stellPlatz.getValue("pinterest");
                // The area appears if any one of the five link fields is set; each button is then
                // shown or hidden on its own.
                if (!strSMFacebook.equals("") || !strSMYoutube.equals("") || !strSMInstagramm.equals("") || !strSMTwitter.equals("") || !strSMPinterest.equals("")) {
                    layoutSocialMedia.setVisibility(View.VISIBLE);
                    secSocialMedia.setVisibility(View.VISIBLE);

                    ImageView btnFB = (ImageView) layoutSocialMedia.findViewById(R.id.btnFacebook);
                    ImageView btnYouT = (ImageView) layoutSocialMedia.findViewById(R.id.btnYoutube);
                    ImageView btnInst = (ImageView) layoutSocialMedia.findViewById(R.id.btnInstagramm);
                    ImageView btnTwit = (ImageView) layoutSocialMedia.findViewById(R.id.btnTwitter);
                    ImageView btnPint = (ImageView) layoutSocialMedia.findViewById(R.id.btnPinterest);

                    if (!strSMFacebook.equals("")) {
                        btnFB.setVisibility(View.VISIBLE);
                        // Each listener captures its own final link string, so one button can
                        // never open another network's address.
                        btnFB.setOnClickListener(view -> openSocialLink(strSMFacebook));
                    } else {
                        btnFB.setVisibility(View.GONE);
                    }
                    if (!strSMYoutube.equals("")) {
                        btnYouT.setVisibility(View.VISIBLE);
                        btnYouT.setOnClickListener(view -> openSocialLink(strSMYoutube));
                    } else {
                        btnYouT.setVisibility(View.GONE);
                    }
                    if (!strSMInstagramm.equals("")) {
                        btnInst.setVisibility(View.VISIBLE);
                        btnInst.setOnClickListener(view -> openSocialLink(strSMInstagramm));
                    } else {
                        btnInst.setVisibility(View.GONE);
                    }
                    if (!strSMTwitter.equals("")) {
                        btnTwit.setVisibility(View.VISIBLE);
                        btnTwit.setOnClickListener(view -> openSocialLink(strSMTwitter));
                    } else {
                        btnTwit.setVisibility(View.GONE);
                    }
                    if (!strSMPinterest.equals("")) {
                        btnPint.setVisibility(View.VISIBLE);
                        btnPint.setOnClickListener(view -> openSocialLink(strSMPinterest));
                    } else {
                        btnPint.setVisibility(View.GONE);
                    }
                }
            }

            //Tracking
            AdacApp.currentTrackingData = sb.toString();
            AdacApp.from(StellPlatzActivity.this).firebaseTrack(AdacApp.currentTrackingData);
            Bundle b = new Bundle();
            // The second event marks with "1" or "0" whether pictures exist and labels the content
            // with getFBString.
            if (anzBilder > 0) {
                b.putString("fotoanzeige", "1");
            } else {
                b.putString("fotoanzeige", "0");
            }
            b.putString("content_type", getFBString(stellPlatz));
            b.putString("stellplatz", "1");
            AdacApp.from(StellPlatzActivity.this).firebaseTrack("select_content", b);
            // The sections fill in this order; the first exception, such as a non-numeric code, is
            // logged and stops the rest, leaving later sections with their layout defaults.
            try {
                initBewertungArea(stellPlatz, res);
                initDetailArea(stellPlatz, res);
                initGelaende(stellPlatz, res);
                initAusstattung(stellPlatz, res);
                initBesondereGastwuensche(stellPlatz, res);
                initFreizeit(stellPlatz, res);
                initEinkaufen(stellPlatz, res);
            } catch (Exception e) {
                Log.e("Detail", "Exception:" + Log.getStackTraceString(e));
            }

        }
    }
}
