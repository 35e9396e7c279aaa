/*
 * Lets the user view and edit a text note for one place and store it in the favorites preferences.
 * onCreate loads any stored note for the id passed in the intent, then watches the text field. Any
 * edit shows the save button, and the back button, onBackPressed and askSaveChanges read that
 * button's visibility as the unsaved-changes flag. Saving writes the note as JSON under the id and
 * sets a reload flag in 'prefs'.
 */
package de.renmeno.camping20;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;

import de.renmeno.camping20.helper.FavInfo2;
import de.renmeno.camping20.helper.FavoriteHelper;
import de.renmeno.camping20.helper.ToolbarHelper;

public class NoticeActivity extends FragmentActivity  {

    private EditText txtNotiz;
    private Button btnSave;
    /**
     * Favorite id from the 'extra notice title' extra; it is the preference key and, parsed as an
     * int, the id stored in the JSON.
     */
    private String evaid;
    private Boolean isCamping;
    private Toolbar toolBar;
    private CoordinatorLayout coordinatorLayout;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);

        // The intent must carry extras; the title extra holds the favorite id, not text for
        // display.
        Bundle extras = getIntent().getExtras();

        String title = extras.getString("extra notice title");
        isCamping = extras.getBoolean("isCamping");

        Log.i("NOTIZ", "EVAID:" + title);
        btnSave =  (Button) findViewById(R.id.btn_save);
        txtNotiz = (EditText) findViewById(R.id.txtNotiz);
        // Loaded before the TextWatcher is attached, so filling in the stored note does not show
        // the save button as if the user had edited it.
        getFavorit(title);



        txtNotiz.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Any change, even one that restores the original text, marks the note as unsaved.
                btnSave.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
        evaid = title;

        initButtons(title);

            //Colorize Toolbar
        toolBar = (Toolbar) findViewById(R.id.title_bar);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        ToolbarHelper helper = new ToolbarHelper();
        helper.setToolbarColor(isCamping, toolBar, getWindow(), getResources());
        txtNotiz.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

    }

    /**
     * Wires the back and save buttons for the given id; back asks before leaving only while the
     * save button is visible.
     */
    private void initButtons(String evaid) {

        Button btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(view -> {

            if (btnSave.getVisibility() == View.VISIBLE){
                askSaveChanges(evaid);
            }else{
                finish();
            }
        });
        btnSave.setOnClickListener(view -> {

            // Hiding the button clears the unsaved flag, so a later back press leaves without the
            // dialog.
            btnSave.setVisibility(View.GONE);

            InputMethodManager imm = (InputMethodManager)getSystemService(
                    INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(txtNotiz.getWindowToken(), 0);

            saveFavorite(evaid);
            saveFavoritenReload();

            Snackbar snackbar = Snackbar
                    .make(coordinatorLayout, "Notiz gespeichert", Snackbar.LENGTH_LONG);

            snackbar.show();



        });
    }

    /**
     * Sets 'prefs reload favoriten' to true in the 'prefs' store; commit writes it synchronously
     * before returning.
     */
    private void saveFavoritenReload() {
        SharedPreferences pref = getSharedPreferences("prefs", MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean("prefs reload favoriten", true);
        edit.commit();
    }


    /**
     * Overwrites the entry for evaid with a FavInfo2 built from the numeric id, true and the
     * current text, so saving also creates an entry if none existed. evaid must parse as an int or
     * parseInt throws; from an old entry only its position is kept.
     */
    private void saveFavorite(String evaid) {

        FavoriteHelper helper = new FavoriteHelper(this);
        // get existing values
        FavInfo2 oldFavorit = helper.getFavorit(evaid, this);
        SharedPreferences pf = getSharedPreferences("prefs favoriten new", MODE_PRIVATE);

        SharedPreferences.Editor editor = pf.edit();

        // set my favInfo data
        Gson gson = new Gson();
        FavInfo2 favorite = new FavInfo2(Integer.parseInt(evaid), true, txtNotiz.getText().toString());

        if (oldFavorit != null){
            favorite.position = oldFavorit.position;
        }

        editor.putString(evaid, gson.toJson(favorite));
        AdacApp.LOG("favorite "+ evaid + " added. Notiz:" + txtNotiz.getText().toString(), Log.INFO);

        editor.commit();
    }

    /**
     * Fills the note field from the JSON stored for evaid; a missing key, unparsable JSON or a
     * null note leaves the field unchanged, and parse errors are swallowed.
     */
    private void getFavorit(String evaid) {

        SharedPreferences pref = getSharedPreferences("prefs favoriten new", MODE_PRIVATE);
        if (pref.contains(evaid)) {
            Log.i("NOTIZ", "Ist Favorit");
            String jsonssuchkrit = pref.getString(evaid, "");
            Gson gson = new Gson();
            if (jsonssuchkrit != "") {
                try {
                    FavInfo2 x = gson.fromJson(jsonssuchkrit, FavInfo2.class);
                    Log.i("NOTIZ", "FAVINFO Notiz:" + x.getNotiz());
                    Log.i("NOTIZ", "FAVINFO " + x.getEvaID());
                    if (x.getNotiz() != null) {
                        txtNotiz.setText(x.getNotiz());
                    }
                }catch (Exception e){}
            }
        }

    }


    /**
     * Speichern saves like the save button and closes, Nicht speichern closes without saving, and
     * cancelling the dialog keeps the screen open with the edits still pending.
     */
    private void askSaveChanges(final String evaid) {


        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);

        builder.setMessage("Es gibt ungespeicherte Änderungen. Möchten Sie diese speichern?");
        builder.setTitle("Achtung");

        builder.setPositiveButton("Speichern", (dialog, which) -> {
            btnSave.setVisibility(View.GONE);

            InputMethodManager imm = (InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(txtNotiz.getWindowToken(), 0);

            saveFavorite(evaid);
            saveFavoritenReload();

            finish();
        });

        builder.setNegativeButton("Nicht speichern", (dialog, which) -> finish());

        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    @Override
    public void onBackPressed(){

        if (btnSave.getVisibility() == View.VISIBLE){
            askSaveChanges(evaid);
        }else{
            finish();
        }
    }


}
