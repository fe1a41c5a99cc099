/*
 * Holds one page of sport data: the raw payload, the enums that classify it, paging counters,
 * status flags, the parsed item list of type E, and headers per sport region, plus an optional
 * maintenance notice. It has no logic beyond accessors. The data, headers and extendParams
 * collections have no setters and are created empty on first get, then the same instance is
 * returned each time. Callers fill them by changing the returned list or map, and those changes
 * persist in the envelope.
 */
package so.dw.sportbox.cache.model.hg.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import so.dw.sportbox.cache.model.hg.data.param.TimeEnvelope;
import so.dw.sportbox.cache.model.hg.enums.CollectSubTypeEnum;
import so.dw.sportbox.cache.model.hg.enums.DataRegionTypeEnum;
import so.dw.sportbox.cache.model.hg.enums.SportRegionEnum;
import so.dw.sportbox.cache.model.hg.title.HeaderEnvelope;
import so.dw.sportbox.model.common.enums.SportGameEnum;

/**
 * 负责数据载体📦
 *
 */
public class DataEnvelope<E extends BaseSportEnvelope> extends SportEnvelope {
    /**
     * Stored and returned exactly as set; nothing in this class parses it.
     */
    private String originData;

    /**
     * 时间包裹📦
     */
    private TimeEnvelope timeEnvelope;

    /**
     * 数据类型
     */
    private String type;

    /**
     * 玩法
     */
    private SportGameEnum sportGameEnum;

    /**
     * 下注类型
     */
    private CollectSubTypeEnum collectSubTypeEnum;

    /**
     * 赛事类型
     */
    private DataRegionTypeEnum dataRegionTypeEnum;

    /**
     * 体育类型
     */
    private SportRegionEnum sportRegionEnum;

    /**
     * A plain int, so it reads as 0 when never set.
     */
    private int typeId;

    /**
     * Page, maxPage and the isLastPage flag are set independently; nothing here derives one from
     * another, so callers must keep them consistent.
     */
    private int page;

    private int maxPage;

    /**
     * 总场次
     */
    private int gameNumber;

    /**
     * 是否超时
     */
    private boolean isTimeOut;

    /**
     * 是否为最后一页
     */
    private boolean isLastPage;

    /**
     * 判断数据分析状态
     */
    private boolean analyseStatus;

    /**
     * Stored as given; no format is checked here.
     */
    private String arrayData;

    /**
     * Kept as text, with no parsing or format check in this class.
     */
    private String startTime;

    /**
     * 数据列表
     */
    private List<E> data;

    /**
     * 分类headers
     */
    private Map<SportRegionEnum, HeaderEnvelope> headers;

    /**
     * Free-form extras keyed by string; values are typed Object, so readers must cast them to the
     * type the writer used.
     */
    private Map<String, Object> extendParams;

    /**
     * 维护公告信息
     */
    private MaintenanceEnvelope maintenanceEnvelope;

    public String getOriginData() {
        return originData;
    }

    public void setOriginData(String originData) {
        this.originData = originData;
    }

    public TimeEnvelope getTimeEnvelope() {
        return timeEnvelope;
    }

    public void setTimeEnvelope(TimeEnvelope timeEnvelope) {
        this.timeEnvelope = timeEnvelope;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public SportGameEnum getSportGameEnum() {
        return sportGameEnum;
    }

    public void setSportGameEnum(SportGameEnum sportGameEnum) {
        this.sportGameEnum = sportGameEnum;
    }

    public CollectSubTypeEnum getCollectSubTypeEnum() {
        return collectSubTypeEnum;
    }

    public void setCollectSubTypeEnum(CollectSubTypeEnum collectSubTypeEnum) {
        this.collectSubTypeEnum = collectSubTypeEnum;
    }

    public DataRegionTypeEnum getDataRegionTypeEnum() {
        return dataRegionTypeEnum;
    }

    public void setDataRegionTypeEnum(DataRegionTypeEnum dataRegionTypeEnum) {
        this.dataRegionTypeEnum = dataRegionTypeEnum;
    }

    public SportRegionEnum getSportRegionEnum() {
        return sportRegionEnum;
    }

    public void setSportRegionEnum(SportRegionEnum sportRegionEnum) {
        this.sportRegionEnum = sportRegionEnum;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getMaxPage() {
        return maxPage;
    }

    public void setMaxPage(int maxPage) {
        this.maxPage = maxPage;
    }

    public int getGameNumber() {
        return gameNumber;
    }

    public void setGameNumber(int gameNumber) {
        this.gameNumber = gameNumber;
    }

    public boolean isTimeOut() {
        return isTimeOut;
    }

    /**
     * The setter drops the is prefix, so bean tools see a property named timeOut while the field
     * is isTimeOut.
     */
    public void setTimeOut(boolean timeOut) {
        isTimeOut = timeOut;
    }

    public boolean isLastPage() {
        return isLastPage;
    }

    /**
     * Same naming pattern as setTimeOut: the bean property is lastPage, backed by the field
     * isLastPage.
     */
    public void setLastPage(boolean lastPage) {
        isLastPage = lastPage;
    }

    public boolean isAnalyseStatus() {
        return analyseStatus;
    }

    public void setAnalyseStatus(boolean analyseStatus) {
        this.analyseStatus = analyseStatus;
    }

    public String getArrayData() {
        return arrayData;
    }

    public void setArrayData(String arrayData) {
        this.arrayData = arrayData;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * Never returns null: an empty ArrayList is created on the first call and then reused, so
     * items added to the result stay in the envelope.
     */
    public List<E> getData() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    /**
     * Keyed by SportRegionEnum, so there is at most one header per region; a second put for the
     * same region replaces the earlier header.
     */
    public Map<SportRegionEnum, HeaderEnvelope> getHeaders() {
        if (headers == null) {
            headers = new HashMap<>();
        }
        return headers;
    }

    /**
     * Created empty on first access like the other collections, so callers can put entries without
     * a null check.
     */
    public Map<String, Object> getExtendParams() {
        if (extendParams == null) {
            extendParams = new HashMap<>();
        }
        return extendParams;
    }

    /**
     * Unlike the collections, this is not created on demand and stays null until set.
     */
    public MaintenanceEnvelope getMaintenanceEnvelope() {
        return maintenanceEnvelope;
    }

    public void setMaintenanceEnvelope(MaintenanceEnvelope maintenanceEnvelope) {
        this.maintenanceEnvelope = maintenanceEnvelope;
    }
}
