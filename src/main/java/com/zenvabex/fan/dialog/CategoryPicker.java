package com.zenvabex.fan.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.galvator.lib.dialog.base.LibDialog;
import cn.galvator.lib.library.listener.OnItemClickListener;
import cn.galvator.lib.library.util.ViewUtils;
import cn.galvator.lib.library.view.SDRecyclerView;

import com.zenvabex.fan.R;
import com.zenvabex.fan.adapter.HomeTabAdapter;
import com.zenvabex.fan.adapter.LiveStartLabelAdapter;
import com.zenvabex.fan.model.HomeTabTitleModel;
import com.zenvabex.fan.model.HomeTabTuiModel;

import java.util.List;

/**
 * 开播时选择直播分类的底部弹窗。推送分组可选时，所选分组记在分组自身的 selected 上；点分类即选定并关闭
 */
public class CategoryPicker extends LibDialog {

    private SDRecyclerView categoryRecycler;
    private TextView subTitleView;
    private SDRecyclerView subCategoryRecycler;
    private TextView cancelView;

    private LiveStartLabelAdapter categoryAdapter;
    private HomeTabAdapter subCategoryAdapter;
    private List<HomeTabTuiModel> subCategories;

    private CategorySelectListener categorySelectListener;

    public interface CategorySelectListener {
        void onCategorySelected(HomeTabTitleModel category);
    }

    public CategoryPicker(Activity activity) {
        super(activity);
        initViews();
    }

    private void initViews() {
        setAnimationStyle(R.style.libDialog_Anim_SlidingBottomBottom);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_category_picker);
        setPaddings(0);

        categoryRecycler = findViewById(R.id.rv_category);
        subTitleView = findViewById(R.id.tv_sub_category_title);
        subCategoryRecycler = findViewById(R.id.rv_sub_category);
        cancelView = findViewById(R.id.tv_cancel);

        categoryAdapter = new LiveStartLabelAdapter(getOwnerActivity());
        categoryRecycler.setGridVertical(4);
        categoryRecycler.setAdapter(categoryAdapter);
        categoryAdapter.setItemClickListener(new OnItemClickListener<HomeTabTitleModel>() {
            @Override
            public void onItemClick(int position, HomeTabTitleModel item, View view) {
                dismiss();
                if (categorySelectListener != null) {
                    categorySelectListener.onCategorySelected(item);
                }
            }
        });

        subCategoryAdapter = new HomeTabAdapter(getOwnerActivity());
        subCategoryRecycler.setGridVertical(4);
        subCategoryRecycler.setAdapter(subCategoryAdapter);
        subCategoryAdapter.setItemClickListener(new OnItemClickListener<HomeTabTuiModel>() {
            @Override
            public void onItemClick(int position, HomeTabTuiModel item, View view) {
                // Exactly one group is selected: the one tapped last.
                if (subCategories != null) {
                    for (HomeTabTuiModel model : subCategories) {
                        model.setSelected(model == item);
                    }
                }
            }
        });

        cancelView.setOnClickListener(this);
    }

    /**
     * With showSubCategories false the push groups stay hidden and none is marked.
     */
    public void setData(List<HomeTabTitleModel> categories, List<HomeTabTuiModel> subCategories,
                        boolean showSubCategories) {
        categoryAdapter.setItems(categories);
        if (showSubCategories && subCategories != null && !subCategories.isEmpty()) {
            this.subCategories = subCategories;
            subCategoryAdapter.setItems(subCategories);
            ViewUtils.show(subTitleView);
            ViewUtils.show(subCategoryRecycler);
        } else {
            this.subCategories = null;
            ViewUtils.makeGone(subTitleView);
            ViewUtils.makeGone(subCategoryRecycler);
        }
    }

    public void setCategorySelectListener(CategorySelectListener listener) {
        this.categorySelectListener = listener;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == cancelView) {
            dismiss();
        }
    }
}
