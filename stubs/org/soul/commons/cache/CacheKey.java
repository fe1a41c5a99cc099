/*
 * Stand-in for the org.soul.commons library, which no registry serves: a small working replacement
 * written from this project's calls.
 */
package org.soul.commons.cache;

public class CacheKey {

    /**
     * Joins the parts with ":", as in FT:T:RE:03.
     */
    public static String getCacheKey(String... parts) {
        return String.join(":", parts);
    }
}
