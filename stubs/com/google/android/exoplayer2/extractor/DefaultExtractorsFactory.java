// Stand-in for ExoPlayer's DefaultExtractorsFactory, which isn't served.
package com.google.android.exoplayer2.extractor;

/**
 * The container formats a source may be in. The stand-in player leaves that to MediaPlayer.
 */
public class DefaultExtractorsFactory {
}
