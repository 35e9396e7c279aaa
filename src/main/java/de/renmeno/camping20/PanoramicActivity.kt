/*
 * Shows a series of 360-degree panorama photos in a VrPanoramaView, one at a time, with back and
 * next buttons. onCreate reads a search number, an id, a camping flag and the image count from the
 * intent extras, then builds the UI and starts the first load. Each load builds a URL from those
 * values and the 1-based pos, then subscribes to a bitmap observable from PicassoImageLoader whose
 * results arrive on the main thread. The loading overlay also marks a pending load: onPause drops
 * the subscription, and onResume reloads the same image if the overlay is still visible.
 */
package de.renmeno.camping20

import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.google.vr.sdk.widgets.pano.VrPanoramaEventListener
import com.google.vr.sdk.widgets.pano.VrPanoramaView

import de.renmeno.camping20.helper.PicassoImageLoader

import java.io.InputStream
import java.net.URL

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class PanoramicActivity : AppCompatActivity() {

    private lateinit var imageLoader: PicassoImageLoader

    /**
     * 1-based index of the panorama being shown. It stays within 1..imageCount only because
     * updateButtons hides the back and next buttons at the two ends.
     */
    var pos = 1
    private var imageCount = 1
    private var isCamping = true
    private lateinit var suchnummer : String
    private lateinit var evaid : String
    private lateinit var panoramicView: VrPanoramaView
    private var subscription: Subscription? = null

    private lateinit var loading : RelativeLayout
    private lateinit var txtBild : TextView
    private lateinit var  btnWeiter : Button
    private lateinit var btnBack : Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_panoramic)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = resources.getColor(R.color.camping_statusbar)
        }

        imageLoader = PicassoImageLoader()

        initToolbar()

        var intent = intent
        // The extras must exist with exactly these keys and types. A missing bundle or a wrong
        // type throws, and the activity fails to start.
        suchnummer = intent.extras!!["suchnummer"] as String
        // Ä, Ö and Ü become AE, OE and UE, and two C1 control code points become UE and OE, so
        // that the id fits the image file name. Lowercase umlauts are left unchanged.
        evaid = (intent.extras!!["evaid"] as String)
                .replace("\u00c4","AE")
                .replace("\u00d6","OE")
                .replace("\u00dc","UE")
                .replace("\u0086","UE")
                .replace("\u0085","OE")
        isCamping = intent.extras!!["iscamping"] as Boolean
        imageCount = intent.extras!!["images"] as Int
        initUI()
        loadImage()

    }

    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.inflateMenu(R.menu.panorama_menu)
        toolbar.setNavigationOnClickListener {
            finish()
        }
        toolbar.setOnMenuItemClickListener {
            when(it.itemId) {
                // switch the panorama to display mode 2 (fullscreen)
                R.id.actionFullscreen -> panoramicView.setDisplayMode(2)
            }
            // Returning false reports the menu click as not consumed.
            return@setOnMenuItemClickListener false
        }
    }

    private fun initUI() {
        panoramicView = findViewById(R.id.panoramicView)
        panoramicView.setInfoButtonEnabled(false)
        panoramicView.setPureTouchTracking(true)
        // Touch-only tracking is turned off in display mode 2 and turned back on in every other
        // mode.
        panoramicView.setEventListener(object : VrPanoramaEventListener() {
            override fun onDisplayModeChanged(newDisplayMode: Int) {
                super.onDisplayModeChanged(newDisplayMode)
                if (newDisplayMode == 2) {
                    panoramicView.setPureTouchTracking(false)
                }
                else {
                    panoramicView.setPureTouchTracking(true)
                }
            }
        })
        panoramicView.setFullscreenButtonEnabled(false)
        panoramicView.setStereoModeButtonEnabled(false)

        loading = findViewById(R.id.loading)
        txtBild = findViewById(R.id.txtBild)
        btnWeiter = findViewById(R.id.btnWeiter)
        btnWeiter.setOnClickListener {
            nextImage()
        }

        btnBack = findViewById(R.id.btnBack)
        btnBack.setOnClickListener {
            prevImage()
        }
        // This must run after both buttons are looked up. With pos 1 and imageCount 1, both
        // buttons end up hidden.
        updateButtons()
    }

    private fun nextImage() {
        pos++
        updateButtons()
        loadImage()
    }

    private fun prevImage() {
        pos--
        updateButtons()
        loadImage()
    }

    private fun updateButtons() {
        // For example, pos 2 with imageCount 5 shows "Bild 2 von 5" with both buttons visible,
        // while at pos 5 the next button is hidden.
        txtBild.setText("Bild $pos von $imageCount")
        txtBild.visibility = View.VISIBLE
        btnBack.visibility = View.VISIBLE
        btnWeiter.visibility = View.VISIBLE
        // Both buttons are first made visible and then hidden at the edges, so one pass covers the
        // first image, the last image and the ones in between.
        if(pos <= 1) {
            btnBack.visibility = View.GONE
        }
        if(pos >= imageCount) {
            btnWeiter.visibility = View.GONE
        }

    }

    /**
     * Disabling both buttons while a load runs keeps pos from changing again before the current
     * image arrives.
     */
    private fun disableUi() {
        loading.visibility = View.VISIBLE
        btnWeiter.isEnabled = false
        btnBack.isEnabled = false
    }

    private fun enableUi() {
        loading.visibility = View.GONE
        btnWeiter.isEnabled = true
        btnBack.isEnabled = true
    }

    private fun loadImage() {
        disableUi()
        if(subscription != null) {
            subscription = null
        }
        // The system property "panorama.url" points the images at another server (e.g. the stand-in in stubs/).
        val server = System.getProperty("panorama.url", "https://panorama.example/")
        var basePath = if(isCamping) server + "_ext/CampingApps360grad/campingfuehrer2019/"
            else server + "_ext/CampingApps360grad/stellplatzfuehrer2019/"
        // For example, suchnummer "123", evaid "MUELLER" and pos 3 give a file name that starts
        // with "123_MUELLER_", then a fixed segment, then ends with "_3.jpg".
        basePath += "${suchnummer}_${evaid}_2018_$pos.jpg"
        // observeOn moves both callbacks to the main thread, which they need because they change
        // views.
        var obs = imageLoader.getBitmapLoadingObservable(this,basePath)
            .observeOn(AndroidSchedulers.mainThread())
        subscription = obs.subscribe({ image -> onImageLoaded(image) },
            { error -> onImageError(error)}
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    fun getImageObservable(url: String): Observable<Bitmap> {

        // Opens the URL and decodes the stream into a bitmap. Any exception is caught, and the
        // callable returns null instead of signalling an error.
        return Observable.fromCallable {
            try {
                val inputStream = URL(url).content as InputStream
                BitmapFactory.decodeStream(inputStream)
            } catch (e: Exception) {
                null
            }
        }
    }

    private fun onImageError(error: Throwable) {
        // Re-enabling the buttons lets the user page on after a failure. Because the overlay is
        // now hidden, onResume will not retry this image.
        enableUi()
        Toast.makeText(
            this,
            "Das Bild konnte nicht geladen werden. Zur Anzeige der Bilder muss Ihr Gerät mit dem Internet verbunden sein. Bitte prüfen Sie Ihre Netzwerkeinstellungen bzw. den Empfang.",
            Toast.LENGTH_LONG
        ).show()
        Log.e("Image", "Error" + Log.getStackTraceString(error))
    }

    private fun onImageLoaded(image : Bitmap) {
        enableUi()
        // The second argument is null, so no options are passed to the panorama view.
        panoramicView.loadImageFromBitmap(image, null)
    }

    override fun onPause() {
        super.onPause()
        // Unsubscribing stops delivery to the paused activity. Clearing the field lets onResume
        // detect that the load was interrupted.
        if(subscription != null) {
            subscription?.unsubscribe()
            subscription = null
        }
    }

    override fun onResume() {
        super.onResume()
        // A visible overlay means a load was started but neither callback ran, so the image at the
        // same pos is requested again.
        if(subscription == null && loading.visibility == View.VISIBLE) {
            loadImage()
        }
    }
}
