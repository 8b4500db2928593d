/*
 * Tab screen variant whose tabs show ConsumeListFragment and ContributeListFragment in place of
 * the month lists.
 */
package com.zenvabex.fan.livepay.ui;

import com.zenvabex.fan.R;

/**
 * 付费记录/收费记录
 */
public class PayTabAllFragment extends PayTabFragment {

    @Override
    protected void showPayFragment() {
        getFragmentSwitcher().toggle(R.id.ll_content, null, ConsumeListFragment.class);
    }

    @Override
    protected void showContributeFragment() {
        getFragmentSwitcher().toggle(R.id.ll_content, null, ContributeListFragment.class);
    }
}
