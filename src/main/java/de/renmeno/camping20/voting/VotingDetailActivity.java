/*
 * Shows one stored rating entry: its object name, a comment text, a recommendation text and one
 * row with a RatingBar for each general rating item. onCreate picks the layout and the bar colors
 * from the app-wide isaktPlatzStell flag and injects toolbar. The content is filled only from
 * onResume, using either the "bewertung" intent extra or, on tablet layouts, the entry last passed
 * to updateData. updateData stores the entry and rebuilds every content view, so calling it again
 * swaps the screen to another entry.
 */
package de.renmeno.camping20.voting;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.renmeno.camping20.AdacApp;
import de.renmeno.camping20.HomeActivity;
import de.renmeno.camping20.R;
import de.renmeno.camping20.helper.Preferences;

public class VotingDetailActivity extends AppCompatActivity implements VoteIface {

    /**
     * Entry currently shown. Only updateData sets it, and onResume reuses it on tablets when no
     * extra is present.
     */
    private EinzelBewertungVO bewertung;
    private LinearLayout layoutRating;
    /**
     * Package-visible so the generated injector can assign it. It stays null until
     * ButterKnife.inject runs in onCreate.
     */
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before injection, because the injector looks up title_bar in
        // whichever layout is chosen here.
        if (AdacApp.isaktPlatzStell) setContentView(R.layout.activity_voting_detail_stell);
        else
            setContentView(R.layout.activity_voting_detail);

        HomeActivity.isPhoneLayout();

        String myTracking = "detail_action_ratings(" + AdacApp.currentTrackingData + ")";
        AdacApp.from(this).firebaseTrack(myTracking);

        // Has to come after setContentView and before setToolBarColor, which dereferences toolbar.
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

        // An intent extra takes precedence over any entry already held. Otherwise the held entry
        // is redrawn only on tablet layouts, and on phones nothing is filled.
        if(getIntent().getExtras() != null && getIntent().getExtras().containsKey("bewertung")) {
            updateData((EinzelBewertungVO) getIntent().getExtras().getSerializable("bewertung"));
        }
        else if(bewertung != null && HomeActivity.isTabletLayout()) {
            updateData(bewertung);
        }
    }

    @Override
    public void updateData(EinzelBewertungVO bewertung) {
        this.bewertung = bewertung;
        initUI();
    }


    /**
     * Both texts are reset first, so values from a previous entry don't remain when the new entry
     * lacks those items. Each personal rating item whose ID equals one of two fixed IDs then
     * overwrites the comment or the recommendation text. If an ID occurs twice, the later item
     * wins.
     */
    private void initUI() {
        layoutRating = (LinearLayout) findViewById(R.id.layoutRating);

        TextView txtObjektname = (TextView) findViewById(R.id.txtObjektname);
        txtObjektname.setText(bewertung.ObjektName);

        TextView txtKommentar = (TextView) findViewById(R.id.txtKommentar);
        TextView txtEmpfehlung = (TextView) findViewById(R.id.txtEmpfehlen);
        txtKommentar.setText("kein Kommentar hinterlassen");
        txtEmpfehlung.setText("");

        for(BewertungElementVO vo : bewertung.getBdVO().getPersBewertung() ) {
            if (vo.getID().equals("9ace0d930c5f4334b74b2ba99972ba72"))
                txtKommentar.setText(vo.getWert());
            if (vo.getID().equals("319acdc8b1b54b25a0a56922213220c2"))
                txtEmpfehlung.setText(vo.getWert());
        }

        this.initRatingArea();
    }


    /**
     * Clears the container first, so repeated updateData calls don't stack rows. Each general
     * rating item gets its own inflated row, with the variant picked by
     * Preferences.isStellSelected(), a different flag from the one that chose the screen layout.
     * The row's label comes from getBezeichnung and its stars from getWert parsed as a float; for
     * example, "3.5" gives three and a half stars, while a non-numeric value makes parseFloat
     * throw.
     */
    private void initRatingArea() {
        layoutRating.removeAllViews();
        View viewControl;



        for(BewertungElementVO vo : bewertung.getBdVO().getAllgBewertung() ) {
            if(Preferences.isStellSelected()) {
                viewControl = LayoutInflater.from(this).inflate(R.layout.voting_row_stell, null);
            }
            else {
                viewControl = LayoutInflater.from(this).inflate(R.layout.voting_row, null);
            }

            TextView label = (TextView) viewControl.findViewById(R.id.txtTitle);
            label.setText(vo.getBezeichnung());
            RatingBar ratingbar = (RatingBar) viewControl.findViewById(R.id.ratingBar);
            ratingbar.setRating(Float.parseFloat(vo.getWert()));

            layoutRating.addView(viewControl);
        }
    }
}
