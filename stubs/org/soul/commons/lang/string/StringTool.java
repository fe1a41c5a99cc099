/*
 * Stand-in for the org.soul.commons library, which no registry serves: a small working replacement
 * written from this project's calls.
 */
package org.soul.commons.lang.string;

import org.apache.commons.lang3.StringUtils;

public class StringTool {

    public static boolean isEmpty(String text) {
        return StringUtils.isEmpty(text);
    }
}
