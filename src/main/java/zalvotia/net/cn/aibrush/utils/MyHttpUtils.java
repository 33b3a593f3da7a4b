/*
 * Keeps one lazily created instance that builds a Retrofit APIService over a shared OkHttpClient
 * with 15-second connect and read timeouts. httpPost builds the service again whenever
 * ServerConfig.BASE_URL differs from the URL it was last built with, so a base URL changed at
 * runtime takes effect on the next call. Retrofit callbacks are posted to the main looper.
 */
package zalvotia.net.cn.aibrush.utils;

import zalvotia.net.cn.aibrush.config.ServerConfig;
import zalvotia.net.cn.aibrush.listener.APIService;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the app, aimed at ServerConfig.BASE_URL.
 */
public class MyHttpUtils {

    /**
     * Declared volatile so that the double-checked locking in getInstance hands other threads a
     * fully built object.
     */
    private static volatile MyHttpUtils instance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String baseUrl;
    private APIService service;

    public static MyHttpUtils getInstance() {
        if (instance == null) {
            synchronized (MyHttpUtils.class) {
                if (instance == null) {
                    instance = new MyHttpUtils();
                }
            }
        }
        return instance;
    }

    /**
     * The service for the current BASE_URL; rebuilt when the setting changed. Callbacks run on the
     * main thread.
     */
    public synchronized APIService httpPost() {
        // baseUrl records which setting the cached service points at. The equals check also covers
        // the first call, when baseUrl is still null.
        if (service == null || !ServerConfig.BASE_URL.equals(baseUrl)) {
            baseUrl = ServerConfig.BASE_URL;
            service = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            mainHandler.post(command);
                        }
                    })
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(APIService.class);
        }
        return service;
    }
}
