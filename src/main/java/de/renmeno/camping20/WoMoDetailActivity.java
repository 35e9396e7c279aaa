/*
 * Shows the details of one entry selected by the "extra id" intent extra and offers call, mail and
 * website actions. onCreate binds the views through ButterKnife and loads the entry from the
 * database adapter. It then fills the text fields and attaches handlers that start dial, mailto
 * and browser intents. When no entry is found, the texts stay as the layout defines them and those
 * three buttons have no handlers.
 */
package de.renmeno.camping20;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import de.renmeno.camping20.entries.Entry;
import de.renmeno.camping20.entries.WomoEntry;
import de.renmeno.camping20.sqlite.AdacDBAdapter;

import java.util.ArrayList;

public class WoMoDetailActivity extends AppCompatActivity {

    @InjectView(R.id.btnBack)
    Button btnBack;

    @InjectView(R.id.btnAnrufen)
    Button btnAnrufen;

    @InjectView(R.id.btnMessage)
    Button btnMessage;

    @InjectView(R.id.btnAnfragen)
    Button btnAnfragen;

    @InjectView(R.id.txtTitle)
    TextView txtTitle;

    @InjectView(R.id.txtAdresse)
    TextView txtAdresse;

    @InjectView(R.id.txtOrt)
    TextView txtOrt;

    @InjectView(R.id.txtTelefon)
    TextView txtTelefon;

    @InjectView(R.id.txtGPS)
    TextView txtGPS;

    @InjectView(R.id.txtEmail)
    TextView txtEmail;

    @InjectView(R.id.txtWebseite)
    TextView txtWebseite;

    @InjectView(R.id.rootView)
    RelativeLayout rootView;

    private AdacDBAdapter mDb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_womo_detail);

        ButterKnife.inject(this);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAfterTransition plays the reverse activity transition and exists from API
                // 21; earlier versions simply finish.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAfterTransition();
                }else {
                    finish();
                }
            }
        });

        // getExtras() must not be null, so callers have to send an extra such as "extra id". A
        // missing int extra reads as 0.
        int id = getIntent().getExtras().getInt("extra id");

        mDb = AdacApp.getDbAdapter();
        ArrayList<Entry> places = mDb.getWomo(id);
        // Only the first returned entry is shown, and it is cast to WomoEntry.
        if(places != null && places.size() > 0){

            final WomoEntry womo = (WomoEntry)places.get(0);

            txtTitle.setText(womo.name);
            txtAdresse.setText(womo.strasse);
            txtOrt.setText(womo.plz + " " + womo.ort);
            txtTelefon.setText("Tel."+womo.telefon);

            String y = String.valueOf(womo.pos.longitude);
            String x = String.valueOf(womo.pos.latitude);

            if(!y.equals("") && !x.equals("")){

                // A coordinate string without a dot gets ".0000" appended, so "48" becomes
                // "48.0000".
                if(!y.contains(".")){y+=".0000";}
                if(!x.contains(".")){x+=".0000";}

                // Example: latitude 48.1 and longitude 11.5 give "B 48.1, L 11.5".
                String gps ="B " +x + ", L "+y;
                txtGPS.setText(gps);
            }



            txtEmail.setText(womo.email);
            txtWebseite.setText(womo.webseite);

            btnAnrufen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + womo.telefon.replaceAll("[^0-9|\\+]", "")));
                    startActivity(intent);
                }
            });

            btnMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto", womo.email, null));
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Anfrage Wohnmobilstation");

                    try {
                        startActivity(intent);
                    }catch(ActivityNotFoundException e){
                        Snackbar.make(rootView, R.string.err_no_mail_clients, Snackbar.LENGTH_SHORT).show();
                    }
                }
            });

            btnAnfragen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The website string is used as given. When no app can open it, the
                    // ActivityNotFoundException is caught and a snackbar appears instead.
                    intent.setData(Uri.parse(womo.webseite));
                    try {
                        startActivity(intent);
                    }catch(ActivityNotFoundException e){
                        Snackbar.make(rootView, "Webseite kann nicht geöffnet werden", Snackbar.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
