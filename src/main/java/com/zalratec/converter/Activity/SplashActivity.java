/*
 * Entry screen that branches on the "KEY_IS_FIRST" preference. On the first launch it shows a
 * PermissionDialog wired to SplashCallback, and on later launches it goes straight to
 * showProgressAndContinue. That method clears the flag and builds the shared progress dialog in
 * AdHelper.progressDialog. Three seconds later it runs SplashNavigator through the handler field,
 * which onDestroy empties along with the dialog reference. A refused permission request with code
 * 12 shows a dialog whose buttons go to SplashDismissListener and SplashPermissionClickListener.
 */
package com.zalratec.converter.Activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;


import com.videotomp3zd.converter.R;

import app.listeners.PermissionDialog;
import app.listeners.SplashCallback;
import app.listeners.SplashDismissListener;
import app.listeners.SplashNavigator;
import app.listeners.SplashPermissionClickListener;
import app.util.AdHelper;
import app.model.VideoItem;
import app.converter.core.prefs.AppPreferences;

import java.util.ArrayList;

public class SplashActivity extends AppCompatActivity {

    /**
     * Static, so its contents outlive this activity and are shared with any code that reads
     * SplashActivity.pendingItems.
     */
    public static ArrayList<VideoItem> pendingItems = new ArrayList<>();
    public PermissionDialog firstRunDialog;
    /**
     * onRequestPermissionsResult tests the literal 12, so this value must stay in step with it.
     */
    public int permissionRequestCode = 12;
    // Runs the delayed navigation; leaving the splash first drops it.
    public Handler handler = new Handler();

    public final void showProgressAndContinue() {
        AppPreferences preferenceManager = AppPreferences.getInstance();
        SharedPreferences.Editor editor = preferenceManager.sharedPreferences.edit();
        if (editor != null) {
            // commit writes synchronously, so the flag is stored before the delayed navigation.
            // From then on, onCreate takes the direct path.
            editor.putBoolean("KEY_IS_FIRST", false);
            editor.commit();
        }
        // The dialog is stored in the static AdHelper.progressDialog until this activity ends,
        // and is only built here, not shown.
        AdHelper.progressDialog = new Dialog(this, R.style.UploadDialog);
        AdHelper.progressDialog.requestWindowFeature(1);
        AdHelper.progressDialog.setContentView(R.layout.progress_dialog);
        AdHelper.progressDialog.setCancelable(true);
        AdHelper.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // The handler is built with the activity on the main thread, so SplashNavigator runs on
        // the UI thread after 3000 ms.
        handler.postDelayed(new SplashNavigator(this), 3000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(1024, 1024);
        setContentView((int) R.layout.activity_splash);
        AppPreferences preferenceManager = AppPreferences.getInstance();
        // First launch shows the dialog, later launches go straight on
        if (preferenceManager.sharedPreferences.getBoolean("KEY_IS_FIRST", true)) {
            firstRunDialog = new PermissionDialog(this, new SplashCallback(this));
            Window window = firstRunDialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.x = 0;
            // Shifts the dialog window by -200 on y from the place its gravity would put it.
            layoutParams.y = -200;
            window.setAttributes(layoutParams);
            firstRunDialog.show();
        } else {
            showProgressAndContinue();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only refusal is handled here. An empty result array or a first result other than 0 shows
        // the dialog, while a grant does nothing in this method.
        if (requestCode == 12 && (grantResults.length <= 0 || grantResults[0] != 0)) {
            AlertDialog.Builder permissionBuilder = new AlertDialog.Builder(this);
            permissionBuilder.setMessage("您需要授予访问功能的权限.");
            SplashDismissListener dismissListener = new SplashDismissListener(this);
            permissionBuilder.setNegativeButton("取消", dismissListener);
            SplashPermissionClickListener permissionClickListener = new SplashPermissionClickListener(this);
            permissionBuilder.setPositiveButton("授予权限", permissionClickListener);
            permissionBuilder.create().show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        // The dialog is built on this activity, so it is let go with it.
        AdHelper.progressDialog = null;
    }
}
