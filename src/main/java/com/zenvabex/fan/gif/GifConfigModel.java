package com.zenvabex.fan.gif;

/**
 * GIF礼物播放配置
 */
public class GifConfigModel {

    /** gif地址 */
    private String url;
    /** 播放次数，大于0时按次数结束 */
    private int play_count;
    /** 播放时长（毫秒），未限定次数时按时长结束 */
    private long duration;
    /** 延迟播放（毫秒） */
    private long delay_time;
    /** 位置：1 上，2 中，3 下 */
    private int type;
    /** 显示样式 */
    private int gif_gift_show_style;
    /** 是否显示送礼用户：1 显示 */
    private int show_user;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPlay_count() {
        return play_count;
    }

    public void setPlay_count(int play_count) {
        this.play_count = play_count;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDelay_time() {
        return delay_time;
    }

    public void setDelay_time(long delay_time) {
        this.delay_time = delay_time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getGif_gift_show_style() {
        return gif_gift_show_style;
    }

    public void setGif_gift_show_style(int gif_gift_show_style) {
        this.gif_gift_show_style = gif_gift_show_style;
    }

    public int getShow_user() {
        return show_user;
    }

    public void setShow_user(int show_user) {
        this.show_user = show_user;
    }
}
