/*
 * Builds and shows a bottom-sheet menu for one MyVideoAdapter card. The rename, delete and details
 * entries each get a handler from app.mediafiles built with the MyVideoListFragment host, the
 * dialog, the host activity and the VideoItem. Share gets the fragment, the dialog and the item,
 * and cancel gets a dismiss handler holding only the dialog. The item comes from the field
 * captured at bind time, not from a fresh lookup by position.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.videotomp3zd.converter.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.mediafiles.MyVideoListFragment;
import app.mediafiles.VideoDeleteDialogListener;
import app.mediafiles.VideoDetailsListener;
import app.mediafiles.VideoDismissListener;
import app.mediafiles.VideoRenameListener;
import app.mediafiles.VideoShareListener;
import app.model.VideoItem;

public class VideoOptionsClickListener implements View.OnClickListener {
   public final MyVideoAdapter adapter;
   public final VideoItem video;
   public final int position;

   public VideoOptionsClickListener(MyVideoAdapter adapter, VideoItem video, int position) {
      this.adapter = adapter;
      this.video = video;
      this.position = position;
   }

   @Override
   public void onClick(View v) {
      MyVideoAdapter videoAdapter = this.adapter;
      MyVideoAdapter.MyVideoListener listener = videoAdapter.listener;
      VideoItem item = this.video;
      // The adapter's listener must be a MyVideoListFragment; otherwise this cast throws.
      MyVideoListFragment fragment = (MyVideoListFragment) listener;
      // getActivity returns null when the fragment is not attached; the value is passed unchanged
      // to the rename, delete and details handlers.
      androidx.fragment.app.FragmentActivity activity = fragment.getActivity();

      // A null parent is used because setContentView makes the sheet the layout's container.
      View view = LayoutInflater.from(fragment.getContext()).inflate(R.layout.options_dialog, null);
      BottomSheetDialog dialog = new BottomSheetDialog(fragment.getContext(), R.style.BottomSheetDialogTheme);
      dialog.setContentView(view);

      RelativeLayout relRename = view.findViewById(R.id.relRename);
      RelativeLayout relDelete = view.findViewById(R.id.relDelete);
      RelativeLayout relShare = view.findViewById(R.id.relShare);
      RelativeLayout relInfo = view.findViewById(R.id.relInfo);

      ((RelativeLayout)view.findViewById(R.id.relCancel)).setOnClickListener(new VideoDismissListener(dialog));
      relRename.setOnClickListener(new VideoRenameListener(fragment, dialog, activity, item));
      relDelete.setOnClickListener(new VideoDeleteDialogListener(fragment, dialog, activity, item));
      relShare.setOnClickListener(new VideoShareListener(fragment, dialog, item));
      relInfo.setOnClickListener(new VideoDetailsListener(fragment, dialog, activity, item));
      // Shown only after every entry has its handler.
      dialog.show();
   }
}
