// Stand-in for the IOM server's client type of this name, which can't be had here (see README).
package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SASIOMDefs.GenericError;

public interface IResultPackageFileEntry extends org.omg.CORBA.Object {
    String NameValues();

    String MIMEType();

    /** Opens the file: an ITextStream for a text file, an IBinaryStream for a binary one. */
    org.omg.CORBA.Object Open(StreamOpenMode mode, int flags) throws GenericError;
}
