/*
 * Turns a numeric column value into calendar and clock fields, and from those into JDBC date, time
 * or timestamp objects. The two flags set at construction decide how the number is read: date
 * alone as days, time alone as seconds within one day, both as seconds. setValue stores the number
 * through the parent class and, unless it is missing, runs calcDateTime to fill year, month, day,
 * hour, minute and second. toString, toSQLType and toSQLString then read those fields.
 */
package com.ralnoro.retrieve;

import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDate;
import java.time.LocalDateTime;

public class DateTimeObsValue extends NumericObsValue {

    /**
     * These constants are the offsets and bounds used by calcDateTime.
     */
    static double JAVA_DATE_EPOCH = 3653.0;
    /**
     * calcDateTime accepts a value equal to a lower bound but rejects one equal to the upper
     * bound; MIN_SASDATETIME equals MIN_SASDATE times 86400 seconds.
     */
    static long MIN_SASDATE = -138061L;
    static long MAX_SASDATE = 6589338L;


    static long MIN_SASTIME = 0;
    static long MAX_SASTIME = 86400;

    static double JAVA_DATETIME_EPOCH = 315619200000.0;
    static double MIN_SASDATETIME = -11928470400.0;
    static double MAX_SASDATETIME = 569318630400.0;
    static long ADJ_SASDATE = 3600000 * -19;


    long save_date;

    boolean date;
    boolean time;

    public int hour = 0, minute = 0, second = 0;
    public int year = 0;
    public double tfract = 0;
    public int fraction = 0;
    int julday = 0;
    public int month = 0;
    public int day = 0;
    int quarter = 0;
    int weekday = 0;
    boolean valid = false;

    static int[] days_per_month = new int[12];

    static {
        days_per_month[0] = 31;
        days_per_month[1] = 28;
        days_per_month[2] = 31;
        days_per_month[3] = 30;
        days_per_month[4] = 31;
        days_per_month[5] = 30;
        days_per_month[6] = 31;
        days_per_month[7] = 31;
        days_per_month[8] = 30;
        days_per_month[9] = 31;
        days_per_month[10] = 30;
        days_per_month[11] = 31;
    }

    /**
     * Index 0 is empty, so month numbers 1 to 12 index the table directly.
     */
    static String months[] = new String[13];

    static {
        months[0] = "";
        months[1] = "JAN";
        months[2] = "FEB";
        months[3] = "MAR";
        months[4] = "APR";
        months[5] = "MAY";
        months[6] = "JUN";
        months[7] = "JUL";
        months[8] = "AUG";
        months[9] = "SEP";
        months[10] = "OCT";
        months[11] = "NOV";
        months[12] = "DEC";
    }


    public DateTimeObsValue(Column v) {
        super(v);
        date = true;
        time = false;
    }


    /**
     * Both flags give TIMESTAMP and date alone gives DATE; any other pair, including both false,
     * gives TIME.
     */
    public DateTimeObsValue(Column v, boolean setdate, boolean settime) {
        super(v);
        date = setdate;
        time = settime;
        if (date & time)
            sqlType = Types.TIMESTAMP;
        else if (date)
            sqlType = Types.DATE;
        else sqlType = Types.TIME;

    }

    public void setValue(double in_datetime) {
        super.setValue(in_datetime);
        // A missing value skips the calculation, so the fields keep whatever the last present
        // value set.
        if (!isMissing())
            this.calcDateTime();
    }

    public boolean isDate() {
        return this.date;
    }

    public boolean isTime() {
        return this.time;
    }

    public boolean isDateTime() {
        return (this.date && this.time);
    }

    private void calcDateTime() {

        double sasdate = numericValue;

        // A value outside its range returns early, leaving the fields and valid as the previous
        // call left them.
        if (date & time) {
            if (!(MIN_SASDATETIME <= sasdate && sasdate < MAX_SASDATETIME)) {
                return;
            }
        } else if (date) {
            if (!(MIN_SASDATE <= sasdate && sasdate < MAX_SASDATE)) {
                return;
            }
        } else {
            if (!(MIN_SASTIME <= sasdate && sasdate < MAX_SASTIME)) {
                return;
            }
        }


        // Splits seconds into a day count and a time of day. For example, 90061 gives day 1, so
        // save_date is -3652, and 3661 seconds, so 01:01:01. Floor and floorMod put a negative
        // value on the earlier day: -1 gives 23:59:59 the day before. Fractional seconds are
        // dropped.
        if (time) {
            double xtemp = (sasdate - MIN_SASDATETIME) / MAX_SASTIME;
            long tlong = (long) java.lang.Math.floor(xtemp);
            xtemp = tlong + MIN_SASDATE;
            save_date = (long) java.lang.Math.floor(xtemp);
            save_date -= JAVA_DATE_EPOCH;
            long save_time = (long) java.lang.Math.floor(sasdate) - (long) JAVA_DATE_EPOCH * MAX_SASTIME;
            save_time = Math.floorMod(save_time, MAX_SASTIME);
            hour = (int) save_time / 3600;
            save_time -= hour * 3600;
            minute = (int) save_time / 60;
            save_time -= minute * 60;
            second = (int) save_time;
        } else if (date) {
            // Date values count days: 0 gives save_date -3652, and the -1 below turns that into
            // epoch day -3653, which is 1 January 1960.
            save_date = (long) java.lang.Math.floor(sasdate) - (long) JAVA_DATE_EPOCH + 1;
        }
        if (date) {
            // The date-only path's save_date counts one day more.
            LocalDate ymd = LocalDate.ofEpochDay(time ? save_date : save_date - 1);
            year = ymd.getYear();
            month = ymd.getMonthValue();
            day = ymd.getDayOfMonth();
        }
        valid = true;

    }


    /**
     * Builds text like "02JAN1960 01:01:01". A date-only value keeps the trailing space, and a
     * missing value gives ".".
     */
    public String toString() {
        if (isMissing()) {
            return ".";
        }
        String outString = "";
        if (date) {
            if (day < 10)
                outString = "0";
            else
                outString = "";
            outString = outString + day + months[month] + year + " ";
        }
        if (time) {
            if (hour < 10)
                outString = outString + "0";
            outString = outString + hour + ":";
            if (minute < 10)
                outString = outString + "0";
            outString = outString + minute + ":";

            if (second < 10)
                outString = outString + "0";
            outString = outString + String.valueOf(second);
        }
        return outString;
    }

    /**
     * Cuts the JDBC object's text to len; a Timestamp's "1960-01-02 01:01:01.0" cut to 10
     * characters keeps "1960-01-02".
     */
    public String toSQLString(int len) {
        if (isMissing()) {
            return null;
        }

        String tempString = toSQLType().toString();
        if (tempString.length() > len) {
            tempString = tempString.substring(0, len);
        }

        return tempString;

    }

    public Object toSQLType() {
        if (isMissing()) {
            return null;
        }
        // The date and the timestamp are built as local values from the fields, in any zone.
        if (this.time) {
            if (date) {
                return Timestamp.valueOf(LocalDateTime.of(year, month, day, hour, minute, second));
            } else {
                return new Time(hour, minute, second);
            }
        } else {
            return java.sql.Date.valueOf(LocalDate.of(year, month, day));
        }
    }

}
