/*
 * Robolectric tests for the launch path and first screens: the splash consent dialog, the storage
 * permission screen, the dashboard, settings, the tools grid, the video picker and the player.
 * reset clears static state the screens share (the preferences instance, pending and loaded video
 * items, the chosen tool type) so one test's first run or loaded list does not carry into the
 * next. Helpers start a screen and idle, check the next started intent, drain the serial AsyncTask
 * queue the media store loaders use, and read or search the picker's rows. Timed steps are checked
 * by idling just short of and just past a delay.
 */
package com.zalratec.converter.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.zalratec.converter.TestMedia.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.videotomp3zd.converter.R;
import com.zalratec.converter.Activity.AudioListActivity;
import com.zalratec.converter.Activity.AudioMergerActivity;
import com.zalratec.converter.Activity.DashboardActivity;
import com.zalratec.converter.Activity.GifListActivity;
import com.zalratec.converter.Activity.MainActivity;
import com.zalratec.converter.Activity.MyCreationActivity;
import com.zalratec.converter.Activity.PermissionActivity;
import com.zalratec.converter.Activity.SettingActivity;
import com.zalratec.converter.Activity.SplashActivity;
import com.zalratec.converter.Activity.VideoListActivity;
import com.zalratec.converter.Activity.VideoMotionActivity;
import com.zalratec.converter.Activity.VideoPlayActivity;
import com.zalratec.converter.Activity.VideoToAudioActivity;
import com.zalratec.converter.TestMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import app.converter.core.prefs.AppPreferences;

/** Jobs 1-6 and 25: start, permission, dashboard, settings, tools grid, video picker, player. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    /**
     * The storage permission the permission screen asks for.
     */
    private static final String WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";

    @Before
    public void reset() {
        // The preferences instance is dropped so the next use does not get the one an earlier test
        // left; the splash tests depend on a first launch.
        AppPreferences.instance = null;
        SplashActivity.pendingItems = new ArrayList<>();
        MainActivity.videoItems.clear();
        MainActivity.selectedType = null;
    }

    /**
     * setup() takes the activity through create, start and resume; the short idle lets work it
     * posted run before the caller checks anything.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(100);
        return activity;
    }

    /**
     * Fails with the expected class's name when nothing was started, else checks the started class
     * and returns the intent for reading its extras.
     */
    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started, expected " + expected.getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Links open as ACTION_VIEW intents; only the end of the data string, the page name, is
     * checked.
     */
    private static void assertOpensPage(Activity activity, String page) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString(), intent.getDataString().endsWith(page));
    }

    /** Waits until every AsyncTask queued so far (the screens' media store loaders) has run. */
    private static void awaitLoaders() {
        AtomicBoolean done = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        TestMedia.runUntil(done::get, 30000);
        idle(200);
    }

    /** The names shown in the picker's rows. */
    private static List<String> rowNames(VideoListActivity picker) {
        // Only attached children are read, so rows outside the laid-out area are not counted;
        // idling first lets a new adapter's rows be laid out.
        idle(200);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < picker.recyclerView.getChildCount(); i++) {
            names.add(((TextView) picker.recyclerView.getChildAt(i).findViewById(R.id.txtVideoName)).getText().toString());
        }
        return names;
    }

    /**
     * Opens search, types the text and fires the keyboard's search action. Filtered rows show
     * names with the extension ("alpha.mp4") while the unfiltered list shows "alpha".
     */
    private static List<String> search(VideoListActivity picker, String text) {
        picker.findViewById(R.id.ivSearch).performClick();
        picker.searchEditText.setText(text);
        picker.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return rowNames(picker);
    }

    /** A control's words fit in the room its window laid it out with. */
    private static void assertRoomForWords(TextView words) {
        // Example: text measuring 80 px with 16 px padding on each side needs a visible width of
        // at least 112 px; the height must hold one line plus top and bottom padding.
        Rect shown = new Rect();
        assertTrue(words.getText() + " is not shown", words.getGlobalVisibleRect(shown));
        assertTrue(words.getText() + " is too narrow", shown.width() >= words.getTotalPaddingLeft()
                + words.getTotalPaddingRight() + words.getPaint().measureText(words.getText().toString()));
        assertTrue(words.getText() + " is too low", shown.height() >= words.getTotalPaddingTop()
                + words.getTotalPaddingBottom() + words.getLineHeight());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void splashConsentOpensLinksAndAgreeGoesToDashboard() {
        TestMedia.installMediaStore();
        SplashActivity splash = start(SplashActivity.class, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertSame(splash.firstRunDialog, dialog);
        assertTrue(dialog.isShowing());
        assertRoomForWords(splash.firstRunDialog.cancelButton);
        assertRoomForWords((TextView) splash.firstRunDialog.agreeButton.getChildAt(0));
        dialog.findViewById(R.id.tv_user_Agreement).performClick();
        assertOpensPage(splash, "mp3ys.html");
        dialog.findViewById(R.id.tv_user_yinsi).performClick();
        assertOpensPage(splash, "mp3xy.html");
        dialog.findViewById(R.id.diolog_permission_tips_btn_agree).performClick();
        assertFalse(dialog.isShowing());
        // The dashboard must not open within 2.9 s of idling after Agree but must open by 3.1 s.
        idle(2900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(200);
        next(splash, DashboardActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashCancelFinishesAndLaterLaunchesSkipTheDialog() {
        SplashActivity first = start(SplashActivity.class, null);
        // Cancel closes the dialog and finishes the screen, and no navigation follows later.
        first.firstRunDialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(first.firstRunDialog.isShowing());
        assertTrue(first.isFinishing());
        idle(4000);
        assertNull(shadowOf(first).getNextStartedActivity());
        // Cancel left the first run pending; agreeing now, without storage access, leads to the permission screen.
        SplashActivity second = start(SplashActivity.class, null);
        second.firstRunDialog.findViewById(R.id.diolog_permission_tips_btn_agree).performClick();
        idle(3100);
        next(second, PermissionActivity.class);
        // After agreeing once, launches show no dialog and, without storage access, still go to
        // the permission screen after the delay.
        SplashActivity later = start(SplashActivity.class, null);
        assertNull(later.firstRunDialog);
        idle(3100);
        next(later, PermissionActivity.class);
        // a launch left with Back before its three seconds opens nothing afterwards
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        idle(3100);
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void permissionAllowDeniedRetryThenGranted() {
        PermissionActivity screen = start(PermissionActivity.class, null);
        screen.findViewById(R.id.btnAllow).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // The request uses code 12, so results are fed back with that code; -1 is
        // PERMISSION_DENIED and 0 PERMISSION_GRANTED.
        assertEquals(12, request.requestCode);
        assertEquals(WRITE, request.requestedPermissions[0]);
        screen.onRequestPermissionsResult(12, new String[]{WRITE}, new int[]{-1});
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        // The alert's positive button asks again: a new request object is recorded, and the denial
        // does not lead on to the dashboard.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertFalse(alert.isShowing());
        ShadowActivity.PermissionsRequest retry = shadowOf(screen).getLastRequestedPermission();
        assertNotSame(request, retry);
        assertEquals(WRITE, retry.requestedPermissions[0]);
        shadowOf(screen).clearNextStartedActivities();
        idle(2000);
        assertNull(shadowOf(screen).getNextStartedActivity());

        // The permission is granted in the shadow application too, so later checks of it pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        screen.onRequestPermissionsResult(12, new String[]{WRITE}, new int[]{0});
        idle(1600);
        next(screen, DashboardActivity.class);
        assertTrue(screen.isFinishing());
        // Already granted: Allow asks nothing.
        screen.findViewById(R.id.btnAllow).performClick();
        // With access granted, Allow records no new request, so the last one is still the retry.
        assertSame(retry, shadowOf(screen).getLastRequestedPermission());
    }

    @Test
    public void dashboardCardsAndExitSheet() {
        DashboardActivity dashboard = start(DashboardActivity.class, null);
        dashboard.videoCard.performClick();
        next(dashboard, MainActivity.class);
        dashboard.settingCard.performClick();
        next(dashboard, SettingActivity.class);
        dashboard.creationCard.performClick();
        next(dashboard, MyCreationActivity.class);

        // Back opens an exit sheet instead of leaving; Cancel keeps the dashboard, and a second
        // Back shows the same sheet object again.
        dashboard.onBackPressed();
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.btn_cancel).performClick();
        assertFalse(sheet.isShowing());
        assertFalse(dashboard.isFinishing());
        dashboard.onBackPressed();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.btn_exit).performClick();
        assertFalse(sheet.isShowing());
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void settingsPrivacyAndBack() {
        SettingActivity settings = start(SettingActivity.class, null);
        settings.findViewById(R.id.relPrivacy).performClick();
        assertOpensPage(settings, "mp3xy.html");
        settings.findViewById(R.id.ivBack).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void toolsGridShowsEveryToolAndRoutes() {
        MainActivity main = start(MainActivity.class, null);
        String[] texts = main.getResources().getStringArray(R.array.text);
        String[] types = main.getResources().getStringArray(R.array.screenType);
        RecyclerView grid = main.actionList;
        assertEquals(17, texts.length);
        // Tiles load their icons later; the wait ends only when every attached tile has a drawable
        // and all 17 are attached, or after 20 s.
        TestMedia.runUntil(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (((ImageView) grid.getChildAt(i).findViewById(R.id.ivToolIcon)).getDrawable() == null) {
                    return false;
                }
            }
            return grid.getChildCount() == texts.length;
        }, 20000);
        for (int i = 0; i < texts.length; i++) {
            View tile = grid.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(texts[i], ((TextView) tile.findViewById(R.id.ivToolTitle)).getText().toString());
            tile.findViewById(R.id.reltool).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            String type = types[i];
            // Routing follows the tile's screenType entry: three types have their own screens,
            // every other type opens the video picker with "which"="main" and is stored in
            // MainActivity.selectedType.
            if (type.equals("GIFLIST")) {
                assertEquals(GifListActivity.class.getName(), intent.getComponent().getClassName());
            } else if (type.equals("AUDIOCUT")) {
                assertEquals(AudioListActivity.class.getName(), intent.getComponent().getClassName());
                assertEquals("AUDIOCUT", intent.getStringExtra("from"));
            } else if (type.equals("AUDIOMERGE")) {
                assertEquals(AudioMergerActivity.class.getName(), intent.getComponent().getClassName());
            } else {
                assertEquals(VideoListActivity.class.getName(), intent.getComponent().getClassName());
                assertEquals("main", intent.getStringExtra("which"));
                assertEquals(type, MainActivity.selectedType);
            }
        }
        main.findViewById(R.id.ivBack).performClick();
        assertTrue(main.isFinishing());
        // The grid's loaders are drained before the test ends so none runs into the next test.
        awaitLoaders();
    }

    @Test
    public void videoPickerListsSearchesAndOpensTheTool() {
        TestMedia.installMediaStore();
        File alpha = TestMedia.video("alpha.mp4", 2);
        File beta = TestMedia.video("beta.mp4", 3);
        // the tools grid opened, left with Back once it has read the videos, and opened again
        MainActivity first = start(MainActivity.class, null);
        awaitLoaders();
        first.onBackPressed();
        MainActivity main = start(MainActivity.class, null);
        awaitLoaders();
        main.actionList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.reltool).performClick();
        VideoListActivity picker = start(VideoListActivity.class, next(main, VideoListActivity.class));
        assertEquals(List.of("alpha", "beta"), rowNames(picker));
        TextView duration = picker.recyclerView.getChildAt(1).findViewById(R.id.txtVideoDuration);
        assertEquals("00:03", duration.getText().toString());

        // Search ignores case ("ALP" finds alpha.mp4); an empty search brings back every video.
        assertEquals(List.of("alpha.mp4"), search(picker, "ALP"));
        assertEquals(List.of(), search(picker, "gamma"));
        assertEquals(List.of("alpha.mp4", "beta.mp4"), search(picker, ""));

        picker.recyclerView.getChildAt(1).findViewById(R.id.cardVideo).performClick();
        assertEquals(beta.getPath(), next(picker, VideoToAudioActivity.class).getStringExtra("iPath"));
        // Video Cut goes to the trimmer with the video, its mode and default trim options.
        main.actionList.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.reltool).performClick();
        picker.recyclerView.getChildAt(0).findViewById(R.id.cardVideo).performClick();
        Intent cut = next(picker, VideoMotionActivity.class);
        assertEquals(alpha.getPath(), cut.getStringExtra("trim_video_uri"));
        assertEquals("Cut", cut.getStringExtra("from"));
        assertTrue(cut.getStringExtra("trim_video_option").contains("DEFAULT"));
    }

    @Test
    public void videoPickerLoadsTheStoreItselfWhenNothingIsLoaded() {
        TestMedia.installMediaStore();
        File clip = TestMedia.video("clip.mp4", 2);
        // the store is read only after the grid was laid out empty
        CountDownLatch held = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                held.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        VideoListActivity picker = start(VideoListActivity.class, new Intent().putExtra("which", "main"));
        assertEquals(List.of(), rowNames(picker));
        held.countDown();
        awaitLoaders();
        assertEquals(1, picker.videoAdapter.getItemCount());
        assertEquals(List.of("clip"), rowNames(picker));
        // Loading also fills SplashActivity.pendingItems with the clip's path and its mm:ss
        // duration.
        assertEquals(clip.getPath(), SplashActivity.pendingItems.get(0).path);
        assertEquals("00:02", SplashActivity.pendingItems.get(0).duration);
    }

    @Test
    public void playerPlaysTheFile() {
        TestMedia.installMediaStore();
        File clip = TestMedia.video("clip.mp4", 3);
        VideoPlayActivity screen = start(VideoPlayActivity.class, new Intent().putExtra("URL", clip.getPath()));
        assertEquals("clip.mp4", screen.fileNameView.getText().toString());
        MediaPlayer player = screen.player.player.mediaPlayer;
        assertTrue(player.isPlaying());
        // A 3-second clip reports about 3000 ms, and after 1 s of idling the position is about
        // 1000 ms, within 200 ms.
        assertEquals(3000, player.getDuration(), 100);
        idle(1000);
        assertEquals(1000, player.getCurrentPosition(), 200);
        screen.backButton.performClick();
        assertTrue(screen.isFinishing());
    }
}
