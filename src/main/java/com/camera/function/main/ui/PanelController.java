/*
 * shown() picks the asset list or filePaths from assetMode on every call, so changing assetMode
 * and then calling refresh switches what the grid shows. Cell 0 is the clear cell and cell n shows
 * item n - 1, decoded at reduced size by thumbnail. The click handler applies the same shift
 * before it tells the listener.
 */
package com.camera.function.main.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ss.galaxy.s10.camera.s10camera.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The sticker grid of the stamp panel. With assetMode it shows the asset stickers it was made with,
 * otherwise the image files in filePaths. The first cell clears the stickers; a tap on a sticker
 * reports its index in the list shown.
 */
public class PanelController extends StickerPanel<PanelController.Holder> {

    public interface OnItemClickListener {
        void onItemClick(int position);

        void onClearRequested();
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.panel_item_image);
        }
    }

    public boolean assetMode;
    public ArrayList<String> filePaths = new ArrayList<>();
    /** The sticker category last shown, by tab index. */
    public int category = -1;

    /**
     * Paths inside the app's assets, opened through the AssetManager; filePaths holds file-system
     * paths instead.
     */
    private final ArrayList<String> assetPaths;
    private OnItemClickListener listener;

    public PanelController(Context context, ArrayList<String> assetPaths) {
        super(context);
        this.assetPaths = assetPaths;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void selectCategory(int category) {
        this.category = category;
        notifyDataSetChanged();
    }

    ArrayList<String> shown() {
        return assetMode ? assetPaths : filePaths;
    }

    @Override
    public int getItemCount() {
        // One more than the list for the clear cell, so an empty list still shows that cell.
        return shown().size() + 1;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.panel_controller_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        if (position == 0) {
            holder.image.setImageResource(R.drawable.panel_controller_clear);
        } else {
            holder.image.setImageBitmap(thumbnail(shown().get(position - 1)));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read from the holder at click time, because the position at bind
                // time can be out of date after the list changes. NO_POSITION appears while the
                // item is being removed.
                int at = holder.getAdapterPosition();
                if (at == RecyclerView.NO_POSITION || listener == null) {
                    return;
                }
                if (at == 0) {
                    listener.onClearRequested();
                } else {
                    // Reports the index in shown(): cell 3 reports 2.
                    listener.onItemClick(at - 1);
                }
            }
        });
    }

    private Bitmap thumbnail(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 2 decodes every other pixel in each direction, so a 400 by 400 sticker
        // comes back at 200 by 200.
        options.inSampleSize = 2;
        if (!assetMode) {
            // decodeFile returns null for a missing or unreadable file, which leaves the cell
            // blank.
            return BitmapFactory.decodeFile(path, options);
        }
        // try-with-resources closes the asset stream. A missing asset gives null, as a missing
        // file does.
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
