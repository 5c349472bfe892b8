/*
 * Frames reach addFrame from the burst or from other callers. The burst reposts itself on the main
 * handler every interval and renders, filters and reads each frame on the GL thread. addFrame
 * guards the frame list with its own lock so either thread can add. The frame that fills the last
 * cell composes the collage inside the lock and saves it on the calling thread. It then posts the
 * thumbnail update and a fresh prepare to the main thread. applyLayout and prepare empty the list
 * and stop the burst.
 */
package com.camera.function.main.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Looper;

import com.camera.function.main.ui.module.CollageIndicatorView;
import com.camera.function.main.util.ActivityHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The collage being shot: its layout (1 "1x2", 2 "2x1", 3 "2x2", 4 "1x3", 5 "3x1", 6 "3x3", as
 * columns x rows), the frames shot so far (flag, shown by the grid view) and the burst that shoots
 * them at an interval. When every cell has its frame the collage is drawn, cropping each frame to
 * its cell, saved beside the photos and shown as the gallery thumbnail, and a new collage starts.
 */
public class CollageController {
    /**
     * Indexed by layout number as {columns, rows}; index 0, a single cell, is also used for any
     * number out of range.
     */
    static final int[][] GRIDS = {{1, 1}, {1, 2}, {2, 1}, {2, 2}, {1, 3}, {3, 1}, {3, 3}};

    final S20CameraMainActivity activity;
    public final CollageIndicatorView collageView;
    /** How many frames of the collage are shot. */
    public int flag;
    private final List<Bitmap> frames = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int columns = 1;
    private int rows = 1;
    private long burstInterval;

    private final Runnable burstShot = new Runnable() {
        @Override
        public void run() {
            // The burst stops itself, by not posting again, once every cell has a frame or when
            // there is no renderer.
            if (frames.size() < cells() && activity.glRender != null) {
                activity.glRender.runOnGlThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.glRender.renderFrame();
                        addFrame(activity.glRender.applyFilter(activity.glRender.readFrameBitmap()));
                    }
                });
                // The next shot is posted without waiting for the GL thread to finish this one, so
                // the size check can lag. addFrame's cell check drops any extra frames.
                handler.postDelayed(this, burstInterval);
            }
        }
    };

    CollageController(S20CameraMainActivity activity, CollageIndicatorView collageView) {
        this.activity = activity;
        this.collageView = collageView;
    }

    int cells() {
        return columns * rows;
    }

    /** Chooses the layout and starts the collage again. */
    public void applyLayout(int layout) {
        int[] grid = GRIDS[layout >= 0 && layout < GRIDS.length ? layout : 0];
        columns = grid[0];
        rows = grid[1];
        prepare();
        collageView.setGrid(columns, rows);
        collageView.setCollageFlag(flag);
    }

    /** Drops the frames shot so far and stops a running burst. */
    public void prepare() {
        handler.removeCallbacks(burstShot);
        synchronized (frames) {
            frames.clear();
            flag = 0;
        }
    }

    /** Shoots the remaining cells, one every interval milliseconds. */
    public void startBurst(long interval) {
        burstInterval = interval;
        handler.removeCallbacks(burstShot);
        handler.post(burstShot);
    }

    /** Takes the next frame; may be called from the renderer's thread. */
    public void addFrame(Bitmap frame) {
        final Bitmap collage;
        synchronized (frames) {
            // Null frames and frames past the last cell are ignored, so a late burst shot can't
            // overflow the collage.
            if (frame == null || frames.size() >= cells()) {
                return;
            }
            frames.add(frame);
            flag = frames.size();
            collage = flag == cells() ? compose() : null;
        }
        // Copied into a final so the posted runnable can show it.
        final int shot = flag;
        handler.post(new Runnable() {
            @Override
            public void run() {
                collageView.setCollageFlag(shot);
            }
        });
        if (collage != null) {
            save(collage);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    activity.setGalleryThumbnail(collage);
                    // prepare runs on the main thread after saving, so the next collage starts
                    // empty.
                    prepare();
                    collageView.setCollageFlag(flag);
                }
            });
        }
    }

    /** The frames drawn into their cells, the collage as large as one frame. */
    Bitmap compose() {
        Bitmap first = frames.get(0);
        // Cells are sized by integer division of the first frame, so the collage can be a few
        // pixels smaller than it. For example, a 1080x1920 frame gives 540x960 cells in 2x2 and
        // 1080x640 cells in 1x3.
        int cellWidth = first.getWidth() / columns;
        int cellHeight = first.getHeight() / rows;
        Bitmap collage = Bitmap.createBitmap(cellWidth * columns, cellHeight * rows, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(collage);
        for (int i = 0; i < frames.size(); i++) {
            Bitmap frame = frames.get(i);
            // The middle of the frame with the cell's proportions.
            float scale = Math.min(frame.getWidth() / (float) cellWidth, frame.getHeight() / (float) cellHeight);
            int width = Math.round(cellWidth * scale);
            int height = Math.round(cellHeight * scale);
            int left = (frame.getWidth() - width) / 2;
            int top = (frame.getHeight() - height) / 2;
            // Cells fill row by row, left to right.
            int x = (i % columns) * cellWidth;
            int y = (i / columns) * cellHeight;
            canvas.drawBitmap(frame, new Rect(left, top, left + width, top + height),
                    new Rect(x, y, x + cellWidth, y + cellHeight), null);
        }
        return collage;
    }

    private void save(Bitmap collage) {
        File folder = ActivityHelper.getSaveFolder(activity.preferences.getStoragePath());
        // If the folder can't be made, opening the stream throws and the method returns without
        // scanning.
        folder.mkdirs();
        File file = new File(folder, "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + "_collage.jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            collage.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            return;
        }
        // Scanning adds the saved file to the media store so galleries list it.
        MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, null, null);
    }
}
