/*
 * Carries the facts about one item: a kind code taken from the constants, descriptive strings, a
 * version number, and two untyped objects, one for the transport and one for what was retrieved.
 * Every member is a plain setter or getter with no checks, so any value, including null, is stored
 * and handed back as given.
 */
package com.ralnoro.retrieve;

public class Entry {
    public static final int UNKNOWN_ENTRY = 0;
    /**
     * Each code is one more than the previous, so the codes run from 0 to 14 with VIEWER_ENTRY
     * last; inserting one in the middle shifts every later code.
     */
    public static final int PACKAGE_ENTRY = UNKNOWN_ENTRY + 1;
    public static final int NESTED_PACKAGE_ENTRY = PACKAGE_ENTRY + 1;
    public static final int ODSHTML_ENTRY = NESTED_PACKAGE_ENTRY + 1;
    public static final int DATASET_ENTRY = ODSHTML_ENTRY + 1;
    public static final int TEXT_ENTRY = DATASET_ENTRY + 1;
    public static final int BINARY_ENTRY = TEXT_ENTRY + 1;
    public static final int MDDB_ENTRY = BINARY_ENTRY + 1;
    public static final int DMDB_ENTRY = MDDB_ENTRY + 1;
    public static final int FDB_ENTRY = DMDB_ENTRY + 1;
    public static final int SQLVIEW_ENTRY = FDB_ENTRY + 1;
    public static final int REFERENCE_ENTRY = SQLVIEW_ENTRY + 1;
    public static final int CATALOG_ENTRY = REFERENCE_ENTRY + 1;
    public static final int ARCHIVE_ENTRY = CATALOG_ENTRY + 1;
    public static final int VIEWER_ENTRY = ARCHIVE_ENTRY + 1;

    /**
     * Starts at 0, which is UNKNOWN_ENTRY, and setType does not check its argument against the
     * codes above.
     */
    int type;
    String description;
    String nameValue;

    String userSpecifiedString;

    int version;

    Object transport;

    /**
     * Read back through getRetrieved; callers cast it, and the transport object, to whatever they
     * stored.
     */
    Object retrievedObject;

    /**
     * Separate from nameValue: setName and setNameValue each change only their own field.
     */
    String name;

    public void setType(int t) {
        type = t;
    }

    public void setDescription(String s) {
        description = s;
    }

    public void setName(String _name) {
        name = _name;
    }

    public void setNameValue(String nv) {
        nameValue = nv;
    }

    public void setUserSpecifiedString(String uss) {
        userSpecifiedString = uss;
    }

    public void setVersion(int v) {
        version = v;
    }


    public void setTransport(Object obj) {
        transport = obj;
    }

    public void setRetrieved(Object o) {
        retrievedObject = o;
    }

    public int getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public String getNameValue() {
        return nameValue;
    }

    public String getUserSpecifiedString() {
        return userSpecifiedString;
    }


    public Object getTransport() {
        return transport;
    }

    public int getVersion() {
        return version;
    }

    public Object getRetrieved() {
        return retrievedObject;
    }
}
