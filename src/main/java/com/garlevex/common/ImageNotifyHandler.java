/*
 * Moves image-arrival notices from download threads to the main thread. notifyImageUpdate posts a
 * message that carries the url, and handleMessage, running on the main looper, passes it to the
 * listener.
 */
package com.garlevex.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Tells its listener, on the main looper, that the image of a url has arrived.
 */
public class ImageNotifyHandler extends Handler {

    public interface OnImageUpdateListener {
        void onImageUpdate(String url);
    }

    private final OnImageUpdateListener listener;

    public ImageNotifyHandler(OnImageUpdateListener listener) {
        // Because the handler is bound to the main looper, listeners may update views.
        super(Looper.getMainLooper());
        this.listener = listener;
    }

    /**
     * May be called from any thread.
     */
    public void notifyImageUpdate(String url) {
        sendMessage(obtainMessage(0, url));
    }

    @Override
    public void handleMessage(Message msg) {
        listener.onImageUpdate((String) msg.obj);
    }
}
