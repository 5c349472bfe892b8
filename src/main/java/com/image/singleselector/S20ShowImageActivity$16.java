package com.image.singleselector;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrilin.common.toast.ToastUtil;
import com.ralrilin.common.util.PackageChecks;

import java.io.File;
import java.util.Date;

/**
 * Handles the details button for the pager's current item. Videos read MediaStore's video table.
 * Images are loaded either on a background task or inline here.
 */
final class S20ShowImageActivity$16
    implements android.view.View.OnClickListener
{

    final S20ShowImageActivity activity;

    S20ShowImageActivity$16(S20ShowImageActivity s20showimageactivity)
    {
        activity = s20showimageactivity;
    }

    public final void onClick(View view)
    {
        // ignore clicks that follow the previous one within 500 ms
        if(System.currentTimeMillis() - activity.lastClickTime > 500L)
        {
            int position = activity.imageAdapter.currentPosition;
            // A position outside imagePaths shows the error toast instead of a dialog.
            if(position >= 0 && position < activity.imagePaths.size())
            {
                activity.imagePath = (String)activity.imagePaths.get(position);
                // The match is a case-sensitive substring test, so a path ending in ".MP4" takes
                // the image branch.
                if(activity.imagePath.contains(".mp4"))
                {
                    String projection[] = {
                        "_id", "_display_name", "_data", "_size", "width", "height", "duration", "datetaken"
                    };
                    // Every video row is scanned, and the last row whose _data equals the path
                    // wins. Fields are not reset, so a miss keeps values from the previous lookup.
                    Cursor cursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
                    File file = new File(activity.imagePath);
                    if(cursor != null)
                    {
                        while(cursor.moveToNext())
                        {
                            if(cursor.getString(cursor.getColumnIndexOrThrow("_data")).equals(file.getPath()))
                            {
                                activity.imageTitle = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
                                activity.dateTaken = cursor.getString(cursor.getColumnIndexOrThrow("datetaken"));
                                activity.imageSize = cursor.getString(cursor.getColumnIndexOrThrow("_size"));
                                activity.imageWidth = cursor.getString(cursor.getColumnIndexOrThrow("width"));
                                activity.imageHeight = cursor.getString(cursor.getColumnIndexOrThrow("height"));
                                // MediaStore stores duration in milliseconds.
                                activity.videoDuration = cursor.getLong(cursor.getColumnIndexOrThrow("duration"));
                                activity.dataPath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                            }
                        }

                        cursor.close();
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    View dialogView = View.inflate(activity, AppResources.layout.dialog_detail, null);
                    builder.setView(dialogView);
                    TextView titleView = (TextView)dialogView.findViewById(AppResources.id.title);
                    ((TextView)dialogView.findViewById(AppResources.id.address)).setVisibility(8);
                    TextView timeView = (TextView)dialogView.findViewById(AppResources.id.time);
                    TextView widthView = (TextView)dialogView.findViewById(AppResources.id.width);
                    TextView heightView = (TextView)dialogView.findViewById(AppResources.id.height);
                    TextView durationView = (TextView)dialogView.findViewById(AppResources.id.duration);
                    // Only videos show the duration row. The address row is hidden for them.
                    durationView.setVisibility(0);
                    TextView sizeView = (TextView)dialogView.findViewById(AppResources.id.size);
                    TextView pathView = (TextView)dialogView.findViewById(AppResources.id.path);
                    LinearLayout okLayout = (LinearLayout)dialogView.findViewById(AppResources.id.ok);
                    if(activity.imageTitle != null && activity.imageTitle.contains("."))
                    {
                        activity.imageTitle = activity.imageTitle.substring(0, activity.imageTitle.lastIndexOf("."));
                    }
                    titleView.setText((new StringBuilder()).append(activity.getResources().getString(AppResources.string.image_title)).append(": ").append(activity.imageTitle).toString());
                    try
                    {
                        timeView.setText((new StringBuilder()).append(activity.getResources().getString(AppResources.string.image_time)).append(": ").append(activity.dateFormat.format(Long.valueOf(activity.dateTaken))).toString());
                    }
                    catch(Resources.NotFoundException | NumberFormatException exception)
                    {
                        timeView.setText((new StringBuilder()).append(activity.getResources().getString(AppResources.string.image_time)).append(": failure").toString());
                    }
                    widthView.setText((new StringBuilder()).append(activity.getResources().getString(AppResources.string.image_width)).append(": ").append(activity.imageWidth).toString());
                    heightView.setText((new StringBuilder()).append(activity.getResources().getString(AppResources.string.image_height)).append(": ").append(activity.imageHeight).toString());
                    // The millisecond duration is wrapped in a Date and formatted with
                    // durationFormat.
                    durationView.setText((new StringBuilder()).append(activity.getResources().getString(AppResources.string.video_duration)).append(": ").append(activity.durationFormat.format(new Date(activity.videoDuration))).toString());
                    if(activity.imageSize != null)
                    {
                        // Uses the same size rule as the image dialog: KB by integer division,
                        // switching to MB only above 1024 KB.
                        if((Long.valueOf(activity.imageSize).longValue() / 1024L) > 1024L)
                        {
                            sizeView.setText((new StringBuilder()).append(activity.getResources().getString(AppResources.string.image_size)).append(": ").append(Long.valueOf(activity.imageSize).longValue() / 1024L / 1024L).append(" MB").toString());
                        } else
                        {
                            sizeView.setText((new StringBuilder()).append(activity.getResources().getString(AppResources.string.image_size)).append(": ").append(Long.valueOf(activity.imageSize).longValue() / 1024L).append(" KB").toString());
                        }
                    } else
                    {
                        sizeView.setText((new StringBuilder()).append(activity.getResources().getString(AppResources.string.image_size)).append(": failure").toString());
                    }
                    pathView.setText((new StringBuilder()).append(activity.getResources().getString(AppResources.string.image_path)).append(": ").append(activity.dataPath).toString());
                    Dialog dialog = builder.create();
                    okLayout.setOnClickListener(new S20ShowImageActivity$16$1(this, dialog));
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(false);
                    try
                    {
                        dialog.show();
                    }
                    catch(Exception exception) { }
                } else
                {
                    // If any of the three checks is true, the background task loads the details
                    // and also looks up the GPS address. Otherwise the details are read inline on
                    // the UI thread, and no address is shown.
                    if(PackageChecks.loadsDetailAsync(activity.getPackageName()) || PackageChecks.geocodesImages(activity.getPackageName()) || PackageChecks.showsImageAddress(activity.getPackageName()))
                    {
                        (new S20ShowImageActivity$16$2(this)).execute(new Void[0]);
                    } else
                    {
                        // Same bounds decode and MediaStore scan as the background task, but run
                        // on the UI thread.
                        BitmapFactory.decodeFile(activity.imagePath, activity.boundsOptions);
                        activity.imageWidth = String.valueOf(activity.boundsOptions.outWidth);
                        activity.imageHeight = String.valueOf(activity.boundsOptions.outHeight);
                        activity.boundsOptions.inJustDecodeBounds = false;
                        String projection[] = {
                            "_id", "_display_name", "_data", "_size", "datetaken"
                        };
                        Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
                        File file = new File(activity.imagePath);
                        if(cursor != null)
                        {
                            while(cursor.moveToNext())
                            {
                                String data = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                                if(data != null && data.equals(file.getPath()))
                                {
                                    activity.imageTitle = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
                                    activity.dateTaken = cursor.getString(cursor.getColumnIndexOrThrow("datetaken"));
                                    activity.imageSize = cursor.getString(cursor.getColumnIndexOrThrow("_size"));
                                    activity.dataPath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                                }
                            }

                            cursor.close();
                        }
                        if(activity.imageTitle != null && activity.imageTitle.contains("."))
                        {
                            activity.imageTitle = activity.imageTitle.substring(0, activity.imageTitle.lastIndexOf("."));
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        View dialogView = View.inflate(activity, AppResources.layout.dialog_detail, null);
                        builder.setView(dialogView);
                        TextView titleView = (TextView)dialogView.findViewById(AppResources.id.title);
                        TextView timeView = (TextView)dialogView.findViewById(AppResources.id.time);
                        TextView addressView = (TextView)dialogView.findViewById(AppResources.id.address);
                        TextView widthView = (TextView)dialogView.findViewById(AppResources.id.width);
                        TextView heightView = (TextView)dialogView.findViewById(AppResources.id.height);
                        ((TextView)dialogView.findViewById(AppResources.id.duration)).setVisibility(8);
                        TextView sizeView = (TextView)dialogView.findViewById(AppResources.id.size);
                        TextView pathView = (TextView)dialogView.findViewById(AppResources.id.path);
                        LinearLayout okLayout = (LinearLayout)dialogView.findViewById(AppResources.id.ok);
                        titleView.setText((new StringBuilder()).append(activity.getResources().getString(AppResources.string.image_title)).append(": ").append(activity.imageTitle).toString());
                        try
                        {
                            timeView.setText((new StringBuilder()).append(activity.getResources().getString(AppResources.string.image_time)).append(": ").append(activity.dateFormat.format(Long.valueOf(activity.dateTaken))).toString());
                        }
                        catch(Resources.NotFoundException | NumberFormatException exception)
                        {
                            timeView.setText((new StringBuilder()).append(activity.getResources().getString(AppResources.string.image_time)).append(": failure").toString());
                        }
                        // The inline path never geocodes, so the address row is hidden.
                        addressView.setVisibility(8);
                        widthView.setText((new StringBuilder()).append(activity.getResources().getString(AppResources.string.image_width)).append(": ").append(activity.imageWidth).toString());
                        heightView.setText((new StringBuilder()).append(activity.getResources().getString(AppResources.string.image_height)).append(": ").append(activity.imageHeight).toString());
                        if(activity.imageSize != null)
                        {
                            if((Long.valueOf(activity.imageSize).longValue() / 1024L) > 1024L)
                            {
                                sizeView.setText((new StringBuilder()).append(activity.getResources().getString(AppResources.string.image_size)).append(": ").append(Long.valueOf(activity.imageSize).longValue() / 1024L / 1024L).append(" MB").toString());
                            } else
                            {
                                sizeView.setText((new StringBuilder()).append(activity.getResources().getString(AppResources.string.image_size)).append(": ").append(Long.valueOf(activity.imageSize).longValue() / 1024L).append(" KB").toString());
                            }
                        } else
                        {
                            sizeView.setText((new StringBuilder()).append(activity.getResources().getString(AppResources.string.image_size)).append(": failure").toString());
                        }
                        pathView.setText((new StringBuilder()).append(activity.getResources().getString(AppResources.string.image_path)).append(": ").append(activity.dataPath).toString());
                        Dialog dialog = builder.create();
                        okLayout.setOnClickListener(new S20ShowImageActivity$16$3(this, dialog));
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(false);
                        try
                        {
                            dialog.show();
                        }
                        catch(Exception exception) { }
                    }
                }
            } else
            {
                // Failures while showing the toast are ignored.
                try
                {
                    ToastUtil.make(activity, activity.getResources().getString(AppResources.string.error)).show();
                }
                catch(Exception exception) { }
            }
            // This timestamp is stored only after a click passes the check, including when the
            // error toast is shown.
            activity.lastClickTime = System.currentTimeMillis();
        }
    }

}
