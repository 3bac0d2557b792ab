// Stand-in for ExoPlayer's Util, which isn't served.
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.os.Build;

/**
 * Utilities.
 */
public final class Util {
    /**
     * A user agent for the data source factory, e.g. "ExoPlayer (Linux;Android 10)".
     */
    public static String getUserAgent(Context context, String applicationName) {
        return applicationName + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }
}
