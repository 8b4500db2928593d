package cf.ipig.model;

public class ImUserInfo {
}
