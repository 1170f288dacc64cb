// Stands in for the ministry's KDS reporting service (Oracle BI SOAP, https://kds.sagliknet.saglik.gov.tr/analytics/saw.dll):
// ?SoapImpl=nQSessionService logon (name and password: the doctor's TC and Sağlık.Net password of the "hekimler"
// records, others get a SOAP Fault) and logoff; ?SoapImpl=xmlViewService executeXMLQuery of a report path of the
// folder FOLDER, answered as the rowset (schema and data) of the "kdsperformans" records of that report ("Rapor": the
// path's last part) that meet every filterExpressions comparison "Table"."Column" = value (the record's field named as
// the column), one row a record, sorted by the first column. The query ID is RSXS<output format number>_<query number
// in the session>.
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

public class KdsService {

    static final String HOST = "kds.sagliknet.saglik.gov.tr";
    static final String FOLDER = "/shared/USS AHBS LİSTE RAPORLARI/";
    static final List<String> FORMATS = Arrays.asList("SAWRowsetData", "SAWRowsetSchema", "SAWRowsetSchemaAndData");
    static final Map<String, String[]> COLUMNS = new HashMap<>();

    static {
        String[] izlem = {"Hasta Adı Soyadı", "İzlem İlk Tarih", "İzlem Yap Tarih", "İzlem Son Tarih"};
        COLUMNS.put("Performans Genel Raporu", new String[]{"Gh Hasta Sayısı", "Kk Hasta Sayısı", "Gebe Sayısı",
                "Çocuk Sayısı", "Bebek Sayısı", "Bebek İzl Ger", "Bebek İzl Yap", "Çocuk İzl Ger", "Çocuk İzl Yap",
                "Gebe İzl Ger", "Gebe İzl Yap", "Dih Ger", "Dih Yap", "Heb Ger", "Heb Yap", "Kkk Ger", "Kkk Yap",
                "Su Çiçek Ger", "Su Çiçek Yap", "Kpa Ger", "Kpa Yap", "Opa Ger", "Opa Yap", "Hea Ger", "Hea Yap",
                "Bcg Ger", "Bcg Yap"});
        COLUMNS.put("Performans Bebek Aşı Raporu", new String[]{"Hasta Adı Soyadı", "Aşı Adı", "Aşı Dozu",
                "Aşı İlk Tarih", "Aşı Yap Tarih", "Aşı Son Tarih"});
        COLUMNS.put("Performans Bebek İzlem Rapor", izlem);
        COLUMNS.put("Performans Çocuk İzlem Raporu", izlem);
        COLUMNS.put("Performans Gebe İzlem Raporu", new String[]{"Hasta Adı Soyadı", "Gebe Son Adet Tarihi",
                "İzlem İlk Tarih", "İzlem Yap Tarih", "İzlem Son Tarih"});
    }

    // open sessions: id -> queries run in it
    private static final Map<String, Integer> sessions = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    static void install(WebServices ws) {
        ws.route(HOST, "/analytics/saw.dll", KdsService::soap);
    }

    static void soap(HttpExchange ex) throws IOException {
        Element op;
        try (Reader r = new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)) {
            op = first(first(xml(r).getDocumentElement(), "Body"), null);
        }
        switch (WebServices.query(ex).get("SoapImpl") + " " + op.getLocalName()) {
            case "nQSessionService logon":
                if (WebServices.doctor(text(op, "name"), text(op, "password")) == null) {
                    fault(ex, "Authentication error. Invalid username or password.");
                    return;
                }
                String id = Long.toHexString(random.nextLong());
                synchronized (sessions) {
                    sessions.put(id, 0);
                }
                reply(ex, "<sawsoap:logonResult><sawsoap:sessionID xsi:type=\"xsd:string\">" + id
                        + "</sawsoap:sessionID></sawsoap:logonResult>");
                return;
            case "nQSessionService logoff":
                synchronized (sessions) {
                    if (sessions.remove(text(op, "sessionID")) == null) {
                        fault(ex, "Invalid session ID.");
                        return;
                    }
                }
                reply(ex, "<sawsoap:logoffResult/>");
                return;
            case "xmlViewService executeXMLQuery":
                executeXMLQuery(ex, op);
        }
    }

    static void executeXMLQuery(HttpExchange ex, Element op) throws IOException {
        int query;
        synchronized (sessions) {
            Integer n = sessions.get(text(op, "sessionID"));
            if (n == null) {
                fault(ex, "Invalid session ID.");
                return;
            }
            query = n + 1;
            sessions.put(text(op, "sessionID"), query);
        }
        String path = text(op, "reportPath");
        String[] columns = path.startsWith(FOLDER) ? COLUMNS.get(path.substring(FOLDER.length())) : null;
        if (columns == null) {
            fault(ex, "Path not found (" + path + ")");
            return;
        }
        // "Table"."Column" = value of each filter
        Map<String, String> filters = new HashMap<>();
        NodeList list = op.getElementsByTagNameNS("*", "filterExpressions");
        for (int i = 0; i < list.getLength(); i++) {
            // Each filter is read only for its second and third expr, the column and the value,
            // and matched as numeric equality; the comparison's operator is never read, so a less,
            // greater or other comparison that Oracle BI would apply also acts here as equality.
            NodeList expr = xml(new StringReader(list.item(i).getTextContent())).getElementsByTagNameNS("*", "expr");
            String c = expr.item(1).getTextContent();
            filters.put(c.substring(c.lastIndexOf("\".\"") + 3, c.length() - 1), expr.item(2).getTextContent());
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : WebServices.records("kdsperformans")) {
            boolean match = r.get("Rapor").getAsString().equals(path.substring(FOLDER.length()));
            for (Map.Entry<String, String> f : filters.entrySet()) {
                match &= r.has(f.getKey()) && Double.parseDouble(r.get(f.getKey()).getAsString()) == Double.parseDouble(f.getValue());
            }
            if (match) rows.add(r);
        }
        rows.sort((a, b) -> value(a, columns[0]).compareTo(value(b, columns[0])));
        int max = Integer.parseInt(text(op, "maxRowsPerPage"));

        // The schema and the rows are always written together, whatever outputFormat asks for,
        // unlike Oracle BI, where SAWRowsetData returns only rows and SAWRowsetSchema only the
        // schema; here the format only sets the number in the query ID.
        StringBuilder x = new StringBuilder("<rowset xmlns=\"urn:schemas-microsoft-com:xml-analysis:rowset\">")
                .append("<xsd:schema xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:saw-sql=\"urn:saw-sql\"")
                .append(" targetNamespace=\"urn:schemas-microsoft-com:xml-analysis:rowset\"><xsd:complexType name=\"Row\"><xsd:sequence>");
        for (int c = 0; c < columns.length; c++) {
            x.append("<xsd:element name=\"Column").append(c).append("\" type=\"xsd:string\" minOccurs=\"0\" maxOccurs=\"1\"")
                    .append(" saw-sql:columnHeading=\"").append(escape(columns[c])).append("\"/>");
        }
        x.append("</xsd:sequence></xsd:complexType></xsd:schema>");
        for (JsonObject r : rows.subList(0, Math.min(max, rows.size()))) {
            x.append("<Row>");
            for (int c = 0; c < columns.length; c++) {
                x.append("<Column").append(c).append('>').append(escape(value(r, columns[c]))).append("</Column").append(c).append('>');
            }
            x.append("</Row>");
        }
        x.append("</rowset>");
        reply(ex, "<sawsoap:executeXMLQueryResult><sawsoap:return xsi:type=\"sawsoap:QueryResults\"><sawsoap:rowset>"
                + escape(x.toString()) + "</sawsoap:rowset><sawsoap:queryID>RSXS" + FORMATS.indexOf(text(op, "outputFormat"))
                + "_" + query + "</sawsoap:queryID><sawsoap:finished>" + (rows.size() <= max)
                + "</sawsoap:finished></sawsoap:return></sawsoap:executeXMLQueryResult>");
    }

    static String value(JsonObject r, String field) {
        return r.has(field) ? r.get(field).getAsString() : "";
    }

    static void reply(HttpExchange ex, String result) throws IOException {
        WebServices.send(ex, 200, "text/xml; charset=utf-8", envelope(result));
    }

    static void fault(HttpExchange ex, String message) throws IOException {
        WebServices.send(ex, 500, "text/xml; charset=utf-8", envelope("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>"
                + escape(message) + "</faultstring></soap:Fault>"));
    }

    static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\""
                + " xmlns:sawsoap=\"urn://oracle.bi.webservices/v6\"><soap:Body>" + body + "</soap:Body></soap:Envelope>";
    }

    static org.w3c.dom.Document xml(Reader r) throws IOException {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        try {
            return f.newDocumentBuilder().parse(new InputSource(r));
        } catch (ParserConfigurationException | SAXException e) {
            throw new IOException(e);
        }
    }

    /** The first child element with that local name (any when null). */
    static Element first(Element parent, String localName) {
        for (org.w3c.dom.Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) return (Element) n;
        }
        return null;
    }

    /** The text of the first descendant element with that local name. */
    static String text(Element e, String localName) {
        return e.getElementsByTagNameNS("*", localName).item(0).getTextContent();
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
