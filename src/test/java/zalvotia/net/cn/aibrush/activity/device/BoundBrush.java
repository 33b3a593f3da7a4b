/*
 * JUnit rule that, before each test, starts an AppHost, signs a user in and has a FakeToothbrush
 * advertise. It writes the brush's setting, gears and firmware version where the app reads them,
 * registers the binding on the backend and waits until the backend lists it. Tests use the public
 * fields directly. connect has a screen open its BLE service to the brush, and onBackend reads
 * back fields of the backend binding. after stops the host.
 */
package zalvotia.net.cn.aibrush.activity.device;

import static org.robolectric.Shadows.shadowOf;

import zalvotia.net.cn.aibrush.activity.device.http.DeviceUtils;
import zalvotia.net.cn.aibrush.bean.BindDeviceBean;
import zalvotia.net.cn.aibrush.bean.UserWorkState;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.dao.DBHelper;
import zalvotia.net.cn.aibrush.host.AppHost;
import zalvotia.net.cn.aibrush.host.Backend;
import zalvotia.net.cn.aibrush.host.FakeToothbrush;
import zalvotia.net.cn.aibrush.host.Wait;
import zalvotia.net.cn.aibrush.utils.Config;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.toothbrushlibrary.bleprofile.BleProfileServiceReadyActivity;
import zalvotia.net.cn.toothbrushlibrary.entity.GearBean;

import android.app.Application;
import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/**
 * A test's phone (AppHost) with a signed-in user's stand-in brush as pairing leaves it: its setting on the
 * phone and the backend, its gears and firmware version stored.
 */
public class BoundBrush extends ExternalResource {

    public static final String ADDRESS = "C0:FF:EE:00:09:09";
    public final FakeToothbrush brush = new FakeToothbrush(ADDRESS);
    /**
     * The same object is stored in the database and passed by tests as an intent extra, so both
     * hold the same setting.
     */
    public final UserWorkState state = new UserWorkState();
    /**
     * Assigned in before, so it is null until the rule has run.
     */
    public AppHost host;
    public Backend.User user;

    @Override
    protected void before() {
        host = AppHost.start();
        Application app = RuntimeEnvironment.getApplication();
        user = host.signIn("ann@example.com");
        brush.advertise("BY09-0909", 579, "M01", "BY09", -50);
        state.setAddress(ADDRESS);
        // Mode and duration are copied from the brush, so the phone's record and the brush agree.
        state.setMode(brush.mode);
        state.setDuration(brush.duration);
        state.setCreateTime("2026-03-01 07:00:00");
        DBHelper.getInstance(app).addState(state);
        SPUtils.put(app, "bind_address", ADDRESS);
        // The gears are kept as a serialized string under mode_gear, next to the bound address and
        // firmware version.
        SPUtils.put(app, "mode_gear", Config.serialize(new GearBean(brush.gears)));
        SPUtils.put(app, "firmware_version", brush.version);
        // Registers the binding with an empty remark name and the state's creation time, using the
        // token signIn stored.
        new DeviceUtils().postBindDevice(user.id, ADDRESS, brush.duration, brush.mode, "", state.getCreateTime(),
                (String) SPUtils.get(app, UserConfig.TOKEN_DATA, ""), new DeviceUtils.OnBindDeviceListener() {
                    @Override
                    public void onSuccess(BindDeviceBean bean) {
                    }

                    @Override
                    public void onFailed() {
                    }
                });
        // The callbacks are empty, so completion is detected by polling the backend until the user
        // has a device.
        Wait.until(() -> !host.backend.devices(user.id).isEmpty());
    }

    @Override
    protected void after() {
        host.stop();
    }

    /** The screen connects the brush, as the main screen does when it starts. */
    public void connect(BleProfileServiceReadyActivity screen) {
        // Idling delivers the service connection work posted by startConnectService before the
        // test goes on.
        screen.startConnectService(ADDRESS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the backend now holds of the brush's binding. */
    public Object onBackend(String key) {
        // Reads the first binding, which throws IndexOutOfBoundsException once the brush has been
        // unbound.
        return host.backend.devices(user.id).get(0).get(key);
    }
}
