/*
 * A Package subtype that adds only a transient, Object-typed zip table.
 */
package com.ralnoro.retrieve.spk;

class SpkPackage extends com.ralnoro.retrieve.Package {

	private transient Object _ziptable;

	Object getZipTable() {
		return _ziptable;
	}
	void setZipTable(Object ziptable) {
		_ziptable = ziptable;
	}

}
