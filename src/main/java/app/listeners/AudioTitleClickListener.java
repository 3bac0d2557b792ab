/*
 * Copies the title typed in a bottom-sheet dialog into VideoToAudioActivity's output name field,
 * then closes the dialog.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import com.zalratec.converter.Activity.VideoToAudioActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class AudioTitleClickListener implements View.OnClickListener {
    public final VideoToAudioActivity activity;
    public final BottomSheetDialog dialog;
    public final EditText editText;

    public AudioTitleClickListener(VideoToAudioActivity activity, EditText editText, BottomSheetDialog dialog) {
        this.activity = activity;
        this.editText = editText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String title = this.editText.getText().toString();
        // Blank or whitespace-only input keeps the current name. Otherwise the untrimmed text is
        // used, so "  clip " is set as "  clip ".
        if (!title.trim().isEmpty()) {
            this.activity.outputNameEdit.setText(title);
        }
        // The dialog closes whether or not the title was applied; a null or already hidden dialog
        // is skipped.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
