/*
 * BaseModel response carrying a game link, a pid, a money amount and the int is_hengping. It has
 * no logic, and unset fields stay null or 0.
 */
package cf.ipig.model;

public class GetGameInfoModel extends BaseModel {

    /**
     * A double, unlike the int money fields in GameUserInfo, so fractional amounts survive here.
     */
    private double money;
    private String game_url;
    private String pid;
    private int is_hengping;

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getGame_url() {
        return game_url;
    }

    public void setGame_url(String game_url) {
        this.game_url = game_url;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public int getIs_hengping() {
        return is_hengping;
    }

    public void setIs_hengping(int is_hengping) {
        this.is_hengping = is_hengping;
    }
}
