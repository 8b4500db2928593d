/*
 * Abstract base for level notices. It inflates a shared layout with a tip image, title, content
 * and confirm button. Subclasses fill these through setTipImage, setTitle and setContent. The
 * views are found in the constructor, so subclass constructors can call these setters right after
 * super, and confirm dismisses the dialog.
 */
package com.zenvabex.fan.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galvator.lib.dialog.base.LibDialog;

import com.zenvabex.fan.R;

public abstract class LevelBaseDialog extends LibDialog {

    protected ImageView tipImage;
    protected TextView titleText;
    protected TextView contentText;
    protected Button confirmButton;

    public LevelBaseDialog(Activity activity) {
        super(activity);
        initViews();
    }

    private void initViews(){
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_level_base);

        tipImage = (ImageView) findViewById(R.id.iv_tip_image);
        titleText = (TextView) findViewById(R.id.tv_title);
        contentText = (TextView) findViewById(R.id.tv_content);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        setPaddings(0);
        bindConfirm();
    }

    private void bindConfirm(){
        confirmButton.setOnClickListener(this);
    }

    protected void setTipImage(int id){
        tipImage.setImageResource(id);
    }

    /**
     * A String argument resolves to this overload rather than Dialog's setTitle(CharSequence), so
     * it writes titleText in the layout.
     */
    public void setTitle(String title){
        titleText.setText(title);
    }

    public void setContent(String content){
        contentText.setText(content);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the confirm button dismisses the dialog, matched by its id.
        if(v.getId() == R.id.btn_confirm){
            dismiss();
        }
    }
}
