/*
 * Makes a silent copy of a video from a bottom sheet action. On click it closes the sheet and
 * reads the source's duration from its metadata. It then passes an ffmpeg command to the
 * activity's ffmpegHelper, together with the label "Mute", that duration and the output name.
 */
package app.listeners;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.view.View;

import com.zalratec.converter.Activity.VideoListActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;

public class VideoListMuteListener implements View.OnClickListener {

    private final VideoListActivity activity;
    private final BottomSheetDialog dialog;
    private final String inputPath;
    private final String outputName;

    public VideoListMuteListener(
            VideoListActivity activity,
            BottomSheetDialog dialog,
            String inputPath,
            String outputName
    ) {
        this.activity = activity;
        this.dialog = dialog;
        this.inputPath = inputPath;
        this.outputName = outputName;
    }

    @Override
    public void onClick(View view) {
        // The sheet is closed before the metadata read and ffmpeg start, so it is gone even if
        // those steps are slow.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The duration in milliseconds goes to ffmpegHelper as a float.
        float durationMs;
        File source = new File(inputPath);
        String durationRaw = "";
        try {
            // Any failure to open the source or read its metadata leaves durationRaw empty instead
            // of ending the click.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(source.getPath());
            // 9 is the duration metadata key
            durationRaw = retriever.extractMetadata(9);
            retriever.release();
        } catch (Exception e) {
            durationRaw = "";
        }
        // An unknown length is 0: the run goes on without a percentage.
        durationMs = TextUtils.isEmpty(durationRaw) ? 0 : Float.parseFloat(durationRaw);
        // Copy the video stream and drop the audio
        String[] command = {
                "-i",
                activity.ffmpegHelper.getPlayablePath(inputPath),
                "-c",
                "copy",
                "-an",
                outputName
        };
        // Because -c copy skips re-encoding, the output keeps the source's video codec and
        // bitrate. The input path goes through getPlayablePath, while outputName is used as given.
        activity.ffmpegHelper.execute(command, "Mute", durationMs, outputName);
    }
}
