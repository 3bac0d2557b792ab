/*
 * Settings screen that wires two controls, each given this activity: the back arrow goes to
 * SettingBackListener and the privacy row to PrivacyPolicyClickListener. The other rows and icons
 * are looked up but get no listener here.
 */
package com.zalratec.converter.Activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.videotomp3zd.converter.R;

import app.converter.core.listeners.PrivacyPolicyClickListener;
import app.listeners.SettingBackListener;

public class SettingActivity extends AppCompatActivity {

    public ImageView backButton;
    public RelativeLayout privacyLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.activity_setting);

        backButton = (ImageView) findViewById(R.id.ivBack);
        // relPrivacy must exist in activity_setting, or the setOnClickListener call below throws
        // NullPointerException.
        privacyLayout = (RelativeLayout) findViewById(R.id.relPrivacy);
        RelativeLayout relMore = (RelativeLayout) findViewById(R.id.relMore);
        ImageView ivMore = (ImageView) findViewById(R.id.ivFacebook);
        ImageView iv_instagram = (ImageView) findViewById(R.id.ivInstagram);
        ImageView iv_youtube = (ImageView) findViewById(R.id.ivYoutube);
        backButton = (ImageView) findViewById(R.id.ivBack);

        backButton.setOnClickListener(new SettingBackListener(this));
        privacyLayout.setOnClickListener(new PrivacyPolicyClickListener(this));
    }
}
