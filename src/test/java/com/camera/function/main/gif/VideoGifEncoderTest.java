/*
 * Encodes three 150x97 frames with VideoGifEncoder and reads the file back through the JDK's
 * ImageIO GIF reader, checking the frame count, the frame size and every pixel within a colour
 * tolerance. The first frame goes in through setFirstFrame before start, the other two through
 * addFrame, and finish runs before the file is read.
 */
package com.camera.function.main.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoGifEncoderTest {

    /** Random colours make the LZW table fill and restart many times; every pixel must come back. */
    @Test
    public void manyColourFramesDecodeToTheirPixels() throws Exception {
        // A fixed seed gives the same noise frames on every run, so a failing pixel can be found
        // again.
        Random random = new Random(7);
        Bitmap[] frames = new Bitmap[3];
        for (int f = 0; f < frames.length; f++) {
            frames[f] = Bitmap.createBitmap(150, 97, Bitmap.Config.ARGB_8888);
            for (int y = 0; y < 97; y++) {
                for (int x = 0; x < 150; x++) {
                    // Frame 1 is a smooth gradient built from the coordinates. Frames 0 and 2 are
                    // random noise, with the alpha byte forced to 0xFF so that every pixel is
                    // opaque.
                    frames[f].setPixel(x, y, f == 1 ? Color.rgb(x, y, x ^ y) : 0xFF000000 | random.nextInt());
                }
            }
        }
        File gif = File.createTempFile("frames", ".gif");
        VideoGifEncoder encoder = new VideoGifEncoder();
        encoder.setFirstFrame(frames[0]);
        encoder.start(gif.getPath());
        encoder.addFrame(frames[1]);
        encoder.addFrame(frames[2]);
        encoder.finish();

        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        try (ImageInputStream in = ImageIO.createImageInputStream(gif)) {
            reader.setInput(in);
            // getNumImages(true) scans the whole stream, so the count is the frames actually
            // written: one from setFirstFrame and two from addFrame.
            assertEquals(3, reader.getNumImages(true));
            for (int f = 0; f < frames.length; f++) {
                BufferedImage image = reader.read(f);
                assertEquals(150, image.getWidth());
                assertEquals(97, image.getHeight());
                for (int y = 0; y < 97; y++) {
                    for (int x = 0; x < 150; x++) {
                        int want = frames[f].getPixel(x, y);
                        int got = image.getRGB(x, y);
                        // getRGB packs the colour as 0xAARRGGBB, so shifting by 16 and 8 picks red
                        // and green. Red and green may differ from the source by up to 19 and blue
                        // by up to 43, which leaves room for the colour reduction done when
                        // encoding.
                        assertTrue("frame " + f + " at " + x + "," + y,
                                Math.abs(Color.red(want) - ((got >> 16) & 0xFF)) <= 19
                                        && Math.abs(Color.green(want) - ((got >> 8) & 0xFF)) <= 19
                                        && Math.abs(Color.blue(want) - (got & 0xFF)) <= 43);
                    }
                }
            }
        }
    }
}
