// Stand-in for the IOM workspace server (see README): it serves package archives, read with the project's own Spk.
package com.ralnoro.iom.archive;

import com.ralnoro.iom.SAS.IDataService;
import com.ralnoro.iom.SAS.IResultPackageService;
import com.ralnoro.iom.SAS.IUtilities;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.retrieve.Entry;
import com.ralnoro.retrieve.Package;
import com.ralnoro.retrieve.spk.Spk;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.omg.CORBA.BAD_PARAM;

/**
 * A workspace that browses package archives on this machine (transport ARCHIVE, the transport
 * information naming the file). It is its own utilities, result package service and data service:
 * the data sets of the packages it hands out are the members of its library WORK.
 */
public class ArchiveWorkspace extends ServerObject
    implements IWorkspace, IUtilities, IResultPackageService, IDataService {

    static final String LIBRARY = "WORK";

    private final Map<String, Entry> work = new HashMap<>();

    @Override
    public org.omg.CORBA.Object Utilities() {
        return this;
    }

    @Override
    public IDataService DataService() {
        return this;
    }

    @Override
    public org.omg.CORBA.Object ResultPackageService() {
        return this;
    }

    @Override
    public org.omg.CORBA.Object BrowseResultPackage(String transport, String transportInformation, String[][] properties)
        throws GenericError {
        if (properties == null) {
            throw new BAD_PARAM("A null sequence can't be sent.");
        }
        if (!"ARCHIVE".equals(transport)) {
            throw new GenericError("Unsupported transport: " + transport);
        }
        Spk spk = new Spk();
        spk.setFileName(transportInformation);
        try {
            // nested packages are extracted here
            File directory = Files.createTempDirectory("workspace").toFile();
            directory.deleteOnExit();
            spk.setDirectory(directory.getPath() + File.separator);
            return new ArchiveResultPackage(this, spk, (Package) spk.retrievePackage().elementAt(0));
        } catch (IOException | InvocationTargetException e) {
            throw new GenericError("Can't read " + transportInformation + ": " + e.getMessage());
        }
    }

    @Override
    public synchronized Entry LibraryMember(String libname, String member) throws GenericError {
        Entry entry = LIBRARY.equalsIgnoreCase(libname) ? work.get(member.toUpperCase()) : null;
        if (entry == null) {
            throw new GenericError("No member " + libname + "." + member + ".");
        }
        return entry;
    }

    /** Makes a data set entry a member of WORK, under the entry's name. */
    synchronized void addMember(Entry dataSet) {
        work.put(dataSet.getName().toUpperCase(), dataSet);
    }
}
