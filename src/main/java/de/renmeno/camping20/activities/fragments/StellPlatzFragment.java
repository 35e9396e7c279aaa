/*
 * Shows the detail screen of one camper site and wires up its actions: map, nearby search,
 * navigation, favourites, rebate and comfort popups, contact links, ratings and pictogram
 * sections. onResume calls updateData with the arguments from newInstance, or with the last values
 * used. updateData loads the record by suchnummer and fills the title, image pager, buttons,
 * section headers and address at once. It also starts a thread that refreshes the ratings and
 * posts a BackgroundLoader to the main looper for the remaining sections. Fields set in updateData
 * are read later by handlers, popups and the loader, so updateData must run first.
 */
package de.renmeno.camping20.activities.fragments;

import android.app.Activity;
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
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.AppCompatRatingBar;
import android.text.Html;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import de.renmeno.camping20.AdacApp;
import de.renmeno.camping20.FavoritenActivity;
import de.renmeno.camping20.HomeActivity;
import de.renmeno.camping20.MapsFullActivity;
import de.renmeno.camping20.NoticeActivity;
import de.renmeno.camping20.PanoramicActivity;
import de.renmeno.camping20.R;
import de.renmeno.camping20.SucheActivity;
import de.renmeno.camping20.UmkreisActivity;
import de.renmeno.camping20.activities.NearActivity;
import de.renmeno.camping20.activities.PlatzIface;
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
import de.renmeno.camping20.voting.BewertungVO;
import de.renmeno.camping20.voting.MemberVO;
import de.renmeno.camping20.voting.VotingAPI;
import de.renmeno.camping20.voting.VotingAccount;
import de.renmeno.camping20.voting.VotingDurchschnittActivity;
import de.renmeno.camping20.voting.VotingLoginActivity;

import java.util.ArrayList;

import org.joda.time.DateTime;

/**
 * The PlatzIface methods refresh, getShareExtras and updateData let a caller update the favourite
 * icon, read share data, or switch the shown site in place.
 */
public class StellPlatzFragment extends Fragment implements PlatzIface {

    /**
     * Colour of active pictograms and their labels, given as a hex string and parsed with
     * Color.parseColor in initPictView. Inactive glyphs use the pict_off resource colour instead.
     */
    public final static String PICT_COLOR = "#03927F";
    /**
     * Gap in dp between the touch point and the near edge of a popup. showPopup converts it to
     * pixels, then adds it when placing below or subtracts it when placing above.
     */
    private final int popupOffsetY = 30;
    // Root View
    private RelativeLayout rootView;
    /**
     * Holds the last runnable posted by updateData. The next updateData call uses it to cancel
     * that runnable with removeCallbacks if it has not run yet, so the sections are not first
     * filled from the previous site.
     */
    private Runnable mBackgroundLoader;
    /**
     * Bound to the main looper, so posted loaders run on the UI thread after the current message
     * and not on a worker thread. That is why they may touch views directly.
     */
    private final Handler threadHandler = new Handler(Looper.getMainLooper());
    /**
     * Rating widgets that updateData looks up and updateVotingArea writes. They are null until the
     * first updateData call assigns them.
     */
    private RatingBar ratingDurchschnittsbewertung;
    private TextView txtAnzahlBewertungen, btnBewertungenAnsehen;
    private LinearLayout layoutBWZeile;
    /**
     * Pictogram fonts created from assets in onCreateView. Each initPictView call receives one of
     * them and sets it on the glyph view, so the fonts must exist before any loader runs.
     */
    private Typeface mPictosCamping, mPictosCamping2, mPictosCamping2019;   // Pictos-Font
    private Typeface mPictosStell, mPictosStell2;   // Pictos-Font
    /**
     * The record shown now. Only updateData sets it; getShareExtras, showNaviDialogIfInstalled and
     * the click handlers read it.
     */
    private StellPlatz stellPlatz;
    /**
     * Name of the shown site. The rating activities receive it under the key "extra suchnummer".
     */
    private String ObjektName;
    /**
     * Evaid of the shown site, 0 before the first updateData. onResume passes it back to
     * updateData when the fragment has no arguments, and the rating thread and rating clicks read
     * it.
     */
    private int iEva = 0;
    /**
     * Suchnummer used to load the record. It stays "" until updateData sets it, and onResume
     * reuses it like iEva.
     */
    private String strSuchNr = "";

    /**
     * Header and content of the social media section. initSections finds them and
     * BackgroundLoader.run shows or hides them, so initSections must have run first; updateData
     * keeps that order.
     */
    private LinearLayout secSocialMedia;
    private LinearLayout layoutSocialMedia;
    /**
     * Favourite button assigned in initButtons. The removal dialog and the click handler change
     * its icon through this field.
     */
    ImageButton btnFav;

    /**
     * Builds a fragment that carries the evaid and suchnummer as arguments. When both keys are
     * present, onResume loads that site on every resume.
     */
    public static StellPlatzFragment newInstance(int evaid, String suchnr) {
        StellPlatzFragment f = new StellPlatzFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("extra evaid", evaid);
        bundle.putString("extra suchnummer", suchnr);
        f.setArguments(bundle);
        return f;
    }

    /**
     * The method is called by the system to get the UI for the fragment.
     *
     * @param inflater           Is the LayoutInflater object that can be used
     *                           to inflate any views in the fragment,
     * @param container          If non-null, this is the parent view that the
     *                           fragment's UI should be attached to. The
     *                           fragment should not add the view itself, but
     *                           this can be used to generate the LayoutParams
     *                           of the view.
     * @param savedInstanceState If non-null, this fragment is being
     *                           re-constructed from a previous saved state as
     *                           given here.
     * @return View The root view of the fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment manager adds the returned
        // view. Each view creation also increments the places-shown counter in the preferences
        // once.
        View view = inflater.inflate(R.layout.fragment_stell_detail, container, false);

        // increment places shown in preferences
        Preferences.incPlacesShown(getActivity());

        // get pictos fonts
        mPictosCamping2019 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ADACS2019.otf");
        // Typefaces are loaded once per view creation, which comes before onResume and therefore
        // before updateData posts any loader that uses them.
        mPictosCamping = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ADAC-ACF.otf");
        mPictosCamping2 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ADACC_NEU.otf");
        mPictosStell = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ADACS.otf");
        mPictosStell2 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ADACS__.otf");

        return view;
    }

    /**
     * Refreshes favorite icon for this fragment.
     *
     * @param isFavorite If is favorite all ready.
     */
    @Override
    public void refresh(boolean isFavorite) {
        // Reads the button from the current view and swaps its icon to the on or off drawable.
        // getView() is dereferenced without a check, so this needs the fragment's view to exist.
        ImageButton btnFav = (ImageButton) getView().findViewById(R.id.btn_favorite);
        if (isFavorite) {
            btnFav.setImageResource(R.drawable.favoriten_white_on);
        } else {
            btnFav.setImageResource(R.drawable.favoriten_white_off);
        }
    }

    /**
     * Creates a bundle containing information important for sharing this place
     * via the share fragment.
     *
     * @return Bundle containing share information.
     */
    @Override
    public Bundle getShareExtras() {
        // Collects the share data from stellPlatz, which only updateData sets, so this needs a
        // prior updateData call. The address is strasse, plz and ort joined with single spaces,
        // e.g. "Weg 1 12345 Ort".
        Bundle bundle = new Bundle();
        bundle.putString("extra share name", stellPlatz.getValue("name"));
        bundle.putString("extra share deeplink", stellPlatz.getValue("deeplink"));
        bundle.putString("extra pos lng", stellPlatz.getValue("laenge"));
        bundle.putString("extra pos lat", stellPlatz.getValue("breite"));
        bundle.putString("extra share name", stellPlatz.getValue("name"));
        bundle.putString("extra share phone", stellPlatz.getValue("tel"));
        bundle.putString("extra share email", stellPlatz.getValue("email"));
        bundle.putString("extra share address", stellPlatz.getValue("strasse") + " " + stellPlatz.getValue("plz") + " " + stellPlatz.getValue("ort"));
        return bundle;
    }

    /**
     * The fragment is visible to the user.
     */
    @Override
    public void onResume() {
        // Runs updateData on each resume, so coming back from the note, rating or map screens
        // rebuilds the whole detail view from the database and preferences.
        super.onResume();

        // Arguments from newInstance win when both keys are present. Otherwise the evaid and
        // suchnummer from the last updateData call are reused; for a fragment never updated these
        // are 0 and "".
        if (getArguments() != null && getArguments().containsKey("extra evaid") && getArguments().containsKey("extra suchnummer"))
            updateData(getArguments().getInt("extra evaid"), getArguments().getString("extra suchnummer"));
        else
            updateData(iEva, strSuchNr);

    }

    /**
     * Die Daten für die View werden in den UI Thread eingetragen.
     *
     * @param evaId       Die EVA id des Stellplatzes.
     * @param suchnummer  Die Suchummer um den Stellplatz in der DB zu suchen.
     */
    @Override
    public void updateData(final int evaId, final String suchnummer) {
        // Sets a static flag in AdacApp before anything else. The view is dereferenced below
        // without a null check, so this method must run after onCreateView.
        AdacApp.isaktPlatzStell = true;
        final View view = getView();
        // parameters
        iEva = evaId;
        strSuchNr = suchnummer;

        // bewertungen einlesen
        try {
            // iEva is assigned just above because the rating thread started here reads it. Any
            // exception while starting the thread is dropped, so the rest of the page still loads.
            updateBewertungen();
        }
        catch (Exception ex) {

        }

        // scroll to top of fragment
        NestedScrollView scroller = (NestedScrollView) view.findViewById(R.id.scroll_container);
        // Jumps the scroll container to the top, so a newly selected site does not open at the
        // previous scroll position.
        scroller.fullScroll(NestedScrollView.FOCUS_UP);

        // get platz from db
        stellPlatz = AdacApp.getDbAdapter().getStellPlatz(suchnummer);
        // Loads the record by suchnummer. The name kept here is what the rating screens later
        // receive as "extra suchnummer".
        ObjektName = stellPlatz.getValue("name");

        // update title
        TextView txtTitle = (TextView) view.findViewById(R.id.txt_title2);
        txtTitle.setText(stellPlatz.getValue("name"));

        // rootView is the anchor every popup is shown against, so popups work only after this
        // assignment.
        rootView = (RelativeLayout) view.findViewById(R.id.rootView);

        // vote area
        ratingDurchschnittsbewertung = (RatingBar) view.findViewById(R.id.ratingDurchschnittsbewertung);
        // updateVotingArea reads these fields, and the rating thread posts it to the UI thread.
        // The UI thread stays busy with this method until it returns, so the fields are assigned
        // before that posted update can run.
        txtAnzahlBewertungen = (TextView) view.findViewById(R.id.txtAnzahlBewertungen);
        layoutBWZeile = (LinearLayout) view.findViewById(R.id.layoutBWZeile);
        btnBewertungenAnsehen = (TextView) view.findViewById(R.id.btnBewertungenAnsehen);


        // activate the pager view only if there are images available
        int iImageCount = 0;
        try {
            // An empty or non-numeric "anzahlBilder" throws here. The error is logged and the
            // count stays at 0, which hides the pager.
            iImageCount = Integer.valueOf(stellPlatz.getValue("anzahlBilder"));
        } catch (Exception e) {
            AdacApp.ERROR(this.getClass().getSimpleName(), e.toString());
        }

        RelativeLayout layImages = (RelativeLayout) view.findViewById(R.id.lay_view_pager);
        // The pager is shown only for a positive count. For example, "3" gives an adapter over
        // three images of this suchnummer; "0" or an unparsable value hides the whole pager
        // layout.
        if (iImageCount > 0) {
            layImages.setVisibility(View.VISIBLE);

            // init the image pager preview adapter
            ImagePagerPreviewAdapter pagerAdapter = new ImagePagerPreviewAdapter(suchnummer, iImageCount);

            ViewPager viewPager = (ViewPager) view.findViewById(R.id.view_pager);
            viewPager.setAdapter(pagerAdapter);
            // Keeps one page on each side of the current one alive, so swiping to a neighbour page
            // does not rebuild it.
            viewPager.setOffscreenPageLimit(1);
        } else {
            layImages.setVisibility(View.GONE);
        }

        // init the secion buttons
        initButtons(stellPlatz, evaId, view);

        // init card views view
        initSections(view);

        // init address area
        initAddressArea(stellPlatz, view);

        // init the remaining views deferred on the main thread
        // mBackgroundLoader always holds the loader of the latest updateData call. The previous
        // one is passed to removeCallbacks before it is replaced.
        if (mBackgroundLoader != null) {
            // Cancels a loader from an earlier call that has not started yet. A loader that
            // already ran is unaffected.
            threadHandler.removeCallbacks(mBackgroundLoader);
        }
        // The loader receives the record, resources and view as they are now, so a later
        // updateData cannot change what this loader fills in.
        mBackgroundLoader = new BackgroundLoader(stellPlatz, getResources(), view);
        threadHandler.post(mBackgroundLoader);
    }

    /**
     * Section buttons.
     */
    private void initButtons(final StellPlatz platz, final int evaid, View view) {
        // notice views
        final RelativeLayout layoutIndicator = (RelativeLayout) view.findViewById(R.id.layoutIndicator);
        // Binds the note, map, nearby, navigation, favourite, rebate, panorama and comfort
        // controls for one site. evaid serves as the preference key for favourites and notes.
        final LinearLayout layoutNotice = (LinearLayout) view.findViewById(R.id.layout_notice);
        final TextView txtNotice = (TextView) view.findViewById(R.id.txt_notice);





        // Favourites file with one entry per favourite, keyed by the evaid as a decimal string and
        // holding a JSON object. It can also hold the boolean "prefs favoriten sync empty".
        final SharedPreferences settings = getActivity().getSharedPreferences("prefs favoriten new", Context.MODE_PRIVATE);
        settings.edit();


        // Read once, when the buttons are bound. The map button passes this value on, while the
        // favourite click reads the preferences again on each press.
        boolean isFav = settings.contains(Integer.toString(evaid));

        // The hint text stays unless the favourite's JSON parses into a FavInfo2 whose note is
        // non-null and non-empty. A parse failure is swallowed and keeps the hint.
        txtNotice.setText(R.string.notiz_hinweis);
        if (isFav) {
            String jsonText = settings.getString(Integer.toString(evaid), "");
            Gson gson = new Gson();
            FavInfo2 fav;

            if (jsonText != "") {
                try {
                    fav = gson.fromJson(jsonText, FavInfo2.class);
                    if (fav.getNotiz() != null && !fav.getNotiz().equals("")) {
                        txtNotice.setText(fav.getNotiz());
                    }
                } catch (Exception e) {
                }
            }
        }


        // Notiz erstellen
        layoutIndicator.setOnClickListener(new View.OnClickListener() {
            // Clicking the indicator or the note area opens NoticeActivity with the same data on
            // both paths: the evaid string as "extra notice title" and isCamping false.
            @Override
            public void onClick(View v) {
                // go to notice activity
                Intent noticeIntent = new Intent(AdacApp.getContext(), NoticeActivity.class);
                noticeIntent.putExtra("extra notice title", Integer.toString(evaid));
                noticeIntent.putExtra("isCamping", false);
                startActivity(noticeIntent);
            }
        });

        layoutNotice.setOnClickListener(v -> {
            // go to notice activity
            Intent noticeIntent = new Intent(AdacApp.getContext(), NoticeActivity.class);
            noticeIntent.putExtra("extra notice title", Integer.toString(evaid));
            noticeIntent.putExtra("isCamping", false);
            startActivity(noticeIntent);
        });

        // karte
        ((ImageButton) view.findViewById(R.id.btn_map)).setOnClickListener(v -> {
            // Logs the tap with the site string from getFBString, then opens the full map. breite
            // and laenge are parsed with Double.valueOf, so an empty or non-numeric coordinate
            // throws inside the click.
            Bundle bundle = new Bundle();
            bundle.putString("platz", getFBString(platz));
            AdacApp.from(getContext()).firebaseTrack("detail_action_map", bundle);

            Intent mapsIntent = new Intent(AdacApp.getContext(), MapsFullActivity.class);
            mapsIntent.putExtra("iscamping", false);  // !isCamping
            // Passes the favourite state read when the buttons were bound, not a fresh read of the
            // preferences.
            mapsIntent.putExtra("extra map favorit", isFav);

            mapsIntent.putExtra("extra map title", platz.getValue("name"));
            mapsIntent.putExtra("extra map snippet", platz.getValue("plz") + " " + platz.getValue("ort"));

            mapsIntent.putExtra("extra pos lat", Double.valueOf(platz.getValue("breite")));
            mapsIntent.putExtra("extra pos lng", Double.valueOf(platz.getValue("laenge")));
            startActivity(mapsIntent);

        });

        // in der naehe
        ((ImageButton) view.findViewById(R.id.btn_near)).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("platz", getFBString(platz));
            AdacApp.from(getContext()).firebaseTrack("detail_action_nearby", bundle);

            // Opens the nearby search centred on this site's coordinates. It also passes evaid,
            // and isCamping false like the other screens started from here.
            Intent nearIntent = new Intent(AdacApp.getContext(), NearActivity.class);
            nearIntent.putExtra("extra pos lat", Double.valueOf(platz.getValue("breite")));
            nearIntent.putExtra("extra pos lng", Double.valueOf(platz.getValue("laenge")));
            nearIntent.putExtra("extra evaid", evaid);
            nearIntent.putExtra("iscamping", false);
            startActivity(nearIntent);
        });

        // navigation
        ((ImageButton) view.findViewById(R.id.btn_navi)).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("platz", getFBString(platz));
            AdacApp.from(getContext()).firebaseTrack("detail_action_navigation", bundle);

            // The tap is logged before the lookup, so it is tracked even when no navigation app is
            // found.
            showNaviDialogIfInstalled();
        });






        // favoriten
        btnFav = (ImageButton) view.findViewById(R.id.btn_favorite);
        // The first icon follows the state read when the buttons were bound.
        if (isFav)
            btnFav.setImageResource(R.drawable.favoriten_white_on);
        else
            btnFav.setImageResource(R.drawable.favoriten_white_off);

        // Toggles the favourite. Each press re-reads the preferences, so the decision follows the
        // stored state and not the state at binding time.
        btnFav.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("platz", getFBString(platz));
            AdacApp.from(getContext()).firebaseTrack("detail_action_favorite", bundle);

            SharedPreferences.Editor editor1 = settings.edit();
            String mNotiz1 = "";
            boolean isFav1 = settings.contains(Integer.toString(evaid));

            if (isFav1) {
                String jsonText = settings.getString(Integer.toString(evaid), "");
                Gson gson = new Gson();
                FavInfo2 fav;

                if (jsonText != "") {
                    try {
                        // A parse error leaves mNotiz1 empty. The removal then takes the path
                        // without the confirmation dialog.
                        fav = gson.fromJson(jsonText, FavInfo2.class);
                        if (fav.getNotiz() != null && !fav.getNotiz().equals("")) {
                            Log.i("IST Favorit", "NOTIZ:<" + fav.getNotiz() + ">");
                            mNotiz1 = fav.getNotiz();
                        }
                    } catch (Exception e) {
                    }
                }

            }

            // remove the current place from favorites
            if (isFav1) {
                // notiz vorhanden?
                if (!mNotiz1.equals("")) {
                    // entfernen ueber dialog bestaeitgen
                    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom);
                    alert.setMessage("Favorit entfernen? Ihre Notiz wird dadurch ebenfalls entfernt.");
                    alert.setTitle("Hinweis");
                    alert.setPositiveButton("Entfernen", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Queued on editor1 and written by the commit below. The icon and
                            // snackbar change first, and the snackbar appears only for the three
                            // host activities tested here.
                            editor1.remove(Integer.toString(evaid));
                            btnFav.setImageResource(R.drawable.favoriten_white_off);
                            AdacApp.LOG("favorite " + evaid + " removed", Log.INFO);
                            // SnackBar zeigen
                            if (getActivity() instanceof SucheActivity)
                                ((SucheActivity) getActivity()).showSnackbar("Favorit wurde entfernt");
                            else if (getActivity() instanceof FavoritenActivity)
                                ((FavoritenActivity) getActivity()).showSnackbar("Favorit wurde entfernt");
                            else if (getActivity() instanceof UmkreisActivity)
                                ((UmkreisActivity) getActivity()).showSnackbar("Favorit wurde entfernt");

                            // check if a 'sync empty' must be set inside the preferences
                            editor1.commit();
                            // Checked after the commit. When no entries remain, or only the flag
                            // itself, the flag is set to true; e.g. removing the last favourite
                            // leaves an empty map, so the flag is put and the next commit writes
                            // it.
                            if (settings.getAll().isEmpty() || (settings.getAll().size() == 1 && settings.contains("prefs favoriten sync empty"))) {
                                AdacApp.LOG("'empty' inserted into 'prefs favoriten new'");
                                editor1.putBoolean("prefs favoriten sync empty", true);
                            }

                            // update the last modificationo time af the favorites
                            editor1.commit();
                            // Stamps the local modification time in the syncer's static field and
                            // persists it through VotingAccount before forceSync starts a sync.
                            AppdataPreferencesSyncer.mLastLocalModifiedTime = new DateTime();
                            VotingAccount.saveLastModified(AdacApp.getContext(), AppdataPreferencesSyncer.mLastLocalModifiedTime);

                            // start the pref sync process
                            HomeActivity.forceSync();

                            // save the shared preference to trigger a reload of favorites
                            SharedPreferences pref = getActivity().getSharedPreferences("prefs", Context.MODE_PRIVATE);
                            // Written to the general "prefs" file, not the favourites file. commit
                            // writes synchronously, so the flag is on disk before this handler
                            // returns.
                            pref.edit().putBoolean("prefs reload favoriten", true).commit();
                        }
                    });

                    // Cancel has no listener, so the entry, icon and note stay as they are.
                    // setCancelable(true) lets back dismiss the dialog with the same result.
                    alert.setNegativeButton("Abbrechen", null);
                    alert.setCancelable(true);
                    alert.create().show();
                } else {
                    // Without a note the entry is removed at once. The steps match the dialog's
                    // positive button: icon, snackbar, commit, empty-flag check, timestamp, sync
                    // and reload flag.
                    editor1.remove(Integer.toString(evaid));
                    btnFav.setImageResource(R.drawable.favoriten_white_off);
                    AdacApp.LOG("favorite " + evaid + " removed", Log.INFO);
                    // SnackBar zeigen
                    if (getActivity() instanceof SucheActivity)
                        ((SucheActivity) getActivity()).showSnackbar("Favorit wurde entfernt");
                    else if (getActivity() instanceof FavoritenActivity)
                        ((FavoritenActivity) getActivity()).showSnackbar("Favorit wurde entfernt");
                    else if (getActivity() instanceof UmkreisActivity)
                        ((UmkreisActivity) getActivity()).showSnackbar("Favorit wurde entfernt");

                    // check if a 'sync empty' must be set inside the preferences
                    editor1.commit();
                    if (settings.getAll().isEmpty() || (settings.getAll().size() == 1 && settings.contains("prefs favoriten sync empty"))) {
                        AdacApp.LOG("'empty' inserted into 'prefs favoriten new'");
                        editor1.putBoolean("prefs favoriten sync empty", true);
                    }

                    // update the last modificationo time af the favorites
                    editor1.commit();
                    AppdataPreferencesSyncer.mLastLocalModifiedTime = new DateTime();
                    VotingAccount.saveLastModified(AdacApp.getContext(), AppdataPreferencesSyncer.mLastLocalModifiedTime);

                    // start the pref sync process
                    HomeActivity.forceSync();

                    // save the shared preference to trigger a reload of favorites
                    SharedPreferences pref = getActivity().getSharedPreferences("prefs", Context.MODE_PRIVATE);
                    pref.edit().putBoolean("prefs reload favoriten", true).commit();
                }
            }
            // add the current place to the favorites
            else {
                Gson gson = new Gson();
                // New favourites are stored as a FavInfo1 built from evaid and false, serialised
                // to JSON under the evaid key. A note added later is read back through FavInfo2
                // from the same key.
                FavInfo1 vFav = new FavInfo1(evaid, false);

                String jsonFavorits = gson.toJson(vFav);
                editor1.putString(Integer.toString(evaid), jsonFavorits);

                btnFav.setImageResource(R.drawable.favoriten_white_on);
                AdacApp.LOG("favorite " + evaid + " added", Log.INFO);
                if (getActivity() instanceof SucheActivity)
                    ((SucheActivity) getActivity()).showSnackbar("Zu Favoriten hinzugefügt");
                else if (getActivity() instanceof FavoritenActivity)
                    ((FavoritenActivity) getActivity()).showSnackbar("Zu Favoriten hinzugefügt");
                else if (getActivity() instanceof UmkreisActivity)
                    ((UmkreisActivity) getActivity()).showSnackbar("Zu Favoriten hinzugefügt");

                // check if a 'sync empty' must be set inside the preferences
                editor1.commit();
                // Same empty-flag check, in the same order of commit, timestamp, sync and reload
                // flag, as on removal.
                if (settings.getAll().isEmpty() || (settings.getAll().size() == 1 && settings.contains("prefs favoriten sync empty"))) {
                    AdacApp.LOG("'empty' inserted into 'prefs favoriten new'");
                    editor1.putBoolean("prefs favoriten sync empty", true);
                }

                // update the last modificationo time af the favorites
                editor1.commit();
                AppdataPreferencesSyncer.mLastLocalModifiedTime = new DateTime();
                VotingAccount.saveLastModified(AdacApp.getContext(), AppdataPreferencesSyncer.mLastLocalModifiedTime);

                // start the pref sync process
                HomeActivity.forceSync();

                // save the shared preference to trigger a reload of favorites
                SharedPreferences pref = getActivity().getSharedPreferences("prefs", Context.MODE_PRIVATE);
                pref.edit().putBoolean("prefs reload favoriten", true).commit();
            }
        });

        // campcard
        Button btnCampCard = (Button) view.findViewById(R.id.btn_campcard);

        // is a rebatt available?
        String strDetailsPreis = platz.getValue("detailsPreis");
        String strSpezial = platz.getValue("spezial");
        boolean isRebatt = false;
        // A rebate counts as present when detailsPreis or spezial is non-empty. When both are
        // empty, the off drawable and the no-rebate text are used.
        isRebatt = !strDetailsPreis.equals("") || !strSpezial.equals("");

        // set background drawable
        if (isRebatt)
            btnCampCard.setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.ic_campcard));
        else
            btnCampCard.setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.ic_campcard_off));

        String strPopText = "";
        if (isRebatt) {
            if (!strDetailsPreis.equals("") || !strSpezial.equals("")) {
                // With detailsPreis "P" and spezial "S", the text is campcard_stell, a newline and
                // P, then a newline and campcard_spezial formatted with S. An empty part adds
                // neither its newline nor its text.
                strPopText += getString(R.string.campcard_stell);
                strPopText = strPopText + (strDetailsPreis.equals("") ? "" : ("\n" + strDetailsPreis));
                strPopText = strPopText + (strSpezial.equals("") ? "" : ("\n" + getString(R.string.campcard_spezial, strSpezial)));
            }
        } else {
            strPopText = getString(R.string.campcard_kein_rabatt);
        }

        //show popup on touch event
        final String finalStrPopText = strPopText;
        // Only ACTION_UP consumes the event, showing the popup below the raw touch point. Other
        // actions return false; the button's own touch handling accepts DOWN, so the later UP
        // still reaches this listener.
        btnCampCard.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                showPopup(event.getRawX(), event.getRawY(), finalStrPopText, true);
                return true;
            }
            return false;
        });

        // 360 grad foto
        Button btnPanorama = (Button) view.findViewById(R.id.btn_panorama);
        // anzahlPanorama must be an integer string. A non-numeric value throws here and stops the
        // rest of initButtons and of updateData.
        int iPanoramaCount = Integer.valueOf(platz.getValue("anzahlPanorama"));
        if (iPanoramaCount > 0) {
            btnPanorama.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putString("platz", getFBString(platz));
                AdacApp.from(getContext()).firebaseTrack("detail_action_360", bundle);

                // Opens the panorama viewer with the panorama count under "images" and isCamping
                // false.
                Intent graphIntent = new Intent(getContext(), PanoramicActivity.class);
                graphIntent.putExtra("evaid", platz.getValue("suchnummer"));
                graphIntent.putExtra("suchnummer", platz.getValue("evaid"));
                graphIntent.putExtra("iscamping", false);
                graphIntent.putExtra("images", iPanoramaCount);
                startActivity(graphIntent);
            });
        } else {
            // Without panoramas the button gets the off background and no click action. A tap
            // shows a fixed notice popup instead.
            btnPanorama.setBackgroundResource(R.drawable.btn_panorama_off);
            //show popup on touch event
            btnPanorama.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    showPopup(event.getRawX(), event.getRawY(), "Keine 360° Bilder vorhanden", true);
                    return true;
                }
                return false;
            });
        }

        // comfort
        Button btnBest = (Button) view.findViewById(R.id.btn_best);

        // is it a comfort place?
        int iAuszBest = Integer.valueOf(platz.getValue("auszBest"));
        // Only auszBest == 1 marks a comfort site. Any other integer shows the off state, and a
        // non-integer throws on the line above.
        boolean isBest = false;
        isBest = iAuszBest == 1;

        if (isBest) {
            // strPopText is reused here. The rebate listener captured its own final copy, so
            // overwriting the variable does not change that popup.
            strPopText = getString(R.string.detail_komfort);
            btnBest.setBackgroundResource(R.drawable.comfort_on);
        } else {
            strPopText = getString(R.string.detail_kein_komfort);
            btnBest.setBackgroundResource(R.drawable.comfort_off);
        }
        //show popup on touch event
        final String finalStrPopText1 = strPopText;
        btnBest.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                showPopup(event.getRawX(), event.getRawY(), finalStrPopText1, true);
                return true;
            }
            return false;
        });
    }

    /**
     * Shows the navigation dialog, or launches the navigation app directly
     * if only one application could be found.
     */
    private void showNaviDialogIfInstalled() {
        // Lat and lng go in as strings here, unlike the Double extras of the map and nearby
        // intents. NavigationHelper or NaviDialog reads them from this bundle.
        final Bundle naviExtra = new Bundle();
        naviExtra.putString("extra pos lat", stellPlatz.getValue("breite"));
        naviExtra.putString("extra pos lng", stellPlatz.getValue("laenge"));

        // The number of installed navigation apps decides the path. None gives a toast, one starts
        // that app at once, and more than one opens a selection dialog.
        final ArrayList<String> installedNavigationApps = NavigationHelper.getInstalledNavigationApps(getActivity().getPackageManager(), getResources());

        // handle size of found applications
        if (installedNavigationApps.size() == 0) {
            Toast.makeText(getActivity(), R.string.err_no_navi_app, Toast.LENGTH_SHORT).show();
        }
        // only one app is installed -> no dialog
        else if (installedNavigationApps.size() == 1) {
            final Intent naviIntent = NavigationHelper.getNavigationIntent(installedNavigationApps.get(0), getResources(), naviExtra);
            // When the helper returns null, nothing is started and no message is shown.
            if (naviIntent != null) {
                // NEW_TASK starts the navigation app in a task of its own.
                naviIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                try {
                    // If the app cannot be resolved when started, the ActivityNotFoundException is
                    // only logged and the user sees nothing.
                    startActivity(naviIntent);
                } catch (ActivityNotFoundException e) {
                    AdacApp.ERROR(this.getClass().getSimpleName(), e.toString());
                }
            }
        }
        // more than one target -> show dialog to select it
        else {
            NaviDialog naviDialog = new NaviDialog();
            // The dialog gets the same coordinate bundle as its arguments and is shown with an
            // empty tag.
            naviDialog.setArguments(naviExtra);

            naviDialog.show(getActivity().getSupportFragmentManager(), "");
        }
    }

    /**
     * Sections.
     */
    private void initSections(View view) {
        // Sets the header text of each separator row. Every row holds its own txt_section view, so
        // the lookup runs inside the row and not in the whole fragment view.
        LinearLayout sec_notice = (LinearLayout) view.findViewById(R.id.sep_notice);
        ((TextView) sec_notice.findViewById(R.id.txt_section)).setText(R.string.detail_sep_notice);

        LinearLayout sec_rating = (LinearLayout) view.findViewById(R.id.sep_rating);
        ((TextView) sec_rating.findViewById(R.id.txt_section)).setText(R.string.detail_sep_rating);

        LinearLayout sec_camperbewertungen = (LinearLayout) view.findViewById(R.id.sep_camperbewertungen);
        ((TextView) sec_camperbewertungen.findViewById(R.id.txt_section)).setText(R.string.detail_sep_camperbewertungen);

        LinearLayout sec_details = (LinearLayout) view.findViewById(R.id.sep_details);
        ((TextView) sec_details.findViewById(R.id.txt_section)).setText(R.string.detail_sep_details);

        LinearLayout sec_gelaende = (LinearLayout) view.findViewById(R.id.sep_gelaende);
        ((TextView) sec_gelaende.findViewById(R.id.txt_section)).setText(R.string.detail_sep_gelaende);

        LinearLayout sec_ausstattung = (LinearLayout) view.findViewById(R.id.sep_ausstattung);
        ((TextView) sec_ausstattung.findViewById(R.id.txt_section)).setText(R.string.detail_sep_ausstattung);

        LinearLayout sec_besondere_gastwuensche = (LinearLayout) view.findViewById(R.id.sep_besondere_gastwuensche);
        ((TextView) sec_besondere_gastwuensche.findViewById(R.id.txt_section)).setText(R.string.detail_sep_besondere_gastwuensche);

        LinearLayout sec_freizeit = (LinearLayout) view.findViewById(R.id.sep_freizeit);
        ((TextView) sec_freizeit.findViewById(R.id.txt_section)).setText(R.string.detail_sep_freizeit);

        LinearLayout sec_einkaufen = (LinearLayout) view.findViewById(R.id.sep_einkaufen);
        ((TextView) sec_einkaufen.findViewById(R.id.txt_section)).setText(R.string.detail_sep_einkaufen);

        // Social Media
        secSocialMedia = (LinearLayout) view.findViewById(R.id.sep_socialMedia);
        // Both social media views are kept in fields because the deferred loader sets their
        // visibility later. This method must run before that loader.
        layoutSocialMedia = (LinearLayout) view.findViewById(R.id.layoutSocialMedia);
        ((TextView) secSocialMedia.findViewById(R.id.txt_section)).setText("Social Media Kanäle");
    }

    /**
     * Address area.
     */
    private void initAddressArea(final StellPlatz platz, View view) {
        // Set Name Title
        TextView txtAddressTitle = (TextView) view.findViewById(R.id.txt_adr_title);
        // Each optional address line starts hidden and becomes visible only for a non-empty value,
        // so a view reused for another site drops the lines that site lacks.
        txtAddressTitle.setVisibility(View.VISIBLE);

        // Set Type
        TextView txtAddressType = (TextView) view.findViewById(R.id.txt_adr_type);
        txtAddressType.setText(getString(R.string.detail_type_stellplatz));
        txtAddressType.setVisibility(View.VISIBLE);

        // Set Suchnummer
        TextView txtDetSuchnummer = (TextView) view.findViewById(R.id.txt_adr_suchnummer);
        // The formatted text is cut at its first hyphen. For example, a formatted "Nr. 1234-5"
        // would show "Nr. 1234".
        txtDetSuchnummer.setText(getString(R.string.detail_suchnummer, platz.getValue("suchnummer")).split("-")[0]);
        txtDetSuchnummer.setVisibility(View.VISIBLE);

        // Set Land Region
        TextView txtDetLandRegion = (TextView) view.findViewById(R.id.txt_adr_land_region);
        txtDetLandRegion.setVisibility(View.GONE);
        String strLand = platz.getValue("land");
        String strRegion = platz.getValue("region");
        String strLandRegion = "";

        // Land and region are joined with ", " unless the region is empty or equals the land.
        // "Italien" and "Toskana" give "Italien, Toskana", while "Malta" and "Malta" give "Malta".
        if (!strLand.equals("") || !strRegion.equals("")) {
            strLandRegion += strLand.equals("") ? "" : strLand;
            strLandRegion += strLand.equals(strRegion) ? "" : strRegion.equals("") ? "" : (", " + strRegion);

            txtDetLandRegion.setVisibility(View.VISIBLE);
            txtDetLandRegion.setText(strLandRegion);
        }

        // Set Strasse
        TextView txtDetail_strasse = (TextView) view.findViewById(R.id.txt_adr_strasse);
        txtDetail_strasse.setVisibility(View.GONE);
        String strStrasse = platz.getValue("strasse");
        if (!strStrasse.equals("")) {
            txtDetail_strasse.setText(strStrasse);
            txtDetail_strasse.setVisibility(View.VISIBLE);
        }

        // Set Plz  Ort
        TextView txtDetPlzOrt = (TextView) view.findViewById(R.id.txt_adr_plz_ort);
        txtDetPlzOrt.setVisibility(View.GONE);
        String strPlz = platz.getValue("plz");
        String strOrt = platz.getValue("ort");
        String strBeiOrt = platz.getValue("beiOrt");
        // A non-empty beiOrt goes on a second line after the town. plz "12345", ort "A" and beiOrt
        // "B" show as "12345 A" with "B" below.
        if (!strBeiOrt.equals(""))
            strOrt += "\n" + strBeiOrt;
        // The line is shown only when both plz and ort are present. A postcode or town on its own
        // is not shown.
        if (!strPlz.equals("") && !strOrt.equals("")) {
            txtDetPlzOrt.setText(strPlz + " " + strOrt);
            txtDetPlzOrt.setVisibility(View.VISIBLE);
        }

        // Set Tel
        TextView txtDetTel = (TextView) view.findViewById(R.id.txt_adr_tel);
        txtDetTel.setVisibility(View.GONE);
        final String strTel = platz.getValue("tel");
        if (!strTel.equals("")) {
            txtDetTel.setVisibility(View.VISIBLE);
            // Phone numbers are linkified for their colour, but the links are not clickable, so a
            // tap reaches the view's own click listener.
            txtDetTel.setAutoLinkMask(Linkify.PHONE_NUMBERS);
            txtDetTel.setLinksClickable(false);
            txtDetTel.setText(getString(R.string.detail_tel, strTel));
            txtDetTel.setLinkTextColor(Color.parseColor("#3272b9"));
        }
        // open the dialer by click
        txtDetTel.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("platz", getFBString(platz));
            AdacApp.from(getContext()).firebaseTrack("detail_action_phone", bundle);

            // Removes everything but digits, '+' and '|'; "+12 (0) 345-678" dials "+120345678".
            // The listener is set even when tel is empty, but the view is then gone and cannot be
            // tapped.
            startActivity(new Intent(android.content.Intent.ACTION_DIAL, Uri.parse("tel:" + strTel.replaceAll("[^0-9|\\+]", ""))));
        });

        // Set Email
        TextView txtDetEmail = (TextView) view.findViewById(R.id.txt_adr_email);
        txtDetEmail.setVisibility(View.GONE);
        final String strEmail = platz.getValue("email");
        if (!strEmail.equals("")) {
            txtDetEmail.setVisibility(View.VISIBLE);
            txtDetEmail.setAutoLinkMask(Linkify.EMAIL_ADDRESSES);
            txtDetEmail.setLinksClickable(false);
            txtDetEmail.setLinkTextColor(Color.parseColor("#3272b9"));

            // Html.fromHtml turns the mailto anchor inside the detail_email text into a link span.
            // It is for display only; the click goes to the listener below.
            txtDetEmail.setText(Html.fromHtml(getString(R.string.detail_email, "<a href=\"mailto:" + strEmail + "\">" + strEmail + "</a>")));
        }
        txtDetEmail.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("platz", getFBString(platz));
            AdacApp.from(getContext()).firebaseTrack("detail_action_mail", bundle);

            // generate mail intent
            Intent mailIntent = new Intent(Intent.ACTION_SENDTO);
            mailIntent.setType("text/html");
            // ACTION_SENDTO with a mailto: URI limits the choice to apps that handle that scheme.
            // An ActivityNotFoundException from starting the chooser shows a snackbar in the three
            // host activities tested.
            mailIntent.setData(Uri.parse("mailto:" + strEmail));  // only mail apps should handle this
            try {
                startActivity(Intent.createChooser(mailIntent, "Mail senden"));
            } catch (android.content.ActivityNotFoundException e) {
                // no email app is available
                if (getActivity() instanceof SucheActivity)
                    ((SucheActivity) getActivity()).showSnackbar(getString(R.string.err_no_mail_clients));
                else if (getActivity() instanceof FavoritenActivity)
                    ((FavoritenActivity) getActivity()).showSnackbar(getString(R.string.err_no_mail_clients));
                else if (getActivity() instanceof UmkreisActivity)
                    ((UmkreisActivity) getActivity()).showSnackbar(getString(R.string.err_no_mail_clients));
            }
        });

        // Set Web
        TextView txtDetWeb = (TextView) view.findViewById(R.id.txt_adr_web);
        txtDetWeb.setVisibility(View.GONE);
        final String strWeb = platz.getValue("website");
        if (!strWeb.equals("")) {
            txtDetWeb.setVisibility(View.VISIBLE);
            txtDetWeb.setAutoLinkMask(Linkify.WEB_URLS);
            txtDetWeb.setLinksClickable(false);
            txtDetWeb.setLinkTextColor(Color.parseColor("#3272b9"));
            txtDetWeb.setText(getString(R.string.detail_web, strWeb));
        }
        // open the website by click
        txtDetWeb.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("platz", getFBString(platz));
            AdacApp.from(getContext()).firebaseTrack("detail_action_web", bundle);

            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("http://" + strWeb + "?app=ADAC_Camping_ANDROID_18"));
            startActivity(i);
        });

        // Set GPS Coord
        TextView txtDetGpsLongLat = (TextView) view.findViewById(R.id.txt_adr_gps_long_lat);
        TextView txtDetGpsNorthEast = (TextView) view.findViewById(R.id.txt_adr_gps_north_east);
        txtDetGpsLongLat.setVisibility(View.GONE);
        txtDetGpsNorthEast.setVisibility(View.GONE);

        String strGpsBreite = platz.getValue("breite");
        String strGpsLaenge = platz.getValue("laenge");
        // Coordinates show only when both are present. A value without a decimal point gets
        // ".0000" appended, so "48" becomes "48.0000" while "48.1" stays. The padded strings also
        // feed Platz.convLongLat for the second line.
        if (!strGpsBreite.equals("") && !strGpsLaenge.equals("")) {
            // reformat gps stuff
            if (!strGpsBreite.contains("."))
                strGpsBreite += ".0000";
            if (!strGpsLaenge.contains("."))
                strGpsLaenge += ".0000";

            txtDetGpsLongLat.setText(getString(R.string.detail_gps, ("B " + strGpsBreite + ", L " + strGpsLaenge)));
            txtDetGpsLongLat.setVisibility(View.VISIBLE);

            txtDetGpsNorthEast.setText(Platz.convLongLat(strGpsBreite, strGpsLaenge));
            txtDetGpsNorthEast.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Do UI work on bewertung area.
     */
    private void initBewertungArea(StellPlatz stellPlatz, Resources res, View view) {

        // Root Layout
        LinearLayout layRoot = (LinearLayout) view.findViewById(R.id.rating_view);
        // Shows the classification bars and the user average. A non-positive profilGesamt hides
        // the rating view and shows the no-classification layout; the bars below are set either
        // way.
        RelativeLayout layoutKeineKlassifikation = (RelativeLayout) view.findViewById(R.id.layoutKeineKlassifikation);

        String strGelaende1 = stellPlatz.getValue("profilGesamt");
        // Decimal commas are replaced before parsing, so "3,5" reads as 3.5. An empty value
        // throws, and the loader catches it and skips every later section.
        if(Float.valueOf(strGelaende1.replace(",", "." )) <= 0)
        {
            layRoot.setVisibility(View.GONE);
            layoutKeineKlassifikation.setVisibility(View.VISIBLE);
        }
        else
        {
            layRoot.setVisibility(View.VISIBLE);
            layoutKeineKlassifikation.setVisibility(View.GONE);
        }

        // gelaende
        float iGelaende = Float.valueOf(stellPlatz.getValue("profilGelaende").replace(",", "."));
        // Three sub-scores feed both the bars and their text labels. Each uses the same comma
        // replacement as the total.
        float iVersorgung = Float.valueOf(stellPlatz.getValue("profilWasser").replace(",", "."));
        float iBetreuung = Float.valueOf(stellPlatz.getValue("profilBetreuung").replace(",", "."));

        AppCompatRatingBar ratingGesamt = (AppCompatRatingBar) view.findViewById(R.id.ratingGesamt);
        ratingGesamt.setRating(Float.valueOf(stellPlatz.getValue("profilGesamt").replace(",", ".")));

        // Set rating
        RatingBar ratingPlatz = (RatingBar) view.findViewById(R.id.ratingPlatz);
        RatingBar ratingVersorgung = (RatingBar) view.findViewById(R.id.ratingVersorgung);
        RatingBar ratingService = (RatingBar) view.findViewById(R.id.ratingService);

        // Set Text
        TextView txtRatingPlatz = (TextView) view.findViewById(R.id.txtRatingPlatz);
        TextView txtRatingVersorgung = (TextView) view.findViewById(R.id.txtRatingVersorgung);
        TextView txtRatingService = (TextView) view.findViewById(R.id.txtRatingService);

        ratingPlatz.setRating(iGelaende);
        ratingVersorgung.setRating(iVersorgung);
        ratingService.setRating(iBetreuung);

        // Values print with one decimal in the default locale: 3.5 shows as "3.5", or as "3,5" in
        // a German locale.
        txtRatingPlatz.setText(String.format("%.1f", iGelaende));
        txtRatingVersorgung.setText(String.format("%.1f", iVersorgung));
        txtRatingService.setText(String.format("%.1f", iBetreuung));

        // Set rating
        // Durchschnittsbewertung
        BewertungVO bewertungVO = AdacApp.getVDbAdapter().getDurchschnittsBewertung("" + iEva);

        // The average comes from the local voting database, keyed by iEva as a string.
        // updateVotingArea writes the same widgets when the rating thread posts it.
        RatingBar ratingDurchschnittsbewertung = (RatingBar) view.findViewById(R.id.ratingDurchschnittsbewertung);
        ratingDurchschnittsbewertung.setRating( (float) bewertungVO.getDurchschnittsBewertung() );

        // Anzahl Bewertungen und Button "Bewertungen ansehen"
        TextView txtAnzahlBewertungen = (TextView) view.findViewById(R.id.txtAnzahlBewertungen);
        TextView txtBewertungenAnsehen = (TextView) view.findViewById(R.id.btnBewertungenAnsehen);

        // With no ratings, the count and button texts switch to the empty state. Otherwise only
        // the count changes, and the button keeps the text from the layout or from an earlier
        // updateVotingArea.
        if( bewertungVO.getAnzahlBewertungen() == 0 )
        {
            txtAnzahlBewertungen.setText("Keine Bewertungen");
            txtBewertungenAnsehen.setText("Bewertung\nabgeben");
        }
        else
        {
            txtAnzahlBewertungen.setText(bewertungVO.getAnzahlBewertungen() + " Bewertungen");
        }

        LinearLayout layoutBW = (LinearLayout)view.findViewById(R.id.layoutBWZeile);

        // Both listeners here open the rating overview unconditionally. Whichever of this method
        // and updateVotingArea runs later sets the listeners that remain.
        txtBewertungenAnsehen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), VotingDurchschnittActivity.class);

                Bundle bdl = new Bundle();
                bdl.putInt("extra evaid", iEva);
                bdl.putString("extra suchnummer", ObjektName);

                intent.putExtras(bdl);

                startActivity(intent);
            }
        });

        layoutBW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), VotingDurchschnittActivity.class);

                Bundle bdl = new Bundle();
                bdl.putInt("extra evaid", iEva);
                bdl.putString("extra suchnummer", ObjektName);

                intent.putExtras(bdl);

                startActivity(intent);
            }
        });



    }

    /**
     * Detail texts: operating time, prices, description, hints and leisure.
     */
    private void initDetailArea(StellPlatz stellPlatz, Resources res, View view) {

        // Betriebszeit
        TextView txtDetBetriebszeitTitle = (TextView) view.findViewById(R.id.txt_det_title_betriebszeit);
        // The operating-time block is shown in every case, falling back to
        // detail_det_betriebszeit_ka when empty. anfahrt, if present, is appended on a new line.
        TextView txtDetBetriebszeit = (TextView) view.findViewById(R.id.txt_det_betriebszeit);

        txtDetBetriebszeitTitle.setVisibility(View.VISIBLE);
        txtDetBetriebszeit.setVisibility(View.VISIBLE);

        String strBetrieb = stellPlatz.getValue("betriebszeit");
        if (strBetrieb.equals("")) {
            strBetrieb = getString(R.string.detail_det_betriebszeit_ka);
        }
        String strAnfahrt = stellPlatz.getValue("anfahrt");
        if (!strAnfahrt.equals("")) {
            strBetrieb = strBetrieb + "\n" + strAnfahrt;
        }
        txtDetBetriebszeit.setText(strBetrieb);

        // Preise
        TextView txtDetPreisTitle = (TextView) view.findViewById(R.id.txt_det_title_preise);
        TextView txtDetail_vgl_preis = (TextView) view.findViewById(R.id.txt_det_vgl_preis);
        TextView txtDetPreis = (TextView) view.findViewById(R.id.txt_det_preise);

        // All price views start hidden. txt_det_vgl_preis is hidden here and this method never
        // shows it.
        txtDetPreisTitle.setVisibility(View.GONE);
        txtDetail_vgl_preis.setVisibility(View.GONE);
        txtDetPreis.setVisibility(View.GONE);

        String strPreis = stellPlatz.getValue("preise");
        if (!strPreis.equals("")) {
            txtDetPreisTitle.setVisibility(View.VISIBLE);
            txtDetPreis.setVisibility(View.VISIBLE);
            txtDetPreis.setText(strPreis);
        }

        // PLATZCHARAKTER & Stand Platz
        TextView txtDetPlatzTitle = (TextView) view.findViewById(R.id.txt_det_title_platzchar);
        TextView txtDetPlatzchar = (TextView) view.findViewById(R.id.txt_det_platzchar);
        TextView txtDestAnzahlStandpl = (TextView) view.findViewById(R.id.txt_det_anzahl_standpl);

        // The site title shows if any of these is present: beschrPlatz, a count other than "" and
        // "0", or schlagworte. For example, only anzahlStellplaetze "20" shows the title and the
        // detail_det_standpl line.
        txtDetPlatzTitle.setVisibility(View.GONE);
        txtDetPlatzchar.setVisibility(View.GONE);
        txtDestAnzahlStandpl.setVisibility(View.GONE);

        String strPlatzchar = stellPlatz.getValue("beschrPlatz");
        String strAnzStellplaetze = stellPlatz.getValue("anzahlStellplaetze");
        if (!strPlatzchar.equals("")) {
            txtDetPlatzTitle.setVisibility(View.VISIBLE);
            txtDetPlatzchar.setVisibility(View.VISIBLE);
            txtDetPlatzchar.setText(strPlatzchar);
        }
        if (!strAnzStellplaetze.equals("") && !strAnzStellplaetze.equals("0")) {
            txtDetPlatzTitle.setVisibility(View.VISIBLE);
            txtDestAnzahlStandpl.setVisibility(View.VISIBLE);
            txtDestAnzahlStandpl.setText(getString(R.string.detail_det_standpl, strAnzStellplaetze));
        }

        // Schlagworte
        TextView txtDetPlatzSchlagworte = (TextView) view.findViewById(R.id.txt_det_schlagworte);

        txtDetPlatzSchlagworte.setVisibility(View.GONE);

        String strSchlagworte = stellPlatz.getValue("schlagworte");
        if (!strSchlagworte.equals("")) {
            txtDetPlatzTitle.setVisibility(View.VISIBLE);
            txtDetPlatzSchlagworte.setVisibility(View.VISIBLE);
            txtDetPlatzSchlagworte.setText(strSchlagworte);
        }

        // BESONDERHEITEN_BESICHTIGUNGEN
        TextView txtDetBesondTitle = (TextView) view.findViewById(R.id.txt_det_title_besonderheiten);
        TextView txtDetBesondBesichtigungen = (TextView) view.findViewById(R.id.txt_det_besonderheiten);

        txtDetBesondTitle.setVisibility(View.GONE);
        txtDetBesondBesichtigungen.setVisibility(View.GONE);

        String strBesondBesichtigungen = stellPlatz.getValue("besonderheiten");
        String strBesondBesichthaltungenSonst = stellPlatz.getValue("besichtigung");
        if (!strBesondBesichtigungen.equals("") || !strBesondBesichthaltungenSonst.equals("")) {
            txtDetBesondTitle.setVisibility(View.VISIBLE);
            txtDetBesondBesichtigungen.setVisibility(View.VISIBLE);
            // A newline separates the two texts only when both are present. "A" and "B" give
            // "A\nB", while "" and "B" give "B".
            strBesondBesichtigungen = strBesondBesichtigungen + ((!strBesondBesichthaltungenSonst.equals("") && !strBesondBesichtigungen.equals("")) ? ("\n") : (""));
            strBesondBesichtigungen = strBesondBesichtigungen + strBesondBesichthaltungenSonst;
            txtDetBesondBesichtigungen.setText(strBesondBesichtigungen);
        }


        // TIPPS
        TextView txtDetTippTitle = (TextView) view.findViewById(R.id.txt_det_title_tipp);
        TextView txtDetTipp = (TextView) view.findViewById(R.id.txt_det_tipp);

        txtDetTippTitle.setVisibility(View.GONE);
        txtDetTipp.setVisibility(View.GONE);

        String strTipp = stellPlatz.getValue("tipp");
        if (!strTipp.equals("")) {
            txtDetTippTitle.setVisibility(View.VISIBLE);
            txtDetTipp.setVisibility(View.VISIBLE);
            txtDetTipp.setText(strTipp);
        }

        // VERSORGUNG
        TextView txtDetVersorgungTitle = (TextView) view.findViewById(R.id.txt_det_title_versorgung);
        TextView txtDetVersorgung = (TextView) view.findViewById(R.id.txt_det_versorgung);

        txtDetVersorgungTitle.setVisibility(View.GONE);
        txtDetVersorgung.setVisibility(View.GONE);

        String strVersorgung = stellPlatz.getValue("beschrEntsorgung");
        if (!strVersorgung.equals("")) {
            txtDetVersorgungTitle.setVisibility(View.VISIBLE);
            txtDetVersorgung.setVisibility(View.VISIBLE);
            txtDetVersorgung.setText(strVersorgung);
        }

        // HINWEIS
        TextView txtDetHinweisTitle = (TextView) view.findViewById(R.id.txt_det_title_hinweis);
        TextView txtDetHinweisTitle2 = (TextView) view.findViewById(R.id.txt_det_hinweis_title);
        TextView txtDetHinweis = (TextView) view.findViewById(R.id.txt_det_hinweis);

        txtDetHinweisTitle.setVisibility(View.GONE);
        txtDetHinweis.setVisibility(View.GONE);
        txtDetHinweisTitle2.setVisibility(View.GONE);

        String strHinweis = stellPlatz.getValue("thtext");
        // thtext decides whether the block is visible. Its heading comes from thueber and is set
        // even when that value is empty.
        if (!strHinweis.equals("")) {
            txtDetHinweisTitle.setVisibility(View.VISIBLE);
            txtDetHinweis.setVisibility(View.VISIBLE);
            txtDetHinweisTitle2.setVisibility(View.VISIBLE);
            txtDetHinweis.setText(strHinweis);
            txtDetHinweisTitle2.setText(stellPlatz.getValue("thueber"));
        }

        // ZUFAHRT
        TextView txtDetZufahrtTitle = (TextView) view.findViewById(R.id.txt_det_title_zufahrt);
        TextView txtDetZufahrt = (TextView) view.findViewById(R.id.txt_det_zufahrt);

        txtDetZufahrtTitle.setVisibility(View.GONE);
        txtDetZufahrt.setVisibility(View.GONE);

        String strZufahrt = stellPlatz.getValue("zufahrt");
        if (!strZufahrt.equals("")) {
            txtDetZufahrtTitle.setVisibility(View.VISIBLE);
            txtDetZufahrt.setVisibility(View.VISIBLE);
            txtDetZufahrt.setText(strZufahrt);
        }

        // FREIZEITANGEBOTE
        TextView txtDetFreizeitTitle = (TextView) view.findViewById(R.id.txt_det_title_freizeit);
        TextView txtDetFreizeit = (TextView) view.findViewById(R.id.txt_det_freizeit);

        txtDetFreizeitTitle.setVisibility(View.GONE);
        txtDetFreizeit.setVisibility(View.GONE);

        String strFreizeit = stellPlatz.getValue("freizeit");
        String strFreintern = stellPlatz.getValue("sehenswertes");
        if (!strFreizeit.equals("") || !strFreintern.equals("")) {
            txtDetFreizeitTitle.setVisibility(View.VISIBLE);
            txtDetFreizeit.setVisibility(View.VISIBLE);
            // Freizeit and sehenswertes are joined with one space when the first is non-empty, so
            // "A" and "B" give "A B".
            strFreizeit = strFreizeit + (strFreizeit.equals("") ? "" : " ");
            strFreizeit = strFreizeit + strFreintern;
            txtDetFreizeit.setText(strFreizeit);
        }
    }

    /**
     * Pictograms of the site section.
     */
    private void initGelaende(StellPlatz stellPlatz, Resources res, View view) {

        // RUHE
        TextView pictRuhe = (TextView) view.findViewById(R.id.pict_ruhe);
        // Each pictogram maps a stored code to a glyph name, popup text and on/off state. These go
        // to initPictView with the label string and a font.
        TextView txtRuhe = (TextView) view.findViewById(R.id.txt_pict_ruhe);
        String strPictRuhe = "";
        String strPictRuheTxt = "";
        boolean pict_res_color_on = false;

        String strRuhe = stellPlatz.getValue("ruhe");
        // ruhe must be an integer string. A non-integer throws NumberFormatException, which the
        // loader catches, and this and all later sections are skipped.
        int iRuhe = Integer.valueOf(strRuhe);

        // 0 gives the plain glyph, off, with detail_ka; 1 the plain glyph on; 2 the ruhe_immer
        // glyph on. Any other value leaves name and text empty and the state off.
        if (iRuhe != 0) {
            if (iRuhe == 1) {
                strPictRuhe = "ruhe";
                strPictRuheTxt = getString(R.string.pict_ruhe_1);
                pict_res_color_on = true;
            } else if (iRuhe == 2) {
                strPictRuhe = "ruhe_immer";
                strPictRuheTxt = getString(R.string.pict_ruhe_2);
                pict_res_color_on = true;
            }
        } else {
            strPictRuhe = "ruhe";
            strPictRuheTxt = getString(R.string.detail_ka);
            pict_res_color_on = false;
        }
        initPictView(pictRuhe, Constants.PICTMAP_CAMPING.get(strPictRuhe), strPictRuheTxt, pict_res_color_on, txtRuhe, getString(R.string.pict_ruhe), res, mPictosCamping);

        // LAGE
        TextView pictLage = (TextView) view.findViewById(R.id.pict_lage);
        TextView txtLage = (TextView) view.findViewById(R.id.txt_pict_lage);
        String strPictLage = "";
        String strPictLageTxt = "";
        boolean strPictLageColor = false;

        String strLage = stellPlatz.getValue("lage");
        int iLage = Integer.valueOf(strLage);

        // lage: 0 gives the plain glyph off, 1 the plain glyph on, 2 lage_ausserordentlich on.
        // Other values keep an empty name and text.
        if (iLage == 0) {
            strPictLage = "lage";
            strPictLageTxt = getString(R.string.detail_ka);
            strPictLageColor = false;
        } else if (iLage == 1) {
            strPictLage = "lage";
            strPictLageTxt = getString(R.string.pict_lage_1);
            strPictLageColor = true;
        } else if (iLage == 2) {
            strPictLage = "lage_ausserordentlich";
            strPictLageTxt = getString(R.string.pict_lage_2);
            strPictLageColor = true;
        }
        initPictView(pictLage, Constants.PICTMAP_CAMPING.get(strPictLage), strPictLageTxt, strPictLageColor, txtLage, getString(R.string.pict_lage), res, mPictosCamping);

        // HUNDE
        TextView pictHunde = (TextView) view.findViewById(R.id.pict_hunde);
        TextView txtHunde = (TextView) view.findViewById(R.id.txt_pict_hunde);

        String strHunde = stellPlatz.getValue("hunde");
        int iHunde = Integer.valueOf(strHunde);
        String strPictHunde = "";
        String strPictHundeTxt = "";
        boolean strPictHundeColor = false;

        // hunde: -1 is shown off with detail_ka using hunde_1. 0, 1 and 2 are on and use hunde_0,
        // hunde_3 and hunde_2 with the texts _0, _1 and _2.
        if (iHunde == -1) {
            strPictHundeTxt = getString(R.string.detail_ka);
            strPictHunde = "hunde_1";
            strPictHundeColor = false;
        } else if (iHunde == 0) {
            strPictHundeTxt = getString(R.string.pict_hunde_0);
            strPictHunde = "hunde_0";
            strPictHundeColor = true;
        } else if (iHunde == 1) {
            strPictHundeTxt = getString(R.string.pict_hunde_1);
            strPictHunde = "hunde_3";
            strPictHundeColor = true;
        } else if (iHunde == 2) {
            strPictHundeTxt = getString(R.string.pict_hunde_2);
            strPictHunde = "hunde_2";
            strPictHundeColor = true;
        }
        initPictView(pictHunde, Constants.PICTMAP_CAMPING.get(strPictHunde), strPictHundeTxt, strPictHundeColor, txtHunde, getString(R.string.pict_hunde), res, mPictosCamping);

        boolean pict_res_untergrund = false;
        // UNTERGRUND
        TextView pictBoden = (TextView) view.findViewById(R.id.pict_boden);
        TextView txtBoden = (TextView) view.findViewById(R.id.txt_pict_boden);

        String strUntergrund = stellPlatz.getValue("untergrund");
        int iUntergrund = Integer.valueOf(strUntergrund);
        String strPictBoden = "";
        String strPictBodenTxt = "";

        // untergrund: -1 is off with detail_ka; 0 to 2 are on with the matching untergrund glyph
        // and text. The lookup uses the Stell map and font.
        if (iUntergrund == -1) {
            strPictBoden = "untergrund_0";
            strPictBodenTxt = getString(R.string.detail_ka);
            pict_res_untergrund = false;
        } else if (iUntergrund == 0) {
            strPictBoden = "untergrund_0";
            strPictBodenTxt = getString(R.string.pict_untergrund_0);
            pict_res_untergrund = true;
        } else if (iUntergrund == 1) {
            strPictBoden = "untergrund_1";
            strPictBodenTxt = getString(R.string.pict_untergrund_1);
            pict_res_untergrund = true;
        } else if (iUntergrund == 2) {
            strPictBoden = "untergrund_2";
            strPictBodenTxt = getString(R.string.pict_untergrund_2);
            pict_res_untergrund = true;
        }
        initPictView(pictBoden, Constants.PICTMAP_STELL.get(strPictBoden), strPictBodenTxt, pict_res_untergrund, txtBoden, getString(R.string.pict_boden), res, mPictosStell);

        // CARAVAN
        TextView pictCaravan = (TextView) view.findViewById(R.id.pict_caravan);
        TextView txtCaravan = (TextView) view.findViewById(R.id.txt_pict_caravan);
        String strPictCaravan = "";
        String strPictCaravanTxt = "";
        boolean pict_res_caravan = true;

        strPictCaravan = "caravan";
        String strCaravan = stellPlatz.getValue("caravans");
        int iCaravan = Integer.valueOf(strCaravan);

        // caravans: 0 is off and any other integer on. The glyph is the same either way; only
        // colour, strike-through and text differ.
        if (iCaravan == 0) {
            pict_res_caravan = false;
            strPictCaravanTxt = getString(R.string.pict_caravan_0);
        } else {
            pict_res_caravan = true;
            strPictCaravanTxt = getString(R.string.pict_caravan_1);
        }
        initPictView(pictCaravan, Constants.PICTMAP_STELL.get(strPictCaravan), strPictCaravanTxt, pict_res_caravan, txtCaravan, getString(R.string.pict_caravan), res, mPictosStell);

        // AUFENTHALTSDAUER
        TextView pictAufenthalt = (TextView) view.findViewById(R.id.pict_aufenthalt);
        TextView txtAufenthalt = (TextView) view.findViewById(R.id.txt_pict_aufenthalt);
        String strPictAufenthalt = "aufenthalt_dauer";
        String strPictAufenthaltTxt = "";
        boolean pict_res_aufenthalt = true;

        String strAufenthalt = stellPlatz.getValue("aufenthaltDauer");
        int iAufenthalt = Integer.valueOf(strAufenthalt);

        if (iAufenthalt == 0) {
            strPictAufenthaltTxt = getString(R.string.pict_aufenthalt_dauer_0);
            pict_res_aufenthalt = false;
        } else {
            // The stay length is formatted into the text, e.g. 3 into pict_aufenthalt_dauer_x. 0
            // selects the _0 text and the off state.
            strPictAufenthaltTxt = getString(R.string.pict_aufenthalt_dauer_x, iAufenthalt);
            pict_res_aufenthalt = true;
        }
        initPictView(pictAufenthalt, Constants.PICTMAP_STELL.get(strPictAufenthalt), strPictAufenthaltTxt, pict_res_aufenthalt, txtAufenthalt, getString(R.string.pict_aufenthalt_dauer), res, mPictosStell);

        //WOHNMOBIL
        TextView pictWohnmobil = (TextView) view.findViewById(R.id.pict_wohnmobil);
        TextView txtWohnmobil = (TextView) view.findViewById(R.id.txt_pict_wohnmobil);
        String strPictWohnmobil = "wohnmobil";
        String strPictWohnmobilTxt = "";
        boolean pict_res_wohnmobil = true;

        String strWohnmobil = stellPlatz.getValue("womoMax");
        // womoMax appears verbatim as popup text when present. An empty value selects the _0 text
        // and the off state.
        if (strWohnmobil.equals("")) {
            strPictWohnmobilTxt = getString(R.string.pict_wohnmobil_0);
            pict_res_wohnmobil = false;
        } else {
            strPictWohnmobilTxt = strWohnmobil;
            pict_res_wohnmobil = true;
        }
        initPictView(pictWohnmobil, Constants.PICTMAP_STELL.get(strPictWohnmobil), strPictWohnmobilTxt, pict_res_wohnmobil, txtWohnmobil, getString(R.string.pict_wohnmobil), res, mPictosStell);

        // RESERVIERUNG
        TextView pictReservierung = (TextView) view.findViewById(R.id.pict_reservierung);
        TextView txtReservierung = (TextView) view.findViewById(R.id.txt_pict_reservierung);
        String strPictReservierung = "reservierung";
        String strPictReservierungTxt = "";
        boolean pict_res_reservierung = true;

        String strReservierung = stellPlatz.getValue("reservierung");
        int iReservierung = Integer.valueOf(strReservierung);

        // reservierung: 0 is off, and any other integer on with the _1 text.
        if (iReservierung == 0) {
            strPictReservierungTxt = getString(R.string.pict_reservierung_0);
            pict_res_reservierung = false;
        } else {
            strPictReservierungTxt = getString(R.string.pict_reservierung_1);
            pict_res_reservierung = true;
        }
        initPictView(pictReservierung, Constants.PICTMAP_STELL.get(strPictReservierung), strPictReservierungTxt, pict_res_reservierung, txtReservierung, getString(R.string.pict_reservierung), res, mPictosStell);

        // BELEUCHTUNG
        TextView pictBeleuchtung = (TextView) view.findViewById(R.id.pict_beleuchtung);
        TextView txtBeleuchtung = (TextView) view.findViewById(R.id.txt_pict_beleuchtung);
        String strPictBeleuchtung = "beleuchtung";
        String strPictBeleuchtungTxt = "";
        boolean pict_res_beleuchtung = true;

        String strBeleuchtung = stellPlatz.getValue("beleuchtung");
        int iBeleuchtung = Integer.valueOf(strBeleuchtung);

        if (iBeleuchtung == 0) {
            strPictBeleuchtungTxt = getString(R.string.pict_beleuchtung_0);
            pict_res_beleuchtung = false;
        } else {
            strPictBeleuchtungTxt = getString(R.string.pict_beleuchtung_1);
            pict_res_beleuchtung = true;
        }

        // Lighting uses the second Stell font, unlike the other pictograms of this section.
        initPictView(pictBeleuchtung, Constants.PICTMAP_STELL.get(strPictBeleuchtung), strPictBeleuchtungTxt, pict_res_beleuchtung, txtBeleuchtung, getString(R.string.pict_beleuchtung), res, mPictosStell2);


    }

    /**
     * Pictograms of the equipment section.
     *
     * @param view The parent view layout (fragment).
     * @param res  Context resources.
     */
    private void initAusstattung(StellPlatz stellPlatz, Resources res, View view) {
        // STROM
        TextView pictCeeStrom = (TextView) view.findViewById(R.id.pict_cee_strom);
        TextView txtCeeStrom = (TextView) view.findViewById(R.id.txt_pict_cee_strom);
        String strPictStrom = "cee_strom";
        String strPictStromTxt = "";
        boolean pict_res_cee_strom = true;

        // Power and socket values are free text shown directly in the popup. Empty means off, with
        // the _0 text.
        strPictStromTxt = stellPlatz.getValue("ceeStrom");
        if (strPictStromTxt.equals("")) {
            strPictStromTxt = getString(R.string.pict_cee_strom_0);
            pict_res_cee_strom = false;
        } else {
            pict_res_cee_strom = true;
        }
        initPictView(pictCeeStrom, Constants.PICTMAP_CAMPING.get(strPictStrom), strPictStromTxt, pict_res_cee_strom, txtCeeStrom, getString(R.string.pict_cee_strom), res, mPictosCamping);

        // STECKDOSEN
        TextView pictSteckdosen = (TextView) view.findViewById(R.id.pict_steckdosen);
        TextView txtSteckdosen = (TextView) view.findViewById(R.id.txt_pict_steckdosen);
        String strPictSteckdosen = "steckdosen";
        String strPictSteckdosenTxt = "";
        boolean pict_res_steckdosen = true;

        strPictSteckdosenTxt = stellPlatz.getValue("schukoSteckdosen");
        if (strPictSteckdosenTxt.equals("")) {
            strPictSteckdosenTxt = getString(R.string.pict_steckdosen_0);
            pict_res_steckdosen = false;
        } else {
            pict_res_steckdosen = true;
        }
        initPictView(pictSteckdosen, Constants.PICTMAP_CAMPING.get(strPictSteckdosen), strPictSteckdosenTxt, pict_res_steckdosen, txtSteckdosen, getString(R.string.pict_steckdosen), res, mPictosCamping);

        // WLAN
        TextView pictWlan = (TextView) view.findViewById(R.id.pict_wlan);
        TextView txtWlan = (TextView) view.findViewById(R.id.txt_pict_wlan);
        String strPictWlan = "wlan";
        String strPictWlanTxt = "";
        boolean pict_res_wlan = true;

        String strWlan = stellPlatz.getValue("wlan");
        int iWlan = Integer.valueOf(strWlan);

        // wlan: 0 is the base glyph off, 1 wlanR on, 2 the base glyph on, 3 wlan90 on. Any other
        // value gives an empty name and text, off.
        if (iWlan == 0) {
            strPictWlanTxt = getString(R.string.pict_wlan_0);
            pict_res_wlan = false;
        } else if (iWlan == 1) {
            strPictWlan = "wlanR";
            strPictWlanTxt = getString(R.string.pict_wlan_1);
            pict_res_wlan = true;
        } else if (iWlan == 2) {
            strPictWlanTxt = getString(R.string.pict_wlan_2);
            pict_res_wlan = true;
        } else if (iWlan == 3) {
            strPictWlan = "wlan90";
            strPictWlanTxt = getString(R.string.pict_wlan_3);
            pict_res_wlan = true;
        } else {
            strPictWlan = "";
            pict_res_wlan = false;
        }
        initPictView(pictWlan, Constants.PICTMAP_STELL.get(strPictWlan), strPictWlanTxt, pict_res_wlan, txtWlan, getString(R.string.pict_wlan), res, mPictosStell);

        // FRISCHWASSER
        TextView pictFrischwasser = (TextView) view.findViewById(R.id.pict_frischwasser);
        TextView txtFrischwasser = (TextView) view.findViewById(R.id.txt_pict_frischwasser);
        String strPictFrischwasser = "frischwasser";
        String strPictFrischwasserTxt = "";
        boolean pict_res_frischwasser = true;

        String strFrischwasser = stellPlatz.getValue("frischwasser");
        int iFrischwasser = Integer.valueOf(strFrischwasser);

        // frischwasser: 0 is off and -1 selects the _1 text. Any other value is formatted into the
        // _x text, e.g. 4 into pict_frischwasser_x.
        if (iFrischwasser == 0) {
            strPictFrischwasserTxt = getString(R.string.pict_frischwasser_0);
            pict_res_frischwasser = false;
        } else {
            if (iFrischwasser == -1)
                strPictFrischwasserTxt = getString(R.string.pict_frischwasser_1);
            else
                strPictFrischwasserTxt = getString(R.string.pict_frischwasser_x, iFrischwasser);
            pict_res_frischwasser = true;
        }
        initPictView(pictFrischwasser, Constants.PICTMAP_STELL.get(strPictFrischwasser), strPictFrischwasserTxt, pict_res_frischwasser, txtFrischwasser, getString(R.string.pict_frischwasser), res, mPictosStell);

        // WASSERANSCHLUESSE
        TextView pictWasser = (TextView) view.findViewById(R.id.pict_wasser);
        TextView txtWasser = (TextView) view.findViewById(R.id.txt_pict_wasser);
        String strPictWasser = "wasser";
        String strPictWasserTxt = "";
        boolean pict_res_wasser = true;

        String strWasser = stellPlatz.getValue("kombiWasseranschluesse");
        int iWasser = Integer.valueOf(strWasser);

        if (iWasser == 0) {
            strPictWasserTxt = getString(R.string.pict_wasser_0);
            pict_res_wasser = false;
        } else {
            // Water connections follow the same pattern, with the Stell-specific text for -1 and
            // the count formatted into pict_wasser_x otherwise.
            strPictWasserTxt = iWasser == -1 ? getString(R.string.pict_wasser_1_stell) : getString(R.string.pict_wasser_x, iWasser);
            pict_res_wasser = true;
        }
        initPictView(pictWasser, Constants.PICTMAP_CAMPING.get(strPictWasser), strPictWasserTxt, pict_res_wasser, txtWasser, getString(R.string.pict_wasser), res, mPictosCamping);

        // ABWASSERTANKS
        TextView pictAbwassertanks = (TextView) view.findViewById(R.id.pict_abwassertanks);
        TextView txtAbwassertanks = (TextView) view.findViewById(R.id.txt_pict_abwassertanks);
        String strPictAbwassertanks = "faekalientanks";
        String strPictAbwassertanksTxt = "";
        boolean pict_res_abwassertanks = false;

        // Three integer fields decide the service pictogram, and all three must parse for this
        // section to finish.
        int iWoMoFaekal = Integer.valueOf(stellPlatz.getValue("wohnmobilFaekal"));
        int iAbwasser = Integer.valueOf(stellPlatz.getValue("abwasser"));
        int iVE = Integer.valueOf(stellPlatz.getValue("vestation"));

        // All zero gives the off text. Otherwise the first 1 in the order vestation,
        // wohnmobilFaekal, abwasser picks glyph and text. If none equals 1 (say a 2), the default
        // glyph stays with empty text, off.
        if (iWoMoFaekal == 0 && iAbwasser == 0 && iVE == 0) {
            strPictAbwassertanksTxt = getString(R.string.pict_wohnmobile_service_0);
            pict_res_abwassertanks = false;
        } else {
            if (iVE == 1) {
                strPictAbwassertanks = "umwelt";
                strPictAbwassertanksTxt = "VE-Station für Wohnmobile vorhanden";
                pict_res_abwassertanks = true;
            } else if (iWoMoFaekal == 1) {
                strPictAbwassertanks = "faekalientanks";
                strPictAbwassertanksTxt = "Entleerung von Abwassertanks und Fäkalientanks möglich";
                pict_res_abwassertanks = true;
            } else if (iAbwasser == 1) {
                strPictAbwassertanks = "abwassertanks";
                strPictAbwassertanksTxt = getString(R.string.pict_wohnmobile_service_2);
                pict_res_abwassertanks = true;
            }
        }
        initPictView(pictAbwassertanks, Constants.PICTMAP_STELL.get(strPictAbwassertanks), strPictAbwassertanksTxt, pict_res_abwassertanks, txtAbwassertanks, getString(R.string.pict_wohnmobile_service), res, mPictosStell);

        // KASETTENTOILETTE
        TextView pictKassettentoil = (TextView) view.findViewById(R.id.pict_kassettentoil);
        TextView txtKassettentoil = (TextView) view.findViewById(R.id.txt_pict_kassettentoil);
        String strPictKassettentoil = "kassettentoil";
        String strPictKassettentoilTxt = "";
        boolean pict_res_kassettentoil = true;

        int iKassettentoil = Integer.valueOf(stellPlatz.getValue("ausgussKassettentoiletten"));

        // Cassette toilet outlet: 0 is off and any other integer on.
        if (iKassettentoil == 0) {
            strPictKassettentoilTxt = getString(R.string.pict_kassettentoil_0);
            pict_res_kassettentoil = false;
        } else {
            strPictKassettentoilTxt = getString(R.string.pict_kassettentoil_1);
            pict_res_kassettentoil = true;
        }
        initPictView(pictKassettentoil, Constants.PICTMAP_CAMPING.get(strPictKassettentoil), strPictKassettentoilTxt, pict_res_kassettentoil, txtKassettentoil, getString(R.string.pict_kassettentoil), res, mPictosCamping);

        // WASCHBECKEN
        TextView pictWaschbecken = (TextView) view.findViewById(R.id.pict_waschbecken);
        TextView txtWaschbecken = (TextView) view.findViewById(R.id.txt_pict_waschbecken);
        String strPictWaschbecken = "waschbecken";
        String strPictWaschbeckenTxt = "";
        boolean pict_res_waschbecken = true;

        int iWaschbecken = Integer.valueOf(stellPlatz.getValue("waschbecken"));

        if (iWaschbecken == 0) {
            strPictWaschbeckenTxt = getString(R.string.pict_waschbecken_0_stell);
            pict_res_waschbecken = false;
        } else {
            // Washbasins: -1 selects the _1 text, and other non-zero counts are formatted into the
            // _x text, e.g. 2.
            strPictWaschbeckenTxt = iWaschbecken == -1 ? getString(R.string.pict_waschbecken_1_stell) : getString(R.string.pict_waschbecken_x_stell, iWaschbecken);
            pict_res_waschbecken = true;
        }
        initPictView(pictWaschbecken, Constants.PICTMAP_CAMPING.get(strPictWaschbecken), strPictWaschbeckenTxt, pict_res_waschbecken, txtWaschbecken, getString(R.string.pict_waschbecken_stell), res, mPictosCamping);


        // DUSCHEN
        TextView pictDusche = (TextView) view.findViewById(R.id.pict_dusche);
        TextView txtDusche = (TextView) view.findViewById(R.id.txt_pict_dusche);
        String strPictDusche = "duschen";
        String strPictDuscheTxt = "";
        boolean pict_res_dusche = true;

        int iDusche = Integer.valueOf(stellPlatz.getValue("dusche"));

        if (iDusche == 0) {
            strPictDuscheTxt = getString(R.string.pict_dusche_0_stell);
            pict_res_dusche = false;
        } else {
            // Showers use the same -1 versus count rule as the washbasins.
            strPictDuscheTxt = iDusche == -1 ? getString(R.string.pict_dusche_1_stell) : getString(R.string.pict_dusche_x_stell, iDusche);
            pict_res_dusche = true;
        }
        initPictView(pictDusche, Constants.PICTMAP_CAMPING.get(strPictDusche), strPictDuscheTxt, pict_res_dusche, txtDusche, getString(R.string.pict_dusche_stell), res, mPictosCamping);


        // WC
        String strPictWcBase = Constants.PICTMAP_CAMPING.get("wc");
        // Both WC glyphs are looked up here and passed straight to initPictView, because the
        // choice between them is made below.
        String strPictWcBase2 = Constants.PICTMAP_CAMPING.get("oeffentlichetoilette");
        String strPictWc = strPictWcBase;
        TextView pictWc = (TextView) view.findViewById(R.id.pict_wc);
        TextView txtWc = (TextView) view.findViewById(R.id.txt_pict_wc);
        String strPictWcTxt = "";
        boolean pict_res_wc = true;

        int iWc = Integer.valueOf(stellPlatz.getValue("wc"));
        String strZugangSanitaer = stellPlatz.getValue("zugangSanitaer");
        String strOeffentlicheToilette = stellPlatz.getValue("oeffentlichetoilette");


        // Off only when wc is 0 and both text fields are empty. Otherwise wc 1 picks the WC glyph
        // and text, other wc values the public-toilet glyph without base text; non-empty texts are
        // appended with ", ", e.g. wc 1 and zugangSanitaer "Z".
        if (iWc == 0 && strZugangSanitaer.equals("") && strOeffentlicheToilette.equals("")) {
            strPictWcTxt = getString(R.string.pict_wc_0_stell);
            pict_res_wc = false;
        } else {
            strPictWcTxt = "";
            if (iWc == 1) {
                strPictWcTxt = getString(R.string.pict_wc_1_stell);
                strPictWc = strPictWcBase;
            }
            else {
                strPictWc = strPictWcBase2;
            }

            if (!strZugangSanitaer.equals(""))
                strPictWcTxt += (strPictWcTxt.equals("") ? "" : ", ") + strZugangSanitaer;
            if (!strOeffentlicheToilette.equals(""))
                strPictWcTxt += (strPictWcTxt.equals("") ? "" : ", ") + strOeffentlicheToilette;

            pict_res_wc = true;
        }
        // The WC pictogram uses the 2019 camping font.
        initPictView(pictWc, strPictWc, strPictWcTxt, pict_res_wc, txtWc, getString(R.string.pict_wc_stell), res, mPictosCamping2019);


        // ROLLSTUHL
        TextView pictRollstuhl = (TextView) view.findViewById(R.id.pict_rollstuhl);
        TextView txtRollstuhl = (TextView) view.findViewById(R.id.txt_pict_rollstuhl);
        String strPictRollstuhl = "rollstuhl_1";
        String strPictRollstuhlTxt = "";
        boolean pict_res_rollstuhl = true;

        String strRollstuhl = stellPlatz.getValue("rollstuhlSanitaer");

        // An empty rollstuhlSanitaer is off. "1" shows rollstuhl_0 with the _2 text, and any other
        // non-empty value shows rollstuhl_1 with the _3 text.
        if (strRollstuhl.equals("")) {
            strPictRollstuhlTxt = getString(R.string.pict_rollstuhl_0_stell);
            pict_res_rollstuhl = false;
        } else {
            if( strRollstuhl.equals("1") ) {
                strPictRollstuhl = "rollstuhl_0";
                strPictRollstuhlTxt = getString(R.string.pict_rollstuhl_2);
                pict_res_rollstuhl = true;
            }
            else {
                strPictRollstuhl = "rollstuhl_1";
                strPictRollstuhlTxt = getString(R.string.pict_rollstuhl_3);
                pict_res_rollstuhl = true;
            }
        }
        initPictView(pictRollstuhl, Constants.PICTMAP_CAMPING.get(strPictRollstuhl), strPictRollstuhlTxt, pict_res_rollstuhl, txtRollstuhl, getString(R.string.pict_rollstuhl_stell), res, mPictosCamping);

        // WASCHMASCHINE
        TextView pictWaschmaschine = (TextView) view.findViewById(R.id.pict_waschmaschine);
        TextView txtWaschmaschine = (TextView) view.findViewById(R.id.txt_pict_waschmaschine);
        String strPictWaschmaschine = "waschmaschine";
        String strPictWaschmaschineTxt = "";
        boolean pict_res_waschmaschine_color_on = true;

        int iWaschmaschine = Integer.valueOf(stellPlatz.getValue("waschmaschine"));

        // Washing machine, dryer and dishwasher use fixed German strings instead of resources. 0
        // is off and anything else on.
        if (iWaschmaschine == 0) {
            strPictWaschmaschineTxt = "Keine Waschmaschine vorhanden";
            pict_res_waschmaschine_color_on = false;
        } else {
            strPictWaschmaschineTxt = "Waschmaschine vorhanden";
            pict_res_waschmaschine_color_on = true;
        }
        initPictView(pictWaschmaschine, Constants.PICTMAP_CAMPING.get(strPictWaschmaschine), strPictWaschmaschineTxt, pict_res_waschmaschine_color_on, txtWaschmaschine, "Waschmaschine", res, mPictosCamping);


        // TROCKNER
        TextView pictTrockner = (TextView) view.findViewById(R.id.pict_trockner);
        TextView txtTrockner = (TextView) view.findViewById(R.id.txt_pict_trockner);
        String strPictTrockner = "trockner";
        String strPictTrocknerTxt = "";
        boolean pict_res_trockner_color_on = true;

        int iTrockner = Integer.valueOf(stellPlatz.getValue("trockner"));

        if (iTrockner == 0) {
            strPictTrocknerTxt = "Kein Trockner vorhanden";
            pict_res_trockner_color_on = false;
        } else {
            strPictTrocknerTxt = "Trockner vorhanden";
            pict_res_trockner_color_on = true;
        }
        initPictView(pictTrockner, Constants.PICTMAP_CAMPING.get(strPictTrockner), strPictTrocknerTxt, pict_res_trockner_color_on, txtTrockner, "Trockner", res, mPictosCamping);


        // SPUELMASCHINE
        TextView pictSpuelmaschine = (TextView) view.findViewById(R.id.pict_spuelmaschine);
        TextView txtSpuelmaschine = (TextView) view.findViewById(R.id.txt_pict_spuelmaschine);
        String strPictSpuelmaschine = "spuelmaschine";
        String strPictSpuelmaschineTxt = "";
        boolean pict_res_spuelmaschine = true;

        int iSpuelmaschine = Integer.valueOf(stellPlatz.getValue("spuelmaschine"));

        if (iSpuelmaschine == 0) {
            strPictSpuelmaschineTxt = "Keine Spülmaschine vorhanden";
            pict_res_spuelmaschine = false;
        } else {
            strPictSpuelmaschineTxt = "Spülmaschine vorhanden";
            pict_res_spuelmaschine = true;
        }
        // The dishwasher glyph uses the 2019 font, unlike the washing machine and dryer.
        initPictView(pictSpuelmaschine, Constants.PICTMAP_CAMPING.get(strPictSpuelmaschine), strPictSpuelmaschineTxt, pict_res_spuelmaschine, txtSpuelmaschine, "Spülmaschine", res, mPictosCamping2019);
    }

    /**
     * Special Wishes
     */
    private void initBesondereGastwuensche(StellPlatz stellPlatz, Resources res, View view) {

        // WINTERSPORT
        TextView pictWintersport = (TextView) view.findViewById(R.id.pict_wintersport);
        TextView txtWintersport = (TextView) view.findViewById(R.id.txt_pict_wintersport);
        String strPictWintersport = "wintersport";
        String strPictWintersportTxt = "";
        boolean pict_res_wintersport = true;

        String strWintersport = stellPlatz.getValue("angeboteWintersport");
        // These offers are integer flags: 0 is off with the _0 text, any other value on with the
        // _1 text.
        int iWintersport = Integer.valueOf(strWintersport);

        if (iWintersport == 0) {
            strPictWintersportTxt = getString(R.string.pict_wintersport_0_stell);
            pict_res_wintersport = false;
        } else {
            strPictWintersportTxt = getString(R.string.pict_wintersport_1_stell);
            pict_res_wintersport = true;
        }
        initPictView(pictWintersport, Constants.PICTMAP_CAMPING.get(strPictWintersport), strPictWintersportTxt, pict_res_wintersport, txtWintersport, getString(R.string.pict_wintersport_stell), res, mPictosCamping);

        // KAYAKFAHRER
        TextView pictKajakfahrer = (TextView) view.findViewById(R.id.pict_kajakfahrer);
        TextView txtKajakfahrer = (TextView) view.findViewById(R.id.txt_pict_kajakfahrer);
        String strPictKajakfahrer = "kajakfahrer";
        String strPictKajakfahrerTxt = "";
        boolean pict_res_kajakfahrer = true;

        String strKajakfahrer = stellPlatz.getValue("angeboteKajak");
        int iKajakfahrer = Integer.valueOf(strKajakfahrer);

        if (iKajakfahrer == 0) {
            strPictKajakfahrerTxt = getString(R.string.pict_kajakfahrer_0_stell);
            pict_res_kajakfahrer = false;
        } else {
            strPictKajakfahrerTxt = getString(R.string.pict_kajakfahrer_1_stell);
            pict_res_kajakfahrer = true;
        }
        // The label is a fixed string here, not a resource as for the other offers.
        initPictView(pictKajakfahrer, Constants.PICTMAP_CAMPING.get(strPictKajakfahrer), strPictKajakfahrerTxt, pict_res_kajakfahrer, txtKajakfahrer, "Wasserwanderer", res, mPictosCamping);

        // ANGLER
        TextView pictAngler = (TextView) view.findViewById(R.id.pict_angler);
        TextView txtAngler = (TextView) view.findViewById(R.id.txt_pict_angler);
        String strPictAngler = "angler";
        String strPictAnglerTxt = "";
        boolean pict_res_angler = true;

        String strAngler = stellPlatz.getValue("angeboteAngler");
        int iAngler = Integer.valueOf(strAngler);

        if (iAngler == 0) {
            strPictAnglerTxt = getString(R.string.pict_angler_0_stell);
            pict_res_angler = false;
        } else {
            strPictAnglerTxt = getString(R.string.pict_angler_1_stell);
            pict_res_angler = true;
        }
        initPictView(pictAngler, Constants.PICTMAP_STELL.get(strPictAngler), strPictAnglerTxt, pict_res_angler, txtAngler, getString(R.string.pict_angler_stell), res, mPictosStell);

        // FAHRRADVERLEIH
        TextView pictFahrradverleih = (TextView) view.findViewById(R.id.pict_fahrradverleih);
        TextView txtFahrradverleih = (TextView) view.findViewById(R.id.txt_pict_fahrradverleih);
        String strPictFahrradverleih = "fahrradverleih";
        String strPictFahrradverleihTxt = "";
        boolean pict_res_fahrradverleih = true;

        String strFahrradverleih = stellPlatz.getValue("fahrradVerleih");
        int iFahrradverleih = Integer.valueOf(strFahrradverleih);

        if (iFahrradverleih == 0) {
            strPictFahrradverleihTxt = getString(R.string.pict_fahrradverleih_0_stell);
            pict_res_fahrradverleih = false;
        } else {
            strPictFahrradverleihTxt = getString(R.string.pict_fahrradverleih_1_stell);
            pict_res_fahrradverleih = true;
        }
        initPictView(pictFahrradverleih, Constants.PICTMAP_CAMPING.get(strPictFahrradverleih), strPictFahrradverleihTxt, pict_res_fahrradverleih, txtFahrradverleih, getString(R.string.pict_fahrradverleih_stell), res, mPictosCamping);


        // Ebike
        TextView pictEbikeVerleih = (TextView) view.findViewById(R.id.pict_ebike);
        TextView txtEbikeVerleih = (TextView) view.findViewById(R.id.txt_pict_ebike);
        String strPictEbikeVerleih = "ebike";
        String strPictEbikeVerleihTxt = "";
        boolean pict_res_EbikeVerleih = true;

        String strEbikeVerleih = stellPlatz.getValue("ebikeVerleih");
        int iEbikeVerleih = Integer.valueOf(strEbikeVerleih);

        if (iEbikeVerleih == 0) {
            strPictEbikeVerleihTxt = getString(R.string.pict_ebikeverleih_0_stell);
            pict_res_EbikeVerleih = false;
        } else {
            strPictEbikeVerleihTxt = getString(R.string.pict_ebikeverleih_1_stell);
            pict_res_EbikeVerleih = true;
        }
        initPictView(pictEbikeVerleih, Constants.PICTMAP_STELL.get(strPictEbikeVerleih), strPictEbikeVerleihTxt, pict_res_EbikeVerleih, txtEbikeVerleih, getString(R.string.pict_ebikeverleih_stell), res, mPictosStell);

        // BOOTSVERLEIH
        TextView pictBootsverleih = (TextView) view.findViewById(R.id.pict_bootsverleih);
        TextView txtBootsverleih = (TextView) view.findViewById(R.id.txt_pict_bootsverleih);
        String strPictBootsverleih = "bootsverleih";
        String strPictBootsverleihTxt = "";
        boolean pict_res_bootsverleih = true;

        String strBootsverleih = stellPlatz.getValue("bootsverleih");
        int iBootsverleih = Integer.valueOf(strBootsverleih);

        if (iBootsverleih == 0) {
            strPictBootsverleihTxt = getString(R.string.pict_bootsverleih_0_stell);
            pict_res_bootsverleih = false;
        } else {
            strPictBootsverleihTxt = getString(R.string.pict_bootsverleih_1_stell);
            pict_res_bootsverleih = true;
        }
        initPictView(pictBootsverleih, Constants.PICTMAP_CAMPING.get(strPictBootsverleih), strPictBootsverleihTxt, pict_res_bootsverleih, txtBootsverleih, getString(R.string.pict_bootsverleih_stell), res, mPictosCamping);

        // MINI GOLF
        TextView pictMinigolf = (TextView) view.findViewById(R.id.pict_minigolf);
        TextView txtMinigolf = (TextView) view.findViewById(R.id.txt_pict_minigolf);
        String strPictMinigolf = "minigolf";
        String strPictMinigolfTxt = "";
        boolean pict_res_minigolf = true;

        String strMinigolf = stellPlatz.getValue("minigolf");
        int iMinigolf = Integer.valueOf(strMinigolf);

        if (iMinigolf == 0) {
            strPictMinigolfTxt = getString(R.string.pict_minigolf_0_stell);
            pict_res_minigolf = false;
        } else {
            strPictMinigolfTxt = getString(R.string.pict_minigolf_1_stell);
            pict_res_minigolf = true;
        }
        initPictView(pictMinigolf, Constants.PICTMAP_CAMPING.get(strPictMinigolf), strPictMinigolfTxt, pict_res_minigolf, txtMinigolf, getString(R.string.pict_minigolf_stell), res, mPictosCamping);

        // SPIELPLATZ
        TextView pictSpielplatz = (TextView) view.findViewById(R.id.pict_spielplatz);
        TextView txtSpielplatz = (TextView) view.findViewById(R.id.txt_pict_spielplatz);
        String strPictSpielplatz = "spielplatz";
        String strPictSpielplatzTxt = "";
        boolean pict_res_spielplatz = true;

        String strSpielplatz = stellPlatz.getValue("spielplatz");
        int iSpielplatz = Integer.valueOf(strSpielplatz);

        if (iSpielplatz == 0) {
            strPictSpielplatzTxt = "Keine Spielplätze in der Nähe";
            pict_res_spielplatz = false;
        } else {
            strPictSpielplatzTxt = "Kinderspielplatz vorhanden";
            pict_res_spielplatz = true;
        }
        initPictView(pictSpielplatz, Constants.PICTMAP_CAMPING.get(strPictSpielplatz), strPictSpielplatzTxt, pict_res_spielplatz, txtSpielplatz, "Spielplatz", res, mPictosCamping);

        // LOIPE_UNTERKUNFT
        TextView pictLoipe = (TextView) view.findViewById(R.id.pict_loipe);
        TextView txtLoipe = (TextView) view.findViewById(R.id.txt_pict_loipe);
        String strPictLoipe = "loipe";
        String strPictLoipeTxt = "";
        boolean pict_res_loipe = true;

        String strLoipe = stellPlatz.getValue("loipe");
        // Cross-country trail, ski lift and golf are distances parsed as floats: 0 is off, -1 the
        // _1 text, other values go into _x, e.g. 2.5. No comma replacement is done, so "2,5"
        // throws and ends the loader's later sections.
        float fLoipe = Float.valueOf(strLoipe);

        if (fLoipe == 0.0) {
            strPictLoipeTxt = getString(R.string.pict_loipe_0_stell);
            pict_res_loipe = false;
        } else {
            strPictLoipeTxt = (fLoipe == -1.0) ? getString(R.string.pict_loipe_1_stell) : getString(R.string.pict_loipe_x_stell, fLoipe);
            pict_res_loipe = true;
        }
        // The trail and ski lift glyphs use the second camping font.
        initPictView(pictLoipe, Constants.PICTMAP_CAMPING.get(strPictLoipe), strPictLoipeTxt, pict_res_loipe, txtLoipe, getString(R.string.pict_loipe_stell), res, mPictosCamping2);

        // SKILIFT_SESSELLIFT
        TextView pictSkilift = (TextView) view.findViewById(R.id.pict_skilift);
        TextView txtSkilift = (TextView) view.findViewById(R.id.txt_pict_skilift);
        String strPictSkilift = "skilift";
        String strPictSkiliftTxt = "";
        boolean pict_res_skilift = true;

        String strSkilift = stellPlatz.getValue("skilift");
        float fSkilift = Float.valueOf(strSkilift);

        if (fSkilift == 0.0) {
            strPictSkiliftTxt = getString(R.string.pict_skilift_0_stell);
            pict_res_skilift = false;
        } else {
            strPictSkiliftTxt = (fSkilift == -1.0) ? getString(R.string.pict_skilift_1_stell) : getString(R.string.pict_skilift_x_stell, fSkilift);
            pict_res_skilift = true;
        }
        initPictView(pictSkilift, Constants.PICTMAP_CAMPING.get(strPictSkilift), strPictSkiliftTxt, pict_res_skilift, txtSkilift, getString(R.string.pict_skilift_stell), res, mPictosCamping2);

        // GOLFPLATZ
        TextView pictGolf = (TextView) view.findViewById(R.id.pict_golf);
        TextView txtGolf = (TextView) view.findViewById(R.id.txt_pict_golf);
        String strPictGolf = "golf";
        String strPictGolfTxt = "";
        boolean pict_res_golf = true;

        String strGolf = stellPlatz.getValue("golfplatzKm");
        float fGolf = Float.valueOf(strGolf);

        if (fGolf == 0.0) {
            strPictGolfTxt = getString(R.string.pict_golf_0_stell);
            pict_res_golf = false;
        } else {
            strPictGolfTxt = (fGolf == -1.0) ? getString(R.string.pict_golf_1_stell) : getString(R.string.pict_golf_x_stell, fGolf);
            pict_res_golf = true;
        }
        // Golf uses the 2019 font.
        initPictView(pictGolf, Constants.PICTMAP_CAMPING.get(strPictGolf), strPictGolfTxt, pict_res_golf, txtGolf, getString(R.string.pict_golf_stell), res, mPictosCamping2019);

        // AUFENTHALTSRAUM
        TextView pictAufenthaltsraum = (TextView) view.findViewById(R.id.pict_aufenthaltsraum);
        TextView txtAufenthaltsraum = (TextView) view.findViewById(R.id.txt_pict_aufenthaltsraum);
        String strPictAufenthaltsraum = "aufenthaltsraum";
        String strPictAufenthaltsraumTxt = "";
        boolean pict_res_aufenthaltsraum = true;

        String strAufenthaltsraum = stellPlatz.getValue("aufenthaltsraum");
        int iAufenthaltsraum = Integer.valueOf(strAufenthaltsraum);

        if (iAufenthaltsraum == 0) {
            strPictAufenthaltsraumTxt = "Keine Aufenthaltsraum vorhanden";
            pict_res_aufenthaltsraum = false;
        } else {
            strPictAufenthaltsraumTxt = "Aufenthaltsraum vorhanden";
            pict_res_aufenthaltsraum = true;
        }
        // The common room and boule pictograms use fixed German texts and labels with the 2019
        // font.
        initPictView(pictAufenthaltsraum, Constants.PICTMAP_CAMPING.get(strPictAufenthaltsraum), strPictAufenthaltsraumTxt, pict_res_aufenthaltsraum, txtAufenthaltsraum, "Aufenthaltsraum", res, mPictosCamping2019);

        // BOULE
        TextView pictBoule = (TextView) view.findViewById(R.id.pict_boule);
        TextView txtBoule = (TextView) view.findViewById(R.id.txt_pict_boule);
        String strPictBoule = "boule";
        String strPictBouleTxt = "";
        boolean pict_res_boule = true;

        String strBoule = stellPlatz.getValue("boule");
        int iBoule = Integer.valueOf(strBoule);

        if (iBoule == 0) {
            strPictBouleTxt = "Kein Boule vorhanden";
            pict_res_boule = false;
        } else {
            strPictBouleTxt = "Boule vorhanden";
            pict_res_boule = true;
        }
        initPictView(pictBoule, Constants.PICTMAP_CAMPING.get(strPictBoule), strPictBouleTxt, pict_res_boule, txtBoule, "Boule", res, mPictosCamping2019);
    }

    /**
     * Freizeiteinrichtungen - Strand, Wasser
     */
    private void initFreizeit(StellPlatz stellPlatz, Resources res, View view) {

        // FREIBAD
        TextView pictFreibad = (TextView) view.findViewById(R.id.pict_freibad);
        TextView txtFreibad = (TextView) view.findViewById(R.id.txt_pict_freibad);
        String strPictFreibad = "freibad";
        String strPictFreibadTxt = "";
        boolean pict_res_freibad = true;

        String strFreibad = stellPlatz.getValue("freibad");
        // Outdoor and indoor pools use the same float rule: 0 off, -1 the _1 text, other values
        // formatted into the _x text as distance.
        float fFreibad = Float.valueOf(strFreibad);

        if (fFreibad == 0.0) {
            strPictFreibadTxt = getString(R.string.pict_freibad_0_stell);
            pict_res_freibad = false;
        } else {
            strPictFreibadTxt = (fFreibad == -1.0) ? getString(R.string.pict_freibad_1_stell) : getString(R.string.pict_freibad_x_stell, fFreibad);
            pict_res_freibad = true;
        }
        initPictView(pictFreibad, Constants.PICTMAP_STELL.get(strPictFreibad), strPictFreibadTxt, pict_res_freibad, txtFreibad, getString(R.string.pict_freibad_stell), res, mPictosStell);

        // HALLENBAD
        TextView pictHallenbad = (TextView) view.findViewById(R.id.pict_hallenbad);
        TextView txtHallenbad = (TextView) view.findViewById(R.id.txt_pict_hallenbad);
        String strPictHallenbad = "hallenbad";
        String strPictHallenbadTxt = "";
        boolean pict_res_hallenbad = true;

        String strHallenbad = stellPlatz.getValue("hallenbad");
        float fHallenbad = Float.valueOf(strHallenbad);

        if (fHallenbad == 0.0) {
            strPictHallenbadTxt = getString(R.string.pict_hallenbad_0_stell);
            pict_res_hallenbad = false;
        } else {
            strPictHallenbadTxt = (fHallenbad == -1.0) ? getString(R.string.pict_hallenbad_1_stell) : getString(R.string.pict_hallenbad_x_stell, fHallenbad);
            pict_res_hallenbad = true;
        }
        initPictView(pictHallenbad, Constants.PICTMAP_STELL.get(strPictHallenbad), strPictHallenbadTxt, pict_res_hallenbad, txtHallenbad, getString(R.string.pict_hallenbad_stell), res, mPictosStell);

        // STRAND_OFFENES_GEWAESSER
        TextView pictStrandGewaesser = (TextView) view.findViewById(R.id.pict_strand_gewaesser);
        TextView txtStrandGewaesser = (TextView) view.findViewById(R.id.txt_pict_strand_gewaesser);
        String strPictStrandGewaesser = "strandgewaesser";
        String strPictStrandGewaesserTxt = "";
        boolean pict_res_strandGewaesser = true;

        // strandOffenesGewaesser is free text shown directly. Empty means off, with the _0 text.
        strPictStrandGewaesserTxt = stellPlatz.getValue("strandOffenesGewaesser");
        if (strPictStrandGewaesserTxt.equals("")) {
            strPictStrandGewaesserTxt = getString(R.string.pict_gewaesser_0_stell);
            pict_res_strandGewaesser = false;
        } else {
            pict_res_strandGewaesser = true;
        }
        initPictView(pictStrandGewaesser, Constants.PICTMAP_STELL.get(strPictStrandGewaesser), strPictStrandGewaesserTxt, pict_res_strandGewaesser, txtStrandGewaesser, "Strand", res, mPictosCamping);
    }

    /**
     * Einkauf.
     */
    private void initEinkaufen(StellPlatz stellPlatz, Resources res, View view) {

        // BROETCHENSERVICE
        TextView pictBroetchen = (TextView) view.findViewById(R.id.pict_broetchen);
        TextView txtBroetchen = (TextView) view.findViewById(R.id.txt_pict_broetchen);
        String strPictBroetchen = "broetchen";
        String strPictBroetchenTxt = "";
        boolean pict_res_broetchen = true;

        String strBroetchen = stellPlatz.getValue("broetchen");
        // Bread service is an integer flag: 0 is off and any other value on.
        int iBroetchen = Integer.valueOf(strBroetchen);

        if (iBroetchen == 0) {
            strPictBroetchenTxt = getString(R.string.pict_broetchen_0_stell);
            pict_res_broetchen = false;
        } else {
            strPictBroetchenTxt = getString(R.string.pict_broetchen_1_stell);
            pict_res_broetchen = true;
        }
        initPictView(pictBroetchen, Constants.PICTMAP_STELL.get(strPictBroetchen), strPictBroetchenTxt, pict_res_broetchen, txtBroetchen, getString(R.string.pict_broetchen_stell), res, mPictosStell);

        // KIOSK
        TextView pictKiosk = (TextView) view.findViewById(R.id.pict_kiosk);
        TextView txtKiosk = (TextView) view.findViewById(R.id.txt_pict_kiosk);
        String strPictKiosk = "kiosk";
        String strPictKioskTxt = "";
        boolean pict_res_kiosk = true;

        String strKiosk = stellPlatz.getValue("kiosk");
        // Kiosk, groceries, snack bar and restaurant are float distances with the same 0, -1 and
        // _x rule as the pools.
        float fKiosk = Float.valueOf(strKiosk);

        if (fKiosk == 0.0) {
            strPictKioskTxt = getString(R.string.pict_kiosk_0_stell);
            pict_res_kiosk = false;
        } else {
            strPictKioskTxt = (fKiosk == -1.0) ? getString(R.string.pict_kiosk_1_stell) : getString(R.string.pict_kiosk_x_stell, fKiosk);
            pict_res_kiosk = true;
        }
        initPictView(pictKiosk, Constants.PICTMAP_CAMPING.get(strPictKiosk), strPictKioskTxt, pict_res_kiosk, txtKiosk, getString(R.string.pict_kiosk_stell), res, mPictosCamping);

        // LEBENSMITTELVERSORGUNG
        TextView pictLebensmittel = (TextView) view.findViewById(R.id.pict_lebensmittel);
        TextView txtLebensmittel = (TextView) view.findViewById(R.id.txt_pict_lebensmittel);
        String strPictLebensmittel = "lebensmittel";
        String strPictLebensmittelTxt = "";
        boolean pict_res_lebensmittel = true;

        String strLebensmittel = stellPlatz.getValue("lebensmittelKm");
        float fLebensmittel = Float.valueOf(strLebensmittel);

        if (fLebensmittel == 0.0) {
            strPictLebensmittelTxt = getString(R.string.pict_lebensmittel_0_stell);
            pict_res_lebensmittel = false;
        } else {
            strPictLebensmittelTxt = (fLebensmittel == -1.0) ? getString(R.string.pict_lebensmittel_1_stell) : getString(R.string.pict_lebensmittel_x_stell, fLebensmittel);
            pict_res_lebensmittel = true;
        }
        initPictView(pictLebensmittel, Constants.PICTMAP_CAMPING.get(strPictLebensmittel), strPictLebensmittelTxt, pict_res_lebensmittel, txtLebensmittel, getString(R.string.pict_lebensmittel_stell), res, mPictosCamping);

        // GASFLASCHEN
        TextView pictGasflaschen = (TextView) view.findViewById(R.id.pict_gasflaschen);
        TextView txtGasflaschen = (TextView) view.findViewById(R.id.txt_pict_gasflaschen);
        String strPictGasflaschen = "gasflaschen";
        String strPictGasflaschenTxt = "";
        boolean pict_res_gasflaschen = true;

        String strGasflaschen = stellPlatz.getValue("gasflaschenversorgung");
        float fGasflaschen = Float.valueOf(strGasflaschen);

        if (fGasflaschen == 0.0) {
            strPictGasflaschenTxt = getString(R.string.pict_gasflaschen_0_stell);
            pict_res_gasflaschen = false;
        } else {
            // Gas bottles: 0 is off, and any other value on with the _1 or _x text.
            strPictGasflaschenTxt = (fGasflaschen == -1.0) ? getString(R.string.pict_gasflaschen_1_stell) : getString(R.string.pict_gasflaschen_x_stell);
            pict_res_gasflaschen = true;
        }
        initPictView(pictGasflaschen, Constants.PICTMAP_STELL.get(strPictGasflaschen), strPictGasflaschenTxt, pict_res_gasflaschen, txtGasflaschen, getString(R.string.pict_gasflaschen_stell), res, mPictosStell);

        // IMBISS
        TextView pictImbiss = (TextView) view.findViewById(R.id.pict_imbiss);
        TextView txtImbiss = (TextView) view.findViewById(R.id.txt_pict_imbiss);
        String strPictImbiss = "imbiss";
        String strPictImbissTxt = "";
        boolean pict_res_Imbiss = true;

        String strImbiss = stellPlatz.getValue("imbissKm");
        float fImbiss = Float.valueOf(strImbiss);

        if (fImbiss == 0.0) {
            strPictImbissTxt = getString(R.string.pict_imbiss_0_stell);
            pict_res_Imbiss = false;
        } else {
            strPictImbissTxt = (fImbiss == -1.0) ? getString(R.string.pict_imbiss_1_stell) : getString(R.string.pict_imbiss_x_stell, fImbiss);
            pict_res_Imbiss = true;
        }
        initPictView(pictImbiss, Constants.PICTMAP_CAMPING.get(strPictImbiss), strPictImbissTxt, pict_res_Imbiss, txtImbiss, getString(R.string.pict_imbiss_stell), res, mPictosCamping);

        // GASTSTAETTE
        TextView pictGaststaette = (TextView) view.findViewById(R.id.pict_gaststaette);
        TextView txtGaststaette = (TextView) view.findViewById(R.id.txt_pict_gaststaette);
        String strPictGaststaette = "gaststaette";
        String strPictGaststaetteTxt = "";
        boolean pict_res_Gaststaette = true;

        String strGaststaette = stellPlatz.getValue("gaststaetteKm");
        float fGaststaette = Float.valueOf(strGaststaette);

        if (fGaststaette == 0.0) {
            strPictGaststaetteTxt = getString(R.string.pict_gaststaette_0_stell);
            pict_res_Gaststaette = false;
        } else {
            strPictGaststaetteTxt = (fGaststaette == -1.0) ? getString(R.string.pict_gaststaette_1_stell) : getString(R.string.pict_gaststaette_x_stell, fGaststaette);
            pict_res_Gaststaette = true;
        }
        initPictView(pictGaststaette, Constants.PICTMAP_CAMPING.get(strPictGaststaette), strPictGaststaetteTxt, pict_res_Gaststaette, txtGaststaette, getString(R.string.pict_gaststaette_stell), res, mPictosCamping);

        // SUPERMARKT
        TextView pictSupermarkt = (TextView) view.findViewById(R.id.pict_supermarkt);
        TextView txtSupermarkt = (TextView) view.findViewById(R.id.txt_pict_supermarkt);
        String strPictSupermarkt = "supermarkt";
        String strPictSupermarktTxt = "";
        boolean pict_res_Supermarkt = true;

        String strSupermarkt = stellPlatz.getValue("supermarktKm");
        float fSupermarkt = Float.valueOf(strSupermarkt);

        if (fSupermarkt == 0.0) {
            strPictSupermarktTxt = "Kein Supermarkt in der Nähe";
            pict_res_Supermarkt = false;
        } else {
            // The distance is concatenated as the float's string form, not through a resource
            // format; 1.5 gives "(1.5km entfernt)".
            strPictSupermarktTxt = (fSupermarkt == -1.0) ? "Supermarkt am Platz" : "Supermarkt außerhalb des Platzgeländes (" + fSupermarkt + "km entfernt)";
            pict_res_Supermarkt = true;
        }
        initPictView(pictSupermarkt, Constants.PICTMAP_STELL.get(strPictSupermarkt), strPictSupermarktTxt, pict_res_Supermarkt, txtSupermarkt, "Supermarkt", res, mPictosCamping);

        // Grillstelle
        TextView pictGrillstelle = (TextView) view.findViewById(R.id.pict_grillstelle);
        TextView txtGrillstelle = (TextView) view.findViewById(R.id.txt_pict_grillstelle);
        String strPictGrillstelle = "grillstelle";
        String strPictGrillstelleTxt = "";
        boolean pict_res_grillstelle = true;

        String strGrillstelle = stellPlatz.getValue("grillstelle");
        int iGrillstelle = Integer.valueOf(strGrillstelle);

        // Only the value 1 counts as present here; 0, 2 or -1 all show the off state.
        if (iGrillstelle != 1) {
            strPictGrillstelleTxt = "Keine Grillstelle vorhanden";
            pict_res_grillstelle = false;
        } else {
            strPictGrillstelleTxt = "Grillstelle vorhanden";
            pict_res_grillstelle = true;
        }
        initPictView(pictGrillstelle, Constants.PICTMAP_STELL.get(strPictGrillstelle), strPictGrillstelleTxt, pict_res_grillstelle, txtGrillstelle, "Grillstelle", res, mPictosCamping2019);
    }

    /**
     * Helper Methode für die initiale Darstellung eines Piktogramme-Symbols.
     */
    private void initPictView(TextView pictView, String pictName, String strPopText, boolean pict_res_active, TextView txtView, String txtDesc, Resources res, Typeface pictos) {
        // Styles one pictogram and its label, and binds both to the same popup text. pictos is the
        // font that renders pictName as a glyph.
        pictView.setTextColor(pict_res_active ? Color.parseColor(PICT_COLOR) : res.getColor(R.color.pict_off));
        // A null pictName from a missing map entry leaves the glyph view empty, since setText
        // treats null as "".
        pictView.setText(pictName);
        pictView.setTypeface(pictos);
        pictView.setOnTouchListener((v, event) -> showPopUpOnMouseUp(event, strPopText));

        txtView.setText(txtDesc);
        // Active labels get the pictogram colour and lose their strike-through. Inactive labels
        // are struck through, and their colour stays as the layout or an earlier call left it.
        if (pict_res_active) {
            txtView.setTextColor(Color.parseColor(PICT_COLOR));
            // Clearing with & ~flag keeps the other paint flags. Adding with | sets only the
            // strike-through bit.
            txtView.setPaintFlags(txtView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        } else
            txtView.setPaintFlags(txtView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Label and glyph share the same handler, so a touch on either shows the same popup above
        // the touch point.
        txtView.setOnTouchListener((v, event) -> showPopUpOnMouseUp(event, strPopText));
    }

    /**
     * Consumes DOWN so that the view keeps receiving the gesture and the UP arrives here. UP shows
     * the popup; other actions such as move or cancel return false.
     */
    private boolean showPopUpOnMouseUp(MotionEvent event, String msg) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            showPopup(event.getRawX(), event.getRawY(), msg);
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }

        return false;
    }

    /**
     * Plays ths popup value relative to the mouse position.
     *
     * @param x   Mouse position.
     * @param y   Mouse position.
     * @param msg Popup message.
     */
    private void showPopup(float x, float y, String msg) {
        // Pictogram popups use the placement above the touch point.
        showPopup(x, y, msg, false);
    }

    /**
     * Plays ths popup value relative to the mouse position.
     *
     * @param x          Mouse position.
     * @param y          Mouse position.
     * @param msg        Popup message.
     * @param onTopOfPos TRUE if the popup should be displayed below the mouse position, FALSE for above it.
     */
    private void showPopup(float x, float y, String msg, boolean onTopOfPos) {
        // Builds a popup holding msg and places it at the raw touch point. rootView, set in
        // updateData, is the window anchor.
        LinearLayout layout = (LinearLayout) getView().findViewById(R.id.popup);

        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View layout_popup = inflater.inflate(R.layout.popup_info, layout);

        // set text content view by extra
        TextView txtPopup = (TextView) layout_popup.findViewById(R.id.txt_popup);
        txtPopup.setText(msg);

        // copy popup from code dynamically
        layout_popup.measure(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The popup is built with the application context and then sized from the measure call
        // just above.
        final PopupWindow popup = new PopupWindow(getActivity().getApplicationContext());
        popup.setContentView(layout_popup);
        // A focusable popup takes key input, so back closes it before it reaches the activity.
        popup.setFocusable(true);

        // Set popup size->depends on text size
        popup.setWidth(layout_popup.getMeasuredWidth());
        // Width and height come from the measurement, so the popup is exactly as large as its text
        // layout needs.
        popup.setHeight(layout_popup.getMeasuredHeight());

        // set transparent background
        popup.setBackgroundDrawable(new BitmapDrawable());

        // use absolute position from touch event for placing popup
        if (onTopOfPos) {
            // Both placements centre on the touch: x 500 with width 200 gives left 400. Below, the
            // top is y plus the offset; above, it is y minus offset minus height, so y 800, offset
            // 60 px and height 100 give 640.
            popup.showAtLocation(rootView, Gravity.NO_GRAVITY,
                    (int) x - layout_popup.getMeasuredWidth() / 2,
                    (int) y + DisplayUtils.convertDpToPixel(popupOffsetY));
        } else {
            popup.showAtLocation(rootView, Gravity.NO_GRAVITY,
                    (int) x - layout_popup.getMeasuredWidth() / 2,
                    (int) y - DisplayUtils.convertDpToPixel(popupOffsetY) - layout_popup.getMeasuredHeight());
        }
    }

    /**
     * Opens the given string by an external webbrowser.
     *
     * @param strWeb Open the given url string.
     */
    private void openSocialLink(String strWeb) {
        String url = strWeb;
        if (!url.startsWith("http")) {
            url = "https://" + url;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    /**
     * get the string needed for firebase analytics
     */
    private String getFBString(StellPlatz stellPlatz) {
        // Joins suchnummer, name and evaid with " | ", e.g. "123 | Name | 456". This string
        // identifies the site in every analytics bundle sent from this fragment.
        String user = stellPlatz.getValue("suchnummer") + " | " + stellPlatz.getValue("name") + " | " + stellPlatz.getValue("evaid");
        return user;
    }

    /**
     * Refreshes the user ratings off the UI thread. After the voting API call for iEva returns
     * true, the view update is handed to the UI thread.
     */
    private void updateBewertungen() {
        // The thread is named "Load" and has no reference kept, so nothing can stop it. Its result
        // reaches the view only through runOnUiThread.
        new Thread(null, new Runnable() {
            @Override
            public void run() {
                VotingAPI votingAPI = new VotingAPI(AdacApp.getContext());

                // Loeschen moeglicher leerer Bewertungen
                votingAPI.moveEmptyDB();

                // Empty ratings are cleared through moveEmptyDB before the average for iEva is
                // fetched. Only a true result triggers the view update.
                if( votingAPI.getBewertungDurchschnittUndObjekt( "" + iEva, true ) ) {

                    try {
                        // getActivity() returns null once the fragment is detached. The resulting
                        // exception is caught, and the update is dropped.
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                updateVotingArea();
                            }
                        });
                    } catch (Exception ex) {
                    }
                }
                // re-authenticate the member, reset it on failure
                if (MemberVO.loadMember(AdacApp.getContext()).isLoggedIn()) {
                    // A logged-in member is authenticated again with the URL-encoded token. If
                    // that fails, the stored member is replaced by a new empty MemberVO.
                    if (!votingAPI.authenticate(MemberVO.loadMember(AdacApp.getContext()).getUsertokenUrlEncoded())) {
                        MemberVO.saveMember(AdacApp.getContext(), new MemberVO());
                    }
                }
            }
        }, "Load").start();
    }

    /**
     * Must run on the UI thread after updateData has assigned the rating fields. It reads the
     * average again from the local voting database once the thread's API call has returned true.
     */
    public void updateVotingArea()
    {
        BewertungVO bewertungVO = AdacApp.getVDbAdapter().getDurchschnittsBewertung("" + iEva);
        ratingDurchschnittsbewertung.setRating((float) bewertungVO.getDurchschnittsBewertung());

        // Zero ratings show the empty texts. Any count shows "n Bewertungen", e.g. "4
        // Bewertungen", and the longer view-and-rate button text.
        if( bewertungVO.getAnzahlBewertungen() == 0 )
        {
            txtAnzahlBewertungen.setText("Keine Bewertungen");
            btnBewertungenAnsehen.setText("Bewertung\nabgeben");
        }
        else
        {
            txtAnzahlBewertungen.setText(bewertungVO.getAnzahlBewertungen() + " Bewertungen");
            btnBewertungenAnsehen.setText("Bewertungen\nansehen und\nabgeben");
        }

        btnBewertungenAnsehen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the count read when the listener was set. Any ratings, or none while logged
                // in, open the overview; none while logged out open the login screen. Both targets
                // get evaid and the site name.
                if( bewertungVO.getAnzahlBewertungen() == 0 ) {
                    if (MemberVO.loadMember(AdacApp.getContext()).isLoggedIn()) {
                        Intent intent = new Intent(getActivity(), VotingDurchschnittActivity.class);

                        Bundle bdl = new Bundle();
                        bdl.putInt("extra evaid", iEva);
                        bdl.putString("extra suchnummer", ObjektName);

                        intent.putExtras(bdl);

                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), VotingLoginActivity.class);

                        Bundle bdl = new Bundle();
                        bdl.putInt("extra evaid", iEva);
                        bdl.putString("extra suchnummer", ObjektName);

                        intent.putExtras(bdl);

                        startActivity(intent);
                    }
                }
                else
                {
                    Intent intent = new Intent(getActivity(), VotingDurchschnittActivity.class);

                    Bundle bdl = new Bundle();
                    bdl.putInt("extra evaid", iEva);
                    bdl.putString("extra suchnummer", ObjektName);

                    intent.putExtras(bdl);

                    startActivity(intent);
                }
            }
        });

        // The whole rating row routes the same way as the button above.
        layoutBWZeile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( bewertungVO.getAnzahlBewertungen() == 0 ) {
                    if (MemberVO.loadMember(AdacApp.getContext()).isLoggedIn()) {
                        Intent intent = new Intent(getActivity(), VotingDurchschnittActivity.class);

                        Bundle bdl = new Bundle();
                        bdl.putInt("extra evaid", iEva);
                        bdl.putString("extra suchnummer", ObjektName);

                        intent.putExtras(bdl);

                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), VotingLoginActivity.class);

                        Bundle bdl = new Bundle();
                        bdl.putInt("extra evaid", iEva);
                        bdl.putString("extra suchnummer", ObjektName);

                        intent.putExtras(bdl);

                        startActivity(intent);
                    }
                }
                else
                {
                    Intent intent = new Intent(getActivity(), VotingDurchschnittActivity.class);

                    Bundle bdl = new Bundle();
                    bdl.putInt("extra evaid", iEva);
                    bdl.putString("extra suchnummer", ObjektName);

                    intent.putExtras(bdl);

                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Loads the remaining views deferred via the main thread handler.
     */
    private class BackgroundLoader implements Runnable {

        /**
         * Captured when the loader is posted, so the run fills the sections for the site that was
         * current at that updateData call.
         */
        private final StellPlatz stellPlatz;
        private final Resources res;
        private final View view;

        /**
         * Takes what it needs at construction, so run needs no lookup of fragment state except the
         * social media fields and the typefaces.
         */
        public BackgroundLoader(StellPlatz stellPlatz, Resources resources, View view) {
            this.stellPlatz = stellPlatz;
            this.res = resources;
            this.view = view;
        }

        /**
         * Runs on the main thread. It builds the tracking path, sets up social media, sends two
         * analytics events, then fills the sections in order.
         */
        public void run() {
            StringBuilder tracking = new StringBuilder();
            String strLand, strRegion;
            // Example path: land "Italien", region "Toskana", name "N" and suchnummer "7" give
            // ".../detailansicht/Italien/Toskana/N/7". When land equals region the region part is
            // left out, and "/fotoanzeige" follows when images exist.
            tracking.append("/appandroid2020/stellplatzfuehrer/detailansicht/");
            strLand = stellPlatz.getValue("land");
            Log.e("DETAIL", "LAND:" + strLand);
            tracking.append(strLand);
            strRegion = stellPlatz.getValue("region");
            Log.e("DETAIL", "Region:" + strRegion);
            if (!strLand.equals(strRegion)) {
                tracking.append("/");
                tracking.append(strRegion);
            }
            tracking.append("/");
            tracking.append(stellPlatz.getValue("name"));
            tracking.append("/");
            tracking.append(stellPlatz.getValue("suchnummer"));

            // Like in updateData, a non-integer "anzahlBilder" counts as no images.
            int iImageCount = 0;
            try {
                iImageCount = Integer.valueOf(stellPlatz.getValue("anzahlBilder"));
            } catch (Exception e) {
            }
            // The social media area stays hidden unless the place below has links to show.
            layoutSocialMedia.setVisibility(View.GONE);
            secSocialMedia.setVisibility(View.GONE);
            // Social media is evaluated only for sites with a positive image count; for all others
            // both views stay hidden.
            if (iImageCount > 0) {
                tracking.append("/fotoanzeige");

                //
                // Social Media
                //
                String strFacebook = stellPlatz.getValue("facebook");
                String strYoutube = stellPlatz.getValue("youtube");
                String strInstagramm = stellPlatz.getValue("instagramm");
                String strTwitter = stellPlatz.getValue("twitter");
                String strPinterest = stellPlatz.getValue("pinterest");

                // Social media buttons are set up only for places with images and at least one
                // link. Buttons for empty links are hidden.
                if (!strFacebook.equals("") || !strYoutube.equals("") || !strInstagramm.equals("") || !strTwitter.equals("") || !strPinterest.equals("")) {


                    // Both views become visible as soon as any one of the five links is non-empty.
                    // The buttons are then shown or hidden one by one.
                    layoutSocialMedia.setVisibility(View.VISIBLE);
                    secSocialMedia.setVisibility(View.VISIBLE);

                    ImageView btnFacebook = (ImageView) layoutSocialMedia.findViewById(R.id.btnFacebook);
                    ImageView btnYoutube = (ImageView) layoutSocialMedia.findViewById(R.id.btnYoutube);
                    ImageView btnInstagramm = (ImageView) layoutSocialMedia.findViewById(R.id.btnInstagramm);
                    ImageView btnTwitter = (ImageView) layoutSocialMedia.findViewById(R.id.btnTwitter);
                    ImageView btnPinterest = (ImageView) layoutSocialMedia.findViewById(R.id.btnPinterest);

                    if (!strFacebook.equals("")) {
                        btnFacebook.setVisibility(View.VISIBLE);
                        // Each lambda captures its own effectively final string, so each button
                        // opens its own link through openSocialLink.
                        btnFacebook.setOnClickListener(v -> openSocialLink(strFacebook));
                    } else {
                        btnFacebook.setVisibility(View.GONE);
                    }

                    if (!strYoutube.equals("")) {
                        btnYoutube.setVisibility(View.VISIBLE);
                        btnYoutube.setOnClickListener(v -> openSocialLink(strYoutube));
                    } else {
                        btnYoutube.setVisibility(View.GONE);
                    }

                    if (!strInstagramm.equals("")) {
                        btnInstagramm.setVisibility(View.VISIBLE);
                        btnInstagramm.setOnClickListener(v -> openSocialLink(strInstagramm));
                    } else {
                        btnInstagramm.setVisibility(View.GONE);
                    }

                    if (!strTwitter.equals("")) {
                        btnTwitter.setVisibility(View.VISIBLE);
                        btnTwitter.setOnClickListener(v -> openSocialLink(strTwitter));
                    } else {
                        btnTwitter.setVisibility(View.GONE);
                    }

                    if (!strPinterest.equals("")) {
                        btnPinterest.setVisibility(View.VISIBLE);
                        btnPinterest.setOnClickListener(v -> openSocialLink(strPinterest));
                    } else {
                        btnPinterest.setVisibility(View.GONE);
                    }
                }
            }
            // get data for tracking
            AdacApp.currentTrackingData = tracking.toString();
            // The path is stored in the static AdacApp.currentTrackingData before it is sent, so
            // other code can read the last detail path.
            AdacApp.from(getContext()).firebaseTrack(AdacApp.currentTrackingData);



            // firebase analytics select_content
            Bundle bundle = new Bundle();
            // fotoanzeige is "1" for a positive image count and "0" otherwise. stellplatz "1"
            // marks the event as a camper-site view.
            if (iImageCount > 0)
                bundle.putString("fotoanzeige", "1");
            else
                bundle.putString("fotoanzeige", "0");

            bundle.putString("content_type", getFBString(stellPlatz));
            bundle.putString("stellplatz", "1");

            AdacApp.from(getContext()).firebaseTrack("select_content", bundle);


            // The sections run in order inside one try. An exception in one, such as a non-numeric
            // field, is logged and skips all later sections, leaving their views as the layout or
            // the previous site left them.
            try {
                // RATING
                initBewertungArea(stellPlatz, res, view);

                // DETAILS
                initDetailArea(stellPlatz, res, view);

                // INIT GELAENDE START
                initGelaende(stellPlatz, res, view);

                // Ausstattung
                initAusstattung(stellPlatz, res, view);

                // BESONDERE
                initBesondereGastwuensche(stellPlatz, res, view);

                // Freizeit
                initFreizeit(stellPlatz, res, view);

                // EINKAUFEN
                initEinkaufen(stellPlatz, res, view);
            }
            catch (Exception ex) {
                    // Logs the full stack trace under the "Detail" tag. Nothing is shown to the
                    // user, so a failed section appears only as stale or default views.
                    Log.e("Detail", "Exception:" + Log.getStackTraceString(ex));
            }
        }
    }
}
