/*
 * Custom message of type 65 that carries car_id, cars_type, name, anim_zip_name and watermark as
 * plain stored values. LiveMessage.getCustomMsgSeatDriveViewerJoin returns it cast to this class.
 */
package com.zenvabex.fan.model.custommsg;

public class CustomMsgSeatDriveViewerAnim extends CustomMsg {

    private int car_id;
    private String name;
    private String anim_zip_name;
    private String watermark;
    private int cars_type;


    /**
     * Sets type 65 after the CustomMsg constructor has already taken the sender snapshot.
     */
    public CustomMsgSeatDriveViewerAnim() {
        setType(65);
    }

    public String getWatermark() {
        return watermark;
    }

    public void setWatermark(String watermark) {
        this.watermark = watermark;
    }

    public int getCars_type() {
        return cars_type;
    }

    public void setCars_type(int cars_type) {
        this.cars_type = cars_type;
    }

    public int getCar_id() {
        return car_id;
    }

    public void setCar_id(int car_id) {
        this.car_id = car_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAnim_zip_name() {
        return anim_zip_name;
    }

    public void setAnim_zip_name(String anim_zip_name) {
        this.anim_zip_name = anim_zip_name;
    }
}
