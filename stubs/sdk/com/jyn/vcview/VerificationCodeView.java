// Stand-in for com.jyn.vcview.VerificationCodeView (jcenter only): a row of one-digit boxes (4 by default).
// Typing a digit moves on to the next box, delete on an empty box goes back; every change is reported to the
// listener's a(view, text) (onTextChange) and a full code to b(view, text) (onComplete). a() clears the boxes.
package com.jyn.vcview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

public class VerificationCodeView extends LinearLayout {

    public interface OnCodeFinishListener {
        void a(View view, String content);

        void b(View view, String content);
    }

    private static final int DEFAULT_LENGTH = 4;

    private final EditText[] boxes;
    private OnCodeFinishListener listener;
    private boolean clearing;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        boxes = new EditText[DEFAULT_LENGTH];
        for (int i = 0; i < boxes.length; i++) {
            final int index = i;
            final EditText box = new EditText(context);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.setGravity(Gravity.CENTER);
            box.setCursorVisible(false);
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (clearing) {
                        return;
                    }
                    if (s.length() > 0 && index < boxes.length - 1) {
                        boxes[index + 1].requestFocus();
                    }
                    onChanged();
                }
            });
            box.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                            && box.getText().length() == 0 && index > 0) {
                        boxes[index - 1].setText("");
                        boxes[index - 1].requestFocus();
                        return true;
                    }
                    return false;
                }
            });
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            addView(box, params);
            boxes[i] = box;
        }
    }

    public void setOnCodeFinishListener(OnCodeFinishListener listener) {
        this.listener = listener;
    }

    public String getContent() {
        StringBuilder sb = new StringBuilder();
        for (EditText box : boxes) {
            sb.append(box.getText());
        }
        return sb.toString();
    }

    private void onChanged() {
        String content = getContent();
        if (listener != null) {
            listener.a(this, content);
            if (content.length() == boxes.length) {
                listener.b(this, content);
            }
        }
    }

    /** Clears every box and puts the focus back on the first. */
    public void a() {
        clearing = true;
        for (EditText box : boxes) {
            box.setText("");
        }
        clearing = false;
        boxes[0].requestFocus();
    }
}
