/*
 * Test helpers that either draw a view tree into a PNG file or describe it as text. The text form
 * uses one indented line per visible view, giving its class, its id, any text, checked state, URL
 * or sticker count, and its size.
 */
package com.ss.galaxy.s10.camera.s10camera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Checkable;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Helpers to look at a screen: draw it to a PNG, or dump its views as text. */
public final class Screens {
    private Screens() { }

    public static File save(View root, File png) throws IOException {
        // A width of 0 is taken to mean the root was never laid out, and createBitmap rejects a
        // zero width. The root is therefore measured and laid out at exactly 1080x1920 before
        // drawing.
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // getAbsoluteFile gives a bare relative name a parent folder to create.
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    public static String dump(View v) {
        StringBuilder sb = new StringBuilder();
        dump(v, 0, sb);
        return sb.toString();
    }

    private static void dump(View v, int depth, StringBuilder sb) {
        // A hidden or gone view is skipped along with its whole subtree, so the dump lists only
        // what can be on screen.
        if (v.getVisibility() != View.VISIBLE) return;
        sb.append("  ".repeat(depth)).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            // getResourceEntryName throws for an id the resources do not know, so that id is
            // printed as raw hex instead.
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException e) {
                sb.append(" #0x").append(Integer.toHexString(v.getId()));
            }
        }
        if (v instanceof TextView) sb.append(" \"").append(((TextView) v).getText()).append('"');
        if (v instanceof Checkable) sb.append(((Checkable) v).isChecked() ? " on" : " off");
        if (v instanceof WebView) sb.append(" ").append(((WebView) v).getUrl());
        if (v instanceof com.camera.function.main.sticker.StickerView) sb.append(" stickers: ").append(((com.camera.function.main.sticker.StickerView) v).getBank().size());
        sb.append(" [").append(v.getWidth()).append('x').append(v.getHeight()).append("]\n");
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, sb);
        }
    }
}
