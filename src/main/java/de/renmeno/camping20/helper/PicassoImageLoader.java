/*
 * Wraps a Picasso image load in an RxJava Observable. Subscribing starts the load, and the
 * callbacks turn a loaded bitmap into onNext and a failure into onError.
 */
package de.renmeno.camping20.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import rx.Observable;

public class PicassoImageLoader {

    /**
     * Picasso holds targets weakly, so this field keeps the latest target alive until its callback
     * runs.
     */
    private Target mTarget;

    //Returns an observable of bitmap
    public Observable<Bitmap> getBitmapLoadingObservable(Context context, String url) {
        // Each subscription starts a new load and replaces the stored target.
        return Observable.create(subscriber -> {
            mTarget = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    subscriber.onNext(bitmap);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    subscriber.onError(new Exception());
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            };

            Picasso.with(context).load(url).into(mTarget);
        });
    }
}
