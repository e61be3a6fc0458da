package com.cyvezo.services.cache;

import java.util.Collection;

/**
 * Identifiable keys share one value per identifier. Values are held weakly and can disappear
 * between calls.
 */
public interface MapHolder<K, V>
{
  /**
   * Retrieve the holding value by key or create one.
   * To avoid duplication due to Identifiable feature,
   * the key will be immediately internally converted to identifier.
   */
  public V get(K key);

  /**
   * Get the value of the given key or null if none. Do not create anything if not available.
   */
  public V getDontCreate(K key);

  /**
   * Get all value from the map that is still available.
   */
  public Collection<V> getAllDontCreate();
}
