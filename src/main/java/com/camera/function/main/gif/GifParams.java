/*
 * A plain mutable holder for one conversion. Its numbers start at zero and its frame list starts
 * empty, for the caller to fill.
 */
package com.camera.function.main.gif;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * What a video-to-GIF conversion takes: frames per second, the time span in seconds, the frame
 * size, and the frames taken so far.
 */
public class GifParams {
    public int frameRate;
    public long startTime;
    public long endTime;
    public int width;
    public int height;
    public ArrayList<Bitmap> frames = new ArrayList<>();
}
