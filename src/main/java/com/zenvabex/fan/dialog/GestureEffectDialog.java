/*
 * Lets the user pick one entry from a four-column grid of items from
 * FaceBeautyManager.getBeautyItems() and keeps that pick. Index 0 is selected when the grid is
 * built. Clicking an unselected item moves the adapter's selection, passes item.a() to
 * FaceBeautyManager.selectItem and stores it with AppConfig.saveSelectedEffect. refreshSelection
 * compares the stored value with the grid and falls back to index 0 when they differ.
 */
package com.zenvabex.fan.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import cn.galvator.lib.library.view.SDRecyclerView;

import com.faceunity.b.a_2;
import com.zenvabex.fan.R;
import com.zenvabex.fan.navigation.FaceBeautyManager;
import com.zenvabex.fan.api.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 特效选择弹窗
 */
public class GestureEffectDialog extends BaseDialog
{

    private List<a_2> effects;

    private com.zenvabex.fan.adapter.EffectAdapter effectAdapter;

    private SDRecyclerView effectList;


    public GestureEffectDialog(Activity context) {
        super(context);
        initView();
    }


    private void initView(){
        setContentView(R.layout.dialog_gesture);
        setPaddings(cn.galvator.lib.library.util.ViewUtils.dpToPx(0.0F));
        setCanceledOnTouchOutside(true);
        // A top padding of one third of the screen height keeps the panel in the lower two thirds
        // of the screen.
        setPaddingTop(cn.galvator.lib.library.util.ViewUtils.getScreenHeight() / 3);
        effectList = findViewById(R.id.rv_effect);
        loadEffects();
        setupAdapter();
    }

    private void loadEffects(){
        effects = new ArrayList<>();

        if(!cn.galvator.lib.library.util.CollectionUtils.isEmpty(effects)){
            effects.clear();
        }
        // The adapter receives the manager's list in place of the freshly created one.
        effects = getEffectManager().getBeautyItems();
    }

    private FaceBeautyManager getEffectManager(){
        return  FaceBeautyManager.getInstance(getContext());
    }

    private void setupAdapter(){
        effectAdapter = new com.zenvabex.fan.adapter.EffectAdapter(getOwnerActivity());
        effectList.setGridVertical(4);
        effectList.setAdapter(effectAdapter);

        effectAdapter.setItems(effects);
        // Index 0 is selected on build without consulting the value stored in AppConfig.
        effectAdapter.getSelectionManager().selectIndex(0);

        effectAdapter.setItemClickListener(new cn.galvator.lib.library.listener.OnItemClickListener(){
            @Override
            public void onItemClick(int position, Object item, View v) {
                handleClick(position, (a_2) item, v);
            }
            public void handleClick(int position, a_2 item, View v) {
                // Clicking the item that is already selected does nothing, so the manager and
                // AppConfig are written only when the choice changes.
                if(!item.isSelected()){
                    effectAdapter.getSelectionManager().selectItem(item);
                    FaceBeautyManager.getInstance(getContext()).selectItem(item.a());
                    AppConfig.saveSelectedEffect(item.a());
                }
            }
        });
    }

    public void refreshSelection(){
        if(effectAdapter != null){
            String effectSelected = AppConfig.getSelectedEffect();
            // A null or empty stored value becomes "" so equals() can be called on it. For
            // example, with nothing saved and a selected item whose a() is "", the grid is left as
            // it is.
            if (TextUtils.isEmpty(effectSelected)) {
                effectSelected = "";
            }
            if(!effectSelected.equals(((a_2)effectAdapter.getSelectionManager().getSelectedItem()).a())){
                // Only the adapter's selection moves here. FaceBeautyManager and AppConfig keep
                // their values.
                effectAdapter.getSelectionManager().selectIndex(0);
            }
        }
    }
}
