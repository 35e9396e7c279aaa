/*
 * Registers a user name for ratings. onCreate sets the layout, injects the toolbar and colours the
 * bars. Each onResume looks up the name field and attaches the register button's handler. A tap
 * shows a progress dialog, and a background thread sends the typed name together with the stored
 * member's user token to VotingAPI.registerUsername. The result returns to the UI thread, which
 * either shows the error message or saves the returned name and the logged-in flag into the stored
 * member and confirms the registration.
 */
package de.renmeno.camping20.voting;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import de.renmeno.camping20.AdacApp;
import de.renmeno.camping20.HomeActivity;
import de.renmeno.camping20.R;

public class VotingRegisterActivity extends AppCompatActivity {

	@InjectView(R.id.title_bar) Toolbar toolbar;

	/**
	 * Looked up again on every onResume. The background thread reads its text when register is
	 * tapped.
	 */
	private TextInputEditText txtUser;
	private EditText txtPW1;
	private EditText txtPW2;
	private Button btnSave;

	private String evaid;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voting_register);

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
		// injection.
		if( ! AdacApp.isaktPlatzStell ){
			toolbar.setBackgroundColor(Color.parseColor("#4282C9"));
		}else{
			toolbar.setBackgroundColor(getResources().getColor(R.color.stellplatz));
		}

		toolbar.setNavigationOnClickListener( view -> VotingRegisterActivity.this.onBackPressed() );
	}

	//Statusbarfarbe aendern
	private void setStatusBarColor(){
		// Window.setStatusBarColor exists only from API 21, so older devices keep their default
		// colour.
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
		initUI();
		// Runs on every resume. setOnClickListener replaces the previous handler, so taps never
		// stack.
		initButtons();
	}

	private void initUI() {
		txtUser = (TextInputEditText) this.findViewById(R.id.txtUser);
		// These flags use separate bits, so + gives the same result as |. The visible-password
		// variation makes keyboards drop suggestions and autocorrect for the name.
		txtUser.setInputType( InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS + InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD );
	}

	private void initButtons() {
		Button btnRegister = (Button) findViewById(R.id.btnRegister);
		btnRegister.setOnClickListener((v) -> {
			// The dialog cannot be cancelled, so it stays up until one of the result branches
			// dismisses it.
			final ProgressDialog dialog = ProgressDialog.show(VotingRegisterActivity.this, "", "l\u00e4dt", false);
			// The network call runs on its own thread named "Load" so that it does not block the
			// UI thread.
			new Thread( null, () -> {
						final VotingAPI api = new VotingAPI(VotingRegisterActivity.this);
						final ErgebnisVO ergebnis;
						ergebnis = api.registerUsername(txtUser.getText().toString(),
								MemberVO.loadMember(AdacApp.getContext()).getUsertoken());
						// Both outcomes go through runOnUiThread because dialogs may only be shown
						// or dismissed on the UI thread.
						if (ergebnis.isFehler()){
							runOnUiThread(() -> {
								dialog.dismiss();
								AlertDialog.Builder alert = new AlertDialog.Builder(VotingRegisterActivity.this);
								alert.setMessage(ergebnis.getFehlermeldung());
								alert.setTitle("Fehler");
								alert.setPositiveButton("OK", null);
								alert.setCancelable(true);
								alert.create().show();
							});
						} else {
							runOnUiThread(() -> {
								// The member is reloaded from storage and gets the name the server
								// returned, which may differ from the typed text. It is marked
								// logged in and saved before the confirmation appears.
								final MemberVO memeber = MemberVO.loadMember(AdacApp.getContext());
								memeber.setUsername(ergebnis.getErgebnis());
								memeber.setLoggedIn(true);
								MemberVO.saveMember(VotingRegisterActivity.this, memeber);
								dialog.dismiss();
								AlertDialog.Builder alert = new AlertDialog.Builder(VotingRegisterActivity.this);
								alert.setMessage("Ihr Nutzername " + ergebnis.getErgebnis() + " wurde erfolgreich registriert");
								alert.setTitle("");
								alert.setPositiveButton("OK", null);
								alert.setCancelable(true);
								alert.create().show();
							});
						};
					}, "Load").start();
		});
	}
}
