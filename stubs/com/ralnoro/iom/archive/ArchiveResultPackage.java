// Stand-in for the IOM workspace server (see README): it serves package archives, read with the project's own Spk.
package com.ralnoro.iom.archive;

import com.ralnoro.iom.SAS.IResultPackage;
import com.ralnoro.iom.SAS.PackageType;
import com.ralnoro.iom.SAS.PackageTypeSeqHolder;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.LongSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.retrieve.Entry;
import com.ralnoro.retrieve.NestedPackage;
import com.ralnoro.retrieve.Package;
import com.ralnoro.retrieve.spk.Spk;

import java.lang.reflect.InvocationTargetException;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * A package archive, or a package nested in one, as a result package.
 */
class ArchiveResultPackage extends ServerObject implements IResultPackage {

    /** The entry type that each PackageType value stands for, in the order of their values. */
    private static final int[] ENTRY_TYPES = {Entry.NESTED_PACKAGE_ENTRY, Entry.ODSHTML_ENTRY, Entry.DATASET_ENTRY,
        Entry.TEXT_ENTRY, Entry.BINARY_ENTRY, Entry.REFERENCE_ENTRY};

    private final ArchiveWorkspace workspace;
    private final Spk spk;
    private final Package pkg;
    private boolean closed;

    ArchiveResultPackage(ArchiveWorkspace workspace, Spk spk, Package pkg) {
        this.workspace = workspace;
        this.spk = spk;
        this.pkg = pkg;
    }

    @Override
    public String Description() {
        return pkg.getDescription();
    }

    @Override
    public String Abstract() {
        return pkg.getAbstract();
    }

    @Override
    public int EntryCount() {
        return pkg.getCount();
    }

    @Override
    public long CreationDateTime() {
        return seconds(pkg.getYear(), pkg.getMonth(), pkg.getDay(), pkg.getHour(), pkg.getMinutes(), pkg.getSeconds());
    }

    @Override
    public long ExpirationDateTime() {
        return seconds(pkg.getExpirationYear(), pkg.getExpirationMonth(), pkg.getExpirationDay(),
            pkg.getExpirationHour(), pkg.getExpirationMinutes(), pkg.getExpirationSeconds());
    }

    /** Every entry is listed: the filter is not applied. */
    @Override
    public void ListEntries(String filter, PackageTypeSeqHolder types, StringSeqHolder descriptions,
        LongSeqHolder indexes) {
        int count = pkg.getCount();
        types.value = new PackageType[count];
        descriptions.value = new String[count];
        indexes.value = new int[count];
        for (int i = 0; i < count; i++) {
            Entry entry = (Entry) pkg.getEntry(i);
            types.value[i] = PackageType.PackageTypeOther;
            for (int t = 0; t < ENTRY_TYPES.length; t++) {
                if (ENTRY_TYPES[t] == entry.getType()) {
                    types.value[i] = PackageType.values()[t];
                }
            }
            descriptions.value[i] = entry.getDescription();
            indexes.value[i] = i;
        }
    }

    @Override
    public org.omg.CORBA.Object GetEntry(int index) throws GenericError {
        if (closed || index < 0 || index >= pkg.getCount()) {
            throw new GenericError("No entry " + index + (closed ? " in a closed package." : "."));
        }
        Entry entry = (Entry) pkg.getEntry(index);
        try {
            switch (entry.getType()) {
                case Entry.NESTED_PACKAGE_ENTRY:
                    Package nested = (Package) spk.retrieveNestedPackage(new NestedPackage(entry)).elementAt(0);
                    return new ArchiveResultPackage(workspace, spk, nested);
                case Entry.ODSHTML_ENTRY:
                    return new ArchiveHTMLEntry(entry, spk.retrieveHTML(entry));
                case Entry.DATASET_ENTRY:
                    workspace.addMember(entry);
                    return new ArchiveMemberEntry(entry);
                case Entry.TEXT_ENTRY:
                case Entry.BINARY_ENTRY:
                    return new ArchiveFileEntry(spk, entry);
                case Entry.REFERENCE_ENTRY:
                    return new ArchiveReferenceEntry(spk.retrieveReference(entry).getReference());
                default:
                    throw new GenericError("Entry " + index + " has an unsupported type " + entry.getType() + ".");
            }
        } catch (InvocationTargetException e) {
            throw new GenericError("Can't read entry " + index + ": " + e.getMessage());
        }
    }

    @Override
    public void Close() {
        closed = true;
    }

    /** The package's date parts (month from 0, as Calendar counts) as seconds since 1970 UTC. */
    private static long seconds(int year, int month, int day, int hour, int minutes, double seconds) {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        cal.clear();
        cal.set(year, month, day, hour, minutes, (int) seconds);
        return cal.getTimeInMillis() / 1000;
    }
}
