// Stand-in for the IOM server's client type of this name, which can't be had here (see README).
package com.ralnoro.iom.SASIOMDefs;

/**
 * The error that the server's calls raise.
 */
public final class GenericError extends org.omg.CORBA.UserException {
    public GenericError(String message) {
        super(message);
    }
}
