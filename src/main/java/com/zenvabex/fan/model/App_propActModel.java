/*
 * Extends BaseActModel with a list of PropGiftListModel entries and an expiry_after time, both
 * empty until set.
 */
package com.zenvabex.fan.model;

import java.util.List;

public class App_propActModel extends BaseActModel {

	private static final long serialVersionUID = 1L;
    private List<PropGiftListModel> list;//直播间道具列表
    /**
     * Unix seconds until which the client keeps the loaded list.
     */
    private long expiry_after;

    public List<PropGiftListModel> getList() {
        return list;
    }

    public void setList(List<PropGiftListModel> list) {
        this.list = list;
    }

    /**
     * Held as a long in seconds. The unset default of 0 lies before any real current time, so such
     * a list counts as already expired.
     */
    public long getExpiry_after() {
        return expiry_after;
    }

    public void setExpiry_after(long expiry_after) {
        this.expiry_after = expiry_after;
    }
}
