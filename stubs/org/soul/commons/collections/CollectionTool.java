/*
 * Stand-in for the org.soul.commons library, which no registry serves: a small working replacement
 * written from this project's calls.
 */
package org.soul.commons.collections;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CollectionTool {

    /**
     * Groups the beans by the value of the named property, in the order the values first appear.
     */
    public static <K, E> Map<K, List<E>> groupByProperty(List<E> list, String property, Class<K> keyClass) {
        Map<K, List<E>> groups = new LinkedHashMap<K, List<E>>();
        for (E bean : list) {
            K key = keyClass.cast(CollectionQueryTool.property(bean, property));
            if (!groups.containsKey(key)) {
                groups.put(key, new ArrayList<E>());
            }
            groups.get(key).add(bean);
        }
        return groups;
    }
}
