/*
 * Plain data holder for one card record: three text fields and three int fields, each with a
 * getter and setter. Nothing is checked or derived; strings stay null and ints stay 0 until set.
 */
package cf.ipig.model;

public class CardInfo
{
    private String weixin_price;
    private String wiki;
    private int cur_gx;
    private String weixin_account;
    /**
     * Both is_open and type are raw ints, so callers must agree on what each value means.
     */
    private int is_open;
    private int type;

    public String getWeixin_price()
    {
        return weixin_price;
    }

    public void setWeixin_price(String weixin_price)
    {
        this.weixin_price = weixin_price;
    }

    public String getWiki()
    {
        return wiki;
    }

    public void setWiki(String wiki)
    {
        this.wiki = wiki;
    }

    public int getCur_gx()
    {
        return cur_gx;
    }

    public void setCur_gx(int cur_gx)
    {
        this.cur_gx = cur_gx;
    }

    public String getWeixin_account()
    {
        return weixin_account;
    }

    public void setWeixin_account(String weixin_account)
    {
        this.weixin_account = weixin_account;
    }

    public int getIs_open()
    {
        return is_open;
    }

    public void setIs_open(int is_open)
    {
        this.is_open = is_open;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }
}
