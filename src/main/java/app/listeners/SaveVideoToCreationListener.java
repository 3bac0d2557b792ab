/*
 * Moves from the save screen to MyCreationActivity on click.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.zalratec.converter.Activity.MyCreationActivity;
import com.zalratec.converter.Activity.SaveVideoActivity;

public final class SaveVideoToCreationListener implements View.OnClickListener {

    private final SaveVideoActivity activity;

    public SaveVideoToCreationListener(SaveVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SaveVideoActivity activity = this.activity;
        Intent creation = new Intent(activity, MyCreationActivity.class);
        activity.startActivity(creation);
        // finish removes the save screen from the back stack, so Back from the creation list does
        // not return to it.
        activity.finish();
    }
}
