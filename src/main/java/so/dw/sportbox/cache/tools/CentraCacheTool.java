/*
 * Stores Java-serialized values in Redis through a JedisClientProxy, and also finds, orders, trims
 * and deletes keys by pattern. Most methods pass the key through getActualKey, which adds
 * keyPrefix, before it reaches Redis. keys() hands back the prefixed names as Redis returns them,
 * and noPrefixKeys strips the prefix off again. Versioned keys are split on ":", and their
 * segments are compared as strings to choose which keys to keep, reuse or delete. The relation
 * methods do read-modify-write on shared values while holding both an in-process ReentrantLock and
 * a setnx lock key in Redis, and unlock releases both. The proxy, prefix and expiry are read on
 * each call, so they are set first.
 */
package so.dw.sportbox.cache.tools;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.soul.commons.cache.CacheKey;
import org.soul.commons.cache.jedis.proxy.JedisClientProxy;
import org.soul.commons.cache.jedis.proxy.JedisProxy;
import org.soul.commons.collections.CollectionQueryTool;
import org.soul.commons.collections.CollectionTool;
import org.soul.commons.lang.ArrayTool;
import org.soul.commons.lang.SerializationTool;
import org.soul.commons.log.Log;
import org.soul.commons.log.LogFactory;
import org.soul.commons.query.sort.Direction;
import org.soul.commons.query.sort.Order;

import redis.clients.util.SafeEncoder;

/**
 * 赔率专用缓存工具
 */
public class CentraCacheTool {

    private static final Log LOG = LogFactory.getLog(JedisProxy.class);
    /**
     * Shared by every caller of this instance; it is taken before the Redis setnx lock and
     * released after it in unlock.
     */
    private final Lock lock = new ReentrantLock();

    /**
     * Passed to setex as the lifetime in seconds on every write made through cache, including
     * rewrites of the relation values.
     */
    private Integer expire;//数据缓存失效时间
    /**
     * Concatenated in front of keys by getActualKey. noPrefixKeys removes it with replaceFirst,
     * which treats it as a regular expression.
     */
    private String keyPrefix;
    private JedisClientProxy jedisClientProxy;

    //默认保留3个版本
    public static final int DEFAULT_KEEP = 3;
    //赔率键值分段的最小长度
    public static final int ODDS_KEY_LENGTH = 7;
    //键值中页码的下标位置
    public static final int DEFAULT_PAGE_SUBSCRIPT = 4;

    //页码的长度，不足长度左侧补0
    public static final int PAGE_LENGTH = 2;


    public JedisClientProxy getJedisClientProxy() {
        return jedisClientProxy;
    }

    public void setJedisClientProxy(JedisClientProxy jedisClientProxy) {
        this.jedisClientProxy = jedisClientProxy;
    }

    //联赛、比赛Key的匹配值
    public static final Set<String> LEAGUE_KEYS = new HashSet<String>();
    public static final Set<String> MATCH_KEYS = new HashSet<String>();

    public static String fillPage(int page) {
        return fillPage(String.valueOf(page));
    }

    /**
     * Left-pads with zeros up to PAGE_LENGTH after trimming: "3" gives "03" and " 12 " gives "12".
     * "123" stays "123" because the loop never runs. The padding makes string order match numeric
     * order for pages up to 99.
     */
    public static String fillPage(String page) {
        //去空格
        page = page.trim();
        StringBuffer buffer = new StringBuffer(PAGE_LENGTH);
        //页码补0
        for (int i = page.length(); i < PAGE_LENGTH; i++) {
            buffer.append("0");
        }
        buffer.append(page);
        return buffer.toString();
    }

    /**
     * Serializes the whole map as one Redis value with an expiry. A null map writes nothing and
     * leaves any existing value in place.
     */
    public void cache(String key, Map<String, Serializable> value) {
        byte[] kBytes = SafeEncoder.encode(getActualKey(key));
        if (value != null) {
            Integer seconds = getExpire();
            String strRetrun = getJedisClientProxy().setex(kBytes, seconds, SerializationTool.serialize((Serializable) value));
            LOG.warn("cache key:[ {0} ] map is {1}, expire is {3}|{4} seconds, return value:{2},",
                    getActualKey(key), value.size(), strRetrun, seconds, expire);
        }
    }

    /**
     * 存储传递过来的key,同时只保留最新的keep个版本的key
     * keyPattern即是模糊查找也是普通的key匹配值
     */
    public void cacheEraseO(String key, Map<String, Serializable> value, String keyPattern, int keep) {
        // The pattern goes through keys(), which adds ":*" when it does not end in "*". The key
        // just written is then counted among the versions that eraseCache trims.
        cache(key, value);
        Set<String> keys = keys(keyPattern);
        eraseCache(keys, keep);
    }

    /**
     * 存储传递过来的key,同时只保留最新的默认个数版本的key
     * keyPattern即是模糊查找也是普通的key匹配值
     */
    public void cacheEraseO(String key, Map<String, Serializable> value, String keyPattern) {
        cache(key, value);
        Set<String> keys = keys(keyPattern);
        eraseCache(keys);
    }

    /**
     * Each key is wrapped with ODDS_KEY_LENGTH so that eraseBean can group the beans by their seq
     * property and order them by time.
     */
    private List<KeyBean> convertBean(Set<String> keys) {
        List<KeyBean> beans = new ArrayList<KeyBean>();
        for (String key : keys) {
            beans.add(new KeyBean(key, ODDS_KEY_LENGTH));
        }
        return beans;
    }

    /**
     * Within each seq group, the bean that sorts first by time descending survives and goes into
     * the result, and every other key in that group is deleted. The result therefore holds one key
     * per seq. Groups produced by the grouping call are non-empty, so remove(0) has an element.
     */
    private Set<String> eraseBean(List<KeyBean> beans) {
        Map<String, List<KeyBean>> mGroup = CollectionTool.groupByProperty(beans, "seq", String.class);
        Set<String> keys = new LinkedHashSet<String>();
        for (String key : mGroup.keySet()) {
            List<KeyBean> keyBeans = CollectionQueryTool.sort(mGroup.get(key), new Order("time", Direction.DESC));
            keys.add(keyBeans.remove(0).getKey());
            for (KeyBean bean : keyBeans) {
                getJedisClientProxy().del(bean.getKey());
            }
        }
        return keys;
    }

    /**
     * 加入赔率相关时的键值缓存，同时存储目录关系（即更新目录关系的键值和赔率键值）
     */
    public String cacheOddsResouce(String keyPattern, String suffixKey, Map<String, Serializable> value) {
        // seq is fixed at 0, so the data key is always keyPattern + ":0". The value is stored
        // there, and that key string is then stored under keyPattern itself as a pointer, which
        // getCacheOdds reads back.
        String pointPattern = new StringBuilder().append(keyPattern).append(":").append("{0}").toString();
        //直接取固定的键值
        int seq = 0;
        String key = MessageFormat.format(pointPattern, seq);
        cache(key, value);//更新对应键值
        cache(keyPattern, MessageFormat.format(pointPattern, seq));
        return key;
    }

    /**
     * 所有比赛日期键值缓存
     * 一个新日期key 只增不减
     *
     * @param dateKeys 键值的匹配值
     */
    public void cacheDatesRelation(String keyPattern, Set<String> dateKeys, String value) {
        //追加成功或未取得锁时继续处理下一个日期key，已存在时结束
        for (String key : dateKeys) {
            // Each date has its own data key and its own "lock" key, so different dates do not
            // block each other in Redis.
            String nkey = CacheKey.getCacheKey(keyPattern, key);
            String lockKey = CacheKey.getCacheKey(keyPattern, key, "lock");
            boolean islock = false;
            lock.lock();
            try {
                // If another holder already owns this date's lock key, the date is skipped. The
                // finally block still releases the in-process lock, and because islock is false it
                // leaves the other holder's Redis key alone.
                islock = setnx(lockKey, lockKey);
                if (!islock) {
                    continue;
                }
                // The stored value is a HashSet of values, so adding one that is already present
                // changes nothing. If no set is stored yet, a new one is created.
                HashSet<String> o = getT(nkey);
                if (o == null || !o.contains(value)) {
                    if (o == null) {
                        o = new HashSet<String>();
                    }
                    o.add(value);
                    cache(nkey, o);//更新对应键值
                    // Read back only to log the stored set once it holds more than one entry.
                    o = getT(nkey);
                    if (o.size() > 1) {
                        LOG.debug("追加成功:{0},o:{1}", nkey, o);
                    }
                    continue;
                } else {
                    //当日期相关key存在的情况下，如果日期对应的类型key不需要追加，则不进行任何处理
                }
            } finally {
                // Runs on every path out of the try, including the continue statements and errors,
                // so the Redis lock taken here and the in-process lock are always released before
                // the next date key.
                unlock(islock, lockKey);
            }
            // Reached only when the date's set already contains value, so the loop stops at the
            // first such date. For example, with dates A, B, C where A lacks value and B has it, A
            // is appended and C is never visited. Which date comes first depends on the set's
            // iteration order.
            break;
        }
    }

    /**
     * 所有有比赛对应的联赛存储缓存
     */
    public void cacheLeagueRelation(String keyPattern, HashSet<String> leagueKeys, String value) {

        // A single lock key covers the whole league map for this pattern. When setnx fails, the
        // method returns, and the finally block still releases the in-process lock.
        String lockKey = CacheKey.getCacheKey(keyPattern, "lock");
        boolean islock = false;
        lock.lock();
        try {
            islock = setnx(lockKey, lockKey);
            if (!islock) {
                return;
            }

            // The map goes from value to its league key set. An existing entry for value is never
            // replaced here, so the first set stored for it stays until the key expires.
            Map<String, Serializable> o = getT(keyPattern);
            if (o == null || !o.containsKey(value)) {
                if (o == null) {
                    o = new HashMap<String, Serializable>();
                }
                o.put(value, leagueKeys);
                cache(keyPattern, o);//更新对应键值
                o = getT(keyPattern);
                if (o.size() > 1) {
                    LOG.debug("追加成功:{0},o:{1}", keyPattern, o);
                }
            }
        } finally {
            unlock(islock, lockKey);
        }
    }

    private boolean setnx(String lock, String value) {
        return getJedisClientProxy().setnx(lock, value);
    }

    /**
     * 释放setnx取得的Redis锁，再释放进程内的锁
     */
    private void unlock(boolean islock, String lockKey) {
        // The del call sits inside try so that lock.unlock runs even if Redis fails. unlock must
        // follow lock.lock on the same thread, or ReentrantLock throws
        // IllegalMonitorStateException.
        try {
            if (islock) {
                getJedisClientProxy().del(lockKey);
            }
        } finally {
            lock.unlock();
        }
    }

    private Long append(String key, Serializable value) {
        // Redis APPEND concatenates bytes, so after a second call the stored value is two
        // serialized streams placed back to back.
        return getJedisClientProxy().append(SafeEncoder.encode(getActualKey(key)), SerializationTool.serialize(value));
    }

    /**
     * 根据键值获取缓存数据
     */
    public <T> T getKeyByPattern(String keyPattern) {
        // Reads the exact prefixed key; no pattern matching happens despite the name. The
        // unchecked cast means a wrong T only fails with ClassCastException where the caller uses
        // the result.
        String actualKey = getActualKey(keyPattern);
        byte[] o = getJedisClientProxy().get(SafeEncoder.encode(actualKey));
        if (o != null) {
            return (T) SerializationTool.deserialize(o);
        }
        return null;
    }

    /**
     * 获取比赛赔率数据
     */
    public Map<String, Serializable> getCacheOdds(String keyPattern) {
        // The value here is the pointer written by cacheOddsResouce. The lookup then uses pointer
        // + "*" with no colon, so a pointer "P:0" matches "P:0" itself, and the first name in set
        // order is read through get, which adds the prefix back.
        String key = getKeyByPattern(keyPattern);
        if (key == null) {
            return null;
        }
        Set<String> keys = noPrefixKeys(key, false);
        if (keys != null && keys.size() > 0) {
            return get(keys.toArray(new String[0])[0]);
        }
        LOG.error("没有找到{0}的缓存信息",keyPattern);
        return null;
    }

    /**
     * 删除指定key数组
     * 默认保留3个版本
     *
     * @param keys
     */
    public Set<String> eraseCache(Set<String> keys) {
        return eraseCache(keys, DEFAULT_KEEP);
    }

    public Set<String> eraseCache(Set<String> keys, int keep) {
        // Names from keys() already carry the prefix, so del receives them unchanged. With keep 3
        // and names ending :5, :4, :3, :2, the one ending :2 is deleted. A keep of 0 or less
        // deletes them all. The comparison is on strings, so "10" sorts below "9".
        String[] _keys = sort(keys, true);
        Set<String> _skeys = new HashSet<String>();
        for (int i = 0; i < _keys.length; i++) {
            if (i < keep) {
                _skeys.add(_keys[i]);
            } else {
                getJedisClientProxy().del(_keys[i]);
            }
        }
        return _skeys;
    }

    /**
     * 集合元素重新排序
     *
     * @param keys
     * @param desc 是否降序
     */
    private String[] sort(Set<String> keys, final boolean desc) {
        return sort(keys.toArray(new String[0]), desc);
    }

    private String[] sort(String[] keys, final boolean desc) {
        // Sorts the passed array in place and returns that same array.
        Arrays.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return desc ? -o1.compareTo(o2) : o1.compareTo(o2);
            }
        });
        return keys;
    }

    /**
     * 删除页码比maxPage大的key
     *
     * @param maxPage 页码
     * @param keyPattern 匹配键
     * @param pageSubscript 页码下标，从0开始
     */
    public void eraseExcessPage(int maxPage, String keyPattern, int pageSubscript) {
        // Splits the full prefixed name, so any colons in keyPrefix shift the segment index. A
        // non-numeric page segment makes parseInt throw. With maxPage 3, a segment "05" (5) is
        // deleted and "02" is kept.
        Set<String> keys = keys(keyPattern);
        List<String> eraseKeys = new ArrayList<String>();
        for (String _key : keys) {
            String[] _keys = _key.split(":");
            if (_keys.length > pageSubscript) {//确定是赔率/即时赔率
                if (Integer.parseInt(_keys[pageSubscript]) > maxPage) {
                    eraseKeys.add(_key);
                    delete(_key);
                }
            }else{
                // Keys too short to hold a page segment are logged and left in place.
                LOG.error("页码下标超过KEY值分组长度:{0}/{1},KEY:{2}",pageSubscript,_keys.length,_key);
            }
        }
        LOG.debug("抹除页码数据,max:{0},key:{1}", maxPage, eraseKeys);
    }

    public void eraseExcessPage(int maxPage, String keyPattern) {
        eraseExcessPage(maxPage, keyPattern, DEFAULT_PAGE_SUBSCRIPT);
    }

    /**
     * 判断当前时间戳key和原有已经获取到的key集合当中最新的时间戳比较
     * true:为最新时间戳
     * false:为老的时间戳
     */
    public boolean isNewest(String pattern, String nkey) {
        // With fewer than DEFAULT_KEEP stored keys, the answer is true whatever nkey is. Otherwise
        // nkey is compared as a string with the greatest prefixed name, so it has to be in that
        // same full form, and equality counts as newest.
        Set<String> keys = keys(pattern);
        if (keys == null || keys.size() < DEFAULT_KEEP) {
            return true;
        }
        String[] _keys = sort(keys, true);
        if (_keys[0].compareTo(nkey) > 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 获取更新后的最新键值
     *
     * @param keyPattern
     * @param suffixKey
     */
    private String newestKey(String keyPattern, String suffixKey) {
        // Produces keyPattern:seq:suffixKey, where newestSeq picks the slot seq.
        String pattern = new StringBuilder().append(keyPattern).append(":").append("{0}").append(":").append(suffixKey).toString();
        Set<String> keys = keys(keyPattern);
        int seq = newestSeq(keys);
        return MessageFormat.format(pattern, seq);
    }

    /**
     * 序列
     */
    public List initSeq() {
        List<String> seqs = new ArrayList<String>();
        for (int i = 0; i < DEFAULT_KEEP; i++) {
            seqs.add(String.valueOf(i));
        }
        return seqs;
    }

    /**
     * The map goes from last segment to the segment before it. Slots "0", "1" and "2" not yet used
     * are candidates, and the smallest free one wins: with seqs 0 and 2 in use, it returns 1. When
     * all three are used, the slot whose last segment sorts lowest is reused.
     */
    private int newestSeq(Set<String> keys) {
        //以便没有取到数据的时候能够返回初始化的值
        if (keys == null || keys.size() == 0) {
            return 0;
        }
        Map<String, String> map = processKey(keys, -1);
        List<String> seqs = initSeq();
        seqs.removeAll(map.values());
        if (seqs == null || seqs.size() == 0) {
            String[] _keys = sort(map.keySet(), false);
            String seq = map.get(_keys[0]);
            return Integer.parseInt(seq);
        } else {
            String[] _keys = sort(seqs.toArray(new String[0]), false);
            return Integer.parseInt(_keys[0]);
        }
    }

    /**
     * A subscript of -1 is resolved from the first key's length and then kept for the rest. Keys
     * with fewer than ODDS_KEY_LENGTH segments are skipped. Because the map is keyed by the
     * subscript segment, keys with equal values there keep only the last one seen.
     */
    private Map<String, String> processKey(Set<String> keys, int subscript) {
        Map<String, String> map = new HashMap<String, String>();
        for (String key : keys) {
            //得到时间
            String[] _keys = key.split(":");
            if (subscript == -1) {
                subscript = _keys.length - 1;
            }
            if (_keys.length < ODDS_KEY_LENGTH) {
                LOG.error("赔率KEY值分组长度小于{0}", ODDS_KEY_LENGTH);
                continue;
            }
            if (_keys.length >= subscript) {
                map.put(_keys[subscript], _keys[subscript - 1]);
            } else {
                LOG.error("赔率KEY值分组长度{0},所取下标值:{1}", _keys.length, subscript);
            }
        }
        return map;
    }

    private int seq(Set<String> keys) {
        if (keys == null || keys.size() == 0) {
            return 0;
        }
        // Takes the lowest name in string order and parses its second-to-last segment.
        String[] _keys = sort(keys, false);
        String[] _skeys = _keys[0].split(":");
        return Integer.parseInt(_skeys[_skeys.length - 2]);
    }

    //---------------------------------------------------------------------------------------
    public void cache(String key, Serializable value) {
        // Same write as the map overload; a null value stores nothing.
        byte[] kBytes = SafeEncoder.encode(getActualKey(key));
        if (value != null) {
            Integer seconds = getExpire();

            String strRetrun = getJedisClientProxy().setex(kBytes, seconds, SerializationTool.serialize(value));
            LOG.warn("cache key:[ {0} ] is {1}, expire is {3}|{4} seconds, return value:{2},",
                    getActualKey(key), "Serializable", strRetrun, seconds, expire);
        }
    }

    protected String getActualKey(String key) {
        // Plain concatenation with no separator added, so any separator has to be part of
        // keyPrefix or of key.
        return keyPrefix + key;
    }

    public Map<String, Serializable> get(String key) {
        return byeKey(key);
    }

    /**
     * A null or empty byte array both give null. Any other value is cast unchecked to T.
     */
    public <T> T getT(String key) {
        byte[] arr = getJedisClientProxy().get(SafeEncoder.encode(getActualKey(key)));
        if (ArrayTool.isNotEmpty(arr)) {
            return (T) SerializationTool.deserialize(arr);
        }
        return null;
    }

    /**
     * 根据完整的key来获取数据
     *
     * @param key
     * @param <T>
     */
    public <T> T getValueActualKey(String key) {
        // Meant for full names such as those returned by keys(), which already carry the prefix.
        byte[] arr = getJedisClientProxy().get(SafeEncoder.encode(key));
        if (ArrayTool.isNotEmpty(arr)) {
            return (T) SerializationTool.deserialize(arr);
        }
        return null;
    }

    private Map<String, Serializable> byeKey(String key) {
        Map<String, Serializable> bMap = null;
        byte[] arr = getJedisClientProxy().get(SafeEncoder.encode(getActualKey(key)));
        if (ArrayTool.isNotEmpty(arr)) {
            bMap = (Map<String, Serializable>) SerializationTool.deserialize(arr);
        }
        return bMap;
    }

    public boolean hasKey(String key) {
        // Uses the KEYS command on the exact prefixed key, so glob characters in key act as
        // wildcards.
        Set<String> keyset = getJedisClientProxy().keys(SafeEncoder.encode(getActualKey(key)));
        if (keyset == null || keyset.size() == 0) {
            return false;
        }
        return true;
    }

    public Set<String> keys(String pattern) {
        // "A" becomes "A:*", which matches keys under A but not "A" itself.
        if (!pattern.endsWith("*")) {
            pattern = new StringBuilder().append(pattern).append(":").append("*").toString();
        }
        String actualKey = getActualKey(pattern);
        return getJedisClientProxy().keys(SafeEncoder.encode(actualKey));
    }

    public Set<String> noPrefixKeys(String pattern, boolean seperator) {
        if (!pattern.endsWith("*")) {
            // With seperator false, only "*" is added, so "A" also matches "A" itself and names
            // such as "AB".
            if (seperator) {
                pattern = new StringBuilder().append(pattern).append(":").append("*").toString();
            } else {
                pattern = pattern + "*";
            }
        }
        String actualKey = getActualKey(pattern);
        Set<String> keys = getJedisClientProxy().keys(SafeEncoder.encode(actualKey));
        if (keys == null) {
            return null;
        }
        Set<String> _keys = new LinkedHashSet<String>();
        for (String key : keys) {
            _keys.add(key.replaceFirst(keyPrefix, ""));
        }
        return _keys;
    }

    public void refresh() {
        try {
            // flushDB clears the entire selected database, not just this prefix. Failures are
            // logged and swallowed.
            getJedisClientProxy().flushDB();
        } catch (Exception e) {
            LOG.error(e);
        }

    }

    /**
     * 删除指定key前缀下的所有数据
     *
     * @param key
     */
    public void refresh(String key) {
        // Deletes each prefixed name found, one del call per key.
        String keyPanten = getActualKey(key);

        keyPanten = CacheKey.getCacheKey(keyPanten, "*");
        Set<String> keys = jedisClientProxy.keys(keyPanten);
        for (String _key : keys) {
            jedisClientProxy.del(_key);
        }
    }

    /**
     * @param keyPattern 匹配键
     */
    public int getMaxPage(String keyPattern) {
        Set<String> keys = keys(keyPattern);
        List<String> list = new ArrayList<String>();
        for (String key : keys) {
            String[] _keys = key.split(":");
            // Assumes each matched name has a segment at DEFAULT_PAGE_SUBSCRIPT.
            list.add(_keys[DEFAULT_PAGE_SUBSCRIPT]);
        }
        String[] _sets = list.toArray(new String[0]);
        // Descending string order gives the numerically largest page because fillPage zero-pads
        // the page. With no matching keys, reading _sets[0] throws.
        sort(_sets, true);
        return Integer.parseInt(_sets[0]);
    }

    public <T> List<T> getValuesByPattern(String pattern) {
        Set<String> keys = keys(pattern);
        List<T> results = new ArrayList<T>();
        for (String key : keys) {
            // The names are already prefixed, so getValueActualKey reads them without adding the
            // prefix a second time.
            results.add(getValueActualKey(key));
        }
        return results;
    }


    public Long delete(String key) {
        // No prefix is added, so key must be a full Redis name.
        return jedisClientProxy.del(key);
    }

    public Integer getExpire() {
        return expire;
    }

    public void setExpire(Integer expire) {
        this.expire = expire;
    }


    public void setKeyPrefix(String keyPrefix) {
        this.keyPrefix = keyPrefix;
    }
}
