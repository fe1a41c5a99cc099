/*
 * The region of a sport page: live (r), today (t) or morning (f); the code is a key segment.
 */
package so.dw.sportbox.cache.model.hg.enums;

public enum SportRegionEnum {
    LIVE("R"),
    TODAY("T"),
    MORNING("F");

    private final String code;

    SportRegionEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
