/*
 * Maps integer request ids to server paths and sends each request as a form POST to the base URL
 * stored in UserCache, handing tag, id and callback on to the HTTP library.
 */
package cn.priridex.dcclouds.common.util;

import android.util.SparseArray;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import cn.priridex.dcclouds.common.app.UserCache;

/**
 * 按请求id找到接口路径，以表单POST到UserCache中的服务器地址
 */
public class HttpConnectUtil {

    /**
     * Keyed by request id; ids 27 and 28 share one path.
     */
    private static final SparseArray<String> PATHS = new SparseArray<>();

    static {
        PATHS.put(1, "/version/check");
        PATHS.put(2, "/user/login");
        PATHS.put(3, "/site/check");
        PATHS.put(4, "/user/sso");
        PATHS.put(5, "/user/loginInfo");
        PATHS.put(25, "/meeting/check");
        PATHS.put(27, "/meeting/terminalTime");
        PATHS.put(28, "/meeting/terminalTime");
        PATHS.put(38, "/meeting/isOpen");
        PATHS.put(61, "/meeting/confInfo");
    }

    public static void request(Object tag, Map<String, String> params, int id, StringCallback callback) {
        // An id missing from PATHS gives null, which string concatenation turns into the text null
        // at the end of the URL.
        OkHttpUtils.getInstance().postForm(UserCache.getInstance().getBaseUrl() + PATHS.get(id), params, tag, id, callback);
    }
}
