/*
 * Shows a form for reporting a missing camping place or Stellplatz and sends it as an email
 * through a share chooser. onCreate binds the layout to a NewPlaceVM, and initUI then wires the
 * toolbar, the send button and the GPS toggle. Turning on the GPS toggle asks MyLocation for a fix
 * and stores it in myLocation through a callback. sendNewPlace later reads that field together
 * with the form views. sendNewPlace lets the view model validate the inputs, builds an HTML body
 * from the fields and toggles, and hands it to the chosen mail app.
 */
package de.renmeno.camping20

import android.arch.lifecycle.LifecycleRegistry
import android.arch.lifecycle.ViewModelProviders
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.databinding.DataBindingUtil
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v7.app.AppCompatActivity
import android.text.Html
import android.util.Log
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import com.google.android.gms.maps.model.LatLng
import de.renmeno.camping20.databinding.NewPlaceBinding
import de.renmeno.camping20.helper.APIConverter
import de.renmeno.camping20.helper.MyLocation
import de.renmeno.camping20.helper.Preferences
import de.renmeno.camping20.helper.Utils
import de.renmeno.camping20.vm.NewPlaceVM

/**
 * Use this activity to send a report by EMail about a missing camping or stellplatz.
 */
class NewPlaceActivity : AppCompatActivity()
{
    /**
     * Assigned in initViewBinding during onCreate; every listener and onBackPressed read it, so
     * none of them may run before setContentView has returned.
     */
    private lateinit var bind: NewPlaceBinding
    private val myLifecycle = LifecycleRegistry(this)
    /**
     * Stays at 0,0 until gotLocation delivers a fix; sendNewPlace treats a zero latitude or
     * longitude as no location.
     */
    private var myLocation = LatLng(0.0, 0.0)

    override fun getLifecycle(): LifecycleRegistry
    {
        return myLifecycle
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        // Init the ViewModel
        initViewBinding()
    }

    private fun initViewBinding()
    {
        // Obtain ViewModel from ViewModelProviders.
        val vm = ViewModelProviders.of(this).get(NewPlaceVM::class.java)

        // Inflates the layout and returns the generated binding; setting vm makes the view model
        // available to the layout's binding expressions.
        bind = DataBindingUtil.setContentView(this, R.layout.activity_newplace)
        bind.vm = vm

        // Must come after the binding exists, because initUI attaches listeners to bound views.
        initUI()
    }

    /**
     * Init the layout elements.
     */
    fun initUI()
    {
        // Color the statusbar on newer devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            val win = window
            win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // The status bar color follows the camping or Stellplatz choice stored in Preferences.
            if (Preferences.isCampingSelected())
                win.statusBarColor = resources.getColor(R.color.camping_statusbar)
            else
                win.statusBarColor = resources.getColor(R.color.stellplatz_statusbar)
        }

        // Activate the Back arrow
        bind.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        bind.btnSend.setOnClickListener {
            sendNewPlace()
        }

        // Both lambda arguments are ignored; useLocation rereads the toggle state itself.
        bind.togGps.setOnCheckedChangeListener { buttonView, isChecked ->
            useLocation()
        }
    }

    /**
     * Use the location for the new place if requested.
     * Called when the GPS checkbox changes.
     */
    fun useLocation()
    {
        val isChecked = bind.togGps.isChecked
        // Unchecking the toggle does nothing here: an earlier fix stays in myLocation, but
        // sendNewPlace ignores it while the toggle is off.
        if (isChecked) {
            // Check if we have the location permission
            if (ActivityCompat.checkSelfPermission(this.application, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                &&
                ActivityCompat.checkSelfPermission(this.application, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            {
                MyLocation().getLocation(AdacApp.getContext(), object : MyLocation.LocationResult() {

                    override fun gotLocation(location: Location?)
                    {
                        // A null location leaves the previous coordinates in place.
                        location?.let()
                        {
                            myLocation = LatLng(location.latitude, location.longitude)
                        }
                    }
                })
            }
        }
    }

    /**
     * This creates a message, that contains all data of the new place.
     */
    private fun sendNewPlace()
    {
        // The view model checks the fields; a missing one keeps the form open with its error.
        val vm = bind.vm
        // A false result from inputsValid stops before any intent is built; if vm is null,
        // validation is skipped and the mail is built anyway.
        if (vm != null) {
            vm.name = bind.name.text.toString()
            vm.adresse = bind.adresse.text.toString()
            vm.ort = bind.ort.text.toString()
            vm.land = bind.land.text.toString()
            if (!vm.inputsValid()) return
        }

        val intent = Intent(Intent.ACTION_SEND)
        // The rfc822 type narrows the chooser to apps that handle email messages.
        intent.setType("message/rfc822")
        var subject = "Neuer Campingplatz (Android, 1.1, 2020)"
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)

        var androidVersion = android.os.Build.VERSION.RELEASE
        // If RELEASE is null, a version name is derived from the API level through APIConverter.
        if (androidVersion == null)
            androidVersion = APIConverter.convertAPILevel(Build.VERSION.SDK_INT)

        // A field that is empty or whitespace only is replaced by Keine Angabe; any other text is
        // used as typed.
        var name = if (!bind.name.text.toString().isBlank())       bind.name.text.toString() else "Keine Angabe"
        val adresse = if (!bind.adresse.text.toString().isBlank())    bind.adresse.text.toString() else "Keine Angabe"
        val ort = if (!bind.ort.text.toString().isBlank())        bind.ort.text.toString() else "Keine Angabe"
        val land = if (!bind.land.text.toString().isBlank())       bind.land.text.toString() else "Keine Angabe"
        val anzahl = if (!bind.anzahl.text.toString().isBlank())    bind.anzahl.text.toString() else "Keine Angabe"
        val info = if (!bind.info.text.toString().isBlank())      bind.info.text.toString() else "Keine Angabe"
        // Needs the toggle on and both coordinates nonzero; for example, 52.52 and 13.405 become
        // "52.52,13.405".
        val gps = if (bind.togGps.isChecked && myLocation.latitude != 0.0 && myLocation.longitude != 0.0)  myLocation.latitude.toString() +","+ myLocation.longitude.toString() else "Keine Angabe"
        val sani = if (bind.togSani.isChecked)       "Ja" else "Nein"
        val versorgung = if (bind.togVersorgung.isChecked) "Ja" else "Nein"
        val baden = if (bind.togBaden.isChecked)     "Ja" else "Nein"
        val mail = if (bind.togKontakt.isChecked)    "Ja" else "Nein"

        // A null view model or an unset choice both give Stellplatz.
        val platzart = if (bind.vm?.campingSelected == true) "Campingplatz" else "Stellplatz"
        // Lines are separated with br tags, because the body is converted from HTML into styled
        // text before it is sent.
        val msg = "Platzdetails:"+
                "<br><br>Platzart: $platzart" +
                "<br>Name: $name" +
                "<br>Adresse: $adresse" +
                "<br>Ort: $ort" +
                "<br>Land: $land" +
                "<br>Anzahl der Stellplätze: $anzahl" +
                "<br>GPS-Koordinaten: $gps" +
                "<br>Sanitärgebäude: $sani" +
                "<br>Versorgung: $versorgung" +
                "<br>Bademöglichkeit: $baden" +
                "<br>Mail-Kontakt: $mail" +
                "<br><br><br>Nachricht:<br>$info" +
                "<br><br><br><div style=\"color:#666666;\"><hr><br>Folgende Daten helfen uns beim Support:" +
                "<br>App Version: 2020, 1.1" +
                "<br>Gerät: " + Utils.getDeviceName() +
                "<br>Betriebssystem: Android " + androidVersion + "</div>"

        Log.e("EMAIL message", "M:" + msg)

        intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(msg))
        // EXTRA_EMAIL expects an array of recipients; here it holds one address.
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("service@support.example"))

        try {
            // The chooser lets the user pick the mail app for each report.
            startActivity(Intent.createChooser(intent, "Neuen Platz melden"))
        }
        catch (ex: ActivityNotFoundException) {
        }
    }

    override fun onBackPressed()
    {
        // Close keyboard
        val imm: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the root view's window token to close the soft keyboard before the normal back
        // navigation finishes the activity.
        imm.hideSoftInputFromWindow(bind.rootView.windowToken, 0)

        super.onBackPressed()
    }
}
