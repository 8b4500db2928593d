package com.zenvabex.library.adapter.header;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The home grids (hot, recommend, nearby) put their banner header at position 0 and read room i at
 * position i + 1; the wrapper must keep that shift for rows and for data notifications.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HeaderAdapterTest {

    private static class Inner extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final List<String> items = new ArrayList<>();

        @Override
        public int getItemViewType(int position) {
            return 7;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    @Test
    public void headerFirstThenInnerRowsShiftedByOne() {
        Inner inner = new Inner();
        inner.items.add("a");
        inner.items.add("b");
        HeaderAdapter adapter = new HeaderAdapter(inner);
        View header = new View(RuntimeEnvironment.getApplication());
        adapter.addHeaderView(header);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        assertEquals(3, adapter.getItemCount());
        int headerType = adapter.getItemViewType(0);
        assertNotEquals(7, headerType);
        assertSame(header, adapter.onCreateViewHolder(parent, headerType).itemView);
        assertEquals(7, adapter.getItemViewType(2));
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(parent, 7);
        adapter.onBindViewHolder(row, 2);
        assertEquals("b", ((TextView) row.itemView).getText().toString());

        final List<String> seen = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                seen.add("inserted " + positionStart + "+" + itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                seen.add("removed " + positionStart + "+" + itemCount);
            }
        });
        inner.items.add(0, "c");
        inner.notifyItemInserted(0);
        inner.items.remove(2);
        inner.notifyItemRemoved(2);
        assertEquals("[inserted 1+1, removed 3+1]", seen.toString());
        assertEquals(3, adapter.getItemCount());
    }
}
