package com.ralnoro.retrieve;

import java.sql.SQLException;

/**
 * Metadata of a retrieved data set: its entry, its columns and its row and column counts. The
 * columns are what retrieveObsBuffer takes to read the rows.
 */
public class RetrieveResultSet
{
	/**
	 * Transports fill these through the setters.
	 */
	Entry	entry;
	Column[]	columns;
	int	numRows;
	int	numColumns;

	public Entry getEntry()		{ return entry; }
	public Column[] getColumns()	{ return columns; }
	public int getNumRows()		{ return numRows; }
	public int getNumColumns()	{ return numColumns; }

	public void setEntry(Entry e)		{ entry = e; }
	public void setColumns(Column[] c)	{ columns = c; }
	public void setNumRows(int n)		{ numRows = n; }
	public void setNumColumns(int n)	{ numColumns = n; }

	/**
	 * Get the JDBC metadata over the columns.
	 */
	public RetrieveResultSetMetaData getMetaData() throws SQLException
	{
		// Uses numColumns as set, not columns.length, so both setters must be kept in step.
		return new RetrieveResultSetMetaData(columns, numColumns);
	}
}
