package com.image.singleselector;

final class S20ShowImageActivity$25
    implements Runnable
{

    final S20ShowImageActivity activity;

    S20ShowImageActivity$25(S20ShowImageActivity s20showimageactivity)
    {
        activity = s20showimageactivity;
    }

    /**
     * Returns the pager to the first item, refreshes it, closes the progress dialog and restores
     * full opacity.
     */
    public final void run()
    {
        activity.imageAdapter.currentPosition = 0;
        activity.imageAdapter.refresh(activity.imagePager);
        activity.progressDialog.dismiss();
        activity.imagePager.setAlpha(1.0F);
    }
}
