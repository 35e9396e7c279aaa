/*
 * Declares the binding for the activity_newplace layout: final fields for its views, each set once
 * by the constructor, plus the bound NewPlaceVM in mVm. Every static inflate and bind factory ends
 * in ViewDataBinding.inflateInternal or bind with that layout id, and the overloads without a
 * component pass DataBindingUtil.getDefaultComponent(). The generated subclass supplies the views
 * and implements setVm.
 */
package de.renmeno.camping20.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TextInputEditText;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import de.renmeno.camping20.R;
import de.renmeno.camping20.vm.NewPlaceVM;

public abstract class NewPlaceBinding extends ViewDataBinding {
    public final TextInputEditText adresse;
    public final TextInputEditText anzahl;
    public final AppBarLayout appbar;
    public final Button btnCamping;
    public final Button btnSend;
    public final Button btnStell;
    public final LinearLayout buttons;
    public final View campingUnderline;
    public final CoordinatorLayout coordinatorLayout;
    public final EditText info;
    public final TextInputEditText land;
    public final LinearLayout layContainer;
    public final TextInputEditText name;
    public final TextInputEditText ort;
    public final RelativeLayout rootView;
    public final NestedScrollView scrollContainer;
    public final View stellplatzUnderline;
    public final CheckBox togBaden;
    public final CheckBox togGps;
    public final CheckBox togKontakt;
    public final CheckBox togSani;
    public final CheckBox togVersorgung;
    public final Toolbar toolbar;
    /**
     * Written by the subclass's setVm, which then raises property id 7 for it; it stays null until
     * setVm is called.
     */
    @Bindable
    protected NewPlaceVM mVm;

    /**
     * _localFieldCount is how many observable objects the base class watches; the subclass passes
     * 1, for the view model. The views must arrive in the order of these parameters, because the
     * subclass casts them from fixed binding slots.
     */
    protected NewPlaceBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextInputEditText adresse, TextInputEditText anzahl, AppBarLayout appbar, Button btnCamping
        , Button btnSend, Button btnStell, LinearLayout buttons, View campingUnderline
        , CoordinatorLayout coordinatorLayout, EditText info, TextInputEditText land
        , LinearLayout layContainer, TextInputEditText name, TextInputEditText ort
        , RelativeLayout rootView, NestedScrollView scrollContainer, View stellplatzUnderline
        , CheckBox togBaden, CheckBox togGps, CheckBox togKontakt, CheckBox togSani
        , CheckBox togVersorgung, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adresse = adresse;
        this.anzahl = anzahl;
        this.appbar = appbar;
        this.btnCamping = btnCamping;
        this.btnSend = btnSend;
        this.btnStell = btnStell;
        this.buttons = buttons;
        this.campingUnderline = campingUnderline;
        this.coordinatorLayout = coordinatorLayout;
        this.info = info;
        this.land = land;
        this.layContainer = layContainer;
        this.name = name;
        this.ort = ort;
        this.rootView = rootView;
        this.scrollContainer = scrollContainer;
        this.stellplatzUnderline = stellplatzUnderline;
        this.togBaden = togBaden;
        this.togGps = togGps;
        this.togKontakt = togKontakt;
        this.togSani = togSani;
        this.togVersorgung = togVersorgung;
        this.toolbar = toolbar;
    }

    /**
     * The implementation registers for the model's property changes before storing it, so that
     * later changes to the model trigger rebinds.
     */
    public abstract void setVm(NewPlaceVM vm);

    /**
     * Returns null until setVm has been called.
     */
    public NewPlaceVM getVm() {
        return mVm;
    }

    /**
     * With attachToRoot false, root only supplies layout parameters and the returned binding's
     * root view is not added to it.
     */
    public static NewPlaceBinding inflate(LayoutInflater inflater,
                                          ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static NewPlaceBinding inflate(LayoutInflater inflater,
                                          ViewGroup root, boolean attachToRoot, Object
                                              component) {
        return ViewDataBinding.<NewPlaceBinding>inflateInternal(inflater, R.layout.activity_newplace, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so the root view gets no layout parameters from a parent.
     */
    public static NewPlaceBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static NewPlaceBinding inflate(LayoutInflater inflater, Object component) {
        return ViewDataBinding.<NewPlaceBinding>inflateInternal(inflater, R.layout.activity_newplace, null, false, component);
    }

    /**
     * Builds a binding over a view that was already inflated from activity_newplace, instead of
     * inflating a new one.
     */
    public static NewPlaceBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static NewPlaceBinding bind(View view, Object component) {
        // The cast assumes that view is the root of an activity_newplace layout.
        return (NewPlaceBinding) bind(component, view, R.layout.activity_newplace);
    }
}
