/*
 * An odds key split into the parts CentraCacheTool groups and sorts by: odds keys end in
 * ...:seq:time.
 */
package so.dw.sportbox.cache.tools;

public class KeyBean {

    private final String key;

    private String seq;

    private String time;

    /**
     * A key with fewer than length segments keeps seq and time null.
     */
    public KeyBean(String key, int length) {
        this.key = key;
        String[] _keys = key.split(":");
        if (_keys.length >= length) {
            seq = _keys[_keys.length - 2];
            time = _keys[_keys.length - 1];
        }
    }

    public String getKey() {
        return key;
    }
}
