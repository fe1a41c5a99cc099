/*
 * Stand-in for the org.soul.commons library, which no registry serves: a small working replacement
 * written from this project's calls.
 */
package org.soul.commons.lang;

import java.text.ParseException;
import java.util.Date;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.soul.commons.exception.SystemException;

public class DateTool {

    /**
     * Parses strictly: text that is not a real date in the pattern, such as 20261345, is refused.
     */
    public static Date parseDate(String text, String pattern) {
        try {
            return DateUtils.parseDateStrictly(text, pattern);
        } catch (ParseException e) {
            throw new SystemException(e.getMessage());
        }
    }

    public static Date addDays(Date date, int days) {
        return DateUtils.addDays(date, days);
    }

    public static String formatDate(Date date, String pattern) {
        return DateFormatUtils.format(date, pattern);
    }
}
