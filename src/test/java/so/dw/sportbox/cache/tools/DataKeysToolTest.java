/*
 * Checks DataKeysTool's key builders and code-to-enum converters, plus CentraCacheTool.fillPage.
 * Keys are colon-joined: an optional type segment (DT, LP, L or M), then the sport, region and
 * handicap codes, then a page, date or ids. The envelope helper, also imported by
 * CentraCacheToolTest, fixes football and handicap and varies only region, page and end-collect
 * time.
 */
package so.dw.sportbox.cache.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.soul.commons.exception.SystemException;

import so.dw.sportbox.cache.model.hg.data.DataEnvelope;
import so.dw.sportbox.cache.model.hg.data.param.TimeEnvelope;
import so.dw.sportbox.cache.model.hg.enums.DataRegionTypeEnum;
import so.dw.sportbox.cache.model.hg.enums.SportRegionEnum;
import so.dw.sportbox.model.common.enums.SportGameEnum;

public class DataKeysToolTest {

    static DataEnvelope envelope(SportRegionEnum region, int page, long endCollectTime) {
        DataEnvelope envelope = new DataEnvelope();
        envelope.setSportGameEnum(SportGameEnum.FOOTBALL);
        envelope.setSportRegionEnum(region);
        envelope.setDataRegionTypeEnum(DataRegionTypeEnum.HANDICAP);
        envelope.setPage(page);
        TimeEnvelope time = new TimeEnvelope();
        time.setEndCollectTime(endCollectTime);
        envelope.setTimeEnvelope(time);
        return envelope;
    }

    @Test
    public void dateKeys() {
        String pattern = DataKeysTool.getKeyPatternByDate(SportGameEnum.FOOTBALL, SportRegionEnum.TODAY, DataRegionTypeEnum.HANDICAP);
        assertEquals("DT:FT:T:RE", pattern);
        // An envelope gives the same dates pattern as the enums; its page and time play no part.
        assertEquals(pattern, DataKeysTool.getDatesKeyPattern(envelope(SportRegionEnum.TODAY, 1, 0)));
        assertEquals("DT:FT:T:RE:20261218", DataKeysTool.getKeyPatternByDate(SportGameEnum.FOOTBALL, SportRegionEnum.TODAY, DataRegionTypeEnum.HANDICAP, "20261218"));
        try {
            // Only the eight-digit form is accepted here; a dashed date throws SystemException.
            DataKeysTool.getKeyPatternByDate(SportGameEnum.FOOTBALL, SportRegionEnum.TODAY, DataRegionTypeEnum.HANDICAP, "2026-12-18");
            throw new AssertionError("accepted a dashed date");
        } catch (SystemException expected) {
            // refused
        }
    }

    @Test
    public void leagueAndMatchKeys() {
        assertEquals("LP:FT:R:RE", DataKeysTool.getLeagueKeyPattern(envelope(SportRegionEnum.LIVE, 1, 0)));
        assertEquals("L:FT:T:RE:100", DataKeysTool.getLeagueCacheKey("FT", SportRegionEnum.TODAY, DataRegionTypeEnum.HANDICAP, "100"));
        // After M and the three codes, the remaining arguments follow in call order.
        assertEquals("M:BK:F:RE:0:1200:100:7", DataKeysTool.generateMatchCacheKey("BK", SportRegionEnum.MORNING, DataRegionTypeEnum.HANDICAP, "0", "1200", "100", "7"));
    }

    @Test
    public void pageAndOddsKeys() {
        DataEnvelope envelope = envelope(SportRegionEnum.TODAY, 3, 1766000000000L);
        assertEquals("FT:T:RE", DataKeysTool.generatePageKeyPattern(envelope));
        // Page 3 is padded to 03, and the odds key adds the end-collect time as decimal text.
        assertEquals("FT:T:RE:03", DataKeysTool.generateOddsKeyPattern(envelope));
        assertEquals("FT:T:RE:03:1766000000000", DataKeysTool.generateOddsKey(envelope));
        // LM_CACHE_KEY takes no sport argument and still yields a BK key.
        assertEquals("BK:R:RE:12", DataKeysTool.LM_CACHE_KEY(SportRegionEnum.LIVE, DataRegionTypeEnum.HANDICAP, "12"));
    }

    @Test
    public void converters() {
        assertEquals(SportRegionEnum.LIVE, DataKeysTool.convertToSportRegionEnum("R"));
        assertEquals(SportRegionEnum.TODAY, DataKeysTool.convertToSportRegionEnum("t"));
        assertEquals(SportRegionEnum.MORNING, DataKeysTool.convertToSportRegionEnum("F"));
        // Region codes match without regard to case, as t shows; an unknown code gives null rather
        // than an exception.
        assertNull(DataKeysTool.convertToSportRegionEnum("x"));
        assertEquals(SportGameEnum.BASKETBALL, DataKeysTool.convertToSportGameEnum("BK"));
    }

    @Test
    public void fillPageLeftPadsToTwoDigits() {
        assertEquals("03", CentraCacheTool.fillPage(3));
        // A string page is trimmed before padding, and a page of three digits is left as it is.
        assertEquals("07", CentraCacheTool.fillPage(" 7 "));
        assertEquals("123", CentraCacheTool.fillPage("123"));
    }
}
