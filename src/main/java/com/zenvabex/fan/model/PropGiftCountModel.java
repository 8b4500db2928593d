package com.zenvabex.fan.model;

import cn.galvator.lib.library.manager.SelectionManager;

public class PropGiftCountModel implements SelectionManager.Selectable {

    private String num;  // "custom_count" marks the row that asks for a typed count
    private String icon;
    private int is_recom;
    private boolean selected;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getIs_recom() {
        return is_recom;
    }

    public void setIs_recom(int is_recom) {
        this.is_recom = is_recom;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
