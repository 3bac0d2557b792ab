package com.zalratec.converter;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * What a device gives the app, from the test side: media made with Debian's ffmpeg, a media store
 * that lists them, metadata and player info read from the files with ffprobe, and a loop that lets
 * the main looper and ffmpeg's threads run until a condition holds.
 */
public final class TestMedia {
    private TestMedia() {
    }

    /** Files listed by the media store, by kind: "video", "audio" or "images". */
    public static final Map<String, List<File>> STORE = new HashMap<>();

    /** Registers the media store provider; call once per test before the screens query it. */
    public static void installMediaStore() {
        STORE.clear();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        // One external storage holding the public folders, as on a device (the file provider's roots);
        // each test has a new one, so the file provider must not keep the roots of an earlier test.
        ShadowEnvironment.setExternalStorageDirectory(publicDir(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        ReflectionHelpers.<Map<?, ?>>getStaticField(androidx.core.content.FileProvider.class, "sCache").clear();
    }

    /** A public folder of the emulated external storage, such as Environment.DIRECTORY_MOVIES. */
    public static File publicDir(String type) {
        File dir = Environment.getExternalStoragePublicDirectory(type);
        dir.mkdirs();
        return dir;
    }

    /** A video of test pattern with a tone, listed in the media store. */
    public static File video(String name, int seconds) {
        File file = new File(publicDir(Environment.DIRECTORY_MOVIES), name);
        ffmpeg("-f", "lavfi", "-i", "testsrc=size=320x240:rate=25:duration=" + seconds,
                "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds,
                "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest",
                file.getPath());
        return add("video", file);
    }

    /** An mp3 tone, listed in the media store. */
    public static File mp3(String name, int seconds) {
        File file = new File(publicDir(Environment.DIRECTORY_MUSIC), name);
        ffmpeg("-f", "lavfi", "-i", "sine=frequency=660:duration=" + seconds, "-b:a", "128k", file.getPath());
        return add("audio", file);
    }

    /** A small animated GIF, listed in the media store as an image. */
    public static File gif(String name, int seconds) {
        File file = new File(publicDir(Environment.DIRECTORY_PICTURES), name);
        ffmpeg("-f", "lavfi", "-i", "testsrc=size=160x120:rate=10:duration=" + seconds, file.getPath());
        return add("images", file);
    }

    /** Lists a file in the media store and registers what the device would read from it. */
    public static File add(String kind, File file) {
        STORE.computeIfAbsent(kind, k -> new ArrayList<>()).add(file);
        register(file);
        return file;
    }

    /** Gives the metadata retriever and the media player ffprobe's view of a file. */
    public static void register(File file) {
        Map<String, String> info = probe(file);
        long durationMs = Math.round(Double.parseDouble(info.getOrDefault("duration", "0")) * 1000);
        for (DataSource source : new DataSource[]{DataSource.toDataSource(file.getPath()),
                DataSource.toDataSource(file.getAbsolutePath()),
                DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(file))}) {
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION,
                    String.valueOf(durationMs));
            if (info.containsKey("width")) {
                ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH,
                        info.get("width"));
                ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT,
                        info.get("height"));
                ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION,
                        "0");
                ShadowMediaMetadataRetriever.addFrame(source, 0, Bitmap.createBitmap(
                        Integer.parseInt(info.get("width")), Integer.parseInt(info.get("height")), Bitmap.Config.ARGB_8888));
            }
            ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo((int) durationMs, 0));
        }
    }

    /**
     * Lets the media player open any file that exists, with ffprobe's length of it, as a device
     * would; also the files the app writes itself. Call per test (it replaces what register gave).
     */
    public static void playAnyFile() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            File file = new File(Uri.parse(ReflectionHelpers.<String>getField(source, "dataSource")).getPath());
            return file.isFile() ? new ShadowMediaPlayer.MediaInfo((int) Math.round(duration(file) * 1000), 0) : null;
        });
    }

    /**
     * ffprobe's figures of a file: duration (seconds), width, height, streams (codec types joined
     * by ","), frames (of the first video stream, counted), sample_rate and bit_rate (of the first
     * stream that has one).
     */
    public static Map<String, String> probe(File file) {
        Map<String, String> info = new HashMap<>();
        String out = run("ffprobe", "-v", "error", "-count_frames", "-show_entries",
                "format=duration:stream=codec_type,width,height,nb_read_frames,sample_rate,bit_rate", "-of", "default=nw=1", file.getPath());
        StringBuilder streams = new StringBuilder();
        for (String line : out.split("\n")) {
            String[] pair = line.trim().split("=", 2);
            if (pair.length < 2 || pair[1].equals("N/A")) {
                continue;
            }
            if (pair[0].equals("codec_type")) {
                streams.append(streams.length() == 0 ? "" : ",").append(pair[1]);
            } else if (pair[0].equals("nb_read_frames")) {
                info.putIfAbsent("frames", pair[1]);
            } else {
                info.putIfAbsent(pair[0], pair[1]);
            }
        }
        info.put("streams", streams.toString());
        return info;
    }

    /** ffprobe's duration of a file in seconds. */
    public static double duration(File file) {
        return Double.parseDouble(probe(file).get("duration"));
    }

    /** Runs Debian's ffmpeg and fails the test when it fails. */
    public static void ffmpeg(String... args) {
        String[] command = new String[args.length + 5];
        command[0] = "ffmpeg";
        command[1] = "-y";
        command[2] = "-v";
        command[3] = "error";
        command[4] = "-nostdin";
        System.arraycopy(args, 0, command, 5, args.length);
        run(command);
    }

    private static String run(String... command) {
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (process.waitFor() != 0) {
                throw new AssertionError(String.join(" ", command) + " failed: " + out);
            }
            return out;
        } catch (IOException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Lets the main looper run (its clock moves on in steps of 50 ms) while ffmpeg's and the
     * background tasks' threads work, until the condition holds; fails after timeoutMs of real time.
     */
    public static void runUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the main looper's clock move on by ms, running what falls due. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Decodes an image file, as a check that a written frame is a picture. */
    public static Bitmap decode(File file) {
        return BitmapFactory.decodeFile(file.getPath());
    }

    /**
     * The metadata retriever of a device: a file the tests did not make (such as a copy the app
     * wrote itself) is read with ffprobe too. Use with @Config(shadows = TestMedia.ReadAnyFile.class).
     */
    @Implements(MediaMetadataRetriever.class)
    public static class ReadAnyFile extends ShadowMediaMetadataRetriever {
        @Implementation
        @Override
        protected void setDataSource(String path) {
            super.setDataSource(path);
            if (super.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) == null && new File(path).isFile()) {
                register(new File(path));
            }
        }
    }

    /** The media store of the device: lists the files of STORE for video, audio and image queries. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            String path = uri.getPath();
            String kind = path.contains("/video/") ? "video" : path.contains("/audio/") ? "audio" : "images";
            String[] columns = {"_id", "title", "_display_name", "_data", "duration", "mime_type", "_size",
                    "date_added", "artist"};
            MatrixCursor cursor = new MatrixCursor(columns);
            int id = 1;
            for (File file : STORE.getOrDefault(kind, new ArrayList<>())) {
                String name = file.getName();
                String mime = name.endsWith(".gif") ? "image/gif" : name.endsWith(".mp3") ? "audio/mpeg" : "video/mp4";
                if (selectionArgs != null && selectionArgs.length > 0 && selection != null
                        && !(selection.contains("mime_type") ? mime : file.getPath()).equals(selectionArgs[0])) {
                    continue;
                }
                long durationMs = Math.round(duration(file) * 1000);
                cursor.addRow(new Object[]{id++, name.substring(0, name.lastIndexOf('.')), name, file.getPath(),
                        String.valueOf(durationMs), mime, file.length(), file.lastModified() / 1000, "<unknown>"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
