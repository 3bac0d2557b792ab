/*
 * Shows the image file whose path arrives in the "ivPath" extra and lets the user share it through
 * the system chooser.
 */
package com.zalratec.converter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import androidx.appcompat.app.AppCompatActivity;

import com.videotomp3zd.converter.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class ImageViewActivity extends AppCompatActivity {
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


        // Glide skips its memory cache for this image, so each opening loads it again from the
        // disk cache or from the file.
        Glide.with(this).load(imagePath).apply(RequestOptions.skipMemoryCacheOf(true))
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).into(previewImage);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file is exposed through a FileProvider URI whose authority is the package
                // name plus ".fileprovider". getUriForFile throws if no provider with that
                // authority is declared or if the path lies outside its configured roots.
                Uri screenshotUri = FileProvider.getUriForFile(
                        ImageViewActivity.this, getPackageName() + ".fileprovider",
                        new File(imagePath));

                Intent intent = new Intent(Intent.ACTION_SEND);
                // The MIME type is fixed as image/jpeg whatever the file's real format. A
                // promotional text with a store link built from the package name is sent along
                // with the stream.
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
