/*
 * Shows a paged grid of expressions, one for each drawable named face1, face2 and so on, beside a
 * delete button. Face taps and delete taps go to a single FaceSelectListener set through
 * setCallback; while none is set, both are dropped.
 */
package com.zenvabex.fan.appview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.galvator.lib.library.listener.OnItemClickListener;
import cn.galvator.lib.library.util.ResourceUtils;
import cn.galvator.lib.viewpager.SDGridViewPager;
import cn.galvator.lib.viewpager.indicator.impl.PagerIndicator;

import com.zenvabex.fan.R;
import com.zenvabex.fan.adapter.LiveExpressionAdapter;
import com.zenvabex.fan.model.LiveExpressionModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间中的表情布局
 */

public class LiveExpressionView extends BaseAppView {

    private View deleteView;
    private View pagerContainer;
    private SDGridViewPager gridViewPager;
    private PagerIndicator pagerIndicator;
    private LiveExpressionAdapter faceAdapter;

    public LiveExpressionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiveExpressionView(Context context) {
        super(context);
        initView();
    }

    /**
     * Both constructors call this. It binds the views, routes delete taps to this view's onClick
     * and then fills the grid.
     */
    protected void initView() {
        setContentView(R.layout.view_live_expression);
        deleteView = findViewById(R.id.iv_delete);
        pagerContainer = findViewById(R.id.view_pager_container);
        gridViewPager = (SDGridViewPager) findViewById(R.id.vpg_content);
        pagerIndicator = (PagerIndicator) findViewById(R.id.view_pager_indicator);
        deleteView.setOnClickListener(this);
        initGrid();
    }

    public void setCallback(FaceSelectListener callback) {
        this.callback = callback;
    }

    private void initGrid() {
        pagerIndicator.setViewPager(gridViewPager);
        // 21 items in 7 columns gives 3 rows of faces per page.
        gridViewPager.setGridItemCountPerPage(21);
        gridViewPager.setGridColumnCountPerPage(7);
        faceAdapter = new LiveExpressionAdapter(buildFaceList(), getActivity());
        faceAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object model, View view) {
                onFaceClicked(position, (LiveExpressionModel) model, view);
            }

            // Only the tapped model reaches the listener; the position and view are unused.
            public void onFaceClicked(int position, LiveExpressionModel m, View v) {
                if (callback != null) {
                    callback.onFaceSelected(m);
                }
            }

        });
        gridViewPager.setGridAdapter(faceAdapter);
    }

    @Override
    public void onClick(View v) {
        // The delete check comes first, and the click is still passed on to the base class
        // handler.
        if (v == deleteView) {
            onDeleteClicked();
        }
        super.onClick(v);
    }

    private void onDeleteClicked() {
        if (callback != null) {
            callback.onDeleteClick();
        }
    }

    /**
     * Probes the names face1 to face1000 and stops at the first one with no drawable (id 0), so a
     * gap ends the list. Example: if face1 to face40 exist and face41 does not, 40 models are
     * built, each named "faceN" with key "[faceN]".
     */
    private List<LiveExpressionModel> buildFaceList() {
        List<LiveExpressionModel> list = new ArrayList<>();
        for (int i = 1; i <= 1000; i++) {
            int id = ResourceUtils.getDrawableId("face" + i);
            if (id == 0) {
                break;
            }
            LiveExpressionModel model = new LiveExpressionModel();
            model.setName("face" + i);
            model.setKey("[face" + i + "]");
            model.setResId(id);
            list.add(model);
        }
        return list;
    }

    private FaceSelectListener callback;

    public interface FaceSelectListener {
        void onFaceSelected(LiveExpressionModel model);

        void onDeleteClick();
    }
}
