package com.ralnoro.retrieve.iom;

import com.ralnoro.iom.SAS.IBinaryStreamHelper;
import com.ralnoro.iom.SAS.IDataService;
import com.ralnoro.iom.SAS.IResultPackage;
import com.ralnoro.iom.SAS.IResultPackageFileEntry;
import com.ralnoro.iom.SAS.IResultPackageFileEntryHelper;
import com.ralnoro.iom.SAS.IResultPackageHTMLEntry;
import com.ralnoro.iom.SAS.IResultPackageHTMLEntryHelper;
import com.ralnoro.iom.SAS.IResultPackageHelper;
import com.ralnoro.iom.SAS.IResultPackageLibraryMemberEntry;
import com.ralnoro.iom.SAS.IResultPackageLibraryMemberEntryHelper;
import com.ralnoro.iom.SAS.IResultPackageReferenceEntry;
import com.ralnoro.iom.SAS.IResultPackageReferenceEntryHelper;
import com.ralnoro.iom.SAS.IResultPackageService;
import com.ralnoro.iom.SAS.IResultPackageServiceHelper;
import com.ralnoro.iom.SAS.ITextStreamHelper;
import com.ralnoro.iom.SAS.IUtilities;
import com.ralnoro.iom.SAS.IUtilitiesHelper;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SAS.PackageType;
import com.ralnoro.iom.SAS.PackageTypeSeqHolder;
import com.ralnoro.iom.SAS.StreamOpenMode;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.LongSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.retrieve.BinaryFile;
import com.ralnoro.retrieve.CharacterObsValue;
import com.ralnoro.retrieve.Column;
import com.ralnoro.retrieve.DateTimeObsValue;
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
import com.ralnoro.rio.MVAConnection;
import com.ralnoro.rio.MVAResultSet;
import com.ralnoro.rio.MVAResultSetMetaData;
import com.ralnoro.rio.MVAStatement;
import com.ralnoro.rio.RIOException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Properties;
import java.util.Vector;

import org.omg.CORBA.BAD_PARAM;

/** 
* This class implements the TransportInterface for IOM.  An IWorkspace
* must be defined.  The various retrieve functions are defined.
*/
public class IOMResultPackage extends com.ralnoro.retrieve.Package implements TransportInterface, Serializable {

  private String _transport = "ARCHIVE";
  private String _transportInformation;
  private String _description;
  private long _expirationDateTime;
  private long _creationDateTime;
  private int _count;
  private Properties _transportProperties = null;
  private Vector retrievedPackages = new Vector();
  private transient IWorkspace _workspace = null;
  private transient IResultPackage _resultPackage = null;
  private transient Vector packageRetrievedListeners = new Vector();
  private transient Vector entryRetrievedListeners = new Vector();

  /**
	* Get abstract note.
	*
	* @return abstract note.
	*/
  public String getAbstract() {
    String abs = super.getAbstract();
    if (abs == null && _resultPackage != null) {
      // The abstract is fetched from the server on first use and cached through setAbstract. With
      // no result package (closed, deserialized or not browsed) there is none to fetch.
      abs = _resultPackage.Abstract();
      setAbstract(abs);
    }
    return abs;
  }

  /**
	* Set number of entries.
	*
	* @param count number of entries in package.
	*/
  public void setCount(int count) {
    _count = count;
  }

  /**
	* Get the number of entries.
	*
	* @return count number of entries in package.
	*/
  public int getCount() {
    return _count;
  }

  /**
	* Set the creation datetime stamp.
	*
	* @param creationDateTime unix datetime.
	*/
  public void setCreationDateTime(long creationDateTime) {
    _creationDateTime = creationDateTime;
  }

  /**
	* Get the creation datetime stamp.
	*
	* @return unix creationDateTime datetime.
	*/
  public long getCreationDateTime() {
    return _creationDateTime;
  }

  /**
	* Set the package description.
	*
	* @param description package description.
	*/
  public void setDescription(String description) {
    _description = description;
  }

  /**
	* Get the package description.
	*
	* @return package description.
	*/
  public String getDescription() {
    return _description;
  }

  /**
	* Set the expiration datetime stamp.
	*
	* @param expirationDateTime unix datetime.
	*/
  public void setExpirationDateTime(long expirationDateTime) {
    _expirationDateTime = expirationDateTime;
  }

  /**
	* Get the expiration datetime stamp.
	*
	* @return unix expirationDateTime datetime.
	*/
  public long getExpirationDateTime() {
    return _expirationDateTime;
  }

  /**
	* Set the workspace interface.
	*
	* @param workspace workspace interface.
	*/
  public void setWorkspace(IWorkspace workspace) {
    _workspace = workspace;
  }

  /**
	* Get the workspace interface.
	*
	* @return workspace interface.
	*/
  public IWorkspace getWorkspace() {
    return _workspace;
  }

  /**
	* Set the transport.
	*
	* @param transport transport.
	*/
  public void setTransport(String transport) {
    _transport = transport;
  }
  
  /**
	* Get the transport.
	*
	* @return the transport.
	*/
  public String getTransport() {
    return _transport;
  }

  /**
	* Set the transport information.
	*
	* @param transportInformation transport information.
	*/
  public void setTransportInformation(String transportInformation) {
    _transportInformation = transportInformation;
  }

  /**
	* Get the transport url information.
	*
	* @return transport information.
	*/
  public String getTransportInformation() {
    return _transportInformation;
  }
  
  /**
	* Set the properties.
	*
	* @param properties properties reference.
	*/
  public void setProperties(Properties properties) {
    _transportProperties = properties;
  }

  /**
	* Get the properties.
	*
	* @return properties reference.
	*/
  public Properties getProperties() {
    return _transportProperties;
  }
  
  /**
	* Reset the internal package reference.
	*/
  public void setPackage(IResultPackage newrp) {
    _resultPackage = newrp;

    // HACK TO SET _count AND _description
    try {
      // Browsing with type 1 fills the count, description and dates on this object. If it fails,
      // the package reference is cleared.
      getPackages(_resultPackage, 1);
    } catch (TransportException ex) {
      _resultPackage = null;
    }
  }

  /**
	* This method is required by the TransportInterface.  A workspace
	* interface is required.  The result package is browsed using the
	* current transport and transport information.
	*
	* @return a vector of the available result packages.
	* @throws TransportException
	*/
  public Vector retrievePackage() throws TransportException {

    org.omg.CORBA.Object object = null;
    String[][] properties = null;

    try {

      if (_workspace == null) {
        throw new TransportException(null, "Workspace not defined.");
      }
      
      if (_transport == null || _transport.length() == 0) {
        throw new TransportException(null, "Transport not defined.");
      }

      // create a utility instance to run the retrieval method
      object = _workspace.Utilities();
      IUtilities utilities = IUtilitiesHelper.narrow(object);
      
      // create a result package service to get the result package
      object = utilities.ResultPackageService();
      IResultPackageService resultPackageService = IResultPackageServiceHelper.narrow(object);
      
      // An empty array is sent when no properties are set, otherwise their name/value pairs.
      if (_transportProperties == null || _transportProperties.size() == 0) {
        properties = new String[0][0];
      } else {
        properties = new String[_transportProperties.size()][];
        int i = 0;
        for (java.util.Map.Entry p : _transportProperties.entrySet()) {
          properties[i++] = new String[] {String.valueOf(p.getKey()), String.valueOf(p.getValue())};
        }
      }

      // get the result package
      object = resultPackageService.BrowseResultPackage(_transport, _transportInformation, properties);
      _resultPackage = IResultPackageHelper.narrow(object);
    } catch (TransportException x) {
      throw x;
    } catch (BAD_PARAM x) {    
        throw new TransportException(null);
    } catch (Exception ex) {
      ex.printStackTrace();
      throw new TransportException(null);
    }

    // get the available packages.
    Vector packages = getPackages(_resultPackage, 1);
    notifyPackageRetrieved();

    return packages;
  }


  /**
	* Get the IOM result packages.
	*
	* @param resultPackage the result package. 
	* @param pkgtype 1=top-level package, 2=nested package. 
	* @return vector of iom result packages.
	* @throws TransportException
	*/
  public Vector getPackages(IResultPackage resultPackage, int pkgtype) throws TransportException {

    Vector entries = new Vector();
    IOMResultPackage newPackage = new IOMResultPackage();
    try {

      String description = resultPackage.Description();
      // Falls back to the transport information when the server gives no description.
      if (description == null) {
        description = _transportInformation;
      }

      int entryCount = resultPackage.EntryCount();
      // Type 2 (nested) records its values on a separate package. Any other value records them on
      // this one.
      if (pkgtype == 2) {
        newPackage.setCount(entryCount);
        newPackage.setDescription(description);
      } else {
        this.setCount(entryCount);
        this.setDescription(description);
        this.setExpirationDateTime(resultPackage.ExpirationDateTime());
        this.setCreationDateTime(resultPackage.CreationDateTime());
      }

      PackageTypeSeqHolder typesHolder = new PackageTypeSeqHolder();
      StringSeqHolder entryDescriptionsHolder = new StringSeqHolder();
      LongSeqHolder indexHolder = new LongSeqHolder();

      // The empty filter lists every entry. The returned arrays are read by position, up to
      // entryCount.
      resultPackage.ListEntries("", typesHolder, entryDescriptionsHolder, indexHolder);

      PackageType[] types = typesHolder.value;
      String entryDescriptions[] = entryDescriptionsHolder.value;

      //----------------------------------------------------------------------
      // for each entry, create a Retrieve entry, mapping the IOM package
      // type to the retrieve entry type
      //
      for (int i = 0; i < entryCount; i++) {
        IOMResultPackageEntry rpentry = new IOMResultPackageEntry();
        rpentry.setDescription(entryDescriptions[i]);

        // Maps IOM package types 0-5 to the retrieve entry types. Unknown types keep the entry's
        // default type. retrieveInputStream treats TEXT_ENTRY, which comes from IOM type 3, as text.
        switch (types[i].value()) {
          case 0:
            rpentry.setType(Entry.NESTED_PACKAGE_ENTRY);
            break;
          case 1:
            rpentry.setType(Entry.ODSHTML_ENTRY);
            break;
          case 2:
            rpentry.setType(Entry.DATASET_ENTRY);
            break;
          case 3:
            rpentry.setType(Entry.TEXT_ENTRY);
            break;
          case 4:
            rpentry.setType(Entry.BINARY_ENTRY);
            break;
          case 5:
            rpentry.setType(Entry.REFERENCE_ENTRY);
            break;
          default:
            break;
        }
        rpentry.setTransport(this);
        // The position is stored so the retrieve methods can fetch this entry later with GetEntry.
        rpentry.setIndex(i);
        rpentry.setResultPackage(resultPackage);
        entries.addElement(rpentry);
      }
    } catch (Exception e) {
      e.printStackTrace();
      throw new TransportException(null, e.getMessage());
    }

    //------------------------------------------------------------------
    // nested package requires a new package and vector, set new package 
    // parameters and return a vector with the newpackage.
    //
    if (pkgtype == 2) {
      // The nested package keeps its own result package and inherits this package's workspace
      // and transport settings so it can retrieve its own entries.
      newPackage._resultPackage = resultPackage;
      newPackage.setWorkspace(_workspace);
      newPackage.setTransport(_transport);
      newPackage.setTransportInformation(_transportInformation);
      newPackage.setEntry(entries);
      Vector v = new Vector();
      v.addElement(newPackage);
      return v;
    }

    //------------------------------------------------------------------
    // otherwise set the entry reference to the current package and return
    // a vector with this package
    //
    this.setEntry(entries);
		// retrievedPackages and the caller hold this package once, however often it is browsed.
		if (!retrievedPackages.contains(this)) {
			retrievedPackages.addElement(this);
		}
    Vector v = new Vector(1);
    v.addElement(this);
    return v;
  }
  /**
	* This method is required by the TransportInterface.  It is used to
	* create a result package from a nested entry
	*
	* @param nested Package
	* @return a vector of the available result packages.
	* @throws TransportException
	*/
  public  Vector retrieveNestedPackage(NestedPackage nestedPackage) throws TransportException  {
    Vector v = new Vector();
    IOMResultPackageEntry re = (IOMResultPackageEntry)nestedPackage.getEntry();
    IResultPackage rp = (IResultPackage)re.getResultPackage();
    try {
      org.omg.CORBA.Object ro =  rp.GetEntry(re.getIndex());
      IResultPackage rpc = IResultPackageHelper.narrow(ro);
      v = getPackages(rpc, 2);
      notifyPackageRetrieved();
      return v;
    } catch (Exception ex) {
      throw new TransportException(ex);
    }
  }
 /**
	* This method is required by the TransportInterface.  It is used to
	* retrieve a DATA entry.
	*
	* @param Entry e 
	* @return a the RetrieveResultSet.
	* @throws TransportException
	*/
  public RetrieveResultSet retrieveResultSet(Entry e) throws TransportException {

    IOMResultPackageEntry re = (IOMResultPackageEntry)e;

    IResultPackage rp = (IResultPackage)re.getResultPackage();
   
    RetrieveResultSet resultSet = new RetrieveResultSet();
    // Clears the read flag so the first observation request starts a fresh pass.
    re.setReadFirstRecord(false);
    try {

      org.omg.CORBA.Object lo =  rp.GetEntry(re.getIndex());
  
      IResultPackageLibraryMemberEntry le = 
        IResultPackageLibraryMemberEntryHelper.narrow(lo);
      String library = le.Libname();
      String member = le.Member();
      String memberType = le.MemberType();
  
      // set name values
      e.setNameValue(le.NameValues());

    // Only DATA members are read. Any other member type returns null after its name values are
    // stored.
    if (!memberType.equals("DATA")) {
      return null;
    }

    // Library and member are checked before being joined into the SQL text below.
    if (!isSasName(library) || !isSasName(member)) {
      throw new TransportException(null, "Invalid data set name.");
    }

    IDataService dataService = _workspace.DataService();
    MVAConnection connection = new MVAConnection(dataService, _transportProperties);
    if (connection == null) {
      return null;
    }
  
    MVAStatement statement = (MVAStatement)connection.createStatement();
    if (statement == null) {
      return null;
    }

    MVAResultSet resultset = (MVAResultSet)statement.executeQuery(
      "SELECT * from " + library + "." + member + ";");

    if (resultset == null) {
      return null;
    }

    resultSet.setEntry(e);
    re.setResultSet(resultset);

    MVAResultSetMetaData rsm = (MVAResultSetMetaData)resultset.getMetaData();
    if (rsm == null) {
      return null;
    }

    int numColumns = rsm.getColumnCount();
    resultSet.setNumColumns(numColumns);
    Column columns[] = new Column[numColumns];
    // JDBC metadata columns are numbered from 1, while the array is indexed from 0.
    for (int ci=1; ci <= numColumns; ci++) {
      Column currentColumn = new Column();
      columns[ci - 1] = currentColumn;

      currentColumn.setName(rsm.getColumnName(ci));
      String colFormat = rsm.getColumnFormatName(ci);
      // An empty format name is stored as null.
      if (colFormat != null && colFormat.length() == 0) {
        colFormat = null;
      }
      currentColumn.setFormat(colFormat);
      currentColumn.setInformat(rsm.getColumnInformatName(ci));
      currentColumn.setLabel(rsm.getColumnLabel(ci));
      
      int columnType = rsm.getColumnType(ci);
      // Date and time types count as numeric. Character types fall through to default and
      // become character, as does any other type.
      switch (columnType) {      
        case Types.BIT:
        case Types.TINYINT:
        case Types.SMALLINT:
        case Types.INTEGER:
        case Types.BIGINT:
        case Types.FLOAT:
        case Types.REAL:
        case Types.DOUBLE:
        case Types.DATE:
        case Types.TIME:
        case Types.TIMESTAMP:
          currentColumn.setType((byte)Column.NUMERIC);   
          break;
   
        case Types.CHAR:
        case Types.VARCHAR:
        case Types.LONGVARCHAR:

        default:
          currentColumn.setType((byte)Column.CHARACTER);   
          break;
      }

      currentColumn.setLength(rsm.getColumnDisplaySize(ci));

      currentColumn.setFormatFieldLength((short)rsm.getColumnFormatLength(ci));
      currentColumn.setFormatDecimal((short)rsm.getColumnFormatDecimal(ci));
      currentColumn.setInformatFieldLength((short)rsm.getColumnInformatLength(ci));
      currentColumn.setInformatDecimal((short)rsm.getColumnInformatDecimal(ci));
      currentColumn.setSQLType();
    }

    resultSet.setColumns(columns);
    } catch (GenericError ex) {
      throw new TransportException(ex);
    } catch (SQLException ex) {
      throw new TransportException(ex);
    } catch (RIOException ex) {
      throw new TransportException(ex);
    }
    e.setRetrieved(resultSet);
    notifyEntryRetrieved(e);
    return resultSet;
  }

  /**
	* Check that a name follows the SAS naming rules for libraries and
	* members: a letter or underscore followed by letters, digits or
	* underscores.
	*
	* @param name the name to check.
	* @return true if the name is a standard SAS name.
	*/
  private static boolean isSasName(String name) {
    // Null or empty names fail. The first character must be a letter or underscore, and digits are
    // allowed after it. For example, "_A1" passes and "1A" fails. Length is not checked.
    if (name == null || name.length() == 0) {
      return false;
    }
    for (int i = 0; i < name.length(); i++) {
      char c = name.charAt(i);
      boolean letter = (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || c == '_';
      boolean digit = c >= '0' && c <= '9';
      if (!letter && !(digit && i > 0)) {
        return false;
      }
    }
    return true;
  }

 /**
	* This method is required by the TransportInterface.  It is used 
	* to read the next observation of a dataset entry.
	*
	* @param Entry e whose result set is read.
	* @return a vector holding the observation values.
	* @throws TransportException
	*/
  public Vector retrieveObsBuffer(Entry e, Column[] columns) throws TransportException {
    Vector v = new Vector();
    
    IOMResultPackageEntry re = (IOMResultPackageEntry)e;
    MVAResultSet rs = (MVAResultSet)re.getResultSet();

    if (!re.getReadFirstRecord()) {

      re.setReadFirstRecord(true);
    }

    try {
      // Each call moves the cursor forward by one row; past the last row there is none.
      if (!rs.next()) {
        return null;
      }
    } catch (SQLException ex) {
      throw new TransportException(ex);
    }

    int nvars = columns.length;
    ObsValue currentRow[] = new ObsValue[nvars];
    
    for (int y=0; y < nvars; y++) {

      int sqltype = columns[y].getSQLType();

      try {
        // Values are looked up by column name, not by position in the columns array.
        int index = rs.findColumn(columns[y].getName());

      	// The two flags select date and time parts: TIMESTAMP uses both, TIME only time, DATE only
      	// date.
      	if (sqltype == java.sql.Types.TIMESTAMP) {
      	  currentRow[y] = new DateTimeObsValue(columns[y], true, true);
	        ((NumericObsValue)currentRow[y]).setValue(rs.getDouble(index));
        } else if (sqltype == java.sql.Types.TIME) {
      	  currentRow[y] = new DateTimeObsValue(columns[y], false, true);
	        ((NumericObsValue)currentRow[y]).setValue(rs.getDouble(index));
        } else if (sqltype == java.sql.Types.DATE) {
      	  currentRow[y] = new DateTimeObsValue(columns[y], true, false);
	        ((NumericObsValue)currentRow[y]).setValue(rs.getDouble(index));
        } else if (sqltype == java.sql.Types.VARCHAR) {
	        // Only VARCHAR is read as a string. Every other type is read as a double.
	        currentRow[y] = new CharacterObsValue(columns[y]);
	        ((CharacterObsValue)currentRow[y]).setString(rs.getString(index));
        } else {
	        currentRow[y] = new NumericObsValue(columns[y]);
	        ((NumericObsValue)currentRow[y]).setValue(rs.getDouble(index));
        }
      } catch (SQLException ex) {
        throw new TransportException(ex);
      }
    }

    v.addElement(currentRow);
    return v;
  }

  /**
	* This method is required by the TransportInterface.  It is used 
	* to retrieve HTML entries.
	*
	* @param Entry e 
	* @return a the HTML result.
	* @throws TransportException
	*/
  public Html retrieveHTML(Entry e) throws TransportException {

    Html html = null;
    try {

      StreamOpenMode readmode = StreamOpenMode.StreamOpenModeForReading;
      IOMResultPackageEntry re = (IOMResultPackageEntry)e;

      IResultPackage rp = (IResultPackage)re.getResultPackage();
      org.omg.CORBA.Object ho = rp.GetEntry(re.getIndex());

      if (ho == null) {
        throw new TransportException(new Exception("Entry returned was null "));
      }
   
      html = new Html();
      IResultPackageHTMLEntry he = IResultPackageHTMLEntryHelper.narrow(ho);

      StringSeqHolder bodyUrls = new StringSeqHolder();
      StringSeqHolder bodyEncodings = new StringSeqHolder();
      he.ListBodyItems(bodyUrls, bodyEncodings);
      // Body URLs, encodings and streams are parallel arrays matched by index.
      if (bodyUrls.value != null && bodyUrls.value.length > 0) {
        IOMBinaryStream bs[] = new IOMBinaryStream[bodyUrls.value.length];
        for (int i=0; i<bodyUrls.value.length; i++) {
          bs[i] = new IOMBinaryStream(he.OpenBodyItem(i, readmode, bodyEncodings.value[i]));
        }
        html.setBodyInputStream(bs);
        html.setBodyURL(bodyUrls.value);
      }

      StringSeqHolder companionUrls = new StringSeqHolder();
      StringSeqHolder companionEncodings = new StringSeqHolder();
      he.ListCompanions(companionUrls, companionEncodings);
      if (companionUrls.value != null && companionUrls.value.length > 0) {
        IOMBinaryStream bs[] = new IOMBinaryStream[companionUrls.value.length];
        for (int i=0; i<companionUrls.value.length; i++) {
          bs[i] = new IOMBinaryStream(he.OpenCompanion(i, readmode, companionEncodings.value[i]));
        }
        html.setCompanionInputStream(bs);
        html.setCompanionURL(companionUrls.value);
      }

      // Contents, frame and page are optional and are opened only when the entry includes them.
      if (he.ContentsIncluded()) {
        IOMBinaryStream bs = new IOMBinaryStream(he.OpenContents(readmode, he.ContentsEncoding()));
        html.setContentsInputStream(bs);
        html.setContentsURL(he.ContentsURL());
      }

      if (he.FrameIncluded()) {
        IOMBinaryStream bs = new IOMBinaryStream(he.OpenFrame(readmode, he.FrameEncoding()));
        html.setFrameInputStream(bs);
        html.setFrameURL(he.FrameURL());
      }

      if (he.PageIncluded()) {
        IOMBinaryStream bs = new IOMBinaryStream(he.OpenPage(readmode, he.PageEncoding()));
        html.setPageInputStream(bs);
        html.setPageURL(he.PageURL());
      }

      e.setNameValue(he.NameValues());

    } catch (Exception ex) {
      throw new TransportException(ex, "Error retrieving HTML files.");
    }
    e.setRetrieved(html);
    notifyEntryRetrieved(e);
		return html;
	}

  /**
	* This method is required by the TransportInterface.  It is used to
	* retrieve text file entries.
	*
	* @param Entry. 
	* @return a entries a text file object represnting the entry.
	* @throws TransportException
	*/
  public TextFile retrieveTextFile(Entry e) throws TransportException {

    IOMResultPackageEntry re = (IOMResultPackageEntry)e;
    IResultPackage rp = (IResultPackage)re.getResultPackage();
    TextFile textFile = new TextFile();

    try {
      StreamOpenMode readmode = StreamOpenMode.StreamOpenModeForReading;
      org.omg.CORBA.Object fo = rp.GetEntry(re.getIndex());
      IResultPackageFileEntry fe = IResultPackageFileEntryHelper.narrow(fo);
      // The file entry is opened for reading with flag 0. The result is narrowed to a text stream
      // here and to a binary stream in retrieveBinaryFile.
      fo = fe.Open(readmode, 0);
      IOMTextStream ts = new IOMTextStream(ITextStreamHelper.narrow(fo)); 

      textFile.setInputStream(ts);
      // IOMTextStream encodes its lines in the platform charset, so they are read back in it
      textFile.setReader(new InputStreamReader(ts));
      textFile.setFileName(re.getName());
    } catch (Exception ex) {
      ex.printStackTrace(System.out);
      throw new TransportException(ex);
    }
    e.setRetrieved(textFile);
    notifyEntryRetrieved(e);
    return textFile;
  }
  /**
	* This method is required by the TransportInterface.  It is used to
	* retrieve binary file entries.
	*
	* @param Entry. 
	* @return a binary file object representing the entry.
	* @throws TransportException
	*/
  public BinaryFile retrieveBinaryFile(Entry e) throws TransportException {

    IOMResultPackageEntry re = (IOMResultPackageEntry)e;
    IResultPackage rp = (IResultPackage)re.getResultPackage();
    BinaryFile binFile = new BinaryFile();

    try {
      StreamOpenMode readmode = StreamOpenMode.StreamOpenModeForReading;
      org.omg.CORBA.Object fo = rp.GetEntry(re.getIndex());
      IResultPackageFileEntry fe = IResultPackageFileEntryHelper.narrow(fo);
      fo = fe.Open(readmode, 0);
      IOMBinaryStream bs = new IOMBinaryStream(IBinaryStreamHelper.narrow(fo));

      binFile.setInputStream(bs);
      binFile.setFileName(re.getName());
    } catch (Exception ex) {
      ex.printStackTrace(System.out);
      throw new TransportException(ex);
    }
    e.setRetrieved(binFile);
    notifyEntryRetrieved(e);
    return binFile;
  }

  /**
	* Retrieve bytes from a file or string.
	*
	* @param e entry holding package values. 
	* @return byte array.
	* @throws TransportException
	*/
  public byte[] retrieveBytes(Entry e) throws TransportException {

    try (InputStream stream = retrieveInputStream(e)) {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      byte[] bytes = new byte[512];
      int bytelen = 0;
      // Copies 512 bytes at a time until -1; the stream is closed when done or on an error.
      while ((bytelen = stream.read(bytes, 0, bytes.length)) != -1) {
        baos.write(bytes, 0, bytelen);
      }
      return baos.toByteArray();
    } catch (TransportException ex) {
      throw ex;
    } catch (Exception ex) {
      throw new TransportException(ex);
    }
  }

  /**
	* Get the stream for a file or string.
	*
	* @param e entry holding package values. 
	* @return input stream. 
	* @throws TransportException
	*/
  public InputStream retrieveInputStream(Entry e) throws TransportException {
    try {
      if (e.getType() == Entry.TEXT_ENTRY) {
        return retrieveTextFile(e).getInputStream();
      } else {
        return retrieveBinaryFile(e).getInputStream();
      }
    } catch (TransportException ex) {
      throw ex;
    } catch (Exception ex) {
      throw new TransportException(ex);
    }
 }

 /**
	* This method is required by the TransportInterface.  It is used to
	* retrieve reference entries.
	*
	* @param Entry. 
	* @return a reference object representing the entry.
	* @throws TransportException
	*/
  public Reference retrieveReference(Entry e) throws TransportException {
      IOMResultPackageEntry re = (IOMResultPackageEntry)e;
      IResultPackage rp = (IResultPackage)re.getResultPackage();
      try {
        org.omg.CORBA.Object rpo = rp.GetEntry(re.getIndex());
        IResultPackageReferenceEntry rpre = IResultPackageReferenceEntryHelper.narrow(rpo);
        Reference reference = new Reference();
        reference.setReference(rpre.Reference());
        e.setRetrieved(reference);
        notifyEntryRetrieved(e);
        return reference;

      } catch (Exception ex) {
        throw new TransportException(ex);
      }
  }


	/**
	* This method is required by the interface.  It is used to retrieve 
  * opaque entries.
	*
	* @param Entry. 
	* @return always null, viewers are not supported.
	* @throws TransportException
	*/
  public Viewer retrieveViewer(Entry e) throws TransportException {
    return null;
  }

  /**
	* Close the enterprise server result package.
	* 
	* @throws InvocationTargetException
	*/
  public void close() throws InvocationTargetException {

    // Clearing the reference after Close makes a second close call do nothing.
    if (_resultPackage != null) {
      try {
        _resultPackage.Close();
        _resultPackage = null;
      } catch (GenericError ex) { 
	      throw new InvocationTargetException(ex);
      }
    }
  }
  
  public void destroyPackage(com.ralnoro.retrieve.Package p) throws InvocationTargetException {
    // nothing to release for IOM packages
  }
	/** 
  * Adds the specified PackageRetrievedListener to receive 
  * Package Retrieved events from this package.
  * 
	* @param l The PackageRetrievedListener.
  */
  public synchronized void addPackageRetrievedListener (PackageRetrievedListener l) {
    // A listener already registered is not added twice.
    if (!packageRetrievedListeners.contains(l)) {
      packageRetrievedListeners.addElement(l);
    }
  }

	/** 
  * Removes the specified PackageRetrievedListener from receiving package 
  * Retrieved events from this package.
  * 
	* @param l The PackageRetrievedListener.
  */
  public synchronized void removePackageRetrievedListener (PackageRetrievedListener l) {
    if (packageRetrievedListeners.contains(l)) {
      packageRetrievedListeners.removeElement(l);
    }
  }

	/** 
  * Sends a notification to all PackageRetrievedListeners that the result
  * package has been filled.
  */
  protected void notifyPackageRetrieved () {
    int numPkgs = retrievedPackages.size();
    PackageRetrievedEvent evt = new PackageRetrievedEvent(this,numPkgs);
    
    Vector v;
    synchronized (this) {
      // The copy is taken under the lock, so listeners can add or remove themselves while being
      // notified without changing this pass.
      v = (Vector)packageRetrievedListeners.clone();
    }
    
    int cnt = v.size();
    for (int i = 0; i < cnt; i++) {
      PackageRetrievedListener client = (PackageRetrievedListener) v.elementAt(i);
      client.packageRetrieved(evt);
    }
  }

	/** 
  * Adds the specified EntryRetrievedListener to receive 
  * Entry Retrieved events from this package.
  * 
	* @param l The EntryRetrievedListener.
  */
  public synchronized void addEntryRetrievedListener (EntryRetrievedListener l) {
    if (!entryRetrievedListeners.contains(l)) {
      entryRetrievedListeners.addElement(l);
    }
  }

	/** 
  * Removes the specified EntryRetrievedListener from receiving Entry 
  * Retrieved events from this package.
  * 
	* @param l The EntryRetrievedListener.
  */
  public synchronized void removeEntryRetrievedListener (EntryRetrievedListener l) {
    if (entryRetrievedListeners.contains(l)) {
      entryRetrievedListeners.removeElement(l);
    }
  }
  
	/** 
  * Sends a notification to all EntryRetrievedListeners that 
  * a given entry has been retrieved and is ready to use.
	*
  * @param e The entry that has been retrieved.
  */
  protected void notifyEntryRetrieved (Entry e) {
    EntryRetrievedEvent evt = new EntryRetrievedEvent(this,e);
    
    Vector v;
    synchronized (this) {
      // Same copy-under-lock pattern as notifyPackageRetrieved.
      v = (Vector)entryRetrievedListeners.clone();
    }
    
    int cnt = v.size();
    for (int i = 0; i < cnt; i++) {
      EntryRetrievedListener client = (EntryRetrievedListener) v.elementAt(i);
      client.entryRetrieved(evt);
    }
  }

}
