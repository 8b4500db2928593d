/*
 * Plain data holder for one user's account record: identity, login token, balances, VIP timing,
 * links and status flags, each field with a matching getter and setter. Nothing is validated or
 * derived; every setter stores its argument as given, so string fields may be null and int fields
 * read 0 until set. Status flags such as is_black and is_freeze are plain ints, so callers must
 * agree on which value means the flag is on.
 */
package cf.ipig.model;

public class GameUserInfo
{
    /**
     * Held as a single string, not a list, so any splitting into separate ids happens outside this
     * class.
     */
    private String collect_rooms; //收藏的房间ids
    private String apns_code;//推送ID
    /**
     * The numeric id and the String pid below are stored separately, and nothing here ties one to
     * the other.
     */
    private int id;
    /**
     * vip_pick_time and vip_expire_time are plain ints with no unit fixed here, so any comparison
     * against a clock must use the same unit the values were set in.
     */
    private int vip_pick_time;
    private String share_url;
    private String pid;
    /**
     * Read and written like any other field; nothing in this class clears or refreshes it.
     */
    private String token;
    private int flag;
    /**
     * money and money_tg are ints here, whereas GetGameInfoModel keeps money as a double, so
     * casting that value into this field drops the fraction, e.g. 12.75 becomes 12.
     */
    private int money;
    private String game_url;
    private String nickname;
    private String mobile;
    private int vip_expire_time;
    private String avatar;
    private int my_icode;
    private String username;
    private String share_img_url;
    private String my_url;
    private int money_tg;
    /**
     * Free-form text; any structure inside it is parsed by callers, not here.
     */
    private String extra;//一些额外信息
    private String channel_id;//渠道ID
    /**
     * This and is_freeze both read 0 when never set.
     */
    private int is_black;//是否拉黑
    private int is_freeze;//是否冻结

    public String getCollect_rooms()
    {
        return collect_rooms;
    }

    public void setCollect_rooms(String collect_rooms)
    {
        this.collect_rooms = collect_rooms;
    }

    public String getApns_code()
    {
        return apns_code;
    }

    public void setApns_code(String apns_code)
    {
        this.apns_code = apns_code;
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public int getVip_pick_time()
    {
        return vip_pick_time;
    }

    public void setVip_pick_time(int vip_pick_time)
    {
        this.vip_pick_time = vip_pick_time;
    }

    public String getShare_url()
    {
        return share_url;
    }

    public void setShare_url(String share_url)
    {
        this.share_url = share_url;
    }

    public String getPid()
    {
        return pid;
    }

    public void setPid(String pid)
    {
        this.pid = pid;
    }

    public String getToken()
    {
        return token;
    }

    public void setToken(String token)
    {
        this.token = token;
    }

    public int getFlag()
    {
        return flag;
    }

    public void setFlag(int flag)
    {
        this.flag = flag;
    }

    public int getMoney()
    {
        return money;
    }

    public void setMoney(int money)
    {
        this.money = money;
    }

    public String getGame_url()
    {
        return game_url;
    }

    public void setGame_url(String game_url)
    {
        this.game_url = game_url;
    }

    public String getNickname()
    {
        return nickname;
    }

    public void setNickname(String nickname)
    {
        this.nickname = nickname;
    }

    public String getMobile()
    {
        return mobile;
    }

    public void setMobile(String mobile)
    {
        this.mobile = mobile;
    }

    public int getVip_expire_time()
    {
        return vip_expire_time;
    }

    public void setVip_expire_time(int vip_expire_time)
    {
        this.vip_expire_time = vip_expire_time;
    }

    public String getAvatar()
    {
        return avatar;
    }

    public void setAvatar(String avatar)
    {
        this.avatar = avatar;
    }

    public int getMy_icode()
    {
        return my_icode;
    }

    public void setMy_icode(int my_icode)
    {
        this.my_icode = my_icode;
    }

    public String getUsername()
    {
        return username;
    }

    public void setUsername(String username)
    {
        this.username = username;
    }

    public String getShare_img_url()
    {
        return share_img_url;
    }

    public void setShare_img_url(String share_img_url)
    {
        this.share_img_url = share_img_url;
    }

    public String getMy_url()
    {
        return my_url;
    }

    public void setMy_url(String my_url)
    {
        this.my_url = my_url;
    }

    public int getMoney_tg()
    {
        return money_tg;
    }

    public void setMoney_tg(int money_tg)
    {
        this.money_tg = money_tg;
    }

    public String getExtra()
    {
        return extra;
    }

    public void setExtra( String extra)
    {
        this.extra = extra;
    }

    public String getChannel_id()
    {
        return channel_id;
    }

    public void setChannel_id(String channel_id)
    {
        this.channel_id = channel_id;
    }

    public int getIs_black()
    {
        return is_black;
    }

    public void setIs_black(int is_black)
    {
        this.is_black = is_black;
    }

    public int getIs_freeze()
    {
        return is_freeze;
    }

    public void setIs_freeze(int is_freeze)
    {
        this.is_freeze = is_freeze;
    }

}
