/*
 * Backs the camera screen's filter strip. onBindViewHolder draws each FilterType with its
 * thumbnail and shown name, and its tap and long-press handlers move selectedPosition or call
 * toggleFavorite. Favourites live in static lists shared by every instance and mirrored in
 * filter_table rows, so loadFavorites reads the table only while those lists are empty, and
 * toggleFavorite changes the lists and the table together. A favourite is an extra copy of its
 * type inserted at FIRST_FAVORITE, so a type can appear twice in filters. reloadItems rebuilds
 * filters from the same lists but does not redraw, so refresh or another notify call must follow.
 */
package com.camera.function.main.ui;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.camera.function.main.db.FilterDatabase;
import com.camera.function.main.filter.helper.FilterNameResolver;
import com.camera.function.main.filter.helper.FilterType;
import com.ss.galaxy.s10.camera.s10camera.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The filter list: the store entry, no filter, the favourites (newest first), then the colour
 * filters. A tap applies a filter, a long press adds it to the favourites or takes it out. The
 * thumbnails are the files "thumbs/&lt;type&gt;.png" unzipped from the assets into the files dir.
 */
public final class FilterListHolder extends RecyclerView.Adapter {
    /** Favourites in the order they were added, as FilterType names and as shown names. */
    public static ArrayList<String> typeNames = new ArrayList<>();
    /**
     * Kept index for index with typeNames. toggleFavorite adds and removes at the same index in
     * both, and loadFavorites skips rows with either column null, so the two lists always have the
     * same length.
     */
    public static ArrayList<String> favoriteNames = new ArrayList<>();
    /** Favourite names read back from the database when the camera screen starts. */
    public static ArrayList<String> restoredFilters = new ArrayList<>();
    public static int restoredCount;
    /** Filters from the filter store: installed, chosen in the store, and still downloading. */
    public static ArrayList<String> localFilters = new ArrayList<>();
    public static ArrayList<String> selectedNames = new ArrayList<>();
    public static ArrayList<String> selectedPaths = new ArrayList<>();
    public static int selectedCount;
    public static ArrayList<String> selectedList = new ArrayList<>();
    public static ArrayList<String> selectedExtraList = new ArrayList<>();
    public static int selectedIndex;
    public static ArrayList<String> pendingNames = new ArrayList<>();
    public static ArrayList<String> pendingPaths = new ArrayList<>();
    public static int pendingCount;

    /** Favourites are shown from this position on. */
    static final int FIRST_FAVORITE = 2;

    final Context context;
    public List<FilterType> filters;
    /** The applied filter's position; 1 is no filter. */
    public int selectedPosition = 1;
    /** While set, the store entry is highlighted to point the user at it. */
    public boolean showGuide = true;
    OnFilterChangeListener listener;
    /** The list itself, under the name the camera screen refreshes it by. */
    public final FilterListHolder adapter = this;

    public FilterListHolder(Context context, List<FilterType> filters) {
        this.context = context;
        this.filters = filters;
        // Loading here means toggleFavorite and reloadItems can rely on the static lists already
        // holding the saved favourites.
        loadFavorites(context);
    }

    /** Reads the favourites saved in the database, unless they are already loaded. */
    static void loadFavorites(Context context) {
        // The lists are static, so a second adapter or a recreated screen reuses what is already
        // in memory. With no saved favourites, the table is read again each time.
        if (!typeNames.isEmpty()) {
            return;
        }
        // Every row is read with no ordering clause. The finally block closes the cursor even when
        // getColumnIndexOrThrow throws for a missing column.
        Cursor cursor = FilterDatabase.getInstance(context).getReadableDatabase()
                .query("filter_table", null, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                String type = cursor.getString(cursor.getColumnIndexOrThrow("filter_type_name"));
                String name = cursor.getString(cursor.getColumnIndexOrThrow("filter_favorite_name"));
                if (type != null && name != null) {
                    typeNames.add(type);
                    favoriteNames.add(name);
                }
            }
        } finally {
            cursor.close();
        }
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.filter_item_layout, parent, false);
        FilterViewHolder holder = new FilterViewHolder(view);
        holder.thumb = (ImageView) view.findViewById(R.id.filter_thumb);
        holder.name = (TextView) view.findViewById(R.id.filter_name);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        FilterViewHolder holder = (FilterViewHolder) viewHolder;
        FilterType type = filters.get(position);
        // The file name is the enum constant in lower case, e.g. a constant named ABC reads
        // thumbs/abc.png. Locale.US keeps that lower-casing the same on every device locale.
        // decodeFile returns null for a missing file, which leaves the image empty.
        File thumb = new File(context.getFilesDir(), "thumbs" + File.separator + type.name().toLowerCase(Locale.US) + ".png");
        holder.thumb.setImageBitmap(BitmapFactory.decodeFile(thumb.getPath()));
        holder.name.setText(FilterNameResolver.resolveName(type));
        // While showGuide is set, the store entry is highlighted as well as the selected row, so
        // two rows may show the background at once.
        boolean highlighted = position == selectedPosition || (showGuide && type == FilterType.STORE);
        // Resource 0 clears the background, which recycled views need because they keep the last
        // one set.
        holder.itemView.setBackgroundResource(highlighted ? R.drawable.effect_selected_bg : 0);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FilterType clicked = filters.get(position);
                // A tap on the store entry leaves the selection where it was but still reaches the
                // listener, always onFilterChanged first and then onFilterScrolled.
                if (clicked != FilterType.STORE) {
                    selectedPosition = position;
                    notifyDataSetChanged();
                }
                if (listener != null) {
                    listener.onFilterChanged(position, clicked);
                    listener.onFilterScrolled(position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The result tells the view whether the long press was consumed. It is false for
                // the two fixed entries and for a catalogue row whose type is already a favourite.
                return toggleFavorite(position);
            }
        });
    }

    /**
     * A favourite shown at position is taken out of the favourites; any other colour filter is
     * added to them (once) and shown at the top. The database follows at once.
     */
    boolean toggleFavorite(int position) {
        FilterType type = filters.get(position);
        if (type == FilterType.STORE || type == FilterType.NONE) {
            return false;
        }
        SQLiteDatabase db = FilterDatabase.getInstance(context).getWritableDatabase();
        // The range test tells a favourite copy from the same type's catalogue row: with three
        // favourites, only positions 2 to 4 are copies.
        if (position >= FIRST_FAVORITE && position < FIRST_FAVORITE + typeNames.size()) {
            // typeNames runs oldest first while the copies are shown newest first, so the index is
            // mirrored. With favourites [A, B, C] shown as C, B, A at positions 2, 3, 4, position
            // 3 gives 3 - 1 - 1 = 1, which is B.
            int index = typeNames.size() - 1 - (position - FIRST_FAVORITE);
            typeNames.remove(index);
            favoriteNames.remove(index);
            filters.remove(position);
            // All rows with this type name are deleted, while only the one list entry goes.
            db.delete("filter_table", "filter_type_name = ?", new String[]{type.name()});
            // If the selected copy is removed, nothing is selected. A selection further down moves
            // up one so it stays on the same filter.
            if (selectedPosition == position) {
                selectedPosition = -1;
            } else if (selectedPosition > position) {
                selectedPosition--;
            }
        } else if (!typeNames.contains(type.name())) {
            String name = FilterNameResolver.resolveName(type);
            typeNames.add(type.name());
            favoriteNames.add(name);
            // The newest favourite goes to FIRST_FAVORITE and pushes everything after it down by
            // one. A selection at or past that position shifts with it, e.g. 7 becomes 8, and
            // keeps the same filter.
            filters.add(FIRST_FAVORITE, type);
            ContentValues values = new ContentValues();
            values.put("filter_type_name", type.name());
            values.put("filter_favorite_name", name);
            db.insert("filter_table", null, values);
            if (selectedPosition >= FIRST_FAVORITE) {
                selectedPosition++;
            }
        } else {
            return false;
        }
        notifyDataSetChanged();
        return true;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void setOnFilterChangeListener(OnFilterChangeListener listener) {
        this.listener = listener;
    }

    /** Builds the list again: the first 95 types with the favourites at the top. */
    public void reloadItems() {
        // A fresh list replaces the old one and nothing is redrawn here; refresh must follow for
        // the strip to show it.
        filters = new ArrayList<>();
        for (int i = 0; i < FilterNameResolver.LIST_SIZE; i++) {
            filters.add(FilterType.values()[i]);
        }
        // Each favourite is inserted at FIRST_FAVORITE in turn, oldest first, so the newest ends
        // up on top, the same order toggleFavorite produces. valueOf throws if a saved name is not
        // a FilterType constant.
        for (String type : typeNames) {
            filters.add(FIRST_FAVORITE, FilterType.valueOf(type));
        }
    }

    /** The position of the filter shown under name, e.g. "Oslo"; -1 if the list has none. */
    public int indexOf(String name) {
        // Shown names are compared and the first match wins, so a favourite's copy is found before
        // its catalogue row.
        for (int i = 0; i < filters.size(); i++) {
            if (FilterNameResolver.resolveName(filters.get(i)).equals(name)) {
                return i;
            }
        }
        return -1;
    }

    public int findIndex(String name) {
        return indexOf(name);
    }

    public FilterType getFilterType(int position) {
        return filters.get(position);
    }

    public FilterType typeAt(int position) {
        return getFilterType(position);
    }

    /** The name of the filter at position 95 + offset; callers count from the end of the catalogue. */
    public String getFilterName(int offset) {
        // After reloadItems with k favourites, the list holds LIST_SIZE + k entries. Only offsets
        // 0 to k - 1 are in range; any other offset throws IndexOutOfBoundsException.
        return FilterNameResolver.resolveName(filters.get(offset + FilterNameResolver.LIST_SIZE));
    }

    public String nameAt(int offset) {
        return getFilterName(offset);
    }

    /** The file of the store filter chosen at index. */
    public String getFilterPath(int index) {
        // The index is into the static selectedPaths list and throws when it is past the end.
        return selectedPaths.get(index);
    }

    /**
     * select and reset only change the field, while setSelectedPosition and clearSelection also
     * redraw the list.
     */
    public void select(int position) {
        selectedPosition = position;
    }

    public void reset() {
        selectedPosition = -1;
    }

    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public interface OnFilterChangeListener {
        void onFilterChanged(int position, FilterType filterType);

        void onFilterScrolled(int position);
    }

    static final class FilterViewHolder extends RecyclerView.ViewHolder {
        ImageView thumb;
        TextView name;

        FilterViewHolder(View view) {
            super(view);
        }
    }
}
