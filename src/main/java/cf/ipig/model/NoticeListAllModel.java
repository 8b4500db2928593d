/*
 * Holds the notice and mail lists from one BaseModel response and derives summaries from them: the
 * content and create time of the last entry in each list, and an unread count. Notices count as
 * unread by time against a mark the caller passes in. Mails count as unread by their own is_read
 * value.
 */
package cf.ipig.model;

import java.util.ArrayList;
import java.util.List;

public class NoticeListAllModel extends BaseModel{
public List<XimNoticeItem> notice_list =new ArrayList<XimNoticeItem>();
public List<XimMailItem> mail_list =new ArrayList<XimMailItem>();

    public List<XimNoticeItem> getNotice_list() {
        return notice_list;
    }

    /**
     * The list passed here must not be null, because every summary getter below calls size() on
     * it.
     */
    public void setNotice_list(List<XimNoticeItem> notice_list) {
        this.notice_list = notice_list;
    }

    public List<XimMailItem> getMail_list() {
        return mail_list;
    }

    public void setMail_list(List<XimMailItem> mail_list) {
        this.mail_list = mail_list;
    }

    /**
     * Treats the last element as the latest, so the list must be in ascending time order for this
     * to be the newest entry. An empty list gives "".
     */
    public String getLastNotice_Content(){
        if (notice_list.size()==0)
            return "";
        return notice_list.get(notice_list.size()-1).getContext();
    }
    /**
     * An empty list gives 0.
     */
    public int getLastNotice_Createtime(){
        if (notice_list.size()==0)
            return 0;
        return notice_list.get(notice_list.size()-1).getCreate_time();
    }

    /**
     * Counts notices strictly newer than last_read. With create times 100, 200 and 300 and
     * last_read 200, only 300 counts, giving 1.
     */
    public int getNoticeUn_read_count(int last_read){
        if (notice_list.size()==0)
            return 0;
        int u_read_count=0;
        for (int i=0;i<notice_list.size();i++){
            if (notice_list.get(i).getCreate_time()>last_read)
                u_read_count++;
        }
        return u_read_count;
    }

    public String getLastMail_Content(){
        if (mail_list.size()==0)
            return "";
        return mail_list.get(mail_list.size()-1).getContext();
    }
    public int getLastMail_Createtime(){
        if (mail_list.size()==0)
            return 0;
        return mail_list.get(mail_list.size()-1).getCreate_time();
    }
    /**
     * Counts mails whose is_read is exactly 0; any other value counts as read.
     */
    public int getMailUn_read_count(){
        if (mail_list.size()==0)
            return 0;
        int u_read_count=0;
        for (int i=0;i<mail_list.size();i++){
            if (mail_list.get(i).getIs_read()==0)
                u_read_count++;
        }
        return u_read_count;
    }
}
