// Stand-in for the IOM server's client type of this name, which can't be had here (see README).
package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.retrieve.Entry;

/**
 * The workspace's data service, which the MVA provider reads library members through.
 */
public interface IDataService extends org.omg.CORBA.Object {
    /** The data set entry that holds a library member; its transport reads it. */
    Entry LibraryMember(String libname, String member) throws GenericError;
}
