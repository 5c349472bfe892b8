/*
 * Checks FilterListHolder's list of filters. A tap on a row applies its filter and reports a
 * scroll to it. Row 0, the store entry, reports STORE without moving the selection. A long press
 * or toggleFavorite copies a filter to position 2, above the catalogue, and writes it to
 * filter_table. A holder rebuilt with reloadItems reads the favourites back, newest first.
 * savedTypes reads the database directly, so the tests can compare what was stored with what the
 * list shows.
 */
package com.camera.function.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.camera.function.main.db.FilterDatabase;
import com.camera.function.main.filter.helper.FilterNameResolver;
import com.camera.function.main.filter.helper.FilterType;
import com.camera.function.main.util.ZipUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FilterListHolderTest {
    private Application app;
    private FilterListHolder holder;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // typeNames and favoriteNames are static, so they outlive both the holder and the test;
        // clearing them before building keeps one test's favourites out of the next test.
        FilterListHolder.typeNames.clear();
        FilterListHolder.favoriteNames.clear();
        holder = new FilterListHolder(app, catalogue());
    }

    /**
     * Builds the catalogue from the first LIST_SIZE values of FilterType, in enum order; every
     * holder in these tests is built from it.
     */
    private static List<FilterType> catalogue() {
        List<FilterType> types = new ArrayList<>();
        for (int i = 0; i < FilterNameResolver.LIST_SIZE; i++) {
            types.add(FilterType.values()[i]);
        }
        return types;
    }

    private List<String> savedTypes() {
        List<String> types = new ArrayList<>();
        // Queries filter_table with no ordering, so the lists asserted below follow the rows in
        // the order the query returns them.
        Cursor cursor = FilterDatabase.getInstance(app).getReadableDatabase()
                .query("filter_table", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            types.add(cursor.getString(cursor.getColumnIndexOrThrow("filter_type_name")));
        }
        cursor.close();
        return types;
    }

    @Test
    public void tapAppliesTheFilterAndTheStoreEntryKeepsTheSelection() {
        // Unpacks the thumbnail archive into the files dir, so the bound row's ImageView gets a
        // bitmap, which is checked below.
        ZipUtil.unzipAsset(app, "filter/thumbs/thumbs.zip", app.getFilesDir().getAbsolutePath());
        final List<Object> changes = new ArrayList<>();
        holder.setOnFilterChangeListener(new FilterListHolder.OnFilterChangeListener() {
            public void onFilterChanged(int position, FilterType filterType) {
                changes.add(filterType);
            }

            public void onFilterScrolled(int position) {
                changes.add(position);
            }
        });
        // indexOf gives a filter's list position by display name, or -1 when there is none.
        int oslo = holder.indexOf("Oslo");
        RecyclerView.ViewHolder row = bind(oslo);
        assertEquals("Oslo", ((TextView) row.itemView.findViewById(com.ss.galaxy.s10.camera.s10camera.R.id.filter_name)).getText().toString());
        assertNotNull(((BitmapDrawable) ((ImageView) row.itemView.findViewById(com.ss.galaxy.s10.camera.s10camera.R.id.filter_thumb)).getDrawable()).getBitmap());
        // One tap gives two callbacks, onFilterChanged with OSLO and then onFilterScrolled with
        // Oslo's position.
        row.itemView.performClick();
        assertEquals(oslo, holder.selectedPosition);
        assertEquals(FilterType.OSLO, changes.get(0));
        assertEquals(oslo, changes.get(1));

        // Position 0 is the store entry: it reports STORE, but selectedPosition stays on Oslo.
        bind(0).itemView.performClick();
        assertEquals(oslo, holder.selectedPosition);
        assertEquals(FilterType.STORE, changes.get(2));
    }

    private RecyclerView.ViewHolder bind(int position) {
        RecyclerView.ViewHolder row = holder.onCreateViewHolder(new FrameLayout(app), 0);
        holder.onBindViewHolder(row, position);
        return row;
    }

    @Test
    public void favouriteGoesToTheTopAndIntoTheDatabaseUntilItIsTakenOut() {
        int oslo = holder.indexOf("Oslo");
        holder.setSelectedPosition(oslo);
        // The long press returns true and inserts Oslo at position 2. Every later row shifts down
        // by one, so the selected Oslo moves from oslo to oslo + 1 and the count grows from
        // LIST_SIZE to LIST_SIZE + 1.
        assertTrue(bind(oslo).itemView.performLongClick());
        assertEquals(FilterType.OSLO, holder.getFilterType(2));
        assertEquals(oslo + 1, holder.selectedPosition);
        assertEquals(FilterNameResolver.LIST_SIZE + 1, holder.getItemCount());
        assertEquals("[OSLO]", savedTypes().toString());
        // The catalogue Oslo now sits at oslo + 1; toggling it while it is a favourite returns
        // false and adds no second row.
        assertFalse("the catalogue entry of a favourite is not added twice", holder.toggleFavorite(oslo + 1));

        // Paris is inserted at 2, which pushes Oslo to 3; the table then holds OSLO and PARIS in
        // that order.
        holder.toggleFavorite(holder.indexOf("Paris"));
        assertEquals(FilterType.PARIS, holder.getFilterType(2));
        assertEquals("[OSLO, PARIS]", savedTypes().toString());

        // The statics are cleared and a new holder is built, so only the database carries the
        // favourites across.
        FilterListHolder.typeNames.clear();
        FilterListHolder.favoriteNames.clear();
        FilterListHolder reopened = new FilterListHolder(app, catalogue());
        // reloadItems puts Paris at 2 and Oslo at 3, while favoriteNames holds the display names
        // in table order.
        reopened.reloadItems();
        assertEquals(FilterType.PARIS, reopened.getFilterType(2));
        assertEquals(FilterType.OSLO, reopened.getFilterType(3));
        assertEquals("[Oslo, Paris]", FilterListHolder.favoriteNames.toString());

        // Toggling position 3 (Oslo) removes the favourite: it returns true and drops both the
        // database row and the typeNames entry. Position 1 is NONE, so toggling it returns false.
        assertTrue(reopened.toggleFavorite(3));
        assertEquals("[PARIS]", savedTypes().toString());
        assertEquals("[PARIS]", FilterListHolder.typeNames.toString());
        assertEquals(FilterType.NONE, reopened.getFilterType(1));
        assertFalse(reopened.toggleFavorite(1));
    }

    /** The store and the camera screen find a filter by name and read it back 95 places on. */
    @Test
    public void nameFoundByTheStoreReadsBackAsTheSameFilter() {
        // Making Rome a favourite first puts an extra entry above the catalogue. Tokyo's index
        // from findIndex is then read directly by typeAt, and nameAt reads the same filter at that
        // index less LIST_SIZE.
        holder.toggleFavorite(holder.indexOf("Rome"));
        int index = holder.findIndex("Tokyo");
        assertEquals(FilterType.TOKYO, holder.typeAt(index));
        assertEquals("Tokyo", holder.nameAt(index - FilterNameResolver.LIST_SIZE));
        assertEquals(-1, holder.indexOf("Atlantis"));
    }
}
