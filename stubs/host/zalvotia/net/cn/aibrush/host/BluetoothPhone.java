// Stand-in for the phone's Bluetooth under Robolectric: the adapter and location on, BLE supported, and the
// library's ToothbrushService running so that screens bind it, as on a phone once a brush was connected.
package zalvotia.net.cn.aibrush.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import zalvotia.net.cn.toothbrushlibrary.toothbrush.ToothbrushService;

public class BluetoothPhone {

    public static void on() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ToothbrushService service = Robolectric.buildService(ToothbrushService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ToothbrushService.class),
                service.onBind(null));
    }
}
