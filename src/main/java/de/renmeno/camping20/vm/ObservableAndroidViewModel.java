/*
 * Lets data-binding layouts observe an AndroidViewModel. Bindings add and drop callbacks through
 * the two Observable methods, and a single registry keeps them until notifyPropertyChanged reaches
 * each one.
 */
package de.renmeno.camping20.vm;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.databinding.Observable;
import android.databinding.PropertyChangeRegistry;

/**
 * An AndroidViewModel that data binding can observe: notifyPropertyChanged tells the bound
 * views that a @Bindable property changed.
 */
public class ObservableAndroidViewModel extends AndroidViewModel implements Observable {

    private final PropertyChangeRegistry mCallbacks = new PropertyChangeRegistry();

    public ObservableAndroidViewModel(Application application) {
        super(application);
    }

    @Override
    public void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        mCallbacks.add(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        mCallbacks.remove(callback);
    }

    public void notifyPropertyChanged(int fieldId) {
        // Passes this view model as the sender and fieldId as the changed property, with no extra
        // argument.
        mCallbacks.notifyCallbacks(this, fieldId, null);
    }
}
