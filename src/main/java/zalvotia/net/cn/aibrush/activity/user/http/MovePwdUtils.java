/*
 * Submits a password change for a logged-in user, authenticated by user id and token, and reports
 * the result asynchronously to a listener. onSuccess gets the parsed body for a 2xx reply with
 * content. onFailed covers an empty body, an HTTP error and a transport error.
 */
package zalvotia.net.cn.aibrush.activity.user.http;

import zalvotia.net.cn.aibrush.bean.MovePwdBean;
import zalvotia.net.cn.aibrush.utils.MyHttpUtils;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MovePwdUtils {
    private String TAG = MovePwdUtils.class.getSimpleName();

    /**
     * Sends both the old and the new password. Any check between them happens on the server, so a
     * wrong old password shows up only inside the success body.
     */
    public void postMovePwd(String oldPwd, String newPwd, int userId, String token, OnMovePwdListener listener) {
        Call<MovePwdBean> call = MyHttpUtils.getInstance().httpPost().postMovePwd(oldPwd, newPwd, userId, token);
        call.enqueue(new Callback<MovePwdBean>() {
            @Override
            public void onResponse(Call<MovePwdBean> call, Response<MovePwdBean> response) {
                if (response.isSuccessful()) {
                    MovePwdBean body = response.body();
                    if (body != null) {
                        listener.onSuccess(body);
                    } else {
                        // An empty body fails without a log entry, unlike the HTTP-error branch.
                        listener.onFailed();
                    }
                } else {
                    listener.onFailed();
                    L.e(TAG, "响应失败:" + response.code());
                }
            }

            @Override
            public void onFailure(Call<MovePwdBean> call, Throwable t) {
                L.e(TAG, "error: " + t.toString());
                listener.onFailed();
            }
        });

    }

    public interface OnMovePwdListener {
        void onSuccess(MovePwdBean bean);
        void onFailed();
    }
}
