/*
 * BaseModel response whose payload is one RoomInfo in data, null until setData stores one.
 */
package cf.ipig.model;

public class RoomPlayerJoinModel extends BaseModel {

    private RoomInfo data;

    public RoomInfo getData() {
        return data;
    }

    public void setData(RoomInfo data) {
        this.data = data;
    }
}
