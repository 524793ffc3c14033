/*
 * Carries one binary item between steps: its file name, an input stream for its bytes, a separator
 * string and an integer transformation flag, each set and read through plain accessors with no
 * checks.
 */
package com.ralnoro.retrieve;

import java.io.InputStream;

/**
 * A holder object for a binary file.
 */
public class BinaryFile {
    private String _filename;
    /**
     * Kept as given; this holder never reads, opens or closes the stream.
     */
    private InputStream _stream;
    private String _separator;
    private int _transformationFlag;

    public InputStream getInputStream() {
        return _stream;
    }

    public void setInputStream(InputStream stream) {
        _stream = stream;
    }

    public void setFileName(String filename) {
        _filename = filename;
    }

    public String getFileName() {
        return _filename;
    }

    public void setTransformationFlag(int f) {
        _transformationFlag = f;
    }

    public void setSeparator(String s) {
        _separator = s;
    }

    public int getTransformationFlag() { return _transformationFlag; }
    public String getSeparator() { return _separator; }


}
