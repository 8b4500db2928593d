/*
 * Data holder for one room record: ids, creator, name, invite code, a min and max amount, a
 * creation time, and redbag_count kept as a string. It implements Serializable but declares no
 * serialVersionUID, so the JVM computes one from the class shape. Adding or removing a field
 * changes that id and stops objects written with the old shape from being read back.
 */
package cf.ipig.model;

import java.io.Serializable;

public class RoomInfo implements Serializable {

    private int room_type_id;
    /**
     * amount_min and amount_max are separate ints, and nothing here checks that min is at most
     * max.
     */
    private int amount_min;
    /**
     * Stored as a String despite the count-like name, so numeric use needs parsing by the caller.
     */
    private String redbag_count;
    private int create_time;
    private int id;
    private int creator_id;
    private String name;
    private int amount_max;
    /**
     * Kept as text exactly as set; no format is enforced.
     */
    private String invite_code;

    public int getRoom_type_id() {
        return room_type_id;
    }

    public void setRoom_type_id(int room_type_id) {
        this.room_type_id = room_type_id;
    }

    public int getCreate_time() {
        return create_time;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public int getAmount_min() {
        return amount_min;
    }

    public void setAmount_min(int amount_min) {
        this.amount_min = amount_min;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAmount_max() {
        return amount_max;
    }

    public void setAmount_max(int amount_max) {
        this.amount_max = amount_max;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRedbag_count() {
        return redbag_count;
    }

    public void setRedbag_count(String redbag_count) {
        this.redbag_count = redbag_count;
    }

    public int getCreator_id() {
        return creator_id;
    }

    public void setCreator_id(int creator_id) {
        this.creator_id = creator_id;
    }
}
