package cn.galvator.lib.switchbutton;

/**
 * An on/off switch.
 */
public interface ISwitchButton {

    interface OnCheckedChangedCallback {
        void onCheckedChanged(boolean checked, FSwitchButton view);
    }

    boolean isChecked();

    /**
     * @param animate move the thumb with an animation
     * @param notify  tell the callback if the state changes
     */
    void setChecked(boolean checked, boolean animate, boolean notify);

    void setOnCheckedChangedCallback(OnCheckedChangedCallback callback);
}
