/*
 * Response callback for the message client. After normal success handling, it asks the shared
 * message client to fetch a new token whenever a returned BaseModel reports a bad token.
 */
package cf.ipig.api;

import cf.ipig.app.AppApi;
import cf.ipig.model.BaseModel;
import cf.ipig.net.ResponseCallback;

public abstract class XimCallback<T> extends ResponseCallback<T> {
    private static final String TAG = "cf.ipig.b.e";
    @Override
    protected void onSuccess(final T result) {
        super.onSuccess(result);
        if (result instanceof BaseModel) {
            BaseModel model = (BaseModel) result;
            if (model.isBadToken()) {
                AppApi.getXimApi().resetToken();
            }
        }
    }
}
