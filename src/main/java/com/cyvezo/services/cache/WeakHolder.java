/*
 * Creates its value lazily through the subclass's create and holds it only weakly; getDontCreate
 * returns null before the first get or after collection.
 */
package com.cyvezo.services.cache;

import java.lang.ref.WeakReference;

public abstract class WeakHolder<T> implements Holder<T>
{
  private WeakReference<T> payloadWeak;

  protected abstract T create();

  @Override
  public T get()
  {
    T p = payloadWeak == null ? null : payloadWeak.get();
    if (p == null) {
      p = this.create();
      payloadWeak = new WeakReference<>(p);
    }
    return p;
  }

  @Override
  public T getDontCreate()
  {
    return payloadWeak == null ? null : payloadWeak.get();
  }
}
