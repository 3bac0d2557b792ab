package app.util;

import android.app.Dialog;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;

/**
 * Shared counters and helpers of the screens. No ad network is used, so making one shows nothing;
 * it only becomes the current instance.
 */
public class AdHelper {
    public static AdHelper instance;
    /**
     * Taps on the dashboard and the tools grid; reset to 0 when it reaches clickLimit.
     */
    public static int clickCount = 0;
    public static int clickLimit = 3;
    /**
     * Set to 1 once the user cancels a conversion.
     */
    public static int cancelState = 0;
    /**
     * Conversions that reached the result screen.
     */
    public static int conversionCount = 0;
    /**
     * Built by SplashActivity.
     */
    public static Dialog progressDialog;
    /**
     * The lists' date text; MyVideoListFragment sorts by parsing it with the same pattern.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    /**
     * Where audio cut writes its file before the result screen copies it to Downloads.
     */
    public static File outputDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);

    public AdHelper() {
        instance = this;
    }
}
