/*
 * Builds an ordered list of audio files and joins them into one .mp3 with an FFmpeg concat filter
 * run by VideoConverter. The list is AudioListActivity.selectedAudios itself. The add button opens
 * that screen in "Merge" mode, and setupMergeList, run in onCreate and on every resume, rebinds
 * the adapter and drag helper so new picks appear. Rows can be dragged to reorder or removed
 * through the listener callbacks, and the merge button turns the current row order into the
 * command's input order.
 */
package com.zalratec.converter.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.videotomp3zd.converter.R;

import app.adapter.SubAudioAdapter;
import app.convert.VideoConverter;
import app.callback.ItemRemoveListener;
import app.model.AudioItem;
import app.model.VideoItem;
import app.util.AdHelper;
import app.helper.DragItemCallback;

import java.io.File;
import java.util.ArrayList;

public class AudioMergerActivity extends AppCompatActivity implements ItemRemoveListener {
    public ImageView backButton;
    public LinearLayout addListButton,  clearListButton,mergeButton;
    public ArrayList<AudioItem> mergeList = new ArrayList<>();
    public ItemTouchHelper dragHelper;
    public SubAudioAdapter mergeAdapter;
    public RecyclerView mergeListView;
    public VideoConverter converter;
    /**
     * Time of the last accepted merge tap; taps less than 1000 ms after it are ignored.
     */
    public long lastClickTime = 0L;
    public AdHelper adManager;
    public FrameLayout bannerFrame;

    /**
     * This screen holds only AudioItem entries, so the video callback has no effect.
     */
    @Override
    public void onItemRemove(VideoItem item1, int pos1) {

    }

    @Override
    public void onItemClick(AudioItem item, int pos) {
        // mergeList is the same object as AudioListActivity.selectedAudios (see setupMergeList),
        // so the removal persists across resumes. The row's own item is removed, as a drag leaves
        // the position it was bound at behind.
        mergeList.remove(item);
        mergeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_merger);

        Intent mainIntent = getIntent();

        backButton = findViewById(R.id.ivBack);
        mergeListView = findViewById(R.id.rvMusicSubList);
        addListButton = findViewById(R.id.lAddList);
        clearListButton = findViewById(R.id.lClearList);
        mergeButton = findViewById(R.id.btnMerge);

        converter = new VideoConverter(this);
        adManager = new AdHelper();
        bannerFrame = findViewById(R.id.frameBanner);
        setupMergeList();
        // Back Button Listener
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Add List Button Listener
        addListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks made there are appended to the shared list, and onResume rebuilds the
                // adapter once this screen is back in front.
                Intent intent = new Intent(getApplicationContext(), AudioListActivity.class);
                intent.putExtra("from", "Merge");
                startActivity(intent);
            }
        });

        // Clear List Button Listener
        clearListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once setupMergeList has run, mergeList and selectedAudios are one list, so the
                // second clear finds it already empty.
                mergeList.clear();
                AudioListActivity.selectedAudios.clear();
                mergeAdapter.notifyDataSetChanged();
            }
        });

        // Merge Button Listener
        mergeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                // Prepare output directory and file
                String outputDir = getExternalFilesDir(getApplicationContext().getResources().getString(R.string.app_name)).toString();
                File dir = new File(outputDir);
               if (!dir.exists()) {
                    dir.mkdirs();
                }

                String outputFileName = "MERGE_AUDIO_" + System.currentTimeMillis() + ".mp3";
                String outputPath = new File(dir, outputFileName).getAbsolutePath();

                StringBuilder command = new StringBuilder();
                StringBuilder filterComplex = new StringBuilder();

                // Build command to handle each file in the mergeList
                for (int i = 0; i < mergeList.size(); i++) {
                    // Each row, in its current order, adds one -i argument, so input index i in
                    // the filter below is the i-th row.
                    command.append("-i ");

                    String pathToUse = mergeList.get(i).path;
                    File sourceFile = new File(pathToUse);
                    // Copies go to the public Music directory under a millisecond-based name, with
                    // the input's index, as several are copied within one millisecond.
                    String copiedPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) + "/" + System.currentTimeMillis() + "_" + i + ".mp3";
                    File destinationFile = new File(copiedPath);
                    // Paths with spaces or dashes would break the space-split command, so they are copied first
                    try {
                        // If copying throws, the exception is swallowed and pathToUse keeps the
                        // original path.
                        if (!pathToUse.contains(" ") && !pathToUse.contains("-")) {
                            pathToUse = sourceFile.getAbsolutePath();
                        } else {
                            VideoConverter.copyFile(sourceFile, destinationFile, converter.activity);
                            pathToUse = destinationFile.getAbsolutePath();
                        }
                    } catch (Exception ignored) {
                    }
                    command.append(pathToUse).append(" ");
                }

                // Filter complex for merging
                command.append("-filter_complex ");
                for (int i = 0; i < mergeList.size(); i++) {
                    // One label per input, [0:0][1:0] and so on, each naming stream 0 of that
                    // input.
                    filterComplex.append("[").append(i).append(":0").append("]");
                }
                // With three rows the tail reads "[0:0][1:0][2:0]concat=n=3:v=0:a=1[out] -map
                // [out] <outputPath>". All inputs are joined into one audio-only stream, the only
                // one mapped to the output. An empty list adds no inputs and passes n=0.
                filterComplex.append("concat=n=").append(mergeList.size()).append(":v=0:a=1[out] -map [out] ").append(outputPath);

                // Splitting on single spaces gives one argument per token, which is why input
                // paths with spaces are swapped for copies above.
                final String[] commandArray = (command.toString() + filterComplex.toString()).split(" ");
                converter.execute(commandArray, "Audio", 300000F, outputPath);
            }
        });
    }

    /**
     * The adapter wraps the shared selectedAudios object, so removals, drags and clears act on the
     * picks themselves. Each call builds a new drag helper over the new adapter and gives the
     * RecyclerView a fresh layout manager and adapter.
     */
    public final void setupMergeList() {
        mergeList = new ArrayList<>();
        mergeList = AudioListActivity.selectedAudios;
        mergeAdapter = new SubAudioAdapter(this.getApplicationContext(), mergeList, this);
        DragItemCallback dragCallback = new DragItemCallback(mergeAdapter);
        // The helper of the previous build lets go of the list before the new one takes it.
        if (dragHelper != null) {
            dragHelper.attachToRecyclerView(null);
        }
        dragHelper = new ItemTouchHelper(dragCallback);
        dragHelper.attachToRecyclerView(mergeListView);
        mergeListView.setLayoutManager(new LinearLayoutManager(this.getApplicationContext()));
        mergeListView.setAdapter(mergeAdapter);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onResume() {
        // Rebuilding on each resume shows files that the list screen appended while this one was
        // paused.
        setupMergeList();
        super.onResume();
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder itemHolder) {
        // Starts a drag of the given row on the helper attached in setupMergeList, whose
        // DragItemCallback was built over the current adapter.
        dragHelper.startDrag(itemHolder);
    }
}
