// Stand-in for the IOM workspace server (see README): it serves package archives, read with the project's own Spk.
package com.ralnoro.iom.archive;

import org.omg.CORBA.portable.ObjectImpl;

/**
 * An object the stand-in server hands out, in the same process and with no ORB behind it.
 */
abstract class ServerObject extends ObjectImpl {
    @Override
    public String[] _ids() {
        return new String[] {"IDL:" + getClass().getName() + ":1.0"};
    }
}
