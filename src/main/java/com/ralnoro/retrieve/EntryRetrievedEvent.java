package com.ralnoro.retrieve;

import java.util.EventObject;

/**
 ** Class that is sent to EntryRetrievedListener objects 
 ** with a retrieved entry.
 **/
public class EntryRetrievedEvent extends EventObject {
    protected Entry _entry;

    /**
     * source is passed to EventObject, which rejects null. entry may be null.
     */
    public EntryRetrievedEvent(Object source, Entry entry) {
	super(source);
	_entry = entry;
    }


    // Returns the retrieved entry.

    public Entry getType() {
      return _entry;
    }
}
