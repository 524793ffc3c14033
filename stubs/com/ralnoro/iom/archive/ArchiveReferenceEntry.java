// Stand-in for the IOM workspace server (see README): it serves package archives, read with the project's own Spk.
package com.ralnoro.iom.archive;

import com.ralnoro.iom.SAS.IResultPackageReferenceEntry;

class ArchiveReferenceEntry extends ServerObject implements IResultPackageReferenceEntry {
    private final String reference;

    ArchiveReferenceEntry(String reference) {
        this.reference = reference;
    }

    @Override
    public String Reference() {
        return reference;
    }
}
