package com.zenvabex.fan;

/**
 * IM 操作的回调
 */
public class ImCallbacks {

    /**
     * 创建聊天群组的结果
     */
    public interface ChatGroupListener {
        void onError(int code, String desc);

        void onSuccess();
    }
}
