/*
 * Event telling listeners how many packages were retrieved, with the object that raised it as
 * source.
 */
package com.ralnoro.retrieve;

import java.util.EventObject;

public class PackageRetrievedEvent extends EventObject
{
  public PackageRetrievedEvent(Object source, int numPackages)
  {
    super(source);
    _numPackages = numPackages;
  }

  public int getNumPackages()
  {
    return _numPackages;
  }

  protected int _numPackages;
}
