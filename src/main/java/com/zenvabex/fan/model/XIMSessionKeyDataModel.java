/*
 * Holds a session key and several URLs, and builds two full links by appending the key as a query
 * parameter. Both builders read through the getters, so they reflect whatever the setters last
 * stored.
 */
package com.zenvabex.fan.model;

public class XIMSessionKeyDataModel extends BaseActModel {
    private String key;
    private String xim_url;
    private String xim_html_url;
    private String qp_pay_url;
    private String tuijian_html_url;
    private String qp_api_url;
    private String live_im_key;

    public String getQp_api_url() {
        return qp_api_url;
    }

    public void setQp_api_url(String qp_api_url) {
        this.qp_api_url = qp_api_url;
    }

    public String getLive_im_key() {
        return live_im_key;
    }

    public void setLive_im_key(String live_im_key) {
        this.live_im_key = live_im_key;
    }

    public String getTuijian_html_url() {
        return tuijian_html_url;
    }

    public void setTuijian_html_url(String tuijian_html_url) {
        this.tuijian_html_url = tuijian_html_url;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getXim_html_url() {
        return xim_html_url;
    }

    public void setXim_html_url(String xim_html_url) {
        this.xim_html_url = xim_html_url;
    }

    public String getXim_url() {
        return xim_url;
    }

    public void setXim_url(String xim_url) {
        this.xim_url = xim_url;
    }

    public String getQp_pay_url() {
        return qp_pay_url;
    }

    public void setQp_pay_url(String qp_pay_url) {
        this.qp_pay_url = qp_pay_url;
    }

    /**
     * Joins tuijian_html_url, "?key=" and key as they are, with no encoding; for example "h" and
     * "k" give "h?key=k", and a null part becomes the text "null".
     */
    public String getTuiJian_full_url() {
        return getTuijian_html_url() + "?key=" + getKey();
    }

    /**
     * Works like getTuiJian_full_url but starts from xim_html_url, so "x" and "k" give "x?key=k".
     */
    public String getBlog_full_url() {
        return getXim_html_url() + "?key=" + getKey();
    }
}
