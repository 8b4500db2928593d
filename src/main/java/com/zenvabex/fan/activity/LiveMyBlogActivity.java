/*
 * Shows the current user's own posts on a titled screen. The title bar gets a scaled-down camera
 * icon as its single right item. A LiveMainBlogView is built in code and placed inside the state
 * layout, which is also handed to the base class.
 */
package com.zenvabex.fan.activity;

import android.os.Bundle;
import android.widget.ImageView;

import cn.galvator.lib.statelayout.SDStateLayout;

import com.zenvabex.fan.R;
import com.zenvabex.fan.appview.main.LiveMainBlogView;

public class LiveMyBlogActivity extends BaseTitleActivity {


    private SDStateLayout stateLayout;
    private LiveMainBlogView blogView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_live_my_blog);
        setupViews();
    }

    private void setupViews() {
        titleView.setTitleText("我的动态");
        // scaled-down camera icon placed on the right of the title bar
        ImageView img = new ImageView(this);
        img.setScaleX(0.8f);
        img.setScaleY(0.8f);
        img.setImageDrawable(getResources().getDrawable(R.drawable.ic_private_chat_more_camera));
        titleView.setRightItemCount(1);
        titleView.getItemRight(0).addView(img);

        stateLayout = (SDStateLayout) findViewById(R.id.view_state_layout);
        setStateLayout(stateLayout);

        // The blog view has no entry in the layout; it exists only as the child added here, so
        // each onCreate builds a new one.
        blogView = new LiveMainBlogView(this);
        stateLayout.addView(blogView);
    }
}
