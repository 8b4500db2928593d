package cn.galvator.lib.dialog;

import android.view.View;

import cn.galvator.lib.dialog.base.LibDialog;

/**
 * 确认对话框：标题、内容、取消和确定按钮
 */
public interface IConfirmDialog {

    IConfirmDialog setTextTitle(String title);

    IConfirmDialog setTextContent(String content);

    /**
     * 为空时隐藏取消按钮
     */
    IConfirmDialog setTextCancel(String text);

    IConfirmDialog setTextConfirm(String text);

    IConfirmDialog setCallback(Callback callback);

    interface Callback {
        void onClickConfirm(View v, LibDialog dialog);

        void onClickCancel(View v, LibDialog dialog);
    }
}
