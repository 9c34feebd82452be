/*
 * Holds one Otto event bus, created at class load and returned by getBus.
 */
package com.synelin.nda.bus;

import com.squareup.otto.Bus;

public class NdaBus{
    private static Bus bus;

    static {
        bus = new Bus();
    }
    public static Bus getBus(){
        return bus;
    }
}
