// Stand-in for the IOM server's MVA JDBC provider, which can't be had here (see README).
package com.ralnoro.rio;

import com.ralnoro.retrieve.Column;

import java.sql.Types;

/**
 * The columns of a query. Columns are numbered from 1; a name the column lacks is an empty string.
 */
public class MVAResultSetMetaData {
    private final Column[] columns;

    MVAResultSetMetaData(Column[] columns) {
        this.columns = columns;
    }

    public int getColumnCount() {
        return columns.length;
    }

    public String getColumnName(int column) {
        return columns[column - 1].getName();
    }

    public String getColumnLabel(int column) {
        return text(columns[column - 1].getLabel());
    }

    public String getColumnFormatName(int column) {
        return text(columns[column - 1].getFormat());
    }

    public String getColumnInformatName(int column) {
        return text(columns[column - 1].getInformat());
    }

    public int getColumnFormatLength(int column) {
        return columns[column - 1].getFormatFieldLength();
    }

    public int getColumnFormatDecimal(int column) {
        return columns[column - 1].getFormatDecimal();
    }

    public int getColumnInformatLength(int column) {
        return columns[column - 1].getInformatFieldLength();
    }

    public int getColumnInformatDecimal(int column) {
        return columns[column - 1].getInformatDecimal();
    }

    public int getColumnDisplaySize(int column) {
        return columns[column - 1].getLength();
    }

    /** Types.DOUBLE for a numeric column, Types.VARCHAR for a character one. */
    public int getColumnType(int column) {
        return columns[column - 1].getType() == Column.NUMERIC ? Types.DOUBLE : Types.VARCHAR;
    }

    private static String text(String s) {
        return (s == null) ? "" : s;
    }
}
