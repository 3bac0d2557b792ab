/*
 * Shows in a three-column grid every PNG or JPEG image found under the folder whose path comes in
 * the intent extra "pathOfFolder". onCreate walks that folder with collectImagePaths, hands the
 * resulting list of paths to FrameAdapter and attaches it to the RecyclerView. The back arrow and
 * the system back key both just finish the activity.
 */
package com.zalratec.converter.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.videotomp3zd.converter.R;

import app.adapter.FrameAdapter;
import app.util.AdHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public class PreviewFrameActivity extends AppCompatActivity {

    public FrameAdapter imageAdapter;
    public RecyclerView imageRecycler;

    public AdHelper adHelper;
    public ArrayList<String> imgPath = new ArrayList<>();
    public ImageView backButton;
    public FrameLayout bannerFrame;
    public String folderPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.activity_preview_frame);

        backButton = (ImageView) findViewById(R.id.ivBack);
        imageRecycler = (RecyclerView) findViewById(R.id.rvlistImage);
        bannerFrame = (FrameLayout) findViewById(R.id.frameBanner);

        adHelper = new AdHelper();
        Objects.requireNonNull(adHelper);
        // The extra must be present, because new File(null) throws NullPointerException.
        folderPath = getIntent().getStringExtra("pathOfFolder");
        File file = new File(folderPath);
        imageRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        imgPath = collectImagePaths(file);
        imageAdapter = new FrameAdapter(this, imgPath);
        imageRecycler.setAdapter(imageAdapter);

        backButton.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
    }

    /**
     * Shared accumulator for collectImagePaths. It is never cleared, so each call appends to what
     * earlier calls found and returns this same list.
     */
    public ArrayList<String> foundImagePaths = new ArrayList<>();

    // Recursively gathers .png, .jpg and .jpeg files below the given folder
    public ArrayList<String> collectImagePaths(File file) {
        // listFiles is null for a non-directory or an unreadable folder, so such a path adds
        // nothing. The suffix test is case-sensitive, so "photo.PNG" is skipped.
        if (file.listFiles() != null && file.listFiles().length > 0) {
            for (File child : file.listFiles()) {

                if (child.isDirectory()) {

                    // The return value is not needed, because the recursive call fills the same
                    // field.
                    collectImagePaths(child);
                } else if (child.getName().endsWith(".png") || child.getName().endsWith(".jpg") || child.getName().endsWith(".jpeg")) {
                    foundImagePaths.add(child.getAbsolutePath());
                }
            }
        }
        return foundImagePaths;
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
