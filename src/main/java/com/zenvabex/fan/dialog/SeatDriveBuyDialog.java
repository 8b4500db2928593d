/*
 * Offers price plans in a three-column grid, together with an image, a description and a
 * total-price label. setData must run before any pay click, because it creates priceAdapter. It
 * also selects the first plan, keeps the total-price label in step with plan clicks and forwards
 * those clicks to the DrivePriceListener. The pay button reports the selected plan through
 * onPaySelected and dismisses, or shows a toast when no plan is selected. Tapping the backdrop or
 * the close icon dismisses.
 */
package com.zenvabex.fan.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galvator.lib.dialog.base.LibDialog;
import cn.galvator.lib.library.view.SDRecyclerView;

import com.zenvabex.fan.R;
import com.zenvabex.fan.adapter.SeatDrivePriceAdapter;
import com.zenvabex.fan.model.DrivePriceModel;
import com.zenvabex.fan.util.ImageLoader;

import java.util.List;

/**
 * 座驾购买
 */
public class SeatDriveBuyDialog  extends LibDialog {
    private SDRecyclerView priceList;
    private ImageView closeButton;
    private TextView payButton,descView,totalPriceView;
    private ImageView seatImage;
    private RelativeLayout layoutRoot;
    private SeatDrivePriceAdapter priceAdapter;
    /**
     * Never changed in this class, so onPaySelected always receives true.
     */
    private boolean isFlag = true;
    private Activity ownerActivity;

    /**
     * Public, and also set through setSelectListener. While it is null, pay clicks do nothing.
     */
    public DrivePriceListener listener;

    public interface DrivePriceListener{
        void onPriceItemClick(int position, DrivePriceModel pmItem, View v);
        void onPaySelected(boolean isFlag, DrivePriceModel pmItem);
    }

    public void setSelectListener(DrivePriceListener listener){
        this.listener=listener;
    }


    public SeatDriveBuyDialog(Activity activity)
    {
        super(activity);
        initView();
        ownerActivity = activity;
    }

    private void initView(){
        setContentView(R.layout.pop_seat_drive_buy1);
        setCanceledOnTouchOutside(true);
        setPaddings(0);
        priceList = findViewById(R.id.rv_buy_good_price);
        payButton = findViewById(R.id.tv_seat_drive_pay);
        descView = findViewById(R.id.tv_seat_drive_desc);
        totalPriceView = findViewById(R.id.tv_seat_drive_total_price);
        seatImage = findViewById(R.id.iv_seat_drive);
        closeButton = findViewById(R.id.iv_close);
        layoutRoot = findViewById(R.id.rl_seat_drive_layout);

        // A tap anywhere on rl_seat_drive_layout dismisses the dialog.
        layoutRoot.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        if(v == payButton){
            // Depends on setData having run, because priceAdapter is only assigned there.
            if(listener!=null&&!cn.galvator.lib.library.util.CollectionUtils.isEmpty(priceAdapter.getItems())){
                // Looks for the first selected plan. The toast appears only when the last index is
                // reached without a match; for example, with 3 plans and none selected, it appears
                // once, at i == 2.
                for(int i=0;i<priceAdapter.getItems().size();i++){
                    boolean isSelected=priceAdapter.getItems().get(i).isSelected();
                    if(isSelected){
                        listener.onPaySelected(isFlag,priceAdapter.getItems().get(i));
                        dismiss();
                        break;
                    }else if(i==priceAdapter.getItems().size()-1){
                        cn.galvator.lib.library.util.ToastUtils.show("请选择一项套餐购买");
                    }
                }
            }
        }else if(v == layoutRoot){
            dismiss();
        }else if(v == closeButton){
            dismiss();
        }

    }


    public void setData(List<DrivePriceModel> priceList, String iconUrl, String description){
        // 设置信息列表
        priceAdapter = new SeatDrivePriceAdapter(priceList,getOwnerActivity());
        // Each setData call builds a new adapter and sets it on the grid.
        this.priceList.setGridVertical(3); //设置网格显示
        this.priceList.setAdapter(priceAdapter);

        // The default selection is made before the click listener is attached, so onPriceItemClick
        // is not called for it.
        selectFirstItem(priceList);

        priceAdapter.setItemClickListener(new cn.galvator.lib.library.listener.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object model, View view) {
                onPriceClick(position, (DrivePriceModel) model, view);
            }

            public void onPriceClick(int position, DrivePriceModel pmItem, View v) {
                // The selection and total price are updated before the listener hears about the
                // click.
                priceAdapter.getSelectionManager().selectItem(pmItem);
                updateTotalPrice(pmItem);
                if(listener!=null){
                    listener.onPriceItemClick(position,pmItem,v);
                }
            }
        });

        cn.galvator.lib.library.util.TextViewUtils.setTextOrEmpty(descView,description);
        ImageLoader.load(iconUrl).into(seatImage);
    }

    private void selectFirstItem(List<DrivePriceModel> priceList) {
        priceAdapter.getSelectionManager().selectIndex(0);
        // selectIndex(0) runs even for an empty list. The total price is updated only when a
        // non-null first plan exists.
        if (!cn.galvator.lib.library.util.CollectionUtils.isEmpty(priceList) && priceList.get(0) != null) {
            updateTotalPrice(priceList.get(0));
        }
    }

    private void updateTotalPrice(DrivePriceModel pmItem) {
        if (pmItem == null) {
            return;
        }
        // The check is on getPrice(), but the label shows getDiscountPrice(). When getPrice() is
        // empty, the label keeps its earlier text.
        if (!TextUtils.isEmpty(pmItem.getPrice())) {
            totalPriceView.setText(pmItem.getDiscountPrice());
        }
    }

}
