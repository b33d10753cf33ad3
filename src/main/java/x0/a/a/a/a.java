/*
 * Maps each key to a collection of values by delegating to the wrapped map f, with subclasses
 * choosing the collection type through a(). c adds one value under a key, creating that key's
 * collection on first use, and reports how many values the key now holds. Most Map methods forward
 * to f while holding this object's monitor, so they are serialized with c.
 */
package x0.a.a.a;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * The raw Map interface is implemented, so put accepts any object but casts its value to
 * Collection and throws ClassCastException for anything else.
 */
public abstract class a<K, V, C extends Collection<V>> implements Map {
    public Map<K, C> f;

    public a(Map<K, C> map) {
        this.f = map;
    }

    // Adds the value to the collection kept under the key, creating it when absent; returns the collection's new size.
    public synchronized int c(K k, V v) {
        Collection collection;
        collection = this.f.get(k);
        if (collection == null) {
            // A key mapped to null counts as absent too, so a fresh collection replaces the null.
            collection = a();
            ((Map) this.f).put(k, collection);
        }
        collection.add(v);
        // With a() returning a list, adding x twice under one key returns 1 and then 2; with a set
        // the second call returns 1 again.
        return collection.size();
    }

    @Override // java.util.Map
    public synchronized void clear() {
        this.f.clear();
    }

    /**
     * Must return a new, empty collection on each call, since the result is stored under a single
     * key; a shared instance would merge values across keys.
     */
    public abstract C a();

    @Override // java.util.Map
    public synchronized boolean containsKey(Object obj) {
        return this.f.containsKey(obj);
    }

    @Override // java.util.Map
    public synchronized boolean containsValue(Object obj) {
        return this.f.containsValue(obj);
    }

    @Override // java.util.Map
    public synchronized Set<Map.Entry<K, C>> entrySet() {
        return this.f.entrySet();
    }

    @Override // java.util.Map
    public synchronized boolean equals(Object obj) {
        return this.f.equals(obj);
    }

    @Override // java.util.Map
    public synchronized C get(Object obj) {
        return this.f.get(obj);
    }

    @Override // java.util.Map
    public synchronized int hashCode() {
        return this.f.hashCode();
    }

    @Override // java.util.Map
    public synchronized boolean isEmpty() {
        return this.f.isEmpty();
    }

    @Override // java.util.Map
    public synchronized Set<K> keySet() {
        return this.f.keySet();
    }

    @Override // java.util.Map
    public Object put(Object obj, Object obj2) {
        Collection collection = (Collection) obj2;
        Collection previous;
        synchronized (this) {
            // Returns the collection that was replaced, or null for a new key; the lock covers
            // only the call on f.
            previous = (Collection) ((Map) this.f).put((K) obj, collection);
        }
        return previous;
    }

    @Override // java.util.Map
    public void putAll(Map map) {
        this.f.putAll(map);
    }

    @Override // java.util.Map
    public Object remove(Object obj) {
        Collection remove;
        synchronized (this) {
            remove = this.f.remove(obj);
        }
        return remove;
    }

    @Override // java.util.Map
    public synchronized int size() {
        return this.f.size();
    }

    @Override // java.util.Map
    public synchronized Collection<C> values() {
        return this.f.values();
    }
}
