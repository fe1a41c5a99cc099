/*
 * Checks how DateBean turns a search string into a day. Both date forms give local midnight of
 * that day, and the word future in any case gives midnight eight days ahead. The source is always
 * the yyyyMMdd text, and empty, null or malformed input throws SystemException.
 */
package so.dw.sportbox.cache.font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.soul.commons.exception.SystemException;

public class DateBeanTest {

    @Test
    public void parsesDashedAndPlainDays() {
        for (String search : new String[]{"2026-12-18", "20261218"}) {
            DateBean bean = new DateBean(search);
            assertEquals(new GregorianCalendar(2026, Calendar.DECEMBER, 18).getTime(), bean.getDate());
            assertEquals("20261218", bean.getSource());
            assertFalse(bean.isFuture());
        }
    }

    @Test
    public void futureIsMidnightEightDaysAhead() {
        Calendar expected = Calendar.getInstance();
        // Adding 8 to the day of month relies on Calendar's lenient rollover into the next month;
        // this set call leaves milliseconds alone, so they are cleared next.
        expected.set(expected.get(Calendar.YEAR), expected.get(Calendar.MONTH), expected.get(Calendar.DAY_OF_MONTH) + 8, 0, 0, 0);
        expected.set(Calendar.MILLISECOND, 0);
        DateBean bean = new DateBean("FuTuRe");
        assertTrue(bean.isFuture());
        assertEquals(expected.getTime(), bean.getDate());
        assertEquals(String.format("%tY%<tm%<td", expected), bean.getSource());
    }

    @Test
    public void refusesEmptyAndMalformedDates() {
        for (String search : new String[]{"", null, "2026-1-18", "20261345", "tomorrow"}) {
            try {
                new DateBean(search);
                // AssertionError is not a SystemException, so it escapes the catch and fails the
                // test.
                throw new AssertionError("accepted " + search);
            } catch (SystemException expected) {
                // refused
            }
        }
    }
}
