/*
 * Shows the bundled effects as a list of thumbnails, highlights the selected row, and reports a
 * tapped effect to one registered listener. Each thumbnail comes from BitmapUtil.loadBitmap with a
 * path built from the effect's name. selectedPosition is the only shared state: binding reads it
 * to pick each row's background, a click writes it and refreshes every row, and clearSelection
 * sets it back to -1.
 */
package com.camera.function.main.effect;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.camera.function.main.effect.model.EffectModels;
import com.camera.function.main.util.BitmapUtil;

import java.util.List;

public final class LocalEffectAdapter extends RecyclerView.Adapter {

    private Context context;
    List<EffectModels.EffectInfo> items;
    LocalEffectChangeListener listener;
    /**
     * -1 means nothing is selected, because no adapter position is negative and so no row matches
     * it during binding.
     */
    public int selectedPosition = -1;

    public LocalEffectAdapter(Context context, List<EffectModels.EffectInfo> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public final int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public final int getItemCount() {
        // A null list counts as empty, so the list shows no rows and items.get is never reached.
        return this.items == null?0:this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the view its layout params, and
        // RecyclerView attaches it itself.
        View view = LayoutInflater.from(this.context)
                .inflate(com.ss.galaxy.s10.camera.s10camera.R.layout.effect_item_layout, parent, false);
        // The three child views are looked up once here and kept in the holder, so binding does no
        // findViewById calls.
        LocalEffectAdapter.LocalViewHolder holder = new LocalEffectAdapter.LocalViewHolder(view);
        holder.thumb = (ImageView) view.findViewById(com.ss.galaxy.s10.camera.s10camera.R.id.effect_thumb_image);
        holder.root = (FrameLayout) view.findViewById(com.ss.galaxy.s10.camera.s10camera.R.id.effect_root);
        holder.panel = (FrameLayout) view.findViewById(com.ss.galaxy.s10.camera.s10camera.R.id.effect_img_panel);
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        LocalViewHolder holder = (LocalViewHolder) viewHolder;
        EffectModels.EffectInfo info = this.items.get(position);
        // For an effect named blur the path is effects/thumbs/blur.png.
        StringBuilder path = new StringBuilder("effects/thumbs/");
        path.append(info.name);
        path.append(".png");
        holder.thumb.setImageBitmap(BitmapUtil.loadBitmap(this.context, path.toString()));
        // Both branches set the background because holders are recycled. For example, with
        // selectedPosition 2, a holder that last showed row 2 and is reused for row 5 gets
        // background 0.
        if(position == this.selectedPosition) {
            holder.panel.setBackgroundResource(com.ss.galaxy.s10.camera.s10camera.R.drawable.effect_selected_bg);
        } else {
            holder.panel.setBackgroundResource(0);
        }

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Refreshing every row after the store highlights the new row and clears the
                // previous one.
                selectedPosition = position;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onEffectChanged(items.get(position));
                }
            }
        });
    }

    /**
     * Only one listener is kept, and passing null stops callbacks because the click checks for
     * null.
     */
    public final void setOnEffectChangeListener(LocalEffectChangeListener listener) {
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
     * The fields are filled in onCreateViewHolder and read in onBindViewHolder.
     */
    final class LocalViewHolder extends RecyclerView.ViewHolder {
        FrameLayout root;
        ImageView thumb;
        FrameLayout panel;

        public LocalViewHolder(View view) {
            super(view);
        }
    }

    public interface LocalEffectChangeListener {
        void onEffectChanged(EffectModels.EffectInfo effect);
    }
}
