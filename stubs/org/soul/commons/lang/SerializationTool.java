/*
 * Stand-in for the org.soul.commons library, which no registry serves: a small working replacement
 * written from this project's calls.
 */
package org.soul.commons.lang;

import java.io.Serializable;

import org.apache.commons.lang3.SerializationUtils;

/**
 * Java serialization, as the cache stores its values.
 */
public class SerializationTool {

    public static byte[] serialize(Serializable object) {
        return SerializationUtils.serialize(object);
    }

    public static Object deserialize(byte[] bytes) {
        return SerializationUtils.deserialize(bytes);
    }
}
