// Stand-in for ExoPlayer's obfuscated d.h.a.a.k1.r (DefaultDataSourceFactory), which isn't served.
package d.h.a.a.k1;

import android.content.Context;

/**
 * Where a source's bytes come from. The stand-in player opens the Uri itself, so the context and
 * user agent are not kept.
 */
public class r {
    public r(Context context, String userAgent) {
    }
}
