/*
 * Shows a QR code with a share button. Tapping share notifies the listener and closes the dialog.
 * The views are found in the constructor, so loadQrCode can be called any time after construction.
 */
package com.zenvabex.fan.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galvator.lib.dialog.base.LibDialog;
import cn.galvator.lib.library.util.ViewUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.util.ImageLoader;

public class InviteRechargeDialog extends LibDialog {

    public interface InviteRechargeListener {
        public void onShare();
    }

    protected TextView titleText;
    protected ImageView qrImage;
    protected TextView contentText;
    protected TextView shareButton;

    private InviteRechargeListener listener = null;


    public InviteRechargeDialog(Activity activity) {
        super(activity);
        initViews();
    }

    private void initViews() {
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_invite_recharge);
        setPaddings(ViewUtils.dpToPx(30));
        titleText = (TextView) findViewById(R.id.tv_title);
        qrImage = (ImageView) findViewById(R.id.iv_qr_code);
        contentText = (TextView) findViewById(R.id.tv_content);
        shareButton = (TextView) findViewById(R.id.tv_share);

        bindShareClick();
    }

    /**
     * The url is passed straight to ImageLoader, which loads the image into qrImage.
     */
    public void loadQrCode(String url){
        ImageLoader.load(url).into(qrImage);
    }

    private void bindShareClick(){
        shareButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        //sharebutton需要显示分享框，整个框需要关闭
        int id = v.getId();
        // The match is by view id rather than by reference. The dialog closes even when no
        // listener is set.
        if (id == R.id.tv_share) {
            if(listener != null){
                listener.onShare();
            }
            dismiss();
        }
    }

    public void setListener(InviteRechargeListener listener) {
        this.listener = listener;
    }
}
