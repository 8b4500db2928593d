package cf.ipig.model;

public class XimNewMsgCountModel extends BaseModel {
}
