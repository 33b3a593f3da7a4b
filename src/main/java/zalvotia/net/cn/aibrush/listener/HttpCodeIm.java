/*
 * Maps a server result code to a reaction: a log line in every case, a short toast for network and
 * server errors, and the exit screen when the session can no longer be used. Callers take the
 * shared instance and pass the code, with or without a Context.
 */
package zalvotia.net.cn.aibrush.listener;

import zalvotia.net.cn.aibrush.InitApplication;
import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.config.ServerConfig;
import zalvotia.net.cn.aibrush.utils.AppStart;
import zalvotia.net.cn.aibrush.utils.T;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import android.content.Context;

public class HttpCodeIm {

    private static String TAG = HttpCodeIm.class.getName();
    private static HttpCodeIm mHttpCodeIm;

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static HttpCodeIm getInstance() {
        if (mHttpCodeIm == null) {
            mHttpCodeIm = new HttpCodeIm();
        }
        return mHttpCodeIm;
    }

    /**
     * Falls back to the application context, so code without an Activity can still report a
     * result.
     */
    public void onCode(int code) {
        onCode(InitApplication.getInstance().getApplicationContext(), code);
    }

    @SuppressWarnings("All")
    public void onCode(Context ctx, int code) {
        switch (code) {
            case ServerConfig.SERVER_OK:
                L.e(TAG, "请求成功");
                break;
            case ServerConfig.ERR_NEWORK:
                L.e(TAG, "网络异常");
                T.getInstance().showShort(R.string.err_network);
                break;
            case ServerConfig.ERR_SERVER:
                L.e(TAG, "服务器异常");
                T.getInstance().showShort(R.string.err_server);
                break;
            case ServerConfig.ERR_PARAMETER:
                L.e(TAG, "参数错误");
                break;
            // An expired identity shows the exit screen with a hint title and the token-expired
            // message from resources; the login-elsewhere case below calls it with no arguments.
            case ServerConfig.ERR_EXPIRED:
                L.e(TAG, "身份信息过期重新登录");
                AppStart.showExitActivity(ctx.getString(R.string.public_hint), ctx.getString(R.string.token_expired_exit));
                break;
            case ServerConfig.ERR_LOGIN_EXIT:
                L.e(TAG, "账号在其他地方登陆");
                AppStart.showExitActivity();
                break;
            // Unknown codes are only logged, with the code appended to the message.
            default:
                L.e(TAG, "异常->其他:" + code);
                break;
        }
    }
}
