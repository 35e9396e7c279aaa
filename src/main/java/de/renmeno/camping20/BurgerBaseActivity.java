/*
 * Base activity that sets up a navigation drawer menu and a row of three tab buttons, and tells
 * its subclasses apart with instanceof checks. A subclass calls initDrawer after its layout is
 * set. initDrawer looks up the views, attaches a MenuAdapter whose clicks come back to
 * onMenuItemClicked, colours the tabs according to the current subclass and the camping selection,
 * and installs the tab click handlers. Each tab handler returns early when the current activity is
 * already that tab's target; otherwise it starts the target activity. Menu indices lead to other
 * screens, a feedback e-mail, an external link, web pages and a rating dialog.
 */
package de.renmeno.camping20;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import de.renmeno.camping20.activities.HilfeActivity;
import de.renmeno.camping20.activities.PincampInfoActivity;
import de.renmeno.camping20.activities.WebActivity;
import de.renmeno.camping20.adapters.MenuAdapter;
import de.renmeno.camping20.campcard.CampcardActivity;
import de.renmeno.camping20.helper.APIConverter;
import de.renmeno.camping20.helper.Preferences;
import de.renmeno.camping20.helper.Utils;

public class BurgerBaseActivity extends AppCompatActivity implements MenuAdapter.OnMenuClickListener {
    //---------------------------------------+
    //----- Fields --------------------------+
    //---------------------------------------+
    protected DrawerLayout mDrawerLayout;
    /**
     * All of these view fields stay null until initDrawer runs, so any code that uses them,
     * including onMenuItemClicked, depends on that call having happened first.
     */
    protected LinearLayout mDrawerList;
    protected RecyclerView menuList;
    protected MenuAdapter mAdapter;
    protected Button btnTabKarte;
    protected Button btnTabFavoriten;
    protected Button btnTabSuchkriterien;
    protected View underlineKarte;
    protected View underlineFavoriten;
    protected View underlineSuchkriterien;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Must run after setContentView with a layout that contains every id looked up here, because
     * findViewById returns null for a missing id and the calls that follow would then throw a
     * NullPointerException.
     */
    protected void initDrawer() {
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerList = findViewById(R.id.infoDrawerContainer);
        menuList = findViewById(R.id.menuList);

        mDrawerLayout.setStatusBarBackgroundColor(Color.parseColor("#428765"));

        menuList.setLayoutManager(new LinearLayoutManager(this));
        // The listener is set on the adapter before the adapter is attached, so every menu row
        // click reaches onMenuItemClicked on this activity.
        mAdapter = new MenuAdapter(this);
        mAdapter.setOnMenuClickListener(this);
        menuList.setAdapter(mAdapter);


        underlineKarte = findViewById(R.id.underlineKarte);
        underlineFavoriten = findViewById(R.id.underlineFavoriten);
        underlineSuchkriterien = findViewById(R.id.underlineSuchkriterien);

        btnTabKarte = findViewById(R.id.btnTabKarte);
        btnTabFavoriten = findViewById(R.id.btnTabFavoriten);
        btnTabSuchkriterien = findViewById(R.id.btnTabSuchkriterien);


        // Only the text of the tab that matches the current subclass is recoloured. The colour
        // source depends on the camping selection: a fixed hex colour when camping is selected,
        // the stellplatz colour resource otherwise. A subclass that is none of the three tab
        // screens recolours no tab text.
        if (Preferences.isCampingSelected()) {
            if (this instanceof SuchkriterienActivity) {
                btnTabSuchkriterien.setTextColor(Color.parseColor("#4282C9"));
            } else if (this instanceof UmkreisActivity) {
                btnTabKarte.setTextColor(Color.parseColor("#4282C9"));
            } else if (this instanceof FavoritenActivity) {
                btnTabFavoriten.setTextColor(Color.parseColor("#4282C9"));
            }
            // All three underlines always take the same colour, whichever tab is current, so they
            // show the active mode rather than the active tab.
            underlineKarte.setBackgroundColor(Color.parseColor("#4282C9"));
            underlineFavoriten.setBackgroundColor(Color.parseColor("#4282C9"));
            underlineSuchkriterien.setBackgroundColor(Color.parseColor("#4282C9"));
        } else {
            if (this instanceof SuchkriterienActivity) {
                btnTabSuchkriterien.setTextColor(getResources().getColor(R.color.stellplatz));
            } else if (this instanceof UmkreisActivity) {
                btnTabKarte.setTextColor(getResources().getColor(R.color.stellplatz));
            } else if (this instanceof FavoritenActivity) {
                btnTabFavoriten.setTextColor(getResources().getColor(R.color.stellplatz));
            }
            underlineKarte.setBackgroundColor(getResources().getColor(R.color.stellplatz));
            underlineFavoriten.setBackgroundColor(getResources().getColor(R.color.stellplatz));
            underlineSuchkriterien.setBackgroundColor(getResources().getColor(R.color.stellplatz));
        }

        // Handles three cases: from UmkreisActivity the tap does nothing, from HomeActivity a
        // start position is seeded first, and from any other subclass UmkreisActivity is simply
        // started.
        btnTabKarte.setOnClickListener(v -> {
            if (this instanceof UmkreisActivity) {
                return;
            }

            if (this instanceof HomeActivity) {
                // Reads the position file through the application context; the file name and keys
                // are the ones written below.
                SharedPreferences settings = AdacApp.getContext().getSharedPreferences("prefs umkreis", Context.MODE_PRIVATE);
                // Float.MIN_VALUE is the smallest positive float, not the most negative one. It
                // serves as a "never stored" default, so a stored value that equals it also counts
                // as missing.
                float mLastPosLat = settings.getFloat("prefs umkreis lastpos lat", Float.MIN_VALUE);
                float mLastPosLng = settings.getFloat("prefs umkreis lastpos lng", Float.MIN_VALUE);

                // A position is seeded only when at least one coordinate is missing, so a
                // previously stored position is never overwritten here.
                if (mLastPosLat == Float.MIN_VALUE || mLastPosLng == Float.MIN_VALUE) {
                    Log.e("POS", "SAVE POSITION");
                    SharedPreferences.Editor editor = settings.edit();
                    // A missing camera position maps to 0. Otherwise the coordinate is narrowed to
                    // float before it is widened back to double.
                    double cameraLat = ((HomeActivity) this).mMapView.mMap.getCameraPosition() == null ? 0.0f :  (float)((HomeActivity) this).mMapView.mMap.getCameraPosition().target.latitude;
                    double cameraLng = ((HomeActivity) this).mMapView.mMap.getCameraPosition() == null ? 0.0f :  (float)((HomeActivity) this).mMapView.mMap.getCameraPosition().target.longitude;
                    // Falls back to the fixed defaults when there is no camera position or either
                    // coordinate is exactly 0. For example, a camera target with latitude 0.0 and
                    // longitude 8.5 fails the check, so the defaults are written instead.
                    if (((HomeActivity) this).mMapView.mMap.getCameraPosition() != null && cameraLat != 0 && cameraLng !=0) {
                        editor.putFloat("prefs umkreis lastpos lat", (float)((HomeActivity) this).mMapView.mMap.getCameraPosition().target.latitude);
                        editor.putFloat("prefs umkreis lastpos lng", (float)((HomeActivity) this).mMapView.mMap.getCameraPosition().target.longitude);
                        editor.putFloat("prefs umkreis lastpos zoom", ((HomeActivity) this).mMapView.mMap.getCameraPosition().zoom);
                    }
                    else {
                        editor.putFloat("prefs umkreis lastpos lat", 51);
                        editor.putFloat("prefs umkreis lastpos lng", 10);
                        editor.putFloat("prefs umkreis lastpos zoom", 10);
                    }
                    // commit writes synchronously, so the values are stored before UmkreisActivity
                    // is started below.
                    editor.commit();
                }

                // On Lollipop and later, the start goes through sceneTransition with the map view
                // and the name "mymap"; on older versions it starts with no animation. Both
                // branches add CLEAR_TOP.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Intent tmp = new Intent(this, UmkreisActivity.class);
                    tmp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    sceneTransition(tmp, ((HomeActivity) this).mMapView, "mymap");
                } else {
                    Intent tmp = new Intent(this, UmkreisActivity.class);
                    tmp.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    tmp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(tmp);
                }
                return;
            }

            // Reached only from subclasses other than UmkreisActivity and HomeActivity.
            Intent tmp = new Intent(this, UmkreisActivity.class);
            tmp.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            tmp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(tmp);
        });

        // CLEAR_TOP finishes any activities above an existing FavoritenActivity in the task
        // instead of stacking a second copy on top.
        btnTabFavoriten.setOnClickListener(v -> {
            if (this instanceof FavoritenActivity) {
                return;
            }

            Intent tmp = new Intent(this, FavoritenActivity.class);
            tmp.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            tmp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(tmp);
        });

        btnTabSuchkriterien.setOnClickListener(v -> {
            if (this instanceof SuchkriterienActivity) {
                return;
            }

            // Unlike the other two tabs, this intent adds no CLEAR_TOP flag, so activities above
            // an existing instance are not cleared.
            Intent tmp = new Intent(this, SuchkriterienActivity.class);
            tmp.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(tmp);
        });
    }


    /**
     * The index is the position of the tapped row in MenuAdapter, and this mapping must match that
     * order. The drawer is closed first for every index, and an index outside 0 to 10 only closes
     * the drawer.
     */
    @Override
    public void onMenuItemClicked(int index) {
        mDrawerLayout.closeDrawer(mDrawerList);
        switch (index) {
            case 0:
                // A start from HomeActivity itself is skipped; from elsewhere, CLEAR_TOP returns
                // to an existing HomeActivity in the task.
                if (!(this instanceof HomeActivity)) {
                    Intent intent = new Intent(this, HomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                break;

            case 1:
                Intent tmp = new Intent(this, CampcardActivity.class);
                startActivity(tmp);
                break;

            case 2:
                Intent i = new Intent(this, HilfeActivity.class);
                startActivity(i);
                break;

            case 3:
                openFeedback();
                break;

            case 4:
                // ACTION_VIEW with the URL string resource lets the system pick whichever app
                // handles the link.
                Intent intent2 = new Intent(Intent.ACTION_VIEW);
                intent2.setData(Uri.parse(getString(R.string.adac_url)));
                startActivity(intent2);
                break;

            case 5:
                // Cases 5 and 6 both open WebActivity, and only the "site" extra decides which
                // page is shown.
                Intent intent3 = new Intent(this, WebActivity.class);
                intent3.putExtra("site", "Impressum");

                startActivity(intent3);
                break;
            case 6:
                Intent intent4 = new Intent(this, WebActivity.class);
                intent4.putExtra("site", "Datenschutz");

                startActivity(intent4);
                break;
            case 7:
                showBewertenDialog();
                break;
            case 8:
                Intent intent5 = new Intent(this, NewPlaceActivity.class);
                startActivity(intent5);
                break;
            case 9:
                Intent intent6 = new Intent(this, PincampInfoActivity.class);
                startActivity(intent6);
                break;
            case 10:
                Intent intent7 = new Intent(this, DevSettingsActivity.class);
                startActivity(intent7);
                break;
        }
    }


    /**
     * Builds an e-mail intent with a fixed subject and recipient and a body that carries device
     * and OS details, then opens a chooser.
     */
    private void openFeedback() {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

        // The message/rfc822 type limits the chooser to apps that handle e-mail.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.kontakt_subject));
        String osVersion = Build.VERSION.RELEASE;

        // Falls back to deriving a version name from the API level when the release string is
        // null.
        if (osVersion == null) {
            osVersion = APIConverter.convertAPILevel(Build.VERSION.SDK_INT);
        }
        String message = "<br><div style=\"color:#666666;\"><hr>Bitte geben Sie Ihre Nachricht über diesem Text ein, vielen Dank.<br>Folgende Daten helfen uns beim Support:<br>App Version: 2020, 1.1<br>Gerät: " + Utils.getDeviceName() + "<br>Betriebssystem: Android " + osVersion + "</div>";
        Log.e("EMAIL message", "M:" + message);
        // Html.fromHtml turns the markup into styled text, so the body appears formatted rather
        // than as raw tags.
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(message));
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"service@support.example"});

        try {
            startActivity(Intent.createChooser(emailIntent, "Feedback senden"));
        } catch (android.content.ActivityNotFoundException ex) {
            Snackbar.make(mDrawerLayout, R.string.err_no_mail_clients, Snackbar.LENGTH_SHORT).show();
        }
    }


    /**
     * Shows a rating prompt that can only be closed with one of its three buttons.
     */
    protected void showBewertenDialog() {
        // setup the alert builder
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);

        builder.setMessage("");
        // Not cancelable, so back or an outside tap cannot close the dialog without a choice being
        // recorded.
        builder.setCancelable(false);

        builder.setTitle("App bewerten");
        builder.setMessage("Wenn Ihnen die ADAC Camping- und Stellplatzführer App gefällt, würden wir uns über eine Bewertung im Google Play Store freuen. Vielen Dank für Ihre Unterstützung!");

        // Both the rate and the decline buttons mark the dialog as shown before doing anything
        // else.
        builder.setPositiveButton("Bewerten", (dialog, which) -> {
            Preferences.setVotingDialogShown(this);

            //OPEN GOOGLE PLAY STORE
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=de.renmeno.camping20"));
            startActivity(intent);
        });

        builder.setNegativeButton("Nein danke", (dialog, which) -> {
            Preferences.setVotingDialogShown(this);
        });

        // "Later" does not mark the dialog as shown; it passes 3 to setBewertungsDialogAfter, so
        // the prompt can appear again.
        builder.setNeutralButton("Später erinnern", (dialog, which) -> {
            Preferences.saveFirstStart(this);     //Reset the first start
            Preferences.setBewertungsDialogAfter(this, 3);
        });

        builder.create().show();
    }


    /**
     * Starts from the application context, which is not an Activity, so FLAG_ACTIVITY_NEW_TASK is
     * required. Without it, Android throws when the activity starts. The flag is added to the
     * caller's intent.
     */
    public static void startIntent(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AdacApp.getContext().startActivity(intent);
    }

    protected void sceneTransition(Intent i, View view, String transitionName) {
        startActivity(i);
    }

    /**
     * The new activity grows from a rectangle the size of the view. The view's float position is
     * truncated to whole pixels by the int casts.
     */
    protected void scaleupAnimation(Intent i, View view) {
        //calculate size & position
        ActivityOptions options = ActivityOptions.makeScaleUpAnimation(view,
                (int) view.getX(), (int) view.getY(),
                view.getWidth(), view.getHeight());

        startActivity(i, options.toBundle());
    }



}
