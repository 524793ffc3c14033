/*
 * Checks how ColumnFormat sorts format names into column subtypes, and how Column.setSQLType turns
 * type, format, width and decimals into a java.sql.Types code. findFormat takes a bare format name
 * with its width and decimals, while intepretFormat takes the full format text with the width and
 * decimals written into it.
 */
package com.ralnoro.retrieve;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Types;
import org.junit.jupiter.api.Test;

class ColumnFormatTest {
    private final ColumnFormat formats = new ColumnFormat();

    @Test
    void classifiesFormatNames() {
        assertEquals(Column.DATE, formats.findFormat("DATE", 9, 0));
        assertEquals(Column.TIME, formats.findFormat("TIME", 8, 0));
        assertEquals(Column.DATETIME, formats.findFormat("DATETIME", 20, 0));
        // Width and decimals decide some names: OCTAL stays INTEGER with two decimals, COMMA
        // becomes MAYBE_INTEGER with them, and HEX is INTEGER at width 8 but NOSUBTYPE at 16.
        assertEquals(Column.INTEGER, formats.findFormat("OCTAL", 8, 2));
        assertEquals(Column.INTEGER, formats.findFormat("COMMA", 10, 0));
        assertEquals(Column.MAYBE_INTEGER, formats.findFormat("COMMA", 10, 2));
        assertEquals(Column.INTEGER, formats.findFormat("HEX", 8, 2));
        assertEquals(Column.NOSUBTYPE, formats.findFormat("HEX", 16, 0));
        // A blank name counts as INTEGER when it has no decimals, while an empty name of width 0
        // does not.
        assertEquals(Column.INTEGER, formats.findFormat("  ", 8, 0));
        assertEquals(Column.NOSUBTYPE, formats.findFormat("  ", 8, 2));
        assertEquals(Column.NOSUBTYPE, formats.findFormat("", 0, 0));
        assertEquals(Column.NOSUBTYPE, formats.findFormat("BEST", 12, 0));
    }

    @Test
    void findsLanguageDateFormats() {
        // Language date formats are a three-letter prefix, DF and a suffix; an unknown prefix, an
        // unknown suffix or no suffix at all gives NOSUBTYPE.
        assertEquals(Column.DATE, formats.findFormat("EURDFDD", 10, 0));
        assertEquals(Column.DATE, formats.findFormat("FRADFDE", 10, 0));
        assertEquals(Column.DATETIME, formats.findFormat("DEUDFDT", 20, 0));
        assertEquals(Column.DATE, formats.findFormat("EURDFDWN", 10, 0));
        assertEquals(Column.NOSUBTYPE, formats.findFormat("XYZDFDD", 10, 0));
        assertEquals(Column.NOSUBTYPE, formats.findFormat("EURDFXX", 10, 0));
        assertEquals(Column.NOSUBTYPE, formats.findFormat("EURDF", 10, 0));
    }

    @Test
    void interpretsFullFormatNames() {
        assertEquals(Column.MAYBE_INTEGER, formats.intepretFormat("DOLLAR12.2", 12, 2));
        assertEquals(Column.INTEGER, formats.intepretFormat("COMMA10.", 10, 0));
        assertEquals(Column.NOSUBTYPE, formats.intepretFormat("HEX16.", 16, 0));
        assertEquals(Column.INTEGER, formats.intepretFormat("HEX8.", 8, 0));
        // A format with no name follows its width and decimals: 12. is INTEGER, while 8.2 is not.
        assertEquals(Column.INTEGER, formats.intepretFormat("12.", 12, 0));
        assertEquals(Column.NOSUBTYPE, formats.intepretFormat("8.2", 8, 2));
        assertEquals(Column.DATE, formats.intepretFormat("DATE9.", 9, 0));
        assertEquals(Column.DATE, formats.intepretFormat("EURDFDD10.", 10, 0));
        assertEquals(Column.NOSUBTYPE, formats.intepretFormat(" ", 0, 0));
    }

    private static int sqlType(int type, String format, int width, int decimals) {
        Column c = new Column();
        c.setType((byte) type);
        c.setFormat(format);
        c.setFormatFieldLength((short) width);
        c.setFormatDecimal((short) decimals);
        c.setSQLType();
        return c.getSQLType();
    }

    @Test
    void setsSqlTypesFromFormats() {
        assertEquals(Types.DOUBLE, sqlType(Column.NUMERIC, null, 0, 0));
        assertEquals(Types.DATE, sqlType(Column.NUMERIC, "DATE", 9, 0));
        assertEquals(Types.TIME, sqlType(Column.NUMERIC, "HHMM", 5, 0));
        assertEquals(Types.TIMESTAMP, sqlType(Column.NUMERIC, "DATETIME", 20, 0));
        // With zero decimals DOLLAR maps to INTEGER; with two it maps to DOUBLE.
        assertEquals(Types.INTEGER, sqlType(Column.NUMERIC, "DOLLAR", 8, 0));
        assertEquals(Types.DOUBLE, sqlType(Column.NUMERIC, "DOLLAR", 8, 2));
        assertEquals(Types.DATE, sqlType(Column.NUMERIC, "EURDFDD", 10, 0));
        // A character column stays VARCHAR whatever its format.
        assertEquals(Types.VARCHAR, sqlType(Column.CHARACTER, "DATE", 9, 0));
    }
}
