package com.ralnoro.retrieve;

import java.lang.reflect.InvocationTargetException;

/**
 * An Exception which wraps a checked exception thrown by the TransportInterface
 * implementation.
 */
public class TransportException extends InvocationTargetException
{
  /**
   * The cause is reached through getTargetException or getCause.
   */
  public TransportException(Throwable target)
  {
    super(target);
  }

  public TransportException(Throwable target, String s)
  {
    super(target, s);
  }
}
