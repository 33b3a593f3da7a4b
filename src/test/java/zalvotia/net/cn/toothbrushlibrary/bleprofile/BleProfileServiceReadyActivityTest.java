/*
 * Connects a minimal subclass of BleProfileServiceReadyActivity to a fake brush advertising at
 * ADDRESS, then asks the bound service for an OTA update from a path that does not exist. Screen
 * turns only progress and error callbacks into strings. The single expected event is
 * OTA_FILE_ERROR for this address, so no progress is reported before it.
 */
package zalvotia.net.cn.toothbrushlibrary.bleprofile;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import zalvotia.net.cn.aibrush.host.BluetoothPhone;
import zalvotia.net.cn.aibrush.host.FakeToothbrush;
import zalvotia.net.cn.toothbrushlibrary.toothbrush.ToothbrushService;

/**
 * The library's own error path that no screen of the app reaches, through a screen that writes down what it is told.
 */
@RunWith(RobolectricTestRunner.class)
public class BleProfileServiceReadyActivityTest {

    private static final String ADDRESS = "C0:FF:EE:00:09:01";

    public static class Screen extends BleProfileServiceReadyActivity {
        final List<String> events = new ArrayList<>();

        /**
         * The binding callbacks are left empty; the test reaches the service through the inherited
         * toothbrushBinder field.
         */
        @Override
        protected void onServiceBinded(ToothbrushService.ToothbrushBinder binder) {
        }

        @Override
        protected void onServiceUnbinded() {
        }

        @Override
        public void onProgressChange(float progress) {
            events.add("progress " + progress);
        }

        @Override
        public void onError(String deviceAddress, int code) {
            events.add("error " + code + " " + deviceAddress);
        }
    }

    @Test
    public void otaOfAFileThatCannotBeReadEndsInItsOwnError() {
        // This class has no AppHost rule, so Bluetooth is turned on here before the fake brush
        // advertises.
        BluetoothPhone.on();
        new FakeToothbrush(ADDRESS).advertise("BY09-0901", 579, "M01", "BY09", -55);
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        screen.startConnectService(ADDRESS);
        // Idling runs the queued main-thread work of the connection, which toothbrushBinder must
        // have finished before it is used.
        shadowOf(Looper.getMainLooper()).idle();

        screen.toothbrushBinder.startOta("/no/such.bin");
        shadowOf(Looper.getMainLooper()).idle();
        // A list of exactly one string, so any progress event or second error fails the test.
        assertEquals(asList("error " + ToothbrushService.OTA_FILE_ERROR + " " + ADDRESS), screen.events);
    }
}
