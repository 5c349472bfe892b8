/*
 * Wraps a RotateLoading spinner in a transparent dialog that the user cannot dismiss. show()
 * starts the spinner, and dismiss() only asks it to stop. The window itself is closed from the
 * spinner's onLoadingFinished callback, which calls the base Dialog.dismiss.
 */
package com.ralrilin.common.loading;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ss.galaxy.s10.camera.s10camera.R;

public final class LoadingDialog extends Dialog {

    private RotateLoading loadingView;

    public LoadingDialog(Context context) {
        super(context, R.style.style_transparent_background_dialog);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_rotate_loading, null, false);
        loadingView = view.findViewById(R.id.loading);
        loadingView.setLoadingListener(new RotateLoading.LoadingListener() {
            @Override
            public void onLoadingFinished() {
                try {
                    // Calls the base dismiss directly because this class's dismiss only stops the
                    // spinner; any exception from closing the window is swallowed.
                    LoadingDialog.super.dismiss();
                } catch (Exception e) {
                    // ignored
                }
            }
        });

        setContentView(view);

        // Neither the back key nor a touch outside closes it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

    }

    public final void positionAbove(View view) {
        if (view == null) {
            return;
        }
        Window window = getWindow();
        if (window == null) {
            return;
        }

        int viewHeight = view.getHeight();
        int[] xy = new int[2];
        view.getLocationOnScreen(xy);

        WindowManager.LayoutParams windowAttributes = window.getAttributes();
        if (windowAttributes != null) {
            windowAttributes.gravity = Gravity.TOP;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) loadingView.getLayoutParams();
            // Centers the spinner vertically on the view, because with TOP gravity y is an offset
            // from the top. For example, a view top of 400, a view height of 200 and a spinner
            // height of 80 give 400 + 100 - 40 = 460. The view must already be laid out, and the
            // spinner's parent must give it FrameLayout params or the cast throws.
            windowAttributes.y = xy[1] + viewHeight / 2 - params.height / 2;
            window.setAttributes(windowAttributes);
        }
    }

    @Override
    public final void show() {
        super.show();

        if (loadingView != null) {
            if (!loadingView.isLoading) {
                loadingView.startLoading();
            }
        }

    }

    @Override
    public final void dismiss() {
        if (loadingView != null) {
            if (loadingView.isLoading) {
                loadingView.stopLoading();
            }

        }

    }
}
