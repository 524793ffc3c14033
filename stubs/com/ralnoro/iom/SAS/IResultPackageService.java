// Stand-in for the IOM server's client type of this name, which can't be had here (see README).
package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SASIOMDefs.GenericError;

public interface IResultPackageService extends org.omg.CORBA.Object {
    /**
     * Opens a published package, an IResultPackage.
     *
     * @param properties name/value pairs
     */
    org.omg.CORBA.Object BrowseResultPackage(String transport, String transportInformation, String[][] properties)
        throws GenericError;
}
