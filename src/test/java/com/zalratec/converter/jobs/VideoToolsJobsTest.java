/*
 * Drives the app's conversion screens under Robolectric and checks the files that real ffmpeg runs
 * write, through the TestMedia helpers for media, probing and waiting. Each test builds a tool
 * screen, sets options through its pickers, rename sheet and range bar as a user would, then taps
 * convert. The screen field is the state the helpers share: motion() or the test assigns it, and
 * convert() reads it to find the next started activity. Results are checked through the
 * SaveVideoActivity intent's OutPut and Save extras and through probed stream, duration, rate and
 * frame values.
 */
package com.zalratec.converter.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.zalratec.converter.TestMedia.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.core.common.TrimOptions;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.google.gson.Gson;
import com.videotomp3zd.converter.R;
import com.zalratec.converter.Activity.CropVideoActivity;
import com.zalratec.converter.Activity.MainActivity;
import com.zalratec.converter.Activity.SaveVideoActivity;
import com.zalratec.converter.Activity.VideoMotionActivity;
import com.zalratec.converter.Activity.VideoToAudioActivity;
import com.zalratec.converter.TestMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import app.util.AdHelper;

/** Jobs 7 to 11: video to mp3, and the cut, slow motion, mirror and GIF modes of VideoMotionActivity. */
@RunWith(RobolectricTestRunner.class)
public class VideoToolsJobsTest {
    /**
     * The activity under test; convert() reads it, so it must be assigned before convert() is
     * called.
     */
    private Activity screen;

    @Before
    public void setUp() {
        // Runs before every test so each one starts with the media store set up, cancelState at 0,
        // no queued uiActions and a MainActivity already built.
        TestMedia.installMediaStore();
        AdHelper.cancelState = 0;
        MainActivity.uiActions.clear();
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Scrolls a picker list to the row showing value and taps it. */
    private static void pick(RecyclerView list, String value) {
        // Each position is scrolled into view and given 100 ms to lay out, because only rows
        // attached as children can be searched; an empty adapter goes straight to the
        // AssertionError.
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            idle(100);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (((TextView) row.findViewById(R.id.txtFormatName)).getText().toString().equals(value)) {
                    row.findViewById(R.id.relSelect).performClick();
                    return;
                }
            }
        }
        // Reached only when no row's txtFormatName matched value at any position.
        throw new AssertionError("no row " + value);
    }

    /** Opens the rename sheet with the pencil, types name and taps save. */
    private static void rename(View pencil, String name) {
        pencil.performClick();
        // The pencil opens the sheet as a Dialog, so the latest dialog is that sheet.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.edRename)).setText(name);
        sheet.findViewById(R.id.lSaveRename).performClick();
        // Saving must close the sheet; a sheet still showing fails the test here.
        assertFalse(sheet.isShowing());
    }

    /** Taps the button, lets ffmpeg run and returns the result screen's intent. */
    private Intent convert(View button) {
        button.performClick();
        // A one-element array holds the result because the lambda may only capture effectively
        // final locals.
        Intent[] started = new Intent[1];
        // Polls for up to 60000 until the screen starts another activity, which happens only after
        // the ffmpeg run ends.
        TestMedia.runUntil(() -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null, 60000);
        // The tap must lead to SaveVideoActivity and close the tool screen.
        assertEquals(SaveVideoActivity.class.getName(), started[0].getComponent().getClassName());
        assertTrue(screen.isFinishing());
        return started[0];
    }

    private VideoMotionActivity motion(File video, String from) {
        // Default TrimOptions go in as JSON, and from picks the mode (Cut, Motion, Mirror, GIF).
        Intent intent = new Intent().putExtra("trim_video_uri", video.getPath()).putExtra("from", from)
                .putExtra("trim_video_option", new Gson().toJson(new TrimOptions()));
        VideoMotionActivity activity = Robolectric.buildActivity(VideoMotionActivity.class, intent).setup().get();
        screen = activity;
        // Setup is not finished until the screen has set videoUri; the 2000 idle then lets the
        // range bar lay out before any drag.
        TestMedia.runUntil(() -> activity.videoUri != null, 10000);
        idle(2000);
        return activity;
    }

    /** A grey 320x240 frame of a video at t seconds, extracted with ffmpeg. */
    private static byte[] frame(File video, double t) throws Exception {
        File raw = new File(video.getParent(), "frame.gray");
        // Seeks to t, takes one frame scaled to 320x240 as raw 8-bit gray, so the file holds 76800
        // bytes, one per pixel in row order.
        TestMedia.ffmpeg("-ss", String.valueOf(t), "-i", video.getPath(), "-frames:v", "1", "-s", "320x240",
                "-f", "rawvideo", "-pix_fmt", "gray", raw.getPath());
        return Files.readAllBytes(raw.toPath());
    }

    /** Mean grey difference of frame a and frame b read mirrored: 0 not, 1 left-right, 2 upside down. */
    private static double diff(byte[] a, byte[] b, int flip) {
        // A long sum holds up to 76800 × 255 without overflow.
        long sum = 0;
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 320; x++) {
                // With flip 1, column x of a meets column 319 − x of b, so x = 0 compares with
                // 319; with flip 2 rows swap the same way, 0 with 239.
                int bx = flip == 1 ? 319 - x : x, by = flip == 2 ? 239 - y : y;
                // & 255 turns the signed bytes into 0..255 grey levels.
                sum += Math.abs((a[y * 320 + x] & 255) - (b[by * 320 + bx] & 255));
            }
        }
        // The mean absolute difference per pixel, from 0 for identical to 255; the mirror test
        // accepts below 8.
        return sum / (320.0 * 240);
    }

    /** Drags a thumb of the range bar, as a finger does, from one value to another (in seconds). */
    private static void drag(CrystalRangeSeekbar bar, float from, float to) {
        // All three events share one down time t, with the move 50 and the up 100 after it, so the
        // bar reads them as one gesture.
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x(bar, from), y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x(bar, to), y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x(bar, to), y, 0));
    }

    private static float x(CrystalRangeSeekbar bar, float value) {
        // The thumb inset is 10 dp converted to pixels.
        float thumb = 10 * bar.getResources().getDisplayMetrics().density;
        float left = bar.getPaddingLeft() + thumb;
        float right = bar.getWidth() - bar.getPaddingRight() - thumb;
        // Maps a value linearly between the insets: with density 1, no padding, width 340 and
        // absoluteMaxValue 4, left is 10, right 330, and 1.3 gives 10 + 1.3 / 4 × 320 = 114.
        return left + value / bar.absoluteMaxValue * (right - left);
    }

    /** Selects the range start..end (whole seconds) of a video of `length` seconds. */
    private static void range(VideoMotionActivity activity, int start, int end, int length) {
        // The left thumb starts at 0 and the right at length, so each drag begins on its thumb;
        // the added 0.3 places the drop inside the target second.
        drag(activity.rangeSeekBar, 0, start + 0.3f);
        drag(activity.rangeSeekBar, length, end + 0.3f);
        // The drags must land the screen's whole-second bounds exactly on start and end.
        assertEquals(start, activity.startSecond);
        assertEquals(end, activity.endSecond);
    }

    @Test
    public void videoToMp3() {
        // a name with a space and a dash: the input goes to ffmpeg through a hidden copy
        File video = TestMedia.video("holiday clip-1.mp4", 3);
        VideoToAudioActivity activity = Robolectric.buildActivity(VideoToAudioActivity.class,
                new Intent().putExtra("iPath", video.getPath())).setup().get();
        screen = activity;
        idle(2000);
        activity.formatIcon.performClick();
        pick(activity.formatList, "m4a");
        activity.bitrateIcon.performClick();
        pick(activity.bitrateList, "32 kbps");
        activity.frequencyIcon.performClick();
        pick(activity.frequencyList, "22050 Hz");
        assertEquals("m4a", activity.formatText.getText().toString());
        assertEquals("32 kbps", activity.bitrateText.getText().toString());
        assertEquals("22050 Hz", activity.frequencyText.getText().toString());
        // After the picks the frequency card is expected to be hidden.
        assertEquals(View.GONE, activity.frequencyCard.getVisibility());
        rename(activity.editNameButton, "my tune");
        // The rename must have set the output name, as the next check shows: my tune plus the
        // picked extension.
        Intent result = convert(activity.convertButton);
        File out = new File(result.getStringExtra("OutPut"));
        // the picked format, bitrate and sample rate
        assertEquals("my tune.m4a", out.getName());
        // The Save extra reads mp3 even though the format picked is m4a.
        assertEquals("mp3", result.getStringExtra("Save"));
        Map<String, String> info = TestMedia.probe(out);
        assertEquals("audio", info.get("streams"));
        assertEquals(3.0, Double.parseDouble(info.get("duration")), 0.3);
        assertEquals("22050", info.get("sample_rate"));
        // 32 kbps picked, accepted within 4000 bit/s.
        assertEquals(32000, Integer.parseInt(info.get("bit_rate")), 4000);
        // every progress update reached the sheet without an error
        assertTrue(ShadowLog.getLogsForTag("mobile-ffmpeg").stream().noneMatch(l -> l.throwable != null));
    }

    /** Trim options with a minimum and maximum length set up both trimmer screens. */
    @Test
    public void minMaxTrimOptionsSetUpTheMotionAndCropScreens() {
        File video = TestMedia.video("range.mp4", 3);
        TrimOptions options = new TrimOptions();
        // With MIN_MAX_DURATION the single trim bar gives way to the range bar on both screens.
        options.trimType = "MIN_MAX_DURATION";
        Intent intent = new Intent().putExtra("trim_video_uri", video.getPath()).putExtra("from", "Cut")
                .putExtra("trim_video_option", new Gson().toJson(options));
        VideoMotionActivity motion = Robolectric.buildActivity(VideoMotionActivity.class, intent).setup().get();
        TestMedia.runUntil(() -> motion.trimSeekBar.getVisibility() == View.GONE, 10000);
        assertEquals(View.VISIBLE, motion.rangeSeekBar.getVisibility());
        // The same intent is reused with from replaced by crop.
        CropVideoActivity crop = Robolectric.buildActivity(CropVideoActivity.class, intent.putExtra("from", "crop"))
                .setup().get();
        TestMedia.runUntil(() -> crop.progressSeekBar.getVisibility() == View.GONE, 10000);
        assertEquals(View.VISIBLE, crop.rangeSeekBar.getVisibility());
    }

    @Test
    public void videoCut() {
        VideoMotionActivity activity = motion(TestMedia.video("cut.mp4", 4), "Cut");
        assertEquals("Video Cut", activity.titleText.getText().toString());
        // 1..3 of a 4 s video, so the cut lasts about 2 s.
        range(activity, 1, 3, 4);
        rename(activity.editNameButton, "short");
        Intent result = convert(activity.saveButton);
        File out = new File(result.getStringExtra("OutPut"));
        assertEquals("short.mp4", out.getName());
        assertEquals(2.0, TestMedia.duration(out), 0.3);
    }

    @Test
    public void slowMotion() {
        VideoMotionActivity activity = motion(TestMedia.video("slow.mp4", 3), "Motion");
        // The motion layout shows only in Motion mode.
        assertEquals(View.VISIBLE, activity.motionLayout.getVisibility());
        range(activity, 1, 3, 3);
        File out = new File(convert(activity.saveButton).getStringExtra("OutPut"));
        Map<String, String> info = TestMedia.probe(out);
        assertEquals("video,audio", info.get("streams"));
        // 2 s of range played at the screen's speed factor 2.0
        assertEquals(2 * Double.parseDouble(activity.videoSpeed), Double.parseDouble(info.get("duration")), 0.3);
    }

    @Test
    public void mirrorThreeFlips() throws Exception {
        File video = TestMedia.video("mirror.mp4", 3);
        // The input frame at 1.5 s matches the output frame at 0.5 s, since the output starts at
        // second 1.
        byte[] in = frame(video, 1.5);
        int[] buttons = {R.id.ivFlipHori, R.id.ivFlipSide, R.id.ivFlipVerti};
        for (int mode = 0; mode < 3; mode++) {
            // Each mode gets a fresh screen on the same input video.
            VideoMotionActivity activity = motion(video, "Mirror");
            activity.findViewById(buttons[mode]).performClick();
            range(activity, 1, 3, 3);
            byte[] out = frame(new File(convert(activity.saveButton).getStringExtra("OutPut")), 0.5);
            // horizontal: the input turned left to right; side: the left half mirrored onto the
            // right, so the frame is its own mirror image; vertical: the input upside down
            double d = mode == 1 ? diff(out, out, 1) : diff(out, in, mode == 0 ? 1 : 2);
            assertTrue("flip " + mode + ": " + d, d < 8);
        }
    }

    @Test
    public void videoToGif() {
        VideoMotionActivity activity = motion(TestMedia.video("gif.mp4", 4), "GIF");
        range(activity, 1, 3, 4);
        Intent result = convert(activity.saveButton);
        assertEquals("GIF", result.getStringExtra("Save"));
        Map<String, String> info = TestMedia.probe(new File(result.getStringExtra("OutPut")));
        // 1..3 gives 2 s; the 50 frames expected over it work out to 25 per second.
        assertEquals(2.0, Double.parseDouble(info.get("duration")), 0.2);
        assertEquals(50, Integer.parseInt(info.get("frames")), 2);
    }

    @Test
    public void unreadableInputBlankNameAndDoubleTap() throws Exception {
        File bad = new File(TestMedia.publicDir(Environment.DIRECTORY_MOVIES), "broken.mp4");
        // A file of plain text, so ffmpeg cannot read it as video.
        Files.write(bad.toPath(), "not a video".getBytes());
        VideoMotionActivity activity = motion(bad, "Cut");
        String name = activity.outputNameInput.getText().toString();
        // A name of only spaces must leave the previous name unchanged.
        rename(activity.editNameButton, "   ");
        assertEquals(name, activity.outputNameInput.getText().toString());
        activity.saveButton.performClick();
        // The execution id taken after the first tap lets the second tap be checked for starting
        // nothing.
        long id = activity.ffmpegExecutor.executionId;
        assertTrue(activity.ffmpegExecutor.bottomSheet.isShowing());
        // a second tap within a second starts nothing
        activity.saveButton.performClick();
        assertEquals(id, activity.ffmpegExecutor.executionId);
        // ffmpeg fails: the progress sheet only closes, no result screen, the screen stays
        TestMedia.runUntil(() -> !activity.ffmpegExecutor.bottomSheet.isShowing(), 30000);
        // Extra time for any late result screen to be started before checking none was.
        idle(500);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
