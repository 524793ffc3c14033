// Stand-in for the IOM server's client type of this name, which can't be had here (see README).
package com.ralnoro.iom.SAS;

/**
 * A workspace on the IOM server.
 */
public interface IWorkspace extends org.omg.CORBA.Object {
    /** The workspace's utilities, an IUtilities. */
    org.omg.CORBA.Object Utilities();

    IDataService DataService();
}
