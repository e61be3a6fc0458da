/*
 * Contract for one held value; in WeakHolder, get creates the value on demand, while getDontCreate
 * returns it only if it is present.
 */
package com.cyvezo.services.cache;

public interface Holder<T>
{
  public T get();
  public T getDontCreate();
}
