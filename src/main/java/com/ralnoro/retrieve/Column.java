/*
 * Describes one table column: its name and label, display and input formats with their widths and
 * decimals, byte length, type code and derived JDBC type. The setters fill the fields one at a
 * time. setSQLType reads type, format, ffl and fd, so it has to be called after those are set;
 * until then sqltype keeps its starting value of zero.
 */
package com.ralnoro.retrieve;

import java.sql.Types;

/**
 * This datastructure is used to hold the information about a single column in a table.
 */
public class Column {
    String name;
    String label;

    String format;
    String informat;

    /**
     * Holds NUMERIC (1) or CHARACTER (2); setSQLType treats every value other than NUMERIC as
     * character.
     */
    byte type;

    int length;
    short fd;
    short ffl;
    short ifd;
    short iffl;

    String nsort;

    int sqltype;

    int nflags;


    /**
     * These subtype codes come from ColumnFormat and share values with the type codes below (DATE
     * and NUMERIC are both 1), so a code's meaning depends on which field it is compared with.
     */
    public static final int MAYBE_INTEGER = 5;
    public static final int INTEGER = 4;

    public static final int DATETIME = 3;
    public static final int TIME = 2;
    public static final int DATE = 1;
    public static final int NOSUBTYPE = 0;


    public static final int CHARACTER = 2;
    public static final int NUMERIC = 1;

    /**
     * Works out to 32767 - 2 = 32765.
     */
    static final int MAXLEN = java.lang.Short.MAX_VALUE - 2;

    public static final int NOT_TRANSCODED = 2048;

    public int getSQLType() {
        return sqltype;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public String getFormat() {
        return format;
    }

    public String getInformat() {
        return informat;
    }

    public byte getType() {
        return type;
    }

    public int getLength() {
        return length;
    }

    public short getFormatDecimal() {
        return fd;
    }

    public short getInformatDecimal() {
        return ifd;
    }

    public short getFormatFieldLength() {
        return ffl;
    }

    public short getInformatFieldLength() {
        return iffl;
    }

    public String getNsort() {
        return nsort;
    }

    public int getNFlags() {
        return nflags;
    }

    public void setName(String s) {
        this.name = s;
    }

    public void setLabel(String s) {
        this.label = s;
    }

    public void setFormat(String s) {
        this.format = s;
    }


    public void setInformat(String s) {
        this.informat = s;
    }

    public void setType(byte b) {
        this.type = b;

    }

    /**
     * A numeric column with no format becomes DOUBLE. Otherwise the format name, width and
     * decimals choose the subtype; for example "MMDDYY" gives DATE and so Types.DATE.
     */
    public void setSQLType() {
        ColumnFormat cformat = new ColumnFormat();
        if (type == NUMERIC) {

            if (format == null) {
                sqltype = Types.DOUBLE;
                return;
            }

            // findFormat returns MAYBE_INTEGER (5) for a name such as COMMA with fd 2; that falls
            // to default and becomes DOUBLE, while fd 0 returns INTEGER.
            int subtype = cformat.findFormat(format, ffl, fd);

            switch (subtype) {
                case DATE:
                    sqltype = Types.DATE;
                    break;
                case TIME:
                    sqltype = Types.TIME;
                    break;
                case DATETIME:
                    sqltype = Types.TIMESTAMP;
                    break;
                case INTEGER:
                    sqltype = Types.INTEGER;
                    break;
                case NOSUBTYPE:
                    sqltype = Types.DOUBLE;
                    break;
                default:
                    sqltype = Types.DOUBLE;


            }

        } else {
            sqltype = Types.VARCHAR;
        }


    }


    public void setLength(int i) {
        this.length = i;
    }

    public void setNFlags(int nf) {
        nflags = nf;
    }

    public void setFormatDecimal(short sh) {
        fd = sh;
    }

    public void setInformatDecimal(short sh) {
        ifd = sh;
    }

    public void setFormatFieldLength(short sh) {
        ffl = sh;
    }

    public void setInformatFieldLength(short sh) {
        iffl = sh;
    }

    public void setNsort(String s) {
        nsort = s;
    }


}
