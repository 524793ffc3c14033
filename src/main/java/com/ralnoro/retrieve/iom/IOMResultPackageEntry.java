/*
 * An Entry that fills its name value and user-specified string on demand from a remote result
 * package. Callers first store the package with setResultPackage and the entry position with
 * setIndex. Both getters then fetch entry _index, narrow it to a file entry, read one attribute
 * and store it through the superclass setter. Any failure is swallowed and leaves the value null.
 */
package com.ralnoro.retrieve.iom;

import com.ralnoro.iom.SAS.IResultPackage;
import com.ralnoro.iom.SAS.IResultPackageFileEntry;
import com.ralnoro.iom.SAS.IResultPackageFileEntryHelper;
import com.ralnoro.retrieve.Entry;

public class IOMResultPackageEntry extends Entry {

	/**
	 * Typed as Object, but both getters cast it to IResultPackage, so anything else makes them
	 * return null.
	 */
	private transient Object _resultPackage;
	private transient Object _resultSet;

	int _index;
	boolean _readFirstRecord = false;

	int getIndex() {
		return _index;
	}
	void setIndex(int index) {
		_index = index;
	}

	void setResultPackage(Object newResultPackage) {
		_resultPackage = newResultPackage;
	}
	Object getResultPackage() {
		return _resultPackage;
	}

	void setResultSet(Object newResultSet) {
		_resultSet = newResultSet;
	}
	Object getResultSet() {
		return _resultSet;
	}

	boolean getReadFirstRecord() {
		return _readFirstRecord;
	}
	void setReadFirstRecord(boolean readFirstRecord) {
		_readFirstRecord = readFirstRecord;
	}

	public String getNameValue() {
		String nameValue = super.getNameValue();
		if (nameValue == null) {
			try {
				IResultPackage rp = (IResultPackage)getResultPackage();
				// If no package was set, rp is null; the NullPointerException is caught and the
				// method returns null.
				org.omg.CORBA.Object fo = rp.GetEntry(getIndex());
				IResultPackageFileEntry fe = IResultPackageFileEntryHelper.narrow(fo);
				nameValue = fe.NameValues();
				setNameValue(nameValue);
			}
			catch(Exception e) {
				// ignore exceptions
			}
		}
		return nameValue;
	}

	public String getUserSpecifiedString() {
		String userSpecifiedString = super.getUserSpecifiedString();
		if (userSpecifiedString == null) {
			try {
				IResultPackage rp = (IResultPackage)getResultPackage();
				org.omg.CORBA.Object fo = rp.GetEntry(getIndex());
				IResultPackageFileEntry fe = IResultPackageFileEntryHelper.narrow(fo);
				// The user-specified string is taken from the entry's MIME type.
				userSpecifiedString = fe.MIMEType();
				setUserSpecifiedString(userSpecifiedString);
			}
			catch(Exception e) {
				// ignore exceptions
			}
		}
		return userSpecifiedString;
	}

}
