/*
 * Abstract base for hot-tab pages that keeps a reference to the SDViewPager hosting the page and
 * turns a live-ended message into an onLiveStopped call. Subclasses must supply loadData2 and
 * onLiveStopped, while loadData and onPageSelected are empty hooks they may override.
 */
package com.zenvabex.fan.appview.main;

import android.content.Context;
import android.util.AttributeSet;

import cn.galvator.lib.viewpager.SDViewPager;

import com.zenvabex.fan.appview.BaseAppView;
import com.zenvabex.fan.bean.LiveMessageBean;
import com.zenvabex.fan.model.custommsg.CustomMsgLiveStopped;

public abstract class LiveTabBaseHotView extends BaseAppView{

    /**
     * Only stored and returned here; a subclass or owner reads it through getParentViewPager.
     */
    private SDViewPager parentViewPager;

    public LiveTabBaseHotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LiveTabBaseHotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveTabBaseHotView(Context context) {
        super(context);
    }

    public void setParentViewPager(SDViewPager viewPager)
    {
        this.parentViewPager = viewPager;
    }

    public SDViewPager getParentViewPager() {
        return parentViewPager;
    }


    /**
     * 监听直播结束消息
     */
    public void onEventMainThread(LiveMessageBean messageBean){
        // Any exception in the lookup, such as a null bean or a null liveMessage, is caught and
        // only printed, so a bad message does not reach the caller.
        try {
            // 18：直播结束消息类型
            if (messageBean.liveMessage.getCustomMsgType() == 18) {
                CustomMsgLiveStopped msg = messageBean.liveMessage.getCustomMsgLiveStopped();
                // A type-18 message without a stopped payload is ignored.
                if(msg!=null){
                    // The payload's video id is handed on as the room id, so subclasses match it
                    // against each room's id.
                    int roomId = msg.getVideo_id();
                    onLiveStopped(roomId);
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public void loadData(){}

    public void onPageSelected(){}

    public abstract void loadData2();

    protected  abstract void onLiveStopped(int roomId);
}
