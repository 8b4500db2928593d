/*
 * Base of the live-room custom messages: it holds a type code, a user id, a user and a snapshot of
 * the sender, and turns itself into JSON through toJSON. Subclasses set their type code in their
 * constructors and add fields of their own.
 */
package com.zenvabex.fan.model.custommsg;

import cn.galvator.lib.library.util.JsonUtils;

import com.zenvabex.fan.manager.UserInfoCache;
import com.zenvabex.fan.model.UserModel;
import com.zenvabex.fan.model.UserSenderModel;

import java.io.Serializable;

public class CustomMsg implements Serializable {
    static final long serialVersionUID = 0;
    /**
     * -1 marks a message whose type no constructor or setter has set.
     */
    private int type = -1;
    private String user_id;
    private UserModel user;

    //发送自定义消息用的发送者信息
    private UserSenderModel sender;

    /**
     * Copies ten fields of the cached user, from user_id through v_type, into a new sender, so
     * each message built here carries its sender; with no cached user, sender stays null.
     */
    public CustomMsg() {
        UserModel userModel = UserInfoCache.getUserInfo();
        if (userModel != null) {
            sender = new UserSenderModel();
            sender.setUser_id(userModel.getUser_id());
            sender.setHead_image(userModel.getHead_image());
            sender.setNick_name(userModel.getNick_name());
            sender.setSex(userModel.getSex());
            sender.setIs_vip(userModel.getIs_vip());
            sender.setLuck_num(userModel.getLuck_num());
            sender.setSort_num(userModel.getSort_num());
            sender.setUser_level(userModel.getUser_level());
            sender.setV_icon(userModel.getV_icon());
            sender.setV_type(userModel.getV_type());
        }
    }


    /**
     * Returns null after printing the stack trace when JsonUtils throws, so callers must handle a
     * null result.
     */
    public String toJSON() {

        String customMsgStr = null;
        try {
            customMsgStr = JsonUtils.toJson(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return customMsgStr;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public UserModel getUser() {
        return user;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public UserSenderModel getSender() {
        return sender;
    }

    public void setSender(UserSenderModel sender) {
        this.sender = sender;
    }


}
