/*
 * After the normal success handling, checks BaseModel results for a bad token. When is_force_login
 * is 1 it logs out to the login screen with the server message; otherwise it asks AppApi to
 * refresh the IM identity.
 */
package cf.ipig.net;

import cf.ipig.app.AppApi;
import cf.ipig.model.BaseModel;

import com.zenvabex.fan.app.App;

public abstract class TunnelCallback<T> extends ResponseCallback<T> {

    @Override
    protected void onSuccess(T data) {
        super.onSuccess(data);
        if (data instanceof BaseModel) {
            BaseModel base = (BaseModel) data;
            if (base.isBadToken()) {
                if (base.getIs_force_login() == 1) {
                    App.getInstance().logoutToLogin(true, base.getMsg());
                } else {
                    AppApi.getInstance().refreshImIdentity("正在重新获取IM身份信息[" + base.getMsg() + "]");
                }
            }
        }
    }
}
