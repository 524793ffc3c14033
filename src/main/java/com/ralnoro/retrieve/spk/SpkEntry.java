/*
 * Holds the metadata of one entry of an Spk package. The frame, contents and pages parts each have
 * a name, URL and encoding string, while the body and companion parts hold arrays of each. Type,
 * MIME, URL and size descriptors are kept alongside. Code in this package sets and reads all of
 * them through package-private accessors. It also tracks the reading of observations: a data
 * stream, a first-record flag, a total that is known only once set, and a running count of
 * observations read.
 */
package com.ralnoro.retrieve.spk;

import com.ralnoro.retrieve.Entry;

import java.io.DataInputStream;

/**
 * Spk (sas package) entries.  This is an internal class.
 */
public class SpkEntry extends Entry {

	/**
	 * Marked transient, so default Java serialization leaves it out; SpkPackage has a field of the
	 * same kind.
	 */
	private transient Object _ziptable;

	/**
	 * Has no accessor, so code in this package assigns it directly.
	 */
	SpkPackage _package;

    /**
     * Every descriptor starts as null until its setter is called.
     */
    String _frame = null;
    String _frameurl = null;
	String _frameEncoding = null;
    /**
     * The body name, URL and encoding arrays are set separately, and nothing here checks that
     * their lengths match.
     */
    String[] _body = null;
    String[] _bodyurl = null;
	String[] _bodyEncoding = null;
    String _contents = null;
    String _contentsurl = null;
	String _contentsEncoding = null;
    String _pages = null;
    String _pagesurl = null;
	String _pagesEncoding = null;
    String[] _companion = null;
    String[] _companionurl = null;
	String[] _companionEncoding = null;
    String _coll = null;
    String _encoding = null;
    /**
     * The encoding offset and maxl are kept as raw strings and are not parsed here.
     */
    String _encodingOffset = null;
    String _maxl = null;
    String _mime = null;
    String _refType = null;
    String _spkType = null;
    String _url = null;

	/**
	 * Unlike the zip table, this stream is not marked transient.
	 */
	DataInputStream _observationsStream = null;

	boolean _readFirstRecord = false;

	// not specified - calculated or queried
	int _numberOfObservations;
	int _numberOfObservationsRead;
	/**
	 * The count defaults to 0, so this flag is what separates an unknown total from a total of
	 * zero.
	 */
	boolean _setNumberOfObservations;

	String getFrame() {
		return _frame;
	}
	void setFrame(String frame) {
		_frame = frame;
	}
	
	String getFrameUrl() {
		return _frameurl;
	}
	void setFrameUrl(String frameurl) {
		_frameurl = frameurl;
	}
	
	String getFrameEncoding() {
		return _frameEncoding;
	}
	void setFrameEncoding(String frameEncoding) {
		_frameEncoding = frameEncoding;
	}

	String[] getBody() {
		return _body;
	}
	void setBody(String[] body) {
		_body = body;
	}
	
	String[] getBodyUrl() {
		return _bodyurl;
	}
	void setBodyUrl(String[] bodyurl) {
		_bodyurl = bodyurl;
	}
	
	String[] getBodyEncoding() {
		return _bodyEncoding;
	}
	void setBodyEncoding(String[] bodyEncoding) {
		_bodyEncoding = bodyEncoding;
	}

	String getContents() {
		return _contents;
	}
	void setContents(String contents) {
		_contents = contents;
	}
	
	String getContentsUrl() {
		return _contentsurl;
	}
	void setContentsUrl(String contentsurl) {
		_contentsurl = contentsurl;
	}
	
	String getContentsEncoding() {
		return _contentsEncoding;
	}
	void setContentsEncoding(String contentsEncoding) {
		_contentsEncoding = contentsEncoding;
	}

	String getPages() {
		return _pages;
	}
	void setPages(String pages) {
		_pages = pages;
	}
	
	String getPagesUrl() {
		return _pagesurl;
	}
	void setPagesUrl(String pagesurl) {
		_pagesurl = pagesurl;
	}
	
	String getPagesEncoding() {
		return _pagesEncoding;
	}
	void setPagesEncoding(String pagesEncoding) {
		_pagesEncoding = pagesEncoding;
	}

	String[] getCompanion() {
		return _companion;
	}
	void setCompanion(String[] companion) {
		_companion = companion;
	}
	
	String[] getCompanionUrl() {
		return _companionurl;
	}
	void setCompanionUrl(String[] companionurl) {
		_companionurl = companionurl;
	}
	
	String[] getCompanionEncoding() {
		return _companionEncoding;
	}
	void setCompanionEncoding(String[] companionEncoding) {
		_companionEncoding = companionEncoding;
	}

	String getColl() {
		return _coll;
	}
	void setColl(String coll) {
		_coll = coll;
	}
	
	String getEncoding() {
		return _encoding;
	}
	void setEncoding(String encoding) {
		_encoding = encoding;
	}

	String getEncodingOffset() {
		return _encodingOffset;
	}
	void setEncodingOffset(String encodingOffset) {
		_encodingOffset = encodingOffset;
	}
	

	String getMaxl() {
		return _maxl;
	}
	void setMaxl(String maxl) {
		_maxl = maxl;
	}

	String getMime() {
		return _mime;
	}
	void setMime(String mime) {
		_mime = mime;
	}
	
	String getRefType() {
		return _refType;
	}
	void setRefType(String refType) {
		_refType = refType;
	}

	String getSpkType() {
		return _spkType;
	}
	void setSpkType(String spkType) {
		_spkType = spkType;
	}
	
	String getUrl() {
		return _url;
	}
	void setUrl(String url) {
		_url = url;
	}

	Object getZipTable() {
		return _ziptable;
	}
	void setZipTable(Object ziptable) {
		_ziptable = ziptable;
	}

	DataInputStream getObservationsStream() {
		return _observationsStream;
	}
	void setObservationsStream(DataInputStream observationsStream) {
		_observationsStream = observationsStream;
	}

	boolean getReadFirstRecord() {
		return _readFirstRecord;
	}
	void setReadFirstRecord(boolean readFirstRecord) {
		_readFirstRecord = readFirstRecord;
	}

	// not specified - calculated or queried
	int getNumberOfObservations() {
		return _numberOfObservations;
	}
	void setNumberOfObservations(int numberOfObservations) {
		_numberOfObservations = numberOfObservations;
		// Setting the total, even to 0, marks it as known, and nothing in this class clears the
		// flag again.
		_setNumberOfObservations = true;
	}
	boolean isNumberOfObservationsSet() {
		return _setNumberOfObservations;
	}

	int getNumberOfObservationsRead() {
		return _numberOfObservationsRead;
	}
	/**
	 * The read count changes only through this reset and a step of one.
	 */
	void zeroNumberOfObservationsRead() {
		_numberOfObservationsRead = 0;
	}
	/**
	 * This count is not compared with the total, so limiting reads to the total is left to the
	 * caller.
	 */
	void incrementNumberOfObservationsRead() {
		_numberOfObservationsRead++;
	}

}
