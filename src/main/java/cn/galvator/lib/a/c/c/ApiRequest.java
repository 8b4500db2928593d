package cn.galvator.lib.a.c.c;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求描述：参数、提交方式、地址、模块(ctl)和动作(act)
 */
public class ApiRequest {

    /**
     * 参数逐个作为表单字段提交
     */
    public static final int BODY_FORM = 0;
    /**
     * 参数整体转成json加密后作为一个字段提交
     */
    public static final int BODY_ENCRYPT_JSON = 1;

    private final Map<String, Object> params = new LinkedHashMap<>();
    private int bodyMode = BODY_FORM;
    private String url;
    private Object ctl;
    private Object act;
    private boolean get;

    public ApiRequest put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    /**
     * 请求参数
     */
    public Map<String, Object> getParams() {
        return params;
    }

    /**
     * 参数提交方式：{@link #BODY_FORM} 或 {@link #BODY_ENCRYPT_JSON}
     */
    public int getBodyMode() {
        return bodyMode;
    }

    public void setBodyMode(int bodyMode) {
        this.bodyMode = bodyMode;
    }

    /**
     * 请求地址
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 模块(ctl)
     */
    public Object getCtl() {
        return ctl;
    }

    /**
     * 动作(act)
     */
    public Object getAct() {
        return act;
    }

    public void setCtlAct(Object ctl, Object act) {
        this.ctl = ctl;
        this.act = act;
    }

    /**
     * true 用GET发送（地址须为完整地址），false 用POST
     */
    public boolean isGet() {
        return get;
    }

    public void setGet(boolean get) {
        this.get = get;
    }

    /**
     * 请求标识，形如 ctl=app,act=init
     */
    public String getKey() {
        return "ctl=" + ctl + ",act=" + act;
    }
}
