// Stand-in for the FaceUnity demo module's effect entry (Effect; obfuscated name kept as the code spells it): bundle
// name a(), icon b(), description text f() (0 = none), and the selected flag the app's selection manager keeps.
package com.faceunity.b;

import cn.galvator.lib.library.manager.SelectionManager;

public class a_2 implements SelectionManager.Selectable {

    /** The bundle name of the "no effect" entry. */
    public static final String a = "none";

    private final String bundleName;
    private final int iconId;
    private final int effectType;
    private final int descriptionId;
    private boolean selected;

    public a_2(String bundleName, int iconId, int effectType, int descriptionId) {
        this.bundleName = bundleName;
        this.iconId = iconId;
        this.effectType = effectType;
        this.descriptionId = descriptionId;
    }

    public String a() {
        return bundleName;
    }

    public int b() {
        return iconId;
    }

    public int f() {
        return descriptionId;
    }

    public int getEffectType() {
        return effectType;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
