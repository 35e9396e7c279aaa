/*
 * Colors an activity's status bar to match the camping or Stellplatz mode stored in Preferences,
 * using a static method that needs no instance.
 */
package de.renmeno.camping20.helper;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import de.renmeno.camping20.R;

public class StatusbarHelper {

    // --------------------------------------------------------------------------------
    // constructor
    // --------------------------------------------------------------------------------

    public StatusbarHelper() {
    }

    // --------------------------------------------------------------------------------
    // interface
    // --------------------------------------------------------------------------------

    public static void setStatusBarColor(Activity act) {
        // Logged at error level on every call, also on devices below Lollipop.
        Log.e("STATUSBAR", "SETCOLOR");
        // Window.setStatusBarColor exists only from API 21, so older versions leave the bar
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = act.getWindow();

            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            if (Preferences.isCampingSelected()) {
                // Camping is also the result when no mode was ever saved.
                window.setStatusBarColor(act.getResources().getColor(R.color.camping_statusbar));
            } else {
                window.setStatusBarColor(act.getResources().getColor(R.color.stellplatz_statusbar));
            }
        }
    }

}
