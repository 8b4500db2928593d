/*
 * Panel of five tool buttons for the room owner: music, microphone, camera switch, flashlight and
 * push mirror. Construction inflates the layout, labels each RoomPluginToolView, sets its normal
 * and selected icons and its starting selected state, and sends all their clicks to this view's
 * onClick. onClick hands the tapped tool to the matching ToolClickListener method and leaves the
 * action to the listener. setFlashLightSelected and onFlashAvailabilityChanged let the host keep
 * the flashlight button in step with the real flash.
 */
package com.zenvabex.fan.appview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zenvabex.fan.R;
import com.zenvabex.fan.view.RoomPluginToolView;

/**
 * 直播间房主面板view
 */

public class LiveCreaterPluginToolView extends BaseAppView {

    public LiveCreaterPluginToolView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public LiveCreaterPluginToolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiveCreaterPluginToolView(Context context) {
        super(context);
        initView();
    }

    private RoomPluginToolView musicTool;
    private RoomPluginToolView micTool;
    private RoomPluginToolView switchCameraTool;
    private RoomPluginToolView flashLightTool;
    private RoomPluginToolView pushMirrorTool;
    /**
     * Optional. While it is null, tool taps reach onClick but trigger nothing.
     */
    private ToolClickListener clickListener;

    public void setClickListener(ToolClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Runs from each constructor, so the tools are configured before any listener is attached.
     */
    protected void initView() {
        setContentView(R.layout.view_live_creater_plugin_tool);
        musicTool = (RoomPluginToolView) findViewById(R.id.view_music);
        micTool = (RoomPluginToolView) findViewById(R.id.view_mic);
        switchCameraTool = (RoomPluginToolView) findViewById(R.id.view_switch_camera);
        flashLightTool = (RoomPluginToolView) findViewById(R.id.view_flash_light);
        pushMirrorTool = (RoomPluginToolView) findViewById(R.id.view_push_mirror);
        bindToolItems();
    }

    private void bindToolItems(){
        musicTool.setTextName("音乐");
        musicTool.configImageView(musicTool.iconImage)
                .setImageResIdNormal(R.drawable.selector_plugin_tool_music);
        musicTool.setSelected(false);

        micTool.setTextName("麦克风");
        micTool.configImageView(micTool.iconImage)
                .setImageResIdNormal(R.drawable.ic_plugin_tool_mic_normal)
                .setImageResIdSelected(R.drawable.ic_plugin_tool_mic_selected);
        // The microphone starts selected; every other tool starts unselected.
        micTool.setSelected(true);

        switchCameraTool.setTextName("切换");
        switchCameraTool.configImageView(switchCameraTool.iconImage)
                .setImageResIdNormal(R.drawable.ic_plugin_tool_switch_camera_normal)
                .setImageResIdSelected(R.drawable.ic_plugin_tool_switch_camera_selected);
        switchCameraTool.setSelected(false);

        flashLightTool.setTextName("闪光灯");
        flashLightTool.configImageView(flashLightTool.iconImage)
                .setImageResIdNormal(R.drawable.ic_plugin_tool_flashlight_normal)
                .setImageResIdSelected(R.drawable.ic_plugin_tool_flashlight_selected);
        flashLightTool.setSelected(false);

        pushMirrorTool.setTextName("镜像");
        pushMirrorTool.configImageView(pushMirrorTool.iconImage)
                .setImageResIdNormal(R.drawable.ic_plugin_tool_push_mirror_normal)
                .setImageResIdSelected(R.drawable.ic_plugin_tool_push_mirror_selected);
        pushMirrorTool.setSelected(false);

        // Every tool reports to this view, whose onClick tells them apart by reference.
        musicTool.setOnClickListener(this);
        micTool.setOnClickListener(this);
        switchCameraTool.setOnClickListener(this);
        flashLightTool.setOnClickListener(this);
        pushMirrorTool.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // The tapped tool view is passed back, so the listener has the exact view whose look it
        // may change.
        if (clickListener != null) {
            if (v == musicTool) {
                clickListener.onMusicClick(musicTool);
            }
            if (v == micTool) {
                clickListener.onMicClick(micTool);
            }

            if (v == switchCameraTool) {
                clickListener.onSwitchCameraClick(switchCameraTool);
            }

            if (v == flashLightTool) {
                clickListener.onFlashLightClick(flashLightTool);
            }

            if (v == pushMirrorTool) {
                clickListener.onPushMirrorClick(pushMirrorTool);
            }
        }
    }

    public void setFlashLightSelected(boolean selected){
        // Changes only how the flashlight tool looks; it does not switch any light on or off.
        flashLightTool.setSelected(selected);
    }

    public void onFlashAvailabilityChanged(boolean success){
        // A failure forces the flashlight tool to unselected. Success leaves its state unchanged,
        // so selecting it is up to the caller.
        if(!success){
            setFlashLightSelected(false);
        }
    }

    /**
     * Each method receives the tool view that was tapped.
     */
    public interface ToolClickListener {
        void onMusicClick(RoomPluginToolView poiView);

        void onMicClick(RoomPluginToolView csiView);

        void onSwitchCameraClick(RoomPluginToolView puhView);

        void onFlashLightClick(RoomPluginToolView puhView);

        void onPushMirrorClick(RoomPluginToolView puhView);
    }

}
