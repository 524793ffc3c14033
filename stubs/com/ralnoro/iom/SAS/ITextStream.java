// Stand-in for the IOM server's client type of this name, which can't be had here (see README).
package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.LongSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;

public interface ITextStream extends org.omg.CORBA.Object {
    /** Reads up to count lines without their line ends; none at the end. */
    void ReadLines(int count, LongSeqHolder truncated, StringSeqHolder lines) throws GenericError;

    void Close() throws GenericError;
}
