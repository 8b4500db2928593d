package cn.galvator.lib.library.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Selection modes: single toggles, single-must-one keeps its item on a second click, multi keeps
 * several; the listener hears the old item deselected before the new one is selected.
 */
public class SelectionManagerTest {

    private static class Item implements SelectionManager.Selectable {
        final String name;
        boolean selected;

        Item(String name, boolean selected) {
            this.name = name;
            this.selected = selected;
        }

        @Override public boolean isSelected() { return selected; }
        @Override public void setSelected(boolean selected) { this.selected = selected; }
    }

    private final List<String> events = new ArrayList<>();

    private SelectionManager<String> manager(SelectionManager.SelectionMode mode) {
        SelectionManager<String> manager = new SelectionManager<>();
        manager.setMode(mode);
        manager.setItems(new ArrayList<>(Arrays.asList("a", "b", "c")));
        manager.setListener(new SelectionManager.OnTabSelectListener<String>() {
            @Override public void onItemSelected(int index, String item) { events.add("+" + index + item); }
            @Override public void onItemDeselected(int index, String item) { events.add("-" + index + item); }
        });
        return manager;
    }

    @Test
    public void singleModeSwitchesAndToggles() {
        SelectionManager<String> m = manager(SelectionManager.SelectionMode.SINGLE);
        m.selectIndex(0);
        m.performClick(2);
        assertEquals("c", m.getSelectedItem());
        assertEquals(2, m.getSelectedIndex());
        m.performClick("c");
        assertNull(m.getSelectedItem());
        assertEquals(-1, m.getSelectedIndex());
        assertEquals(Arrays.asList("+0a", "-0a", "+2c", "-2c"), events);
    }

    @Test
    public void mustOneModeKeepsSelectionOnSecondClick() {
        SelectionManager<String> m = manager(SelectionManager.SelectionMode.SINGLE_MUST_ONE_SELECTED);
        m.performClick(1);
        m.performClick(1);
        assertEquals("b", m.getSelectedItem());
        m.selectItem("a");
        assertEquals(Arrays.asList("a"), m.getSelectedItems());
        assertEquals(Arrays.asList("+1b", "-1b", "+0a"), events);
    }

    @Test
    public void multiModeKeepsSeveral() {
        SelectionManager<String> m = manager(SelectionManager.SelectionMode.MULTI);
        m.performClick(0);
        m.performClick(2);
        m.performClick(0);
        assertEquals(Arrays.asList("c"), m.getSelectedItems());
        m.performClick(1);
        assertEquals(Arrays.asList("c", "b"), m.getSelectedItems());
        // leaving multi mode keeps only the last selected item
        m.setMode(SelectionManager.SelectionMode.SINGLE);
        assertEquals(Arrays.asList("b"), m.getSelectedItems());
    }

    @Test
    public void resetReadsItemsOwnFlags() {
        SelectionManager<Item> m = new SelectionManager<>();
        Item first = new Item("first", false);
        Item second = new Item("second", true);
        m.setItems(new ArrayList<>(Arrays.asList(first, second)));
        m.resetSelection();
        assertEquals(second, m.getSelectedItem());
    }
}
