// Stand-in for android-gif-drawable's GifInfoHandle (pl.droidsonroids.gif), whose served build is
// Android native code. It reads only the GIF's header.
package pl.droidsonroids.gif;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * A GIF file's logical screen size, read from its header: "GIF87a" or "GIF89a", then width and
 * height as 16-bit little-endian numbers.
 */
public class GifInfoHandle {
    public int width;
    public int height;

    /**
     * Throws IOException when the file can't be read or isn't a GIF.
     */
    public GifInfoHandle(String path) throws IOException {
        byte[] header = new byte[10];
        try (DataInputStream in = new DataInputStream(new FileInputStream(path))) {
            in.readFully(header);
        }
        String signature = new String(header, 0, 6, "US-ASCII");
        if (!signature.equals("GIF87a") && !signature.equals("GIF89a")) {
            throw new IOException("Not a GIF: " + path);
        }
        width = (header[6] & 0xff) | (header[7] & 0xff) << 8;
        height = (header[8] & 0xff) | (header[9] & 0xff) << 8;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
