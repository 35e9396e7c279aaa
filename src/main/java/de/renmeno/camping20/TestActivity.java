/*
 * Shows a screen with a collapsing toolbar and logs how far its app bar is scrolled. onCreate logs
 * its start, sets the layout and binds the two annotated fields through ButterKnife. It then
 * titles and colours the toolbar and registers an offset listener. The bind has to follow
 * setContentView, because the views are looked up in the inflated layout. It also has to come
 * before any use of the fields, which are null until then.
 */
package de.renmeno.camping20;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import butterknife.ButterKnife;
import butterknife.InjectView;

public class TestActivity extends AppCompatActivity
{
    @InjectView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout mCollapsingToolbarLayout;

    @InjectView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        AdacApp.LOG(getClass().getSimpleName() + ".onCreate()", Log.INFO);

        setContentView(R.layout.activity_test);
        ButterKnife.inject(this);

        // Naming the app bar "image" lets a shared-element transition with that name target it.
        ViewCompat.setTransitionName(findViewById(R.id.app_bar_layout), "image");

        mCollapsingToolbarLayout.setTitle("Camping 20");

        // A transparent expanded title hides the text while the bar is fully expanded. The
        // collapsed title keeps its default colour, so the text appears as the bar collapses.
        mCollapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(android.R.color.transparent));
        mCollapsingToolbarLayout.setContentScrimColor(Color.parseColor("#56ff90"));
        mCollapsingToolbarLayout.setStatusBarScrimColor(Color.parseColor("#56ff90"));

        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener()
        {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i)
            {
                // i is the app bar's vertical offset. It is 0 when the bar is fully expanded and
                // grows more negative as the bar collapses.
                Log.e("OFFSET","Changed:"+i);

            }
        });
    }

}
