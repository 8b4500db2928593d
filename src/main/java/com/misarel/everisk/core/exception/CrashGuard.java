package com.misarel.everisk.core.exception;

import com.misarel.andJni.JniLib1541985874;

// Method bodies run in native code; the trailing number selects the native routine.
public final class CrashGuard
{
  private static String logTag = "Controller -UncaughtException";
  private static CrashGuard instance = null;
  Thread.UncaughtExceptionHandler defaultHandler = null;
  /**
   * Milliseconds between watchdog checks; 60000 is once a minute.
   */
  public int checkInterval = 60000;
  /**
   * The watchdog compares by reference against this exact instance, so it must not be replaced.
   */
  ExceptionForwarder handler = new ExceptionForwarder(this);
  private ExceptionFilter filter = null;
  private boolean enabled = false;

  private CrashGuard()
  {
  }

  public final synchronized void start()
  {
    JniLib1541985874.cV(new Object[] { this, Integer.valueOf(12) });
  }

  public static final synchronized CrashGuard getInstance()
  {
    return (CrashGuard)JniLib1541985874.cL(new Object[] { Integer.valueOf(13) });
  }

  public static void report(Throwable throwable)
  {
    JniLib1541985874.cV(new Object[] { throwable, Integer.valueOf(14) });
  }
}
