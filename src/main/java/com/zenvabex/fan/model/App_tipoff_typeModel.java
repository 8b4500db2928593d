package com.zenvabex.fan.model;

import cn.galvator.lib.library.manager.SelectionManager;

public class App_tipoff_typeModel implements SelectionManager.Selectable {

    private String name;
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
