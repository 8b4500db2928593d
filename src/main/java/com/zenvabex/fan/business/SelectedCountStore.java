package com.zenvabex.fan.business;

/**
 * 键盘输入的自定义礼物数量，输入框写入后发送GiftCountSelectedEvent，收到事件的一方读取后清除
 */
public class SelectedCountStore {

    private static final SelectedCountStore instance = new SelectedCountStore();

    private String selectedCount;

    public static SelectedCountStore getInstance() {
        return instance;
    }

    private SelectedCountStore() {
    }

    public synchronized void setCount(String count) {
        this.selectedCount = count;
    }

    public synchronized String getSelectedCount() {
        return selectedCount;
    }

    public synchronized void clear() {
        selectedCount = null;
    }
}
