/*
 * Fixes TimeUtil's edge behaviour as plain JUnit: comparisons in whole minutes, timestamps as
 * seconds or milliseconds, an empty string for text that fails to parse, and offsets counted by
 * Calendar.
 */
package zalvotia.net.cn.aibrush.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

public class TimeUtilTest {

    /** The token refresh rule: more than 8640 whole minutes apart, truncated toward zero. */
    @Test
    public void allCompareToCountsWholeMinutes() {
        // 8640 minutes is six days. 8640 min 59 s truncates to 8640, which is not more than the
        // limit, so false; 8641 is true; the reversed order gives a negative difference, so false.
        long end = 1_600_000_000_000L;
        assertFalse(TimeUtil.allCompareTo(end + 8640 * 60_000L + 59_000L, end, 8640));
        assertTrue(TimeUtil.allCompareTo(end + 8641 * 60_000L, end, 8640));
        assertFalse(TimeUtil.allCompareTo(end, end + 8641 * 60_000L, 8640));
        // With limit 0, one minute later is true and the same minute false, so the comparison is
        // strictly greater.
        assertTrue(TimeUtil.allCompareTo("2024-01-02 00:01", "2024-01-02 00:00", 0));
        assertFalse(TimeUtil.allCompareTo("2024-01-02 00:00", "2024-01-02 00:00", 0));
    }

    @Test
    public void stringConversionsPadSecondsAndFailEmpty() {
        // The 10-digit string is read as seconds and matches 1_600_000_000_000 ms; the 14-digit
        // one is already milliseconds.
        assertEquals(TimeUtil.timeAll(1_600_000_000_000L), TimeUtil.timeAll("1600000000"));
        assertEquals(TimeUtil.timeAll(16_000_000_000_000L), TimeUtil.timeAll("16000000000000"));
        assertEquals("", TimeUtil.timeAll("not a time"));
        assertEquals("2024-03-05", TimeUtil.timeyMd("2024-03-05 10:20:30"));
        // timeyMd needs the time part; a bare date gives an empty string.
        assertEquals("", TimeUtil.timeyMd("2024-03-05"));
        assertEquals("03/05", TimeUtil.timeInit("2024-03-05"));
        // Read as hhmmss: 01:30:05 is 3600 + 1800 + 5 = 5405 seconds.
        assertEquals(5405, TimeUtil.getSdSecond("013005"));
    }

    @Test
    public void reduceGivesTheMonthAndDayThatManyBefore() {
        // The expected values come from Calendar with the same offsets, so reduceMonth gives
        // Calendar's 0-based month and reduceDay gives the day of the month.
        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, -14);
        assertEquals(month.get(Calendar.MONTH), TimeUtil.reduceMonth(14));
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -40);
        assertEquals(day.get(Calendar.DATE), TimeUtil.reduceDay(40));
    }
}
