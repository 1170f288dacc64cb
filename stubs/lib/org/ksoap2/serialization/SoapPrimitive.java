// Stands in for ksoap2's org.ksoap2.serialization.SoapPrimitive (the ksoap2 library is not served here).
// Written from this app's callers: a reply element that holds only text.
package org.ksoap2.serialization;

public class SoapPrimitive {
    private final String value;

    SoapPrimitive(String value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
