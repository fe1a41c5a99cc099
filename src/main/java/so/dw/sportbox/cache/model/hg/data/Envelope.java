/*
 * Base of every envelope. Envelopes are cached by Java serialization, so it is Serializable.
 */
package so.dw.sportbox.cache.model.hg.data;

import java.io.Serializable;

public class Envelope implements Serializable {
    private static final long serialVersionUID = 1L;
}
