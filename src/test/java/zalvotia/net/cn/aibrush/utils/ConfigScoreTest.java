/*
 * Pins Config's scoring thresholds on plain UserWorkData objects, run as plain JUnit with no
 * Robolectric runner. Each pair of values sits on one side of a boundary, so a changed threshold
 * fails here.
 */
package zalvotia.net.cn.aibrush.utils;

import static org.junit.Assert.assertEquals;

import zalvotia.net.cn.aibrush.bean.UserWorkData;

import org.junit.Test;

/** The score rules the result and history screens show. */
public class ConfigScoreTest {

    private static UserWorkData brushed(int seconds, Integer durationLevel) {
        UserWorkData data = new UserWorkData();
        data.setWorkTime(seconds);
        data.setDuration(durationLevel);
        return data;
    }

    /** Time earns up to 40 at the set duration (2 min, +30 s a level; none counts as level 1). */
    @Test
    public void timeScoresAgainstTheSetDuration() {
        // Level 1 targets 120 s, so 120 earns the full 40 and 300 is capped at 40. Level 3 targets
        // 180 s, so 90 earns half, 20. With no level, 60 of 120 s also earns 20.
        assertEquals(40, Config.getTimeScore(brushed(120, 1)));
        assertEquals(40, Config.getTimeScore(brushed(300, 1)));
        assertEquals(20, Config.getTimeScore(brushed(90, 3)));
        assertEquals(20, Config.getTimeScore(brushed(60, null)));
        // The time level goes from 0 to 1 at 60 s. 96 s at level 1 gives 2, and at level 2 (target
        // 150 s) 149 gives 2 while 150 gives 3.
        assertEquals(0, Config.getTotalTimeLevel(brushed(59, 1)));
        assertEquals(1, Config.getTotalTimeLevel(brushed(60, 1)));
        assertEquals(2, Config.getTotalTimeLevel(brushed(96, 1)));
        assertEquals(2, Config.getTotalTimeLevel(brushed(149, 2)));
        assertEquals(3, Config.getTotalTimeLevel(brushed(150, 2)));
    }

    @Test
    public void coverageEvennessAndScoreLevels() {
        // Coverage 14 gives level 0, 15 gives 1 and 25 gives 2. The tips level turns from 0 to 1
        // below 80, and the icon level from 1 to 2 below 60.
        assertEquals(0, Config.getScopeLevel(14));
        assertEquals(1, Config.getScopeLevel(15));
        assertEquals(2, Config.getScopeLevel(25));
        assertEquals(1, Config.getEvennessLevel(24));
        assertEquals(0, Config.getResultTipsLevel(80));
        assertEquals(1, Config.getResultTipsLevel(79));
        assertEquals(1, Config.getResultIconLevel(60));
        assertEquals(2, Config.getResultIconLevel(59));
    }

    @Test
    public void historyTimeIsShortenedAndUnreadableTextKept() {
        // A parsable time is cut to month/day hour:minute, dropping year and seconds; text that
        // fails to parse comes back unchanged.
        assertEquals("03/01 08:05", Config.getLastHistoryTime("2024-03-01 08:05:09"));
        assertEquals("yesterday", Config.getLastHistoryTime("yesterday"));
    }
}
