package com.zenvabex.fan.model;

import java.util.List;

public class App_fet_robot_list_Model extends BaseActModel {

    private List<String> robot;
    private int max_robot_num;

    public List<String> getRobot() {
        return robot;
    }

    public void setRobot(List<String> robot) {
        this.robot = robot;
    }

    public int getMax_robot_num() {
        return max_robot_num;
    }

    public void setMax_robot_num(int max_robot_num) {
        this.max_robot_num = max_robot_num;
    }
}
