package com.ralnoro.retrieve;

/**
 ** Exception thrown when a data set is read protected.
 **/
public class DataSetReadProtectedException extends Exception {
}
