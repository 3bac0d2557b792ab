/*
 * Reacts to a finished FFmpeg run. On return code 0 it closes the progress sheet, opens a
 * follow-up screen chosen by the conversion type with the output path attached, finishes the
 * current screen and counts the conversion in AdHelper.conversionCount. Any other code only closes
 * the sheet. VideoConverter.ExecuteHandler builds it, and it reaches the converter through that
 * handler's converter field.
 */
package app.convert;

import android.content.Intent;

import com.zalratec.converter.Activity.PreviewFrameActivity;
import com.zalratec.converter.Activity.SaveVideoActivity;

import app.util.AdHelper;

import java.util.concurrent.Callable;

public final class ShowResultTask implements Callable {
    public final VideoConverter.ExecuteHandler handler;
    public final int returnCode;
    public final String type;
    public final String outputPath;

    @Override
    public final Object call() {
        VideoConverter converter = this.handler.converter;
        int returnCode = this.returnCode;
        String type = this.type;
        String outputPath = this.outputPath;
        if (returnCode == 0) {
            converter.dismissDialog();
            Intent nextActivity;
            // matches takes a regular expression that must fit the whole string. These patterns
            // are plain words, so each check is an exact comparison, and a null type would throw
            // here.
            if (type.matches("Extract")) {
                nextActivity = new Intent(converter.activity, PreviewFrameActivity.class);
                nextActivity.putExtra("pathOfFolder", outputPath);
            } else {
                nextActivity = new Intent(converter.activity, SaveVideoActivity.class);
                nextActivity.putExtra("OutPut", outputPath);
                // The "Save" extra maps "Audio" to "mp3", "GIF" to "GIF" and "SplitVideo" to
                // "split". Any other type gets "mp4".
                String saveType = "mp3";
                if (type.matches("Audio")) {
                    nextActivity.putExtra("Save", saveType);
                } else {
                    saveType = "GIF";
                    if (type.matches("GIF")) {
                        nextActivity.putExtra("Save", saveType);
                    } else {
                        if (type.matches("SplitVideo")) {
                            nextActivity.putExtra("Save", "split");
                        } else {
                            nextActivity.putExtra("Save", "mp4");
                        }
                    }
                }
            }
            converter.activity.startActivity(nextActivity);
            // The conversion screen is finished only after the next screen has been started.
            converter.activity.finish();
            AdHelper.conversionCount++;
        } else {
            // A non-zero return code hides the sheet and leaves the user on this screen with
            // nothing counted.
            converter.dismissDialog();
        }
        return null;
    }

    public ShowResultTask(VideoConverter.ExecuteHandler converter, int returnCode, String type, String outputPath) {
        this.handler = converter;
        this.returnCode = returnCode;
        this.type = type;
        this.outputPath = outputPath;
    }
}
