package com.image.singleselector;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.ralrilin.common.toast.CustomToast;
import com.ralrilin.common.util.AppPackageUtils;

import java.io.File;

/**
 * Share button handler. Sends the file at the snap helper's current page through a chooser. A
 * click within 500 ms of the last accepted one does nothing.
 */
final class S20ShowImageActivity$10 implements View.OnClickListener {
    final S20ShowImageActivity owner;

    S20ShowImageActivity$10(S20ShowImageActivity activity) {
        owner = activity;
    }

    @Override
    public void onClick(View view) {
        if(System.currentTimeMillis() - owner.lastClickTime <= 500L) {
        } else {
            final int position = owner.snapHelper.currentPosition;
            // Checks the snap position against the list. An out-of-range page shows the error
            // toast instead.
            if(position >= 0 && position < owner.imagePaths.size()) {
                try {
                    owner.currentPath = (String)owner.imagePaths.get(position);
                    // Any path containing ".mp4" anywhere, not only at the end, is shared as a
                    // video.
                    if(owner.currentPath.contains(".mp4")) {
                        Intent intent = new Intent("android.intent.action.SEND");
                        File file = new File(owner.currentPath);

                        // If the path is missing or is not a regular file, the chooser still
                        // opens, but with no stream attached.
                        if(file.exists() && file.isFile()) {
                            if(Build.VERSION.SDK_INT >= 24) {
                                intent.setType("video/mp4");
                                // each app flavour shares through its own provider authority
                                if(AppPackageUtils.isMixCamera(owner.getPackageName())) {
                                    intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(owner,"com.camera.mix.camera.fileprovider", file));
                                } else if(AppPackageUtils.isCameraX(owner.getPackageName())) {
                                    intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(owner,"com.camera.x.fileprovider", file));
                                } else if(AppPackageUtils.isS10Camera(owner.getPackageName())) {
                                    intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(owner,"com.ss.galaxy.s10.camera.s10camera.fileprovider", file));
                                }else if (AppPackageUtils.isOneHwCamera(owner.getPackageName())){
                                    intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(owner,"com.camera.one.hw.camera.fileprovider", file));
                                } else if(AppPackageUtils.isMiCamera(owner.getPackageName())) {
                                    intent.putExtra("android.intent.extra.STREAM",  FileProvider.getUriForFile(owner,"cool.mi.camera.fileprovider",file));
                                } else {
                                    // Any package not matched above falls back to this authority.
                                    intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(owner,"com.camera.s9.camera.fileprovider", file));
                                }
                            } else {
                                intent.setType("video/mp4");
                                intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
                            }
                        }

                        intent.putExtra("android.intent.extra.SUBJECT", owner.getResources().getString(com.image.singleselector.R.string.image_share));
                        intent.putExtra("android.intent.extra.TEXT", "");
                        intent.setFlags(268435456);
                        owner.startActivity(Intent.createChooser(intent, owner.getResources().getString(com.image.singleselector.R.string.image_share)));
                    } else {
                        Intent imageIntent = new Intent("android.intent.action.SEND");
                        File imageFile = new File(owner.currentPath);

                        if(imageFile.exists() && imageFile.isFile()) {
                            if(Build.VERSION.SDK_INT >= 24) {
                                imageIntent.setType("image/*");
                                imageIntent.putExtra("android.intent.extra.STREAM", owner.getShareUri(imageFile));
                            } else {
                                imageIntent.setType("image/*");
                                imageIntent.putExtra("android.intent.extra.STREAM", Uri.fromFile(imageFile));
                            }
                        }

                        imageIntent.putExtra("android.intent.extra.SUBJECT", owner.getResources().getString(com.image.singleselector.R.string.image_share));
                        imageIntent.putExtra("android.intent.extra.TEXT", "");
                        imageIntent.setFlags(268435456);
                        owner.startActivity(Intent.createChooser(imageIntent, owner.getResources().getString(com.image.singleselector.R.string.image_share)));
                    }
                } catch (Exception e) {
                    // Failures here are dropped silently and no chooser is shown. One example is
                    // getUriForFile rejecting a path outside the provider's roots.
                    ;
                }
            } else {
                try {
                    CustomToast.makeText(owner, owner.getResources().getString(R.string.error)).show();
                } catch (Exception e) {
                    ;
                }
            }

            // Updated on every accepted click, including the error-toast path, so it starts the
            // next 500 ms window.
            owner.lastClickTime = System.currentTimeMillis();
        }
    }
}
