/*
 * Robolectric tests of brushing-history sync between a fake toothbrush, the local database and a
 * fake backend reached through the AppHost rule. Each test signs in, seeds server records with
 * uploadFromAnotherPhone, builds MainActivity through connect, then polls with Wait.until until
 * synced holds. The first test checks that brush records are pulled, merged with server records by
 * hid and uploaded once across two connections. The second checks that a fresh phone downloads the
 * account's history and skips short brushings.
 */
package zalvotia.net.cn.aibrush.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.device.http.DeviceHistoryUtil;
import zalvotia.net.cn.aibrush.bean.UpDeviceHistoryBean;
import zalvotia.net.cn.aibrush.bean.UserWorkData;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.dao.DBHelper;
import zalvotia.net.cn.aibrush.dialog.SyncDialog;
import zalvotia.net.cn.aibrush.host.AppHost;
import zalvotia.net.cn.aibrush.host.Backend;
import zalvotia.net.cn.aibrush.host.FakeToothbrush;
import zalvotia.net.cn.aibrush.host.Wait;
import zalvotia.net.cn.aibrush.utils.SPUtils;

import android.app.Application;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HistorySyncTest {

    /**
     * Address of the brush under test. connect stores it as the bound address, while server-side
     * uploads use a different address, so local and remote records can be told apart.
     */
    private static final String MAC = "C0:FF:EE:00:11:01";
    @Rule
    public final AppHost host = new AppHost();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Fake brush records are keyed by epoch millis. The pattern is parsed in the JVM's default
     * time zone.
     */
    private static long millis(String time) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime();
    }

    /**
     * The tests use this as the end-of-sync condition: the local store holds exactly the given
     * count and the device-history table is empty.
     */
    private boolean synced(DBHelper db, int records) {
        return db.getData().size() == records && db.getDeviceHistoryData().isEmpty();
    }

    /** What another phone of the account uploaded. */
    private void uploadFromAnotherPhone(int userId, int time, String createTime) {
        // The callback fills this list so the Wait.until below can tell when the reply has
        // arrived. onFailed adds nothing, so a failed upload leaves that wait unmet.
        List<UpDeviceHistoryBean> done = new ArrayList<>();
        // Sends the token saved by signIn, so this only works after host.signIn has run.
        new DeviceHistoryUtil().postUpDeviceHistory(userId, 70, time, 20, 18, 2, "C0:FF:EE:00:22:02", createTime,
                (String) SPUtils.get(app, UserConfig.TOKEN_DATA, ""), new DeviceHistoryUtil.OnUpDeviceHistoryListener() {
                    @Override
                    public void onSuccess(UpDeviceHistoryBean response) {
                        done.add(response);
                    }

                    @Override
                    public void onFailed() {
                    }
                });
        Wait.until(() -> !done.isEmpty());
    }

    private MainActivity connect(FakeToothbrush brush) {
        // The brush advertises and its address is stored as bound before MainActivity is built, so
        // the new screen starts with a bound brush in reach.
        brush.advertise("BY09-1101", 579, "M01", "BY09", -50);
        SPUtils.put(app, "bind_address", MAC);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Home connects the bound brush.
        activity.connect(MAC);
        return activity;
    }

    @Test
    public void brushAndServerRecordsMeetOnceEach() throws Exception {
        Backend.User user = host.signIn("ann@example.com");
        uploadFromAnotherPhone(user.id, 95, "2024-02-28 07:30:00");
        FakeToothbrush brush = new FakeToothbrush(MAC);
        // The second record lasts only 20 s. The following asserts show that it is neither stored
        // locally nor uploaded.
        brush.addRecord(millis("2024-03-01 08:00:00"), 125, 88, 27, 26);
        brush.addRecord(millis("2024-03-01 12:00:00"), 20, 10, 3, 3);

        MainActivity activity = connect(brush);
        DBHelper db = DBHelper.getInstance(app);
        // Two local records, not three: the server's 95-second record plus the 125-second
        // brushing; the 20-second one is dropped.
        Wait.until(() -> synced(db, 2));

        assertTrue(brush.records.isEmpty());
        SyncDialog dialog = (SyncDialog) ShadowDialog.getLatestDialog();
        assertFalse(dialog.isShowing());
        // Once sync completes, the dialog's progress text ends at 100% and the dialog is no longer
        // showing.
        assertEquals("100%", ((TextView) dialog.findViewById(R.id.tv_sync_progress)).getText().toString());
        List<UserWorkData> local = db.getData();
        assertEquals("2024-02-28 07:30:00", local.get(0).getStartTime());
        assertEquals(MAC, local.get(1).getAddress());
        assertEquals(125, (int) local.get(1).getWorkTime());
        assertEquals(88, (int) local.get(1).getScore());
        // hid 2 follows the server's record, which holds hid 1.
        assertEquals(2, (int) local.get(1).getHid());

        // The next connection brings the new brushing only; nothing goes up or comes down twice.
        brush.goAway();
        // The disconnect must be observed before the new record is added and the brush is back in
        // range, so the second connect starts a fresh sync.
        Wait.until(() -> !activity.isConnected());
        brush.addRecord(millis("2024-03-02 21:00:00"), 100, 70, 22, 20);
        brush.inRange = true;
        activity.connect(MAC);
        Wait.until(() -> synced(db, 3));
        List<Map<String, Object>> server = host.backend.records(user.id);
        // The server ends with hids 1, 2, 3 and times 95, 125, 100. The 20-second record never
        // went up, and nothing was uploaded again on the second connection.
        assertEquals(List.of(1, 2, 3), server.stream().map(r -> r.get("hid")).collect(Collectors.toList()));
        assertEquals(List.of(95, 125, 100), server.stream().map(r -> r.get("time")).collect(Collectors.toList()));
        assertEquals(3, (int) db.getData().get(2).getHid());
    }

    /**
     * 25 server records, the first only 30 s long. Locally 24 remain: the oldest kept is the
     * second day's, and max hid 25 shows the newest record also arrived.
     */
    @Test
    public void aNewPhoneGetsTheAccountsHistoryPageByPage() {
        Backend.User user = host.signIn("bob@example.com");
        for (int i = 0; i < 25; i++) {
            uploadFromAnotherPhone(user.id, i == 0 ? 30 : 60, String.format(Locale.US, "2024-01-%02d 08:00:00", i + 1));
        }
        connect(new FakeToothbrush(MAC));
        DBHelper db = DBHelper.getInstance(app);
        // 30 s and under stay on the server only.
        Wait.until(() -> synced(db, 24));
        assertEquals("2024-01-02 08:00:00", db.getData().get(0).getStartTime());
        assertEquals(25, db.getMaxHidHistoryData());
    }
}
