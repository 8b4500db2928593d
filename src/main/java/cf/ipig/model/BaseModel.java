package cf.ipig.model;

/**
 * Base of the game, notice and IM answers. code 0 means success; 403 means the token expired.
 */
public class BaseModel {

    private int code;
    private String msg;
    private int is_force_login;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getIs_force_login() {
        return is_force_login;
    }

    public void setIs_force_login(int is_force_login) {
        this.is_force_login = is_force_login;
    }

    public boolean isOk() {
        return code == 0;
    }

    public boolean isBadToken() {
        return code == 403;
    }
}
