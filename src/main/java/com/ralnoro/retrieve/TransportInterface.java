package com.ralnoro.retrieve;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

/**
 * Defines the interface for objects that retrieve a SAS package from a remote SAS
 * Connect Server. 
 *
 */

public interface TransportInterface {

	/**
	 * Retrieve a SAS package from the remote SAS Connect Server.
	 */
	Vector retrievePackage() throws InvocationTargetException;

	/**
	 * Retrieve a SAS package from a previously retrieved package. Used to access an Entry that is a 
	 * nested package (embedded package).
	 */
	Vector retrieveNestedPackage(NestedPackage nestedPackage) throws InvocationTargetException;

	/**
	 * Retrieve the HTML for an Entry that is an HTML file.
	 */
	Html retrieveHTML(Entry entry) throws InvocationTargetException;

	/**
	 * Retrieve a ResultSet from a package entry.
	 */
	RetrieveResultSet retrieveResultSet(Entry entry) throws InvocationTargetException, DataSetReadProtectedException;

	/**
	 * Retrieve an ObsBuffer from the package entry for the given columns.
	 */
	Vector retrieveObsBuffer(Entry entry,Column[] columns) throws InvocationTargetException;

	/**
	 * Retrieve a binary file from the package entry. Returns a BinaryFile object containing
	 * the data.
	 */
	BinaryFile retrieveBinaryFile(Entry entry) throws InvocationTargetException;

	/**
	 * Retrieve a TextFile from the package entry. Returns a TextFile object containing
	 * the data.
	 */
	TextFile retrieveTextFile(Entry entry) throws InvocationTargetException;

	/**
	 * Retrieve a Reference object from the package entry.
	 */
	Reference retrieveReference(Entry entry) throws InvocationTargetException;

	/**
	 * Retrieve a Viewer object from the entry.
	 */
	Viewer retrieveViewer(Entry entry) throws InvocationTargetException;

	/**
	 * Retrieve a InputStream object from the package entry.
	 */
	InputStream retrieveInputStream(Entry entry) throws InvocationTargetException;

	/**
	 * Destroy the SAS Package.
	 */
	void destroyPackage(Package packageObject)throws InvocationTargetException;

	/**
	 * Close the Connection to a remote SAS Connect Server.	
	 */
	void close() throws InvocationTargetException;

}   //TransportInterface
