// Stand-in for ExoPlayer's ExtractorMediaSource, which isn't served.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

/**
 * One media file for the player (SimpleExoPlayer.prepare), by its Uri.
 */
public class ExtractorMediaSource {
    public Uri uri;

    // The player opens the Uri itself, so the factories are not kept; eventHandler and
    // eventListener are only ever given as null, and no events are sent.
    public ExtractorMediaSource(Uri uri, DefaultDataSourceFactory dataSourceFactory, DefaultExtractorsFactory extractorsFactory, Handler eventHandler, Object eventListener) {
        this.uri = uri;
    }
}
