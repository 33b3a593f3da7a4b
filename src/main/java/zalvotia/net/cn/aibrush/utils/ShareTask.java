/*
 * doInBackground owns the file stream and closes it before it returns. onPostExecute hands the
 * result to the single listener passed to the constructor.
 */
package zalvotia.net.cn.aibrush.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves the share picture to ShareUtils.getSharePicturePath() off the main thread and tells the
 * listener on the main thread whether it was saved.
 */
public class ShareTask extends AsyncTask<Void, Void, Boolean> {

    private Bitmap bitmap;
    private OnShareImgSaveListener listener;

    public ShareTask(Bitmap bitmap, OnShareImgSaveListener listener) {
        this.bitmap = bitmap;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        FileOutputStream out = null;
        try {
            // The inner finally closes the stream whether compress returns or throws. An
            // IOException from opening, writing or closing becomes false.
            try {
                out = new FileOutputStream(ShareUtils.getSharePicturePath());
                // Quality 100 has no effect for lossless PNG. compress itself returns false when
                // encoding fails.
                return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                if (out != null) {
                    out.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        listener.isSaveSuccess(success);
    }

    public interface OnShareImgSaveListener {
        void isSaveSuccess(boolean success);
    }
}
