package zalvotia.net.cn.toothbrushlibrary.toothbrush;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import zalvotia.net.cn.toothbrushlibrary.entity.WorkState;
import zalvotia.net.cn.toothbrushlibrary.utils.L;
import zalvotia.net.cn.toothbrushlibrary.utils.ParseData;

/**
 * Keeps the connection to the brush. Frames go out one at a time (ParseData has the format); what the
 * brush answers goes, decoded, to the handlers of the bound screens as a Message: what is the command
 * it answers (ParseData.CMD_*) or MSG_STATE, on the main thread.
 */
public class ToothbrushService extends Service {

    private static final String TAG = "ToothbrushService";
    /**
     * Connection state: arg1 0 disconnected, 3 connected and ready for commands; obj the address.
     */
    public static final int MSG_STATE = 0x100;
    /**
     * Error code of an OTA whose file could not be read (the brush's own codes are 1 and 2).
     */
    public static final int OTA_FILE_ERROR = 3;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Handler> handlers = new ArrayList<>();
    private final ArrayDeque<byte[]> queue = new ArrayDeque<>();
    private final ToothbrushBinder binder = new ToothbrushBinder();
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic writeChar;
    private String address;
    private boolean connected;
    private boolean writing;

    private final BroadcastReceiver exitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            address = null;
            if (gatt != null) {
                gatt.disconnect();
            }
        }
    };

    /**
     * Runs on a Bluetooth thread; each event is handed to the main thread.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt g, int status, final int newState) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        g.discoverServices();
                    } else {
                        onDisconnected(g);
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, int status) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    enableNotification(g);
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    connected = true;
                    send(MSG_STATE, 3, g.getDevice().getAddress());
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    writeNext();
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            final byte[] frame = c.getValue();
            main.post(new Runnable() {
                @Override
                public void run() {
                    onFrame(frame);
                }
            });
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // The app's UserConfig.USER_EXIT_DISCONNECT, sent when the user signs out.
        registerReceiver(exitReceiver, new IntentFilter("USER_EXIT_DISCONNECT"));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(exitReceiver);
        if (gatt != null) {
            gatt.close();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private void enableNotification(BluetoothGatt g) {
        BluetoothGattService service = g.getService(ParseData.SERVICE_UUID);
        writeChar = service.getCharacteristic(ParseData.WRITE_UUID);
        BluetoothGattCharacteristic notify = service.getCharacteristic(ParseData.NOTIFY_UUID);
        g.setCharacteristicNotification(notify, true);
        BluetoothGattDescriptor cccd = notify.getDescriptor(ParseData.CCCD_UUID);
        cccd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        g.writeDescriptor(cccd);
    }

    private void onDisconnected(BluetoothGatt g) {
        g.close();
        if (g == gatt) {
            gatt = null;
            connected = false;
            writing = false;
            queue.clear();
        }
        send(MSG_STATE, 0, g.getDevice().getAddress());
    }

    private void onFrame(byte[] f) {
        switch (f[0]) {
            case ParseData.CMD_PAIR:
                send(f[0], f[1], null);
                // Authorized: the brush is ready, so ask for its firmware version.
                if (f[1] == 3) {
                    write(new byte[]{ParseData.CMD_VERSION});
                }
                break;
            case ParseData.CMD_WORK_STATE:
                send(f[0], 0, ParseData.toWorkState(f));
                break;
            case ParseData.CMD_GEARS:
                ToothbrushManager.getToothbrushManager().setCmdType(f[1]);
                send(f[0], 0, ParseData.toGears(f));
                break;
            case ParseData.CMD_BATTERY:
                send(f[0], 0, ParseData.toBattery(f));
                break;
            case ParseData.CMD_VERSION:
                send(f[0], 0, ParseData.toText(f));
                break;
            case ParseData.CMD_HISTORY:
                send(f[0], ParseData.toCount(f), null);
                break;
            case ParseData.CMD_RECORD:
                send(f[0], 0, ParseData.toHistory(f));
                break;
            default:
                // CMD_SET_PARAM, CMD_TIME, CMD_OTA_DATA and CMD_OTA_END answer one byte.
                send(f[0], f[1], address);
        }
    }

    private void send(int what, int arg1, Object obj) {
        for (Handler h : handlers) {
            Message.obtain(h, what, arg1, 0, obj).sendToTarget();
        }
    }

    private void write(byte[] frame) {
        if (!connected) {
            L.e(TAG, "not connected, dropped command " + frame[0]);
            return;
        }
        queue.add(frame);
        if (!writing) {
            writeNext();
        }
    }

    private void writeNext() {
        byte[] frame = queue.poll();
        writing = frame != null;
        if (writing) {
            writeChar.setValue(frame);
            gatt.writeCharacteristic(writeChar);
        }
    }

    public class ToothbrushBinder extends Binder {

        /**
         * Screens register the handler their events go to, and unregister it when they let go.
         */
        public void register(Handler handler) {
            handlers.add(handler);
        }

        public void unregister(Handler handler) {
            handlers.remove(handler);
        }

        public String getDeviceAddress() {
            return address;
        }

        public boolean isConnected() {
            return connected;
        }

        /**
         * A brush already connected or being connected to is left as it is.
         */
        public void connect(String deviceAddress) {
            if (gatt != null && deviceAddress.equals(address)) {
                return;
            }
            if (gatt != null) {
                gatt.close();
            }
            address = deviceAddress;
            connected = false;
            writing = false;
            queue.clear();
            gatt = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(deviceAddress)
                    .connectGatt(ToothbrushService.this, false, gattCallback);
        }

        /**
         * Asks the brush to pair; it answers auth 2 and 3 once the user confirms on it, or 3 at once for
         * the pair time it already knows.
         */
        public void requestPair(long pairTimeMillis) {
            write(ParseData.pair(pairTimeMillis));
        }

        public void queryWorkState() {
            write(new byte[]{ParseData.CMD_WORK_STATE});
        }

        public void queryGear() {
            write(new byte[]{ParseData.CMD_GEARS});
        }

        /**
         * Answered by getResultState(0, result): 1 set, 2 failed, 3 not allowed now.
         */
        public void setWorkParam(WorkState state) {
            write(ParseData.workParam(state));
        }

        /**
         * Starts or stops the motor; the brush reports its new work state.
         */
        public void changeWorkState() {
            write(new byte[]{ParseData.CMD_RUN});
        }

        public void queryBattery() {
            write(new byte[]{ParseData.CMD_BATTERY});
        }

        /**
         * Sets the brush's clock to the phone's; answered by getResultState(1, 1).
         */
        public void syncTime() {
            write(ParseData.time(System.currentTimeMillis()));
        }

        /**
         * type 1 reads the brush's records, 2 reads and then clears them. Answered by getHistoryCount,
         * then getHistoryData per record.
         */
        public void operateHistory(byte type) {
            write(new byte[]{ParseData.CMD_HISTORY, type});
        }

        /**
         * Sends the firmware file to the brush: onProgressChange (percent), then onOtaSuccess or
         * onError(address, code).
         */
        public void startOta(String filePath) {
            File file = new File(filePath);
            byte[] image = new byte[(int) file.length()];
            DataInputStream in = null;
            try {
                try {
                    in = new DataInputStream(new FileInputStream(file));
                    in.readFully(image);
                } finally {
                    if (in != null) {
                        in.close();
                    }
                }
            } catch (IOException e) {
                L.e(TAG, "firmware unreadable: " + e);
                send(ParseData.CMD_OTA_END, OTA_FILE_ERROR, address);
                return;
            }
            for (byte[] frame : ParseData.ota(image)) {
                write(frame);
            }
        }
    }
}
