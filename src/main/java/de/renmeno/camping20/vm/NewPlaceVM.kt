/*
 * Holds the input of a form for a new place and checks it for a data-bound layout. The view writes
 * the text fields directly. The error strings and the camping/stell choice are bindable and notify
 * the layout when they are set. inputsValid writes or clears each error string, and the derived
 * error flag reads them back, so the flag reflects only what inputsValid last wrote.
 */
package de.renmeno.camping20.vm

import android.app.Application
import android.databinding.Bindable
import android.graphics.Color

import com.google.android.gms.maps.model.LatLng

import de.renmeno.camping20.BR

class NewPlaceVM(application: Application) : ObservableAndroidViewModel(application) {
    var name: String = ""
    var adresse: String = ""
    var ort: String = ""
    var land: String = ""
    var anzahl: String = ""
    var info: String = ""

    var locationChecked: Boolean = false
        private set
    var kontaktChecked: Boolean = true
        private set
    var saniChecked: Boolean = false
        private set
    var versorgungChecked: Boolean = false
        private set
    var badenChecked: Boolean = false
        private set

    @get:Bindable
    var campingSelected: Boolean = true
        /**
         * The colour getters derive from this flag and have no setters of their own, so this
         * setter must also notify them for the layout to re-read both colours.
         */
        private set(value) {
            field = value
            notifyPropertyChanged(BR.stellColor)
            notifyPropertyChanged(BR.campingColor)
            notifyPropertyChanged(BR.campingSelected)
        }

    @get:Bindable
    var errorName: String = ""
        private set(value) {
            field = value
            notifyPropertyChanged(BR.errorName)
        }

    @get:Bindable
    var errorAdresse: String = ""
        private set(value) {
            field = value
            notifyPropertyChanged(BR.errorAdresse)
        }

    @get:Bindable
    var errorOrt: String = ""
        private set(value) {
            field = value
            notifyPropertyChanged(BR.errorOrt)
        }

    @get:Bindable
    var errorLand: String = ""
        private set(value) {
            field = value
            notifyPropertyChanged(BR.errorLand)
        }

    @get:Bindable
    var errorAnzahl: String = ""
        private set(value) {
            field = value
            notifyPropertyChanged(BR.errorAnzahl)
        }

    @get:Bindable
    var error: Boolean = false
        get() {
            // Only these four messages count, and errorAnzahl is not part of the check; an empty
            // string means no error.
            return errorName.isNotBlank() || errorAdresse.isNotBlank() || errorOrt.isNotBlank() || errorLand.isNotBlank()
        }
    @get:Bindable
    var stellColor: Int = 0
        get() {
            // The backing field stays unused, and the colour is recomputed from campingSelected on
            // every read.
            return if(campingSelected) Color.parseColor("#aaaaaa") else Color.parseColor("#03927F")
        }
    @get:Bindable
    var campingColor: Int = 0
        get() {
            return if(campingSelected) Color.parseColor("#4282C9") else Color.parseColor("#aaaaaa")
        }

    private var userLocation = LatLng(0.0,0.0)
    fun onCampingSelected(){
        campingSelected = true
    }
    fun onStellSelected(){
        campingSelected = false
    }

    /**
     * Name, address, town and country must be given; each missing one shows its error on its
     * field.
     */
    fun inputsValid() :Boolean {
        // All four lines run without short-circuiting, so every blank field gets its message at
        // once. A filled field gets "", which clears an earlier message. For example, if name is "
        // " and the rest are filled, only errorName is set and the method returns false.
        errorName = if (name.isBlank()) "Bitte geben Sie den Namen des Platzes ein" else ""
        errorAdresse = if (adresse.isBlank()) "Bitte geben Sie die Adresse ein" else ""
        errorOrt = if (ort.isBlank()) "Bitte geben Sie den Ort ein" else ""
        errorLand = if (land.isBlank()) "Bitte geben Sie das Land ein" else ""
        return !error
    }
}
