// Stand-in for the toothbrush: a Bluetooth LE peripheral behind Robolectric's Bluetooth shadows that advertises,
// accepts a connection and answers the library's commands (ParseData's wire format) from its own state.
package zalvotia.net.cn.aibrush.host;

import static android.bluetooth.BluetoothGattCharacteristic.PERMISSION_WRITE;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.CRC32;

import org.robolectric.shadows.ShadowBluetoothGatt;

import zalvotia.net.cn.toothbrushlibrary.utils.ParseData;

/**
 * Plays the brush from the test side. advertise registers a scan result and hooks connection
 * attempts into onConnectGatt. onConnectGatt either fails the attempt with status 133 when the
 * brush is out of range, or builds the write and notify characteristics and puts Tap in front of
 * the library's callback. Through Tap, each characteristic the phone writes reaches onCommand.
 * That command's replies, and those from pressButton, go through answer as notifications posted to
 * the main looper. They are dropped until the phone's last descriptor write enabled notifications.
 */
public class FakeToothbrush {

    public final String address;
    public String version = "BY09H1S1.0_20201010";
    /**
     * The pair time it is paired with (0: none), and the one waiting for the user's press.
     */
    public long pairTime;
    private long pendingPairTime;
    /**
     * 0 init, 1 running, 2 stopped, 3 low power, 4 charging.
     */
    public byte workState = 0;
    public int mode = 1, presetId = 1, freqLevel = 1, dutyLevel = 1, duration = 2;
    public Byte[][] gears = {{1, 2, 3, 4, 5}, {7, 8, 9, 10, 11, 6}};
    /**
     * Its command set, told in its gears reply: 0, or 1 the ETS set (its gears and modes in that set's codes).
     */
    public int commandSet;
    public int battery = 80;
    /**
     * False: the brush went out of reach, so a connection attempt fails as a phone reports it (status 133).
     */
    public boolean inRange = true;
    /**
     * Epoch seconds the phone last set its clock to.
     */
    public long clock;
    /**
     * Stored brushing records, as CMD_RECORD frames.
     */
    public final List<byte[]> records = new ArrayList<>();
    private ByteArrayOutputStream image;
    private int imageSize, imageCrc;

    private final Handler main = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notifyChar;
    private boolean notifying;

    public FakeToothbrush(String address) {
        this.address = address;
    }

    /**
     * From now on every scan the phone starts finds this brush, with this name and manufacturer data.
     */
    public void advertise(String name, int did, String manufacturerId, String modelId, int rssi) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::onConnectGatt);
        byte[] n = name.getBytes(StandardCharsets.US_ASCII);
        byte[] m = manufacturerId.getBytes(StandardCharsets.US_ASCII);
        byte[] model = modelId.getBytes(StandardCharsets.US_ASCII);
        ByteBuffer adv = ByteBuffer.allocate(3 + 2 + n.length + 4 + 5 + m.length + model.length);
        adv.put(new byte[]{2, 0x01, 0x06});
        adv.put((byte) (n.length + 1)).put((byte) 0x09).put(n);
        adv.put((byte) (3 + 5 + m.length + model.length)).put((byte) 0xFF)
                .put((byte) ParseData.COMPANY_ID).put((byte) (ParseData.COMPANY_ID >> 8))
                .putInt(did).put((byte) m.length).put(m).put(model);
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(adv.array()), rssi,
                SystemClock.elapsedRealtimeNanos());
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(result);
    }

    /**
     * The brush goes out of reach: the phone loses the link, and connecting fails until inRange is true again.
     */
    public void goAway() {
        inRange = false;
        if (gatt != null) {
            main.post(() -> shadowOf(gatt).notifyDisconnection(address));
        }
    }

    /**
     * The user presses the button to confirm pairing.
     */
    public void pressButton() {
        if (pendingPairTime != 0) {
            pairTime = pendingPairTime;
            pendingPairTime = 0;
            answer(new byte[]{ParseData.CMD_PAIR, 3});
        }
    }

    /**
     * The user brushed in the current mode; the brush keeps the record.
     */
    public void addRecord(long startMillis, int workTime, int score, int range, int evenness) {
        records.add(ByteBuffer.allocate(15).put(ParseData.CMD_RECORD).putInt((int) (startMillis / 1000))
                .putShort((short) workTime).put(new byte[]{(byte) mode, (byte) presetId, (byte) freqLevel,
                        (byte) dutyLevel, (byte) duration, (byte) score, (byte) range, (byte) evenness}).array());
    }

    private void onConnectGatt(BluetoothGatt g) {
        if (!inRange) {
            BluetoothGattCallback callback = shadowOf(g).getGattCallback();
            main.post(() -> callback.onConnectionStateChange(g, 133, BluetoothProfile.STATE_DISCONNECTED));
            return;
        }
        gatt = g;
        notifying = false;
        BluetoothGattService service = new BluetoothGattService(ParseData.SERVICE_UUID,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(ParseData.WRITE_UUID, PROPERTY_WRITE, PERMISSION_WRITE));
        notifyChar = new BluetoothGattCharacteristic(ParseData.NOTIFY_UUID, PROPERTY_NOTIFY, 0);
        notifyChar.addDescriptor(new BluetoothGattDescriptor(ParseData.CCCD_UUID, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notifyChar);
        ShadowBluetoothGatt sg = shadowOf(g);
        sg.addDiscoverableService(service);
        sg.allowCharacteristicNotification(notifyChar);
        app = sg.getGattCallback();
        sg.setGattCallback(new Tap());
        main.post(() -> sg.notifyConnection(address));
    }

    /**
     * Sends a frame to the phone a moment later, as a radio does, if it enabled notifications.
     */
    private void answer(byte[] frame) {
        main.post(() -> {
            if (notifying) {
                notifyChar.setValue(frame);
                app.onCharacteristicChanged(gatt, notifyChar);
            }
        });
    }

    private void answerWorkState() {
        answer(new byte[]{ParseData.CMD_WORK_STATE, workState, (byte) mode, (byte) presetId, (byte) freqLevel,
                (byte) dutyLevel, (byte) duration});
    }

    private void onCommand(byte[] f) {
        ByteBuffer b = ByteBuffer.wrap(f, 1, f.length - 1);
        switch (f[0]) {
            case ParseData.CMD_PAIR:
                long t = b.getLong();
                if (t == pairTime) {
                    answer(new byte[]{ParseData.CMD_PAIR, 3});
                } else {
                    pendingPairTime = t;
                    answer(new byte[]{ParseData.CMD_PAIR, 2});
                }
                break;
            case ParseData.CMD_WORK_STATE:
                answerWorkState();
                break;
            case ParseData.CMD_GEARS:
                ByteArrayOutputStream g = new ByteArrayOutputStream();
                g.write(ParseData.CMD_GEARS);
                g.write(commandSet);
                g.write(gears[0].length);
                for (Byte[] level : gears) {
                    for (Byte gear : level) {
                        g.write(gear);
                    }
                }
                answer(g.toByteArray());
                break;
            case ParseData.CMD_SET_PARAM:
                byte result;
                if (workState == 3 || workState == 4) {
                    result = 3;
                } else if (!Arrays.asList(gears[0]).contains(f[1]) && !Arrays.asList(gears[1]).contains(f[1])) {
                    result = 2;
                } else {
                    mode = f[1];
                    presetId = f[2];
                    freqLevel = f[3];
                    dutyLevel = f[4];
                    duration = f[5];
                    result = 1;
                }
                answer(new byte[]{ParseData.CMD_SET_PARAM, result});
                break;
            case ParseData.CMD_RUN:
                // Low power or charging: it stays as it is.
                if (workState != 3 && workState != 4) {
                    workState = (byte) (workState == 1 ? 2 : 1);
                }
                answerWorkState();
                break;
            case ParseData.CMD_BATTERY:
                answer(new byte[]{ParseData.CMD_BATTERY, (byte) battery, (byte) (workState == 4 ? 1 : 0)});
                break;
            case ParseData.CMD_TIME:
                clock = b.getInt();
                answer(new byte[]{ParseData.CMD_TIME, 1});
                break;
            case ParseData.CMD_VERSION:
                answer(ByteBuffer.allocate(1 + version.length()).put(ParseData.CMD_VERSION)
                        .put(version.getBytes(StandardCharsets.US_ASCII)).array());
                break;
            case ParseData.CMD_HISTORY:
                answer(ByteBuffer.allocate(3).put(ParseData.CMD_HISTORY).putShort((short) records.size()).array());
                for (byte[] record : records) {
                    answer(record);
                }
                if (f[1] == 2) {
                    records.clear();
                }
                break;
            case ParseData.CMD_OTA_START:
                image = new ByteArrayOutputStream();
                imageSize = b.getInt();
                imageCrc = b.getInt();
                break;
            case ParseData.CMD_OTA_DATA:
                image.write(f, 1, f.length - 1);
                answer(new byte[]{ParseData.CMD_OTA_DATA, (byte) (image.size() * 100 / imageSize)});
                break;
            case ParseData.CMD_OTA_END:
                answer(new byte[]{ParseData.CMD_OTA_END, takeImage(image.toByteArray())});
                break;
        }
    }

    /**
     * 0 when the image is whole and for this model (it then runs its version), else 2 damaged, 1 other model.
     */
    private byte takeImage(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        if (data.length != imageSize || (int) crc.getValue() != imageCrc) {
            return 2;
        }
        int end = 0;
        while (end < data.length && data[end] != 0) {
            end++;
        }
        String imageVersion = new String(data, 0, end, StandardCharsets.US_ASCII);
        if (!imageVersion.startsWith(version.substring(0, 4))) {
            return 1;
        }
        version = imageVersion;
        return 0;
    }

    /**
     * Stands between the shadow gatt and the library's callback, to see what the phone writes.
     */
    private class Tap extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            notifying = Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            app.onDescriptorWrite(g, d, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicWrite(g, c, status);
            onCommand(c.getValue().clone());
        }
    }
}
