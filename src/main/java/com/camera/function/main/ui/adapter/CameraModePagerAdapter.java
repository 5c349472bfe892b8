/*
 * Adapter for the more menu's grid, over a list of item names that the camera screen owns and
 * edits. Each name is bound as text, and its suffix or exact value decides whether the item is
 * drawn as on or dimmed. Taps report the holder's current position and the name at that position
 * now. refresh and setVisibility let the screen redraw or hide the list, and setVisibility depends
 * on the RecyclerView reference kept while the adapter is attached.
 */
package com.camera.function.main.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.galaxy.s10.camera.s10camera.R;

import java.util.List;

/**
 * The grid of the more menu over the camera screen's item names ("hdr_off", "grid_3x3",
 * "timer_3s", "night_useless" ...): each shows its name, selected when the setting is on and dimmed
 * when it is unusable in the current mode; a tap reports the position and name.
 */
public class CameraModePagerAdapter extends RecyclerView.Adapter<CameraModePagerAdapter.Holder> {
    /**
     * Text colour of items that are on; ProModeListAdapter uses the same value.
     */
    static final int SELECTED_COLOR = 0xFFFFC107;

    public interface OnItemClickListener {
        void onItemClick(int index, String itemName);
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(View view) {
            super(view);
            text = (TextView) view.findViewById(R.id.pro_mode_item_text);
        }
    }

    /** The adapter itself, under the names the camera screen refreshes it by. */
    public final CameraModePagerAdapter adapter = this;
    public final CameraModePagerAdapter effectAdapter = this;
    public final CameraModePagerAdapter effectNotifier = this;
    public final CameraModePagerAdapter settingsAdapter = this;

    private final Context context;
    private final List<String> names;
    private OnItemClickListener listener;
    /**
     * Non-null only between attach and detach; at other times setVisibility does nothing.
     */
    private RecyclerView recyclerView;

    public CameraModePagerAdapter(Context context, List<String> names) {
        this.context = context;
        this.names = names;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Shows the item names again after the camera screen changed them. */
    public void refresh() {
        notifyDataSetChanged();
    }

    /** Shows or hides the list that shows this adapter. */
    public void setVisibility(int visibility) {
        if (recyclerView != null) {
            recyclerView.setVisibility(visibility);
        }
    }

    /** Whether an item name stands for a setting that is on. */
    static boolean isOn(String name) {
        // For example "flash_on", "grid_3x3" and "timer_3s" are on, while "hdr_off" and "timer_0s"
        // are off.
        return name.endsWith("_on") || name.equals("grid_3x3") || name.equals("tilt_line_shift")
                || (name.startsWith("timer_") && !name.equals("timer_0s"));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = null;
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the view the parent's layout
        // params, which the next line modifies; without a parent, getLayoutParams would be null.
        View item = LayoutInflater.from(context).inflate(R.layout.pro_mode_list_item, parent, false);
        // The pro-mode lists' row fills their height; in the more panel's grid a row is as tall as
        // its text, so every row of the grid shows.
        item.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        return new Holder(item);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        String name = names.get(position);
        // Underscores become spaces, so "timer_3s" shows as "timer 3s".
        holder.text.setText(name.replace('_', ' '));
        boolean on = isOn(name);
        holder.itemView.setSelected(on);
        holder.text.setTextColor(on ? SELECTED_COLOR : Color.WHITE);
        // Names ending in "_useless" are drawn at 40% opacity but stay clickable.
        holder.itemView.setAlpha(name.endsWith("_useless") ? 0.4f : 1f);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time, not captured at bind, because the list may
                // have changed since; a recycled or removed row gives NO_POSITION and is ignored.
                int at = holder.getAdapterPosition();
                if (at != RecyclerView.NO_POSITION && listener != null) {
                    // The name is read from the list now, so an edit made after binding is what
                    // the listener receives.
                    listener.onItemClick(at, names.get(at));
                }
            }
        });
    }
}
