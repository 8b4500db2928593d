package com.zenvabex.fan.http;

import cn.galvator.lib.a.c.c.c_2;

/**
 * 用于包装另一个回调，方便扩展功能。
 */
public abstract class DelegatingApiCallback<D> extends BaseApiCallback<D> {

    /**
     * Each forwarded call runs this class's base handling first, then the delegate's. A null
     * delegate makes this a plain BaseApiCallback.
     */
    private BaseApiCallback<D> delegate;

    public DelegatingApiCallback(BaseApiCallback<D> delegate) {
        this.delegate = delegate;
    }

    @Override
    public void a(cn.galvator.lib.a.c.b.a_2 handle) {
        super.a(handle);
        if (delegate != null) {
            delegate.a(handle);
        }
    }

    @Override
    public void a(cn.galvator.lib.a.c.c.b_2 request) {
        super.a(request);
        if (delegate != null) {
            delegate.a(request);
        }
    }

    @Override
    public String d() {
        // When a delegate is set, d() comes from it alone and not from this instance.
        if (delegate != null) {
            return delegate.d();
        } else {
            return super.d();
        }
    }

    @Override
    public void h() {
        super.h();
        if (delegate != null) {
            delegate.h();
        }
    }

    @Override
    public void g(c_2 response) {
        super.g(response);
        if (delegate != null) {
            delegate.g(response);
        }
    }

    @Override
    public void h(c_2 response) {
        // h() runs for errors; i() and j() below follow the same order.
        super.h(response);
        if (delegate != null) {
            delegate.h(response);
        }
    }

    @Override
    public void i(c_2 response) {
        super.i(response);
        if (delegate != null) {
            delegate.i(response);
        }
    }

    @Override
    public void j(c_2 response) {
        super.j(response);
        if (delegate != null) {
            delegate.j(response);
        }
    }
}
