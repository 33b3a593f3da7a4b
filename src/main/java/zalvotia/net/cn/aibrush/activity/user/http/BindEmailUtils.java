/*
 * Sends a bind-email request, carrying a user id and token, through the shared Retrofit service.
 * The request runs asynchronously. The listener gets onSuccess with the parsed body for a 2xx
 * reply with content. It gets onFailed for an empty body, a non-2xx status or a transport error.
 */
package zalvotia.net.cn.aibrush.activity.user.http;

import zalvotia.net.cn.aibrush.bean.BindEmailBean;
import zalvotia.net.cn.aibrush.utils.MyHttpUtils;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BindEmailUtils {
    private String TAG = BindEmailUtils.class.getSimpleName();

    /**
     * Returns at once; the listener is called later from Retrofit's callback and is used without a
     * null check.
     */
    public void postBindEmail(int id, String email, String token, OnBindEmailListener listener) {
        Call<BindEmailBean> call = MyHttpUtils.getInstance().httpPost().postBindEmail(id, email, token);
        call.enqueue(new Callback<BindEmailBean>() {
            @Override
            public void onResponse(Call<BindEmailBean> call, Response<BindEmailBean> response) {
                // isSuccessful means HTTP 200–299 only. An error reported inside a 2xx body still
                // reaches onSuccess, so the caller must read the bean.
                if (response.isSuccessful()) {
                    BindEmailBean body = response.body();
                    if (body != null) {
                        listener.onSuccess(body);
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
            public void onFailure(Call<BindEmailBean> call, Throwable t) {
                L.e(TAG, "error: " + t.toString());
                listener.onFailed();
            }
        });

    }

    public interface OnBindEmailListener {
        void onSuccess(BindEmailBean bean);
        void onFailed();
    }
}
