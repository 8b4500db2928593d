package com.zenvabex.fan.model;

public class App_do_loginActModel extends BaseActModel {

    private UserModel user_info;
    private int new_player;

    public UserModel getUser_info() {
        return user_info;
    }

    public void setUser_info(UserModel user_info) {
        this.user_info = user_info;
    }

    public int getNew_player() {
        return new_player;
    }

    public void setNew_player(int new_player) {
        this.new_player = new_player;
    }
}
