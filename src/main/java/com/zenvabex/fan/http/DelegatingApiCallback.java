/*
 * Callback wrapper that handles each overridden lifecycle call itself first and then forwards it
 * to a second callback. Both therefore see the same handler, request and responses. With a null
 * delegate it behaves as a plain BaseApiCallback.
 */
package com.zenvabex.fan.http;

import cn.galvator.lib.http.core.response.ApiResponse;

/**
 * 用于包装另一个回调，方便扩展功能。
 */
public abstract class DelegatingApiCallback<D> extends BaseApiCallback<D> {

    private BaseApiCallback<D> delegate;

    public DelegatingApiCallback(BaseApiCallback<D> delegate) {
        this.delegate = delegate;
    }

    @Override
    public void setRequestHandler(cn.galvator.lib.http.core.request.RequestHandler handle) {
        // The delegate gets the same handler and request, so its getController and cancellation
        // refer to the same call as this wrapper.
        super.setRequestHandler(handle);
        if (delegate != null) {
            delegate.setRequestHandler(handle);
        }
    }

    @Override
    public void setRequest(cn.galvator.lib.a.c.c.ApiRequest request) {
        super.setRequest(request);
        if (delegate != null) {
            delegate.setRequest(request);
        }
    }

    @Override
    public String getRequestTag() {
        // When a delegate is set, the tag comes from it alone and not from this instance.
        if (delegate != null) {
            return delegate.getRequestTag();
        } else {
            return super.getRequestTag();
        }
    }

    @Override
    public void sendStarted() {
        super.sendStarted();
        if (delegate != null) {
            delegate.sendStarted();
        }
    }

    @Override
    public void bodyReceived(ApiResponse response) {
        // This wrapper handles the body first, then the delegate gets the same response object.
        super.bodyReceived(response);
        if (delegate != null) {
            delegate.bodyReceived(response);
        }
    }

    @Override
    public void failed(ApiResponse response) {
        // failed() runs for errors; canceled() and completed() below follow the same order.
        super.failed(response);
        if (delegate != null) {
            delegate.failed(response);
        }
    }

    @Override
    public void canceled(ApiResponse response) {
        super.canceled(response);
        if (delegate != null) {
            delegate.canceled(response);
        }
    }

    @Override
    public void completed(ApiResponse response) {
        super.completed(response);
        if (delegate != null) {
            delegate.completed(response);
        }
    }
}
