/*
 * A two-line row: it inflates the layout given by getLayoutId, binds the title and subtitle views
 * in initViews, and offers one setter for each text.
 */
package com.zenvabex.fan.appview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zenvabex.fan.R;

/**
 * 我的界面 ---Item
 */
public class LiveUserInfoItem extends BaseAppView {

    private TextView titleView;
    private TextView subTitleView;


    public LiveUserInfoItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LiveUserInfoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveUserInfoItem(Context context) {
        super(context);
    }

    /**
     * The setters below use these fields directly, so they work only after initViews has bound
     * them.
     */
    @Override
    protected void initViews() {
        super.initViews();
        titleView = (TextView) findViewById(R.id.tv_user_info);
        subTitleView = (TextView) findViewById(R.id.tv_user_info_sub);
    }

    public void setUserInfoTv(String userInfoTv) { titleView.setText(userInfoTv);

    }
    public void setUserInfoSubTv(String userInfoSubTv) { subTitleView.setText(userInfoSubTv);

    }


    @Override
    protected int getLayoutId() {
        return R.layout.item_user_info;
    }


}
