/*
 * Small static helpers for logging, lenient parsing and reading streams. They include a stream
 * wrapper that ImageDownloader puts around each download before decoding.
 */
package com.garlevex.common;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Helpers shared by the service and the screens.
 */
public class Utils {

    private static final String TAG = "BibleBookRevelation";

    public static void LogException(Exception e) {
        Log.e(TAG, "Exception", e);
    }

    /**
     * The number in text, or 0 when it is null or no number.
     */
    public static int ConvertToInt(String text) {
        try {
            // Surrounding spaces are trimmed first, so " 12 " gives 12. Null, "", "abc" and values
            // beyond int range all give 0.
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Reads the whole stream as UTF-8 text; a null stream gives "".
     */
    public static String convertinputStreamToString(InputStream is) throws IOException {
        if (is == null)
            return "";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Reads 4 KB at a time until read returns -1; the stream is left open.
        while ((n = is.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        // The whole buffer is decoded at once, so a multi-byte character split across two reads
        // stays intact.
        return out.toString("UTF-8");
    }

    /**
     * A stream whose skip goes on until it has skipped what was asked or the stream ends.
     */
    public static class FlushedInputStream extends FilterInputStream {

        /**
         * A null stream, as a failed download hands on, reads as empty.
         */
        public FlushedInputStream(InputStream inputStream) {
            super(inputStream == null ? new ByteArrayInputStream(new byte[0]) : inputStream);
        }

        @Override
        public long skip(long n) throws IOException {
            long totalBytesSkipped = 0L;
            while (totalBytesSkipped < n) {
                long bytesSkipped = in.skip(n - totalBytesSkipped);
                // A skip of 0 can happen before the end, so reading one byte tells a pause from
                // the end. A result of -1 stops the loop; any other byte counts as skipped.
                if (bytesSkipped == 0L) {
                    if (read() < 0)
                        break;
                    bytesSkipped = 1;
                }
                totalBytesSkipped += bytesSkipped;
            }
            return totalBytesSkipped;
        }
    }
}
