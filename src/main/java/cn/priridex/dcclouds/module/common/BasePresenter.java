/*
 * Base for presenters: TAG holds the runtime subclass's simple name, and isResponseSuccess logs
 * every status other than 100 under it.
 */
package cn.priridex.dcclouds.module.common;

import android.util.Log;

public class BasePresenter {

    protected final String TAG = getClass().getSimpleName();

    /**
     * 服务器返回100为成功
     */
    public boolean isResponseSuccess(int status, String message) {
        if (status != 100) {
            Log.e(TAG, "status=" + status + " message=" + message);
        }
        return status == 100;
    }
}
