// Stands in for the ministry's ATS SOAP service (https://wsats.saglik.gov.tr/entegrasyonV2/EntegrasyonServisi.svc),
// the three operations AsiFragment calls. Every request carries KullaniciBilgisi: the doctor's TC (KullaniciAdi) and
// the SHA-1 hex of the Sağlık.Net password (Parola), checked against the doctors of the "hekimler" records.
// - AsiKullanilabilirlikSorgusu: the box (StokBarkod, StokSeriNo, StokPartiNo) must be one of the "atskutular"
//   records, not past its expiry, not consumed (an "atstuketimler" record), with a dose of 1 or more; a usable box
//   gets a new SorguNumarasi, kept in the "atssorgular" records.
// - TuketimSorgusu: whether the box (Barkod, SeriNo, PartiNo) was consumed by the person TCKN, and its SorguNo.
// - AsiUygulama: the box of the query SorguNumarasi is consumed (an "atstuketimler" record), unless it already was.
// Replies are the service's <Op>Response/<Op>Result with its fields; a request it cannot read gets a SOAP Fault.
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

public class AtsService {

    static final String HOST = "wsats.saglik.gov.tr";
    static final String TUKETILMIS = " TC Numaralı vatandaş için kullanılmış ve tüketilmiştir.";

    static void install(WebServices ws) {
        ws.route(HOST, "/entegrasyonV2/EntegrasyonServisi.svc", AtsService::handle);
    }

    static void handle(HttpExchange ex) throws IOException {
        Element op;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            Document doc = f.newDocumentBuilder().parse(ex.getRequestBody());
            op = first(doc.getDocumentElement().getElementsByTagNameNS("*", "Body").item(0));
        } catch (Exception e) {
            fault(ex, "unreadable request: " + e.getMessage());
            return;
        }
        String name = op == null ? "" : op.getLocalName();
        Map<String, String> out = new TreeMap<>();
        synchronized (AtsService.class) {
            boolean user = user(text(op, "KullaniciAdi"), text(op, "Parola"));
            if (name.equals("AsiKullanilabilirlikSorgusu")) {
                kullanilabilirlik(op, user, out);
            } else if (name.equals("TuketimSorgusu")) {
                tuketim(op, user, out);
            } else {
                // The SOAPAction header is never read, and any Body element other than the two
                // names above, an empty Body included, is handled as AsiUygulama; a WCF .svc
                // endpoint instead answers an action it does not know with a fault.
                uygulama(op, user, out);
            }
        }
        StringBuilder sb = new StringBuilder("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>");
        sb.append('<').append(name).append("Response xmlns=\"ats.saglik.gov.tr\"><").append(name)
                .append("Result xmlns:a=\"http://schemas.datacontract.org/2004/07/Stok.EntegrasyonServisi.Model.Model.Response\"")
                .append(" xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\">");
        for (Map.Entry<String, String> e : out.entrySet()) {
            sb.append("<a:").append(e.getKey()).append('>').append(escape(e.getValue())).append("</a:").append(e.getKey()).append('>');
        }
        sb.append("</").append(name).append("Result></").append(name).append("Response></s:Body></s:Envelope>");
        WebServices.send(ex, 200, "text/xml; charset=utf-8", sb.toString());
    }

    static void kullanilabilirlik(Element op, boolean user, Map<String, String> out) {
        String barkod = text(op, "StokBarkod"), seri = text(op, "StokSeriNo"), parti = text(op, "StokPartiNo");
        String tc = text(op, "UygulanacakKisiId");
        JsonObject kutu = kutu(barkod, seri, parti);
        JsonObject tuketim = tuketim(barkod, seri, parti);
        String bilgi = "";
        if (!user) {
            bilgi = "Kullanıcı adı veya parola hatalı.";
        } else if (kutu == null) {
            bilgi = "Ürün ATS kayıtlarında bulunamadı.";
        } else if (LocalDate.parse(kutu.get("SonKullanmaTarihi").getAsString()).isBefore(LocalDate.now())) {
            bilgi = "Ürünün son kullanma tarihi geçmiştir.";
        } else if (tuketim != null) {
            bilgi = "Ürün " + tuketim.get("TCKN").getAsString() + TUKETILMIS;
        } else if (!text(op, "DozBilgisi").matches("0*[1-9]\\d*")) {
            bilgi = "Doz bilgisi hatalı.";
        }
        String sorguNo = "";
        if (bilgi.isEmpty()) {
            sorguNo = String.valueOf(100001 + WebServices.records("atssorgular").size());
            JsonObject s = new JsonObject();
            s.addProperty("SorguNumarasi", sorguNo);
            s.addProperty("Barkod", barkod);
            s.addProperty("SeriNo", seri);
            s.addProperty("PartiNo", parti);
            s.addProperty("TCKN", tc);
            s.addProperty("DozBilgisi", text(op, "DozBilgisi"));
            WebServices.add("atssorgular", s);
        }
        out.put("Bilgi", bilgi);
        out.put("SorguKullanilabilirlikDurumu", bilgi.isEmpty() ? "Kullanilabilir" : "Kullanilamaz");
        out.put("SorguNumarasi", sorguNo);
    }

    static void tuketim(Element op, boolean user, Map<String, String> out) {
        JsonObject t = tuketim(text(op, "Barkod"), text(op, "SeriNo"), text(op, "PartiNo"));
        boolean varMi = user && t != null && t.get("TCKN").getAsString().equals(text(op, "TCKN"));
        out.put("Bilgi", !user ? "Kullanıcı adı veya parola hatalı." : varMi ? "" : "Bu kişi için tüketim kaydı bulunamadı.");
        out.put("SorguNo", varMi ? t.get("SorguNo").getAsString() : "");
        out.put("VarMi", String.valueOf(varMi));
    }

    static void uygulama(Element op, boolean user, Map<String, String> out) {
        String sorguNo = text(op, "SorguNumarasi");
        JsonObject sorgu = null;
        for (JsonObject s : WebServices.records("atssorgular")) {
            if (s.get("SorguNumarasi").getAsString().equals(sorguNo)) sorgu = s;
        }
        String bilgi = "";
        if (!user) {
            bilgi = "Kullanıcı adı veya parola hatalı.";
        } else if (sorgu == null) {
            bilgi = "Sorgu numarası bulunamadı.";
        } else {
            JsonObject t = tuketim(sorgu.get("Barkod").getAsString(), sorgu.get("SeriNo").getAsString(), sorgu.get("PartiNo").getAsString());
            if (t != null) {
                bilgi = "Ürün " + t.get("TCKN").getAsString() + TUKETILMIS;
            } else {
                t = new JsonObject();
                for (String k : new String[]{"Barkod", "SeriNo", "PartiNo", "TCKN", "DozBilgisi"}) t.add(k, sorgu.get(k));
                t.addProperty("SorguNo", sorguNo);
                t.addProperty("OnlineProtokolNo", text(op, "OnlineProtokolNo"));
                t.addProperty("UygulamaZamani", text(op, "UygulamaZamani"));
                WebServices.add("atstuketimler", t);
            }
        }
        out.put("Bilgi", bilgi);
        out.put("SorguNo", sorgu == null ? "" : sorguNo);
        out.put("UygulamaDurum", bilgi.isEmpty() ? "Basarili" : "Basarisiz");
    }

    static JsonObject kutu(String barkod, String seri, String parti) {
        for (JsonObject k : WebServices.records("atskutular")) {
            if (k.get("Barkod").getAsString().equals(barkod) && k.get("SeriNo").getAsString().equals(seri)
                    && k.get("PartiNo").getAsString().equals(parti)) return k;
        }
        return null;
    }

    static JsonObject tuketim(String barkod, String seri, String parti) {
        for (JsonObject t : WebServices.records("atstuketimler")) {
            if (t.get("Barkod").getAsString().equals(barkod) && t.get("SeriNo").getAsString().equals(seri)
                    && t.get("PartiNo").getAsString().equals(parti)) return t;
        }
        return null;
    }

    /** Whether a doctor of the "hekimler" records has this TC and a password whose SHA-1 hex is parola. */
    static boolean user(String tc, String parola) {
        for (JsonObject d : WebServices.records("hekimler")) {
            if (d.get("TcKimlikNo").getAsString().equals(tc) && sha1(d.get("Sifre").getAsString()).equalsIgnoreCase(parola)) return true;
        }
        return false;
    }

    static String sha1(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text of the first element under e with that local name, in any namespace; "" when there is none. */
    static String text(Element e, String localName) {
        NodeList l = e == null ? null : e.getElementsByTagNameNS("*", localName);
        return l == null || l.getLength() == 0 ? "" : l.item(0).getTextContent().trim();
    }

    static Element first(org.w3c.dom.Node parent) {
        for (org.w3c.dom.Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) return (Element) n;
        }
        return null;
    }

    static void fault(HttpExchange ex, String message) throws IOException {
        WebServices.send(ex, 500, "text/xml; charset=utf-8", "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<s:Body><s:Fault><faultcode>s:Client</faultcode><faultstring>" + escape(message)
                + "</faultstring></s:Fault></s:Body></s:Envelope>");
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
