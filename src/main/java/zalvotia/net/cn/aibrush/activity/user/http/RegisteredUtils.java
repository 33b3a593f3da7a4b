/*
 * Registers a new account by email: postRegisteredUser sends the address, the password and the
 * app's server key through the shared Retrofit service and reports the outcome to the listener
 * asynchronously.
 */
package zalvotia.net.cn.aibrush.activity.user.http;

import zalvotia.net.cn.aibrush.bean.RegisteredBean;
import zalvotia.net.cn.aibrush.config.ServerConfig;
import zalvotia.net.cn.aibrush.utils.MyHttpUtils;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisteredUtils {
    private String TAG = RegisteredUtils.class.getSimpleName();

    /**
     * 通过邮件注册
     *
     * @param email
     */
    public void postRegisteredUser(String email, String password, final OnRegisteredListener listener) {
        // enqueue returns at once; Retrofit runs the request in the background and calls back
        // later, on the main thread by default on Android.
        Call<RegisteredBean> call = MyHttpUtils.getInstance().httpPost().postRegisteredUser(email, password, ServerConfig.SERVER_KEY);
        call.enqueue(new Callback<RegisteredBean>() {
            @Override
            public void onResponse(Call<RegisteredBean> call, Response<RegisteredBean> response) {
                // Only a 2xx reply with a converted body counts as success. An empty body or any
                // other status ends in onFailed, and only the status case logs the code.
                if (response.isSuccessful()) {
                    RegisteredBean body = response.body();
                    if (body != null) {
                        listener.onSuccess(body);
                    } else {
                        listener.onFailed();
                    }
                } else {
                    listener.onFailed();
                    L.e(TAG, "响应失败:" + response.code());
                }
            }

            @Override
            public void onFailure(Call<RegisteredBean> call, Throwable t) {
                // Network and conversion errors also end in onFailed without their cause. The
                // listener is not null-checked anywhere, so it must be supplied.
                listener.onFailed();
            }
        });
    }

    public interface OnRegisteredListener {
        void onSuccess(RegisteredBean body);

        void onFailed();
    }
}
