/*
 * Base of the items a DataEnvelope carries; they are cached with the envelope.
 */
package so.dw.sportbox.cache.model.hg.data;

public class BaseSportEnvelope extends Envelope {
    private static final long serialVersionUID = 1L;
}
