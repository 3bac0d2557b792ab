/*
 * Opens a rename sheet for one video item. It closes the options sheet, inflates the rename layout
 * into a new bottom sheet, wires the cancel and save buttons, and shows the sheet.
 * RenameVideoListener receives the EditText itself rather than a string, so it can read the text
 * at the moment save is pressed.
 */
package app.mediafiles;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.videotomp3zd.converter.R;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import app.model.VideoItem;

public final class VideoRenameListener implements View.OnClickListener {
    public final MyVideoListFragment fragment;
    public final BottomSheetDialog sheet;
    public final Activity activity;
    public final VideoItem item;

    @Override
    public final void onClick(View view) {
        MyVideoListFragment fragment = this.fragment;
        BottomSheetDialog sheet = this.sheet;
        Activity activity = this.activity;
        VideoItem item = this.item;
        // The null and isShowing checks let the click work when there is no options sheet or it is
        // already closed.
        if (sheet != null && sheet.isShowing()) {
            sheet.dismiss();
        }
        // Cancel closes the new sheet through VideoRenameCancelListener. Save passes the typed text,
        // the item and the new sheet to RenameVideoListener.
        View renameView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.bottom_text_rename_dialog, null);
        BottomSheetDialog renameSheet = new BottomSheetDialog(fragment.getContext(), R.style.BottomSheetDialogTheme);
        renameSheet.setContentView(renameView);
        EditText edRename = (EditText) renameView.findViewById(R.id.edRename);
        LinearLayout LcancelRename = (LinearLayout) renameView.findViewById(R.id.lcancelRename);
        CardView SaveRename = (CardView) renameView.findViewById(R.id.lSaveRename);
        LcancelRename.setOnClickListener(new VideoRenameCancelListener(fragment, renameSheet));
        SaveRename.setOnClickListener(new RenameVideoListener(fragment, edRename, activity, item, renameSheet));
        // The rename sheet keeps the default cancel behaviour, unlike the progress sheet.
        renameSheet.show();
    }

    public VideoRenameListener(MyVideoListFragment fragment, BottomSheetDialog sheet, Activity activity, VideoItem item) {
        this.fragment = fragment;
        this.sheet = sheet;
        this.activity = activity;
        this.item = item;
    }
}
