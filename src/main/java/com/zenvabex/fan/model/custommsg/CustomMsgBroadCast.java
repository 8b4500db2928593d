/*
 * Carries a broadcast notice of type 100 and turns it into an Android Intent. Besides the fields
 * of CustomMsg it holds a link, text, display flags and notice timing. Only open_type, url,
 * isFullScreen and montage feed parseType; the rest are stored and read back through getters.
 */
package com.zenvabex.fan.model.custommsg;

import android.app.Activity;
import android.content.Intent;

import com.zenvabex.fan.activity.LiveSmallProgramWebViewActivity;
import com.zenvabex.fan.activity.LiveH5WebViewActivity;
import com.zenvabex.fan.util.BrowserIntents;
import com.zenvabex.fan.util.StringUtils;

public class CustomMsgBroadCast extends CustomMsg {
    private int open_type;//0,跳转直播间内嵌h5游戏页面;1,外部浏览器打开游戏链接;2,直播间小程序;
    private int is_fixation;
    private int repetition_type;
    private String discern_type;
    private String url;
    private String desc;
    private int id;
    private int video_id;
    private long notice_start_time;//通知开始时间
    private long notice_interval_time;//轮播时间间隔
    private int montage;
    private int isFullScreen;
    private int cancel_fixation;

    /**
     * Sets type 100 after the CustomMsg constructor has already taken the sender snapshot.
     */
    public CustomMsgBroadCast(){
        setType(100);
    }

    public int getIsFullScreen() {
        return isFullScreen;
    }

    public void setIsFullScreen(int isFullScreen) {
        this.isFullScreen = isFullScreen;
    }

    public int getMontage() {
        return montage;
    }

    public void setMontage(int montage) {
        this.montage = montage;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getNotice_interval_time() {
        return notice_interval_time;
    }

    public void setNotice_interval_time(long notice_interval_time) {
        this.notice_interval_time = notice_interval_time;
    }

    public long getNotice_start_time() {
        return notice_start_time;
    }

    public void setNotice_start_time(long notice_start_time) {
        this.notice_start_time = notice_start_time;
    }

    public int getVideo_id() {
        return video_id;
    }

    public void setVideo_id(int video_id) {
        this.video_id = video_id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getOpen_type() {
        return open_type;
    }

    public void setOpen_type(int open_type) {
        this.open_type = open_type;
    }

    public int getIs_fixation() {
        return is_fixation;
    }

    public void setIs_fixation(int is_fixation) {
        this.is_fixation = is_fixation;
    }

    public int getRepetition_type() {
        return repetition_type;
    }

    public void setRepetition_type(int repetition_type) {
        this.repetition_type = repetition_type;
    }

    public String getDiscern_type() {
        return discern_type;
    }

    public void setDiscern_type(String discern_type) {
        this.discern_type = discern_type;
    }

    /**
     * Chooses the Intent from open_type. 0 opens LiveH5WebViewActivity with the url in extra_url,
     * 1 returns BrowserIntents.createIntent(url), and 2 opens LiveSmallProgramWebViewActivity with
     * url, isFullScreen and montage as extras. For example, open_type 2 with a url, isFullScreen 1
     * and montage 0 gives extra_is_fullscreen 1 and extra_montage 0. When StringUtils.isNotEmpty
     * rejects url, or for any other open_type, it returns null, so callers must check for null
     * before starting an activity.
     */
    public Intent parseType(Activity activity){
        switch (open_type){
            case 0:
                if (StringUtils.isNotEmpty(url)){
                    Intent intent=new Intent(activity, LiveH5WebViewActivity.class);
                    intent.putExtra("extra_url",url);
                    return intent;
                }
                break;
            case 1:
                if (StringUtils.isNotEmpty(url)){
                    return BrowserIntents.createIntent(url);
                }
                break;
            // With a rejected url this case runs on into default, which returns null like the
            // other cases.
            case 2:
                if (StringUtils.isNotEmpty(url)){
                    Intent intent=new Intent(activity, LiveSmallProgramWebViewActivity.class);
                    intent.putExtra("extra_url",url);
                    intent.putExtra("extra_is_fullscreen",isFullScreen);
                    intent.putExtra("extra_montage",montage);
                    return intent;
                }
            default:
                return null;
        }
        return null;
    }

    public int getCancel_fixation() {
        return cancel_fixation;
    }

    public void setCancel_fixation(int cancel_fixation) {
        this.cancel_fixation = cancel_fixation;
    }
}
