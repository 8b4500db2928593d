package com.zenvabex.fan.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;

import org.junit.Test;

/** API answers are read with fastjson into BaseActModel subclasses: status 1 is success, paged lists carry page/has_next. */
public class ActModelParseTest {

    @Test
    public void pagedAnswerFillsBaseAndListFields() {
        String body = "{\"status\":1,\"error\":\"\",\"init_version\":3,\"user_login_status\":1,\"page\":2,\"has_next\":1,"
                + "\"list\":[{\"room_id\":12,\"user_id\":\"1001\",\"nick_name\":\"小明\",\"watch_number\":\"35\",\"live_in\":1}]}";
        Index_new_videoActModel m = JSON.parseObject(body, Index_new_videoActModel.class);
        assertTrue(m.isOk());
        assertEquals(3, m.getInit_version());
        assertEquals(1, m.getUser_login_status());
        assertEquals(2, m.getPage());
        assertEquals(1, m.getHas_next());
        assertEquals(1, m.getList().size());
        assertEquals(12, m.getList().get(0).getRoom_id());
        assertEquals("35", m.getList().get(0).getWatch_number());
    }

    @Test
    public void failedAnswerIsNotOkAndKeepsErrorText() {
        BaseActModel m = JSON.parseObject("{\"status\":0,\"error\":\"-2000\",\"user_login_status\":0}", BaseActModel.class);
        assertFalse(m.isOk());
        assertEquals("-2000", m.getError());
        assertEquals(0, m.getUser_login_status());
        assertFalse(JSON.parseObject("{\"status\":-2001}", BaseActModel.class).isOk());
    }

    @Test
    public void pagingStateAsksPageOneOnRefreshAndNextPageOnLoadMore() {
        FPageModel page = new FPageModel();
        assertEquals(1, page.getPageForRequest(false));
        page.updatePageOnSuccess(false, true);
        assertEquals(2, page.getPageForRequest(true));
        page.updatePageOnSuccess(true, false);
        assertFalse(page.hasNextPage());
        assertEquals(3, page.getPageForRequest(true));
        assertEquals(1, page.getPageForRequest(false));
    }
}
