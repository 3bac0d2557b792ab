/*
 * Asks the user for a runtime permission and reacts to the answer. A click on the allow button is
 * handled by PermissionStorageClickListener, and the answer arrives in onRequestPermissionsResult.
 * A grant moves on through PermissionToDashboardRunnable after a short delay. A refusal shows a
 * dialog whose buttons go to PermissionDismissListener and PermissionGrantListener.
 */
package com.zalratec.converter.Activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;


import com.videotomp3zd.converter.R;

import app.listeners.PermissionDismissListener;
import app.listeners.PermissionGrantListener;
import app.listeners.PermissionStorageClickListener;
import app.listeners.PermissionToDashboardRunnable;

public class PermissionActivity extends AppCompatActivity {

    public LinearLayout allowButton;
    /**
     * The result handler below tests the literal 12, not this field, so the two must change
     * together.
     */
    public int permissionRequestCode = 12;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 12) {
            // Only the first entry is checked. An empty results array, as for an interrupted
            // request, falls to the refusal dialog just like a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The Handler is built on the calling main thread, so the runnable runs there
                // after 1500 ms.
                new Handler().postDelayed(new PermissionToDashboardRunnable(this), 1500);
            } else {
                AlertDialog.Builder permissionBuilder = new AlertDialog.Builder(this);
                permissionBuilder.setMessage("您需要授予访问功能的权限.");
                PermissionDismissListener dismissListener = new PermissionDismissListener(this);
                permissionBuilder.setNegativeButton("CANCEL", dismissListener);
                PermissionGrantListener grantListener = new PermissionGrantListener(this);
                permissionBuilder.setPositiveButton("GIVE PERMISSION", grantListener);
                permissionBuilder.create().show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.activity_permission);
        allowButton = (LinearLayout) findViewById(R.id.btnAllow);
        allowButton.setOnClickListener(new PermissionStorageClickListener(this));
    }
}
