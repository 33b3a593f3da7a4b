package zalvotia.net.cn.toothbrushlibrary.bleprofile;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import zalvotia.net.cn.aibrush.host.BluetoothPhone;
import zalvotia.net.cn.aibrush.host.FakeToothbrush;
import zalvotia.net.cn.toothbrushlibrary.entity.BatteryState;
import zalvotia.net.cn.toothbrushlibrary.entity.BrushDevice;
import zalvotia.net.cn.toothbrushlibrary.entity.GearBean;
import zalvotia.net.cn.toothbrushlibrary.entity.HistoryData;
import zalvotia.net.cn.toothbrushlibrary.entity.WorkState;
import zalvotia.net.cn.toothbrushlibrary.toothbrush.ToothbrushService;

/**
 * The library against the stand-in brush, through a screen that writes down each callback.
 */
@RunWith(RobolectricTestRunner.class)
public class BleProfileServiceReadyActivityTest {

    private static final String ADDRESS = "C0:FF:EE:00:09:01";
    private FakeToothbrush brush;
    private Screen screen;

    public static class Screen extends BleProfileServiceReadyActivity {
        final List<String> events = new ArrayList<>();
        final List<BrushDevice> devices = new ArrayList<>();

        @Override
        protected void onServiceBinded(ToothbrushService.ToothbrushBinder binder) {
            events.add("bound");
        }

        @Override
        protected void onServiceUnbinded() {
        }

        @Override
        protected void getDevice(BrushDevice device) {
            devices.add(device);
        }

        @Override
        public void onStateChanged(String deviceAddress, int state) {
            events.add("state " + state + " " + deviceAddress);
        }

        @Override
        public void getAuthState(byte authState) {
            events.add("auth " + authState);
        }

        @Override
        protected void getVersion(String version) {
            events.add("version " + version);
        }

        @Override
        public void getWorkState(WorkState s) {
            events.add("work " + s.getWorkState() + " mode " + s.getMode() + "/" + s.getPresetId() + "/"
                    + s.getFreqLevel() + "/" + s.getDutyLevel() + "/" + s.getDuration());
        }

        @Override
        protected void getGears(GearBean gearBean) {
            events.add("gears " + Arrays.deepToString(gearBean.getGears()));
        }

        @Override
        public void getResultState(int type, byte resultState) {
            events.add("result " + type + " " + resultState);
        }

        @Override
        public void getBatteryState(BatteryState batteryState) {
            events.add("battery " + batteryState.getBattery() + " " + batteryState.isCharging());
        }

        @Override
        public void getHistoryCount(int count) {
            events.add("count " + count);
        }

        @Override
        public void getHistoryData(HistoryData d) {
            events.add("record " + d.getStartTime() + " " + d.getWorkTime() + "s mode " + d.getMode() + "/"
                    + d.getPresetId() + "/" + d.getFreqLevel() + "/" + d.getDutyLevel() + "/" + d.getDuration()
                    + " score " + d.getScore() + " " + d.getRange() + " " + d.getEvenness());
        }

        @Override
        public void onProgressChange(float progress) {
            events.add("progress " + progress);
        }

        @Override
        public void onOtaSuccess() {
            events.add("ota done");
        }

        @Override
        public void onError(String deviceAddress, int code) {
            events.add("error " + code + " " + deviceAddress);
        }
    }

    @Before
    public void setUp() {
        BluetoothPhone.on();
        brush = new FakeToothbrush(ADDRESS);
        brush.advertise("BY09-0901", 579, "M01", "BY09", -55);
        screen = Robolectric.buildActivity(Screen.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Connects and forgets the events so far. */
    private void connect() {
        screen.startConnectService(ADDRESS);
        idle();
        screen.events.clear();
    }

    private List<String> eventsAfter(Runnable command) {
        screen.events.clear();
        command.run();
        idle();
        return screen.events;
    }

    @Test
    public void scanFindsTheBrushWithWhatItAdvertises() {
        screen.startScan();
        BrushDevice found = screen.devices.get(0);
        assertEquals(asList(ADDRESS, "BY09-0901", -55, 579, "M01", "BY09"), asList(found.getAddress(),
                found.getName(), found.getRssi(), found.getDid(), found.getManufacturerId(), found.getModelId()));
        screen.stopScan();
    }

    @Test
    public void connectReportsReadyAndPairingWaitsForTheButton() {
        assertFalse(screen.isDeviceConnected());
        screen.startConnectService(ADDRESS);
        idle();
        assertEquals(asList("bound", "state 3 " + ADDRESS), screen.events);
        assertTrue(screen.isDeviceConnected());
        assertEquals(ADDRESS, screen.toothbrushBinder.getDeviceAddress());

        assertEquals(asList("auth 2"), eventsAfter(() -> screen.toothbrushBinder.requestPair(1234L)));
        assertEquals(0L, brush.pairTime);
        // Once confirmed, the brush is ready and the library asks its firmware version by itself.
        assertEquals(asList("auth 3", "version BY09H1S1.0_20201010"), eventsAfter(brush::pressButton));
        assertEquals(1234L, brush.pairTime);
        // The pair time it knows is authorized at once.
        assertEquals(asList("auth 3", "version BY09H1S1.0_20201010"),
                eventsAfter(() -> screen.toothbrushBinder.requestPair(1234L)));
    }

    @Test
    public void workStateAndGearsComeBack() {
        connect();
        assertEquals(asList("work 0 mode 1/1/1/1/2", "gears [[1, 2, 3, 4, 5], [7, 8, 9, 10, 11, 6]]"), eventsAfter(() -> {
            screen.toothbrushBinder.queryWorkState();
            screen.toothbrushBinder.queryGear();
        }));
    }

    @Test
    public void setWorkParamGetsItsResultAndTheMotorFollows() {
        connect();
        WorkState state = new WorkState();
        state.setMode(3);
        state.setPresetId(1);
        state.setFreqLevel(2);
        state.setDutyLevel(4);
        state.setDuration(3);
        assertEquals(asList("result 0 1"), eventsAfter(() -> screen.toothbrushBinder.setWorkParam(state)));
        assertEquals(asList(3, 2, 4, 3), asList(brush.mode, brush.freqLevel, brush.dutyLevel, brush.duration));
        assertEquals(asList("work 1 mode 3/1/2/4/3", "work 2 mode 3/1/2/4/3"), eventsAfter(() -> {
            screen.toothbrushBinder.changeWorkState();
            screen.toothbrushBinder.changeWorkState();
        }));

        // A mode it lacks fails; while charging nothing is allowed and the motor stays off.
        state.setMode(12);
        assertEquals(asList("result 0 2"), eventsAfter(() -> screen.toothbrushBinder.setWorkParam(state)));
        brush.workState = 4;
        state.setMode(1);
        assertEquals(asList("result 0 3", "work 4 mode 3/1/2/4/3", "battery 80 true"), eventsAfter(() -> {
            screen.toothbrushBinder.setWorkParam(state);
            screen.toothbrushBinder.changeWorkState();
            screen.toothbrushBinder.queryBattery();
        }));
        assertEquals(3, brush.mode);
    }

    @Test
    public void historyRecordsArriveAfterTheirCountAndReadAndClearEmptiesTheBrush() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        brush.addRecord(format.parse("2026-03-01 07:30:00").getTime(), 125, 90, 28, 25);
        brush.mode = 7;
        brush.addRecord(format.parse("2026-03-01 21:05:09").getTime(), 40, 55, 12, 20);
        connect();
        List<String> expected = asList("count 2", "record 2026-03-01 07:30:00 125s mode 1/1/1/1/2 score 90 28 25",
                "record 2026-03-01 21:05:09 40s mode 7/1/1/1/2 score 55 12 20");
        assertEquals(expected, eventsAfter(() -> screen.toothbrushBinder.operateHistory((byte) 1)));
        assertEquals(2, brush.records.size());
        assertEquals(expected, eventsAfter(() -> screen.toothbrushBinder.operateHistory((byte) 2)));
        assertEquals(asList("count 0"), eventsAfter(() -> screen.toothbrushBinder.operateHistory((byte) 2)));
    }

    @Test
    public void syncTimeSetsTheBrushClock() {
        connect();
        long before = System.currentTimeMillis() / 1000;
        assertEquals(asList("result 1 1"), eventsAfter(() -> screen.toothbrushBinder.syncTime()));
        assertTrue(brush.clock >= before && brush.clock <= System.currentTimeMillis() / 1000);
    }

    @Test
    public void otaSendsTheImageWithProgressAndTheBrushRunsItsVersion() {
        connect();
        File image = firmware("BY09H1S1.1_20210301");
        assertEquals(asList("progress 50.0", "progress 100.0", "ota done"),
                eventsAfter(() -> screen.toothbrushBinder.startOta(image.getPath())));
        assertEquals("BY09H1S1.1_20210301", brush.version);

        // An image for another model is refused; a missing file never reaches the brush.
        List<String> refused = eventsAfter(() -> screen.toothbrushBinder.startOta(firmware("BY02H4S3.1").getPath()));
        assertEquals("error 1 " + ADDRESS, refused.get(refused.size() - 1));
        assertEquals(asList("error 3 " + ADDRESS), eventsAfter(() -> screen.toothbrushBinder.startOta("/no/such.bin")));
        assertEquals("BY09H1S1.1_20210301", brush.version);
    }

    /** A firmware image of 38 bytes (two chunks): its version, a 0 byte, code. */
    private static File firmware(String version) {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), version + ".bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Arrays.copyOf(version.getBytes(StandardCharsets.US_ASCII), 38));
            return file;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void signingOutDisconnectsAndLetsGoOfTheBrush() {
        connect();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("USER_EXIT_DISCONNECT"));
        idle();
        assertEquals(asList("state 0 " + ADDRESS), screen.events);
        assertFalse(screen.isDeviceConnected());
        assertNull(screen.toothbrushBinder.getDeviceAddress());
    }
}
