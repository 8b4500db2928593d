/*
 * Tab screen variant that overrides both tabs to show the same month lists the base class already
 * uses.
 */
package com.zenvabex.fan.livepay.ui;

import com.zenvabex.fan.R;

/**
 * 付费记录/收费记录
 */
public class PayTabMonthFragment extends PayTabFragment {
    @Override
    protected void showPayFragment() {
        getFragmentSwitcher().toggle(R.id.ll_content, null, ConsumeMonthListFragment.class);
    }

    @Override
    protected void showContributeFragment() {
        getFragmentSwitcher().toggle(R.id.ll_content, null, ContributeMonthListFragment.class);
    }
}
