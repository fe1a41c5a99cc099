/*
 * The bet type a page was collected for.
 */
package so.dw.sportbox.cache.model.hg.enums;

public enum CollectSubTypeEnum {
}
