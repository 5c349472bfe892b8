/*
 * Shows effect pack names as a list of tappable thumbnails. Row 0 is a fixed entry that opens
 * ManageStickerActivity. Rows whose name is the text "null" show a fixed drawable and ignore taps.
 * Every other row loads a PNG named after the pack through Glide, and a tap hands the listener an
 * EffectDetail that points at the pack's folder under the download directory. selectedPosition is
 * shared by binding and clicks, and setItems, setSelectedPosition and clearSelection each change
 * state and then rebind every row.
 */
package com.camera.function.main.effect;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.camera.function.main.effect.data.EffectPaths;
import com.camera.function.main.effect.model.EffectModels;
import com.camera.function.main.loading.RotateLoading;
import com.camera.function.main.ui.ManageStickerActivity;
import com.camera.function.main.ui.S20CameraMainActivity;
import com.camera.function.main.util.AppConfig;
import com.ralrilin.common.codec.StringDecryptor;
import com.ss.galaxy.s10.camera.s10camera.R;

import java.io.File;
import java.util.ArrayList;

public final class OnlineEffectAdapter extends RecyclerView.Adapter {

    ArrayList<String> items;
    OnlineEffectAdapter.OnEffectChangeListener listener;
    /**
     * -1 means no row is highlighted. setSelectedPosition can overwrite it with any index.
     */
    public int selectedPosition = -1;
    /**
     * This field is not final because binding replaces a null activity with the main camera
     * activity's getInstance result. Glide and the intents both use it.
     */
    Activity activity;

    public OnlineEffectAdapter(Activity activity, ArrayList<String> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public final int getItemCount() {
        // This needs a non-null list, since there is no empty fallback here.
        return this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All eight child views are looked up once here and cached in the holder for binding.
        View view = LayoutInflater.from(this.activity).inflate(R.layout.online_effect_item_layout, parent, false);
        OnlineEffectAdapter.OnlineViewHolder holder = new OnlineEffectAdapter.OnlineViewHolder(view);
        holder.thumb = (ImageView) view.findViewById(R.id.effect_thumb_image);
        holder.root = (FrameLayout) view.findViewById(R.id.effect_root);
        holder.panel = (FrameLayout) view.findViewById(R.id.effect_img_panel);
        holder.downloadIcon = (ImageView) view.findViewById(R.id.download_icon);
        holder.progressBar = (RotateLoading) view.findViewById(R.id.progress_bar);
        holder.progressText = (TextView) view.findViewById(R.id.download_progress);
        holder.redPoint = view.findViewById(R.id.red_point);
        holder.primeVideo = (ImageView) view.findViewById(R.id.prime_video);
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        OnlineViewHolder holder = (OnlineViewHolder) viewHolder;
        if (null == this.activity)
            this.activity = S20CameraMainActivity.getInstance();
        // Row 0 always shows the delete drawable, so the list's first entry is never read for
        // display or clicks.
        if (position == 0) {
            holder.thumb.setImageResource(R.drawable.ic_sticker_tab_delete);
        } else if (this.items.get(position).equals("null")) {
            holder.thumb.setImageResource(R.drawable.sticker_world_cup_9);
        } else {
            // The flag picks one of two decrypted prefixes. For pack cat, the load path is prefix
            // + separator + "cat.png". The result is disk-cached, ic_smile is shown while loading
            // and on error, and a preview at 0.2 of the size is loaded first.
            if (AppConfig.useAlternateUrl) {
                Glide.with(this.activity).load(StringDecryptor.decrypt("Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayUoPDCa3VONzMPzbBllN4rTgjQYcSkPZJEtGcSzSu6TSQ==")
                        + File.separator + this.items.get(position) + ".png")
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop().dontAnimate().placeholder(R.drawable.ic_smile).error(R.drawable.ic_smile).thumbnail(0.2F)
                        .into(holder.thumb);
            } else {
                Glide.with(this.activity).load(StringDecryptor.decrypt("g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQNLVTjKDWZBQvaaHd8G9DbCEwuYZ0ywfVc=")
                        + File.separator + this.items.get(position) + ".png")
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop().dontAnimate().placeholder(R.drawable.ic_smile).error(R.drawable.ic_smile).thumbnail(0.2F)
                        .into(holder.thumb);
            }
        }
        // Both branches are needed because a recycled holder could otherwise keep a stale
        // highlight.
        if (position == this.selectedPosition)
            holder.panel.setBackgroundResource(R.drawable.effect_selected_bg);
        else
            holder.panel.setBackgroundResource(0);

        // The download-state views are hidden on every bind, so a recycled holder never shows
        // leftover progress, badges or icons.
        holder.progressBar.setVisibility(View.GONE);
        holder.progressBar.stop();
        holder.downloadIcon.setVisibility(View.GONE);
        holder.redPoint.setVisibility(View.GONE);
        holder.primeVideo.setVisibility(View.GONE);

        // The first entry opens the sticker manager
        if (position == 0) {
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Row 0 also takes the highlight before the manager starts.
                    // overridePendingTransition with 0 as the second argument gives the leaving
                    // screen no animation.
                    selectedPosition = position;
                    notifyDataSetChanged();
                    Intent intent = new Intent(activity, ManageStickerActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(androidx.appcompat.R.anim.btn_checkbox_to_unchecked_box_inner_merged_animation, 0);
                }
            });
        } else if (!this.items.get(position).equals("null")) {
            // A click moves the highlight and applies the downloaded pack of that name. The full
            // refresh redraws the old row without its background.
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    selectedPosition = position;
                    notifyDataSetChanged();
                    if (listener != null) {
                        String name = items.get(position);
                        // For pack cat, the second argument is getDownloadDirPath() + separator +
                        // "cat". The other arguments repeat the name and the literal "effect".
                        listener.onEffectChanged(new EffectModels.EffectDetail(name, EffectPaths.getDownloadDirPath() + File.separator + name, name, "effect"));
                    }
                }
            });
        } else {
            // A recycled holder may still carry a listener from a clickable row, so it is removed
            // here to make "null" rows inert.
            holder.root.setOnClickListener(null);
        }

    }

    public final void setOnEffectChangeListener(OnlineEffectAdapter.OnEffectChangeListener listener) {
        this.listener = listener;
    }

    public final void clearSelection() {
        this.selectedPosition = -1;
        notifyDataSetChanged();
    }

    /** The camera screen's name for clearSelection. */
    public final void resetSelection() {
        clearSelection();
    }

    /**
     * There is no range check, so an index that matches no row simply leaves nothing highlighted.
     */
    public final void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * Only the list reference is replaced. selectedPosition is kept, so the highlight stays on the
     * same index in the new list.
     */
    public final void setItems(ArrayList<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public interface OnEffectChangeListener {
        void onEffectChanged(EffectModels.EffectDetail effect);
    }

    /**
     * Every field is public and assigned once in onCreateViewHolder.
     */
    final class OnlineViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumb;
        public FrameLayout panel;
        public FrameLayout root;
        public ImageView downloadIcon;
        public RotateLoading progressBar;
        public TextView progressText;
        public View redPoint;
        public ImageView primeVideo;

        public OnlineViewHolder(View view) {
            super(view);
        }
    }
}
