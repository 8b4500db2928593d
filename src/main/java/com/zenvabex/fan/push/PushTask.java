/*
 * Base push action: keeps the context and message, binds the message's extra string map to a typed
 * object, and carries a target class the click handler may set. run() here does nothing;
 * subclasses supply the action.
 */
package com.zenvabex.fan.push;

import android.content.Context;

import cn.galvator.lib.library.util.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.umeng.message.entity.UMessage;

import java.util.Map;

public class PushTask implements Runnable {

    protected Context       context;
    protected UMessage      message;
    private   Class<?> targetClass;

    public PushTask(Context context, UMessage message) {
        this.context = context;
        this.message = message;
    }

    public void setTargetClass(Class<?> targetClass) {
        this.targetClass = targetClass;
    }

    public Class<?> getTargetClass() {
        return targetClass;
    }

    @Override
    public void run() {

    }

    public <T> T parseExtra(Class<T> clazz) {
        try {
            Map<String, String> map = message.extra;
            // The map goes to JSON text and back so fastjson can bind it to clazz; a null map or a
            // parse error gives null, the error also showing a toast.
            if (map != null) return JSON.parseObject(JSON.toJSONString(map), clazz);
        } catch (Exception e) {
            ToastUtils.show("数据解析失败");
        }
        return null;
    }
}
