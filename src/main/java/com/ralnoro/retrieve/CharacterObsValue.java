/*
 * Holds one text value for a column, takes its SQL type from that column, and returns the text
 * either whole or cut to a maximum length.
 */
package com.ralnoro.retrieve;

public class CharacterObsValue extends ObsValue {
    String charValue;


    public CharacterObsValue(Column c) {
        super(c);
        sqlType = c.sqltype;
    }

    public String toString() {
        return charValue;
    }

    @Override
    public Object toSQLType() {
        return charValue;
    }

    @Override
    public String toSQLString(int len) {
        String temp = new String(charValue);
        // Keeps the first len characters: "ABCDE" with len 3 gives "ABC", and shorter text comes
        // back unchanged.
        if (temp.length() > len) {
            temp = temp.substring(0, len);
        }
        return temp;
    }

    public String getString() {
        return charValue;
    }

    public void setString(String s) {
        charValue = s;
    }

    public boolean isMissing() {
        return missing;
    }
}
