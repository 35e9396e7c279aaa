/*
 * Gives every Activity typed properties for the views of fragment_campcard. Each read calls
 * findViewById again, so nothing is cached and the current view hierarchy is searched every time.
 * The view class comes from each property's declared type.
 */
package kotlinx.android.synthetic.main.fragment_campcard

import android.app.Activity
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import de.renmeno.camping20.R

// The views of layout fragment_campcard, as the Kotlin Android extensions would give them to an activity.

val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
/**
 * container, scrollView and the input_ and Continue/Subscribe views are typed as plain View, so
 * callers needing more than View's own methods must cast them.
 */
val Activity.container: View get() = findViewById(R.id.container)
val Activity.scrollView: View get() = findViewById(R.id.scrollView)
val Activity.imgCampcard: ImageView get() = findViewById(R.id.imgCampcard)
val Activity.imgCampcardFull: ImageView get() = findViewById(R.id.imgCampcardFull)
val Activity.input_name: View get() = findViewById(R.id.input_name)
val Activity.inputVorname: EditText get() = findViewById(R.id.inputVorname)
val Activity.inputNachname: EditText get() = findViewById(R.id.inputNachname)
val Activity.inputNameContinue: View get() = findViewById(R.id.inputNameContinue)
val Activity.input_newsletter: View get() = findViewById(R.id.input_newsletter)
val Activity.inputEmail: EditText get() = findViewById(R.id.inputEmail)
val Activity.inputNewsletterSubscribe: View get() = findViewById(R.id.inputNewsletterSubscribe)
val Activity.inputNewsletterContinue: View get() = findViewById(R.id.inputNewsletterContinue)
val Activity.datenschutzHint: TextView get() = findViewById(R.id.datenschutzHint)
