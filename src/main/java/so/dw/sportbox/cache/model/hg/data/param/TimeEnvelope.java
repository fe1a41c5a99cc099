/*
 * The collect times of a page; the end-collect time goes into the odds key as decimal text.
 */
package so.dw.sportbox.cache.model.hg.data.param;

import so.dw.sportbox.cache.model.hg.data.Envelope;

public class TimeEnvelope extends Envelope {
    private static final long serialVersionUID = 1L;

    /**
     * 采集结束时间
     */
    private long endCollectTime;

    public long getEndCollectTime() {
        return endCollectTime;
    }

    public void setEndCollectTime(long endCollectTime) {
        this.endCollectTime = endCollectTime;
    }
}
