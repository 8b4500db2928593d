package com.zenvabex.fan.model;

import java.util.List;

/**
 * Seat-drive (car) store answer: the car groups and the pay channel purchases go through.
 */
public class App_SeatDriveModel extends BaseActModel {

    private List<DriveLabelListModel> list;
    private PayBean pay;

    public List<DriveLabelListModel> getList() {
        return list;
    }

    public void setList(List<DriveLabelListModel> list) {
        this.list = list;
    }

    public PayBean getPay() {
        return pay;
    }

    public void setPay(PayBean pay) {
        this.pay = pay;
    }

    /**
     * The pay channel; its id is passed back as text when a car is bought.
     */
    public static class PayBean {
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
