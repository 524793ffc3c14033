// Stand-in for the IOM server's client type of this name, which can't be had here (see README).
package com.ralnoro.iom.SAS;

public final class IResultPackageHelper {
    private IResultPackageHelper() {
    }

    public static IResultPackage narrow(org.omg.CORBA.Object obj) {
        return Narrow.to(IResultPackage.class, obj);
    }
}
