// Stand-in for ExoPlayer's obfuscated d.h.a.a.d1.f_2 (DefaultExtractorsFactory), which isn't
// served.
package d.h.a.a.d1;

/**
 * The container formats a source may be in. The stand-in player leaves that to MediaPlayer.
 */
public class f_2 {
}
