package app.listeners;

import android.view.View;
import android.widget.EditText;

import com.zalratec.converter.Activity.VideoRotateActivity;

import d.h.a.c.h.d_2;

public class RotateTitleClickListener implements View.OnClickListener {
    public final VideoRotateActivity activity;
    public final d_2 dialog;
    public final EditText editText;

    public RotateTitleClickListener(VideoRotateActivity activity, EditText editText, d_2 dialog) {
        this.activity = activity;
        this.editText = editText;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        String title = this.editText.getText().toString();
        // Blank or whitespace-only input leaves the current output name. Otherwise the untrimmed
        // text is stored.
        if (!title.trim().isEmpty()) {
            this.activity.outputNameEdit.setText(title);
        }
        // dialog may be null, so it is checked before dismissing.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
