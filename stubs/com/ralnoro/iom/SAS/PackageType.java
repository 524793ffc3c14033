// Stand-in for the IOM server's client type of this name, which can't be had here (see README).
package com.ralnoro.iom.SAS;

/**
 * The type of a package entry; value() is its code.
 */
public enum PackageType {
    PackageTypeNestedPackage,
    PackageTypeHTML,
    PackageTypeDataSet,
    PackageTypeTextFile,
    PackageTypeBinaryFile,
    PackageTypeReference,
    PackageTypeOther;

    public int value() {
        return ordinal();
    }
}
