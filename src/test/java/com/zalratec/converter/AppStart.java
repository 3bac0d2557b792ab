/*
 * Builds the manifest's launcher activity from the package manager's launch intent, then keeps
 * building whatever activity the newest one started, until one starts nothing. Each new screen
 * gets four seconds of main-looper clock, so delayed posts can fire and start the next screen.
 * Only the last activity's decor view is drawn into the bitmap. The latest dialog is painted over
 * it only when it is still showing.
 */
package com.zalratec.converter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as its host does: VideoApp, then the manifest's launcher activity, lets start-up
 * run, prints the screen that shows and saves it as target/start.png. Run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // Moves the main looper's clock on four seconds, so work a screen posts with a delay up to
        // that runs before its started activities are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next;
        // Only the newest activity's started intents are read, so the loop follows a single chain
        // of screens.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        }
        View root = activity.getWindow().getDecorView();
        // The decor view's size after setup becomes the image size, so the screenshot matches the
        // laid-out window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            // The dialog at the size its window laid it out with, placed as a device's window manager
            // places it: by its gravity and offset, kept inside the screen.
            View dialogView = dialog.getWindow().getDecorView();
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            Rect screen = new Rect(0, 0, root.getWidth(), root.getHeight());
            Rect frame = new Rect();
            Gravity.apply(attributes.gravity, dialogView.getWidth(), dialogView.getHeight(), screen, attributes.x, attributes.y, frame);
            Gravity.applyDisplay(attributes.gravity, screen, frame);
            // The canvas already holds the activity, so moving its origin to the frame's corner
            // paints the dialog over it.
            canvas.translate(frame.left, frame.top);
            dialogView.draw(canvas);
        }
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Showing: " + activity.getClass().getName()
                + (dialog != null && dialog.isShowing() ? " with " + dialog.getClass().getSimpleName() : "")
                + "; screenshot: " + png.getAbsolutePath());
    }
}
