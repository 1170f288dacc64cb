// Stands in for ksoap2's org.ksoap2.serialization.SoapObject (the ksoap2 library is not served here).
// Written from this app's callers. A request element (namespace, name, attributes, and one ordered
// list of properties and nested objects) or a parsed reply element. toString() gives
// name{prop=value; prop=value; } which webServiceKds cuts as text.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
    String namespace;
    String name;
    /** {name, value} pairs, written as attributes as they are. */
    final List<Object[]> attributes = new ArrayList<>();
    /** {name, value} pairs in the order added; a value is a String, Integer, SoapObject, SoapPrimitive or null. */
    final List<Object[]> properties = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addAttribute(String name, Object value) {
        attributes.add(new Object[]{name, value});
        return this;
    }

    public SoapObject addProperty(String name, Object value) {
        properties.add(new Object[]{name, value});
        return this;
    }

    public SoapObject addProperty(PropertyInfo propertyInfo) {
        return addProperty(propertyInfo.name, propertyInfo.value);
    }

    public SoapObject addSoapObject(SoapObject soapObject) {
        return addProperty(soapObject.name, soapObject);
    }

    /** The first property of that name; throws when there is none. */
    public Object getProperty(String name) {
        for (Object[] p : properties) {
            if (p[0].equals(name)) {
                return p[1];
            }
        }
        throw new RuntimeException("illegal property: " + name);
    }

    /** The property's text, or "" when it is missing or nil. */
    public String getPropertySafelyAsString(String name) {
        for (Object[] p : properties) {
            if (p[0].equals(name)) {
                return p[1] == null ? "" : p[1].toString();
            }
        }
        return "";
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(name).append('{');
        for (Object[] p : properties) {
            sb.append(p[0]).append('=').append(p[1]).append("; ");
        }
        return sb.append('}').toString();
    }
}
