package com.zalratec.converter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import c.b.c.j;

import com.videotomp3zd.converter.R;

import d.e.a.b_2;
import d.e.a.n.s.k;
import d.e.a.r.f_2;

import java.io.File;

public class ImageViewActivity extends j {
    public ImageView previewImage, backButton, shareButton;
    public String imagePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);
        imagePath=getIntent().getStringExtra("ivPath");

        backButton=findViewById(R.id.ivBack);
        shareButton=findViewById(R.id.ivShare);
        previewImage=findViewById(R.id.ivImagePreview);


        b_2.e(this).n(imagePath).a(f_2.r(true))
                .a(f_2.q(k.a_4)).w(previewImage);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri screenshotUri = FileProvider.getUriForFile(
                        ImageViewActivity.this, getPackageName() + ".fileprovider",
                        new File(imagePath));

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                intent.putExtra(android.content.Intent.EXTRA_TEXT, "Create By : Video to MP3 converter \n\n" + " https://play.google.com/store/apps/details?id=" + getPackageName());
                intent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                startActivity(Intent.createChooser(intent, "Share Image"));
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

}
