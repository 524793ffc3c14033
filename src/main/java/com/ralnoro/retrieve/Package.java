package com.ralnoro.retrieve;

import java.util.Vector;

/**
 * Metadata about the data that you retrieve from a SAS Connect Server.
 *
 */
public class Package
{
	/**
	 * Filled only through the setters; a field that was never set reads as 0 or null.
	 */
	int	type;
	int	version;
	String	description;
	String nameValue;
	String abstractValue;
	int	individualPieces;
	/**
	 * Set separately from entryV, so nothing here keeps it equal to the number of entries.
	 */
	int count;
	/**
	 * getEntry reads this directly, so it fails with an exception until setEntry has been called,
	 * and the index must be in range.
	 */
	Vector	entryV;
	int	expirationDay;
	int	expirationMonth;
	int	expirationYear;
	int	expirationHour;
	int	expirationMinutes;
	/**
	 * Seconds are a double, so they can carry fractions of a second, unlike the other time parts.
	 */
	double	expirationSeconds;
	int	day;
	int	month;
	int	year;
	int	hour;
	int	minutes;
	double	seconds;

	/**
	 * Get the package description. This is an optional field.
	 */
	public String
	getDescription()
	{
		return description;
	}

	/**
	 * Get the package name. This is an optional field.
	 */
	public String
	getNameValue()
	{
		return nameValue;
	}
        
        /**
	 * Get the package abstract. This is an optional field.
	 */
        public String
        getAbstract()
        {
		return abstractValue;
        }

	/**
	 * Get the package entry at the given index.
	 */
	public Object getEntry(int idx)
	{
		return (Object)entryV.elementAt(idx);
	}

	/**
	* Get the package version
	*/
	public int
	getVersion()
	{
		return version;
	}

	/**
	 * Get the number of Entry objects in this Vector of entries.
	 */
	public int getCount()
	{
		return count;
	}

	/**
	 * Get the number of pieces this package has on the SAS
	 *   Connect Server.
	 */
	public int
	getIndividualPieces()
	{
		return individualPieces;
	}

	/**
	 * Get the expiration month.
	 */
	public int
	getExpirationMonth()
	{
		return expirationMonth;
	}

	/**
	 * Get the expiration day.
	 */
	public int
	getExpirationDay()
	{
		return expirationDay;
	}

	/**
	 * Get the expiration year.
	 */
	public int
	getExpirationYear()
	{
		return expirationYear;
	}

	/**
	 * Get the expiration hour.
	 */
	public int
	getExpirationHour()
	{
		return expirationHour;
	}

	/**
	 * Get the expiration seconds.
	 */
	public double
	getExpirationSeconds()
	{
		return expirationSeconds;
	}

	/**
	 * Get the expiration minutes.
	 */
	public int
	getExpirationMinutes()
	{
		return expirationMinutes;
	}

	/**
	 * Get the month the package was created.
	 */
	public int
	getMonth()
	{
		return month;
	}

	/**
	 * Get the day the package was created.
	 */
	public int
	getDay()
	{
		return day;
	}

	/**
	 * Get the year the package was created.
	 */
	public int
	getYear()
	{
		return year;
	}

	/**
	 * Get the hour the package was created.
	 */
	public int
	getHour()
	{
		return hour;
	}

	/**
	 * Get the seconds the package was created.
	 */
	public double
	getSeconds()
	{
		return seconds;
	}

	/**
	 * Get the minutes the package was created.
	 */
	public int
	getMinutes()
	{
		return minutes;
	}
        
	public void setType(final int t)
	{
		type = t;
	}

	public void setDescription(final String desc)
	{
		description = desc;
	}

	public void setNameValue(final String nv)
	{
		nameValue = nv;
	}

        public void setAbstract(final String abs)
        {
                abstractValue = abs;
        }
        
	public void setEntry(final Vector v)
	{
		entryV = v;
	}

	public void setVersion(final int v)
	{
		version = v;
	}

	public void setCount(final int c)
	{
		count = c;
	}

	public void setIndividualPieces(final int p)
	{
		individualPieces = p;
	}

	public void setExpirationMonth(final int m)
	{
		expirationMonth = m;
	}

	public void setExpirationDay(final int d)
	{
		expirationDay = d;
	}

	public void setExpirationYear(final int y)
	{
		expirationYear = y;
	}

	public void setExpirationHour(final int h)
	{
		expirationHour = h;
	}

	public void setExpirationMinutes(final int m)
	{
		expirationMinutes = m;
	}

	public void setExpirationSeconds(final double s)
	{
		expirationSeconds = s;
	}

	public void setMonth(final int m)
	{
		month = m;
	}

	public void setDay(final int d)
	{
		day = d;
	}

	public void setYear(final int y)
	{
		year = y;
	}

	public void setHour(final int h)
	{
		hour = h;
	}

	public void setMinutes(final int m)
	{
		minutes = m;
	}

	public void setSeconds(final double s)
	{
		seconds = s;
	}
}
