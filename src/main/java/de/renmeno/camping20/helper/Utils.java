package de.renmeno.camping20.helper;

import android.os.Build;

/**
 * Small device facts for support mails.
 */
public class Utils {

    /**
     * The maker and model, the maker left out where the model already starts with it.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return model;
        }
        return manufacturer + " " + model;
    }
}
