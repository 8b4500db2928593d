/*
 * BaseModel response with two ints, is_online and online_time, each with its own getter and setter
 * and reading 0 until set.
 */
package cf.ipig.model;

public class OnlineTimeModel extends BaseModel{

    private int is_online;
    private int online_time;

    public int getOnline_time() {
        return online_time;
    }

    public void setOnline_time(int online_time) {
        this.online_time = online_time;
    }

    public int getIs_online() {
        return is_online;
    }

    public void setIs_online(int is_online) {
        this.is_online = is_online;
    }
}
