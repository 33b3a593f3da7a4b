/*
 * Wraps two password-reset requests that send ServerConfig.SERVER_KEY and no user token.
 * postSendEmail asks the server to email a code. postForgetPwd submits the email, the new password
 * and that code. Both run asynchronously and map the reply onto a two-method listener: onSuccess
 * with the parsed body, otherwise onFailed. Nothing here enforces calling postSendEmail before
 * postForgetPwd.
 */
package zalvotia.net.cn.aibrush.activity.user.http;

import zalvotia.net.cn.aibrush.bean.ForgetPwdBean;
import zalvotia.net.cn.aibrush.bean.SendEmailBean;
import zalvotia.net.cn.aibrush.config.ServerConfig;
import zalvotia.net.cn.aibrush.utils.MyHttpUtils;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgetPwdUtils {
    private String TAG = ForgetPwdUtils.class.getSimpleName();

    /**
     * The server decides whether the code is valid, and its verdict is carried inside the success
     * body, not by onFailed.
     */
    public void postForgetPwd(String email, String pwd, String code, OnForgetListener listener) {
        Call<ForgetPwdBean> call = MyHttpUtils.getInstance().httpPost().postForgetPwd(email, pwd, code, ServerConfig.SERVER_KEY);
        call.enqueue(new Callback<ForgetPwdBean>() {
            @Override
            public void onResponse(Call<ForgetPwdBean> call, Response<ForgetPwdBean> response) {
                if (response.isSuccessful()) {
                    ForgetPwdBean body = response.body();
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
            public void onFailure(Call<ForgetPwdBean> call, Throwable t) {
                L.e(TAG, "error: " + t.toString());
                listener.onFailed();
            }
        });

    }

    /**
     * Only the address and the server key are sent. onSuccess means the server replied with a
     * body, and that body's fields tell whether it accepted the request.
     */
    public void postSendEmail(String email, OnSendEmailListener listener) {
        Call<SendEmailBean> call = MyHttpUtils.getInstance().httpPost().postSendEmail(email, ServerConfig.SERVER_KEY);
        call.enqueue(new Callback<SendEmailBean>() {
            @Override
            public void onResponse(Call<SendEmailBean> call, Response<SendEmailBean> response) {
                if (response.isSuccessful()) {
                    SendEmailBean body = response.body();
                    if (body != null) {
                        listener.onSuccess(body);
                    } else {
                        // As in postForgetPwd, an empty body fails silently while HTTP errors are
                        // logged.
                        listener.onFailed();
                    }
                } else {
                    listener.onFailed();
                    L.e(TAG, "响应失败:" + response.code());
                }
            }

            @Override
            public void onFailure(Call<SendEmailBean> call, Throwable t) {
                L.e(TAG, "error: " + t.toString());
                listener.onFailed();
            }
        });

    }

    /**
     * Callback for postForgetPwd; exactly one of its two methods fires per request.
     */
    public interface OnForgetListener {
        void onSuccess(ForgetPwdBean bean);
        void onFailed();
    }

    /**
     * Callback for postSendEmail, with the same one-of-two contract.
     */
    public interface OnSendEmailListener {
        void onSuccess(SendEmailBean bean);
        void onFailed();
    }
}
