/*
 * Callback that receives a PackageRetrievedEvent and its package count.
 */
package com.ralnoro.retrieve;

import java.util.EventListener;

public interface PackageRetrievedListener extends EventListener
{
  public void packageRetrieved(PackageRetrievedEvent pre);
}
