/*
 * Stand-in for the org.soul.commons library, which no registry serves: a small working replacement
 * written from this project's calls.
 */
package org.soul.commons.lang;

import org.apache.commons.lang3.ArrayUtils;

public class ArrayTool {

    public static boolean isNotEmpty(byte[] array) {
        return ArrayUtils.isNotEmpty(array);
    }
}
