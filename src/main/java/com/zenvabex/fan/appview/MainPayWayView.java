/*
 * Shows payment types as a row of image tabs above a paging view, with one payment page per type.
 * setPayData keeps only the types that the given pay items use, sorts them by their sort value,
 * and then calls refreshTabs. refreshTabs rebuilds the tab views and refills the pager adapter
 * from payTypes. Tab selection and page swipes each move the other, and currentPage remembers the
 * last page across rebuilds. Pages are cached by position and get the current data again each time
 * the adapter asks for them.
 */
package com.zenvabex.fan.appview;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import cn.galvator.lib.library.adapter.BaseViewPagerAdapter;
import cn.galvator.lib.library.manager.SelectionManager;
import cn.galvator.lib.library.util.ResourceUtils;
import cn.galvator.lib.library.util.ViewUtils;
import cn.galvator.lib.library.view.select.TabSelector;
import cn.galvator.lib.viewpager.SDViewPager;

import com.zenvabex.fan.R;
import com.zenvabex.fan.model.PayItemModel;
import com.zenvabex.fan.model.PayTypeItemModel;
import com.zenvabex.fan.view.TabImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class MainPayWayView extends BaseAppView {

    protected SDViewPager viewPager;
    private TabSelector<TabImage> tabSelector = new TabSelector<TabImage>();
    private LinearLayout tabContainer;
    private HorizontalScrollView scrollView;

    /**
     * Holds only the types referenced by payItems, ordered by sort; refreshTabs builds one tab and
     * one page per entry.
     */
    private List<PayTypeItemModel> payTypes;
    private List<PayItemModel> payItems;
    /**
     * Distinct pay_type ids in order of first appearance in payItems; it is a raw list, so entries
     * are compared through parseInt of toString.
     */
    private List selectedPayTypeIds;

    /**
     * Keyed by page position, not type id, so after a re-sort a cached position is refilled with
     * whatever type now sits there.
     */
    private HashMap<Integer, MainPayPageView> pageCache = new HashMap<Integer, MainPayPageView>();
    private boolean singleMode= false;

    private int payStyle;
    private boolean needRefresh = false;
    /**
     * Survives refreshTabs so the same page stays selected; refreshTabs resets it to 0 when the
     * new list is shorter.
     */
    private int currentPage = 0;

    protected MainPayWayView(Context context) {
        super(context, null);
        initViews();
    }

    protected void initViews() {
        setContentView(R.layout.view_pay_way);

        tabContainer = (LinearLayout) findViewById(R.id.ll_tabs);
        viewPager = (SDViewPager) findViewById(R.id.vpg_content);
        scrollView=(HorizontalScrollView)findViewById(R.id.hs_scroll);
        selectedPayTypeIds=new LinkedList();
        payTypes=new LinkedList<>();
        payItems=new LinkedList<>();
        // The adapter starts empty and is replaced in place later, because refreshTabs casts
        // getAdapter() to PayTypeAdapter and refills it.
        viewPager.setAdapter(new PayTypeAdapter(new ArrayList<PayTypeItemModel>(), getActivity()));
        refreshTabs();
        viewPager.setLockPull(true);
        tabSelector.setListener(tabSelectListener);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            tabSelector.setSelected(position, true);
            currentPage = position;
        }

        @Override
        public void onPageScrolled(int index, float offset, int offsetPx) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Null lists return without changing anything; type 1 turns on single mode. Example: items
     * with pay types 3, 1, 3 give ids [3, 1]; with types whose ids are 1, 2 and 3, only 3 and 1
     * are kept, then re-ordered by sort.
     */
    public void setPayData(List<PayItemModel>payItems,List<PayTypeItemModel> payTypes,int type,int style,boolean needRefresh){
        if(payItems==null||payTypes==null)
            return;
        this.needRefresh=needRefresh;
        if(type==1){
            //单独支付模式
            singleMode=true;
        }else{
            singleMode=false;
        }
        payStyle=style;
        this.payItems=payItems;
        selectedPayTypeIds.clear();
        //添加第一个模式的id
        selectedPayTypeIds.add(payItems.get(0).getPay_type());
        for(int i=0;i<payItems.size();i++){
            boolean isExist=false;
            //查找是否存在重复项
            for(int j=0;j<selectedPayTypeIds.size();j++){
                if(payItems.get(i).getPay_type()==Integer.parseInt(selectedPayTypeIds.get(j).toString())){
                    isExist=true;
                }
            }
            //没有找到则添加入列表内
            if(isExist==false){
                selectedPayTypeIds.add(payItems.get(i).getPay_type());
            }
        }
        //清空支付类型列表
        this.payTypes.clear();
        //根据支付方式id添加支付类型
        for(int i=0;i<selectedPayTypeIds.size();i++){
            // A type whose id appears twice in the payTypes argument is added twice.
            for(int j=0;j<payTypes.size();j++)
                if(Integer.parseInt(selectedPayTypeIds.get(i).toString())==payTypes.get(j).getId())
                    this.payTypes.add(payTypes.get(j));
        }
        //按sort排序
        Collections.sort(this.payTypes, new Comparator() {
            @Override
            public int compare(Object o, Object t1) {
                return sortCompare((PayTypeItemModel)o,(PayTypeItemModel)t1);
            }

            public int sortCompare(PayTypeItemModel p1,PayTypeItemModel p2){
                // Ascending by sort value; a type with sort 2 comes before one with sort 5.
                return p1.getSort()- p2.getSort();
            }
        });
        refreshTabs();
    }

    /**
     * Tabs are recreated on every call and tagged with their model; the selection is restored
     * before the adapter items are replaced.
     */
    private synchronized void refreshTabs() {
        tabContainer.removeAllViews();
        List<TabImage> tabs = new ArrayList<TabImage>();
        for (int i = 0; i < payTypes.size(); i++) {
            TabImage tab = createTab(payTypes.get(i).getName(), payTypes.get(i).getIcon());
            tab.setTag(payTypes.get(i));
            tabs.add(tab);
            tabContainer.addView(tab);
        }
        tabSelector.setItems(tabs);

        // Example: currentPage 4 with three types left falls back to the first tab.
        if (currentPage>=payTypes.size()) {
            currentPage=0;
        }
        tabSelector.setSelected(currentPage, true);

        PayTypeAdapter adapter=(PayTypeAdapter)viewPager.getAdapter();
        adapter.clearItems();
        adapter.addItems((List<PayTypeItemModel>)payTypes);
    }

    private TabImage createTab(String text, String url) {
        TabImage tab = new TabImage(getContext());
        tab.setLayoutParams(new LinearLayout.LayoutParams(ViewUtils.dpToPx(100), ViewUtils.dpToPx(45), 1));
        tab.getTextViewTitle().setText(text);
        tab.configureTitle().setTextSizeNormal(ResourceUtils.getDimensionSize(R.dimen.res_text_l)).setTextSizeSelected(ResourceUtils.getDimensionSize(R.dimen.res_text_l));
        // Zero widths and a zero height keep the underline from showing in either state.
        tab.configureUnderline().setWidthNormal(ViewUtils.dpToPx(0.0f)).setWidthSelected(ViewUtils.dpToPx(0.0f)).setHeight(ViewUtils.dpToPx(0.0f)).setColorSelectedResId(R.color.res_main_color_press);
        tab.setIcon(url);
        tab.setIconSize(ViewUtils.dpToPx(22));
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
        textParams.gravity = Gravity.CENTER_VERTICAL;
        textParams.leftMargin = ViewUtils.dpToPx(3);
        tab.setTextParams(textParams);

        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewUtils.dpToPx(100), ViewUtils.dpToPx(35), 1);
        contentParams.topMargin = ViewUtils.dpToPx(5);
        tab.setContentParams(contentParams);

        // Auto-apply is off for the tab background; only the normal and selected drawables are set
        // here.
        tab.configureTab().setBackgroundNormalResId(R.drawable.harf_mall_tab_color_right).setBackgroundSelectedResId(R.drawable.edit_tab_bg).setAutoApply(false);
        tab.configureTitle().setTextColorNormalResId(R.color._333333).setTextColorSelectedResId(R.color._333333);
        return tab;
    }

    private SelectionManager.OnTabSelectListener tabSelectListener = new SelectionManager.OnTabSelectListener() {

        @Override
        public void onItemDeselected(int index, Object tag) {
        }

        @Override
        public void onItemSelected(int index, Object tag) {
            // Selecting a tab moves the pager to the matching page.
            viewPager.setCurrentItem(index);
            //滚动时在选中的tab前留出一个tab的位置
            int x = ViewUtils.dpToPx(80) * (index - 1);
            if (x >= 0)
                scrollView.scrollTo(x, 0);
        }
    };

    private class PayTypeAdapter extends BaseViewPagerAdapter<PayTypeItemModel> {

        public PayTypeAdapter(List<PayTypeItemModel> items, Activity act) {
            super(items, act);
        }

        @Override
        public View createView(ViewGroup container, int position) {
            // A cached page is reused and given the current type id, items, mode, style and
            // refresh flag each time it is requested.
            if(pageCache.containsKey(position)){
                // With no ids, no items or a position past the type list, the cached page is
                // returned as it is.
                if (selectedPayTypeIds.size()==0||payItems.size()<=0||position>=payTypes.size()) {
                    return pageCache.get(position);
                }
                pageCache.get(position).setData(payTypes.get(position).getId()+"",payItems,singleMode,payStyle,needRefresh);
                return pageCache.get(position);
            }else{
                if (selectedPayTypeIds.size()==0||payItems.size()<=0||position>=payTypes.size()) {
                    // This blank page is not cached, so a later request for the position builds a
                    // new page.
                    return new MainPayPageView(getActivity());
                }
                MainPayPageView pager = new MainPayPageView(getActivity());
                pager.setData(payTypes.get(position).getId()+"",payItems,singleMode,payStyle,needRefresh);
                pageCache.put(position,pager);
                return pager;
            }
        }
    }
}
