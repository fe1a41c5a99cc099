/*
 * Stand-in for the org.soul.commons library, which no registry serves: a small working replacement
 * written from this project's calls.
 */
package org.soul.commons.cache.jedis.proxy;

import java.util.LinkedHashSet;
import java.util.Set;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;
import redis.clients.util.SafeEncoder;

/**
 * Runs each command on a Redis server through a Jedis pool.
 */
public class JedisClientProxy {

    private final JedisPool pool;

    public JedisClientProxy(String host, int port) {
        pool = new JedisPool(new JedisPoolConfig(), host, port);
    }

    public String setex(byte[] key, int seconds, byte[] value) {
        try (Jedis jedis = pool.getResource()) {
            return jedis.setex(key, seconds, value);
        }
    }

    public boolean setnx(String key, String value) {
        try (Jedis jedis = pool.getResource()) {
            return jedis.setnx(key, value) == 1L;
        }
    }

    public Long append(byte[] key, byte[] value) {
        try (Jedis jedis = pool.getResource()) {
            return jedis.append(key, value);
        }
    }

    public byte[] get(byte[] key) {
        try (Jedis jedis = pool.getResource()) {
            return jedis.get(key);
        }
    }

    public Set<String> keys(byte[] pattern) {
        return keys(SafeEncoder.encode(pattern));
    }

    public Set<String> keys(String pattern) {
        try (Jedis jedis = pool.getResource()) {
            return new LinkedHashSet<String>(jedis.keys(pattern));
        }
    }

    public Long del(String key) {
        try (Jedis jedis = pool.getResource()) {
            return jedis.del(key);
        }
    }

    public String flushDB() {
        try (Jedis jedis = pool.getResource()) {
            return jedis.flushDB();
        }
    }
}
