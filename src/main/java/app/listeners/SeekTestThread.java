/*
 * Decides at most once a week whether the activity should use file-descriptor playback, then
 * prepares a MediaPlayer for the activity's audio file. run() reuses a result cached in
 * preferences while it is under a week old; otherwise it writes a temporary file of eighty copies
 * of SeekTest.silentBuffer, plays a slice of it through a file descriptor, and times that playback
 * using SeekTest's static startTime and completionTime, polled from this thread. The outcome goes
 * to activity.useFdPlayback and, when a test finished, to the preferences.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.zalratec.converter.Activity.AudioCutActivity;

import app.seektest.SeekTest;
import app.seektest.SeekTestCompletionListener;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Date;
import java.util.Random;

public class SeekTestThread extends Thread {
    public final AudioCutActivity activity;

    public SeekTestThread(AudioCutActivity audioCutActivity) {
        this.activity = audioCutActivity;
    }

    @Override
    public void run() {
        boolean result = false;
        // Mode 0 is the private mode for this activity's own preference file.
        SharedPreferences preferences = this.activity.getPreferences(0);
        boolean cachedResult = preferences.getBoolean("seek_test_result", false);
        long lastTestDate = preferences.getLong("seek_test_date", 0L);
        // Milliseconds, like the stored date; 604800000 ms is 7 × 24 × 3600 × 1000, and a missing
        // date of 0 always counts as stale.
        long now = new Date().getTime();
        // A stored result younger than a week is reused
        if (now - lastTestDate < 604800000L) {
            result = cachedResult;
        } else {
            // A random long in the name makes a clash with an existing file unlikely.
            String path = "/sdcard/silence" + new Random().nextLong() + ".mp3";
            File file = new File(path);
            boolean needsTest = true;
            try {
                // If the read-only open succeeds, a file with this name already exists; the test
                // is skipped and result stays false.
                new RandomAccessFile(file, "r");
                needsTest = false;
            } catch (Exception e) {
            }
            if (needsTest) {
                boolean tested = false;
                FileOutputStream stream = null;
                try {
                    // Any failure while creating or writing leaves stream null, which skips
                    // playback and ends with result false.
                    file.createNewFile();
                    try {
                        stream = new FileOutputStream(file);
                        // With a buffer of B bytes the file holds 80·B bytes, so the slice below
                        // starts at 70·B.
                        for (int n = 0; n < 80; n++) {
                            byte[] silentBuffer = SeekTest.silentBuffer;
                            stream.write(silentBuffer, 0, silentBuffer.length);
                        }
                        stream.close();
                    } catch (Exception e) {
                        file.delete();
                        stream = null;
                    }
                } catch (Exception e) {
                    stream = null;
                }
                if (stream != null) {
                    try {
                        MediaPlayer mediaPlayer = new MediaPlayer();
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        FileInputStream input = new FileInputStream(path);
                        FileDescriptor fd = input.getFD();
                        // Play only the last ten of the eighty silent buffers
                        mediaPlayer.setDataSource(fd, (long) (SeekTest.silentBuffer.length * 70), (long) (SeekTest.silentBuffer.length * 10));
                        mediaPlayer.prepare();
                        // The shared timestamps are cleared before start, so values left from an
                        // earlier run cannot end the wait loops early.
                        SeekTest.startTime = 0;
                        SeekTest.completionTime = 0;
                        mediaPlayer.setOnCompletionListener(new SeekTestCompletionListener());
                        mediaPlayer.start();
                        int n = 0;
                        // Polls every 10 ms for up to 200 rounds, about two seconds, until the
                        // playback position moves past zero.
                        while (n < 200 && SeekTest.startTime == 0) {
                            if (mediaPlayer.getCurrentPosition() > 0) {
                                SeekTest.startTime = System.currentTimeMillis();
                            }
                            Thread.sleep(10);
                            n++;
                        }
                        if (SeekTest.startTime == 0) {
                            // Playback never started
                            try {
                                file.delete();
                            } catch (Exception e) {
                            }
                            // The date is refreshed but the old result kept, so a failed start is
                            // not retried for another week.
                            SharedPreferences.Editor edit = preferences.edit();
                            edit.putLong("seek_test_date", now);
                            edit.putBoolean("seek_test_result", cachedResult);
                            edit.commit();
                        } else {
                            n = 0;
                            // Waits up to 300 rounds of 10 ms, about three seconds, for
                            // completionTime to be set.
                            while (n < 300 && SeekTest.completionTime == 0) {
                                Thread.sleep(10);
                                n++;
                            }
                            long completionTime = SeekTest.completionTime;
                            long startTime = SeekTest.startTime;
                            // A pass needs completion strictly after start and less than 2000 ms
                            // later; start 1000 with completion 1500 passes, while completion 3200
                            // falls back to the cached value.
                            if (completionTime <= startTime || completionTime >= startTime + 2000) {
                                result = cachedResult;
                            } else {
                                result = true;
                            }
                            // Set only on this path, so only a finished timing run stores the new
                            // result and deletes the file below.
                            tested = true;
                        }
                        mediaPlayer.release();
                        input.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            file.delete();
                        } catch (Exception e2) {
                        }
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putLong("seek_test_date", now);
                        editor.putBoolean("seek_test_result", cachedResult);
                        editor.commit();
                    }
                }
                if (tested) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putLong("seek_test_date", now);
                    editor.putBoolean("seek_test_result", result);
                    editor.commit();
                    try {
                        file.delete();
                    } catch (Exception e) {
                    }
                } else {
                    // Without a finished test, fd playback is off for this session even when the
                    // cache held true.
                    result = false;
                }
            }
        }
        // Set before the player below is prepared, so it holds even if preparing fails.
        this.activity.useFdPlayback = result;
        try {
            // This player is opened by path, not by descriptor, whatever the test decided.
            MediaPlayer mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(this.activity.audioFile.getAbsolutePath());
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepare();
            this.activity.mediaPlayer = mediaPlayer;
        } catch (IOException e) {
            // Reported as the loader reports a file it can't read; the activity keeps no player.
            this.activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    Log.i("Ringdroid", "Error Reading File");
                }
            });
        }
    }

}
