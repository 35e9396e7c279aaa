/*
 * Binds a NewPlaceVM to the new-place screen: it shows the model's two button colours, the
 * underline of the selected place type and five field error texts, and it passes clicks on the two
 * type buttons back to the model. Model property changes arrive through onFieldChange, and each
 * known property id sets one bit in mDirtyFlags; setVm and invalidateAll set bits that cover many
 * values. executeBindings then takes and clears the flags, and it reads and writes each value only
 * if that value's bit mask meets them. mDirtyFlags is read and changed under the lock on this.
 */
package de.renmeno.camping20.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.TextInputLayout;
import android.util.SparseIntArray;
import android.view.View;

import de.renmeno.camping20.R;
import de.renmeno.camping20.generated.callback.OnClickListener;
import de.renmeno.camping20.vm.NewPlaceVM;

/**
 * Acts as the listener for both generated OnClickListener objects, which pass their own id to
 * _internalCallbackOnClick.
 */
public class NewPlaceBindingImpl extends NewPlaceBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to their slots in the bindings array; slots 10 to 27 are filled this way.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.coordinatorLayout, 10);
        sViewsWithIds.put(R.id.appbar, 11);
        sViewsWithIds.put(R.id.toolbar, 12);
        sViewsWithIds.put(R.id.scroll_container, 13);
        sViewsWithIds.put(R.id.lay_container, 14);
        sViewsWithIds.put(R.id.buttons, 15);
        sViewsWithIds.put(R.id.name, 16);
        sViewsWithIds.put(R.id.adresse, 17);
        sViewsWithIds.put(R.id.ort, 18);
        sViewsWithIds.put(R.id.land, 19);
        sViewsWithIds.put(R.id.anzahl, 20);
        sViewsWithIds.put(R.id.togGps, 21);
        sViewsWithIds.put(R.id.togSani, 22);
        sViewsWithIds.put(R.id.togVersorgung, 23);
        sViewsWithIds.put(R.id.togBaden, 24);
        sViewsWithIds.put(R.id.togKontakt, 25);
        sViewsWithIds.put(R.id.info, 26);
        sViewsWithIds.put(R.id.btnSend, 27);
    }

    // views
    private final TextInputLayout mboundView5;
    private final TextInputLayout mboundView6;
    private final TextInputLayout mboundView7;
    private final TextInputLayout mboundView8;
    private final TextInputLayout mboundView9;
    // listeners
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback1;
    /**
     * Starts with every bit set. The constructor's invalidateAll replaces this with 0x200 before
     * the first bind.
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the view tree into a 28-slot array: slots 0 to 9 are the views found by
     * their binding tags, and the remaining slots come from sViewsWithIds.
     */
    public NewPlaceBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }

    private NewPlaceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count for the single watched object, the view model. Each slot
        // is cast to the type that the matching superclass parameter expects, in parameter order.
        super(bindingComponent, root, 1
            , (android.support.design.widget.TextInputEditText) bindings[17]
            , (android.support.design.widget.TextInputEditText) bindings[20]
            , (android.support.design.widget.AppBarLayout) bindings[11]
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[27]
            , (android.widget.Button) bindings[3]
            , (android.widget.LinearLayout) bindings[15]
            , (android.view.View) bindings[2]
            , (android.support.design.widget.CoordinatorLayout) bindings[10]
            , (android.widget.EditText) bindings[26]
            , (android.support.design.widget.TextInputEditText) bindings[19]
            , (android.widget.LinearLayout) bindings[14]
            , (android.support.design.widget.TextInputEditText) bindings[16]
            , (android.support.design.widget.TextInputEditText) bindings[18]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.support.v4.widget.NestedScrollView) bindings[13]
            , (android.view.View) bindings[4]
            , (android.widget.CheckBox) bindings[24]
            , (android.widget.CheckBox) bindings[21]
            , (android.widget.CheckBox) bindings[25]
            , (android.widget.CheckBox) bindings[22]
            , (android.widget.CheckBox) bindings[23]
            , (android.support.v7.widget.Toolbar) bindings[12]
        );
        // Clears the binding tags that mapBindings used to find these views, now that they are
        // held in fields.
        this.btnCamping.setTag(null);
        this.btnStell.setTag(null);
        this.campingUnderline.setTag(null);
        // Slots 5 to 9 are the TextInputLayouts that show the error texts for name, adresse, ort,
        // land and anzahl; only this class keeps references to them.
        this.mboundView5 = (android.support.design.widget.TextInputLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.support.design.widget.TextInputLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.support.design.widget.TextInputLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.support.design.widget.TextInputLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.support.design.widget.TextInputLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.rootView.setTag(null);
        this.stellplatzUnderline.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 2);
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x200 alone is enough: every mask tested in
            // executeBindings contains 0x200, so all values are re-read and the click listeners
            // are re-attached.
            mDirtyFlags = 512L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0)
                return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 7 is the id of the vm variable. Any other id returns false, telling the caller that this
        // layout has no such variable.
        if (7 == variableId) {
            setVm((NewPlaceVM) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    public void setVm(NewPlaceVM Vm) {
        // Registers the model as local field 0 so its property changes reach onFieldChange;
        // registering a new model replaces the watch on the previous one.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized (this) {
            // Bit 0x1 is part of every property mask, so all model-derived values are re-read.
            // 0x200 is not set, so the listeners are not re-attached.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the view model, is watched. Returning true makes the base class
        // schedule a rebind; returning false leaves the views as they are.
        switch (localFieldId) {
            case 0:
                return onChangeVm((NewPlaceVM) object, fieldId);
        }
        return false;
    }

    // fieldId is the changed property id of the view model, mapped to its dirty flag
    private boolean onChangeVm(NewPlaceVM framework, int fieldId) {
        // Property id 0 sets 0x1, which every mask in executeBindings includes, so it re-reads
        // every value. Each other id sets only the bit its own view reads; for example, id 6 sets
        // 0x4 for campingSelected.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 1) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 6) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 8) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 2) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 3) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 10) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 4) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 5) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        // Ids not listed affect no view in this layout, so no rebind is requested.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the flags under the lock means that a change arriving while the
            // views are updated sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // These defaults are written when vm is null: false, no error texts, and colour 0, which
        // is fully transparent in ARGB.
        boolean campingSelected = false;
        java.lang.String errorOrt = null;
        int campingColor = 0;
        java.lang.String errorName = null;
        int stellColor = 0;
        int campingUnderlineVisibility = 0;
        int stellplatzUnderlineVisibility = 0;
        java.lang.String errorAdresse = null;
        java.lang.String errorAnzahl = null;
        java.lang.String errorLand = null;
        NewPlaceVM vm = mVm;

        // 0x3ff covers bits 0x1 through 0x200, which are all the bits that can request a read of
        // the model.
        if ((dirtyFlags & 0x3ffL) != 0) {

            // Example: if only property 6 changed, dirtyFlags is 0x4. 0x4 & 0x205 is nonzero, so
            // campingSelected and both underline visibilities are recomputed, while 0x4 & 0x241
            // and the other masks are zero, so those values stay unread.
            if ((dirtyFlags & 0x205L) != 0) {
                // read vm.campingSelected
                campingSelected = (vm != null) ? vm.getCampingSelected() : false;
                if ((dirtyFlags & 0x205L) != 0) {
                    if (campingSelected) {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x2000;
                    } else {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x1000;
                    }
                }
                // only the underline of the selected type is shown
                campingUnderlineVisibility = ((campingSelected) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                stellplatzUnderlineVisibility = ((campingSelected) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
            }
            // Each mask is the property's own bit plus 0x1 for a new model and 0x200 for a full
            // rebind; for example, 0x241 is 0x40 (property 10) + 0x1 + 0x200.
            if ((dirtyFlags & 0x241L) != 0) {
                errorOrt = (vm != null) ? vm.getErrorOrt() : null;
            }
            if ((dirtyFlags & 0x209L) != 0) {
                stellColor = (vm != null) ? vm.getStellColor() : 0;
            }
            if ((dirtyFlags & 0x211L) != 0) {
                errorName = (vm != null) ? vm.getErrorName() : null;
            }
            if ((dirtyFlags & 0x203L) != 0) {
                campingColor = (vm != null) ? vm.getCampingColor() : 0;
            }
            if ((dirtyFlags & 0x281L) != 0) {
                errorLand = (vm != null) ? vm.getErrorLand() : null;
            }
            if ((dirtyFlags & 0x221L) != 0) {
                errorAdresse = (vm != null) ? vm.getErrorAdresse() : null;
            }
            if ((dirtyFlags & 0x301L) != 0) {
                errorAnzahl = (vm != null) ? vm.getErrorAnzahl() : null;
            }
        }
        // batch finished
        if ((dirtyFlags & 0x200L) != 0) {
            // Listeners are set only on a full rebind. The callbacks are final and read mVm at
            // click time, so a new model needs no reattachment.
            this.btnCamping.setOnClickListener(mCallback1);
            this.btnStell.setOnClickListener(mCallback2);
        }
        // Each write uses the same mask as the matching read above, so a view is only written with
        // a value computed in this pass.
        if ((dirtyFlags & 0x203L) != 0) {
            this.btnCamping.setTextColor(campingColor);
        }
        if ((dirtyFlags & 0x209L) != 0) {
            this.btnStell.setTextColor(stellColor);
        }
        if ((dirtyFlags & 0x205L) != 0) {
            this.campingUnderline.setVisibility(campingUnderlineVisibility);
            this.stellplatzUnderline.setVisibility(stellplatzUnderlineVisibility);
        }
        if ((dirtyFlags & 0x211L) != 0) {
            // A null error text clears the error shown on the TextInputLayout.
            this.mboundView5.setError(errorName);
        }
        if ((dirtyFlags & 0x221L) != 0) {
            this.mboundView6.setError(errorAdresse);
        }
        if ((dirtyFlags & 0x241L) != 0) {
            this.mboundView7.setError(errorOrt);
        }
        if ((dirtyFlags & 0x281L) != 0) {
            this.mboundView8.setError(errorLand);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            this.mboundView9.setError(errorAnzahl);
        }
    }

    // sourceId 1 is the camping button, 2 the stellplatz button
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        de.renmeno.camping20.vm.NewPlaceVM vm = mVm;
        // vm != null
        boolean vmJavaLangObjectNull = false;


        // Clicks that arrive while no model is set are dropped, as is any sourceId other than 1 or
        // 2.
        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {
            switch (sourceId) {
                case 1:
                    vm.onCampingSelected();
                    break;
                case 2:
                    vm.onStellSelected();
                    break;
            }
        }
    }
}
