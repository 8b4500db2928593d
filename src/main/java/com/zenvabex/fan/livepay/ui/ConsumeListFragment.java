/*
 * Consumption record list with fund type 0 and list type 0, both set before super.init() starts
 * the first page load.
 */
package com.zenvabex.fan.livepay.ui;

import com.zenvabex.fan.api.AppConfig;

/**
 * 消费记录
 */
public class ConsumeListFragment extends PayListFragment {

    @Override
    protected void init() {
        //0- 消费记录，1-收费记录
        fundType = 0;
        listType = 0;
        super.init();

        adapter.setPayTypeLabel("消费"+ AppConfig.getDiamondName() +":");
    }
}
