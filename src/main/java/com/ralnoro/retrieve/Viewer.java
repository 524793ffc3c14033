/*
 * Plain holder for a viewer's input stream, file name and integer viewer type; setters store
 * values without checks and getters return them unchanged.
 */
package com.ralnoro.retrieve;

import java.io.InputStream;

public class Viewer
{
    private InputStream	_stream;
    private String		_filename;
    private int 		_viewerType;

    public InputStream getInputStream()
	{ return _stream; }

    public void setInputStream(InputStream	stream)
	{ _stream = stream; }

    public void setFileName(String	filename)
	{ _filename = filename; }

    public String getFileName()
	{ return _filename; }
    
    public int getViewerType()
	{ return _viewerType; }
        
    public void setViewerType(int v)
	{ _viewerType = v; }
}
