/*
 * Turns a date query string into a parsed Date and an eight-digit yyyyMMdd key, checking the input
 * when the object is built. The constructor stores the raw text and calls init, which removes
 * hyphens and then either parses an eight-digit date or, for the keyword future in any letter
 * case, sets the date to today's midnight plus eight days and marks the bean as future. Empty
 * input, or anything else, throws SystemException, so a newly built bean always has both date and
 * source set.
 */
package so.dw.sportbox.cache.font;

import java.util.Calendar;
import java.util.Date;

import org.soul.commons.exception.SystemException;
import org.soul.commons.lang.DateTool;
import org.soul.commons.lang.string.StringTool;

public class DateBean {
    /**
     * 查询日期
     */
    private String search;

    /**
     * 查询日期（yyyyMMdd）
     */
    private String source;

    private String day;

    /**
     * 查询日期
     */
    private Date date;

    /**
     * 是否为未来日期
     */
    private boolean future;

    public DateBean(String search) {
        this.search = search;
        init();
    }

    private void init() {
        if (StringTool.isEmpty(search)) {
            throw new SystemException("查询日期为空");
        }
        // Removing hyphens first lets a dashed yyyy-MM-dd input match the same eight-digit check
        // as yyyyMMdd.
        source = search.replaceAll("-", "");

        // This checks only the shape (exactly eight digits); whether the month and day are real is
        // left to DateTool.parseDate.
        if (source.matches("\\d{8}")) {
            setFuture(false);
            setDate(DateTool.parseDate(source, "yyyyMMdd"));
        } else if ("future".equalsIgnoreCase(source)) {
            Calendar currentDate = Calendar.getInstance();
            currentDate.set(Calendar.HOUR_OF_DAY, 0);
            currentDate.set(Calendar.MINUTE, 0);
            currentDate.set(Calendar.SECOND, 0);
            currentDate.set(Calendar.MILLISECOND, 0);
            setDate(DateTool.addDays(currentDate.getTime(), 8));
            setFuture(true);
            // Source is overwritten with the computed day, so in the future case it also holds
            // eight digits rather than the keyword.
            setSource(DateTool.formatDate(getDate(), "yyyyMMdd"));
        } else {
            throw new SystemException("日期不合法");
        }
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public boolean isFuture() {
        return future;
    }

    public void setFuture(boolean future) {
        this.future = future;
    }
}
