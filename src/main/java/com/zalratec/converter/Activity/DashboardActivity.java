/*
 * Shows the home screen's three image cards and sends each tap, and the back key, through one
 * dispatcher. Each listener stores an action word in the shared action field and then calls
 * handleAction, so the field must be set before that call. handleAction opens the matching screen
 * or shows the exit sheet. The exit bottom sheet is inflated once in onCreate and reused, and
 * every dispatch advances the static click counter on AdHelper.
 */
package com.zalratec.converter.Activity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.videotomp3zd.converter.R;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import app.listeners.DashboardDismissListener;
import app.listeners.DashboardExitListener;
import app.util.AdHelper;

public class DashboardActivity extends AppCompatActivity {
    public AdHelper adHelper;
    public BottomSheetDialog exitDialog;
    public FrameLayout exitAdPlaceholder;
    public TextView cancelButton, exitButton;
    public FrameLayout bannerFrame;
    public ImageView videoCard;
    public ImageView settingCard;
    public ImageView creationCard;
    /**
     * Set by each click listener and by onBackPressed just before handleAction reads it; it is
     * null until the first tap.
     */
    public String action;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_dashboard);
        adHelper = new AdHelper();
        videoCard =  findViewById(R.id.cardVideoMp3);
        settingCard =  findViewById(R.id.cardSetting);
        creationCard = findViewById(R.id.cardMyCreation);
        bannerFrame = findViewById(R.id.frameBanner);
        // Inflated with no parent because the bottom sheet takes the view; its buttons are looked
        // up in this view, not in the activity layout.
        View inflate = LayoutInflater.from(this).inflate(R.layout.exit_dialog, null);
        exitDialog = new BottomSheetDialog(this, R.style.BottomSheetDialogTheme);
        exitDialog.setContentView(inflate);
        exitButton = inflate.findViewById(R.id.btn_exit);
        exitAdPlaceholder = inflate.findViewById(R.id.fl_adplaceholder1);
        cancelButton = inflate.findViewById(R.id.btn_cancel);
        // Notification channels exist from API 26 on, and importance 3 is the platform's default
        // level; creating a channel whose id already exists does not add a second one.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel("MyNotification", "MyNotifications", 3);
            ((NotificationManager) getSystemService(NotificationManager.class)).createNotificationChannel(channel);
        }

        videoCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DashboardActivity.this.action = "CONVERT";
                handleAction();
            }
        });

        settingCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DashboardActivity.this.action = "SETTING";
                handleAction();
            }
        });

        creationCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DashboardActivity.this.action = "CREATION";
                handleAction();
            }
        });

    }
    /**
     * The back key does not close the screen directly; it goes through handleAction as EXIT, which
     * opens the exit sheet.
     */
    public void onBackPressed() {
        action = "EXIT";
        handleAction();

    }
    public void onPause() {
        super.onPause();
    }
    public void onResume() {
        super.onResume();

    }
    public void handleAction() {

        Intent intent;
        // The counter is reset to 0 when it reaches clickLimit and is then incremented at the end,
        // so with a limit of 3 it runs 1, 2, 3, 1, 2 and never passes the limit.
        if (AdHelper.clickCount == AdHelper.clickLimit) {
            AdHelper.clickCount = 0;
        }
        // matches tests the whole string as a pattern; these words have no special characters, so
        // each branch is an exact match.
        if (this.action.matches("CONVERT")) {
            intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        } else if (this.action.matches("SETTING")) {
            intent = new Intent(this, SettingActivity.class);
            startActivity(intent);
        } else if (this.action.matches("EXIT")) {
            exitAdPlaceholder.setVisibility(View.VISIBLE);
            if (exitDialog != null) {
                exitDialog.show();
            }
            // Listeners are attached on every exit request, replacing the ones set the last time.
            cancelButton.setOnClickListener(new DashboardDismissListener(this));
            exitButton.setOnClickListener(new DashboardExitListener(this));
        } else {
            intent = new Intent(this, MyCreationActivity.class);
            startActivity(intent);
        }
        AdHelper.clickCount++;
    }
}
