package com.zenvabex.fan.livepay.ui;

import cn.galvator.lib.library.b.f_2;
import cn.galvator.lib.library.util.ac;
import cn.galvator.lib.library.view.SDTabUnderline;
import cn.galvator.lib.library.view.select.b_2;

import com.zenvabex.fan.R;
import com.zenvabex.fan.fragment.BaseFragment;

/**
 *
 * 付费记录/收费记录
 */
public class PayTabFragment extends BaseFragment {

    private SDTabUnderline leftTab;
    private SDTabUnderline rightTab;
    /**
     * Holds the two tabs in the order given below: index 0 is leftTab and index 1 is rightTab.
     */
    private b_2<SDTabUnderline> tabSelector = new b_2<>();

    /**
     * Index 0 starts on the left tab, which shows the payment list.
     */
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

        // a_ gets the tab being left and calls c() on it. b gets the chosen tab, calls d() and
        // swaps the content fragment by index. Indexes other than 0 and 1 change only the tab
        // itself.
        tabSelector.a(new f_2.c_2<SDTabUnderline>() {
            @Override
            public void a_(int index, SDTabUnderline model) {
                model.c();
            }

            @Override
            public void b(int index, SDTabUnderline model) {
                model.d();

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
        tabSelector.a(new SDTabUnderline[] { leftTab, rightTab });

        // Called after the tab array is set, so the index maps to leftTab or rightTab.
        tabSelector.b(selectedIndex);
    }

    private void styleTab(SDTabUnderline tab, String title) {
        ac.f(tab.c, ac.b(8.0F));
        ac.e(tab.c, ac.b(8.0F));
        tab.setTextTitle(title);
        tab.a(tab.c).a(getResources().getDrawable(R.drawable.layer_trans_corner_5dp)).b(getResources().getDrawable(R.drawable.bg_tab_underline_main_color_oval));
        tab.a(tab.a).c(R.color._626262).d(R.color.res_main_color);
    }

    /**
     * 付费
     */
    protected void showPayFragment() {
        // Subclasses override these two methods to choose which list fragments fill
        // R.id.ll_content.
        getFragmentSwitcher().toggle(R.id.ll_content, null, ConsumeMonthListFragment.class);
    }

    /**
     * 收费
     */
    protected void showContributeFragment() {
        getFragmentSwitcher().toggle(R.id.ll_content, null, ContributeMonthListFragment.class);
    }
}
