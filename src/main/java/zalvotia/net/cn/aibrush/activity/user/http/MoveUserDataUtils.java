/*
 * Updates a user's photo and nickname on the server, authenticated by user id and token. The
 * request runs asynchronously. The parsed reply goes to onSuccess; onFailed covers an empty body,
 * an HTTP error or a transport error.
 */
package zalvotia.net.cn.aibrush.activity.user.http;

import zalvotia.net.cn.aibrush.bean.MoveUserDataBean;
import zalvotia.net.cn.aibrush.utils.MyHttpUtils;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoveUserDataUtils {
    private String TAG = MoveUserDataUtils.class.getSimpleName();

    /**
     * Values saved locally by LoginUtils.saveUserData are not changed here. Updating the stored
     * nickname or photo after success is up to the caller.
     */
    public void postMoveUserData(String photo, String nickname, int userId, String token, OnMoveNameListener listener) {
        // The service method takes userId first, so the arguments are reordered from this method's
        // parameter order. Matching positions wrongly would send values in the wrong fields.
        Call<MoveUserDataBean> call = MyHttpUtils.getInstance().httpPost().postMoveUserData(userId, photo, nickname, token);
        call.enqueue(new Callback<MoveUserDataBean>() {
            @Override
            public void onResponse(Call<MoveUserDataBean> call, Response<MoveUserDataBean> response) {
                if (response.isSuccessful()) {
                    MoveUserDataBean body = response.body();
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
            public void onFailure(Call<MoveUserDataBean> call, Throwable t) {
                L.e(TAG, "error: " + t.toString());
                listener.onFailed();
            }
        });

    }

    public interface OnMoveNameListener {
        void onSuccess(MoveUserDataBean bean);
        void onFailed();
    }
}
