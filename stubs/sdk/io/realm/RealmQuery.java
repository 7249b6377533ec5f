// Stand-in for Realm 0.8x's RealmQuery: filters and sorts a Realm's objects by field name, reading
// the fields by reflection (numbers and dates compare by value).
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class RealmQuery<E extends RealmObject> {

    private final Class<E> clazz;
    private final List<E> candidates;

    /**
     * The candidates are a snapshot taken when where() ran, so objects copied in afterwards never
     * show up, unlike Realm, which runs the query when it is found.
     */
    RealmQuery(Class<E> clazz, List<E> candidates) {
        this.clazz = clazz;
        this.candidates = candidates;
    }

    public RealmQuery<E> between(String fieldName, long from, long to) {
        Field field = field(fieldName);
        List<E> kept = new ArrayList<>();
        for (E object : candidates) {
            Object value = read(field, object);
            if (value != null) {
                long number = value instanceof Date ? ((Date) value).getTime() : ((Number) value).longValue();
                if (number >= from && number <= to) {
                    kept.add(object);
                }
            }
        }
        return new RealmQuery<>(clazz, kept);
    }

    public RealmResults<E> findAllSorted(String fieldName, final boolean sortAscending) {
        final Field field = field(fieldName);
        List<E> sorted = new ArrayList<>(candidates);
        Collections.sort(sorted, new Comparator<E>() {
            @SuppressWarnings({"unchecked", "rawtypes"})
            @Override
            public int compare(E a, E b) {
                Comparable x = (Comparable) read(field, a);
                Comparable y = (Comparable) read(field, b);
                int order = x == null ? (y == null ? 0 : -1) : (y == null ? 1 : x.compareTo(y));
                return sortAscending ? order : -order;
            }
        });
        return new RealmResults<>(sorted);
    }

    private Field field(String fieldName) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Field '" + fieldName + "' does not exist.");
    }

    private static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
