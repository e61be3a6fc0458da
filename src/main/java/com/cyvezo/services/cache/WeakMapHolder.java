/*
 * Keyed variant of WeakHolder: get looks up a value and calls create(key) when it is missing or
 * collected, storing each value behind a weak reference in a HashMap allocated on the first get.
 */
package com.cyvezo.services.cache;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

 public abstract class WeakMapHolder<K, V> implements MapHolder<K, V>
{
  private Map<Object, WeakReference<V>> map;

  protected abstract V create(K key);

  @Override
  public V get(K key)
  {
    // Identifiable keys are stored by their identifier, so two key objects whose identifiers are
    // equal share one value; create still receives the original key.
    Object k = getMapKey(key);
    if (map == null) {
      map = new HashMap<>();
    }

    WeakReference<V> ref = map.get(k);
    V v = ref == null ? null : ref.get();

    if (v == null) {
      v = create(key);
      map.put(k, new WeakReference<>(v));
    }
    return v;
  }

  private Object getMapKey(K key) {
    return key instanceof Identifiable ? ((Identifiable)key).getIdentifier() : key;
  }

  @Override
  public V getDontCreate(K key)
  {
    if (map != null) {
      WeakReference<V> ref = map.get(getMapKey(key));
      return ref == null ? null : ref.get();
    } else {
      return null;
    }
  }

  @Override
  public Collection<V> getAllDontCreate()
  {
    List<V> arr = new LinkedList<>();
    if (map != null) {
      // Entries whose values were collected are never removed, only skipped here; the returned
      // list is new on each call, so changing it leaves the map untouched.
      for (WeakReference<V> ref : map.values()) {
        V v = ref.get();
        if (v != null) {
          arr.add(v);
        }
      }
    }
    return arr;
  }
}
