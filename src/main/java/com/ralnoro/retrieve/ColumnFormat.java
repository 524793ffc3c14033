/*
 * Maps format names to the subtype codes defined in Column. Three static tables are filled once
 * when the class loads: plain names, language prefixes, and the suffixes that follow a prefix.
 * findFormat takes a bare name with its width and decimals given separately. intepretFormat takes
 * a whole specification with the width and decimals written after the name. Both fall back to
 * getIntl, and each call overwrites wid and ndec.
 */
package com.ralnoro.retrieve;

import java.util.Hashtable;

public class ColumnFormat {


	static Hashtable formats = new Hashtable();
	static String[] prefixes;
	static Hashtable suffixes;

	static {
		// Keys are upper-case base names without width or decimals, and lookups match exactly, so
		// a lower-case name finds nothing.
		formats.put("DATE", new Integer(Column.DATE));
		formats.put("DATETIME", new Integer(Column.DATETIME));
		formats.put("DAY", new Integer(Column.DATE));
		formats.put("DDMMYY", new Integer(Column.DATE));
		formats.put("DOWNAME", new Integer(Column.DATE));
		formats.put("HHMM", new Integer(Column.TIME));
		formats.put("HOUR", new Integer(Column.TIME));
		formats.put("JULDAY", new Integer(Column.DATE));
		formats.put("JULIAN", new Integer(Column.DATE));
		formats.put("MINGUO", new Integer(Column.DATE));
		formats.put("MMDDYY", new Integer(Column.DATE));
		formats.put("MMSS", new Integer(Column.TIME));
		formats.put("MMYY", new Integer(Column.DATE));
		formats.put("MONNAME", new Integer(Column.DATE));
		formats.put("MONTH", new Integer(Column.DATE));
		formats.put("MONYY", new Integer(Column.DATE));
		formats.put("NENGO", new Integer(Column.DATE));
		formats.put("QTR", new Integer(Column.DATE));
		formats.put("QTRR", new Integer(Column.DATE));
		formats.put("TIME", new Integer(Column.TIME));
		formats.put("TOD", new Integer(Column.DATETIME));
		formats.put("WEEKDATE", new Integer(Column.DATE));
		formats.put("WEEKDATX", new Integer(Column.DATE));
		formats.put("WEEKDAY", new Integer(Column.DATE));
		formats.put("WORDDATE", new Integer(Column.DATE));
		formats.put("WORDDATX", new Integer(Column.DATE));
		formats.put("YEAR", new Integer(Column.DATE));
		formats.put("YYMM", new Integer(Column.DATE));
		formats.put("YYMMDD", new Integer(Column.DATE));
		formats.put("YYMON", new Integer(Column.DATE));
		formats.put("YYQ", new Integer(Column.DATE));
		formats.put("YYQR", new Integer(Column.DATE));

		// Formats that are integers if they don't have a decimal point. Otherwise
		// they are floating point numbers.
		formats.put("BINARY", new Integer(Column.INTEGER));
		formats.put("COMMA", new Integer(Column.MAYBE_INTEGER));
		formats.put("COMMAX", new Integer(Column.MAYBE_INTEGER));
		formats.put("DOLLAR", new Integer(Column.MAYBE_INTEGER));
		formats.put("DOLLARX", new Integer(Column.MAYBE_INTEGER));
		formats.put("HEX", new Integer(Column.MAYBE_INTEGER));
		formats.put("IB", new Integer(Column.MAYBE_INTEGER));
		// BINARY, OCTAL, ROMAN and SSN map straight to INTEGER, so only the MAYBE_INTEGER entries
		// look at the decimals.
		formats.put("OCTAL", new Integer(Column.INTEGER));
		formats.put("PIB", new Integer(Column.MAYBE_INTEGER));
		formats.put("ROMAN", new Integer(Column.INTEGER));
		formats.put("SSN", new Integer(Column.INTEGER));
		formats.put("Z", new Integer(Column.MAYBE_INTEGER));

		// The thirteen language prefixes checked by getIntl.
		prefixes = new String[13];
		prefixes[0] = "DAN";
		prefixes[1] = "DES";
		prefixes[2] = "DEU";
		prefixes[3] = "ESP";
		prefixes[4] = "EUR";
		prefixes[5] = "FIN";
		prefixes[6] = "FRA";
		prefixes[7] = "FRS";
		prefixes[8] = "ITA";
		prefixes[9] = "NLD";
		prefixes[10] = "NOR";
		prefixes[11] = "PTG";
		prefixes[12] = "SVE";

		// Keyed by the rest of the name after the language prefix.
		suffixes = new Hashtable();
		suffixes.put("DFDD", new Integer(Column.DATE));
		suffixes.put("DFDE", new Integer(Column.DATE));
		suffixes.put("DFDN", new Integer(Column.DATE));
		suffixes.put("DFDT", new Integer(Column.DATETIME));
		suffixes.put("DFDWN", new Integer(Column.DATE));
		suffixes.put("DFMN", new Integer(Column.DATE));
		suffixes.put("DFMY", new Integer(Column.DATE));
		suffixes.put("DFWDX", new Integer(Column.DATE));
		suffixes.put("DFWKX", new Integer(Column.DATE));
	}

    /*
    * methods that return information about number formats.
    */

	short wid, ndec;

	public ColumnFormat() {
	}

	/**
	 * A blank name is judged on width and decimals alone: width 8 with decimals 0 gives INTEGER,
	 * while decimals 2 or width 0 gives NOSUBTYPE.
	 */
	public int findFormat(String inname, int width, int decimals) {
		wid = (short) width;
		ndec = (short) decimals;

		String tstring = inname.trim();
		if (tstring.length() == 0) {
			if (ndec == 0 && wid != 0) return Column.INTEGER;
			else return Column.NOSUBTYPE;
		}
		Integer temp = (Integer) formats.get(tstring);
		int subtype = (temp != null) ? temp.intValue() : Column.NOSUBTYPE;
		if (subtype == Column.MAYBE_INTEGER) {
			// HEX is INTEGER unless its width is exactly 16, whatever the decimals.
			if (inname.indexOf("HEX") != -1) {
				if (wid != 16)
					return Column.INTEGER;
				else
					return Column.NOSUBTYPE;
			}
			// With decimals, for example COMMA with 2, the name is not caught here and
			// MAYBE_INTEGER itself is returned below.
			if (ndec == 0)
				return Column.INTEGER;
		}
		if (subtype != Column.NOSUBTYPE)
			return subtype;
		return getIntl(inname);
	}


	/**
	 * A leading digit means a bare width, so "8." gives INTEGER and "8.2" gives NOSUBTYPE.
	 */
	public int intepretFormat(String inname, int width, int decimals) {
		wid = (short) width;
		ndec = (short) decimals;
		inname = inname.trim();
		int length = inname.length();
		if (length == 0)
			return Column.NOSUBTYPE;
		char tchar[] = inname.toCharArray();
		if (Character.isDigit(tchar[0])) {
			if (tchar[length - 1] == '.')
				return Column.INTEGER;
			else
				return Column.NOSUBTYPE;
		}
		// Any name containing HEX is INTEGER unless "16" appears in it: "HEX8." gives INTEGER and
		// "HEX16." gives NOSUBTYPE.
		if (inname.indexOf("HEX") != -1) {
			if (inname.indexOf("16") == -1)
				return Column.INTEGER;
			else
				return Column.NOSUBTYPE;
		}
		// Blanks trailing digits and dots back to the first other character, so "DOLLAR12.2"
		// leaves "DOLLAR" and "DATE9." leaves "DATE".
		for (int i = length - 1; i >= 0; i--) {
			if (tchar[i] == '.' || Character.isDigit(tchar[i])) {
				tchar[i] = ' ';
			} else
				break;
		}
		String tstring = new String(tchar);
		tstring = tstring.trim();

		Integer temp = (Integer) formats.get(tstring);
		if (temp != null) {
			int subtype = temp.intValue();
			if (subtype == Column.MAYBE_INTEGER) {
				// Only a trailing dot, meaning no decimals, makes it INTEGER: "COMMA10." gives
				// INTEGER, while "COMMA10.2" stays MAYBE_INTEGER.
				if (inname.charAt(length - 1) == '.')
					subtype = Column.INTEGER;
			}
			return subtype;
		}
		return getIntl(tstring);
	}


	/**
	 * Names too short for a prefix and the shortest suffix (7 characters) are rejected. The rest of
	 * the name after the three-letter prefix is the suffix key.
	 */
	public int getIntl(String format) {
		if (format.length() < 7)
			return Column.NOSUBTYPE;
		String temp = format.substring(0, 3);
		int i;
		// The first matching prefix settles the result. For example, "FRADFDD" splits into "FRA"
		// and "DFDD" and gives DATE, while a known prefix with an unknown suffix gives NOSUBTYPE.
		for (i = 0; i < prefixes.length; i++) {
			if (prefixes[i].equals(temp)) {
				String suffix = format.substring(3);
				Integer subtype = (Integer) suffixes.get(suffix);
				if (subtype != null)
					return subtype.intValue();
				return Column.NOSUBTYPE;
			}
		}
		return Column.NOSUBTYPE;
	}


}
