/*
 * Stand-in for the org.soul.commons library, which no registry serves: a small working replacement
 * written from this project's calls.
 */
package org.soul.commons.enums;

import org.apache.commons.lang3.reflect.MethodUtils;

public class EnumTool {

    /**
     * Gives the constant whose getCode() equals the code, or null when none does.
     */
    public static <E extends Enum<E>> E enumOf(Class<E> enumClass, String code) {
        for (E constant : enumClass.getEnumConstants()) {
            try {
                if (MethodUtils.invokeMethod(constant, "getCode").equals(code)) {
                    return constant;
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return null;
    }
}
