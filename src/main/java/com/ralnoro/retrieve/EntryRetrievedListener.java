package com.ralnoro.retrieve;

import java.util.EventListener;

/**
 ** Interface for classes that want to receive events
 ** when an entry is retrieved.
 **/
public interface EntryRetrievedListener extends EventListener {

    /**
     ** Method called when an entry has been retrieved.
     **
     ** @param e the event.
     **/
	public void entryRetrieved(EntryRetrievedEvent e);

}
