// Stand-in for the IOM server's client type of this name, which can't be had here (see README).
package com.ralnoro.iom.SAS;

public final class IUtilitiesHelper {
    private IUtilitiesHelper() {
    }

    public static IUtilities narrow(org.omg.CORBA.Object obj) {
        return Narrow.to(IUtilities.class, obj);
    }
}
