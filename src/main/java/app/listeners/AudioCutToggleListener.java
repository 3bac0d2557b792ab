/*
 * Shows or hides the activity's format card on each click.
 */
package app.listeners;

import android.view.View;

import com.zalratec.converter.Activity.AudioCutActivity;

public class AudioCutToggleListener implements View.OnClickListener {

    private final AudioCutActivity activity;

    public AudioCutToggleListener(AudioCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any state other than VISIBLE, INVISIBLE included, leads to showing the card.
        if (activity.formatCard.getVisibility() == View.VISIBLE) {
            activity.formatCard.setVisibility(View.GONE);
        } else {
            activity.formatCard.setVisibility(View.VISIBLE);
        }
    }
}
