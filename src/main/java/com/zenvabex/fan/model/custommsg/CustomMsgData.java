package com.zenvabex.fan.model.custommsg;

import android.text.TextUtils;
import com.alibaba.fastjson.JSON;

/**
 * A data push (type 42): data_type tells what data holds (0 = the room's viewer list).
 */
public class CustomMsgData extends CustomMsg {

    private int data_type;
    private String data;  // an object, or its JSON text

    public CustomMsgData() {
        setType(42);
    }

    public int getData_type() {
        return data_type;
    }

    public void setData_type(int data_type) {
        this.data_type = data_type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * data as an object of the given class; null when absent or unreadable.
     */
    public <T> T parseData(Class<T> clazz) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            return JSON.parseObject(data, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
