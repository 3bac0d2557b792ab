// Stand-in for ExoPlayer's obfuscated d.h.a.a.l1.a0 (Util), which isn't served.
package d.h.a.a.l1;

import android.content.Context;
import android.os.Build;

/**
 * Utilities.
 */
public final class a0 {
    /**
     * A user agent for the data source factory, e.g. "ExoPlayer (Linux;Android 10)".
     */
    public static String u(Context context, String applicationName) {
        return applicationName + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }
}
