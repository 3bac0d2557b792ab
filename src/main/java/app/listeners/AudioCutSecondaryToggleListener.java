/*
 * Shows or hides the activity's bitrate card on each click.
 */
package app.listeners;

import android.view.View;

import com.zalratec.converter.Activity.AudioCutActivity;

public class AudioCutSecondaryToggleListener implements View.OnClickListener {

    private final AudioCutActivity activity;

    public AudioCutSecondaryToggleListener(AudioCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any state other than VISIBLE, INVISIBLE included, leads to showing the card.
        if (activity.bitrateCard.getVisibility() == View.VISIBLE) {
            activity.bitrateCard.setVisibility(View.GONE);
        } else {
            activity.bitrateCard.setVisibility(View.VISIBLE);
        }
    }
}
