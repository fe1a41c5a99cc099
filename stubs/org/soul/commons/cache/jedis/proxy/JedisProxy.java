/*
 * Stand-in for the org.soul.commons library, which no registry serves: a small working replacement
 * written from this project's calls.
 */
package org.soul.commons.cache.jedis.proxy;

/**
 * Only named as the class of CentraCacheTool's logger.
 */
public class JedisProxy {
}
