/*
 * Shows the single ratings for one place and opens the details of a tapped rating. onCreate sets
 * the layout, injects the toolbar and colours the status bar and toolbar by
 * AdacApp.isaktPlatzStell. onResume takes the place id and search number from the intent extras,
 * or on a tablet layout reuses the last pair it stored, and passes them to updateData. updateData
 * stores the pair and calls initUI, which loads the ratings from the database adapter and hands
 * them to reloadListe. reloadListe builds the rows and starts VotingDetailActivity with the tapped
 * rating.
 */
package de.renmeno.camping20.voting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import de.renmeno.camping20.AdacApp;
import de.renmeno.camping20.HomeActivity;
import de.renmeno.camping20.R;
import de.renmeno.camping20.activities.PlatzIface;

import java.io.Serializable;
import java.util.List;

/** Zeigt die Liste der Einzelbewertungen für einen Platz; Auswahl öffnet die Details einer Bewertung */
public class VotingOverviewActivity extends AppCompatActivity implements PlatzIface {

	@InjectView(R.id.title_bar) Toolbar toolbar;

	private ListView listView;
	/**
	 * Place id from the last updateData call. It stays 0 until then, and onResume reads 0 as
	 * "nothing loaded yet".
	 */
	private int evaid;
	private String objektName;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voting_overview);
		HomeActivity.isPhoneLayout();

		//Activity View Injection
		ButterKnife.inject(this);

		//Statusbarfarbe aendern
		setStatusBarColor();

		//ToolbarFarbe aendern
		setToolBarColor();
	}

	//ToolbarFarbe aendern
	private void setToolBarColor(){
		// toolbar is only set after ButterKnife.inject in onCreate, so this must run after the
		// injection or it fails on a null field.
		if( ! AdacApp.isaktPlatzStell ){
			toolbar.setBackgroundColor(Color.parseColor("#4282C9"));
		}else{
			toolbar.setBackgroundColor(getResources().getColor(R.color.stellplatz));
		}

		// The navigation icon behaves exactly like the system back button.
		toolbar.setNavigationOnClickListener( view -> VotingOverviewActivity.this.onBackPressed() );
	}

	//Statusbarfarbe aendern
	private void setStatusBarColor(){
		// Window.setStatusBarColor exists only from API 21, so older devices keep their default
		// status bar colour.
		if( Build.VERSION.SDK_INT >= 21){
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			if( ! AdacApp.isaktPlatzStell ){
				window.setStatusBarColor(getResources().getColor(R.color.camping_statusbar));
			}else{
				window.setStatusBarColor(getResources().getColor(R.color.stellplatz_statusbar));
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Intent extras take precedence and need both keys. Otherwise a tablet layout reloads the
		// place stored by an earlier updateData, provided evaid is not 0 and the name is not
		// empty.
		if (getIntent().getExtras() != null
				&& getIntent().getExtras().containsKey("extra evaid")
				&& getIntent().getExtras().containsKey("extra suchnummer")) {
			updateData(
					getIntent().getExtras().getInt("extra evaid"),
					getIntent().getExtras().getString("extra suchnummer"));
		} else if (evaid != 0 && !objektName.equals("") && HomeActivity.isTabletLayout()) {
			updateData(evaid, objektName);
		}
	}

	@Override
	public void updateData(int evaid, String suchNummer) {

		// Kept so that a later onResume without extras can reload the same place.
		this.evaid = evaid;
		this.objektName = suchNummer;
		initUI();

	}

	private void initUI() {

		// The ratings are queried by the id as text, so evaid 42 is passed as "42".
		listView = (ListView) findViewById(R.id.listView);
		/* Erzeuge Liste der Bewertungen für Platz */
		List<EinzelBewertungVO> bewertungenList = AdacApp.getVDbAdapter()
				.getEinzelBewertung("" + evaid);
		reloadListe(bewertungenList);
	}

	public void reloadListe(final List<EinzelBewertungVO> resultsList) {

		// The rows come from getView, which inflates a fresh voting_row for every position and
		// does not reuse convertView.
		ArrayAdapter adapter = new ArrayAdapter<EinzelBewertungVO>(this,
				R.layout.activity_voting_overview, resultsList) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View layoutInflaterView = getLayoutInflater()
						.inflate(R.layout.voting_row, parent, false);
				EinzelBewertungVO einzelBewertungVO = resultsList.get(position);
				TextView tv = (TextView) layoutInflaterView.findViewById(R.id.txtTitle);
				tv.setText(einzelBewertungVO.getUsername());
				RatingBar ratingBar = (RatingBar) layoutInflaterView.findViewById(R.id.ratingBar);
				// The rating value is cast to float because RatingBar works in floats.
				ratingBar.setRating((float) einzelBewertungVO.getBewertung());
				return layoutInflaterView;
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view, int position,
					long id) {
				Intent i = new Intent(VotingOverviewActivity.this, VotingDetailActivity.class);
				// Passing the rating as a Serializable extra requires EinzelBewertungVO to be
				// Serializable. Otherwise the cast throws ClassCastException when the row is
				// tapped.
				i.putExtra("bewertung", (Serializable) resultsList.get(position));
				startActivity(i);
			}
		});
	}

	/**
	 * There is nothing to share from this screen, so callers get null.
	 */
	@Override public Bundle getShareExtras() {
		return null;
	}

	/**
	 * Does nothing. The list is only rebuilt through onResume or updateData.
	 */
	@Override public void refresh(boolean manualRefresh) {

	}


}
