/*
 * Static helpers that send app-configuration, push-list and company-binding requests through the
 * Retrofit service from MyHttpUtils, and prefetch manufacturer images with Glide. Each request
 * method builds a parameter map, enqueues the call and answers through its own listener. onSuccess
 * fires only for a successful HTTP response with a non-null body. onFailed fires for an empty
 * body, an unsuccessful status or a transport error. Calls return at once, and results arrive only
 * through the listener.
 */
package zalvotia.net.cn.aibrush.activity.device.http;

import zalvotia.net.cn.aibrush.InitApplication;
import zalvotia.net.cn.aibrush.bean.AppInfo;
import zalvotia.net.cn.aibrush.bean.AppInfoBean;
import zalvotia.net.cn.aibrush.bean.BindCompanyBean;
import zalvotia.net.cn.aibrush.bean.PushListBean;
import zalvotia.net.cn.aibrush.utils.DownloadImageTarget;
import zalvotia.net.cn.aibrush.utils.MyHttpUtils;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppCustomizeUtil {
    /**
     * Uses the fully qualified class name as the log tag.
     */
    private static String TAG = AppCustomizeUtil.class.getName();

    /**
     * 获取适配信息
     */
    public static void getAppInfo(int appUserId, String token, int brandId, String packageName, final OnAppInfoListener listener) {
        // type is always sent as 1, and brandId goes out under the key did, together with the user
        // id, token and package name.
        Map<String, Object> map = new HashMap<>();
        map.put("appUserId", appUserId);
        map.put("token", token);
        map.put("type", 1);
        map.put("did", brandId);
        map.put("packageName", packageName);
        MyHttpUtils.getInstance().httpPost().getAppInfo(map).enqueue(new Callback<AppInfoBean>() {
            @Override
            public void onResponse(Call<AppInfoBean> call, Response<AppInfoBean> response) {
                // A status outside 200–299 notifies the listener first and then logs the code.
                if (response.isSuccessful()) {
                    AppInfoBean bean = response.body();
                    if (bean != null) {
                        listener.onSuccess(bean);
                    } else {
                        // An empty body counts as a failure, so onSuccess never receives null.
                        listener.onFailed();
                    }
                } else {
                    listener.onFailed();
                    L.e(TAG, "响应失败:" + response.code());
                }
            }

            @Override
            public void onFailure(Call<AppInfoBean> call, Throwable t) {
                // Network and conversion errors end here; the listener learns nothing of the
                // cause.
                L.e(TAG, "error: " + t.toString());
                listener.onFailed();
            }
        });

    }

    /**
     * 下载厂商启动页、绑定图、说明图
     */
    public static void downLoadManufacturerRes(AppInfo appInfo){
        // Each image is loaded into Glide's cache under the application context, so the downloads
        // are not tied to any screen. The four loads run independently, and this method returns
        // before they finish.
        Glide.with(InitApplication.getInstance()).load(appInfo.getBindImage()).downloadOnly(new DownloadImageTarget());
        Glide.with(InitApplication.getInstance()).load(appInfo.getStartPage()).downloadOnly(new DownloadImageTarget());
        Glide.with(InitApplication.getInstance()).load(appInfo.getExplainImageOne()).downloadOnly(new DownloadImageTarget());
        Glide.with(InitApplication.getInstance()).load(appInfo.getExplainImageTwo()).downloadOnly(new DownloadImageTarget());
    }


    /**
     * Callback pair for getAppInfo; one of the two is called per request.
     */
    public interface OnAppInfoListener {
        void onSuccess(AppInfoBean response);

        void onFailed();
    }


    /**
     * Sent as size with every push-list request, so each page request asks for 5 entries.
     */
    public static final int PAGE_SIZE = 5;

    /**
     * 获得推送列表
     *
     * @param pageIndex 页码
     */
    public static void getPushList(int appUserId, int clientId, int pageIndex, String token, String language, final OnPushListListener listener) {
        Map<String, Object> map = new HashMap<>();
        map.put("appUserId", appUserId);
        map.put("clientId", clientId);
        map.put("language", language);
        // pageIndex is passed through unchanged as page, with size fixed at PAGE_SIZE.
        map.put("page", pageIndex);
        map.put("size", PAGE_SIZE);
        map.put("token", token);
        MyHttpUtils.getInstance().httpPost().getPushList(map).enqueue(new Callback<PushListBean>() {
            @Override
            public void onResponse(Call<PushListBean> call, Response<PushListBean> response) {
                // Same result mapping as getAppInfo: a non-null body means onSuccess, and anything
                // else means onFailed.
                if (response.isSuccessful()) {
                    PushListBean bean = response.body();
                    if (bean != null) {
                        listener.onSuccess(bean);
                    } else {
                        listener.onFailed();
                    }
                } else {
                    listener.onFailed();
                    L.e(TAG, "响应失败:" + response.code());
                }
            }

            @Override
            public void onFailure(Call<PushListBean> call, Throwable t) {
                L.e(TAG, "error: " + t.toString());
                listener.onFailed();
            }
        });
    }

    public interface OnPushListListener {
        void onSuccess(PushListBean response);

        void onFailed();
    }

    /**
     * 绑定厂商
     */

    public static void postBindCompany(int appUserId, String token, int clientId, final OnBindCompanyListener listener) {
        Map<String, Object> map = new HashMap<>();
        // Only the user id, token and clientId are sent.
        map.put("appUserId", appUserId);
        map.put("token", token);
        map.put("clientId", clientId);
        MyHttpUtils.getInstance().httpPost().postBindCompany(map).enqueue(new Callback<BindCompanyBean>() {
            @Override
            public void onResponse(Call<BindCompanyBean> call, Response<BindCompanyBean> response) {
                // A successful status with an empty body is still reported as onFailed.
                if (response.isSuccessful()) {
                    BindCompanyBean bean = response.body();
                    if (bean != null) {
                        listener.onSuccess(bean);
                    } else {
                        listener.onFailed();
                    }
                } else {
                    listener.onFailed();
                    L.e(TAG, "响应失败:" + response.code());
                }
            }

            @Override
            public void onFailure(Call<BindCompanyBean> call, Throwable t) {
                L.e(TAG, "error: " + t.toString());
                listener.onFailed();
            }
        });
    }

    /**
     * Callback pair for postBindCompany; one of the two is called per request.
     */
    public interface OnBindCompanyListener {
        void onSuccess(BindCompanyBean response);

        void onFailed();
    }
}
