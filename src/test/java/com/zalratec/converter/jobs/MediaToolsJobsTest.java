/*
 * Robolectric tests that drive the add-audio, merge, frame-extraction, mute and GIF-to-video
 * screens the way a user would, then check the files ffmpeg writes by probing them. Each test
 * makes its media with TestMedia, often opens the tools screen through main() so the device's
 * videos and GIFs are loaded, and then taps through pickers and sheets. row() lays out a list so a
 * row's holder exists to tap. result() waits for the screen a finished run opens, and its intent's
 * "OutPut" path leads to the file under test. The class runs with TestMedia.ReadAnyFile installed
 * as a shadow.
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
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.videotomp3zd.converter.R;
import com.zalratec.converter.Activity.AddAudioActivity;
import com.zalratec.converter.Activity.AudioListActivity;
import com.zalratec.converter.Activity.ExtarctImageActivity;
import com.zalratec.converter.Activity.GifListActivity;
import com.zalratec.converter.Activity.MainActivity;
import com.zalratec.converter.Activity.PreviewFrameActivity;
import com.zalratec.converter.Activity.SaveVideoActivity;
import com.zalratec.converter.Activity.SplashActivity;
import com.zalratec.converter.Activity.VideoListActivity;
import com.zalratec.converter.Activity.VideoMergeActivity;
import com.zalratec.converter.ImageViewActivity;
import com.zalratec.converter.TestMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.adapter.FrameAdapter;
import app.adapter.GifAdapter;
import app.adapter.MultiVideoAdapter;
import app.adapter.MusicAdapter;
import app.adapter.ToolImageAdapter;
import app.adapter.VideoAdapter;
import app.adapter.VideoListAdapter;

/** Jobs 17 to 21: add audio, merge videos, extract frames, mute, GIF to video. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestMedia.ReadAnyFile.class)
public class MediaToolsJobsTest {
    @Before
    public void setUp() {
        // A fresh media store for every test, so each one sees only the files it creates.
        TestMedia.installMediaStore();
        // These lists are static and can outlive a test, so they are emptied here; otherwise one
        // test's loaded items and merge picks would show up in the next.
        SplashActivity.pendingItems = new ArrayList<>();
        MainActivity.videoItems.clear();
        VideoListActivity.selectedVideos.clear();
    }

    /** The tools screen, as in the back stack, once it has read the device's videos and GIFs. */
    static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The lists other screens show are filled by this task, so callers must not open them
        // until it reports FINISHED; the wait gives up after 30 s.
        TestMedia.runUntil(() -> main.loadTask.getStatus() == AsyncTask.Status.FINISHED, 30000);
        return main;
    }

    /** The row of a list at a position, laid out as on screen. */
    static RecyclerView.ViewHolder row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // findViewHolderForAdapterPosition gives null for rows that are not laid out. Measuring
        // and laying the list out at 1080x8000 makes it tall enough for the few rows these tests
        // use.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Waits for the screen the finished conversion opens and gives its intent. */
    static Intent result(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        // A one-element array lets the lambda keep the intent. getNextStartedActivity removes what
        // it returns, so calling it a second time after the wait would give null.
        Intent[] next = new Intent[1];
        TestMedia.runUntil(() -> (next[0] = shadow.getNextStartedActivity()) != null, 60000);
        return next[0];
    }

    /** The tone of a file's audio in Hz, counted from the sign changes of 1 s of its samples. */
    static double toneHz(File file) throws Exception {
        File raw = new File(file.getParentFile(), "tone.raw");
        // One second of audio from 1 s in, written as mono signed 16-bit little-endian samples.
        TestMedia.ffmpeg("-ss", "1", "-t", "1", "-i", file.getPath(), "-f", "s16le", "-ac", "1", raw.getPath());
        byte[] pcm = Files.readAllBytes(raw.toPath());
        int changes = 0;
        // In little-endian order the high byte of each sample, which carries the sign, sits at the
        // odd index. Starting at 3 compares sample 1 with sample 0, and each later pair follows in
        // the same way.
        for (int i = 3; i < pcm.length; i += 2) {
            changes += (pcm[i] < 0) != (pcm[i - 2] < 0) ? 1 : 0;
        }
        // A sine crosses zero twice per cycle, so for one second 1320 sign changes give 660 Hz.
        return changes / 2.0;
    }

    @Test
    public void addAudioMixesThePickedMp3() throws Exception {
        File video = TestMedia.video("clip.mp4", 3);
        TestMedia.mp3("tone.mp3", 4);
        main();
        AddAudioActivity screen = Robolectric.buildActivity(AddAudioActivity.class,
                new Intent().putExtra("iPath", video.getPath())).setup().get();
        // The VideoView never prepares under Robolectric, so its prepared listener is called by
        // hand to let the screen finish its setup.
        shadowOf(screen.videoView).getOnPreparedListener().onPrepared(new android.media.MediaPlayer());
        idle(2000);
        screen.selectAudioText.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        // Drops the picker's start from the plain queue as well, so that result(screen) later
        // returns the save's screen and not the picker.
        shadowOf(screen).getNextStartedActivity();
        AudioListActivity list = Robolectric.buildActivity(AudioListActivity.class, pick.intent).setup().get();
        ((MusicAdapter.MusicViewHolder) row(list, R.id.rvMusicList, 0)).selectLayout.performClick();
        // Tapping a row finishes the picker at once; its result code and intent are then handed
        // back to the add-audio screen as the system would do.
        assertTrue(list.isFinishing());
        shadowOf(screen).receiveResult(pick.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("tone.mp3", screen.newAudioName.getText().toString());
        // the user turns the video's own sound down to 0, so only the picked tone is heard
        shadowOf(screen.originalAudioVolume).getOnSeekBarChangeListener()
                .onProgressChanged(screen.originalAudioVolume, 0, true);
        screen.saveButton.performClick();
        Intent saved = result(screen);
        assertEquals(SaveVideoActivity.class.getName(), saved.getComponent().getClassName());
        File out = new File(saved.getStringExtra("OutPut"));
        Map<String, String> info = TestMedia.probe(out);
        assertEquals("video,audio", info.get("streams"));
        // The output follows the 3 s video, not the 4 s mp3.
        assertEquals(3.0, Double.parseDouble(info.get("duration")), 0.3);
        // With the video's own volume at 0, the counted tone must be about 660 Hz, give or take
        // 15.
        assertEquals(660, toneHz(out), 15);
    }

    @Test
    public void addAudioKeepsNoAudioWhenThePickIsCancelledOrUnplayable() throws Exception {
        File video = TestMedia.video("clip.mp4", 2);
        File bad = new File(video.getParentFile(), "bad.mp3");
        Files.write(bad.toPath(), "not audio".getBytes());
        // Any player given this path throws an IOException when its data source is set, as a file
        // that is not audio would.
        ShadowMediaPlayer.addException(DataSource.toDataSource(bad.getAbsolutePath()), new IOException("not audio"));
        AddAudioActivity screen = Robolectric.buildActivity(AddAudioActivity.class,
                new Intent().putExtra("iPath", video.getPath())).setup().get();
        // Save before any pick asks for one and runs nothing
        screen.saveButton.performClick();
        assertEquals("Select Audio", ShadowToast.getTextOfLatestToast());
        // An executionId of 0 means no ffmpeg run was started.
        assertEquals(0, screen.converter.executionId);
        screen.selectAudioText.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        // the user backs out of the picker
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Select Audio", screen.selectAudioText.getText().toString());
        assertNull(screen.newAudioFile);
        // An OK result whose selPath points at the unplayable file must end in the retry toast.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("selPath", bad.getPath()));
        assertEquals("Please try again", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the merge screen's picker, taps the videos at these places and comes back with Done. */
    static void addToMerge(ActivityController<VideoMergeActivity> controller, int... taps) {
        controller.get().lAddList.performClick();
        Intent pick = shadowOf(controller.get()).getNextStartedActivity();
        VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class, pick).setup().get();
        for (int tap : taps) {
            ((MultiVideoAdapter.MultiVideoViewHolder) row(list, R.id.rvVideoList, tap)).cardView.performClick();
        }
        list.doneButton.performClick();
        // Runs the lifecycle steps of coming back from the picker, so the merge screen's restart
        // and resume callbacks run as they would on a device.
        controller.pause().stop().restart().start().resume();
    }

    /**
     * The names are joined with no separator: b, c and d give "b-2c-3d-4".
     */
    static String names(VideoMergeActivity screen) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < screen.adapter.getItemCount(); i++) {
            names.append(screen.adapter.videos.get(i).name);
        }
        return names.toString();
    }

    /**
     * The names hold a dash, so each clip is copied first. The app's classes read Robolectric's
     * clock, which stands still within a tap: every copy falls in one millisecond.
     */
    @Test
    @Config(instrumentedPackages = "app.convert")
    public void mergeJoinsTheVideosInTheDraggedOrder() throws Exception {
        // The clips are 2, 3, 4 and 1 s long; these lengths are what later identify the merge
        // order.
        File first = TestMedia.video("a-1.mp4", 2);
        TestMedia.video("b-2.mp4", 3);
        TestMedia.video("c-3.mp4", 4);
        TestMedia.video("d-4.mp4", 1);
        main();
        ActivityController<VideoMergeActivity> controller = Robolectric.buildActivity(VideoMergeActivity.class,
                new Intent().putExtra("iPath", first.getPath())).setup();
        VideoMergeActivity screen = controller.get();
        addToMerge(controller, 1, 2, 3);
        assertEquals("b-2c-3d-4", names(screen));
        // the user drags c by its handle above b
        VideoAdapter.VideoRowHolder holder = (VideoAdapter.VideoRowHolder) row(screen, R.id.rvVideoSubList, 1);
        Rect handle = new Rect();
        holder.dragHandle.getDrawingRect(handle);
        // Turns the handle's own drawing rectangle into the list's coordinates, so the touch lands
        // on the handle.
        screen.rvVideoSubList.offsetDescendantRectToMyCoords(holder.dragHandle, handle);
        long t = SystemClock.uptimeMillis();
        float x = handle.exactCenterX(), y = handle.exactCenterY(), height = holder.itemView.getHeight();
        screen.rvVideoSubList.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves of an eighth of a row each carry the held row 1.25 rows up, past the row
            // above it.
            screen.rvVideoSubList.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y - height * i / 8, 0));
        }
        screen.rvVideoSubList.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y - height * 1.25f, 0));
        assertEquals("c-3b-2d-4", names(screen));
        // delete on the row that shows b now
        ((VideoAdapter.VideoRowHolder) row(screen, R.id.rvVideoSubList, 1)).deleteView.performClick();
        assertEquals("c-3d-4", names(screen));
        idle(2000);
        screen.mergeButton.performClick();
        Intent saved = result(screen);
        // 2 s for the opened clip, 4 s for c and 1 s for d: 7 s in all.
        assertEquals(7.0, TestMedia.duration(new File(saved.getStringExtra("OutPut"))), 0.3);
        // the opened video first, then the list's order: 2 s, 4 s, 1 s
        List<String> entries = Files.readAllLines(new File(screen.getExternalFilesDir(
                screen.getString(R.string.app_name)), ".ffmpg.txt").toPath());
        StringBuilder order = new StringBuilder();
        for (String entry : entries) {
            // Each line has the form file '<path>', so dropping the first six characters and the
            // closing quote leaves the path.
            order.append(Math.round(TestMedia.duration(new File(entry.substring(6, entry.length() - 1)))));
        }
        assertEquals("241", order.toString());
    }

    /**
     * A video whose metadata the device can't read: mute, merge and frames run without its length;
     * add audio, which cuts the mix to that length, says so and runs nothing.
     */
    @Test
    public void toolsOnAVideoWhoseMetadataCantBeRead() {
        File video = TestMedia.video("clip.mp4", 2);
        TestMedia.mp3("tone.mp3", 3);
        // Every metadata read of this path now throws, as on a device that cannot parse the file.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(video.getPath()), new IllegalArgumentException("unreadable"));
        MainActivity main = main();
        tapTool(main, "MUTE");
        VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ((VideoListAdapter.VideoViewHolder) row(list, R.id.rvVideoList, 0)).cardView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtMute).performClick();
        // Mute still runs without a length: the output keeps only the video stream.
        assertEquals("video", TestMedia.probe(new File(result(list).getStringExtra("OutPut"))).get("streams"));

        Intent intent = new Intent().putExtra("iPath", video.getPath());
        VideoMergeActivity merge = Robolectric.buildActivity(VideoMergeActivity.class, intent).setup().get();
        idle(2000);
        merge.mergeButton.performClick();
        // A merge of only the opened clip keeps its 2 s.
        assertEquals(2.0, TestMedia.duration(new File(result(merge).getStringExtra("OutPut"))), 0.3);
        ExtarctImageActivity frames = Robolectric.buildActivity(ExtarctImageActivity.class, intent).setup().get();
        idle(2000);
        frames.extractButton.performClick();
        assertTrue(new File(result(frames).getStringExtra("pathOfFolder")).listFiles().length > 0);

        AddAudioActivity add = Robolectric.buildActivity(AddAudioActivity.class, intent).setup().get();
        add.selectAudioText.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        AudioListActivity tones = Robolectric.buildActivity(AudioListActivity.class, pick.intent).setup().get();
        ((MusicAdapter.MusicViewHolder) row(tones, R.id.rvMusicList, 0)).selectLayout.performClick();
        shadowOf(add).receiveResult(pick.intent, shadowOf(tones).getResultCode(), shadowOf(tones).getResultIntent());
        // Add audio needs the video's length to cut the mix, so it shows the retry toast and
        // starts nothing.
        add.saveButton.performClick();
        assertEquals("Please try again", ShadowToast.getTextOfLatestToast());
        assertEquals(0, add.converter.executionId);
    }

    @Test
    public void mergeListTogglesAppendsRemovesAndClears() {
        File first = TestMedia.video("a.mp4", 2);
        TestMedia.video("b.mp4", 2);
        TestMedia.video("c.mp4", 2);
        main();
        ActivityController<VideoMergeActivity> controller = Robolectric.buildActivity(VideoMergeActivity.class,
                new Intent().putExtra("iPath", first.getPath())).setup();
        VideoMergeActivity screen = controller.get();
        // a second tap takes b out again
        addToMerge(controller, 1, 2, 1);
        assertEquals("c", names(screen));
        // a second visit adds to the list
        addToMerge(controller, 1);
        assertEquals("cb", names(screen));
        ((VideoAdapter.VideoRowHolder) row(screen, R.id.rvVideoSubList, 0)).deleteView.performClick();
        assertEquals("b", names(screen));
        screen.lClearList.performClick();
        assertEquals("", names(screen));
        // Clearing the list also empties the picker's static selection.
        assertTrue(VideoListActivity.selectedVideos.isEmpty());
    }

    @Test
    public void extractFramesToANamedFolderThenViewAndShareOne() throws Exception {
        File video = TestMedia.video("clip.mp4", 3);
        main();
        ExtarctImageActivity screen = Robolectric.buildActivity(ExtarctImageActivity.class,
                new Intent().putExtra("iPath", video.getPath())).setup().get();
        idle(2000);
        // The rename sheet's text becomes the name of the output folder.
        screen.renameButton.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.edRename)).setText("holiday");
        sheet.findViewById(R.id.lSaveRename).performClick();
        screen.extractButton.performClick();
        Intent next = result(screen);
        File folder = new File(next.getStringExtra("pathOfFolder"));
        assertEquals("holiday", folder.getName());
        // about one frame a second of the 3 s; ffmpeg's rate change adds one or two at the ends
        int frames = folder.listFiles().length;
        // Frames are taken at about one a second, so 3 s gives 4 give or take 1.
        assertEquals(4, frames, 1);
        PreviewFrameActivity preview = Robolectric.buildActivity(PreviewFrameActivity.class, next).setup().get();
        // The preview must show every file in the folder.
        assertEquals(frames, preview.imageAdapter.getItemCount());
        ((FrameAdapter.FrameViewHolder) row(preview, R.id.rvlistImage, 0)).frameView.performClick();
        ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class,
                shadowOf(preview).getNextStartedActivity()).setup().get();
        File frame = new File(viewer.imagePath);
        // Frames keep the 320-pixel width of the video.
        assertEquals(320, TestMedia.decode(frame).getWidth());
        viewer.shareButton.performClick();
        // The share opens a chooser; the ACTION_SEND intent travels inside it as EXTRA_INTENT.
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared content URI must give back exactly the frame's bytes.
        assertTrue(Arrays.equals(Files.readAllBytes(frame.toPath()),
                viewer.getContentResolver().openInputStream(shared).readAllBytes()));
    }

    static void tapTool(MainActivity main, String type) {
        // The grid's position for a tool matches the tool's index in screenTypes.
        int index = Arrays.asList(main.screenTypes).indexOf(type);
        ((ToolImageAdapter.ToolRowHolder) row(main, R.id.rvAction, index)).container.performClick();
    }

    @Test
    public void muteFromThePickerWritesACopyWithoutSound() {
        File video = TestMedia.video("clip.mp4", 3);
        MainActivity main = main();
        tapTool(main, "MUTE");
        VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        idle(2000);
        // the first time the user cancels the sheet: nothing runs
        ((VideoListAdapter.VideoViewHolder) row(list, R.id.rvVideoList, 0)).cardView.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Cancelling the sheet closes it, and the 0 executionId shows that no run started.
        sheet.findViewById(R.id.txtCancel).performClick();
        assertFalse(sheet.isShowing());
        assertEquals(0, list.ffmpegHelper.executionId);
        ((VideoListAdapter.VideoViewHolder) row(list, R.id.rvVideoList, 0)).cardView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtMute).performClick();
        Intent saved = result(list);
        Map<String, String> info = TestMedia.probe(new File(saved.getStringExtra("OutPut")));
        assertEquals("video", info.get("streams"));
        // Removing the sound must leave the length within 0.1 s of the source.
        assertEquals(TestMedia.duration(video), Double.parseDouble(info.get("duration")), 0.1);
    }

    @Test
    public void gifListConvertsTheTappedGifToMp4() {
        TestMedia.gif("anim.gif", 2);
        MainActivity main = main();
        tapTool(main, "GIFLIST");
        GifListActivity screen = Robolectric.buildActivity(GifListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        GifAdapter.GifViewHolder holder = (GifAdapter.GifViewHolder) row(screen, R.id.rvGIFList, 0);
        assertEquals("anim.gif", holder.nameView.getText().toString());
        holder.cardView.performClick();
        Intent saved = result(screen);
        // "Save" tells the result screen what kind of file it shows.
        assertEquals("mp4", saved.getStringExtra("Save"));
        Map<String, String> info = TestMedia.probe(new File(saved.getStringExtra("OutPut")));
        assertEquals("video", info.get("streams"));
        // The GIF's 160x120 size is kept in the mp4.
        assertEquals("160x120", info.get("width") + "x" + info.get("height"));
        assertEquals(2.0, Double.parseDouble(info.get("duration")), 0.2);
    }

    @Test
    public void gifListWithoutGifsShowsTheEmptyView() {
        TestMedia.video("clip.mp4", 2);
        main();
        // With only a video on the device, the GIF list is empty: its empty view shows, and no
        // adapter is ever set.
        GifListActivity screen = Robolectric.buildActivity(GifListActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.emptyView.getVisibility());
        assertNull(screen.gifAdapter);
    }
}
