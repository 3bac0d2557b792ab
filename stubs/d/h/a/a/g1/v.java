// Stand-in for ExoPlayer's obfuscated d.h.a.a.g1.v (ExtractorMediaSource), which isn't served.
package d.h.a.a.g1;

import android.net.Uri;
import android.os.Handler;

import d.h.a.a.d1.f_2;
import d.h.a.a.k1.r;

/**
 * One media file for the player (d.h.a.a.w0.I), by its Uri.
 */
public class v {
    public Uri uri;

    // The player opens the Uri itself, so the factories are not kept; eventHandler and
    // eventListener are only ever given as null, and no events are sent.
    public v(Uri uri, r dataSourceFactory, f_2 extractorsFactory, Handler eventHandler, Object eventListener) {
        this.uri = uri;
    }
}
