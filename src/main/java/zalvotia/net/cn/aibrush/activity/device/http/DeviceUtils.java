/*
 * Wraps three asynchronous HTTP requests (bind a device, unbind it, fetch the bound-device list)
 * made through the shared MyHttpUtils client, and turns each result into a simple two-method
 * listener callback. Each method keeps its Call in a field so that cancel() can abort it, and
 * starting the same request again replaces that stored call. A request counts as successful only
 * when the HTTP status is 2xx and the parsed body is non-null. Every other outcome, including
 * transport errors and cancellation, reaches onFailed with no detail.
 */
package zalvotia.net.cn.aibrush.activity.device.http;

import zalvotia.net.cn.aibrush.bean.BindDeviceBean;
import zalvotia.net.cn.aibrush.bean.GetBindDeviceListBean;
import zalvotia.net.cn.aibrush.bean.UnBindDeviceBean;
import zalvotia.net.cn.aibrush.utils.MyHttpUtils;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeviceUtils {

    private String TAG = DeviceUtils.class.getSimpleName();

    /**
     * Holds the latest bind request for cancel(). Each postBindDevice call overwrites it, so only
     * the newest bind can be cancelled through this object.
     */
    private Call<BindDeviceBean> bindDeviceBeanCall;
    private Call<UnBindDeviceBean> unBindDeviceBeanCall;
    private Call<GetBindDeviceListBean> getBindDeviceListBeanCall;

    /**
     * Enqueues the request and returns at once, and the result arrives later through listener.
     * Every path calls listener, so it must be non-null.
     */
    public void postBindDevice(int userId, String macAddress, int brushTime, int brushMode, String remarkName, String createTime, String token, final OnBindDeviceListener listener) {
        bindDeviceBeanCall = MyHttpUtils.getInstance().httpPost().postBindDevice(userId, macAddress, brushTime, brushMode, remarkName, createTime, token);
        bindDeviceBeanCall.enqueue(new Callback<BindDeviceBean>() {
            @Override
            public void onResponse(Call<BindDeviceBean> call, Response<BindDeviceBean> response) {
                // isSuccessful is true for status 200–299. A 2xx response whose body is empty or
                // could not be converted still has a null body, and is reported as a failure.
                if (response.isSuccessful()) {
                    BindDeviceBean body = response.body();
                    if (body != null) {
                        listener.onSuccess(body);
                    } else {
                        listener.onFailed();
                    }
                } else {
                    // For a non-2xx status such as 401 or 500, the listener gets no status code;
                    // the code only goes to the log.
                    listener.onFailed();
                    L.e(TAG, "响应失败:" + response.code());
                }
            }

            @Override
            public void onFailure(Call<BindDeviceBean> call, Throwable t) {
                L.e(TAG, "error: " + t.toString());
                listener.onFailed();
            }
        });
    }

    /**
     * Follows the same success and failure rules as postBindDevice, and stores its call separately
     * so the two can be cancelled independently.
     */
    public void postUnBindDevice(int userId, String macAddress, String token, final OnUnBindDeviceListener listener) {
        unBindDeviceBeanCall = MyHttpUtils.getInstance().httpPost().postUnBindDevice(userId, macAddress, token);
        unBindDeviceBeanCall.enqueue(new Callback<UnBindDeviceBean>() {
            @Override
            public void onResponse(Call<UnBindDeviceBean> call, Response<UnBindDeviceBean> response) {
                if (response.isSuccessful()) {
                    UnBindDeviceBean body = response.body();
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
            public void onFailure(Call<UnBindDeviceBean> call, Throwable t) {
                L.e(TAG, "error: " + t.toString());
                listener.onFailed();
            }
        });
    }

    /**
     * Hands the list body over unchanged. SaveDeviceDataUtil.saveBindDevice can persist its last
     * entry.
     */
    public void getDeviceList(int userId, String token, final OnGetBindDeviceListener listener) {
        getBindDeviceListBeanCall = MyHttpUtils.getInstance().httpPost().getBindDevice(userId, token);
        getBindDeviceListBeanCall.enqueue(new Callback<GetBindDeviceListBean>() {
            @Override
            public void onResponse(Call<GetBindDeviceListBean> call, Response<GetBindDeviceListBean> response) {
                if (response.isSuccessful()) {
                    GetBindDeviceListBean body = response.body();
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
            public void onFailure(Call<GetBindDeviceListBean> call, Throwable t) {
                L.e(TAG, "error: " + t.toString());
                listener.onFailed();
            }
        });
    }


    /**
     * Cancels each stored call that was ever started. The fields are not cleared, so calling this
     * twice, or after calls have finished, only cancels already-done calls again.
     */
    public void cancel() {
        if (getBindDeviceListBeanCall != null) {
            getBindDeviceListBeanCall.cancel();
        }
        if (bindDeviceBeanCall != null) {
            bindDeviceBeanCall.cancel();
        }
        if (unBindDeviceBeanCall != null) {
            unBindDeviceBeanCall.cancel();
        }
    }


    /**
     * onSuccess always receives a non-null body. onFailed carries no reason, so callers cannot
     * tell an HTTP error from a network error.
     */
    public interface OnBindDeviceListener {
        void onSuccess(BindDeviceBean bean);

        void onFailed();
    }

    public interface OnUnBindDeviceListener {
        void onSuccess(UnBindDeviceBean bean);

        void onFailed();
    }

    public interface OnGetBindDeviceListener {
        void onSuccess(GetBindDeviceListBean bean);

        void onFailed();
    }

}
