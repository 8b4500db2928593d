package com.misarel.everisk.core.exception;

import com.misarel.andJni.JniLib1541985874;

public final class DefaultExceptionFilter
  implements ExceptionFilter
{
  /**
   * The result comes from native routine 16.
   */
  @Override
  public final boolean shouldHandle(Throwable throwable)
  {
    return JniLib1541985874.cZ(new Object[] { this, throwable, Integer.valueOf(16) });
  }
}
