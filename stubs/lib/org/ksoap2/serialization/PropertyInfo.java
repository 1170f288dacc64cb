// Stands in for ksoap2's org.ksoap2.serialization.PropertyInfo (the ksoap2 library is not served here).
// Written from this app's callers: a name and a value for SoapObject.addProperty(PropertyInfo).
package org.ksoap2.serialization;

public class PropertyInfo {
    String name;
    Object value;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
