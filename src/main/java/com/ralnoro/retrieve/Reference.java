package com.ralnoro.retrieve;

/**
 * Object for the data retrieved when a package entry is a reference.
 *
 */
public class Reference
{
	String	reference;
	/**
	 * Compare with HTML_REFERENCE; it is 0 until set.
	 */
	int	referenceType;

	/**
	 * Get the reference as a String.
	 */
	public String getReference()
	{
		return reference;
	}

	/**
	 * Get the reference type, such as HTML_REFERENCE: a reference to an HTML page.
	 */
	public int getReferenceType()
	{
		return referenceType;
	}

	/**
	 * A reference to an HTML page
	 */
	public static final int	HTML_REFERENCE = 1;

	public void setReference(String s)	{ reference = s; }
	public void setReferenceType(int i)	{ referenceType = i; }
}
