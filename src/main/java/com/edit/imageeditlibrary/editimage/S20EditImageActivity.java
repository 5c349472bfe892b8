/*
 * start packs the source path, output path and mode into the intent. onCreate decodes the source
 * into the bitmap and shows it, and the save button writes that bitmap as JPEG to the output path.
 * A missing input or a failed write just closes the screen without RESULT_OK.
 */
package com.edit.imageeditlibrary.editimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.ss.galaxy.s10.camera.s10camera.R;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Picture editor in its plainest form: it shows the picture and saves it to the output path.
 */
public class S20EditImageActivity extends AppCompatActivity {

    private static final String FILE_PATH = "file_path";
    private static final String EXTRA_OUTPUT = "extra_output";
    private static final String MODE = "mode";

    private String outputPath;
    private Bitmap bitmap;

    public static void start(Activity context, String editImagePath, String outputPath, String mode) {
        Intent intent = new Intent(context, S20EditImageActivity.class);
        intent.putExtra(FILE_PATH, editImagePath);
        intent.putExtra(EXTRA_OUTPUT, outputPath);
        intent.putExtra(MODE, mode);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_image);
        outputPath = getIntent().getStringExtra(EXTRA_OUTPUT);
        // decodeFile gives null for a missing or unreadable file, which save then treats as
        // nothing to write.
        bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra(FILE_PATH));
        ((ImageView) findViewById(R.id.edit_image)).setImageBitmap(bitmap);
        findViewById(R.id.edit_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        if (bitmap == null || outputPath == null) {
            finish();
            return;
        }
        try (OutputStream out = new FileOutputStream(outputPath)) {
            // JPEG at quality 95; the try block closes the output file before the scan below
            // starts.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (Exception e) {
            // With no result set, the caller sees RESULT_CANCELED.
            finish();
            return;
        }
        // The scan adds the new file to the media store so galleries list it.
        MediaScannerConnection.scanFile(this, new String[]{outputPath}, null, null);
        setResult(RESULT_OK);
        finish();
    }
}
