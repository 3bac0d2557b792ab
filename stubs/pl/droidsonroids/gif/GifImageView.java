// Stand-in for android-gif-drawable's GifImageView (pl.droidsonroids.gif), whose served build is
// Android native code. A plain ImageView; the GIF is shown through its background (GifDrawable).
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {
    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
