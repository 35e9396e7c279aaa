/*
 * Shows an info screen whose toolbar navigation icon acts as back. On Lollipop and later it tints
 * the status bar to match the mode Preferences reports: camping or stellplatz.
 */
package de.renmeno.camping20.activities

import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.WindowManager

import de.renmeno.camping20.R
import de.renmeno.camping20.helper.Preferences

class PincampInfoActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pincamp_info)
        initToolbar()

        // statusBarColor only exists from API 21. The window also needs
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, or the color is not drawn.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            if (Preferences.isCampingSelected()) {
                window.statusBarColor = resources.getColor(R.color.camping_statusbar)
            }else {
                window.statusBarColor = resources.getColor(R.color.stellplatz_statusbar)
            }
        }
    }

    private fun initToolbar(){
        val toolbar = findViewById(R.id.toolbar) as Toolbar
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }
}
