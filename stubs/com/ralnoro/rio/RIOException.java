// Stand-in for the IOM server's MVA JDBC provider, which can't be had here (see README).
package com.ralnoro.rio;

/**
 * A failure of the provider that is not an SQL error, such as a connection that can't be made.
 */
public class RIOException extends Exception {
    public RIOException(String message) {
        super(message);
    }
}
