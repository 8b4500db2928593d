package cn.galvator.lib.library.drawable;

import android.content.res.ColorStateList;

public class ColorStateLists {

    /**
     * @param normal   普通
     * @param selected 选中
     * @param pressed  按下
     * @param disabled 不可用
     */
    public static ColorStateList create(int normal, int selected, int pressed, int disabled) {
        int[][] states = new int[][]{
                {-android.R.attr.state_enabled},
                {android.R.attr.state_selected},
                {android.R.attr.state_pressed},
                {}
        };
        return new ColorStateList(states, new int[]{disabled, selected, pressed, normal});
    }
}
