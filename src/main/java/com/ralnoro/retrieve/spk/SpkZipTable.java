package com.ralnoro.retrieve.spk;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * An opened package archive. Its entries come from the archive's central directory, with their
 * comments and extra fields.
 */
public class SpkZipTable extends ZipFile {

    public SpkZipTable(String file) throws IOException {
	super(file);
    }

    /**
     * @param mode ZipFile.OPEN_READ, or OPEN_READ | OPEN_DELETE for a temporary copy
     */
    public SpkZipTable(String file, int mode) throws IOException {
	// With OPEN_DELETE, ZipFile deletes the file while it is open, so the caller must not need it
	// afterwards.
	super(new File(file), mode);
    }

    /**
     * Returns a stream over the named entry.
     */
    public InputStream getInputStream(String name) throws IOException {
	ZipEntry entry = getEntry(name);
	// A missing name throws FileNotFoundException naming the entry, whereas get returns null.
	if (entry == null) throw new FileNotFoundException(name);
	return getInputStream(entry);
    }

    /**
     * Returns the named entry's bytes, or null if there is no such entry.
     */
    public Object get(String name) {
	ZipEntry entry = getEntry(name);
	if (entry == null) return null;
	// The whole entry is read into memory.
	try (InputStream stream = getInputStream(entry)) {
	    return stream.readAllBytes();
	}
	catch (IOException e) {
	    // Wrapped because get declares no checked exception.
	    throw new UncheckedIOException(e);
	}
    }
}
