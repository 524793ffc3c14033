// Stand-in for the IOM server's client type of this name, which can't be had here (see README).
package com.ralnoro.iom.SAS;

public interface IResultPackageReferenceEntry extends org.omg.CORBA.Object {
    String Reference();
}
