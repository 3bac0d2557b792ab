/*
 * Opens the saved output in VideoPlayActivity on click.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.zalratec.converter.Activity.SaveVideoActivity;
import com.zalratec.converter.Activity.VideoPlayActivity;

public final class SaveVideoPlayListener implements View.OnClickListener {

    private final SaveVideoActivity activity;

    public SaveVideoPlayListener(SaveVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SaveVideoActivity activity = this.activity;
        Intent playIntent = new Intent(activity, VideoPlayActivity.class);
        // The path goes as the "URL" extra. finish is not called, so the save screen stays open
        // and Back returns to it.
        playIntent.putExtra("URL", activity.outputPath);
        activity.startActivity(playIntent);
    }
}
