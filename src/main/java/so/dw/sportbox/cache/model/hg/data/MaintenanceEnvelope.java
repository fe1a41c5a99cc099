/*
 * Holds a maintenance notice: flags for system maintenance and match maintenance, the end time of
 * each as text, and the date format and zone label for reading those times. It only stores values;
 * no time is parsed here.
 */
package so.dw.sportbox.cache.model.hg.data;

/**
 * 公告
 *
 */
public class MaintenanceEnvelope extends Envelope {
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -8453428669602392218L;

    /**
     * Kept exactly as set; not read or parsed by this class.
     */
    private String originData;

    /**
     * 是否系统维护
     */
    private boolean system;

    /**
     * 是否比赛维护
     */
    private boolean playing;

    /**
     * 系统维护结束时间
     */
    private String systemTime;

    /**
     * 比赛维护结束时间
     */
    private String playingTime;

    /**
     * Null unless set; no default pattern is given.
     */
    private String dateFormat;

    /**
     * Each new instance starts with the zone label GMT-8 until setGMT replaces it.
     */
    private String GMT = "GMT-8";

    public String getOriginData() {
        return originData;
    }

    public void setOriginData(String originData) {
        this.originData = originData;
    }

    public boolean isSystem() {
        return system;
    }

    public void setSystem(boolean system) {
        this.system = system;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public String getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(String systemTime) {
        this.systemTime = systemTime;
    }

    public String getPlayingTime() {
        return playingTime;
    }

    public void setPlayingTime(String playingTime) {
        this.playingTime = playingTime;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public String getGMT() {
        return GMT;
    }

    public void setGMT(String GMT) {
        this.GMT = GMT;
    }

    /**
     * 返回该类serialVersionUID值
     *
     * @return 该类serialVersionUID值
     */
    public static String serialVersionUID() {
        // Gives the serialVersionUID constant as a decimal string, so callers can read it without
        // reflection.
        return String.valueOf(serialVersionUID);
    }
}
