// Stand-in for the IOM workspace server (see README): it serves package archives, read with the project's own Spk.
package com.ralnoro.iom.archive;

import com.ralnoro.iom.SAS.IResultPackageFileEntry;
import com.ralnoro.iom.SAS.StreamOpenMode;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.retrieve.Entry;
import com.ralnoro.retrieve.spk.Spk;

import java.io.BufferedReader;
import java.lang.reflect.InvocationTargetException;

/**
 * A text file entry, opened as a text stream in the archive's text encoding, or a binary file
 * entry, opened as a binary stream.
 */
class ArchiveFileEntry extends ServerObject implements IResultPackageFileEntry {
    private final Spk spk;
    private final Entry entry;

    ArchiveFileEntry(Spk spk, Entry entry) {
        this.spk = spk;
        this.entry = entry;
    }

    @Override
    public String NameValues() {
        return entry.getNameValue();
    }

    @Override
    public String MIMEType() {
        return entry.getUserSpecifiedString();
    }

    @Override
    public org.omg.CORBA.Object Open(StreamOpenMode mode, int flags) throws GenericError {
        try {
            if (entry.getType() == Entry.TEXT_ENTRY) {
                return new ArchiveTextStream(new BufferedReader(spk.retrieveTextFile(entry).getReader()));
            }
            return new ArchiveBinaryStream(spk.retrieveInputStream(entry));
        } catch (InvocationTargetException e) {
            throw new GenericError("Can't open " + entry.getName() + ": " + e.getMessage());
        }
    }
}
