/*
 * Shows the average rating and the individual ratings of one place, loaded from the voting
 * database adapter, and lets the user start a vote or log out. onCreate picks the layout by
 * AdacApp.isaktPlatzStell, binds the toolbar and tints the bars. onResume takes the id and name
 * from the intent extras, or in tablet layout reuses the stored ones, and passes them to
 * updateData. updateData stores them, tracks the view and loads the data, then fills the header,
 * the buttons, the average rows and the individual cards in that order. The same isaktPlatzStell
 * flag chooses the layouts, the colors and how category labels map to rows throughout.
 */
package de.renmeno.camping20.voting;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.renmeno.camping20.AdacApp;
import de.renmeno.camping20.HomeActivity;
import de.renmeno.camping20.R;
import de.renmeno.camping20.activities.PlatzIface;

import java.util.ArrayList;
import java.util.List;

public class VotingDurchschnittActivity extends AppCompatActivity implements PlatzIface {

	/**
	 * Id of the shown object, set only by updateData and 0 until then; onResume treats 0 as
	 * nothing to reuse, and the value goes to the database queries as a string and to VotingHelper
	 * on click.
	 */
	private int evaid;
	/**
	 * Name of the shown object, written into txtObjektname by initUI and passed to voteOrLogin
	 * when the vote row is tapped.
	 */
	private String objektName;
	/**
	 * Per-category averages for the object; initRatingArea reads its general elements to fill the
	 * seven category rows.
	 */
	private BewertungDefinitionVO bewertung;
	private LinearLayout layoutRating;
	/**
	 * Count and overall average of the ratings; initUI and initRatingArea branch on the count
	 * being greater than 0.
	 */
	private BewertungVO bewertungVO;

	/**
	 * Looked up in onCreate and scrolled by the expand listeners in reloadVotings when the last
	 * card opens.
	 */
	NestedScrollView scrollView;

	/**
	 * Filled by ButterKnife.inject in onCreate, so it is non-null only after that call.
	 */
	Toolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both layouts must contain the same view ids, because every lookup below uses one id set
		// for either layout.
		if (AdacApp.isaktPlatzStell) {
			setContentView(R.layout.activity_voting_durchschnitt_stell);
		} else {
			setContentView(R.layout.activity_voting_durchschnitt);
		}

		HomeActivity.isPhoneLayout();

		// Must run after setContentView, since the view hierarchy has to exist, and before
		// setToolBarColor, which dereferences toolbar.
		ButterKnife.inject(this);
		scrollView = (NestedScrollView) findViewById(R.id.scrollView1);

		setStatusBarColor();
		setToolBarColor();
	}

	/**
	 * Camping uses a fixed hex blue and the other mode a color resource; the navigation icon
	 * behaves like the back key.
	 */
	private void setToolBarColor() {
		if (!AdacApp.isaktPlatzStell) {
			toolbar.setBackgroundColor(Color.parseColor("#4282C9"));
		} else {
			toolbar.setBackgroundColor(getResources().getColor(R.color.stellplatz));
		}
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * Only the status bar is tinted, with a camping or stellplatz color resource; on older
	 * versions the method does nothing.
	 */
	private void setStatusBarColor() {
		// Status bar tinting needs API 21
		if (Build.VERSION.SDK_INT >= 21) {

			Window window = getWindow();

			// let the window draw the system bar backgrounds
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

			// finally change the color
			if (!AdacApp.isaktPlatzStell) {

				window.setStatusBarColor(getResources().getColor(R.color.camping_statusbar));
			} else {
				window.setStatusBarColor(getResources().getColor(R.color.stellplatz_statusbar));
			}
		}
	}

	/**
	 * Runs on every return to the screen, so ratings and login status are rebuilt after a vote or
	 * login done elsewhere. The extras win only when both keys are present; otherwise the last
	 * evaid and name are reused, but only in tablet layout and only once evaid is non-zero and the
	 * name is non-empty.
	 */
	@Override
	public void onResume()
	{
		super.onResume();

		Log.i("VOTING DURCHSCHNITT", "onResume");

		Bundle bundle = getIntent().getExtras();

		if (bundle != null && bundle.containsKey("extra evaid") && bundle.containsKey("extra suchnummer")) {
			updateData(getIntent().getExtras().getInt("extra evaid"), getIntent().getExtras().getString("extra suchnummer"));
		} else if (evaid != 0 && !objektName.equals("") && HomeActivity.isTabletLayout()) {
			updateData(evaid, objektName);
		}
	}

	/**
	 * Entry point for both onResume and PlatzIface callers. The fields are set before anything
	 * else because track, initUI and the click listeners read them, and both VOs are loaded before
	 * initUI, which reads bewertungVO.
	 */
	@Override
	public void updateData(int evaid, String objektName) {

		Log.i("VOTING DURCHSCHNITT", "updateData");

		this.evaid = evaid;
		this.objektName = objektName;

		// Tracking
		track();

		VotingDBAdapter vDbAdapter = AdacApp.getVDbAdapter();
		// The int id is turned into a string by concatenation, e.g. 1234 becomes "1234", for all
		// three adapter queries.
		bewertung = vDbAdapter.getDurchschnittBewertung(""+evaid);
		bewertungVO = vDbAdapter.getDurchschnittsBewertung(""+evaid);

		// The individual ratings, each rendered later as one expandable card by reloadVotings.
		ArrayList<EinzelBewertungVO> bewertungen = vDbAdapter.getEinzelBewertung(""+evaid);

		// Init UI
		initUI();
		initButtons();
		reloadVotings(bewertungen);
	}

	/**
	 * Builds the event name from a fixed prefix and the current tracking data in parentheses; with
	 * data "x" it sends "detail_action_ratings(x)".
	 */
	private void track() {
		// Do Tracking
		String tracking = "detail_action_ratings" + "(" + AdacApp.currentTrackingData + ")";
		AdacApp.from(this).firebaseTrack(tracking);
	}

	/**
	 * Init Buttons
	 */
	private void initButtons() {

		// The click reads evaid and objektName when tapped, so it always uses the values from the
		// latest updateData.
		RelativeLayout layoutBewerten = (RelativeLayout) findViewById(R.id.layoutBewerten);
		layoutBewerten.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VotingHelper.voteOrLogin(VotingDurchschnittActivity.this, evaid, objektName, true);
			}
		});

		// Declared final so the dialog callback below can update them after a logout.
		final TextView txtAnmeldungsStatus = (TextView) findViewById(R.id.txtAnmeldungsStatus);
		final RelativeLayout layoutLogout = (RelativeLayout) findViewById(R.id.layoutLogout);
		layoutLogout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Asks for confirmation first; "Abbrechen" and cancelling do nothing. "Abmelden"
				// stores a new empty MemberVO over the saved member, hides the logout row, sets
				// the status text and then shows a second, information-only dialog.
				AlertDialog.Builder builder = new AlertDialog.Builder(VotingDurchschnittActivity.this, R.style.AlertDialogCustom);
				builder.setMessage("Möchten Sie sich wirklich abmelden?");
				builder.setTitle("");
				builder.setPositiveButton("Abmelden", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						MemberVO.saveMember(AdacApp.getContext(), new MemberVO());
						layoutLogout.setVisibility(View.GONE);
						txtAnmeldungsStatus.setText("Nicht angemeldet");

						AlertDialog.Builder builderLogout = new AlertDialog.Builder(VotingDurchschnittActivity.this, R.style.AlertDialogCustom);
						builderLogout.setMessage("Sie haben sich erfolgreich ausgeloggt.");
						builderLogout.setTitle("");
						builderLogout.setPositiveButton("OK", null);
						builderLogout.setCancelable(true);
						AlertDialog alert11 = builderLogout.create();
						alert11.show();

					}
				});
				builder.setNegativeButton("Abbrechen", null);
				builder.setCancelable(true);
				AlertDialog alert11 = builder.create();
				alert11.show();
			}
		});

		// The stored member is read on each call, giving three states: not logged in and logout
		// hidden; logged in with null or empty username shown as without nickname; otherwise
		// "Angemeldet als" plus the username.
		if (!MemberVO.loadMember(AdacApp.getContext()).isLoggedIn()) {
			layoutLogout.setVisibility(View.GONE);
			txtAnmeldungsStatus.setText("Nicht angemeldet");
		} else {
			layoutLogout.setVisibility(View.VISIBLE);
			if (MemberVO.loadMember(AdacApp.getContext()).getUsername() == null || MemberVO.loadMember(AdacApp.getContext()).getUsername().equals("")) {
				txtAnmeldungsStatus.setText("Angemeldet, noch ohne Nickname");
			} else {
				txtAnmeldungsStatus.setText("Angemeldet als " + MemberVO.loadMember(AdacApp.getContext()).getUsername());
			}
		}
	}

	/**
	 * Update UI
	 */
	private void initUI() {
		// Update Screen

		Log.i("VOTING DURCHSCHNITT", "AKTUALISIERT");

		((TextView)findViewById(R.id.txtObjektname)).setText(objektName);

		// With 12 ratings the section reads "Durchschnitt aus 12 Bewertungen" and the layoutSepEB
		// separator is shown; with 0 a no-ratings text is set and the separator is hidden.
		TextView txtSection = (TextView) findViewById(R.id.txt_section);

		if (this.bewertungVO.getAnzahlBewertungen() > 0) {
			txtSection.setText("Durchschnitt aus "+bewertungVO.getAnzahlBewertungen()+" Bewertungen");
			((LinearLayout) findViewById(R.id.layoutSepEB)).setVisibility(View.VISIBLE);
		} else {
			txtSection.setText("Keine Bewertungen vorhanden");
			((LinearLayout) findViewById(R.id.layoutSepEB)).setVisibility(View.GONE);
		}

		// Assigned here because initRatingArea, called next, clears and fills this container.
		layoutRating = (LinearLayout) findViewById(R.id.layoutRating);

		initRatingArea();
	}

	/**
	 * Rebuilds the average list as one overall row followed by seven category rows, so each call
	 * produces eight rows in either mode.
	 */
	private void initRatingArea() {


		// Needed because updateData runs on every onResume; without it the rows would pile up on
		// each return.
		layoutRating.removeAllViews();

		View rowView;
		if (AdacApp.isaktPlatzStell) {
			rowView = LayoutInflater.from(VotingDurchschnittActivity.this).inflate(R.layout.voting_row_stell, null);
		} else {
			rowView = LayoutInflater.from(VotingDurchschnittActivity.this).inflate(R.layout.voting_row, null);
		}
		TextView txtTitle = (TextView) rowView.findViewById(R.id.txtTitle);
		if (bewertungVO.getAnzahlBewertungen() > 0) {
			txtTitle.setText("Gesamtbewertung (" + bewertungVO.getAnzahlBewertungen() + " Bewertungen)");
		} else {
			txtTitle.setText("Gesamtbewertung");
		}

		RatingBar ratingBar = (RatingBar) rowView.findViewById(R.id.ratingBar);
		// The overall average is cast to float for the RatingBar; with no ratings this is whatever
		// the VO reports.
		ratingBar.setRating((float)bewertungVO.getDurchschnittsBewertung());
		layoutRating.addView(rowView);

		// With ratings the category values come from bewertung; without, the same seven labels are
		// shown with rating 0.
		if (bewertungVO.getAnzahlBewertungen()>0) {

			// Hold the seven category values in display order; a slot whose label is not found
			// stays 0.
			float sw1=0;
			float sw2=0;
			float sw3=0;
			float sw4=0;
			float sw5=0;
			float sw6=0;
			float sw7=0;

			boolean isStell = AdacApp.isaktPlatzStell; // Ist es ein Stellplatz?

			// Labels are matched by exact text, and the same label can land in a different slot
			// per mode: "Touristische Info/Beratung" fills sw1 (first row) for a stellplatz but
			// sw2 (second row) otherwise, and "Freundlichkeit/Hilfsbereitschaft" fills sw2 or sw3.
			// If two labels map to one slot, the later element overwrites the earlier value.
			for (BewertungElementVO ebvo: bewertung.getAllgBewertung()) {

				String bez = ebvo.getBezeichnung();

				// This exact label is matched first and its value is put into no slot.
				if (bez.equals("Touristische Information und Beratung")) {

				} else if (bez.equals("Rezeption Check-In/Check-Out") || (bez.equals("Touristische Info/Beratung") && isStell)) {
					// The value string is parsed directly, e.g. "3.5" becomes 3.5f for the first
					// row.
					sw1 = Float.parseFloat(ebvo.getWert());
				} else if ((bez.equals("Touristische Info/Beratung") && !isStell) || (bez.equals("Freundlichkeit/Hilfsbereitschaft") && isStell)) {
					sw2 = Float.parseFloat(ebvo.getWert());
				} else if ((bez.equals("Freundlichkeit/Hilfsbereitschaft") && !isStell) || (bez.equals("Freizeitangebot vor Ort"))) {
					sw3 = Float.parseFloat(ebvo.getWert());
				} else if (bez.equals("Animation") || bez.equals("Sanitärausstattung")) {
					sw4 = Float.parseFloat(ebvo.getWert());
				} else if (bez.equals("Organisation und Management")) {
					sw5 = Float.parseFloat(ebvo.getWert());
				} else if (bez.equals("Preis-Leistungs-Verhältnis")) {
					sw6 = Float.parseFloat(ebvo.getWert());
				} else if (bez.equals("Persönlicher Gesamteindruck")) {
					sw7 = Float.parseFloat(ebvo.getWert());
				}

			}

			// Stellplatz order: Touristische Info, Freundlichkeit, Freizeitangebot,
			// Sanitärausstattung, Organisation, Preis-Leistung, Gesamteindruck, taken from sw1 to
			// sw7. Each row is inflated fresh, since one view can only be added to one parent.
			if (AdacApp.isaktPlatzStell) {
				// Touristische Info/Beratung
				rowView = LayoutInflater.from(VotingDurchschnittActivity.this).inflate(R.layout.voting_row_stell, null);
				txtTitle = (TextView) rowView.findViewById(R.id.txtTitle);
				txtTitle.setText("Touristische Info/Beratung");
				ratingBar = (RatingBar) rowView.findViewById(R.id.ratingBar);
				ratingBar.setRating(sw1);
				layoutRating.addView(rowView);

				// Freundlichkeit/Hilfsbereitschaft
				rowView = LayoutInflater.from(VotingDurchschnittActivity.this).inflate(R.layout.voting_row_stell, null);
				txtTitle = (TextView) rowView.findViewById(R.id.txtTitle);
				txtTitle.setText("Freundlichkeit/Hilfsbereitschaft");
				ratingBar = (RatingBar) rowView.findViewById(R.id.ratingBar);
				ratingBar.setRating(sw2);
				layoutRating.addView(rowView);

				// Freizeitangebot vor Ort
				rowView = LayoutInflater.from(VotingDurchschnittActivity.this).inflate(R.layout.voting_row_stell, null);
				txtTitle = (TextView) rowView.findViewById(R.id.txtTitle);
				txtTitle.setText("Freizeitangebot vor Ort");
				ratingBar = (RatingBar) rowView.findViewById(R.id.ratingBar);
				ratingBar.setRating(sw3);
				layoutRating.addView(rowView);

				// Sanitärausstattung
				rowView = LayoutInflater.from(VotingDurchschnittActivity.this).inflate(R.layout.voting_row_stell, null);
				txtTitle = (TextView) rowView.findViewById(R.id.txtTitle);
				txtTitle.setText("Sanitärausstattung");
				ratingBar = (RatingBar) rowView.findViewById(R.id.ratingBar);
				ratingBar.setRating(sw4);
				layoutRating.addView(rowView);

				// Organisation und Management
				rowView = LayoutInflater.from(VotingDurchschnittActivity.this).inflate(R.layout.voting_row_stell, null);
				txtTitle = (TextView) rowView.findViewById(R.id.txtTitle);
				txtTitle.setText("Organisation und Management");
				ratingBar = (RatingBar) rowView.findViewById(R.id.ratingBar);
				ratingBar.setRating(sw5);
				layoutRating.addView(rowView);

				// Preis-Leistungs-Verhältnis
				rowView = LayoutInflater.from(VotingDurchschnittActivity.this).inflate(R.layout.voting_row_stell, null);
				txtTitle = (TextView) rowView.findViewById(R.id.txtTitle);
				txtTitle.setText("Preis-Leistungs-Verhältnis");
				ratingBar = (RatingBar) rowView.findViewById(R.id.ratingBar);
				ratingBar.setRating(sw6);
				layoutRating.addView(rowView);

				// Persönlicher Gesamteindruck
				rowView = LayoutInflater.from(VotingDurchschnittActivity.this).inflate(R.layout.voting_row_stell, null);
				txtTitle = (TextView) rowView.findViewById(R.id.txtTitle);
				txtTitle.setText("Persönlicher Gesamteindruck");
				ratingBar = (RatingBar) rowView.findViewById(R.id.ratingBar);
				ratingBar.setRating(sw7);
				layoutRating.addView(rowView);
			} else {

				// Rezeption Check-In/Check-Out
				rowView = LayoutInflater.from(VotingDurchschnittActivity.this).inflate(R.layout.voting_row, null);
				txtTitle = (TextView) rowView.findViewById(R.id.txtTitle);
				txtTitle.setText("Rezeption Check-In/Check-Out");
				ratingBar = (RatingBar) rowView.findViewById(R.id.ratingBar);
				ratingBar.setRating(sw1);
				layoutRating.addView(rowView);

				// Touristische Info/Beratung
				rowView = LayoutInflater.from(VotingDurchschnittActivity.this).inflate(R.layout.voting_row, null);
				txtTitle = (TextView) rowView.findViewById(R.id.txtTitle);
				txtTitle.setText("Touristische Info/Beratung");
				ratingBar = (RatingBar) rowView.findViewById(R.id.ratingBar);
				ratingBar.setRating(sw2);
				layoutRating.addView(rowView);

				// Freundlichkeit/Hilfsbereitschaft
				rowView = LayoutInflater.from(VotingDurchschnittActivity.this).inflate(R.layout.voting_row, null);
				txtTitle = (TextView) rowView.findViewById(R.id.txtTitle);
				txtTitle.setText("Freundlichkeit/Hilfsbereitschaft");
				ratingBar = (RatingBar) rowView.findViewById(R.id.ratingBar);
				ratingBar.setRating(sw3);
				layoutRating.addView(rowView);

				// Animation
				rowView = LayoutInflater.from(VotingDurchschnittActivity.this).inflate(R.layout.voting_row, null);
				txtTitle = (TextView) rowView.findViewById(R.id.txtTitle);
				txtTitle.setText("Animation");
				ratingBar = (RatingBar) rowView.findViewById(R.id.ratingBar);
				ratingBar.setRating(sw4);
				layoutRating.addView(rowView);

				// Organisation und Management
				rowView = LayoutInflater.from(VotingDurchschnittActivity.this).inflate(R.layout.voting_row, null);
				txtTitle = (TextView) rowView.findViewById(R.id.txtTitle);
				txtTitle.setText("Organisation und Management");
				ratingBar = (RatingBar) rowView.findViewById(R.id.ratingBar);
				ratingBar.setRating(sw5);
				layoutRating.addView(rowView);

				// Preis-Leistungs-Verhältnis
				rowView = LayoutInflater.from(VotingDurchschnittActivity.this).inflate(R.layout.voting_row, null);
				txtTitle = (TextView) rowView.findViewById(R.id.txtTitle);
				txtTitle.setText("Preis-Leistungs-Verhältnis");
				ratingBar = (RatingBar) rowView.findViewById(R.id.ratingBar);
				ratingBar.setRating(sw6);
				layoutRating.addView(rowView);

				// Persönlicher Gesamteindruck
				rowView = LayoutInflater.from(VotingDurchschnittActivity.this).inflate(R.layout.voting_row, null);
				txtTitle = (TextView) rowView.findViewById(R.id.txtTitle);
				txtTitle.setText("Persönlicher Gesamteindruck");
				ratingBar = (RatingBar) rowView.findViewById(R.id.ratingBar);
				ratingBar.setRating(sw7);
				layoutRating.addView(rowView);
			}
		} else { // Keine Bewertungen vorhanden

			// Same labels and order as the branches above, each with rating 0, so the screen keeps
			// its shape when there are no ratings.
			if (AdacApp.isaktPlatzStell) {
				// Touristische Info/Beratung
				rowView = LayoutInflater.from(VotingDurchschnittActivity.this).inflate(R.layout.voting_row_stell, null);
				txtTitle = (TextView) rowView.findViewById(R.id.txtTitle);
				txtTitle.setText("Touristische Info/Beratung");
				ratingBar = (RatingBar) rowView.findViewById(R.id.ratingBar);
				ratingBar.setRating(0);
				layoutRating.addView(rowView);

				// Freundlichkeit/Hilfsbereitschaft
				rowView = LayoutInflater.from(VotingDurchschnittActivity.this).inflate(R.layout.voting_row_stell, null);
				txtTitle = (TextView) rowView.findViewById(R.id.txtTitle);
				txtTitle.setText("Freundlichkeit/Hilfsbereitschaft");
				ratingBar = (RatingBar) rowView.findViewById(R.id.ratingBar);
				ratingBar.setRating(0);
				layoutRating.addView(rowView);

				// Freizeitangebot vor Ort
				rowView = LayoutInflater.from(VotingDurchschnittActivity.this).inflate(R.layout.voting_row_stell, null);
				txtTitle = (TextView) rowView.findViewById(R.id.txtTitle);
				txtTitle.setText("Freizeitangebot vor Ort");
				ratingBar = (RatingBar) rowView.findViewById(R.id.ratingBar);
				ratingBar.setRating(0);
				layoutRating.addView(rowView);

				// Sanitärausstattung
				rowView = LayoutInflater.from(VotingDurchschnittActivity.this).inflate(R.layout.voting_row_stell, null);
				txtTitle = (TextView) rowView.findViewById(R.id.txtTitle);
				txtTitle.setText("Sanitärausstattung");
				ratingBar = (RatingBar) rowView.findViewById(R.id.ratingBar);
				ratingBar.setRating(0);
				layoutRating.addView(rowView);

				// Organisation und Management
				rowView = LayoutInflater.from(VotingDurchschnittActivity.this).inflate(R.layout.voting_row_stell, null);
				txtTitle = (TextView) rowView.findViewById(R.id.txtTitle);
				txtTitle.setText("Organisation und Management");
				ratingBar = (RatingBar) rowView.findViewById(R.id.ratingBar);
				ratingBar.setRating(0);
				layoutRating.addView(rowView);

				// Preis-Leistungs-Verhältnis
				rowView = LayoutInflater.from(VotingDurchschnittActivity.this).inflate(R.layout.voting_row_stell, null);
				txtTitle = (TextView) rowView.findViewById(R.id.txtTitle);
				txtTitle.setText("Preis-Leistungs-Verhältnis");
				ratingBar = (RatingBar) rowView.findViewById(R.id.ratingBar);
				ratingBar.setRating(0);
				layoutRating.addView(rowView);

				// Persönlicher Gesamteindruck
				rowView = LayoutInflater.from(VotingDurchschnittActivity.this).inflate(R.layout.voting_row_stell, null);
				txtTitle = (TextView) rowView.findViewById(R.id.txtTitle);
				txtTitle.setText("Persönlicher Gesamteindruck");
				ratingBar = (RatingBar) rowView.findViewById(R.id.ratingBar);
				ratingBar.setRating(0);
				layoutRating.addView(rowView);
			} else {

				// Rezeption Check-In/Check-Out
				rowView = LayoutInflater.from(VotingDurchschnittActivity.this).inflate(R.layout.voting_row, null);
				txtTitle = (TextView) rowView.findViewById(R.id.txtTitle);
				txtTitle.setText("Rezeption Check-In/Check-Out");
				ratingBar = (RatingBar) rowView.findViewById(R.id.ratingBar);
				ratingBar.setRating(0);
				layoutRating.addView(rowView);

				// Touristische Info/Beratung
				rowView = LayoutInflater.from(VotingDurchschnittActivity.this).inflate(R.layout.voting_row, null);
				txtTitle = (TextView) rowView.findViewById(R.id.txtTitle);
				txtTitle.setText("Touristische Info/Beratung");
				ratingBar = (RatingBar) rowView.findViewById(R.id.ratingBar);
				ratingBar.setRating(0);
				layoutRating.addView(rowView);

				// Freundlichkeit/Hilfsbereitschaft
				rowView = LayoutInflater.from(VotingDurchschnittActivity.this).inflate(R.layout.voting_row, null);
				txtTitle = (TextView) rowView.findViewById(R.id.txtTitle);
				txtTitle.setText("Freundlichkeit/Hilfsbereitschaft");
				ratingBar = (RatingBar) rowView.findViewById(R.id.ratingBar);
				ratingBar.setRating(0);
				layoutRating.addView(rowView);

				// Animation
				rowView = LayoutInflater.from(VotingDurchschnittActivity.this).inflate(R.layout.voting_row, null);
				txtTitle = (TextView) rowView.findViewById(R.id.txtTitle);
				txtTitle.setText("Animation");
				ratingBar = (RatingBar) rowView.findViewById(R.id.ratingBar);
				ratingBar.setRating(0);
				layoutRating.addView(rowView);

				// Organisation und Management
				rowView = LayoutInflater.from(VotingDurchschnittActivity.this).inflate(R.layout.voting_row, null);
				txtTitle = (TextView) rowView.findViewById(R.id.txtTitle);
				txtTitle.setText("Organisation und Management");
				ratingBar = (RatingBar) rowView.findViewById(R.id.ratingBar);
				ratingBar.setRating(0);
				layoutRating.addView(rowView);

				// Preis-Leistungs-Verhältnis
				rowView = LayoutInflater.from(VotingDurchschnittActivity.this).inflate(R.layout.voting_row, null);
				txtTitle = (TextView) rowView.findViewById(R.id.txtTitle);
				txtTitle.setText("Preis-Leistungs-Verhältnis");
				ratingBar = (RatingBar) rowView.findViewById(R.id.ratingBar);
				ratingBar.setRating(0);
				layoutRating.addView(rowView);

				// Persönlicher Gesamteindruck
				rowView = LayoutInflater.from(VotingDurchschnittActivity.this).inflate(R.layout.voting_row, null);
				txtTitle = (TextView) rowView.findViewById(R.id.txtTitle);
				txtTitle.setText("Persönlicher Gesamteindruck");
				ratingBar = (RatingBar) rowView.findViewById(R.id.ratingBar);
				ratingBar.setRating(0);
				layoutRating.addView(rowView);
			}
		}
	}

	/**
	 * Builds one card per individual rating, each with name, date, overall stars, a category list,
	 * dates and text fields. Header and button toggle the details, and the card list is cleared
	 * first for the same reason as the average rows.
	 */
	public void reloadVotings(List<EinzelBewertungVO> bewertungen) {

		LinearLayout layoutVotings = (LinearLayout) findViewById(R.id.layoutVotings);
		layoutVotings.removeAllViews();

		for (int x=0; x<bewertungen.size(); x++) {

			View v;
			if (AdacApp.isaktPlatzStell) {
				// With a null root the third argument has no effect, so both branches return an
				// unattached view.
				v = LayoutInflater.from(VotingDurchschnittActivity.this).inflate(R.layout.voter_row_stell, null, true);
			} else {
				v = LayoutInflater.from(VotingDurchschnittActivity.this).inflate(R.layout.voter_row, null, false);
			}

			RelativeLayout layoutHeader = (RelativeLayout) v.findViewById(R.id.layoutHeader);
			final LinearLayout layoutDetails = (LinearLayout) v.findViewById(R.id.layoutDetails);
			final Button btnOpen = (Button) v.findViewById(R.id.btnOpen);

			// Only the first card starts expanded with the close icon; all others start collapsed
			// with the open icon.
			if (x==0) {
				layoutDetails.setVisibility(View.VISIBLE);
				btnOpen.setBackgroundResource(R.drawable.btn_close);
			} else {
				layoutDetails.setVisibility(View.GONE);
				btnOpen.setBackgroundResource(R.drawable.btn_open);
			}

			// Copies the loop index into a final local so the listeners can tell whether their
			// card is the last one.
			final int tempX = x;

			// Toggles visibility and icon together, keeping the icon in sync with the state.
			layoutHeader.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (layoutDetails.getVisibility()==View.VISIBLE) {
						layoutDetails.setVisibility(View.GONE);
						btnOpen.setBackgroundResource(R.drawable.btn_open);
					} else {
						layoutDetails.setVisibility(View.VISIBLE);
						btnOpen.setBackgroundResource(R.drawable.btn_close);

						// Only opening the last card scrolls, e.g. with three cards when tempX is
						// 2. The 500 ms delay lets the new layout apply, then the view moves 200
						// px down from its current position, e.g. from 800 to 1000.
						if (tempX == (bewertungen.size()-1)) {
							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									int scrollSpeed = scrollView.getScrollY()+200;
									scrollView.scrollTo(0, scrollSpeed);
								}
							}, 500);
						}
					}
				}
			});

			// Same toggle and last-card scroll as the header listener, so either control opens or
			// closes the card.
			btnOpen.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (layoutDetails.getVisibility()==View.VISIBLE) {
						layoutDetails.setVisibility(View.GONE);
						btnOpen.setBackgroundResource(R.drawable.btn_open);
					} else {
						layoutDetails.setVisibility(View.VISIBLE);
						btnOpen.setBackgroundResource(R.drawable.btn_close);

						if (tempX == (bewertungen.size()-1)) {
							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									int scrollSpeed = scrollView.getScrollY()+200;
									scrollView.scrollTo(0, scrollSpeed);
								}
							}, 500);
						}
					}
				}
			});

			// This local shadows the field of the same name and refers to the current individual
			// rating.
			final EinzelBewertungVO bewertungVO = bewertungen.get(x);
			TextView txtUsername = (TextView) v.findViewById(R.id.txtUsername);
			txtUsername.setText(bewertungVO.getUsername());

			TextView txtDatum = (TextView) v.findViewById(R.id.txtDatum);
			txtDatum.setText(bewertungVO.DatumAnzeige);

			RatingBar ratingBar = (RatingBar) v.findViewById(R.id.ratingBar);
			ratingBar.setRating((float)bewertungVO.getBewertung());

			// Also a local shadowing the field: the per-card category container, not the average
			// list.
			LinearLayout layoutRating = (LinearLayout) v.findViewById(R.id.layoutRating);
			layoutRating.removeAllViews();

			// Each general element becomes a row labelled with its own text, in the order given; a
			// value that fails to parse, e.g. "", is shown as 0.
			for (BewertungElementVO bdVO : bewertungVO.getBdVO().getAllgBewertung()) {

				View rowView;
				if (AdacApp.isaktPlatzStell) {
					rowView = LayoutInflater.from(VotingDurchschnittActivity.this).inflate(R.layout.voting_row_stell, null);
				} else {
					rowView = LayoutInflater.from(VotingDurchschnittActivity.this).inflate(R.layout.voting_row, null);
				}

				TextView txtTitle = (TextView) rowView.findViewById(R.id.txtTitle);
				txtTitle.setText(bdVO.getBezeichnung());

				RatingBar rowRatingBar = (RatingBar) rowView.findViewById(R.id.ratingBar);
				try {
					float bew = Float.parseFloat(bdVO.getWert());
					rowRatingBar.setRating(bew);
				} catch (Exception e) {
					rowRatingBar.setRating(0);
				}

				layoutRating.addView(rowView);
			}

			TextView txtKommentar = (TextView) v.findViewById(R.id.txtKommentar);
			TextView txtEmpfehlen = (TextView) v.findViewById(R.id.txtEmpfehlen);
			TextView txtVon = (TextView) v.findViewById(R.id.txtVon);
			// Von and Bis start from Anreise and Abreise and may be replaced by matching personal
			// elements in the loop below.
			txtVon.setText("vom "+bewertungVO.Anreise);
			TextView txtBis = (TextView) v.findViewById(R.id.txtBis);
			txtBis.setText("bis "+bewertungVO.Abreise);

			// The default text stays unless a matching element with a non-empty value is found.
			txtKommentar.setText("Kein Kommentar vorhanden");

			// Personal elements are matched by fixed IDs, two accepted per field, for the comment,
			// recommendation, from and to texts. When several match, the last one wins, and unlike
			// the comment the recommendation is set even when empty.
			for (BewertungElementVO bdVO : bewertungVO.getBdVO().getPersBewertung()) {

				if (bdVO.getID().equals("9ace0d930c5f4334b74b2ba99972ba72") || bdVO.getID().equals("3e63d7611f6445a48a52ed23d6c02d1a")) {
					if (!bdVO.getWert().equals("")) {
						txtKommentar.setText(bdVO.getWert());
					}
				}
				if (bdVO.getID().equals("319acdc8b1b54b25a0a56922213220c2") || bdVO.getID().equals("a160aad554514b3698125823b0541c52")) {
					txtEmpfehlen.setText(bdVO.getWert());
				}
				if (bdVO.getID().equals("4600c6ce81e9445c86bd8fe6a8410afb") || bdVO.getID().equals("1e84b9979599403bad038844e27e252f")) {
					txtVon.setText("vom "+bdVO.getWert());
				}
				if (bdVO.getID().equals("2fed39dcab4847d499efcfed0184d02c") || bdVO.getID().equals("5309505a6f5249ac85b05aca8d086c33")) {
					txtBis.setText("bis "+bdVO.getWert());
				}

				Log.i("BewertungsElement", "ID:"+bdVO.getID()+" WERT:"+bdVO.getWert());
			}

			// Added only after all of its fields are filled.
			layoutVotings.addView(v);
		}
	}

	/**
	 * This screen provides no share extras.
	 */
	@Override
	public Bundle getShareExtras() {
		return null;
	}

	/**
	 * Intentionally empty; the data is reloaded through onResume and updateData instead.
	 */
	@Override
	public void refresh(boolean showConfirmation) {
	}
}
