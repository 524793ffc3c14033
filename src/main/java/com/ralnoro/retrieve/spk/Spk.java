package com.ralnoro.retrieve.spk;

import com.ralnoro.retrieve.BinaryFile;
import com.ralnoro.retrieve.CharacterObsValue;
import com.ralnoro.retrieve.Column;
import com.ralnoro.retrieve.DataSetReadProtectedException;
import com.ralnoro.retrieve.DateTimeObsValue;
import com.ralnoro.retrieve.Encoding;
import com.ralnoro.retrieve.Entry;
import com.ralnoro.retrieve.EntryRetrievedEvent;
import com.ralnoro.retrieve.EntryRetrievedListener;
import com.ralnoro.retrieve.Html;
import com.ralnoro.retrieve.NestedPackage;
import com.ralnoro.retrieve.NumericObsValue;
import com.ralnoro.retrieve.ObsValue;
import com.ralnoro.retrieve.PackageRetrievedEvent;
import com.ralnoro.retrieve.PackageRetrievedListener;
import com.ralnoro.retrieve.Reference;
import com.ralnoro.retrieve.RetrieveResultSet;
import com.ralnoro.retrieve.TextFile;
import com.ralnoro.retrieve.TransportException;
import com.ralnoro.retrieve.TransportInterface;
import com.ralnoro.retrieve.Viewer;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.sql.Types;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Spk implements the TransportInterface interface for all types of SPK-related
 * packages (non-distributed, traditional and distributed).  To create an instance 
 * of the Spk class, an attempt to retrieve an SPK package must be made 
 *
 *
 * @see com.ralnoro.retrieve.TransportInterface
 *
 */

public class Spk implements TransportInterface, Serializable {

    private transient String _filename;

    private transient String _directory;

    /**
     * Sets a directory ...
     *
     * @param directory  value to set.
     */
    public void setDirectory (String directory) {
        _directory = directory;
    }

    /**
     * Returns a directory ...
     *
     * @return  value of the directory.
     */
    public String getDirectory () {
        return _directory;
    }
    
    /**
     * Sets a file name ...
     *
     * @param fileName    file name to be set
     */
    public void setFileName (String fileName) {
        _filename = fileName;
    }
    
    /**
     * Returns a file name ...
     *
     * @return value of file name
     */
    public String getFileName() {
        return _filename;
    }

    
    private Vector retrievedPackages = new Vector();
    
    /**
     * Transient fields are not restored on deserialization, and their initializers don't run, so
     * these are null in a deserialized copy.
     */
    private transient Vector packageRetrievedListeners = new Vector();
    private transient Vector entryRetrievedListeners = new Vector();


    /** 
     * Returns the package metadata of the current file.
     *
     * @throws TransportException
     */
    public Properties getServerInfo() throws TransportException {
    
	try {
	
	    SpkZipTable spk = new SpkZipTable(_filename);	
	    ZipEntry metadata = spk.getEntry("PackageMetaData");
	    if (metadata == null) throw new TransportException(null, "no package metadata");
	    
	    DataInputStream dis = new DataInputStream(spk.getInputStream("PackageMetaData"));
	    return getSpkPackageMetaData(dis);
	}
	catch (Exception e) {
	    // All failures, including a missing metadata entry, surface with the message only.
	    throw new TransportException(null, e.getMessage());	
	}
    }

    /** 
     * No operation
     *
     * @throws InvocationTargetException
     */
    @Override
    public void close() throws InvocationTargetException {
    }

    /**
     * Returns any retrieved interactive packages.
     *
     * @throws TransportException  if package cannot be retrieved.
     */
    @Override
    public Vector retrievePackage() throws TransportException {

	// Type 1 marks a top-level package, opened read-only.
	Vector packages = getPackages (_filename, 1); 
	notifyPackageRetrieved();
        return (packages);
    }

    /**
     * Returns the metadata of the given package.
     *
     * @param spkPackage the package
     * @return Properties
     */     
    public Properties getSpkPackageMetaData(SpkPackage spkPackage) {
	return getSpkPackageMetaData((SpkZipTable)spkPackage.getZipTable());
    }   
    
    /**
     * Called from getSpkPackageMetaData(SpkPackage)
     *
     * @param spk the zip table
     * @return Properties
     */     
    public Properties getSpkPackageMetaData(SpkZipTable spk) {
	// If the stream cannot be opened, dis stays null and the read below returns empty properties.
	DataInputStream dis = null;	
	
	try {
	    dis = new DataInputStream(spk.getInputStream("PackageMetaData"));
	}
	catch (Exception e) {}    
	
	return getSpkPackageMetaData(dis);
    }
        
    /**
     * Reads the package metadata properties from the given stream.
     *
     * @param dis the metadata stream
     * @return Properties
     */     
    public Properties getSpkPackageMetaData(DataInputStream dis) {

	// The layout is: int version, double creation time, double expiration time, length-prefixed
	// abstract, path-identifier byte, length-prefixed path, then a count followed by that many
	// length-prefixed names. Any read failure, including a null stream, returns what was read so
	// far instead of throwing.
	Properties metadata = new Properties();	
	
	try {
	    String key = "VERSION";    
	    int version = dis.readInt();	    
	    String value = version+"";
	    metadata.put(key,value);
	    
	    // select the text encoding by package version
	    Encoding.setEncoding (version > 1);
	    // The encoding choice is stored in Encoding, so every later decode in this class depends
	    // on the last metadata read.
	    String encoding = Encoding.getEncoding();
	    
	    // creation datetime
	    key = "CREATE DATETIME" ;
	    value = dis.readDouble()+"";
	    metadata.put(key,value);

	    // expiration datetime
	    key = "EXPIRATION DATETIME";
	    value = dis.readDouble()+"";
	    metadata.put(key,value);

	    // abstract
	    byte[] bytes = new byte[dis.readInt()];
	    dis.readFully(bytes);

	    key = "ABSTRACT";	    
	    value = new String(bytes, encoding);	
	    metadata.put(key,value);

	    // pathIdentifier
	    key="PATH IDENTIFIER";
	    value = dis.readByte() + "";
	    metadata.put(key,value);
	    
	    key = "PATH IDENTIFIER STRING";	    
	    switch(value.charAt(0)) {
		case '0':
		    value = "No path information";
		    break;
		case '1':
		    value = "Physical file path";
		    break;
		case '2':
		    value = "FTP URL";
		    break;
		case '3':
		    value = "HTTP URL";
		    break;
		case '4':
		    value = "LDAP URL";
		    break;
		default:
		    value = "Unknown path identifier: " + value;
		    break;
	    }

	    metadata.put(key,value);	    

	    // path
	    int len = dis.readInt();
	    bytes = new byte[len];
	    dis.readFully(bytes);

	    key = "PATH";	    
	    value = new String(bytes, encoding);
	    metadata.put(key,value);

	    // SAS logical libnames
	    int count = dis.readInt();
	    key = "SAS LOGICAL NAME ";
	    for (int i=0; i < count; i++) {
		bytes = new byte[dis.readInt()];
		dis.readFully(bytes);
		metadata.put(key+i,new String(bytes,encoding));
	    }
	}
	catch (Exception e) {}
	return metadata;
    }

    /**
     * Returns any packages that were retrieved from the repository. 
     *
     * @param filename the name of the spk package that is retrieved.
     * @param pkgtype the package type
     * @return  Vector the packages retrieved.
     * @throws TransportException if the retrieval failed.
     */
    public Vector getPackages (String filename, int pkgtype) throws TransportException {

	SpkPackage spackage =  new SpkPackage();
	Hashtable collections = new Hashtable();
	String description = null;
	Vector entries = new Vector();
    
	try {

	    // Type 2 marks an extracted nested package. OPEN_DELETE lets the zip file be removed while
	    // still open, and the file is read only through this table afterward.
	    SpkZipTable spk = new SpkZipTable (filename, pkgtype == 2 ? ZipFile.OPEN_READ | ZipFile.OPEN_DELETE : ZipFile.OPEN_READ);	
	    spackage.setType(pkgtype);
	    
	    spackage.setZipTable(spk);
	    
	    ZipEntry metadata = spk.getEntry("PackageMetaData");
	    if (metadata == null) throw new TransportException(null, "no package metadata");
	    
	    //Package metadata information
	    Properties properties = getSpkPackageMetaData(spackage);

	    int packageVersion = Integer.valueOf(properties.getProperty("VERSION","0")).intValue();
	    
	    spackage.setVersion(packageVersion);
	    // This must run after the metadata read, because that read selects the encoding used to
	    // decode the extra fields.
	    String textEncoding = Encoding.getEncoding();
	    
	    double createtime = Double.valueOf(properties.getProperty("CREATE DATETIME","0")).doubleValue();
	    double expiretime = Double.valueOf(properties.getProperty("EXPIRATION DATETIME","0")).doubleValue();
	    
	    // convert SAS time to java time
	    double java_date_epoch = 3653;
	    long max_sastime = (60 * 60 * 24);
	    // 3653 days * 86400 seconds * 1000 = 315,619,200,000 ms, the offset between the two
	    // epochs.
	    double java_datetime_epoch = java_date_epoch * max_sastime *1000;

	    TimeZone tz = TimeZone.getTimeZone("GMT");
	    Calendar cal = Calendar.getInstance(tz);
	    
	    // Stored times are in seconds. A stored value of 315,619,200 becomes 0 ms, the Java epoch.
	    createtime = (createtime * 1000) - java_datetime_epoch;
	    cal.setTime(new Date(Math.round(createtime)));
	    
	    spackage.setYear(cal.get(Calendar.YEAR));
	    // Calendar.MONTH is zero-based, so the first month is stored as 0.
	    spackage.setMonth(cal.get(Calendar.MONTH));
	    spackage.setDay(cal.get(Calendar.DATE));
	    spackage.setHour(cal.get(Calendar.HOUR_OF_DAY));
	    spackage.setMinutes(cal.get(Calendar.MINUTE));
	    spackage.setSeconds(cal.get(Calendar.SECOND));

	    expiretime = (expiretime * 1000) - java_datetime_epoch;
	    cal.setTime(new Date(Math.round(expiretime)));
	    
	    spackage.setExpirationYear(cal.get(Calendar.YEAR));
	    spackage.setExpirationMonth(cal.get(Calendar.MONTH));
	    spackage.setExpirationDay(cal.get(Calendar.DATE));
	    spackage.setExpirationHour(cal.get(Calendar.HOUR_OF_DAY));
	    spackage.setExpirationMinutes(cal.get(Calendar.MINUTE));
	    spackage.setExpirationSeconds(cal.get(Calendar.SECOND));

	    spackage.setAbstract(properties.getProperty("ABSTRACT",""));
	    
	    //Version 1 stores the package description in an attribute
	    if (spackage.getVersion() == 1) {
		description = metadata.getComment();
		// the description attribute should always be set... so just in case
		if (description == null) description =  filename;
		spackage.setDescription(description);
	    }
	  
	    // The package is listed before its entries are scanned, so it stays in the list even if a
	    // later entry throws.
	    retrievedPackages.addElement(spackage);

	    Enumeration zipentries = spk.entries();
	    Entry entry = null;
	    
	    ZipEntry zipentry;
	    String name;    
	    byte[] extraBytes;
	    DataInputStream extra;
	    
	    while (zipentries.hasMoreElements()) {
	    
		int offset = 0;
		String extraField1 = null;
		String extraField2 = null;	    
		description = null;	    

		byte[] header = new byte[8]; 
		int headerLength = 0;
		int len = 0;
		
		zipentry = (ZipEntry) zipentries.nextElement();
		name = zipentry.getName().trim();

		extraBytes = zipentry.getExtra();
		
		if (extraBytes != null) { 
		    extra = new DataInputStream(new ByteArrayInputStream(extraBytes));

		    // The extra field is a run of blocks, each a 4-byte header (two id bytes, then a
		    // 16-bit little-endian length) followed by that many data bytes. At least 4 bytes must
		    // remain to hold another header.
		    while (offset + 4 <= extraBytes.length) {

			boolean notSAS = false;
			// When 8 bytes remain, the header and the first 4 data bytes are read together so the
			// signature can be checked. With fewer than 8, only the header is read and the block
			// is skipped as foreign.
			if (offset + 8 <= extraBytes.length) {
			    len = extra.read(header,0,8);
			}
			else {
			    len = extra.read(header,0,4);
			    notSAS = true;
			}
			
			int nextlen1 = header[2];
			int nextlen0 = header[3]; 
			nextlen0 = nextlen0 << 8;
			nextlen0 = nextlen0 & 0x0000FF00;
			nextlen1 = nextlen1 & 0x000000FF;
			// The length is little-endian, and each byte is masked so sign extension can't corrupt
			// it. For example, header[2] = (byte)0xF0 and header[3] = 0x01 give 0x0100 + 0xF0 =
			// 496; without the mask, header[2] would add -16.
			headerLength = nextlen0 + nextlen1; 
			
			// The offset advances past the whole block before the data is consumed, so every
			// branch below that continues still leaves offset and stream position in step.
			offset = offset + 4 + headerLength;
			
			if (notSAS) {
			    extra.skip(headerLength);
			    continue;
			}
			
			// Four of the block's data bytes already sit in header[4..7], so only headerLength - 4
			// remain. A block shorter than 4 data bytes cannot reach this line with a sensible
			// size.
			byte[] tempbytes = new byte[headerLength-4];
			// Only blocks with this id byte and signature bytes are decoded. header[0] selects the
			// field: 0x80 fills extraField1 (the keyword string), 0xf0 fills extraField2 (the name
			// value), and 0x70 is consumed and dropped.
			if (header[1] == 0x47 && header[4] == 0x53 &&
			    header[5] == 0x41 && header[6] == 0x53) {

			    if (header[0] == (byte)0x80) {
				extra.read(tempbytes,0,headerLength-4);
				extraField1 = new String(tempbytes,textEncoding);
				continue;    
			    }
			    else if (header[0] == (byte)0xf0) {
				extra.read(tempbytes,0,headerLength-4);
				extraField2 = new String(tempbytes,textEncoding);
				continue;
			    }
			    else if (header[0] == 0x70) {
				extra.read(tempbytes,0,headerLength-4);
				continue; // read and discarded
			    }
			}
			// Any other block with a full header is skipped, so unknown blocks never shift the
			// parse.
			extra.skip(headerLength-4);
		    } 
		}
		
		// The metadata entry only supplies package-level values. It never becomes an SpkEntry.
		if (name.equals("PackageMetaData")) {
		    spackage.setNameValue(extraField2);
		    // From version 2 on, the package description comes from __desc__ in extraField1. The
		    // character right after '=' is the delimiter, so __desc__="Sales data" yields "Sales
		    // data".
		    if (packageVersion > 1) {

			int length = extraField1.length();
			
			for (int startPos = 0; startPos < length; ) {
			    
			    int start = extraField1.indexOf("__",startPos);
			    if (start == -1) break;
			    
			    int end = extraField1.indexOf("__",start+2);
			    if (end == -1) break;
			    
			    end += 2;
			    String keyword = extraField1.substring(start, end);
			    // A keyword that ends the string has no room for '=', so scanning stops there.
			    if (end >= length) break;
			    
			    start = end;
			    if (keyword.equals("__desc__") && extraField1.charAt(end) == '=') {
				char delimiter = extraField1.charAt(end + 1);
				start = end + 2;
				end = extraField1.indexOf(delimiter, start);
				if (end == -1) break;
				description =  extraField1.substring(start, end).trim();
				end = end + 1;
			    }
			    startPos = end;
			}
			// the description attribute should always be set... so just in case
			if (description == null) description =  filename;
			spackage.setDescription(description);
		    }
		    continue;
		}	

		// Every content entry must carry the keyword field. One entry without it fails the whole
		// package.
		if (extraField1 == null) throw new TransportException(null, "no extraField1");
			
		SpkEntry spkEntry = null;
		
		boolean frame = false;
		boolean body = false;
		boolean contents = false;
		boolean pages = false;
		boolean companion = false;
		
		String coll = null;
		String encoding = null;
		String encodingOffset = null;
		String maxl = null;
		String mime = null;
		String refType = null;
		String type = null;
		String url = null;

		String entryVersion = null;
		String nobs = null;

		int length = extraField1.length();
		
		// Keywords are the text between a pair of "__" markers, markers included. Flag keywords
		// stand alone; the rest must be followed directly by '=' and a value.
		for (int startPos = 0; startPos < length; ) {
		    
		    int start = extraField1.indexOf("__",startPos);
		    if (start == -1) break;
		    
		    int end = extraField1.indexOf("__",start+2);
		    if (end == -1) break;
		    
		    end += 2;
		    String keyword = extraField1.substring(start, end);
		    
		    // By default scanning resumes right after the keyword. The value branches move
		    // startPos past the value they consume.
		    startPos = end;
		    
		    // flag keywords carry no value
		    if (keyword.equals("__frame__")) { 
			// Only define a frame attribute if it says it's a frame.
			frame =true;
			continue;
		    }
		    else if (keyword.equals("__body__")) {
			// Only define a body attribute if it says it's a body.
			body = true;
			continue;
		    }
		    else if (keyword.equals("__contents__")) {
			contents = true;
			continue;
		    }
		    else if (keyword.equals("__pages__")) {
			pages = true;
			continue;
		    }
		    else if (keyword.equals("__frameset__")) {
			companion = true;
			continue;
		    }
		    
		    // This check must follow the flag keywords, so a trailing flag keyword is still
		    // recorded.
		    if (end >= length) break;	

		    // keyword=value pairs
		    if (extraField1.charAt(end) == '=') {

			start = end + 1;		
			// A space right after '=' means the value is empty, and the keyword is ignored.
			if (extraField1.charAt(start) == ' ') continue;
			
			// The first character of a __desc__ value is its delimiter, so the text may contain
			// spaces. If the closing delimiter is missing, the keyword is dropped.
			if (keyword.equals("__desc__")) {
			    char delim = extraField1.charAt(start);
			    start += 1;
			    end = extraField1.indexOf(delim, start);
			    if (end == -1) continue;
			    description =  extraField1.substring(start, end).trim();
			    startPos = end + 1;
			    continue;
			}
			else if (extraField1.charAt(start) == '\'') {

			    // Quoted values are only understood for __mime__. Other quoted keywords are
			    // ignored.
			    if (!keyword.equals("__mime__")) continue;
			    
			    start += 1;
			    end = extraField1.indexOf('\'', start);
			    if (end == -1) continue;
			    
			    String value = extraField1.substring(start, end).trim();
			    startPos = end + 1;	
			    
			    // The quoted MIME value is split on spaces and semicolons, and a "Content-Type"
			    // token is passed over. The first other token is taken only if it contains '/'.
			    // For example, 'text/html; charset=x' gives text/html, and 'html' leaves mime
			    // unset.
			    StringTokenizer tokenizer = new StringTokenizer(value," ;");
			    while (tokenizer.hasMoreTokens()) {
				String token = tokenizer.nextToken();
				if (token.equals("Content-Type")) continue;
				if (token.indexOf('/') == -1) break;
				mime = token;
				break;
			    } 
			}
			else {
			    // An unquoted value runs to the next space or to the end of the string.
			    end = extraField1.indexOf(' ', start);
			    if (end == -1) end = length;
			    String value = extraField1.substring(start, end).trim();
			    startPos = end;

			    if (keyword.equals("__coll__")) {
				// entries sharing a __coll__ value are grouped
				coll = value;
			    }
			    else if (keyword.equals("__encoding__")) {
				encoding = value;
			    }
			    else if (keyword.equals("__encodingOffset__")) {
				encodingOffset = value;
			    }
			    else if (keyword.equals("__maxl__")) {
				maxl = value;
			    }
			    else if (keyword.equals("__mime__")) {
				mime = value;
			    }
			    else if (keyword.equals("__refType__")) {
				refType = value;
			    }
			    else if (keyword.equals("__type__")) {
				type = value;
			    }
			    else if (keyword.equals("__url__")) {
				url = value;
			    }
			    else if (keyword.equals("__version__")) {
				entryVersion = value;
			    }
			    else if (keyword.equals("__nobs__")) {
				nobs = value;
			    }
			}
		    }
		}
		
		// look for an Entry with the __coll__ value in the Hashtable
		if (coll != null) {
		    // Zip entries sharing a __coll__ value merge into one SpkEntry. Only the first sets
		    // the name and version; later ones add parts and overwrite the single-valued fields
		    // below.
		    spkEntry = (SpkEntry) collections.get(coll);
		    if (spkEntry == null) {
			// if not present add it
			spkEntry = new SpkEntry();
			entries.addElement(spkEntry);
			collections.put(coll,spkEntry);
			spkEntry.setName(name);
			spkEntry.setTransport(this);
			spkEntry._package = spackage;
			try {
			    // A missing or non-numeric __version__ gives -1. That fails every version check in
			    // the data set readers, so the oldest layout is assumed.
			    spkEntry.setVersion(Integer.parseInt(entryVersion));
			}
			catch (Exception e) {
			    spkEntry.setVersion(-1);
			}
		    }
		}
		else {
		    // if there is no coll value then there is a single
		    // unique entry for the result set
		    spkEntry = new SpkEntry();
		    entries.addElement(spkEntry);
		    spkEntry.setName(name);
		    spkEntry.setTransport(this);
		    spkEntry._package = spackage;
		    try {
			spkEntry.setVersion(Integer.parseInt(entryVersion));
		    }
		    catch (Exception e) {
			spkEntry.setVersion(-1);
		    }
		}

		spkEntry.setZipTable(spk);
		if (type == null) type = "Unknown";
		
		// Version 1 packages take the description from the zip entry comment, even when __desc__
		// was present.
		if (spackage.getVersion() == 1) {
		    //Version 1 stores the entry description in an attribute
		    description = zipentry.getComment();
		}
		
		if (description == null) {
		    // the description attribute should always be set... so just in case
		    if (type.equals("package")) {
			description = name;
		    }
		    else if (type.equals("html")) {
			// The default "0" is assigned before setColl below, so an html entry without __coll__
			// and without a description is stored with coll "0".
			if (coll == null) coll = "0";
			description = "ODS Results" + coll; 
		    }
		    else {
			description = name;
		    }
		}
		// This is set for every zip entry in a group, so the last one's description wins.
		spkEntry.setDescription(description);
		
		if (mime == null) mime = "application/octet-stream";

		spkEntry.setUserSpecifiedString(mime);
		spkEntry.setNameValue(extraField2);
		
		spkEntry.setTransport(this);
		
		if (frame) {
		    spkEntry.setFrame(name);
		    if (url != null) {
			spkEntry.setFrameUrl(url);
		    }
		    if (encoding != null) {
			spkEntry.setFrameEncoding(encoding);
		    }
		}
		
		if (body) {
		    // Body names grow by one per zip entry flagged __body__, kept in zip order.
		    String[] names =  spkEntry.getBody();
		    if (names == null) {
			names = new String[] {name};
		    }
		    else {
			names = new String[names.length+1];
			System.arraycopy(spkEntry.getBody(), 0, names, 0, names.length-1);
			names[names.length-1] = name;
		    }
		    
		    spkEntry.setBody(names);
		    if (url != null) {
			// URLs are appended only when present, so this array can be shorter than the body
			// names.
			String[] urls =  spkEntry.getBodyUrl();
			if (urls == null) {
			    urls = new String[] {url};
			}
			else {
			    urls = new String[urls.length+1];
			    System.arraycopy(spkEntry.getBodyUrl(), 0, urls, 0, urls.length-1);
			    urls[urls.length-1] = url;
			}
			spkEntry.setBodyUrl(urls);
		    }
		    
		    // The encoding is appended even when null, which keeps this array the same length as
		    // the body names.
		    String[] encodings = spkEntry.getBodyEncoding();
		    if (encodings == null) {
			encodings = new String[1];
			encodings[0] = encoding;
		    }
		    else {
			encodings = new String[encodings.length+1];
			System.arraycopy(spkEntry.getBodyEncoding(), 0, encodings, 0, encodings.length-1);
			encodings[encodings.length-1] = encoding;
		    }
		    spkEntry.setBodyEncoding(encodings);
		}
		if (contents) {
		    spkEntry.setContents(name);
		    if (url != null) {
			spkEntry.setContentsUrl(url);
		    }
		    if (encoding != null) {
			spkEntry.setContentsEncoding(encoding);
		    }
		}
		if (pages) {
		    spkEntry.setPages(name);
		    if (url != null) {
			spkEntry.setPagesUrl(url);
		    }
		    if (encoding != null) {
			spkEntry.setPagesEncoding(encoding);
		    }
		}
		if (companion) {
		    String[] names =  spkEntry.getCompanion();
		    if (names == null) {
			names = new String[] {name};
		    }
		    else {
			names = new String[names.length+1];
			System.arraycopy(spkEntry.getCompanion(), 0, names, 0, names.length-1);
			names[names.length-1] = name;
		    }
		    
		    spkEntry.setCompanion(names);
		    if (url != null) {
			String[] urls =  spkEntry.getCompanionUrl();
			if (urls == null) {
			    urls = new String[] {url};
			}
			else {
			    urls = new String[urls.length+1];
			    System.arraycopy(spkEntry.getCompanionUrl(), 0, urls, 0, urls.length-1);
			    urls[urls.length-1] = url;
			}
			spkEntry.setCompanionUrl(urls);
		    }
		    String[] encodings = spkEntry.getCompanionEncoding();
		    if (encodings == null) {
			encodings = new String[1];
			encodings[0] = encoding;
		    }
		    else {
			encodings = new String[encodings.length+1];
			System.arraycopy(spkEntry.getCompanionEncoding(), 0, encodings, 0, encodings.length-1);
			encodings[encodings.length-1] = encoding;
		    }
		    spkEntry.setCompanionEncoding(encodings);
		}
		      
		if (coll != null) spkEntry.setColl(coll);
		if (encoding != null) spkEntry.setEncoding(encoding);
		if (encodingOffset != null) spkEntry.setEncodingOffset(encodingOffset);
		if (maxl != null) spkEntry.setMaxl(maxl);
		if (mime != null) spkEntry.setMime(mime);
		if (refType != null) spkEntry.setRefType(refType);
		if (url != null) spkEntry.setUrl(url);
	    
		if (type.equals("binfile")) {
		    spkEntry.setType(Entry.BINARY_ENTRY);
		}
		else if (type.equals("catalog")) {
		    spkEntry.setType(Entry.CATALOG_ENTRY);
		}
		else if (type.equals("dataset")) {
		    spkEntry.setType(Entry.DATASET_ENTRY);
		    if (nobs != null) {
			try {
			    long l = Long.parseLong(nobs);
			    // Counts past the int range are clamped to Integer.MAX_VALUE. A non-numeric
			    // __nobs__ leaves the count unset.
			    if (l > Integer.MAX_VALUE) l = Integer.MAX_VALUE;
			    spkEntry.setNumberOfObservations((int)l);
			}
			catch (NumberFormatException e ) {}
		    }
		}
		else if (type.equals("dmdb")) {
		    spkEntry.setType(Entry.DMDB_ENTRY);
		}
		else if (type.equals("fdb")) {
		    spkEntry.setType(Entry.FDB_ENTRY);
		}
		else if (type.equals("html")) {
		    spkEntry.setType(Entry.ODSHTML_ENTRY);
		}
		else if (type.equals("mddb")) {
		    spkEntry.setType(Entry.MDDB_ENTRY);
		}
		else if (type.equals("package")) {
		    spkEntry.setType(Entry.NESTED_PACKAGE_ENTRY);
		}
		else if (type.equals("referen")) {
		    spkEntry.setType(Entry.REFERENCE_ENTRY);
		}
		else if (type.equals("txtfile")) {
		    spkEntry.setType(Entry.TEXT_ENTRY);
		}
		else if (type.equals("view")) {
		    spkEntry.setType(Entry.SQLVIEW_ENTRY);
		}
		else if (type.equals("viewer")) {
		    spkEntry.setType(Entry.VIEWER_ENTRY);
		}
		else {
		    spkEntry.setType(Entry.UNKNOWN_ENTRY);
		}
	    } 
	    spackage.setCount(entries.size());
	    spackage.setEntry(entries);                          
	}
	catch (Exception e) {
	     e.printStackTrace();
	    throw new TransportException(null,
		 e.getMessage());
	}
	Vector retPackages = new Vector(1);
        retPackages.addElement(spackage);	
	return retPackages;
    }

    /**
     * Returns the Vector of results for indicated entry
     *
     * @param nestedPackage   nested package
     * @return Vector  set of results for the indicated entry
     * @throws TransportException  if entry cannot be retrieved.
     */
    @Override
    public Vector retrieveNestedPackage(NestedPackage nestedPackage) throws TransportException {
        Vector v = new Vector();
	
	SpkEntry nestedEntry = (SpkEntry) nestedPackage.getEntry();
	String name = nestedEntry.getName();
	SpkZipTable spk = (SpkZipTable) nestedEntry.getZipTable();
	// The directory is prefixed as-is, so it must end with a separator.
	String filename = _directory + name;
	
	try {
	    File outputfile = nestedPackageFile(filename, name);
            outputfile.deleteOnExit();
	    try (InputStream stream = new BufferedInputStream(spk.getInputStream(name));
		 FileOutputStream fos = new FileOutputStream(outputfile)) {
	    // The copy buffer is between 1024 and 4096 bytes.
	    int length = Math.max(stream.available(),1024); // guessing
	    length = Math.min(length,4096); // don't get carried away either...
	    byte buffer[] = new byte [length];
	    while ((length = stream.read(buffer,0,buffer.length)) != -1) {
		    fos.write(buffer,0,length);
	    }
	    }
	}
	catch (Exception e) {
	    throw new TransportException(e);
	}
	// The package is opened only after both streams are closed, so the file is complete.
	v = getPackages(filename, 2);
	notifyPackageRetrieved();
        return v;
    }

    /**
     * Returns the file for a nested package, which must lie within the directory.
     */
    private File nestedPackageFile(String filename, String name) throws IOException {
	String prefix = String.valueOf(_directory);
	// Resolving the parent of directory + "_" yields the directory itself when it ends with a
	// separator, and its parent otherwise. For example, "/tmp/out/" gives /tmp/out. String.valueOf
	// turns a null directory into "null".
	File base = new File(prefix + "_").getAbsoluteFile().getParentFile();
	File file = new File(filename);
	String basePath = base.getCanonicalPath();
	// Canonical paths resolve ".." and links. The trailing separator stops "/tmp/outX" from
	// passing as inside "/tmp/out".
	if (!basePath.endsWith(File.separator)) basePath += File.separator;
	if (!file.getCanonicalPath().startsWith(basePath)) {
	    throw new IOException("Entry is outside of the target directory: " + name);
	}
	return file;
    }
    
    
    /**
     * Returns the metadata for the data set that was retrieved.  The metadata is in the form
     * of a RetrieveResultSet object.
     *
     * @param e   the data set entry
     * @return    a RetrieveResultSet
     * @throws TransportException  if the metadata could not be retrieved.
     * @throws DataSetReadProtectedException if attempting to read a password-protected
     *		data set.
     */
    @Override
    public RetrieveResultSet retrieveResultSet(Entry e) throws TransportException, DataSetReadProtectedException {
    
	RetrieveResultSet resultSet = new RetrieveResultSet(); 
	SpkEntry sentry = (SpkEntry) e;
	String encoding = Encoding.getEncoding();
	
	String name = sentry.getName();
	SpkZipTable spk = (SpkZipTable) sentry.getZipTable();
	
	boolean hasExtendedAttrs = false;
	sentry.setReadFirstRecord(false);
	
	try {	    
	    resultSet.setEntry(e);

	    // The stream stays attached to the entry, and retrieveObsBuffer continues reading from
	    // where the header ends. It is not closed here.
	    DataInputStream observations = new DataInputStream(new BufferedInputStream(spk.getInputStream(name)));
	    sentry.setObservationsStream(observations);
	    
	    int type = observations.readInt(); // record type
	    int len = observations.readInt();  // header length in bytes
	    int count = observations.readInt(); // next data record offset
	    byte[] buffer = new byte[8];
	    observations.readFully(buffer);
	    
	    String golden = new String(buffer,encoding);
	    len = observations.readInt(); 
	    	    
	    // Stored string lengths count a trailing NUL, which is read separately. A length of 5 is 4
	    // text bytes plus the NUL.
	    buffer = new byte[len-1]; // skip the product name
	    observations.readFully(buffer);
	    String productName = new String(buffer,encoding);
	    
	    byte[] nullB = new byte [1]; // read the trailing NULL
	    observations.readFully(nullB);
	    
	    buffer = new byte[8];
	    observations.readFully(buffer);
	    
	    String six4sas = new String(buffer,encoding);

	    len = observations.readInt(); // length of the OS name
	    
	    buffer = new byte[len-1]; // skip the os used to create the data set
	    observations.readFully(buffer);
	    String os = new String(buffer,encoding);
	    
	    observations.readFully(nullB);
	    
	    int numRows = 0;
	    
	    // Entry versions below 34 store the row count as an int. Later ones store a long, clamped
	    // to the int range.
	    if (e.getVersion() < 34) {
		numRows = observations.readInt(); // number of rows/obs
	    }
	    else {
		long tempLong = observations.readLong();
		if (tempLong > Integer.MAX_VALUE) tempLong = Integer.MAX_VALUE;
		numRows = (int) tempLong;
	    }
	      
	    // A count from __nobs__ takes precedence over the header's row count.
	    if (sentry.isNumberOfObservationsSet()) {
		numRows = sentry.getNumberOfObservations();
	    }
	    else {
		sentry.setNumberOfObservations(numRows);
	    }
	    resultSet.setNumRows(numRows);	    
	    // The read counter is reset so the row reads start over for this stream.
	    sentry.zeroNumberOfObservationsRead();
	    
	    int numColumns = observations.readInt(); // number of vars
	    resultSet.setNumColumns(numColumns);
	    
	    type = observations.readInt();
	    
	    type = observations.readInt();
	    
	    len = observations.readInt(); // length of data set description
	    
	    buffer = new byte[len-1]; // skip the data set description
	    observations.readFully(buffer);
	    String description = new String(buffer,encoding);
	    
	    observations.readFully(nullB);
	    
	    len = observations.readInt(); // length of data set type
	    buffer = new byte[len-1]; // skip the data set type
	    observations.readFully(buffer);
	    String dataSetType = new String(buffer,encoding);
	    
	    observations.readFully(nullB);
	    
	    //version
	    observations.readFully(nullB);
	    String version = new String(nullB);
	    
	    type = observations.readInt();

	    boolean readProtected = false;
	    
	    // 24 bytes of protection info; bytes 4 to 6 flag read protection
	    byte[] pw = new byte[24];
	    // The exception is thrown before the columns are read, leaving the stream mid-header and
	    // the entry without a result set.
	    observations.readFully(pw,0,24);
	    
	    for (int i=4; i < 7; i++) {
		if (pw[i] != 0) readProtected = true;
	    }
	    
	    if (readProtected) throw new DataSetReadProtectedException();
	    
	    type = observations.readInt();
	    
	    int sortCollateLen = observations.readInt(); // Possible Sort Collate
	    
	    buffer = new byte[sortCollateLen];
	    observations.readFully(buffer);
	    String sortCollate = new String (buffer, encoding);
	    
	    int aptn = observations.readUnsignedShort();
	    
	    type = observations.readInt();
	    
	    type = observations.readInt();

	    // Version 34 and later add an extended-attribute flag and a long that are not used
	    // further.
	    if (e.getVersion() >= 34) {
		int flg = observations.readInt();
		if (flg > 0) hasExtendedAttrs = true; // has extended attributes  
		type = (int) observations.readLong();
	    }

	    // variable information
	    type = observations.readInt();
	    len = observations.readInt(); // size of descriptor record, so this is not used.
	    Column[] columns = new Column[numColumns];

	    for (int i=0; i < numColumns; i++) {
		Column currentVar = new Column();
		columns[i] = currentVar;
		
		len = observations.readInt();		
		buffer = new byte[len-1];
		observations.readFully(buffer);
		currentVar.setName(new String(buffer,encoding)); // VAR

		observations.readFully(nullB);

		len = observations.readInt();
		// A length of 1 means only the NUL is stored, and the value stays unset.
		if (len > 1) {
		    buffer = new byte[len-1];		
		    observations.readFully(buffer);
		    currentVar.setFormat(new String(buffer,encoding));
		}
		
		observations.readFully(nullB);
		len = observations.readInt();
		if (len > 1) {
		    buffer = new byte[len-1];		
		    observations.readFully(buffer);
		    currentVar.setInformat(new String(buffer,encoding));
		}
		
		observations.readFully(nullB);
		len = observations.readInt();
		if (len > 1) {
		    buffer = new byte[len-1];		
		    observations.readFully(buffer);
		    currentVar.setLabel(new String(buffer,encoding));
		}
		observations.readFully(nullB);

		// read the descriptor data
		currentVar.setType(observations.readByte()); 
		currentVar.setLength(observations.readInt()); 
		currentVar.setFormatFieldLength(observations.readShort()); 
		currentVar.setFormatDecimal(observations.readShort()); 
		currentVar.setInformatFieldLength(observations.readShort()); 
		currentVar.setInformatDecimal(observations.readShort()); 
		
		observations.readFully(nullB);
		currentVar.setNsort(new String(nullB)); 
		currentVar.setSQLType();

		// Column flags exist only from version 33. retrieveObsBuffer reads them only for those
		// versions.
		if (sentry.getVersion() >= 33) {
		    currentVar.setNFlags(observations.readInt());
		}
	    }
	    
	    resultSet.setColumns(columns);

	    // The attributes are read only to move the stream to the first observation. Their values
	    // are discarded.
	    if (hasExtendedAttrs) {
		long numAttr = 33554432; // 0x02000000
		long charAttr = 16777216; // 0x01000000
		long tableAttr = 134217728; // 0x08000000
		long columnAttr = 67108864; // 0x04000000
		
		type = observations.readInt();          // type
		type = observations.readInt();
		long numAttrs = observations.readLong();   // numattrs
		for (int i=0; i<numAttrs; i++) {
		    // read the attribute name;
		    len = observations.readInt();
		    // Unlike the header strings, these lengths have no trailing NUL.
		    buffer = new byte [len];
		    observations.readFully (buffer);
		    String attributeName = new String (buffer, encoding);
		    // read the attribute value;
		    len = observations.readInt();
		    buffer = new byte [len];
		    observations.readFully (buffer);		    
		    String attributeValue = new String (buffer, encoding);
		    // Read the flag value;
		    int flags = observations.readInt();
		    if ((flags & numAttr) != 0 ) {
			//num value;
			type = observations.readInt();
			double numericValue = observations.readDouble(); // Does nothing with this
		    } else if ((flags & charAttr) != 0) {
			len = observations.readInt();
			buffer = new byte [len];
			observations.readFully(buffer);
			String charValue = new String(buffer);
		    }
		}
	    }
	}
	catch (IOException ex) {
	    throw new TransportException(ex, "Error retrieving nested package.");
	}
	e.setRetrieved(resultSet);
	notifyEntryRetrieved(e);
	return resultSet;
    }    
    
    
    /**
     * Returns rows of data for a previously retrieved data set.
     *
     * @param e   the data set entry
     * @param columns an array of  columns # for which the values are required.
     * @return    a Vector that contains ObsValue[] for each observation
     * @throws TransportException  if the data set could not be retrieved.
     */
    @Override
    public Vector retrieveObsBuffer(Entry e, Column[] columns) throws TransportException { 
    
	Vector v = new Vector();
	
	SpkEntry sentry = (SpkEntry) e;
	DataInputStream observations = sentry.getObservationsStream();
	
	// Returns null once all counted rows have been read. Otherwise it returns one row per call.
	if (sentry.getNumberOfObservationsRead() == sentry.getNumberOfObservations()) return null;
	
	try {
	    // A single int precedes the first row and is consumed only once per stream.
	    if (!sentry.getReadFirstRecord()) {
		sentry.setReadFirstRecord(true);
		int obsIndex = observations.readInt();
	    }
	    
	    // Values are read in the order of the given array with no skipping, so the array must
	    // match the stored record layout.
	    int nvars = columns.length;
	    
	    try {
		ObsValue[] currentRow = new ObsValue[nvars];
		for (int y=0; y < nvars; y++) {
		    int sqltype = columns[y].getSQLType();
		    if (sqltype == Types.TIMESTAMP) {
			currentRow[y] = new DateTimeObsValue(columns[y],true,true);
			((NumericObsValue)currentRow[y]).setValue(observations.readDouble());
		    }    
		    else if (sqltype == Types.TIME) {
			currentRow[y] = new DateTimeObsValue(columns[y],false,true);
			((NumericObsValue)currentRow[y]).setValue(observations.readDouble());
		    }
		    else if (sqltype == Types.DATE) {
			currentRow[y] = new DateTimeObsValue(columns[y],true,false);
			((NumericObsValue)currentRow[y]).setValue(observations.readDouble());
		    }
		    else if (sqltype == Types.VARCHAR) {
			currentRow[y] = new CharacterObsValue(columns[y]);	
			byte[] buffer;	
			int version = sentry.getVersion();
			// From version 31, character values are length-prefixed. Earlier versions use the
			// column's fixed length.
			if (version >= 31) {
			    int length = observations.readInt();
			    buffer = new byte[length];
			}
			else {
			    buffer = new byte[columns[y].getLength()];
			}
			
			observations.readFully(buffer);

			boolean doNotTranscode = false;
			if (version >= 33) {
			    int nFlags = columns[y].getNFlags();
			    if ((nFlags & Column.NOT_TRANSCODED) != 0) doNotTranscode = true;
			}
		 
			// Untranscoded bytes are shown as signed decimals separated by spaces. For example,
			// bytes 65 and -61 give "65 -61".
			if (doNotTranscode) {
			    StringBuffer sb = new StringBuffer();
			    for (int i=0; i < buffer.length; i++) {
				if (i > 0) sb.append(' ');
				sb.append(Byte.toString(buffer[i]));
			    }
			    ((CharacterObsValue)currentRow[y]).setString(sb.toString());
			}
			else {
			    ((CharacterObsValue)currentRow[y]).setString
				(new String (buffer, Encoding.getEncoding()));
			}
		    } 
		    else {
			currentRow[y] = new NumericObsValue (columns[y]);
			((NumericObsValue)currentRow[y]).setValue(observations.readDouble());
		    }
		}
		// If EOF hits mid-row, the partial row is dropped, the counter is not advanced, and an
		// empty Vector is returned.
		v.addElement(currentRow);
		sentry.incrementNumberOfObservationsRead();

	    }
	    catch (EOFException ioe) {}
	}
	catch (IOException ex) {
	    throw new TransportException(ex, "Error retrieving data set.");
	}   
	return v;
    }

    /**
     * Returns html objects for a previously retrieved html entry.
     *
     * @param e   the html data entry
     * @return    the html object.
     * @throws TransportException  if the html could not be retrieved.
     */    
    @Override
    public Html retrieveHTML(Entry e) throws TransportException { 
	Html html = null;
	try {
	    SpkEntry se = (SpkEntry) e;
	    SpkZipTable spk = (SpkZipTable) se.getZipTable();
	    
	    html = new Html();

	    String frameName = se.getFrame(); 
	    String[] bodyName = se.getBody();
	    String contentsName = se.getContents();
	    String pageName = se.getPages();
	    String[] companionName =  se.getCompanion();
	    
	    // Each part gets a freshly opened stream that is handed to the Html object and not closed
	    // here.
	    if (frameName != null) {
		html.setFrameInputStream(spk.getInputStream(frameName));
		html.setFrameFileName(frameName);
		html.setFrameURL(se.getFrameUrl());
		html.setFrameEncoding(se.getFrameEncoding());
	    }
	    if (bodyName != null) {
		InputStream[] streams = new InputStream[bodyName.length];
		for (int i=0; i < streams.length; i++) {
		    streams[i] = spk.getInputStream(bodyName[i]);
		}
		html.setBodyInputStream(streams);
		html.setBodyFileName(bodyName);
		html.setBodyURL(se.getBodyUrl());
		html.setBodyEncoding(se.getBodyEncoding());
	    }
	    if (contentsName != null) {
		html.setContentsInputStream(spk.getInputStream(contentsName));
		html.setContentsFileName(contentsName);
		html.setContentsURL(se.getContentsUrl());
		html.setContentsEncoding(se.getContentsEncoding());
	    }
	    if (pageName != null) {
		html.setPageInputStream(spk.getInputStream(pageName));
		html.setPageFileName(pageName);
		html.setPageURL(se.getPagesUrl());
		html.setPageEncoding(se.getPagesEncoding());
	    }
	    if (companionName != null) {
		InputStream[] streams = new InputStream[companionName.length];
		for (int i=0; i < streams.length; i++) {
		    streams[i] = spk.getInputStream(companionName[i]);
		}
		html.setCompanionInputStream(streams);
		html.setCompanionFileName(companionName);
		html.setCompanionURL(se.getCompanionUrl());
		html.setCompanionEncoding(se.getCompanionEncoding());
	    }
	}
	catch (Exception ex) {
	    ex.printStackTrace();
	    throw new TransportException(ex, "Error retrieving HTML files.");
	}
	e.setRetrieved(html);
	notifyEntryRetrieved(e);
	return html;
    }

    /**
     * Returns a text object for a previously retrieved text file entry.
     *
     * @param e   the text file entry
     * @return    the text object.
     * @throws TransportException  if the text file could not be retrieved.
     */    
    @Override
    public TextFile retrieveTextFile(Entry e) throws TransportException { 
	SpkEntry se = (SpkEntry) e;
	SpkZipTable spk = (SpkZipTable) se.getZipTable();
	TextFile textFile = new TextFile();
	try {
	    textFile.setInputStream(spk.getInputStream(se.getName()));
	    textFile.setFileName(se.getName());
	}
	catch (Exception ex) {
	    throw new TransportException(ex);
	}
	e.setRetrieved(textFile);
	notifyEntryRetrieved(e);
	return textFile;
    }
    
    /**
     * Returns a binary file object for a previously retrieved binary file entry.
     *
     * @param e   the binary file data entry
     * @return    the binary file object.
     * @throws TransportException  if the binary file could not be retrieved.
     */    
    @Override
    public BinaryFile retrieveBinaryFile(Entry e) throws TransportException { 
	SpkEntry se = (SpkEntry) e;
	SpkZipTable spk = (SpkZipTable) se.getZipTable();
	BinaryFile binFile = new BinaryFile();
	try {
	    binFile.setInputStream(spk.getInputStream(se.getName()));
	    binFile.setFileName(se.getName());
	}
	catch (Exception ex) {
	    throw new TransportException(ex);
	}
	e.setRetrieved(binFile);
	notifyEntryRetrieved(e);
	return binFile;
    }

    /**
     * Returns the content of an entry as a Java byte array.
     *
     * @param e   the entry for which the contents are to be retrieved.
     * @return    a byte array
     * @throws TransportException  if the binary file could not be retrieved.
     */
    public byte[] retrieveBytes(Entry e) throws TransportException {  
	SpkEntry se = (SpkEntry) e; 
	SpkZipTable spk = (SpkZipTable) se.getZipTable(); 
	return (byte[]) spk.get(se.getName());
    }

    /**
     * Returns an input stream for an entry.
     *
     * @param e   the entry for which the contents are to be retrieved.
     * @return    an input stream
     * @throws TransportException  if the InputStream could not be retrieved.
     */    
    @Override
    public InputStream retrieveInputStream(Entry e) throws TransportException { 
	SpkEntry se = (SpkEntry) e; 
	SpkZipTable spk = (SpkZipTable) se.getZipTable(); 
	try {
	    return spk.getInputStream(se.getName());	
	}
	catch (Exception ex) {
	    throw new TransportException(ex);
	}
    }

    /**
     * Returns a string for an entry that is a reference.
     *
     * @param e   the entry for which the contents are to be retrieved.
     * @return    a Reference string
     * @throws TransportException  if the reference infomation could not be found.
     */
    @Override
    public Reference retrieveReference(Entry e) throws TransportException { 
	SpkEntry se = (SpkEntry) e;
	Reference reference = new Reference();
	SpkZipTable spk = (SpkZipTable) se.getZipTable(); 
	byte[] buffer = (byte[]) spk.get(se.getName());
	try {
	    reference.setReference(new String(buffer,Encoding.getEncoding()));
	}
	catch (UnsupportedEncodingException ex) {
	    ex.printStackTrace();
	}
	e.setRetrieved(reference);
	notifyEntryRetrieved(e);
	return reference;
    }
    
    /**
     * Returns the content of a viewer as a Viewer object.
     *
     * @param e   the entry for which the contents are to be retrieved.
     * @return    a Viewer object
     * @throws TransportException  if the Viewer could not be retrieved.
     */    
    @Override
    public Viewer retrieveViewer(Entry e) throws TransportException {
        return null;
    }

    /**
     * No operation...
     *
     */    
    @Override
    public void destroyPackage (com.ralnoro.retrieve.Package pac) throws TransportException {
    }

    /**
     * Adds the specified package retrieved listener to receive 
     * PackageRetrievedEvents.
     *
     * @param l  the specified listener
     */
    public synchronized void addPackageRetrievedListener(PackageRetrievedListener l) {
        // Adding the same listener twice is ignored.
        if (!packageRetrievedListeners.contains(l)) {
           packageRetrievedListeners.addElement(l);
	}
    }
    
    /**
     * Remove the specified package retrieved listener.
     *
     * @param l  the specified listener
     */
    public synchronized void removePackageRetrievedListener(PackageRetrievedListener l) {
        if (packageRetrievedListeners.contains(l)) {
           packageRetrievedListeners.removeElement(l);
	}
    }
    
    /**
     * Notifies all listeners that a package has been retrieved.
     *
     */
    protected void notifyPackageRetrieved() {
	// The count covers every package this object has retrieved, nested ones included.
	int numPkgs = retrievedPackages.size();
        PackageRetrievedEvent evt = new PackageRetrievedEvent(this, numPkgs);
        Vector v;
        //make a copy of the listener list in case
        //anyone adds/removes listeners
        synchronized(this){ 
	    // Listeners are called outside the lock. Changes they make take effect from the next
	    // notification.
	    v = (Vector) packageRetrievedListeners.clone();
	}
        int cnt = v.size();
        for (int i = 0; i < cnt; i++) {
            PackageRetrievedListener client = (PackageRetrievedListener)v.elementAt(i);
            client.packageRetrieved(evt);
        }
    }

    /**
     * Adds the specified entry retrieved listener to receive 
     * EntryRetrievedEvents.
     *
     * @param l  the specified listener
     */
    public synchronized void addEntryRetrievedListener(EntryRetrievedListener l) {
        if (!entryRetrievedListeners.contains(l)) {
           entryRetrievedListeners.addElement(l);
	}
    }
    
    /**
     * Remove the specified entry retrieved listener.
     *
     * @param l  the specified listener
     */
    public synchronized void removeEntryRetrievedListener(EntryRetrievedListener l) {
        if (entryRetrievedListeners.contains(l)) {
           entryRetrievedListeners.removeElement(l);
	}
    }
    
    /**
     * Notifies all listeners that an entry has been retrieved.
     *
     * @param e the retrieved entry
     */
    protected void notifyEntryRetrieved(Entry e) {
        EntryRetrievedEvent evt = new EntryRetrievedEvent(this, e);
        Vector v;
        //make a copy of the listener list in case
        //anyone adds/removes listeners
        synchronized(this){ 
            v = (Vector) entryRetrievedListeners.clone();
        }
        int cnt = v.size();
        for (int i = 0; i < cnt; i++) {
            EntryRetrievedListener client = (EntryRetrievedListener)v.elementAt(i);
            client.entryRetrieved(evt);
        }
    }
    
    private static final int SASHeader1 = 1;
    private static final int SASHeader2 = 2;
    private static final int SASHeader3 = 3;
}
