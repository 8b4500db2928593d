package cf.ipig.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;

import org.junit.Test;

/** Game/notice/IM answers: code 0 is success, 403 is an expired token (with is_force_login telling how to recover). */
public class BaseModelParseTest {

    @Test
    public void codeDecidesOkAndBadToken() {
        BaseModel ok = JSON.parseObject("{\"code\":0,\"msg\":\"1700000000\"}", BaseModel.class);
        assertTrue(ok.isOk());
        assertFalse(ok.isBadToken());
        assertEquals("1700000000", ok.getMsg());

        BaseModel expired = JSON.parseObject("{\"code\":403,\"msg\":\"token expired\",\"is_force_login\":1}", BaseModel.class);
        assertFalse(expired.isOk());
        assertTrue(expired.isBadToken());
        assertEquals(1, expired.getIs_force_login());

        BaseModel busy = JSON.parseObject("{\"code\":-888}", BaseModel.class);
        assertFalse(busy.isOk());
        assertFalse(busy.isBadToken());
    }

    @Test
    public void importAnswerCarriesTokenAndUser() {
        GameImportModel m = JSON.parseObject("{\"code\":0,\"token\":\"t1\",\"data\":{\"id\":5,\"token\":\"t1\"}}", GameImportModel.class);
        assertTrue(m.isOk());
        assertEquals("t1", m.getToken());
        assertEquals("t1", m.getData().getToken());
    }
}
