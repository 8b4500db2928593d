/*
 * Two-tab screen for paid and received records. It styles both tabs, selects the tab at
 * selectedIndex on start, and swaps the content area between two list fragments as the tab
 * changes. The two protected show methods choose those fragments: by default the month lists, and
 * subclasses override them.
 */
package com.zenvabex.fan.livepay.ui;

import cn.galvator.lib.library.manager.SelectionManager;
import cn.galvator.lib.library.util.ViewUtils;
import cn.galvator.lib.library.view.SDTabUnderline;
import cn.galvator.lib.library.view.select.TabSelector;

import com.zenvabex.fan.R;
import com.zenvabex.fan.fragment.BaseFragment;

/**
 *
 * 付费记录/收费记录
 */
public class PayTabFragment extends BaseFragment {

    private SDTabUnderline leftTab;
    private SDTabUnderline rightTab;
    private TabSelector<SDTabUnderline> tabSelector = new TabSelector<>();

    private int selectedIndex = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_live_pay_balance_tab;
    }

    @Override
    protected void init() {
        leftTab = (SDTabUnderline) find(R.id.tab_left);
        rightTab = (SDTabUnderline) find(R.id.tab_right);

        super.init();
        initTabs();
    }

    private void initTabs() {
        setupTabs();
    }

    private void setupTabs() {
        styleTab(leftTab, "付费记录");
        styleTab(rightTab, "收费记录");

        // The listener is in place before setItems and selectIndex, so the first selection can
        // already restyle its tab and show its fragment.
        tabSelector.setListener(new SelectionManager.OnTabSelectListener<SDTabUnderline>() {
            @Override
            public void onItemDeselected(int index, SDTabUnderline model) {
                model.showNormal();
            }

            @Override
            public void onItemSelected(int index, SDTabUnderline model) {
                model.showSelected();

                // Index 0 is the left paid tab and 1 the right received tab, matching the array
                // order given to setItems.
                switch (index) {
                    case 0:
                        showPayFragment();
                        break;
                    case 1:
                        showContributeFragment();
                        break;
                }
            }
        });
        tabSelector.setItems(new SDTabUnderline[] { leftTab, rightTab });

        // selectedIndex starts at 0, so the left tab is selected first.
        tabSelector.selectIndex(selectedIndex);
    }

    private void styleTab(SDTabUnderline tab, String title) {
        // Insets the underline by 8dp on each side, converted to pixels for the screen density,
        // then sets the tab's normal and selected backgrounds and title colors.
        ViewUtils.setRightMargin(tab.underlineView, ViewUtils.dpToPx(8.0F));
        ViewUtils.setLeftMargin(tab.underlineView, ViewUtils.dpToPx(8.0F));
        tab.setTextTitle(title);
        tab.configTextView(tab.underlineView).setBackgroundNormal(getResources().getDrawable(R.drawable.layer_trans_corner_5dp)).setBackgroundSelected(getResources().getDrawable(R.drawable.bg_tab_underline_main_color_oval));
        tab.configTextView(tab.titleView).setTextColorNormalResId(R.color._626262).setTextColorSelectedResId(R.color.res_main_color);
    }

    /**
     * 付费
     */
    protected void showPayFragment() {
        getFragmentSwitcher().toggle(R.id.ll_content, null, ConsumeMonthListFragment.class);
    }

    /**
     * 收费
     */
    protected void showContributeFragment() {
        getFragmentSwitcher().toggle(R.id.ll_content, null, ContributeMonthListFragment.class);
    }
}
