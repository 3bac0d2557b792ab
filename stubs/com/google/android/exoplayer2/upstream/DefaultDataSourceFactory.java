// Stand-in for ExoPlayer's DefaultDataSourceFactory, which isn't served.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

/**
 * Where a source's bytes come from. The stand-in player opens the Uri itself, so the context and
 * user agent are not kept.
 */
public class DefaultDataSourceFactory {
    public DefaultDataSourceFactory(Context context, String userAgent) {
    }
}
