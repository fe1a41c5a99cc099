/*
 * Exercises CentraCacheTool against a live Redis, with a fresh tool per test that uses a 60-second
 * expiry and the hg: prefix. The tool adds the prefix on writes, while the raw Jedis connection
 * sees keys as stored, so checks through it spell out hg: except for lock keys, which are expected
 * unprefixed. The shared proxy also lets a test plant a lock the tool must respect.
 */
package so.dw.sportbox.cache.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static so.dw.sportbox.cache.tools.DataKeysToolTest.envelope;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.soul.commons.cache.jedis.proxy.JedisClientProxy;

import redis.clients.jedis.Jedis;
import so.dw.sportbox.cache.model.hg.data.BaseSportEnvelope;
import so.dw.sportbox.cache.model.hg.data.DataEnvelope;
import so.dw.sportbox.cache.model.hg.data.MaintenanceEnvelope;
import so.dw.sportbox.cache.model.hg.enums.DataRegionTypeEnum;
import so.dw.sportbox.cache.model.hg.enums.SportRegionEnum;
import so.dw.sportbox.cache.model.hg.title.HeaderEnvelope;

/**
 * Runs against the Redis server on 127.0.0.1 at the port in REDIS_PORT (6379 when unset), and
 * empties its database before each test.
 */
public class CentraCacheToolTest {

    private static final int PORT = Integer.parseInt(System.getenv().getOrDefault("REDIS_PORT", "6379"));
    private static final JedisClientProxy PROXY = new JedisClientProxy("127.0.0.1", PORT);

    /**
     * JUnit makes a new instance per test, so each test opens its own raw connection, while the
     * proxy is one pool for the class.
     */
    private final Jedis redis = new Jedis("127.0.0.1", PORT);
    private CentraCacheTool tool;

    @Before
    public void setUp() {
        tool = new CentraCacheTool();
        tool.setJedisClientProxy(PROXY);
        tool.setExpire(60);
        tool.setKeyPrefix("hg:");
        // refresh() with no prefix flushes the whole database, as the last test shows, so no test
        // sees keys left by another.
        tool.refresh();
    }

    private static Map<String, Serializable> odds(String value) {
        Map<String, Serializable> map = new HashMap<String, Serializable>();
        map.put("odds", value);
        return map;
    }

    /**
     * Gives FT:T:RE, the two-digit page and the time, so page 1 gives FT:T:RE:01:<time>.
     */
    private String oddsKey(int page, long time) {
        return DataKeysTool.generateOddsKey(envelope(SportRegionEnum.TODAY, page, time));
    }

    @Test
    public void storesUnderPrefixWithExpireAndReadsBack() {
        tool.cache("A:map", odds("1.95"));
        tool.cache("A:text", "plain");
        // A TTL in (0, 60] shows the expiry is applied in seconds on each write; Redis reports -1
        // for a key with none.
        assertTrue(redis.ttl("hg:A:map") > 0 && redis.ttl("hg:A:map") <= 60);
        assertTrue(redis.ttl("hg:A:text") > 0);
        assertEquals(odds("1.95"), tool.get("A:map"));
        assertEquals("plain", tool.getT("A:text"));
        assertEquals("plain", tool.getKeyByPattern("A:text"));
        // get, getT and getKeyByPattern take the key without prefix, while getValueActualKey takes
        // the full stored key.
        assertEquals(odds("1.95"), tool.getValueActualKey("hg:A:map"));
        assertTrue(tool.hasKey("A:map"));
        assertFalse(tool.hasKey("A:none"));
        assertNull(tool.getT("A:none"));
    }

    @Test
    public void dataEnvelopeComesBackWhole() {
        DataEnvelope<BaseSportEnvelope> envelope = envelope(SportRegionEnum.LIVE, 2, 1766000000000L);
        envelope.getData().add(new BaseSportEnvelope());
        envelope.getHeaders().put(SportRegionEnum.LIVE, new HeaderEnvelope());
        envelope.getExtendParams().put("league", "100");
        MaintenanceEnvelope maintenance = new MaintenanceEnvelope();
        maintenance.setSystem(true);
        maintenance.setSystemTime("12:00");
        envelope.setMaintenanceEnvelope(maintenance);
        tool.cache("ENV", envelope);

        DataEnvelope<BaseSportEnvelope> back = tool.getT("ENV");
        assertEquals(SportRegionEnum.LIVE, back.getSportRegionEnum());
        assertEquals(2, back.getPage());
        assertEquals(1766000000000L, back.getTimeEnvelope().getEndCollectTime());
        assertEquals(1, back.getData().size());
        assertEquals(Collections.singleton(SportRegionEnum.LIVE), back.getHeaders().keySet());
        assertEquals(envelope.getExtendParams(), back.getExtendParams());
        assertTrue(back.getMaintenanceEnvelope().isSystem());
        assertEquals("12:00", back.getMaintenanceEnvelope().getSystemTime());
        // GMT is never set above, so this relies on MaintenanceEnvelope giving GMT-8 when none was
        // set.
        assertEquals("GMT-8", back.getMaintenanceEnvelope().getGMT());
    }

    @Test
    public void maintenanceSerialVersionUidAsText() {
        assertEquals("-8453428669602392218", MaintenanceEnvelope.serialVersionUID());
    }

    @Test
    public void keyGlobsMatchTheKeysTheyStandFor() {
        tool.cache(DataKeysTool.getLeagueCacheKey("FT", SportRegionEnum.TODAY, DataRegionTypeEnum.HANDICAP, "100"), "league");
        tool.cache(DataKeysTool.getLeagueCacheKey("FT", SportRegionEnum.LIVE, DataRegionTypeEnum.HANDICAP, "100"), "league");
        // Both league keys exist, yet the glob built from the lower-case code t must match only
        // the today key, not the live one.
        assertEquals(Collections.singleton("hg:L:FT:T:RE:100"), tool.keys(DataKeysTool.LEAGUE_CACHE_KEY("FT", "t")));
        for (SportRegionEnum region : SportRegionEnum.values()) {
            String key = DataKeysTool.FT_CACHE_KEY(region, DataRegionTypeEnum.HANDICAP, "3") + ":1766000000000";
            tool.cache(key, "odds");
            // Keys of earlier regions stay stored, so each check also proves that a region's page
            // glob misses the other regions.
            assertEquals(Collections.singleton("hg:" + key), tool.keys(DataKeysTool.FT_CACHE_KEY_PAGE(region, DataRegionTypeEnum.HANDICAP)));
        }
    }

    @Test
    public void cacheEraseOKeepsTheNewestVersions() {
        // Time 0 is harmless here, since the odds pattern stops at the page segment.
        String pattern = DataKeysTool.generateOddsKeyPattern(envelope(SportRegionEnum.TODAY, 1, 0));
        for (long time = 1766000000001L; time <= 1766000000004L; time++) {
            tool.cacheEraseO(oddsKey(1, time), odds(String.valueOf(time)), pattern);
        }
        assertEquals(new HashSet<String>(Arrays.asList("hg:FT:T:RE:01:1766000000002", "hg:FT:T:RE:01:1766000000003",
                "hg:FT:T:RE:01:1766000000004")), tool.keys(pattern));
        // With a limit of 1, only the key just written survives out of the four then stored.
        tool.cacheEraseO(oddsKey(1, 1766000000005L), odds("5"), pattern, 1);
        assertEquals(Collections.singleton("hg:FT:T:RE:01:1766000000005"), tool.keys(pattern));

        tool.cache(oddsKey(1, 1766000000006L), odds("6"));
        // Plain cache does not trim, so two keys exist; eraseCache keeps the newest and returns
        // the set it kept.
        assertEquals(Collections.singleton("hg:FT:T:RE:01:1766000000006"), tool.eraseCache(tool.keys(pattern), 1));
        assertEquals(Collections.singleton("hg:FT:T:RE:01:1766000000006"), tool.keys(pattern));
    }

    @Test
    public void oddsPointerLeadsBackToTheMap() {
        // The map is stored under the given key with sequence 0 appended, not the time passed.
        // getCacheOdds on the base key finds the map again, and a page never written gives null.
        assertEquals("FT:T:RE:01:0", tool.cacheOddsResouce("FT:T:RE:01", "1766000000000", odds("2.10")));
        assertEquals(odds("2.10"), tool.getCacheOdds("FT:T:RE:01"));
        assertNull(tool.getCacheOdds("FT:T:RE:09"));
    }

    @Test
    public void datesRelationAddsTheValueUnderTheRedisLock() {
        String pattern = "DT:FT:T:RE";
        tool.cache(pattern + ":20261218", new HashSet<String>(Collections.singleton("FT:T:RE:01")));
        // Planting the raw, unprefixed lock key with another value makes that date look held, so
        // the tool must skip it.
        assertTrue(PROXY.setnx(pattern + ":20261220:lock", "other"));
        tool.cacheDatesRelation(pattern, new LinkedHashSet<String>(Arrays.asList("20261218", "20261219", "20261220")), "FT:T:RE:02");
        // The existing set gains the value, a date with no set gets a new one, and the locked date
        // gets nothing.
        assertEquals(new HashSet<String>(Arrays.asList("FT:T:RE:01", "FT:T:RE:02")), tool.getT(pattern + ":20261218"));
        assertEquals(Collections.singleton("FT:T:RE:02"), tool.getT(pattern + ":20261219"));
        assertNull("a date locked by another holder is skipped", tool.getT(pattern + ":20261220"));
        assertFalse(redis.exists(pattern + ":20261218:lock"));

        long ttl = redis.ttl("hg:" + pattern + ":20261219");
        redis.expire("hg:" + pattern + ":20261219", 600);
        tool.cacheDatesRelation(pattern, Collections.singleton("20261219"), "FT:T:RE:02");
        // The TTL was at most 60 and is raised to 600. A rewrite would cut it back to 60, so a TTL
        // above the earlier value shows the set was not written again.
        assertTrue("a date that holds the value is left alone", redis.ttl("hg:" + pattern + ":20261219") > ttl);
        assertFalse(redis.exists(pattern + ":20261219:lock"));
    }

    @Test
    public void leagueRelationStoresAValueOnce() {
        tool.cacheLeagueRelation("LP:FT:T:RE", new HashSet<String>(Collections.singleton("L:FT:T:RE:100")), "FT:T:RE:01");
        tool.cacheLeagueRelation("LP:FT:T:RE", new HashSet<String>(Collections.singleton("L:FT:T:RE:200")), "FT:T:RE:01");
        Map<String, Serializable> stored = tool.getT("LP:FT:T:RE");
        // The second call names a different league set for the same value, but the map keeps the
        // first set.
        assertEquals(Collections.singletonMap("FT:T:RE:01", new HashSet<String>(Collections.singleton("L:FT:T:RE:100"))), stored);
        assertFalse(redis.exists("LP:FT:T:RE:lock"));
    }

    @Test
    public void excessPagesAreErasedAndTheMaxPageRead() {
        for (int page = 1; page <= 3; page++) {
            tool.cache(oddsKey(page, 1766000000000L), odds(String.valueOf(page)));
        }
        assertEquals(3, tool.getMaxPage("FT:T:RE"));
        tool.eraseExcessPage(2, "FT:T:RE");
        assertEquals(2, tool.getMaxPage("FT:T:RE"));
        // keys matches the pattern followed by a colon, so pages 01 and 02 are counted and page 03
        // is gone.
        assertEquals(2, tool.keys("FT:T:RE").size());
    }

    @Test
    public void olderKeyIsNotNewestOnceThreeAreStored() {
        String pattern = "FT:T:RE:01";
        tool.cache(oddsKey(1, 1766000000005L), odds("5"));
        tool.cache(oddsKey(1, 1766000000006L), odds("6"));
        assertTrue(tool.isNewest(pattern, "hg:" + oddsKey(1, 1766000000001L)));
        tool.cache(oddsKey(1, 1766000000007L), odds("7"));
        assertFalse(tool.isNewest(pattern, "hg:" + oddsKey(1, 1766000000001L)));
        // With only two versions stored, even an older key counts as newest. With three, a key
        // older than all of them does not, while a newer one still does.
        assertTrue(tool.isNewest(pattern, "hg:" + oddsKey(1, 1766000000008L)));
    }

    @Test
    public void listingAndDeleting() {
        tool.cache("FT:T:RE:01", "pointer");
        tool.cache("FT:T:RE:01:0", "odds");
        tool.cache("FT:T:RE:010", "other");
        assertEquals(Collections.singleton("hg:FT:T:RE:01:0"), tool.keys("FT:T:RE:01"));
        assertEquals(Collections.singleton("FT:T:RE:01:0"), tool.noPrefixKeys("FT:T:RE:01", true));
        // keys and noPrefixKeys with true match only below the pattern plus a colon, leaving out
        // the bare key and FT:T:RE:010. With false, any key starting with the pattern matches, and
        // the prefix is stripped either way.
        assertEquals(new HashSet<String>(Arrays.asList("FT:T:RE:01", "FT:T:RE:01:0", "FT:T:RE:010")), tool.noPrefixKeys("FT:T:RE:01", false));
        assertEquals(Collections.singletonList("odds"), tool.getValuesByPattern("FT:T:RE:01"));
        assertEquals(Long.valueOf(1), tool.delete("hg:FT:T:RE:01:0"));
        assertTrue(tool.keys("FT:T:RE:01").isEmpty());
        assertEquals(Arrays.asList("0", "1", "2"), tool.initSeq());
    }

    @Test
    public void refreshClearsAPrefixOrTheDatabase() {
        tool.cache("FT:T:RE:01", "odds");
        tool.cache("BK:T:RE:01", "odds");
        redis.set("outside", "kept");
        tool.refresh("FT");
        // refresh("FT") removes only keys under hg:FT, so the basketball key and the key written
        // without the prefix survive.
        assertEquals(new HashSet<String>(Arrays.asList("hg:BK:T:RE:01", "outside")), redis.keys("*"));
        tool.refresh();
        assertTrue(redis.keys("*").isEmpty());
    }
}
