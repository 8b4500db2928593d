/*
 * Offers a four-column grid of items from FaceBeautyManager.getStickerItems() and records the
 * user's choice. The first item is selected when the dialog is built. A click on an item that is
 * not yet selected updates the BeautyEffectAdapter selection, sends item.a() to
 * FaceBeautyManager.selectItem and saves it through AppConfig.saveSelectedEffect. That is the same
 * stored value the other gesture dialog reads and writes.
 */
package com.zenvabex.fan.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import cn.galvator.lib.library.view.SDRecyclerView;

import com.faceunity.b.a_2;
import com.zenvabex.fan.R;
import com.zenvabex.fan.adapter.BeautyEffectAdapter;
import com.zenvabex.fan.navigation.FaceBeautyManager;
import com.zenvabex.fan.api.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 特效选择弹窗
 */
public class GestureStyleDialog extends BaseDialog
{

    private List<a_2> styles;

    private BeautyEffectAdapter styleAdapter;

    private SDRecyclerView styleList;


    public GestureStyleDialog(Activity context) {
        super(context);
        initView();
    }


    private void initView(){
        setContentView(R.layout.dialog_gesture);
        setPaddings(cn.galvator.lib.library.util.ViewUtils.dpToPx(0.0F));
        setCanceledOnTouchOutside(true);
        // The top padding is one third of the screen height, which places the grid in the lower
        // part of the screen.
        setPaddingTop(cn.galvator.lib.library.util.ViewUtils.getScreenHeight() / 3);
        styleList = findViewById(R.id.rv_effect);
        loadStyles();
        setupAdapter();
    }

    private void loadStyles(){
        styles = new ArrayList<>();

        if(!cn.galvator.lib.library.util.CollectionUtils.isEmpty(styles)){
            styles.clear();
        }
        // The list from the manager replaces the empty list created above, and it is what the
        // adapter shows.
        styles = getEffectManager().getStickerItems();
    }

    private FaceBeautyManager getEffectManager(){
        return  FaceBeautyManager.getInstance(getContext());
    }

    private void setupAdapter(){
        styleAdapter = new BeautyEffectAdapter(getOwnerActivity());
        styleList.setGridVertical(4);
        styleList.setAdapter(styleAdapter);

        styleAdapter.setItems(styles);
        // The first sticker is selected on every build, whatever AppConfig holds.
        styleAdapter.getSelectionManager().selectIndex(0);

        styleAdapter.setItemClickListener(new cn.galvator.lib.library.listener.OnItemClickListener(){
            @Override
            public void onItemClick(int position, Object item, View v) {
                handleClick(position, (a_2) item, v);
            }
            public void handleClick(int position, a_2 item, View v) {
                // Repeated clicks on the current item are ignored, so selectItem and
                // saveSelectedEffect run only on a real change.
                if(!item.isSelected()){
                    styleAdapter.getSelectionManager().selectItem(item);
                    FaceBeautyManager.getInstance(getContext()).selectItem(item.a());
                    AppConfig.saveSelectedEffect(item.a());
                }
            }
        });
    }

    public void refreshSelection(){
        if(styleAdapter != null){
            String styleSelected = AppConfig.getSelectedEffect();
            // A missing value is treated as "" so the comparison below cannot hit a null receiver.
            // Any mismatch with the selected item's a() resets the grid.
            if (TextUtils.isEmpty(styleSelected)) {
                styleSelected = "";
            }
            if(!styleSelected.equals(((a_2)styleAdapter.getSelectionManager().getSelectedItem()).a())){
                // This resets only the adapter's highlight and does not call
                // FaceBeautyManager.selectItem or AppConfig.
                styleAdapter.getSelectionManager().selectIndex(0);
            }
        }
    }
}
