/*
 * Click handler that ends the GIF list activity.
 */
package app.listeners;

import android.view.View;

import com.zalratec.converter.Activity.GifListActivity;

public class GifListBackListener implements View.OnClickListener {
    //Closes the GIF list screen
    public final GifListActivity activity;

    public GifListBackListener(GifListActivity videoUtilsActivity) {
        this.activity = videoUtilsActivity;
    }

    @Override
    public void onClick(View view) {
        // finish closes this screen and returns to whatever screen lies below it.
        this.activity.finish();
    }
}
