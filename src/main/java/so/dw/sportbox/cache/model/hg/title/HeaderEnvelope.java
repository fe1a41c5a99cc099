/*
 * The header of one sport region in a DataEnvelope.
 */
package so.dw.sportbox.cache.model.hg.title;

import so.dw.sportbox.cache.model.hg.data.Envelope;

public class HeaderEnvelope extends Envelope {
    private static final long serialVersionUID = 1L;
}
