// Stand-in for the GL root view of the camera preview (no OpenGL here): it holds the preview view
// that the camera screen puts on screen, and keeps the offset listener set on it.
package com.camera.function.main.glessential;

import android.content.Context;

public class GLRootView {
    /** Told how far the preview is shifted sideways. */
    public interface OffsetListener {
        void onOffsetChanged(int offset);
    }

    public OffsetListener offsetListener;

    private final CameraPreview view;

    public GLRootView(Context context) {
        view = new CameraPreview(context);
    }

    public CameraPreview getView() {
        return view;
    }

    public void setOnSpreadHeightListener(OffsetListener listener) {
        offsetListener = listener;
    }
}
