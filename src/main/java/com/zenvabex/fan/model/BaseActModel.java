package com.zenvabex.fan.model;

import java.io.Serializable;

/**
 * Base of every API answer. status 1 means the request succeeded; error and msg carry the server's
 * text.
 */
public class BaseActModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private int status;
    private String error;
    private String msg;
    private int init_version;
    private int user_login_status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getInit_version() {
        return init_version;
    }

    public void setInit_version(int init_version) {
        this.init_version = init_version;
    }

    public int getUser_login_status() {
        return user_login_status;
    }

    public void setUser_login_status(int user_login_status) {
        this.user_login_status = user_login_status;
    }

    public boolean isOk() {
        return status == 1;
    }
}
