/*
 * Opens a bottom-sheet menu for one MyMusicAdapter row, offering rename, delete, share, details
 * and cancel. The adapter's listener must be an AudioListFragment. Rename, delete and details get
 * handlers from app.mediafiles built with that fragment, the dialog, the host activity and the
 * chosen AudioItem. Share gets the fragment, the dialog and the item, and cancel gets only the
 * dialog.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.videotomp3zd.converter.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.mediafiles.AudioDeleteDialogListener;
import app.mediafiles.AudioDetailsListener;
import app.mediafiles.AudioDismissListener;
import app.mediafiles.AudioListFragment;
import app.mediafiles.AudioRenameListener;
import app.mediafiles.AudioShareListener;
import app.model.AudioItem;

public class MusicOptionsClickListener implements View.OnClickListener {
   public final MyMusicAdapter adapter;
   public final int position;

   public MusicOptionsClickListener(MyMusicAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
   }

   @Override
   public void onClick(View v) {
      MyMusicAdapter musicAdapter = this.adapter;
      MyMusicAdapter.MyMusicListener listener = musicAdapter.listener;
      // The item is looked up when tapped, using the position fixed at bind time.
      AudioItem audio = musicAdapter.items.get(this.position);
      AudioListFragment fragment = (AudioListFragment)listener;

      androidx.fragment.app.FragmentActivity activity = fragment.getActivity();
      // Inflated with a null parent because the dialog, not a view tree, becomes the layout's
      // container.
      View view = LayoutInflater.from(fragment.getContext()).inflate(R.layout.options_dialog, null);

      BottomSheetDialog dialog = new BottomSheetDialog(fragment.getContext(), R.style.BottomSheetDialogTheme);
      dialog.setContentView(view);

      RelativeLayout relRename = (RelativeLayout)view.findViewById(R.id.relRename);
      RelativeLayout relDelete = (RelativeLayout)view.findViewById(R.id.relDelete);
      RelativeLayout relShare = (RelativeLayout)view.findViewById(R.id.relShare);
      RelativeLayout relInfo = (RelativeLayout)view.findViewById(R.id.relInfo);
      ((RelativeLayout)view.findViewById(R.id.relCancel)).setOnClickListener(new AudioDismissListener(dialog));
      relRename.setOnClickListener(new AudioRenameListener(fragment, dialog, activity, audio));
      relDelete.setOnClickListener(new AudioDeleteDialogListener(fragment, dialog, activity, audio));
      relShare.setOnClickListener(new AudioShareListener(fragment, dialog, audio));
      relInfo.setOnClickListener(new AudioDetailsListener(fragment, dialog, activity, audio));
      // Every entry has its handler before the sheet becomes visible.
      dialog.show();
   }

}
