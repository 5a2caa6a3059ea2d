/*
 * Subclasses set the URL, call type and listener, and optionally the mode and body, then call
 * execute. Every setter has to run before execute, because doInBackground reads these fields on a
 * worker thread. The request is a GET unless POST mode is set, in which case the JSON body is
 * written first. The whole response is read into memory and parsed as a JSON array, and any
 * exception along the way becomes a null result.
 */
package com.dorredex.dca.iFlyBrunei.webapi.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.dorredex.dca.iFlyBrunei.interfaces.iApiResultListener;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Calls one web API URL in the background and hands the JSON array it answers, or null when the
 * call fails, to the listener on the main thread.
 */
public class WebApiBaseTask extends AsyncTask<Void, Void, JSONArray> {
    private String mApiURL;
    private iBegawanConstants.WebApiCallTypes mCallType;
    private iApiResultListener mApiResultListener;
    private JSONObject mApiParms;
    /**
     * Defaults to GET, so only POST callers need setWebApiMode.
     */
    private iBegawanConstants.WebAPIModes mWebApiMode = iBegawanConstants.WebAPIModes.Get;

    public void setApiURL(String apiURL) {
        mApiURL = apiURL;
    }

    public void setCallType(iBegawanConstants.WebApiCallTypes callType) {
        mCallType = callType;
    }

    public void setApiResultListener(iApiResultListener listener) {
        mApiResultListener = listener;
    }

    public void setApiParms(JSONObject apiParms) {
        mApiParms = apiParms;
    }

    public void setWebApiMode(iBegawanConstants.WebAPIModes webApiMode) {
        mWebApiMode = webApiMode;
    }

    @Override
    protected JSONArray doInBackground(Void... nothing) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(mApiURL).openConnection();
            // Sent in both modes.
            connection.setRequestProperty("Accept", "application/json");
            if (mWebApiMode == iBegawanConstants.WebAPIModes.Post) {
                connection.setRequestMethod("POST");
                // setDoOutput has to be set before getOutputStream for a request body to be
                // written.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream output = connection.getOutputStream();
                // A POST always carries a body: "{}" when no parameters were set.
                output.write((mApiParms == null ? "{}" : mApiParms.toString()).getBytes("UTF-8"));
                output.close();
            }
            // For an error status such as 404 or 500, getInputStream throws, so the catch below
            // turns it into a null result.
            InputStream input = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // Reads in 4096-byte chunks until read returns -1. The bytes are decoded as UTF-8 only
            // once all of them are collected, so a multi-byte character split across two chunks
            // stays whole.
            byte[] buf = new byte[4096];
            int len;
            while ((len = input.read(buf)) != -1) {
                body.write(buf, 0, len);
            }
            input.close();
            // The body must be a top-level array; an object or any other text throws a
            // JSONException and yields null.
            return new JSONArray(body.toString("UTF-8"));
        } catch (Exception e) {
            // Logs the call type and URL so it is clear which call failed; the listener then
            // receives null.
            Log.e(iBegawanConstants.LOG_TAG, mCallType + " " + mApiURL + ": " + e);
            return null;
        } finally {
            if (connection != null) {
                // Runs on success and failure alike, so the connection is always released.
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(JSONArray result) {
        // Runs on the main thread. Without a listener the result is dropped; with one, a null
        // result is delivered as well.
        if (mApiResultListener != null) {
            mApiResultListener.OnApiResult(mCallType, result);
        }
    }
}
