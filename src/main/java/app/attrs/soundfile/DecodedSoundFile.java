package app.attrs.soundfile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

/**
 * The MPEG audio Layer III frames of an mp3 file, read in plain Java without decoding: each
 * frame's byte offset and length, and a gain per frame for the waveform (the global_gain of the
 * first granule's first channel, which grows with loudness).
 */
public class DecodedSoundFile {

    /**
     * Receives the fraction of the file read so far, from 0 to 1. Returning false stops the read.
     */
    public interface TrimProgressListener {
        boolean onProgress(double fractionComplete);
    }

    // Layer III bitrates in kbps by bitrate index, for MPEG1 and for MPEG2/2.5.
    static final int[] BITRATES_MPEG1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 0};
    static final int[] BITRATES_MPEG2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160, 0};
    // MPEG1 sample rates by index; MPEG2 halves them and MPEG2.5 quarters them.
    static final int[] SAMPLE_RATES = {44100, 48000, 32000, 0};

    public File file;
    public int fileSize;
    public int numFrames;
    public int[] frameOffsets;
    public int[] frameLengths;
    public int[] frameGains;
    public int sampleRate;
    public int samplesPerFrame;

    /**
     * Reads the frames of the mp3 at path. Returns null when no frame is found (the file is not an
     * mp3) or when the listener returns false.
     */
    public static DecodedSoundFile create(String path, TrimProgressListener listener) throws IOException {
        DecodedSoundFile soundFile = new DecodedSoundFile();
        soundFile.file = new File(path);
        RandomAccessFile input = new RandomAccessFile(soundFile.file, "r");
        try {
            soundFile.fileSize = (int) input.length();
            MappedByteBuffer data = input.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, soundFile.fileSize);
            if (!soundFile.readFrames(data, listener)) {
                return null;
            }
        } finally {
            input.close();
        }
        return soundFile.numFrames > 0 ? soundFile : null;
    }

    /**
     * Walks the file frame by frame after any ID3v2 tag. Outside a run of frames a header counts
     * only when another header follows it, so stray sync bytes in other data are skipped.
     */
    boolean readFrames(MappedByteBuffer data, TrimProgressListener listener) {
        this.frameOffsets = new int[1024];
        this.frameLengths = new int[1024];
        this.frameGains = new int[1024];
        int pos = 0;
        // An ID3v2 tag: "ID3", version, flags, then a size of four 7-bit bytes, plus a footer of
        // 10 bytes when flag 0x10 is set.
        if (this.fileSize >= 10 && data.get(0) == 'I' && data.get(1) == 'D' && data.get(2) == '3') {
            pos = 10 + ((data.get(6) & 0x7f) << 21) + ((data.get(7) & 0x7f) << 14)
                    + ((data.get(8) & 0x7f) << 7) + (data.get(9) & 0x7f);
            if ((data.get(5) & 0x10) != 0) {
                pos += 10;
            }
        }
        boolean inSync = false;
        while (pos + 4 <= this.fileSize) {
            int length = frameLength(data, pos);
            if (length > 0 && !inSync) {
                int next = pos + length;
                inSync = next == this.fileSize || (next + 4 <= this.fileSize && frameLength(data, next) > 0);
            }
            if (length <= 0 || !inSync || pos + length > this.fileSize) {
                inSync = false;
                pos++;
                continue;
            }
            int header = data.getInt(pos);
            boolean mpeg1 = ((header >> 19) & 3) == 3;
            boolean mono = ((header >> 6) & 3) == 3;
            // The side info follows the header and its optional 16-bit CRC.
            int sideInfo = pos + 4 + (((header >> 16) & 1) == 0 ? 2 : 0);
            int sideInfoLength = mpeg1 ? (mono ? 17 : 32) : (mono ? 9 : 17);
            int tagPos = sideInfo + sideInfoLength;
            if (this.numFrames == 0 && (hasTag(data, tagPos, "Xing") || hasTag(data, tagPos, "Info")
                    || hasTag(data, pos + 36, "VBRI"))) {
                // A first frame tagged "Xing" or "Info" after its side info, or "VBRI" 36 bytes
                // after its start, holds no audio but the whole file's frame count;
                // copied into a shorter file it would give a wrong length, so it is left out.
                pos += length;
                continue;
            }
            // global_gain comes after main_data_begin, the private bits, scfsi (MPEG1 only),
            // part2_3_length (12 bits) and big_values (9 bits).
            int gainBit = (mpeg1 ? (mono ? 18 : 20) : (mono ? 9 : 10)) + 21;
            int bits = ((data.get(sideInfo + gainBit / 8) & 0xff) << 8) | (data.get(sideInfo + gainBit / 8 + 1) & 0xff);
            int gain = (bits >> (8 - gainBit % 8)) & 0xff;
            if (this.numFrames == this.frameOffsets.length) {
                this.frameOffsets = grow(this.frameOffsets);
                this.frameLengths = grow(this.frameLengths);
                this.frameGains = grow(this.frameGains);
            }
            this.frameOffsets[this.numFrames] = pos;
            this.frameLengths[this.numFrames] = length;
            this.frameGains[this.numFrames] = gain;
            this.numFrames++;
            if (this.sampleRate == 0) {
                int version = (header >> 19) & 3;
                this.sampleRate = SAMPLE_RATES[(header >> 10) & 3] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
                this.samplesPerFrame = mpeg1 ? 1152 : 576;
            }
            pos += length;
            if (listener != null && !listener.onProgress((double) pos / this.fileSize)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The length in bytes of the Layer III frame whose header starts at pos, or 0 when there is no
     * such header there: 11 sync bits, a known version, layer III, a bitrate index other than free
     * (0) and bad (15), and a known sample rate.
     */
    static int frameLength(MappedByteBuffer data, int pos) {
        int header = data.getInt(pos);
        int version = (header >> 19) & 3;
        int layer = (header >> 17) & 3;
        int bitrateIndex = (header >> 12) & 15;
        int rateIndex = (header >> 10) & 3;
        if ((header >>> 21) != 0x7ff || version == 1 || layer != 1
                || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) {
            return 0;
        }
        int padding = (header >> 9) & 1;
        // MPEG2 and 2.5 hold 576 samples per frame, half of MPEG1's 1152, at half or a quarter
        // of the rate.
        int rate = SAMPLE_RATES[rateIndex] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
        if (version == 3) {
            return 144000 * BITRATES_MPEG1[bitrateIndex] / rate + padding;
        }
        return 72000 * BITRATES_MPEG2[bitrateIndex] / rate + padding;
    }

    boolean hasTag(MappedByteBuffer data, int pos, String tag) {
        if (pos + 4 > this.fileSize) {
            return false;
        }
        for (int i = 0; i < 4; i++) {
            if (data.get(pos + i) != tag.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    static int[] grow(int[] values) {
        int[] larger = new int[values.length * 2];
        System.arraycopy(values, 0, larger, 0, values.length);
        return larger;
    }

    /**
     * The byte offset in the file of the given frame: the first frame's offset before the start
     * and the file size past the end, so a range of offsets covers the frames between.
     */
    public int sampleForPixel(int frame) {
        if (frame <= 0) {
            return this.frameOffsets[0];
        } else if (frame >= this.numFrames) {
            return this.fileSize;
        }
        return this.frameOffsets[frame];
    }

    /**
     * Writes frameCount frames from startFrame on into file, as they are, which gives a playable
     * mp3 of that range.
     */
    public void writeFile(File outputFile, int startFrame, int frameCount) throws IOException {
        RandomAccessFile input = new RandomAccessFile(this.file, "r");
        FileOutputStream output = new FileOutputStream(outputFile);
        try {
            // 1441 bytes is the longest Layer III frame (320 kbps at 32 kHz, padded).
            byte[] buffer = new byte[1441];
            for (int i = Math.max(startFrame, 0); i < startFrame + frameCount && i < this.numFrames; i++) {
                input.seek(this.frameOffsets[i]);
                input.readFully(buffer, 0, this.frameLengths[i]);
                output.write(buffer, 0, this.frameLengths[i]);
            }
        } finally {
            input.close();
            output.close();
        }
    }
}
