/*
 * Runs an FFmpeg command asynchronously behind a bottom sheet that shows progress and offers a
 * cancel button. execute resets statistics, shows the sheet, registers a StatisticsListener and
 * starts the run with an ExecuteHandler. Both callbacks add tasks to MainActivity.uiActions:
 * ProgressUpdateTask reads durationMillis and the views, and ShowResultTask calls dismissDialog
 * and uses activity. The cancel button reads the outputPath and executionId that execute sets, so
 * execute must run before the button is pressed. A static helper copies files, and getPlayablePath
 * moves paths with spaces or dashes to a hidden copy.
 */
package app.convert;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.Statistics;
import com.zalratec.converter.Activity.MainActivity;
import com.videotomp3zd.converter.R;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import app.util.AdHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.concurrent.ConcurrentLinkedQueue;

public class VideoConverter {
    static
    {
        new ConcurrentLinkedQueue<>();
    }
    /**
     * Screen that starts the follow-up intents, is finished on cancel and serves as the context
     * for copies.
     */
    public Activity activity;
    public String outputPath;
    /**
     * Stays 0 until a run starts. The cancel button calls FFmpeg.cancel only when it is non-zero.
     */
    public long executionId;
    public Dialog dialog;
    public ProgressBar progressBar;
    public BottomSheetDialog bottomSheet;
    public TextView percentText;
    public View bottomView;
    public CardView cancelCard;
    /**
     * Expected length of the output, in the unit of Statistics.getTime, used as the divisor of the
     * percent.
     */
    public int durationMillis;
    /**
     * Latest sample, set by ProgressUpdateTask and cleared at the start of each execute.
     */
    public Statistics statistics;
    // Names handed out by getPlayablePath so far, a part of each copy's name.
    public static int copyCount;


    /**
     * Creates missing parent folders and dst, then copies src into dst over file channels. It asks
     * the media scanner to index dst as video/mp4 unless src ends in .jpg, .png or .jpeg. Errors
     * while opening or copying propagate as IOException.
     */
    public static void copyFile(File src, File dst, Context context) throws IOException {
        if (!dst.getParentFile().exists())
            dst.getParentFile().mkdirs();
        if (!dst.exists()) {
            dst.createNewFile();
        }
        FileChannel inChannel = new FileInputStream(src).getChannel();
        FileChannel outChannel = new FileOutputStream(dst).getChannel();
        try
        {
            // One transferFrom call of the source's size copies the file from offset 0. dst was
            // opened without append, so any older content was truncated first.
            outChannel.transferFrom(inChannel, 0, inChannel.size());
            // Only non-image files are handed to the media scanner.
            if(src.getPath().endsWith(".jpg")||src.getPath().endsWith(".png")||src.getPath().endsWith(".jpeg")) {
                Log.v("pathhh", dst.getPath());
                return;
            }
            // The scan is requested with no completion callback, so the method returns without
            // waiting for indexing.
            MediaScannerConnection.scanFile(context, new String[]{dst.getPath()}, new String[]{"video/mp4"}, null);
            Log.v("pathhh",dst.getPath());
        }
        finally
        {
            // Both channels are closed on every way out, the early return for images included.
            if (inChannel != null)
                inChannel.close();
            if (outChannel != null)
                outChannel.close();
        }
    }

    /**
     * Hides only the progress bottom sheet, and only while it is showing, so calling it again does
     * nothing.
     */
    public void dismissDialog() {
        if (bottomSheet != null) {
            if (bottomSheet.isShowing()) {
                bottomSheet.dismiss();
            }
        }
    }

    /**
     * Returns the absolute form of the input path, or the path of a fresh copy when the input has
     * a space or dash. A new name is built and copyCount advanced on every call, even when nothing
     * is copied.
     */
    public String getPlayablePath(String locationOfVideo) {
        File path = new File(locationOfVideo);
        // The leading dot hides the copy. The millisecond timestamp and the count of copies keep the
        // names of separate calls apart, also of calls within one millisecond.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/." + System.currentTimeMillis() + "_" + copyCount++ + ".mp4");
        try {
            // Paths containing spaces or dashes are copied to a hidden file under Movies first.
            if (locationOfVideo.contains(" ") || locationOfVideo.contains("-")) {
                copyFile(path, file,activity);
                locationOfVideo = file.getAbsolutePath();
            } else {
                locationOfVideo = path.getAbsolutePath();
            }
        }
        catch (Exception e)
        {

        }
        // If the copy throws, the exception is dropped and the input string comes back exactly as
        // given, not made absolute.
        return locationOfVideo;
    }

    /**
     * Builds both dialogs and wires the cancel button. It needs the activity's styles and the
     * layouts containing the looked-up ids.
     */
    public VideoConverter(final Activity activity) {
        Object e = AdHelper.instance;
        this.activity = activity;

        // This plain dialog is fully configured here, but execute shows only the bottom sheet.
        Dialog dialog = new Dialog(activity, R.style.UploadDialog);
        this.dialog = dialog;
        dialog.requestWindowFeature(1);
        this.dialog.setCancelable(false);
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setContentView(R.layout.dialog_downloading);
        // Color 0 is fully transparent, so only the layout's own drawing shows.
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.bottomView = LayoutInflater.from(this.activity).inflate(R.layout.bottom_download_dialog, null);
        this.bottomSheet = new BottomSheetDialog(activity, R.style.BottomSheetDialogTheme);
        // Back presses and outside touches can't close the progress sheet, so the user closes it
        // with the cancel card.
        this.bottomSheet.setCancelable(false);
        this.bottomSheet.setCanceledOnTouchOutside(false);
        this.bottomSheet.setContentView(this.bottomView);
        this.progressBar = (ProgressBar) this.bottomView.findViewById(R.id.progressBar);
        TextView cancelText = (TextView) this.bottomView.findViewById(R.id.btnCancel);
        RelativeLayout relDownload = (RelativeLayout) this.bottomView.findViewById(R.id.relDownload);
        this.percentText = (TextView) this.bottomView.findViewById(R.id.txtPercentage);
        this.cancelCard = (CardView) this.bottomView.findViewById(R.id.cardCan);
        LinearLayout LinerDownload = (LinearLayout) this.bottomView.findViewById(R.id.linerDownload);
        this.cancelCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On cancel, the steps run in order: hide the sheet, flag the cancel in
                // AdHelper.cancelState, delete any partial output, stop FFmpeg, remove the UI
                // poller, then finish the screen.
                if (VideoConverter.this.bottomSheet != null && VideoConverter.this.bottomSheet.isShowing()) {
                    VideoConverter.this.bottomSheet.dismiss();
                }

                AdHelper.cancelState = 1;
                if(new File(VideoConverter.this.outputPath).exists())
                    new File(VideoConverter.this.outputPath).delete();
                if (VideoConverter.this.executionId != 0) {
                    // Cancels the known run by id and then calls the no-argument cancel as well.
                    // Both calls happen only after a run has been started.
                    FFmpeg.cancel(VideoConverter.this.executionId);
                    FFmpeg.cancel();
                }
                // Removes pending posts of MainActivity.uiPoller. A later execute posts it again
                // when cancelState is non-zero.
                MainActivity.uiHandler.removeCallbacks(MainActivity.uiPoller);
                activity.finish();
            }
        });

    }

    /**
     * cmd is the FFmpeg argument array, and type picks the follow-up screen in ShowResultTask.
     * duration is the expected length, and its fractional part is dropped. savePath is the output
     * file, which is deleted on cancel and passed on to the result.
     */
    public void execute(String[] cmd, final String type, float duration, final String savePath) {
        // When cancelState is non-zero, as the cancel button leaves it, the poller is posted again
        // to run after 250 ms.
        if (AdHelper.cancelState != 0) {
            MainActivity.uiHandler.postDelayed(MainActivity.uiPoller, 250);
        }
        // Clearing the old sample and FFmpeg's statistics first keeps a previous run's time from
        // producing a percent for this run.
        this.statistics = null;
        Config.resetStatistics();
        this.bottomSheet.show();
        Config.enableStatisticsCallback(new StatisticsListener(this));
        // outputPath and durationMillis are set before the run starts, because the callbacks and
        // the cancel button read them.
        this.outputPath = savePath;
        this.durationMillis = (int) duration;
        try {
            // If starting the run throws, the sheet is hidden and executionId keeps its earlier
            // value.
            this.executionId = FFmpeg.executeAsync(cmd, new ExecuteHandler(this, type, savePath));
        } catch (Exception e) {
            dismissDialog();
        }
    }

    /**
     * Completion callback for one run. It keeps the run's type and output path so the result task
     * can pick the next screen.
     */
    class ExecuteHandler implements ExecuteCallback {
        public final VideoConverter converter;
        private final String type;
        private final String savePath;

        ExecuteHandler(VideoConverter converter2, String type, String savePath) {
            this.converter = converter2;
            this.type = type;
            this.savePath = savePath;
        }

        @Override
        public void apply(long executionId, int returnCode) {
            Config.printLastCommandOutput(4);
            String openType = type;
            String path = savePath;
            ShowResultTask task = new ShowResultTask(this, returnCode, openType, path);
            // The result is queued the same way as progress updates instead of being applied here.
            MainActivity.uiActions.add( task);
        }
    }
}
