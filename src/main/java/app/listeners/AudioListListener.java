/*
 * Holds an AudioListActivity to satisfy MultiMusicAdapter's listener interface, and defines no
 * methods of its own.
 */
package app.listeners;

import com.zalratec.converter.Activity.AudioListActivity;

import app.adapter.MultiMusicAdapter;

public final class AudioListListener implements MultiMusicAdapter.MultiMusicListener {
    public final AudioListActivity activity;

    public AudioListListener(AudioListActivity audioListActivity) {
        this.activity = audioListActivity;
    }
}
