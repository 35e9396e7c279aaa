/*
 * Shows the detail screen for one campsite. updateData reads a CampingPlatz record by its
 * suchnummer and fills the header, image pager, action buttons and address card right away. It
 * then posts a BackgroundLoader to the main-thread handler, which fills the rating block and the
 * many icon sections. Every icon goes through initPictView, which turns a glyph key, a font, an
 * active flag and a popup text into a coloured or struck-through tile. Favourites are JSON strings
 * keyed by evaid in a preferences file, and each toggle stamps a modification time and forces a
 * sync. Ratings load on a worker thread that reports back through updateVotingArea.
 */
package de.renmeno.camping20.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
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
import de.renmeno.camping20.sqlite.CampingPlatz;
import de.renmeno.camping20.sqlite.Platz;
import de.renmeno.camping20.views.ImagePagerPreviewAdapter;
import de.renmeno.camping20.views.NaviDialog;
import de.renmeno.camping20.views.ShareDialog;
import de.renmeno.camping20.voting.BewertungVO;
import de.renmeno.camping20.voting.MemberVO;
import de.renmeno.camping20.voting.VotingAPI;
import de.renmeno.camping20.voting.VotingAccount;
import de.renmeno.camping20.voting.VotingDurchschnittActivity;

import java.util.ArrayList;

import org.joda.time.DateTime;

/**
 *         Activity für die Platzdetails
 */
@SuppressWarnings({"deprecation", "unchecked"})
public class CampingPlatzActivity extends AppCompatActivity implements PlatzIface {

    // Vertical gap between the touch point and a popup. showPopup passes it through
    // DisplayUtils.convertDpToPixel and then either adds it (popup below the finger) or subtracts
    // it together with the popup height (popup above the finger).
    private final int popupOffsetY = 30;
    // These views are found in updateData and initSections rather than injected. updateVotingArea
    // and BackgroundLoader read them, so both depend on updateData having run first on this
    // instance.
    private LinearLayout layoutBWZeile;
    private TextView btnBewertungenAnsehen;
    private LinearLayout layoutSocialMedia;
    private LinearLayout secSocialMedia;
    private RatingBar ratingDurchschnittsbewertung;
    private TextView txtAnzahlBewertungen;
    private RelativeLayout rootView;
    /**
     * Toolbar
     */
    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    // Not injected: initButtons assigns it. It is a field because the confirmation dialog's
    // callback runs later and still has to switch the star icon.
    ImageButton btnFav;
    // Injected in onCreate and looked up again in updateData. It anchors every Snackbar about
    // favourites and mail clients.
    @InjectView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    // Record of the site now on screen. updateData replaces it, and the share dialog and
    // navigation chooser read it when tapped, so they always act on the latest loaded site.
    private CampingPlatz campingPlatz;
    // Last loader posted to the handler. It is kept so the next updateData can drop it from the
    // queue before posting a new one.
    private BackgroundLoader mBackgroundLoader;
    // Bound to the main looper, so posted loaders run on the UI thread one after another, after
    // the current message has finished. They never run in parallel with updateData.
    private final Handler handler = new Handler(Looper.getMainLooper());
    // Numeric id of the site. 0 means nothing is loaded yet, which onResume checks before a tablet
    // reload. It keys the favourites store, the notice screen and the rating queries.
    private int iEva = 0;
    // Search number used for the database lookup. It stays empty until the first updateData.
    private String strSuchNr = "";
    // Site name cached for the rating screens. It travels under the "extra suchnummer" key to
    // VotingDurchschnittActivity.
    private String ObjektName;

    // Icon-Fonts
    private Typeface mPictos;
    // The same glyph text draws a different icon in each of these fonts, so every initPictView
    // call passes the font that matches the key it looks up in Constants.PICTMAP_CAMPING.
    private Typeface mPictos2;
    private Typeface mPictos3;
    private Typeface mPictos4;
    private Typeface mPictosCamping2019;
    private Typeface mPictosCamping2019Neu;

    // Text colour shared by active icons and their labels. Inactive icons use the pict_off colour
    // resource instead.
    public static final String PICT_COLOR = "#4282C9";

    // Sets up only the parts that do not depend on a site: layout, injection, toolbar, fonts and
    // status bar. Site data arrives later through onResume and updateData.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camping_detail);
        // Must run before initToolbar, because toolbar is filled by this injection.
        ButterKnife.inject(this);
        initToolbar();
        HomeActivity.isPhoneLayout();
        // All six fonts are created once per activity from assets and then reused by every
        // initPictView call. A missing asset therefore fails here, while the activity is being
        // created, not later while an icon is drawn.
        mPictos = Typeface.createFromAsset(getAssets(), "fonts/ADAC_ACF.ttf");
        mPictos2 = Typeface.createFromAsset(getAssets(), "fonts/ADACC.otf");
        mPictos3 = Typeface.createFromAsset(getAssets(), "fonts/ASPF.ttf");
        mPictos4 = Typeface.createFromAsset(getAssets(), "fonts/ADACC_NEU.otf");
        mPictosCamping2019 = Typeface.createFromAsset(getAssets(), "fonts/ADACS2019.otf");
        mPictosCamping2019Neu = Typeface.createFromAsset(getAssets(), "fonts/ADACC__ 2019.otf");

        // setStatusBarColor exists from API 21, so older devices keep the status bar from the
        // theme.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.camping_statusbar));

        }

        // Called once per onCreate. Later updateData calls on the same instance, for example on a
        // tablet, do not call it again.
        Preferences.incPlacesShown(this);
    }


    // The navigation icon closes the screen, and the share menu item opens the share dialog for
    // the site loaded at the time of the tap.
    private void initToolbar() {
        toolbar.inflateMenu(R.menu.platz_menu);
        toolbar.setNavigationOnClickListener(view -> {
            finish();
        });
        // Returning false leaves the item unconsumed. Share is the only item handled here.
        toolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.actionShare) {
                showShareDialog();
            }
            return false;
        });
    }

    // Builds the ShareDialog arguments from the current record: name, deep link, coordinates as
    // raw strings, phone, e-mail and a one-line address. campingPlatz must already be set, so a
    // tap before the first updateData has no data to share.
    private void showShareDialog() {
        ShareDialog shareDialog = new ShareDialog();
        Bundle args = new Bundle();
        args.putString("extra share name", campingPlatz.getValue("name"));
        args.putString("extra share deeplink", campingPlatz.getValue("deeplink"));
        args.putString("extra pos lng", campingPlatz.getValue("laenge"));
        args.putString("extra pos lat", campingPlatz.getValue("breite"));
        args.putString("extra share name", campingPlatz.getValue("name"));
        args.putString("extra share phone", campingPlatz.getValue("tel"));
        args.putString("extra share email", campingPlatz.getValue("email"));
        // Street, postcode and town are joined with single spaces. For example, "Seestr. 1",
        // "12345" and "Musterdorf" become "Seestr. 1 12345 Musterdorf", and empty parts leave
        // double spaces.
        args.putString("extra share address",
                campingPlatz.getValue("strasse") + " " + campingPlatz.getValue("plz") + " " + campingPlatz.getValue("ort"));
        shareDialog.setArguments(args);
        shareDialog.show(getSupportFragmentManager(), "");
    }

    // Runs on every return to the foreground, not only at start. This is where a site is first
    // loaded.
    @Override
    public void onResume() {
        super.onResume();

        // The launch intent keeps its extras, so an intent carrying both keys reloads that site on
        // every resume. The scroll position resets and the loader runs again each time.
        Bundle b = getIntent().getExtras();

        if (b != null && b.containsKey("extra evaid") && b.containsKey("extra suchnummer")) {
            iEva = getIntent().getExtras().getInt("extra evaid");
            strSuchNr = getIntent().getExtras().getString("extra suchnummer");
            updateData(iEva, strSuchNr);
        } else if (iEva != 0 && !strSuchNr.equals("")) {
            if (HomeActivity.isTabletLayout()) {
                // Update Tablet-Layout
                updateData(iEva, strSuchNr);
            }
        }
    }

    // Shows a site in a fixed order. First the rating fetch starts on a worker thread. Then the
    // record is read and the header, pager, buttons, separators and address are filled at once,
    // and the heavy sections are deferred to a BackgroundLoader. The id fields are set first,
    // because the rating thread and the click handlers read them.
    @Override
    public void updateData(int evaid, String suchnummer) {
        // Reset before anything else can fail, so the flag is false for every site shown here.
        AdacApp.isaktPlatzStell = false;

        // set Campingplatz ID
        iEva = evaid;
        strSuchNr = suchnummer;

        // Update von Bewertungen
        try {
            // Any exception while starting the rating thread is swallowed, so a problem there
            // never keeps the page from loading.
            updateBewertungen();
        } catch (Exception ex) {
        }

        ((NestedScrollView) findViewById(R.id.scroll_container)).fullScroll(View.FOCUS_UP);

        // Get data from database
        campingPlatz = AdacApp.getDbAdapter().getCampingPlatz(suchnummer);
        // Every later step dereferences campingPlatz, so the lookup must find a record for this
        // suchnummer. The name is cached here for the rating screens.
        ObjektName = campingPlatz.getValue("name");
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        // rootView anchors every popup in showPopup. Popups can only be opened after this lookup.
        rootView = (RelativeLayout) findViewById(R.id.rootView);


        // These fields are read by updateVotingArea. The rating thread reaches it through
        // runOnUiThread, which queues behind this method on the main thread, so the fields are
        // always set before that callback runs.
        ratingDurchschnittsbewertung = (RatingBar) findViewById(R.id.ratingDurchschnittsbewertung);
        txtAnzahlBewertungen = (TextView) findViewById(R.id.txtAnzahlBewertungen);
        layoutBWZeile = (LinearLayout) findViewById(R.id.layoutBWZeile);
        btnBewertungenAnsehen = (TextView) findViewById(R.id.btnBewertungenAnsehen);




        // A missing or non-numeric anzahlBilder is logged and treated as 0, which hides the pager.
        int anzahlBilder = 0;
        try {
            anzahlBilder = Integer.valueOf(campingPlatz.getValue("anzahlBilder"));
        } catch (Exception e) {
            AdacApp.ERROR(getClass().getSimpleName(), e.toString());
        }
        RelativeLayout layViewPager = (RelativeLayout) findViewById(R.id.lay_view_pager);
        // A positive count gets a fresh adapter on each call, so switching sites replaces the old
        // pictures instead of adding to them.
        if (anzahlBilder > 0) {
            layViewPager.setVisibility(View.VISIBLE);

            // The adapter receives the search number and the count. An offscreen limit of 1 keeps
            // only one neighbouring page on each side alive.
            ImagePagerPreviewAdapter adapter = new ImagePagerPreviewAdapter(suchnummer,anzahlBilder);
            ViewPager simpleViewPager = (ViewPager) findViewById(R.id.view_pager);
            simpleViewPager.setAdapter(adapter);
            simpleViewPager.setOffscreenPageLimit(1);
        } else {
            layViewPager.setVisibility(View.GONE);
        }

        TextView txtName = (TextView) findViewById(R.id.txt_title2);
        txtName.setText(campingPlatz.getValue("name"));

        // These three are cheap enough to run right away. initSections also assigns secSocialMedia
        // and layoutSocialMedia, which BackgroundLoader uses, so it must come before the loader is
        // posted.
        initButtons(campingPlatz, iEva, getResources());
        initSections(getResources());
        initAddressArea(campingPlatz, getResources());


        // Cancel old background loader
        if (mBackgroundLoader != null) {
            // removeCallbacks drops a loader only while it is still queued. One that already ran
            // has filled its views and is simply overwritten by the new loader.
            handler.removeCallbacks(mBackgroundLoader);
        }
        // start new background loader
        mBackgroundLoader = new BackgroundLoader(campingPlatz, getResources());

        // Posting rather than calling directly lets the header and buttons appear first. The heavy
        // sections follow on the same main thread once this method returns.
        handler.post(mBackgroundLoader);
    }

    // Wires the notice, map, navigation, nearby, favourite, CampCard, 360, best and tip buttons
    // for one site. The favourite state is read once into contains for the initial icon and the
    // map, while the favourite handler checks the store again on every tap.
    private void initButtons(final CampingPlatz campingPlatz, final int iEvaid, Resources res) {

        RelativeLayout layoutInd = (RelativeLayout) findViewById(R.id.layoutIndicator);
        LinearLayout layoutNotiz = (LinearLayout) findViewById(R.id.layout_notice);
        TextView txtNotice = (TextView) findViewById(R.id.txt_notice);

        // Favourites store. The key is the evaid as a decimal string and the value is a JSON
        // object. The extra boolean key "prefs favoriten sync empty" marks a store that has been
        // emptied.
        final SharedPreferences p = getSharedPreferences("prefs favoriten new", Context.MODE_PRIVATE);
        p.edit();

        // Snapshot taken when the buttons are set up. For example, evaid 4711 checks the key
        // "4711".
        final boolean contains = p.contains(Integer.toString(iEvaid));

        // Notiz
        txtNotice.setText(R.string.notiz_hinweis);

        // Only a favourite can carry a notice. Its JSON is parsed as FavInfo2, and a non-empty
        // notiz replaces the hint text. Parse errors leave the hint in place.
        if (contains) {
            // Notiz anzeigen
            String strNotiz = "";
            String JSONStringDetail = p.getString(Integer.toString(iEvaid), "");
            Gson gsonDetail = new Gson();

            if (JSONStringDetail != "") {
                try {
                    FavInfo2 o2 = gsonDetail.fromJson(JSONStringDetail, FavInfo2.class);
                    if ((o2.getNotiz() != null) && (!o2.getNotiz().equals(""))) {
                        Log.i("IST Favorit", "NOTIZ:<" + o2.getNotiz() + ">");
                        strNotiz = o2.getNotiz();
                        txtNotice.setText(strNotiz);
                    }
                } catch (Exception ex) {
                    // do nothing
                }
            }
        }

        // The indicator and the notice row both open NoticeActivity with the evaid as a string and
        // the camping flag, so either tap edits the same notice.
        layoutInd.setOnClickListener(view -> {
            Intent intent = new Intent(AdacApp.getContext(), NoticeActivity.class);
            intent.putExtra("extra notice title", Integer.toString(iEvaid));
            intent.putExtra("isCamping", true);
            startActivity(intent);
        });

        layoutNotiz.setOnClickListener(view -> {
            Intent intent = new Intent(AdacApp.getContext(), NoticeActivity.class);
            intent.putExtra("extra notice title", Integer.toString(iEvaid));
            intent.putExtra("isCamping", true);
            startActivity(intent);
        });

        // Map button
        ImageButton btnMap = (ImageButton) findViewById(R.id.btn_map);
        // Each action button first sends a tracking event labelled with getFBString and only then
        // acts.
        btnMap.setOnClickListener(view -> {
            Bundle b = new Bundle();
            b.putString("platz", getFBString(campingPlatz));
            AdacApp.from(this).firebaseTrack("detail_action_map", b);

            Intent intent = new Intent(AdacApp.getContext(), MapsFullActivity.class);
            intent.putExtra("iscamping", true);
            intent.putExtra("extra map favorit", contains);
            intent.putExtra("extra map title", campingPlatz.getValue("name"));
            intent.putExtra("extra map snippet", campingPlatz.getValue("plz") + " " + campingPlatz.getValue("ort"));
            // breite and laenge are parsed when the button is tapped. A value such as "47.5"
            // becomes 47.5, while an empty or non-numeric one throws NumberFormatException at that
            // moment.
            intent.putExtra("extra pos lat", Double.valueOf(campingPlatz.getValue("breite")));
            intent.putExtra("extra pos lng", Double.valueOf(campingPlatz.getValue("laenge")));
            startActivity(intent);
        });

        // Navi button
        ImageButton btnNavi = (ImageButton) findViewById(R.id.btn_navi);
        // Which navigation app to use, if any, is decided in showNaviDialogIfInstalled.
        btnNavi.setOnClickListener(view -> {
            Bundle b = new Bundle();
            b.putString("platz", getFBString(campingPlatz));
            AdacApp.from(this).firebaseTrack("detail_action_navigation", b);
            showNaviDialogIfInstalled();
        });

        // Nearby button
        ImageButton btnNear = (ImageButton) findViewById(R.id.btn_near);
        // Passes this site's coordinates and evaid, so NearActivity searches around this site with
        // the camping flag set.
        btnNear.setOnClickListener(view -> {
            Bundle b = new Bundle();
            b.putString("platz", getFBString(campingPlatz));
            AdacApp.from(this).firebaseTrack("detail_action_nearby", b);

            Intent intent = new Intent(AdacApp.getContext(), NearActivity.class);
            intent.putExtra("extra pos lat", Double.valueOf(campingPlatz.getValue("breite")));
            intent.putExtra("extra pos lng", Double.valueOf(campingPlatz.getValue("laenge")));
            intent.putExtra("extra evaid", iEvaid);
            intent.putExtra("iscamping", true);
            startActivity(intent);
        });

        // Fav button
        
        btnFav = (ImageButton) findViewById(R.id.btn_favorite);
        // The starting icon follows the snapshot. After that, only the tap handler below changes
        // it.
        if (contains) {
            btnFav.setImageResource(R.drawable.favoriten_white_on);
        } else {
            btnFav.setImageResource(R.drawable.favoriten_white_off);
        }


        // Each tap reads the store again, so taps alternate between removing and adding. Removing
        // a favourite that has a notice asks for confirmation first. Removing one without a
        // notice, and adding, act at once. Every path then commits, checks for an empty store,
        // stamps the modification time, forces a sync and sets the reload flag for the favourites
        // list.
        btnFav.setOnClickListener(view -> {
            Bundle b = new Bundle();
            b.putString("platz", getFBString(campingPlatz));
            AdacApp.from(this).firebaseTrack("detail_action_favorite", b);

            // One editor serves every path, including the dialog callback that runs after the user
            // confirms.
            SharedPreferences.Editor e = p.edit();
            if (p.contains(Integer.toString(iEvaid))) {
                // Notiz abfragen
                String strNotiz = "";
                // The notice is looked up again at tap time, because it may have been written in
                // NoticeActivity after this screen was set up.
                String JSONStringDetail = p.getString(Integer.toString(iEvaid), "");
                Gson gsonDetail = new Gson();

                if (JSONStringDetail != "") {
                    try {
                        FavInfo2 o2 = gsonDetail.fromJson(JSONStringDetail, FavInfo2.class);
                        if ((o2.getNotiz() != null) && (!o2.getNotiz().equals(""))) {
                            Log.i("IST Favorit", "NOTIZ:<" + o2.getNotiz() + ">");
                            strNotiz = o2.getNotiz();
                        }
                    } catch (Exception ex) {
                        // do nothing
                    }
                }

                // Favorit loeschen ...
                if (!strNotiz.equals("")) {
                    // Mit Hinweis, dass die Notiz mitgeloescht wird
                    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
                    // The warning exists because the notice is stored inside the same JSON value
                    // that removing the favourite deletes.
                    builder.setMessage("Favorit entfernen? Ihre Notiz wird dadurch ebenfalls entfernt.");
                    builder.setTitle("Hinweis");
                    builder.setPositiveButton("Entfernen", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Runs only after the user confirms. Cancelling leaves both the store
                            // and the icon unchanged.
                            e.remove(Integer.toString(iEvaid));
                            btnFav.setImageResource(R.drawable.favoriten_white_off);
                            AdacApp.LOG("favorite " + iEvaid + " removed", Log.INFO);
                            String info = "Favorit wurde entfernt";
                            Snackbar.make(coordinatorLayout, info, Snackbar.LENGTH_LONG).show();
                            // The removal is committed first, so that p.getAll reflects it. The
                            // marker is then written in a second commit.
                            e.commit();
                            // An emptied store is marked. For example, if "4711" was the only key,
                            // removing it leaves {} and the marker is set, and a store holding
                            // only the marker is treated the same way. A store with the marker and
                            // "815" is left alone.
                            if (p.getAll().isEmpty() || ((p.getAll().size() == 1) && p.contains("prefs favoriten sync empty")))
                            {
                                AdacApp.LOG("'empty' inserted into 'prefs favoriten new'");
                                e.putBoolean("prefs favoriten sync empty", true);
                            }
                            e.commit();
                            // The new time is kept in AppdataPreferencesSyncer and also saved
                            // through VotingAccount before HomeActivity.forceSync is called.
                            AppdataPreferencesSyncer.mLastLocalModifiedTime = new DateTime();
                            VotingAccount.saveLastModified(AdacApp.getContext(), AppdataPreferencesSyncer.mLastLocalModifiedTime);
                            HomeActivity.forceSync();
                            // Favoritenliste neu laden lassen
                            SharedPreferences.Editor editorPrefs = getSharedPreferences("prefs", Context.MODE_PRIVATE).edit();
                            editorPrefs.putBoolean("prefs reload favoriten", true);
                            editorPrefs.commit();
                        }
                    });
                    // The negative button has no listener, so "Abbrechen" and the back key only
                    // dismiss the dialog.
                    builder.setNegativeButton("Abbrechen", null);
                    builder.setCancelable(true);
                    AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    // Ohne Hinweis, keine Notiz gefunden
                    e.remove(Integer.toString(iEvaid));
                    btnFav.setImageResource(R.drawable.favoriten_white_off);
                    AdacApp.LOG("favorite " + iEvaid + " removed", Log.INFO);
                    String info = "Favorit wurde entfernt";

                    Snackbar.make(coordinatorLayout, info, Snackbar.LENGTH_LONG).show();

                    e.commit();

                    if (p.getAll().isEmpty() || ((p.getAll().size() == 1) && p.contains("prefs favoriten sync empty")))
                    {
                        AdacApp.LOG("'empty' inserted into 'prefs favoriten new'");
                        e.putBoolean("prefs favoriten sync empty", true);
                    }
                    e.commit();
                    AppdataPreferencesSyncer.mLastLocalModifiedTime = new DateTime();
                    VotingAccount.saveLastModified(AdacApp.getContext(), AppdataPreferencesSyncer.mLastLocalModifiedTime);
                    HomeActivity.forceSync();
                    // Favoritenliste neu laden lassen
                    SharedPreferences.Editor editorPrefs = getSharedPreferences("prefs", Context.MODE_PRIVATE).edit();
                    editorPrefs.putBoolean("prefs reload favoriten", true);
                    editorPrefs.commit();
                }
            } else {
                // A new favourite holds only a FavInfo1 built from the evaid and true, with no
                // notice. The notice row keeps its hint until NoticeActivity stores text.
                Gson gson = new Gson();
                FavInfo1 fav = new FavInfo1(iEvaid, true);
                // The key has the same decimal form as the check above. For example, evaid 4711
                // stores its JSON under "4711".
                e.putString(Integer.toString(iEvaid), gson.toJson(fav));
                btnFav.setImageResource(R.drawable.favoriten_white_on);
                AdacApp.LOG("favorite " + iEvaid + " added", Log.INFO);
                String info = "Zu Favoriten hinzugef\u00fcgt";

                Snackbar.make(coordinatorLayout, info, Snackbar.LENGTH_LONG).show();
                btnFav.setImageResource(R.drawable.favoriten_white_on);

                e.commit();
                if (p.getAll().isEmpty() || ((p.getAll().size() == 1) && p.contains("prefs favoriten sync empty")))
                {
                    AdacApp.LOG("'empty' inserted into 'prefs favoriten new'");
                    e.putBoolean("prefs favoriten sync empty", true);
                }
                e.commit();
                AppdataPreferencesSyncer.mLastLocalModifiedTime = new DateTime();
                VotingAccount.saveLastModified(AdacApp.getContext(), AppdataPreferencesSyncer.mLastLocalModifiedTime);
                HomeActivity.forceSync();
                // Favoritenliste neu laden lassen
                SharedPreferences.Editor editorPrefs = getSharedPreferences("prefs", Context.MODE_PRIVATE).edit();
                editorPrefs.putBoolean("prefs reload favoriten", true);
                editorPrefs.commit();

            }
        });

        // CampCard button
        String text = "";
        String detailsPreis;
        String spezielle;
        String mietunterkuenfte;

        Button btnCampCard = (Button) findViewById(R.id.btn_campcard);
        detailsPreis = campingPlatz.getValue("detailsPreis");
        spezielle = campingPlatz.getValue("spezial");
        mietunterkuenfte = campingPlatz.getValue("mietDetails");

        // The CampCard is valid when at least one of price details, special offer or rental
        // details is non-empty. Only then is the coloured icon shown, with up to two text blocks.
        boolean campCardValid = !detailsPreis.equals("") || !spezielle.equals("") || !mietunterkuenfte.equals("");

        if (campCardValid) {

            btnCampCard.setBackground(AppCompatResources.getDrawable(this, R.drawable.ic_campcard));

            // Texte der Campingplatz CampCards
            if (detailsPreis.equals("") && spezielle.equals("")) {
                // ignore, no campcard on campingplatz
            } else {
                // Block one is the heading, then the price details and a formatted special offer,
                // each on its own line only if present. For example, detailsPreis "10 %" with no
                // special offer gives the heading, a newline and "10 %".
                text += getString(R.string.campcard_camping);
                text += detailsPreis.equals("") ? "" : "\n" + detailsPreis;
                text += spezielle.equals("") ? "" : "\n" + getString(R.string.campcard_spezial, spezielle);
            }

            // Texte der Mietunterkuenfte
            if (mietunterkuenfte.equals("")){
                // do nothing
            } else {
                // A newline separates the rental block only when block one produced text, so a
                // site with only rental details starts directly with the rental heading.
                text += text.equals("") ? "" : "\n";
                text += getString(R.string.campcard_mietunterkuenfte);
                text += "\n" + mietunterkuenfte;
            }
        } else {
            btnCampCard.setBackground(AppCompatResources.getDrawable(this, R.drawable.ic_campcard_off));
            text = res.getString(R.string.campcard_kein_rabatt);
        }
        // The lambda can capture only effectively final locals, and text is reassigned above, so
        // its final value is copied here.
        final String subText = text;
        // The popup opens below the finger, at the raw screen position of the lift. The button
        // consumes ACTION_DOWN itself, so returning false there still lets ACTION_UP reach this
        // listener.
        btnCampCard.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                showPopup(event.getRawX(), event.getRawY(), subText, true);
                return true;
            }
            return false;
        });

        // Panorama button
        Button btnPano = (Button) findViewById(R.id.btn_panorama);
        // anzahlPanorama must parse as an integer. A positive count makes the 360 button open the
        // panorama viewer, and zero gives a greyed button that only explains the absence.
        int anzahlPano = Integer.valueOf(campingPlatz.getValue("anzahlPanorama"));
        if (anzahlPano > 0) {
            // The panorama count is handed on as "images" together with the site keys and the
            // camping flag.
            btnPano.setOnClickListener(view -> {
                Bundle b = new Bundle();
                b.putString("platz", getFBString(campingPlatz));
                AdacApp.from(this).firebaseTrack("detail_action_360", b);

                Intent intent = new Intent(this, PanoramicActivity.class);
                intent.putExtra("evaid", campingPlatz.getValue("suchnummer"));
                intent.putExtra("suchnummer", campingPlatz.getValue("evaid"));
                intent.putExtra("iscamping", true);
                intent.putExtra("images", anzahlPano);
                startActivity(intent);
            });
        } else {
            // The greyed button has no click listener. Its only reaction is the popup below.
            btnPano.setBackgroundResource(R.drawable.btn_panorama_off);

            btnPano.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    showPopup(event.getRawX(), event.getRawY(), "Keine 360\u00b0 Bilder vorhanden", true);
                    return true;
                }
                return false;
            });
        }

        // Best button
        Button btnBest = (Button) findViewById(R.id.btn_best);
        final String popupBest;

        // auszBest equal to 1 shows the highlighted icon and text. Any other number shows the off
        // variant, and a non-numeric value throws while the buttons are set up.
        if (Integer.valueOf(campingPlatz.getValue("auszBest")) == 1) {
            // best
            btnBest.setBackground(AppCompatResources.getDrawable(this, R.drawable.ic_super));
            popupBest = res.getString(R.string.detail_best);
        } else {
            // kein best
            btnBest.setBackground(AppCompatResources.getDrawable(this, R.drawable.ic_super_off));
            popupBest = res.getString(R.string.detail_kein_best);
        }
        // The text is chosen before the listener is created, so the popup always matches the icon
        // set here.
        btnBest.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                showPopup(event.getRawX(), event.getRawY(), popupBest, true);
                return true;
            }
            return false;
        });

        // Tipp button
        Button btnTipp = (Button) findViewById(R.id.btn_tipp);
        final String popupText;

        // Same rule as the best button: only tipp2015 equal to 1 activates the tip icon and its
        // text.
        if (Integer.valueOf(campingPlatz.getValue("tipp2015")) == 1) {
            // tipp2015 Platz
            btnTipp.setBackground(AppCompatResources.getDrawable(this, R.drawable.ic_tipp));
            popupText = res.getString(R.string.detail_tpp2015);
        } else {
            // default Platz
            btnTipp.setBackground(AppCompatResources.getDrawable(this, R.drawable.ic_tipp_off));
            popupText = res.getString(R.string.detail_kein_tpp2015);
        }
        btnTipp.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                showPopup(event.getRawX(), event.getRawY(), popupText, true);
                return true;
            }
            return false;
        });
    }

    // Picks by the number of installed navigation apps. With none a toast appears, with exactly
    // one that app starts directly with the coordinates, and with two or more NaviDialog lets the
    // user choose. Coordinates go as the raw record strings.
    private void showNaviDialogIfInstalled() {
        Bundle extras = new Bundle();
        extras.putString("extra pos lat", campingPlatz.getValue("breite"));
        extras.putString("extra pos lng", campingPlatz.getValue("laenge"));

        ArrayList<String> appList = NavigationHelper.getInstalledNavigationApps(
                getPackageManager(), getResources());

        // The list comes from NavigationHelper, which checks the package manager against the app's
        // resources.
        if (appList.size() == 0) {
            Toast.makeText(this, R.string.err_no_navi_app, Toast.LENGTH_SHORT).show();
        } else if (appList.size() == 1) {
            // A null intent does nothing. NEW_TASK starts the app in its own task, and a missing
            // target activity is only logged.
            Intent intent = NavigationHelper.getNavigationIntent(
                    appList.get(0), getResources(), extras);
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    AdacApp.ERROR(getClass().getSimpleName(), e.toString());
                }
            }
        } else {
            // The dialog receives the same coordinate extras as the single-app path.
            NaviDialog naviDialog = new NaviDialog();
            naviDialog.setArguments(extras);
            naviDialog.show(getSupportFragmentManager(), "");
        }

    }

    // Sets the heading of every section separator. Each separator contains a TextView with the
    // shared id txt_section, so it is found through its own separator; an activity-wide lookup
    // would return only the first one.
    private void initSections(Resources res) {
        LinearLayout v;
        TextView txtSeparator;

        // Notiz
        v = (LinearLayout)findViewById(R.id.sep_notice);
        // Each separator gets its text from a string resource, except the social media heading set
        // directly below.
        txtSeparator = (TextView) v.findViewById(R.id.txt_section);
        txtSeparator.setText(R.string.detail_sep_notice);

        // Bewertungsdetails
        v = (LinearLayout) findViewById(R.id.sep_rating);
        txtSeparator = (TextView) v.findViewById(R.id.txt_section);
        txtSeparator.setText(R.string.detail_sep_rating);

        // Camperbewertungen
        v = (LinearLayout) findViewById(R.id.sep_camperbewertungen);
        txtSeparator = (TextView) v.findViewById(R.id.txt_section);
        txtSeparator.setText(R.string.detail_sep_camperbewertungen);


        // Details des Platzes
        v = (LinearLayout)findViewById(R.id.sep_details);
        txtSeparator = (TextView)v.findViewById(R.id.txt_section);
        txtSeparator.setText(R.string.detail_sep_details);

        // Gelaende
        v = (LinearLayout)findViewById(R.id.sep_gelaende);
        txtSeparator = (TextView)v.findViewById(R.id.txt_section);
        txtSeparator.setText(R.string.detail_sep_gelaende);

        // Mietangebote
        v = (LinearLayout)findViewById(R.id.sep_mietangebote);
        txtSeparator = (TextView)v.findViewById(R.id.txt_section);
        txtSeparator.setText(R.string.detail_sep_mietangebote);

        // Ausstattung und Standplaetze
        v = (LinearLayout)findViewById(R.id.sep_ausstattung_standplaetze);
        txtSeparator = (TextView)v.findViewById(R.id.txt_section);
        txtSeparator.setText(R.string.detail_sep_ausstattung_standplaetze);

        // Sanitaerausstattung
        v = (LinearLayout)findViewById(R.id.sep_sanitaerausstattung);
        txtSeparator = (TextView)v.findViewById(R.id.txt_section);
        txtSeparator.setText(R.string.detail_sep_sanitaerausstattung);

        // Besondere Gastwuensche
        v = (LinearLayout)findViewById(R.id.sep_besondere_gastwuensche);
        txtSeparator = (TextView)v.findViewById(R.id.txt_section);
        txtSeparator.setText(R.string.detail_sep_besondere_gastwuensche);

        // Einkaufen
        v = (LinearLayout)findViewById(R.id.sep_einkaufen);
        txtSeparator = (TextView)v.findViewById(R.id.txt_section);
        txtSeparator.setText(R.string.detail_sep_einkaufen);

        // Freizeiteinrichtungen und Sport
        v = (LinearLayout)findViewById(R.id.sep_freizeiteinrichtungen);
        txtSeparator = (TextView)v.findViewById(R.id.txt_section);
        txtSeparator.setText(R.string.detail_sep_freizeiteinrichtungen);

        // Social-Media
        secSocialMedia = (LinearLayout)findViewById(R.id.sep_socialMedia);
        // Unlike the other separators, this one shows its info button, which explains the social
        // channels in a toast.
        Button btnInfo = (Button) secSocialMedia.findViewById(R.id.btnInfo);
        btnInfo.setVisibility(View.VISIBLE);
        btnInfo.setOnClickListener(v1 -> {
            String text = "Die hier dargestellten Social Media Kan\u00e4le sind Teil der Fotoanzeige dieses Platzes.";
            Toast toast = Toast.makeText
                (this, text, Toast.LENGTH_LONG);
            toast.show();
        });


        // Stored in a field, together with secSocialMedia, because BackgroundLoader hides or shows
        // both depending on photos and links.
        layoutSocialMedia = (LinearLayout)findViewById(R.id.layoutSocialMedia);


        txtSeparator = (TextView)secSocialMedia.findViewById(R.id.txt_section);
        txtSeparator.setText("Social Media Kan\u00e4le");
    }

    // Fills the address card. Each optional row is hidden first and shown only when its value is
    // non-empty, so views reused for another site never keep a row from the previous one.
    private void initAddressArea(final CampingPlatz campingPlatz, Resources res) {

        TextView txtTitle = (TextView) findViewById(R.id.txt_adr_title);
        txtTitle.setVisibility(View.VISIBLE);

        TextView txtType = (TextView) findViewById(R.id.txt_adr_type);
        txtType.setText(getString(R.string.detail_type_campingplatz));
        txtType.setVisibility(View.VISIBLE);

        TextView txtSuchnummer = (TextView) findViewById(R.id.txt_adr_suchnummer);
        txtSuchnummer.setVisibility(View.GONE);
        // Search numbers containing an underscore are not shown. For example, "123456" is shown
        // and "123_4" stays hidden.
        if (!campingPlatz.getValue("suchnummer").contains("_")) {
            txtSuchnummer.setText(getString(R.string.detail_suchnummer, campingPlatz.getValue("suchnummer")));
            txtSuchnummer.setVisibility(View.VISIBLE);
        }

        TextView txtLand_Region = (TextView) findViewById(R.id.txt_adr_land_region);
        txtLand_Region.setVisibility(View.GONE);
        String land = campingPlatz.getValue("land");
        String region = campingPlatz.getValue("region");
        // Land and region are joined with ", ", and the region is dropped when it equals the land
        // or is empty. For example, "Italien" and "Venetien" give "Italien, Venetien", while
        // "Italien" and "Italien" give "Italien".
        if (!land.equals("") || !region.equals("")) {
            String text = "";
            text += land.equals("") ? "" : land;
            text += land.equals(region) ? "" : region.equals("") ? "" : ", " + region;
            txtLand_Region.setVisibility(View.VISIBLE);
            txtLand_Region.setText(text);
        }

        TextView txtStrasse = (TextView) findViewById(R.id.txt_adr_strasse);
        txtStrasse.setVisibility(View.GONE);
        final String strasse = campingPlatz.getValue("strasse");
        if (!strasse.equals("")) {
            txtStrasse.setText(strasse);
            txtStrasse.setVisibility(View.VISIBLE);
        }

        TextView txtPlz_Ort = (TextView) findViewById(R.id.txt_adr_plz_ort);
        txtPlz_Ort.setVisibility(View.GONE);
        String plz = campingPlatz.getValue("plz");
        String ort = campingPlatz.getValue("ort");
        String beiOrt = campingPlatz.getValue("beiOrt");
        // beiOrt goes on a second line after the town. For example, plz "12345", ort "Musterdorf"
        // and beiOrt "bei Musterstadt" show "12345 Musterdorf" and then "bei Musterstadt". The row
        // needs both plz and ort.
        if (!beiOrt.equals("")) {
            ort += "\n" + beiOrt;
        }
        if (!plz.equals("") && !ort.equals("")) {
            txtPlz_Ort.setText(plz + " " + ort);
            txtPlz_Ort.setVisibility(View.VISIBLE);
        }

        TextView txtTel = (TextView) findViewById(R.id.txt_adr_tel);
        txtTel.setVisibility(View.GONE);
        final String tel = campingPlatz.getValue("tel");
        if (!tel.equals("")) {
            txtTel.setVisibility(View.VISIBLE);
            // The number is styled as a link, but links are not clickable, so a tap reaches the
            // row's own listener below, which tracks the tap and dials.
            txtTel.setAutoLinkMask(Linkify.PHONE_NUMBERS);
            txtTel.setLinksClickable(false);
            txtTel.setLinkTextColor(Color.parseColor("#3272b9"));
            txtTel.setText(getString(R.string.detail_tel, tel));
        }
        // The listener is attached even when tel is empty. In that case the row is hidden and
        // cannot be tapped.
        txtTel.setOnClickListener(view -> {
            Bundle b = new Bundle();
            b.putString("platz", getFBString(campingPlatz));
            AdacApp.from(this).firebaseTrack("detail_action_phone", b);

            // Spaces, brackets and similar characters are removed before dialling. For example,
            // "+49 (0)123 456" becomes "tel:+490123456". ACTION_DIAL only fills the dialler and
            // does not call.
            CampingPlatzActivity.this.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(
                    "tel:" + tel.replaceAll("[^0-9|\\+]", ""))));
        });

        final TextView txtEmail = (TextView) findViewById(R.id.txt_adr_email);
        txtEmail.setVisibility(View.GONE);
        final String email = campingPlatz.getValue("email");
        if (!email.equals("")) {
            txtEmail.setVisibility(View.VISIBLE);
            txtEmail.setAutoLinkMask(Linkify.EMAIL_ADDRESSES);
            txtEmail.setLinksClickable(false);
            txtEmail.setLinkTextColor(Color.parseColor("#3272b9"));
            // The address is wrapped in a mailto anchor and rendered through Html.fromHtml inside
            // the detail_email template.
            String linkHtml = "<a href=\"mailto:" + email + "\">" + email + "</a>";
            txtEmail.setText(Html.fromHtml(getString(R.string.detail_email, linkHtml)));
        }
        txtEmail.setOnClickListener(view -> {
            Bundle b = new Bundle();
            b.putString("platz", getFBString(campingPlatz));
            AdacApp.from(this).firebaseTrack("detail_action_mail", b);

            // The mail intent goes through a chooser titled "Mail senden". If no app can take it,
            // the ActivityNotFoundException becomes a short Snackbar instead of a crash.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setType("text/html");
            intent.setData(Uri.parse("mailto:" + email));
            try {
                startActivity(Intent.createChooser(intent, "Mail senden"));
            } catch (ActivityNotFoundException e) {
                Snackbar.make(coordinatorLayout, R.string.err_no_mail_clients,
                        Snackbar.LENGTH_SHORT).show();
            }
        });

        final TextView txtWeb = (TextView) findViewById(R.id.txt_adr_web);
        txtWeb.setVisibility(View.GONE);
        final String web = campingPlatz.getValue("website");
        if (!web.equals("")) {
            txtWeb.setVisibility(View.VISIBLE);
            txtWeb.setAutoLinkMask(Linkify.WEB_URLS);
            txtWeb.setLinksClickable(false);
            txtWeb.setLinkTextColor(Color.parseColor("#3272b9"));
            txtWeb.setText(getString(R.string.detail_web, web));
            Log.e("Link", "Link:" + txtWeb.getText().toString());
        }
        txtWeb.setOnClickListener(view -> {
            Bundle b = new Bundle();
            b.putString("platz", getFBString(campingPlatz));
            AdacApp.from(this).firebaseTrack("detail_action_web", b);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://" + web + "?app=ADAC_Camping_ANDROID_18"));
            startActivity(intent);
        });

        TextView txtLong_Lat = (TextView) findViewById(R.id.txt_adr_gps_long_lat);
        TextView txtNorth_East = (TextView) findViewById(R.id.txt_adr_gps_north_east);
        txtLong_Lat.setVisibility(View.GONE);
        txtNorth_East.setVisibility(View.GONE);
        // Values without a decimal point get ".0000" appended before display. For example, "8"
        // becomes "8.0000", and the padded strings also feed Platz.convLongLat for the second row.
        String longitude = campingPlatz.getValue("breite");
        String latitude = campingPlatz.getValue("laenge");
        if (!longitude.equals("") && !latitude.equals("")) {
            if (!longitude.contains(".")) {
                longitude = longitude + ".0000";
            }
            if (!latitude.contains(".")) {
                latitude = latitude + ".0000";
            }
            txtLong_Lat.setText(getString(R.string.detail_gps, "B " + longitude + ", L " + latitude));
            txtLong_Lat.setVisibility(View.VISIBLE);

            // The second coordinate row is whatever Platz.convLongLat returns for the two padded
            // strings.
            txtNorth_East.setText(Platz.convLongLat(longitude, latitude));
            txtNorth_East.setVisibility(View.VISIBLE);
        }
    }

    // Shows the classification stars from the profil* fields, or the no-classification panel when
    // profilGesamt is 0 or below, and then the camper rating summary from the local voting
    // database. This runs first inside BackgroundLoader's try, so a failure here also skips every
    // later section.
    private void initBewertungArea(final CampingPlatz campingPlatz) {
        LinearLayout ratingView = (LinearLayout) findViewById(R.id.rating_view);
        RelativeLayout ratingKlass = (RelativeLayout) findViewById(R.id.layoutKeineKlassifikation);

        // Values use a decimal comma, replaced so Float.valueOf reads "4,5" as 4.5. An empty value
        // throws NumberFormatException.
        float profilGesamt = Float.valueOf(campingPlatz.getValue("profilGesamt").replace(",","."));

        if (profilGesamt <= 0) {
            ratingView.setVisibility(View.GONE);
            ratingKlass.setVisibility(View.VISIBLE);
        } else {
            ratingView.setVisibility(View.VISIBLE);
            ratingKlass.setVisibility(View.GONE);
        }

        // Each sub-score is parsed the same way and feeds both a RatingBar and a one-decimal
        // label.
        float profilSanQual = Float.valueOf(campingPlatz.getValue("profilSanQual").replace(",","."));
        float profilPlatzStell = Float.valueOf(campingPlatz.getValue("profilPlatzStell").replace(",","."));
        float profilVersEssen = Float.valueOf(campingPlatz.getValue("profilVersEssen").replace(",","."));
        float profilFreizeitEinrichtung = Float.valueOf(campingPlatz.getValue("profilFreizeitEinrichtungen").replace(",","."));
        float profilBadenKunst = Float.valueOf(campingPlatz.getValue("profilBadenKunst").replace(",","."));
        float profilGesamtFinal = Float.valueOf(campingPlatz.getValue("profilGesamt").replace(",","."));

        AppCompatRatingBar ratingGesamt = (AppCompatRatingBar)findViewById(R.id.ratingGesamt);
        ratingGesamt.setRating(profilGesamtFinal);

        RatingBar ratingSani = (RatingBar)findViewById(R.id.ratingSani);
        RatingBar ratingPlatz = (RatingBar)findViewById(R.id.ratingPlatz);
        RatingBar ratingVersorgung = (RatingBar)findViewById(R.id.ratingVersorgung);
        RatingBar ratingFreizeit = (RatingBar) findViewById(R.id.ratingFreizeit);
        RatingBar ratingBaden = (RatingBar) findViewById(R.id.ratingBaden);

        TextView ratingSaniTxt = (TextView)findViewById(R.id.txtRatingSanitaer);
        TextView ratingPlatzTxt = (TextView)findViewById(R.id.txtRatingPlatz);
        TextView ratingVersorgungTxt = (TextView)findViewById(R.id.txtRatingVersorgung);
        TextView ratingFreizeitTxt = (TextView)findViewById(R.id.txtRatingFreizeit);
        TextView ratingBadenTxt = (TextView) findViewById(R.id.txtRatingBaden);


        ratingSani.setRating(profilSanQual);
        ratingPlatz.setRating(profilPlatzStell);
        ratingVersorgung.setRating(profilVersEssen);
        ratingFreizeit.setRating(profilFreizeitEinrichtung);
        ratingBaden.setRating(profilBadenKunst);

        // "%.1f" uses the default locale, so 4.5 shows as "4,5" on a German device and "4.5" on an
        // English one.
        ratingSaniTxt.setText(String.format("%.1f", profilSanQual));
        ratingPlatzTxt.setText(String.format("%.1f", profilPlatzStell));
        ratingVersorgungTxt.setText(String.format("%.1f", profilVersEssen));
        ratingFreizeitTxt.setText(String.format("%.1f", profilFreizeitEinrichtung));
        ratingBadenTxt.setText(String.format("%.1f", profilBadenKunst));

        // Sektion Bewertungen

        BewertungVO bewertungVO = AdacApp.getVDbAdapter().getDurchschnittsBewertung("" + iEva);

        // Shows the stored average for iEva right away. updateVotingArea repeats this once the
        // worker thread has fetched fresh data.
        RatingBar ratingDurchschnittsbewertung = (RatingBar) findViewById(R.id.ratingDurchschnittsbewertung);
        ratingDurchschnittsbewertung.setRating((float) bewertungVO.getDurchschnittsBewertung());

        final TextView txtAnzahlBewertungen = (TextView) findViewById(R.id.txtAnzahlBewertungen);
        final TextView btnBewertungenAnsehen = (TextView) findViewById(R.id.btnBewertungenAnsehen);


        // With zero ratings the button invites a first rating. Otherwise only the count is set
        // here, and the button keeps its layout text until updateVotingArea sets it.
        if (bewertungVO.getAnzahlBewertungen() == 0) {
            txtAnzahlBewertungen.setText("Keine Bewertungen");
            btnBewertungenAnsehen.setText("Bewertung\nabgeben");
        } else {
            txtAnzahlBewertungen.setText(bewertungVO.getAnzahlBewertungen() + " Bewertungen");
        }

        final LinearLayout layoutBWZeile = (LinearLayout) findViewById(R.id.layoutBWZeile);

        // The button and the rating row both open VotingDurchschnittActivity with the evaid and
        // the cached name. updateVotingArea later replaces both listeners.
        btnBewertungenAnsehen.setOnClickListener(v -> {
            Intent i = new Intent(CampingPlatzActivity.this, VotingDurchschnittActivity.class);
            Bundle b = new Bundle();
            b.putInt("extra evaid", iEva);
            b.putString("extra suchnummer", ObjektName);
            i.putExtras(b);
            startActivity(i);
        });

        layoutBWZeile.setOnClickListener(v -> {
            Intent i = new Intent(CampingPlatzActivity.this, VotingDurchschnittActivity.class);
            Bundle b = new Bundle();
            b.putInt("extra evaid", iEva);
            b.putString("extra suchnummer", ObjektName);
            i.putExtras(b);
            startActivity(i);
        });

    }

    // Sektion Details
    @SuppressWarnings("ConstantConditions")
    private void initDetailArea(CampingPlatz plz, Resources res) {

        // Each title starts hidden and is switched on by any row under it that has a value, so a
        // title appears exactly when at least one of its rows does. Operating time is the
        // exception: it is always shown and falls back to a no-information text.
        TextView title1 = (TextView) findViewById(R.id.txt_det_title_betriebszeit);
        TextView txtBetriebszeit = (TextView) findViewById(R.id.txt_det_betriebszeit);
        TextView txtRuhezeit = (TextView) findViewById(R.id.txt_det_ruhezeit);

        title1.setVisibility(View.VISIBLE);
        txtBetriebszeit.setVisibility(View.VISIBLE);
        txtRuhezeit.setVisibility(View.GONE);

        // mittagsruhe feeds the rest-time line, which appears only when the value is non-empty and
        // is then formatted into detail_det_mittagsruhe.
        String betriebszeit = plz.getValue("betriebszeit");
        String ruhezeit = plz.getValue("mittagsruhe");

        if (!betriebszeit.equals("")) {
            txtBetriebszeit.setText(betriebszeit);
        } else {
            txtBetriebszeit.setText(R.string.detail_det_betriebszeit_ka);
        }

        if (!ruhezeit.equals("")) {
            txtRuhezeit.setVisibility(View.VISIBLE);
            txtRuhezeit.setText(res.getString(R.string.detail_det_mittagsruhe, ruhezeit));
        }

        TextView title2 = (TextView) findViewById(R.id.txt_det_title_preise);
        TextView txtVglPreis = (TextView) findViewById(R.id.txt_det_vgl_preis);
        TextView txtPreise = (TextView) findViewById(R.id.txt_det_preise);
        TextView txtNebenkosten = (TextView) findViewById(R.id.txt_det_nebenkosten);

        title2.setVisibility(View.GONE);
        txtVglPreis.setVisibility(View.GONE);
        txtPreise.setVisibility(View.GONE);
        txtNebenkosten.setVisibility(View.GONE);

        String vglPreis = plz.getValue("vglPreis");
        String preise = plz.getValue("preise");
        String nebenkosten = plz.getValue("nebenkosten");

        // The price title is shared by comparison price, prices and extra costs. For example, only
        // nebenkosten set shows the title with that single row.
        if (!vglPreis.equals("")) {
            title2.setVisibility(View.VISIBLE);
            txtVglPreis.setVisibility(View.VISIBLE);
            txtVglPreis.setText(res.getString(R.string.detail_det_vergleichspreis, vglPreis));
        }

        if (!preise.equals("")) {
            title2.setVisibility(View.VISIBLE);
            txtPreise.setVisibility(View.VISIBLE);
            txtPreise.setText(preise);
        }

        if (!nebenkosten.equals("")) {
            title2.setVisibility(View.VISIBLE);
            txtNebenkosten.setVisibility(View.VISIBLE);
            txtNebenkosten.setText(nebenkosten);
        }

        TextView title3 = (TextView) findViewById(R.id.txt_det_title_platzchar);
        TextView txtPlatzchar = (TextView) findViewById(R.id.txt_det_platzchar);

        title3.setVisibility(View.GONE);
        txtPlatzchar.setVisibility(View.GONE);

        String tipp = plz.getValue("tipp");

        if (!tipp.equals("")) {
            title3.setVisibility(View.VISIBLE);
            txtPlatzchar.setVisibility(View.VISIBLE);
            txtPlatzchar.setText(tipp);
        }

        // Keywords share title3 with the site tip text, so either one reveals that heading.
        TextView txtSchlagworte = (TextView) findViewById(R.id.txt_det_schlagworte);

        txtSchlagworte.setVisibility(View.GONE);

        String schlagworte = plz.getValue("schlagworte");

        if (!schlagworte.equals("")) {
            title3.setVisibility(View.VISIBLE);
            txtSchlagworte.setVisibility(View.VISIBLE);
            txtSchlagworte.setText(schlagworte);
        }

        TextView title4 = (TextView) findViewById(R.id.txt_det_title_strandchar);
        TextView txtStrandchar = (TextView) findViewById(R.id.txt_det_strandchar);

        title4.setVisibility(View.GONE);
        txtStrandchar.setVisibility(View.GONE);

        String beschrStrand = plz.getValue("beschrStrand");

        if (!beschrStrand.equals("")) {
            title4.setVisibility(View.VISIBLE);
            txtStrandchar.setVisibility(View.VISIBLE);
            txtStrandchar.setText(beschrStrand);
        }

        TextView title5 = (TextView) findViewById(R.id.txt_det_title_besonderheiten);
        TextView txtBesonderheiten = (TextView) findViewById(R.id.txt_det_besonderheiten);

        title5.setVisibility(View.GONE);
        txtBesonderheiten.setVisibility(View.GONE);

        String besonderheiten = plz.getValue("besonderheiten");

        if (!besonderheiten.equals("")) {
            title5.setVisibility(View.VISIBLE);
            txtBesonderheiten.setVisibility(View.VISIBLE);
            txtBesonderheiten.setText(besonderheiten);
        }

        TextView title6 = (TextView) findViewById(R.id.txt_det_title_tipp);
        TextView txtTipp = (TextView) findViewById(R.id.txt_det_tipp);
        TextView txtGesamtFl = (TextView) findViewById(R.id.txt_det_gesamtfl);
        TextView txtAnzahlStandpl = (TextView) findViewById(R.id.txt_det_anzahl_standpl);
        TextView txtAnzahlDau = (TextView) findViewById(R.id.txt_det_anzahl_dau);
        TextView txtAnzahlDmg = (TextView) findViewById(R.id.txt_det_anzahl_dmg);
        TextView txtHoehe = (TextView) findViewById(R.id.txt_det_hoehe);

        title6.setVisibility(View.GONE);
        txtTipp.setVisibility(View.GONE);
        txtGesamtFl.setVisibility(View.GONE);
        txtAnzahlStandpl.setVisibility(View.GONE);
        txtHoehe.setVisibility(View.GONE);
        txtAnzahlDau.setVisibility(View.GONE);
        txtAnzahlDmg.setVisibility(View.GONE);

        // title6 covers the description and the size figures, and any one of them present shows
        // it.
        String beschrPlatz = plz.getValue("beschrPlatz");
        String gesamtFl = plz.getValue("gesamtflaeche");
        String hoehe = plz.getValue("hoehe");
        String anzStandpl = plz.getValue("anzahlStellplaetze");
        String anzDau = plz.getValue("anzahlDauerStellplaetze");
        String anzDmg = plz.getValue("anzahlMietgesamt");

        if (!beschrPlatz.equals("")) {
            title6.setVisibility(View.VISIBLE);
            txtTipp.setVisibility(View.VISIBLE);
            txtTipp.setText(beschrPlatz);
        }

        // Counts of "0" are treated as missing. For example, gesamtflaeche "0" hides the row,
        // while "12" is formatted into detail_det_gesamtfl.
        if (!gesamtFl.equals("") && !gesamtFl.equals("0")) {
            title6.setVisibility(View.VISIBLE);
            txtGesamtFl.setVisibility(View.VISIBLE);
            txtGesamtFl.setText(res.getString(R.string.detail_det_gesamtfl, gesamtFl));
        }

        if (!anzStandpl.equals("") && !anzStandpl.equals("0")) {
            title6.setVisibility(View.VISIBLE);
            txtAnzahlStandpl.setVisibility(View.VISIBLE);
            txtAnzahlStandpl.setText(res.getString(R.string.detail_det_standpl, anzStandpl));
        }

        if (!anzDau.equals("") && !anzDau.equals("0")) {
            title6.setVisibility(View.VISIBLE);
            txtAnzahlDau.setVisibility(View.VISIBLE);
            txtAnzahlDau.setText(res.getString(R.string.detail_det_dau, anzDau));
        }

        if(!anzDmg.equals("") && !anzDmg.equals("0")) {
            title6.setVisibility(View.VISIBLE);
            txtAnzahlDmg.setVisibility(View.VISIBLE);
            txtAnzahlDmg.setText(res.getString(R.string.detail_det_dmg, anzDmg));
        }

        // hoehe is checked only for being empty, so "0" is shown as a height.
        if (!hoehe.equals("")) {
            title6.setVisibility(View.VISIBLE);
            txtHoehe.setVisibility(View.VISIBLE);
            txtHoehe.setText(res.getString(R.string.detail_det_hoehe, hoehe));
        }

        TextView title7 = (TextView) findViewById(R.id.txt_det_title_hinweis);
        TextView txtHinweis = (TextView) findViewById(R.id.txt_det_hinweis);

        title7.setVisibility(View.GONE);
        txtHinweis.setVisibility(View.GONE);

        String hinweis = plz.getValue("hinweis");

        if (!hinweis.equals("")) {
            title7.setVisibility(View.VISIBLE);
            txtHinweis.setVisibility(View.VISIBLE);
            txtHinweis.setText(hinweis);
        }

        TextView title8 = (TextView) findViewById(R.id.txt_det_title_rezeption);
        TextView txtRezeption = (TextView) findViewById(R.id.txt_det_rezeption);

        title8.setVisibility(View.GONE);
        txtRezeption.setVisibility(View.GONE);

        boolean rezDeutsch;
        boolean rezEnglisch;
        String land = plz.getValue("land");

        // Reception languages are shown only outside Deutschland and Österreich. Any value other
        // than "0" counts as offered, and both languages together pick the combined text.
        if (!land.equals("Deutschland") && !land.equals("\u00d6sterreich")) {
            rezDeutsch = !plz.getValue("rezeptionDeutsch").equals("0");
            rezEnglisch = !plz.getValue("rezeptionEnglisch").equals("0");

            if (rezDeutsch && rezEnglisch) {
                title8.setVisibility(View.VISIBLE);
                txtRezeption.setVisibility(View.VISIBLE);
                txtRezeption.setText(R.string.detail_det_rezeption_deutsch_englisch);
            } else if (rezDeutsch) {
                title8.setVisibility(View.VISIBLE);
                txtRezeption.setVisibility(View.VISIBLE);
                txtRezeption.setText(R.string.detail_det_rezeption_deutsch);
            } else if (rezEnglisch) {
                title8.setVisibility(View.VISIBLE);
                txtRezeption.setVisibility(View.VISIBLE);
                txtRezeption.setText(R.string.detail_det_rezeption_englisch);
            }
        }

        TextView txtTitle9 = (TextView) findViewById(R.id.txt_det_title_zufahrt);
        TextView txtZufahrt = (TextView) findViewById(R.id.txt_det_zufahrt);

        txtTitle9.setVisibility(View.GONE);
        txtZufahrt.setVisibility(View.GONE);

        String zufahrt = plz.getValue("zufahrt");

        if (!zufahrt.equals("")) {
            txtTitle9.setVisibility(View.VISIBLE);
            txtZufahrt.setVisibility(View.VISIBLE);
            txtZufahrt.setText(zufahrt);
        }
    }

    // Sektion Gelaende
    private void initGelaende(CampingPlatz plz, Resources res) {
        // Terrain icons. Single-choice fields map through a switch to key, text and active flag.
        // Soil and planting are bit sets whose set bits are merged into one popup text. Every
        // field must parse as an integer, or the rest of the sections is skipped.
        String popupText;
        int popupInt;
        TextView viewPict;
        TextView viewText;

        // Ruhe
        viewPict = (TextView) findViewById(R.id.pict_ruhe);
        viewText = (TextView) findViewById(R.id.txt_pict_ruhe);

        popupInt = Integer.valueOf(plz.getValue("ruhe"));
        String key = "";
        // 0 greys the icon with a no-information text. 1 and 2 activate it, and 2 uses its own
        // glyph key. Any other value gives an empty key and text.
        switch (popupInt) {
            case 0:
                popupText = getString(R.string.detail_ka);
                initPictView(viewPict, "ruhe", popupText, false, viewText, getString(R.string.pict_ruhe), res, mPictos);
                break;
            case 1:
                popupText = getString(R.string.pict_ruhe_1);
                initPictView(viewPict, "ruhe", popupText, true, viewText, getString(R.string.pict_ruhe), res, mPictos);
                break;
            case 2:
                popupText = getString(R.string.pict_ruhe_2);
                initPictView(viewPict, "ruhe_immer", popupText, true, viewText, getString(R.string.pict_ruhe), res, mPictos);
                break;
            default:
                initPictView(viewPict, "", "", false, viewText, getString(R.string.pict_ruhe), res, mPictos);
                break;
        }


        // Lage
        viewPict = (TextView) findViewById(R.id.pict_lage);
        viewText = (TextView) findViewById(R.id.txt_pict_lage);

        // Same scheme as quietness: 2 selects the glyph key for an exceptional location.
        popupInt = Integer.valueOf(plz.getValue("lage"));
        switch (popupInt) {
            case 0:
                popupText = getString(R.string.detail_ka);
                initPictView(viewPict, "lage", popupText, false, viewText, getString(R.string.pict_lage), res, mPictos);
                break;
            case 1:
                popupText = getString(R.string.pict_lage_1);
                initPictView(viewPict, "lage", popupText, true, viewText, getString(R.string.pict_lage), res, mPictos);
                break;
            case 2:
                popupText = getString(R.string.pict_lage_2);
                initPictView(viewPict, "lage_ausserordentlich", popupText, true, viewText, getString(R.string.pict_lage), res, mPictos);
                break;
            default:
                initPictView(viewPict, "", "", false, viewText, getString(R.string.pict_lage), res, mPictos);
                break;
        }


        // Hunde
        viewPict = (TextView) findViewById(R.id.pict_hunde);
        viewText = (TextView) findViewById(R.id.txt_pict_hunde);

        popupInt = Integer.valueOf(plz.getValue("hunde"));
        // The dog shower is a separate flag. Its text is appended after a comma and a line break
        // to whichever dog text is chosen.
        boolean isHundedusche = Integer.valueOf(plz.getValue("hundedusche")) == 1;
        String hunduscheText = isHundedusche ? ",\n" + getString(R.string.pict_hundedusche) : "";

        // Dog values share glyph keys: 1 and -1 use hunde_3, and 2 and 3 use hunde_2. -1 is the
        // no-information case and is greyed, while 0 is shown active with hunde_0.
        switch (popupInt) {
            case 0:
                popupText = getString(R.string.pict_hunde_0) + hunduscheText;
                initPictView(viewPict, "hunde_0", popupText, true, viewText, getString(R.string.pict_hunde), res, mPictos);
                break;
            case 1:
                popupText = getString(R.string.pict_hunde_1) + hunduscheText;
                initPictView(viewPict, "hunde_3", popupText, true, viewText, getString(R.string.pict_hunde), res, mPictos);
                break;
            case 2:
                popupText = getString(R.string.pict_hunde_2) + hunduscheText;
                initPictView(viewPict, "hunde_2", popupText, true, viewText, getString(R.string.pict_hunde), res, mPictos);
                break;
            case 3:
                popupText = getString(R.string.pict_hunde_3) + hunduscheText;
                initPictView(viewPict, "hunde_2", popupText, true, viewText, getString(R.string.pict_hunde), res, mPictos);
                break;
            case -1:
                popupText = getString(R.string.detail_ka) + hunduscheText;
                initPictView(viewPict, "hunde_3", popupText, false, viewText, getString(R.string.pict_hunde), res, mPictos);
                break;
            default:
                initPictView(viewPict, "", "", false, viewText, getString(R.string.pict_hunde), res, mPictos);
                break;
        }

        // Boden
        viewPict = (TextView) findViewById(R.id.pict_boden);
        viewText = (TextView) findViewById(R.id.txt_pict_boden);

        popupInt = Integer.valueOf(plz.getValue("boden"));

        boolean hasIcon = false;    // status of the icon (always enabled, unless the default "keine Angabe" is set)
        String key2 = null;
        // Soil bits 1, 2, 4 and 8 each add a text. Higher bits are prepended with "; ", and the
        // key ends up as the highest bit present. For example, 5 gives the text for 4, "; ", the
        // text for 1, with key boden_4.
        switch(popupInt) {
            case 0:
                popupText = getString(R.string.detail_ka);
                key2 = "boden_0";
                break;
            default:
                hasIcon = true;
                popupText = "";
                key = "";
                // Bits are tested one by one, so any combination works. For example, 3 gives text
                // 2, "; ", text 1, with key boden_2.
                if((popupInt & 1) > 0) {
                    popupText = getString(R.string.pict_boden_1);
                    key = "boden_1";
                }
                if((popupInt & 2) > 0) {
                    popupText = (popupText != "") ? "; " + popupText : popupText;
                    popupText = getString(R.string.pict_boden_2) + popupText;
                    key = "boden_2";
                }
                if((popupInt & 4) > 0) {
                    popupText = (popupText != "") ? "; " + popupText : popupText;
                    popupText = getString(R.string.pict_boden_4) + popupText;
                    key = "boden_4";
                }
                if((popupInt & 8) > 0) {
                    popupText = (popupText != "") ? "; " + popupText : popupText;
                    popupText = getString(R.string.pict_boden_8) + popupText;
                    key = "boden_8";
                }
                break;
        }
        // key2 is set only for value 0, whose greyed no-information view has its own key. Every
        // other value uses the merged key and hasIcon.
        if(key2 != null) {
            initPictView(viewPict, key2, popupText, false, viewText, getString(R.string.pict_boden), res, mPictos);
        } else {
            initPictView(viewPict, key, popupText, hasIcon, viewText, getString(R.string.pict_boden), res, mPictos);
        }


        // Bepflanzung
        viewPict = (TextView) findViewById(R.id.pict_bepflanzung);
        viewText = (TextView) findViewById(R.id.txt_pict_bepflanzung);

        popupInt = Integer.valueOf(plz.getValue("bepflanzung"));
        hasIcon = false;    // status of the icon (always enabled, unless the default "keine Angabe" is set)
        key2 = null;
        // Planting is also a bit set, but joined in ascending order. Each later text follows ",
        // teils " with its first letter lower-cased. For example, 3 gives text 1, ", teils ", text
        // 2 in lower case, with key bepflanzung_2.
        if(popupInt == 0) {
            popupText = getString(R.string.detail_ka);
            key2 = "bepflanzung_0";
        } else {
            hasIcon = true;
            popupText = "";
            key = "";
            // Bits 4 and 8 map to bepflanzung_3 and bepflanzung_4, so each key number is one above
            // the bit's position.
            if((popupInt & 1) > 0) {
                popupText = getString(R.string.pict_bepflanzung_1);
                key = "bepflanzung_1";
            }
            if((popupInt & 2) > 0) {
                popupText = (popupText == "")
                    ? getString(R.string.pict_bepflanzung_2)
                    : popupText + ", teils "
                        + getString(R.string.pict_bepflanzung_2).substring(0,1).toLowerCase()
                        + getString(R.string.pict_bepflanzung_2).substring(1);
                key = "bepflanzung_2";
            }
            if((popupInt & 4) > 0) {
                popupText = (popupText == "")
                    ? getString(R.string.pict_bepflanzung_3)
                    : popupText + ", teils "
                        + getString(R.string.pict_bepflanzung_3).substring(0,1).toLowerCase()
                        + getString(R.string.pict_bepflanzung_3).substring(1);
                key = "bepflanzung_3";
            }
            if((popupInt & 8) > 0) {
                popupText = (popupText == "")
                        ? getString(R.string.pict_bepflanzung_4)
                        : popupText + ", teils "
                        + getString(R.string.pict_bepflanzung_4).substring(0,1).toLowerCase()
                        + getString(R.string.pict_bepflanzung_4).substring(1);
                key = "bepflanzung_4";
            }
        }
        if(key2 != null) {
            initPictView(viewPict, key2, popupText, false, viewText, getString(R.string.pict_bepflanzung), res, mPictos);
        } else {
            initPictView(viewPict, key, popupText, hasIcon, viewText, getString(R.string.pict_bepflanzung), res, mPictos);
        }


        // Strand
        viewPict = (TextView) findViewById(R.id.pict_strand);
        viewText = (TextView) findViewById(R.id.txt_pict_strand);

        // Values 0 to 7 each pick their own text under one glyph key, and only 0 is greyed. Other
        // values are logged as an error and shown greyed with empty text.
        popupInt = Integer.valueOf(plz.getValue("strand"));
        switch (popupInt) {
            case 0:
                popupText = getString(R.string.pict_strand_0);
                initPictView(viewPict, "strand", popupText, false, viewText, getString(R.string.pict_strand), res, mPictos);
                break;
            case 1:
                popupText = getString(R.string.pict_strand_1);
                initPictView(viewPict, "strand", popupText, true, viewText, getString(R.string.pict_strand), res, mPictos);
                break;
            case 2:
                popupText = getString(R.string.pict_strand_2);
                initPictView(viewPict, "strand", popupText, true, viewText, getString(R.string.pict_strand), res, mPictos);
                break;
            case 3:
                popupText = getString(R.string.pict_strand_3);
                initPictView(viewPict, "strand", popupText, true, viewText, getString(R.string.pict_strand), res, mPictos);
                break;
            case 4:
                popupText = getString(R.string.pict_strand_4);
                initPictView(viewPict, "strand", popupText, true, viewText, getString(R.string.pict_strand), res, mPictos);
                break;
            case 5:
                popupText = getString(R.string.pict_strand_5);
                initPictView(viewPict, "strand", popupText, true, viewText, getString(R.string.pict_strand), res, mPictos);
                break;
            case 6:
                popupText = getString(R.string.pict_strand_6);
                initPictView(viewPict, "strand", popupText, true, viewText, getString(R.string.pict_strand), res, mPictos);
                break;
            case 7:
                popupText = getString(R.string.pict_strand_7);
                initPictView(viewPict, "strand", popupText, true, viewText, getString(R.string.pict_strand), res, mPictos);
                break;
            default:
                AdacApp.ERROR(getClass().getSimpleName(), "no matching case for popupInt " + popupInt + " in " + getClass().getSimpleName() + "!");
                popupText = "";
                initPictView(viewPict, "strand", popupText, false, viewText, getString(R.string.pict_strand), res, mPictos);
                break;
        }
    }

    // Sektion Mietangebote
    private void initMietangebote(final CampingPlatz plz, Resources res) {
        // Every rental type follows one pattern. A count of 0 greys the icon with the _0 text, and
        // otherwise the count is formatted into the _x text. Flags above 0 then add the CampCard
        // discount and the number of persons on new lines, and WC, kitchen, TV, dogs and air
        // conditioning after commas.
        String popupText;
        int popupInt;
        boolean bPictActive;
        TextView viewPict;
        TextView viewText;

        // Mobilhaeuser
        viewPict = (TextView) findViewById(R.id.pict_mobilheime);
        viewText = (TextView) findViewById(R.id.txt_pict_mobilheime);

        popupInt = Integer.valueOf(plz.getValue("anzahlMobilheime"));
        if (popupInt == 0) {
            bPictActive = false;
            popupText = getString(R.string.pict_mobilheime_0);
        } else {
            bPictActive = true;
            popupText = getString(R.string.pict_mobilheime_x, popupInt);
        }

        // Features are appended here even when the count is 0, so a greyed icon can still list
        // them. For example, count 2, Rabatt 1, Personen "4" and WC 1 give the count text, then
        // "CampCard-Rabatt", then "4 Personen, Nasszelle", each on a new line.
        String htmlText = popupText;
        plz.getValue("mobilheimAnzahl");

        // MobilRabatt
        htmlText += Integer.valueOf(plz.getValue("mobilheimRabatt")) > 0 ? "\nCampCard-Rabatt" : "";
        htmlText += !plz.getValue("mobilheimPersonen").equals("") ? "\n" + plz.getValue("mobilheimPersonen") + " Personen" : "";
        htmlText += Integer.valueOf(plz.getValue("mobilheimWC")) > 0 ? ", Nasszelle" : "";
        htmlText += Integer.valueOf(plz.getValue("mobilheimKochen")) > 0 ? ", Kochgelegenheit" : "";
        htmlText += Integer.valueOf(plz.getValue("mobilheimTV")) > 0 ? ", TV" : "";
        htmlText += Integer.valueOf(plz.getValue("mobilheimHund")) > 0 ? ", Hunde erlaubt" : "";
        htmlText += Integer.valueOf(plz.getValue("mobilheimAC")) > 0 ? ", Klimaanlage" : "";

        // The combined text becomes the popup, while the icon colour follows only the count.
        initPictView(viewPict, "mobilheime", htmlText, bPictActive, viewText, getString(R.string.pict_mobilheime), res, mPictos);
        Log.i("DEBUG", "1");

        // Bungalow
        viewPict = (TextView) findViewById(R.id.pict_bungalows);
        viewText = (TextView) findViewById(R.id.txt_pict_bungalows);

        // Bungalows reuse the mobile-home pattern with bungalow* fields.
        popupInt = Integer.valueOf(plz.getValue("anzahlBungalows"));
        if (popupInt == 0) {
            bPictActive = false;
            popupText = getString(R.string.pict_bungalows_0);
        } else {
            bPictActive = true;
            popupText = getString(R.string.pict_bungalows_x, popupInt);
        }

        htmlText = popupText;
        plz.getValue("bungalowAnzahl");
        htmlText += Integer.valueOf(plz.getValue("bungalowRabatt")) > 0 ? "\nCampCard-Rabatt" : "";
        htmlText += !plz.getValue("bungalowPersonen").equals("") ? "\n" + plz.getValue("bungalowPersonen") + " Personen" : "";
        htmlText += Integer.valueOf(plz.getValue("bungalowWC")) > 0 ? ", Nasszelle" : "";
        htmlText += Integer.valueOf(plz.getValue("bungalowKochen")) > 0 ? ", Kochgelegenheit" : "";
        htmlText += Integer.valueOf(plz.getValue("bungalowTV")) > 0 ? ", TV" : "";
        htmlText += Integer.valueOf(plz.getValue("bungalowHund")) > 0 ? ", Hunde erlaubt" : "";
        htmlText += Integer.valueOf(plz.getValue("bungalowAC")) > 0 ? ", Klimaanlage" : "";

        initPictView(viewPict, "bungalows", htmlText, bPictActive, viewText, getString(R.string.pict_bungalows), res, mPictos);
        Log.i("DEBUG", "2");


        // Huetten
        viewPict = (TextView) findViewById(R.id.pict_huetten);
        viewText = (TextView) findViewById(R.id.txt_pict_huetten);

        popupInt = Integer.valueOf(plz.getValue("anzahlHuetten"));
        if (popupInt == 0) {
            bPictActive = false;
            popupText = getString(R.string.pict_huetten_0);
        } else {
            bPictActive = true;
            popupText = getString(R.string.pict_huetten_x, popupInt);
        }

        htmlText = popupText;
        plz.getValue("huetteAnzahl");
        htmlText += Integer.valueOf(plz.getValue("huetteRabatt")) > 0 ? "\nCampCard-Rabatt" : "";
        htmlText += !plz.getValue("huettePersonen").equals("") ? "\n" + plz.getValue("huettePersonen") + " Personen" : "";
        htmlText += Integer.valueOf(plz.getValue("huetteWC")) > 0 ? ", Nasszelle" : "";
        htmlText += Integer.valueOf(plz.getValue("huetteKochen")) > 0 ? ", Kochgelegenheit" : "";
        htmlText += Integer.valueOf(plz.getValue("huetteTV")) > 0 ? ", TV" : "";
        htmlText += Integer.valueOf(plz.getValue("huetteHund")) > 0 ? ", Hunde erlaubt" : "";
        htmlText += Integer.valueOf(plz.getValue("huetteAC")) > 0 ? ", Klimaanlage" : "";

        initPictView(viewPict, "huetten", htmlText, bPictActive, viewText, getString(R.string.pict_huetten), res, mPictos);
        Log.i("DEBUG", "3");


        // Caravans
        viewPict = (TextView) findViewById(R.id.pict_caravans);
        viewText = (TextView) findViewById(R.id.txt_pict_caravans);

        popupInt = Integer.valueOf(plz.getValue("anzahlCaravans"));
        if (popupInt == 0) {
            bPictActive = false;
            popupText = getString(R.string.pict_caravans_0);
        } else {
            bPictActive = true;
            popupText = getString(R.string.pict_caravans_x, popupInt);
        }

        htmlText = popupText;
        plz.getValue("caravanAnzahl");
        htmlText += Integer.valueOf(plz.getValue("caravanRabatt")) > 0 ? "\nCampCard-Rabatt" : "";
        htmlText += !plz.getValue("caravanPersonen").equals("") ? "\n" + plz.getValue("caravanPersonen") + " Personen" : "";
        htmlText += Integer.valueOf(plz.getValue("caravanWC")) > 0 ? ", Nasszelle" : "";
        htmlText += Integer.valueOf(plz.getValue("caravanKochen")) > 0 ? ", Kochgelegenheit" : "";
        htmlText += Integer.valueOf(plz.getValue("caravanTV")) > 0 ? ", TV" : "";
        htmlText += Integer.valueOf(plz.getValue("caravanHund")) > 0 ? ", Hunde erlaubt" : "";
        htmlText += Integer.valueOf(plz.getValue("caravanAC")) > 0 ? ", Klimaanlage" : "";

        initPictView(viewPict, "caravans", htmlText, bPictActive, viewText, getString(R.string.pict_caravans), res, mPictos);
        Log.i("DEBUG", "4");


        // Zelte
        viewPict = (TextView) findViewById(R.id.pict_zelte);
        viewText = (TextView) findViewById(R.id.txt_pict_zelte);

        popupInt = Integer.valueOf(plz.getValue("anzahlZelte"));
        if (popupInt == 0) {
            bPictActive = false;
            popupText = getString(R.string.pict_zelte_0);
        } else {
            bPictActive = true;
            popupText = getString(R.string.pict_zelte_x, popupInt);
        }

        htmlText = popupText;
        plz.getValue("zeltAnzahl");
        htmlText += Integer.valueOf(plz.getValue("zeltRabatt")) > 0 ? "\nCampCard-Rabatt" : "";
        htmlText += !plz.getValue("zeltPersonen").equals("") ? "\n" + plz.getValue("zeltPersonen") + " Personen" : "";
        htmlText += Integer.valueOf(plz.getValue("zeltEC")) > 0 ? ", Nasszelle" : "";
        htmlText += Integer.valueOf(plz.getValue("zeltKochen")) > 0 ? ", Kochgelegenheit" : "";
        htmlText += Integer.valueOf(plz.getValue("zeltTV")) > 0 ? ", TV" : "";
        htmlText += Integer.valueOf(plz.getValue("zeltHunde")) > 0 ? ", Hunde erlaubt" : "";
        htmlText += Integer.valueOf(plz.getValue("zeltAC")) > 0 ? ", Klimaanlage" : "";

        initPictView(viewPict, "zelte", htmlText, bPictActive, viewText, getString(R.string.pict_zelte), res, mPictos);
        Log.i("DEBUG", "5");


        // Ferienwohnungen
        viewPict = (TextView) findViewById(R.id.pict_wohnungen);
        viewText = (TextView) findViewById(R.id.txt_pict_wohnungen);

        popupInt = Integer.valueOf(plz.getValue("anzahlWohnungen"));
        if (popupInt == 0) {
            bPictActive = false;
            popupText = getString(R.string.pict_wohnungen_0);
        } else {
            bPictActive = true;
            popupText = getString(R.string.pict_wohnungen_x, popupInt);
        }

        htmlText = popupText;
        // Holiday flats read their feature flags only for a non-zero count, so for zero those
        // fields are never parsed and cannot throw.
        if (bPictActive) {
            plz.getValue("ferienwohnungAnzahl");
            htmlText += Integer.valueOf(plz.getValue("ferienwohnungRabatt")) > 0 ? "\nCampCard-Rabatt" : "";
            htmlText += !plz.getValue("ferienwohnungPersonen").equals("") ? "\n" + plz.getValue("ferienwohnungPersonen") + " Personen" : "";
            htmlText += Integer.valueOf(plz.getValue("ferienwohnungWC")) > 0 ? ", Nasszelle" : "";
            htmlText += Integer.valueOf(plz.getValue("ferienwohnungKochen")) > 0 ? ", Kochgelegenheit" : "";
            htmlText += Integer.valueOf(plz.getValue("ferienwohnungTV")) > 0 ? ", TV" : "";
            htmlText += Integer.valueOf(plz.getValue("ferienwohnungHund")) > 0 ? ", Hunde erlaubt" : "";
            htmlText += Integer.valueOf(plz.getValue("ferienwohnungAC")) > 0 ? ", Klimaanlage" : "";
        }

        initPictView(viewPict, "wohnungen", htmlText, bPictActive, viewText, getString(R.string.pict_wohnungen), res, mPictos);
        Log.i("DEBUG", "6");
    }

    // Sektion: Ausstattung und Standplaetze
    private void initAusstattungStandplaetze(final CampingPlatz plz, Resources res) {
        // Equipment icons. Text fields such as parzellen, ceeStrom and schukoSteckdosen are shown
        // verbatim when present. Numeric counts show a _0 text for zero and are formatted into an
        // _x text otherwise.
        String popupText;
        int popupInt;
        boolean bPictActive;
        TextView viewPict;
        TextView viewText;

        // Standplaetze
        viewPict = (TextView) findViewById(R.id.pict_standplaetze);
        viewText = (TextView) findViewById(R.id.txt_pict_standplaetze);

        // The plot description itself is the popup. An empty value greys the icon with the
        // standard text.
        popupText = plz.getValue("parzellen");
        if (popupText.equals("")) {
            bPictActive = false;
            popupText = getString(R.string.pict_standplaetze_0);
        } else {
            bPictActive = true;
        }

        initPictView(viewPict, "standplaetze", popupText, bPictActive, viewText, getString(R.string.pict_standplaetze), res, mPictos);

        // separater Pkw-Stellplatz
        viewPict = (TextView) findViewById(R.id.pict_separater_pkw);
        viewText = (TextView) findViewById(R.id.txt_pict_separater_pkw);

        popupInt = Integer.valueOf(plz.getValue("separaterPkw"));
        String monate = plz.getValue("separaterPkwMonate");
        // A non-empty monate value overrides both cases with a fixed seasonal text and an active
        // icon. For example, separaterPkw 0 with monate filled is still active.
        switch (popupInt) {
            case 0:
                popupText = getString(R.string.pict_separater_pkw_0);
                bPictActive = false;
                if (!monate.equals("")) {
                    bPictActive = true;
                    popupText = "Separates Abstellen der Pkws in HS obligatorisch";
                }
                break;
            default:
                bPictActive = true;
                if (monate.equals("")){
                    popupText = getString(R.string.pict_separater_pkw_2);
                } else {
                    popupText = "Separates Abstellen der Pkws in HS obligatorisch";
                }
                break;
        }
        initPictView(viewPict, "separater_pkw", popupText, bPictActive, viewText, getString(R.string.pict_separater_pkw), res, mPictos);


        // Stellplatz ausserhalb des Campings
        viewPict = (TextView) findViewById(R.id.pict_ausserhalb);
        viewText = (TextView) findViewById(R.id.txt_pict_ausserhalb);

        // Any non-zero value counts as a parking space outside and uses one fixed text.
        popupInt = Integer.valueOf(plz.getValue("stellplatzAussen"));
        switch (popupInt) {
            case 0:
                popupText = getString(R.string.pict_ausserhalb_0);
                bPictActive = false;
                break;
            default:
                popupText = getString(R.string.pict_ausserhalb_1);
                bPictActive = true;
                break;
        }

        initPictView(viewPict, "ausserhalb", popupText, bPictActive, viewText, getString(R.string.pict_ausserhalb), res, mPictos);


        // Fernseh-Anschluesse
        viewPict = (TextView) findViewById(R.id.pict_tv_anschluesse);
        viewText = (TextView) findViewById(R.id.txt_pict_tv_anschluesse);

        // For example, fernsehanschluesse 40 formats 40 into pict_tv_anschluesse_x and activates
        // the icon.
        popupInt = Integer.valueOf(plz.getValue("fernsehanschluesse"));
        switch (popupInt) {
            case 0:
                popupText = getString(R.string.pict_tv_anschluesse_0);
                bPictActive = false;
                break;
            default:
                popupText = getString(R.string.pict_tv_anschluesse_x, popupInt);
                bPictActive = true;
                break;
        }

        initPictView(viewPict, "tv_anschluesse", popupText, bPictActive, viewText, getString(R.string.pict_tv_anschluesse), res, mPictos);

        // Internet
        viewPict = (TextView) findViewById(R.id.pict_internet_kabel);
        viewText = (TextView) findViewById(R.id.txt_pict_internet_kabel);

        popupInt = Integer.valueOf(plz.getValue("internetKabel"));
        switch (popupInt) {
            case 0:
                popupText = getString(R.string.pict_internet_kabel_0);
                bPictActive = false;
                break;
            default:
                popupText = getString(R.string.pict_internet_kabel_x, popupInt);
                bPictActive = true;
                break;
        }

        initPictView(viewPict, "internet_kabel", popupText, bPictActive, viewText, getString(R.string.pict_internet_kabel), res, mPictos);

        // WLAN

        viewPict = (TextView) findViewById(R.id.pict_wlan);
        viewText = (TextView) findViewById(R.id.txt_pict_wlan);

        popupInt = Integer.valueOf(plz.getValue("wlan"));
        String wlanKey;
        // Values 0 to 3 build the key "wlan_" plus the value, so the map needs wlan_0 to wlan_3.
        // Any other value gives an empty key and text.
        switch (popupInt) {
            case 0:
                wlanKey = "wlan_"+popupInt;
                popupText = getString(R.string.pict_wlan_0);
                bPictActive = false;
                break;
            case 1:
                wlanKey = "wlan_"+popupInt;
                popupText = getString(R.string.pict_wlan_1);
                bPictActive = true;
                break;
            case 2:
                wlanKey = "wlan_"+popupInt;
                popupText = getString(R.string.pict_wlan_2);
                bPictActive = true;
                break;
            case 3:
                wlanKey = "wlan_"+popupInt;
                popupText = getString(R.string.pict_wlan_3);
                bPictActive = true;
                break;
            default:
                wlanKey = "";
                bPictActive = false;
                popupText = "";
                break;
        }

        initPictView(viewPict, wlanKey, popupText, bPictActive, viewText, getString(R.string.pict_wlan), res, mPictos);


        // CEE-Strom
        viewPict = (TextView) findViewById(R.id.pict_cee_strom);
        viewText = (TextView) findViewById(R.id.txt_pict_cee_strom);

        // Shown verbatim when present. Otherwise the _0 text and a greyed icon.
        popupText = plz.getValue("ceeStrom");
        if (popupText.equals("")) {
            popupText = getString(R.string.pict_cee_strom_0);
            bPictActive = false;
        } else {
            bPictActive = true;
        }

        initPictView(viewPict, "cee_strom",  popupText, bPictActive, viewText, getString(R.string.pict_cee_strom), res, mPictos);


        // Schuko-Steckdosen
        viewPict = (TextView) findViewById(R.id.pict_steckdosen);
        viewText = (TextView) findViewById(R.id.txt_pict_steckdosen);

        popupText = plz.getValue("schukoSteckdosen");
        if (popupText.equals("")) {
            popupText = getString(R.string.pict_steckdosen_0);
            bPictActive = false;
        } else {
            bPictActive = true;
        }

        initPictView(viewPict, "steckdosen", popupText, bPictActive, viewText, getString(R.string.pict_steckdosen), res, mPictos);


        // Gasanschluesse
        viewPict = (TextView) findViewById(R.id.pict_gas);
        viewText = (TextView) findViewById(R.id.txt_pict_gas);

        // Same count scheme as the TV sockets: zero greys, and any other number is formatted into
        // pict_gas_x.
        popupInt = Integer.valueOf(plz.getValue("gasanschluesse"));
        switch (popupInt) {
            case 0:
                popupText = getString(R.string.pict_gas_0);
                bPictActive = false;
                break;
            default:
                popupText = getString(R.string.pict_gas_x, popupInt);
                bPictActive = true;
                break;
        }

        initPictView(viewPict, "gas", popupText, bPictActive, viewText, getString(R.string.pict_gas), res, mPictos);


        // Eigene Sanitaereinheiten (kombinierte)
        viewPict = (TextView) findViewById(R.id.pict_sanitaereinheit);
        viewText = (TextView) findViewById(R.id.txt_pict_sanitaereinheit);

        popupInt = Integer.valueOf(plz.getValue("eigeneSanitaereinheiten"));
        switch (popupInt) {
            case 0:
                popupText = getString(R.string.pict_sanitaereinheit_0);
                bPictActive = false;
                break;
            default:
                popupText = getString(R.string.pict_sanitaereinheit_x, popupInt);
                bPictActive = true;
                break;
        }

        initPictView(viewPict, "sanitaereinheit", popupText, bPictActive, viewText, getString(R.string.pict_sanitaereinheit), res, mPictos);


        // kombinierte Wasser-Anschluesse
        viewPict = (TextView) findViewById(R.id.pict_wasser);
        viewText = (TextView) findViewById(R.id.txt_pict_wasser);

        // Same count scheme: for example, 12 combined water connections fill pict_wasser_x.
        popupInt = Integer.valueOf(plz.getValue("kombiWasseranschluesse"));
        switch (popupInt) {
            case 0:
                popupText = getString(R.string.pict_wasser_0);
                bPictActive = false;
                break;
            default:
                popupText = getString(R.string.pict_wasser_x, popupInt);
                bPictActive = true;
                break;
        }

        initPictView(viewPict, "wasser", popupText, bPictActive, viewText, getString(R.string.pict_wasser), res, mPictos);
    }

    // Sektion: Sanitaerausstattung
    private void initSanitaerausstattung(final CampingPlatz plz, Resources res) {
        // Sanitary icons. Most are single-field switches. Camper service, WC, dishes and laundry
        // each combine two or three fields into one icon.
        String popupText;
        int popupInt;
        boolean bPictActive;
        TextView viewPict;
        TextView viewText;

        // Waschbecken
        viewPict = (TextView) findViewById(R.id.pict_waschbecken);
        viewText = (TextView) findViewById(R.id.txt_pict_waschbecken);

        // 0 greys, 1 to 3 choose texts, and any other value gives a greyed icon with empty text.
        popupInt = Integer.valueOf(plz.getValue("waschbecken"));
        switch (popupInt) {
            case 0:
                popupText = getString(R.string.pict_waschbecken_0);
                bPictActive = false;
                break;
            case 1:
                popupText = getString(R.string.pict_waschbecken_1);
                bPictActive = true;
                break;
            case 2:
                popupText = getString(R.string.pict_waschbecken_2);
                bPictActive = true;
                break;
            case 3:
                popupText = getString(R.string.pict_waschbecken_3);
                bPictActive = true;
                break;
            default:
                popupText = "";
                bPictActive = false;
                break;
        }

        initPictView(viewPict, "waschbecken", popupText, bPictActive, viewText, getString(R.string.pict_waschbecken), res, mPictos);


        // Duschen
        viewPict = (TextView) findViewById(R.id.pict_duschen);
        viewText = (TextView) findViewById(R.id.txt_pict_duschen);

        // Shower values 1 and 2 choose texts. Other values beyond 0 behave like unknown: greyed
        // and empty.
        popupInt = Integer.valueOf(plz.getValue("dusche"));
        switch (popupInt) {
            case 0:
                popupText = getString(R.string.pict_duschen_0);
                bPictActive = false;
                break;
            case 1:
                popupText = getString(R.string.pict_duschen_1);
                bPictActive = true;
                break;
            case 2:
                popupText = getString(R.string.pict_duschen_2);
                bPictActive = true;
                break;
            default:
                popupText = "";
                bPictActive = false;
                break;
        }

        initPictView(viewPict, "duschen", popupText, bPictActive, viewText, getString(R.string.pict_duschen), res, mPictos);


        // Einzelwaschkabinen
        viewPict = (TextView) findViewById(R.id.pict_waschkabinen);
        viewText = (TextView) findViewById(R.id.txt_pict_waschkabinen);

        popupInt = Integer.valueOf(plz.getValue("einzelwaschkabine"));
        switch (popupInt) {
            case 0:
                popupText = getString(R.string.pict_waschkabinen_0);
                bPictActive = false;
                break;
            case 1:
                popupText = getString(R.string.pict_waschkabinen_1);
                bPictActive = true;
                break;
            case 2:
                popupText = getString(R.string.pict_waschkabinen_2);
                bPictActive = true;
                break;
            case 3:
                popupText = getString(R.string.pict_waschkabinen_3);
                bPictActive = true;
                break;
            default:
                popupText = "";
                bPictActive = false;
                break;
        }

        initPictView(viewPict, "waschkabinen", popupText, bPictActive, viewText, getString(R.string.pict_waschkabinen), res, mPictos);

        // Mietkabinen
        viewPict = (TextView) findViewById(R.id.pict_mietkabinen);
        viewText = (TextView) findViewById(R.id.txt_pict_mietkabinen);

        popupInt = Integer.valueOf(plz.getValue("mietSanitaerkabinen"));
        if (popupInt == -1) {   // Vorhanden, Anzahl unbekannt
            popupText = getString(R.string.pict_mietkabinen_1);
            bPictActive = true;
        } else if (popupInt == 0) {
            popupText = getString(R.string.pict_mietkabinen_0);
            bPictActive = false;
        } else {
            // Positive counts are formatted into pict_mietkabinen_x. For example, 4 gives that
            // template with 4.
            popupText = getString(R.string.pict_mietkabinen_x, popupInt);
            bPictActive = true;
        }

        initPictView(viewPict, "mietkabinen", popupText, bPictActive, viewText, getString(R.string.pict_mietkabinen), res, mPictos);



        // kindgerechte Sanitaereinrichtungen
        viewPict = (TextView) findViewById(R.id.pict_kinder);
        viewText = (TextView) findViewById(R.id.txt_pict_kinder);

        // Any non-zero value counts as present, with one fixed text.
        popupInt = Integer.valueOf(plz.getValue("kinderSanitaer"));
        switch (popupInt) {
            case 0:
                popupText = getString(R.string.pict_kinder_0);
                bPictActive = false;
                break;
            default:
                popupText = getString(R.string.pict_kinder_1);
                bPictActive = true;
                break;
        }

        initPictView(viewPict, "kinder", popupText, bPictActive, viewText, getString(R.string.pict_kinder), res, mPictos);


        // Babywickelraum
        viewPict = (TextView) findViewById(R.id.pict_babys);
        viewText = (TextView) findViewById(R.id.txt_pict_babys);

        popupInt = Integer.valueOf(plz.getValue("babywickelraum"));
        switch (popupInt) {
            case 0:
                popupText = getString(R.string.pict_babys_0);
                bPictActive = false;
                break;
            default:
                popupText = getString(R.string.pict_babys_1);
                bPictActive = true;
                break;
        }

        initPictView(viewPict, "babys", popupText, bPictActive, viewText, getString(R.string.pict_babys), res, mPictos);


        // rollstuhlgerechte Sanitaereinrichtungen / Rollstuhl
        viewPict = (TextView) findViewById(R.id.pict_rollstuhl);
        viewText = (TextView) findViewById(R.id.txt_pict_rollstuhl);

        // 1 and any other non-zero value choose different texts under the same rollstuhl_0 key,
        // which every case uses.
        popupInt = Integer.valueOf(plz.getValue("rollstuhlSanitaer"));
        switch (popupInt) {
            case 0:
                popupText = getString(R.string.pict_rollstuhl_0);
                bPictActive = false;
                break;
            case 1:
                popupText = getString(R.string.pict_rollstuhl_2);
                bPictActive = true;
                break;
            default:
                popupText = getString(R.string.pict_rollstuhl_3);
                bPictActive = true;
                break;
        }

        initPictView(viewPict, "rollstuhl_0", popupText, bPictActive, viewText, getString(R.string.pict_rollstuhl), res, mPictos);


        // Ausguss fuer Kassettentoiletten
        viewPict = (TextView) findViewById(R.id.pict_kassettentoil);
        viewText = (TextView) findViewById(R.id.txt_pict_kassettentoil);

        popupInt = Integer.valueOf(plz.getValue("ausgussKassettentoiletten"));
        switch (popupInt) {
            case 0:
                popupText = getString(R.string.pict_kassettentoil_0);
                bPictActive = false;
                break;
            default:
                popupText = getString(R.string.pict_kassettentoil_1);
                bPictActive = true;
                break;
        }

        initPictView(viewPict, "kassettentoil", popupText, bPictActive, viewText, getString(R.string.pict_kassettentoil), res, mPictos);

        // Schriftart des Wohnmobil-Service-Pictos haengt von der Auswahl ab
        Typeface pictStyle2 = mPictos2;

        // Wohnmobil-Service
        viewPict = (TextView) findViewById(R.id.pict_wohnmobile_service);
        viewText = (TextView) findViewById(R.id.txt_pict_wohnmobile_service);

        // Priority order: all three zero greys the icon. wohnmobilFaekal 1 wins over abwasser 1,
        // which wins over entsorgungFaekal 1. Only the last case switches to mPictosCamping2019Neu
        // and the umwelt key, while abwasser 1 keeps the preset abwasser key. Values such as 2 end
        // greyed with empty text.
        popupInt = Integer.valueOf(plz.getValue("wohnmobilFaekal"));
        int popupInt2 = Integer.valueOf(plz.getValue("abwasser"));
        final int popupInt3 = Integer.valueOf(plz.getValue("entsorgungFaekal"));
        String key = "abwasser";  // Festgelegt anstatt wohnmobile_service
        if (popupInt == 0 && popupInt2 == 0 && popupInt3 == 0) {
            popupText = getString(R.string.pict_wohnmobile_service_0);
            key = "wohnmobile_service";
            bPictActive = false;
        } else if (popupInt == 1) {
            popupText = getString(R.string.pict_wohnmobile_service_1);
            key = "wohnmobile_service";
            bPictActive = true;
        } else if (popupInt2 == 1) {
            popupText = getString(R.string.pict_wohnmobile_service_2);
            bPictActive = true;
        } else if (popupInt3 == 1) {
            pictStyle2 = mPictosCamping2019Neu;
            popupText = "Entleerung von Abwassertanks und F\u00e4kalientanks m\u00f6glich";
            key = "umwelt";
            bPictActive = true;
        } else {
            popupText = "";
            key = "wohnmobile_service";
            bPictActive = false;
        }

        initPictView(viewPict, key, popupText, bPictActive, viewText, getString(R.string.pict_wohnmobile_service), res, pictStyle2);


        // WC
        viewPict = (TextView) findViewById(R.id.pict_wc);
        viewText = (TextView) findViewById(R.id.txt_pict_wc);

        // stehWC above 0 appends the second text after a comma. For example, wc 1 with stehWC 1
        // gives text 1, ", ", text 2.
        popupInt = Integer.valueOf(plz.getValue("wc"));
        popupInt2 = Integer.valueOf(plz.getValue("stehWC"));
        if (popupInt == 0) {
            bPictActive = false;
            popupText = getString(R.string.pict_wc_0);
        } else {
            String text1 = getString(R.string.pict_wc_1);
            String text2 = getString(R.string.pict_wc_2);
            // Any non-zero wc value activates the icon, whatever stehWC holds.
            popupText = popupInt2 > 0 ? text1 + ", " + text2 : text1;

            bPictActive = true;
        }

        initPictView(viewPict, "wc", popupText, bPictActive, viewText, getString(R.string.pict_wc), res, mPictos);


        // Geschirr/Spuelen
        Typeface pictStyle = mPictos;
        viewPict = (TextView) findViewById(R.id.pict_geschirr);
        viewText = (TextView) findViewById(R.id.txt_pict_geschirr);

        key = "geschirr";
        popupInt = Integer.valueOf(plz.getValue("geschirr"));
        popupInt2 = Integer.valueOf(plz.getValue("spuelmaschine"));
        // Key and font change together: the spuelmaschine glyph is drawn with mPictosCamping2019,
        // the others with mPictos. The last branch also catches values other than 0 and 1.
        if ((popupInt == 0) && (popupInt2 == 0)) {
            bPictActive = false;
            popupText = getString(R.string.pict_geschirr_0);
        } else if ((popupInt == 1) && (popupInt2 == 1)){    // beides vorhanden
            bPictActive = true;
            popupText = getString(R.string.pict_geschirr_3);
            pictStyle = mPictosCamping2019;
            key = "spuelmaschine";
        } else if (popupInt == 1) {     // Geschirrspuelraum
            bPictActive = true;
            popupText = getString(R.string.pict_geschirr_1);
            pictStyle = mPictos;
        } else {                        // nur Spuelmaschine
            bPictActive = true;
            popupText = getString(R.string.pict_geschirr_2);
            pictStyle = mPictosCamping2019;
            key = "spuelmaschine";
        }

        initPictView(viewPict, key, popupText, bPictActive, viewText, getString(R.string.pict_geschirr), res, pictStyle);


        // Waschmaschine / Waesche / Trockner
        viewPict = (TextView) findViewById(R.id.pict_waesche);
        viewText = (TextView) findViewById(R.id.txt_pict_waesche);

        popupInt = Integer.valueOf(plz.getValue("waschmaschine"));
        popupInt2 = Integer.valueOf(plz.getValue("waesche"));
        final int popupInt4 = Integer.valueOf(plz.getValue("trockner"));
        // Washing machine, washbasin and dryer texts are joined with ", " only between items that
        // are present. For example, waesche 1 and trockner 1 give the washbasin text, ", ", the
        // dryer text. Values other than 0 and 1 activate the icon but add no text.
        if (popupInt == 0 && popupInt2 == 0 && popupInt4 == 0) {
            bPictActive = false;
            popupText = getString(R.string.pict_waesche_0);
        } else {
            bPictActive = true;

            boolean popupIntBooleanWasch = (popupInt == 1);
            boolean popupIntBooleanWaesche = (popupInt2 == 1);
            boolean popupIntBooleanTrockner = (popupInt4 == 1);

            if (popupIntBooleanWasch) {
                popupText = getString(R.string.pict_waschmaschine);
            } else {
                popupText = "";
            }

            if (popupIntBooleanWaesche) {
                popupText += (popupIntBooleanWasch) ? ", " : "";
                popupText += getString(R.string.pict_waesche_waschbecken);
            }

            if (popupIntBooleanTrockner) {
                // On booleans, | evaluates both sides and gives the same result as ||.
                popupText += (popupIntBooleanWasch | popupIntBooleanWaesche) ? ", " : "";
                popupText += getString(R.string.pict_trockner);
            }
        }

        initPictView(viewPict, "waesche", popupText, bPictActive, viewText, getString(R.string.pict_waesche), res, mPictos);
    }

    // Sektion: Besondere Gastwuensche
    private void initBesondereGastwuensche(final CampingPlatz plz, Resources res) {
        // Guest-group icons. Each field is 0 for absent and any other value for present, with
        // fixed texts. Angler and kayak use mPictosCamping2019, and the others use mPictos.
        String popupText;
        int popupInt;
        boolean bPictActive;
        TextView viewPict;
        TextView viewText;

        // Wohnmobile und Wohnmobilabstellplaetze
        viewPict = (TextView) findViewById(R.id.pict_wohnmobile);
        viewText = (TextView) findViewById(R.id.txt_pict_wohnmobile);

        popupInt = Integer.valueOf(plz.getValue("zielgrWomo"));
        if (popupInt == 0) {
            popupText = getString(R.string.pict_wohnmobile_0);
            bPictActive = false;
        } else {
            popupText = getString(R.string.pict_wohnmobile_1);
            bPictActive = true;
        }

        initPictView(viewPict, "wohnmobile", popupText, bPictActive, viewText, getString(R.string.pict_wohnmobile), res, mPictos);


        // Kinder bis 6 Jahre
        viewPict = (TextView) findViewById(R.id.pict_kinder_u6);
        viewText = (TextView) findViewById(R.id.txt_pict_kinder_u6);

        popupInt = Integer.valueOf(plz.getValue("zielgrKinderU6"));
        if (popupInt == 0) {
            popupText = getString(R.string.pict_kinder_u6_0);
            bPictActive = false;
        } else {
            popupText = getString(R.string.pict_kinder_u6_1);
            bPictActive = true;
        }

        initPictView(viewPict, "kinder_u6", popupText, bPictActive, viewText, getString(R.string.pict_kinder_u6), res, mPictos);



        // Kinder bis 12 Jahre
        viewPict = (TextView) findViewById(R.id.pict_kinder_u12);
        viewText = (TextView) findViewById(R.id.txt_pict_kinder_u12);

        popupInt = Integer.valueOf(plz.getValue("zielgrKinderU12"));
        if (popupInt == 0) {
            popupText = getString(R.string.pict_kinder_u12_0);
            bPictActive = false;
        } else {
            popupText = getString(R.string.pict_kinder_u12_1);
            bPictActive = true;
        }

        initPictView(viewPict, "kinder_u12", popupText, bPictActive, viewText, getString(R.string.pict_kinder_u12), res, mPictos);


        // Zeltcamping
        viewPict = (TextView) findViewById(R.id.pict_zeltcamper);
        viewText = (TextView) findViewById(R.id.txt_pict_zeltcamper);

        popupInt = Integer.valueOf(plz.getValue("zielgrZelt"));
        if (popupInt == 0) {
            popupText = getString(R.string.pict_zeltcamper_0);
            bPictActive = false;
        } else {
            popupText = getString(R.string.pict_zeltcamper_1);
            bPictActive = true;
        }

        initPictView(viewPict, "zeltcamper", popupText, bPictActive, viewText, getString(R.string.pict_zeltcamper), res, mPictos);


        // Reiter
        viewPict = (TextView) findViewById(R.id.pict_reitsportler);
        viewText = (TextView) findViewById(R.id.txt_pict_reitsportler);

        popupInt = Integer.valueOf(plz.getValue("angeboteReiter"));
        if (popupInt == 0) {
            popupText = getString(R.string.pict_reitsportler_0);
            bPictActive = false;
        } else {
            popupText = getString(R.string.pict_reitsportler_1);
            bPictActive = true;
        }

        initPictView(viewPict, "reitsportler", popupText, bPictActive, viewText, getString(R.string.pict_reitsportler), res, mPictos);


        // Kur
        viewPict = (TextView) findViewById(R.id.pict_angebote_kur);
        viewText = (TextView) findViewById(R.id.txt_pict_angebote_kur);

        // Parsed as a float, so a value such as "1.5" also counts as present and "0.0" as absent.
        float popupfloat = Float.valueOf(plz.getValue("angeboteKur"));
        if (popupfloat == 0.0) {
            popupText = getString(R.string.pict_angebote_kur_0);
            bPictActive = false;
        } else {
            popupText = getString(R.string.pict_angebote_kur_1);
            bPictActive = true;
        }

        initPictView(viewPict, "angebote_kur", popupText, bPictActive, viewText, getString(R.string.pict_angebote_kur), res, mPictos);


        // Wellness
        viewPict = (TextView) findViewById(R.id.pict_wellness);
        viewText = (TextView) findViewById(R.id.txt_pict_wellness);

        popupInt = Integer.valueOf(plz.getValue("angeboteWellness"));
        if (popupInt == 0) {
            popupText = getString(R.string.pict_wellness_0);
            bPictActive = false;
        } else {
            popupText = getString(R.string.pict_wellness_1);
            bPictActive = true;
        }

        initPictView(viewPict, "wellness", popupText, bPictActive, viewText, getString(R.string.pict_wellness), res, mPictos);


        // Angler
        viewPict = (TextView) findViewById(R.id.pict_angler);
        viewText = (TextView) findViewById(R.id.txt_pict_angler);

        popupInt = Integer.valueOf(plz.getValue("angeboteAngler"));
        if (popupInt == 0) {
            popupText = getString(R.string.pict_angler_0);
            bPictActive = false;
        } else {
            popupText = getString(R.string.pict_angler_1);
            bPictActive = true;
        }

        // The angler glyph key is drawn with mPictosCamping2019, so changing the font would change
        // the icon.
        initPictView(viewPict, "angler", popupText, bPictActive, viewText, getString(R.string.pict_angler), res, mPictosCamping2019);


        // Kajakfahrer
        viewPict = (TextView) findViewById(R.id.pict_kajakfahrer);
        viewText = (TextView) findViewById(R.id.txt_pict_kajakfahrer);

        popupInt = Integer.valueOf(plz.getValue("angeboteKajak"));
        if (popupInt == 0) {
            popupText = getString(R.string.pict_kajakfahrer_0);
            bPictActive = false;
        } else {
            popupText = getString(R.string.pict_kajakfahrer_1);
            bPictActive = true;
        }

        initPictView(viewPict, "kajakfahrer", popupText, bPictActive, viewText, getString(R.string.pict_kajakfahrer), res, mPictosCamping2019);


        // Bootssportler
        viewPict = (TextView) findViewById(R.id.pict_bootssport);
        viewText = (TextView) findViewById(R.id.txt_pict_bootssport);

        popupInt = Integer.valueOf(plz.getValue("angeboteBootssport"));
        if (popupInt == 0) {
            popupText = getString(R.string.pict_bootssport_0);
            bPictActive = false;
        } else {
            popupText = getString(R.string.pict_bootssport_1);
            bPictActive = true;
        }

        initPictView(viewPict, "bootssport", popupText, bPictActive, viewText, getString(R.string.pict_bootssport), res, mPictos);


        // FKK-Campingplatz
        viewPict = (TextView) findViewById(R.id.pict_naturisten);
        viewText = (TextView) findViewById(R.id.txt_pict_naturisten);

        popupInt = Integer.valueOf(plz.getValue("angeboteNaturisten"));
        if (popupInt == 0) {
            popupText = getString(R.string.pict_naturisten_0);
            bPictActive = false;
        } else {
            popupText = getString(R.string.pict_naturisten_1);
            bPictActive = true;
        }

        initPictView(viewPict, "naturisten", popupText, bPictActive, viewText, getString(R.string.pict_naturisten), res, mPictos);


        // Ueberwinterer
        viewPict = (TextView) findViewById(R.id.pict_ueberwinterer);
        viewText = (TextView) findViewById(R.id.txt_pict_ueberwinterer);

        popupInt = Integer.valueOf(plz.getValue("angeboteUeberwinterer"));
        if (popupInt == 0) {
            popupText = getString(R.string.pict_ueberwinterer_0);
            bPictActive = false;
        } else {
            popupText = getString(R.string.pict_ueberwinterer_1);
            bPictActive = true;
        }

        initPictView(viewPict, "ueberwinterer", popupText, bPictActive, viewText, getString(R.string.pict_ueberwinterer), res, mPictos);


        // Wintersport
        viewPict = (TextView) findViewById(R.id.pict_wintersport);
        viewText = (TextView) findViewById(R.id.txt_pict_wintersport);

        popupInt = Integer.valueOf(plz.getValue("angeboteWintersport"));
        if (popupInt == 0) {
            popupText = getString(R.string.pict_wintersport_0);
            bPictActive = false;
        } else {
            popupText = getString(R.string.pict_wintersport_1);
            bPictActive = true;
        }

        initPictView(viewPict, "wintersport", popupText, bPictActive, viewText, getString(R.string.pict_wintersport), res, mPictos);
    }

    // Sektion: Einkaufen/Versorgung
    private void initEinkaufen(final CampingPlatz plz, Resources res) {
        // Shopping icons. For groceries, supermarket, snack bar, restaurant and camping goods, 0
        // means not on site. A non-zero distance in the matching Km field then activates the icon
        // with that distance. On-site values add the opening months in brackets when given.
        String viewName;
        String popupText;
        String value;
        boolean iconEnabled;
        int popupInt;
        int popupInt_2;
        float popupFloat;
        TextView viewPict;
        TextView viewText;


        // Kiosk
        viewPict = (TextView) findViewById(R.id.pict_kiosk);
        viewText = (TextView) findViewById(R.id.txt_pict_kiosk);

        popupInt = Integer.valueOf(plz.getValue("kiosk"));
        popupInt_2 = Integer.valueOf(plz.getValue("broetchen"));    // Special!
        // Kiosk and bread service share one icon. Bread alone switches to the broetchen key,
        // mPictos3 and a fixed label, while kiosk alone or both keep the kiosk key. For example,
        // kiosk 1, broetchen 1 and kioskMonate "5-9" format " (5-9)" into pict_kiosk_3.
        if (popupInt == 0 && popupInt_2 == 0) {
            popupText = getString(R.string.pict_kiosk_0);
            iconEnabled = false;
            viewName = "kiosk";
        } else if (popupInt == 1 && popupInt_2 == 0) {
            value = plz.getValue("kioskMonate");
            popupText = (value.equals("")) ? getString(R.string.pict_kiosk_1, "") : getString(R.string.pict_kiosk_1, " (" + value + ")");
            iconEnabled = true;
            viewName = "kiosk";
        } else if (popupInt == 0 && popupInt_2 == 1) {
            popupText = "Br\u00f6tchenservice vorhanden";
            iconEnabled = true;
            viewName = "broetchen";
        } else if (popupInt == 1 && popupInt_2 == 1) {
            value = plz.getValue("kioskMonate");
            popupText = (value.equals("")) ? getString(R.string.pict_kiosk_3, "") : getString(R.string.pict_kiosk_3, " (" + value + ")");
            iconEnabled = true;
            viewName = "kiosk";
        } else {
            popupText = "";
            viewName = "kiosk";
            iconEnabled = false;
        }

        // The label and font depend on the chosen key, because the broetchen glyph belongs to
        // mPictos3.
        if (viewName.equals("broetchen")) {
            initPictView(viewPict, viewName, popupText, iconEnabled, viewText, "Br\u00f6tchen", res, mPictos3);
        } else {
            initPictView(viewPict, viewName, popupText, iconEnabled, viewText, getString(R.string.pict_kiosk), res, mPictos);
        }

        // Lebensmittel
        viewPict = (TextView) findViewById(R.id.pict_lebensmittel);
        viewText = (TextView) findViewById(R.id.txt_pict_lebensmittel);

        popupInt = Integer.valueOf(plz.getValue("lebensmittel"));
        if (popupInt == 0) {
            // For example, lebensmittel 0 with lebensmittelKm "2.5" formats 2.5 into
            // pict_lebensmittel_km and activates the icon because a shop is nearby. A distance of
            // 0 greys it.
            popupFloat = Float.valueOf(plz.getValue("lebensmittelKm"));
            if (popupFloat != 0.0f) {
                popupText = getString(R.string.pict_lebensmittel_km, popupFloat);
                iconEnabled = true;
            } else {
                popupText = getString(R.string.pict_lebensmittel_0);
                iconEnabled = false;
            }
        } else {
            value = plz.getValue("lebensmittelMonate");
            popupText = (value.equals("")) ? getString(R.string.pict_lebensmittel_1, "") : getString(R.string.pict_lebensmittel_1, " (" + value + ")");
            iconEnabled = true;
        }

        initPictView(viewPict, "lebensmittel", popupText, iconEnabled, viewText, getString(R.string.pict_lebensmittel), res, mPictos);


        // Supermarkt
        viewPict = (TextView) findViewById(R.id.pict_supermarkt);
        viewText = (TextView) findViewById(R.id.txt_pict_supermarkt);

        popupInt = Integer.valueOf(plz.getValue("supermarkt"));
        if (popupInt == 0) {
            popupFloat = Float.valueOf(plz.getValue("supermarktKm"));
            if (popupFloat != 0.0) {
                popupText = getString(R.string.pict_supermarkt_km, popupFloat);
                iconEnabled = true;
            } else {
                popupText = getString(R.string.pict_supermarkt_0);
                iconEnabled = false;
            }
        } else {
            value = plz.getValue("supermarktMonate");
            popupText = (value.equals("")) ? getString(R.string.pict_supermarkt_1, "") : getString(R.string.pict_supermarkt_1, " (" + value + ")");
            iconEnabled = true;
        }

        initPictView(viewPict, "supermarkt", popupText, iconEnabled, viewText, getString(R.string.pict_supermarkt), res, mPictos);


        // Imbiss
        viewPict = (TextView) findViewById(R.id.pict_imbiss);
        viewText = (TextView) findViewById(R.id.txt_pict_imbiss);

        popupInt = Integer.valueOf(plz.getValue("imbiss"));
        if (popupInt == 0) {
            popupFloat = Float.valueOf(plz.getValue("imbissKm"));
            if (popupFloat != 0.0) {
                popupText = getString(R.string.pict_imbiss_km, popupFloat);
                iconEnabled = true;
            } else {
                popupText = getString(R.string.pict_imbiss_0);
                iconEnabled = false;
            }
        } else {
            value = plz.getValue("imbissMonate");
            popupText = (value.equals("")) ? getString(R.string.pict_imbiss_1, "") : getString(R.string.pict_imbiss_1, " (" + value + ")");
            iconEnabled = true;
        }

        initPictView(viewPict, "imbiss", popupText, iconEnabled, viewText, getString(R.string.pict_imbiss), res, mPictos);


        // Gaststaette
        viewPict = (TextView) findViewById(R.id.pict_gaststaette);
        viewText = (TextView) findViewById(R.id.txt_pict_gaststaette);

        // Same distance-or-months rule as groceries. The distance field here is named
        // gaststaetteKM.
        popupInt = Integer.valueOf(plz.getValue("gaststaette"));
        if (popupInt == 0) {
            popupFloat = Float.valueOf(plz.getValue("gaststaetteKM"));
            if (popupFloat != 0.0) {
                popupText = getString(R.string.pict_gaststaette_km, popupFloat);
                iconEnabled = true;
            } else {
                popupText = getString(R.string.pict_gaststaette_0);
                iconEnabled = false;
            }
        } else {
            value = plz.getValue("gaststaetteMonate");
            popupText = (value.equals("")) ? getString(R.string.pict_gaststaette_1, "") : getString(R.string.pict_gaststaette_1, " (" + value + ")");
            iconEnabled = true;
        }

        initPictView(viewPict, "gaststaette", popupText, iconEnabled, viewText, getString(R.string.pict_gaststaette), res, mPictos);


        // Campingartikel
        viewPict = (TextView) findViewById(R.id.pict_campingartikel);
        viewText = (TextView) findViewById(R.id.txt_pict_campingartikel);

        popupInt = Integer.valueOf(plz.getValue("freizeit"));
        if (popupInt == 0) {
            popupFloat = Float.valueOf(plz.getValue("freizeitKm"));
            if (popupFloat != 0.0) {
                popupText = getString(R.string.pict_campingartikel_km, popupFloat);
                iconEnabled = true;
            } else {
                popupText = getString(R.string.pict_campingartikel_0);
                iconEnabled = false;
            }
        } else {
            value = plz.getValue("freizeitMonate");
            popupText = (value.equals("")) ? getString(R.string.pict_campingartikel_1, "") : getString(R.string.pict_campingartikel_1, " (" + value + ")");
            iconEnabled = true;
        }

        initPictView(viewPict, "campingartikel", popupText, iconEnabled, viewText, getString(R.string.pict_campingartikel), res, mPictos);


        // Gasflaschenversorgung
        viewPict = (TextView) findViewById(R.id.pict_gasflaschen);
        viewText = (TextView) findViewById(R.id.txt_pict_gasflaschen);

        // Gas bottles, covered cooking and the grill use fixed German texts and labels instead of
        // resources, with mPictos2 or mPictosCamping2019.
        popupInt = Integer.valueOf(plz.getValue("gasflaschen"));
        if (popupInt == 0) {
            popupText = "Keine Gasflaschenversorgung am Platz";
            iconEnabled = false;
        } else {
            popupText = "Gasflaschenversorgung am Platz";
            iconEnabled = true;
        }

        initPictView(viewPict, "gasflaschen", popupText, iconEnabled, viewText, "Gasflaschen", res, mPictos2);


        // Kochgelegenheit
        viewPict = (TextView) findViewById(R.id.pict_kochgelegenheit);
        viewText = (TextView) findViewById(R.id.txt_pict_kochgelegenheit);

        popupInt = Integer.valueOf(plz.getValue("kochenueberdacht"));
        if (popupInt == 0) {
            popupText = "Keine \u00fcberdachte Kochgelegenheit vorhanden";
            iconEnabled = false;
        } else {
            popupText = "\u00dcberdachte Kochgelegenheit vorhanden";
            iconEnabled = true;
        }

        initPictView(viewPict, "kochgelegenheit", popupText, iconEnabled, viewText, "Kochgelegenheit", res, mPictos2);

        // Grillstelle
        viewPict = (TextView) findViewById(R.id.pict_grillstelle);
        viewText = (TextView) findViewById(R.id.txt_pict_grillstelle);

        // Only 1 activates the grill icon. For example, 2 shows the no-grill text, unlike most
        // fields, where any non-zero value counts.
        popupInt = Integer.valueOf(plz.getValue("grillstelle"));
        if (popupInt == 1) {
            popupText = "Grillstelle vorhanden";
            iconEnabled = true;
        } else {
            popupText = "Keine Grillstelle vorhanden";
            iconEnabled = false;
        }

        initPictView(viewPict, "grillstelle", popupText, iconEnabled, viewText, "Grillstelle", res, mPictosCamping2019);
    }

    // Sektion: Freizeiteinrichtungen und Sport
    private void initFreizeiteinrichtungen(final CampingPlatz plz, Resources res) {
        // Leisure and sport icons. Some fields are merged, such as three playground kinds, bike
        // and e-bike rental, slide at pool or beach, and entertainment with kids animation.
        // Distance fields use 0 for none, -1 for on site and other values for kilometres.
        String popupText;
        int popupInt;
        int popupInt2;
        int popupInt3;
        float popupFloat;
        boolean bPictActive;
        TextView viewPict;
        TextView viewText;


        // Spielplatz
        viewPict = (TextView) findViewById(R.id.pict_spielplatz);
        viewText = (TextView) findViewById(R.id.txt_pict_spielplatz);

        popupInt = Integer.valueOf(plz.getValue("kinderspielplatz"));
        popupInt2 = Integer.valueOf(plz.getValue("abenteuerspielplatz"));
        popupInt3 = Integer.valueOf(plz.getValue("indoorspielplatz"));
        // The none text appears only when all three playground fields are 0. Each present kind
        // adds its text, separated by ",\n". For example, kinder 0, abenteuer 1 and indoor 1 give
        // the adventure text, ",\n", the indoor text, active.
        if (popupInt == 0 && popupInt2 == 0 && popupInt3 == 0) {
            popupText = getString(R.string.pict_spielplatz_0);
        } else {
            popupText = "";
        }

        if (popupInt != 0) {
            bPictActive = true;
            popupText = getString(R.string.pict_spielplatz_1);
        } else {
            bPictActive = false;
        }

        if (popupInt2 != 0) {
            bPictActive = true;
            // A comma and line break go in only when text already exists, so the first kind
            // present starts without a separator.
            popupText = !popupText.equals("") ?  popupText + ",\n" : popupText;
            popupText = popupText + getString(R.string.pict_spielplatz_abenteuer);
        }

        if (popupInt3 != 0) {
            bPictActive = true;
            popupText = !popupText.equals("") ? popupText + ",\n" : popupText;
            popupText = popupText + getString(R.string.pict_spielplatz_indoor);
        }

        initPictView(viewPict, "spielplatz", popupText, bPictActive, viewText, getString(R.string.pict_spielplatz), res, mPictos);


        // Wasserspielplatz
        viewPict = (TextView) findViewById(R.id.pict_wasserspielplatz);
        viewText = (TextView) findViewById(R.id.txt_pict_wasserspielplatz);

        popupInt = Integer.valueOf(plz.getValue("wasserspielplatz"));
        if (popupInt == 0) {
            popupText = getString(R.string.pict_wasserspielplatz_0);
            bPictActive = false;
        } else {
            popupText = getString(R.string.pict_wasserspielplatz_1);
            bPictActive = true;
        }

        initPictView(viewPict, "wasserspielplatz", popupText, bPictActive, viewText, getString(R.string.pict_wasserspielplatz), res, mPictos);


        // Fahrradverleih
        viewPict = (TextView) findViewById(R.id.pict_fahrradverleih);
        viewText = (TextView) findViewById(R.id.txt_pict_fahrradverleih);

        popupInt2 = Integer.valueOf(plz.getValue("ebikeverleih"));
        popupInt = Integer.valueOf(plz.getValue("fahrradverleih"));

        // E-bike alone and both together have their own texts. Any value other than 0 or 1 greys
        // the icon with empty text.
        if (popupInt == 0 && popupInt2 == 0) {
            popupText = getString(R.string.pict_fahrradverleih_0);
            bPictActive = false;
        } else if (popupInt == 1 && popupInt2 == 0) {
            popupText = getString(R.string.pict_fahrradverleih_1);
            bPictActive = true;
        } else if (popupInt == 0 && popupInt2 == 1) {
            popupText = getString(R.string.pict_fahrradverleih_3);
            bPictActive = true;
        } else if (popupInt == 1 && popupInt2 == 1) {
            popupText = getString(R.string.pict_fahrradverleih_4);
            bPictActive = true;
        } else {
            popupText = "";
            bPictActive = false;
        }
        initPictView(viewPict, "fahrradverleih", popupText, bPictActive, viewText, getString(R.string.pict_fahrradverleih), res, mPictos);


        // Multisportfeld
        viewPict = (TextView) findViewById(R.id.pict_sportfeld);
        viewText = (TextView) findViewById(R.id.txt_pict_sportfeld);

        popupInt = Integer.valueOf(plz.getValue("mehrzwecksportfeld"));
        if (popupInt == 0) {
            popupText = getString(R.string.pict_sportfeld_0);
            bPictActive = false;
        } else {
            popupText = getString(R.string.pict_sportfeld_1);
            bPictActive = true;
        }

        initPictView(viewPict, "sportfeld", popupText, bPictActive, viewText, getString(R.string.pict_sportfeld), res, mPictos);


        // Beachvolleyball
        viewPict = (TextView) findViewById(R.id.pict_beachvolleyball);
        viewText = (TextView) findViewById(R.id.txt_pict_beachvolleyball);

        popupInt = Integer.valueOf(plz.getValue("beachvolleyball"));
        if (popupInt == 0) {
            popupText = getString(R.string.pict_beachvolleyball_0);
            bPictActive = false;
        } else {
            popupText = getString(R.string.pict_beachvolleyball_1);
            bPictActive = true;
        }

        initPictView(viewPict, "beachvolleyball", popupText, bPictActive, viewText, getString(R.string.pict_beachvolleyball), res, mPictos);


        // Tennisplatz
        viewPict = (TextView) findViewById(R.id.pict_tennis);
        viewText = (TextView) findViewById(R.id.txt_pict_tennis);

        popupInt = Integer.valueOf(plz.getValue("tennisplatz"));
        if (popupInt == 0) {
            popupText = getString(R.string.pict_tennis_0);
            bPictActive = false;
        } else {
            popupText = getString(R.string.pict_tennis_1);
            bPictActive = true;
        }

        initPictView(viewPict, "tennisplatz", popupText, bPictActive, viewText, getString(R.string.pict_tennis), res, mPictos);

        // Bogenschiessen
        viewPict = (TextView) findViewById(R.id.pict_bogenschiessen);
        viewText = (TextView) findViewById(R.id.txt_pict_bogenschiessen);

        popupInt = Integer.valueOf(plz.getValue("bogenschiessen"));
        if (popupInt == 0) {
            popupText = getString(R.string.pict_bogenschiessen_0);
            bPictActive = false;
        } else {
            popupText = getString(R.string.pict_bogenschiessen_1);
            bPictActive = true;
        }

        initPictView(viewPict, "bogenschiessen", popupText, bPictActive, viewText, getString(R.string.pict_bogenschiessen), res, mPictos);


        // Minigolf
        viewPict = (TextView) findViewById(R.id.pict_minigolf);
        viewText = (TextView) findViewById(R.id.txt_pict_minigolf);

        popupInt = Integer.valueOf(plz.getValue("minigolf"));
        if (popupInt == 0) {
            popupText = getString(R.string.pict_minigolf_0);
            bPictActive = false;
        } else {
            popupText = getString(R.string.pict_minigolf_1);
            bPictActive = true;
        }

        initPictView(viewPict, "minigolf", popupText, bPictActive, viewText, getString(R.string.pict_minigolf), res, mPictos);


        // Golfplatz
        viewPict = (TextView) findViewById(R.id.pict_golfplatz);
        viewText = (TextView) findViewById(R.id.txt_pict_golfplatz);

        // 0 means none, -1 on site, and any other value is a distance formatted into
        // pict_golfplatz_km. For example, 3.0 gives that template with 3.0.
        popupFloat = Float.valueOf(plz.getValue("golfplatz"));
        if (popupFloat == 0.0) {
            popupText = getString(R.string.pict_golfplatz_0);
            bPictActive = false;
        } else if (popupFloat == -1) {
            popupText = getString(R.string.pict_golfplatz_1);
            bPictActive = true;
        } else {
            popupText = getString(R.string.pict_golfplatz_km, popupFloat);
            bPictActive = true;
        }

        initPictView(viewPict, "golfplatz", popupText, bPictActive, viewText, getString(R.string.pict_golfplatz), res, mPictos);


        // Reitstall

        popupFloat = Float.valueOf(plz.getValue("reitstall"));

        viewPict = (TextView) findViewById(R.id.pict_reitstall);
        viewText = (TextView) findViewById(R.id.txt_pict_reitstall);

        // Only 0 and 1 are handled. Other values give a greyed icon with empty text. The glyph is
        // drawn with mPictos4.
        if (popupFloat == 0.0) {
            popupText = getString(R.string.pict_ausritte_0);
            bPictActive = false;
        } else if (popupFloat == 1) {
            popupText = getString(R.string.pict_ausritte_1);
            bPictActive = true;
        } else {
            popupText = "";
            bPictActive = false;
        }

        initPictView(viewPict, "reitstall", popupText, bPictActive, viewText, getString(R.string.pict_ausritte), res, mPictos4);


        // Reitkurse
        viewPict = (TextView) findViewById(R.id.pict_reitkurse);
        viewText = (TextView) findViewById(R.id.txt_pict_reitkurse);

        popupInt = Integer.valueOf(plz.getValue("reitkurse"));
        if (popupInt == 0) {
            popupText = getString(R.string.pict_reitkurse_0);
            bPictActive = false;
        } else {
            popupText = getString(R.string.pict_reitkurse_1);
            bPictActive = true;
        }

        initPictView(viewPict, "reitkurse", popupText, bPictActive, viewText, getString(R.string.pict_reitkurse), res, mPictos);



        // Ponyreiten
        viewPict = (TextView) findViewById(R.id.pict_ponyreiten);
        viewText = (TextView) findViewById(R.id.txt_pict_ponyreiten);

        popupFloat = Float.valueOf(plz.getValue("ponyreiten"));
        if (popupFloat == 0.0) {
            popupText = getString(R.string.pict_ponyreiten_0);
            bPictActive = false;
        } else if (popupFloat == -1) {
            popupText = getString(R.string.pict_ponyreiten_1);
            bPictActive = true;
        } else {
            popupText = getString(R.string.pict_ponyreiten_km, popupFloat);
            bPictActive = true;
        }

        initPictView(viewPict, "ponyreiten", popupText, bPictActive, viewText, getString(R.string.pict_ponyreiten), res, mPictos);


        // Kur
        viewPict = (TextView) findViewById(R.id.pict_kur);
        viewText = (TextView) findViewById(R.id.txt_pict_kur);

        popupFloat = Float.valueOf(plz.getValue("kurmoeglichkeit"));
        if (popupFloat == 0.0) {
            popupText = getString(R.string.pict_kur_0);
            bPictActive = false;
        } else if (popupFloat == -1) {
            popupText = getString(R.string.pict_kur_1);
            bPictActive = true;
        } else {
            popupText = getString(R.string.pict_kur_km, popupFloat);
            bPictActive = true;
        }

        initPictView(viewPict, "kur", popupText, bPictActive, viewText, getString(R.string.pict_kur), res, mPictos);


        // Sauna
        viewPict = (TextView) findViewById(R.id.pict_sauna);
        viewText = (TextView) findViewById(R.id.txt_pict_sauna);

        popupInt = Integer.valueOf(plz.getValue("sauna"));
        if (popupInt == 0) {
            popupText = getString(R.string.pict_sauna_0);
            bPictActive = false;
        } else {
            popupText = getString(R.string.pict_sauna_1);
            bPictActive = true;
        }

        initPictView(viewPict, "sauna", popupText, bPictActive, viewText, getString(R.string.pict_sauna), res, mPictos);


        // Fitnessraum
        viewPict = (TextView) findViewById(R.id.pict_fitnessraum);
        viewText = (TextView) findViewById(R.id.txt_pict_fitnessraum);

        popupInt = Integer.valueOf(plz.getValue("fitnessraum"));
        if (popupInt == 0) {
            popupText = getString(R.string.pict_fitnessraum_0);
            bPictActive = false;
        } else {
            popupText = getString(R.string.pict_fitnessraum_1);
            bPictActive = true;
        }

        initPictView(viewPict, "fitnessraum", popupText, bPictActive, viewText, getString(R.string.pict_fitnessraum), res, mPictos);


        // Beautyabteilung
        viewPict = (TextView) findViewById(R.id.pict_beauty);
        viewText = (TextView) findViewById(R.id.txt_pict_beauty);

        popupInt = Integer.valueOf(plz.getValue("beautyabteilung"));
        if (popupInt == 0) {
            popupText = getString(R.string.pict_beauty_0);
            bPictActive = false;
        } else {
            popupText = getString(R.string.pict_beauty_1);
            bPictActive = true;
        }

        initPictView(viewPict, "beauty", popupText, bPictActive, viewText, getString(R.string.pict_beauty), res, mPictos);


        // Unterhaltung (herkömmlich oder Animation Kinder)
        viewPict = (TextView) findViewById(R.id.pict_unterhaltung);
        viewText = (TextView) findViewById(R.id.txt_pict_unterhaltung);

        popupInt = Integer.valueOf(plz.getValue("unterhaltung"));
        // Kids animation alone switches the key to unterhaltung_kinder. Both together keep the
        // general key with the combined text. Other combinations give an empty key and text.
        final int popupInt4 = Integer.valueOf(plz.getValue("unterhaltungKinder"));
        String key = "unterhaltung";
        if (popupInt == 0 && popupInt4 == 0) {
            popupText = getString(R.string.pict_unterhaltung_0);
            bPictActive = false;
        } else if (popupInt == 1 && popupInt4 == 0) {
            popupText = getString(R.string.pict_unterhaltung_1);
            bPictActive = true;
        } else if (popupInt == 1 && popupInt4 == 1) {
            popupText = getString(R.string.pict_unterhaltung_12);
            bPictActive = true;
        } else if (popupInt == 0 && popupInt4 == 1) {
            popupText = getString(R.string.pict_unterhaltung_2);
            key = "unterhaltung_kinder";
            bPictActive = true;
        } else {
            popupText = "";
            key = "";
            bPictActive = false;
        }
        initPictView(viewPict, key, popupText, bPictActive, viewText, getString(R.string.pict_unterhaltung), res, mPictos);


        // Animation Sport
        viewPict = (TextView) findViewById(R.id.pict_sport);
        viewText = (TextView) findViewById(R.id.txt_pict_sport);

        popupInt = Integer.valueOf(plz.getValue("animationSport"));
        if (popupInt == 0) {
            popupText = getString(R.string.pict_sport_0);
            bPictActive = false;
        } else {
            popupText = getString(R.string.pict_sport_1);
            bPictActive = true;
        }

        initPictView(viewPict, "sport", popupText, bPictActive, viewText, getString(R.string.pict_sport), res, mPictos);


        // Gewässer
        viewPict = (TextView) findViewById(R.id.pict_gewaesser);
        viewText = (TextView) findViewById(R.id.txt_pict_gewaesser);

        // A description in offenesGewaesser is shown as is. Without one, the strand value decides,
        // so any non-zero beach value activates the water icon with a generic text.
        popupText = plz.getValue("offenesGewaesser");
        popupInt = Integer.valueOf(plz.getValue("strand"));
        if (popupText.equals("")) {
            if (popupInt == 0) {
                popupText = getString(R.string.pict_gewaesser_0);
                bPictActive = false;
            } else {
                popupText = getString(R.string.pict_gewaesser_1);
                bPictActive = true;
            }
        } else {
            bPictActive = true;
        }

        initPictView(viewPict, "gewaesser", popupText, bPictActive, viewText, getString(R.string.pict_gewaesser), res, mPictos);


        // Freibad
        viewPict = (TextView) findViewById(R.id.pict_freibad);
        viewText = (TextView) findViewById(R.id.txt_pict_freibad);

        popupText = plz.getValue("freibad");
        popupInt = Integer.valueOf(plz.getValue("freibad_beheizt"));
        String pictName = "freibad";
        // freibad_beheizt 1 switches to the heated glyph and activates the icon even when the
        // freibad text is empty, in which case the popup is empty.
        if (popupText.equals("") && popupInt == 0) {
            popupText = getString(R.string.pict_freibad_0);
            bPictActive = false;
        } else if (popupInt == 1) {
            pictName = "freibad_beheizt";
            bPictActive = true;
        } else {
            bPictActive = true;
        }

        initPictView(viewPict, pictName, popupText, bPictActive, viewText, getString(R.string.pict_freibad), res, mPictos);

        // Hallenbad
        viewPict = (TextView) findViewById(R.id.pict_hallenbad);
        viewText = (TextView) findViewById(R.id.txt_pict_hallenbad);

        popupText = plz.getValue("hallenbad");
        if (popupText.equals("")) {
            popupText = getString(R.string.pict_hallenbad_0);
            bPictActive = false;
        } else {
            bPictActive = true;
        }

        initPictView(viewPict, "hallenbad", popupText, bPictActive, viewText, getString(R.string.pict_hallenbad), res, mPictos);


        // Wasserrutsche
        viewPict = (TextView) findViewById(R.id.pict_wasserrutsche);
        viewText = (TextView) findViewById(R.id.txt_pict_wasserrutsche);

        popupInt = Integer.valueOf(plz.getValue("wasserrutsche"));
        popupInt2 = Integer.valueOf(plz.getValue("wasserrutschestrand"));
        // A slide at the pool or at the beach activates the icon with the same single text.
        if (popupInt == 0 && popupInt2 == 0) {
            popupText = getString(R.string.pict_wasserrutsche_0);
            bPictActive = false;
        } else {
            popupText = getString(R.string.pict_wasserrutsche_1);
            bPictActive = true;
        }

        initPictView(viewPict, "wasserrutsche", popupText, bPictActive, viewText, getString(R.string.pict_wasserrutsche), res, mPictos);


        // Whirlpool
        viewPict = (TextView) findViewById(R.id.pict_whirlpool);
        viewText = (TextView) findViewById(R.id.txt_pict_whirlpool);

        popupInt = Integer.valueOf(plz.getValue("whirlpool"));
        if (popupInt == 0) {
            popupText = getString(R.string.pict_whirlpool_0);
            bPictActive = false;
        } else {
            popupText = getString(R.string.pict_whirlpool_1);
            bPictActive = true;
        }

        initPictView(viewPict, "whirlpool", popupText, bPictActive, viewText, getString(R.string.pict_whirlpool), res, mPictos);


        // Planschbecken
        viewPict = (TextView) findViewById(R.id.pict_planschbecken);
        viewText = (TextView) findViewById(R.id.txt_pict_planschbecken);

        popupInt = Integer.valueOf(plz.getValue("planschbecken"));
        if (popupInt == 0) {
            popupText = getString(R.string.pict_planschbecken_0);
            bPictActive = false;
        } else {
            popupText = getString(R.string.pict_planschbecken_1);
            bPictActive = true;
        }

        initPictView(viewPict, "planschbecken", popupText, bPictActive, viewText, getString(R.string.pict_planschbecken), res, mPictos);


        // Bootsverleih
        viewPict = (TextView) findViewById(R.id.pict_bootsverleih);
        viewText = (TextView) findViewById(R.id.txt_pict_bootsverleih);

        popupInt = Integer.valueOf(plz.getValue("bootsVerleih"));
        if (popupInt == 0) {
            popupText = getString(R.string.pict_bootsverleih_0);
            bPictActive = false;
        } else {
            popupText = getString(R.string.pict_bootsverleih_1);
            bPictActive = true;
        }
        initPictView(viewPict, "bootsverleih", popupText, bPictActive, viewText, getString(R.string.pict_bootsverleih), res, mPictos);


        // Bootsslip
        viewPict = (TextView) findViewById(R.id.pict_bootsslip);
        viewText = (TextView) findViewById(R.id.txt_pict_bootsslip);

        popupInt = Integer.valueOf(plz.getValue("bootsSlip"));
        if (popupInt == 0) {
            popupText = getString(R.string.pict_bootsslip_0);
            bPictActive = false;
        } else {
            popupText = getString(R.string.pict_bootsslip_1);
            bPictActive = true;
        }
        initPictView(viewPict, "bootsslip", popupText, bPictActive, viewText, getString(R.string.pict_bootsslip), res, mPictos);


        // Bootskran
        viewPict = (TextView) findViewById(R.id.pict_bootskran);
        viewText = (TextView) findViewById(R.id.txt_pict_bootskran);

        popupInt = Integer.valueOf(plz.getValue("bootsKran"));
        if (popupInt == 0) {
            popupText = getString(R.string.pict_bootskran_0);
            bPictActive = false;
        } else {
            popupText = getString(R.string.pict_bootskran_1);
            bPictActive = true;
        }
        initPictView(viewPict, "bootskran", popupText, bPictActive, viewText, getString(R.string.pict_bootskran), res, mPictos);


        // Bootssteg
        viewPict = (TextView) findViewById(R.id.pict_bootssteg);
        viewText = (TextView) findViewById(R.id.txt_pict_bootssteg);

        popupInt = Integer.valueOf(plz.getValue("bootsSteg"));
        if (popupInt == 0) {
            popupText = getString(R.string.pict_bootssteg_0);
            bPictActive = false;
        } else {
            popupText = getString(R.string.pict_bootssteg_1);
            bPictActive = true;
        }
        initPictView(viewPict, "bootssteg", popupText, bPictActive, viewText, getString(R.string.pict_bootssteg), res, mPictos);


        // segelkurse
        viewPict = (TextView) findViewById(R.id.pict_segelkurse);
        viewText = (TextView) findViewById(R.id.txt_pict_segelkurse);

        popupInt = Integer.valueOf(plz.getValue("segelkurse"));
        if (popupInt == 0) {
            popupText = getString(R.string.pict_segelkurse_0);
            bPictActive = false;
        } else {
            popupText = getString(R.string.pict_segelkurse_1);
            bPictActive = true;
        }
        initPictView(viewPict, "segelkurse", popupText, bPictActive, viewText, getString(R.string.pict_segelkurse), res, mPictos);


        // Surfingkurse
        viewPict = (TextView) findViewById(R.id.pict_surfingkurse);
        viewText = (TextView) findViewById(R.id.txt_pict_surfingkurse);

        popupInt = Integer.valueOf(plz.getValue("windsurfingkurse"));
        if (popupInt == 0) {
            popupText = getString(R.string.pict_surfingkurse_0);
            bPictActive = false;
        } else {
            popupText = getString(R.string.pict_surfingkurse_1);
            bPictActive = true;
        }
        initPictView(viewPict, "surfingkurse", popupText, bPictActive, viewText, getString(R.string.pict_surfingkurse), res, mPictos);


        // Tauchkurse
        viewPict = (TextView) findViewById(R.id.pict_tauchkurse);
        viewText = (TextView) findViewById(R.id.txt_pict_tauchkurse);

        popupInt = Integer.valueOf(plz.getValue("tauchkurse"));
        if (popupInt == 0) {
            popupText = getString(R.string.pict_tauchkurse_0);
            bPictActive = false;
        } else {
            popupText = getString(R.string.pict_tauchkurse_1);
            bPictActive = true;
        }
        initPictView(viewPict, "tauchkurse", popupText, bPictActive, viewText, getString(R.string.pict_tauchkurse), res, mPictos);

        // Aufenthaltsraum

        viewPict = (TextView) findViewById(R.id.pict_aufenthaltsraum);
        viewText = (TextView) findViewById(R.id.txt_pict_aufenthaltsraum);

        popupInt = Integer.valueOf(plz.getValue("aufenthaltsraum"));
        if (popupInt == 0) {
            popupText = getString(R.string.pict_aufenthaltsraum_0);
            bPictActive = false;
        } else {
            popupText = getString(R.string.pict_aufenthaltsraum_1);
            bPictActive = true;
        }
        initPictView(viewPict, "aufenthaltsraum", popupText, bPictActive, viewText, getString(R.string.pict_aufenthaltsraum), res, mPictos);


        // Diskothek
        viewPict = (TextView) findViewById(R.id.pict_diskothek);
        viewText = (TextView) findViewById(R.id.txt_pict_diskothek);

        popupInt = Integer.valueOf(plz.getValue("disko"));
        if (popupInt == 0) {
            popupText = getString(R.string.pict_diskothek_0);
            bPictActive = false;
        } else {
            popupText = getString(R.string.pict_diskothek_1);
            bPictActive = true;
        }
        initPictView(viewPict, "diskothek", popupText, bPictActive, viewText, getString(R.string.pict_diskothek), res, mPictos);


        // Skitrockenraum
        viewPict = (TextView) findViewById(R.id.pict_skitrockenraum);
        viewText = (TextView) findViewById(R.id.txt_pict_skitrockenraum);

        popupInt = Integer.valueOf(plz.getValue("skitrockenraum"));
        if (popupInt == 0) {
            popupText = getString(R.string.pict_skitrockenraum_0);
            bPictActive = false;
        } else {
            popupText = getString(R.string.pict_skitrockenraum_1);
            bPictActive = true;
        }
        initPictView(viewPict, "skitrockenraum", popupText, bPictActive, viewText, getString(R.string.pict_skitrockenraum), res, mPictos);


        // Skilift
        viewPict = (TextView) findViewById(R.id.pict_skilift);
        viewText = (TextView) findViewById(R.id.txt_pict_skilift);

        // Ski lift, trail and ski bus show their stored text verbatim when present and use
        // mPictos2.
        popupText = plz.getValue("skilift");
        if (popupText.equals("")) {
            popupText = getString(R.string.pict_skilift_0);
            bPictActive = false;
        } else {
            bPictActive = true;
        }
        initPictView(viewPict, "skilift", popupText, bPictActive, viewText, getString(R.string.pict_skilift), res, mPictos2);


        // Loipe
        viewPict = (TextView) findViewById(R.id.pict_loipe);
        viewText = (TextView) findViewById(R.id.txt_pict_loipe);

        popupText = plz.getValue("loipe");
        if (popupText.equals("")) {
            popupText = getString(R.string.pict_loipe_0);
            bPictActive = false;
        } else {
            bPictActive = true;
        }
        initPictView(viewPict, "loipe", popupText, bPictActive, viewText, getString(R.string.pict_loipe), res, mPictos2);


        // Skibus
        viewPict = (TextView) findViewById(R.id.pict_skibus);
        viewText = (TextView) findViewById(R.id.txt_pict_skibus);

        popupText = plz.getValue("skibus");
        if (popupText.equals("")) {
            popupText = getString(R.string.pict_skibus_0);
            bPictActive = false;
        } else {
            bPictActive = true;
        }
        initPictView(viewPict, "skibus", popupText, bPictActive, viewText, getString(R.string.pict_skibus), res, mPictos2);


        // Outdoor-Fitnessgeraete
        viewPict = (TextView) findViewById(R.id.pict_outdoorFitness);
        viewText = (TextView) findViewById(R.id.txt_pict_outdoorFitness);

        // Fixed German texts and label, drawn with mPictosCamping2019Neu.
        popupInt = Integer.valueOf(plz.getValue("outdoorFitness"));
        if (popupInt == 0) {
            popupText = "Kein Outdoor-Fitnesspark vorhanden";
            bPictActive = false;
        } else {
            popupText = "Outdoor-Fitnesspark vorhanden";
            bPictActive = true;
        }
        initPictView(viewPict, "outdoorfitness", popupText, bPictActive, viewText, "Outdoor-Fitnesspark", res, mPictosCamping2019Neu);

        // Boule
        viewPict = (TextView) findViewById(R.id.pict_boule);
        viewText = (TextView) findViewById(R.id.txt_pict_boule);

        popupInt = Integer.valueOf(plz.getValue("boule"));
        if (popupInt == 0) {
            popupText = "Kein Boule vorhanden";
            bPictActive = false;
        } else {
            popupText = "Boule vorhanden";
            bPictActive = true;
        }
        initPictView(viewPict, "boule", popupText, bPictActive, viewText, "Boule", res, mPictosCamping2019);
    }

    /**
     * Diese Funktion lädt die Pictos entsprechend der Übergabeschlüssel, Bildnamen und Bildverhalten (aktiv/nicht aktiv)
     * @param viewPict TextView für das Picto
     * @param picture Schlüssel des Bildes in Constants.PICTMAP_CAMPING
     * @param popupText Popuptext
     * @param bPictActive true für aktives Bild, false für inaktives Bild
     * @param viewText TextView
     * @param txt Beschriftung der TextView
     * @param res Ressourcen
     * @param mPictos Schriftart des Pictos
     */
    private void initPictView(TextView viewPict, String picture, String popupText, boolean bPictActive,
            TextView viewText, String txt, Resources res, final Typeface mPictos) {

        // Bild auf Bedienelement laden
        String knopf = Constants.PICTMAP_CAMPING.get(picture);
        // The parameter mPictos shadows the field of the same name, so each caller picks the font
        // that matches its key. The glyph text comes from Constants.PICTMAP_CAMPING.
        viewPict.setTypeface(mPictos);

        if (bPictActive) {
            // The active colour is the fixed PICT_COLOR, and the inactive one comes from the
            // pict_off resource.
            viewPict.setTextColor(Color.parseColor(PICT_COLOR));

        } else {
            viewPict.setTextColor(res.getColor(R.color.pict_off));
        }

        // The glyph and its label both show the same popup on finger-up, placed above the touch
        // point.
        viewPict.setText(knopf);

        // Touchlistener hinzufügen
        viewPict.setOnTouchListener((v, e) -> showPopUpOnMouseUp(e, popupText));

        // Text auf Bedienelement laden
        viewText.setText(txt);

        // Only the strike-through bit changes, cleared with & ~ and set with |, so other paint
        // flags stay. Clearing it matters because updateData refills the same views for another
        // site.
        if (bPictActive) {
            viewText.setTextColor(Color.parseColor(PICT_COLOR));
            viewText.setPaintFlags(viewText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
        else {
            viewText.setPaintFlags(viewText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        viewText.setOnTouchListener((v, e) -> showPopUpOnMouseUp(e, popupText));
    }

    // Returning true on ACTION_DOWN claims the gesture, so the following ACTION_UP reaches this
    // listener even when the view would not take the touch. Other actions return false.
    private boolean showPopUpOnMouseUp(MotionEvent event, String popupText) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            showPopup(event.getRawX(), event.getRawY(), popupText);
            return true;
        }
        return event.getAction() == MotionEvent.ACTION_DOWN;
    }

    // Icon popups go above the touch point. The button popups pass true to place theirs below.
    private void showPopup(float xPos, float yPos, String text) {
        showPopup(xPos, yPos, text, false);
    }

    // Inflates popup_info, measures it at wrap size and shows a focusable PopupWindow of that
    // size, centred on the touch x. Suppose the offset converts to 60 px, the popup is 200×80 px
    // and the touch is at (500, 900). The top-left is then (400, 960) below the finger, or (400,
    // 760) above it.
    private void showPopup(float xPos, float yPos, String text, boolean below) {
        LinearLayout layout = (LinearLayout) findViewById(R.id.popup);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_info, layout);
        TextView txtPopup = (TextView)view.findViewById(R.id.txt_popup);
        txtPopup.setText(text);
        view.measure(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        PopupWindow pw = new PopupWindow(getApplicationContext());
        pw.setContentView(view);
        pw.setFocusable(true);
        pw.setWidth(view.getMeasuredWidth());
        pw.setHeight(view.getMeasuredHeight());
        // A background drawable is set because a PopupWindow on older platform versions closes on
        // outside touches and back only when it has one.
        pw.setBackgroundDrawable(new BitmapDrawable());
        if (below) {
            pw.showAtLocation(rootView, Gravity.NO_GRAVITY,
                    (int) xPos - view.getMeasuredWidth()/2,
                    (int) yPos + DisplayUtils.convertDpToPixel(popupOffsetY));
        } else {
            pw.showAtLocation(rootView, Gravity.NO_GRAVITY,
                    (int) xPos - view.getMeasuredWidth()/2,
                    (int) yPos - DisplayUtils.convertDpToPixel(popupOffsetY) - view.getMeasuredHeight());
        }
    }

    private void openSocialLink(String url) {
        if (!url.startsWith("http")) {
            url = "https://" + url;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    // Label attached to every tracking event: suchnummer, name and evaid joined by " | ". For
    // example: "123456 | Seeblick | 4711".
    private String getFBString(CampingPlatz plz) {
        return plz.getValue("suchnummer") +" | " + plz.getValue("name") +" | "+ plz.getValue("evaid");
    }

    // Runs on the main looper through the handler, so it may touch views directly. It keeps the
    // record and resources it was built with, so a loader still queued from an earlier site would
    // fill the views with that site; updateData removes it for that reason.
    private class BackgroundLoader implements Runnable {
        private final CampingPlatz campingPlatz;
        private final Resources res;

        public BackgroundLoader(CampingPlatz campingPlatz, Resources res) {
            this.campingPlatz = campingPlatz;
            this.res = res;
        }

        /**
         * First tracking, then social media visibility, then all heavy sections in a fixed order.
         */
        @Override
        public void run() {
            // 1. Send tracking data

            // Ermittlung der Tracking-Parameter
            // land/region/name/suchnr (region entfällt, wenn sie gleich dem Land ist)
            StringBuilder trackingString = new StringBuilder();

            // The path is prefix/land[/region]/name/suchnummer. For example, land "Kroatien" and
            // region "Istrien" give …/Kroatien/Istrien/name/suchnummer.
            trackingString.append("/appandroid2020/campingfuehrer/detailansicht/");

            String land   = campingPlatz.getValue("land");

            trackingString.append(land);

            String region = campingPlatz.getValue("region");

            // Compared as strings, so a region differing only in case is still added.
            if (!land.equals(region)) {
                trackingString.append("/").append(region);
            }

            trackingString.append("/").append(campingPlatz.getValue("name"));
            trackingString.append("/").append(campingPlatz.getValue("suchnummer"));

            // Track "detailansicht"
            AdacApp.currentTrackingData = trackingString.toString();


            // currentTrackingData was taken before "/fotoanzeige" is appended, so only the tracked
            // string carries that suffix. A missing or non-numeric anzahlBilder counts as 0 here.
            int anzahlBilder = 0;
            try {
                anzahlBilder = Integer.valueOf(campingPlatz.getValue("anzahlBilder"));
            } catch (Exception ex) {
                // value 0 is ok
            }


            // Both social media views are hidden first. This loader shows them again only when the
            // site has photos and at least one link.
            layoutSocialMedia.setVisibility(View.GONE);
            secSocialMedia.setVisibility(View.GONE);

            if (anzahlBilder > 0) {

                trackingString.append("/fotoanzeige");

                // Überprüfe Social-Media buttons
                String fbUrl = campingPlatz.getValue("facebook");
                String ytUrl = campingPlatz.getValue("youtube");
                String igUrl = campingPlatz.getValue("instagramm");
                String twUrl = campingPlatz.getValue("twitter");
                String pnUrl = campingPlatz.getValue("pinterest");

                // Each of the five buttons appears only for a non-empty link and gets a listener
                // that captures that link. Hidden buttons keep any earlier listener but cannot be
                // tapped.
                if (!fbUrl.equals("") || !ytUrl.equals("") || !igUrl.equals("") || !twUrl.equals("") || !pnUrl.equals("")) {
                    layoutSocialMedia.setVisibility(View.VISIBLE);
                    secSocialMedia.setVisibility(View.VISIBLE);

                    final ImageView fb = (ImageView) layoutSocialMedia.findViewById(R.id.btnFacebook);
                    final ImageView yt = (ImageView) layoutSocialMedia.findViewById(R.id.btnYoutube);
                    final ImageView ig = (ImageView) layoutSocialMedia.findViewById(R.id.btnInstagramm);
                    final ImageView tw = (ImageView) layoutSocialMedia.findViewById(R.id.btnTwitter);
                    final ImageView pn = (ImageView) layoutSocialMedia.findViewById(R.id.btnPinterest);

                    if (!fbUrl.equals("")) {
                        fb.setVisibility(View.VISIBLE);
                        fb.setOnClickListener(view1 -> openSocialLink(fbUrl));
                    } else {
                        fb.setVisibility(View.GONE);
                    }

                    if (!ytUrl.equals("")) {
                        yt.setVisibility(View.VISIBLE);
                        yt.setOnClickListener(view1 -> openSocialLink(ytUrl));
                    } else {
                        yt.setVisibility(View.GONE);
                    }

                    if (!igUrl.equals("")) {
                        ig.setVisibility(View.VISIBLE);
                        ig.setOnClickListener(view1 -> openSocialLink(igUrl));
                    } else {
                        ig.setVisibility(View.GONE);
                    }

                    if (!twUrl.equals("")) {
                        tw.setVisibility(View.VISIBLE);
                        tw.setOnClickListener(view1 -> openSocialLink(twUrl));
                    } else {
                        tw.setVisibility(View.GONE);
                    }

                    if (!pnUrl.equals("")) {
                        pn.setVisibility(View.VISIBLE);
                        pn.setOnClickListener(view1 -> openSocialLink(pnUrl));
                    } else {
                        pn.setVisibility(View.GONE);
                    }
                }

            }

            // The path, with the photo suffix if there is one, is sent through firebaseTrack.
            String trackingDataString = trackingString.toString();
            AdacApp.from(CampingPlatzActivity.this).firebaseTrack(trackingDataString);

            // The select_content event sets fotoanzeige to "1" or "0", uses getFBString as
            // content_type, and sets stellplatz to "0".
            Bundle p = new Bundle();
            if (anzahlBilder > 0) {
                p.putString("fotoanzeige", "1");
            } else {
                p.putString("fotoanzeige", "0");
            }

            p.putString("content_type", getFBString(campingPlatz));
            p.putString("stellplatz", "0");
            AdacApp.from(CampingPlatzActivity.this).firebaseTrack("select_content", p);

            // All sections run inside one try, in this order. The first value that fails to parse
            // skips the rest and is only logged, so later sections keep what the layout or a
            // previous site left in them.
            try {
                // Bewertungs-Sektion
                initBewertungArea(campingPlatz);

                // Sektion Details
                initDetailArea(campingPlatz, res);

                // Sektion Gelaende
                initGelaende(campingPlatz, res);

                // Sektion Mietangebote
                initMietangebote(campingPlatz, res);

                // Sektion Ausstattung und Standplaetze
                initAusstattungStandplaetze(campingPlatz, res);

                // Sanitaerausstattung
                initSanitaerausstattung(campingPlatz, res);

                // Besondere Gastwuensche
                initBesondereGastwuensche(campingPlatz, res);

                // Einkaufen
                initEinkaufen(campingPlatz, res);

                // Freizeiteinrichtungen und Sport
                initFreizeiteinrichtungen(campingPlatz, res);
            } catch  (Exception ex){
                Log.e("Exception","e:" + Log.getStackTraceString(ex));
            }
        }
    }

    // Returns null. Sharing on this screen goes through showShareDialog.
    @Override
    public Bundle getShareExtras() {
        return null;
    }

    // Empty: reloading is driven by onResume and updateData.
    @Override
    public void refresh(boolean fromUser) {
    }

    // Update von Bewertungen
    private void updateBewertungen() {

        // Runs on a new thread named "Load". It prepares the voting database with moveEmptyDB and
        // fetches average and object data for iEva. On success the UI is refreshed through
        // runOnUiThread. A failed fetch leaves the earlier summary in place.
        new Thread(null, new Runnable() {
            @Override
            public void run() {
                VotingAPI vAPI = new VotingAPI(AdacApp.getContext());
                vAPI.moveEmptyDB();
                // iEva is read when the thread runs. updateData has set it before starting this
                // thread.
                boolean bRes = vAPI.getBewertungDurchschnittUndObjekt("" + iEva, false);
                if (bRes) {
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateVotingArea();
                            }
                        });
                    } catch (Exception ex) {
                    }

                }

                // Angemeldetes Mitglied authentifizieren, bei Fehlschlag abmelden
                if (MemberVO.loadMember(AdacApp.getContext()).isLoggedIn()) {

                    // If the stored token fails authentication, the member is overwritten with a
                    // fresh MemberVO, which ends the login locally.
                    if (!vAPI.authenticate(MemberVO.loadMember(AdacApp.getContext()).getUsertokenUrlEncoded()))
                    {
                        MemberVO.saveMember(AdacApp.getContext(), new MemberVO());
                    }

                }
            }
        }, "Load").start();

    }

    // Runs on the UI thread after a successful fetch and reads the average again from the local
    // voting database. It needs the views found in updateData. Unlike initBewertungArea, it also
    // sets the button text when ratings exist.
    public void updateVotingArea() {

        final BewertungVO bewertungVO = AdacApp.getVDbAdapter().getDurchschnittsBewertung("" + iEva);

        ratingDurchschnittsbewertung.setRating((float) bewertungVO.getDurchschnittsBewertung());

        // For example, 12 ratings give "12 Bewertungen" and the longer button text, while 0 gives
        // the invitation to rate.
        if (bewertungVO.getAnzahlBewertungen() == 0) {
            txtAnzahlBewertungen.setText("Keine Bewertungen");
            btnBewertungenAnsehen.setText("Bewertung\nabgeben");
        } else {
            txtAnzahlBewertungen.setText(bewertungVO.getAnzahlBewertungen() + " Bewertungen");
            btnBewertungenAnsehen.setText("Bewertungen\nansehen und\nabgeben");
        }



        // Replaces the listener set in initBewertungArea. Both branches open
        // VotingDurchschnittActivity with evaid and the cached name.
        btnBewertungenAnsehen.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                if (bewertungVO.getAnzahlBewertungen() == 0) {
                    Intent i = new Intent(CampingPlatzActivity.this, VotingDurchschnittActivity.class);
                    Bundle b = new Bundle();
                    b.putInt("extra evaid", iEva);
                    b.putString("extra suchnummer", ObjektName);
                    i.putExtras(b);
                    startActivity(i);
                } else {
                    Intent i = new Intent(CampingPlatzActivity.this, VotingDurchschnittActivity.class);
                    Bundle b = new Bundle();
                    b.putInt("extra evaid", iEva);
                    b.putString("extra suchnummer", ObjektName);
                    i.putExtras(b);
                    startActivity(i);
                }
            }
        });

        layoutBWZeile.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                if (bewertungVO.getAnzahlBewertungen() == 0) {
                    Intent i = new Intent(CampingPlatzActivity.this, VotingDurchschnittActivity.class);
                    Bundle b = new Bundle();
                    b.putInt("extra evaid", iEva);
                    b.putString("extra suchnummer", ObjektName);
                    i.putExtras(b);
                    startActivity(i);
                } else {
                    Intent i = new Intent(CampingPlatzActivity.this, VotingDurchschnittActivity.class);
                    Bundle b = new Bundle();
                    b.putInt("extra evaid", iEva);
                    b.putString("extra suchnummer", ObjektName);
                    i.putExtras(b);
                    startActivity(i);
                }
            }
        });
    }
}
