/*
 * Shows a three-page member management screen (members, join requests and leave requests) with a
 * tab row kept in step with a pager. onCreate finds the views, then initContent builds the
 * fragments, stores them by page index, and sets up the pager before the tabs. Swiping the pager
 * selects the matching tab, and selecting a tab moves the pager and refreshes that page's
 * fragment. When the cached society_chieftain value is not 1, the tab row is hidden and
 * setLockPull(true) is called on the pager.
 */
package com.zenvabex.fan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

import cn.galvator.lib.library.adapter.BaseFragmentPagerAdapter;
import cn.galvator.lib.library.manager.SelectionManager;
import cn.galvator.lib.library.util.ResourceUtils;
import cn.galvator.lib.library.view.SDTabUnderline;
import cn.galvator.lib.library.view.select.TabSelector;
import cn.galvator.lib.viewpager.SDViewPager;

import com.zenvabex.fan.R;
import com.zenvabex.fan.fragment.BaseFragment;
import com.zenvabex.fan.fragment.LiveFamilyMembersFragment;
import com.zenvabex.fan.fragment.LogoutFragment;
import com.zenvabex.fan.fragment.MemberFragment;
import com.zenvabex.fan.manager.UserInfoCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 公会列表中的成员管理
 */
public class LiveSociatyMembersListActivity extends BaseTitleActivity {
    private SDTabUnderline memberTab;
    private SDTabUnderline applyTab;
    private SDTabUnderline logoutTab;
    private SDViewPager viewPager;
    private LinearLayout tabContainer;
    private MemberFragment memberFragment;
    private LiveFamilyMembersFragment applyFragment;
    private LogoutFragment logoutFragment;
    private TabSelector<SDTabUnderline> tabSelector;
    /**
     * Fragments keyed by page index 0 to 2; the adapter reads them back by position, so these keys
     * must match the tab order used in initTabs.
     */
    private SparseArray<BaseFragment> fragments;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_sociaty_members_list);

        viewPager = (SDViewPager) findViewById(R.id.vpg_content);
        tabContainer = (LinearLayout) findViewById(R.id.ll_SDTab);
        memberTab = (SDTabUnderline) findViewById(R.id.tab_live_menb);
        applyTab = (SDTabUnderline) findViewById(R.id.tab_live_apply);
        logoutTab = (SDTabUnderline) findViewById(R.id.tab_live_logout);


        initContent();

    }

    private void initContent() {
        initTitleBar();
        // getUserInfo() is dereferenced directly here, so a cached user must exist before this
        // screen opens.
        if (UserInfoCache.getUserInfo().getSociety_chieftain() != 1) {
            tabContainer.setVisibility(View.GONE);
            viewPager.setLockPull(true);
        }
        memberFragment = new MemberFragment();
        applyFragment = new LiveFamilyMembersFragment();
        logoutFragment = new LogoutFragment();

        // Each fragment receives all three tab views, but the argument order differs per fragment,
        // so check each setTabs before reordering anything here.
        memberFragment.setTabs(memberTab, applyTab, logoutTab);
        applyFragment.setTabs(applyTab, memberTab, logoutTab);
        logoutFragment.setTabs(applyTab, memberTab, logoutTab);

        tabSelector = new TabSelector<>();

        fragments = new SparseArray<>();
        fragments.put(0, memberFragment);
        fragments.put(1, applyFragment);
        fragments.put(2, logoutFragment);

        // The pager gets its adapter before the tabs are set up, so the selector's initial
        // selection acts on a pager that is already populated.
        initViewPager();
        initTabs();
    }

    private void initTitleBar() {
        titleView.setTitleText("成员列表");
        titleView.setLeftImage(R.drawable.ic_arrow_left_main_color);
        titleView.setOnClickListener(this);
    }

    private void initViewPager() {
        // Keeps one page on each side of the current one alive; with three pages, standing on the
        // middle page keeps all three.
        viewPager.setOffscreenPageLimit(1);
        // Three placeholder entries, one per page; only their count matters, because
        // createFragment ignores the model and looks fragments up by position.
        List<String> models = new ArrayList<>();
        models.add("");
        models.add("");
        models.add("");
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes are fed back into the selector so the tab highlight follows the visible
                // page.
                tabSelector.selectIndex(position);
            }
        });
        viewPager.setAdapter(new MembersPagerAdapter(models, this, getSupportFragmentManager()));
    }

    private void initTabs() {
        // The counts in all three titles start at zero.
        memberTab.setTextTitle("公会成员(0)");
        // The underline is transparent (color 0) when unselected and the main color when selected,
        // while the title text switches from gray to the main color.
        memberTab.configTextView(memberTab.underlineView).setBackgroundColorNormal(0).setBackgroundColorSelected(ResourceUtils.getColor(R.color.res_main_color));
        memberTab.configTextView(memberTab.titleView).setTextColorNormal(ResourceUtils.getColor(R.color.res_text_gray_m)).setTextColorSelected(ResourceUtils.getColor(R.color.res_main_color));

        applyTab.setTextTitle("成员申请(0)");
        applyTab.configTextView(applyTab.underlineView).setBackgroundColorNormal(0).setBackgroundColorSelected(ResourceUtils.getColor(R.color.res_main_color));
        applyTab.configTextView(applyTab.titleView).setTextColorNormal(ResourceUtils.getColor(R.color.res_text_gray_m)).setTextColorSelected(ResourceUtils.getColor(R.color.res_main_color));

        logoutTab.setTextTitle("退出申请(0)");
        logoutTab.configTextView(logoutTab.underlineView).setBackgroundColorNormal(0).setBackgroundColorSelected(ResourceUtils.getColor(R.color.res_main_color));
        logoutTab.configTextView(logoutTab.titleView).setTextColorNormal(ResourceUtils.getColor(R.color.res_text_gray_m)).setTextColorSelected(ResourceUtils.getColor(R.color.res_main_color));

        SDTabUnderline[] tabs = {memberTab, applyTab, logoutTab};

        // The listener is set before setItems and setSelected, so the initial selection already
        // passes through it.
        tabSelector.setListener(new SelectionManager.OnTabSelectListener<SDTabUnderline>() {
            @Override
            public void onItemDeselected(int index, SDTabUnderline tab) {

            }

            @Override
            public void onItemSelected(int index, SDTabUnderline tab) {
                // Each case moves the pager to the matching page and refreshes that page's
                // fragment, so every tab selection reloads its list.
                switch (index) {
                    case 0:
                        viewPager.setCurrentItem(0);
                        memberFragment.onRefresh();
                        break;
                    case 1:
                        viewPager.setCurrentItem(1);
                        applyFragment.onRefresh();
                        break;
                    case 2:
                        viewPager.setCurrentItem(2);
                        logoutFragment.onRefresh();
                        break;
                }
            }
        });
        tabSelector.setItems(tabs);
        // Marks the member tab as selected when the screen starts.
        tabSelector.setSelected(0, true);
    }

    private class MembersPagerAdapter extends BaseFragmentPagerAdapter<String> {

        public MembersPagerAdapter(List<String> mModels, Activity mActivity, FragmentManager fm) {
            super(mModels, mActivity, fm);
        }

        @Override
        public Fragment createFragment(int position, String model) {
            // Returns the prebuilt fragment from the SparseArray instead of creating a new one, so
            // the instances shown are the same ones the tab listener refreshes.
            return fragments.get(position);
        }
    }
}
