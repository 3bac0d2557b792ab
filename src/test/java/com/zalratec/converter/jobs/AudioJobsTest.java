package com.zalratec.converter.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.zalratec.converter.TestMedia.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.videotomp3zd.converter.R;
import com.zalratec.converter.Activity.AudioCutActivity;
import com.zalratec.converter.Activity.AudioListActivity;
import com.zalratec.converter.Activity.AudioMergerActivity;
import com.zalratec.converter.Activity.MainActivity;
import com.zalratec.converter.Activity.SaveVideoActivity;
import com.zalratec.converter.TestMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Jobs 22 (audio cut) and 23 (audio merge), as a user drives them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AudioJobsTest {
    @Before
    public void setUp() {
        TestMedia.installMediaStore();
        TestMedia.playAnyFile();
        AudioListActivity.selectedAudios.clear();
        MainActivity.uiActions.clear();
        app.util.AdHelper.cancelState = 0;
    }

    /** A view of row i of a list, once the list has laid it out. */
    static View row(RecyclerView list, int i, int id) {
        idle(100);
        return list.findViewHolderForAdapterPosition(i).itemView.findViewById(id);
    }

    /** One touch event at the centre of a view (moved down by dy), given to root as a finger would. */
    static void touch(View root, View at, int action, float dy) {
        int[] r = new int[2];
        int[] v = new int[2];
        root.getLocationOnScreen(r);
        at.getLocationOnScreen(v);
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, action,
                v[0] - r[0] + at.getWidth() / 2f, v[1] - r[1] + at.getHeight() / 2f + dy, 0));
    }

    /** Waits in real time while the main looper moves on only a little, so the player is barely ahead. */
    static void waitSlowly(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            idle(10);
            Thread.sleep(50);
        }
    }

    /** Opens the cutter from the "AUDIOCUT" list by a tap on its only row. */
    static ActivityController<AudioCutActivity> openCutter(File mp3) {
        // a list opened with any tag but "Merge" and "ADDAUDIO" is the cutter's, with no Done
        AudioListActivity other = Robolectric.buildActivity(AudioListActivity.class,
                new Intent().putExtra("from", "OTHER")).setup().get();
        assertEquals(View.GONE, other.findViewById(R.id.ivDoneAudio).getVisibility());
        AudioListActivity list = Robolectric.buildActivity(AudioListActivity.class,
                new Intent().putExtra("from", "AUDIOCUT")).setup().get();
        RecyclerView rows = list.findViewById(R.id.rvMusicList);
        assertEquals(1, rows.getAdapter().getItemCount());
        row(rows, 0, R.id.relSelect).performClick();
        Intent cut = shadowOf(list).getNextStartedActivity();
        assertEquals(mp3.getPath(), cut.getStringExtra("Path"));
        return Robolectric.buildActivity(AudioCutActivity.class, cut).setup();
    }

    static void drag(View marker, float dx) {
        long t = SystemClock.uptimeMillis();
        marker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        marker.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100 + dx, 10, 0));
        marker.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100 + dx, 10, 0));
    }

    @Test
    public void audioCutSavesTheRangeBetweenTheDraggedMarkers() throws Exception {
        File mp3 = TestMedia.mp3("tone.mp3", 4);
        AudioCutActivity cut = openCutter(mp3).get();
        TestMedia.runUntil(() -> cut.waveform.loaded && cut.mediaPlayer != null, 20000);
        idle(2000);
        assertEquals(cut.waveform.getMaxPosition(), cut.endPosition);
        drag(cut.startMarker, 60);
        drag(cut.endMarker, -90);
        assertEquals(60, cut.startPosition);
        assertEquals(cut.maxPosition - 90, cut.endPosition);
        // The waveform is drawn grey outside the range and orange inside it.
        Bitmap wave = Bitmap.createBitmap(cut.waveform.getWidth(), cut.waveform.getHeight(), Bitmap.Config.ARGB_8888);
        cut.waveform.draw(new Canvas(wave));
        int grey = wave.getPixel(30, wave.getHeight() / 2);
        int orange = wave.getPixel(100, wave.getHeight() / 2);
        assertTrue(Color.red(grey) > 0 && Color.red(grey) == Color.blue(grey));
        assertTrue(Color.red(orange) == 255 && Color.blue(orange) == 0);

        cut.findViewById(R.id.ivFormat).performClick();
        row(cut.formatList, 0, R.id.relSelect).performClick();
        cut.findViewById(R.id.ivBitrate).performClick();
        row(cut.bitrateList, 0, R.id.relSelect).performClick();
        assertEquals("mp3", cut.formatText.getText().toString());
        assertEquals("32 kbps", cut.bitrateText.getText().toString());
        assertEquals(View.GONE, cut.formatCard.getVisibility());

        // Play from the start marker: the playback line follows the player's position.
        cut.playButton.performClick();
        waitSlowly(() -> cut.waveform.playbackPosition > cut.startPosition);
        int follows = cut.waveform.secondsToPixels(cut.mediaPlayer.getCurrentPosition() / 1000.0);
        assertTrue(Math.abs(cut.waveform.playbackPosition - follows) <= 2);
        cut.playButton.performClick();
        assertFalse(cut.playing);

        cut.editNameButton.performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edRename)).setText("cut_tone");
        rename.findViewById(R.id.lSaveRename).performClick();
        cut.cutButton.performClick();
        Intent[] next = new Intent[1];
        TestMedia.runUntil(() -> (next[0] = shadowOf(cut).getNextStartedActivity()) != null, 20000);
        assertEquals("mp3", next[0].getStringExtra("Save"));
        File out = new File(next[0].getStringExtra("OutPut"));
        assertEquals("cut_tone.mp3", out.getName());
        double range = cut.waveform.pixelsToSeconds(cut.endPosition - cut.startPosition);
        assertEquals(range, TestMedia.duration(out), 0.05);
        assertTrue(range > 2 && range < 2.2);

        SaveVideoActivity saved = Robolectric.buildActivity(SaveVideoActivity.class, next[0]).setup().get();
        assertEquals("cut_tone.mp3", saved.videoNameText.getText().toString());
        assertEquals("00:00:02", saved.durationText.getText().toString());
    }

    /**
     * A device that plays a byte range of the file (its seek test passed): playback from the start
     * marker is drawn from the marker on, and the view follows it.
     */
    @Test
    public void audioCutPlaybackOfAByteRangeStartsAtTheMarkerAndTheViewFollows() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences(AudioCutActivity.class.getName(), 0).edit()
                .putBoolean("seek_test_result", true).putLong("seek_test_date", System.currentTimeMillis()).commit();
        File mp3 = TestMedia.mp3("long.mp3", 8);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(8000, 0));
        AudioCutActivity cut = openCutter(mp3).get();
        TestMedia.runUntil(() -> cut.waveform.loaded && cut.mediaPlayer != null, 20000);
        idle(2000);
        // the start marker dragged past the middle: the view moves to centre it
        drag(cut.startMarker, cut.maxPosition - 40);
        assertTrue(cut.waveform.offset > 0);
        cut.playButton.performClick();
        assertTrue(cut.useFdPlayback && cut.seekOffset > 0);
        assertEquals(cut.startPosition, cut.waveform.playbackPosition, 2);
    }

    @Test
    public void audioCutOfAFileThatIsNoMp3ShowsTheBadExtensionMessage() {
        // A WAV recording under an .mp3 name: listed, but its frames can't be read.
        File wav = new File(TestMedia.publicDir(Environment.DIRECTORY_MUSIC), "voice.mp3");
        TestMedia.ffmpeg("-f", "lavfi", "-i", "sine=frequency=440:duration=2", "-f", "wav", wav.getPath());
        TestMedia.add("audio", wav);
        // nor can the device's player open it
        ShadowMediaPlayer.addException(DataSource.toDataSource(wav.getAbsolutePath()), new IOException("unsupported"));
        ActivityController<AudioCutActivity> screen = openCutter(wav);
        AudioCutActivity cut = screen.get();
        String message = cut.getString(R.string.bad_extension_error) + " mp3";
        TestMedia.runUntil(() -> ShadowLog.getLogsForTag("Ringdroid").stream().anyMatch(l -> l.msg.equals(message)), 20000);
        assertNull(cut.soundFile);
        assertFalse(cut.progressDialog.isShowing());
        assertFalse(cut.waveform.loaded);
        TestMedia.runUntil(() -> ShadowLog.getLogsForTag("Ringdroid").stream().anyMatch(l -> l.msg.equals("Error Reading File")), 20000);
        assertNull(cut.mediaPlayer);
        // leaving the screen then
        screen.pause().stop().destroy();
    }

    /**
     * The names hold a space or a dash, so each input is copied first. The app's classes read
     * Robolectric's clock, which stands still within a tap: every copy falls in one millisecond.
     */
    @Test
    @Config(instrumentedPackages = "com.zalratec.converter.Activity")
    public void audioMergeJoinsThePickedFilesInTheirNewOrder() {
        File a = TestMedia.mp3("a-1.mp3", 2);
        TestMedia.mp3("b 2.mp3", 3);
        TestMedia.mp3("c-3.mp3", 2);
        Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<AudioMergerActivity> screen = Robolectric.buildActivity(AudioMergerActivity.class).setup();
        AudioMergerActivity merger = screen.get();
        idle(2000);
        merger.findViewById(R.id.lAddList).performClick();
        AudioListActivity picker = Robolectric.buildActivity(AudioListActivity.class,
                shadowOf(merger).getNextStartedActivity()).setup().get();
        RecyclerView rows = picker.findViewById(R.id.rvMusicList);
        for (int i = 0; i < 3; i++) {
            row(rows, i, R.id.relSelect).performClick();
        }
        picker.findViewById(R.id.ivDoneAudio).performClick();
        assertTrue(picker.isFinishing());
        screen.pause().resume();

        RecyclerView list = merger.findViewById(R.id.rvMusicSubList);
        assertEquals(3, list.getAdapter().getItemCount());
        // Drag b's handle above a.
        View handle = row(list, 1, R.id.imageView);
        int height = list.getChildAt(0).getHeight();
        touch(list, handle, MotionEvent.ACTION_DOWN, 0);
        touch(list, handle, MotionEvent.ACTION_MOVE, -height / 4f);
        touch(list, handle, MotionEvent.ACTION_MOVE, -height * 1.2f);
        touch(list, handle, MotionEvent.ACTION_UP, -height * 1.2f);
        idle(500);
        assertEquals("b 2", merger.mergeList.get(0).title);
        assertEquals(a.getPath(), merger.mergeList.get(1).path);
        assertEquals("b 2", ((TextView) row(list, 0, R.id.txtVideoName)).getText().toString());
        // Delete on the row that shows a now.
        row(list, 1, R.id.ivDelete).performClick();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("b 2", merger.mergeList.get(0).title);
        assertEquals("c-3", merger.mergeList.get(1).title);

        merger.findViewById(R.id.btnMerge).performClick();
        assertTrue(merger.converter.bottomSheet.isShowing());
        Intent[] next = new Intent[1];
        TestMedia.runUntil(() -> (next[0] = shadowOf(merger).getNextStartedActivity()) != null, 30000);
        assertEquals("mp3", next[0].getStringExtra("Save"));
        assertEquals(5.0, TestMedia.duration(new File(next[0].getStringExtra("OutPut"))), 0.15);
        // The sheet showed ffmpeg's progress against the 300 s the merge expects.
        assertEquals(merger.converter.progressBar.getProgress() + "%", merger.converter.percentText.getText().toString());
        assertTrue(merger.converter.progressBar.getProgress() > 0);
        assertTrue(merger.isFinishing());
    }
}
