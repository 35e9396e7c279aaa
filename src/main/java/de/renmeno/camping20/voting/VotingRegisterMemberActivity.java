/*
 * Registration form screen that checks name, postal code, member number, email and two password
 * fields, then sends them to VotingAPI.register. Each field's focus listener recolours that field
 * red or dark gray by its own rule and then calls checkInputs, which only recolours the register
 * button. The register click repeats every rule, shows a dialog for the first failure, and only
 * then starts a background thread for the request. The thread's result is handled back on the UI
 * thread. Views and listeners are bound in onResume, so the text fields are null until the first
 * resume has run.
 */
package de.renmeno.camping20.voting;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import de.renmeno.camping20.AdacApp;
import de.renmeno.camping20.HomeActivity;
import de.renmeno.camping20.R;
import de.renmeno.camping20.helper.DisplayUtils;
import de.renmeno.camping20.views.SegmentedRadioGroup;

import java.util.regex.Pattern;

public class VotingRegisterMemberActivity extends AppCompatActivity {

	/**
	 * Assigned directly by the view injector in the same package, so this field must stay
	 * non-private.
	 */
	@InjectView(R.id.title_bar)
	Toolbar toolbar;
	private EditText txtAnrede;
	private TextInputEditText txtVorname;
	private TextInputEditText txtNachname;
	private TextInputEditText txtMitgliedsNummer;
	private TextInputEditText txtEmail;
	private TextInputEditText txtPLZ;
	private TextInputEditText txtPW;
	private TextInputEditText txtPW2;
	private Button btnRegister;
	/**
	 * Salutation code passed to register as a string; it is 0 until initUI first runs, then 1, 2
	 * or 4 from the segmented group.
	 */
	private int intAnrede;
	private String evaid;
	/**
	 * Latest password hint popup; it is kept after dismissal, so the show path checks isShowing
	 * rather than null alone.
	 */
	private PopupWindow pw;
	/**
	 * Pixels added to the password field's top screen y to place the hint popup.
	 */
	private final int popupOffsetY = 30;
	private ScrollView scrollView1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voting_registermember);
		HomeActivity.isPhoneLayout();
		// Must follow setContentView so title_bar exists, and must come before setToolBarColor,
		// which dereferences toolbar.
		ButterKnife.inject(this);
		setStatusBarColor();
		setToolBarColor();
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private void setToolBarColor() {
		// The same AdacApp.isaktPlatzStell flag selects the status bar colour, keeping toolbar and
		// status bar paired.
		if (!AdacApp.isaktPlatzStell)
			toolbar.setBackgroundColor(Color.parseColor("#4282C9"));
		else
			toolbar.setBackgroundColor(getResources().getColor(R.color.stellplatz));

		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				onBackPressed();
			}
		});
	}

	@SuppressLint("InlinedApi")
	private void setStatusBarColor() {
		// Window.setStatusBarColor exists only from API 21, so older devices keep the default
		// status bar.
		if (Build.VERSION.SDK_INT >= 21) {
			final Window window = getWindow();
			// Without this flag the window ignores setStatusBarColor.
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			if (!AdacApp.isaktPlatzStell)
				window.setStatusBarColor(getResources().getColor(R.color.camping_statusbar));
			else
				window.setStatusBarColor(getResources().getColor(R.color.stellplatz_statusbar));
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// These run on every resume, so views and listeners are looked up again; intAnrede is
		// set to 1 only on the first run and keeps the chosen value afterwards.
		initUI();
		initButtons();
	}

	private void initUI() {
		// Only a 0 value is replaced, so a salutation chosen before a pause survives the next
		// onResume.
		if (intAnrede == 0)
			intAnrede = 1;
		txtVorname = (TextInputEditText) findViewById(R.id.txtVorname);
		txtVorname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(final View view, final boolean b) {
				if (!b) {
					// Leaving a name field only recolours the register button; the name field's
					// own colour is not changed.
					checkInputs();
				}
			}
		});
		txtNachname = (TextInputEditText) findViewById(R.id.txtNachname);
		txtNachname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(final View view, final boolean b) {
				if (!b) {
					checkInputs();
				}
			}
		});

		txtPLZ = (TextInputEditText) findViewById(R.id.txtPLZ);
		txtPLZ.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(final View view, final boolean b) {
				if (!b) {
					// PLZ rule: the text must parse as an int and be exactly 5 characters, e.g.
					// "1234" fails on length and "12a45" fails on parsing.
					boolean number = true;
					try {
						int test = Integer.parseInt(txtPLZ.getText().toString());
					} catch (Exception ex) {
						number = false;
					}

					if (txtPLZ.getText().toString().equals("") || !number || txtPLZ.getText().toString().length() != 5)
						txtPLZ.setTextColor(Color.RED);
					else
						txtPLZ.setTextColor(Color.DKGRAY);
					checkInputs();
				}
				else {
					// On focus gain the colour resets only for an empty field, so a wrong value
					// stays red while it is edited.
					if (txtPLZ.getText().toString().equals("")) {
						txtPLZ.setTextColor(Color.DKGRAY);
					}
				}
			}
		});
		txtMitgliedsNummer = (TextInputEditText) findViewById(R.id.txtMitgliedsNummer);
		txtMitgliedsNummer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(final View view, final boolean b) {
				if (!b) {
					boolean number = true;
					try {
						int test = Integer.parseInt(txtMitgliedsNummer.getText().toString());
					} catch (Exception ex) {
						number = false;
					}

					// Member number must parse as an int and have 6 to 9 characters; "12345" is
					// too short, and 9 digits such as "999999999" always fit in an int.
					if (txtMitgliedsNummer.getText().toString().equals("") || !number || txtMitgliedsNummer.getText().toString().length() < 6 || txtMitgliedsNummer.getText().toString().length() > 9)
						txtMitgliedsNummer.setTextColor(Color.RED);
					else
						txtMitgliedsNummer.setTextColor(Color.DKGRAY);
					checkInputs();
				}
				else {
					if (txtMitgliedsNummer.getText().toString().equals("")) {
						txtMitgliedsNummer.setTextColor(Color.DKGRAY);
					}
				}
			}
		});
		txtEmail = (TextInputEditText) findViewById(R.id.txtEmail);
		txtEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(final View view, final boolean b) {
				if (!b) {
					// An empty or non-matching email is marked red; see isEmail for the pattern.
					if (txtEmail.getText().toString().equals("") || !isEmail(txtEmail.getText().toString()))
						txtEmail.setTextColor(Color.RED);
					else
						txtEmail.setTextColor(Color.DKGRAY);
					checkInputs();
				}
				else {
					if (txtEmail.getText().toString().equals("")) {
						txtEmail.setTextColor(Color.DKGRAY);
					}
				}
			}
		});
		txtPW = (TextInputEditText) findViewById(R.id.txtPW);
		scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
		txtPW.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(final View view, final boolean b) {
				// On gaining focus a helper thread waits 500 ms and then reads the field's screen
				// position on the UI thread, where the popup is shown.
				if (b) {// gained focus
					if (txtPW.getText().toString().equals(""))
						txtPW.setTextColor(Color.DKGRAY);

					new Thread(null, new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									try {
										int location[] = new int[2];
										// location[1] is the field's top edge on screen; the popup
										// is centred horizontally on the screen, not on the field.
										view.getLocationOnScreen(location); //get the position of the view
										Log.i("POSITION", "X:" + DisplayUtils.getScreenWidth() / 2 + " Y:" + location[1]);
										// Prevents a second popup from stacking when focus returns
										// while one is still shown; any failure is swallowed and
										// no hint appears.
										if (pw == null || !pw.isShowing())
											showPopup(DisplayUtils.getScreenWidth() / 2, location[1], "Länge:\n6 bis 15 Zeichen\nErlaubte Sonderzeichen:\n# / * - + _\nErlaubte Umlaute:\nÄ Ö Ü ä ö ü ß", false);
									} catch (Exception ex) {
									}
								}
							});
						}
					}, "Load").start();
				}
				else {

					// The hint is dismissed before validation so it disappears whenever the
					// password field loses focus.
					removePopup();

					PasswordValidator validator = new PasswordValidator();
					boolean valid = validator.validate(txtPW.getText().toString());
					if (!valid)
						txtPW.setTextColor(Color.RED);
					else
						txtPW.setTextColor(Color.DKGRAY);
					checkInputs();
				}
			}
		});
		txtPW2 = (TextInputEditText) findViewById(R.id.txtPW2);
		txtPW2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(final View view, final boolean b) {
				if (!b) {
					PasswordValidator validator = new PasswordValidator();
					boolean valid = validator.validate(txtPW2.getText().toString());
					// Confirmation is red when it breaks the password policy or differs from the
					// first password.
					if (!valid || !txtPW.getText().toString().equals(txtPW2.getText().toString()))
						txtPW2.setTextColor(Color.RED);
					else
						txtPW2.setTextColor(Color.DKGRAY);
					checkInputs();
				}
				else {
					if (txtPW2.getText().toString().equals("")) {
						txtPW2.setTextColor(Color.DKGRAY);
					}
				}
			}
		});

		SegmentedRadioGroup group = (SegmentedRadioGroup) findViewById(R.id.segAnrede);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(final RadioGroup group, final int checkedId) {
				// Maps the three segments to codes 1, 2 and 4; any other checked id leaves
				// intAnrede unchanged.
				if (checkedId == R.id.button_one) {
					intAnrede = 1;
				}
				else if (checkedId == R.id.button_two) {
					intAnrede = 2;
				}
				else if (checkedId == R.id.button_three) {
					intAnrede = 4;
				}
			}
		});
	}

	private void initButtons() {

		btnRegister = ((Button) findViewById(R.id.btnRegister));
		btnRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				// First pass recolours every field at once so all bad inputs are marked together;
				// the dialogs further down decide whether to continue.
				boolean isvalid = true;
				if (txtVorname.getText().toString().equals(""))
					isvalid = false;
				if (txtNachname.getText().toString().equals(""))
					isvalid = false;
				boolean number = true;

				try {
					int test = Integer.parseInt(txtPLZ.getText().toString());
				} catch (Exception e) {
					number = false;
				}

				if (txtPLZ.getText().toString().equals("") || !number || txtPLZ.getText().toString().length() != 5) {
					txtPLZ.setTextColor(Color.RED);
					isvalid = false;
				}
				else
					txtPLZ.setTextColor(Color.DKGRAY);

				number = true;
				try {
					int test = Integer.parseInt(txtMitgliedsNummer.getText().toString());
				} catch (Exception e) {
					number = false;
				}

				if (txtMitgliedsNummer.getText().toString().equals("") || !number || txtMitgliedsNummer.getText().toString().length() < 6 || txtMitgliedsNummer.getText().toString().length() > 9) {
					txtMitgliedsNummer.setTextColor(Color.RED);
					isvalid = false;
				}
				else
					txtMitgliedsNummer.setTextColor(Color.DKGRAY);

				if (txtEmail.getText().toString().equals("") || !isEmail(txtEmail.getText().toString())) {
					txtEmail.setTextColor(Color.RED);
					isvalid = false;
				}
				else
					txtEmail.setTextColor(Color.DKGRAY);

				PasswordValidator validator = new PasswordValidator();
				boolean valid = validator.validate(txtPW.getText().toString());
				if (!valid) {
					txtPW.setTextColor(Color.RED);
					isvalid = false;
				}
				else
					txtPW.setTextColor(Color.DKGRAY);

				valid = validator.validate(txtPW2.getText().toString());
				if (!valid || !txtPW.getText().toString().equals(txtPW2.getText().toString())) {
					txtPW2.setTextColor(Color.RED);
					isvalid = false;
				}
				else
					txtPW2.setTextColor(Color.DKGRAY);

				// Second pass stops at the first failing rule in a fixed order: first name, last
				// name, PLZ, member number, email, empty password, policy, mismatch; only one
				// dialog is shown.
				if (txtVorname.getText().toString().equals("")) {
					AlertDialog.Builder builder = new AlertDialog.Builder(VotingRegisterMemberActivity.this, R.style.AlertDialogCustom);
					builder.setMessage("Bitte geben Sie Ihren Vornamen ein");
					builder.setTitle("Hinweis");
					builder.setPositiveButton("OK", null);
					builder.setCancelable(true);
					builder.create().show();
					return;
				}
				else if (txtNachname.getText().toString().equals("")) {
					AlertDialog.Builder builder = new AlertDialog.Builder(VotingRegisterMemberActivity.this);
					builder.setMessage("Bitte geben Sie Ihren Nachnamen ein");
					builder.setTitle("Hinweis");
					builder.setPositiveButton("OK", null);
					builder.setCancelable(true);
					builder.create().show();
					return;
				}
				number = true;
				try {
					int test = Integer.parseInt(txtPLZ.getText().toString());
				} catch (Exception e) {
					number = false;
				}
				if (txtPLZ.getText().toString().equals("") || !number || txtPLZ.getText().toString().length() != 5) {
					AlertDialog.Builder builder = new AlertDialog.Builder(VotingRegisterMemberActivity.this);
					builder.setMessage("Bitte geben Sie eine gültige Postleitzahl ein");
					builder.setTitle("Hinweis");
					builder.setPositiveButton("OK", null);
					builder.setCancelable(true);
					builder.create().show();
					return;
				}
				number = true;
				try {
					int test = Integer.parseInt(txtMitgliedsNummer.getText().toString());
				} catch (Exception e) {
					number = false;
				}

				if (txtMitgliedsNummer.getText().toString().equals("") || !number || txtMitgliedsNummer.getText().toString().length() < 6 || txtMitgliedsNummer.getText().toString().length() > 9) {
					AlertDialog.Builder builder = new AlertDialog.Builder(VotingRegisterMemberActivity.this);
					builder.setMessage("Bitte geben Sie eine gültige Mitgliedsnummer ein");
					builder.setTitle("Hinweis");
					builder.setPositiveButton("OK", null);
					builder.setCancelable(true);
					builder.create().show();
					return;
				}
				else if (txtEmail.getText().toString().equals("") || !isEmail(txtEmail.getText().toString())) {
					AlertDialog.Builder builder = new AlertDialog.Builder(VotingRegisterMemberActivity.this);
					builder.setMessage("Bitte geben Sie eine gültige E-Mail-Adresse ein");
					builder.setTitle("Hinweis");
					builder.setPositiveButton("OK", null);
					builder.setCancelable(true);
					builder.create().show();
					return;
				}
				else if (txtPW.getText().toString().equals("")) {
					AlertDialog.Builder builder = new AlertDialog.Builder(VotingRegisterMemberActivity.this);
					builder.setMessage("Bitte geben Sie ein Passwort ein");
					builder.setTitle("Hinweis");
					builder.setPositiveButton("OK", null);
					builder.setCancelable(true);
					builder.create().show();
					return;
				}
				else if (!new PasswordValidator().validate(txtPW.getText().toString())) {
					AlertDialog.Builder builder = new AlertDialog.Builder(VotingRegisterMemberActivity.this);
					builder.setMessage("Länge:\n6 bis 15 Zeichen\nErlaubte Sonderzeichen:\n# / * - + _\nErlaubte Umlaute:\nÄ Ö Ü ä ö ü ß");
					builder.setTitle("Passwortrichtlinien");
					builder.setPositiveButton("OK", null);
					builder.setCancelable(true);
					builder.create().show();
					return;

				}
				else if (!txtPW.getText().toString().equals(txtPW2.getText().toString())) {
					AlertDialog.Builder builder = new AlertDialog.Builder(VotingRegisterMemberActivity.this);
					builder.setMessage("Die Passwörter stimmen nicht überein.");
					builder.setTitle("Hinweis");
					builder.setPositiveButton("OK", null);
					builder.setCancelable(true);
					builder.create().show();
					return;
				}

				// The progress dialog opens before the thread starts and is dismissed in both
				// result branches.
				final ProgressDialog dialog = ProgressDialog.show(VotingRegisterMemberActivity.this, "", "lädt", false);

				new Thread(null, new Runnable() {
					@Override
					public void run() {

						// The network call runs off the UI thread; the salutation code is sent as
						// text, e.g. 2 becomes "2".
						final ErgebnisVO ergebnisVO = new VotingAPI(VotingRegisterMemberActivity.this).register(intAnrede + "", txtVorname.getText().toString(), txtNachname.getText().toString(), txtPLZ.getText().toString(), txtMitgliedsNummer.getText().toString(), txtEmail.getText().toString(), txtPW.getText().toString());

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// On success every text field is cleared, but intAnrede keeps its
								// value.
								if (!ergebnisVO.fehler) {
									dialog.dismiss();
									txtVorname.setText("");
									txtNachname.setText("");
									txtEmail.setText("");
									txtMitgliedsNummer.setText("");
									txtPLZ.setText("");
									txtPW.setText("");
									txtPW2.setText("");
									AlertDialog.Builder builder = new AlertDialog.Builder(VotingRegisterMemberActivity.this);
									builder.setMessage("Ihre Anmeldung war erfolgreich. Sie erhalten in Kürze eine E-Mail mit einem Link zur Bestätigung. Öffnen Sie diesen Link, um den Vorgang abzuschließen.");
									builder.setTitle("Hinweis");
									builder.setPositiveButton("OK", null);
									builder.setCancelable(true);
									builder.create().show();
								}
								else {
									dialog.dismiss();
									AlertDialog.Builder builder = new AlertDialog.Builder(VotingRegisterMemberActivity.this);
									// The server's error text from the result is shown unchanged.
									builder.setMessage(ergebnisVO.fehlermeldung);
									builder.setTitle("Hinweis");
									builder.setPositiveButton("OK", null);
									builder.setCancelable(true);
									builder.create().show();
								}
							}
						});
					}
				}, "Load").start();

			}
		});
	}

	public static boolean isEmail(String email) {
		// Accepts word characters, dots and hyphens before @, then one or more labels each ending
		// in a dot, then at least two letters in any case; "a.b@x-y.de" matches, "a@de" does not
		// because no dotted label precedes the ending.
		final Pattern pattern = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$", Pattern.CASE_INSENSITIVE);
		return pattern.matcher(email).matches();
	}

	private void showPopup(final float x, final float y, String message, boolean isButton) {
		LinearLayout viewGroup = (LinearLayout) findViewById(R.id.popup);
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// Fills the popup_info layout, whose txt_popup view receives the message.
		View popupView = layoutInflater.inflate(R.layout.popup_info, viewGroup);

		((TextView) popupView.findViewById(R.id.txt_popup)).setText(message);
		popupView.measure(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

		// The popup is sized to the measured content and is non-focusable, so the password field
		// keeps focus and keyboard input.
		pw = new PopupWindow(getApplicationContext());
		pw.setContentView(popupView);
		pw.setFocusable(false);
		pw.setWidth(popupView.getMeasuredWidth());
		pw.setHeight(popupView.getMeasuredHeight());
		pw.setBackgroundDrawable(new BitmapDrawable());
		// Left edge is x minus half the popup width, centring it on x: with x 540 and width 400 it
		// starts at 340, and it sits 30 px below y.
		pw.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, (int) x - popupView.getMeasuredWidth() / 2, (int) y + popupOffsetY);
	}

	/**
	 * Recomputes every field rule without recolouring the fields and reflects the combined outcome
	 * only in the button's text colour; the button stays clickable either way.
	 */
	private void checkInputs() {

		boolean isvalid = true;

		if (txtVorname.getText().toString().equals(""))
			isvalid = false;
		if (txtNachname.getText().toString().equals(""))
			isvalid = false;

		boolean number = true;
		try {
			int test = Integer.parseInt(txtPLZ.getText().toString());
		} catch (Exception e) {
			number = false;
		}
		if (txtPLZ.getText().toString().equals("") || !number || txtPLZ.getText().toString().length() != 5)
			isvalid = false;

		number = true;
		try {
			int test = Integer.parseInt(txtMitgliedsNummer.getText().toString());
		} catch (Exception e) {
			number = false;
		}

		if (txtMitgliedsNummer.getText().toString().equals("") || !number || txtMitgliedsNummer.getText().toString().length() < 6 || txtMitgliedsNummer.getText().toString().length() > 9)
			isvalid = false;

		if (txtEmail.getText().toString().equals("") || !isEmail(txtEmail.getText().toString()))
			isvalid = false;

		PasswordValidator validator = new PasswordValidator();
		boolean valid = validator.validate(txtPW.getText().toString());
		if (!valid)
			isvalid = false;

		valid = validator.validate(txtPW2.getText().toString());
		if (!valid || !txtPW.getText().toString().equals(txtPW2.getText().toString()))
			isvalid = false;

		// Gray text means at least one rule fails; the other colour means all rules pass.
		if (!isvalid)
			btnRegister.setTextColor(Color.parseColor("#555555"));
		else
			btnRegister.setTextColor(Color.parseColor("#096BBF"));
	}

	private void removePopup() {
		// Dismissal errors are swallowed, and pw keeps its reference after dismissal.
		try {
			if (pw != null) pw.dismiss();
		} catch (Exception ex) {
		}

	}
}
