// Stand-in for the OpenGL renderer of the camera preview (no GL here). It keeps what the camera
// screen sets on it (filter, levels, switches), starts the device preview on a SurfaceTexture,
// hands on frames as Bitmaps of the preview size turned upright (blank: nothing is drawn), runs
// its "GL thread" work on the main looper, and records by writing frames into the output file in
// its own simple container: every 100 ms a frame, as a 4-byte big-endian length followed by that
// many bytes of JPEG.
package com.camera.function.main.glessential;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import com.camera.function.main.effect.render.filter.base.ColorFilterController;
import com.camera.function.main.effect.render.filter.group.FilterGroup;
import com.camera.function.main.encoder.DualFilterHolder;
import com.camera.function.main.filter.helper.FilterType;
import com.camera.function.main.util.MediaSaver;
import com.camera.function.main.util.MediaUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GLRender {
    private static final long FRAME_MS = 33L;
    private static final long RECORD_FRAME_MS = 100L;

    public com.camera.function.main.camera.CameraController camera;
    /** The front camera is shown (also frontCamera). */
    public boolean isFrontCamera, frontCamera;
    public boolean isPaused;
    /** The preview is set up and frames are drawn. */
    public boolean ready;
    public boolean focusLocked;
    public boolean controlsLocked;
    public boolean exposureLockAvailable;

    public FilterType currentFilterType = FilterType.NONE;
    /** The file of a downloaded or custom filter, or null for a built-in one. */
    public String customFilterPath;
    /** The name of the filter chosen in the filter list. */
    public String filterName;
    public Object baseFilter;
    public int beautyLevel;
    public int toneLevel;
    public int filterLevel;
    /** The level of the effect filter (filterRenderer). */
    public int effectLevel;
    /** The filter now drawn, as the camera screen's session reads it. */
    public Object filterState = FilterType.NONE;
    public boolean vignetteEnabled;
    public float vignetteIntensity;
    public final FilterType vignetteType = FilterType.VIGNETTE_FILTER;
    public boolean colorTemperatureEnabled;
    public boolean tiltShift;
    public boolean tiltLine;
    public float zoom = 1.0f;
    public String aspectRatio = "4x3";
    public int collageMode;
    public int collageLayout;
    /** The types of the filters in filterGroup, in the same order. */
    public final List<FilterType> filterTypes = new ArrayList<>();
    public final FilterGroup filterGroup = new FilterGroup();
    public final Object filterLock = new Object();
    public ColorFilterController filterRenderer;

    public DualFilterHolder dualFilterHolder;
    public final Recorder recorder = new Recorder(), videoRecorder = recorder;
    public MediaSaver.OnSavedListener onSavedListener;
    public MediaUtil.OnVideoSavedListener videoSavedListener;

    private final Handler glHandler = new Handler(Looper.getMainLooper());
    private int frameWidth = 480;
    private int frameHeight = 640;
    private Runnable renderCallback;

    /** Runs the device preview on a texture of the parameters' preview size. */
    public void setupPreview(Camera.Parameters parameters, boolean frontCamera, boolean rearCamera) {
        if (camera.camera == null) {
            return;
        }
        isFrontCamera = this.frontCamera = frontCamera;
        Camera.Size size = parameters.getPreviewSize();
        frameWidth = Math.min(size.width, size.height);
        frameHeight = Math.max(size.width, size.height);
        if (camera.surfaceTexture == null) {
            camera.surfaceTexture = new SurfaceTexture(0);
        }
        camera.restartPreview();
        ready = true;
        glHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                renderFrame();
            }
        }, FRAME_MS);
    }

    /** Opens the camera of that facing (Camera.CameraInfo) and starts its preview. */
    public void openCamera(int facing) {
        isFrontCamera = frontCamera = facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        camera.setFrontFacing(isFrontCamera);
        camera.open();
        setupPreview(camera.cameraParameters, isFrontCamera, !isFrontCamera);
    }

    public void releaseCamera() {
        ready = false;
        camera.stopPreview();
        camera.release();
    }

    /** Opens the other camera in place of the open one. */
    public void switchCamera() {
        CameraPreview.switchingCamera = true;
        int facing = isFrontCamera ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        releaseCamera();
        openCamera(facing);
        CameraPreview.switchingCamera = false;
    }

    /** Draws a frame; the first one after setRenderCallback tells that callback. */
    public void renderFrame() {
        if (renderCallback != null && ready) {
            Runnable callback = renderCallback;
            renderCallback = null;
            callback.run();
        }
    }

    /** The current frame: the preview size upright, square for the 1x1 ratio. */
    public Bitmap readFrameBitmap() {
        int height = "1x1".equals(aspectRatio) ? frameWidth : frameHeight;
        return Bitmap.createBitmap(frameWidth, height, Bitmap.Config.ARGB_8888);
    }

    /** The frame as the current filter draws it (nothing is drawn here). */
    public Bitmap applyFilter(Bitmap frame) {
        return frame;
    }

    public void runOnGlThread(Runnable task) {
        glHandler.post(task);
    }

    /** The "GL thread" queue: enqueue runs a task there. */
    public final RenderQueue renderQueue = new RenderQueue();

    public class RenderQueue {
        public void enqueue(Runnable task) {
            runOnGlThread(task);
        }
    }

    public void refreshFrame() {
        renderFrame();
    }

    public Bitmap processBitmap(Bitmap frame) {
        return applyFilter(frame);
    }

    /** Runs task once count more frames have been drawn. */
    public void runAfterFrames(int count, Runnable task, Object token) {
        glHandler.postAtTime(task, token, android.os.SystemClock.uptimeMillis() + count * FRAME_MS);
    }

    /** Told once, when the next frame is drawn with the preview ready. */
    public void setRenderCallback(Runnable callback) {
        renderCallback = callback;
        if (ready) {
            runOnGlThread(new Runnable() {
                @Override
                public void run() {
                    renderFrame();
                }
            });
        }
    }

    /** Draws through filter from now on; it is loaded on the GL thread first, which tells its listener. */
    public void setFilterRenderer(final ColorFilterController filter) {
        synchronized (filterLock) {
            filterRenderer = filter;
        }
        runOnGlThread(new Runnable() {
            @Override
            public void run() {
                filter.load(effectLevel);
            }
        });
    }

    public void setFilter(FilterType type) {
        currentFilterType = type;
        filterState = type;
        customFilterPath = null;
    }

    public void setCustomFilter(String path, FilterType type) {
        currentFilterType = type;
        filterState = type;
        customFilterPath = path;
    }

    /** A filter chosen by its name in the filter list, drawn as type. */
    public void setFilter(String name, FilterType type) {
        setFilter(type);
        filterName = name;
    }

    public void setLevel(int level) {
        effectLevel = level;
    }

    public void setFilterLevel(int level) {
        filterLevel = level;
    }

    public void setBeautyLevel(int level) {
        beautyLevel = level;
    }

    public void setBeautyLevel(android.content.Context context, int level) {
        setBeautyLevel(level);
    }

    public void setToneLevel(int level) {
        toneLevel = level;
    }

    /** Adds the vignette to the filter chain, or takes it out. */
    public void setVignetteEnabled(boolean enabled) {
        vignetteEnabled = enabled;
        int index = filterTypes.indexOf(vignetteType);
        if (enabled && index == -1) {
            filterTypes.add(vignetteType);
            filterGroup.filters.add(vignetteType);
        } else if (!enabled && index != -1) {
            filterTypes.remove(index);
            filterGroup.filters.remove(index);
        }
    }

    public void setColorTemperatureEnabled(boolean enabled) {
        colorTemperatureEnabled = enabled;
    }

    public void clear() {
        clearSticker();
    }

    /** Takes the sticker filters out of the current effect. */
    public void clearSticker() {
        if (filterRenderer != null) {
            filterRenderer.removeStickers();
        }
    }

    /** Stops a recording and the drawing. */
    public void release() {
        stopRecording();
        ready = false;
    }

    public void stopRecording() {
        recorder.stopRecording();
    }

    private void onRecordingStopped(String path) {
        if (onSavedListener != null) {
            onSavedListener.onSaved(path);
        }
        if (videoSavedListener != null) {
            videoSavedListener.onVideoSaved(path);
        }
    }

    /** Writes the frames of a recording; tells the save listeners the path, or null on failure. */
    public class Recorder {
        public boolean isRecording;

        private String path;
        private DataOutputStream out;

        private final Runnable frameTask = new Runnable() {
            @Override
            public void run() {
                if (!isRecording) {
                    return;
                }
                if (!dualFilterHolder.videoEncoder.paused) {
                    writeFrame();
                }
                glHandler.postDelayed(this, RECORD_FRAME_MS);
            }
        };

        public void startRecording(String outputPath) {
            stopRecording();
            path = outputPath;
            dualFilterHolder = new DualFilterHolder();
            try {
                out = new DataOutputStream(new FileOutputStream(outputPath));
            } catch (IOException e) {
                onRecordingStopped(null);
                return;
            }
            isRecording = true;
            writeFrame();
            glHandler.postDelayed(frameTask, RECORD_FRAME_MS);
        }

        private void writeFrame() {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            applyFilter(readFrameBitmap()).compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
            try {
                out.writeInt(jpeg.size());
                jpeg.writeTo(out);
            } catch (IOException e) {
                path = null;
                stopRecording();
            }
        }

        public void stopRecording() {
            if (!isRecording) {
                return;
            }
            isRecording = false;
            glHandler.removeCallbacks(frameTask);
            try {
                out.close();
            } catch (IOException e) {
                path = null;
            }
            onRecordingStopped(path);
        }

        public void release() {
            stopRecording();
            dualFilterHolder = null;
        }
    }
}
