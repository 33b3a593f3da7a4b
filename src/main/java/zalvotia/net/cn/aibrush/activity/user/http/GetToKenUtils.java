/*
 * Refreshes the user's auth token in two ways. The instance method getToKen trades a given user id
 * and old token for a new token and reports to a listener. It keeps the call so cancel can abort
 * it. The static GetToKen reads the stored token and its timestamp. When TimeUtil.allCompareTo
 * holds or the token is empty, it calls the private getToKen. That method reads the stored id and
 * token, posts them, and on a server OK code stores the new token. The static path reports nothing
 * to its caller; failures are only logged.
 */
package zalvotia.net.cn.aibrush.activity.user.http;

import zalvotia.net.cn.aibrush.InitApplication;
import zalvotia.net.cn.aibrush.bean.TokenBean;
import zalvotia.net.cn.aibrush.config.ServerConfig;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.utils.MyHttpUtils;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.aibrush.utils.TimeUtil;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetToKenUtils {

  private static String TAG = GetToKenUtils.class.getSimpleName();

  public interface OnTokenListener {
    void onSuccess(TokenBean bean);

    void onFailed();
  }

  /**
   * Holds only the latest call. A second getToKen before the first completes replaces it, so
   * cancel then stops only the newer one.
   */
  private Call<TokenBean> mTokenCall;

  public void getToKen(int appUserId, String oldToken, OnTokenListener listener) {
    mTokenCall = MyHttpUtils.getInstance().httpPost().getToKen(appUserId, oldToken);
    mTokenCall.enqueue(new Callback<TokenBean>() {
      @Override
      public void onResponse(Call<TokenBean> call, Response<TokenBean> response) {
        if (response.isSuccessful()) {
          TokenBean body = response.body();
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
      public void onFailure(Call<TokenBean> call, Throwable t) {
        L.e(TAG, "error: " + t.toString());
        listener.onFailed();
      }
    });

  }

  /**
   * Does nothing if no request was made. A cancelled Retrofit call reports through onFailure, so
   * the listener still receives onFailed.
   */
  public void cancel() {
    if (mTokenCall != null) {
      mTokenCall.cancel();
    }
  }

  private static void getToKen(){
    int userId = (int) SPUtils.get(InitApplication.getInstance().getApplicationContext(), UserConfig.USER_ID, 0);
    String oldToken = (String) SPUtils.get(InitApplication.getInstance().getApplicationContext(), UserConfig.TOKEN_DATA, "");
    // A stored id of 0 or an empty token means no login is saved, so no request is sent.
    if (userId == 0 || oldToken == null || oldToken.equals("")){
      return;
    }
    Call<TokenBean> call = MyHttpUtils.getInstance().httpPost().getToKen(userId, oldToken);
    call.enqueue(new Callback<TokenBean>() {
      @Override
      public void onResponse(Call<TokenBean> call, Response<TokenBean> response) {
        if (response.isSuccessful()) {
          final TokenBean body = response.body();
          // Stores the new token only when the body's code equals SERVER_OK. Only TOKEN_DATA is
          // written here; TOKEN_TIME keeps its earlier value.
          if (body != null && body.getCode() == ServerConfig.SERVER_OK) {
            L.i(TAG,"启动app刷新token成功");
            SPUtils.put(InitApplication.getInstance().getApplicationContext(), UserConfig.TOKEN_DATA, body.getToken());
          }
        } else {
          L.e(TAG, "响应失败:" + response.code());
        }
      }

      @Override
      public void onFailure(Call<TokenBean> call, Throwable t) {
        L.e(TAG, "error: " + t.toString());
      }
    });
  }

  public static void GetToKen() {
    long tokenTime = (long) SPUtils.get(InitApplication.getInstance().getApplicationContext(), UserConfig.TOKEN_TIME, 0L);
    String tokenData = (String) SPUtils.get(InitApplication.getInstance().getApplicationContext(), UserConfig.TOKEN_DATA,"");

    // Two cases trigger a refresh: the age check holds, or the stored token is empty. In the
    // empty-token case, getToKen reads the same empty value and returns at its guard, so no
    // request goes out.
    if (TimeUtil.allCompareTo(System.currentTimeMillis(), tokenTime, 8640) || (tokenData != null && tokenData.equals(""))) {
      getToKen();
    }
  }
}
