// Stand-in for the obfuscated player helper g.a.a.a.b_2 (an ExoPlayer helper library), which
// isn't served. It plays its sources in a PlayerView through the stand-in player d.h.a.a.w0;
// the fields keep the names the callers use.
package g.a.a.a;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ui.PlayerView;

import d.h.a.a.g1.v;
import d.h.a.a.w0;

/**
 * Builds a player for the Uris in m and shows it in the PlayerView b. The caller sets the fields
 * first and then calls a(true); b() releases the player.
 */
public class b_2 {
    public Context a_4;
    public PlayerView b;
    public c_2 g;
    public d_2 h;
    // A progress bar the caller may put in the overlay; local files need no buffering, so it is
    // left as the caller made it.
    public ProgressBar i;
    // The mute button, in its frame k at the top right of the overlay; a tap mutes or unmutes.
    public ImageView j;
    public View k;
    // The sources; the first one is played.
    public Uri[] m;
    // Position (ms) and window to resume at; C.TIME_UNSET and -1 mean from the start.
    public long n = C.TIME_UNSET;
    public int o = -1;
    // Muted.
    public boolean q;
    // Kept as the caller sets them; this stand-in does not read them.
    public boolean r;
    public boolean s;
    public boolean t;
    public boolean w;
    // Plays as soon as it is ready.
    public boolean u = true;
    public w0 player;

    // adTagUrl is only ever given as null; no ads are played.
    public b_2(Context context, PlayerView playerView, String adTagUrl) {
        this.a_4 = context;
        this.b = playerView;
        FrameLayout muteFrame = new FrameLayout(context);
        muteFrame.setVisibility(View.GONE);
        this.k = muteFrame;
        this.j = new ImageView(context);
        this.j.setVisibility(View.GONE);
        muteFrame.addView(this.j, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        playerView.getOverlayFrameLayout().addView(muteFrame, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        this.j.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                q = !q;
                j.setAlpha(q ? 0.5f : 1f);
                if (player != null) {
                    player.setVolume(q ? 0f : 1f);
                }
            }
        });
    }

    /**
     * Creates the player, shows it in b and prepares the first source; it starts playing when
     * ready if play is true and u (auto play) is set. A saved position n is resumed.
     */
    public void a(boolean play) {
        if (player == null) {
            player = new w0(a_4);
        }
        b.setPlayer(player);
        player.setVolume(q ? 0f : 1f);
        player.I(new v(m[0], null, null, null, null));
        if (o != -1 && n != C.TIME_UNSET) {
            player.k(o, n);
        }
        player.f(play && u);
    }

    /**
     * Releases the player; calling it again does nothing.
     */
    public void b() {
        if (player != null) {
            b.setPlayer(null);
            player.J();
            player = null;
        }
    }
}
