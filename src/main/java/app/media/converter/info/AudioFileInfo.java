package app.media.converter.info;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;

/**
 * The title and artist the media store holds for an audio file. The title falls back to the file
 * name without its extension, and the artist to null.
 */
public class AudioFileInfo {
    public String displayName;
    public String artistName;

    public AudioFileInfo(Context context, String path) {
        String name = new File(path).getName();
        this.displayName = name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST},
                MediaStore.Audio.Media.DATA + " = ?", new String[]{path}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                this.displayName = cursor.getString(0);
                this.artistName = cursor.getString(1);
            }
            cursor.close();
        }
    }
}
