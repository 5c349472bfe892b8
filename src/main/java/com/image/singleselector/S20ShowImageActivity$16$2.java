package com.image.singleselector;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.List;
import java.util.Locale;

// Loads the image details (including the geocoded address) off the UI thread, then shows the detail dialog.
final class S20ShowImageActivity$16$2 extends AsyncTask<Void, Void, Void>
{
    final S20ShowImageActivity$16 listener;

    S20ShowImageActivity$16$2(S20ShowImageActivity$16 s20showimageactivity$16)
    {
        listener = s20showimageactivity$16;
    }

    /**
     * Runs on a worker thread. It only fills activity fields, and onPostExecute reads them once
     * this returns.
     */
    protected final Void doInBackground(Void avoid[])
    {
        // Only outWidth and outHeight are read after this call. The image's pixels are not used
        // here.
        BitmapFactory.decodeFile(listener.activity.imagePath, listener.activity.boundsOptions);
        listener.activity.imageWidth = String.valueOf(listener.activity.boundsOptions.outWidth);
        listener.activity.imageHeight = String.valueOf(listener.activity.boundsOptions.outHeight);
        // The options object is shared, so the flag is cleared here to make a later decode with it
        // return a full bitmap.
        listener.activity.boundsOptions.inJustDecodeBounds = false;
        String projection[] = { "_id", "_display_name", "_data", "_size", "datetaken" };
        // No selection is given, so every image row is scanned and matched on _data. When several
        // rows match, the last one wins. When none match, the fields keep the values from an
        // earlier lookup.
        Cursor cursor = listener.activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        File file = new File(listener.activity.imagePath);
        if(cursor != null)
        {
            while(cursor.moveToNext())
            {
                String data = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                // Rows with a null _data are skipped rather than compared.
                if(data != null && data.equals(file.getPath()))
                {
                    listener.activity.imageTitle = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
                    listener.activity.dateTaken = cursor.getString(cursor.getColumnIndexOrThrow("datetaken"));
                    listener.activity.imageSize = cursor.getString(cursor.getColumnIndexOrThrow("_size"));
                    listener.activity.dataPath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                }
            }
            cursor.close();
        }
        // Only the last extension is removed: "IMG_1.jpg" becomes "IMG_1" and "a.b.png" becomes
        // "a.b".
        if(listener.activity.imageTitle != null && listener.activity.imageTitle.contains("."))
        {
            listener.activity.imageTitle = listener.activity.imageTitle.substring(0, listener.activity.imageTitle.lastIndexOf("."));
        }
        try
        {
            ExifInterface exif = new ExifInterface(listener.activity.imagePath);
            // latitude and longitude in degrees, read from the GPS tags
            float latLong[] = new float[2];
            List<Address> addresses = null;
            // getLatLong returns false when the GPS tags are absent. In that case no lookup is
            // made and the address ends up null.
            if(exif.getLatLong(latLong))
            {
                // At most one result is requested, in the device's default locale.
                addresses = new Geocoder(listener.activity, Locale.getDefault()).getFromLocation(latLong[0], latLong[1], 1);
            }
            Address address;
            if(addresses != null && addresses.size() > 0)
            {
                address = addresses.get(0);
            } else
            {
                address = null;
            }
            if(address != null)
            {
                // The four parts are joined with no separator, and a missing part is appended as
                // the text "null".
                listener.activity.imageAddress = (new StringBuilder()).append(address.getCountryName()).append(address.getAdminArea()).append(address.getLocality()).append(address.getSubLocality()).toString();
            } else
            {
                listener.activity.imageAddress = null;
            }
        }
        catch(Exception exception)
        {
            // Any failure here, from reading EXIF or from the geocoder, leaves the address null,
            // which the dialog shows as "no".
            listener.activity.imageAddress = null;
        }
        return null;
    }

    /**
     * Runs on the UI thread. It first closes the progress dialog that onPreExecute opened.
     */
    protected final void onPostExecute(Void result)
    {
        super.onPostExecute(result);
        if(listener.activity.progressDialog != null && listener.activity.progressDialog.isShowing())
        {
            listener.activity.progressDialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(listener.activity);
        View dialogView = View.inflate(listener.activity, AppResources.layout.dialog_detail, null);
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
        titleView.setText((new StringBuilder()).append(listener.activity.getResources().getString(AppResources.string.image_title)).append(": ").append(listener.activity.imageTitle).toString());
        try
        {
            // dateTaken is parsed as epoch milliseconds. A null or non-numeric value throws
            // NumberFormatException and is shown as "failure".
            timeView.setText((new StringBuilder()).append(listener.activity.getResources().getString(AppResources.string.image_time)).append(": ").append(listener.activity.dateFormat.format(Long.valueOf(listener.activity.dateTaken))).toString());
        }
        catch(Resources.NotFoundException | NumberFormatException exception)
        {
            timeView.setText((new StringBuilder()).append(listener.activity.getResources().getString(AppResources.string.image_time)).append(": failure").toString());
        }
        // The address row is made visible in both branches. Only its text differs.
        if(listener.activity.imageAddress != null)
        {
            addressView.setVisibility(0);
            addressView.setText((new StringBuilder()).append(listener.activity.getResources().getString(AppResources.string.image_address)).append(": ").append(listener.activity.imageAddress).toString());
        } else
        {
            addressView.setVisibility(0);
            addressView.setText((new StringBuilder()).append(listener.activity.getResources().getString(AppResources.string.image_address)).append(": no").toString());
        }
        widthView.setText((new StringBuilder()).append(listener.activity.getResources().getString(AppResources.string.image_width)).append(": ").append(listener.activity.imageWidth).toString());
        heightView.setText((new StringBuilder()).append(listener.activity.getResources().getString(AppResources.string.image_height)).append(": ").append(listener.activity.imageHeight).toString());
        if(listener.activity.imageSize != null)
        {
            // Sizes use integer division. For example, 3,500,000 bytes is 3417 KB and shows as "3
            // MB". 1,048,576 bytes is exactly 1024 KB, which is not above 1024, so it shows as
            // "1024 KB".
            if((Long.valueOf(listener.activity.imageSize).longValue() / 1024L) > 1024L)
            {
                sizeView.setText((new StringBuilder()).append(listener.activity.getResources().getString(AppResources.string.image_size)).append(": ").append(Long.valueOf(listener.activity.imageSize).longValue() / 1024L / 1024L).append(" MB").toString());
            } else
            {
                sizeView.setText((new StringBuilder()).append(listener.activity.getResources().getString(AppResources.string.image_size)).append(": ").append(Long.valueOf(listener.activity.imageSize).longValue() / 1024L).append(" KB").toString());
            }
        } else
        {
            sizeView.setText((new StringBuilder()).append(listener.activity.getResources().getString(AppResources.string.image_size)).append(": failure").toString());
        }
        pathView.setText((new StringBuilder()).append(listener.activity.getResources().getString(AppResources.string.image_path)).append(": ").append(listener.activity.dataPath).toString());
        Dialog dialog = builder.create();
        okLayout.setOnClickListener(new S20ShowImageActivity$16$2$1(this, dialog));
        // The back key closes the dialog, but a touch outside it does not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        // If show() throws, the exception is ignored and no dialog appears.
        try
        {
            dialog.show();
            return;
        }
        catch(Exception exception)
        {
            return;
        }
    }

    /**
     * Opens the progress dialog only when it exists and is not already showing. Any exception is
     * ignored.
     */
    protected final void onPreExecute()
    {
        super.onPreExecute();
        try
        {
            if(listener.activity.progressDialog != null && !listener.activity.progressDialog.isShowing())
            {
                listener.activity.progressDialog.show();
            }
            return;
        }
        catch(Exception exception) { }
    }
}
