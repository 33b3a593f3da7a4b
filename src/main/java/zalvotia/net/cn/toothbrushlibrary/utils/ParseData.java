package zalvotia.net.cn.toothbrushlibrary.utils;

import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.zip.CRC32;

import zalvotia.net.cn.toothbrushlibrary.entity.BatteryState;
import zalvotia.net.cn.toothbrushlibrary.entity.BrushDevice;
import zalvotia.net.cn.toothbrushlibrary.entity.GearBean;
import zalvotia.net.cn.toothbrushlibrary.entity.HistoryData;
import zalvotia.net.cn.toothbrushlibrary.entity.WorkState;

/**
 * Conversions between the toothbrush's data and the app's values, and the wire format.
 * <p>
 * Advertisement: manufacturer data under COMPANY_ID: did (4), manufacturerId's length (1),
 * manufacturerId, modelId (the rest), both ASCII.
 * <p>
 * The app writes frames to WRITE_UUID; the brush answers and reports on NOTIFY_UUID. A frame is a
 * command byte and its fields, numbers big-endian, at most 20 bytes:
 * <pre>
 * command         app sends                        brush answers
 * CMD_PAIR        pair time millis (8)             auth (1): 3 for the pair time it knows, else 2 and 3 once the user
 *                                                  confirms on the brush
 * CMD_WORK_STATE  -                                work state, mode, presetId, freq, duty, duration (1 each)
 * CMD_GEARS       -                                command set (1): 0 this one, 1 ETS (its own mode codes);
 *                                                  count of gears[0] (1), gears[0], gears[1] (1 each)
 * CMD_SET_PARAM   mode, presetId, freq, duty, duration (1 each)   result (1): 1 set, 2 failed, 3 not allowed now
 * CMD_RUN         -                                a CMD_WORK_STATE frame: the motor started or stopped (or not, at
 *                                                  low power or charging)
 * CMD_BATTERY     -                                percent (1), charging (1)
 * CMD_TIME        epoch seconds (4)                result (1): 1 set
 * CMD_VERSION     -                                firmware version, ASCII
 * CMD_HISTORY     type (1): 1 read, 2 read and clear   record count (2), then a CMD_RECORD frame per record
 * CMD_RECORD      -                                start epoch seconds (4), work time s (2), mode, presetId, freq, duty,
 *                                                  duration, score, range, evenness (1 each)
 * CMD_OTA_START   image size (4), image CRC32 (4)  -
 * CMD_OTA_DATA    the next 19 bytes (or fewer) of the image   percent received (1)
 * CMD_OTA_END     -                                0 image taken, else its error code: 1 not for this model, 2 damaged
 * </pre>
 * A firmware image starts with its version in ASCII and a 0 byte.
 */
public class ParseData {

    public static final int COMPANY_ID = 0xFFFF;
    public static final UUID SERVICE_UUID = UUID.fromString("5a0e0001-7c3b-4f2a-9d61-2b8e4c1f0a77");
    public static final UUID WRITE_UUID = UUID.fromString("5a0e0002-7c3b-4f2a-9d61-2b8e4c1f0a77");
    public static final UUID NOTIFY_UUID = UUID.fromString("5a0e0003-7c3b-4f2a-9d61-2b8e4c1f0a77");
    public static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public static final byte CMD_PAIR = 0x01;
    public static final byte CMD_WORK_STATE = 0x02;
    public static final byte CMD_GEARS = 0x03;
    public static final byte CMD_SET_PARAM = 0x04;
    public static final byte CMD_RUN = 0x05;
    public static final byte CMD_BATTERY = 0x06;
    public static final byte CMD_TIME = 0x07;
    public static final byte CMD_VERSION = 0x08;
    public static final byte CMD_HISTORY = 0x09;
    public static final byte CMD_RECORD = 0x0A;
    public static final byte CMD_OTA_START = 0x0B;
    public static final byte CMD_OTA_DATA = 0x0C;
    public static final byte CMD_OTA_END = 0x0D;
    public static final int OTA_CHUNK = 19;

    /**
     * Formats epoch milliseconds as yyyy-MM-dd HH:mm:ss, the form brushing records and bindings keep.
     */
    public static String getTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    /**
     * Null for another device's data under the same company id.
     */
    public static BrushDevice toDevice(ScanResult result) {
        ScanRecord record = result.getScanRecord();
        byte[] data = record.getManufacturerSpecificData(COMPANY_ID);
        if (data.length < 5 || 5 + data[4] > data.length) {
            return null;
        }
        int length = data[4];
        return new BrushDevice(record.getDeviceName(), result.getDevice().getAddress(), result.getRssi(),
                ByteBuffer.wrap(data).getInt(), new String(data, 5, length, StandardCharsets.US_ASCII),
                new String(data, 5 + length, data.length - 5 - length, StandardCharsets.US_ASCII));
    }

    public static byte[] pair(long pairTimeMillis) {
        return ByteBuffer.allocate(9).put(CMD_PAIR).putLong(pairTimeMillis).array();
    }

    public static byte[] workParam(WorkState state) {
        return new byte[]{CMD_SET_PARAM, (byte) state.getMode(), (byte) state.getPresetId(),
                (byte) state.getFreqLevel(), (byte) state.getDutyLevel(), (byte) state.getDuration()};
    }

    public static byte[] time(long millis) {
        return ByteBuffer.allocate(5).put(CMD_TIME).putInt((int) (millis / 1000)).array();
    }

    /**
     * The frames that send a firmware image: start, the data in chunks, end.
     */
    public static List<byte[]> ota(byte[] image) {
        CRC32 crc = new CRC32();
        crc.update(image);
        List<byte[]> frames = new ArrayList<>();
        frames.add(ByteBuffer.allocate(9).put(CMD_OTA_START).putInt(image.length).putInt((int) crc.getValue()).array());
        for (int i = 0; i < image.length; i += OTA_CHUNK) {
            int n = Math.min(OTA_CHUNK, image.length - i);
            frames.add(ByteBuffer.allocate(n + 1).put(CMD_OTA_DATA).put(image, i, n).array());
        }
        frames.add(new byte[]{CMD_OTA_END});
        return frames;
    }

    public static WorkState toWorkState(byte[] frame) {
        WorkState state = new WorkState();
        state.setWorkState(frame[1]);
        state.setMode(frame[2]);
        state.setPresetId(frame[3]);
        state.setFreqLevel(frame[4]);
        state.setDutyLevel(frame[5]);
        state.setDuration(frame[6]);
        return state;
    }

    public static GearBean toGears(byte[] frame) {
        Byte[] all = new Byte[frame.length - 3];
        for (int i = 0; i < all.length; i++) {
            all[i] = frame[i + 3];
        }
        return new GearBean(new Byte[][]{Arrays.copyOf(all, frame[2]), Arrays.copyOfRange(all, frame[2], all.length)});
    }

    public static BatteryState toBattery(byte[] frame) {
        return new BatteryState(frame[1], frame[2] == 1);
    }

    public static int toCount(byte[] frame) {
        return ByteBuffer.wrap(frame, 1, 2).getShort() & 0xFFFF;
    }

    public static HistoryData toHistory(byte[] frame) {
        ByteBuffer b = ByteBuffer.wrap(frame, 1, frame.length - 1);
        return new HistoryData(getTime(b.getInt() * 1000L), b.getShort(), b.get(), b.get(), b.get(), b.get(),
                b.get(), b.get(), b.get(), b.get());
    }

    public static String toText(byte[] frame) {
        return new String(frame, 1, frame.length - 1, StandardCharsets.US_ASCII);
    }
}
