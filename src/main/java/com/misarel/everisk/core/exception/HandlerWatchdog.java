package com.misarel.everisk.core.exception;

// Keeps re-installing the forwarding handler as the default uncaught exception handler.
final class HandlerWatchdog extends Thread
{
  final CrashGuard owner;

  HandlerWatchdog(CrashGuard owner)
  {
    this.owner = owner;
  }

  @Override
  public final void run()
  {
    // Captured once, before the first replacement, so it keeps whatever handler was installed
    // earlier.
    this.owner.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    while (true)
    {
      // Any exception, including an interrupted sleep, restarts the loop, so the thread never
      // ends.
      try
      {
        while (true)
        {
          Thread.UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();
          // Any handler installed later is overwritten within one check interval.
          if (this.owner.handler != currentHandler)
            Thread.setDefaultUncaughtExceptionHandler(this.owner.handler);
          sleep(this.owner.checkInterval);
        }
      }
      catch (Exception e)
      {
      }
    }
  }
}
