/*
 * Checks the picture viewer's open and close animation, using a 200 x 200 thumbnail rect at (40,
 * 60) and the CENTER_CROP scale type passed as a serializable extra. The path needs no real file
 * here, because only the view's clip bounds, alpha and the finishing state are asserted.
 */
package com.ralrilin.common.imageanim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.widget.ImageView;

import com.ss.galaxy.s10.camera.s10camera.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class S20PicViewActivityTest {

    /** The picture grows from the thumbnail's rect to the whole view, and a tap shrinks it back and closes. */
    @Test
    public void growsFromTheThumbnailAndBack() {
        Rect thumbnail = new Rect(40, 60, 240, 260);
        Intent intent = new Intent().putExtra("image_file", "/none.jpg").putExtra("rect", thumbnail)
                .putExtra("scaleType", ImageView.ScaleType.CENTER_CROP);
        S20PicViewActivity activity = Robolectric.buildActivity(S20PicViewActivity.class, intent).setup().get();
        PinchImageView pic = activity.findViewById(R.id.pic);
        // 300 ms of looper time runs the opening animation to its end, and the clip then covers
        // the whole view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(new Rect(0, 0, pic.getWidth(), pic.getHeight()), pic.getClipBounds());
        assertEquals(1f, pic.getAlpha(), 0f);

        pic.performClick();
        // The tap only starts the closing animation; the screen finishes once that has run.
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(thumbnail, pic.getClipBounds());
        assertTrue(activity.isFinishing());
    }
}
