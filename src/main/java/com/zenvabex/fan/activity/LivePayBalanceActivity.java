package com.zenvabex.fan.activity;

import android.os.Bundle;

import cn.galvator.lib.library.manager.SelectionManager;
import cn.galvator.lib.library.util.ResourceUtils;
import cn.galvator.lib.library.view.SDTabUnderline;
import cn.galvator.lib.library.view.select.TabSelector;

import com.zenvabex.fan.R;
import com.zenvabex.fan.livepay.ui.PayTabAllFragment;
import com.zenvabex.fan.livepay.ui.PayTabMonthFragment;

/**
 * 付费直播记录：全部 / 本月，每页再分付费记录和收费记录
 */
public class LivePayBalanceActivity extends BaseTitleActivity {

    private SDTabUnderline allTab;
    private SDTabUnderline monthTab;
    private TabSelector<SDTabUnderline> tabSelector = new TabSelector<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_live_pay_balance);
        titleView.setTitleText("直播记录");
        titleView.setLeftImage(R.drawable.ic_arrow_left_main_color);

        allTab = (SDTabUnderline) findViewById(R.id.tab_all);
        monthTab = (SDTabUnderline) findViewById(R.id.tab_month);
        initTabs();
    }

    private void initTabs() {
        styleTab(allTab, "全部");
        styleTab(monthTab, "本月");
        tabSelector.setListener(new SelectionManager.OnTabSelectListener<SDTabUnderline>() {
            @Override
            public void onItemDeselected(int index, SDTabUnderline tab) {
            }

            @Override
            public void onItemSelected(int index, SDTabUnderline tab) {
                if (index == 0) {
                    getFragmentHelper().replace(R.id.fl_content, null, PayTabAllFragment.class);
                } else {
                    getFragmentHelper().replace(R.id.fl_content, null, PayTabMonthFragment.class);
                }
            }
        });
        tabSelector.setItems(new SDTabUnderline[]{allTab, monthTab});
        tabSelector.setSelected(0, true);
    }

    private void styleTab(SDTabUnderline tab, String title) {
        tab.setTextTitle(title);
        tab.configTextView(tab.underlineView).setBackgroundColorNormal(0).setBackgroundColorSelected(ResourceUtils.getColor(R.color.res_main_color));
        tab.configTextView(tab.titleView).setTextColorNormal(ResourceUtils.getColor(R.color.res_text_gray_m)).setTextColorSelected(ResourceUtils.getColor(R.color.res_main_color));
    }
}
