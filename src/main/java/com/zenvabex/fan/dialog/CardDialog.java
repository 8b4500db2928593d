/*
 * Shows a user's card with a progress bar of cur_gx against a price, and either masks the contact
 * value or reveals it for copying. initViews builds the views once in the constructor and fills
 * the detail text from cached init data. bindCard fills everything for one card and sets copyText
 * and copyEnabled. onClick reads those two fields to decide what the copy button does, so bindCard
 * must run before that button means anything.
 */
package com.zenvabex.fan.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cf.ipig.model.CardModel;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.zenvabex.fan.R;
import com.zenvabex.fan.manager.InitDataCache;
import com.zenvabex.fan.model.InitActModel;
import com.zenvabex.fan.model.UserModel;
import com.zenvabex.fan.util.ClipboardHelper;
import com.zenvabex.fan.util.ImageLoader;

import cn.galvator.lib.dialog.base.LibDialog;
import cn.galvator.lib.library.util.ToastUtils;
import cn.galvator.lib.library.util.ViewUtils;

public class CardDialog extends LibDialog{

    private TextView titleText;
    private ImageView headImage;
    private ImageView closeButton;

    private ImageView typeIcon;
    private TextView wikiText;
    private TextView detailText;
    private TextView needDetailText;
    private TextView loadText;
    private TextView waysText;
    private TextView copyButton;

    /**
     * Both fields are set only in bindCard, and only when cur_gx reaches the price. Until then,
     * tapping copy shows the hint toast.
     */
    private String copyText = "";
    private boolean copyEnabled = false;

    private RoundCornerProgressBar progressBar;

    /**
     * Read once when the dialog object is created. It may be null.
     */
    private InitActModel initModel = InitDataCache.getInitData();

    public CardDialog(Activity activity) {
        super(activity);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_live_card_get);
        wikiText = (TextView)findViewById(R.id.tv_wiki);
        titleText = (TextView) findViewById(R.id.tv_title);
        headImage = (ImageView) findViewById(R.id.iv_head);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        detailText = (TextView) findViewById(R.id.tv_detail);
        needDetailText = (TextView) findViewById(R.id.tv_need_detail);
        typeIcon = (ImageView) findViewById(R.id.iv_img);
        loadText = (TextView)findViewById(R.id.tv_load);
        waysText = (TextView)findViewById(R.id.tv_ways);
        copyButton = (TextView) findViewById(R.id.tv_copy);

        closeButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);

        setPaddings(ViewUtils.dpToPx(0));
        setCanceledOnTouchOutside(true);
        getWindow().setDimAmount(0.5f);

        progressBar = (RoundCornerProgressBar)findViewById(R.id.progress_1);
        // With no cached init data, the detail text keeps its layout text. The views are already
        // found above, so bindCard still works.
        if (initModel == null) {
            return;
        }
        String mp_gz_desc = initModel.getMp_gz_desc();
        detailText.setText(mp_gz_desc);

    }

    public void bindCard(UserModel user, CardModel card){
        titleText.setText(user.getNick_name() + "的名片");
        ImageLoader.loadHeadImage(user.getHead_image()).into(headImage);
        // Only types 2 and 3 change the icon. Any other type leaves typeIcon as it was.
        switch (card.getInfo().getType()) {
            case 2:
                typeIcon.setImageResource(R.drawable.qq_icon);
                break;
            case 3:
                typeIcon.setImageResource(R.drawable.phone_icon);
                break;
        }
        wikiText.setText(card.getInfo().getWiki());
        // The price string is parsed as a decimal and truncated, e.g. "99.9" gives 99. A
        // non-numeric or null string makes parseDouble throw.
        int price = (int)Double.parseDouble(card.getInfo().getWeixin_price());
        int cur_gx = card.getInfo().getCur_gx();
        loadText.setText(card.getInfo().getCur_gx() + "/" + price);
        progressBar.setMax(price);
        // Progress is capped at the price. With a price of 100 and cur_gx of 130, the bar shows
        // 100 while loadText shows "130/100".
        int progress = 0;
        if (cur_gx >= price) {
            progress = price;
        } else {
            progress = cur_gx;
        }
        needDetailText.setText(price + "钻石");
        progressBar.setProgress(progress);
        // Strictly below the price, the value stays masked and copy stays off. At exactly the
        // price, e.g. 100/100, it unlocks.
        if (price > card.getInfo().getCur_gx()) {
            waysText.setText("***************");
            copyButton.setText("获取");
        } else {
            copyButton.setText("复制");
            copyEnabled = true;
            if (!card.getInfo().getWeixin_account().equals("")) {
                // The account is split on a literal '|' and only the second part is shown and
                // copied, e.g. "a|b" yields "b". With no '|', nothing is shown and copyText keeps
                // its previous value.
                String[] ss = card.getInfo().getWeixin_account().split("\\|");
                if (ss.length > 1) {
                    waysText.setText(ss[1]);
                    copyText = ss[1];
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first. The close button dismisses. The copy button either copies
        // copyText or shows a toast telling how to unlock it.
        super.onClick(v);
        if(v == closeButton){
            CardDialog.this.dismiss();
        }else if (v == copyButton) {
            if (copyEnabled) {
                ClipboardHelper.copyToClipboard(copyText);
                ToastUtils.show("复制成功");
            } else {
                ToastUtils.show("赠送礼物即可获取");
            }
        }
    }
}
