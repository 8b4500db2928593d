package com.zenvabex.fan.model;

public class AppDailyTasksAwardAcceptActModel extends BaseActModel {

    private String diamonds;
    private DailyTasksListModel mission;

    public String getDiamonds() {
        return diamonds;
    }

    public void setDiamonds(String diamonds) {
        this.diamonds = diamonds;
    }

    public DailyTasksListModel getMission() {
        return mission;
    }

    public void setMission(DailyTasksListModel mission) {
        this.mission = mission;
    }
}
