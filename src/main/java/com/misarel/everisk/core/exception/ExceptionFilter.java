package com.misarel.everisk.core.exception;

public abstract interface ExceptionFilter
{
  /**
   * Decides for each throwable whether the guard acts on it.
   */
  public abstract boolean shouldHandle(Throwable throwable);
}
