/*
 * Checks how observation values render as display text, as java.sql objects and as SQL strings cut
 * to a length. The tests treat DateTimeObsValue with only the date flag as a day count, with both
 * flags as seconds carrying a date, and with only the time flag as seconds within a day. Missing
 * values are NaN, and numeric values take their SQL type from the column set up before them.
 */
package com.ralnoro.retrieve;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Types;
import java.util.TimeZone;
import org.junit.jupiter.api.Test;

/** Dates read in UTC (the build sets user.timezone). */
class ObsValueTest {
    private static DateTimeObsValue value(boolean date, boolean time, double v) {
        DateTimeObsValue d = new DateTimeObsValue(new Column(), date, time);
        d.setValue(v);
        return d;
    }

    private static void check(DateTimeObsValue v, String text, String sql, String sqlString) {
        assertEquals(text, v.toString());
        assertEquals(sql, v.toSQLType().toString());
        assertEquals(sqlString, v.toSQLString(30));
    }

    @Test
    void convertsDates() {
        // Negative counts give dates before the base, and date text ends in a padding space.
        check(value(true, false, 21915), "01JAN2020 ", "2020-01-01", "2020-01-01");
        check(value(true, false, -3652), "01JAN1950 ", "1950-01-01", "1950-01-01");
        // The SQL string is cut to the length given, here four characters.
        assertEquals("2020", value(true, false, 21915).toSQLString(4));
    }

    @Test
    void convertsDatetimesAndTimes() {
        check(value(true, true, 1909495805), "04JUL2020 15:30:05", "2020-07-04 15:30:05.0", "2020-07-04 15:30:05.0");
        DateTimeObsValue before1970 = value(true, true, 172144800);
        check(before1970, "15JUN1965 10:00:00", "1965-06-15 10:00:00.0", "1965-06-15 10:00:00.0");
        // The public hour field is filled by the conversion, including for a value before the Java
        // epoch.
        assertEquals(10, before1970.hour);
        DateTimeObsValue time = value(false, true, 3725);
        // 3725 seconds is 1 hour (3600), 2 minutes (120) and 5 seconds.
        check(time, "01:02:05", "01:02:05", "01:02:05");
        assertEquals(1, time.hour);
        assertEquals(2, time.minute);
        assertEquals(5, time.second);
    }

    @Test
    void convertsDatesInAnotherZone() {
        TimeZone zone = TimeZone.getDefault();
        // The same values must give the same text in another default zone; finally restores the
        // zone so later tests still run in UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));
        try {
            check(value(true, false, 18336), "15MAR2010 ", "2010-03-15", "2010-03-15");
            check(value(true, true, 1909495805), "04JUL2020 15:30:05", "2020-07-04 15:30:05.0", "2020-07-04 15:30:05.0");
            check(value(true, true, 172144800), "15JUN1965 10:00:00", "1965-06-15 10:00:00.0", "1965-06-15 10:00:00.0");
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    void missingDatesGiveNoValue() {
        for (DateTimeObsValue v : new DateTimeObsValue[] {value(true, false, Double.NaN),
            value(false, true, Double.NaN), value(true, true, Double.NaN)}) {
            assertTrue(v.isMissing());
            assertEquals(".", v.toString());
            assertNull(v.toSQLType());
            assertNull(v.toSQLString(10));
        }
    }

    private static NumericObsValue number(String format, int decimals, double v) {
        Column c = new Column();
        c.setType((byte) Column.NUMERIC);
        c.setFormat(format);
        c.setFormatDecimal((short) decimals);
        c.setSQLType();
        NumericObsValue n = new NumericObsValue(c);
        n.setValue(v);
        return n;
    }

    @Test
    void convertsNumbers() {
        // COMMA with no decimals makes the column INTEGER, so 2.9 and -2.9 truncate toward zero to
        // 2 and -2.
        assertEquals(2, number("COMMA", 0, 2.9).toSQLType());
        assertEquals(-2, number("COMMA", 0, -2.9).toSQLType());
        // The string is cut, not rounded: 12345 cut to three characters is 123.
        assertEquals("123", number("COMMA", 0, 12345).toSQLString(3));
        // Without a format the value stays a Double, and 3.14159 cut to four characters is 3.14.
        assertEquals(3.14159, number(null, 0, 3.14159).toSQLType());
        assertEquals("3.14", number(null, 0, 3.14159).toSQLString(4));
        NumericObsValue missing = number(null, 0, Double.NaN);
        assertTrue(missing.isMissing());
        assertEquals(".", missing.toString());
        assertNull(missing.toSQLType());
        assertNull(missing.toSQLString(8));
    }

    @Test
    void convertsCharacters() {
        Column c = new Column();
        c.setType((byte) Column.CHARACTER);
        c.setSQLType();
        CharacterObsValue v = new CharacterObsValue(c);
        v.setString("ABCDE");
        assertEquals(Types.VARCHAR, c.getSQLType());
        assertEquals("ABCDE", v.toSQLType());
        // A limit above the length returns the string without padding.
        assertEquals("ABC", v.toSQLString(3));
        assertEquals("ABCDE", v.toSQLString(9));
    }
}
