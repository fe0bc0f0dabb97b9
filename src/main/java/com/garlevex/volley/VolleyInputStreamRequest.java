/*
 * Downloads a URL with a GET request and hands the body to a handler as an in-memory InputStream.
 * startDownloadBook queues the request on a queue shared by all instances of this class. Volley
 * later calls onResponse or onErrorResponse, and each of these makes one handler call, passing
 * null on failure.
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

public class VolleyInputStreamRequest implements Response.Listener<byte[]>, Response.ErrorListener {

    public interface HandlerOnDownloadResponse {
        void onVolleyDownloadResponse(InputStream responseString);
    }

    private static RequestQueue mRequestQueue;
    private HandlerOnDownloadResponse handlerOnDownloadResponse;

    public VolleyInputStreamRequest(Object mainActivity) {
        // Throws ClassCastException here if the object does not implement
        // HandlerOnDownloadResponse.
        handlerOnDownloadResponse = (HandlerOnDownloadResponse) mainActivity;
    }

    /**
     * The first call creates the RequestQueue that every later call of this class adds to.
     */
    public synchronized void startDownloadBook(String url, Context context) {
        InputStreamVolleyRequest request = new InputStreamVolleyRequest(Request.Method.GET, url,
                this, this, null);
        // Locks on the class because the queue is static; the method's own lock covers only this
        // instance.
        synchronized (VolleyInputStreamRequest.class) {
            if (mRequestQueue == null)
                mRequestQueue = Volley.newRequestQueue(context, new HurlStack());
        }
        mRequestQueue.add(request);
    }

    @Override
    public void onResponse(byte[] response) {
        InputStream fd = null;
        try {
            // A null response makes this constructor throw, so the handler gets null, the same
            // signal as a network error.
            fd = new ByteArrayInputStream(response);
        } catch (Exception e) {
            e.printStackTrace();
            handlerOnDownloadResponse.onVolleyDownloadResponse(null);
            return;
        }
        handlerOnDownloadResponse.onVolleyDownloadResponse(fd);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        handlerOnDownloadResponse.onVolleyDownloadResponse(null);
    }
}
