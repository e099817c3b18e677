/*
 * Shares one lazily created instance per key among several holders and counts how many holders
 * each key has. increment creates the instance through the Factory on first use and returns the
 * same object afterwards; decrement must be given that same object back, and when the count
 * reaches zero both maps drop the key so the next increment creates a fresh instance. Every method
 * is synchronized on the map itself, so both maps change together.
 */
package com.dalralin.backup.server.disksafe.metadata;

import java.util.HashMap;

public class ReferenceCountMap<K, V> {
    private HashMap<K, V> instances;
    private HashMap<K, Integer> counts;
    private Factory<V> factory;

    public ReferenceCountMap(Factory<V> factory) {
        this.instances = new HashMap();
        this.counts = new HashMap();
        this.factory = factory;
    }

    public synchronized V increment(K key) {
        Integer count = getReferenceCount(key);
        V instance = this.instances.get(key);
        if (instance == null) {
            instance = this.factory.createNew();
            // A null from the factory is rejected before anything is stored, so the maps never
            // hold a key with a null instance.
            if (instance == null) throw new NullPointerException("Factory failed to create new object");
            this.instances.put(key, instance);
        }
        Integer count2 = Integer.valueOf(count.intValue() + 1);
        this.counts.put(key, count2);
        return instance;
    }

    public synchronized void decrement(K key, V instance) {
        Integer count = getReferenceCount(key);
        if ((count == null) || (count.intValue() <= 0)) {
            throw new IllegalStateException("Disk safe returned with no outstanding references");
        }

        V dbInstance = this.instances.get(key);
        if (dbInstance == null) throw new IllegalStateException("Unexpected object returned");
        // Identity comparison, not equals, so only the exact object handed out by increment is
        // accepted. Example: two increments give count 2; after two matching decrements the key
        // disappears.
        if (instance != dbInstance) throw new IllegalStateException("Wrong object returned");
        Integer count2 = Integer.valueOf(count.intValue() - 1);
        this.counts.put(key, count2);
        if (count2.intValue() == 0) {
            this.counts.remove(key);
            this.instances.remove(key);
        }
    }

    public synchronized int getReferenceCount(K key) {
        Integer count = this.counts.get(key);
        if (count == null) count = Integer.valueOf(0);
        return count.intValue();
    }

    public synchronized boolean anyReferences() {
        return (this.instances.size() != 0) || (this.counts.size() != 0);
    }

    public interface Factory<V> {
        V createNew();
    }
}
