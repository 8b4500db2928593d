package cn.galvator.lib.statelayout;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The state layout shows the empty view while its adapter has no items and its content otherwise,
 * following the adapter's changes.
 */
@RunWith(RobolectricTestRunner.class)
public class SDStateLayoutTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void followsListAdapterCount() {
        SDStateLayout layout = new SDStateLayout(context);
        View content = new View(context);
        layout.addView(content);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1,
                new ArrayList<String>());

        layout.setAdapter(adapter);
        assertEquals(SDStateLayout.STATE_EMPTY, layout.getState());
        assertEquals(View.VISIBLE, layout.getEmptyView().getVisibility());
        assertEquals(View.GONE, content.getVisibility());

        adapter.add("a");
        assertEquals(SDStateLayout.STATE_CONTENT, layout.getState());
        assertEquals(View.GONE, layout.getEmptyView().getVisibility());
        assertEquals(View.VISIBLE, content.getVisibility());

        adapter.clear();
        assertEquals(SDStateLayout.STATE_EMPTY, layout.getState());
    }

    @Test
    public void followsRecyclerAdapterCount() {
        SDStateLayout layout = new SDStateLayout(context);
        final List<String> items = new ArrayList<>();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        };
        layout.setAdapter(adapter);
        assertEquals(SDStateLayout.STATE_EMPTY, layout.getState());

        items.add("a");
        adapter.notifyItemInserted(0);
        assertEquals(SDStateLayout.STATE_CONTENT, layout.getState());

        items.clear();
        adapter.notifyDataSetChanged();
        assertEquals(SDStateLayout.STATE_EMPTY, layout.getState());
    }

    @Test
    public void updateStateByCountAndLayoutOfStateView() {
        SDStateLayout layout = new SDStateLayout(context);
        layout.updateState(3);
        assertEquals(SDStateLayout.STATE_CONTENT, layout.getState());
        layout.updateState(0);
        assertEquals(SDStateLayout.STATE_EMPTY, layout.getState());

        layout.getEmptyView().setContentLayout(android.R.layout.simple_list_item_1);
        assertEquals(1, layout.getEmptyView().getChildCount());
    }
}
