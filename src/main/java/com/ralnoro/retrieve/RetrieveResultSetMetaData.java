/*
 * Answers JDBC result-set metadata from an array of Column objects and a separate column count,
 * mapping JDBC's 1-based column numbers to array slots. Only the count, name, label and SQL type
 * are answered. Every other query, including unwrap and isWrapperFor, throws SQLException.
 */
package com.ralnoro.retrieve;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class RetrieveResultSetMetaData 
	implements ResultSetMetaData 
{
    /**
     * The array is kept as passed, not copied, and numColumns, not the array's length, is what
     * getColumnCount reports.
     */
    private Column[] columns;
    private int numColumns=0;
    
    /**
     * Declares SQLException but only stores its arguments; nothing checks that numcolumns fits the
     * array.
     */
    public RetrieveResultSetMetaData(Column[] inColumns,int numcolumns) 
	    	throws SQLException
    {
	   columns = inColumns;
       numColumns = numcolumns;
    }//RetrieveResultSetMetaData()

 	    
    public int 
    	getColumnCount()
    	throws SQLException
     {
    	return numColumns;
     }
    
    /* Not supported */
    public boolean 
    	isAutoIncrement(int column)
    	throws SQLException
     {
    	throw new SQLException("Not supported.");	
     }
    
    /* Not supported */
    public boolean 
    	isCaseSensitive(int column)
    	throws SQLException
     {
    	throw new SQLException("Not supported.");	
     }
    
    /* Not supported */
    public boolean 
    	isSearchable(int column)
    	throws SQLException
     {
    	throw new SQLException("Not supported.");	
     }

    /* Not supported */
    public boolean 
    	isCurrency(int column)
    	throws SQLException
     {
    	throw new SQLException("Not supported.");	
     }

    /* Not supported */
    public int 
    	isNullable(int column)
    	throws SQLException
     {
    	throw new SQLException("Not supported.");
     }

    /* Not supported */
    public boolean 
    	isSigned(int column)
    	throws SQLException
     {
    	throw new SQLException("Not supported.");	
     }

    /* Not supported */
    public int 
    	getColumnDisplaySize(int column)
    	throws SQLException
     {
    	throw new SQLException("Not supported.");	
     }


    /**
     * No range check here: column 0 or a number past the array's end raises
     * ArrayIndexOutOfBoundsException instead of SQLException; column 1 reads columns[0].
     */
    public String getColumnLabel(int column)
		throws SQLException
     {
    	return columns[column-1].getLabel();
     }
    
    
    public String getColumnName(int column)
		throws SQLException
    {
		// Valid numbers run from 1 to numColumns; with numColumns 3, column 0 or 4 gets
		// SQLException before the array is touched.
		if( (column<1) || (column>numColumns) )
			throw new SQLException("Invalid column value.");

		return columns[column-1].getName();
    }


    /* Not supported */
    public String getSchemaName(int column)
    	throws SQLException
     {
    	throw new SQLException("Not supported.");	
     }

    /* Not supported */
    public int getPrecision(int column)
    	throws SQLException
     {
    	throw new SQLException("Not supported.");	
     }

    
    /* Not supported */
    public int getScale(int column)
    	throws SQLException
     {
    	throw new SQLException("Not supported.");	
     }
    
    /* Not supported */
    public String getTableName(int column)
    	throws SQLException
     {
    	throw new SQLException("Not supported.");	
     }
    
    
    /* Not supported */
    public String getCatalogName(int column)
    	throws SQLException
     {
    	throw new SQLException("Not supported.");	
     }
    
    /**
     * Same unchecked 1-based lookup as getColumnLabel; the result is whatever the Column reports
     * as its SQL type.
     */
    public int getColumnType(int column)
    	throws SQLException
    {
		return columns[column-1].getSQLType();
    }
    
    
    /* Not supported */
    public String getColumnTypeName(int column)
    	throws SQLException
     {
    	throw new SQLException("Not supported.");	
     }
    
    /* Not supported */
    public boolean isReadOnly(int column)
		throws SQLException
	{
    	throw new SQLException("Not supported.");	
	}
    
    /* Not supported */
    public boolean isWritable(int column)
    	throws SQLException
    {
    	throw new SQLException("Not supported.");	
    }
    
    /* Not supported */
    public boolean isDefinitelyWritable(int column)
    	throws SQLException
    {
		throw new SQLException("Not supported.");
    }
    
    /* Not supported */
	public String getColumnClassName(int column)
		throws SQLException
	{
		throw new SQLException("Not supported.");
	}
	
	/**
	 * Wrapper lookups are not supported either, so callers cannot reach an underlying object
	 * through this interface.
	 */
	public <T> T unwrap(Class<T> iface) throws SQLException {
	    throw new SQLException("Method not supported");
	  }
	  public boolean isWrapperFor(Class<?> iface) throws SQLException {
	    throw new SQLException("Method not supported");
	  }
    
    
}//RetrieveResultSetMetaData
