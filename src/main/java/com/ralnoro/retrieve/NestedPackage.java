package com.ralnoro.retrieve;

/**
 * Object that represents a nested package; used in a call to retrieveNestedPackage.
 *
 */

public class NestedPackage
{
	/**
	 * Set only by the constructor.
	 */
	Entry	entry;

	/**
	 * Create a NestedPackage from an Entry
	 */
	public NestedPackage(Entry e)
	{
		entry = e;
	}

	/**
	 * Get the Entry associated with this NestedPackage
	 */
	public Object getEntry()
	{
		return entry;
	}
}
