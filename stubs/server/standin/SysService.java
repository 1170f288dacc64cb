// Stands in for the ministry's SYS SOAP service (https://sys.sagliknet.saglik.gov.tr/SYS/SYSWS.svc), action
// SYSSendMessage: the WS-Security UsernameToken (the doctor's TC and Sağlık.Net password) is checked against the
// doctors of the "hekimler" records; the SYSMessage of <input> is kept in the "sysmesajlari" records with a new
// tracking number, and SYSSendMessageResult answers, as text, sonucKodu, sonucMesaji, SYSTakipNo and bilgiMesaji.
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

public class SysService {

    static final String HOST = "sys.sagliknet.saglik.gov.tr";
    static final String NS = "https://sys.sagliknet.saglik.gov.tr/SYS/";

    static void install(WebServices ws) {
        ws.route(HOST, "/SYS/SYSWS.svc", SysService::sysws);
    }

    static void sysws(HttpExchange ex) throws IOException {
        Document envelope;
        try {
            envelope = parse(new String(ex.getRequestBody().readAllBytes(), "UTF-8"));
        } catch (Exception e) {
            fault(ex, "unreadable request: " + e.getMessage());
            return;
        }
        String tc = text(envelope, "Username");
        JsonObject d = WebServices.doctor(tc, text(envelope, "Password"));
        if (d == null) {
            result(ex, "0001", "Kullanıcı adı veya şifre hatalı!", null, "Kimlik doğrulanamadı.");
            return;
        }
        String hastaTc;
        try {
            Document message = parse(text(envelope, "input"));
            hastaTc = ((Element) message.getElementsByTagName("HASTA_KIMLIK_NUMARASI").item(0)).getAttribute("value");
        } catch (Exception e) {
            result(ex, "0002", "Mesaj okunamadı.", null, String.valueOf(e.getMessage()));
            return;
        }
        String takipNo;
        synchronized (SysService.class) {
            takipNo = String.valueOf(10000001 + WebServices.records("sysmesajlari").size());
            JsonObject rec = new JsonObject();
            rec.addProperty("SYSTakipNo", takipNo);
            rec.addProperty("TcKimlikNo", tc);
            rec.addProperty("HastaTc", hastaTc);
            rec.addProperty("Mesaj", text(envelope, "input"));
            WebServices.add("sysmesajlari", rec);
        }
        result(ex, "0000", "İşlem Başarılı", takipNo, "Mesaj " + hastaTc + " için kaydedildi.");
    }

    static Document parse(String xml) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        return f.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
    }

    /** The text of the first element with that local name, in any namespace; "" when there is none. */
    static String text(Document doc, String localName) {
        NodeList l = doc.getElementsByTagNameNS("*", localName);
        return l.getLength() == 0 ? "" : l.item(0).getTextContent();
    }

    static void result(HttpExchange ex, String kod, String mesaj, String takipNo, String bilgi) throws IOException {
        String r = "<SYSResponse><sonucKodu value='" + kod + "'/><sonucMesaji value='" + mesaj + "'/>"
                + (takipNo == null ? "" : "<SYSTakipNo value='" + takipNo + "'/>")
                + "<bilgiMesaji value='" + bilgi + "'/></SYSResponse>";
        send(ex, 200, "<SYSSendMessageResponse xmlns=\"" + NS + "\"><SYSSendMessageResult>" + escape(r)
                + "</SYSSendMessageResult></SYSSendMessageResponse>");
    }

    static void fault(HttpExchange ex, String why) throws IOException {
        send(ex, 500, "<s:Fault><faultcode>s:Client</faultcode><faultstring>" + escape(why) + "</faultstring></s:Fault>");
    }

    static void send(HttpExchange ex, int status, String body) throws IOException {
        WebServices.send(ex, status, "text/xml; charset=utf-8",
                "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>" + body + "</s:Body></s:Envelope>");
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
