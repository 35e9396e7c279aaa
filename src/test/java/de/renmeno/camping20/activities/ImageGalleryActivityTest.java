/*
 * Opens the image gallery for BW100 on the second of three photos. It checks the title, that every
 * page holds a loaded bitmap, and that next and previous move the ViewPager, with previous on the
 * first page finishing the activity.
 */
package de.renmeno.camping20.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import de.renmeno.camping20.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ImageGalleryActivityTest {

    @Test
    public void pagesThroughThePhotosAndLeavesBeforeTheFirst() {
        // BW100 has three photos in the archive
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageGalleryActivity.class)
                .putExtra("extra suchnummer", "BW100")
                .putExtra("img count", 3)
                .putExtra("current img", 1);
        ImageGalleryActivity activity = Robolectric.buildActivity(ImageGalleryActivity.class, intent).setup().get();
        // Running the main looper lets the pages load their bitmaps before they are counted.
        ShadowLooper.idleMainLooper();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals("Bild 2 von 3", ((TextView) activity.findViewById(R.id.txt_title)).getText().toString());
        assertEquals(1, pager.getCurrentItem());
        int photos = 0;
        // Counts only the pages whose ImageView ended up with a BitmapDrawable, so an empty page
        // or one without a bitmap does not count.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView page = pager.getChildAt(i).findViewById(R.id.img_prev);
            if (page.getDrawable() instanceof BitmapDrawable) photos++;
        }
        // With the current item at 1 and one neighbour kept on each side, all three pages exist as
        // children.
        assertEquals(3, pager.getChildCount());
        assertEquals(3, photos);

        // From item 1, next goes to 2, two previous clicks return to 0, and a further previous
        // finishes the activity instead of staying at 0.
        activity.findViewById(R.id.btn_next).performClick();
        assertEquals(2, pager.getCurrentItem());
        activity.findViewById(R.id.btn_prev).performClick();
        activity.findViewById(R.id.btn_prev).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.btn_prev).performClick();
        assertTrue(activity.isFinishing());
    }
}
