package com.cyvezo.services.cache;

/**
 * An item that can be keyed by its identifier instead of by itself.
 */
public interface Identifiable
{
  /**
   * WeakMapHolder uses this as its HashMap key, so it needs consistent equals and hashCode.
   */
  public Object getIdentifier();
}
