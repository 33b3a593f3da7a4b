/*
 * Declares the Retrofit endpoints for account, device binding, brushing history, push and firmware
 * calls; Retrofit builds the implementation, and each method returns a Call that runs only when
 * the caller executes or enqueues it. Relative paths resolve against the base URL of the Retrofit
 * instance. Registration, login and password-reset calls send a key field, while calls for a
 * signed-in user send appUserId with a token, which getToKen exchanges for a refreshed one.
 * Form-encoded methods send their fields in the request body, whereas methods using Query or
 * QueryMap put their parameters in the URL.
 */
package zalvotia.net.cn.aibrush.listener;

import zalvotia.net.cn.aibrush.bean.AppInfoBean;
import zalvotia.net.cn.aibrush.bean.BindCompanyBean;
import zalvotia.net.cn.aibrush.bean.BindDeviceBean;
import zalvotia.net.cn.aibrush.bean.BindEmailBean;
import zalvotia.net.cn.aibrush.bean.BindThirdBean;
import zalvotia.net.cn.aibrush.bean.CompanyInfoBean;
import zalvotia.net.cn.aibrush.bean.FirmWareInfoBean;
import zalvotia.net.cn.aibrush.bean.ForgetPwdBean;
import zalvotia.net.cn.aibrush.bean.GetBindDeviceListBean;
import zalvotia.net.cn.aibrush.bean.GetDeviceHistoryBean;
import zalvotia.net.cn.aibrush.bean.LoginBean;
import zalvotia.net.cn.aibrush.bean.MovePwdBean;
import zalvotia.net.cn.aibrush.bean.MoveUserDataBean;
import zalvotia.net.cn.aibrush.bean.PushListBean;
import zalvotia.net.cn.aibrush.bean.RegisteredBean;
import zalvotia.net.cn.aibrush.bean.SendEmailBean;
import zalvotia.net.cn.aibrush.bean.TokenBean;
import zalvotia.net.cn.aibrush.bean.UnBindDeviceBean;
import zalvotia.net.cn.aibrush.bean.UnbindThirdBean;
import zalvotia.net.cn.aibrush.bean.UpDeviceHistoryBean;
import zalvotia.net.cn.aibrush.entity.CustomInfo;
import zalvotia.net.cn.aibrush.entity.DiscoveryInfo;
import zalvotia.net.cn.aibrush.entity.FirmWareInfo;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

@SuppressWarnings("unused")
public interface APIService {

    @FormUrlEncoded @POST("api/user/register")
    Call<RegisteredBean> postRegisteredUser(@Field("username") String userName,
        @Field("password") String password, @Field("key") String key);

    /**
     * deviceInfo and language go along with the credentials; postThirdLoginUser returns the same
     * type but identifies the user by openId and an integer type instead of a password.
     */
    @FormUrlEncoded @POST("api/user/login")
    Call<LoginBean> postLoginUser(@Field("username") String userName,
        @Field("password") String password, @Field("deviceInfo") String deviceInfo,
        @Field("language") String language, @Field("key") String key);

    /**
     * Unbinding and binding a third-party account take the same four fields, with openId and type
     * naming the external account.
     */
    @FormUrlEncoded @POST("api/user/unbindThird")
    Call<UnbindThirdBean> postUnbindThird(@Field("openId") String thirdId,
        @Field("type") int thirdType, @Field("appUserId") int appUserId,
        @Field("token") String token);

    @FormUrlEncoded @POST("api/user/bindThird")
    Call<BindThirdBean> postBindThird(@Field("openId") String thirdId,
        @Field("type") int thirdType, @Field("appUserId") int appUserId,
        @Field("token") String token);

    @FormUrlEncoded @POST("api/user/unbindDevice")
    Call<UnBindDeviceBean> postUnBindDevice(@Field("appUserId") int appUserId,
        @Field("macAddress") String macAddress, @Field("token") String token);

    /**
     * Each map entry becomes one query parameter, so the caller chooses the parameter names and
     * values.
     */
    @GET("api/did/getCompanyInfo")
    Call<CompanyInfoBean> getCompanyInfo(@QueryMap Map<String, Object> options);

    @GET("api/did/getAppInfo")
    Call<AppInfoBean> getAppInfo(@QueryMap Map<String, Object> options);

    @GET("api/user/getBindDevice")
    Call<GetBindDeviceListBean> getBindDevice(@Query("appUserId") int appUserId,
        @Query("token") String token);

    @FormUrlEncoded @POST("api/user/sendEmailByForgetPassword")
    Call<SendEmailBean> postSendEmail(@Field("username") String username,
        @Field("key") String key);

    @FormUrlEncoded @POST("api/user/bindEmail")
    Call<BindEmailBean> postBindEmail(@Field("appUserId") int appUserId,
        @Field("username") String emailStr, @Field("token") String token);

    @FormUrlEncoded @POST("api/user/updatePassword")
    Call<MovePwdBean> postMovePwd(@Field("oldPassword") String oldPassword,
        @Field("newPassword") String newPassword, @Field("appUserId") int appUserId,
        @Field("token") String token);

    @FormUrlEncoded @POST("api/user/updateAppUser")
    Call<MoveUserDataBean> postMoveUserData(@Field("appUserId") int appUserId, @Field("photo")
        String photo, @Field("nickname") String nickname, @Field("token") String token);

    @FormUrlEncoded @POST("api/user/resetPassword")
    Call<ForgetPwdBean> postForgetPwd(@Field("username") String username, @Field("password")
        String password, @Field("code") String code, @Field("key") String key);

    /**
     * Url replaces the base URL with the full address passed in, and Streaming hands the body over
     * without buffering it in memory, so the caller must read and close the ResponseBody.
     */
    @GET
    @Streaming
    Call<ResponseBody> getUpDateDevice(@Url String fileUrl);

    @FormUrlEncoded @POST("api/user/thirdLogin")
    Call<LoginBean> postThirdLoginUser(@Field("openId") String openId, @Field("type") int type,
        @Field("deviceInfo") String deviceInfo, @Field("language") String language,
        @Field("key") String key);

    @GET("api/push/getPushList")
    Call<PushListBean> getPushList(@QueryMap Map<String, Object> options);

    /**
     * Sends one brushing record: score, time, range, evenness and brushTime are ints, createTime
     * is a string, and macAddress ties the record to a device.
     */
    @FormUrlEncoded @POST("api/history/upload")
    Call<UpDeviceHistoryBean> postUpDeviceHistory(@Field("appUserId") int appUserId,
        @Field("score") int score, @Field("time") int time,
        @Field("range") int range, @Field("evenness") int evenness,
        @Field("brushTime") int brushTime, @Field("macAddress") String macAddress,
        @Field("createTime") String createTime, @Field("token") String token);

    /**
     * Without FormUrlEncoded the map entries travel as URL query parameters of a POST that has no
     * form body.
     */
    @POST("api/user/bindCompany")
    Call<BindCompanyBean> postBindCompany(@QueryMap Map<String, Object> options);

    @FormUrlEncoded @POST("api/user/bindDevice")
    Call<BindDeviceBean> postBindDevice(@Field("appUserId") int appUserId, @Field("macAddress")
        String macAddress, @Field("brushTime") int brushTime, @Field("brushMode") int brushMode,
        @Field("remarkName") String remarkName, @Field("createTime") String createTime,
        @Field("token") String token);

    /**
     * Paging uses page and size, with maxHid sent alongside them.
     */
    @GET("api/history/list")
    Call<GetDeviceHistoryBean> getDeviceHistory(@Query("maxHid") int maxHid,
        @Query("page") int page, @Query("size") int size,
        @Query("appUserId") int appUserId, @Query("token") String token);

    @GET("api/user/refreshToken")
    Call<TokenBean> getToKen(@Query("appUserId") int appUserId,
        @Query("token") String token);

    /**
     * Shares the getFirmware path with postFirmWareInfoNew; the two differ only in the response
     * type, FirmWareInfo here and FirmWareInfoBean there.
     */
    @POST("getFirmware")
    Call<FirmWareInfo> postFirmWareInfo(@QueryMap Map<String, String> options);

    /**
     * These paths have no api prefix, so they sit directly under the base URL, and their maps
     * carry string values only.
     */
    @POST("v2/getCompanyInfo")
    Call<CustomInfo> postManufacturerInfo(@QueryMap Map<String, String> options);

    @POST("v2/discoveryList")
    Call<DiscoveryInfo> postDiscoverInfo(@QueryMap Map<String, String> options);

    @POST("getFirmware")
    Call<FirmWareInfoBean> postFirmWareInfoNew(@QueryMap Map<String, String> options);
}
