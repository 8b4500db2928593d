package com.zenvabex.fan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galvator.lib.library.util.TextViewUtils;
import cn.galvator.lib.select.view.SDSelectView;

import com.zenvabex.fan.R;

/**
 * 主播工具面板的一个按钮：图标加名称。图标按选中状态切换，由configImageView(iconImage)配置。
 */
public class RoomPluginToolView extends SDSelectView {

    public ImageView iconImage;
    private TextView nameText;

    public RoomPluginToolView(Context context) {
        super(context);
        initView();
    }

    public RoomPluginToolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RoomPluginToolView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setContentView(R.layout.view_room_plugin_tool);
        iconImage = (ImageView) findViewById(R.id.iv_image);
        nameText = (TextView) findViewById(R.id.tv_name);
    }

    public void setTextName(String name) {
        TextViewUtils.setTextOrEmpty(nameText, name);
    }
}
