/*
 * Writes a GIF in a fixed call order: setFirstFrame, then start, then any number of addFrame
 * calls, then finish. start already writes the first frame after the header, colour table and loop
 * block, so that frame must not be added again. Each frame's indices pass through writeCode,
 * writeByte and writeBlock, which share the bit buffer and the 255-byte block.
 */
package com.camera.function.main.gif;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * Writes an animated, endlessly looping GIF89a. The screen takes the size of the first frame.
 * Colours map to one 256-entry table (3 bits red, 3 green, 2 blue); each frame shows for 250 ms,
 * the 4 fps at which VideoToGifTask takes them. Pixel data is LZW-coded as GIF requires.
 */
public class VideoGifEncoder {

    /**
     * The delay is in hundredths of a second, so 25 means 250 ms.
     */
    private static final int FRAME_DELAY = 25;
    /**
     * 12-bit codes give 4096 entries, and the table is cleared once it is full.
     */
    private static final int MAX_CODES = 4096;

    private Bitmap firstFrame;
    private OutputStream out;
    private final byte[] block = new byte[255];
    private int blockLength;
    private int bitBuffer;
    private int bitCount;

    public void setFirstFrame(Bitmap frame) {
        firstFrame = frame;
    }

    /** Opens path, writes the header, the colour table, the loop block and the first frame. */
    public void start(String path) throws IOException {
        out = new BufferedOutputStream(new FileOutputStream(path));
        writeAscii("GIF89a");
        writeShort(firstFrame.getWidth());
        writeShort(firstFrame.getHeight());
        out.write(0xF7); // a global table of 256 colours, 8 bits a primary
        out.write(0);
        out.write(0);
        for (int i = 0; i < 256; i++) {
            // Expands each index back to a colour: index 241 has red level 7, green 4 and blue 1,
            // giving 255, 145 and 85.
            out.write((i >> 5) * 255 / 7);
            out.write(((i >> 2) & 7) * 255 / 7);
            out.write((i & 3) * 255 / 3);
        }
        out.write(0x21);
        out.write(0xFF);
        out.write(11);
        writeAscii("NETSCAPE2.0");
        out.write(3);
        out.write(1);
        writeShort(0); // loop for ever
        out.write(0);
        addFrame(firstFrame);
    }

    public void addFrame(Bitmap frame) throws IOException {
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] indices = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            // Rounds each channel to the nearest level: red 255 gives (1785+127)/255 = 7, and red
            // 128 gives 1023/255 = 4.
            int red = ((pixels[i] >> 16) & 0xFF) * 7 + 127;
            int green = ((pixels[i] >> 8) & 0xFF) * 7 + 127;
            int blue = (pixels[i] & 0xFF) * 3 + 127;
            // Packs the levels into index bits RRRGGGBB, so 0xFF8040 gives 7<<5 | 4<<2 | 1 = 241.
            indices[i] = (byte) ((red / 255) << 5 | (green / 255) << 2 | blue / 255);
        }
        out.write(0x21);
        out.write(0xF9);
        out.write(4);
        out.write(0);
        writeShort(FRAME_DELAY);
        out.write(0);
        out.write(0);
        out.write(0x2C);
        writeShort(0);
        writeShort(0);
        writeShort(width);
        writeShort(height);
        out.write(0);
        writeLzw(indices);
    }

    public void finish() throws IOException {
        out.write(0x3B);
        out.close();
    }

    /** Variable-length LZW (9 to 12 bits, 8-bit roots), packed low bit first in blocks of up to 255 bytes. */
    private void writeLzw(byte[] indices) throws IOException {
        final int clear = 256;
        final int end = 257;
        // Minimum code size is 8: codes 0 to 255 stand for themselves, 256 clears and 257 ends.
        out.write(8);
        HashMap<Integer, Integer> table = new HashMap<>();
        int nextCode = end + 1;
        int codeSize = 9;
        writeCode(clear, codeSize);
        // A frame needs at least one pixel, because the first index is read unconditionally. For
        // the indices 5, 5, 5 the output is clear, 5, 258, end, since the second pair already has
        // entry 258.
        int prefix = indices[0] & 0xFF;
        for (int i = 1; i < indices.length; i++) {
            int c = indices[i] & 0xFF;
            // prefix stays below 4096, so this key fits an int and is unique per pair; prefix 5
            // with 5 gives 1285.
            int key = prefix << 8 | c;
            Integer code = table.get(key);
            if (code != null) {
                prefix = code;
                continue;
            }
            writeCode(prefix, codeSize);
            if (nextCode < MAX_CODES) {
                table.put(key, nextCode++);
                // After entry 512 is assigned, nextCode is 513 and codes grow to 10 bits, never
                // past 12.
                if (nextCode > 1 << codeSize && codeSize < 12) {
                    codeSize++;
                }
            } else {
                // Once all 4096 entries are taken, a 12-bit clear code resets both the table and
                // the width.
                writeCode(clear, codeSize);
                table.clear();
                nextCode = end + 1;
                codeSize = 9;
            }
            prefix = c;
        }
        writeCode(prefix, codeSize);
        writeCode(end, codeSize);
        // Flushes the leftover bits and resets the bit state, so the next frame starts on a fresh
        // byte.
        if (bitCount > 0) {
            writeByte(bitBuffer & 0xFF);
        }
        bitBuffer = 0;
        bitCount = 0;
        if (blockLength > 0) {
            writeBlock();
        }
        out.write(0);
    }

    private void writeCode(int code, int size) throws IOException {
        // Bits go in low first: clear (256) at 9 bits puts out 0x00 and leaves 1 bit pending.
        bitBuffer |= code << bitCount;
        bitCount += size;
        while (bitCount >= 8) {
            writeByte(bitBuffer & 0xFF);
            bitBuffer >>>= 8;
            bitCount -= 8;
        }
    }

    private void writeByte(int b) throws IOException {
        block[blockLength++] = (byte) b;
        if (blockLength == block.length) {
            writeBlock();
        }
    }

    private void writeBlock() throws IOException {
        out.write(blockLength);
        out.write(block, 0, blockLength);
        blockLength = 0;
    }

    private void writeShort(int value) throws IOException {
        // Writes little-endian, so 300 becomes 0x2C, 0x01.
        out.write(value & 0xFF);
        out.write((value >> 8) & 0xFF);
    }

    private void writeAscii(String s) throws IOException {
        for (int i = 0; i < s.length(); i++) {
            out.write(s.charAt(i));
        }
    }
}
