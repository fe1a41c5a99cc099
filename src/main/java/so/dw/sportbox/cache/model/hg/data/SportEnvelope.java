/*
 * Adds only its own serialVersionUID to Envelope; DataEnvelope extends it.
 */
package so.dw.sportbox.cache.model.hg.data;

/**
 * 负责所有请求的响应体📦
 */
public class SportEnvelope extends Envelope {
    private static final long serialVersionUID = -3055066001253206897L;
}
