/*
 * IOException whose getMessage returns the same fixed connectivity text on every call.
 */
package com.cyvezo.network.utils;

import java.io.IOException;

public class NoNetworkException extends IOException
{
  @Override
  public String getMessage()
  {
    return "No connectivity exception";
  }
}
