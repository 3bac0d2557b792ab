/*
 * Closes the save screen when its button is clicked, returning to whatever activity lies beneath
 * it in the back stack.
 */
package app.listeners;

import android.view.View;

import com.zalratec.converter.Activity.SaveVideoActivity;

public final class SaveVideoFinishListener implements View.OnClickListener {

    private final SaveVideoActivity activity;

    public SaveVideoFinishListener(SaveVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
