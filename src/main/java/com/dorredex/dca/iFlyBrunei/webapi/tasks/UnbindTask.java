package com.dorredex.dca.iFlyBrunei.webapi.tasks;

import android.os.AsyncTask;
import android.view.View;

import com.dorredex.dca.iFlyBrunei.misc.Utils;

/**
 * Releases the drawables of a view tree that has been taken off the screen, in the background.
 */
public class UnbindTask extends AsyncTask<Void, Void, Void> {
    private final View mView;

    public UnbindTask(View view) {
        mView = view;
    }

    @Override
    protected Void doInBackground(Void... nothing) {
        Utils.unbindDrawables(mView);
        return null;
    }
}
