// Stand-in for ExoPlayer's obfuscated d.h.a.a.k1.r (DefaultDataSourceFactory), which isn't served.
package d.h.a.a.k1;

import android.content.Context;

/**
 * Where a source's bytes come from: the context and user agent it was made with. The stand-in
 * player opens the Uri itself, so nothing reads them.
 */
public class r {
    public Context context;
    public String userAgent;

    public r(Context context, String userAgent) {
        this.context = context;
        this.userAgent = userAgent;
    }
}
