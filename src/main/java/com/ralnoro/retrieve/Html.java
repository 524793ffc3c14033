/*
 * Groups the parts of one retrieved HTML result: a single frame, contents and page file, plus
 * ordered lists of body and companion files. Each part is an HtmlFile carrying a stream, a file
 * name, a URL and an encoding. The array setters for body and companion match entries by index, so
 * separate calls for streams, URLs, names and encodings fill the same HtmlFile. getFileName,
 * getFileNames and getInputStreams walk the parts in one fixed order: frame, body, contents, page,
 * companion.
 */
package com.ralnoro.retrieve;

import java.io.InputStream;
import java.util.Vector;

public class Html
{
	/**
	 * Adds a URL and a character encoding to the stream and file name kept by BinaryFile; both
	 * start null.
	 */
	public static class HtmlFile extends BinaryFile
	{
		public String getURL()                         { return _url; }
		public void   setURL(String url)               { _url = url; }
	  public String getEncoding()                    { return _encoding; }
	  public void   setEncoding(String encoding)     { _encoding = encoding; }
		
		private String _encoding;
		private String _url;
	}

	/**
	 * The three single parts are created up front and never replaced, so their getters and setters
	 * never meet a null holder; an unset field simply reads as null.
	 */
	private HtmlFile	_frame = new HtmlFile();
	private HtmlFile	_contents = new HtmlFile();
	private HtmlFile	_page = new HtmlFile();
	/**
	 * Body and companion lists hold HtmlFile objects by index; the array setters fill every slot
	 * they grow, so no null element is left in either list.
	 */
	private Vector		_body = new Vector();
	private Vector		_companion = new Vector();

  public InputStream getFrameInputStream()               { return _frame.getInputStream(); }
  public void        setFrameInputStream(InputStream s)  { _frame.setInputStream(s); }
  public String      getFrameURL()                       { return _frame.getURL(); }
  public void        setFrameURL(String url)             { _frame.setURL(url);  }
  /**
   * Goes through the static getFileName, so a set URL is returned in place of the file name.
   */
  public String      getFrameFileName()                  { return getFileName(_frame); }
  public void        setFrameFileName(String filename)   { _frame.setFileName(filename); }
	public String      getFrameEncoding()                  { return _frame.getEncoding(); }
	public void        setFrameEncoding(String encoding)   { _frame.setEncoding(encoding); }

  public InputStream getContentsInputStream()               { return _contents.getInputStream(); }
  public void        setContentsInputStream(InputStream s)  { _contents.setInputStream(s); }
  public String      getContentsURL()                       { return _contents.getURL(); }
  public void        setContentsURL(String url)             { _contents.setURL(url); }
  public String      getContentsFileName()                  { return getFileName(_contents); }
  public void        setContentsFileName(String filename)   { _contents.setFileName(filename); }
	public String      getContentsEncoding()                  { return _contents.getEncoding(); }
	public void        setContentsEncoding(String encoding)   { _contents.setEncoding(encoding); }

  public InputStream getPageInputStream()               { return _page.getInputStream(); }
  public void        setPageInputStream(InputStream s)  { _page.setInputStream(s); }
  public String      getPageURL()                       { return _page.getURL(); }
  public void        setPageURL(String url)             { _page.setURL(url); }
  public String      getPageFileName()                  { return getFileName(_page); }
  public void        setPageFileName(String filename)   { _page.setFileName(filename); }
	public String      getPageEncoding()                  { return _page.getEncoding(); }
	public void        setPageEncoding(String encoding)   { _page.setEncoding(encoding); }

  /**
   * Returns null, not an empty array, while the body list is empty; otherwise one stream per body
   * entry in list order, null where none was set.
   */
  public InputStream[]   getBodyInputStream()
  {
    InputStream[] s = null;
    if (_body.size() > 0) {
      HtmlFile[] file = new HtmlFile[_body.size()];
      _body.copyInto(file);
      s = new InputStream[file.length];
      for (int i=0; i<s.length; i++) {
        s[i] = file[i].getInputStream();
      }
    }
    return s;
  }
  /**
   * Index i of the array goes to body entry i, creating the entry if the slot is new. The list
   * never shrinks: with three entries, a two-element array updates entries 0 and 1 and leaves
   * entry 2 as it was. A null array changes nothing.
   */
  public void setBodyInputStream(InputStream[] s)
  {
    int size = (s != null) ? s.length : 0;
    // Growing before the loop is what makes elementAt(i) valid; new slots start null and are
    // replaced in the loop.
    _body.setSize(Math.max(size, _body.size()));
    for (int i=0; (s != null) && (i < s.length); i++) {
      HtmlFile file = (HtmlFile)_body.elementAt(i);
      file = (file == null) ? new HtmlFile() : file;
      file.setInputStream(s[i]);
      _body.setElementAt(file, i);
    }
  }                                                            
  public String[]   getBodyURL()
  {
    String[] s = null;
    if (_body.size() > 0) {
      HtmlFile[] file = new HtmlFile[_body.size()];
      _body.copyInto(file);
      s = new String[file.length];
      for (int i=0; i<s.length; i++) {
        s[i] = file[i].getURL();
      }
    }
    return s;
  }
  public void   setBodyURL(String[] url)
  {
    int size = (url != null) ? url.length : 0;
    _body.setSize(Math.max(size, _body.size()));
    for (int i=0; (url != null) && (i < url.length); i++) {
      HtmlFile file = (HtmlFile)_body.elementAt(i);
      file = (file == null) ? new HtmlFile() : file;
      file.setURL(url[i]);
      _body.setElementAt(file, i);
    }
  }
  /**
   * Each name comes from the static getFileName, so an entry with a URL reports the URL.
   */
  public String[]   getBodyFileName()
  {
    String[] s = null;
    if (_body.size() > 0) {
      HtmlFile[] file = new HtmlFile[_body.size()];
      _body.copyInto(file);
      s = new String[file.length];
      for (int i=0; i<s.length; i++) {
        s[i] = getFileName(file[i]);
      }
    }
    return s;
  }
  public void   setBodyFileName(String[] filename)
  {
    int size = (filename != null) ? filename.length : 0;
    _body.setSize(Math.max(size, _body.size()));
    for (int i=0; (filename != null) && (i < filename.length); i++) {
      HtmlFile file = (HtmlFile)_body.elementAt(i);
      file = (file == null) ? new HtmlFile() : file;
      file.setFileName(filename[i]);
      _body.setElementAt(file, i);
    }
  }
	/**
	 * Reads the list directly instead of copying it first, with the same result shape as the other
	 * body getters: null for an empty list.
	 */
	public String[]   getBodyEncoding()
	{
		String[] s = null;
		if (_body.size() > 0) {
			s = new String[_body.size()];
			for (int i=0; i<s.length; i++) {
				s[i] = ((HtmlFile)_body.get(i)).getEncoding();
			}
		}
		return s;
	}
	public void   setBodyEncoding(String[] encoding)
	{
		// Explicit early return where the other setters guard in the loop condition; the effect of
		// a null array is the same.
		if (encoding == null) return;

		int len = encoding.length;
		_body.setSize(Math.max(len, _body.size()));
		for (int i=0; i<len; i++) {
			HtmlFile file = (HtmlFile)_body.elementAt(i);
			file = (file == null) ? new HtmlFile() : file;
			file.setEncoding(encoding[i]);
			_body.setElementAt(file, i);
		}
	}
  /**
   * Companion getters and setters mirror the body ones on the second list, with the same
   * null-on-empty and grow-never-shrink rules.
   */
  public InputStream[] getCompanionInputStream()
  {
    InputStream[] s = null;
    if (_companion.size() > 0) {
      HtmlFile[] file = new HtmlFile[_companion.size()];
      _companion.copyInto(file);
      s = new InputStream[file.length];
      for (int i=0; i<s.length; i++) {
        s[i] = file[i].getInputStream();
      }
    }
    return s;
  }
  public void setCompanionInputStream(InputStream[] s)
  {
    int size = (s != null) ? s.length : 0;
    _companion.setSize(Math.max(size, _companion.size()));
    for (int i=0; (s != null) && (i < s.length); i++) {
      HtmlFile file = (HtmlFile)_companion.elementAt(i);
      file = (file == null) ? new HtmlFile() : file;
      file.setInputStream(s[i]);
      _companion.setElementAt(file, i);
    }
  }                                                            
  public String[]   getCompanionURL()
  {
    String[] s = null;
    if (_companion.size() > 0) {
      HtmlFile[] file = new HtmlFile[_companion.size()];
      _companion.copyInto(file);
      s = new String[file.length];
      for (int i=0; i<s.length; i++) {
        s[i] = file[i].getURL();
      }
    }
    return s;
  }
  public void   setCompanionURL(String[] url)
  {
    int size = (url != null) ? url.length : 0;
    _companion.setSize(Math.max(size, _companion.size()));
    for (int i=0; (url != null) && (i < url.length); i++) {
      HtmlFile file = (HtmlFile)_companion.elementAt(i);
      file = (file == null) ? new HtmlFile() : file;
      file.setURL(url[i]);
      _companion.setElementAt(file, i);
    }
  }
  public String[]   getCompanionFileName()
  {
    String[] s = null;
    if (_companion.size() > 0) {
      HtmlFile[] file = new HtmlFile[_companion.size()];
      _companion.copyInto(file);
      s = new String[file.length];
      for (int i=0; i<s.length; i++) {
        s[i] = getFileName(file[i]);
      }
    }
    return s;
  }
  public void   setCompanionFileName(String[] filename)
  {
    int size = (filename != null) ? filename.length : 0;
    _companion.setSize(Math.max(size, _companion.size()));
    for (int i=0; (filename != null) && (i < filename.length); i++) {
      HtmlFile file = (HtmlFile)_companion.elementAt(i);
      file = (file == null) ? new HtmlFile() : file;
      file.setFileName(filename[i]);
      _companion.setElementAt(file, i);
    }
  }
  public String[]   getCompanionEncoding()
  {
		String[] s = null;
		if (_companion.size() > 0) {
			s = new String[_companion.size()];
			for (int i=0; i<s.length; i++) {
				s[i] = ((HtmlFile)_companion.get(i)).getEncoding();
			}
		}
		return s;
	}
	public void   setCompanionEncoding(String[] encoding)
	{
		if (encoding == null) return;

		int len = encoding.length;
		_companion.setSize(Math.max(len, _companion.size()));
		for (int i=0; i<len; i++) {
			HtmlFile file = (HtmlFile)_companion.elementAt(i);
			file = (file == null) ? new HtmlFile() : file;
			file.setEncoding(encoding[i]);
			_companion.setElementAt(file, i);
		}
	}
	/**
	 * Returns the first name found in the order frame, body, contents, page, companion. The body
	 * and companion lists count as found as soon as they hold any entry, and their first entry's
	 * name is returned. A frame with a URL set wins over every other part.
	 */
	public String getFileName()
	{ 
		String filename;
		if ((filename = getFrameFileName()) != null)
			return filename;
		String filenames[];
		if ((filenames = getBodyFileName()) != null)
			return filenames[0];
		if ((filename = getContentsFileName()) != null)
			return filename;
		if ((filename = getPageFileName()) != null)
			return filename;
		if ((filenames = getCompanionFileName()) != null)
			return filenames[0];
		return null;
	}

	/**
	 * Collects names in the same order as getFileName. Frame, contents and page are added only
	 * when non-null, but every body and companion entry is added as it is. Example: frame name
	 * set, two body entries, nothing else set gives a three-element array with the frame's name
	 * first. Returns null when nothing was collected.
	 */
	public String[] getFileNames()
	{ 
		Vector v = new Vector();
		int i;
		String filename;
		if ((filename = getFrameFileName()) != null)
			v.addElement(filename);
		String filenames[];
		if ((filenames = getBodyFileName()) != null)
			for (i=0; i<filenames.length; ++i)
				v.addElement(filenames[i]);
		if ((filename = getContentsFileName()) != null)
			v.addElement(filename);
		if ((filename = getPageFileName()) != null)
			v.addElement(filename);
		if ((filenames = getCompanionFileName()) != null)
			for (i=0; i<filenames.length; ++i)
				v.addElement(filenames[i]);

		if ((i = v.size()) > 0)
		{
			filenames = new String[i];
			v.copyInto(filenames);
			return filenames;
		}
		return null;
	}

	/**
	 * Same walk and the same null rules as getFileNames, gathering streams instead of names.
	 */
	public InputStream[] getInputStreams()
	{ 
		Vector v = new Vector();
		int i;
		InputStream stream;
		if ((stream = getFrameInputStream()) != null)
			v.addElement(stream);
		InputStream streams[];
		if ((streams = getBodyInputStream()) != null)
			for (i=0; i<streams.length; ++i)
				v.addElement(streams[i]);
		if ((stream = getContentsInputStream()) != null)
			v.addElement(stream);
		if ((stream = getPageInputStream()) != null)
			v.addElement(stream);
		if ((streams = getCompanionInputStream()) != null)
			for (i=0; i<streams.length; ++i)
				v.addElement(streams[i]);

		if ((i = v.size()) > 0)
		{
			streams = new InputStream[i];
			v.copyInto(streams);
			return streams;
		}
		return null;
	}

	/**
	 * Static so the single-part getters and the array getters share one rule: the URL if set, else
	 * the file name; null for a null holder.
	 */
	public static String getFileName(HtmlFile file)
	{
		if (file == null) return null;
		return (file.getURL () != null) ? file.getURL () : file.getFileName();
	}
}
