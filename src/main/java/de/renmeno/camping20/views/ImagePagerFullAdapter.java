/*
 * Supplies a ViewPager with one full-size image page per picture of a site. Each page inflates
 * layout_image_fling and loads a bitmap named after the normalised suchnummer and the one-based
 * position. The page view itself is returned as the key that isViewFromObject compares and
 * destroyItem removes. getCount is the image count given at construction, and no pager state is
 * saved or restored.
 */
package de.renmeno.camping20.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import de.renmeno.camping20.AdacApp;
import de.renmeno.camping20.R;
import de.renmeno.camping20.helper.ImageFromAPK;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class ImagePagerFullAdapter extends PagerAdapter {
    
	private final String imgFolder = "img/";
	private final String suchnummer;
	
    private final int imgCount;

    public ImagePagerFullAdapter(String suchnummer, int imgCount) {
        // Ä, Ö and Ü become A, O and U, and two further characters given as escapes become
        // two-letter sequences. File names are then built from the result.
        this.suchnummer = suchnummer.replaceAll("Ä", "A").replaceAll("Ö", "O").replaceAll("Ü","U").replaceAll("\u0086", "UE").replaceAll("\u0085", "OE");
        this.imgCount = imgCount;
    }

    @Override
    public int getCount() {
	    	return imgCount;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        Context context = container.getContext();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_image_fling, null);
        
        ImageView image = (ImageView) view.findViewById(R.id.img_prev);
        Bitmap bmp = getBitmapFromAsset(position, context);
        if(bmp!=null) {
			image.setImageBitmap(bmp);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        // The page is added to the container at index 0 and the same view is returned, so
        // isViewFromObject can match it by identity.
        container.addView(view, 0);
        return view;
    }
    
    private Bitmap getBitmapFromAsset(int position, Context context) {
    	// Position 0 for number AB12 gives the entry name AB12_1.jpg, which is looked up in the
    	// zip returned by ImageFromAPK.getAPKZIPFile.
    	final String imageName = suchnummer+"_"+(position+1)+".jpg";
        final String path =  imgFolder+imageName.toUpperCase(Locale.GERMAN);
        
        Bitmap bitmap = null;
		InputStream inputstream = null;
		try {
			// An IOException returns null at once. Any other exception is only logged, leaving the
			// stream null so that decoding is skipped and null is returned.
			inputstream = ImageFromAPK.getAPKZIPFile(context).getInputStream(imageName);
		} catch (IOException e) {
			AdacApp.ERROR(this.getClass().getSimpleName(), this.getClass().getSimpleName() + ".getBitmapFromAsset(): " + e.toString());
            return null;
		} catch(Exception e) { Log.i("NO INPUT STREAM", "ERROR GETTING INPUT STREAM"); }

		if (inputstream != null)
			try {
				// Decoding errors and OutOfMemoryError are caught, shown as a toast and logged.
				// The bitmap then stays null and instantiateItem leaves the ImageView without an
				// image.
				bitmap = BitmapFactory.decodeStream(new ImagePagerPreviewAdapter.FlushedInputStream(inputstream));
			} catch (Exception | OutOfMemoryError e) {
				Toast.makeText(AdacApp.getContext(), R.string.exc_not_enough_memory, Toast.LENGTH_LONG).show();
				AdacApp.ERROR(this.getClass().getSimpleName(), this.getClass().getSimpleName() + ".getBitmapFromAsset(): " + e.toString());
			}
		
		try {
			// close also runs when the stream is null; the resulting NullPointerException is
			// caught and logged, so the method still returns the bitmap or null.
			inputstream.close();
		} catch (NullPointerException e) {
			AdacApp.ERROR(this.getClass().getSimpleName(), this.getClass().getSimpleName() + ".getBitmapFromAsset(): " + e.toString());
		} catch (IOException e) {
			AdacApp.ERROR(this.getClass().getSimpleName(), this.getClass().getSimpleName() + ".getBitmapFromAsset(): " + e.toString());
		} catch (Exception e) {
			AdacApp.ERROR(this.getClass().getSimpleName(), this.getClass().getSimpleName() + ".getBitmapFromAsset(): " + e.toString());
		}
		return bitmap;
	}

    
    private Bitmap getBitmapFromAsset(int position) {
        // This overload reads from the app assets, with the name upper-cased: position 0 for ab12
        // opens img/AB12_1.jpg. An IOException on open returns null.
        final String path =  imgFolder+(suchnummer+"_"+(position+1)).toUpperCase(Locale.GERMAN)+".jpg";
        
        Bitmap bitmap = null;
		InputStream inputstream = null;
		try {
			inputstream = AdacApp.getContext().getAssets().open(path);
		} catch (IOException e) {
			AdacApp.ERROR(this.getClass().getSimpleName(), this.getClass().getSimpleName() + ".getBitmapFromAsset(): " + e.toString());
            return null;
		}

		if (inputstream != null)
			try {
				bitmap = BitmapFactory.decodeStream(new ImagePagerPreviewAdapter.FlushedInputStream(inputstream));
			} catch (Exception e) {
				Toast.makeText(AdacApp.getContext(), R.string.exc_not_enough_memory, Toast.LENGTH_LONG).show();
				AdacApp.ERROR(this.getClass().getSimpleName(), this.getClass().getSimpleName() + ".getBitmapFromAsset(): " + e.toString());
			}
		
		try {
			inputstream.close();
		} catch (NullPointerException e) {
			AdacApp.ERROR(this.getClass().getSimpleName(), this.getClass().getSimpleName() + ".getBitmapFromAsset(): " + e.toString());
		} catch (IOException e) {
			AdacApp.ERROR(this.getClass().getSimpleName(), this.getClass().getSimpleName() + ".getBitmapFromAsset(): " + e.toString());
		} catch (Exception e) {
			AdacApp.ERROR(this.getClass().getSimpleName(), this.getClass().getSimpleName() + ".getBitmapFromAsset(): " + e.toString());
		}
		return bitmap;
	}

	@Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public void finishUpdate(ViewGroup arg0) {
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
    }

    /**
     * Returning null keeps no pager state across recreation, and restoreState likewise ignores its
     * input.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(ViewGroup arg0) {
    }

}
