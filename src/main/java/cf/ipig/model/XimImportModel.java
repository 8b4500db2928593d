/*
 * BaseModel response carrying one XimUserInfo under info, null until setInfo stores one.
 */
package cf.ipig.model;

public class XimImportModel extends BaseModel{

    private XimUserInfo info;

    public XimUserInfo getInfo() {
        return info;
    }

    public void setInfo(XimUserInfo info) {
        this.info = info;
    }
}
