/*
 * Dialog that makes the user retype a random four-digit code shown on screen before reporting
 * success. Each show() creates a fresh code and displays it with spaces between the digits. The
 * input view's finish callback compares the typed content with that code. On a match it notifies
 * the listener and dismisses; on a mismatch it shows a toast and calls a() on the input.
 */
package com.zenvabex.fan.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import cn.galvator.lib.dialog.base.LibDialog;
import cn.galvator.lib.library.util.ToastUtils;
import cn.galvator.lib.library.util.ViewUtils;

import com.zenvabex.fan.R;
import com.jyn.vcview.VerificationCodeView;

import java.util.Random;

public class VerifyCodeDialog extends LibDialog {
    private InputMethodManager inputMethodManager;
    private TextView titleView;
    private TextView codeView;
    private VerificationCodeView codeInput;

    private OnCodeVerifiedListener listener;
    private String verifyCode = "";

    public VerifyCodeDialog(Activity owner) {
        super(owner);
        setContentView(R.layout.dialog_number_vcode);
        // Outside taps cannot cancel, so the dialog ends only through the close icon or a matching
        // code.
        setCanceledOnTouchOutside(false);
        setPaddings(ViewUtils.dpToPx(0));
        titleView = findViewById(R.id.tv_title);
        codeView = findViewById(R.id.tv_code);
        findViewById(R.id.iv_close).setOnClickListener(this);

        // Used by show() and onDismiss to hide the keyboard through the input view's window token.
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        codeInput = findViewById(R.id.vcodeInput);
        codeInput.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {

            @Override
            public void b(View view, String content) {
                // Compares against the code from the latest show(), so after each reopen only the
                // newly displayed digits match.
                if (content.equals(verifyCode)) {
                    if (listener != null) {
                        listener.onVerified();
                    }
                    // The listener is optional: without one, a match still dismisses the dialog.
                    dismiss();
                } else {
                    ToastUtils.show("");
                    codeInput.a();
                }
            }

            @Override
            public void a(View view, String content) {

            }
        });
    }

    @Override
    public void show() {

        // nextInt(9000) returns 0..8999, so adding 1000 gives 1000..9999, always four digits. For
        // example, 3456 becomes "4456".
        verifyCode = String.valueOf(new Random().nextInt(9000) + 1000);

        // Each digit is followed by a space, so "4456" displays as "4 4 5 6 " with a trailing
        // space. verifyCode itself keeps no spaces.
        char[] chars = verifyCode.toCharArray();
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < chars.length; i++) {
            stringBuffer.append(chars[i]);
            stringBuffer.append(" ");
        }
        codeView.setText(stringBuffer.toString());

        inputMethodManager.hideSoftInputFromWindow(codeInput.getWindowToken(), 0);
        super.show();
    }

    public void setListener(OnCodeVerifiedListener listener) {
        this.listener = listener;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Hides the keyboard after every dismissal, whether from a match or from the close icon.
        inputMethodManager.hideSoftInputFromWindow(codeInput.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Any other view routed here calls hide(), which hides the window without dismissing it,
        // so onDismiss and its keyboard hiding do not run.
        if (v.getId() == R.id.iv_close) {
            dismiss();
        } else {
            super.hide();
        }
    }

    /**
     * Callers implement this to run an action once the typed code matches.
     */
    public interface OnCodeVerifiedListener {
        public void onVerified();
    }
}
