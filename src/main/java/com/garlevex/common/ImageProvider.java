/*
 * Static two-level bitmap cache, keyed by cache name and then by url, shared by all callers.
 * getBitmap answers from the cache or starts one download thread per url. A null entry marks a
 * fetch in progress. On success the bitmap is stored and the ImageNotifyHandler is told.
 * Placeholder bitmaps are made on first use.
 */
package com.garlevex.common;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds downloaded images by cache name and url, and fetches the missing ones in the background.
 */
public class ImageProvider {

    /**
     * The outer map is guarded by its own lock, and each inner map's entries by that inner map's
     * lock.
     */
    private static final Map<String, Map<String, Bitmap>> caches = new HashMap<String, Map<String, Bitmap>>();
    private static Bitmap loadingImage;
    private static Bitmap comingSoonImage;

    /**
     * The image it holds for url, else null: the image is then fetched in the background, kept,
     * and handler is told of it once it has arrived. A url already being fetched is not fetched
     * again; one that failed is tried again on the next call.
     */
    public static Bitmap getBitmap(final String url, final ImageNotifyHandler handler, String cacheName) {
        final Map<String, Bitmap> cache;
        synchronized (caches) {
            if (!caches.containsKey(cacheName))
                caches.put(cacheName, new HashMap<String, Bitmap>());
            cache = caches.get(cacheName);
        }
        synchronized (cache) {
            // A null value means a download is still running, so the caller gets null and no
            // second thread starts.
            if (cache.containsKey(url))
                return cache.get(url);
            cache.put(url, null);
        }
        new Thread(new Runnable() {
            public void run() {
                Bitmap bitmap = new ImageDownloader().download(url);
                synchronized (cache) {
                    if (bitmap == null) {
                        // Removing the marker lets the next call try again; the handler is never
                        // told of a failure.
                        cache.remove(url);
                        return;
                    }
                    cache.put(url, bitmap);
                }
                // The handler is told after the lock is released, and the message is delivered on
                // the main thread.
                handler.notifyImageUpdate(url);
            }
        }).start();
        return null;
    }

    /** Shown while an image is on its way. */
    public static synchronized Bitmap getLoadingImage() {
        if (loadingImage == null)
            loadingImage = plainImage(Color.LTGRAY);
        return loadingImage;
    }

    /** Shown for an entry that has no image. */
    public static synchronized Bitmap getComingSoonImage() {
        if (comingSoonImage == null)
            comingSoonImage = plainImage(Color.DKGRAY);
        return comingSoonImage;
    }

    private static Bitmap plainImage(int color) {
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }
}
