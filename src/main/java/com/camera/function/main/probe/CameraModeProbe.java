/*
 * Walks the regular codec list and returns 1 at the first encoder that lists the wanted MIME type,
 * compared without case. Video looks for H.264 ("video/avc") and audio for AAC
 * ("audio/mp4a-latm").
 */
package com.camera.function.main.probe;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/**
 * Checks that the device has the encoders a video recording needs: 1 when it has one, 0 when not.
 */
public class CameraModeProbe {
    public static int checkVideoSupport() {
        return hasEncoder("video/avc");
    }

    public static int checkAudioSupport() {
        return hasEncoder("audio/mp4a-latm");
    }

    private static int hasEncoder(String mimeType) {
        // A new codec list is built on every call, so each check asks the platform again.
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (info.isEncoder()) {
                for (String type : info.getSupportedTypes()) {
                    if (type.equalsIgnoreCase(mimeType)) {
                        return 1;
                    }
                }
            }
        }
        return 0;
    }
}
