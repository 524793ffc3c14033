// Stand-in for the IOM server's client type of this name, which can't be had here (see README).
package com.ralnoro.iom.SAS;

public final class IResultPackageFileEntryHelper {
    private IResultPackageFileEntryHelper() {
    }

    public static IResultPackageFileEntry narrow(org.omg.CORBA.Object obj) {
        return Narrow.to(IResultPackageFileEntry.class, obj);
    }
}
