package com.ralnoro.retrieve;

import java.io.UnsupportedEncodingException;

/**
 ** Class that holds the name of the character set in use.
 **/
public class Encoding {
    /**
     * Process-wide setting, null until setEncoding succeeds.
     */
    private static String _encoding = null;
    /**
     * Sets the character set. setutf8 selects UTF, otherwise ISO-8859-1.
     */
    public static void setEncoding(boolean setutf8) {

        // One-byte probe: decoding it throws if the runtime does not know the charset name.
        byte[] b = new byte[1];
        b[0] = (byte) ('a');

        if (setutf8) {
            try {
                new String(b, "UTF-8");
                _encoding = "UTF-8";
            } catch (UnsupportedEncodingException utf8Failure) {

                // Tries the alternate name "UTF8" when "UTF-8" is rejected. If both fail,
                // _encoding keeps its previous value.
                try {
                    new String(b, "UTF8");
                    _encoding = "UTF8";
                } catch (UnsupportedEncodingException fallbackFailure) {

                    System.err.println("Neither UTF-8 nor UTF8 supported.");
                    fallbackFailure.printStackTrace();
                }
            }
        } else {

            try {
                new String(b, "ISO-8859-1");
                _encoding = "ISO-8859-1";
            } catch (UnsupportedEncodingException fallbackFailure) {

                // On failure, only a message is printed and _encoding is left as it was.
                System.err.println("Neither ISO-8859-1 nor latin1 supported.");
                fallbackFailure.printStackTrace();
            }
        }
    }
    /**
     * Returns the character set chosen by setEncoding(): UTF-8, UTF8 or ISO-8859-1,
     * or null if none has been set.
     */
    public static String getEncoding() {
        return _encoding;
    }
}
