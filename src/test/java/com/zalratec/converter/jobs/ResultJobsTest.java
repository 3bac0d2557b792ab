/*
 * Robolectric tests that drive the result screen, the merge progress sheet and the My Creation
 * screen through their views, and check the files, intents and dialogs these produce. setUp
 * installs the media store and player shadows and resets static state the screens share, so no
 * test sees what an earlier one picked or queued. Helpers build the "OutPut"/"Save" intent the
 * result screen reads, point at where a saved copy is expected under the public Downloads folder,
 * and tap list rows and sheet options. Each test then walks the screens in the order a user would,
 * with short idles so posted work runs before the next check.
 */
package com.zalratec.converter.jobs;

import static com.zalratec.converter.TestMedia.idle;
import static com.zalratec.converter.jobs.AudioJobsTest.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.videotomp3zd.converter.R;
import com.zalratec.converter.Activity.AudioListActivity;
import com.zalratec.converter.Activity.AudioMergerActivity;
import com.zalratec.converter.Activity.MainActivity;
import com.zalratec.converter.Activity.MyCreationActivity;
import com.zalratec.converter.Activity.PreviewFrameActivity;
import com.zalratec.converter.Activity.SaveVideoActivity;
import com.zalratec.converter.Activity.VideoPlayActivity;
import com.zalratec.converter.TestMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import app.convert.ShowResultTask;
import app.mediafiles.AudioListFragment;
import app.mediafiles.FrameFolderListFragment;
import app.mediafiles.MyVideoListFragment;
import app.model.AudioItem;

/** Jobs 24 (progress sheet and result screen) and 26 (My Creation). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestMedia.ReadAnyFile.class)
public class ResultJobsTest {
    /**
     * Static lists such as the picked audios and queued UI actions live for the whole JVM, so they
     * are emptied here before every test; cancelState is set back to 0.
     */
    @Before
    public void setUp() {
        TestMedia.installMediaStore();
        TestMedia.playAnyFile();
        AudioListActivity.selectedAudios.clear();
        MainActivity.uiActions.clear();
        app.util.AdHelper.cancelState = 0;
    }

    /**
     * The app's name is the subfolder a saved file is copied into under Downloads, and the prefix
     * of the frames folder under the external files dir.
     */
    static final String APP = RuntimeEnvironment.getApplication().getString(R.string.app_name);

    /**
     * Returns the path a saved file is expected at, Downloads/<app name>/<name>, e.g.
     * downloads("merged.mp3") ends in <app name>/merged.mp3. Only the folder is created, so
     * callers can copy into it or make a directory in the file's place.
     */
    static File downloads(String name) {
        File dir = new File(TestMedia.publicDir(Environment.DIRECTORY_DOWNLOADS), APP);
        dir.mkdirs();
        return new File(dir, name);
    }

    /**
     * "OutPut" carries the converted file's path and "Save" its kind; these tests pass "mp3",
     * "mp4" or "split".
     */
    static Intent result(String path, String type) {
        return new Intent().putExtra("OutPut", path).putExtra("Save", type);
    }

    /**
     * Share opens a chooser; this unwraps the intent inside it, checks its MIME type and returns
     * it so the caller can read the shared stream.
     */
    static Intent chosen(Intent chooser, String type) {
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(type, shared.getType());
        return shared;
    }

    @Test
    public void resultScreenCopiesToDownloadsThenPlaysSharesAndOpensMyCreation() throws Exception {
        File mp3 = TestMedia.mp3("merged.mp3", 3);
        // An mp3 result is copied into Downloads and outputPath switched to the copy, which is why
        // the bytes of both files are compared next.
        SaveVideoActivity audio = Robolectric.buildActivity(SaveVideoActivity.class, result(mp3.getPath(), "mp3")).setup().get();
        File copy = downloads("merged.mp3");
        assertEquals(copy.getPath(), audio.outputPath);
        assertArrayEquals(Files.readAllBytes(mp3.toPath()), Files.readAllBytes(copy.toPath()));
        assertEquals(View.GONE, audio.videoCard.getVisibility());
        // Audio lengths show as hh:mm:ss ("00:00:03" for 3 s), while the video result below shows
        // mm:ss ("00:02").
        assertEquals("00:00:03", audio.durationText.getText().toString());
        audio.playLayout.performClick();
        Dialog player = ShadowDialog.getLatestDialog();
        // For the 3-second file the player sheet's seek bar has a maximum of 3.
        assertEquals(3, ((SeekBar) player.findViewById(R.id.seekBarMusic)).getMax());
        player.findViewById(R.id.ivPlayDialogMusic).performClick();
        assertTrue(audio.mediaPlayer.isPlaying());
        player.findViewById(R.id.btnCancelMusic).performClick();
        assertFalse(player.isShowing());
        // closing the sheet lets its player go
        idle(100);
        assertNull(audio.mediaPlayer);
        audio.shareLayout.performClick();
        // The shared stream is a content URI rather than a file path; reading it back through the
        // resolver must give as many bytes as the copy holds.
        Uri stream = chosen(shadowOf(audio).getNextStartedActivity(), "audio/*").getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals(copy.length(), audio.getContentResolver().openInputStream(stream).readAllBytes().length);
        audio.myCreationLayout.performClick();
        assertEquals(MyCreationActivity.class.getName(), shadowOf(audio).getNextStartedActivity().getComponent().getClassName());
        assertTrue(audio.isFinishing());

        File mp4 = TestMedia.video("clip.mp4", 2);
        // An mp4 result hides nothing: the thumbnail is visible and Play opens a player with the
        // Downloads copy in "URL".
        SaveVideoActivity video = Robolectric.buildActivity(SaveVideoActivity.class, result(mp4.getPath(), "mp4")).setup().get();
        assertTrue(downloads("clip.mp4").isFile());
        assertEquals(View.VISIBLE, video.videoThumbnail.getVisibility());
        assertEquals("00:02", video.durationText.getText().toString());
        video.playLayout.performClick();
        assertEquals(downloads("clip.mp4").getPath(), shadowOf(video).getNextStartedActivity().getStringExtra("URL"));
        video.shareLayout.performClick();
        chosen(shadowOf(video).getNextStartedActivity(), "video/*");

        // a split result plays in the device's player, which may read it through the provider
        SaveVideoActivity split = Robolectric.buildActivity(SaveVideoActivity.class, result(mp4.getPath(), "split")).setup().get();
        split.playLayout.performClick();
        Intent view = shadowOf(split).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /**
     * Both fallbacks of the result screen: keeping the original path when copying fails, and a
     * zero length when the player cannot open the file.
     */
    @Test
    public void resultScreenKeepsTheOutputItCannotCopyAndShowsNoLengthOfAFileItCannotPlay() throws Exception {
        // a folder where the copy would go: the screen goes on with the output itself
        File take = TestMedia.mp3("take.mp3", 2);
        // A directory placed where the copy would go makes copying fail, so outputPath stays the
        // original file and its length is still read.
        downloads("take.mp3").mkdirs();
        SaveVideoActivity kept = Robolectric.buildActivity(SaveVideoActivity.class, result(take.getPath(), "mp3")).setup().get();
        assertEquals(take.getPath(), kept.outputPath);
        assertEquals("00:00:02", kept.durationText.getText().toString());
        // an output the device's player can't open
        File noise = new File(take.getParentFile(), "noise.mp3");
        Files.write(noise.toPath(), "not audio".getBytes());
        // The error is registered for the Downloads path, since the screen reads the copied file;
        // its duration then falls back to "00:00:00".
        ShadowMediaPlayer.addException(DataSource.toDataSource(downloads("noise.mp3").getPath()), new IOException("not audio"));
        SaveVideoActivity unplayable = Robolectric.buildActivity(SaveVideoActivity.class, result(noise.getPath(), "mp3")).setup().get();
        assertEquals("00:00:00", unplayable.durationText.getText().toString());
    }

    /**
     * Builds the merge screen and idles 2 s so its start-up work has run before the test taps
     * anything.
     */
    static AudioMergerActivity merger() {
        AudioMergerActivity merger = Robolectric.buildActivity(AudioMergerActivity.class).setup().get();
        idle(2000);
        return merger;
    }

    @Test
    public void cancelStopsFfmpegAndAFailedRunOnlyClosesTheSheet() {
        // a.mp3 and b.mp3 picked, as AudioListActivity "Merge" leaves them.
        for (String name : new String[]{"a", "b"}) {
            AudioItem item = new AudioItem();
            item.path = TestMedia.mp3(name + ".mp3", 2).getPath();
            AudioListActivity.selectedAudios.add(item);
        }
        // MainActivity is set up first because the merge results are looked for in its static
        // uiActions list.
        Robolectric.buildActivity(MainActivity.class).setup();
        AudioMergerActivity merger = merger();
        merger.findViewById(R.id.btnMerge).performClick();
        merger.converter.cancelCard.performClick();
        assertFalse(merger.converter.bottomSheet.isShowing());
        assertTrue(merger.isFinishing());
        // The run ends on a background thread; this waits up to 20 s for a ShowResultTask to be
        // queued.
        TestMedia.runUntil(() -> MainActivity.uiActions.stream().anyMatch(t -> t instanceof ShowResultTask), 20000);
        // The cancelled run is expected to report return code 255, to leave no output file and to
        // start no result screen.
        assertEquals(255, MainActivity.uiActions.stream().filter(t -> t instanceof ShowResultTask)
                .map(t -> ((ShowResultTask) t).returnCode).findFirst().get().intValue());
        assertFalse(new File(merger.converter.outputPath).exists());
        assertNull(shadowOf(merger).getNextStartedActivity());

        // The picked files stay for the next visit; clear empties the list; merging nothing fails.
        AudioMergerActivity empty = merger();
        RecyclerView list = empty.findViewById(R.id.rvMusicSubList);
        assertEquals(2, list.getAdapter().getItemCount());
        empty.findViewById(R.id.lClearList).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(AudioListActivity.selectedAudios.isEmpty());
        // With the list empty, Merge still shows the sheet, which then closes by itself; nothing
        // is started and the screen stays open.
        empty.findViewById(R.id.btnMerge).performClick();
        assertTrue(empty.converter.bottomSheet.isShowing());
        TestMedia.runUntil(() -> !empty.converter.bottomSheet.isShowing(), 20000);
        assertNull(shadowOf(empty).getNextStartedActivity());
        assertFalse(empty.isFinishing());
    }

    /**
     * Taps the given tab, idles 500 ms for the page to attach, and returns the first attached
     * fragment of the type; if none matches, an AssertionError fails the test.
     */
    static <T extends Fragment> T page(MyCreationActivity screen, int tab, Class<T> type) {
        screen.tabLayout.getTabAt(tab).view.performClick();
        idle(500);
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type + " not shown");
    }

    /** Taps a row's more button, then an option of the sheet; returns the sheet that option opens. */
    static Dialog option(RecyclerView list, int i, int optionId) {
        row(list, i, R.id.ivMore).performClick();
        ShadowDialog.getLatestDialog().findViewById(optionId).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The name is given without an extension ("holiday" becomes holiday.mp4). The sheet is
     * returned so a caller can check whether it stayed open, as it does when the name is refused.
     */
    static Dialog rename(RecyclerView list, int i, String name) {
        Dialog sheet = option(list, i, R.id.relRename);
        ((EditText) sheet.findViewById(R.id.edRename)).setText(name);
        sheet.findViewById(R.id.lSaveRename).performClick();
        return sheet;
    }

    @Test
    public void myCreationListsPlaysRenamesSharesAndDeletesTheSavedFiles() throws Exception {
        File clip = TestMedia.video("clip.mp4", 2);
        File keep = TestMedia.video("keep.mp4", 3);
        File song = TestMedia.mp3("song.mp3", 3);
        // The three files are copied into Downloads, where My Creation lists them: two videos on
        // the first tab, one song on the second.
        for (File f : new File[]{clip, keep, song}) {
            Files.copy(f.toPath(), downloads(f.getName()).toPath());
        }
        // Frames are looked for in folders under the app's external files dir at <app name>/FRAME;
        // ffmpeg writes two frames here, img01.jpg and img02.jpg.
        File frames = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(APP + "/FRAME"), "clip_frames");
        frames.mkdirs();
        TestMedia.ffmpeg("-i", clip.getPath(), "-frames:v", "2", new File(frames, "img%02d.jpg").getPath());
        MyCreationActivity screen = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        idle(500);

        MyVideoListFragment videos = page(screen, 0, MyVideoListFragment.class);
        RecyclerView list = videos.videoList;
        assertEquals(2, list.getAdapter().getItemCount());
        // Row order follows MyCreationActivity.creations, so the row index of clip.mp4 is taken
        // from that list instead of being assumed.
        int at = MyCreationActivity.creations.get(0).name.equals("clip.mp4") ? 0 : 1;
        assertEquals("00:02", ((TextView) row(list, at, R.id.txtVideoDuration)).getText().toString());
        row(list, at, R.id.cardVideo).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(downloads("clip.mp4").getPath(), play.getStringExtra("URL"));
        // "keep" clashes with keep.mp4: a toast refuses it, the sheet stays open and clip.mp4 is
        // left in place.
        Dialog refused = rename(list, at, "keep");
        assertEquals("File name already exists", ShadowToast.getTextOfLatestToast());
        assertTrue(refused.isShowing());
        assertTrue(downloads("clip.mp4").isFile());
        rename(list, at, "holiday");
        assertTrue(downloads("holiday.mp4").isFile());
        assertFalse(downloads("clip.mp4").exists());
        assertEquals("holiday.mp4", ((TextView) row(list, at, R.id.txtVideoName)).getText().toString());
        Dialog info = option(list, at, R.id.relInfo);
        assertEquals(downloads("holiday.mp4").getPath(), ((TextView) info.findViewById(R.id.txtFileLocation)).getText().toString());
        option(list, at, R.id.relShare);
        chosen(shadowOf(screen).getNextStartedActivity(), "video/*");
        // Confirming delete removes the file and its row, leaving one video listed.
        option(list, at, R.id.relDelete).findViewById(R.id.txtDelete).performClick();
        assertFalse(downloads("holiday.mp4").exists());
        assertEquals(1, list.getAdapter().getItemCount());

        AudioListFragment music = page(screen, 1, AudioListFragment.class);
        assertEquals(1, music.audioList.getAdapter().getItemCount());
        row(music.audioList, 0, R.id.relSelect).performClick();
        Dialog playing = ShadowDialog.getLatestDialog();
        assertEquals("00:00:03", ((TextView) playing.findViewById(R.id.DialogsongDuration)).getText().toString());
        playing.findViewById(R.id.ivPlayDialogMusic).performClick();
        playing.findViewById(R.id.btnCancelMusic).performClick();
        // As on the result screen, the song player is released only after the looper runs.
        idle(100);
        assertNull(music.mediaPlayer);
        rename(music.audioList, 0, "tune");
        assertTrue(downloads("tune.mp3").isFile());
        assertEquals("tune.mp3", ((TextView) row(music.audioList, 0, R.id.songName)).getText().toString());
        // the file removed from the folder, a pull to refresh lists nothing
        downloads("tune.mp3").delete();
        // The refresh listener is read by reflection from the layout's "mListener" field and
        // called directly, standing in for a pull gesture.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(music.refreshLayout, "mListener").onRefresh();
        assertEquals(0, music.audioList.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, music.emptyLayout.getVisibility());

        FrameFolderListFragment images = page(screen, 2, FrameFolderListFragment.class);
        // The frames page sets its adapter later, so this waits up to 10 s for it.
        TestMedia.runUntil(() -> images.recyclerView.getAdapter() != null, 10000);
        row(images.recyclerView, 0, R.id.cardFolder).performClick();
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(frames.getPath(), preview.getStringExtra("pathOfFolder"));
        // The preview is started with the very intent the folder tap produced, and shows both
        // frame images.
        PreviewFrameActivity grid = Robolectric.buildActivity(PreviewFrameActivity.class, preview).setup().get();
        assertEquals(2, grid.imageAdapter.getItemCount());
    }
}
