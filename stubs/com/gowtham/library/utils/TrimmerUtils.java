// Stand-in for the video trimmer library's TrimmerUtils: time text, a video's length and the trim
// type's number.
package com.gowtham.library.utils;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

public class TrimmerUtils {
    // Seconds as "hh:mm:ss": 3725 gives "01:02:05".
    public static String formatSeconds(long timeInSeconds) {
        long hours = timeInSeconds / 3600;
        long minutes = (timeInSeconds - hours * 3600) / 60;
        long seconds = timeInSeconds - hours * 3600 - minutes * 60;
        return (hours < 10 ? "0" : "") + hours + ":" + (minutes < 10 ? "0" : "") + minutes + ":"
                + (seconds < 10 ? "0" : "") + seconds;
    }

    // The video's length in whole seconds, or 0 when it can't be read.
    public static long getDuration(Context context, Uri videoUri) {
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(context, videoUri);
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            retriever.release();
            return Long.parseLong(time) / 1000;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    // The trim type's number: FIXED_DURATION 1, MIN_DURATION 2, MIN_MAX_DURATION 3, any other 0.
    public static int getTrimType(String trimType) {
        if ("FIXED_DURATION".equals(trimType)) {
            return 1;
        } else if ("MIN_DURATION".equals(trimType)) {
            return 2;
        } else if ("MIN_MAX_DURATION".equals(trimType)) {
            return 3;
        }
        return 0;
    }
}
