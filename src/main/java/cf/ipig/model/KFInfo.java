package cf.ipig.model;

/**
 * A customer-service entry of the init answer: pos is where it shows, type how it opens url.
 */
public class KFInfo {

    private int pos;
    private int type;
    private String url;
    private String logo;

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
