/*
 * Builds the cache key strings for sport data out of enum codes, joined by CacheKey.getCacheKey:
 * date-relation keys, league-relation keys, page patterns and versioned odds keys. Odds keys are
 * the page pattern followed by the zero-padded page and then the end collect time. CentraCacheTool
 * stores, sorts and trims versions under these keys. A second group of methods turns short
 * ball-kind and region letters into enums and produces wildcard patterns for Redis key lookups.
 */
package so.dw.sportbox.cache.tools;

import org.soul.commons.cache.CacheKey;
import org.soul.commons.enums.EnumTool;
import org.soul.commons.exception.SystemException;

import so.dw.sportbox.cache.model.hg.data.DataEnvelope;
import so.dw.sportbox.cache.model.hg.enums.DataRegionTypeEnum;
import so.dw.sportbox.cache.model.hg.enums.SportRegionEnum;
import so.dw.sportbox.model.common.enums.SportGameEnum;

public class DataKeysTool {

    /**
     * These prefixes set the date and league relation keys apart from page and odds keys, which
     * begin directly with the sport code.
     */
    private static final String PREFIX_DATES = "DT";
    private static final String PREFIX_LEAGUE = "LP";

    //------------------------------------------------日期相关键值------------------------------------------------------------------
    public static String getKeyPatternByDate(SportGameEnum sportGameEnum, SportRegionEnum sportRegionEnum, DataRegionTypeEnum dataRegionTypeEnum) {
        return CacheKey.getCacheKey(PREFIX_DATES, getCommonKey(sportGameEnum, sportRegionEnum, dataRegionTypeEnum));
    }

    /**
     * 获取日期对应的缓存key匹配信息
     *
     * @param date yyyyMMdd 格式日期
     */
    public static String getKeyPatternByDate(SportGameEnum sportGameEnum, SportRegionEnum sportRegionEnum, DataRegionTypeEnum dataRegionTypeEnum, String date) {
        // Only checks for exactly eight digits; it does not check the calendar, so "99999999"
        // passes.
        if (!date.matches("\\d{8}")) {
            throw new SystemException("日期不合法");
        }
        return CacheKey.getCacheKey(PREFIX_DATES, getCommonKey(sportGameEnum, sportRegionEnum, dataRegionTypeEnum), date);
    }

    /**
     * 生成比赛所有日期缓存key
     *
     * @param dataEnvelope
     */
    public static String getDatesKeyPattern(DataEnvelope dataEnvelope) {
        return CacheKey.getCacheKey(PREFIX_DATES, getCommonKey(dataEnvelope.getSportGameEnum(), dataEnvelope.getSportRegionEnum(), dataEnvelope.getDataRegionTypeEnum()));
    }

    //----------------------------------------------联赛KEY---------------------------------------------------------------
    /**
     * 生成联赛缓存key
     *
     * @param dataEnvelope
     */
    public static String getLeagueKeyPattern(DataEnvelope dataEnvelope) {
        return CacheKey.getCacheKey(PREFIX_LEAGUE, getCommonKey(dataEnvelope.getSportGameEnum(), dataEnvelope.getSportRegionEnum(), dataEnvelope.getDataRegionTypeEnum()));
    }


    //------------------------------------------------通用键值-----------------------------------------------------------------
    public static String generatePageKeyPattern(DataEnvelope dataEnvelope) {//P:C:FT:1
        // Sport, region and data-region codes with no prefix; odds keys extend this.
        return getCommonKey(dataEnvelope.getSportGameEnum(), dataEnvelope.getSportRegionEnum(), dataEnvelope.getDataRegionTypeEnum());
    }

    //------------------------------------------------赔率相关键值--------------------------------------------------------------
    /**
     * 根据联赛ID来生成缓存KEY
     * @param gameType 类型
     * @param sportRegionEnum 数据区域类型
     * @param dataRegionTypeEnum 盘口类型
     * @param leagueID 联赛ID
     */
    public static String getLeagueCacheKey(String gameType, SportRegionEnum sportRegionEnum, DataRegionTypeEnum dataRegionTypeEnum, String leagueID) {
        // Begins with "L", followed by the game type, both codes and the league ID.
        return CacheKey.getCacheKey("L", gameType, sportRegionEnum.getCode(), dataRegionTypeEnum.getCode(), leagueID);
    }
    /**
     * 根据比赛ID来生成缓存KEY
     * @param gameType 类型
     * @param sportRegionEnum 数据区域类型
     * @param dataRegionTypeEnum 盘口类型
     * @param openTime 比赛开始时间
     * @param leagueID 联赛ID
     * @param matchID 对阵ID
     */
    public static String generateMatchCacheKey(String gameType, SportRegionEnum sportRegionEnum, DataRegionTypeEnum dataRegionTypeEnum, String mix,String openTime, String leagueID, String matchID) {
        // Begins with "M"; the segment order is the one that readers of match keys rely on.
        return CacheKey.getCacheKey("M", gameType, sportRegionEnum.getCode(), dataRegionTypeEnum.getCode(), mix,openTime,leagueID, matchID);
    }


    /**
     * 生成赔率键值查询对象
     * @param dataEnvelope
     */
    public static String generateOddsKeyPattern(DataEnvelope dataEnvelope) {
        // The page is zero-padded, so page 3 becomes "03" and page patterns sort in numeric order.
        String page = CentraCacheTool.fillPage(dataEnvelope.getPage());
        return CacheKey.getCacheKey(generatePageKeyPattern(dataEnvelope), page);
    }


    /**
     * 生成赔率键值
     * @param dataEnvelope
     */
    public static String generateOddsKey(DataEnvelope dataEnvelope) {
        // Versions of one page differ only in this last segment, the end collect time as a string,
        // which CentraCacheTool sorts to find the newest and oldest.
        return CacheKey.getCacheKey(generateOddsKeyPattern(dataEnvelope),String.valueOf(dataEnvelope.getTimeEnvelope().getEndCollectTime()));
    }



    private static String getCommonKey(SportGameEnum sportGameEnum, SportRegionEnum sportRegionEnum, DataRegionTypeEnum dataRegionTypeEnum) {
        return CacheKey.getCacheKey(sportGameEnum.getCode(), sportRegionEnum.getCode(), dataRegionTypeEnum.getCode());
    }

    //-----------------------------------------------------------------随着业务扩展之后合同过来/-----------------------------------------------------
    public static String LEAGUE_CACHE_KEY(String ballKind, String region) {
        // ballKind is used directly as an enum code, while region goes through the r/t/f mapping.
        // In a Redis KEYS pattern, "??" matches exactly two characters and "*" matches the rest.
        SportGameEnum sportGameEnum = convertToSportGameEnum(ballKind);
        SportRegionEnum sportRegionEnum = convertToSportRegionEnum(region);
        return CacheKey.getCacheKey("L", sportGameEnum.getCode(), sportRegionEnum.getCode(), "??", "*");
    }

    public static String FT_CACHE_KEY_PAGE(SportRegionEnum sportRegionEnum, DataRegionTypeEnum dataRegionTypeEnum) {
        return CacheKey.getCacheKey(SportGameEnum.FOOTBALL.getCode(), sportRegionEnum.getCode(), dataRegionTypeEnum.getCode(), "??", "*");
    }

    public static String FT_CACHE_KEY(SportRegionEnum sportRegionEnum, DataRegionTypeEnum dataRegionTypeEnum, String page) {
        return getCacheKey(SportGameEnum.FOOTBALL, sportRegionEnum, dataRegionTypeEnum, page);
    }

    public static String LM_CACHE_KEY(SportRegionEnum sportRegionEnum, DataRegionTypeEnum dataRegionTypeEnum, String page) {
        return getCacheKey(SportGameEnum.BASKETBALL, sportRegionEnum, dataRegionTypeEnum, page);
    }

    private static String getCacheKey(SportGameEnum sportGameEnum, SportRegionEnum sportRegionEnum, DataRegionTypeEnum dataRegionTypeEnum, String page) {
        // Goes through fillPage, so page strings are trimmed and padded the same way as in
        // generateOddsKeyPattern.
        return CacheKey.getCacheKey(sportGameEnum.getCode(), sportRegionEnum.getCode(), dataRegionTypeEnum.getCode(), CentraCacheTool.fillPage(page));
    }

    //-----------------------------------------------------------------随着业务扩展之后合同过来/-----------------------------------------------------

    public static SportRegionEnum convertToSportRegionEnum(String region) {
        // A letter outside r, t or f turns into an empty code before enumOf is called.
        return EnumTool.enumOf(SportRegionEnum.class, convertRegionToEnumType(region));
    }

    private static String convertRegionToEnumType(String region) {
        // The match is case-insensitive, so "R" and "r" both give LIVE.
        if (region.equalsIgnoreCase("r")) {
            return SportRegionEnum.LIVE.getCode();
        } else if (region.equalsIgnoreCase("t")) {
            return SportRegionEnum.TODAY.getCode();
        } else if (region.equalsIgnoreCase("f")) {
            return SportRegionEnum.MORNING.getCode();
        }
        return "";
    }

    public static SportGameEnum convertToSportGameEnum(String ballType) {
        return EnumTool.enumOf(SportGameEnum.class, ballType);
    }
}
