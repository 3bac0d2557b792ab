/*
 * Lists the .mp3 files found directly in the app_name folder under the public Downloads directory
 * and offers delete, details and playback, each in a bottom-sheet dialog. onCreateView finds the
 * views, stores the folder path and calls loadAudioFiles, which rebuilds audioItems and puts a new
 * adapter over it; a swipe refresh repeats the load. Deleting here, or renaming through
 * RenameAudioListener (which reads folderPath, audioItems, adapter and getDurationText), changes
 * the list in place and asks the adapter to redraw. playAudio holds its player in the mediaPlayer
 * field only while its dialog is open.
 */
package app.mediafiles;

import android.content.DialogInterface;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.videotomp3zd.converter.R;

import common.FileSizeFormatter;
import app.adapter.MyMusicAdapter;
import app.model.AudioItem;
import app.util.AdHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class AudioListFragment extends Fragment implements MyMusicAdapter.MyMusicListener {
    public RecyclerView audioList;
    public LinearLayout emptyLayout;
    public MyMusicAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Player of the open playback dialog; playAudio sets it and the dialog's dismiss listener sets
     * it back to null, so readers must check for null.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Items the list shows; loadAudioFiles puts a new list object here on each load, and
     * RenameAudioListener replaces entries in it.
     */
    public ArrayList<AudioItem> audioItems = new ArrayList<>();
    public static final int DEFAULT_CODE = 0;
    /**
     * Downloads/<app_name> as a path string, filled in onCreateView; RenameAudioListener puts
     * renamed files in this folder.
     */
    public String folderPath = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_video_downloader, viewGroup, false);
        audioList = inflate.findViewById(R.id.rvVideoList);
        emptyLayout = inflate.findViewById(R.id.llNoVideo);
        refreshLayout = inflate.findViewById(R.id.swipeLayout);
        audioList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Built from the public Downloads directory and the app_name string, the same folder
        // loadAudioFiles scans.
        folderPath = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS),getActivity().getResources().getString(R.string.app_name)).toString();
        // The load runs here on the main thread before the view is returned, so the list is filled
        // when first shown.
        loadAudioFiles();
        // Pull to refresh is handed to AudioRefreshListener along with this fragment.
        refreshLayout.setOnRefreshListener(new AudioRefreshListener(this));
        return inflate;
    }

    public final void loadAudioFiles() {
        // audioItems is reset before the activity check, so with no activity the list is empty but
        // the views and adapter stay as they were.
        audioItems = new ArrayList<>();
        ArrayList<AudioItem> items = new ArrayList<>();
        if (getActivity() == null) {
            return;
        }
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), getActivity().getResources().getString(R.string.app_name));
        // listFiles gives null when the folder is missing or can't be read; then nothing is added
        // and the empty view shows.
        File[] listFiles = file.listFiles();
        if (listFiles != null) {
            for (int i = 0; i < listFiles.length; i++) {
                File audioFile = listFiles[i];
                // Only direct children whose name ends in .mp3 in any letter case are kept, e.g.
                // Song.MP3; subfolders are not searched.
                if (audioFile.getName().toLowerCase().endsWith(".mp3")) {
                    AudioItem audioItem = new AudioItem();
                    audioItem.path = audioFile.getPath();
                    // An unreadable length gives an empty string, which is shown as 00:01;
                    // otherwise the file is read a second time for the stored text.
                    audioItem.duration = getDurationText(audioFile).isEmpty() ? "00:01" : getDurationText(audioFile);
                    audioItem.title = audioFile.getName();
                    audioItem.size = FileSizeFormatter.formatSize(audioFile.length());
                    // The date text is the shared AdHelper.dateFormat applied to the last-modified
                    // time in milliseconds.
                    audioItem.date = AdHelper.dateFormat.format((long) audioFile.lastModified());
                    audioItems.add(audioItem);
                }
            }
        }
        if (audioItems.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
        // A new adapter over the new list, also when it is empty, so no file that has gone stays.
        adapter = new MyMusicAdapter(getContext(), audioItems, this);
        this.audioList.setAdapter(adapter);
        // Stops the refresh spinner whether the load came from a swipe or from onCreateView.
        refreshLayout.setRefreshing(false);
    }

    /**
     * Reads the value for key 9 with MediaMetadataRetriever, parses it as milliseconds and formats
     * mm:ss, or hh:mm:ss from one hour up, e.g. 754000 gives 12:34 and 3725000 gives 01:02:05.
     */
    public String getDurationText(File file) {
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(file.getPath());
            String durationText = mediaMetadataRetriever.extractMetadata(9);
            mediaMetadataRetriever.release();
            // A missing value makes parseLong throw; any exception in this block ends in the empty
            // string at the bottom.
            long durationMs = Long.parseLong(durationText);
            long seconds = (durationMs / 1000) % 60;
            long minutes = ((durationMs / 1000) / 60) % 60;
            long hours = (((durationMs / 1000) / 60) / 60) % 24;
            if (hours == 0) {
                Object[] shortArgs = new Object[2];
                shortArgs[0] = Long.valueOf(minutes);
                shortArgs[1] = Long.valueOf(seconds);
                return String.format("%02d:%02d", shortArgs);
            }
            Object[] longArgs = new Object[3];
            longArgs[0] = Long.valueOf(hours);
            longArgs[1] = Long.valueOf(minutes);
            longArgs[2] = Long.valueOf(seconds);
            return String.format("%02d:%02d:%02d", longArgs);
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * Asks before deleting; the file and list are touched only when Delete is pressed.
     */
    public void showDeleteDialog(AudioItem audioItem) {
        View inflate = View.inflate(getContext(), R.layout.dialog_delete, null);
        BottomSheetDialog dialog = new BottomSheetDialog(getContext(), R.style.BottomSheetDialogTheme);
        dialog.setContentView(inflate);
        TextView cancel = inflate.findViewById(R.id.txtCancel);
        TextView delete = inflate.findViewById(R.id.txtDelete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File file = new File(audioItem.path);
                file.delete();
                // Removes the first element equal to the item from audioItems, the list the
                // current adapter was built over.
                audioItems.remove(audioItem);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // Either button closes the sheet; the isShowing check makes a repeated click do
                // nothing.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }

    /**
     * Fills the details sheet from the item's stored text; nothing is read from disk again.
     */
    public void showDetails(AudioItem audioItem) {
        View inflate = View.inflate(getContext(), R.layout.details_dialog, null);
        BottomSheetDialog dialog = new BottomSheetDialog(getContext(), R.style.BottomSheetDialogTheme);
        dialog.setContentView(inflate);

        TextView txtFileName = inflate.findViewById(R.id.txtFileName);
        TextView txtFileLocation = inflate.findViewById(R.id.txtFileLocation);
        TextView txtFileSize = inflate.findViewById(R.id.txtFileSize);
        TextView txtFileDate = inflate.findViewById(R.id.txtFileDate);
        TextView txtFileFormate = inflate.findViewById(R.id.txtFileFormate);
        TextView btnOk = inflate.findViewById(R.id.btnOk);

        txtFileName.setText(audioItem.title);
        txtFileDate.setText(audioItem.date);
        // The format is the title from its last dot on, e.g. song.mp3 gives .mp3; titles made in
        // this code from .mp3 names always contain a dot.
        txtFileFormate.setText(audioItem.title.substring(audioItem.title.lastIndexOf(".")));
        txtFileSize.setText(audioItem.size);
        txtFileLocation.setText(audioItem.path);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * The player is prepared synchronously before the dialog is built; if any step throws, nothing
     * is shown but a short message. Closing the dialog releases the player.
     */
    public void playAudio(String path) {
        try {
            // Each call stores a new player in the field; the dismiss listener below releases it
            // and clears the field.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(path);
            // prepare() blocks until the file is ready; a file it can't open throws and lands in
            // the catch at the end.
            mediaPlayer.prepare();
            mediaPlayer.setLooping(false);


            View inflate = View.inflate(getContext(), R.layout.music_play_dialog, null);
            BottomSheetDialog dialog = new BottomSheetDialog(getContext(), R.style.BottomSheetDialogTheme);
            dialog.setContentView(inflate);

            TextView btnCancelMusic = inflate.findViewById(R.id.btnCancelMusic);
            TextView songName = inflate.findViewById(R.id.DialogsongName);
            TextView songDuration = inflate.findViewById(R.id.DialogsongDuration);
            ImageView ivPlayDialogMusic = inflate.findViewById(R.id.ivPlayDialogMusic);
            SeekBar seekBarMusic = inflate.findViewById(R.id.seekBarMusic);


            // The shown length and the seek bar range come from the prepared player.
            long duration = mediaPlayer.getDuration();
            songName.setText(new File(path).getAbsolutePath());
            // TimeUnit splits the length, e.g. 3725000 ms gives 1 hour, 62 % 60 = 2 minutes and
            // 3725 % 60 = 5 seconds, shown as 01:02:05.
            songDuration.setText(String.format("%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(duration),
                    TimeUnit.MILLISECONDS.toMinutes(duration) % TimeUnit.HOURS.toMinutes(1),
                    (TimeUnit.MILLISECONDS.toSeconds(duration) % TimeUnit.MINUTES.toSeconds(1))));

            // the seek bar works in whole seconds
            seekBarMusic.setMax((int) (duration / 1000));
            // One handler for the dialog's seek bar updates, emptied on each start and when the
            // dialog closes.
            Handler handler = new Handler();
            // Every close, by button or by cancelling the sheet, first stops the seek bar updates
            // and then releases the player, so no queued runnable reaches a released player.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    handler.removeCallbacksAndMessages(null);
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            });

            btnCancelMusic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // stop() is only called while playing; the release in the dismiss listener
                    // frees the player either way.
                    if (mediaPlayer != null && mediaPlayer.isPlaying()){
                        mediaPlayer.stop();
                    }
                    if (dialog != null && dialog.isShowing()){
                        dialog.dismiss();
                    }
                }
            });

            ivPlayDialogMusic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The icon shows the next action: the play icon while paused, the pause icon
                    // while playing.
                    if (mediaPlayer.isPlaying()) {
                        ivPlayDialogMusic.setImageResource(R.drawable.ic_play);
                        mediaPlayer.pause();
                    } else {
                        // The bar is reset, but the runnable below runs at once on this UI thread
                        // and moves it to the player's position.
                        seekBarMusic.setProgress(0);
                        ivPlayDialogMusic.setImageResource(R.drawable.iv_pause_black);
                        // From a pause this resumes where it stopped; after playback has completed
                        // it starts over.
                        mediaPlayer.start();

                        // Clearing first keeps repeated play presses from stacking several update
                        // loops on the handler.
                        handler.removeCallbacksAndMessages(null);
                        // The runnable re-posts itself every 1000 ms until the dialog closes and
                        // moves the bar only while playing, so pausing leaves the bar where it is.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                                    // Milliseconds to whole seconds to match the bar's max, e.g.
                                    // 12345 ms gives 12.
                                    int mediaPos = mediaPlayer.getCurrentPosition() / 1000;
                                    seekBarMusic.setProgress(mediaPos);
                                }
                                handler.postDelayed(this, 1000);
                            }
                        });
                    }
                }
            });
            seekBarMusic.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    // Only user drags seek; the runnable's setProgress calls pass false here, so
                    // moving the bar by code never seeks. A bar value of 12 seeks to 12000 ms.
                    if (mediaPlayer != null && b) {
                        mediaPlayer.seekTo(i * 1000);
                    }
                }
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            dialog.show();
        } catch (Exception e) {
            // Any failure while preparing or building the dialog shows only this short toast.
            Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }
}
