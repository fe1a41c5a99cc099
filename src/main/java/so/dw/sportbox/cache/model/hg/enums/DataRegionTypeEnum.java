/*
 * The handicap type of a page; the two-character code is a key segment.
 */
package so.dw.sportbox.cache.model.hg.enums;

public enum DataRegionTypeEnum {
    HANDICAP("RE");

    private final String code;

    DataRegionTypeEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
