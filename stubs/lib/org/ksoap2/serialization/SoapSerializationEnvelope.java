// Stands in for ksoap2's org.ksoap2.serialization.SoapSerializationEnvelope (the ksoap2 library is not
// served here). Written from this app's callers (AsiFragment, kds/webServiceKds, the ozellikliizlem
// screens), which all set implicitTypes, dotNet and no adornments: so no xsi:type, id or root
// attribute is ever written.
// Request: <v:Envelope> with <v:Header> (the headerOut elements) and <v:Body> (bodyOut). With dotNet the
// body object declares its namespace as the default (xmlns="..."); a nested object in another namespace
// gets an nN prefix; property names, which may carry a prefix ("kul:Parola"), and attributes
// ("xmlns:kul") are written as given; a null value is written with i:null="true".
// Reply: bodyIn is the Body's first element as a SoapObject. A child element holding elements becomes a
// SoapObject named "anyType" (the reply's types are not read), one holding only text a SoapPrimitive, one
// with i:nil="true" a null value. A Fault throws an IOException with its faultstring.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xml.sax.InputSource;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean implicitTypes;
    public boolean dotNet;
    private int prefixes;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setAddAdornments(boolean addAdornments) {
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The first child of the reply's body element: a SoapPrimitive or a SoapObject. */
    public Object getResponse() {
        SoapObject body = (SoapObject) bodyIn;
        return body.properties.isEmpty() ? null : body.properties.get(0)[1];
    }

    /** The request as XML text, for HttpTransportSE. */
    public String toXml() {
        String year = version == VER10 ? "1999" : "2001";
        StringBuilder sb = new StringBuilder();
        prefixes = 0;
        sb.append("<v:Envelope xmlns:i=\"http://www.w3.org/").append(year).append("/XMLSchema-instance\"")
                .append(" xmlns:d=\"http://www.w3.org/").append(year).append("/XMLSchema\"")
                .append(" xmlns:c=\"http://schemas.xmlsoap.org/soap/encoding/\"")
                .append(" xmlns:v=\"http://schemas.xmlsoap.org/soap/envelope/\">");
        sb.append("<v:Header>");
        if (headerOut != null) {
            for (Element e : headerOut) {
                writeElement(sb, e, null, null);
            }
        }
        sb.append("</v:Header><v:Body>");
        writeObject(sb, (SoapObject) bodyOut, "", true);
        sb.append("</v:Body></v:Envelope>");
        return sb.toString();
    }

    private void writeObject(StringBuilder sb, SoapObject obj, String defaultNs, boolean top) {
        String tag = obj.name;
        String decl = "";
        String ns = obj.namespace == null ? "" : obj.namespace;
        if (top && dotNet) {
            decl = " xmlns=\"" + escape(ns) + "\"";
            defaultNs = ns;
        } else if (!ns.isEmpty() && !ns.equals(defaultNs)) {
            String p = "n" + prefixes++;
            tag = p + ":" + tag;
            decl = " xmlns:" + p + "=\"" + escape(ns) + "\"";
        }
        sb.append('<').append(tag).append(decl);
        for (Object[] a : obj.attributes) {
            sb.append(' ').append(a[0]).append("=\"").append(escape(String.valueOf(a[1]))).append('"');
        }
        sb.append('>');
        for (Object[] p : obj.properties) {
            if (p[1] instanceof SoapObject) {
                writeObject(sb, (SoapObject) p[1], defaultNs, false);
            } else if (p[1] == null) {
                sb.append('<').append(p[0]).append(" i:null=\"true\" />");
            } else {
                sb.append('<').append(p[0]).append('>').append(escape(p[1].toString()))
                        .append("</").append(p[0]).append('>');
            }
        }
        sb.append("</").append(tag).append('>');
    }

    /** A kdom element: its namespace gets an nN prefix, reused by children of the same namespace. */
    private void writeElement(StringBuilder sb, Element e, String parentNs, String parentPrefix) {
        String ns = e.getNamespace() == null ? "" : e.getNamespace();
        String prefix = ns.equals(parentNs) ? parentPrefix : null;
        String decl = "";
        if (!ns.isEmpty() && prefix == null) {
            prefix = "n" + prefixes++;
            decl = " xmlns:" + prefix + "=\"" + escape(ns) + "\"";
        }
        String tag = prefix == null ? e.getName() : prefix + ":" + e.getName();
        sb.append('<').append(tag).append(decl);
        for (int i = 0; i < e.getAttributeCount(); i++) {
            String ans = e.getAttributeNamespace(i);
            String an = e.getAttributeName(i);
            if (ans != null && !ans.isEmpty()) {
                String p = "n" + prefixes++;
                sb.append(" xmlns:").append(p).append("=\"").append(escape(ans)).append('"');
                an = p + ":" + an;
            }
            sb.append(' ').append(an).append("=\"").append(escape(e.getAttributeValue(i))).append('"');
        }
        sb.append('>');
        for (int i = 0; i < e.getChildCount(); i++) {
            if (e.getType(i) == Node.ELEMENT) {
                writeElement(sb, e.getElement(i), ns, prefix);
            } else if (e.getType(i) == Node.TEXT) {
                sb.append(escape(e.getText(i)));
            }
        }
        sb.append("</").append(tag).append('>');
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Reads a reply envelope into bodyIn. */
    public void parse(String reply) throws IOException {
        org.w3c.dom.Element body;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            org.w3c.dom.Document doc = factory.newDocumentBuilder().parse(new InputSource(new StringReader(reply)));
            body = child(child(doc.getDocumentElement(), "Body"), null);
        } catch (Exception e) {
            throw new IOException("unreadable SOAP reply: " + e, e);
        }
        if (body == null) {
            throw new IOException("SOAP reply has an empty Body");
        }
        if (body.getLocalName().equals("Fault")) {
            org.w3c.dom.Element faultString = child(body, "faultstring");
            throw new IOException((faultString != null ? faultString : body).getTextContent());
        }
        bodyIn = read(body, body.getLocalName());
    }

    private static SoapObject read(org.w3c.dom.Element element, String name) {
        SoapObject obj = new SoapObject(element.getNamespaceURI(), name);
        for (org.w3c.dom.Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof org.w3c.dom.Element)) {
                continue;
            }
            org.w3c.dom.Element c = (org.w3c.dom.Element) n;
            if (child(c, null) != null) {
                obj.addProperty(c.getLocalName(), read(c, "anyType"));
            } else if ("true".equals(c.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil"))) {
                obj.addProperty(c.getLocalName(), null);
            } else {
                obj.addProperty(c.getLocalName(), new SoapPrimitive(c.getTextContent()));
            }
        }
        return obj;
    }

    /** The first child element with that local name (any name when null). */
    private static org.w3c.dom.Element child(org.w3c.dom.Element parent, String localName) {
        for (org.w3c.dom.Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof org.w3c.dom.Element && (localName == null || localName.equals(n.getLocalName()))) {
                return (org.w3c.dom.Element) n;
            }
        }
        return null;
    }
}
