/*
 * Full-screen image pager for one site. The search number, image count and starting index come
 * from intent extras. A title shows the current position, and buttons step backward and forward.
 * The status bar color depends on the AdacApp.isaktPlatzStell flag.
 */
package de.renmeno.camping20.activities;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import de.renmeno.camping20.AdacApp;
import de.renmeno.camping20.R;
import de.renmeno.camping20.views.ImagePagerFullAdapter;

public class ImageGalleryActivity extends Activity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // request garbage collection
    System.gc();
    Runtime.getRuntime().gc();

    setContentView(R.layout.activity_image_gallery);
    final Bundle extras = getIntent().getExtras();
    // Reads the extras without a null check, so the launching intent must supply them.
    String mSearchNum = extras.getString("extra suchnummer");

    int mImgCount = extras.getInt("img count");
    int mCurrentImg = extras.getInt("current img");

    final TextView title = (TextView) findViewById(R.id.txt_title);
    // The index is zero-based but shown one-based, so start index 0 with 5 images passes 1 and 5
    // to the format string.
    title.setText(getString(R.string.image_gallery_title, mCurrentImg + 1, mImgCount));

    ImagePagerFullAdapter pagadapt = new ImagePagerFullAdapter(mSearchNum, mImgCount);

    final ViewPager imagePager = (ViewPager) findViewById(R.id.view_pager);

    imagePager.setAdapter(pagadapt);
    // Jumps to the start image without animation.
    imagePager.setCurrentItem(mCurrentImg, false);
    // Keeps one page on each side of the current page in memory.
    imagePager.setOffscreenPageLimit(1);

    // update text (1 of n) when page changed
    imagePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrollStateChanged(int state) {

      }

      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The title updates during scrolling, using the leftmost visible page. Position 2 with 5
        // images passes 3 and 5.
        title.setText(getString(R.string.image_gallery_title, position + 1, mImgCount));
      }

      @Override public void onPageSelected(int arg0) {
      }
    });

    final Button btnPrev = (Button) findViewById(R.id.btn_prev);
    final Button btnNext = (Button) findViewById(R.id.btn_next);

    // go back one image; on the first image, also leave the gallery
    btnPrev.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (imagePager.getCurrentItem() == 0) onBackPressed();
        imagePager.setCurrentItem(imagePager.getCurrentItem() - 1, true);
      }
    });

    btnNext.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The pager keeps the index within the adapter's range, so at the last image the index
        // stays at the last page.
        imagePager.setCurrentItem(imagePager.getCurrentItem() + 1, true);
      }
    });

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = this.getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      // When the flag is false the camping color is used; otherwise the stellplatz color is used.
      if (!AdacApp.isaktPlatzStell) {
        window.setStatusBarColor(getResources().getColor(R.color.camping_statusbar));
      } else {
        window.setStatusBarColor(getResources().getColor(R.color.stellplatz_statusbar));
      }
    }
  }
}
