/*
 * The sport of a page; the code is the first key segment.
 */
package so.dw.sportbox.model.common.enums;

public enum SportGameEnum {
    FOOTBALL("FT"),
    BASKETBALL("BK");

    private final String code;

    SportGameEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
