// Stands in for ObjectBox's native library (objectbox-jni), which is not served for Arm: the
// in-memory stores, transactions, cursors and queries behind the Shadow* classes of this package.
package objectbox.nativelib;

import io.objectbox.converter.PropertyConverter;
import io.objectbox.exception.NonUniqueResultException;
import io.objectbox.model.Model;
import io.objectbox.model.ModelEntity;
import io.objectbox.model.ModelProperty;
import io.objectbox.model.PropertyFlags;
import io.objectbox.relation.ToOne;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

/** Native handles are keys into one table; the data of a directory outlives its open stores. */
final class NativeStore {
    private static final Map<Long, Object> HANDLES = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);
    /**
     * Data lives only in process memory, keyed by directory, and nothing is written to files
     * there, so unlike ObjectBox's native store, which keeps the database on disk, a directory's
     * data is gone when the process ends.
     */
    private static final Map<String, Data> DATA_BY_DIR = new HashMap<>();

    /** A row: property id -> Long, Double, String or byte[]. Rows are never changed once put. */
    private static final class Data {
        final Semaphore writer = new Semaphore(1);
        Map<Integer, TreeMap<Long, Map<Integer, Object>>> rows = new HashMap<>();
        final Map<Integer, Long> lastIds = new HashMap<>();
    }

    static final class Prop {
        final int id; final String name; final int type; final int flags; final String virtualTarget;
        PropertyConverter<Object, Object> converter;

        Prop(ModelProperty p) {
            id = (int) p.id().id(); name = p.name(); type = p.type(); flags = (int) p.flags();
            virtualTarget = p.virtualTarget();
        }
    }

    static final class Entity {
        final int id; final String name; final int flags; final List<Prop> props = new ArrayList<>();
        Class<?> cls;

        Entity(ModelEntity e) {
            id = (int) e.id().id(); name = e.name(); flags = (int) e.flags();
            for (int i = 0; i < e.propertiesLength(); i++) props.add(new Prop(e.properties(i)));
        }

        Prop prop(int propertyId) {
            for (Prop p : props) if (p.id == propertyId) return p;
            throw new IllegalArgumentException("No property " + propertyId + " in " + name);
        }
    }

    static final class Store {
        final String dir; final Data data; final Map<Integer, Entity> entities = new HashMap<>();

        Store(String dir, Data data) { this.dir = dir; this.data = data; }

        Entity entity(String name) {
            for (Entity e : entities.values()) if (e.name.equals(name)) return e;
            throw new IllegalArgumentException("No entity " + name);
        }
    }

    static final class Tx {
        final Store store; final boolean readOnly; final Thread owner = Thread.currentThread();
        Map<Integer, TreeMap<Long, Map<Integer, Object>>> rows;
        final List<Integer> changed = new ArrayList<>();
        final List<Integer> relationsCopied = new ArrayList<>();
        boolean active = true, recycled, holdsWriter;

        Tx(Store store, boolean readOnly) {
            this.store = store; this.readOnly = readOnly;
            if (!readOnly) {
                store.data.writer.acquireUninterruptibly();
                holdsWriter = true;
            }
            synchronized (store.data) {
                rows = readOnly ? store.data.rows : new HashMap<>(store.data.rows);
            }
        }

        TreeMap<Long, Map<Integer, Object>> read(int entityId) {
            TreeMap<Long, Map<Integer, Object>> t = rows.get(entityId);
            return t != null ? t : new TreeMap<>();
        }

        /** Copies an entity's rows on its first change, so snapshots that readers hold stay as they are. */
        TreeMap<Long, Map<Integer, Object>> write(int entityId) {
            if (readOnly) throw new IllegalStateException("Read-only transaction");
            if (!changed.contains(entityId)) {
                changed.add(entityId);
                rows.put(entityId, new TreeMap<>(read(entityId)));
            }
            return rows.get(entityId);
        }

        int[] commit() {
            synchronized (store.data) {
                if (!readOnly) store.data.rows = rows;
            }
            int[] ids = changed.stream().mapToInt(Integer::intValue).toArray();
            end();
            return ids;
        }

        void recycle(boolean renew) {
            synchronized (store.data) {
                if (renew) rows = store.data.rows;
            }
            active = renew;
            recycled = !renew;
        }

        boolean end() {
            active = false;
            if (holdsWriter) {
                holdsWriter = false;
                store.data.writer.release();
            }
            return true;
        }
    }

    static final class Cursor {
        final Tx tx; final Entity entity; Object boxStore; Long position;
        Map<Integer, Object> pending = new HashMap<>();

        Cursor(Tx tx, Entity entity) { this.tx = tx; this.entity = entity; }
    }

    static final class Builder {
        final Entity entity;
        final Map<Long, Predicate<Map<Integer, Object>>> conditions = new LinkedHashMap<>();
        final List<int[]> orders = new ArrayList<>();
        long nextCondition = 1;

        Builder(Entity entity) { this.entity = entity; }

        long add(Predicate<Map<Integer, Object>> condition) {
            conditions.put(nextCondition, condition);
            return nextCondition++;
        }
    }

    static final class Query {
        final Entity entity; final Predicate<Map<Integer, Object>> condition; final List<int[]> orders;

        Query(Entity entity, Predicate<Map<Integer, Object>> condition, List<int[]> orders) {
            this.entity = entity; this.condition = condition; this.orders = orders;
        }
    }

    static long register(Object o) {
        long handle = NEXT_HANDLE.getAndIncrement();
        HANDLES.put(handle, o);
        return handle;
    }

    @SuppressWarnings("unchecked")
    static <T> T get(long handle) {
        T o = (T) HANDLES.get(handle);
        if (o == null) throw new IllegalStateException("No native object for handle " + handle);
        return o;
    }

    static void release(long handle) {
        HANDLES.remove(handle);
    }

    // store

    static long createStore(String dir, byte[] modelBytes) {
        Data data;
        synchronized (DATA_BY_DIR) {
            data = DATA_BY_DIR.computeIfAbsent(dir, d -> new Data());
        }
        if (!dir.startsWith("memory:")) new File(dir).mkdirs();
        Store store = new Store(dir, data);
        Model model = Model.getRootAsModel(ByteBuffer.wrap(modelBytes));
        for (int i = 0; i < model.entitiesLength(); i++) {
            Entity e = new Entity(model.entities(i));
            store.entities.put(e.id, e);
        }
        return register(store);
    }

    static void closeStore(long handle) {
        Store store = get(handle);
        release(handle);
        // BoxStore.close() closes its transactions and cursors without their natives: drop them here
        HANDLES.values().removeIf(o -> o instanceof Cursor && ((Cursor) o).tx.store == store);
        HANDLES.values().removeIf(o -> o instanceof Tx && ((Tx) o).store == store && ((Tx) o).end());
        if (store.dir.startsWith("memory:")) removeFiles(store.dir);
    }

    static boolean removeFiles(String dir) {
        synchronized (DATA_BY_DIR) {
            DATA_BY_DIR.remove(dir);
        }
        File file = new File(dir);
        // File.delete removes the directory only when it is empty; ObjectBox deletes the database
        // files inside it first.
        return !file.exists() || file.delete();
    }

    static int registerEntityClass(long handle, String name, Class<?> cls) {
        Entity e = NativeStore.<Store>get(handle).entity(name);
        e.cls = cls;
        return e.id;
    }

    @SuppressWarnings("unchecked")
    static void registerConverter(long handle, int entityId, String propertyName, Class<?> converterClass) {
        for (Prop p : NativeStore.<Store>get(handle).entities.get(entityId).props) {
            if (!p.name.equals(propertyName)) continue;
            try {
                p.converter = (PropertyConverter<Object, Object>) converterClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException ex) {
                throw new RuntimeException(ex);
            }
        }
    }

    // cursor: put, get, remove

    static long createCursor(long txHandle, String entityName) {
        Tx tx = get(txHandle);
        return register(new Cursor(tx, tx.store.entity(entityName)));
    }

    static long cursorFor(long cursorHandle, int entityId) {
        Cursor c = get(cursorHandle);
        return register(new Cursor(c.tx, c.tx.store.entities.get(entityId)));
    }

    /** One collect call: flag 1 starts an object, flag 2 stores it; a property id of 0 skips a value. */
    static long collect(long cursorHandle, long key, int flags, Object... idValuePairs) {
        Cursor c = get(cursorHandle);
        if ((flags & 1) != 0) c.pending = new HashMap<>();
        for (int i = 0; i < idValuePairs.length; i += 2) {
            int id = (Integer) idValuePairs[i];
            Object v = idValuePairs[i + 1];
            if (id == 0) continue;
            if (v instanceof Integer || v instanceof Short || v instanceof Byte) v = ((Number) v).longValue();
            if (v instanceof Float) v = ((Float) v).doubleValue();
            c.pending.put(id, v);
        }
        if ((flags & 2) == 0) return key;
        synchronized (c.tx.store.data) {
            long last = c.tx.store.data.lastIds.getOrDefault(c.entity.id, 0L);
            if (key == 0) key = last + 1;
            c.tx.store.data.lastIds.put(c.entity.id, Math.max(last, key));
        }
        c.tx.write(c.entity.id).put(key, c.pending);
        c.pending = new HashMap<>();
        return key;
    }

    static Object getEntity(long cursorHandle, long key) {
        Cursor c = get(cursorHandle);
        Map<Integer, Object> row = c.tx.read(c.entity.id).get(key);
        return row == null ? null : build(c, key, row);
    }

    static Object step(long cursorHandle, boolean first) {
        Cursor c = get(cursorHandle);
        TreeMap<Long, Map<Integer, Object>> rows = c.tx.read(c.entity.id);
        c.position = first ? (rows.isEmpty() ? null : rows.firstKey()) : c.position == null ? null : rows.higherKey(c.position);
        return c.position == null ? null : build(c, c.position, rows.get(c.position));
    }

    static List<Object> getAll(long cursorHandle) {
        Cursor c = get(cursorHandle);
        List<Object> list = new ArrayList<>();
        c.tx.read(c.entity.id).forEach((key, row) -> list.add(build(c, key, row)));
        return list;
    }

    static boolean contains(long cursorHandle, long key) {
        Cursor c = get(cursorHandle);
        return c.tx.read(c.entity.id).containsKey(key);
    }

    static boolean delete(long cursorHandle, long key) {
        Cursor c = get(cursorHandle);
        return c.tx.read(c.entity.id).containsKey(key) && c.tx.write(c.entity.id).remove(key) != null;
    }

    static void deleteAll(long cursorHandle) {
        Cursor c = get(cursorHandle);
        c.tx.write(c.entity.id).clear();
    }

    // standalone (ToMany) relations: kept in the rows under -relationId, a row per source key
    // holding its target keys under 0; not reported as changed entities on commit

    private static TreeMap<Long, Map<Integer, Object>> relations(Tx tx, int relationId, boolean write) {
        TreeMap<Long, Map<Integer, Object>> t = tx.rows.get(-relationId);
        if (!write) return t != null ? t : new TreeMap<>();
        if (tx.readOnly) throw new IllegalStateException("Read-only transaction");
        if (!tx.relationsCopied.contains(relationId)) {
            tx.relationsCopied.add(relationId);
            tx.rows.put(-relationId, t = t != null ? new TreeMap<>(t) : new TreeMap<>());
        }
        return t;
    }

    private static long[] targets(Map<Integer, Object> row) {
        return row == null ? new long[0] : (long[]) row.get(0);
    }

    /** Source keys -> their target keys, or with backlink the sources that link to key. */
    static long[] relationIds(long cursorHandle, int relationId, long key, boolean backlink) {
        Cursor c = get(cursorHandle);
        TreeMap<Long, Map<Integer, Object>> links = relations(c.tx, relationId, false);
        if (!backlink) return targets(links.get(key));
        List<Long> sources = new ArrayList<>();
        links.forEach((source, row) -> { for (long t : targets(row)) if (t == key) { sources.add(source); break; } });
        return sources.stream().mapToLong(Long::longValue).toArray();
    }

    /** The objects of the cursor's entity that relationIds names; keys without a row are left out. */
    static List<Object> relationEntities(long cursorHandle, int relationId, long key, boolean backlink) {
        List<Object> list = new ArrayList<>();
        for (long k : relationIds(cursorHandle, relationId, key, backlink)) {
            Object o = getEntity(cursorHandle, k);
            if (o != null) list.add(o);
        }
        return list;
    }

    static void modifyRelations(long cursorHandle, int relationId, long key, long[] targetKeys, boolean remove) {
        Cursor c = get(cursorHandle);
        TreeMap<Long, Map<Integer, Object>> links = relations(c.tx, relationId, true);
        java.util.LinkedHashSet<Long> set = new java.util.LinkedHashSet<>();
        for (long t : targets(links.get(key))) set.add(t);
        for (long t : targetKeys) if (remove) set.remove(t); else set.add(t);
        Map<Integer, Object> row = new HashMap<>();
        row.put(0, set.stream().mapToLong(Long::longValue).toArray());
        links.put(key, row);
    }

    static long count(long cursorHandle, long max) {
        Cursor c = get(cursorHandle);
        int n = c.tx.read(c.entity.id).size();
        return max > 0 ? Math.min(n, max) : n;
    }

    static int propertyId(long cursorHandle, String name) {
        for (Prop p : NativeStore.<Cursor>get(cursorHandle).entity.props) if (p.name.equals(name)) return p.id;
        throw new IllegalArgumentException("No property " + name);
    }

    /**
     * Builds an object from its row as the native does: the no-arg constructor and its fields, or the
     * constructor taking every stored property in model order; then ToOne target ids and __boxStore.
     */
    static Object build(Cursor c, long key, Map<Integer, Object> row) {
        Entity e = c.entity;
        try {
            List<Prop> stored = new ArrayList<>();
            for (Prop p : e.props) if (p.virtualTarget == null) stored.add(p);
            Object o = null;
            if ((e.flags & 1) == 0) {
                for (Constructor<?> ctor : e.cls.getDeclaredConstructors()) {
                    if (ctor.isSynthetic() || ctor.getParameterCount() != stored.size()) continue;
                    Object[] args = new Object[stored.size()];
                    for (int i = 0; i < args.length; i++) args[i] = value(stored.get(i), key, row, ctor.getParameterTypes()[i]);
                    ctor.setAccessible(true);
                    o = ctor.newInstance(args);
                    break;
                }
            }
            if (o == null) {
                Constructor<?> ctor = e.cls.getDeclaredConstructor();
                ctor.setAccessible(true);
                o = ctor.newInstance();
                for (Prop p : stored) {
                    Field f = field(e.cls, p.name);
                    f.set(o, value(p, key, row, f.getType()));
                }
            }
            for (Prop p : e.props) {
                if (p.virtualTarget == null) continue;
                Object toOne = field(e.cls, p.virtualTarget).get(o);
                if (toOne instanceof ToOne) ((ToOne<?>) toOne).setTargetId((Long) value(p, key, row, long.class));
            }
            Field boxStore = field(e.cls, "__boxStore");
            if (boxStore != null) boxStore.set(o, c.boxStore);
            return o;
        } catch (ReflectiveOperationException ex) {
            throw new RuntimeException("Could not build " + e.name, ex);
        }
    }

    private static Field field(Class<?> cls, String name) {
        for (Class<?> k = cls; k != null; k = k.getSuperclass()) {
            try {
                Field f = k.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        return null;
    }

    private static Object value(Prop p, long key, Map<Integer, Object> row, Class<?> type) {
        Object raw = (p.flags & PropertyFlags.ID) != 0 ? (Object) key : row.get(p.id);
        if (p.converter != null) return p.converter.convertToEntityProperty(coerce(raw, databaseClass(p.type)));
        return coerce(raw, type);
    }

    /** The Java class of a PropertyType, as a converter receives it. */
    private static Class<?> databaseClass(int type) {
        switch (type) {
            case 1: return Boolean.class;
            case 2: return Byte.class;
            case 3: return Short.class;
            case 4: return Character.class;
            case 5: return Integer.class;
            case 7: return Float.class;
            case 8: return Double.class;
            case 9: return String.class;
            case 10: return Date.class;
            case 23: return byte[].class;
            default: return Long.class;
        }
    }

    private static Object coerce(Object raw, Class<?> t) {
        if (raw == null) return t.isPrimitive() ? coerce(0L, t) : null;
        if (!(raw instanceof Number)) return raw;
        Number n = (Number) raw;
        if (t == boolean.class || t == Boolean.class) return n.longValue() != 0;
        if (t == int.class || t == Integer.class) return n.intValue();
        if (t == short.class || t == Short.class) return n.shortValue();
        if (t == byte.class || t == Byte.class) return n.byteValue();
        if (t == char.class || t == Character.class) return (char) n.intValue();
        if (t == float.class || t == Float.class) return n.floatValue();
        if (t == double.class || t == Double.class) return n.doubleValue();
        if (t == Date.class) return new Date(n.longValue());
        return n.longValue();
    }

    // queries

    static long createBuilder(long storeHandle, String entityName) {
        return register(new Builder(NativeStore.<Store>get(storeHandle).entity(entityName)));
    }

    static long condition(long builderHandle, int propertyId, Predicate<Object> test) {
        return NativeStore.<Builder>get(builderHandle).add(row -> test.test(row.get(propertyId)));
    }

    static long combine(long builderHandle, long first, long second, boolean or) {
        Builder b = get(builderHandle);
        Predicate<Map<Integer, Object>> x = b.conditions.remove(first), y = b.conditions.remove(second);
        return b.add(or ? x.or(y) : x.and(y));
    }

    static long build(long builderHandle) {
        Builder b = get(builderHandle);
        Predicate<Map<Integer, Object>> all = row -> true;
        for (Predicate<Map<Integer, Object>> p : b.conditions.values()) all = all.and(p);
        return register(new Query(b.entity, all, new ArrayList<>(b.orders)));
    }

    /** Ids of the matching rows in query order; null sorts first, DESCENDING (1) reverses. */
    static List<Long> matches(long queryHandle, long cursorHandle) {
        Query q = get(queryHandle);
        Cursor c = get(cursorHandle);
        TreeMap<Long, Map<Integer, Object>> rows = c.tx.read(q.entity.id);
        List<Long> ids = new ArrayList<>();
        // the id is the row's key, not one of its values: conditions on the id property read it there
        int idProperty = q.entity.props.stream().filter(p -> (p.flags & PropertyFlags.ID) != 0).mapToInt(p -> p.id).findFirst().orElse(0);
        rows.forEach((key, row) -> {
            Map<Integer, Object> values = new HashMap<>(row);
            values.put(idProperty, key);
            if (q.condition.test(values)) ids.add(key);
        });
        Comparator<Long> order = (a, b) -> 0;
        for (int[] o : q.orders) {
            boolean caseSensitive = (o[1] & 2) != 0;
            Comparator<Long> byProperty = (a, b) -> compare(rows.get(a).get(o[0]), rows.get(b).get(o[0]), caseSensitive);
            order = order.thenComparing((o[1] & 1) != 0 ? byProperty.reversed() : byProperty);
        }
        ids.sort(order);
        return ids;
    }

    static int compare(Object a, Object b, boolean caseSensitive) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        if (a instanceof String) {
            return caseSensitive ? ((String) a).compareTo((String) b) : ((String) a).compareToIgnoreCase((String) b);
        }
        if (a instanceof Double || b instanceof Double) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
    }

    static List<Object> find(long queryHandle, long cursorHandle, long offset, long limit) {
        Cursor c = get(cursorHandle);
        List<Long> ids = matches(queryHandle, cursorHandle);
        List<Object> list = new ArrayList<>();
        for (long i = offset; i < ids.size() && (limit == 0 || i < offset + limit); i++) {
            list.add(getEntity(cursorHandle, ids.get((int) i)));
        }
        return list;
    }

    static Object findUnique(long queryHandle, long cursorHandle) {
        List<Long> ids = matches(queryHandle, cursorHandle);
        if (ids.size() > 1) throw new NonUniqueResultException("Query does not have a unique result (result count: " + ids.size() + ")");
        return ids.isEmpty() ? null : getEntity(cursorHandle, ids.get(0));
    }

    static long remove(long queryHandle, long cursorHandle) {
        List<Long> ids = matches(queryHandle, cursorHandle);
        for (long id : ids) delete(cursorHandle, id);
        return ids.size();
    }
}
