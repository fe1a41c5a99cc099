/*
 * Stand-in for the org.soul.commons library, which no registry serves: a small working replacement
 * written from this project's calls.
 */
package org.soul.commons.collections;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.reflect.FieldUtils;
import org.soul.commons.query.sort.Direction;
import org.soul.commons.query.sort.Order;

public class CollectionQueryTool {

    /**
     * Gives a new list of the beans sorted by the order's property, a null counting as the least value.
     */
    public static <E> List<E> sort(List<E> list, final Order order) {
        List<E> sorted = new ArrayList<E>(list);
        Comparator<E> comparator = new Comparator<E>() {
            @Override
            @SuppressWarnings({"unchecked", "rawtypes"})
            public int compare(E o1, E o2) {
                return ObjectUtils.compare((Comparable) property(o1, order.getProperty()), (Comparable) property(o2, order.getProperty()));
            }
        };
        Collections.sort(sorted, order.getDirection() == Direction.DESC ? Collections.reverseOrder(comparator) : comparator);
        return sorted;
    }

    static Object property(Object bean, String property) {
        try {
            return FieldUtils.readField(bean, property, true);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
