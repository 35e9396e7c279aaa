/*
 * Colors the toolbar, and on Lollipop or newer also the status bar, with one of two palettes
 * chosen by isCamping.
 */
package de.renmeno.camping20.helper

import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.support.v7.widget.Toolbar
import android.view.Window
import android.view.WindowManager

import de.renmeno.camping20.R

class ToolbarHelper {

    fun setToolbarColor(isCamping: Boolean, toolbar: Toolbar, window: Window, resources: Resources) {
        if (isCamping) {
            // statusBarColor exists only from API 21, and the window must draw the system bar
            // backgrounds for that color to show.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            // Android Lollipop
            {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = resources.getColor(R.color.camping_statusbar)
            }
            // The camping toolbar uses a literal hex color, while the other branch reads a color
            // resource.
            toolbar.setBackgroundColor(Color.parseColor("#4282C9"))
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            // Android Lollipop
            {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = resources.getColor(R.color.stellplatz_statusbar)
            }
            toolbar.setBackgroundColor(resources.getColor(R.color.stellplatz))
        }

    }
}
