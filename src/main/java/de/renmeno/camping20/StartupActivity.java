/*
 * Runs at app start: checks Google Play services, then tests on a background thread whether the
 * local database exists. If it does, old favorites are migrated and HomeActivity opens with the
 * launch intent's extras; otherwise DBInBackCreator builds the database behind a progress bar and
 * opens HomeActivity when done. A second thread meanwhile refreshes downloadable content files. If
 * Play services are unavailable, none of this runs and only the error dialog or finish follows.
 */
package de.renmeno.camping20;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.gson.Gson;

import de.renmeno.camping20.helper.FavInfo1;
import de.renmeno.camping20.helper.ManagedAsyncTask;
import de.renmeno.camping20.sqlite.AdacDBAdapter;
import de.renmeno.camping20.voting.VotingAPI;

import java.io.FileNotFoundException;
import java.util.Map;

public class StartupActivity extends FragmentActivity {

    /**
     * Request code handed to the Play services error dialog for its resolution request.
     */
    private static final int REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES = 3;
    private TextView txtProgress;
    private ProgressBar progressBar;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_startup);

        AdacApp.from(this).firebaseTrack("Appstart");
        // determine tablet layout
        try {
            // The tablet flag is true only when the inflated layout contains a tabletLayout view;
            // any exception sets it to false.
            AdacApp.isTablet = null != (RelativeLayout) findViewById(R.id.tabletLayout);
        } catch (final Exception e) {
            AdacApp.isTablet = false;
        }

        txtProgress = (TextView) findViewById(R.id.txtProgress);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#4282C9"), PorterDuff.Mode.SRC_IN);

        // The progress views stay hidden unless the database has to be created.
        txtProgress.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

        final boolean isTablet = AdacApp.isTablet;

        final int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        // When this check fails, neither the database thread nor the content update starts.
        if (errorCode != ConnectionResult.SUCCESS) {
            showGooglePlayServicesErrorDialog();
        } else {
            // run in background
            new Thread(null, () -> {
                final AdacDBAdapter dataSource = new AdacDBAdapter(StartupActivity.this);
                // The existence check runs off the UI thread; its result is acted on through
                // runOnUiThread, where the AsyncTask is executed and the next activity started.
                final boolean dbExists = dataSource.dbExists();
                dataSource.close();

                StartupActivity.this.runOnUiThread(() -> {
                    if (dbExists) {
                        // show main view
                        AdacApp.LOG("db exists, continuing...", Log.INFO);

                        // Migration runs on every start with an existing database; once the old
                        // store is cleared it finds nothing to move.
                        convertOldFavs();

                        final Intent intent = new Intent(StartupActivity.this, HomeActivity.class);
                        // Forwards all launch extras unchanged to HomeActivity.
                        if (getIntent() != null && getIntent().getExtras() != null) {
                            Log.e("INTENT", "PUTTING EXTRAS");
                            intent.putExtras(getIntent().getExtras());
                        }
                        StartupActivity.this.startActivity(intent);
                        overridePendingTransition(R.anim.fadein, R.anim.fadeout);


                    } else {
                        // create db file
                        AdacApp.LOG("db does not exist, creating it...", Log.WARN);
                        new DBInBackCreator(StartupActivity.this).execute();
                    }
                });
            }, "Load").start();

            // Refresh the downloadable content files (e.g. impressum.html) in the files folder;
            // a file "<name>.zip" on the server unpacks to "<name>.html".
            new Thread(null, () -> {
                VotingAPI api = new VotingAPI(getApplicationContext());
                for (String file : api.getUpdateFiles()) {
                    // Only a trailing .zip is stripped: 'faq' becomes 'faq.html' and 'a.zip.zip'
                    // becomes 'a.zip.html'.
                    api.downloadUpdateFile(file, file.replaceFirst("\\.zip$", "") + ".html");
                }
            }, "ContentUpdate").start();
        }
    }

    /**
     * Moves favorites from the old 'prefs favoriten' store, keyed by SNR, into 'prefs favoriten
     * new', keyed by the evaid as a string with a FavInfo1 JSON value. Each SNR is looked up as
     * camping first, then as stell; the flag is true for camping and false for stell. SNRs found
     * in neither are logged and dropped, and an existing new entry with the same evaid is
     * overwritten.
     */
    private void convertOldFavs() {
        final AdacDBAdapter db = new AdacDBAdapter(this);
        db.open();
        final SharedPreferences prefsOld = getSharedPreferences("prefs favoriten", MODE_PRIVATE); // key: SNR, value: boolean
        final Map<String, ?> allFavoritesOld = prefsOld.getAll();
        final SharedPreferences.Editor editor = getSharedPreferences("prefs favoriten new", MODE_PRIVATE).edit();
        final Gson gson = new Gson();
        Integer evaid = null;
        String key;
        AdacApp.LOG("--- all OLD favorites ---", Log.INFO);
        for (final String SNR : allFavoritesOld.keySet()) {
            key = SNR;
            FavInfo1 favInfo = null;
            evaid = db.getEvaID(key, "camping");
            if (evaid != null) {
                favInfo = new FavInfo1(evaid, true);
            } else {
                evaid = db.getEvaID(key, "stell");
                if (evaid != null) {
                    favInfo = new FavInfo1(evaid, false);
                }
            }
            if (evaid != null && favInfo != null) {
                editor.putString(Integer.toString(evaid), gson.toJson(favInfo));
                AdacApp.LOG(key + ": " + gson.toJson(favInfo), Log.INFO);
            } else {
                AdacApp.ERROR(getClass().getSimpleName(), "key == null or favInfo == null -> ignoring Favorite with SNR: " + SNR);
            }
        }
        // The new entries are committed before the old store is cleared, so a failure in between
        // leaves the old favorites to be migrated again on the next call.
        editor.commit();
        prefsOld.edit().clear().commit();
        db.close();
    }


    /**
     * Shows the proper error dialog to tell the user how to resolve the GMS error.
     */
    private void showGooglePlayServicesErrorDialog() {
        // Recomputes the status instead of taking it as a parameter; on SUCCESS the method does
        // nothing.
        final int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

        if (errorCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(errorCode)) {
                // Cancelling the dialog finishes the activity.
                final Dialog errorDialog =
                        GooglePlayServicesUtil.getErrorDialog(errorCode, this, REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES, dialog -> finish());
                errorDialog.show();
            } else {
                AdacApp.LOG("not user recoverable");
                // An error the user cannot resolve closes the activity with no dialog.
                finish();
            }
        }
    }


    /**
     * Creates the database file in the background
     */
    private final class DBInBackCreator extends ManagedAsyncTask<Void, Void, Void> {

        private final AdacDBAdapter dbAdapter;
        private final ProgressDialog dialog;

        public DBInBackCreator(final FragmentActivity activity) {
            super(activity);
            dbAdapter = new AdacDBAdapter(activity);
            dialog = new ProgressDialog(activity);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setIndeterminate(true);
            dialog.setMessage(StartupActivity.this.getResources().getString(R.string.initializing_database));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the progress views that onCreate hid; onPostExecute hides them again.
            txtProgress.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(final Void... params) {
            // killApp starts true and is cleared only on success. Success gives killApp false and
            // the else branch; FileNotFoundException or SQLiteException leave killApp true with
            // the read-database message; any other exception sets showError and notEnoughSpace,
            // which picks the not-enough-space message.
            boolean showError = false;
            boolean killApp = true;
            boolean notEnoughSpace = false;

            // create empty database
            try {
                dbAdapter.createDatabaseIfNotExists();
                killApp = false;
            } catch (final FileNotFoundException e) {

            } catch (final SQLiteException e) {

            } catch (final Exception e) {
                showError = true;
                notEnoughSpace = true;
            }

            if (showError || killApp) {
                final String message = StartupActivity.this.getResources().getString(notEnoughSpace ? R.string.exc_not_enough_space : R.string.exc_read_database_file);

                try {
                    // The dialog is built on the UI thread; its OK button ends the whole process
                    // with System.exit(-1).
                    runOnUiThread(() -> {
                        new AlertDialog.Builder(StartupActivity.this)
                                .setTitle(R.string.exc_dialog_title)
                                .setMessage(message)
                                .setCancelable(false)
                                .setPositiveButton(R.string.exc_dialog_ok, (dialog, arg1) -> {
                                    AdacApp.ERROR(StartupActivity.this.getClass().getSimpleName(), "app killed because of '" + message + "'");
                                    System.exit(-1);
                                })
                                .create().show();
                    });
                } catch (final Exception re) {
                    // the helper thread waits below either way
                }

                // keep the helper thread asleep until the app is killed from the dialog
                while (true) {
                    // Because this loop never ends, doInBackground never returns after a failure,
                    // so onPostExecute and the HomeActivity start never happen; interrupts are
                    // swallowed and the loop goes on.
                    AdacApp.LOG("Procrastinatory thread sais: 'you who woke me? i'll get back to sleep! zzz...'");
                    try {
                        Thread.sleep(5000);
                    } catch (final InterruptedException ie) {
                        // go back to sleep
                    }
                }
            } else {
                // The adapter is closed before convertOldFavs opens its own; migration runs here
                // on the background thread, so onPostExecute can go straight to HomeActivity.
                dbAdapter.close();
                convertOldFavs();
            }

            return null;
        }

        @Override
        protected void onPostExecute(final Void v) {
            super.onPostExecute(v);

            txtProgress.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);

            // Same navigation as the existing-database path in onCreate, including forwarding the
            // launch extras.
            final Intent intent = new Intent(StartupActivity.this, HomeActivity.class);

            if (StartupActivity.this.getIntent() != null && StartupActivity.this.getIntent().getExtras() != null) {
                Log.e("INTENT", "PUTTING EXTRAS");
                intent.putExtras(StartupActivity.this.getIntent().getExtras());
            }
            StartupActivity.this.startActivity(intent);
            StartupActivity.this.overridePendingTransition(R.anim.fadein, R.anim.fadeout);

        }


    }

}
