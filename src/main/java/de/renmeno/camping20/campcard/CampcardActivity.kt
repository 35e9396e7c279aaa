/*
 * Lets the user enter a first and last name, draws that name onto a card image, and shows the
 * result as a preview and later as a rotated full-screen card that can be shared. The flow runs
 * from the name step to the newsletter step, where the user can subscribe or skip. It ends in
 * saveName, which stores the name in shared preferences. On later launches, the presence of that
 * stored key skips the input steps and goes straight to the full card. Every name edit and every
 * onResume re-renders the card into toShow, which both image views and the share path read.
 */
package de.renmeno.camping20.campcard

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.View
import android.view.WindowManager
import de.renmeno.camping20.AdacApp
import de.renmeno.camping20.R
import de.renmeno.camping20.helper.DisplayUtils
import de.renmeno.camping20.helper.Preferences
import kotlinx.android.synthetic.main.fragment_campcard.*
import retrofit2.adapter.rxjava.HttpException
import rx.lang.kotlin.subscribeBy
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.util.regex.Pattern

class CampcardActivity : AppCompatActivity() {
    /**
     * Configured once in onCreate as black 24dp serif text and reused for every measure and draw
     * in initCampcard, so the wrap decision and the drawn text always use the same size.
     */
    private val mPaint = Paint()
    private var typeface: Typeface? = null
    /**
     * Latest rendered card; each initCampcard call replaces it, and saveCampcardAndSend reads it.
     */
    private var toShow: Bitmap? = null
    /**
     * Assigned in onCreate before onResume runs, which the non-null assertions here and in
     * onResume and saveName depend on.
     */
    private var prefs: SharedPreferences? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_campcard)

        // Track
        AdacApp.from(this).firebaseTrack("view_campcard")

        initToolbar()
        datenschutzHint.movementMethod = LinkMovementMethod.getInstance()
        typeface = Typeface.create(Typeface.SERIF, Typeface.NORMAL)
        mPaint.color = Color.BLACK
        mPaint.textSize = DisplayUtils.convertDpToPixel(24.toFloat()).toFloat()
        mPaint.typeface = typeface

        // Shared by both inputs, so editing either field redraws the preview as first plus space
        // plus last name; with only "Anna" typed, "Anna " is drawn.
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                initCampcard(inputVorname.text.toString() + " " + inputNachname.text)
            }
        }

        inputVorname.addTextChangedListener(watcher)
        inputNachname.addTextChangedListener(watcher)

        inputNameContinue.setOnClickListener {
            // Whitespace-only input counts as missing, so a name is only accepted when both parts
            // have visible characters.
            if (inputVorname.text.isNullOrBlank() || inputNachname.text.isNullOrBlank()) {
                showError("Bitte geben Sie Ihren vollständigen Namen ein")
            } else {
                initCampcard(inputVorname.text.toString() + " " + inputNachname.text)
                input_newsletter.visibility = View.VISIBLE
                input_name.visibility = View.GONE
            }
        }

        // Skipping the newsletter ends in the same state as confirming the success dialog: the
        // overlay is hidden and the name is saved.
        inputNewsletterContinue.setOnClickListener {
            input_newsletter.visibility = View.GONE
            container.visibility = View.GONE
            saveName()
        }

        inputNewsletterSubscribe.setOnClickListener {
            val email = inputEmail.text.toString()
            // The address is checked locally first, so an invalid one shows an error without any
            // network request.
            if (isEmail(email)) {
                // A successful response whose status is not "ok" is shown as a generic error. Any
                // HttpException gets the already-registered message whatever its code, and every
                // other error gets the generic message.
                PincampServiceClient(this).subscribeNewsletter(email).subscribeBy(
                        onSuccess = {
                            Log.e("Success", "");
                            if (it.status.equals("ok"))
                                showSuccess()
                            else
                                showError("Es ist ein Fehler aufgetreten, bitte überprüfen Sie Ihre Eingabe oder versuchen Sie es später erneut.")
                        },
                        onError = {
                            if (it is HttpException) {
                                it.code()
                                showError("Diese Email Adresse ist bereits für den Newsletter registriert.")
                            } else {
                                Log.e("Error", "")
                                showError("Es ist ein Fehler aufgetreten, bitte überprüfen Sie Ihre Eingabe oder versuchen Sie es später erneut.")
                            }
                        }
                )
            } else {
                showError("Bitte geben Sie eine gültige Email-Adresse ein.")
            }
        }

        prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE)

        // Only the key's presence decides, so even an empty stored name leads to the full-card
        // view with the share menu.
        if (!prefs!!.contains(AdacApp.PREFS_CAMPCARD_NAME)) {
            input_name.visibility = View.VISIBLE
            container.visibility = View.VISIBLE
        } else {
            toolbar.inflateMenu(R.menu.campcard_menu)
            container.visibility = View.GONE
            scrollView.visibility = View.GONE
            imgCampcardFull.visibility = View.VISIBLE
            // The card is turned 90 degrees to lie across a portrait screen and is scaled by the
            // screen ratio on both axes.
            imgCampcardFull.rotation = 90f
            imgCampcardFull.scaleX = DisplayUtils.getScreenRatio()
            imgCampcardFull.scaleY = DisplayUtils.getScreenRatio()
        }

        // The status bar color can only be set from API 21. The color depends on whether camping
        // or stellplatz mode is selected.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            // let the window draw the status bar background so its color can be set
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            if (Preferences.isCampingSelected())
                window.statusBarColor = resources.getColor(R.color.camping_statusbar)
            else
                window.statusBarColor = resources.getColor(R.color.stellplatz_statusbar)
        }
    }

    fun isEmail(email: String): Boolean =
            Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}\$", Pattern.CASE_INSENSITIVE).matcher(email).matches()


    private fun showError(message: String, header: String = "Fehler") {
        val builder = AlertDialog.Builder(this, R.style.AlertDialogCustom)
        builder.apply {
            setMessage(message)
            setTitle(header)
            setPositiveButton("OK", null)
            setCancelable(true)
        }.create().show()
    }

    fun showSuccess() {
        val builder = AlertDialog.Builder(this, R.style.AlertDialogCustom)
        builder.apply {
            setMessage("Wir haben Dir zur Bestätigung eine E-Mail geschickt. Klicke auf den Button in der E-Mail, um Deine Anmeldung abzuschließen.")
            setTitle("Vielen Dank")
            // Confirming performs the same steps as skipping: hide the overlay and save the name,
            // which switches to the full card.
            setPositiveButton("OK") { dialogInterface: DialogInterface, i: Int ->
                input_newsletter.visibility = View.GONE
                container.visibility = View.GONE
                saveName()
            }
            setCancelable(true)
        }.create().show()
    }


    private fun initToolbar() {
        toolbar.setNavigationOnClickListener { onBackPressed() }
        // Only actionSend is handled, and the listener always returns false.
        toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.actionSend -> sendCampcard()
            }
            false
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        //This is the current workaround for the bug
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE")
    }

    override fun onResume() {
        super.onResume()
        // With nothing stored, the empty default draws the bare background, which is how the
        // preview starts blank before any typing.
        val name = prefs!!.getString(AdacApp.PREFS_CAMPCARD_NAME, "")
        initCampcard(name)
    }

    /**
     * Draws the campcard_2020 drawable into a new ARGB bitmap at its intrinsic size. Below API 21
     * the drawable is wrapped and mutated first.
     */
    private val campcardBitmap: Bitmap
        get() {
            var campcard = ContextCompat.getDrawable(this, R.drawable.campcard_2020)
            // need to mutate on android 4
            if (Build.VERSION.SDK_INT < 21) {
                campcard = DrawableCompat.wrap(campcard!!).mutate()
            }
            val bitmap: Bitmap
            bitmap = Bitmap.createBitmap(campcard!!.intrinsicWidth, campcard.intrinsicHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            campcard.setBounds(0, 0, canvas.width, canvas.height)
            campcard.draw(canvas)
            return bitmap
        }


    /**
     * The name is read again from the input fields and written with apply, which returns before
     * the write reaches disk. Inflating the menu here makes sharing available without a restart.
     */
    private fun saveName() {
        // Track
        AdacApp.from(this).firebaseTrack("activate_campcard")

        val name = inputVorname.text.toString() + " " + inputNachname.text

        val editor = prefs!!.edit()
        editor.putString(AdacApp.PREFS_CAMPCARD_NAME, name)
        editor.apply()
        toolbar.inflateMenu(R.menu.campcard_menu)
        scrollView.visibility = View.GONE
        imgCampcardFull.visibility = View.VISIBLE
        imgCampcardFull.rotation = 90f
        imgCampcardFull.scaleX = DisplayUtils.getScreenRatio()
        imgCampcardFull.scaleY = DisplayUtils.getScreenRatio()
    }


    /**
     * The text position is given as fractions of the card size. A name measuring wider than half
     * the card is split at its first space, with the first part at 64% height and the rest at 72%;
     * otherwise it stays on one line at 66.5%, and x is always 6% of the width. On a 1000x600
     * card, x is 60 and the split lines sit at y 384 and 432, while a single line sits at 399.
     * "Anna Maria Schmidt" splits into "Anna" and "Maria Schmidt".
     */
    private fun initCampcard(name: String) {
        // We need to create a new bitmap (copy) of the background image, because the original is immutable => cannot add / draw text on it.

        val icon = BitmapFactory.decodeResource(resources, R.drawable.campcard17)
        val width = icon.width
        val height = icon.height
        toShow = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(toShow!!)
        canvas.drawBitmap(icon, 0f, 0f, null)
        var itw = mPaint.measureText(name)
        var itx: Int
        var ity: Int
        // width / 2 is integer division, so for an odd width the threshold rounds down.
        if (itw > width / 2) {
            val index = name.indexOf(" ")
            if (index != -1) {
                val vorname = name.substring(0, index)
                val nachname = name.substring(index + 1, name.length)

                itx = (0.06 * width).toInt()
                ity = (0.64 * height).toInt()
                canvas.drawText(vorname, itx.toFloat(), ity.toFloat(), mPaint)
                ity = (0.72 * height).toInt()
                canvas.drawText(nachname, itx.toFloat(), ity.toFloat(), mPaint)
            } else {
                itx = (0.06 * width).toInt()
                ity = (0.665 * height).toInt()
                canvas.drawText(name, itx.toFloat(), ity.toFloat(), mPaint)
            }
        } else {
            itx = (0.06 * width).toInt()
            ity = (0.665 * height).toInt()
            canvas.drawText(name, itx.toFloat(), ity.toFloat(), mPaint)

        }
        // Let the imageView show the modified image
        imgCampcard.setImageBitmap(toShow)
        imgCampcardFull.setImageBitmap(toShow)
        // Freeing the decoded source is possible because its pixels were already copied into
        // toShow.
        icon.recycle()
    }

    /**
     * Any exception from writing the file or starting the chooser ends in the same error dialog.
     */
    fun sendCampcard() {
        try {
            saveCampcardAndSend()
        } catch (e: Exception) {
            val builder = AlertDialog.Builder(this, R.style.AlertDialogCustom)
            builder.apply {
                setMessage("Versenden der Campcard leider nicht möglich.")
                setTitle("Fehler")
                setPositiveButton("OK", null)
                setCancelable(true)
            }.create().show()
        }
    }

    /**
     * toShow is set by onResume before the menu can be used, so a card bitmap exists here. The
     * app's folder on the external storage is created when missing; a failed write makes the
     * stream constructor throw, and sendCampcard turns that into an error dialog.
     */
    @Throws(FileNotFoundException::class)
    private fun saveCampcardAndSend() {
        // Every share overwrites the single file at external storage root +
        // /Android/data/<package>/campcard.png.
        val path = Environment.getExternalStorageDirectory().toString() + "/Android/data/" + this.applicationContext.packageName + "/campcard.png"
        File(path).parentFile?.mkdirs()
        val fOut = FileOutputStream(path)
        // use closes the stream even if compress throws. PNG is lossless, so the quality value has
        // no effect, and compress's boolean result is only logged.
        val b = fOut.use { toShow!!.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val uri = Uri.fromFile(File(path))
        Log.e("SAVECAMPCARD", "STATUS:" + b)

        val sharingIntent = Intent(Intent.ACTION_SEND)
        sharingIntent.type = "image/png"
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Campcard")
        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri)
        startActivity(Intent.createChooser(sharingIntent, "Campcard versenden"))
    }


    /**
     * Renders the view over a white background at its current laid-out size; createBitmap throws
     * if that size is zero.
     */
    fun getScreenshot(v: View): Bitmap {
        val b = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        val c = Canvas(b)
        c.drawColor(Color.WHITE)
        v.draw(c)
        return b
    }

    /**
     * Back from the newsletter step returns to the name step instead of closing the activity.
     */
    override fun onBackPressed() {
        if (input_newsletter.visibility == View.VISIBLE) {
            input_newsletter.visibility = View.GONE
            input_name.visibility = View.VISIBLE
        } else {
            super.onBackPressed()
        }
    }
}
