// Part of the stand-in for the IOM server's client types (see README): what every XxxHelper.narrow does.
package com.ralnoro.iom.SAS;

import org.omg.CORBA.BAD_PARAM;

final class Narrow {
    private Narrow() {
    }

    /** Casts an object reference to the type; BAD_PARAM for an object of another type. */
    static <T> T to(Class<T> type, org.omg.CORBA.Object obj) {
        if (obj != null && !type.isInstance(obj)) {
            throw new BAD_PARAM("Not a " + type.getSimpleName() + ": " + obj.getClass().getName());
        }
        return type.cast(obj);
    }
}
