/*
 * Runs DeviceUtils' bind and list requests against the AppHost backend and saves the list through
 * SaveDeviceDataUtil. It checks which binding becomes the single local state. bind() posts one
 * binding, waits for its callback and requires code 200, so each binding completes before the next
 * is sent.
 */
package zalvotia.net.cn.aibrush.activity.device.http;

import static org.junit.Assert.assertEquals;

import zalvotia.net.cn.aibrush.InitApplication;
import zalvotia.net.cn.aibrush.bean.BindDeviceBean;
import zalvotia.net.cn.aibrush.bean.GetBindDeviceListBean;
import zalvotia.net.cn.aibrush.bean.UserWorkState;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.dao.DBHelper;
import zalvotia.net.cn.aibrush.host.AppHost;
import zalvotia.net.cn.aibrush.host.Wait;
import zalvotia.net.cn.aibrush.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SaveDeviceDataUtilTest {

    @Rule
    public final AppHost host = new AppHost();
    /**
     * Response codes from bind's callback; cleared before each request so the wait only sees that
     * request's answer.
     */
    private final List<Integer> codes = new ArrayList<>();
    private final DeviceUtils deviceUtils = new DeviceUtils();

    private void bind(int id, String mac, int brushTime, int brushMode, String createTime, String token) {
        codes.clear();
        // onFailed adds nothing, so only a successful response ends the wait.
        deviceUtils.postBindDevice(id, mac, brushTime, brushMode, "", createTime, token, new DeviceUtils.OnBindDeviceListener() {
            @Override
            public void onSuccess(BindDeviceBean bean) {
                codes.add(bean.getCode());
            }

            @Override
            public void onFailed() {
            }
        });
        Wait.until(() -> !codes.isEmpty());
        assertEquals(200, (int) codes.get(0));
    }

    /** The launch's device sync: the last-updated binding becomes the one local brush. */
    @Test
    public void boundDeviceListKeepsTheLastUpdatedBrush() {
        int id = host.signIn("cy@mail.cz").id;
        // The token is read back from shared preferences under TOKEN_DATA after sign-in and passed
        // to every request.
        String token = (String) SPUtils.get(InitApplication.getInstance(), UserConfig.TOKEN_DATA, "");
        bind(id, "C0:FF:EE:00:00:01", 2, 3, "2024-01-05 10:00:00", token);
        bind(id, "C0:FF:EE:00:00:02", 2, 1, "2024-01-06 10:00:00", token);
        bind(id, "C0:FF:EE:00:00:03", 2, 1, "2024-01-06 11:00:00", token);
        // Updating the first one moves it last; a duration of 0 is kept locally as 1.
        bind(id, "C0:FF:EE:00:00:01", 0, 4, "2024-02-01 08:30:00", token);

        DBHelper dbHelper = DBHelper.getInstance(InitApplication.getInstance());
        List<GetBindDeviceListBean> got = new ArrayList<>();
        deviceUtils.getDeviceList(id, token, new DeviceUtils.OnGetBindDeviceListener() {
            @Override
            public void onSuccess(GetBindDeviceListBean bean) {
                // The bean is saved inside the callback before it is recorded, so once got is
                // non-empty the database already holds the result.
                new SaveDeviceDataUtil(dbHelper).saveBindDevice(bean);
                got.add(bean);
            }

            @Override
            public void onFailed() {
            }
        });
        Wait.until(() -> !got.isEmpty());

        UserWorkState state = dbHelper.getState();
        // Address, mode 4 and create time come from the rebinding of the first address, the last
        // binding sent. That is why it wins over the two addresses bound after its first binding.
        assertEquals("C0:FF:EE:00:00:01", state.getAddress());
        assertEquals(4, (int) state.getMode());
        assertEquals(1, (int) state.getDuration());
        assertEquals("2024-02-01 08:30:00", state.getCreateTime());
        assertEquals(1, (int) state.getPresetId());
        assertEquals("C0:FF:EE:00:00:01", SPUtils.get(InitApplication.getInstance(), "bind_address", ""));
    }
}
