/*
 * Abstract base for live-tab pages that keeps the hosting SDViewPager and forwards live-ended
 * messages to onLiveStopped with the stopped video id. Subclasses must implement both loadData and
 * onLiveStopped.
 */
package com.zenvabex.fan.appview.main;

import android.content.Context;
import android.util.AttributeSet;

import cn.galvator.lib.viewpager.SDViewPager;

import com.zenvabex.fan.appview.BaseAppView;
import com.zenvabex.fan.bean.LiveMessageBean;
import com.zenvabex.fan.model.custommsg.CustomMsgLiveStopped;

public abstract class LiveTabBaseView extends BaseAppView {

    /**
     * Set by the owner through setParentViewPager; it stays null until then.
     */
    private SDViewPager parentViewPager;

    public LiveTabBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LiveTabBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveTabBaseView(Context context) {
        super(context);
    }

    public void setParentViewPager(SDViewPager viewPager) {
        this.parentViewPager = viewPager;
    }

    public SDViewPager getParentViewPager() {
        return parentViewPager;
    }


    /**
     * 监听直播结束消息
     */
    public void onEventMainThread(LiveMessageBean messageBean){
        // Exceptions, including a null bean or liveMessage, are caught and printed so a malformed
        // message does not propagate to the caller.
        try {
            // 18：直播结束消息类型
            if (messageBean.liveMessage.getCustomMsgType() == 18) {
                CustomMsgLiveStopped msg = messageBean.liveMessage.getCustomMsgLiveStopped();
                // A live-ended message whose stopped payload is null is dropped without a
                // callback.
                if(msg!=null){
                    // The video id from the payload is used as the room id that subclasses compare
                    // rooms against.
                    int roomId = msg.getVideo_id();
                    onLiveStopped(roomId);
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public abstract void loadData();

    protected  abstract void onLiveStopped(int roomId);
}
