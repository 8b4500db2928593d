package cn.galvator.lib.a.c.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.galvator.lib.http.core.request.RequestHandler;
import cn.galvator.lib.http.core.response.ApiResponse;

/**
 * The API callback parses the body into actModel and calls its hooks on the main thread in the
 * order start → success/error/cancel → finish, with finish exactly once per request.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiCallbackTest {

    public static class Model {
        private int status;
        private String error;
        private List<String> list;

        public int getStatus() { return status; }
        public void setStatus(int status) { this.status = status; }
        public String getError() { return error; }
        public void setError(String error) { this.error = error; }
        public List<String> getList() { return list; }
        public void setList(List<String> list) { this.list = list; }
    }

    static class Recorder extends ApiCallback<Model> {
        final List<String> calls = new ArrayList<>();
        Model seen;

        @Override protected void onStart() { calls.add("start"); }
        @Override protected void onSuccess(ApiResponse r) { calls.add("success"); seen = actModel; }
        @Override protected void onError(ApiResponse r) { calls.add("error"); }
        @Override protected void onCancel(ApiResponse r) { calls.add("cancel"); }
        @Override protected void onFinish(ApiResponse r) { calls.add("finish"); }
    }

    /** Transport that keeps the callback so a test can play the network's part. */
    static class FakeTransport extends cn.galvator.lib.a.c.HttpTransport {
        TransportCallback callback;
        boolean cancelled;

        @Override
        protected RequestHandler sendPost(cn.galvator.lib.a.c.c.ApiRequest request, TransportCallback callback) {
            return send(callback);
        }

        @Override
        protected RequestHandler sendGet(cn.galvator.lib.a.c.c.ApiRequest request, TransportCallback callback) {
            return send(callback);
        }

        private RequestHandler send(TransportCallback callback) {
            this.callback = callback;
            callback.sendStarted();
            return new RequestHandler() {
                @Override
                public void cancel() {
                    cancelled = true;
                }
            };
        }
    }

    private static ApiResponse body(int code, String json) {
        ApiResponse response = new ApiResponse();
        response.setCode(code);
        response.setBody(json);
        return response;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void successParsesBodyIntoActModel() {
        FakeTransport transport = new FakeTransport();
        Recorder callback = new Recorder();
        cn.galvator.lib.a.c.c.ApiRequest request = new cn.galvator.lib.a.c.c.ApiRequest();
        request.setCtlAct("app", "init");
        transport.enqueue(request, callback);
        assertEquals("ctl=app,act=init", callback.getRequestKey());
        assertEquals(request, callback.getRequest());

        ApiResponse response = body(200, "{\"status\":1,\"error\":\"ok\",\"list\":[\"a\",\"b\"]}");
        transport.callback.bodyReceived(response);
        transport.callback.completed(response);
        idle();

        assertEquals(java.util.Arrays.asList("start", "success", "finish"), callback.calls);
        assertNotNull(callback.seen);
        assertEquals(1, callback.seen.getStatus());
        assertEquals("ok", callback.seen.getError());
        assertEquals(java.util.Arrays.asList("a", "b"), callback.seen.getList());
        assertEquals(callback.seen, callback.getParsedModel());
    }

    @Test
    public void errorsEndWithOneFinish() {
        // no response at all: the transport reports only the failure
        FakeTransport transport = new FakeTransport();
        Recorder failed = new Recorder();
        transport.enqueue(new cn.galvator.lib.a.c.c.ApiRequest(), failed);
        transport.callback.failed(new ApiResponse());
        idle();
        assertEquals(java.util.Arrays.asList("start", "error", "finish"), failed.calls);

        // a body that does not parse: error, then the transport's own finish, still one finish
        Recorder unparsed = new Recorder();
        transport.enqueue(new cn.galvator.lib.a.c.c.ApiRequest(), unparsed);
        ApiResponse response = body(200, "[1,2");
        transport.callback.bodyReceived(response);
        transport.callback.completed(response);
        idle();
        assertEquals(java.util.Arrays.asList("start", "error", "finish"), unparsed.calls);
        assertNull(unparsed.getParsedModel());
    }

    @Test
    public void cancelByTagStopsLaterResults() {
        FakeTransport transport = new FakeTransport();
        Recorder callback = new Recorder() {
            @Override
            public String getRequestTag() {
                return "page";
            }
        };
        transport.enqueue(new cn.galvator.lib.a.c.c.ApiRequest(), callback);
        TransportCallback sent = transport.callback;

        transport.cancelByTag("page");
        ApiResponse late = body(200, "{\"status\":1}");
        sent.bodyReceived(late);
        sent.completed(late);
        idle();

        assertEquals(true, transport.cancelled);
        assertEquals(java.util.Arrays.asList("start", "cancel", "finish"), callback.calls);
        assertNull(callback.getParsedModel());
    }
}
