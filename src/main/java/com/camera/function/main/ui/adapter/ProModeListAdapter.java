/*
 * Base of the pro-mode value lists. A subclass passes its preference key and default value and
 * registers labels through known. Binding compares each row with getSelectedItem, which returns
 * the last tapped value or else reads SharedPreferences. A tap records the value, rebinds the
 * whole list and then calls whichever listeners are set, the click listener first and the select
 * listener second. This class never writes the preference; storing it is left to the listeners.
 */
package com.camera.function.main.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.galaxy.s10.camera.s10camera.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A horizontal list of the camera values of one pro-mode setting (scene, white balance, colour
 * effect, ISO, focus) over the list the camera screen fills. The value stored under the setting's
 * preference, or the one last tapped, is shown selected; a tap reports the position and value.
 * {@link #itemMap} holds the values the list knows, with their labels. Scene and white balance are
 * told the position and value, the others the position.
 */
public abstract class ProModeListAdapter extends RecyclerView.Adapter<ProModeListAdapter.Holder> {
    /**
     * Text colour of the selected row; CameraModePagerAdapter uses the same value.
     */
    static final int SELECTED_COLOR = 0xFFFFC107;

    public interface OnItemClickListener {
        void onItemClick(int position, String item);
    }

    public interface SelectListener {
        void onItemSelected(int index);
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(View view) {
            super(view);
            text = (TextView) view.findViewById(R.id.pro_mode_item_text);
        }
    }

    /** The known values and their labels, in display order. */
    public final Map<String, String> itemMap = new LinkedHashMap<>();
    final Context context;
    final List<String> items;
    private final String preferenceKey;
    private final String defaultValue;
    /**
     * Null until the first tap; after that it overrides the stored preference for this adapter's
     * lifetime.
     */
    private String chosen;
    private OnItemClickListener clickListener;
    private SelectListener selectListener;

    /**
     * Package-private, so only subclasses in this package can construct one.
     */
    ProModeListAdapter(Context context, List<String> items, String preferenceKey, String defaultValue) {
        this.context = context;
        this.items = items;
        this.preferenceKey = preferenceKey;
        this.defaultValue = defaultValue;
    }

    /** Fills itemMap from value, label pairs. */
    void known(String... valuesAndLabels) {
        // Arguments are read in pairs, and a trailing unpaired value is dropped: five arguments
        // give two entries. A repeated value replaces its label but keeps its first position,
        // because LinkedHashMap keeps insertion order on re-put.
        for (int i = 0; i + 1 < valuesAndLabels.length; i += 2) {
            itemMap.put(valuesAndLabels[i], valuesAndLabels[i + 1]);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Overload chosen by the argument's static type; the marker interfaces in the subclasses
     * select this one. Both listeners can be set at once, and both fire.
     */
    public void setOnItemClickListener(SelectListener listener) {
        this.selectListener = listener;
    }

    /** The selected value: the one last tapped, else the stored one. */
    public String getSelectedItem() {
        if (chosen != null) {
            return chosen;
        }
        // Reads SharedPreferences on every call, and onBindViewHolder calls it once per row.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(preferenceKey, defaultValue);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pro_mode_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        String item = items.get(position);
        String label = itemMap.get(item);
        // Values without a registered label show as they are.
        holder.text.setText(label != null ? label : item);
        boolean selected = item.equals(getSelectedItem());
        holder.itemView.setSelected(selected);
        holder.text.setTextColor(selected ? SELECTED_COLOR : Color.WHITE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int at = holder.getAdapterPosition();
                if (at == RecyclerView.NO_POSITION) {
                    return;
                }
                // chosen is set before the rebind so that every row redraws against the new
                // selection.
                chosen = items.get(at);
                // A full rebind is needed because the previously selected row, wherever it is,
                // must be unselected too.
                notifyDataSetChanged();
                if (clickListener != null) {
                    clickListener.onItemClick(at, chosen);
                }
                if (selectListener != null) {
                    selectListener.onItemSelected(at);
                }
            }
        });
    }
}
