/*
 * Shows one motorhome site's details, selected by an evaid held in the fragment arguments.
 * newInstance stores the id, and onCreateView reads it back and loads the entries from the app's
 * shared database adapter. Only the first entry is shown: its name, address, phone, GPS text,
 * email and website. The call, mail and web buttons get listeners that build intents from that
 * same entry.
 */
package de.renmeno.camping20;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import de.renmeno.camping20.entries.Entry;
import de.renmeno.camping20.entries.WomoEntry;
import de.renmeno.camping20.sqlite.AdacDBAdapter;

import java.util.ArrayList;

public class WoMoDetailFragment extends Fragment {
  TextView txtTitle;
  TextView txtOrt;
  TextView txtAdresse;
  TextView txtTelefon;
  TextView txtGPS;
  TextView txtWebseite;
  TextView txtEmail;
  Button btnAnrufen;
  Button btnMessage;
  Button btnAnfragen;

  private AdacDBAdapter mDb;

  /**
   * Stores the id under "extra evaid". This key must match the one read in onCreateView.
   */
  public static WoMoDetailFragment newInstance(int evaid) {

    WoMoDetailFragment xF = new WoMoDetailFragment();
    Bundle args = new Bundle();
    args.putInt("extra evaid", evaid);
    xF.setArguments(args);
    return xF;
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_womo_detail, container, false);

    btnAnrufen = (Button) view.findViewById(R.id.btnAnrufen);
    btnMessage = (Button) view.findViewById(R.id.btnMessage);
    btnAnfragen = (Button) view.findViewById(R.id.btnAnfragen);
    txtTitle = (TextView) view.findViewById(R.id.txtTitle);
    txtAdresse = (TextView) view.findViewById(R.id.txtAdresse);
    txtOrt = (TextView) view.findViewById(R.id.txtOrt);
    txtTelefon = (TextView) view.findViewById(R.id.txtTelefon);
    txtGPS = (TextView) view.findViewById(R.id.txtGPS);
    txtEmail = (TextView) view.findViewById(R.id.txtEmail);

    txtWebseite = (TextView) view.findViewById(R.id.txtWebseite);
    this.getArguments();
    // Reads the id stored by newInstance; without arguments this call would fail.
    int evaid = getArguments().getInt("extra evaid");
    mDb = AdacApp.getDbAdapter();
    ArrayList<Entry> womoEntries = mDb.getWomo(evaid);

    // With a null or empty result, the views keep their layout defaults and none of the buttons
    // get click listeners.
    if (womoEntries != null && womoEntries.size() > 0) {
      // Only the first entry is used, and it is cast to WomoEntry.
      final WomoEntry womo = (WomoEntry) womoEntries.get(0);
      txtTitle.setText(womo.name);
      txtAdresse.setText(womo.strasse);
      // Postcode and town share one line separated by a space, for example "80331 Munich".
      txtOrt.setText(womo.plz + " " + womo.ort);
      txtTelefon.setText("Tel." + womo.telefon);
      String longitude = String.valueOf(womo.pos.longitude);
      String latitude = String.valueOf(womo.pos.latitude);
      // Appends ".0000" when a value's text has no decimal point. Latitude is shown first, so
      // latitude 48.1 and longitude 11.5 give "B 48.1, L 11.5".
      if (!longitude.equals("") && !latitude.equals("")) {
        if (!longitude.contains(".")) longitude = longitude + ".0000";
        if (!latitude.contains(".")) latitude = latitude + ".0000";
        String gps = "B " + latitude + ", L " + longitude;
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
          // Puts the address into a mailto URI with a fixed subject. When no mail app is
          // installed, the catch below shows a snackbar instead of crashing.
          final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
            "mailto", womo.email, null));
          intent.putExtra(Intent.EXTRA_SUBJECT, "Anfrage Wohnmobilstation");
          try {
            startActivity(intent);
          } catch (ActivityNotFoundException e) {
            Snackbar.make(getView(), R.string.err_no_mail_clients, Snackbar.LENGTH_SHORT)
              .show();
          }
        }
      });

      btnAnfragen.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Opens the stored website text as a URI. When no app can view it, a snackbar reports
          // that the page cannot be opened.
          final Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setData(Uri.parse(womo.webseite));
          try {
            startActivity(intent);
          } catch (ActivityNotFoundException e) {
            Snackbar.make(getView(), "Webseite kann nicht geöffnet werden", Snackbar.LENGTH_SHORT).show();
          }
        }
      });
    }
    return view;
  }
}
