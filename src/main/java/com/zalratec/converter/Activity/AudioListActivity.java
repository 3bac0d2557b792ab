/*
 * Lists the device's .mp3 files from the media store and serves three callers, chosen by the
 * "from" extra. With "ADDAUDIO", a tap sends the file's path back to the calling activity. With
 * "Merge", rows are multi-selected and the done button appends the picks to the static
 * selectedAudios list that the merger screen reads. Any other tag opens the tapped file in
 * AudioCutActivity. onCreate wires the buttons and the search, loads allAudios once from a cursor,
 * then binds the adapter that suits the mode.
 */
package com.zalratec.converter.Activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.videotomp3zd.converter.R;

import app.listeners.AudioListListener;
import app.adapter.MultiMusicAdapter;
import app.adapter.MusicAdapter;
import app.model.AudioItem;
import app.util.AdHelper;

import java.util.ArrayList;
import java.util.List;

public class AudioListActivity extends AppCompatActivity implements MusicAdapter.MusicListener  {
    public AdHelper adManager;
    public MusicAdapter audioAdapter;
    public ArrayList<AudioItem> allAudios;
    public RecyclerView audioListView;
    public ImageView backButton;
    /**
     * Holds the "from" extra. onCreate and onItemClick call matches() on it directly, so every
     * launch must set it. matches() needs a whole-string match, and since "ADDAUDIO" and "Merge"
     * hold no regex symbols it acts as an exact comparison.
     */
    public String sourceTag;
    public EditText searchField;
    public ImageView searchButton,doneButton;
    public LinearLayout searchMenu;
    public FrameLayout bannerFrame;
    public MultiMusicAdapter mergeAdapter;
    /**
     * Static, so it outlives this activity and is the hand-off to AudioMergerActivity, which
     * adopts this same list object; this class only adds to it.
     */
    public static ArrayList<AudioItem> selectedAudios = new ArrayList<>();

    /**
     * In "ADDAUDIO" mode the path goes back as the "selPath" extra with RESULT_OK and the screen
     * closes. Otherwise the path, hh:mm:ss duration and display name start AudioCutActivity, and
     * this list stays open beneath it.
     */
    @Override
    public void onItemClick(AudioItem clickedAudio, int position) {
        if (sourceTag.matches("ADDAUDIO")) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("selPath", clickedAudio.path);
            setResult(RESULT_OK, resultIntent);
            finish();
        } else {
            Intent audioCutIntent = new Intent(getApplicationContext(), AudioCutActivity.class);
            audioCutIntent.putExtra("Path", clickedAudio.path);
            // Duration is sent as the item's hh:mm:ss text.
            audioCutIntent.putExtra("Duration", String.valueOf(clickedAudio.duration));
            audioCutIntent.putExtra("display", clickedAudio.displayName);
            startActivity(audioCutIntent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_list);

        sourceTag = getIntent().getStringExtra("from");
        adManager = new AdHelper();

        // Initialize UI components
        bannerFrame = findViewById(R.id.frameBanner);
        audioListView = findViewById(R.id.rvMusicList);
        backButton = findViewById(R.id.ivBack);
        doneButton = findViewById(R.id.ivDoneAudio);
        searchButton = findViewById(R.id.ivSearch);
        searchMenu = findViewById(R.id.lSearchMenu);
        searchField = findViewById(R.id.etSearch);

        // Set initial button visibility based on sourceTag; only "Merge" has a selection to be done
        // with
        if (sourceTag.matches("ADDAUDIO")) {
            searchButton.setVisibility(View.VISIBLE);
            doneButton.setVisibility(View.GONE);
        } else if (!sourceTag.matches("Merge")) {
            doneButton.setVisibility(View.GONE);
            searchButton.setVisibility(View.VISIBLE);
        } else {
            doneButton.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.GONE);
        }

        // Back button listener
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioListActivity.this.finish();
            }
        });


        // Only reveals the search menu; the query itself runs from the keyboard's search action
        // below.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchMenu.setVisibility(View.VISIBLE);
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appends rather than replaces, so files picked on earlier visits stay in the
                // shared list and a file picked again is listed twice.
                AudioListActivity.selectedAudios.addAll(mergeAdapter.selectedItems);
                finish();
            }
        });

        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other editor actions return false so the field keeps its default handling; only
                // the search key filters.
                if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                    return false;
                }

                // Each search filters the full allAudios list, not the previous result, by
                // case-insensitive substring of the display name. Query "love" matches
                // "Lovely.mp3", and an empty query matches every file.
                String searchQuery = v.getText().toString();
                List<AudioItem> filteredAudios = new ArrayList<>();

                for (int i = 0; i < allAudios.size(); i++) {
                    AudioItem audio = allAudios.get(i);
                    if (audio.displayName.toLowerCase().contains(searchQuery.toLowerCase())) {
                        // Matches are copied field by field, so the filtered adapter never holds
                        // the objects stored in allAudios.
                        AudioItem filteredAudio = new AudioItem();
                        filteredAudio.id = audio.id;
                        filteredAudio.title = audio.title;
                        filteredAudio.path = audio.path;
                        filteredAudio.duration = audio.duration;
                        filteredAudio.displayName = audio.displayName;
                        filteredAudios.add(filteredAudio);
                    }
                }

                // The cast holds because filteredAudios was created as an ArrayList. Taps on
                // results reach this activity's onItemClick, as in the unfiltered single-select
                // list.
                audioAdapter = new MusicAdapter(getApplicationContext(), (ArrayList<AudioItem>) filteredAudios, AudioListActivity.this);
                audioListView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                audioListView.setAdapter(audioAdapter);
                return true;
            }
        });


        allAudios = new ArrayList<>();
        // Only these five columns are read. The query has no selection or sort order, so every
        // audio row in the external store comes back in the provider's order.
        String[] projection = new String[]{
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.DURATION
        };

        // Fetch all audio files from the media store
        Cursor audioCursor = getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection,
                null,
                null,
                null
        );

        int idColumn = audioCursor.getColumnIndex(MediaStore.Audio.Media._ID);
        int titleColumn = audioCursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
        int displayNameColumn = audioCursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
        int dataColumn = audioCursor.getColumnIndex(MediaStore.Audio.Media.DATA);
        int durationColumn = audioCursor.getColumnIndex(MediaStore.Audio.Media.DURATION);

        while (audioCursor.moveToNext()) {
            String path = audioCursor.getString(dataColumn);
            // endsWith is case-sensitive, so only non-empty paths ending in lower-case ".mp3" are
            // kept; "a.MP3" is skipped.
            boolean isValidAudio = !TextUtils.isEmpty(path) && path.endsWith(".mp3");

            if (isValidAudio) {
                AudioItem audioItem = new AudioItem();
                audioItem.id = audioCursor.getLong(idColumn);
                audioItem.title = audioCursor.getString(titleColumn);
                audioItem.path = path;
                long durationMs = audioCursor.getLong(durationColumn);
                // DURATION is in milliseconds. For 3725000 ms, 3725000/3600000 = 1 hour,
                // 3725000/60000 % 60 = 2 minutes and 3725000 % 60000 / 1000 = 5 seconds, giving
                // "01:02:05".
                audioItem.duration = String.format("%02d:%02d:%02d", durationMs / 3600000, durationMs / 60000 % 60, durationMs % 60000 / 1000);
                audioItem.displayName = audioCursor.getString(displayNameColumn);
                allAudios.add(audioItem);
            }
        }
        audioCursor.close();


        // Merge mode binds the multi-select adapter, whose selectedItems the done button reads.
        // Other modes bind the single-select adapter with a lambda that forwards taps to
        // onItemClick.
        if (sourceTag.matches("Merge")) {
            mergeAdapter = new MultiMusicAdapter(this, allAudios, new AudioListListener(this));
            audioListView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            audioListView.setAdapter(mergeAdapter);
        } else {
            audioAdapter = new MusicAdapter(getApplicationContext(), allAudios, (clickedAudio, position) -> {
                onItemClick(clickedAudio, position);
            });
            audioListView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            audioListView.setAdapter(audioAdapter);
        }
    }

    @Override
    public void onBackPressed() {
        // Closes without setting a result, so an "ADDAUDIO" caller receives RESULT_CANCELED, and
        // Merge picks not confirmed with done are dropped.
        finish();
    }
}
