/*
 * Wraps a fastjson JSONObject for message subclasses. getJson creates an empty object on first
 * use, so readers get defaults instead of a NullPointerException.
 */
package cf.ipig.socket.message;

import com.alibaba.fastjson.JSONObject;

public class BaseMessage {
    private JSONObject json;

    protected JSONObject getJson() {
        if (json == null) {
            json = new JSONObject();
        }
        return json;
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }
}
