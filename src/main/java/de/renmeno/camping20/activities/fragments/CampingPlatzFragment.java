/*
 * Shows the detail page of one camping place inside a support Fragment. onResume reads the place
 * id and search number and calls updateData, which loads the CampingPlatz from the local database
 * and at once fills the gallery, title, action buttons, section headings and address. A
 * BackgroundLoader posted to a main-looper Handler then fills the remaining areas: tracking,
 * social links, ratings, details and the pictogram grids. Every pictogram row goes through
 * initPictView, which picks a glyph from Constants.PICTMAP_CAMPING in one of six asset typefaces,
 * colours it as present or absent and wires a touch popup through showPopup. Favorites are stored
 * as Gson JSON in a SharedPreferences file keyed by the place id, and each completed favorite
 * change also flags a cloud sync and a favorites reload, while camper ratings are fetched on a
 * separate thread and redrawn on the UI thread.
 */
package de.renmeno.camping20.activities.fragments;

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
import de.renmeno.camping20.sqlite.CampingPlatz;
import de.renmeno.camping20.sqlite.Platz;
import de.renmeno.camping20.views.ImagePagerPreviewAdapter;
import de.renmeno.camping20.views.NaviDialog;
import de.renmeno.camping20.voting.BewertungVO;
import de.renmeno.camping20.voting.MemberVO;
import de.renmeno.camping20.voting.VotingAPI;
import de.renmeno.camping20.voting.VotingAccount;
import de.renmeno.camping20.voting.VotingDurchschnittActivity;

import java.util.ArrayList;

import org.joda.time.DateTime;

/**
 * Implements PlatzIface so refresh, getShareExtras and updateData can be called on the page from
 * outside; updateData is also what onResume calls, so one place is bound through a single entry
 * point no matter who asks for it.
 */
public class CampingPlatzFragment extends Fragment implements PlatzIface {

    /**
     * Display name of the loaded place, set in updateData; the rating click handlers pass it to
     * VotingDurchschnittActivity under the "extra suchnummer" key, so that screen receives the
     * name and not the search number.
     */
    private String ObjektName;

    private static final String ARG_EVAID = "arg_evaid";
    private static final String ARG_SUCHNUMMER = "arg_suchnummer";
    /**
     * The social link row and its section header are looked up in initSections and shown or hidden
     * later by BackgroundLoader, so initSections has to run before any loader is posted or these
     * fields are still null when the loader touches them.
     */
    private LinearLayout layoutSocialMedia;
    private LinearLayout secSocialMedia;
    /**
     * Favorite button, assigned in initButtons; the positive handler of the removal dialog reads
     * this field when it runs, to reset the icon after the user confirms.
     */
    ImageButton btnFav;
    /**
     * These rating widgets are cached in updateData so updateVotingArea, which runs later from the
     * rating thread, can redraw them without looking them up again.
     */
    private TextView txtAnzahlBewertungen;
    private TextView btnBewertungenAnsehen;
    private LinearLayout layoutBWZeile;
    private RatingBar ratingDurchschnittsbewertung;
    /**
     * Root layout of the page, used in showPopup as the parent for PopupWindow.showAtLocation;
     * without it being set by updateData no info popup can be placed.
     */
    private RelativeLayout rootView;

    /**
     * Stores the id and search number under the same "extra evaid" and "extra suchnummer" keys
     * that onResume reads back, so a fragment recreated by the framework reloads the same place
     * from its arguments.
     */
    public static CampingPlatzFragment newInstance(int evaid, String suchnummer) {
        CampingPlatzFragment fragment = new CampingPlatzFragment();
        Bundle args = new Bundle();
        args.putInt("extra evaid", evaid);
        args.putString("extra suchnummer", suchnummer);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Pictogram fonts created from asset files in onCreateView; most rows use mPictos, while some
     * rows switch to one of the others, which is why initPictView takes the typeface as a
     * parameter instead of reading a field.
     */
    private Typeface mPictos;
    private Typeface mPictos2;
    private Typeface mPictos3;
    private Typeface mPictos4;
    private Typeface mPictosCamping2019;
    private Typeface mPictosCamping2019Neu;

    /**
     * Place currently shown, replaced on each updateData; getShareExtras and
     * showNaviDialogIfInstalled read it directly, so they must not be called before the first
     * updateData.
     */
    private CampingPlatz campingPlatz;

    /**
     * Colour of a glyph and label whose feature is present; absent features get R.color.pict_off
     * for the glyph in initPictView.
     */
    public static final String PICT_COLOR = "#4282C9";

    /**
     * Empty public constructor, which the framework needs to recreate the fragment; all data
     * arrives through the arguments set by newInstance.
     */
    public CampingPlatzFragment() {
    }

    /**
     * Vertical gap in dp between the touch point and an info popup; showPopup converts it with
     * DisplayUtils.convertDpToPixel before adding or subtracting it from the raw touch y.
     */
    private final int popupOffsetY = 30;
    /**
     * Last id and search number given to updateData; onResume falls back to them when the
     * arguments cannot be read, and the rating code reads iEva when it builds its queries and
     * extras.
     */
    private int iEva = 0;
    private String strSuchNr = "";

    /**
     * Only inflates the layout, counts the shown place and loads the fonts; no place data is bound
     * here, because onResume calls updateData once the view exists and getView() returns it.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camping_detail, container, false);

        // Increments the stored count of shown places once per view creation, not once per
        // updateData, so showing another place in the same view does not count again.
        Preferences.incPlacesShown(getActivity());

        // Typefaces are created on every onCreateView from the asset files; they must exist before
        // the BackgroundLoader runs, since initPictView sets them on each glyph view.
        this.mPictos = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ADAC_ACF.ttf");
        this.mPictos2 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ADACC.otf");
        this.mPictos3 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ASPF.ttf");
        this.mPictos4 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ADACC_NEU.otf");
        mPictosCamping2019=Typeface.createFromAsset(getActivity().getAssets(),"fonts/ADACS2019.otf");
        mPictosCamping2019Neu=Typeface.createFromAsset(getActivity().getAssets(),"fonts/ADACC__ 2019.otf");

        return view;
    }

    @Override
    public void refresh(boolean isFavorite) {

        // Changes only the icon; the stored favorites are not touched. getView() has to be
        // non-null, so this only works after onCreateView has returned a view.
        ImageButton btnFavorite = (ImageButton) getView().findViewById(R.id.btn_favorite);
        if(isFavorite == true)
        {
            btnFavorite.setImageResource(R.drawable.favoriten_white_on);
        }
        else
        {
            btnFavorite.setImageResource(R.drawable.favoriten_white_off);
        }
    }

    @Override
    public Bundle getShareExtras() {
        // Collects share data from the loaded place, so campingPlatz must already be set by
        // updateData. The address joins street, postal code and town with single spaces, and an
        // empty part still leaves its separating space.
        Bundle params= new Bundle();
        params.putString("extra share name", campingPlatz.getValue("name"));
        params.putString("extra share deeplink", this.campingPlatz.getValue("deeplink"));
        params.putString("extra pos lng", this.campingPlatz.getValue("laenge"));
        params.putString("extra pos lat", this.campingPlatz.getValue("breite"));
        params.putString("extra share name", this.campingPlatz.getValue("name"));
        params.putString("extra share phone", this.campingPlatz.getValue("tel"));
        params.putString("extra share email", this.campingPlatz.getValue("email"));
        params.putString("extra share address",
                this.campingPlatz.getValue("strasse") + " " +
                        this.campingPlatz.getValue("plz") + " " +
                        this.campingPlatz.getValue("ort")
        );

        return params;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads the place on each resume, so a note or favorite change made on another screen
        // shows when the user returns. If the arguments are null the call throws, and the catch
        // reuses the id and search number from the last updateData.
        try {
            updateData(getArguments().getInt("extra evaid"), getArguments().getString("extra suchnummer"));
        } catch (Exception e) {
            updateData(this.iEva, this.strSuchNr);
        }
    }

    /**
     * Binds the page for one place. The order matters: the ids are stored before the rating thread
     * starts, initSections assigns the social views before the loader uses them, and a loader
     * still queued for the previous place is removed before the new one is posted.
     */
    @Override
    public void updateData(final int pIEva, String pStrSuchNr) {
        // Resets the app-wide isaktPlatzStell flag to false each time a camping place is bound
        // here.
        AdacApp.isaktPlatzStell = false;
        final View view = getView();

        // Saved before updateBewertungen starts its thread, because that thread reads iEva when it
        // runs and would otherwise query the previous place.
        this.iEva = pIEva;
        this.strSuchNr = pStrSuchNr;

        // Starts the background rating fetch; any exception while starting it is ignored so that
        // the rest of the page still loads.
        try {
            updateBewertungen();
        } catch (Exception e) {
        }

        // Scrollen zum Top nach Laden der neuen Daten beim ersten Laden
        final NestedScrollView scrollView = (NestedScrollView) view.findViewById(R.id.scroll_container);
        scrollView.fullScroll(View.FOCUS_UP);

        // CampingPlatz laden
        this.campingPlatz = AdacApp.getDbAdapter().getCampingPlatz(pStrSuchNr);

        // Stored for the rating click handlers and updateVotingArea, which put this name into the
        // extras for the rating screen.
        this.ObjektName = this.campingPlatz.getValue("name");

        this.rootView = (RelativeLayout) view.findViewById(R.id.rootView);

        // These widgets are assigned after updateBewertungen has started its thread, but that
        // thread posts its redraw with runOnUiThread; when updateData runs on the main thread, as
        // from onResume, the post waits until this method returns, so the fields are set by then.
        this.ratingDurchschnittsbewertung = (RatingBar) view.findViewById(R.id.ratingDurchschnittsbewertung);
        this.txtAnzahlBewertungen = (TextView) view.findViewById(R.id.txtAnzahlBewertungen);
        this.layoutBWZeile = (LinearLayout) view.findViewById(R.id.layoutBWZeile);
        this.btnBewertungenAnsehen = (TextView) view.findViewById(R.id.btnBewertungenAnsehen);

        // Anzahl Bilder ermitteln
        int iAnzahlBilder = 0;
        // A missing or non-numeric anzahlBilder is logged and left at zero, which hides the
        // gallery below; for example an empty value makes Integer.valueOf throw and the pager is
        // set to GONE.
        try {
            iAnzahlBilder = Integer.valueOf(this.campingPlatz.getValue("anzahlBilder"));
        } catch (Exception e1) {
            AdacApp.ERROR(getClass().getSimpleName(), e1.toString());
        }

        final RelativeLayout layoutPager = (RelativeLayout) view.findViewById(R.id.lay_view_pager);
        if (iAnzahlBilder > 0) {
            // Bildvorschau-Gallerie laden
            layoutPager.setVisibility(View.VISIBLE);
            // A new adapter is created for each bind with the search number and the picture count,
            // so the pager shows the previews of this place rather than those of a previous one.
            final ImagePagerPreviewAdapter imagePagerPreviewAdapter = new ImagePagerPreviewAdapter(pStrSuchNr, iAnzahlBilder);
            final ViewPager viewPager = (ViewPager) view.findViewById(R.id.view_pager);
            viewPager.setAdapter(imagePagerPreviewAdapter);
            // Limit the number of pages on either side that should be kept loaded.
            viewPager.setOffscreenPageLimit(1);
        } else {
            layoutPager.setVisibility(View.GONE);
        }

        // Titel setzen
        final TextView txt_title = (TextView) view.findViewById(R.id.txt_title2);
        txt_title.setText(this.campingPlatz.getValue("name"));

        // Buttons setzen
        initButtons(this.campingPlatz, pIEva, getResources(), view);

        // Abschnittsüberschriften setzen
        initSections(getResources(), view);

        // Adresse
        initAddressArea(this.campingPlatz, getResources(), view);

        // Restliche Bereiche auf dem Main-Thread nachladen
        // Cancel previous loader
        if (this.mBackgroundLoader != null){
            // removeCallbacks only drops the previous loader if it is still waiting in the queue;
            // a loader that already ran has filled the reused views for the old place, and the new
            // loader overwrites them.
            handler.removeCallbacks(mBackgroundLoader);
        }
        // Create new
        this.mBackgroundLoader = new BackgroundLoader(this.campingPlatz, getResources(), view);
        // The loader runs on a later pass of the main looper, after this method returns, so title,
        // buttons and address are set before the heavier sections are built.
        handler.post(this.mBackgroundLoader);

    }

    /**
     * Latest loader posted by updateData, kept only so the next updateData can cancel it if it has
     * not run yet.
     */
    private BackgroundLoader mBackgroundLoader;

    /**
     * Handler bound to the main looper; the loader touches views directly, so it must run on this
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Fills tracking, ratings, details and every pictogram section for one place. It runs on the
     * main thread because it touches views directly. It holds the place, resources and root view
     * it was created with, so a later updateData does not change what an instance that is already
     * posted will draw.
     */
    private class BackgroundLoader implements Runnable {

        private final CampingPlatz campingPlatz;
        private final Resources res;
        private final View view;

        public BackgroundLoader(CampingPlatz campingPlatz, Resources resources, View view) {
            this.campingPlatz = campingPlatz;
            this.res = resources;
            this.view = view;
        }

        /**
         * Builds the tracking path, shows the social links, sends two analytics events and then
         * fills the sections in a fixed order. Everything it draws comes from the place and view
         * passed to its constructor.
         */
        @Override
        public void run() {

            // Tracking
            StringBuilder mfeval_url = new StringBuilder();
            // The path is the fixed prefix plus land, region when it differs from land, name and
            // search number; for land "Italien", region "Venetien", name "Lago", number "123" it
            // ends in /Italien/Venetien/Lago/123, and with region "Italien" the region part is
            // left out.
            mfeval_url.append("/appandroid2020/campingfuehrer/detailansicht/");
            mfeval_url.append(this.campingPlatz.getValue("land"));
            if (!this.campingPlatz.getValue("land").equals(this.campingPlatz.getValue("region")))
                mfeval_url.append("/" + this.campingPlatz.getValue("region"));
            mfeval_url.append("/" + this.campingPlatz.getValue("name"));
            mfeval_url.append("/" + this.campingPlatz.getValue("suchnummer"));
            // The shared tracking value is stored here, before "/fotoanzeige" can be appended
            // below, so it never carries that suffix while the event sent later does when the
            // place has pictures.
            AdacApp.currentTrackingData = mfeval_url.toString();

            // Social Media Zeile anzeigen,wenn Daten vorhanden
            int iImageCount = 0;
            // A parse failure keeps the count at zero, which keeps the social row hidden and marks
            // the analytics event as without photos.
            try {
                iImageCount = Integer.valueOf(this.campingPlatz.getValue("anzahlBilder"));
            } catch (Exception e) {
            }
            // Row and header are hidden first because the same views are reused between places;
            // they become visible again only when at least one link is set.
            layoutSocialMedia.setVisibility(View.GONE);
            secSocialMedia.setVisibility(View.GONE);
            if (iImageCount > 0) {
                // Appended only for places with pictures, so the tracked path tells places with a
                // photo display apart from those without.
                mfeval_url.append("/fotoanzeige");
                final String facebook = this.campingPlatz.getValue("facebook");
                final String youtube = this.campingPlatz.getValue("youtube");
                final String instagramm = this.campingPlatz.getValue("instagramm");
                final String twitter = this.campingPlatz.getValue("twitter");
                final String pinterest = this.campingPlatz.getValue("pinterest");

                // Social media links are only offered for places with at least one picture. The
                // row and its header stay hidden when no link is set. Each button is made
                // visible only for a non-empty link.
                if (!facebook.equals("") || !youtube.equals("") || !instagramm.equals("") || !twitter.equals("") || !pinterest.equals("")) {
                    layoutSocialMedia.setVisibility(View.VISIBLE);
                    secSocialMedia.setVisibility(View.VISIBLE);

                    // The buttons are looked up inside the social row, so the ids resolve within
                    // that layout; each one is then shown or hidden by its own link.
                    final ImageView btnFacebook = (ImageView) layoutSocialMedia.findViewById(R.id.btnFacebook);
                    final ImageView btnYoutube = (ImageView) layoutSocialMedia.findViewById(R.id.btnYoutube);
                    final ImageView btnInstagramm = (ImageView) layoutSocialMedia.findViewById(R.id.btnInstagramm);
                    final ImageView btnTwitter = (ImageView) layoutSocialMedia.findViewById(R.id.btnTwitter);
                    final ImageView btnPinterest = (ImageView) layoutSocialMedia.findViewById(R.id.btnPinterest);

                    if (!facebook.equals("")) {
                        btnFacebook.setVisibility(View.VISIBLE);
                        btnFacebook.setOnClickListener((View v) -> openSocialLink(facebook));
                    } else {
                        btnFacebook.setVisibility(View.GONE);
                    }

                    if (!youtube.equals("")) {
                        btnYoutube.setVisibility(View.VISIBLE);
                        btnYoutube.setOnClickListener((View v) -> openSocialLink(youtube));
                    } else {
                        btnYoutube.setVisibility(View.GONE);
                    }

                    if (!instagramm.equals("")) {
                        btnInstagramm.setVisibility(View.VISIBLE);
                        btnInstagramm.setOnClickListener((View v) -> openSocialLink(instagramm));
                    } else {
                        btnInstagramm.setVisibility(View.GONE);
                    }

                    if (!twitter.equals("")) {
                        btnTwitter.setVisibility(View.VISIBLE);
                        btnTwitter.setOnClickListener((View v) -> openSocialLink(twitter));
                    } else {
                        btnTwitter.setVisibility(View.GONE);
                    }

                    if (!pinterest.equals("")) {
                        btnPinterest.setVisibility(View.VISIBLE);
                        btnPinterest.setOnClickListener((View v) -> openSocialLink(pinterest));
                    } else {
                        btnPinterest.setVisibility(View.GONE);
                    }
                }
            }

            // tracking data
            String tracker = mfeval_url.toString();
            // The sent path includes "/fotoanzeige" when the place has at least one picture,
            // unlike the stored tracking value set above.
            AdacApp.from(getContext()).firebaseTrack(tracker);

            // FB event
            Bundle params = new Bundle();
            if (iImageCount > 0) {
                // fotoanzeige is "1" or "0" by the picture count, stellplatz is the literal "0" in
                // this path, and content_type is the search number, name and id joined by " | "
                // from getFBString.
                params.putString("fotoanzeige", "1");
            } else {
                params.putString("fotoanzeige", "0");
            }
            params.putString("content_type", getFBString(this.campingPlatz));
            params.putString("stellplatz", "0");
            AdacApp.from(getContext()).firebaseTrack("select_content", params);

            // All sections run in one try in this order; an exception from one of them, such as
            // Integer.valueOf or Float.valueOf on an empty or non-numeric value, is swallowed, and
            // every section after it keeps whatever content its views had before.
            try {
                // Bewertungen anzeigen
                initBewertungArea(this.campingPlatz, this.view);

                // Details
                initDetailArea(this.campingPlatz, this.res, this.view);

                // Gelände
                initGelaende(campingPlatz, res, view);

                // Mietangebote
                initMietangebote(this.campingPlatz, this.res, this.view);

                // Ausstattung Standplätze
                initAusstattungStandplaetze(this.campingPlatz, this.res, this.view);

                // Sanitärausstattung
                initSanitaerausstattung(this.campingPlatz, this.res, this.view);

                // Besondere Gastwünsche berücksichtigt?
                initBesondereGastwuensche(this.campingPlatz, this.res, this.view);

                // Einkaufen
                initEinkaufen(this.campingPlatz, this.res, this.view);

                // Freizeiteinrichtungen
                initFreizeiteinrichtungen(this.campingPlatz, this.res, this.view);
            } catch (Exception e){}
          }
    }



    /**
     * Wires notice, map, navigation, nearby, favorite, CampCard, panorama, award and tip buttons
     * for one place. The favorite state is read once from "prefs favoriten new" at this point, and
     * the listeners created here capture it together with the place and id.
     */
    private void initButtons(final CampingPlatz pCampingPlatz, final int evaid, Resources re, View v) {

        // INDICATOR
        final RelativeLayout layoutIndicator = (RelativeLayout) v.findViewById(R.id.layoutIndicator);

        // NOTICE
        final LinearLayout layout_notice = (LinearLayout) v.findViewById(R.id.layout_notice);
        // Note text view; it shows either the stored note of a favorite or the default hint, and
        // the removal dialog resets it to the hint.
        final TextView txt_notice = (TextView) v.findViewById(R.id.txt_notice);

        // The favorites file maps the id, written as a decimal string, to a JSON entry; the mere
        // presence of the key means the place is a favorite.
        SharedPreferences faveNew = getActivity().getSharedPreferences("prefs favoriten new", Context.MODE_PRIVATE);
        faveNew.edit();

        // State at setup time; the map listener below captures this value, so the map screen
        // receives it even if the user toggles the favorite on this page afterwards.
        boolean ist_Favorit = faveNew.contains(Integer.toString(evaid));

        // The hint is set first so a place without a note does not keep the note of a previously
        // shown place in this reused view.
        txt_notice.setText(R.string.notiz_hinweis);
        if (ist_Favorit == true) {

            // The entry is read as FavInfo2 to get its note; a JSON error is ignored and the hint
            // stays, and an empty or null note also leaves the hint.
            String favString = faveNew.getString(Integer.toString(evaid), "");
            Gson gson = new Gson();

            if (favString != "") {
                try {
                    FavInfo2 favInfo = gson.fromJson(favString, FavInfo2.class);
                    if (favInfo.getNotiz() != null && !favInfo.getNotiz().equals("")) {
                        Log.i("IST Favorit", "NOTIZ:<" + favInfo.getNotiz() + ">");
                        txt_notice.setText(favInfo.getNotiz());
                    }
                } catch (Exception e) {
                }
            }
        }


        // OnClick Listener
        layoutIndicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the indicator and the notice text open NoticeActivity with the id as a
                // string and isCamping set to true, so either tap edits the same note.
                Intent intent = new Intent(AdacApp.getContext(), NoticeActivity.class);
                intent.putExtra("extra notice title", Integer.toString(evaid));
                intent.putExtra("isCamping", true);
                startActivity(intent);
            }
        });

        layout_notice.setOnClickListener(v1 -> {
            Intent intent = new Intent(AdacApp.getContext(), NoticeActivity.class);
            intent.putExtra("extra notice title", Integer.toString(evaid));
            intent.putExtra("isCamping", true);
            startActivity(intent);
        });

        // MAP BUTTON
        final ImageButton btnMap = (ImageButton) v.findViewById(R.id.btn_map);
        // Coordinates are stored as strings and parsed with Double.valueOf only when the button is
        // clicked, so a non-numeric breite or laenge throws at that moment, not when the page is
        // built.
        btnMap.setOnClickListener(v3 -> {
            // FB event
            Bundle params = new Bundle();
            params.putString("platz", getFBString(pCampingPlatz));
            AdacApp.from(getContext()).firebaseTrack("detail_action_map", params);

            Intent intent = new Intent(AdacApp.getContext(), MapsFullActivity.class);
            intent.putExtra("iscamping", true);
            intent.putExtra("extra map favorit", ist_Favorit);
            intent.putExtra("extra map title", pCampingPlatz.getValue("name"));
            // The map snippet is postal code and town joined by one space, and the title is the
            // place name.
            intent.putExtra("extra map snippet", pCampingPlatz.getValue("plz") + " " + pCampingPlatz.getValue("ort"));
            intent.putExtra("extra pos lat", Double.valueOf(pCampingPlatz.getValue("breite")));
            intent.putExtra("extra pos lng", Double.valueOf(pCampingPlatz.getValue("laenge")));
            startActivity(intent);
        });

        // NAVI BUTTON
        final ImageButton btnNavi = (ImageButton) v.findViewById(R.id.btn_navi);
        // Sends the navigation analytics event first, then lets showNaviDialogIfInstalled decide
        // between a toast, a direct start or a chooser dialog.
        btnNavi.setOnClickListener(v2 -> {
            // FB event
            Bundle params = new Bundle();
            params.putString("platz", getFBString(pCampingPlatz));
            AdacApp.from(getContext()).firebaseTrack("detail_action_navigation", params);

            showNaviDialogIfInstalled();
        });

        // UMKREIS BUTTON
        final ImageButton btnNear = (ImageButton) v.findViewById(R.id.btn_near);
        // Opens the nearby search around this place, passing the parsed coordinates, the id and
        // isCamping true.
        btnNear.setOnClickListener(v1 -> {
            // FB event
            Bundle logParams = new Bundle();
            logParams.putString("platz", getFBString(pCampingPlatz));
            AdacApp.from(getContext()).firebaseTrack("detail_action_nearby", logParams);

            Intent intent = new Intent(AdacApp.getContext(), NearActivity.class);
            intent.putExtra("extra pos lat", Double.valueOf(pCampingPlatz.getValue("breite")));
            intent.putExtra("extra pos lng", Double.valueOf(pCampingPlatz.getValue("laenge")));
            intent.putExtra("extra evaid", evaid);
            intent.putExtra("iscamping", true);

            startActivity(intent);
        });

        // FAVORITE BUTTON anzeigen bzw. ein Herz wenn Favorit, leeres wenn kein Favorit
        btnFav = (ImageButton) v.findViewById(R.id.btn_favorite);
        // Initial icon follows the favorite state read above; later toggles change the icon inside
        // the click listener.
        if (ist_Favorit == true) {
            btnFav.setImageResource(R.drawable.favoriten_white_on);
        } else {
            btnFav.setImageResource(R.drawable.favoriten_white_off);
        }

        // Toggles the favorite by the presence of its key. Removal with a note asks first, removal
        // without a note and adding act at once, and each completed change commits, sets the empty
        // marker when needed, stamps the local change time and asks for a sync.
        btnFav.setOnClickListener(v1 -> {
            // FB event
            Bundle params = new Bundle();
            params.putString("platz", getFBString(pCampingPlatz));
            AdacApp.from(getContext()).firebaseTrack("detail_action_favorite", params);

            // The editor is created before any branch so the positive handler of the removal
            // dialog can still use it when the user confirms later.
            SharedPreferences.Editor faveNewEdit = faveNew.edit();
            if (faveNew.contains(Integer.toString(evaid))) {
                String favString = faveNew.getString(Integer.toString(evaid), "");
                Gson gson = new Gson();
                String notiz = "";
                // Reads the note again at click time, because the user may have written one in
                // NoticeActivity since the page was set up.
                if (favString != "") {
                    try {
                        FavInfo2 favInfo = gson.fromJson(favString, FavInfo2.class);
                        if (favInfo.getNotiz() != null && !favInfo.getNotiz().equals("")) {
                            notiz = favInfo.getNotiz();
                            Log.i("IST Favorit", "NOTIZ:<" + notiz + ">");
                        }
                    } catch (Exception e) {
                    }
                }
                // A non-empty note would be lost with the favorite, so a confirmation dialog is
                // shown; only the positive button removes the entry.
                if (notiz.equals("") == false) {
                    AlertDialog.Builder dlgAlert = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom);
                    dlgAlert.setMessage("Favorit entfernen? Ihre Notiz wird dadurch ebenfalls entfernt.");
                    dlgAlert.setTitle("Hinweis");
                    dlgAlert.setPositiveButton("Entfernen", new
                            DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    faveNewEdit.remove(Integer.toString(evaid));
                                    btnFav.setImageResource(R.drawable.favoriten_white_off);
                                    txt_notice.setText(R.string.notiz_hinweis);
                                    AdacApp.LOG("favorite " + Integer.toString(evaid) + " removed");
                                    if (getActivity() instanceof SucheActivity) {
                                        ((SucheActivity) getActivity()).showSnackbar("Favorit wurde entfernt");
                                    } else if (getActivity() instanceof FavoritenActivity) {
                                        ((FavoritenActivity) getActivity()).showSnackbar("Favorit wurde entfernt");
                                    } else if (getActivity() instanceof UmkreisActivity) {
                                        ((UmkreisActivity) getActivity()).showSnackbar("Favorit wurde entfernt");
                                    }
                                    // The first commit writes the removal so that the getAll check
                                    // right after sees the file without this key.
                                    faveNewEdit.commit();

                                    // Info to cloud sync that data was changed
                                    if (faveNew.getAll().isEmpty() || faveNew.getAll().size() == 1 && faveNew.contains("prefs favoriten sync empty")) {
                                        AdacApp.LOG("'empty' inserted into 'prefs favoriten new'");
                                        faveNewEdit.putBoolean("prefs favoriten sync empty", true);
                                    }
                                    faveNewEdit.commit();
                                    // The change time is kept in the syncer's static field and
                                    // saved through VotingAccount before HomeActivity.forceSync is
                                    // called, so both hold the same moment.
                                    AppdataPreferencesSyncer.mLastLocalModifiedTime = new DateTime();
                                    VotingAccount.saveLastModified(AdacApp.getContext(), AppdataPreferencesSyncer.mLastLocalModifiedTime);
                                    HomeActivity.forceSync();

                                    // update tab content
                                    SharedPreferences pref = getActivity().getSharedPreferences("prefs", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = pref.edit();
                                    editor.putBoolean("prefs reload favoriten", true);
                                    editor.commit();
                                }
                            });

                    // The negative button has no listener, so cancelling only closes the dialog
                    // and leaves the favorite, the note and the icon as they were.
                    dlgAlert.setNegativeButton("Abbrechen", null);
                    dlgAlert.setCancelable(true);

                    dlgAlert.create().show();
                } else {
                    // Without a note the favorite is removed at once; the snackbar is shown only
                    // when the host is one of the three activities checked below.
                    faveNewEdit.remove(Integer.toString(evaid));
                    btnFav.setImageResource(R.drawable.favoriten_white_off);
                    AdacApp.LOG("favorite " + Integer.toString(evaid) + " removed", Log.INFO);
                    if (getActivity() instanceof SucheActivity) {
                        ((SucheActivity) getActivity()).showSnackbar("Favorit wurde entfernt");
                    } else if (getActivity() instanceof FavoritenActivity) {
                        ((FavoritenActivity) getActivity()).showSnackbar("Favorit wurde entfernt");
                    } else if (getActivity() instanceof UmkreisActivity) {
                        ((UmkreisActivity) getActivity()).showSnackbar("Favorit wurde entfernt");
                    }
                    faveNewEdit.commit();

                    // Info to cloud sync that data was changed
                    if (faveNew.getAll().isEmpty() || faveNew.getAll().size() == 1 && faveNew.contains("prefs favoriten sync empty")) {
                        AdacApp.LOG("'empty' inserted into 'prefs favoriten new'");
                        faveNewEdit.putBoolean("prefs favoriten sync empty", true);
                    }
                    faveNewEdit.commit();
                    AppdataPreferencesSyncer.mLastLocalModifiedTime = new DateTime();
                    VotingAccount.saveLastModified(AdacApp.getContext(), AppdataPreferencesSyncer.mLastLocalModifiedTime);
                    HomeActivity.forceSync();

                    // update tab content
                    SharedPreferences pref = getActivity().getSharedPreferences("prefs", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putBoolean("prefs reload favoriten", true);
                    // "prefs reload favoriten" is written to the separate "prefs" file with its
                    // own editor, after the favorites file has been committed.
                    editor.commit();
                }
            } else {
                Gson gson = new Gson();
                // A new favorite is stored as FavInfo1 JSON built from the id and true; no note is
                // written, so the notice view keeps its hint.
                FavInfo1 favObject = new FavInfo1(evaid, true);
                faveNewEdit.putString(Integer.toString(evaid), gson.toJson(favObject));
                btnFav.setImageResource(R.drawable.favoriten_white_on);
                AdacApp.LOG("favorite " + Integer.toString(evaid) + " added", Log.INFO);
                if (getActivity() instanceof SucheActivity) {
                    ((SucheActivity) getActivity()).showSnackbar("Zu Favoriten hinzugefügt");
                } else if (getActivity() instanceof FavoritenActivity) {
                    ((FavoritenActivity) getActivity()).showSnackbar("Zu Favoriten hinzugefügt");
                } else if (getActivity() instanceof UmkreisActivity) {
                    ((UmkreisActivity) getActivity()).showSnackbar("Zu Favoriten hinzugefügt");
                }
                faveNewEdit.commit();

                // Info to cloud sync that data was changed
                if (faveNew.getAll().isEmpty() || faveNew.getAll().size() == 1 && faveNew.contains("prefs favoriten sync empty")) {
                    AdacApp.LOG("'empty' inserted into 'prefs favoriten new'");
                    faveNewEdit.putBoolean("prefs favoriten sync empty", true);
                }
                faveNewEdit.commit();
                AppdataPreferencesSyncer.mLastLocalModifiedTime = new DateTime();
                VotingAccount.saveLastModified(AdacApp.getContext(), AppdataPreferencesSyncer.mLastLocalModifiedTime);
                HomeActivity.forceSync();

                // update tab content
                SharedPreferences pref = getActivity().getSharedPreferences("prefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("prefs reload favoriten", true);
                editor.commit();
            }
        });

        // CAMPCARD BUTTON
        final Button btnCampcard = (Button) v.findViewById(R.id.btn_campcard);

        String campcard_text = "";
        // Three texts decide the CampCard button: camping price details, the special offer and
        // rental details; an empty string means that part is absent.
        final String campcardcamping = pCampingPlatz.getValue("detailsPreis");
        final String campcardspezial = pCampingPlatz.getValue("spezial");
        final String campcardmiet = pCampingPlatz.getValue("mietDetails");
        // showPopup is true when at least one of the three texts is non-empty, and then the active
        // icon and a composed text are used.
        final boolean showPopup = (campcardcamping.equals("") && campcardspezial.equals("") && campcardmiet.equals("")) == false;
        if (showPopup) {
            btnCampcard.setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.ic_campcard));

            // The camping part is added when price or special text exists; for price "A" and
            // special "" the text is the camping heading followed by "\nA", and the special line
            // is skipped.
            if (!(campcardcamping.equals("") && campcardspezial.equals(""))) {
                campcard_text += getString(R.string.campcard_camping);
                campcard_text += campcardcamping.equals("") ? "" : "\n" + campcardcamping;
                campcard_text += campcardspezial.equals("") ? "" : "\n" + getString(R.string.campcard_spezial, campcardspezial);
            }
            if (!campcardmiet.equals("")) {
                // A newline is put before the rental heading only when a camping part came before
                // it, so a text with just rental details starts directly with its heading.
                campcard_text += campcard_text.equals("") ? "" : "\n";
                campcard_text += getString(R.string.campcard_mietunterkuenfte);
                campcard_text += "\n" + campcardmiet;
            }
        } else {
            btnCampcard.setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.ic_campcard_off));
            // Without any discount text the off icon is shown and the popup uses a fixed
            // no-discount string.
            campcard_text = re.getString(R.string.campcard_kein_rabatt);
        }
        final String popupText = campcard_text;
        // A touch listener is used instead of a click listener so the raw screen coordinates of
        // the finger are known; on ACTION_UP the popup opens below the touch, and other actions
        // return false so the button handles them itself.
        btnCampcard.setOnTouchListener((View view, MotionEvent ev) -> {
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                float x = ev.getRawX();
                float y = ev.getRawY();
                showPopup(x, y, popupText, true);
                return true;
            }
            return false;
        });

        // PANORAMA BUTTON
        final Button btnPanorama = (Button) v.findViewById(R.id.btn_panorama);
        // anzahlPanorama must parse as an integer; a positive count opens the panorama viewer,
        // while zero or less switches to the off background and an info popup.
        final int anzahlPanorama = Integer.valueOf(pCampingPlatz.getValue("anzahlPanorama"));
        if (anzahlPanorama > 0) {
            btnPanorama.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // FB event
                    Bundle params = new Bundle();
                    // Sends the 360 analytics event with the place string before the viewer is
                    // started.
                    params.putString("platz", getFBString(pCampingPlatz));
                    AdacApp.from(getContext()).firebaseTrack("detail_action_360", params);

                    Intent intent = new Intent(getContext(), PanoramicActivity.class);
                    intent.putExtra("evaid", pCampingPlatz.getValue("suchnummer"));
                    intent.putExtra("suchnummer", pCampingPlatz.getValue("evaid"));
                    intent.putExtra("iscamping", true);
                    intent.putExtra("images", anzahlPanorama);
                    startActivity(intent);
                }
            });
        } else {
            // With no panoramas the button shows the off background and a tap only explains in a
            // popup that there are no 360 images.
            btnPanorama.setBackgroundResource(R.drawable.btn_panorama_off);
            btnPanorama.setOnTouchListener((View view, MotionEvent ev) -> {
                if (ev.getAction() == MotionEvent.ACTION_UP) {
                    float x = ev.getRawX();
                    float y = ev.getRawY();
                    showPopup(x, y, "Keine 360° Bilder vorhanden", true);
                    return true;
                }
                return false;
            });
        }

        // Best Button
        final Button btnBest = (Button) v.findViewById(R.id.btn_best);
        // auszBest equal to 1 shows the active award icon and text; any other number shows the off
        // icon and the negative text.
        final int ausbest = Integer.valueOf(pCampingPlatz.getValue("auszBest"));
        final String popupText_Best;
        if (ausbest == 1) {
            btnBest.setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.ic_super));
            popupText_Best = re.getString(R.string.detail_best);
        } else {
            btnBest.setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.ic_super_off));
            popupText_Best = re.getString(R.string.detail_kein_best);
        }
        btnBest.setOnTouchListener((View view, MotionEvent ev) -> {
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                float x = ev.getRawX();
                float y = ev.getRawY();
                showPopup(x, y, popupText_Best, true);
                return true;
            }
            return false;
        });

        // Tipp-Button
        final Button btnTipp = (Button) v.findViewById(R.id.btn_tipp);
        String popupText_Tipp2015 = "";
        // tipp2015 equal to 1 shows the active tip icon and text; any other number shows the off
        // variant, and both cases open a popup below the touch.
        final int tipp2015 = Integer.valueOf(pCampingPlatz.getValue("tipp2015"));
        if (tipp2015 == 1) {
            btnTipp.setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.ic_tipp));
            popupText_Tipp2015 = re.getString(R.string.detail_tpp2015);
        } else {
            btnTipp.setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.ic_tipp_off));
            popupText_Tipp2015 = re.getString(R.string.detail_kein_tpp2015);
        }
        final String popup_tpp2015 = popupText_Tipp2015;
        btnTipp.setOnTouchListener((View view, MotionEvent ev) -> {
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                float x = ev.getRawX();
                float y = ev.getRawY();
                showPopup(x, y, popup_tpp2015, true);
                return true;
            }
            return false;
        });
    }

    /**
     * Offers navigation to this place: no installed navigation app gives a toast, exactly one is
     * started directly, and more than one opens NaviDialog. Coordinates are passed as the stored
     * strings.
     */
    private void showNaviDialogIfInstalled() {
        final Bundle extras = new Bundle();
        extras.putString("extra pos lat", this.campingPlatz.getValue("breite"));
        extras.putString("extra pos lng", this.campingPlatz.getValue("laenge"));

        // NavigationHelper returns the installed navigation apps as a list of names, and its size
        // alone chooses between the three cases below.
        final ArrayList<String> installedApps = NavigationHelper.getInstalledNavigationApps(getActivity().getPackageManager(), this.getResources());
        if (installedApps.size() == 0) {
            Toast.makeText(getActivity(), R.string.err_no_navi_app, Toast.LENGTH_SHORT).show();
        } else if (installedApps.size() == 1) {
            // starte diese App
            Intent intent = NavigationHelper.getNavigationIntent(installedApps.get(0), this.getResources(), extras);
            if (intent != null) {
                // NEW_TASK is added before starting; if the app cannot be started, the
                // ActivityNotFoundException is logged and nothing else happens. A null intent from
                // the helper is skipped silently.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    AdacApp.ERROR(this.getClass().getSimpleName(), e.toString());
                }
            }
        } else {
            // mehrere Apps: Auswahldialog anzeigen
            NaviDialog dialog = new NaviDialog();
            // The dialog receives the same coordinate extras and lets the user choose one of the
            // installed apps.
            dialog.setArguments(extras);
            dialog.show(getActivity().getSupportFragmentManager(), "");
        }
    }

    /**
     * Each section divider is an included layout with its own txt_section view, so the lookup goes
     * through the divider first; looking up txt_section on the root would return only the first
     * match. It also assigns the social views used later by the loader.
     */
    private void initSections(Resources re, View v) {
        // Notiz
        final LinearLayout sep_notice = (LinearLayout) v.findViewById(R.id.sep_notice);
        TextView txt_section = (TextView) sep_notice.findViewById(R.id.txt_section);
        txt_section.setText(R.string.detail_sep_notice);

        // Bewertung
        final LinearLayout sep_rating = (LinearLayout) v.findViewById(R.id.sep_rating);
        txt_section = (TextView) sep_rating.findViewById(R.id.txt_section);
        txt_section.setText(R.string.detail_sep_rating);

        // Camper-Bewertungen
        final LinearLayout sep_bewertungen = (LinearLayout) v.findViewById(R.id.sep_camperbewertungen);
        txt_section = (TextView) sep_bewertungen.findViewById(R.id.txt_section);
        txt_section.setText(R.string.detail_sep_camperbewertungen);

        // ... (Weitere Informationen)
        final LinearLayout sep_details = (LinearLayout) v.findViewById(R.id.sep_details);
        txt_section = (TextView) sep_details.findViewById(R.id.txt_section);
        txt_section.setText(R.string.detail_sep_details);

        // Gelände
        final LinearLayout sep_gelaende = (LinearLayout) v.findViewById(R.id.sep_gelaende);
        txt_section = (TextView) sep_gelaende.findViewById(R.id.txt_section);
        txt_section.setText(R.string.detail_sep_gelaende);

        // Mietangebote
        final LinearLayout sep_mietangebote = (LinearLayout) v.findViewById(R.id.sep_mietangebote);
        txt_section = (TextView) sep_mietangebote.findViewById(R.id.txt_section);
        txt_section.setText(R.string.detail_sep_mietangebote);

        // Ausstattung / Standplätze
        final LinearLayout sep_ausstatt_standpl = (LinearLayout) v.findViewById(R.id.sep_ausstattung_standplaetze);
        txt_section = (TextView) sep_ausstatt_standpl.findViewById(R.id.txt_section);
        txt_section.setText(R.string.detail_sep_ausstattung_standplaetze);

        // Sanitärausstattung
        final LinearLayout sep_sanitaer = (LinearLayout) v.findViewById(R.id.sep_sanitaerausstattung);
        txt_section = (TextView) sep_sanitaer.findViewById(R.id.txt_section);
        txt_section.setText(R.string.detail_sep_sanitaerausstattung);

        // Besondere Gastwünsche
        final LinearLayout sep_gastwuensche = (LinearLayout) v.findViewById(R.id.sep_besondere_gastwuensche);
        txt_section = (TextView) sep_gastwuensche.findViewById(R.id.txt_section);
        txt_section.setText(R.string.detail_sep_besondere_gastwuensche);

        // Einkaufen
        final LinearLayout sep_einkaufen = (LinearLayout) v.findViewById(R.id.sep_einkaufen);
        txt_section = (TextView) sep_einkaufen.findViewById(R.id.txt_section);
        txt_section.setText(R.string.detail_sep_einkaufen);

        // Freizeiteinrichtungen
        final LinearLayout sep_freizeit = (LinearLayout) v.findViewById(R.id.sep_freizeiteinrichtungen);
        txt_section = (TextView) sep_freizeit.findViewById(R.id.txt_section);
        txt_section.setText(R.string.detail_sep_freizeiteinrichtungen);

        // Social Media Kanäle
        this.secSocialMedia = (LinearLayout) v.findViewById(R.id.sep_socialMedia);
        Button btnInfo = (Button) this.secSocialMedia.findViewById(R.id.btnInfo);
        btnInfo.setVisibility(View.VISIBLE);
        btnInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Toast.makeText(getActivity(), "Die hier dargestellten Social Media Kanäle sind Teil der Fotoanzeige dieses Platzes.", Toast.LENGTH_LONG).show();
            }
        });

        // The social row itself is stored here together with its header, so BackgroundLoader can
        // show or hide both.
        this.layoutSocialMedia = (LinearLayout) v.findViewById(R.id.layoutSocialMedia);
        txt_section = (TextView) this.secSocialMedia.findViewById(R.id.txt_section);
        // This heading is a literal string, while every other heading in this method comes from a
        // string resource.
        txt_section.setText("Social Media Kanäle");

    }

    /**
     * Fills the address block; each line is hidden first and shown only when its data exists,
     * since the views are reused when another place is bound.
     */
    private void initAddressArea(final CampingPlatz pCampingPlatz, Resources re, View v) {

        TextView txt_adr;

        // TITLE
        txt_adr = (TextView) v.findViewById(R.id.txt_adr_title);
        txt_adr.setVisibility(View.VISIBLE);

        // TYPE (Camping-Typ)
        txt_adr = (TextView) v.findViewById(R.id.txt_adr_type);
        txt_adr.setText(getString(R.string.detail_type_campingplatz));
        txt_adr.setVisibility(View.VISIBLE);

        // SUCHNUMMER
        txt_adr = (TextView) v.findViewById(R.id.txt_adr_suchnummer);
        // A search number containing "_" is not shown; for example "123" is shown with its label
        // while "123_1" keeps the line hidden.
        boolean hasSuchnummer = pCampingPlatz.getValue("suchnummer").contains("_") == false;
        txt_adr.setVisibility(View.GONE);
        if (hasSuchnummer) {
            txt_adr.setText(getString(R.string.detail_suchnummer, pCampingPlatz.getValue("suchnummer")));
            txt_adr.setVisibility(View.VISIBLE);
        }

        // LAND, REGION
        txt_adr = (TextView) v.findViewById(R.id.txt_adr_land_region);
        txt_adr.setVisibility(View.GONE);
        final String land = pCampingPlatz.getValue("land");
        final String region = pCampingPlatz.getValue("region");
        if (land.equals("") == false || region.equals("") == false) {
            // Reihenfolge: Land, Region (wenn Land != Region)
            String txt = "";
            // Land comes first and region follows after ", " only when it differs from land; land
            // "Frankreich" with region "Bretagne" gives "Frankreich, Bretagne", and with region
            // "Frankreich" just "Frankreich".
            txt += land.equals("") ? "" : land;
            txt += land.equals(region) ? "" : region.equals("") ? "" : ", " + region;
            txt_adr.setVisibility(View.VISIBLE);
            txt_adr.setText(txt);
        }

        // STRASSE
        txt_adr = (TextView) v.findViewById(R.id.txt_adr_strasse);
        txt_adr.setVisibility(View.GONE);
        final String strasse = pCampingPlatz.getValue("strasse");
        boolean hasStrasse = strasse.equals("") == false;
        if (hasStrasse) {
            txt_adr.setText(strasse);
            txt_adr.setVisibility(View.VISIBLE);
        }

        // PLZ, ORT, BEIORT
        txt_adr = (TextView) v.findViewById(R.id.txt_adr_plz_ort);
        txt_adr.setVisibility(View.GONE);
        boolean hasPlz = pCampingPlatz.getValue("plz").equals("") == false;
        String ort = pCampingPlatz.getValue("ort");
        String beiort = pCampingPlatz.getValue("beiOrt");
        // beiOrt is put on its own line below the town, so the view can show two lines, such as
        // postal code and town above and beiOrt below.
        if (beiort.equals("") == false)
            ort += "\n" + beiort;
        boolean hasOrt = ort.equals("") == false;
        // Postal code and town are shown only together; if either is empty the whole line stays
        // hidden.
        if (hasPlz && hasOrt) {
            txt_adr.setText(pCampingPlatz.getValue("plz") + " " + ort);
            txt_adr.setVisibility(View.VISIBLE);
        }

        // TEL
        txt_adr = (TextView) v.findViewById(R.id.txt_adr_tel);
        txt_adr.setVisibility(View.GONE);
        final String tel = pCampingPlatz.getValue("tel");
        boolean hasTel = tel.equals("") == false;
        if (hasTel) {
            txt_adr.setVisibility(View.VISIBLE);
            // set link color manually because textlinks get black color if you do a click on them
            txt_adr.setAutoLinkMask(Linkify.PHONE_NUMBERS);
            // With links not clickable the linkified number does not consume the tap, so the
            // view's own click listener below handles dialing and sends its analytics event.
            txt_adr.setLinksClickable(false);
            txt_adr.setLinkTextColor(Color.parseColor("#3272b9"));
            txt_adr.setText(getString(R.string.detail_tel, tel));
        }
        // The listener is attached even when the line is hidden; a hidden view receives no taps,
        // so it only acts for places with a number.
        txt_adr.setOnClickListener((View view) -> {
            // FB event
            Bundle params = new Bundle();
            params.putString("platz", getFBString(pCampingPlatz));
            AdacApp.from(getContext()).firebaseTrack("detail_action_phone", params);

            // All characters other than digits, "|" and "+" are removed before dialing; "+49 (0)89
            // 12-34" becomes "+490891234", and ACTION_DIAL only opens the dialer with that number.
            Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel.replaceAll("[^0-9|\\+]", "")));
            startActivity(dial);
        });

        // EMAIL
        txt_adr = (TextView) v.findViewById(R.id.txt_adr_email);
        txt_adr.setVisibility(View.GONE);
        final String email = pCampingPlatz.getValue("email");
        boolean hasEmail = email.equals("") == false;
        if (hasEmail) {
            txt_adr.setVisibility(View.VISIBLE);
            // set link color manually because textlinks get black color if you do a click on them
            txt_adr.setAutoLinkMask(Linkify.EMAIL_ADDRESSES);
            txt_adr.setLinksClickable(false);
            txt_adr.setLinkTextColor(Color.parseColor("#3272b9"));
            // The address is wrapped in a mailto anchor and rendered with Html.fromHtml inside the
            // detail_email format string, and the click listener below handles the tap.
            txt_adr.setText(Html.fromHtml(getString(R.string.detail_email, "<a href=\"mailto:" + email + "\">" + email + "</a>")));
        }
        txt_adr.setOnClickListener((View view) -> {
            // FB event
            Bundle params = new Bundle();
            params.putString("platz", getFBString(pCampingPlatz));
            AdacApp.from(getContext()).firebaseTrack("detail_action_mail", params);

            final Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setType("text/html");
            intent.setData(Uri.parse("mailto:" + email));
            try {
                String title = "Mail senden";
                // The mail intent is wrapped in a chooser titled "Mail senden"; when no app can
                // handle it, the message is shown in the host's snackbar.
                Intent chooser = Intent.createChooser(intent, title);
                startActivity(chooser);
            } catch (ActivityNotFoundException e) {
                String msg = getString(R.string.err_no_mail_clients);
                // Only the three known host activities show the message; with any other host the
                // failure passes without feedback.
                if (getActivity() instanceof SucheActivity) {
                    ((SucheActivity) getActivity()).showSnackbar(msg);
                } else if (getActivity() instanceof FavoritenActivity) {
                    ((FavoritenActivity) getActivity()).showSnackbar(msg);
                } else if (getActivity() instanceof UmkreisActivity) {
                    ((UmkreisActivity) getActivity()).showSnackbar(msg);
                }
            }
        });

        // WEB
        txt_adr = (TextView) v.findViewById(R.id.txt_adr_web);
        txt_adr.setVisibility(View.GONE);
        final String web = pCampingPlatz.getValue("website");
        boolean hasWeb = web.equals("") == false;
        if (hasWeb) {
            txt_adr.setVisibility(View.VISIBLE);
            // set link color manually because textlinks get black color if you do a click on them
            txt_adr.setAutoLinkMask(Linkify.WEB_URLS);
            txt_adr.setLinksClickable(false);
            txt_adr.setLinkTextColor(Color.parseColor("#3272b9"));
            txt_adr.setText(getString(R.string.detail_web, web));
        }
        txt_adr.setOnClickListener((View view) -> {
            // FB event
            Bundle params = new Bundle();
            params.putString("platz", getFBString(pCampingPlatz));
            AdacApp.from(getContext()).firebaseTrack("detail_action_web", params);

            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://" + web + "?app=ADAC_Camping_ANDROID_18"));
            startActivity(intent);
        });

        // GPS Koordianten
        txt_adr = (TextView) v.findViewById(R.id.txt_adr_gps_long_lat);
        final TextView txt_adr_conv = (TextView) v.findViewById(R.id.txt_adr_gps_north_east);
        txt_adr.setVisibility(View.GONE);
        txt_adr_conv.setVisibility(View.GONE);
        String laenge = pCampingPlatz.getValue("laenge");
        String breite = pCampingPlatz.getValue("breite");
        boolean hasKoords = breite.equals("") == false && laenge.equals("") == false;
        // Coordinates without a decimal point get ".0000", so "48" becomes "48.0000" while
        // "48.1234" is kept; both lines stay hidden unless breite and laenge are both set.
        if (hasKoords) {
            if (breite.contains(".") == false)
                breite = breite + ".0000";
            if (laenge.contains(".") == false)
                laenge = laenge + ".0000";
            txt_adr.setText(getString(R.string.detail_gps, "B " + breite + ", L " + laenge));
            txt_adr.setVisibility(View.VISIBLE);
            // The second line comes from Platz.convLongLat applied to the padded values, so it is
            // always built from strings that contain a decimal point.
            txt_adr_conv.setText(Platz.convLongLat(breite, laenge));
            txt_adr_conv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the classification block from the place's profile values and the camper rating block
     * from the local voting database, and wires both rating click targets.
     */
    private void initBewertungArea(final CampingPlatz pCampingPlatz, View view) {

        // Durchschnittliche Bewertung
        LinearLayout rating_view = (LinearLayout) view.findViewById(R.id.rating_view);
        RelativeLayout layoutKeineKlassifikation = (RelativeLayout) view.findViewById(R.id.layoutKeineKlassifikation);

        // Float.valueOf needs a dot, so "3,5" becomes "3.5" first; an empty value throws, and
        // since this runs inside the loader's try, the later sections stay unfilled.
        final float profilGesamt = Float.valueOf(pCampingPlatz.getValue("profilGesamt").replace(",", "."));
        boolean hasDuchschnitsbewertung = profilGesamt > 0f;
        // A total of zero or less hides the rating bars and shows the no-classification layout
        // instead; for example "0,0" hides them.
        if (hasDuchschnitsbewertung == false) {
            rating_view.setVisibility(View.GONE);
            layoutKeineKlassifikation.setVisibility(View.VISIBLE);
        } else {
            rating_view.setVisibility(View.VISIBLE);
            layoutKeineKlassifikation.setVisibility(View.GONE);
        }

        // Umrechnung mit "," klappt nicht
        float sanqual = Float.valueOf(pCampingPlatz.getValue("profilSanQual").replace(",", "."));
        float platzstell = Float.valueOf(pCampingPlatz.getValue("profilPlatzStell").replace(",", "."));
        float versessen = Float.valueOf(pCampingPlatz.getValue("profilVersEssen").replace(",", "."));
        float freizeit = Float.valueOf(pCampingPlatz.getValue("profilFreizeitEinrichtungen").replace(",", "."));
        float badenkunst = Float.valueOf(pCampingPlatz.getValue("profilBadenKunst").replace(",", "."));

        // The total is parsed again here with the same comma handling and set on the overall
        // rating bar.
        float gesamt = Float.valueOf(pCampingPlatz.getValue("profilGesamt").replace(",", "."));
        ((AppCompatRatingBar) view.findViewById(R.id.ratingGesamt)).setRating(gesamt);

        RatingBar ratingSanitaer = (RatingBar) view.findViewById(R.id.ratingSani);
        RatingBar ratingPlatz = (RatingBar) view.findViewById(R.id.ratingPlatz);
        RatingBar ratingVersorgung = (RatingBar) view.findViewById(R.id.ratingVersorgung);
        RatingBar ratingFreizeit = (RatingBar) view.findViewById(R.id.ratingFreizeit);
        RatingBar ratingBaden = (RatingBar) view.findViewById(R.id.ratingBaden);

        TextView ratingTxtSanitaer = (TextView) view.findViewById(R.id.txtRatingSanitaer);
        TextView ratingTxtPlatz = (TextView) view.findViewById(R.id.txtRatingPlatz);
        TextView ratingTxtVersorgung = (TextView) view.findViewById(R.id.txtRatingVersorgung);
        TextView ratingTxtFreizeit = (TextView) view.findViewById(R.id.txtRatingFreizeit);
        TextView ratingTxtBaden = (TextView) view.findViewById(R.id.txtRatingBaden);


        ratingSanitaer.setRating(sanqual);
        ratingPlatz.setRating(platzstell);
        ratingVersorgung.setRating(versessen);
        ratingFreizeit.setRating(freizeit);
        ratingBaden.setRating(badenkunst);

        // String.format without a Locale uses the device default, so on a device with a German
        // locale 3.5 appears as "3,5" with one decimal place.
        ratingTxtSanitaer.setText(String.format("%.1f", sanqual));
        ratingTxtPlatz.setText(String.format("%.1f", platzstell));
        ratingTxtVersorgung.setText(String.format("%.1f", versessen));
        ratingTxtFreizeit.setText(String.format("%.1f", freizeit));
        ratingTxtBaden.setText(String.format("%.1f", badenkunst));

        // Bewertung Campingplatz
        BewertungVO bewertungVO = AdacApp.getVDbAdapter().getDurchschnittsBewertung("" + (iEva));
        // Camper ratings are read from the local voting database for iEva, so this shows what the
        // last fetch stored; updateVotingArea redraws the block when updateBewertungen has new
        // data.
        final RatingBar ratingDurchschnittsbewertung = (RatingBar) view.findViewById(R.id.ratingDurchschnittsbewertung);
        ratingDurchschnittsbewertung.setRating((float) bewertungVO.getDurchschnittsBewertung());

        final TextView txtAnzahlBewertungen = (TextView) view.findViewById(R.id.txtAnzahlBewertungen);
        final TextView btnBewertungenAnsehen = (TextView) view.findViewById(R.id.btnBewertungenAnsehen);

        // With zero ratings the count text says so and the button invites a first rating; the else
        // branch leaves the button text as it was.
        if (bewertungVO.getAnzahlBewertungen() == 0) {
            txtAnzahlBewertungen.setText("Keine Bewertungen");
            btnBewertungenAnsehen.setText("Bewertung\nabgeben");
        } else {
            txtAnzahlBewertungen.setText(bewertungVO.getAnzahlBewertungen() + " Bewertungen");
        }

        final LinearLayout layoutBWZeile = (LinearLayout) view.findViewById(R.id.layoutBWZeile);

        // Both the button and the whole rating row open VotingDurchschnittActivity with the id and
        // the place name, so either tap leads to the same screen.
        btnBewertungenAnsehen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), VotingDurchschnittActivity.class);
                Bundle extras = new Bundle();
                extras.putInt("extra evaid", iEva);
                extras.putString("extra suchnummer", ObjektName);
                intent.putExtras(extras);
                startActivity(intent);
            }
        });

        layoutBWZeile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), VotingDurchschnittActivity.class);
                Bundle extras = new Bundle();
                extras.putInt("extra evaid", iEva);
                extras.putString("extra suchnummer", ObjektName);
                intent.putExtras(extras);
                startActivity(intent);
            }
        });
    }

    /**
     * Detail groups share one heading that is hidden first and shown as soon as any of its texts
     * has content; this repeats for prices, character, beach, specials, description, notes,
     * reception and access, while operating hours are always shown.
     */
    private void initDetailArea(final CampingPlatz pCampingPlatz, Resources re, View v) {

        TextView txt_section_head;
        TextView txt_section_text;

        // ÖFFNUNGSZEITEN
        // Headline muss dargestellt werden
        txt_section_head = (TextView) v.findViewById(R.id.txt_det_title_betriebszeit);
        // Operating hours always show their heading and text; an empty value falls back to the
        // not-available string below.
        txt_section_head.setVisibility(View.VISIBLE);
        // Text
        final TextView txt_betriebszeit = (TextView) v.findViewById(R.id.txt_det_betriebszeit);
        txt_betriebszeit.setVisibility(View.VISIBLE);

        // Mittagsruhe
        txt_section_text = (TextView) v.findViewById(R.id.txt_det_ruhezeit);
        // The midday rest line starts hidden and is shown only when the place has a value,
        // formatted into detail_det_mittagsruhe.
        txt_section_text.setVisibility(View.GONE);

        final String betriebszeitText = pCampingPlatz.getValue("betriebszeit");
        final String mittagsruheText = pCampingPlatz.getValue("mittagsruhe");

        if (betriebszeitText.equals("") == false) {
            txt_betriebszeit.setText(betriebszeitText);
        } else {
            txt_betriebszeit.setText(R.string.detail_det_betriebszeit_ka);
        }

        if (mittagsruheText.equals("") == false) {
            txt_section_text.setVisibility(View.VISIBLE);
            txt_section_text.setText(re.getString(R.string.detail_det_mittagsruhe, mittagsruheText));
        }

        // PREISE + LEISTUNGEN
        txt_section_head = (TextView) v.findViewById(R.id.txt_det_title_preise);
        txt_section_head.setVisibility(View.GONE);

        // Vergleichspreis
        txt_section_text = (TextView) v.findViewById(R.id.txt_det_vgl_preis);
        txt_section_text.setVisibility(View.GONE);

        // Preise
        txt_section_text = (TextView) v.findViewById(R.id.txt_det_preise);
        txt_section_text.setVisibility(View.GONE);

        // Leistungen
        txt_section_text = (TextView) v.findViewById(R.id.txt_det_nebenkosten);
        txt_section_text.setVisibility(View.GONE);

        final String vergleichspreisText = pCampingPlatz.getValue("vglPreis");
        final String preiseText = pCampingPlatz.getValue("preise");
        final String nebenkostenText = pCampingPlatz.getValue("nebenkosten");

        // Each of the three price texts can show the price heading; for example only preise set
        // shows the heading and that one line, while comparison price and extra costs stay hidden.
        if (vergleichspreisText.equals("") == false) {
            txt_section_head.setVisibility(View.VISIBLE);
            txt_section_text = (TextView) v.findViewById(R.id.txt_det_vgl_preis);
            txt_section_text.setVisibility(View.VISIBLE);
            txt_section_text.setText(re.getString(R.string.detail_det_vergleichspreis, vergleichspreisText));
        }
        if (preiseText.equals("") == false) {
            txt_section_head.setVisibility(View.VISIBLE);
            txt_section_text = (TextView) v.findViewById(R.id.txt_det_preise);
            txt_section_text.setVisibility(View.VISIBLE);
            txt_section_text.setText(preiseText);
        }
        if (nebenkostenText.equals("") == false) {
            txt_section_head.setVisibility(View.VISIBLE);
            txt_section_text = (TextView) v.findViewById(R.id.txt_det_nebenkosten);
            txt_section_text.setVisibility(View.VISIBLE);
            txt_section_text.setText(nebenkostenText);
        }

        // Platzcharakter
        txt_section_head = (TextView) v.findViewById(R.id.txt_det_title_platzchar);
        txt_section_head.setVisibility(View.GONE);

        // Charakter
        txt_section_text = (TextView) v.findViewById(R.id.txt_det_platzchar);
        txt_section_text.setVisibility(View.GONE);

        // Schlagworte
        txt_section_text = (TextView) v.findViewById(R.id.txt_det_schlagworte);
        txt_section_text.setVisibility(View.GONE);

        // The character text comes from the tipp column, while keywords come from schlagworte;
        // either one shows the character heading.
        final String charakterText = pCampingPlatz.getValue("tipp");
        final String schlagworteText = pCampingPlatz.getValue("schlagworte");

        if (charakterText.equals("") == false) {
            txt_section_head.setVisibility(View.VISIBLE);
            txt_section_text = (TextView) v.findViewById(R.id.txt_det_platzchar);
            txt_section_text.setVisibility(View.VISIBLE);
            txt_section_text.setText(charakterText);
        }
        if (schlagworteText.equals("") == false) {
            txt_section_head.setVisibility(View.VISIBLE);
            txt_section_text = (TextView) v.findViewById(R.id.txt_det_schlagworte);
            txt_section_text.setVisibility(View.VISIBLE);
            txt_section_text.setText(schlagworteText);
        }

        // Strandcharakter
        txt_section_head = (TextView) v.findViewById(R.id.txt_det_title_strandchar);
        txt_section_head.setVisibility(View.GONE);

        txt_section_text = (TextView) v.findViewById(R.id.txt_det_strandchar);
        txt_section_text.setVisibility(View.GONE);

        // The beach heading and text share one check, so they are shown or hidden together.
        final String strandcharText = pCampingPlatz.getValue("beschrStrand");

        if (strandcharText.equals("") == false) {
            txt_section_head.setVisibility(View.VISIBLE);
            txt_section_text.setVisibility(View.VISIBLE);
            txt_section_text.setText(strandcharText);
        }

        // Besonderheiten
        txt_section_head = (TextView) v.findViewById(R.id.txt_det_title_besonderheiten);
        txt_section_head.setVisibility(View.GONE);

        txt_section_text = (TextView) v.findViewById(R.id.txt_det_besonderheiten);
        txt_section_text.setVisibility(View.GONE);

        final String besonderheitenText = pCampingPlatz.getValue("besonderheiten");

        if (besonderheitenText.equals("") == false) {
            txt_section_head.setVisibility(View.VISIBLE);
            txt_section_text = (TextView) v.findViewById(R.id.txt_det_besonderheiten);
            txt_section_text.setVisibility(View.VISIBLE);
            txt_section_text.setText(besonderheitenText);
        }

        // Platzbeschreibung
        txt_section_head = (TextView) v.findViewById(R.id.txt_det_title_tipp);
        // From here until the notes section the heading variable stays the description heading, so
        // area, pitch counts, rental count and altitude also reveal it when only they are set.
        txt_section_head.setVisibility(View.GONE);

        txt_section_text = (TextView) v.findViewById(R.id.txt_det_tipp);
        txt_section_text.setVisibility(View.GONE);

        final String beschrplatzText = pCampingPlatz.getValue("beschrPlatz");

        if (beschrplatzText.equals("") == false) {
            txt_section_head.setVisibility(View.VISIBLE);
            txt_section_text = (TextView) v.findViewById(R.id.txt_det_tipp);
            txt_section_text.setVisibility(View.VISIBLE);
            txt_section_text.setText(beschrplatzText);
        }

        // Gesamtfläche
        txt_section_text = (TextView) v.findViewById(R.id.txt_det_gesamtfl);
        txt_section_text.setVisibility(View.GONE);

        final String gesamtfl = pCampingPlatz.getValue("gesamtflaeche");

        // "0" counts as absent for the area and the three counts, so "0" keeps the line hidden;
        // altitude below only checks for an empty value.
        if (gesamtfl.equals("") == false && gesamtfl.equals("0") == false) {
            txt_section_head.setVisibility(View.VISIBLE);
            txt_section_text = (TextView) v.findViewById(R.id.txt_det_gesamtfl);
            txt_section_text.setVisibility(View.VISIBLE);
            txt_section_text.setText(re.getString(R.string.detail_det_gesamtfl, gesamtfl));
        }

        // Anzahl Stellplätze
        txt_section_text = (TextView) v.findViewById(R.id.txt_det_anzahl_standpl);
        txt_section_text.setVisibility(View.GONE);

        final String plaetze = pCampingPlatz.getValue("anzahlStellplaetze");

        if (plaetze.equals("") == false && plaetze.equals("0") == false) {
            txt_section_head.setVisibility(View.VISIBLE);
            txt_section_text = (TextView) v.findViewById(R.id.txt_det_anzahl_standpl);
            txt_section_text.setVisibility(View.VISIBLE);
            txt_section_text.setText(re.getString(R.string.detail_det_standpl, plaetze));
        }

        // Anzahl Dauerstellplätze
        txt_section_text = (TextView) v.findViewById(R.id.txt_det_anzahl_dau);
        txt_section_text.setVisibility(View.GONE);

        final String dauerplaetze = pCampingPlatz.getValue("anzahlDauerStellplaetze");

        if (dauerplaetze.equals("") == false && dauerplaetze.equals("0") == false) {
            txt_section_head.setVisibility(View.VISIBLE);
            txt_section_text = (TextView) v.findViewById(R.id.txt_det_anzahl_dau);
            txt_section_text.setVisibility(View.VISIBLE);
            txt_section_text.setText(re.getString(R.string.detail_det_dau, dauerplaetze));
        }

        // Anzahl Mietunterkünfte
        txt_section_text = (TextView) v.findViewById(R.id.txt_det_anzahl_dmg);
        txt_section_text.setVisibility(View.GONE);

        final String miet = pCampingPlatz.getValue("anzahlMietgesamt");

        if (miet.equals("") == false && miet.equals("0") == false) {
            txt_section_head.setVisibility(View.VISIBLE);
            txt_section_text = (TextView) v.findViewById(R.id.txt_det_anzahl_dmg);
            txt_section_text.setVisibility(View.VISIBLE);
            txt_section_text.setText(re.getString(R.string.detail_det_dmg, miet));
        }

        // Höhenlage
        txt_section_text = (TextView) v.findViewById(R.id.txt_det_hoehe);
        txt_section_text.setVisibility(View.GONE);

        final String hoehe = pCampingPlatz.getValue("hoehe");

        if (hoehe.equals("") == false) {
            txt_section_head.setVisibility(View.VISIBLE);
            txt_section_text = (TextView) v.findViewById(R.id.txt_det_hoehe);
            txt_section_text.setVisibility(View.VISIBLE);
            txt_section_text.setText(re.getString(R.string.detail_det_hoehe, hoehe));
        }

        // Hinweise
        txt_section_head = (TextView) v.findViewById(R.id.txt_det_title_hinweis);
        txt_section_head.setVisibility(View.GONE);

        txt_section_text = (TextView) v.findViewById(R.id.txt_det_hinweis);
        txt_section_text.setVisibility(View.GONE);

        final String hinweiseText = pCampingPlatz.getValue("hinweis");

        if (hinweiseText.equals("") == false) {
            txt_section_head.setVisibility(View.VISIBLE);
            txt_section_text = (TextView) v.findViewById(R.id.txt_det_hinweis);
            txt_section_text.setVisibility(View.VISIBLE);
            txt_section_text.setText(hinweiseText);
        }

        // Rezeption
        txt_section_head = (TextView) v.findViewById(R.id.txt_det_title_rezeption);
        txt_section_head.setVisibility(View.GONE);

        txt_section_text = (TextView) v.findViewById(R.id.txt_det_rezeption);
        txt_section_text.setVisibility(View.GONE);

        final String land2 = pCampingPlatz.getValue("land");
        final String dt_rez = pCampingPlatz.getValue("rezeptionDeutsch");
        final String en_rez = pCampingPlatz.getValue("rezeptionEnglisch");

        // Reception languages are shown only outside Deutschland and Österreich, where "0" means
        // the language is not offered; the text built in the else branch only decides visibility
        // and is then replaced by one of three fixed strings.
        boolean show_rezeption = true;
        String txt_rezeption = "";

        // show rezeption only if country is not Germany or Austria
        if (land2.equals("Deutschland") || land2.equals("Österreich")) {
            show_rezeption = false;
        }
        // else check if any sort of language information is available
        else {
            if (dt_rez.equals("0") == false)
                txt_rezeption += getString(R.string.detail_det_rezeption_deutsch);
            if (en_rez.equals("0") == false) {
                if (!txt_rezeption.equals("")) txt_rezeption += " und ";
                txt_rezeption += getString(R.string.detail_det_rezeption_englisch);
            }
            show_rezeption = txt_rezeption.equals("") == false;
        }

        if (show_rezeption) {
            // Text je nach Sprachkombination
            final boolean dt_rez_at = dt_rez.equals("0") == false;
            final boolean en_rez_at = en_rez.equals("0") == false;
            // dt "1" and en "1" give the combined string, dt "1" with en "0" the German string,
            // and dt "0" with en "1" the English string.
            if (dt_rez_at && en_rez_at) {
                txt_rezeption = getString(R.string.detail_det_rezeption_deutsch_englisch);
            } else if (dt_rez_at) {
                txt_rezeption = getString(R.string.detail_det_rezeption_deutsch);
            } else if (en_rez_at) {
                txt_rezeption = getString(R.string.detail_det_rezeption_englisch);
            }
            txt_section_head.setVisibility(View.VISIBLE);
            txt_section_text = (TextView) v.findViewById(R.id.txt_det_rezeption);
            txt_section_text.setVisibility(View.VISIBLE);
            txt_section_text.setText(txt_rezeption);
        }

        // Zufahrt
        txt_section_head = (TextView) v.findViewById(R.id.txt_det_title_zufahrt);
        txt_section_head.setVisibility(View.GONE);

        txt_section_text = (TextView) v.findViewById(R.id.txt_det_zufahrt);
        txt_section_text.setVisibility(View.GONE);

        final String zufahrtText = pCampingPlatz.getValue("zufahrt");

        // The access heading and text are shown only when zufahrt holds text.
        if (zufahrtText.equals("") == false) {
            txt_section_head.setVisibility(View.VISIBLE);
            txt_section_text = (TextView) v.findViewById(R.id.txt_det_zufahrt);
            txt_section_text.setVisibility(View.VISIBLE);
            txt_section_text.setText(zufahrtText);
        }

    }

    /**
     * Builds the terrain pictograms: quiet, location, dogs, ground, plants and beach. Each value
     * picks a text, an active flag and a glyph key, then initPictView draws the row with mPictos.
     */
    private void initGelaende(final CampingPlatz pCampingPlatz, Resources re, View v) {

        TextView pict;
        TextView pict_txt;

        // ruhe
        pict = (TextView) v.findViewById(R.id.pict_ruhe);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_ruhe);

        // ruhe 0 shows the unknown text, while 1 and 2 pick two levels with different glyph keys;
        // any other value leaves key and text empty and the glyph inactive.
        final int ruhe = Integer.valueOf(pCampingPlatz.getValue("ruhe"));

        String txt = "";
        boolean active = false;
        String pict_key = "";
        if (ruhe == 0) {
            txt = getString(R.string.detail_ka);
            active = false;
            pict_key = "ruhe";
        } else if (ruhe == 1) {
            txt = getString(R.string.pict_ruhe_1);
            active = true;
            pict_key = "ruhe";
        } else if (ruhe == 2) {
            txt = getString(R.string.pict_ruhe_2);
            active = true;
            pict_key = "ruhe_immer";
        }

        initPictView(pict, pict_key, txt, active, pict_txt, getString(R.string.pict_ruhe), re, mPictos);

        // lage
        pict = (TextView) v.findViewById(R.id.pict_lage);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_lage);

        // lage follows the same scheme: 0 is unknown and inactive, 1 and 2 are active with their
        // own text, and 2 switches the glyph key.
        final int lage = Integer.valueOf(pCampingPlatz.getValue("lage"));

        txt = "";
        active = false;
        pict_key = "";
        if (lage == 0) {
            txt = getString(R.string.detail_ka);
            active = false;
            pict_key = "lage";
        } else if (lage == 1) {
            txt = getString(R.string.pict_lage_1);
            active = true;
            pict_key = "lage";
        } else if (lage == 2) {
            txt = getString(R.string.pict_lage_2);
            active = true;
            pict_key = "lage_ausserordentlich";
        }

        initPictView(pict, pict_key, txt, active, pict_txt, getString(R.string.pict_lage), re, mPictos);

        // hunde
        pict = (TextView) v.findViewById(R.id.pict_hunde);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_hunde);

        final int hunde = Integer.valueOf(pCampingPlatz.getValue("hunde"));
        // Only a hundedusche value of exactly 1 counts as a dog shower; it appends a second line
        // to whatever dog text is chosen below.
        final int hunde_dusche = Integer.valueOf(pCampingPlatz.getValue("hundedusche")) == 1 ? 1 : 0;

        txt = "";
        active = false;
        pict_key = "";
        // Dog values 0 to 3 are active with their own text and key, while -1 shows the unknown
        // text with an inactive glyph; for example hunde 2 with shower gives the hunde_2 text plus
        // ",\n" and the shower text.
        if (hunde == 0) {
            txt = getString(R.string.pict_hunde_0) + (hunde_dusche != 0 ? ",\n" + getString(R.string.pict_hundedusche) : "");
            active = true;
            pict_key = "hunde_0";
        } else if (hunde == 1) {
            txt = getString(R.string.pict_hunde_1) + (hunde_dusche != 0 ? ",\n" + getString(R.string.pict_hundedusche) : "");
            active = true;
            pict_key = "hunde_3";
        } else if (hunde == 2) {
            txt = getString(R.string.pict_hunde_2) + (hunde_dusche != 0 ? ",\n" + getString(R.string.pict_hundedusche) : "");
            active = true;
            pict_key = "hunde_2";
        } else if (hunde == 3) {
            txt = getString(R.string.pict_hunde_3) + (hunde_dusche != 0 ? ",\n" + getString(R.string.pict_hundedusche) : "");
            active = true;
            pict_key = "hunde_2";
        } else if (hunde == -1) {
            txt = getString(R.string.detail_ka) + (hunde_dusche != 0 ? ",\n" + getString(R.string.pict_hundedusche) : "");
            active = false;
            pict_key = "hunde_3";
        }
        initPictView(pict, pict_key, txt, active, pict_txt, getString(R.string.pict_hunde), re, mPictos);

        // boden
        pict = (TextView) v.findViewById(R.id.pict_boden);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_boden);

        final int boden = Integer.valueOf(pCampingPlatz.getValue("boden"));

        txt = "";
        pict_key = "";

        // boden is a bit set of four flags; each later flag puts its text in front with "; " and
        // takes over the glyph key. For 5, bit 1 gives B1, then bit 4 gives B4 plus "; " plus B1,
        // with key boden_4.
        if (boden == 0) {
            txt = getString(R.string.detail_ka);
            active = false;
            pict_key = "boden_0";
        } else {
            if ((boden & 0x01) > 0) {
                txt = getString(R.string.pict_boden_1);
                pict_key = "boden_1";
            }
            if ((boden & 0x02) > 0) {
                txt = (txt != "" ? "; " + txt : txt);
                txt = getString(R.string.pict_boden_2) + txt;
                pict_key = "boden_2";
            }
            if ((boden & 0x04) > 0) {
                txt = (txt != "" ? "; " + txt : txt);
                txt = getString(R.string.pict_boden_4) + txt;
                pict_key = "boden_4";
            }
            if ((boden & 0x08) > 0) {
                txt = (txt != "" ? "; " + txt : txt);
                txt = getString(R.string.pict_boden_8) + txt;
                pict_key = "boden_8";
            }
            active = true;
        }

        initPictView(pict, pict_key, txt, active, pict_txt, getString(R.string.pict_boden), re, mPictos);

        // bepflanzung
        pict = (TextView) v.findViewById(R.id.pict_bepflanzung);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_bepflanzung);

        // Plant flags append in ascending order; the first keeps its string, each later one adds
        // ", teils " and its string with a lower-case first letter. For 3 the text is P1, ", teils
        // ", then p2, and the key is bepflanzung_2.
        final int bepflanzung = Integer.valueOf(pCampingPlatz.getValue("bepflanzung"));

        txt = "";
        pict_key = "";

        if (bepflanzung == 0) {
            txt = getString(R.string.detail_ka);
            active = false;
            pict_key = "bepflanzung_0";
        } else {
            if ((bepflanzung & 0x01) > 0) {
                txt = txt != ""
                        ? txt + ", teils " + getString(R.string.pict_bepflanzung_1).substring(0, 1).toLowerCase() + getString(R.string.pict_bepflanzung_1).substring(1)
                        : getString(R.string.pict_bepflanzung_1);
                pict_key = "bepflanzung_1";
            }
            if ((bepflanzung & 0x02) > 0) {
                txt = txt != ""
                        ? txt + ", teils " + getString(R.string.pict_bepflanzung_2).substring(0, 1).toLowerCase() + getString(R.string.pict_bepflanzung_2).substring(1)
                        : getString(R.string.pict_bepflanzung_2);
                pict_key = "bepflanzung_2";
            }
            if ((bepflanzung & 0x04) > 0) {
                txt = txt != ""
                        ? txt + ", teils " + getString(R.string.pict_bepflanzung_3).substring(0, 1).toLowerCase() + getString(R.string.pict_bepflanzung_3).substring(1)
                        : getString(R.string.pict_bepflanzung_3);
                pict_key = "bepflanzung_3";
            }
            if ((bepflanzung & 0x08) > 0) {
                txt = txt != ""
                        ? txt + ", teils " + getString(R.string.pict_bepflanzung_4).substring(0, 1).toLowerCase() + getString(R.string.pict_bepflanzung_4).substring(1)
                        : getString(R.string.pict_bepflanzung_4);
                pict_key = "bepflanzung_4";
            }
            active = true;
        }

        initPictView(pict, pict_key, txt, active, pict_txt, getString(R.string.pict_bepflanzung), re, mPictos);

        // strand
        pict = (TextView) v.findViewById(R.id.pict_strand);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_strand);

        // Beach values 0 to 7 choose their own string with the fixed key "strand"; 0 is inactive,
        // and any other number is logged as an error and leaves the text empty and the glyph
        // inactive.
        final int strand = Integer.valueOf(pCampingPlatz.getValue("strand"));

        txt = "";
        pict_key = "strand";
        switch (strand) {
            case 0:
                txt = getString(R.string.pict_strand_0);
                active = false;
                break;
            case 1:
                active = true;
                txt = getString(R.string.pict_strand_1);
                break;
            case 2:
                active = true;
                txt = getString(R.string.pict_strand_2);
                break;
            case 3:
                active = true;
                txt = getString(R.string.pict_strand_3);
                break;
            case 4:
                active = true;
                txt = getString(R.string.pict_strand_4);
                break;
            case 5:
                active = true;
                txt = getString(R.string.pict_strand_5);
                break;
            case 6:
                active = true;
                txt = getString(R.string.pict_strand_6);
                break;
            case 7:
                active = true;
                txt = getString(R.string.pict_strand_7);
                break;
            default:
                active = false;
                AdacApp.ERROR(getClass().getSimpleName(), "no matching case for popupInt "
                        + strand + " in " + getClass().getSimpleName() + "!");
        }

        initPictView(pict, pict_key, txt, active, pict_txt, getString(R.string.pict_strand), re, mPictos);

    }

    /**
     * Six rental types follow one pattern: a count text, then an optional discount line, a persons
     * line and a feature list. All use mPictos and a fixed glyph key per type.
     */
    private void initMietangebote(final CampingPlatz pCampingPlatz, Resources re, View v) {
        TextView pict;
        TextView pict_txt;

        // mobilheime
        pict = (TextView) v.findViewById(R.id.pict_mobilheime);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_mobilheime);

        // A count of zero gives the none text and an inactive glyph; a positive count is formatted
        // into the _x string, for example 4 gives pict_mobilheime_x with 4.
        final int anzahlmobil = Integer.valueOf(pCampingPlatz.getValue("anzahlMobilheime"));

        String txt = "";
        boolean active = true;
        if (anzahlmobil == 0) {
            txt = getString(R.string.pict_mobilheime_0);
            active = false;
        } else {
            txt = getString(R.string.pict_mobilheime_x, anzahlmobil);
            active = true;
        }
        pCampingPlatz.getValue("mobilheimAnzahl");
        final int mobilheimrabatt = Integer.valueOf(pCampingPlatz.getValue("mobilheimRabatt"));

        // CampCard Rabatt Hinweis
        txt += mobilheimrabatt > 0 ? "\nCampCard-Rabatt" : "";
        // Anzahl erlaubter Personen
        final String mobilheimPersonen = pCampingPlatz.getValue("mobilheimPersonen");
        // Extras are appended even when the count is zero; for discount 1, persons "2-4", wc 1 and
        // tv 1 the text gains "\nCampCard-Rabatt", "\n2-4 Personen", ", Nasszelle" and ", TV".
        txt += mobilheimPersonen.equals("") ? "" : "\n" + mobilheimPersonen + " Personen";
        // Ausstattung
        final int mobilheimwc = Integer.valueOf(pCampingPlatz.getValue("mobilheimWC"));
        txt += mobilheimwc > 0 ? ", Nasszelle" : "";
        final int mobilheimkochen = Integer.valueOf(pCampingPlatz.getValue("mobilheimKochen"));
        txt += mobilheimkochen > 0 ? ", Kochgelegenheit" : "";
        final int mobilheimtv = Integer.valueOf(pCampingPlatz.getValue("mobilheimTV"));
        txt += mobilheimtv > 0 ? ", TV" : "";
        final int mobilheimhund = Integer.valueOf(pCampingPlatz.getValue("mobilheimHund"));
        txt += mobilheimhund > 0 ? ", Hunde erlaubt" : "";
        final int mobilheimac = Integer.valueOf(pCampingPlatz.getValue("mobilheimAC"));
        txt += mobilheimac > 0 ? ", Klimaanlage" : "";

        initPictView(pict, "mobilheime", txt, active, pict_txt, getString(R.string.pict_mobilheime), re, mPictos);

        Log.i("DEBUG", "1");

        // bungalows
        pict = (TextView) v.findViewById(R.id.pict_bungalows);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_bungalows);

        final int anzahlbungalow = Integer.valueOf(pCampingPlatz.getValue("anzahlBungalows"));
        txt = "";
        active = true;
        if (anzahlbungalow == 0) {
            txt = getString(R.string.pict_bungalows_0);
            active = false;
        } else {
            // Bungalows use the same steps as mobile homes, with their own column names for count,
            // discount, persons and features.
            txt = getString(R.string.pict_bungalows_x, anzahlbungalow);
            active = true;
        }
        pCampingPlatz.getValue("bungalowAnzahl");
        final int bungalowrabatt = Integer.valueOf(pCampingPlatz.getValue("bungalowRabatt"));

        // CampCard Rabatt Hinweis
        txt += bungalowrabatt > 0 ? "\nCampCard-Rabatt" : "";
        // Anzahl erlaubter Personen
        final String bungalowPersonen = pCampingPlatz.getValue("bungalowPersonen");
        txt += bungalowPersonen.equals("") ? "" : "\n" + bungalowPersonen + " Personen";
        // Ausstattung
        final int bungalowwc = Integer.valueOf(pCampingPlatz.getValue("bungalowWC"));
        txt += bungalowwc > 0 ? ", Nasszelle" : "";
        final int bungalowkochen = Integer.valueOf(pCampingPlatz.getValue("bungalowKochen"));
        txt += bungalowkochen > 0 ? ", Kochgelegenheit" : "";
        final int bungalowtv = Integer.valueOf(pCampingPlatz.getValue("bungalowTV"));
        txt += bungalowtv > 0 ? ", TV" : "";
        final int bungalowhund = Integer.valueOf(pCampingPlatz.getValue("bungalowHund"));
        txt += bungalowhund > 0 ? ", Hunde erlaubt" : "";
        final int bungalowac = Integer.valueOf(pCampingPlatz.getValue("bungalowAC"));
        txt += bungalowac > 0 ? ", Klimaanlage" : "";

        initPictView(pict, "bungalows", txt, active, pict_txt, getString(R.string.pict_bungalows), re, mPictos);

        Log.i("DEBUG", "2");

        // huetten
        pict = (TextView) v.findViewById(R.id.pict_huetten);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_huetten);

        final int anzahlextra = Integer.valueOf(pCampingPlatz.getValue("anzahlHuetten"));
        txt = "";
        active = true;
        if (anzahlextra == 0) {
            txt = getString(R.string.pict_huetten_0);
            active = false;
        } else {
            txt = getString(R.string.pict_huetten_x, anzahlextra);
            active = true;
        }
        pCampingPlatz.getValue("huetteAnzahl");
        final int hutterabatt = Integer.valueOf(pCampingPlatz.getValue("huetteRabatt"));

        // CampCard Rabatt Hinweis
        txt += hutterabatt > 0 ? "\nCampCard-Rabatt" : "";
        // Anzahl erlaubter Personen
        final String huettePersonen = pCampingPlatz.getValue("huettePersonen");
        txt += huettePersonen.equals("") ? "" : "\n" + huettePersonen + " Personen";
        // Ausstattung
        final int huettewc = Integer.valueOf(pCampingPlatz.getValue("huetteWC"));
        txt += huettewc > 0 ? ", Nasszelle" : "";
        final int huettekochen = Integer.valueOf(pCampingPlatz.getValue("huetteKochen"));
        txt += huettekochen > 0 ? ", Kochgelegenheit" : "";
        final int huettetv = Integer.valueOf(pCampingPlatz.getValue("huetteTV"));
        txt += huettetv > 0 ? ", TV" : "";
        final int huettehund = Integer.valueOf(pCampingPlatz.getValue("huetteHund"));
        txt += huettehund > 0 ? ", Hunde erlaubt" : "";
        final int huetteac = Integer.valueOf(pCampingPlatz.getValue("huetteAC"));
        txt += huetteac > 0 ? ", Klimaanlage" : "";

        initPictView(pict, "huetten", txt, active, pict_txt, getString(R.string.pict_huetten), re, mPictos);

        Log.i("DEBUG", "3");

        // caravans
        pict = (TextView) v.findViewById(R.id.pict_caravans);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_caravans);

        final int anzahlcaravans = Integer.valueOf(pCampingPlatz.getValue("anzahlCaravans"));
        txt = "";
        active = true;
        if (anzahlcaravans == 0) {
            txt = getString(R.string.pict_caravans_0);
            active = false;
        } else {
            txt = getString(R.string.pict_caravans_x, anzahlcaravans);
            active = true;
        }
        pCampingPlatz.getValue("caravanAnzahl");
        final int caravanrabatt = Integer.valueOf(pCampingPlatz.getValue("caravanRabatt"));

        // CampCard Rabatt Hinweis
        txt += caravanrabatt > 0 ? "\nCampCard-Rabatt" : "";
        // Anzahl erlaubter Personen
        final String caravanPersonen = pCampingPlatz.getValue("caravanPersonen");
        txt += caravanPersonen.equals("") ? "" : "\n" + caravanPersonen + " Personen";
        // Ausstattung
        final int caravanwc = Integer.valueOf(pCampingPlatz.getValue("caravanWC"));
        txt += caravanwc > 0 ? ", Nasszelle" : "";
        final int caravanpkochen = Integer.valueOf(pCampingPlatz.getValue("caravanKochen"));
        txt += caravanpkochen > 0 ? ", Kochgelegenheit" : "";
        final int caravanptv = Integer.valueOf(pCampingPlatz.getValue("caravanTV"));
        txt += caravanptv > 0 ? ", TV" : "";
        final int caravanphund = Integer.valueOf(pCampingPlatz.getValue("caravanHund"));
        txt += caravanphund > 0 ? ", Hunde erlaubt" : "";
        final int caravanpac = Integer.valueOf(pCampingPlatz.getValue("caravanAC"));
        txt += caravanpac > 0 ? ", Klimaanlage" : "";

        initPictView(pict, "caravans", txt, active, pict_txt, getString(R.string.pict_caravans), re, mPictos);

        Log.i("DEBUG", "4");

        // zelte
        pict = (TextView) v.findViewById(R.id.pict_zelte);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_zelte);

        final int anzahlzelte = Integer.valueOf(pCampingPlatz.getValue("anzahlZelte"));
        txt = "";
        active = true;
        if (anzahlzelte == 0) {
            txt = getString(R.string.pict_zelte_0);
            active = false;
        } else {
            txt = getString(R.string.pict_zelte_x, anzahlzelte);
            active = true;
        }
        pCampingPlatz.getValue("zeltAnzahl");
        final int zeltzrabatt = Integer.valueOf(pCampingPlatz.getValue("zeltRabatt"));

        // CampCard Rabatt Hinweis
        txt += zeltzrabatt > 0 ? "\nCampCard-Rabatt" : "";
        // Anzahl erlaubter Personen
        final String zeltPersonen = pCampingPlatz.getValue("zeltPersonen");
        txt += zeltPersonen.equals("") ? "" : "\n" + zeltPersonen + " Personen";
        // Ausstattung
        final int zeltwc = Integer.valueOf(pCampingPlatz.getValue("zeltEC"));
        txt += zeltwc > 0 ? ", Nasszelle" : "";
        final int zeltpkochen = Integer.valueOf(pCampingPlatz.getValue("zeltKochen"));
        txt += zeltpkochen > 0 ? ", Kochgelegenheit" : "";
        final int zeltptv = Integer.valueOf(pCampingPlatz.getValue("zeltTV"));
        txt += zeltptv > 0 ? ", TV" : "";
        final int zeltphund = Integer.valueOf(pCampingPlatz.getValue("zeltHunde"));
        txt += zeltphund > 0 ? ", Hunde erlaubt" : "";
        final int zeltpac = Integer.valueOf(pCampingPlatz.getValue("zeltAC"));
        txt += zeltpac > 0 ? ", Klimaanlage" : "";

        initPictView(pict, "zelte", txt, active, pict_txt, getString(R.string.pict_zelte), re, mPictos);

        Log.i("DEBUG", "5");

        // wohnungen
        pict = (TextView) v.findViewById(R.id.pict_wohnungen);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_wohnungen);

        final int anzahlwohn = Integer.valueOf(pCampingPlatz.getValue("anzahlWohnungen"));
        txt = "";
        active = true;
        if (anzahlwohn == 0) {
            txt = getString(R.string.pict_wohnungen_0);
            active = false;
        } else {
            txt = getString(R.string.pict_wohnungen_x, anzahlwohn);
            active = true;
        }
        // Apartments are the only rental type whose extra lines are skipped when the count is
        // zero, so an empty offer shows just the none text.
        if (active) {
            pCampingPlatz.getValue("ferienwohnungAnzahl");
            final int wohnrabatt = Integer.valueOf(pCampingPlatz.getValue("ferienwohnungRabatt"));

            // CampCard Rabatt Hinweis
            txt += wohnrabatt > 0 ? "\nCampCard-Rabatt" : "";
            // Anzahl erlaubter Personen
            final String wohnPersonen = pCampingPlatz.getValue("ferienwohnungPersonen");
            txt += wohnPersonen.equals("") ? "" : "\n" + wohnPersonen + " Personen";
            // Ausstattung
            final int wohnwc = Integer.valueOf(pCampingPlatz.getValue("ferienwohnungWC"));
            txt += wohnwc > 0 ? ", Nasszelle" : "";
            final int wohnkochen = Integer.valueOf(pCampingPlatz.getValue("ferienwohnungKochen"));
            txt += wohnkochen > 0 ? ", Kochgelegenheit" : "";
            final int wohntv = Integer.valueOf(pCampingPlatz.getValue("ferienwohnungTV"));
            txt += wohntv > 0 ? ", TV" : "";
            final int wohnhund = Integer.valueOf(pCampingPlatz.getValue("ferienwohnungHund"));
            txt += wohnhund > 0 ? ", Hunde erlaubt" : "";
            final int wohnac = Integer.valueOf(pCampingPlatz.getValue("ferienwohnungAC"));
            txt += wohnac > 0 ? ", Klimaanlage" : "";
        }
        initPictView(pict, "wohnungen", txt, active, pict_txt, getString(R.string.pict_wohnungen), re, mPictos);

        Log.i("DEBUG", "6");
    }

    /**
     * Builds the pitch equipment pictograms; most rows are "0 means none, otherwise a count or
     * text", while separaterPkw and wlan have their own cases.
     */
    private void initAusstattungStandplaetze(final CampingPlatz pCampingPlatz, Resources re, View v) {
        TextView pict;
        TextView pict_txt;

        // standplaetze
        pict = (TextView) v.findViewById(R.id.pict_standplaetze);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_standplaetze);

        // Parcel text is shown as stored; an empty value switches to the none string and an
        // inactive glyph.
        String txt = pCampingPlatz.getValue("parzellen");
        boolean active = true;
        if (txt.equals(""))

        {
            txt = getString(R.string.pict_standplaetze_0);
            active = false;
        }

        initPictView(pict, "standplaetze", txt, active, pict_txt, getString(R.string.pict_standplaetze), re, mPictos);

        // separater_pkw
        pict = (TextView) v.findViewById(R.id.pict_separater_pkw);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_separater_pkw);

        // separaterPkw 0 with no months gives the none text and inactive; 0 with months, or
        // non-zero with months, keep the literal default text; non-zero without months gives
        // pict_separater_pkw_2. The months value only selects the text and is not shown.
        final String separaterPkwMonate = pCampingPlatz.getValue("separaterPkwMonate");
        final int separaterPkw = Integer.valueOf(pCampingPlatz.getValue("separaterPkw"));
        txt = "Separates Abstellen der Pkws in HS obligatorisch";
        active = true;
        if (separaterPkw == 0) {
            if (separaterPkwMonate.equals("")) {
                txt = getString(R.string.pict_separater_pkw_0);
                active = false;
            } else
                active = true;
        } else {
            if (separaterPkwMonate.equals(""))
                txt = getString(R.string.pict_separater_pkw_2);
            active = true;
        }
        initPictView(pict, "separater_pkw", txt, active, pict_txt, getString(R.string.pict_separater_pkw), re, mPictos);

        // ausserhalb
        pict = (TextView) v.findViewById(R.id.pict_ausserhalb);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_ausserhalb);

        final int ausserhalb = Integer.valueOf(pCampingPlatz.getValue("stellplatzAussen"));

        txt = "";
        active = false;
        if (ausserhalb == 0) {
            txt = getString(R.string.pict_ausserhalb_0);
            active = false;
        } else {
            txt = getString(R.string.pict_ausserhalb_1);
            active = true;
        }

        initPictView(pict, "ausserhalb", txt, active, pict_txt, getString(R.string.pict_ausserhalb), re, mPictos);

        // tv_anschluesse
        pict = (TextView) v.findViewById(R.id.pict_tv_anschluesse);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_tv_anschluesse);

        final int fernsehanschluesse = Integer.valueOf(pCampingPlatz.getValue("fernsehanschluesse"));

        txt = "";
        active = false;
        if (fernsehanschluesse == 0) {
            txt = getString(R.string.pict_tv_anschluesse_0);
            active = false;
        } else {
            // The _x strings take the number as a format argument, so 12 TV connections give
            // pict_tv_anschluesse_x with 12.
            txt = getString(R.string.pict_tv_anschluesse_x, fernsehanschluesse);
            active = true;
        }

        initPictView(pict, "tv_anschluesse", txt, active, pict_txt, getString(R.string.pict_tv_anschluesse), re, mPictos);

        // internet_kabel
        pict = (TextView) v.findViewById(R.id.pict_internet_kabel);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_internet_kabel);

        final int internet_kabel = Integer.valueOf(pCampingPlatz.getValue("internetKabel"));

        txt = "";
        active = false;
        if (internet_kabel == 0) {
            txt = getString(R.string.pict_internet_kabel_0);
            active = false;
        } else {
            txt = getString(R.string.pict_internet_kabel_x, internet_kabel);
            active = true;
        }

        initPictView(pict, "internet_kabel", txt, active, pict_txt, getString(R.string.pict_internet_kabel), re, mPictos);

        // wlan
        pict = (TextView) v.findViewById(R.id.pict_wlan);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_wlan);

        final int wlan = Integer.valueOf(pCampingPlatz.getValue("wlan"));

        txt = "";
        active = false;
        String pict_key = "";
        // wlan 0 to 3 each have their own text and key, 0 being inactive; other values leave both
        // empty with an inactive glyph.
        if (wlan == 0) {
            txt = getString(R.string.pict_wlan_0);
            pict_key = "wlan_0";
            active = false;
        } else if (wlan == 1) {
            txt = getString(R.string.pict_wlan_1);
            pict_key = "wlan_1";
            active = true;
        } else if (wlan == 2) {
            txt = getString(R.string.pict_wlan_2);
            pict_key = "wlan_2";
            active = true;
        } else if (wlan == 3) {
            txt = getString(R.string.pict_wlan_3);
            pict_key = "wlan_3";
            active = true;
        }

        initPictView(pict, pict_key, txt, active, pict_txt, getString(R.string.pict_wlan), re, mPictos);

        // cee_strom
        pict = (TextView) v.findViewById(R.id.pict_cee_strom);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_cee_strom);

        // Power and socket rows show the stored text itself; an empty value selects the none
        // string and an inactive glyph.
        txt = pCampingPlatz.getValue("ceeStrom");
        active = false;
        if (txt.equals("")) {
            txt = getString(R.string.pict_cee_strom_0);
            active = false;
        } else {
            active = true;
        }

        initPictView(pict, "cee_strom", txt, active, pict_txt, getString(R.string.pict_cee_strom), re, mPictos);

        // steckdosen
        pict = (TextView) v.findViewById(R.id.pict_steckdosen);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_steckdosen);

        txt = pCampingPlatz.getValue("schukoSteckdosen");
        active = false;
        if (txt.equals("")) {
            txt = getString(R.string.pict_steckdosen_0);
            active = false;
        } else {
            active = true;
        }

        initPictView(pict, "steckdosen", txt, active, pict_txt, getString(R.string.pict_steckdosen), re, mPictos);

        // gas
        pict = (TextView) v.findViewById(R.id.pict_gas);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_gas);

        final int gas = Integer.valueOf(pCampingPlatz.getValue("gasanschluesse"));

        txt = "";
        active = false;
        if (gas == 0) {
            txt = getString(R.string.pict_gas_0);
            active = false;
        } else {
            txt = getString(R.string.pict_gas_x, gas);
            active = true;
        }

        initPictView(pict, "gas", txt, active, pict_txt, getString(R.string.pict_gas), re, mPictos);

        // sanitaereinheit
        pict = (TextView) v.findViewById(R.id.pict_sanitaereinheit);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_sanitaereinheit);

        // Own sanitary units and water connections both show their count through an _x string, and
        // zero marks the row as absent.
        final int sanitaereinheit = Integer.valueOf(pCampingPlatz.getValue("eigeneSanitaereinheiten"));

        txt = "";
        active = false;
        if (sanitaereinheit == 0) {
            txt = getString(R.string.pict_sanitaereinheit_0);
            active = false;
        } else {
            txt = getString(R.string.pict_sanitaereinheit_x, sanitaereinheit);
            active = true;
        }

        initPictView(pict, "sanitaereinheit", txt, active, pict_txt, getString(R.string.pict_sanitaereinheit), re, mPictos);

        // wasser
        pict = (TextView) v.findViewById(R.id.pict_wasser);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_wasser);

        final int wasser = Integer.valueOf(pCampingPlatz.getValue("kombiWasseranschluesse"));

        txt = "";
        active = false;
        if (wasser == 0) {
            txt = getString(R.string.pict_wasser_0);
            active = false;
        } else {
            txt = getString(R.string.pict_wasser_x, wasser);
            active = true;
        }

        initPictView(pict, "wasser", txt, active, pict_txt, getString(R.string.pict_wasser), re, mPictos);
    }

    /**
     * Builds the sanitary pictograms. Most rows map 0 to an inactive none text and other values to
     * active texts, and a few rows switch glyph key and typeface by combination.
     */
    private void initSanitaerausstattung(final CampingPlatz pCampingPlatz, Resources re, View v) {
        TextView pict;
        TextView pict_txt;

        // waschbecken
        pict = (TextView) v.findViewById(R.id.pict_waschbecken);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_waschbecken);

        // Wash basins 0 to 3 have their own text; other numbers keep an empty text with an
        // inactive glyph.
        final int waschbecken = Integer.valueOf(pCampingPlatz.getValue("waschbecken"));

        String txt = "";
        boolean active = false;
        if (waschbecken == 0) {
            txt = getString(R.string.pict_waschbecken_0);
            active = false;
        } else if (waschbecken == 1) {
            txt = getString(R.string.pict_waschbecken_1);
            active = true;
        } else if (waschbecken == 2) {
            txt = getString(R.string.pict_waschbecken_2);
            active = true;
        } else if (waschbecken == 3) {
            txt = getString(R.string.pict_waschbecken_3);
            active = true;
        }

        initPictView(pict, "waschbecken", txt, active, pict_txt, getString(R.string.pict_waschbecken), re, mPictos);

        // duschen
        pict = (TextView) v.findViewById(R.id.pict_duschen);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_duschen);

        final int dusche = Integer.valueOf(pCampingPlatz.getValue("dusche"));

        txt = "";
        active = false;
        if (dusche == 0) {
            txt = getString(R.string.pict_duschen_0);
            active = false;
        } else if (dusche == 1) {
            txt = getString(R.string.pict_duschen_1);
            active = true;
        } else if (dusche == 2) {
            txt = getString(R.string.pict_duschen_2);
            active = true;
        }

        initPictView(pict, "duschen", txt, active, pict_txt, getString(R.string.pict_duschen), re, mPictos);

        // waschkabinen
        pict = (TextView) v.findViewById(R.id.pict_waschkabinen);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_waschkabinen);

        final int waschkabine = Integer.valueOf(pCampingPlatz.getValue("einzelwaschkabine"));

        txt = "";
        active = false;
        if (waschkabine == 0) {
            txt = getString(R.string.pict_waschkabinen_0);
            active = false;
        } else if (waschkabine == 1) {
            txt = getString(R.string.pict_waschkabinen_1);
            active = true;
        } else if (waschkabine == 2) {
            txt = getString(R.string.pict_waschkabinen_2);
            active = true;
        } else if (waschkabine == 3) {
            txt = getString(R.string.pict_waschkabinen_3);
            active = true;
        }

        initPictView(pict, "waschkabinen", txt, active, pict_txt, getString(R.string.pict_waschkabinen), re, mPictos);

        // mietkabinen
        pict = (TextView) v.findViewById(R.id.pict_mietkabinen);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_mietkabinen);

        final int mietkabine = Integer.valueOf(pCampingPlatz.getValue("mietSanitaerkabinen"));

        txt = "";
        active = false;
        // -1 selects the fixed pict_mietkabinen_1 text, 0 the none text, and any other number is
        // formatted as a count, so 6 gives pict_mietkabinen_x with 6.
        if (mietkabine == -1) {
            txt = getString(R.string.pict_mietkabinen_1);
            active = true;
        } else if (mietkabine == 0) {
            txt = getString(R.string.pict_mietkabinen_0);
            active = false;
        } else {
            txt = getString(R.string.pict_mietkabinen_x, mietkabine);
            active = true;
        }

        initPictView(pict, "mietkabinen", txt, active, pict_txt, getString(R.string.pict_mietkabinen), re, mPictos);

        // kinderkabinen
        pict = (TextView) v.findViewById(R.id.pict_kinder);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_kinder);

        final int kinder = Integer.valueOf(pCampingPlatz.getValue("kinderSanitaer"));

        txt = "";
        active = false;
        if (kinder == 0) {
            txt = getString(R.string.pict_kinder_0);
            active = false;
        } else {
            txt = getString(R.string.pict_kinder_1);
            active = true;
        }

        initPictView(pict, "kinder", txt, active, pict_txt, getString(R.string.pict_kinder), re, mPictos);

        // wickelraum
        pict = (TextView) v.findViewById(R.id.pict_babys);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_babys);

        final int babys = Integer.valueOf(pCampingPlatz.getValue("babywickelraum"));

        txt = "";
        active = false;
        if (babys == 0) {
            txt = getString(R.string.pict_babys_0);
            active = false;
        } else {
            txt = getString(R.string.pict_babys_1);
            active = true;
        }

        initPictView(pict, "babys", txt, active, pict_txt, getString(R.string.pict_babys), re, mPictos);

        // rollstuhl
        pict = (TextView) v.findViewById(R.id.pict_rollstuhl);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_rollstuhl);

        final int rollstuhl = Integer.valueOf(pCampingPlatz.getValue("rollstuhlSanitaer"));

        txt = "";
        active = false;
        if (rollstuhl == 0) {
            txt = getString(R.string.pict_rollstuhl_0);
            active = false;
        } else {
            // rollstuhl 1 picks pict_rollstuhl_2 and any other non-zero value pict_rollstuhl_3;
            // the glyph key is "rollstuhl_0" in all cases, so only colour and text change.
            if (rollstuhl == 1)
                txt = getString(R.string.pict_rollstuhl_2);
            else
                txt = getString(R.string.pict_rollstuhl_3);
            active = true;
        }

        initPictView(pict, "rollstuhl_0", txt, active, pict_txt, getString(R.string.pict_rollstuhl), re, mPictos);

        // kassettentoilette ausguss
        pict = (TextView) v.findViewById(R.id.pict_kassettentoil);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_kassettentoil);

        final int kassettentoil = Integer.valueOf(pCampingPlatz.getValue("ausgussKassettentoiletten"));

        txt = "";
        active = false;
        if (kassettentoil == 0) {
            txt = getString(R.string.pict_kassettentoil_0);
            active = false;
        } else {
            txt = getString(R.string.pict_kassettentoil_1);
            active = true;
        }

        initPictView(pict, "kassettentoil", txt, active, pict_txt, getString(R.string.pict_kassettentoil), re, mPictos);

        // wohnmobile service
        Typeface mPictos_site = mPictos2;
        pict = (TextView) v.findViewById(R.id.pict_wohnmobile_service);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_wohnmobile_service);

        // The service row checks three values in priority order: service_faekal 1 wins, then
        // abwasser 1, then entsorgung_faekal 1. The abwasser case keeps key "abwasser" with
        // mPictos2, and the entsorgung case switches to key "umwelt" with mPictosCamping2019Neu.
        final int service_faekal = Integer.valueOf(pCampingPlatz.getValue("wohnmobilFaekal"));
        final int abwasser = Integer.valueOf(pCampingPlatz.getValue("abwasser"));
        final int entsorgung_faekal = Integer.valueOf(pCampingPlatz.getValue("entsorgungFaekal"));
        txt = "";
        active = false;
        String pict_key = "abwasser";
        if (service_faekal == 0 && abwasser == 0 && entsorgung_faekal == 0) {
            txt = getString(R.string.pict_wohnmobile_service_0);
            pict_key = "wohnmobile_service";
            active = false;
        } else {
            if(service_faekal == 1) {
                pict_key = "wohnmobile_service";
                txt = getString(R.string.pict_wohnmobile_service_1);
                active = true;
            }else if(abwasser == 1) {
                txt = getString(R.string.pict_wohnmobile_service_2);
                active = true;
            }else if(entsorgung_faekal == 1) {
                txt = "Entleerung von Abwassertanks und Fäkalientanks möglich";
                pict_key = "umwelt";
                mPictos_site=mPictosCamping2019Neu;
                active = true;
            }else {
                // Non-zero values that are not 1 end here with key "wohnmobile_service", an empty
                // text and an inactive glyph.
                pict_key = "wohnmobile_service";
            }
        }
        initPictView(pict, pict_key, txt, active, pict_txt, getString(R.string.pict_wohnmobile_service), re, mPictos_site);

        // wc
        pict = (TextView) v.findViewById(R.id.pict_wc);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_wc);

        final int toilette = Integer.valueOf(pCampingPlatz.getValue("wc"));
        final int stehwc = Integer.valueOf(pCampingPlatz.getValue("stehWC"));

        txt = "";
        active = false;
        if (toilette == 0) {
            txt = getString(R.string.pict_wc_0);
            active = false;
        } else {
            txt = getString(R.string.pict_wc_1);
            // A standing toilet adds its text after ", ", but only when toilets exist at all.
            if (stehwc > 0)
                txt += ", " + getString(R.string.pict_wc_2);
            active = true;
        }

        initPictView(pict, "wc", txt, active, pict_txt, getString(R.string.pict_wc), re, mPictos);

        // geschirr
        mPictos_site=this.mPictos;
        // The font is reset to mPictos because the service row above may have left the local
        // typeface set to another font.
        pict = (TextView) v.findViewById(R.id.pict_geschirr);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_geschirr);

        final int geschirr = Integer.valueOf(pCampingPlatz.getValue("geschirr"));
        final int spueli = Integer.valueOf(pCampingPlatz.getValue("spuelmaschine"));
        pict_key = "geschirr";
        txt = "";
        active = false;
        // Both 0 gives the none text with key geschirr; both 1 gives pict_geschirr_3 with key
        // spuelmaschine and the 2019 font; geschirr 1 alone keeps key geschirr with mPictos; every
        // other combination gives pict_geschirr_2 with key spuelmaschine and the 2019 font.
        if (geschirr == 0 && spueli == 0) {
            txt = getString(R.string.pict_geschirr_0);
            active = false;
            pict_key="geschirr";
        } else if (geschirr == 1 && spueli == 1) {
            txt = getString(R.string.pict_geschirr_3);
            active = true;
            mPictos_site=mPictosCamping2019;
            pict_key="spuelmaschine";
        }
        else if(geschirr == 1) {
            txt = getString(R.string.pict_geschirr_1);
            active = true;
        }else {
            txt = getString(R.string.pict_geschirr_2);
            active = true;
            mPictos_site=mPictosCamping2019;
            pict_key="spuelmaschine";
        }
        initPictView(pict, pict_key, txt, active, pict_txt, getString(R.string.pict_geschirr), re, mPictos_site);

        // wäsche
        pict = (TextView) v.findViewById(R.id.pict_waesche);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_waesche);

        final int waesche_waschen = Integer.valueOf(pCampingPlatz.getValue("waschmaschine"));
        final int waesche_waschbecken = Integer.valueOf(pCampingPlatz.getValue("waesche"));
        final int waesche_trockner = Integer.valueOf(pCampingPlatz.getValue("trockner"));
        txt = "";
        active = false;
        if (waesche_waschen == 0 && waesche_waschbecken == 0 && waesche_trockner == 0) {
            txt = getString(R.string.pict_waesche_0);
            active = false;
        } else {
            // Only a value of exactly 1 counts for each laundry item; for washing machine 1, basin
            // 0 and dryer 1 the text is the machine string, ", " and the dryer string.
            boolean w_w = waesche_waschen == 1 ? true : false;
            boolean w_wa = waesche_waschbecken == 1 ? true : false;
            boolean w_t = waesche_trockner == 1 ? true : false;
            txt += w_w ? getString(R.string.pict_waschmaschine) : "";
            txt += w_wa ? (w_w ? ", " : "") + getString(R.string.pict_waesche_waschbecken) : "";
            txt += w_t ? (w_w | w_wa ? ", " : "") + getString(R.string.pict_trockner) : "";
            active = true;
        }

        initPictView(pict, "waesche", txt, active, pict_txt, getString(R.string.pict_waesche), re, mPictos);
    }

    /**
     * Builds the guest group pictograms; each row is binary, 0 meaning not offered, and all use
     * mPictos except anglers and kayakers.
     */
    private void initBesondereGastwuensche(final CampingPlatz pCampingPlatz, Resources re, View v) {
        TextView pict;
        TextView pict_txt;

        // wohnmobile
        pict = (TextView) v.findViewById(R.id.pict_wohnmobile);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_wohnmobile);

        final int wohnmobilGastwuensche = Integer.valueOf(pCampingPlatz.getValue("zielgrWomo"));

        String txt = "";
        boolean active = false;
        if (wohnmobilGastwuensche == 0) {
            txt = getString(R.string.pict_wohnmobile_0);
            active = false;
        } else {
            txt = getString(R.string.pict_wohnmobile_1);
            active = true;
        }

        initPictView(pict, "wohnmobile", txt, active, pict_txt, getString(R.string.pict_wohnmobile), re, mPictos);

        // kinder bis 6 jahre
        pict = (TextView) v.findViewById(R.id.pict_kinder_u6);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_kinder_u6);

        final int kinder_u6 = Integer.valueOf(pCampingPlatz.getValue("zielgrKinderU6"));

        txt = "";
        active = false;
        if (kinder_u6 == 0) {
            txt = getString(R.string.pict_kinder_u6_0);
            active = false;
        } else {
            txt = getString(R.string.pict_kinder_u6_1);
            active = true;
        }

        initPictView(pict, "kinder_u6", txt, active, pict_txt, getString(R.string.pict_kinder_u6), re, mPictos);

        // kinder bis 12 jahre
        pict = (TextView) v.findViewById(R.id.pict_kinder_u12);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_kinder_u12);

        final int kinder_u12 = Integer.valueOf(pCampingPlatz.getValue("zielgrKinderU12"));

        txt = "";
        active = false;
        if (kinder_u12 == 0) {
            txt = getString(R.string.pict_kinder_u12_0);
            active = false;
        } else {
            txt = getString(R.string.pict_kinder_u12_1);
            active = true;
        }

        initPictView(pict, "kinder_u12", txt, active, pict_txt, getString(R.string.pict_kinder_u12), re, mPictos);

        // zeltcamper
        pict = (TextView) v.findViewById(R.id.pict_zeltcamper);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_zeltcamper);

        final int zeltcamper = Integer.valueOf(pCampingPlatz.getValue("zielgrZelt"));

        txt = "";
        active = false;
        if (zeltcamper == 0) {
            txt = getString(R.string.pict_zeltcamper_0);
            active = false;
        } else {
            txt = getString(R.string.pict_zeltcamper_1);
            active = true;
        }

        initPictView(pict, "zeltcamper", txt, active, pict_txt, getString(R.string.pict_zeltcamper), re, mPictos);

        // reitsportler
        pict = (TextView) v.findViewById(R.id.pict_reitsportler);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_reitsportler);

        final int reitsportler = Integer.valueOf(pCampingPlatz.getValue("angeboteReiter"));

        txt = "";
        active = false;
        if (reitsportler == 0) {
            txt = getString(R.string.pict_reitsportler_0);
            active = false;
        } else {
            txt = getString(R.string.pict_reitsportler_1);
            active = true;
        }

        initPictView(pict, "reitsportler", txt, active, pict_txt, getString(R.string.pict_reitsportler), re, mPictos);

        // angebote kur
        pict = (TextView) v.findViewById(R.id.pict_angebote_kur);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_angebote_kur);

        // Read as a float, so "0" and "0.0" both count as not offered.
        final float angebote_kur = Float.valueOf(pCampingPlatz.getValue("angeboteKur"));

        txt = "";
        active = false;
        if (angebote_kur == 0) {
            txt = getString(R.string.pict_angebote_kur_0);
            active = false;
        } else {
            txt = getString(R.string.pict_angebote_kur_1);
            active = true;
        }

        initPictView(pict, "angebote_kur", txt, active, pict_txt, getString(R.string.pict_angebote_kur), re, mPictos);

        // angebote wellness
        pict = (TextView) v.findViewById(R.id.pict_wellness);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_wellness);

        final int wellness = Integer.valueOf(pCampingPlatz.getValue("angeboteWellness"));

        txt = "";
        active = false;
        if (wellness == 0) {
            txt = getString(R.string.pict_wellness_0);
            active = false;
        } else {
            txt = getString(R.string.pict_wellness_1);
            active = true;
        }

        initPictView(pict, "wellness", txt, active, pict_txt, getString(R.string.pict_wellness), re, mPictos);

        // angler
        pict = (TextView) v.findViewById(R.id.pict_angler);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_angler);

        final int angeler = Integer.valueOf(pCampingPlatz.getValue("angeboteAngler"));

        txt = "";
        active = false;
        if (angeler == 0) {
            txt = getString(R.string.pict_angler_0);
            active = false;
        } else {
            txt = getString(R.string.pict_angler_1);
            active = true;
        }

        // Anglers and kayakers draw their glyph from mPictosCamping2019 instead of the default
        // font.
        initPictView(pict, "angler", txt, active, pict_txt, getString(R.string.pict_angler), re, mPictosCamping2019);

        // kajakfahrer
        pict = (TextView) v.findViewById(R.id.pict_kajakfahrer);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_kajakfahrer);

        final int kajak = Integer.valueOf(pCampingPlatz.getValue("angeboteKajak"));

        txt = "";
        active = false;
        if (kajak == 0) {
            txt = getString(R.string.pict_kajakfahrer_0);
            active = false;
        } else {
            txt = getString(R.string.pict_kajakfahrer_1);
            active = true;
        }

        initPictView(pict, "kajakfahrer", txt, active, pict_txt, getString(R.string.pict_kajakfahrer), re, mPictosCamping2019);

        // bootsport
        pict = (TextView) v.findViewById(R.id.pict_bootssport);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_bootssport);

        final int bootssport = Integer.valueOf(pCampingPlatz.getValue("angeboteBootssport"));

        txt = "";
        active = false;
        if (bootssport == 0) {
            txt = getString(R.string.pict_bootssport_0);
            active = false;
        } else {
            txt = getString(R.string.pict_bootssport_1);
            active = true;
        }

        initPictView(pict, "bootssport", txt, active, pict_txt, getString(R.string.pict_bootssport), re, mPictos);

        // naturisten
        pict = (TextView) v.findViewById(R.id.pict_naturisten);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_naturisten);

        final int naturisten = Integer.valueOf(pCampingPlatz.getValue("angeboteNaturisten"));

        txt = "";
        active = false;
        if (naturisten == 0) {
            txt = getString(R.string.pict_naturisten_0);
            active = false;
        } else {
            txt = getString(R.string.pict_naturisten_1);
            active = true;
        }

        initPictView(pict, "naturisten", txt, active, pict_txt, getString(R.string.pict_naturisten), re, mPictos);

        // ueberwinterer
        pict = (TextView) v.findViewById(R.id.pict_ueberwinterer);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_ueberwinterer);

        final int ueberwinterer = Integer.valueOf(pCampingPlatz.getValue("angeboteUeberwinterer"));

        txt = "";
        active = false;
        if (ueberwinterer == 0) {
            txt = getString(R.string.pict_ueberwinterer_0);
            active = false;
        } else {
            txt = getString(R.string.pict_ueberwinterer_1);
            active = true;
        }

        initPictView(pict, "ueberwinterer", txt, active, pict_txt, getString(R.string.pict_ueberwinterer), re, mPictos);

        // wintersport
        pict = (TextView) v.findViewById(R.id.pict_wintersport);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_wintersport);

        final int wintersport = Integer.valueOf(pCampingPlatz.getValue("angeboteWintersport"));

        txt = "";
        active = false;
        if (wintersport == 0) {
            txt = getString(R.string.pict_wintersport_0);
            active = false;
        } else {
            txt = getString(R.string.pict_wintersport_1);
            active = true;
        }

        initPictView(pict, "wintersport", txt, active, pict_txt, getString(R.string.pict_wintersport), re, mPictos);
    }

    /**
     * Builds the shopping pictograms; shops with a 0 flag fall back to a distance, open months are
     * added in parentheses, and some rows use fixed German texts and other fonts.
     */
    private void initEinkaufen(final CampingPlatz pCampingPlatz, Resources re, View v) {
        TextView pict;
        TextView pict_txt;

        // kiosk
        pict = (TextView) v.findViewById(R.id.pict_kiosk);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_kiosk);

        final int kiosk = Integer.valueOf(pCampingPlatz.getValue("kiosk"));
        final int broetch = Integer.valueOf(pCampingPlatz.getValue("broetchen"));

        String txt = "";
        boolean active = false;
        String choose_pict = "kiosk";
        // kiosk and broetchen combine into four cases; only bread service without kiosk uses the
        // broetchen glyph with mPictos3 and the label "Brötchen", and other values keep the kiosk
        // key with an empty inactive text.
        if (kiosk == 0 && broetch == 0) {
            txt = getString(R.string.pict_kiosk_0);
            active = false;
            choose_pict = "kiosk";
        } else if (kiosk == 1 && broetch == 0) {
            final String kioskMonate = pCampingPlatz.getValue("kioskMonate");
            // Months are put in parentheses when present; kioskMonate "5-9" formats pict_kiosk_1
            // with " (5-9)", and an empty value passes "".
            txt = kioskMonate.equals("") ?
                    getString(R.string.pict_kiosk_1, "") :
                    getString(R.string.pict_kiosk_1, " (" + kioskMonate + ")");
            active = true;
            choose_pict = "kiosk";
        } else if (kiosk == 0 && broetch == 1) {
            txt = "Brötchenservice vorhanden";
            active = true;
            choose_pict = "broetchen";
        } else if (kiosk == 1 && broetch == 1) {
            final String kioskMonate = pCampingPlatz.getValue("kioskMonate");
            txt = kioskMonate.equals("") ?
                    getString(R.string.pict_kiosk_3, "") :
                    getString(R.string.pict_kiosk_3, " (" + kioskMonate + ")");
            active = true;
            choose_pict = "kiosk";
        }
        if (choose_pict.equals("broetchen"))
            initPictView(pict, choose_pict, txt, active, pict_txt, "Brötchen", re, mPictos3);
        else
            initPictView(pict, choose_pict, txt, active, pict_txt, getString(R.string.pict_kiosk), re, mPictos);


        // lebensmittel
        pict = (TextView) v.findViewById(R.id.pict_lebensmittel);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_lebensmittel);

        final int lebensmittel = Integer.valueOf(pCampingPlatz.getValue("lebensmittel"));

        txt = "";
        active = false;
        if (lebensmittel == 0) {
            // When the shop is not on site the distance decides: 0 gives the none text and
            // inactive, any other value is formatted, so 1.5 passes 1.5f to pict_lebensmittel_km.
            float km = Float.valueOf(pCampingPlatz.getValue("lebensmittelKm"));
            if (km == 0) {
                txt = getString(R.string.pict_lebensmittel_0);
                active = false;
            } else {
                txt = getString(R.string.pict_lebensmittel_km, km);
                active = true;
            }
        } else {
            final String lebensmittelMonate = pCampingPlatz.getValue("lebensmittelMonate");
            txt = lebensmittelMonate.equals("") ?
                    getString(R.string.pict_lebensmittel_1, "") :
                    getString(R.string.pict_lebensmittel_1, " (" + lebensmittelMonate + ")");
            active = true;
        }

        initPictView(pict, "lebensmittel", txt, active, pict_txt, getString(R.string.pict_lebensmittel), re, mPictos);

        // supermarkt
        pict = (TextView) v.findViewById(R.id.pict_supermarkt);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_supermarkt);

        final int supermarkt = Integer.valueOf(pCampingPlatz.getValue("supermarkt"));

        txt = "";
        active = false;
        if (supermarkt == 0) {
            float km = Float.valueOf(pCampingPlatz.getValue("supermarktKm"));
            if (km == 0) {
                txt = getString(R.string.pict_supermarkt_0);
                active = false;
            } else {
                txt = getString(R.string.pict_supermarkt_km, km);
                active = true;
            }
        } else {
            final String supermarktMonate = pCampingPlatz.getValue("supermarktMonate");
            txt = supermarktMonate.equals("") ?
                    getString(R.string.pict_supermarkt_1, "") :
                    getString(R.string.pict_supermarkt_1, " (" + supermarktMonate + ")");
            active = true;
        }

        initPictView(pict, "supermarkt", txt, active, pict_txt, getString(R.string.pict_supermarkt), re, mPictos);

        // imbiss
        pict = (TextView) v.findViewById(R.id.pict_imbiss);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_imbiss);

        final int imbiss = Integer.valueOf(pCampingPlatz.getValue("imbiss"));

        txt = "";
        active = false;
        if (imbiss == 0) {
            float km = Float.valueOf(pCampingPlatz.getValue("imbissKm"));
            if (km == 0) {
                txt = getString(R.string.pict_imbiss_0);
                active = false;
            } else {
                txt = getString(R.string.pict_imbiss_km, km);
                active = true;
            }
        } else {
            final String imbissMonate = pCampingPlatz.getValue("imbissMonate");
            txt = imbissMonate.equals("") ? getString(R.string.pict_imbiss_1, "") :
                    getString(R.string.pict_imbiss_1, " (" + imbissMonate + ")");
            active = true;
        }

        initPictView(pict, "imbiss", txt, active, pict_txt, getString(R.string.pict_imbiss), re, mPictos);

        // gaststaette
        pict = (TextView) v.findViewById(R.id.pict_gaststaette);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_gaststaette);

        final int gaststaette = Integer.valueOf(pCampingPlatz.getValue("gaststaette"));

        txt = "";
        active = false;
        if (gaststaette == 0) {
            float km = Float.valueOf(pCampingPlatz.getValue("gaststaetteKM"));
            if (km == 0) {
                txt = getString(R.string.pict_gaststaette_0);
                active = false;
            } else {
                txt = getString(R.string.pict_gaststaette_km, km);
                active = true;
            }
        } else {
            final String gaststaetteMonate = pCampingPlatz.getValue("gaststaetteMonate");
            txt = gaststaetteMonate.equals("") ?
                    getString(R.string.pict_gaststaette_1, "") :
                    getString(R.string.pict_gaststaette_1, " (" + gaststaetteMonate + ")");
            active = true;
        }

        initPictView(pict, "gaststaette", txt, active, pict_txt, getString(R.string.pict_gaststaette), re, mPictos);

        // campingartikel
        pict = (TextView) v.findViewById(R.id.pict_campingartikel);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_campingartikel);

        final int artikel = Integer.valueOf(pCampingPlatz.getValue("freizeit"));

        txt = "";
        active = false;
        if (artikel == 0) {
            float km = Float.valueOf(pCampingPlatz.getValue("freizeitKm"));
            if (km == 0) {
                txt = getString(R.string.pict_campingartikel_0);
                active = false;
            } else {
                txt = getString(R.string.pict_campingartikel_km, km);
                active = true;
            }
        } else {
            final String artikelMonate = pCampingPlatz.getValue("freizeitMonate");
            txt = artikelMonate.equals("") ?
                    getString(R.string.pict_campingartikel_1, "") :
                    getString(R.string.pict_campingartikel_1, " (" + artikelMonate + ")");
            active = true;
        }

        initPictView(pict, "campingartikel", txt, active, pict_txt, getString(R.string.pict_campingartikel), re, mPictos);

        // Gasflaschenversorgung
        Typeface mPictos_site = mPictos2;
        pict = (TextView) v.findViewById(R.id.pict_gasflaschen);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_gasflaschen);

        // Gas bottle supply uses fixed German texts and the mPictos2 font; any non-zero value
        // counts as available.
        final int gasflaschen = Integer.valueOf(pCampingPlatz.getValue("gasflaschen"));

        txt = "";
        active = false;
        if (gasflaschen == 0) {
            txt = "Keine Gasflaschenversorgung am Platz";
            active = false;
        } else {
            txt = "Gasflaschenversorgung am Platz";
            active = true;
        }

        initPictView(pict, "gasflaschen", txt, active, pict_txt, "Gasflaschen", re, mPictos_site);

        // Kochgelegenheit
        mPictos_site=this.mPictos2;
        pict = (TextView) v.findViewById(R.id.pict_kochgelegenheit);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_kochgelegenheit);

        // Covered cooking also uses mPictos2 and fixed texts; any non-zero value counts as
        // present.
        final int kochenuberdacht = Integer.valueOf(pCampingPlatz.getValue("kochenueberdacht"));

        txt = "";
        active = false;
        if (kochenuberdacht == 0) {
            txt = "Keine überdachte Kochgelegenheit vorhanden";
            active = false;
        } else {
            txt = "Überdachte Kochgelegenheit vorhanden";
            active = true;
        }

        initPictView(pict, "kochgelegenheit", txt, active, pict_txt, "Kochgelegenheit", re, mPictos_site);

        // Grillstelle
        mPictos_site=this.mPictosCamping2019;
        pict = (TextView) v.findViewById(R.id.pict_grillstelle);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_grillstelle);

        final int grillstelle = Integer.valueOf(pCampingPlatz.getValue("grillstelle"));

        txt = "";
        active = false;
        // Only a value of exactly 1 marks the barbecue place as present; any other value shows the
        // absent text.
        if (grillstelle == 1) {
            txt = "Grillstelle vorhanden";
            active = true;
        } else {
            txt = "Keine Grillstelle vorhanden";
            active = false;
        }

        initPictView(pict, "grillstelle", txt, active, pict_txt, "Grillstelle", re, mPictos_site);
    }

    /**
     * Builds the leisure pictograms; most rows are binary, while playgrounds, bikes, entertainment
     * and water rows combine several values, and the ski and newer rows switch typefaces.
     */
    private void initFreizeiteinrichtungen(final CampingPlatz pCampingPlatz, Resources re, View v) {
        TextView pict;
        TextView pict_txt;

        // spielpltz
        pict = (TextView) v.findViewById(R.id.pict_spielplatz);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_spielplatz);

        final int spielplatz = Integer.valueOf(pCampingPlatz.getValue("kinderspielplatz"));
        final int abenteuerspiel = Integer.valueOf(pCampingPlatz.getValue("abenteuerspielplatz"));
        final int indoor = Integer.valueOf(pCampingPlatz.getValue("indoorspielplatz"));

        String txt = "";
        boolean active = false;
        // Playground texts join with ",\n"; all three non-zero gives P1, ",\n", the adventure
        // string, ",\n" and the indoor string, while all zero gives the none text with an inactive
        // glyph.
        if (spielplatz == 0 && abenteuerspiel == 0 && indoor == 0)
            txt = getString(R.string.pict_spielplatz_0);
        if (spielplatz != 0) {
            active = true;
            txt = getString(R.string.pict_spielplatz_1);
        }
        if (abenteuerspiel != 0) {
            active = true;
            txt += (txt.equals("") ? "" : ",\n") + getString(R.string.pict_spielplatz_abenteuer);
        }
        if (indoor != 0) {
            active = true;
            txt += (txt.equals("") ? "" : ",\n") + getString(R.string.pict_spielplatz_indoor);
        }

        initPictView(pict, "spielplatz", txt, active, pict_txt, getString(R.string.pict_spielplatz), re, mPictos);

        // wasserspielplatz
        pict = (TextView) v.findViewById(R.id.pict_wasserspielplatz);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_wasserspielplatz);

        final int wasserspielplatz = Integer.valueOf(pCampingPlatz.getValue("wasserspielplatz"));

        txt = "";
        active = false;
        if (wasserspielplatz == 0) {
            txt = getString(R.string.pict_wasserspielplatz_0);
            active = false;
        } else {
            txt = getString(R.string.pict_wasserspielplatz_1);
            active = true;
        }

        initPictView(pict, "wasserspielplatz", txt, active, pict_txt, getString(R.string.pict_wasserspielplatz), re, mPictos);

        // fahrradverleih
        pict = (TextView) v.findViewById(R.id.pict_fahrradverleih);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_fahrradverleih);

        final int ebike = Integer.valueOf(pCampingPlatz.getValue("ebikeverleih"));
        final int fahrrad = Integer.valueOf(pCampingPlatz.getValue("fahrradverleih"));

        txt = "";
        active = false;
        // Bike and e-bike flags of 0 or 1 choose among four texts; other values leave the text
        // empty and the glyph inactive.
        if (fahrrad == 0 && ebike == 0) {
            txt = getString(R.string.pict_fahrradverleih_0);
            active = false;
        } else if (fahrrad == 1 && ebike == 0) {
            txt = getString(R.string.pict_fahrradverleih_1);
            active = true;
        } else if (fahrrad == 0 && ebike == 1) {
            txt = getString(R.string.pict_fahrradverleih_3);
            active = true;
        } else if (fahrrad == 1 && ebike == 1) {
            txt = getString(R.string.pict_fahrradverleih_4);
            active = true;
        }

        initPictView(pict, "fahrradverleih", txt, active, pict_txt, getString(R.string.pict_fahrradverleih), re, mPictos);

        // sportfeld
        pict = (TextView) v.findViewById(R.id.pict_sportfeld);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_sportfeld);

        final int sportfeld = Integer.valueOf(pCampingPlatz.getValue("mehrzwecksportfeld"));

        txt = "";
        active = false;
        if (sportfeld == 0) {
            txt = getString(R.string.pict_sportfeld_0);
            active = false;
        } else {
            txt = getString(R.string.pict_sportfeld_1);
            active = true;
        }

        initPictView(pict, "sportfeld", txt, active, pict_txt, getString(R.string.pict_sportfeld), re, mPictos);

        // beachvolleyball
        pict = (TextView) v.findViewById(R.id.pict_beachvolleyball);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_beachvolleyball);

        final int beachvolleyball = Integer.valueOf(pCampingPlatz.getValue("beachvolleyball"));

        txt = "";
        active = false;
        if (beachvolleyball == 0) {
            txt = getString(R.string.pict_beachvolleyball_0);
            active = false;
        } else {
            txt = getString(R.string.pict_beachvolleyball_1);
            active = true;
        }

        initPictView(pict, "beachvolleyball", txt, active, pict_txt, getString(R.string.pict_beachvolleyball), re, mPictos);

        // tennis
        pict = (TextView) v.findViewById(R.id.pict_tennis);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_tennis);

        final int tennis = Integer.valueOf(pCampingPlatz.getValue("tennisplatz"));

        txt = "";
        active = false;
        if (tennis == 0) {
            txt = getString(R.string.pict_tennis_0);
            active = false;
        } else {
            txt = getString(R.string.pict_tennis_1);
            active = true;
        }

        initPictView(pict, "tennisplatz", txt, active, pict_txt, getString(R.string.pict_tennis), re, mPictos);

        // bogenschiessen
        pict = (TextView) v.findViewById(R.id.pict_bogenschiessen);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_bogenschiessen);

        final int bogenschiessen = Integer.valueOf(pCampingPlatz.getValue("bogenschiessen"));

        txt = "";
        active = false;
        if (bogenschiessen == 0) {
            txt = getString(R.string.pict_bogenschiessen_0);
            active = false;
        } else {
            txt = getString(R.string.pict_bogenschiessen_1);
            active = true;
        }

        initPictView(pict, "bogenschiessen", txt, active, pict_txt, getString(R.string.pict_bogenschiessen), re, mPictos);

        // minigolf
        pict = (TextView) v.findViewById(R.id.pict_minigolf);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_minigolf);

        final int minigolf = Integer.valueOf(pCampingPlatz.getValue("minigolf"));

        txt = "";
        active = false;
        if (minigolf == 0) {
            txt = getString(R.string.pict_minigolf_0);
            active = false;
        } else {
            txt = getString(R.string.pict_minigolf_1);
            active = true;
        }

        initPictView(pict, "minigolf", txt, active, pict_txt, getString(R.string.pict_minigolf), re, mPictos);

        // golfplatz
        pict = (TextView) v.findViewById(R.id.pict_golfplatz);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_golfplatz);

        // 0 means no golf course, -1 selects pict_golfplatz_1, and any other value is formatted as
        // a distance, so 2.5 passes 2.5f to pict_golfplatz_km.
        final float golfplatz = Float.valueOf(pCampingPlatz.getValue("golfplatz"));

        txt = "";
        active = false;
        if (golfplatz == 0) {
            txt = getString(R.string.pict_golfplatz_0);
            active = false;
        } else {
            txt = golfplatz == -1 ?
                    getString(R.string.pict_golfplatz_1) :
                    getString(R.string.pict_golfplatz_km, golfplatz);
            active = true;
        }

        initPictView(pict, "golfplatz", txt, active, pict_txt, getString(R.string.pict_golfplatz), re, mPictos);

        // reitstall
        Typeface mPictos_site=this.mPictos4;
        pict = (TextView) v.findViewById(R.id.pict_reitstall);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_reitstall);

        // reitstall uses the mPictos4 font; only 0 and 1 set a text, so other values draw an
        // inactive glyph with an empty popup.
        final float reitstall = Float.valueOf(pCampingPlatz.getValue("reitstall"));

        txt = "";
        active = false;
        if (reitstall == 0) {
            txt = getString(R.string.pict_ausritte_0);
            active = false;
        } else if (reitstall == 1) {
            txt = getString(R.string.pict_ausritte_1);
            active = true;
        }

        initPictView(pict, "reitstall", txt, active, pict_txt, getString(R.string.pict_ausritte), re, mPictos_site);

        // reitkurse
        pict = (TextView) v.findViewById(R.id.pict_reitkurse);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_reitkurse);

        final int reitkurse = Integer.valueOf(pCampingPlatz.getValue("reitkurse"));

        txt = "";
        active = false;
        if (reitkurse == 0) {
            txt = getString(R.string.pict_reitkurse_0);
            active = false;
        } else {
            txt = getString(R.string.pict_reitkurse_1);
            active = true;
        }

        initPictView(pict, "reitkurse", txt, active, pict_txt, getString(R.string.pict_reitkurse), re, mPictos);

        // ponyreiten
        pict = (TextView) v.findViewById(R.id.pict_ponyreiten);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_ponyreiten);

        final float ponyreiten = Float.valueOf(pCampingPlatz.getValue("ponyreiten"));

        txt = "";
        active = false;
        if (ponyreiten == 0) {
            txt = getString(R.string.pict_ponyreiten_0);
            active = false;
        } else {
            // Pony riding, like the spa row below, uses -1 for its fixed text and formats other
            // non-zero values as a distance.
            txt = ponyreiten == -1 ?
                    getString(R.string.pict_ponyreiten_1) :
                    getString(R.string.pict_ponyreiten_km, ponyreiten);
            active = true;
        }

        initPictView(pict, "ponyreiten", txt, active, pict_txt, getString(R.string.pict_ponyreiten), re, mPictos);

        // kur
        pict = (TextView) v.findViewById(R.id.pict_kur);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_kur);

        final float kur = Float.valueOf(pCampingPlatz.getValue("kurmoeglichkeit"));

        txt = "";
        active = false;
        if (kur == 0) {
            txt = getString(R.string.pict_kur_0);
            active = false;
        } else {
            txt = kur == -1 ?
                    getString(R.string.pict_kur_1) :
                    getString(R.string.pict_kur_km, kur);
            active = true;
        }

        initPictView(pict, "kur", txt, active, pict_txt, getString(R.string.pict_kur), re, mPictos);

        // sauna
        pict = (TextView) v.findViewById(R.id.pict_sauna);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_sauna);

        final int sauna = Integer.valueOf(pCampingPlatz.getValue("sauna"));

        txt = "";
        active = false;
        if (sauna == 0) {
            txt = getString(R.string.pict_sauna_0);
            active = false;
        } else {
            txt = getString(R.string.pict_sauna_1);
            active = true;
        }

        initPictView(pict, "sauna", txt, active, pict_txt, getString(R.string.pict_sauna), re, mPictos);

        // fitnessraum
        pict = (TextView) v.findViewById(R.id.pict_fitnessraum);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_fitnessraum);

        final int fitnessraum = Integer.valueOf(pCampingPlatz.getValue("fitnessraum"));

        txt = "";
        active = false;
        if (fitnessraum == 0) {
            txt = getString(R.string.pict_fitnessraum_0);
            active = false;
        } else {
            txt = getString(R.string.pict_fitnessraum_1);
            active = true;
        }

        initPictView(pict, "fitnessraum", txt, active, pict_txt, getString(R.string.pict_fitnessraum), re, mPictos);

        // beautyabteilung
        pict = (TextView) v.findViewById(R.id.pict_beauty);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_beauty);

        final int beauty = Integer.valueOf(pCampingPlatz.getValue("beautyabteilung"));

        txt = "";
        active = false;
        if (beauty == 0) {
            txt = getString(R.string.pict_beauty_0);
            active = false;
        } else {
            txt = getString(R.string.pict_beauty_1);
            active = true;
        }

        initPictView(pict, "beauty", txt, active, pict_txt, getString(R.string.pict_beauty), re, mPictos);

        // unterhaltung
        pict = (TextView) v.findViewById(R.id.pict_unterhaltung);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_unterhaltung);

        final int unterhaltung = Integer.valueOf(pCampingPlatz.getValue("unterhaltung"));
        final int unterhaltung_kinder = Integer.valueOf(pCampingPlatz.getValue("unterhaltungKinder"));

        txt = "";
        active = false;
        String choose_pict = "unterhaltung";
        // Adult and child entertainment of 0 or 1 choose the text; child entertainment alone
        // switches the glyph key to unterhaltung_kinder, and other combinations clear the key.
        if (unterhaltung == 0 && unterhaltung_kinder == 0) {
            txt = getString(R.string.pict_unterhaltung_0);
            active = false;
        } else if (unterhaltung == 1 && unterhaltung_kinder == 0) {
            txt = getString(R.string.pict_unterhaltung_1);
            active = true;
        } else if (unterhaltung == 1 && unterhaltung_kinder == 1) {
            txt = getString(R.string.pict_unterhaltung_12);
            active = true;
        } else if (unterhaltung == 0 && unterhaltung_kinder == 1) {
            txt = getString(R.string.pict_unterhaltung_2);
            choose_pict = "unterhaltung_kinder";
            active = true;
        } else {
            choose_pict = "";
        }

        initPictView(pict, choose_pict, txt, active, pict_txt, getString(R.string.pict_unterhaltung), re, mPictos);

        // sportangebote
        pict = (TextView) v.findViewById(R.id.pict_sport);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_sport);

        final int sport = Integer.valueOf(pCampingPlatz.getValue("animationSport"));

        txt = "";
        active = false;
        if (sport == 0) {
            txt = getString(R.string.pict_sport_0);
            active = false;
        } else {
            txt = getString(R.string.pict_sport_1);
            active = true;
        }

        initPictView(pict, "sport", txt, active, pict_txt, getString(R.string.pict_sport), re, mPictos);

        // offenes gewaesser
        pict = (TextView) v.findViewById(R.id.pict_gewaesser);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_gewaesser);

        final String gewaesser = pCampingPlatz.getValue("offenesGewaesser");
        // With no text for open water the beach value decides between the none text and the
        // generic present text; a stored text is formatted into pict_gewaesser_km.
        final int strand2 = Integer.valueOf(pCampingPlatz.getValue("strand"));

        txt = "";
        active = false;
        if (gewaesser.equals("")) {
            if (strand2 == 0) {
                txt = getString(R.string.pict_gewaesser_0);
                active = false;
            } else {
                txt = getString(R.string.pict_gewaesser_1);
                active = true;
            }
        } else {
            txt = getString(R.string.pict_gewaesser_km, gewaesser);
            active = true;
        }
        initPictView(pict, "gewaesser", txt, active, pict_txt, getString(R.string.pict_gewaesser), re, mPictos);

        // freibad
        pict = (TextView) v.findViewById(R.id.pict_freibad);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_freibad);

        final String freibad = pCampingPlatz.getValue("freibad");
        final int freibadbeheizt = Integer.valueOf(pCampingPlatz.getValue("freibad_beheizt"));

        txt = "";
        active = false;
        String key = "freibad";
        // The outdoor pool text is shown as stored; freibad_beheizt equal to 1 switches only the
        // glyph key to the heated variant.
        if (freibad.equals("")) {
            txt = getString(R.string.pict_freibad_0);
            active = false;
        } else {
            txt = freibad;
            active = true;
            if (freibadbeheizt == 1) key = "freibad_beheizt";
        }

        initPictView(pict, key, txt, active, pict_txt, getString(R.string.pict_freibad), re, mPictos);

        // hallenbad
        pict = (TextView) v.findViewById(R.id.pict_hallenbad);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_hallenbad);

        final String hallenbad = pCampingPlatz.getValue("hallenbad");

        txt = "";
        active = false;
        if (hallenbad.equals("")) {
            txt = getString(R.string.pict_hallenbad_0);
            active = false;
        } else {
            txt = hallenbad;
            active = true;
        }

        initPictView(pict, "hallenbad", txt, active, pict_txt, getString(R.string.pict_hallenbad), re, mPictos);

        // wildwasserbahn
        pict = (TextView) v.findViewById(R.id.pict_wasserrutsche);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_wasserrutsche);

        final int wasserrutsche = Integer.valueOf(pCampingPlatz.getValue("wasserrutsche"));
        final int wasserrutsche_strand = Integer.valueOf(pCampingPlatz.getValue("wasserrutschestrand"));

        txt = "";
        active = false;
        // Either a slide or a beach slide is enough to mark the water slide row as present.
        if (wasserrutsche == 0 && wasserrutsche_strand == 0) {
            txt = getString(R.string.pict_wasserrutsche_0);
            active = false;
        } else {
            txt = getString(R.string.pict_wasserrutsche_1);
            active = true;
        }

        initPictView(pict, "wasserrutsche", txt, active, pict_txt, getString(R.string.pict_wasserrutsche), re, mPictos);

        // whirlpool
        pict = (TextView) v.findViewById(R.id.pict_whirlpool);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_whirlpool);

        final int whirlpool = Integer.valueOf(pCampingPlatz.getValue("whirlpool"));

        txt = "";
        active = false;
        if (whirlpool == 0) {
            txt = getString(R.string.pict_whirlpool_0);
            active = false;
        } else {
            txt = getString(R.string.pict_whirlpool_1);
            active = true;
        }

        initPictView(pict, "whirlpool", txt, active, pict_txt, getString(R.string.pict_whirlpool), re, mPictos);

        // planschbecken
        pict = (TextView) v.findViewById(R.id.pict_planschbecken);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_planschbecken);

        final int planschbecken = Integer.valueOf(pCampingPlatz.getValue("planschbecken"));

        txt = "";
        active = false;
        if (planschbecken == 0) {
            txt = getString(R.string.pict_planschbecken_0);
            active = false;
        } else {
            txt = getString(R.string.pict_planschbecken_1);
            active = true;
        }

        initPictView(pict, "planschbecken", txt, active, pict_txt, getString(R.string.pict_planschbecken), re, mPictos);

        // bootsverleih
        pict = (TextView) v.findViewById(R.id.pict_bootsverleih);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_bootsverleih);

        final int boote_verleih = Integer.valueOf(pCampingPlatz.getValue("bootsVerleih"));

        txt = "";
        active = false;
        if (boote_verleih == 0) {
            txt = getString(R.string.pict_bootsverleih_0);
            active = false;
        } else {
            txt = getString(R.string.pict_bootsverleih_1);
            active = true;
        }

        initPictView(pict, "bootsverleih", txt, active, pict_txt, getString(R.string.pict_bootsverleih), re, mPictos);

        // bootsslip
        pict = (TextView) v.findViewById(R.id.pict_bootsslip);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_bootsslip);

        final int boote_slip = Integer.valueOf(pCampingPlatz.getValue("bootsSlip"));

        txt = "";
        active = false;
        if (boote_slip == 0) {
            txt = getString(R.string.pict_bootsslip_0);
            active = false;
        } else {
            txt = getString(R.string.pict_bootsslip_1);
            active = true;
        }

        initPictView(pict, "bootsslip", txt, active, pict_txt, getString(R.string.pict_bootsslip), re, mPictos);

        // bootskran
        pict = (TextView) v.findViewById(R.id.pict_bootskran);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_bootskran);

        final int boote_kran = Integer.valueOf(pCampingPlatz.getValue("bootsKran"));

        txt = "";
        active = false;
        if (boote_kran == 0) {
            txt = getString(R.string.pict_bootskran_0);
            active = false;
        } else {
            txt = getString(R.string.pict_bootskran_1);
            active = true;
        }

        initPictView(pict, "bootskran", txt, active, pict_txt, getString(R.string.pict_bootskran), re, mPictos);

        // bootssteg
        pict = (TextView) v.findViewById(R.id.pict_bootssteg);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_bootssteg);

        final int boote_stege = Integer.valueOf(pCampingPlatz.getValue("bootsSteg"));

        txt = "";
        active = false;
        if (boote_stege == 0) {
            txt = getString(R.string.pict_bootssteg_0);
            active = false;
        } else {
            txt = getString(R.string.pict_bootssteg_1);
            active = true;
        }

        initPictView(pict, "bootssteg", txt, active, pict_txt, getString(R.string.pict_bootssteg), re, mPictos);

        // segelkurse
        pict = (TextView) v.findViewById(R.id.pict_segelkurse);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_segelkurse);

        final int segelkurse = Integer.valueOf(pCampingPlatz.getValue("segelkurse"));

        txt = "";
        active = false;
        if (segelkurse == 0) {
            txt = getString(R.string.pict_segelkurse_0);
            active = false;
        } else {
            txt = getString(R.string.pict_segelkurse_1);
            active = true;
        }

        initPictView(pict, "segelkurse", txt, active, pict_txt, getString(R.string.pict_segelkurse), re, mPictos);

        // surfingkurse
        pict = (TextView) v.findViewById(R.id.pict_surfingkurse);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_surfingkurse);

        final int surfingkurse = Integer.valueOf(pCampingPlatz.getValue("windsurfingkurse"));

        txt = "";
        active = false;
        if (surfingkurse == 0) {
            txt = getString(R.string.pict_surfingkurse_0);
            active = false;
        } else {
            txt = getString(R.string.pict_surfingkurse_1);
            active = true;
        }

        initPictView(pict, "surfingkurse", txt, active, pict_txt, getString(R.string.pict_surfingkurse), re, mPictos);

        // tauchkurse
        pict = (TextView) v.findViewById(R.id.pict_tauchkurse);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_tauchkurse);

        final int tauchkurse = Integer.valueOf(pCampingPlatz.getValue("tauchkurse"));

        txt = "";
        active = false;
        if (tauchkurse == 0) {
            txt = getString(R.string.pict_tauchkurse_0);
            active = false;
        } else {
            txt = getString(R.string.pict_tauchkurse_1);
            active = true;
        }

        initPictView(pict, "tauchkurse", txt, active, pict_txt, getString(R.string.pict_tauchkurse), re, mPictos);

        // aufenthaltsraum
        pict = (TextView) v.findViewById(R.id.pict_aufenthaltsraum);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_aufenthaltsraum);

        final int aufenthaltsraum = Integer.valueOf(pCampingPlatz.getValue("aufenthaltsraum"));

        txt = "";
        active = false;
        if (aufenthaltsraum == 0) {
            txt = getString(R.string.pict_aufenthaltsraum_0);
            active = false;
        } else {
            txt = getString(R.string.pict_aufenthaltsraum_1);
            active = true;
        }

        initPictView(pict, "aufenthaltsraum", txt, active, pict_txt, getString(R.string.pict_aufenthaltsraum), re, mPictos);

        // disko
        pict = (TextView) v.findViewById(R.id.pict_diskothek);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_diskothek);

        final int disko = Integer.valueOf(pCampingPlatz.getValue("disko"));

        txt = "";
        active = false;
        if (disko == 0) {
            txt = getString(R.string.pict_diskothek_0);
            active = false;
        } else {
            txt = getString(R.string.pict_diskothek_1);
            active = true;
        }

        initPictView(pict, "diskothek", txt, active, pict_txt, getString(R.string.pict_diskothek), re, mPictos);

        // skirtockenraum
        pict = (TextView) v.findViewById(R.id.pict_skitrockenraum);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_skitrockenraum);

        final int skirtocken = Integer.valueOf(pCampingPlatz.getValue("skitrockenraum"));

        txt = "";
        active = false;
        if (skirtocken == 0) {
            txt = getString(R.string.pict_skitrockenraum_0);
            active = false;
        } else {
            txt = getString(R.string.pict_skitrockenraum_1);
            active = true;
        }

        initPictView(pict, "skitrockenraum", txt, active, pict_txt, getString(R.string.pict_skitrockenraum), re, mPictos);

        // skilift
        mPictos_site = mPictos2;
        // The ski lift, trail and ski bus rows share mPictos2 and show the stored text directly,
        // with the none string when it is empty.
        pict = (TextView) v.findViewById(R.id.pict_skilift);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_skilift);

        final String skilift = pCampingPlatz.getValue("skilift");

        txt = "";
        active = false;
        if (skilift.equals("")) {
            txt = getString(R.string.pict_skilift_0);
            active = false;
        } else {
            txt = skilift;
            active = true;
        }

        initPictView(pict, "skilift", txt, active, pict_txt, getString(R.string.pict_skilift), re, mPictos_site);

        // loipe
        pict = (TextView) v.findViewById(R.id.pict_loipe);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_loipe);

        final String loipe = pCampingPlatz.getValue("loipe");

        txt = "";
        active = false;
        if (loipe.equals("")) {
            txt = getString(R.string.pict_loipe_0);
            active = false;
        } else {
            txt = loipe;
            active = true;
        }

        initPictView(pict, "loipe", txt, active, pict_txt, getString(R.string.pict_loipe), re, mPictos_site);

        // skibus
        pict = (TextView) v.findViewById(R.id.pict_skibus);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_skibus);

        final String skibus = pCampingPlatz.getValue("skibus");

        txt = "";
        active = false;
        if (skibus.equals("")) {
            txt = getString(R.string.pict_skibus_0);
            active = false;
        } else {
            txt = skibus;
            active = true;
        }

        initPictView(pict, "skibus", txt, active, pict_txt, getString(R.string.pict_skibus), re, mPictos_site);

        // outdoorFitness
        mPictos_site = mPictosCamping2019Neu;
        pict = (TextView) v.findViewById(R.id.pict_outdoorFitness);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_outdoorFitness);

        // Outdoor fitness uses mPictosCamping2019Neu and fixed German texts; any non-zero value
        // counts as present.
        final int outdoorFitness = Integer.valueOf(pCampingPlatz.getValue("outdoorFitness"));

        txt = "";
        active = false;
        if (outdoorFitness == 0) {
            txt = "Kein Outdoor-Fitnesspark vorhanden";
            active = false;
        } else {
            txt = "Outdoor-Fitnesspark vorhanden";
            active = true;
        }

        initPictView(pict, "outdoorfitness", txt, active, pict_txt, "Outdoor-Fitnesspark", re, mPictos_site);

        // boule
        mPictos_site = mPictosCamping2019;
        pict = (TextView) v.findViewById(R.id.pict_boule);
        pict_txt = (TextView) v.findViewById(R.id.txt_pict_boule);

        // Boule uses mPictosCamping2019 and fixed texts; any non-zero value counts as present.
        final int boule = Integer.valueOf(pCampingPlatz.getValue("boule"));

        txt = "";
        active = false;
        if (boule == 0) {
            txt = "Kein Boule vorhanden";
            active = false;
        } else {
            txt = "Boule vorhanden";
            active = true;
        }

        initPictView(pict, "boule", txt, active, pict_txt, "Boule", re, mPictos_site);

    }

    /**
     * Draws one pictogram row: the key selects the glyph text from Constants.PICTMAP_CAMPING, the
     * typeface and active flag decide its look, and both glyph and label open the same popup text
     * on touch.
     */
    private void initPictView(TextView pict, String key, final String popupText, boolean active,
                              TextView pict_txt, String label_text, Resources re, Typeface mPictos) {
        String pict_text = Constants.PICTMAP_CAMPING.get(key);
        pict.setTypeface(mPictos);
        // Present features get PICT_COLOR and absent ones R.color.pict_off, so the colour alone
        // tells present from absent for the glyph.
        pict.setTextColor(active ? Color.parseColor(PICT_COLOR) : re.getColor(R.color.pict_off));
        pict.setText(pict_text);
        // Both glyph and label use showPopUpOnMouseUp, so a tap on either shows the same text
        // above the finger.
        pict.setOnTouchListener((View view, MotionEvent ev) -> {
            return showPopUpOnMouseUp(ev, popupText);
        });
        pict_txt.setText(label_text);
        // The strike-through flag is cleared for present features because the views are reused
        // across binds, and a label struck through for a previous place would otherwise stay
        // struck through.
        if (active) {
            pict_txt.setTextColor(Color.parseColor(PICT_COLOR));
            pict_txt.setPaintFlags(pict_txt.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        } else
            pict_txt.setPaintFlags(pict_txt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        pict_txt.setOnTouchListener((View view, MotionEvent ev) -> {
            return showPopUpOnMouseUp(ev, popupText);
        });
    }

    /**
     * Opens the popup on ACTION_UP at the raw screen coordinates. Returning true on ACTION_DOWN
     * claims the gesture, which a plain TextView needs to receive the later ACTION_UP; other
     * actions return false.
     */
    private boolean showPopUpOnMouseUp(MotionEvent event, String popupText) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float x = event.getRawX();
            float y = event.getRawY();
            showPopup(x, y, popupText);
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        return false;
    }

    /**
     * Default variant used by the pictograms: it places the popup above the touch point, unlike
     * the header buttons, which place it below.
     */
    private void showPopup(float x, float y, final String popupText) {
        showPopup(x, y, popupText, false);
    }

    /**
     * Inflates popup_info, puts the text in, measures it and shows it in a focusable PopupWindow
     * sized to that measurement; rootView has to be set by updateData before this is called.
     */
    private void showPopup(float x, float y, final String popupText, boolean toggleToLower) {

        LinearLayout viewGroup = (LinearLayout) getView().findViewById(R.id.popup);

        LayoutInflater layoutInflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View popup = layoutInflater.inflate(R.layout.popup_info, viewGroup);

        TextView txt_popup = (TextView) popup.findViewById(R.id.txt_popup);
        txt_popup.setText(popupText);

        // The measured width and height are needed both for the window size and to centre and
        // offset the popup around the touch point.
        popup.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final PopupWindow popupWindow = new PopupWindow(getActivity().getApplicationContext());
        popupWindow.setContentView(popup);
        popupWindow.setFocusable(true);
        popupWindow.setWidth(popup.getMeasuredWidth());
        popupWindow.setHeight(popup.getMeasuredHeight());
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The popup is centred on x, so x 500 with width 300 gives left 350; below places its top
        // at y plus the converted offset, above at y minus that offset minus the popup height.
        if (toggleToLower)
            popupWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, (int) x - popup.getMeasuredWidth() / 2, (int) y + DisplayUtils.convertDpToPixel(popupOffsetY));
        else
            popupWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, (int) x - popup.getMeasuredWidth() / 2, (int) y - DisplayUtils.convertDpToPixel(popupOffsetY) - popup.getMeasuredHeight());
    }

    private void openSocialLink(String link) {
        if (!link.startsWith("http")) {
            link = "https://" + link;
        }
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(link));
        startActivity(intent);
    }

    /**
     * Label sent with analytics events: search number, name and id joined by " | ", for example
     * "123 | Lago | 456".
     */
    private String getFBString(CampingPlatz campingPlatz) {
        return campingPlatz.getValue("suchnummer") + " | " + campingPlatz.getValue("name") + " | " + campingPlatz.getValue("evaid");
    }

    /**
     * Fetches the camper rating summary for iEva on a thread named "Load", redraws the rating
     * block on the UI thread when the fetch reports new data, and then checks the stored member
     * login.
     */
    private void updateBewertungen() {

        new Thread(null, new Runnable() {

            @Override
            public void run() {
                // Bewertung Campingplatz laden
                VotingAPI votingAPI = new VotingAPI(AdacApp.getContext());
                votingAPI.moveEmptyDB();
                // The boolean result decides whether a redraw is needed; iEva is read here, when
                // the thread runs, which is why updateData stores it before calling this method.
                boolean update = votingAPI.getBewertungDurchschnittUndObjekt("" + (iEva), false);
                if (update) {
                    try {
                        // If the fragment is detached by then, getActivity() returns null and the
                        // exception is ignored, so no redraw happens for a page that is gone.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateVotingArea();
                            }
                        });
                    } catch (Exception e) {
                    }
                }

                // When a member is stored as logged in, the URL-encoded token is passed to
                // votingAPI.authenticate; a false result replaces the stored member with an empty
                // MemberVO.
                boolean ret = true;

                if (MemberVO.loadMember(AdacApp.getContext()).isLoggedIn())
                    ret = votingAPI.authenticate(MemberVO.loadMember(AdacApp.getContext()).getUsertokenUrlEncoded());

                if (!ret) {
                    MemberVO.saveMember(AdacApp.getContext(), new MemberVO());
                }
            }

        }, "Load")

                .start();


    }

    /**
     * Redraws the camper rating block from the local voting database and rewires its two click
     * targets; it uses the widget fields set in updateData and must run on the UI thread.
     */
    public void updateVotingArea() {


        // Read again from the database so the block shows what updateBewertungen just stored for
        // iEva.
        final BewertungVO bewertungVO = AdacApp.getVDbAdapter().getDurchschnittsBewertung("" + (iEva));
        ratingDurchschnittsbewertung.setRating((float) bewertungVO.getDurchschnittsBewertung());


        // Zero ratings invite a first rating; otherwise both the count and the button text are
        // set, so a view reused from a place without ratings gets the full button text again.
        if (bewertungVO.getAnzahlBewertungen() == 0) {
            txtAnzahlBewertungen.setText("Keine Bewertungen");
            btnBewertungenAnsehen.setText("Bewertung\nabgeben");
        } else {
            txtAnzahlBewertungen.setText(bewertungVO.getAnzahlBewertungen() + " Bewertungen");
            btnBewertungenAnsehen.setText("Bewertungen\nansehen und\nabgeben");
        }

        // Both the button and the rating row open VotingDurchschnittActivity with the same id and
        // place name extras whatever the count is; the listeners replace those set in
        // initBewertungArea.
        btnBewertungenAnsehen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bewertungVO.getAnzahlBewertungen() == 0) {
                    Intent intent = new Intent(getActivity(), VotingDurchschnittActivity.class);
                    Bundle extras = new Bundle();
                    extras.putInt("extra evaid", iEva);
                    extras.putString("extra suchnummer", ObjektName);
                    intent.putExtras(extras);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), VotingDurchschnittActivity.class);
                    Bundle extras = new Bundle();
                    extras.putInt("extra evaid", iEva);
                    extras.putString("extra suchnummer", ObjektName);
                    intent.putExtras(extras);
                    startActivity(intent);
                }
            }
        });

        layoutBWZeile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bewertungVO.getAnzahlBewertungen() == 0) {
                    Intent intent = new Intent(getActivity(), VotingDurchschnittActivity.class);
                    Bundle extras = new Bundle();
                    extras.putInt("extra evaid", iEva);
                    extras.putString("extra suchnummer", ObjektName);
                    intent.putExtras(extras);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), VotingDurchschnittActivity.class);
                    Bundle extras = new Bundle();
                    extras.putInt("extra evaid", iEva);
                    extras.putString("extra suchnummer", ObjektName);
                    intent.putExtras(extras);
                    startActivity(intent);
                }
            }
        });
    }

}
