/*
 * Exercises DBHelper's local storage of brushing records, brush states and alarms, starting from
 * an emptied database and user id 7. Records are built for user 7, and reads are expected to cover
 * only the current user, which the first test checks by switching to id 8. The tests pin which
 * records stay: short ones, ones with duration 0, ones with no address, and repeats of one start
 * time for one brush all reduce to the rows asserted. Alarms must come back sorted by time, and
 * the enabled flag filters them.
 */
package zalvotia.net.cn.aibrush.dao;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import zalvotia.net.cn.aibrush.InitApplication;
import zalvotia.net.cn.aibrush.bean.AlarmInfo;
import zalvotia.net.cn.aibrush.bean.UserWorkData;
import zalvotia.net.cn.aibrush.bean.UserWorkState;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.host.Reset;
import zalvotia.net.cn.aibrush.utils.SPUtils;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    private DBHelper db;

    @Before
    public void setUp() {
        // The reset happens before the user id is set and the helper is fetched, so each test
        // starts with no rows.
        Reset.database();
        // Matches the appUserId that record writes.
        SPUtils.put(InitApplication.getInstance(), UserConfig.USER_ID, 7);
        db = DBHelper.getInstance(InitApplication.getInstance());
    }

    private static UserWorkData record(String address, String start, int workTime, int duration) {
        UserWorkData data = new UserWorkData();
        data.setAddress(address);
        data.setStartTime(start);
        data.setWorkTime(workTime);
        data.setDuration(duration);
        data.setAppUserId(7);
        return data;
    }

    @Test
    public void historyKeepsOnlyRealBrushingsOncePerStart() {
        // Of these five rows only the last remains: 29 seconds, duration 0 and an empty address
        // each leave nothing, and the two 07:30 rows share a start, so the later 95-second one is
        // kept.
        db.addData(record("AA", "2024-01-05 07:00:00", 29, 2));
        db.addData(record("AA", "2024-01-05 07:10:00", 120, 0));
        db.addData(record("", "2024-01-05 07:20:00", 120, 2));
        db.addData(record("AA", "2024-01-05 07:30:00", 30, 2));
        db.addData(record("AA", "2024-01-05 07:30:00", 95, 2));
        List<UserWorkData> data = db.getData();
        assertEquals(1, data.size());
        assertEquals(95, (int) data.get(0).getWorkTime());

        // Another user sees none of it.
        SPUtils.put(InitApplication.getInstance(), UserConfig.USER_ID, 8);
        // The same rows now give nothing, so getData is expected to use the id saved when it is
        // called.
        assertEquals(0, DBHelper.getInstance(InitApplication.getInstance()).getData().size());
    }

    @Test
    public void aBatchSkipsShortBrushingsAndRepeatsReplaceEveryEarlierRow() {
        // In a batch the 29-second record is dropped as well, so AA keeps only the 120-second row.
        db.addDataAll(asList(record("AA", "2024-01-05 07:00:00", 29, 2), record("AA", "2024-01-05 08:00:00", 120, 2)));
        assertEquals(1, db.getData("AA").size());

        // a brushing stored twice before
        UserWorkDataDao dao = new DaoMaster(new DaoMaster.DevOpenHelper(InitApplication.getInstance(), "user.db", null)
                .getWritableDatabase()).newSession().getUserWorkDataDao();
        // Inserting through the raw dao skips DBHelper's own checks, so two rows with one start
        // time really are stored.
        dao.insert(record("BB", "2024-01-06 07:00:00", 60, 2));
        dao.insert(record("BB", "2024-01-06 07:00:00", 61, 2));
        // isDataAdded must answer false for a start time already stored and still replace both
        // earlier rows, leaving one BB row with workTime 90.
        assertFalse(db.isDataAdded(record("BB", "2024-01-06 07:00:00", 90, 2)));
        assertEquals(1, db.getData("BB").size());
        assertEquals(90, (int) db.getData("BB").get(0).getWorkTime());

        // a brush stored again under its address, from a new object
        UserWorkState state = new UserWorkState();
        state.setAddress("CC");
        state.setMode(1);
        // The second object has the same address, so addStateAddress must overwrite the mode 1 row
        // rather than add another; getState("CC") then reads 3.
        db.addState(state);
        UserWorkState again = new UserWorkState();
        again.setAddress("CC");
        again.setMode(3);
        db.addStateAddress(again);
        assertEquals(3, (int) db.getState("CC").getMode());
    }

    @Test
    public void usageCountsBrushingsAfterTheGivenTime() {
        db.addData(record("AA", "2024-01-05 07:00:00", 120, 2));
        db.addData(record("AA", "2024-01-05 19:00:00", 120, 2));
        db.addData(record("BB", "2024-01-06 07:00:00", 120, 2));
        // An empty time counts all three rows. With a time, only later rows count, so the 07:00
        // row itself is left out: 2 in all, and 1 for AA.
        assertEquals(3, db.getUsage(""));
        assertEquals(2, db.getUsage("2024-01-05 07:00:00"));
        assertEquals(1, db.getUsage("AA", "2024-01-05 07:00:00"));
    }

    @Test
    public void alarmsComeInTimeOrder() {
        // Saved out of order; 21:30 is the one disabled, with enabled 0.
        for (String time : new String[]{"21:30", "07:00", "12:15"}) {
            AlarmInfo alarm = new AlarmInfo();
            alarm.setTime(time);
            alarm.setEnabled(time.equals("21:30") ? 0 : 1);
            db.saveAlarmInfo(alarm);
        }
        assertEquals("[07:00, 12:15, 21:30]", times(db.getAlarmInfo(false)));
        assertEquals("[07:00, 12:15]", times(db.getAlarmInfo(true)));

        // Index 2 of the sorted list is 21:30. Enabling it and moving it to 06:45 must change that
        // row in place, so it leads the enabled list and no fourth alarm appears.
        AlarmInfo late = db.getAlarmInfo(false).get(2);
        late.setEnabled(1);
        late.setTime("06:45");
        db.updateAlarmInfo(late);
        assertEquals("[06:45, 07:00, 12:15]", times(db.getAlarmInfo(true)));
    }

    private static String times(List<AlarmInfo> alarms) {
        // List.toString gives the bracketed, comma-separated text the assertions compare.
        return alarms.stream().map(AlarmInfo::getTime).collect(Collectors.toList()).toString();
    }
}
