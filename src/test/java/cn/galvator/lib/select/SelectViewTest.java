package cn.galvator.lib.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.galvator.lib.library.view.SDTabUnderline;
import cn.galvator.lib.library.view.select.TabSelector;
import cn.galvator.lib.select.view.SDSelectView;

/**
 * Tabs take the look configured for their state: the selected tab of a TabSelector its selected
 * values, the others their normal values; a click moves the selection.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectViewTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private SDTabUnderline tab(String title) {
        SDTabUnderline tab = new SDTabUnderline(context);
        tab.setTextTitle(title);
        tab.configTextView(tab.titleView).setTextColorNormal(Color.GRAY).setTextColorSelected(Color.RED);
        tab.configTextView(tab.underlineView).setBackgroundColorNormal(Color.TRANSPARENT).setBackgroundColorSelected(Color.RED);
        return tab;
    }

    @Test
    public void tabSelectorAppliesSelectedAndNormalStates() {
        SDTabUnderline first = tab("a");
        SDTabUnderline second = tab("b");
        TabSelector<SDTabUnderline> selector = new TabSelector<>();
        selector.setItems(first, second);

        selector.setSelected(1, true);
        assertTrue(second.isSelected());
        assertFalse(first.isSelected());
        assertEquals(Color.RED, second.titleView.getCurrentTextColor());
        assertEquals(Color.GRAY, first.titleView.getCurrentTextColor());
        assertEquals(View.VISIBLE, second.underlineView.getVisibility());
        assertEquals(View.INVISIBLE, first.underlineView.getVisibility());
        assertEquals(Color.RED, ((ColorDrawable) second.underlineView.getBackground()).getColor());

        first.performClick();
        assertTrue(first.isSelected());
        assertFalse(second.isSelected());
        assertEquals(Color.RED, first.titleView.getCurrentTextColor());
        assertEquals(Color.GRAY, second.titleView.getCurrentTextColor());
        assertEquals(View.INVISIBLE, second.underlineView.getVisibility());
    }

    @Test
    public void configsApplyToChildrenAndSize() {
        SDSelectView view = new SDSelectView(context);
        TextView text = new TextView(context);
        ImageView image = new ImageView(context);
        view.addView(text);
        view.addView(image);
        view.configTextView(text).setTextColorNormal(Color.BLACK).setTextColorSelected(Color.WHITE)
                .setTextSizeNormal(10).setTextSizeSelected(20);
        view.configView(image).setHeightNormal(0).setHeightSelected(8);

        assertEquals(Color.BLACK, text.getCurrentTextColor());
        assertEquals(0, image.getLayoutParams().height);

        view.setSelected(true);
        assertEquals(Color.WHITE, text.getCurrentTextColor());
        assertEquals(20f, text.getTextSize(), 0.01f);
        assertEquals(8, image.getLayoutParams().height);

        view.setSelected(false);
        assertEquals(10f, text.getTextSize(), 0.01f);
        assertEquals(0, image.getLayoutParams().height);
    }
}
