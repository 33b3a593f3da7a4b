/*
 * onCreate registers a receiver for Bluetooth on/off changes and binds the service with no flags.
 * When the binding arrives, the connection registers the main-thread handler with the binder,
 * sends any connect request that startConnectService saved, then calls onServiceBinded. From then
 * on, onServiceMessage routes each Message from the service, by its what code, to one overridable
 * hook, most of which do nothing by default. Scan results reach getDevice only when
 * ParseData.toDevice returns a device. onDestroy undoes this: it unregisters the receiver, then
 * the handler, then the binding.
 */
package zalvotia.net.cn.toothbrushlibrary.bleprofile;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Collections;

import zalvotia.net.cn.toothbrushlibrary.entity.BatteryState;
import zalvotia.net.cn.toothbrushlibrary.entity.BrushDevice;
import zalvotia.net.cn.toothbrushlibrary.entity.GearBean;
import zalvotia.net.cn.toothbrushlibrary.entity.HistoryData;
import zalvotia.net.cn.toothbrushlibrary.entity.WorkData;
import zalvotia.net.cn.toothbrushlibrary.entity.WorkState;
import zalvotia.net.cn.toothbrushlibrary.toothbrush.ToothbrushService;
import zalvotia.net.cn.toothbrushlibrary.utils.ParseData;

/**
 * A screen that talks to the brush: it binds ToothbrushService while it lives (if the service runs),
 * scans, and turns what the service reports into the callbacks below, on the main thread.
 */
public abstract class BleProfileServiceReadyActivity extends AppCompatActivity {

    /**
     * The bound service's binder; null until bound.
     */
    protected ToothbrushService.ToothbrushBinder toothbrushBinder;
    /**
     * Holds bindService's return value; onDestroy unbinds only when it was true.
     */
    private boolean bound;
    /**
     * The address to connect to once the service is bound.
     */
    private String pendingAddress;

    /**
     * Service messages are handled on the main looper.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return onServiceMessage(msg);
        }
    });

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast only succeeds when the binder is a ToothbrushBinder, which means a local
            // binding within the same process.
            toothbrushBinder = (ToothbrushService.ToothbrushBinder) service;
            // The handler is registered before the pending connect is sent, so this screen is
            // already listening when the connect is made.
            toothbrushBinder.register(handler);
            // A connect requested before the binding arrived is sent once here and then cleared.
            if (pendingAddress != null) {
                toothbrushBinder.connect(pendingAddress);
                pendingAddress = null;
            }
            onServiceBinded(toothbrushBinder);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Runs when the service's process dies. The binding itself stays, so onDestroy still
            // unbinds.
            releaseBinder();
        }
    };

    private final BroadcastReceiver bleStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onBleStateChanged(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        }
    };

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // Advertisements that ParseData cannot turn into a BrushDevice are dropped.
            BrushDevice device = ParseData.toDevice(result);
            if (device != null) {
                getDevice(device);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the two calls must stay paired in
        // these callbacks.
        registerReceiver(bleStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        // Flags 0: binds only while the service runs, which startConnectService starts.
        bound = bindService(new Intent(this, ToothbrushService.class), connection, 0);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(bleStateReceiver);
        // Unregisters the handler and clears the binder before unbinding, and before
        // super.onDestroy runs.
        releaseBinder();
        if (bound) {
            unbindService(connection);
        }
        super.onDestroy();
    }

    private void releaseBinder() {
        // The null check makes this a no-op the second time. After onServiceDisconnected it does
        // nothing in onDestroy, so onServiceUnbinded runs once per binding.
        if (toothbrushBinder != null) {
            toothbrushBinder.unregister(handler);
            toothbrushBinder = null;
            onServiceUnbinded();
        }
    }

    /**
     * Unknown what codes match no case and are still reported as handled.
     */
    private boolean onServiceMessage(Message m) {
        switch (m.what) {
            case ToothbrushService.MSG_STATE:
                onStateChanged((String) m.obj, m.arg1);
                break;
            case ParseData.CMD_PAIR:
                getAuthState((byte) m.arg1);
                break;
            case ParseData.CMD_WORK_STATE:
                getWorkState((WorkState) m.obj);
                break;
            case ParseData.CMD_GEARS:
                getGears((GearBean) m.obj);
                break;
            case ParseData.CMD_SET_PARAM:
                // Parameter replies and time replies share getResultState and are told apart by
                // type 0 or 1. arg1 carries the result byte.
                getResultState(0, (byte) m.arg1);
                break;
            case ParseData.CMD_TIME:
                getResultState(1, (byte) m.arg1);
                break;
            case ParseData.CMD_BATTERY:
                getBatteryState((BatteryState) m.obj);
                break;
            case ParseData.CMD_VERSION:
                getVersion((String) m.obj);
                break;
            case ParseData.CMD_HISTORY:
                getHistoryCount(m.arg1);
                break;
            case ParseData.CMD_RECORD:
                getHistoryData((HistoryData) m.obj);
                break;
            case ParseData.CMD_OTA_DATA:
                // arg1 is an int percentage, passed to a hook that takes a float.
                onProgressChange(m.arg1);
                break;
            case ParseData.CMD_OTA_END:
                // On OTA end, arg1 of 0 means success. Any other value is the error code, and obj
                // holds the device address.
                if (m.arg1 == 0) {
                    onOtaSuccess();
                } else {
                    onError((String) m.obj, m.arg1);
                }
                break;
        }
        return true;
    }

    /**
     * Called on the main thread after the handler is registered and any pending connect has been
     * sent.
     */
    protected abstract void onServiceBinded(ToothbrushService.ToothbrushBinder binder);

    /**
     * Called when the binding is lost or the screen is destroyed, after toothbrushBinder has
     * already been set to null.
     */
    protected abstract void onServiceUnbinded();

    protected boolean isDeviceConnected() {
        return toothbrushBinder != null && toothbrushBinder.isConnected();
    }

    protected boolean isBLEEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A device with no Bluetooth adapter counts as off.
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Asks the user to turn Bluetooth on; the answer comes to onActivityResult with request code 2.
     */
    protected void showBLEDialog() {
        startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 2);
    }

    protected boolean ensureBLESupported() {
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
                && BluetoothAdapter.getDefaultAdapter() != null;
    }

    /**
     * Scans for brushes (by their manufacturer data) until stopScan; each advertisement goes to getDevice.
     */
    protected void startScan() {
        // With Bluetooth off, this returns without scanning and without telling the caller.
        if (!isBLEEnabled()) {
            return;
        }
        // Matches advertisements that carry manufacturer data under COMPANY_ID, whatever the data
        // bytes are.
        ScanFilter filter = new ScanFilter.Builder().setManufacturerData(ParseData.COMPANY_ID, new byte[0]).build();
        // Low-latency mode scans at the highest duty cycle and draws the most power.
        ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        // stopScan later passes this same scanCallback instance, so starting and stopping must
        // pair on this object.
        BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()
                .startScan(Collections.singletonList(filter), settings, scanCallback);
    }

    protected void stopScan() {
        if (isBLEEnabled()) {
            BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner().stopScan(scanCallback);
        }
    }

    /**
     * Starts the service, which outlives the screens, and connects it to the brush.
     */
    public void startConnectService(String bleMacAddress) {
        // Starting the service also lets the flag-0 binding made in onCreate complete. Its
        // onServiceConnected then sends the saved address.
        startService(new Intent(this, ToothbrushService.class));
        if (toothbrushBinder != null) {
            toothbrushBinder.connect(bleMacAddress);
        } else {
            // If this is called again before the binding arrives, only the latest address is kept.
            pendingAddress = bleMacAddress;
        }
    }

    /**
     * state: 0 disconnected, 3 connected and ready for commands, 4 connecting.
     */
    public void onStateChanged(String deviceAddress, int state) {
    }

    /**
     * The adapter's state (BluetoothAdapter.STATE_*).
     */
    protected void onBleStateChanged(int state) {
    }

    /**
     * Called on the main thread once for each matching advertisement, so the same brush may arrive
     * many times during a scan.
     */
    protected void getDevice(BrushDevice toothbrushDevice) {
    }

    /**
     * 2 the user is to confirm on the brush, 3 authorized.
     */
    public void getAuthState(byte authState) {
    }

    public void getWorkState(WorkState workState) {
    }

    protected void getGears(GearBean gearBean) {
    }

    /**
     * type 0 setWorkParam, 1 syncTime; resultState 1 done, 2 failed, 3 not allowed now.
     */
    public void getResultState(int type, byte resultState) {
    }

    protected void getVersion(String version) {
    }

    public void getBatteryState(BatteryState batteryState) {
    }

    public void getHistoryCount(int count) {
    }

    public void getHistoryData(HistoryData historyData) {
    }

    /**
     * Live brushing data; this brush sends none.
     */
    public void getWorkData(WorkData workData) {
    }

    /**
     * A result with a message; this brush reports none.
     */
    public void onResultChange(int resultType, int isSuccess, String msg) {
    }

    /**
     * OTA progress in percent.
     */
    public void onProgressChange(float progress) {
    }

    /**
     * Called when the OTA end message carries code 0.
     */
    public void onOtaSuccess() {
    }

    /**
     * code 1 the firmware is not for this brush, 2 it arrived damaged, 3 its file could not be read.
     */
    public void onError(String deviceAddress, int code) {
    }
}
