// Stands in for ksoap2's org.ksoap2.SoapEnvelope (the ksoap2 library is not served here).
// Written from this app's callers: only the members they use.
package org.ksoap2;

import org.kxml2.kdom.Element;

public class SoapEnvelope {
    public static final int VER10 = 100;
    public static final int VER11 = 110;

    public int version;
    /** Elements written into the envelope's Header. */
    public Element[] headerOut;
    /** The object written into the Body. */
    public Object bodyOut;
    /** After a call: the Body's first element, as a SoapObject. */
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
