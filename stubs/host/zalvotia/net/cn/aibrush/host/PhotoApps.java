// Stand-in for the phone's camera and crop apps: they answer the photo requests a screen started for a result,
// writing their picture where the request asks.
package zalvotia.net.cn.aibrush.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PhotoApps {

    /** The user takes a photo all of one colour and crops it: the camera request is answered, then the crop's. */
    public static void takePhoto(Activity activity, int color) {
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        Bitmap shot = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        shot.eraseColor(color);
        answer(activity, camera, shot, Bitmap.CompressFormat.JPEG);

        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        Bitmap source;
        try (InputStream in = new FileInputStream(file(crop.getData()))) {
            source = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Bitmap square = Bitmap.createScaledBitmap(source, crop.getIntExtra("outputX", 0), crop.getIntExtra("outputY", 0), true);
        answer(activity, crop, square, Bitmap.CompressFormat.valueOf(crop.getStringExtra("outputFormat")));
        // both requests are answered: neither stays among the screens started, so the next one read is the app's own
        shadowOf(activity).clearNextStartedActivities();
    }

    private static void answer(Activity activity, Intent request, Bitmap picture, Bitmap.CompressFormat format) {
        try (OutputStream out = new FileOutputStream(file(request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)))) {
            picture.compress(format, 90, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
    }

    /** The file behind a file: Uri or a content: Uri of the app's FileProvider (its external-cache-path "external_cache"). */
    private static File file(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        return new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), uri.getPath().substring("/external_cache/".length()));
    }
}
