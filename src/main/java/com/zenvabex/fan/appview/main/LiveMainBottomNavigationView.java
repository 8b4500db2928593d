package com.zenvabex.fan.appview.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zenvabex.fan.R;
import com.zenvabex.fan.appview.BaseAppView;
import com.zenvabex.fan.view.LiveTabMainMenuView;
import com.zenvabex.fan.view.unread.LiveUnreadTextView;

/**
 * Bottom bar of the main screen: home, blog, game, mall and me, in that order. A tap reports
 * onTabClicked and then onTabSelected, also when the tab is already selected.
 */
public class LiveMainBottomNavigationView extends BaseAppView {

    private LiveTabMainMenuView[] tabs;
    private LiveUnreadTextView unreadView;
    private Callback callback;

    public LiveMainBottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public LiveMainBottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiveMainBottomNavigationView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setContentView(R.layout.view_live_main_bottom_navigation);
        tabs = new LiveTabMainMenuView[]{
                (LiveTabMainMenuView) findViewById(R.id.tab_home),
                (LiveTabMainMenuView) findViewById(R.id.tab_blog),
                (LiveTabMainMenuView) findViewById(R.id.tab_game),
                (LiveTabMainMenuView) findViewById(R.id.tab_mall),
                (LiveTabMainMenuView) findViewById(R.id.tab_me)};
        unreadView = (LiveUnreadTextView) findViewById(R.id.tv_blog_unread);

        int[] icons = {android.R.drawable.ic_menu_compass, android.R.drawable.ic_menu_gallery,
                android.R.drawable.ic_menu_slideshow, android.R.drawable.ic_menu_directions,
                android.R.drawable.ic_menu_myplaces};
        int normalColor = getResources().getColor(R.color.res_text_gray_s);
        int selectedColor = getResources().getColor(R.color.res_main_color);
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].imageStyle().setImageResIdNormal(icons[i]).setImageResIdSelected(icons[i])
                    .setImageColorNormal(normalColor).setImageColorSelected(selectedColor);
            tabs[i].configTextView(tabs[i].getTv_tab_text()).setTextColorNormal(normalColor)
                    .setTextColorSelected(selectedColor);
            tabs[i].setSelected(false);
            tabs[i].setOnClickListener(this);
        }
        setUnread_count(0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        for (int i = 0; i < tabs.length; i++) {
            if (v == tabs[i]) {
                if (callback != null) {
                    callback.onTabClicked(i);
                }
                selectTab(i);
                return;
            }
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Marks the tab selected and reports it, even when it is selected already. An index outside
     * the tabs does nothing.
     */
    public void selectTab(int index) {
        if (index < 0 || index >= tabs.length) {
            return;
        }
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
        if (callback != null) {
            callback.onTabSelected(index);
        }
    }

    /**
     * Unread count shown on the blog tab; 0 hides the badge.
     */
    public void setUnread_count(int count) {
        unreadView.setUnreadCount(count);
    }

    public interface Callback {
        void onTabSelected(int index);

        void onTabClicked(int index);
    }
}
