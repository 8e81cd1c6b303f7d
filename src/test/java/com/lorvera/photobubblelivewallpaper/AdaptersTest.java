/*
 * Robolectric tests of the four grid adapters against the app's real resources. The first test
 * keeps the default native positions and checks the counts and the last row. The other two wrap
 * the context with slotAt2, so the slot sits at row 2 and the index-to-row mapping can be traced
 * by hand. refreshedRows and bind observe the adapters from outside, through change notifications
 * and bound checkboxes.
 */
package com.lorvera.photobubblelivewallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvera.photobubblelivewallpaper.adapters.FlowerAdapter;
import com.lorvera.photobubblelivewallpaper.adapters.ParticleAdapter;
import com.lorvera.photobubblelivewallpaper.adapters.PredefinedAdapter;
import com.lorvera.photobubblelivewallpaper.adapters.PredefinedBackgroundAdapter;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The grids' slot arithmetic: rows before the native slot are items, the slot row is skipped, later rows shift down one. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /** The app's context with every native slot moved to row 2, inside the grid. */
    private Context slotAt2() {
        Resources base = app.getResources();
        // Only getString is overridden, and Context.getString goes through
        // getResources().getString, so adapters reading the value through either path see the
        // override.
        Resources res = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public String getString(int id) {
                // Matching on the entry-name prefix moves every native_position resource at once,
                // native_position_predefined included.
                return getResourceEntryName(id).startsWith("native_position") ? "2" : super.getString(id);
            }
        };
        return new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return res;
            }
        };
    }

    /** Binds adapter row {@code row} and returns its checkbox. */
    private static CheckBox bind(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, int row, int checkBoxId) {
        // The holder is created for the row's own view type and then bound, so the checkbox
        // reflects that row's state as onBindViewHolder sets it.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), adapter.getItemViewType(row));
        adapter.bindViewHolder(holder, row);
        return holder.itemView.findViewById(checkBoxId);
    }

    /** The adapter rows that are notified as changed from now on. */
    private static Set<Integer> refreshedRows(RecyclerView.Adapter<?> adapter) {
        Set<Integer> rows = new HashSet<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int start, int count, Object payload) {
                // Only the start of each changed range is kept; notifyItemChanged(n) reports start
                // n with count 1, so each such call records its row.
                rows.add(start);
            }
        });
        return rows;
    }

    @Test
    public void eachGridHasItsCountOfRowsAndTheLastRowIsAnItemNotTheMoreTile() {
        int flowers = Integer.parseInt(app.getString(R.string.flower_num)), presets = Integer.parseInt(app.getString(R.string.wallpapers_num));
        // Setting "PNNB_" of the last index to "0" is what the unchecked assertion on the last
        // flower relies on.
        app.getSharedPreferences("flowerNum", 0).edit().putString("PNNB_" + (flowers - 1), "0").apply();
        // "pw" is 1-based, so storing presets marks index presets - 1, the last row checked below.
        app.getSharedPreferences("predefinedWallpaper", 0).edit().putString("pw", String.valueOf(presets)).apply();
        FlowerAdapter flowerGrid = new FlowerAdapter(app);
        PredefinedAdapter presetGrid = new PredefinedAdapter(app);
        // With the default positions each count equals its resource value, so no extra row is
        // added.
        assertEquals(flowers, flowerGrid.getItemCount());
        assertEquals(presets, presetGrid.getItemCount());
        assertEquals(Integer.parseInt(app.getString(R.string.particle_num)), new ParticleAdapter(app).getItemCount());
        PredefinedBackgroundAdapter bgGrid = new PredefinedBackgroundAdapter(app);
        assertEquals(Integer.parseInt(app.getString(R.string.background_num)), bgGrid.getItemCount());

        CheckBox lastFlower = bind(flowerGrid, flowers - 1, R.id.checkboxSelectork);
        assertEquals(View.VISIBLE, lastFlower.getVisibility());
        assertEquals(false, lastFlower.isChecked());
        CheckBox lastPreset = bind(presetGrid, presets - 1, R.id.checkboxSelector);
        assertEquals(View.VISIBLE, lastPreset.getVisibility());
        assertEquals(true, lastPreset.isChecked());
        assertEquals(View.VISIBLE, bind(bgGrid, bgGrid.getItemCount() - 1, R.id.checkboxSelectors).getVisibility());
    }

    @Test
    public void multiSelectGridsIgnoreTheSlotRowAndFlipTheIndexBeforeLaterRows() {
        Context ctx = slotAt2();
        FlowerAdapter flowers = new FlowerAdapter(ctx);
        ParticleAdapter particles = new ParticleAdapter(ctx);
        for (int row : new int[] {1, 2, 4}) {
            flowers.toggleSelection(row);
            particles.toggleSelection(row);
        }
        // Row 1 flips index 1, row 2 is the slot and changes nothing, and row 4 flips index 3;
        // every other entry keeps its starting value, true here.
        boolean[] expected = {true, false, true, false, true, true};
        assertArrayEquals(expected, flowers.selected);
        assertArrayEquals(expected, particles.selected);
        // Row 4 shows index 3, just flipped off, while row 3 shows index 2, still on.
        assertEquals(false, bind(flowers, 4, R.id.checkboxSelectork).isChecked());
        assertEquals(true, bind(flowers, 3, R.id.checkboxSelectork).isChecked());
    }

    @Test
    public void singleSelectGridsCheckAndRefreshTheRowAfterTheSlotForLaterIndexes() {
        Context ctx = slotAt2();
        // "BG" is 1-based as well: "4" is index 3, which lies after the slot and so appears at row
        // 4.
        ctx.getSharedPreferences("customiseWallpaper", 0).edit().putString("BG", "4").apply();
        PredefinedBackgroundAdapter backgrounds = new PredefinedBackgroundAdapter(ctx);
        PredefinedAdapter presets = new PredefinedAdapter(ctx);
        assertEquals(true, bind(backgrounds, 4, R.id.checkboxSelectors).isChecked());
        assertEquals(false, bind(backgrounds, 3, R.id.checkboxSelectors).isChecked());

        Set<Integer> bgRows = refreshedRows(backgrounds), presetRows = refreshedRows(presets);
        backgrounds.setSelectedPosition(0); // index 3 (row 4) to index 0 (row 0)
        presets.setSelectedPosition(3); // index 0 (row 0) to index 3 (row 4)
        // Old and new rows must both be notified so their checkboxes rebind; containsAll tolerates
        // extra notifications.
        assertTrue(bgRows.containsAll(Arrays.asList(4, 0)));
        assertTrue(presetRows.containsAll(Arrays.asList(0, 4)));
        assertEquals(true, bind(presets, 4, R.id.checkboxSelector).isChecked());
        assertEquals(false, bind(presets, 0, R.id.checkboxSelector).isChecked());
    }
}
