/*
 * Registers fake codecs with Robolectric's ShadowMediaCodecList and checks that CameraModeProbe
 * reports 1 for video and audio support when an AVC encoder and an AAC encoder exist, and 0 when
 * there is only a decoder.
 */
package com.camera.function.main.probe;

import static org.junit.Assert.assertEquals;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;

@RunWith(RobolectricTestRunner.class)
public class CameraModeProbeTest {
    /**
     * Builds the info for one codec with one MIME type. Video codecs also list the surface colour
     * format.
     */
    private static void addCodec(String name, String mimeType, boolean encoder) {
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, mimeType);
        MediaCodecInfoBuilder.CodecCapabilitiesBuilder capabilities =
                MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format).setIsEncoder(encoder);
        if (mimeType.startsWith("video/")) {
            capabilities.setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface});
        }
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder()
                .setName(name).setIsEncoder(encoder).setCapabilities(capabilities.build()).build());
    }

    @Test
    public void decodersDoNotCount() {
        addCodec("avc.decoder", "video/avc", false);
        // A decoder for the right type still gives 0 for both checks.
        assertEquals(0, CameraModeProbe.checkVideoSupport());
        assertEquals(0, CameraModeProbe.checkAudioSupport());
    }

    @Test
    public void recordingNeedsAnAvcAndAnAacEncoder() {
        // audio/mp4a-latm is Android's MIME type for AAC.
        addCodec("aac.encoder", "audio/mp4a-latm", true);
        addCodec("avc.encoder", "video/avc", true);
        assertEquals(1, CameraModeProbe.checkVideoSupport());
        assertEquals(1, CameraModeProbe.checkAudioSupport());
    }
}
