package app.seektest;

/**
 * What SeekTestThread uses to time playback from an offset: one silent mp3 frame (MPEG1 Layer
 * III, 32 kbps, 44.1 kHz, mono, 104 bytes, all side info and data zero), the time the player was
 * seen playing and the time it completed, in epoch milliseconds.
 */
public class SeekTest {
    public static byte[] silentBuffer = new byte[104];
    public static long startTime;
    public static long completionTime;

    static {
        silentBuffer[0] = (byte) 0xff;
        silentBuffer[1] = (byte) 0xfb;
        silentBuffer[2] = (byte) 0x10;
        silentBuffer[3] = (byte) 0xc4;
    }
}
