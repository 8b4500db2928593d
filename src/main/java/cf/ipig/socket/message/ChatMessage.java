/*
 * Reads each chat field straight from the wrapped JSON on every call. getIntValue gives 0 and
 * getString gives null for absent keys, and room_id is read as a String.
 */
package cf.ipig.socket.message;

public class ChatMessage extends BaseMessage {
    public int getId() {
        return getJson().getIntValue("id");
    }
    public int getHistory(){
        return getJson().getIntValue("history");
    }

    public String getContent() {
        return getJson().getString("content");
    }

    public String getRoomId() {
        return getJson().getString("room_id");
    }

    public int getUserId() {
        return getJson().getIntValue("user_id");
    }
}
