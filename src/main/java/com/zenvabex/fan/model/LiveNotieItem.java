/*
 * Holds one entry's title, content, int icon, int datetime, unread count, type and
 * notice_read_time as plain properties with no logic. Every setter stores its value as given and
 * every getter returns it unchanged. Strings are null and ints are 0 until set.
 */
package com.zenvabex.fan.model;

public class LiveNotieItem {

    private String title;

    private int icon;

    private String content;

    private int datetime;

    private int un_read_count;

    private int type;

    /**
     * The explicit = 0 matches Java's default for an int field, so removing it changes nothing.
     */
    private  int  notice_read_time = 0 ;


    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public String getContent() {
        return content;
    }

    public int getDatetime() {
        return datetime;
    }

    public int getUn_read_count() {
        return un_read_count;
    }

    public int getType() {
        return type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDatetime(int datetime) {
        this.datetime = datetime;
    }

    public void setUn_read_count(int un_read_count) {
        this.un_read_count = un_read_count;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNotice_read_time() {
        return notice_read_time;
    }

    public void setNotice_read_time(int notice_read_time) {
        this.notice_read_time = notice_read_time;
    }
}
