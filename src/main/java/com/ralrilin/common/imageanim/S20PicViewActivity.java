/*
 * Shows one image full screen, animating it out of a rectangle the caller passes and back into it
 * on exit. onCreate reads the image path, start Rect and scale type from the intent extras, loads
 * the image with Glide and, once laid out, animates the view rect and image matrix to full view
 * while the background fades in. finish() plays both animations in reverse and closes only when
 * the background fade ends, reusing the startRect, startMatrix and alphaAnimator set during entry.
 */
package com.ralrilin.common.imageanim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ss.galaxy.s10.camera.s10camera.R;

public class S20PicViewActivity extends AppCompatActivity {

    private PinchImageView imageView;
    private View background;
    private ObjectAnimator alphaAnimator;
    /**
     * Set only inside the posted runnable; finish() animates back to it, so it stays null if that
     * runnable has not reached its assignment.
     */
    private RectF startRect;
    private Matrix startMatrix;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String imageFile = getIntent().getStringExtra("image_file");
        Rect startPosition = getIntent().getParcelableExtra("rect");
        ImageView.ScaleType imageViewScaleType = (ImageView.ScaleType) getIntent().getSerializableExtra("scaleType");

        setContentView(R.layout.activity_pic_view);

        imageView = findViewById(R.id.pic);
        background = findViewById(R.id.background);

        Glide.with(this)
                .load(imageFile)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .fitCenter()
                .into(imageView);

        // Posted so it runs after layout, when getWidth and getHeight report the full-view size
        // rather than zero.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    imageView.setAlpha(1f);
                    alphaAnimator = ObjectAnimator.ofFloat(background, "alpha", 0, 1);
                    alphaAnimator.setDuration(200);
                    alphaAnimator.start();

                    startRect = new RectF(startPosition);
                    RectF endRect = new RectF(0, 0, imageView.getWidth(), imageView.getHeight());

                    // The zero-duration call snaps the view to the caller's rect first; the 200 ms
                    // call then grows it to full size alongside the background fade.
                    imageView.animateRectTo(startRect, 0);
                    imageView.animateRectTo(endRect, 200);

                    // image rects at the start and end positions, and the matrix between them
                    RectF imageViewStartRect = new RectF();
                    // Uses the caller's scale type so the image starts placed as that scale type
                    // would place it inside startPosition; the end rect uses FIT_CENTER, like the
                    // Glide load.
                    PinchImageView.ImageRectUtil.computeImageRect(
                            new RectF(startPosition),
                            imageViewScaleType,
                            imageViewStartRect);

                    RectF imageViewEndRect = new RectF();
                    PinchImageView.ImageRectUtil.computeImageRect(
                            new RectF(0, 0, imageView.getWidth(), imageView.getHeight()),
                            ImageView.ScaleType.FIT_CENTER,
                            imageViewEndRect);

                    startMatrix = new Matrix();
                    PinchImageView.ImageRectUtil.computeRectTransform(imageViewEndRect, imageViewStartRect, startMatrix);

                    imageView.animateMatrixTo(startMatrix ,0);
                    imageView.animateMatrixTo(new Matrix(), 200);


                }catch (Exception e){
                    // ignored
                }

            }
        });

        if (imageView != null) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

    }

    @Override
    public void finish() {
        // A running animator means the entry fade or an exit is under way, so a tap within those
        // 200 ms is ignored and the exit never starts twice.
        if (alphaAnimator != null && alphaAnimator.isRunning()) {
            return;
        }

        alphaAnimator = ObjectAnimator.ofFloat(background, "alpha", background.getAlpha(), 0);
        alphaAnimator.setDuration(200);
        alphaAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Closing waits for the fade so the reverse animation can be seen;
                // overridePendingTransition(0,0) keeps a system window animation from playing over
                // it.
                S20PicViewActivity.super.finish();
                overridePendingTransition(0,0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        alphaAnimator.start();

        if (imageView != null) {
            imageView.animateRectTo(startRect, 200);
            imageView.animateMatrixTo(startMatrix, 200);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (imageView != null) {
            // Clearing the callback detaches the drawable from the view that is being dropped.
            Drawable drawable = imageView.getDrawable();
            if (drawable != null) {
                drawable.setCallback(null);
            }
            imageView.setBackground(null);
            imageView = null;
        }

    }
}
