/*
 * Both methods follow the same pattern: send the open id, its type, the user id and the token
 * through the shared Retrofit service, then map the reply onto the listener. A 2xx status with a
 * body is the only success. A missing body or any other status calls onFailed and logs the HTTP
 * code, while transport errors call onFailed without logging. The calls are asynchronous and keep
 * no state, so the listener hears back after the method has returned.
 */
package zalvotia.net.cn.aibrush.activity.user.http;

import zalvotia.net.cn.aibrush.bean.BindThirdBean;
import zalvotia.net.cn.aibrush.bean.UnbindThirdBean;
import zalvotia.net.cn.aibrush.utils.MyHttpUtils;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Binds or unbinds a social account's open id for the signed-in user.
 */
public class ThirdUtils {

    private static String TAG = ThirdUtils.class.getSimpleName();

    /**
     * 绑定第三方
     */
    public void postBindThird(String openId, int type, int appUserId, String token, OnBindThirdListener listener) {
        // appUserId and token are sent exactly as given; the method reads nothing from the stored
        // session itself.
        Call<BindThirdBean> responseCall = MyHttpUtils.getInstance().httpPost()
                .postBindThird(openId, type, appUserId, token);
        responseCall.enqueue(new Callback<BindThirdBean>() {
            @Override
            public void onResponse(Call<BindThirdBean> call, Response<BindThirdBean> response) {
                // isSuccessful covers any 2xx status; the body is null when there was nothing to
                // convert, and that case is treated as a failure.
                if (response.isSuccessful()) {
                    BindThirdBean responseBody = response.body();
                    if (responseBody != null) {
                        listener.onSuccess(responseBody);
                    } else {
                        listener.onFailed();
                        L.e(TAG, "响应失败:" + response.code());
                    }
                } else {
                    listener.onFailed();
                    L.e(TAG, "响应失败:" + response.code());
                }
            }

            @Override
            public void onFailure(Call<BindThirdBean> call, Throwable t) {
                // The Throwable is dropped, so a timeout and a parse error look the same to the
                // listener.
                listener.onFailed();
            }
        });
    }

    /**
     * 解绑第三方
     */
    public void postUnBindThird(String openId, int type, int appUserId, String token, OnUnbindThirdListener listener) {
        // Same flow as postBindThird with the unbind endpoint and result type, so a change to the
        // success rule in one method needs the same change in the other.
        Call<UnbindThirdBean> responseCall = MyHttpUtils.getInstance().httpPost()
                .postUnbindThird(openId, type, appUserId, token);
        responseCall.enqueue(new Callback<UnbindThirdBean>() {
            @Override
            public void onResponse(Call<UnbindThirdBean> call, Response<UnbindThirdBean> response) {
                if (response.isSuccessful()) {
                    UnbindThirdBean responseBody = response.body();
                    if (responseBody != null) {
                        listener.onSuccess(responseBody);
                    } else {
                        listener.onFailed();
                        L.e(TAG, "响应失败:" + response.code());
                    }
                } else {
                    listener.onFailed();
                    L.e(TAG, "响应失败:" + response.code());
                }
            }

            @Override
            public void onFailure(Call<UnbindThirdBean> call, Throwable t) {
                listener.onFailed();
            }
        });
    }

    /**
     * Callbacks arrive on Retrofit's callback thread, which is the main thread by default on
     * Android, so implementations may update views directly.
     */
    public interface OnBindThirdListener {
        void onSuccess(BindThirdBean bean);

        void onFailed();
    }

    public interface OnUnbindThirdListener {
        void onSuccess(UnbindThirdBean responseBody);

        void onFailed();
    }
}
