/*
 * Downloads a file from fileUrl through the client's getUpDateDevice and hands the raw
 * ResponseBody to a listener. saveData streams such a body into a file at a given path in
 * 4096-byte chunks, reporting cumulative progress after each chunk. It reports its outcome both as
 * a boolean and through OnSaveFileListener. The download Call is not stored, so it cannot be
 * cancelled from here.
 */
package zalvotia.net.cn.aibrush.activity.device.http;

import zalvotia.net.cn.aibrush.utils.MyHttpUtils;
import zalvotia.net.cn.toothbrushlibrary.utils.FileUtils;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateDeviceUtil {

    private static String TAG = UpdateDeviceUtil.class.getName();

    /**
     * On a 2xx status the body goes to the listener unread. Under OkHttp rules, the receiver then
     * owns it and must consume and close it.
     */
    public void getUpDateDevice(String fileUrl, final OnUpdateDeviceListener listener) {

        MyHttpUtils.getInstance().httpPost().getUpDateDevice(fileUrl).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    listener.onSuccess(response.body());
                } else {
                    listener.onFailed();
                    L.e(TAG, "响应失败:" + response.code());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failures reach the listener with no cause attached, and nothing is
                // logged.
                listener.onFailed();
            }
        });
    }

    /**
     * Returns true only after the whole body has been written and flushed; every failure path
     * returns false and calls onFailed.
     */
    private boolean saveData(ResponseBody body, OnSaveFileListener listener, String path) {

            try {
                File file = FileUtils.createFile(path);
                // If the file cannot be created, the method stops before any stream is opened.
                if (file == null) {
                    listener.onFailed();
                    return false;
                }
                InputStream is = null;
                OutputStream os = null;
                try {
                    byte[] fileReader = new byte[4096];

                    // OkHttp returns -1 when the length is unknown, so onSchedule may receive -1
                    // as the total.
                    long fileSize = body.contentLength();
                    long fileSizeDownloaded = 0;

                    is = body.byteStream();
                    os = new FileOutputStream(file);

                    while (true) {
                        // Each read returns up to 4096 bytes, or -1 at the end. For example, a
                        // 10000-byte body is read as 4096, 4096 and 1808 bytes, and progress is
                        // reported as 4096, 8192 and 10000.
                        int read = is.read(fileReader);

                        if (read == -1) {
                            break;
                        }

                        os.write(fileReader, 0, read);

                        fileSizeDownloaded += read;
                        listener.onSchedule(fileSize, fileSizeDownloaded);

                        L.i(TAG, "文件总大小:" + fileSize + ",当前已下载:" + fileSizeDownloaded);
                    }

                    os.flush();
                    listener.onSuccess(path);
                    return true;
                } catch (IOException e) {
                    L.e(TAG, "读写数据异常:" + e.toString());
                    listener.onFailed();
                    return false;
                } finally {
                    if (is != null) {
                        is.close();
                    }

                    if (os != null) {
                        os.close();
                    }

                }
            } catch (IOException e) {
                L.e(TAG, "读写数据异常:" + e.toString());
                listener.onFailed();
                return false;
            }
    }

    public interface OnUpdateDeviceListener {
        void onSuccess(ResponseBody body);
        void onFailed();
    }

    public interface OnSaveFileListener {
        void onSuccess(String filePath);
        /**
         * Called once per chunk with the total length and the bytes written so far.
         */
        void onSchedule(long maxLeghth, long nowLength);
        void onFailed();
    }
}
