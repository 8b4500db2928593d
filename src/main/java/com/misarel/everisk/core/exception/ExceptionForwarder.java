package com.misarel.everisk.core.exception;

import com.misarel.andJni.JniLib1541985874;

final class ExceptionForwarder
  implements Thread.UncaughtExceptionHandler
{
  final CrashGuard owner;

  ExceptionForwarder(CrashGuard owner)
  {
    this.owner = owner;
  }

  /**
   * Once installed, this runs for every uncaught exception and passes the thread and throwable to
   * native routine 15.
   */
  @Override
  public final void uncaughtException(Thread thread, Throwable throwable)
  {
    JniLib1541985874.cV(new Object[] { this, thread, throwable, Integer.valueOf(15) });
  }
}
