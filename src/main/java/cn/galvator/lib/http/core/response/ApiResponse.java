package cn.galvator.lib.http.core.response;

/**
 * 一次请求的响应，成功、失败、取消共用同一个对象
 */
public class ApiResponse {

    private int code;
    private Throwable throwable;
    private String body;
    private String result;
    private String content;

    /**
     * HTTP状态码，没有收到响应时为0
     */
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    /**
     * 收到的原始内容，同时作为待解析的结果
     */
    public void setBody(String body) {
        this.body = body;
        this.result = body;
    }

    /**
     * 待解析的结果（解密后会被替换）
     */
    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * 已解密的内容，为空时需要解密结果
     */
    public String getContent() {
        return content;
    }
}
