// Stand-in for the video encoder holder of the GL recorder (no MediaCodec here): the video and
// audio encoders of one recording, which pause and resume. GLRender's stand-in recorder writes no
// frames while the video encoder is paused.
package com.camera.function.main.encoder;

public class DualFilterHolder {
    public static class Encoder {
        public boolean paused;

        public void pause() {
            paused = true;
        }

        public void resume() {
            paused = false;
        }
    }

    public final Encoder videoEncoder = new Encoder();
    public final Encoder audioEncoder = new Encoder();
}
