// Stand-in for the IOM workspace server (see README): it serves package archives, read with the project's own Spk.
package com.ralnoro.iom.archive;

import com.ralnoro.iom.SAS.IResultPackageLibraryMemberEntry;
import com.ralnoro.retrieve.Entry;

/**
 * A data set entry: a member of the workspace's library WORK, under the entry's name.
 */
class ArchiveMemberEntry extends ServerObject implements IResultPackageLibraryMemberEntry {
    private final Entry entry;

    ArchiveMemberEntry(Entry entry) {
        this.entry = entry;
    }

    @Override
    public String Libname() {
        return ArchiveWorkspace.LIBRARY;
    }

    @Override
    public String Member() {
        return entry.getName();
    }

    @Override
    public String MemberType() {
        return "DATA";
    }

    @Override
    public String NameValues() {
        return entry.getNameValue();
    }
}
