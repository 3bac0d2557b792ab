package com.zalratec.converter.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.zalratec.converter.TestMedia.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import com.videotomp3zd.converter.R;
import com.zalratec.converter.Activity.CropVideoActivity;
import com.zalratec.converter.Activity.MainActivity;
import com.zalratec.converter.Activity.SplashActivity;
import com.zalratec.converter.Activity.SplitVideoActivity;
import com.zalratec.converter.Activity.VideoListActivity;
import com.zalratec.converter.Activity.VideoResizeActivity;
import com.zalratec.converter.Activity.VideoRotateActivity;
import com.zalratec.converter.Activity.VideoToAudioActivity;
import com.zalratec.converter.TestMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

/**
 * Jobs 12 to 16: crop and blur a region (CropVideoActivity), resize, rotate and split, each opened
 * from the video picker. The input is 320x240, 4 s, blue with a red top-left quarter, so where a
 * region lands shows in the output's colours.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameToolsJobsTest {
    File video;

    @Before
    public void setUp() {
        TestMedia.installMediaStore();
        video = new File(TestMedia.publicDir(Environment.DIRECTORY_MOVIES), "quarter.mp4");
        TestMedia.ffmpeg("-f", "lavfi", "-i", "color=c=blue:s=320x240:r=25:d=4", "-f", "lavfi", "-i",
                "sine=frequency=440:duration=4", "-vf", "drawbox=x=0:y=0:w=160:h=120:color=red:t=fill",
                "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest",
                video.getPath());
        TestMedia.add("video", video);
    }

    /** The tools grid and the picker as a user goes through them: the tool, then a tap on the file. */
    static Intent pick(String tool, File file) {
        SplashActivity.pendingItems = new ArrayList<>();
        MainActivity.selectedType = tool;
        Robolectric.buildActivity(MainActivity.class).setup();
        TestMedia.runUntil(() -> SplashActivity.pendingItems.size() >= TestMedia.STORE.get("video").size(), 10000);
        VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class,
                new Intent().putExtra("which", "main")).setup().get();
        idle(500);
        int i = 0;
        while (!SplashActivity.pendingItems.get(i).path.equals(file.getPath())) {
            i++;
        }
        list.recyclerView.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.cardVideo).performClick();
        return shadowOf(list).getNextStartedActivity();
    }

    /** A finger put down at (x0, y0), moved to (x1, y1) and lifted. */
    static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x1, y1, 0));
        idle(100);
    }

    /** Drags a seek bar's thumb from its right end to the given progress. */
    static void slide(SeekBar bar, int progress) {
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight())
                * (float) progress / bar.getMax();
        drag(bar, bar.getWidth() - bar.getPaddingRight(), bar.getHeight() / 2f, x, bar.getHeight() / 2f);
    }

    /** Taps the save button of a screen and waits for the result screen's intent. */
    static Intent save(Activity activity, int button) {
        idle(2000);
        activity.findViewById(button).performClick();
        TestMedia.runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 60000);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The result screen's file, checked for its kind and its size in pixels. */
    static File output(Intent result, String save, int width, int height) {
        assertEquals(save, result.getStringExtra("Save"));
        File file = new File(result.getStringExtra("OutPut"));
        Map<String, String> info = TestMedia.probe(file);
        assertEquals(width + "x" + height, info.get("width") + "x" + info.get("height"));
        return file;
    }

    /** Whether the pixel (x, y) of the frame at 1 s is red. */
    static boolean red(File file, int x, int y) {
        File out = new File(file.getParent(), "pixel.rgb");
        TestMedia.ffmpeg("-ss", "1", "-i", file.getPath(), "-vf", "format=rgb24,crop=1:1:" + x + ":" + y,
                "-frames:v", "1", "-f", "rawvideo", out.getPath());
        try {
            byte[] rgb = Files.readAllBytes(out.toPath());
            return (rgb[0] & 255) > 180 && (rgb[2] & 255) < 80;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The crop screen opened from the picker, once its setup has run and its player is ready. */
    static CropVideoActivity crop(String tool, File file) {
        CropVideoActivity activity = Robolectric.buildActivity(CropVideoActivity.class, pick(tool, file)).setup().get();
        TestMedia.runUntil(() -> activity.endTime > 0 && activity.playerHolder.exoPlayer.prepared, 10000);
        // The device's player reports the video's size once it is prepared.
        MediaPlayer mp = activity.playerHolder.exoPlayer.mediaPlayer;
        ReflectionHelpers.<MediaPlayer.OnVideoSizeChangedListener>getField(mp, "mOnVideoSizeChangedListener")
                .onVideoSizeChanged(mp, 320, 240);
        idle(500);
        return activity;
    }

    @Test
    public void cropKeepsTheDraggedRectangle() {
        CropVideoActivity activity = crop("CROP", video);
        View window = activity.cropView.cropView;
        float w = activity.cropView.getWidth(), h = activity.cropView.getHeight();
        assertEquals(w * 3 / 4, h, 1);
        // The window starts a tenth inside each side; its right and bottom edges go to the middle,
        // so it covers x 32..160, y 24..120 of the video: the red quarter only.
        drag(window, w * 0.9f, h * 0.5f, w * 0.5f, h * 0.5f);
        drag(window, w * 0.3f, h * 0.9f, w * 0.3f, h * 0.5f);
        File out = output(save(activity, R.id.ivCropDone), "mp4", 128, 96);
        assertEquals(4, TestMedia.duration(out), 0.2);
        assertTrue(red(out, 4, 4) && red(out, 64, 48) && red(out, 122, 90));
    }

    /**
     * A phone's portrait video: stored 320x240 with the matrix of a quarter turn clockwise, so it
     * shows 240x320 with the red quarter at the top right.
     */
    File portrait() throws IOException {
        File portrait = new File(video.getParent(), "portrait.mp4");
        byte[] bytes = Files.readAllBytes(video.toPath());
        int matrix = new String(bytes, StandardCharsets.ISO_8859_1).indexOf("tkhd") + 44;
        ByteBuffer.wrap(bytes, matrix, 20).putInt(0).putInt(65536).putInt(0).putInt(-65536).putInt(0);
        Files.write(portrait.toPath(), bytes);
        TestMedia.add("video", portrait);
        ShadowMediaMetadataRetriever.addMetadata(portrait.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "90");
        return portrait;
    }

    @Test
    public void cropOfAPortraitVideoKeepsTheDraggedRectangle() throws IOException {
        CropVideoActivity activity = crop("CROP", portrait());
        View window = activity.cropView.cropView;
        float w = activity.cropView.getWidth(), h = activity.cropView.getHeight();
        assertEquals(h * 3 / 4, w, 1);
        // Left and bottom edges to the middle: x 120..216, y 32..160 of the upright frame.
        drag(window, w * 0.1f, h * 0.3f, w * 0.5f, h * 0.3f);
        drag(window, w * 0.7f, h * 0.9f, w * 0.7f, h * 0.5f);
        File out = output(save(activity, R.id.ivCropDone), "mp4", 96, 128);
        assertTrue(red(out, 4, 4) && red(out, 48, 64) && red(out, 90, 122));
    }

    @Test
    public void blurRegionInTheChosenRange() {
        CropVideoActivity activity = crop("BLUR", video);
        assertEquals("Blur Mask Video", activity.titleText.getText().toString());
        View range = activity.rangeSeekBar;
        float left = 10 * activity.getResources().getDisplayMetrics().density;
        float span = range.getWidth() - 2 * left;
        // The end thumb from 4 s to 3 s, then the start thumb from 0 s to 1 s.
        drag(range, left + span, 20, left + span * 3.03f / 4, 20);
        drag(range, left, 20, left + span * 1.01f / 4, 20);
        assertEquals("00:00:01", activity.startDurationText.getText().toString());
        File out = output(save(activity, R.id.ivCropDone), "mp4", 320, 240);
        assertEquals(2, TestMedia.duration(out), 0.2);
        assertEquals("video,audio", TestMedia.probe(out).get("streams"));
        // Outside the window the frame is as it was; inside, red and blue are blurred together.
        assertTrue(red(out, 10, 10));
        assertFalse(red(out, 154, 60));
    }

    @Test
    public void cropOfAMissingFileClosesTheScreen() {
        Intent intent = pick("CROP", video);
        video.delete();
        CropVideoActivity activity = Robolectric.buildActivity(CropVideoActivity.class, intent).create().get();
        assertEquals("File doesn't exists", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(activity.playerHolder);
    }

    @Test
    public void resizeToTheChosenSizeAndName() {
        VideoResizeActivity activity = Robolectric.buildActivity(VideoResizeActivity.class, pick("RESIZE", video))
                .setup().get();
        idle(500);
        slide(activity.widthSeekBar, 160);
        slide(activity.heightSeekBar, 120);
        assertEquals("160x120", activity.widthText.getText() + "x" + activity.heightText.getText());
        activity.renameButton.performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edRename)).setText("small");
        ShadowDialog.getLatestDialog().findViewById(R.id.lSaveRename).performClick();
        File out = output(save(activity, R.id.btnResize), "mp4", 160, 120);
        assertEquals("small.mp4", out.getName());
    }

    @Test
    public void resizeOfAPortraitVideoOffersAndKeepsItsUprightSize() throws IOException {
        VideoResizeActivity activity = Robolectric.buildActivity(VideoResizeActivity.class, pick("RESIZE", portrait()))
                .setup().get();
        assertEquals("240x320", activity.widthText.getText() + "x" + activity.heightText.getText());
        File out = output(save(activity, R.id.btnResize), "mp4", 240, 320);
        assertTrue(red(out, 200, 40));
    }

    /**
     * A video whose metadata gives its size but no length: the tools that read the length only for
     * the progress run; split, which cuts at times taken from it, says so and runs nothing.
     */
    @Test
    public void toolsOnAVideoWithoutALengthInItsMetadata() throws IOException {
        File bare = new File(video.getParent(), "bare.mp4");
        Files.copy(video.toPath(), bare.toPath());
        ShadowMediaMetadataRetriever.addMetadata(bare.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(bare.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        Intent intent = new Intent().putExtra("iPath", bare.getPath());
        // the tools grid, whose poller hands the runs' results on
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent audio = save(Robolectric.buildActivity(VideoToAudioActivity.class, intent).setup().get(), R.id.btnConvert);
        assertEquals("audio", TestMedia.probe(new File(audio.getStringExtra("OutPut"))).get("streams"));
        output(save(Robolectric.buildActivity(VideoResizeActivity.class, intent).setup().get(), R.id.btnResize), "mp4", 320, 240);
        output(rotate(intent, 1, 0), "mp4", 240, 320);
        SplitVideoActivity split = Robolectric.buildActivity(SplitVideoActivity.class, intent).setup().get();
        idle(2000);
        split.findViewById(R.id.btnSplit).performClick();
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertEquals(0, split.ffmpegHelper.executionId);
        assertNull(shadowOf(split).getNextStartedActivity());
    }

    static Intent rotate(Intent intent, int clockwise, int anticlockwise) {
        VideoRotateActivity activity = Robolectric.buildActivity(VideoRotateActivity.class, intent).setup().get();
        for (int i = 0; i < clockwise; i++) {
            activity.rotateClockButton.performClick();
        }
        for (int i = 0; i < anticlockwise; i++) {
            activity.rotateAnticlockButton.performClick();
        }
        return save(activity, R.id.btnRotate);
    }

    @Test
    public void rotateQuarterTurnClockwise() {
        File out = output(rotate(pick("ROTATE", video), 1, 0), "mp4", 240, 320);
        // The red top-left quarter turns to the top right.
        assertTrue(red(out, 200, 40));
        assertFalse(red(out, 40, 40));
    }

    @Test
    public void rotateStopsAtAFullTurnAndTurnsEachWay() {
        Intent intent = pick("ROTATE", video);
        // Five turns stop at 360, one back is 270: a quarter turn anticlockwise puts red bottom left.
        File out = output(rotate(intent, 5, 1), "mp4", 240, 320);
        assertTrue(red(out, 40, 280));
        // Two turns: upside down, red bottom right.
        out = output(rotate(intent, 2, 0), "mp4", 320, 240);
        assertTrue(red(out, 280, 200));
        // Anticlockwise from 0 stays at 0: the video is re-encoded as it is, with its audio.
        out = output(rotate(intent, 0, 1), "mp4", 320, 240);
        assertTrue(red(out, 40, 40));
        assertEquals("video,audio", TestMedia.probe(out).get("streams"));
    }

    @Test
    public void splitInEachOfTheFourLayouts() {
        Intent intent = pick("SPLIT", video);
        int[] options = {R.id.ivVSplit_two, R.id.ivHSplit_two, R.id.ivVSplit_three, R.id.ivHSplit_three};
        int[][] sizes = {{320, 480}, {640, 240}, {320, 720}, {960, 240}};
        for (int i = 0; i < 4; i++) {
            SplitVideoActivity activity = Robolectric.buildActivity(SplitVideoActivity.class, intent).setup().get();
            activity.findViewById(options[i]).performClick();
            // the parts together show the whole 4 s at 25 frames a second
            assertEquals("100", TestMedia.probe(output(save(activity, R.id.btnSplit), "split", sizes[i][0], sizes[i][1])).get("frames"));
        }
    }
}
