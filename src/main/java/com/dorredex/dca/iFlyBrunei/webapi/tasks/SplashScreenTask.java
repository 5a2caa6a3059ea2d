/*
 * Downloads the launch-screen image from a fixed URL on a background thread and shows it in the
 * given ImageView, provided that view still exists when the download ends.
 */
package com.dorredex.dca.iFlyBrunei.webapi.tasks;

import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.dorredex.dca.iFlyBrunei.misc.ImageUtils;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants;

import java.lang.ref.WeakReference;

/*
 * get the Splash Screen 
 */
public class SplashScreenTask extends AsyncTask<String, Void, BitmapDrawable> {
    /**
     * A weak reference lets the view be garbage-collected if its screen goes away before the
     * download finishes.
     */
    private final WeakReference<ImageView> imageViewReference;

    public SplashScreenTask(ImageView img) {
        imageViewReference = new WeakReference<>(img);
    }

    @Override
    protected BitmapDrawable doInBackground(String... strings) {
        return new BitmapDrawable(ImageUtils.loadBitmap(iBegawanConstants.LAUNCHING_SCREEN_URL));
    }

    @Override
    protected void onPostExecute(BitmapDrawable bitmapDrawable) {

        // onPostExecute runs on the UI thread; the image is dropped if the drawable is null or the
        // view has been collected.
        if (imageViewReference != null && bitmapDrawable != null) {
            final ImageView imageView = imageViewReference.get();
            if (imageView != null) {
            	imageView.setImageDrawable(bitmapDrawable);
            }
        }
    }
}
