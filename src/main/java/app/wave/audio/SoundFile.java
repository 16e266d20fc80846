/*
 * Scans a whole MP3 file in memory for Layer III frame headers, skipping a leading ID3v2 tag. For
 * each frame it keeps the offset, length and global gain in three parallel arrays. A header counts
 * only when its fields are valid and its sample rate matches the first frame's, and the first
 * frame must also be followed by another sync; otherwise the scan moves on by one byte. After
 * create returns, frameToByteOffset and writeFile work from the arrays, and writeFile reads the
 * frame bytes back from the file.
 */
package app.wave.audio;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;

/**
 * An MP3 file read as its frames (MPEG-1, 2 and 2.5, Layer III): where each frame starts, how long
 * it is and its global gain, which the waveform draws. Frames are not decoded; a range of them is
 * written out byte for byte.
 */
public class SoundFile {
    /** Told the share of the file read so far; answering false stops the reading. */
    public interface ProgressListener {
        /**
         * Receives pos over file length, between 0 and 1, at most once per whole percent.
         */
        boolean reportProgress(double fractionComplete);
    }

    /**
     * Kilobits per second by the header's 4-bit bitrate index for MPEG-1; the 0 entries make
     * frameLength refuse that header.
     */
    private static final int[] BITRATES_V1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 0};
    /**
     * The same lookup for MPEG-2 and 2.5.
     */
    private static final int[] BITRATES_V2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160, 0};
    /**
     * MPEG-1 rates by the 2-bit rate index; frameLength halves them for MPEG-2, quarters them for
     * 2.5 and refuses index 3.
     */
    private static final int[] SAMPLE_RATES_V1 = {44100, 48000, 32000, 0};

    public final File file;
    /**
     * Count of entries in use in the three arrays below; slots past it are unused.
     */
    private int numFrames;
    /**
     * These three arrays are parallel; add grows them together by doubling, starting from 256.
     */
    private int[] frameOffsets = new int[256];
    private int[] frameLengths = new int[256];
    private int[] frameGains = new int[256];
    /**
     * Fixed by the first header frameLength accepts, after which headers at another rate are
     * refused. read clears it while no frame has been kept, so a stray header cannot fix it.
     */
    private int sampleRate;
    /**
     * 1152 for MPEG-1 and 576 otherwise, set together with sampleRate.
     */
    private int samplesPerFrame;

    private SoundFile(File file) {
        this.file = file;
    }

    /**
     * Reads the frames of the MP3 file at path. Returns null when the listener stops the reading;
     * throws when the file holds no MP3 frame.
     */
    public static SoundFile create(String path, ProgressListener listener) throws IOException {
        SoundFile soundFile = new SoundFile(new File(path));
        return soundFile.read(listener) ? soundFile : null;
    }

    private boolean read(ProgressListener listener) throws IOException {
        // The whole file is held in memory, with its length cast to int.
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int done = 0;
            while (done < data.length) {
                // read may return fewer bytes than asked, hence the loop; an end of stream stops
                // it and leaves the rest of data zero.
                int n = in.read(data, done, data.length - done);
                if (n < 0) {
                    break;
                }
                done += n;
            }
        }
        int pos = 0;
        // An ID3v2 tag ("ID3", version, flags, then its size in four 7-bit bytes) comes first.
        if (data.length >= 10 && data[0] == 'I' && data[1] == 'D' && data[2] == '3') {
            // Worked: size bytes 00 00 02 01 give 2<<7 | 1 = 257, so the scan starts at 267, since
            // the size excludes the 10-byte header.
            pos = 10 + ((data[6] & 0x7f) << 21 | (data[7] & 0x7f) << 14 | (data[8] & 0x7f) << 7 | (data[9] & 0x7f));
        }
        int reported = 0;
        while (pos + 4 <= data.length) {
            int length = frameLength(data, pos);
            // The first frame found must be followed by another frame (or the end), so that a
            // stray sync pattern is not taken for one.
            boolean followed = numFrames > 0 || pos + length + 2 > data.length
                    || ((data[pos + length] & 0xff) == 0xff && (data[pos + length + 1] & 0xe0) == 0xe0);
            // If either test fails, the scan steps one byte and tries again. followed checks the
            // end before reading the next bytes, so indexing stays in bounds, and a frame ending
            // within two bytes of the file end is accepted unchecked.
            if (length <= 0 || pos + length > data.length || !followed) {
                if (numFrames == 0) {
                    // frameLength may already have fixed sampleRate from this rejected header;
                    // clearing it lets the real first frame set its own rate.
                    sampleRate = 0;
                }
                pos++;
                continue;
            }
            add(pos, length, globalGain(data, pos));
            pos += length;
            // 100L keeps pos * 100 from overflowing int on files past about 21 MB; the listener is
            // called only when the whole percent rises.
            int percent = (int) (100L * pos / data.length);
            if (listener != null && percent > reported) {
                reported = percent;
                if (!listener.reportProgress(pos / (double) data.length)) {
                    // A stop from the listener makes create return null.
                    return false;
                }
            }
        }
        if (numFrames == 0) {
            throw new IOException("No MP3 frames in " + file);
        }
        return true;
    }

    /** The length of the frame whose header starts at pos, or 0 if no Layer III header is there. */
    private int frameLength(byte[] data, int pos) {
        // Four header bytes, big-endian; the caller's loop ensures pos + 4 is within data.
        int header = (data[pos] & 0xff) << 24 | (data[pos + 1] & 0xff) << 16 | (data[pos + 2] & 0xff) << 8 | (data[pos + 3] & 0xff);
        // The top 11 bits must all be set (the frame sync), and layer bits 01 mean Layer III.
        if ((header >>> 21) != 0x7ff || ((header >> 17) & 3) != 1) {
            return 0;
        }
        int version = (header >> 19) & 3; // 3: MPEG-1, 2: MPEG-2, 0: MPEG-2.5
        int bitrateIndex = (header >> 12) & 15;
        int rateIndex = (header >> 10) & 3;
        // Version 1 is reserved and rate index 3 is undefined.
        if (version == 1 || rateIndex == 3) {
            return 0;
        }
        int bitrate = (version == 3 ? BITRATES_V1 : BITRATES_V2)[bitrateIndex] * 1000;
        // Worked: rate index 0 gives 44100 for MPEG-1, 22050 for MPEG-2 and 11025 for MPEG-2.5.
        int rate = SAMPLE_RATES_V1[rateIndex] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
        if (bitrate == 0) {
            return 0;
        }
        if (sampleRate == 0) {
            sampleRate = rate;
            // The first valid header fixes the rate and frame size for the whole file.
            samplesPerFrame = version == 3 ? 1152 : 576;
        } else if (rate != sampleRate) {
            return 0;
        }
        int padding = (header >> 9) & 1;
        // Worked: MPEG-1 at 128 kbps and 44100 Hz gives 144 * 128000 / 44100 = 417 bytes, or 418
        // with padding; MPEG-2 and 2.5 use 72, as their frames hold half the samples.
        return (version == 3 ? 144 : 72) * bitrate / rate + padding;
    }

    /** The global gain of the frame's first granule and channel, read from its side information. */
    private static int globalGain(byte[] data, int pos) {
        // Version bits 11 mean MPEG-1, channel mode 3 means mono, and a protection bit of 0 means
        // a 16-bit CRC follows the header.
        boolean mpeg1 = ((data[pos + 1] >> 3) & 3) == 3;
        boolean mono = ((data[pos + 3] >> 6) & 3) == 3;
        boolean crc = (data[pos + 1] & 1) == 0;
        int bit = (pos + 4 + (crc ? 2 : 0)) * 8;
        // main_data_begin and private bits (and scfsi in MPEG-1), then part2_3_length and
        // big_values of the first granule come before its global gain.
        bit += mpeg1 ? (mono ? 9 + 5 + 4 : 9 + 3 + 8) : (mono ? 8 + 1 : 8 + 2);
        // Worked: MPEG-1 stereo without CRC starts at bit 32 and adds 20 and 21, so the gain is
        // the 8 bits from bit 73 of the frame, byte 9 bit 1 through byte 10 bit 0.
        bit += 12 + 9;
        int gain = 0;
        for (int i = 0; i < 8; i++, bit++) {
            // A frame cut off by the end of the file reads as gain 0.
            if (bit / 8 >= data.length) {
                return 0;
            }
            gain = gain << 1 | ((data[bit / 8] >> (7 - bit % 8)) & 1);
        }
        return gain;
    }

    private void add(int offset, int length, int gain) {
        // Full arrays double in size together, so their indices stay aligned.
        if (numFrames == frameOffsets.length) {
            frameOffsets = Arrays.copyOf(frameOffsets, numFrames * 2);
            frameLengths = Arrays.copyOf(frameLengths, numFrames * 2);
            frameGains = Arrays.copyOf(frameGains, numFrames * 2);
        }
        frameOffsets[numFrames] = offset;
        frameLengths[numFrames] = length;
        frameGains[numFrames] = gain;
        numFrames++;
    }

    public int getNumFrames() {
        return numFrames;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getSamplesPerFrame() {
        return samplesPerFrame;
    }

    /**
     * Returns the array itself, whose length may exceed getNumFrames. Only the first getNumFrames
     * entries are frames, and writing to the array changes this object.
     */
    public int[] getFrameGains() {
        return frameGains;
    }

    /** Where frame starts in the file; past the last frame, the end of the last one; -1 below 0. */
    public int frameToByteOffset(int frame) {
        if (frame < 0) {
            return -1;
        }
        if (frame >= numFrames) {
            // create never returns an object without frames, so numFrames - 1 is a valid index.
            // Worked: with frames at 10 (417 bytes) and 427 (418), frame 5 maps to 845.
            return frameOffsets[numFrames - 1] + frameLengths[numFrames - 1];
        }
        return frameOffsets[frame];
    }

    /** Writes numFrames frames from startFrame (those that exist) to outFile, as they are. */
    public void writeFile(File outFile, int startFrame, int numFrames) throws IOException {
        // Worked: startFrame -3 with numFrames 5 writes frames 0 and 1 only, and a start past the
        // last frame writes an empty file.
        int first = Math.max(0, startFrame);
        int end = Math.min(this.numFrames, startFrame + numFrames);
        try (RandomAccessFile in = new RandomAccessFile(file, "r");
             OutputStream out = new FileOutputStream(outFile)) {
            byte[] buffer = new byte[4096];
            for (int i = first; i < end; i++) {
                // Only a frame longer than 4096 bytes needs a larger buffer.
                if (frameLengths[i] > buffer.length) {
                    buffer = new byte[frameLengths[i]];
                }
                // Only frame bytes are copied, so an ID3 tag and anything between frames are left
                // out.
                in.seek(frameOffsets[i]);
                in.readFully(buffer, 0, frameLengths[i]);
                out.write(buffer, 0, frameLengths[i]);
            }
        }
    }
}
