package app.converter.core.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalratec.converter.VideoApp;

/**
 * The app's own preferences (the first-run flag and the consent links' flag), one instance over
 * the application context.
 */
public class AppPreferences {
    public static AppPreferences instance;
    public SharedPreferences sharedPreferences;

    public AppPreferences(Context context) {
        this.sharedPreferences = context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);
    }

    public static AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences(VideoApp.instance);
        }
        return instance;
    }
}
