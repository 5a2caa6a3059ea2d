/*
 * Shows a launch image fetched over HTTP, then opens MainActivity either after a fixed delay or
 * when the user taps a close control. onCreate starts the download on loadImageTask and, depending
 * on a stored system flag, either reveals the close control or sets the flag so later launches
 * reveal it. One Timer drives the automatic hand-off, and killTimer cancels it on close or destroy
 * so MainActivity is not started a second time or from a screen that is gone. Back presses are
 * ignored.
 */
package com.dorredex.dca.iFlyBrunei.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dorredex.dca.iFlyBrunei.R;
import com.dorredex.dca.iFlyBrunei.misc.Utils;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants;
import com.dorredex.dca.iFlyBrunei.state.iBegawan;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.Timer;
import java.util.TimerTask;

public class SplashScreenActivity extends Activity {
    Timer mTimer = null;
    ImageView mRootImageView = null;
    /**
     * Fixed remote address of the launch image; if the download fails the ImageView keeps whatever
     * the layout already gave it.
     */
    String image_url = "http://203.0.113.10/app/Images/launchscreen/launchimage.jpg";


    @Override
    protected void onResume() {
        super.onResume();
        // Sets the Language of the app.
        Utils.setLanguage();
    }


    /**
     * A new loadImageTask is built on every call because an AsyncTask instance can be executed
     * only once.
     */
    public void loadBitmap(String imageUrl, ImageView imageView) {
        loadImageTask task = new loadImageTask(imageView);
        task.execute(imageUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        {
            // On display Splash Screen start timer and move on after time lapsed.
            mRootImageView = (ImageView) findViewById(R.id.img_splash);
            loadBitmap(image_url, mRootImageView);
            mRootImageView.setAdjustViewBounds(true);
            mRootImageView.setScaleType(ImageView.ScaleType.FIT_XY);

        }

        {
            // On the first run the flag is not "true", so the close control is hidden and the flag
            // is stored as "true"; every later launch shows the close control. equals is called on
            // the stored value, so getSystemVal must return a non-null string for this key.
            if (iBegawan.getDBHelper()
                    .getSystemVal(iBegawanConstants.SystemValues.SplashScreenInitialDisplay
                            .toString()).equals("true")) {

                // Fades the close control in from fully transparent over the platform's long
                // animation time; setting the listener to null clears any listener left on this
                // view's animator.
                View mCLoseButton = findViewById(R.id.lay_close);
                // Animate
                mCLoseButton.setAlpha(0f);
                mCLoseButton.setVisibility(View.VISIBLE);
                mCLoseButton.animate()
                        .alpha(1f)
                        .setDuration(
                                getResources().getInteger(
                                        android.R.integer.config_longAnimTime))
                        .setListener(null);
                findViewById(R.id.lay_close).setVisibility(View.VISIBLE);
                findViewById(R.id.lay_close).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View p_view) {
                                setResult(RESULT_OK, null);
                                Intent intent = new Intent(
                                        SplashScreenActivity.this,
                                        MainActivity.class);
                                startActivity(intent);
                                // Cancelling the timer before finishing stops KillScreenTimerTask
                                // from starting MainActivity a second time; the image drawables
                                // are then released and the reference dropped.
                                killTimer();
                                Utils.unbindDrawables(mRootImageView);
                                mRootImageView = null;
                                finish();
                            }
                        });

            } else {
                iBegawan.getDBHelper().setSystemVal(
                        iBegawanConstants.SystemValues.SplashScreenInitialDisplay
                                .toString(), "true");
                findViewById(R.id.lay_close).setVisibility(View.GONE);

            }
            // Start Timer.
            mTimer = new Timer();
            // SPLASH_DURATION is 10 seconds. The task runs on the Timer's own background thread.
            mTimer.schedule(new KillScreenTimerTask(), iBegawanConstants.SPLASH_DURATION);
        }
    }

    /**
     * A screen that is left or recreated before the timer fires must not open MainActivity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        killTimer();
    }

    private void killTimer() {
        if (mTimer != null)
            mTimer.cancel();
    }

    /**
     * One-shot task that fires once after SPLASH_DURATION on the Timer thread; it posts the
     * hand-off to the UI thread because activity starts and view changes must happen there.
     */
    class KillScreenTimerTask extends TimerTask {

        @Override
        public void run() {
            SplashScreenActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setResult(RESULT_OK, null);
                    Intent intent = new Intent(SplashScreenActivity.this,
                            MainActivity.class);
                    startActivity(intent);
                    Utils.unbindDrawables(mRootImageView);
                    mRootImageView = null;
                    finish();
                }
            });
        }
    }

    /**
     * Downloads the launch image off the UI thread and shows it when done. The ImageView is held
     * weakly so a finished screen can be collected while the download runs; the progress bar is
     * shown before the download and hidden only once an image is actually set.
     */
    public class loadImageTask extends AsyncTask<String, Void, Drawable> {
        private final WeakReference<ImageView> imageRef;
        Drawable d;
        ProgressBar pg;

        public loadImageTask(ImageView imageview) {
            imageRef = new WeakReference<ImageView>(imageview);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pg = (ProgressBar) findViewById(R.id.splash_pg);
            pg.setVisibility(ProgressBar.VISIBLE);
        }

        @Override
        protected Drawable doInBackground(String... spl_url) {
            try {
                // The URL is opened twice: connect is called on the URLConnection, then a separate
                // openStream supplies the bytes, read through an 8 KB buffer.
                URL url = new URL(spl_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                // download the file
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                d = Drawable.createFromStream(input, "launchimage.jpg");
                input.close();
            } catch (Exception e) {
                // On any failure d stays null, so onPostExecute leaves both the view and the
                // progress bar as they were.
                Log.e("Error: ", e.getMessage());
            }
            return d;
        }

        @Override
        protected void onPostExecute(Drawable bitmapDrawable) {
            super.onPostExecute(bitmapDrawable);
            if (isCancelled()) {
                d = null;
            }

            // A null result means nothing was decoded; the spinner then stays visible until the
            // screen closes.
            if (bitmapDrawable != null) {
                ImageView imageview = imageRef.get();
                if (imageview != null) {
                    pg.setVisibility(ProgressBar.GONE);
                    imageview.setImageDrawable(bitmapDrawable);
                }
            }
        }
    }

    /**
     * Disables the Back Button event
     */

    @Override
    public void onBackPressed() {

    }

    /*
     * Create the options menu on Action Bar
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_splash_screen, menu);
        return true;
    }

    /*
     * Action on clicking on above menu item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        // The settings item is consumed here with no action; every other item falls through to the
        // default handling.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
