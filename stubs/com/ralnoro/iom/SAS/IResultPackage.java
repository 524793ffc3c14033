// Stand-in for the IOM server's client type of this name, which can't be had here (see README).
package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.LongSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;

public interface IResultPackage extends org.omg.CORBA.Object {
    String Description();

    String Abstract();

    int EntryCount();

    /** Seconds since 1970-01-01 UTC. */
    long CreationDateTime();

    /** Seconds since 1970-01-01 UTC. */
    long ExpirationDateTime();

    void ListEntries(String filter, PackageTypeSeqHolder types, StringSeqHolder descriptions, LongSeqHolder indexes)
        throws GenericError;

    /** The entry at the index: an IResultPackage for a nested package, else one of the entry types. */
    org.omg.CORBA.Object GetEntry(int index) throws GenericError;

    void Close() throws GenericError;
}
