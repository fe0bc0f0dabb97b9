/*
 * Downloads a URL with a GET request and passes the body to a handler as an in-memory InputStream,
 * or null on failure. It keeps its own static queue and its own callback name, separate from
 * VolleyInputStreamRequest, so one object can implement both handlers and tell the two downloads
 * apart. Each response or error ends in one handler call.
 */
package com.garlevex.volley;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * A class for downloading data as an InputStream using Volley
 */

public class VolleyInputStreamRequestMoreApps implements Response.Listener<byte[]>, Response.ErrorListener {

    public interface HandlerOnDownloadResponseMoreApps {
        void onVolleyDownloadResponseMoreApps(InputStream responseString);
    }

    private static RequestQueue mRequestQueue;
    private HandlerOnDownloadResponseMoreApps handlerOnDownloadResponse;

    public VolleyInputStreamRequestMoreApps(Object mainActivity) {
        // Throws ClassCastException here if the object does not implement
        // HandlerOnDownloadResponseMoreApps.
        handlerOnDownloadResponse = (HandlerOnDownloadResponseMoreApps) mainActivity;
    }

    /**
     * The first call creates the RequestQueue that every later call of this class adds to.
     */
    public synchronized void startDownloadBook(String url, Context context) {
        InputStreamVolleyRequest request = new InputStreamVolleyRequest(Request.Method.GET, url,
                this, this, null);
        // Class-level lock, because the static queue is shared by every instance and the method
        // lock covers only one.
        synchronized (VolleyInputStreamRequestMoreApps.class) {
            if (mRequestQueue == null)
                mRequestQueue = Volley.newRequestQueue(context, new HurlStack());
        }
        mRequestQueue.add(request);
    }

    @Override
    public void onResponse(byte[] response) {
        InputStream fd = null;
        try {
            // A null response throws here, and the handler then receives null, just as on a
            // network error.
            fd = new ByteArrayInputStream(response);
        } catch (Exception e) {
            e.printStackTrace();
            handlerOnDownloadResponse.onVolleyDownloadResponseMoreApps(null);
            return;
        }
        handlerOnDownloadResponse.onVolleyDownloadResponseMoreApps(fd);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        handlerOnDownloadResponse.onVolleyDownloadResponseMoreApps(null);
    }
}
