/*
 * Downloads an image with HttpURLConnection and decodes it with BitmapFactory; ImageProvider calls
 * it on its worker threads.
 */
package com.garlevex.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches an image over http.
 */
public class ImageDownloader {

    /**
     * Connect and read timeouts in milliseconds, so a stalled server fails after 30 seconds at
     * each stage.
     */
    private static final int TIMEOUT = 30000;

    /**
     * The image at url, or null when it cannot be fetched or decoded. Blocks: call it off the main
     * thread.
     */
    public Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // Any status other than 200 yields null, and the body is not read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                return null;
            InputStream in = connection.getInputStream();
            try {
                // The wrapper makes skip go all the way through the data. decodeStream returns
                // null for bytes that are not an image.
                return BitmapFactory.decodeStream(new Utils.FlushedInputStream(in));
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Utils.LogException(e);
            return null;
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }
}
