package cf.ipig.model;

public class GameImportModel extends BaseModel {

    private GameUserInfo data;
    private String token;

    public GameUserInfo getData() {
        return data;
    }

    public void setData(GameUserInfo data) {
        this.data = data;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
