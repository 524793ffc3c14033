// Stand-in for the IOM server's client type of this name, which can't be had here (see README).
package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.OctetSeqHolder;

public interface IBinaryStream extends org.omg.CORBA.Object {
    /** Reads up to count bytes; an empty array at the end. */
    void Read(int count, OctetSeqHolder data) throws GenericError;

    void Close() throws GenericError;
}
