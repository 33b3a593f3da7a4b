/*
 * Instance helpers that upload one history record and fetch pages of records through the Retrofit
 * service from MyHttpUtils, passing each value as a separate argument instead of a map. Both
 * report through their own listener: onSuccess only for a successful HTTP response with a non-null
 * body, and onFailed otherwise. Error status codes and transport errors are also logged.
 */
package zalvotia.net.cn.aibrush.activity.device.http;

import zalvotia.net.cn.aibrush.bean.GetDeviceHistoryBean;
import zalvotia.net.cn.aibrush.bean.UpDeviceHistoryBean;
import zalvotia.net.cn.aibrush.utils.MyHttpUtils;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeviceHistoryUtil {
    /**
     * Per-instance tag using the simple class name.
     */
    private String TAG = DeviceHistoryUtil.class.getSimpleName();

    /**
     * 上传用户刷牙记录
     */

    public void postUpDeviceHistory(int appUserId, int score, int time, int range, int evenness, int brushTime, String macAddress, String createTime, String token, final OnUpDeviceHistoryListener listener) {
        // Arguments go to the service method positionally, so changing their order here changes
        // which value is sent for which field.
        MyHttpUtils.getInstance().httpPost().postUpDeviceHistory(appUserId, score, time, range, evenness, brushTime, macAddress, createTime, token).enqueue(new Callback<UpDeviceHistoryBean>() {
            @Override
            public void onResponse(Call<UpDeviceHistoryBean> call, Response<UpDeviceHistoryBean> response) {
                if (response.isSuccessful()) {
                    UpDeviceHistoryBean bean = response.body();
                    if (bean != null) {
                        listener.onSuccess(bean);
                    } else {
                        listener.onFailed();
                    }
                } else {
                    // The listener is notified before the status code is logged.
                    listener.onFailed();
                    L.e(TAG, "响应失败:" + response.code());
                }
            }

            @Override
            public void onFailure(Call<UpDeviceHistoryBean> call, Throwable t) {
                L.e(TAG, "error: " + t.toString());
                listener.onFailed();
            }
        });

    }

    public interface OnUpDeviceHistoryListener {
        void onSuccess(UpDeviceHistoryBean response);

        void onFailed();
    }

    /**
     * 获得用户刷牙记录
     */
    public void getDeviceHistory(int maxHid, int page, int size, int appUserId, String token, final OnGetDeviceHistoryListener listener) {

        // maxHid, page and size are forwarded unchanged; nothing checks their range on the client.
        MyHttpUtils.getInstance().httpPost().getDeviceHistory(maxHid, page, size, appUserId, token).enqueue(new Callback<GetDeviceHistoryBean>() {
            @Override
            public void onResponse(Call<GetDeviceHistoryBean> call, Response<GetDeviceHistoryBean> response) {
                if (response.isSuccessful()) {
                    GetDeviceHistoryBean bean = response.body();
                    if (bean != null) {
                        listener.onSuccess(bean);
                    } else {
                        // An empty body is reported as onFailed, so onSuccess never receives null.
                        listener.onFailed();
                    }
                } else {
                    listener.onFailed();
                    L.e(TAG, "响应失败:" + response.code());
                }
            }

            @Override
            public void onFailure(Call<GetDeviceHistoryBean> call, Throwable t) {
                // Network and conversion errors end here, and the listener gets no detail of the
                // cause.
                L.e(TAG, "error: " + t.toString());
                listener.onFailed();
            }
        });
    }

    public interface OnGetDeviceHistoryListener {
        void onSuccess(GetDeviceHistoryBean response);

        void onFailed();
    }
}
