package cf.ipig.model;

public class LogoutGameModel extends BaseModel {
}
