// Stand-in for the IOM server's MVA JDBC provider, which can't be had here (see README).
package com.ralnoro.rio;

import com.ralnoro.retrieve.CharacterObsValue;
import com.ralnoro.retrieve.Column;
import com.ralnoro.retrieve.NumericObsValue;
import com.ralnoro.retrieve.ObsValue;

import java.sql.SQLException;
import java.util.List;

/**
 * The rows of a query, read forward one at a time. Columns are numbered from 1.
 */
public class MVAResultSet {
    private final Column[] columns;
    private final List<ObsValue[]> rows;
    private int current = -1;

    MVAResultSet(Column[] columns, List<ObsValue[]> rows) {
        this.columns = columns;
        this.rows = rows;
    }

    /** Moves to the next row; false after the last. */
    public boolean next() throws SQLException {
        if (current < rows.size()) {
            current++;
        }
        return current < rows.size();
    }

    public int findColumn(String name) throws SQLException {
        for (int i = 0; i < columns.length; i++) {
            if (columns[i].getName().equalsIgnoreCase(name)) {
                return i + 1;
            }
        }
        throw new SQLException("No column " + name + ".");
    }

    /** The number, NaN for a missing value. */
    public double getDouble(int column) throws SQLException {
        ObsValue value = value(column);
        if (!(value instanceof NumericObsValue)) {
            throw new SQLException("Column " + column + " is not numeric.");
        }
        return ((NumericObsValue) value).getValue();
    }

    public String getString(int column) throws SQLException {
        ObsValue value = value(column);
        return (value instanceof CharacterObsValue) ? ((CharacterObsValue) value).getString() : value.toString();
    }

    public MVAResultSetMetaData getMetaData() {
        return new MVAResultSetMetaData(columns);
    }

    private ObsValue value(int column) throws SQLException {
        if (current < 0 || current >= rows.size()) {
            throw new SQLException("No current row.");
        }
        if (column < 1 || column > columns.length) {
            throw new SQLException("Invalid column " + column + ".");
        }
        return rows.get(current)[column - 1];
    }
}
