/*
 * Connects a CentraCacheTool to a local Redis server and describes one football, today, handicap
 * page. It then stores four odds maps for that page, with end-collect times one millisecond apart.
 * Each write goes through cacheEraseO with the page pattern, so older versions are trimmed.
 * Finally it lists the prefixed keys under that pattern and prints the value read back by each
 * full key.
 */
package so.dw.sportbox.cache.example;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.soul.commons.cache.jedis.proxy.JedisClientProxy;

import so.dw.sportbox.cache.model.hg.data.DataEnvelope;
import so.dw.sportbox.cache.model.hg.data.param.TimeEnvelope;
import so.dw.sportbox.cache.model.hg.enums.DataRegionTypeEnum;
import so.dw.sportbox.cache.model.hg.enums.SportRegionEnum;
import so.dw.sportbox.cache.tools.CentraCacheTool;
import so.dw.sportbox.cache.tools.DataKeysTool;
import so.dw.sportbox.model.common.enums.SportGameEnum;

/**
 * The README's example: caches four versions of one odds page in the Redis server on 127.0.0.1 at
 * the port in REDIS_PORT (6379 when unset), keeping the newest three, and prints what it reads back.
 */
public class OddsCacheExample {

    public static void main(String[] args) {
        // A REDIS_PORT that is set but is not a number makes parseInt throw NumberFormatException.
        int port = Integer.parseInt(System.getenv().getOrDefault("REDIS_PORT", "6379"));
        CentraCacheTool tool = new CentraCacheTool();
        tool.setJedisClientProxy(new JedisClientProxy("127.0.0.1", port));
        tool.setExpire(300);
        tool.setKeyPrefix("hg:");

        DataEnvelope envelope = new DataEnvelope();
        envelope.setSportGameEnum(SportGameEnum.FOOTBALL);
        envelope.setSportRegionEnum(SportRegionEnum.TODAY);
        envelope.setDataRegionTypeEnum(DataRegionTypeEnum.HANDICAP);
        envelope.setPage(1);
        // The pattern has no time segment (FT:T:RE:01 here), so it is built once and covers every
        // version written below.
        String pattern = DataKeysTool.generateOddsKeyPattern(envelope);

        long time = System.currentTimeMillis();
        for (int version = 1; version <= 4; version++) {
            TimeEnvelope timeEnvelope = new TimeEnvelope();
            // Adding the version number gives four distinct, rising times on the one reused
            // envelope, so each pass writes a new key.
            timeEnvelope.setEndCollectTime(time + version);
            envelope.setTimeEnvelope(timeEnvelope);
            Map<String, Serializable> odds = new HashMap<String, Serializable>();
            odds.put("version", version);
            tool.cacheEraseO(DataKeysTool.generateOddsKey(envelope), odds, pattern);
        }
        for (String key : tool.keys(pattern)) {
            // keys gives full prefixed keys, which is why the value is read with getValueActualKey
            // rather than get.
            System.out.println(key + " -> " + tool.getValueActualKey(key));
        }
    }
}
