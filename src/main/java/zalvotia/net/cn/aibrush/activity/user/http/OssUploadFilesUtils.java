/*
 * Sends a local file to Aliyun OSS under a caller-chosen object key, either in one PutObject
 * request (upAvatarOss) or as a multipart upload (upAvatarOssNew), and builds dated object keys
 * with newImagePath. Both upload methods follow the same path: build the request, relay its
 * progress to the listener, point a credential provider at stsUrl, configure and create a client,
 * start the upload asynchronously, and relay success or failure to the listener. Each method
 * returns before its upload finishes. No state is kept between calls, so several uploads may run
 * at once.
 */
package zalvotia.net.cn.aibrush.activity.user.http;

import zalvotia.net.cn.aibrush.config.ServerConfig;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.utils.ProductConfig;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import android.content.Context;
import android.net.Uri;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadResult;
import com.alibaba.sdk.android.oss.model.MultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Uploads a local file to ProductConfig.BucketName on Aliyun OSS. Each call builds its own
 * OSSClient from the ProductConfig endpoint and the short-lived credentials that the app server
 * hands the signed-in user, so client settings apply only to that one upload.
 */
public class OssUploadFilesUtils {

    private static final String TAG = OssUploadFilesUtils.class.getName();
    /**
     * Listener for upAvatarOssNew; each result callback receives the request, whose object key
     * identifies which upload finished.
     */
    public interface OnOssMultipartListener {
        /**
         * 分片文件上传进度回调。
         *
         * @param currentSize 本次回调获取到的上传文件已上传的长度（byte单位）。
         * @param totalSize   本次回调获取到的上传文件总长度（byte单位）。
         */
        void onUploading(long currentSize, long totalSize);

        /**
         * 成功
         *
         * @param request
         */
        void onSuccess(final MultipartUploadRequest request);

        /**
         * 失败
         *
         * @param request
         */
        void onFailed(final MultipartUploadRequest request);
    }

    /**
     * Listener for upAvatarOss, with the same three callbacks typed to the single-request upload.
     */
    public interface OnOssListener {
        /**
         * 文件上传进度回调。
         *
         * @param currentSize 本次回调获取到的上传文件已上传的长度（byte单位）。
         * @param totalSize   本次回调获取到的上传文件总长度（byte单位）。
         */
        void onUploading(long currentSize, long totalSize);

        /**
         * 成功
         *
         * @param request
         */
        void onSuccess(final PutObjectRequest request);

        /**
         * 失败
         *
         * @param request
         */
        void onFailed(final PutObjectRequest request);
    }

    /**
     * 上传图片
     *
     * @param context      上下文
     * @param objectKey    上传对象名
     * @param picturePaths 上传图片地址
     * @param listener     回调
     */
    public void upAvatarOss(Context context, String objectKey, final String picturePaths, final OnOssListener listener) {
        // The third argument is taken as a local file path and the whole file goes out in one
        // request; objectKey is the full name inside the bucket, such as one made by newImagePath.
        PutObjectRequest put = new PutObjectRequest(ProductConfig.BucketName, objectKey, picturePaths);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // The listener is optional: with null, progress and results are dropped while the
                // upload still runs.
                if (listener != null) {
                    listener.onUploading(currentSize, totalSize);
                }
            }
        });
        // The user id and token are read from SPUtils here, when the URL is built, so an upload
        // started before sign-in asks for credentials with the fallback defaults of stsUrl.
        OSSCredentialProvider credentialProvider = new OSSAuthCredentialsProvider(stsUrl(context));
        // These settings apply to this client only; the multipart path keeps the SDK's default
        // timeouts and allows 10 concurrent requests and 2 retries instead of 5 and 5.
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时时间，15秒
        conf.setSocketTimeout(15 * 1000); // socket超时时间，15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数，5个
        conf.setMaxErrorRetry(5); // 失败重试次数，5次
        OSSClient oss = new OSSClient(context, ProductConfig.endPoint, credentialProvider, conf);
        // The call returns at once and results arrive through this callback. Each upload keeps its
        // own task so that both callbacks can cancel it after completion; it is null if they run
        // before the call returns.
        final OSSAsyncTask[] ownTask = new OSSAsyncTask[1];
        ownTask[0] = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // With a null request the listener gets neither success nor failure, but the task
                // is still cancelled and success is logged.
                if (request != null) {
                    if (listener != null) {
                        listener.onSuccess(request);
                    }
                }
                if (ownTask[0] != null) {
                    ownTask[0].cancel();
                }
                L.i(TAG, "UploadSuccess");
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // onFailed runs before logging, and either exception may be null: a
                // ClientException covers local or network problems, and a ServiceException covers
                // an error reply from OSS with its code and request id.
                if (listener != null) {
                    listener.onFailed(request);
                }
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                    L.e(TAG, clientExcepion.getMessage());
                }
                if (serviceException != null) {
                    L.e(TAG, serviceException.getErrorCode());
                    L.e(TAG, serviceException.getRequestId());
                    L.e(TAG, serviceException.getHostId());
                    L.e(TAG, serviceException.getRawMessage());
                }
                if (ownTask[0] != null) {
                    ownTask[0].cancel();
                }
            }
        });
    }

    /**
     * Multipart variant of upAvatarOss: the SDK splits the file into parts, uploads them within
     * the concurrency limit set below, and then completes the upload. The returned task is not
     * kept, so unlike upAvatarOss nothing cancels it after the callback.
     */
    public void upAvatarOssNew(Context context, String objectKey, final String picturePaths, final OnOssMultipartListener listener) {
        MultipartUploadRequest uploadRequest = new MultipartUploadRequest(ProductConfig.BucketName,
                objectKey, picturePaths);
        uploadRequest.setProgressCallback(new OSSProgressCallback<MultipartUploadRequest>() {
            @Override
            public void onProgress(MultipartUploadRequest request, long currentSize, long totalSize) {
                // Every progress step is logged as well as relayed.
                L.i(TAG, "onProgress" + ":currentSize=" + currentSize + "||" + "totalSize=" + totalSize);
                if (listener != null) {
                    listener.onUploading(currentSize, totalSize);
                }
            }
        });

        OSSCredentialProvider credentialProvider = new OSSAuthCredentialsProvider(stsUrl(context));
        ClientConfiguration conf = new ClientConfiguration();
        conf.setMaxConcurrentRequest(10); // 最大并发请求数，10个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数，2次
        OSSClient oss = new OSSClient(context, ProductConfig.endPoint, credentialProvider, conf);

        oss.asyncMultipartUpload(uploadRequest, new OSSCompletedCallback<MultipartUploadRequest, CompleteMultipartUploadResult>() {
            @Override
            public void onSuccess(MultipartUploadRequest request, CompleteMultipartUploadResult result) {
                // As in upAvatarOss, a null request means the listener gets no result callback at
                // all.
                if (request != null) {
                    if (listener != null) {
                        listener.onSuccess(request);
                    }
                }
                L.i(TAG, "UploadSuccess");
            }

            @Override
            public void onFailure(MultipartUploadRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // The listener is told first; the same two exceptions are then logged, here with a
                // label on each field.
                if (listener != null) {
                    listener.onFailed(request);
                }
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                    L.e(TAG, "onFailure" + ":getMessage=" + clientExcepion.toString());
                }
                if (serviceException != null) {
                    L.e(TAG, "onFailure" + ":getErrorCode=" + serviceException.getErrorCode());
                    L.e(TAG, "onFailure" + ":getRequestId=" + serviceException.getRequestId());
                    L.e(TAG, "onFailure" + ":getHostId=" + serviceException.getHostId());
                    L.e(TAG, "onFailure" + ":getRawMessage=" + serviceException.getRawMessage());
                }
            }
        });
    }

    /**
     * Where the app server hands the signed-in user short-lived OSS credentials (STS), so that the
     * app holds no storage key of its own.
     */
    private static String stsUrl(Context context) {
        // Joins BASE_URL and STS_PATH and adds appUserId and token query parameters read from
        // SPUtils; missing entries fall back to the defaults given here, and Uri.Builder
        // percent-encodes both values.
        return Uri.parse(ServerConfig.BASE_URL + ProductConfig.STS_PATH).buildUpon()
                .appendQueryParameter("appUserId", String.valueOf(SPUtils.get(context, UserConfig.USER_ID, 0)))
                .appendQueryParameter("token", (String) SPUtils.get(context, UserConfig.TOKEN_DATA, ""))
                .build().toString();
    }

    /**
     * Builds a key from ossFile, the current year and month as six digits, a slash, the current
     * time in milliseconds and .jpg. A call in March of year Y gives ossFile + Y + "03/" + millis
     * + ".jpg". Locale.US keeps the digits ASCII, and two calls in the same millisecond return the
     * same key.
     */
    public String newImagePath() {
        long millis = System.currentTimeMillis();
        Date date = new Date(millis);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMM", Locale.US);
        String yearMonth = dateFormat.format(date);
        return ProductConfig.ossFile + yearMonth + "/" + millis + ".jpg";
    }

    private OkHttpClient buildHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(30, TimeUnit.SECONDS);

        return builder.build();
    }
}
