package com.ralnoro.retrieve;

/**
 * Base for one column value of an observation. Missing values give "." from toString in the
 * numeric subclass and null from the SQL conversions.
 */
public abstract class ObsValue
{
	public static final int	NUMERIC_VARIABLE = 1;
	public static final int	CHARACTER_VARIABLE = 2;

	Column column;
	int    sqlType;
	/**
	 * Subclasses set this; it starts false.
	 */
	boolean	missing=false;

	ObsValue(Column c)
	{
		column = c;
	}

	/* Return a String that describes the observation value. */
	public abstract String
	toString();

	/* Return the value of this observation value as an Object of the needed SQL type
	   suitable for inserting into a resultset */
	public abstract Object
	toSQLType();

	/* Return the value of this observation value as a String. */
	public abstract String
	toSQLString(int ColDisplaySize);

	/* Return true if the current observation variable
	 * value is a missing value, otherwise return false.
	 */
	public abstract boolean
	isMissing();
}
