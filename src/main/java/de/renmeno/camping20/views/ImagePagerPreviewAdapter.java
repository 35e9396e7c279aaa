/*
 * Supplies a view pager with one page per image of a place identified by a search number, up to
 * the count given at construction. Each page inflates a layout, decodes a JPEG whose name is built
 * from the cleaned search number and the 1-based page index, and shows it center-cropped. The JPEG
 * is read from the application's package zip via ImageFromAPK, and a second overload reads it from
 * the img/ assets folder instead. Tapping a page starts the gallery activity with the same number,
 * the count and the tapped position. Pages are keyed by their own view, so adding, matching and
 * removing them all work on the same object.
 */
package de.renmeno.camping20.views;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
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
import de.renmeno.camping20.activities.ImageGalleryActivity;
import de.renmeno.camping20.helper.ImageFromAPK;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class ImagePagerPreviewAdapter extends PagerAdapter
{
	private final String	  imgFolder	= "img/";                                                                  /* bildquelle */
	private final String	  suchnummer;
	private final int		  imgCount;
	
	/**
	 * Replaces Ä, Ö and Ü with A, O and U, and two further characters with UE and OE, so the
	 * number can form file names; e.g. "Ä12" becomes "A12". A null suchnummer throws here.
	 */
	public ImagePagerPreviewAdapter(String suchnummer, int imgCount)
	{
		this.suchnummer = suchnummer.replaceAll("Ä", "A").replaceAll("Ö", "O").replaceAll("Ü", "U").replaceAll(
				"\u0086", "UE")
				.replaceAll("\u0085", "OE");
		this.imgCount = imgCount;
	}
	
	@Override
	public int getCount()
	{
		return imgCount;
	}
	
	@Override
	public View instantiateItem(ViewGroup parent, final int position)
	{
		final Context context = parent.getContext();
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent; the view is attached to the pager container by addView below.
		View view = inflater.inflate(R.layout.layout_image_fling, null);
		
		ImageView iv = (ImageView) view.findViewById(R.id.img_prev);
		// A null bitmap leaves the image view as the layout defines it.
		Bitmap b = getBitmapFromAsset(position, context);
		if (b != null)
		{
			iv.setImageBitmap(b);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		
		// position is final so the listener can capture it; the gallery receives it as the image
		// to open first.
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				Bundle args = new Bundle();
				args.putString("extra suchnummer", suchnummer);
				args.putInt("img count", imgCount);
				args.putInt("current img", position);
				Intent i = new Intent(context, ImageGalleryActivity.class);
				i.putExtras(args);
				context.startActivity(i);
			}
		});
		
		// The pager needs the page added to its container before the key object is returned.
		parent.addView(view, 0);
		return view;
	}
	
	/** lade bild aus zip */
	private Bitmap getBitmapFromAsset(int imgIndex, Context c)
	{
		// The index is 0-based and file numbers are 1-based: suchnummer "A12" with imgIndex 0
		// gives "A12_1.jpg".
		String imgName = suchnummer + "_" + (imgIndex + 1) + ".jpg";
		String path = imgFolder + imgName.toUpperCase(Locale.GERMAN);
		
		InputStream istr = null;
		Bitmap bitmap = null;
		
		// An IOException from opening returns null at once; any other failure is only logged and
		// leaves istr null, so decoding is skipped and null is returned.
		try
		{
			istr = ImageFromAPK.getAPKZIPFile(c).getInputStream(imgName);
		}
		catch (IOException e1)
		{
			AdacApp.ERROR(getClass().getSimpleName(), getClass().getSimpleName() + ".getBitmapFromAsset(): "
					+ e1.toString());
			return null;
		}
		catch (Exception e)
		{
			Log.i("NO INPUT STREAM", "ERROR GETTING INPUT STREAM");
		}
		
		if (istr != null)
		{
			try
			{
				// Decode errors, including OutOfMemoryError, show a not-enough-memory toast and
				// leave bitmap null.
				bitmap = BitmapFactory.decodeStream(new FlushedInputStream(istr));
			}
			catch (Exception | OutOfMemoryError e)
			{
				Toast.makeText(AdacApp.getContext(), R.string.exc_not_enough_memory, Toast.LENGTH_LONG).show();
				AdacApp.ERROR(getClass().getSimpleName(), getClass().getSimpleName() + ".getBitmapFromAsset(): "
						+ e.toString());
			}
		}
		
		// Close runs whether or not decoding succeeded; every failure, including a null stream, is
		// only logged.
		try
		{
			istr.close();
		}
		catch (NullPointerException npe)
		{
			AdacApp.ERROR(getClass().getSimpleName(), getClass().getSimpleName() + ".getBitmapFromAsset(): "
					+ npe.toString());
		}
		catch (IOException e)
		{
			AdacApp.ERROR(getClass().getSimpleName(), getClass().getSimpleName() + ".getBitmapFromAsset(): "
					+ e.toString());
		}
		catch (Exception e)
		{
			AdacApp.ERROR(getClass().getSimpleName(), getClass().getSimpleName() + ".getBitmapFromAsset(): "
					+ e.toString());
		}
		
		return bitmap;
	}
	
	/** lade bild direkt aus assets folder */
	private Bitmap getBitmapFromAsset(int imgIndex)
	{
		// Upper-casing covers only the base name: suchnummer "a12" with imgIndex 0 gives
		// "img/A12_1.jpg".
		String imgName = suchnummer + "_" + (imgIndex + 1);
		String path = imgFolder + imgName.toUpperCase(Locale.GERMAN) + ".jpg";
		
		AssetManager assetm = AdacApp.getContext().getAssets();
		InputStream istr;
		Bitmap bitmap = null;
		
		try
		{
			// A missing asset throws IOException, which returns null.
			istr = assetm.open(path);
		}
		catch (IOException e)
		{
			AdacApp.ERROR(
					getClass().getSimpleName(),
					getClass().getSimpleName() + ".getBitmapFromAsset(): " + e.toString());
			return null;
		}
		
		if (istr != null)
		{
			try
			{
				bitmap = BitmapFactory.decodeStream(new FlushedInputStream(istr));
			}
			catch (Exception e)
			{
				Toast.makeText(AdacApp.getContext(), R.string.exc_not_enough_memory, Toast.LENGTH_LONG).show();
				AdacApp.ERROR(getClass().getSimpleName(), getClass().getSimpleName() + ".getBitmapFromAsset(): "
						+ e.toString());
			}
		}
		
		try
		{
			istr.close();
		}
		catch (NullPointerException npe)
		{
			AdacApp.ERROR(getClass().getSimpleName(), getClass().getSimpleName() + ".getBitmapFromAsset(): "
					+ npe.toString());
		}
		catch (IOException e)
		{
			AdacApp.ERROR(getClass().getSimpleName(), getClass().getSimpleName() + ".getBitmapFromAsset(): "
					+ e.toString());
		}
		catch (Exception e)
		{
			AdacApp.ERROR(getClass().getSimpleName(), getClass().getSimpleName() + ".getBitmapFromAsset(): "
					+ e.toString());
		}
		
		return bitmap;
	}
	
	/**
	 * Wraps the stream handed to BitmapFactory so that skip keeps going until n bytes are passed
	 * or the stream ends.
	 */
	static class FlushedInputStream extends FilterInputStream
	{
		public FlushedInputStream(InputStream inputStream)
		{
			super(inputStream);
		}
		
		@Override
		public long skip(long n) throws IOException
		{
			// Example: n = 10, in.skip returns 6 and then 0, so one byte is read (7 total) and
			// in.skip is then asked for the last 3. The result is below n only at end of stream.
			long totalBytesSkipped = 0L;
			while (totalBytesSkipped < n)
			{
				long bytesSkipped = in.skip(n - totalBytesSkipped);
				if (bytesSkipped == 0L)
				{
				/* read() zum cleanen des InputStreams nutzen */
					int b = read();
					if (b < 0)
					{
						break; // EOF
					}
					else
					{
						bytesSkipped = 1; // 1 byte skipped
					}
				}
				totalBytesSkipped += bytesSkipped;
			}
			return totalBytesSkipped;
		}
	}
	
	@Override
	public boolean isViewFromObject(View v, Object o)
	{
		// The identity check works because instantiateItem returns the page view itself as the
		// key.
		return v == o;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View) object);
	}
	
	@Override
	public void restoreState(Parcelable state, ClassLoader arg1)
	{
	}
	
	@Override
	public Parcelable saveState()
	{
		// Together with the empty restoreState, this means the adapter keeps no state across
		// recreation.
		return null;
	}
	
	@Override
	public void finishUpdate(ViewGroup container)
	{
	}
	
	@Override
	public void startUpdate(ViewGroup container)
	{
	}
}
