package com.ralnoro.retrieve;

import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

/**
 * Provides the information about a text file retrieved when an entry in a
 * package is a text file. The input is transcoded using Encoding.getEncoding.
 *
 */
public class TextFile extends BinaryFile
{
    private Reader _reader;
	public void setReader(Reader reader) 	{ _reader = reader; }
	/**
	 * Get the Reader for a text file. Returns the Reader that was set, or else
	 * a Reader over the input stream transcoded based upon the value of
	 * Encoding.getEncoding.
	 */
    public Reader getReader() 
                    {
                            Reader r = null;
                            try {
                                    // A reader given to setReader takes precedence. Otherwise a
                                    // new reader is built on every call over the same input
                                    // stream, so callers should keep the first one.
                                    r = (_reader == null) ? new InputStreamReader(getInputStream(), Encoding.getEncoding()) : _reader;
                            } catch (UnsupportedEncodingException ex) {
                                    // An unsupported encoding is only printed, and the method then
                                    // returns null.
                                    ex.printStackTrace();
                            }
                            return r;
                    }
}
