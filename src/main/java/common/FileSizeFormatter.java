package common;

import java.text.DecimalFormat;

/**
 * Turns a file length in bytes into text for the lists, e.g. 1536 gives "1.5 KB" and 5242880
 * gives "5 MB".
 */
public class FileSizeFormatter {
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double size = bytes / 1024.0;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return new DecimalFormat("#.##").format(size) + " " + units[unit];
    }
}
