package com.ralnoro.retrieve;

import java.sql.Types;

/**
 * Observation value for a numeric column. NaN counts as missing.
 */
public class NumericObsValue
	extends ObsValue
{
	double	numericValue;

	public NumericObsValue(Column c)
	{
		super(c);
		// Fixed at construction from the column, so it controls the conversion in toSQLType and
		// toSQLString.
		sqlType = c.sqltype;
	}

	/* Return a String that describes the observation value. */
	public String
	toString()
	{
		if (missing) return ".";
		return ""+numericValue;
	}


	/* Return the numeric value of this observation value. */
	public Object
	toSQLType()
	{
		if (missing) return null;

		switch(sqlType)
		{
			case Types.INTEGER:
			case Types.SMALLINT: 

				{
				// The cast truncates toward zero, so 2.9 becomes 2 and -2.9 becomes -2.
				return new Integer((int)numericValue);
				}

			default:

			  {
				return new Double(numericValue);
			  }
		}// switch

	}// toSQLType()


	/* Return the numeric value of this observation value as a string,
	       converting to needed sql type
	*/
	public String
	toSQLString(int ColumnDisplaySize)
	{
	    String tempString;

		if (missing) return null;

		switch(sqlType)
		{
			case Types.INTEGER:
			case Types.SMALLINT:  
			
				tempString = ""+(int)numericValue;
				break;

			default:
				tempString = ""+numericValue;
				break;
		}// switch

		// Cuts the text on the right with no rounding: "3.14159" with size 4 becomes "3.14", and
		// 12345 with size 3 becomes "123".
		if ( tempString.length() > ColumnDisplaySize )
		{
			// truncate to ColumnDisplaySize
		    tempString = tempString.substring(0,ColumnDisplaySize);
		}

		return tempString;

	}// toSQLString()


	/* Get the numeric value of this observation value. */
	public double
	getValue()
	{
		return numericValue;
	}

	/* Set the numeric value of this observation value. */
	public void
	setValue(double d)
	{
		numericValue = d;
		// Only ever sets missing; storing a number afterwards does not clear a missing flag set
		// earlier.
		if (Double.isNaN(d)) missing = true;
	}

	/* Return true if the current observation variable
	 * value is a missing value, otherwise return false.
	 */
	public boolean
	isMissing()
	{
		return missing;
	}
}
