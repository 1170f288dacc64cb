/*
 * Fetches performance reports from a remote SOAP reporting service for the signed-in doctor and
 * stores the parsed results in Veriler. LogOn copies the period, credentials and unit code from
 * Veriler and Degiskenler into static fields and opens a session. It then picks one of five
 * execute methods by Veriler.getServisTuru(). Each of those builds an executeXMLQuery request
 * filtered by the stored fields, parses the returned rowset XML with XMLParser, writes results to
 * Veriler and finally calls LogOff. Every request is assembled with propertyCreate and
 * soapObjeCreate and carries a WS-Security header from headercreate. All state, including the
 * session ID, the last response text and the connection flag, lives in static fields shared by
 * every caller.
 */
package com.meltevo.elementmobil.kds;

import android.util.Log;

import com.meltevo.elementmobil.Degiskenler;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Has only static members, so it is used through the class itself; values set by one LogOn stay in
 * the fields until the next LogOn replaces them.
 */
public class webServiceKds {
    /**
     * Session endpoint used by LogOn and LogOff; the report queries go to a separate endpoint
     * written inline in each execute method.
     */
    private static String SESSION_URL = "https://kds.sagliknet.saglik.gov.tr/analytics/saw.dll?SoapImpl=nQSessionService";
    /**
     * Passed as the SOAPAction by LogOn and LogOff only; the execute methods send an empty action
     * instead.
     */
    private static String SOAP_ACTION = "https://kds.sagliknet.saglik.gov.tr/analytics/saw.dll?WSDL";
    /**
     * Filled by LogOn from Degiskenler and read back by the execute methods, both for the security
     * header and as the value of the first report filter.
     */
    public static String username = "";
    /**
     * Sent as the logon call's password property and inside the security header's Password element
     * on every request.
     */
    public static String password = "";
    /**
     * Session token returned by the logon call; LogOn passes it to the chosen execute method, and
     * every execute method logs off using this field rather than its sessionID parameter.
     */
    public static String sessionid = "";
    /**
     * Unit code from Degiskenler, compared with the Birim Kodu column in the second filter of
     * every query.
     */
    public static String birimkodu = "";
    /**
     * Last report reply: first the raw toString of the SOAP response, then the same text with its
     * wrapper removed, which the execute methods parse.
     */
    public static String responseText = "";
    /**
     * Period code from Veriler, set by LogOn and handed to the execute method, which uses it in
     * the third filter.
     */
    public static String yilay = "";
    /**
     * True once the logon call returns, false after any exception in LogOn or an execute method;
     * it starts as false, Java's default for a boolean field.
     */
    public static boolean baglantiDurum;

    /**
     * Runs the whole exchange for one report and must come before any execute method, because only
     * this method sets the username, password and unit code those methods read. It sends logon,
     * stores the returned session ID, then calls exactly one execute method for service types "1"
     * to "5". For any other type, or when logon fails, no query runs and LogOff is not called.
     * Failures reach the caller only through the log and the baglantiDurum flag; nothing is
     * thrown.
     */
    public static void LogOn() {
        // These four copies happen on every call, so values changed in Veriler or Degiskenler
        // between calls are picked up by the next LogOn.
        setYilay(Veriler.getDonemYilAy());
        setUsername(Degiskenler.getDrTcKimlikNo());
        setPassword(Degiskenler.getDrSnetSifre());
        setBirimkodu(Degiskenler.getDrSkrsKodu());

        // Body element logon in the service's v6 namespace, with name and password as its two
        // child properties.
        SoapObject request = new SoapObject("urn://oracle.bi.webservices/v6",
                "logon");
        request.addProperty("name", getUsername());
        request.addProperty("password", getPassword());

        // SOAP 1.0 envelope version, the same one every request in this class uses.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER10);
        // The same three settings appear in every envelope here: ksoap2 leaves out xsi:type
        // attributes and its id/root adornments and uses its .NET-compatible encoding.
        envelope.implicitTypes = true;
        envelope.setAddAdornments(false);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        // The logon request also carries the WS-Security header, so the credentials travel both in
        // the body and in the header.
        envelope.headerOut = headercreate(getUsername(), getPassword());

        HttpTransportSE transport = new HttpTransportSE(SESSION_URL);
        // While debug is on, ksoap2 keeps the raw request and response text on the transport
        // object.
        transport.debug = true;

        try {
            // Blocks until the HTTP exchange finishes, and the chosen query runs inside this same
            // call, so LogOn must run off Android's main thread.
            transport.call(SOAP_ACTION, envelope);
            // Set before the response is read. If the cast or anything later in this block throws,
            // the catch sets it back to false. The execute methods catch exceptions inside their
            // own try and set it back to false there.
            setBaglantiDurum(true);
            SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
            // The session ID is the plain text of the reply; the query and the logoff that follow
            // use it.
            setSessionid(response.toString());
            // "1" runs executeXMLQuery, which turns columns into counts and percentages; "2" to
            // "5" run the list methods that build dataPerf rows. A null service type makes the
            // switch throw NullPointerException inside the try, so it ends in the catch with
            // baglantiDurum false.
            switch (Veriler.getServisTuru()){
                case "1":
                    executeXMLQuery(getSessionid(), getYilay());
                    break;
                case "2":
                    executeAsiXml(getSessionid(), getYilay());
                    break;
                case "3":
                    executeBebekXml(getSessionid(), getYilay());
                    break;
                case "4":
                    executeCocukXml(getSessionid(), getYilay());
                    break;
                case "5":
                    executeGebeXml(getSessionid(), getYilay());
                    break;
            }
        } catch (Exception e) {
            // Only the exception text is logged, under the tag hata; the execute methods print the
            // full stack trace instead.
            Log.e("hata", e.toString());
            setBaglantiDurum(false);
        }
    }

    /**
     * Ends the session on the server by sending the ID in the body only, with no security header,
     * and ignores every error, so callers cannot tell whether it worked. Each execute method calls
     * it once after its try block, whether the query succeeded or not.
     */
    public static void LogOff(String sessionID) {
        SoapObject request = new SoapObject("urn://oracle.bi.webservices/v6",
                "logoff");
        // Unlike the logon body, the session ID is the only child property here.
        request.addProperty("sessionID", sessionID);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER10);
        envelope.implicitTypes = true;
        envelope.setAddAdornments(false);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE transport = new HttpTransportSE(SESSION_URL);
        transport.debug = true;
        try {
            // Any exception, from a network failure to a fault reply, is caught and dropped; the
            // reply itself is never read.
            transport.call(SOAP_ACTION, envelope);
        } catch (Exception e) {
        }

    }

    /**
     * Runs the report chosen for service type "1" and turns the columns of its result into counts
     * and percentages stored in Veriler. The request layout is the same as in the four list
     * methods below; only the report path, the filter column names and the response handling
     * differ. Values are matched by heading text and read with the two-argument getValue, with no
     * row index. Several results depend on the order in which the schema lists its columns.
     */
    public static void executeXMLQuery(String sessionID, String yilay) {
        SoapObject request = new SoapObject("urn://oracle.bi.webservices/v6",
                "executeXMLQuery");
        List<PropertyInfo> reportlist = new ArrayList<PropertyInfo>();// report

        // The report path selects which stored report the server runs; its Turkish letter is a
        // Unicode escape, so the literal does not depend on the source file's encoding.
        reportlist.add(propertyCreate("reportPath", "/shared/USS AHBS L\u0130STE RAPORLARI/Performans Genel Raporu"));
        reportlist.add(propertyCreate("reportXml", ""));

        // soapObjeCreate wraps both properties, in list order, in a report element with an empty
        // namespace.
        SoapObject report = soapObjeCreate("report", reportlist);

        request.addSoapObject(report);
        // The parsing below relies on this format returning the schema with the rows: it reads the
        // schema's xsd:element entries to map headings to data element names.
        request.addProperty(propertyCreate("outputFormat",
                "SAWRowsetSchemaAndData"));

        // Options are added in this order and serialized in the same order under executionOptions.
        List<PropertyInfo> executionOptionslist = new ArrayList<PropertyInfo>();
        executionOptionslist.add(propertyCreate("async", "true"));
        // Only the one reply of this call is read; no further pages are requested, whatever the
        // row count.
        executionOptionslist.add(propertyCreate("maxRowsPerPage", "5000"));
        executionOptionslist.add(propertyCreate("refresh", "true"));
        executionOptionslist
                .add(propertyCreate("presentationInfo", "true"));
        executionOptionslist.add(propertyCreate("type", ""));

        SoapObject executionOptions = soapObjeCreate("executionOptions",
                executionOptionslist);

        request.addSoapObject(executionOptions);

        // One nameValues object is built here and then added to instance, to variables and to
        // reportParams, so the same name/value pair appears at three places in the request.
        List<PropertyInfo> nameValueslist = new ArrayList<PropertyInfo>();
        nameValueslist.add(propertyCreate("name", ""));
        nameValueslist.add(propertyCreate("value", ""));
        SoapObject nameValues = soapObjeCreate("nameValues", nameValueslist);
        List<PropertyInfo> instancelist = new ArrayList<PropertyInfo>();
        // Starts from an empty list, so the instance element holds only the instanceName and
        // nameValues added next.
        SoapObject instance = soapObjeCreate("instance", instancelist);
        instance.addProperty(propertyCreate("instanceName", ""));
        instance.addSoapObject(nameValues);

        // templateInfos holds two empty properties followed by the instance element added below.
        List<PropertyInfo> templateInfoslist = new ArrayList<PropertyInfo>();
        templateInfoslist.add(propertyCreate("templateForEach", ""));
        templateInfoslist.add(propertyCreate("templateIterator", ""));

        SoapObject templateInfos = soapObjeCreate("templateInfos",
                templateInfoslist);
        templateInfos.addSoapObject(instance);

        // variables gets the empty name and value properties straight from nameValueslist and also
        // the nested nameValues object.
        SoapObject variables = soapObjeCreate("variables", nameValueslist);
        variables.addSoapObject(nameValues);
        // Raw List holding PropertyInfo; all three entries share the element name
        // filterExpressions, so the body carries three sibling elements of that name.
        List reportParamslist = new ArrayList<PropertyInfo>();
        // First filter: the report's Hekim Tc column must equal the username, which is inserted as
        // is inside an element typed xsd:double.
        reportParamslist
                .add(propertyCreate(
                        "filterExpressions",
                        "<sawx:expr xsi:type=\"sawx:comparison\" op=\"equal\" xmlns:saw=\"com.siebel.analytics.web/report/v1.1\" xmlns:sawx=\"com.siebel.analytics.web/expression/v1.1\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"> <sawx:expr xsi:type=\"sawx:sqlExpression\">\"Perf Genel Rapor\".\"Hekim Tc\"</sawx:expr> <sawx:expr xsi:type=\"xsd:double\">"
                                + getUsername() + "</sawx:expr></sawx:expr>"));

        // Second filter: the Birim Kodu column of Dim Organizasyon must equal the unit code stored
        // by LogOn.
        reportParamslist
                .add(propertyCreate(
                        "filterExpressions",
                        "<sawx:expr xsi:type=\"sawx:comparison\" op=\"equal\" xmlns:saw=\"com.siebel.analytics.web/report/v1.1\" xmlns:sawx=\"com.siebel.analytics.web/expression/v1.1\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"> <sawx:expr xsi:type=\"sawx:sqlExpression\">\"Dim Organizasyon\".\"Birim Kodu\"</sawx:expr> <sawx:expr xsi:type=\"xsd:double\">"
                                + getBirimkodu() + "</sawx:expr></sawx:expr>"));

        // Third filter: Zamanay Kodu must equal the yilay parameter, not the static field; LogOn
        // passes the same value.
        reportParamslist
                .add(propertyCreate(
                        "filterExpressions",
                        "<sawx:expr xsi:type=\"sawx:comparison\" op=\"equal\" xmlns:saw=\"com.siebel.analytics.web/report/v1.1\" xmlns:sawx=\"com.siebel.analytics.web/expression/v1.1\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"> <sawx:expr xsi:type=\"sawx:sqlExpression\">\"Perf Genel Rapor\".\"Zamanay Kodu\"</sawx:expr> <sawx:expr xsi:type=\"xsd:double\">"
                                + yilay + "</sawx:expr></sawx:expr>"));

        // Inside reportParams the order is the three filters, then variables, nameValues and
        // templateInfos.
        SoapObject reportParams = soapObjeCreate("reportParams",
                reportParamslist);
        reportParams.addSoapObject(variables);
        reportParams.addSoapObject(nameValues);
        reportParams.addSoapObject(templateInfos);
        request.addSoapObject(reportParams);

        // The session ID comes last in the body, after reportParams.
        request.addProperty(propertyCreate("sessionID", sessionID));

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER10);
        envelope.implicitTypes = true;
        envelope.setAddAdornments(false);
        envelope.setOutputSoapObject(request);
        // Built again from the static credentials, so this header matches the one sent with logon.
        envelope.headerOut = headercreate(getUsername(), getPassword());
        envelope.dotNet = true;

        // Queries go to the xmlViewService endpoint, not to the session endpoint used for logon
        // and logoff.
        HttpTransportSE transport = new HttpTransportSE(
                "https://kds.sagliknet.saglik.gov.tr/analytics/saw.dll?SoapImpl=xmlViewService");

        try {

            transport.debug = true;
            // Sent with an empty SOAPAction; a network error or fault reply jumps straight to the
            // catch and skips all parsing.
            transport.call("", envelope);
            // Concatenating with "" stores the reply as text; a null response would already throw
            // NullPointerException from toString.
            setResponseText("" + envelope.getResponse().toString());
            // The response's toString wraps the rowset XML as "anyType{rowset=...;
            // queryID=RSXS2_1; finished=true; }". Removing the prefix and this suffix, whatever
            // its queryID and finished values, leaves plain XML for the parser. A response with
            // another field order keeps that tail after the XML.
            setResponseText(responseText.replace("anyType{rowset=", ""));
            // Logs the text between the two strip steps at error level and after both at debug
            // level, which shows whether the reply's tail matched the pattern.
            Log.e("1", "" + getResponseText());
            setResponseText(responseText.replaceAll(
                    "; queryID=[^;]*; finished=[^;]*; \\}$", ""));
            Log.d("2", "" + getResponseText());

            // XMLParser is used only through getDomElement, getnodelist, getElementAtt and
            // getValue.
            XMLParser parser = new XMLParser();

            // Each getValue call below parses responseText again through getDomElement rather than
            // reusing doc. The string is the same, so every call reads the same document content.
            Document doc = parser.getDomElement(responseText);
            // Each xsd:element in the schema describes one result column: its name attribute gives
            // the element name used in the data and saw-sql:columnHeading gives the heading
            // matched below.
            NodeList nl = parser.getnodelist(doc.getDocumentElement(),
                    "xsd:element");
            // Counters for each pair of required and done values; all start at zero and keep their
            // values across passes, so a Yap column can use the Ger value read in an earlier pass.
            int Bigereken = 0, Biyapilan = 0, Cigereken = 0, Ggereken = 0,
                    Cyapilan = 0, Gyapilan = 0, AsiGereken = 0, AsiYapilan = 0, DIH = 0, DIHY = 0, Heb = 0, HebY = 0, Kkk = 0, KKKY = 0, Su = 0, SUY = 0, Kpa = 0, KPAY = 0, Opa = 0, OpaY = 0, Hea = 0, HeaY = 0, Bcg = 0, BcgY = 0;
            // One pass per schema column; a column with an unknown heading changes nothing but
            // still triggers the total updates at the end of the pass.
            for (int i = 0; i < nl.getLength(); i++) {

                // name is what getValue looks up in the data; tag is only compared with the
                // heading texts below.
                String name = parser.getElementAtt(nl.item(i), "name");

                String tag = parser.getElementAtt(nl.item(i),
                        "saw-sql:columnHeading");

                // Heading texts must match exactly, including case, spacing and Turkish letters;
                // if getElementAtt returns null, the switch throws NullPointerException and the
                // whole parse stops.
                switch (tag) {
                    // The five count columns are stored in Veriler as strings exactly as read,
                    // without parsing.
                    case "Gh Hasta Sayısı":
                        Veriler.setGHHastaSayisi(parser.getValue(parser.getDomElement(
                                responseText).getDocumentElement(), name));
                        break;
                    case "Kk Hasta Sayısı":
                        Veriler.setKKHastaSayisi(parser.getValue(parser.getDomElement(
                                responseText).getDocumentElement(), name));
                        break;
                    case "Gebe Sayısı":
                        Veriler.setGSayisi(parser.getValue(parser.getDomElement(
                                responseText).getDocumentElement(), name));
                        break;
                    case "Çocuk Sayısı":
                        Veriler.setCSayisi(parser.getValue(parser.getDomElement(
                                responseText).getDocumentElement(), name));
                        break;
                    case "Bebek Sayısı":
                        Veriler.setBSayisi(parser.getValue(parser.getDomElement(
                                responseText).getDocumentElement(), name));
                        break;
                    case "Bebek İzl Ger":
                        // parseInt throws NumberFormatException for empty or non-integer text such
                        // as 12.0; the catch then stops parsing, and Veriler keeps whatever values
                        // were already set.
                        Bigereken = Integer.parseInt(parser.getValue(parser.getDomElement(
                                responseText).getDocumentElement(), name));
                        break;
                    case "Bebek İzl Yap":
                        Biyapilan = Integer.parseInt(parser.getValue(parser.getDomElement(
                                responseText).getDocumentElement(), name));
                        // The guard avoids an ArithmeticException when nothing is required.
                        // Integer division truncates: 2 done of 3 required gives 200 / 3 = 66,
                        // stored as "%66". If Bebek İzl Ger comes after this column in the schema,
                        // Bigereken is still 0 here and no percentage is set.
                        if (Bigereken > 0)
                            Veriler.setBebekYuzde("%"
                                    + (Biyapilan * 100 / Bigereken));
                        // The required and done counts are stored even when the percentage is
                        // skipped.
                        Veriler.setBIGereken("" + Bigereken);
                        Veriler.setBIYapilan("" + Biyapilan);
                        break;
                    case "Çocuk İzl Ger":
                        Cigereken = Integer.parseInt(parser.getValue(parser.getDomElement(
                                responseText).getDocumentElement(), name));
                        break;
                    case "Çocuk İzl Yap":
                        Cyapilan = Integer.parseInt(parser.getValue(parser.getDomElement(
                                responseText).getDocumentElement(), name));
                        // Same rule as the Bebek pair: 30 done of 40 required gives 3000 / 40 =
                        // 75, stored as "%75".
                        if (Cigereken > 0)
                            Veriler.setCocukYuzde("%"
                                    + (Cyapilan * 100 / Cigereken));
                        Veriler.setCIGereken("" + Cigereken);
                        Veriler.setCIYapilan("" + Cyapilan);
                        break;
                    case "Gebe İzl Ger":
                        Ggereken = Integer.parseInt(parser.getValue(parser.getDomElement(
                                responseText).getDocumentElement(), name));
                        break;
                    case "Gebe İzl Yap":
                        Gyapilan = Integer.parseInt(parser.getValue(parser.getDomElement(
                                responseText).getDocumentElement(), name));
                        // Same rule again; the Gebe İzl Ger column must be read before this one
                        // for the percentage to be set.
                        if (Ggereken > 0)
                            Veriler.setGebeYuzde("%"
                                    + (Gyapilan * 100 / Ggereken));
                        Veriler.setGIGereken("" + Ggereken);
                        Veriler.setGIYapilan("" + Gyapilan);
                        break;
                    case "Dih Ger":
                        DIH = Integer.parseInt(parser.getValue(parser.getDomElement(
                                responseText).getDocumentElement(), name));
                        // Each vaccine's Ger column adds to AsiGereken and its Yap column to
                        // AsiYapilan; for example, Dih Ger 10 and Heb Ger 12 give AsiGereken 22. A
                        // heading repeated in the schema would be added twice.
                        AsiGereken = AsiGereken + DIH;
                        break;
                    case "Dih Yap":
                        DIHY = Integer.parseInt(parser.getValue(parser.getDomElement(
                                responseText).getDocumentElement(), name));
                        AsiYapilan = AsiYapilan + DIHY;
                        break;
                    case "Heb Ger":
                        Heb = Integer.parseInt(parser.getValue(parser.getDomElement(
                                responseText).getDocumentElement(), name));
                        AsiGereken = AsiGereken + Heb;
                        break;
                    case "Heb Yap":
                        HebY = Integer.parseInt(parser.getValue(parser.getDomElement(
                                responseText).getDocumentElement(), name));
                        AsiYapilan = AsiYapilan + HebY;
                        break;
                    case "Kkk Ger":
                        Kkk = Integer.parseInt(parser.getValue(parser.getDomElement(
                                responseText).getDocumentElement(), name));
                        AsiGereken = AsiGereken + Kkk;
                        break;
                    case "Kkk Yap":
                        KKKY = Integer.parseInt(parser.getValue(parser.getDomElement(
                                responseText).getDocumentElement(), name));
                        AsiYapilan = AsiYapilan + KKKY;
                        break;
                    case "Su Çiçek Ger":
                        Su = Integer.parseInt(parser.getValue(parser.getDomElement(
                                responseText).getDocumentElement(), name));
                        AsiGereken = AsiGereken + Su;
                        break;
                    case "Su Çiçek Yap":
                        SUY = Integer.parseInt(parser.getValue(parser.getDomElement(
                                responseText).getDocumentElement(), name));
                        AsiYapilan = AsiYapilan + SUY;
                        break;
                    case "Kpa Ger":
                        Kpa = Integer.parseInt(parser.getValue(parser.getDomElement(
                                responseText).getDocumentElement(), name));
                        AsiGereken = AsiGereken + Kpa;
                        break;
                    case "Kpa Yap":
                        KPAY = Integer.parseInt(parser.getValue(parser.getDomElement(
                                responseText).getDocumentElement(), name));
                        AsiYapilan = AsiYapilan + KPAY;
                        break;
                    case "Opa Ger":
                        Opa = Integer.parseInt(parser.getValue(parser.getDomElement(
                                responseText).getDocumentElement(), name));
                        AsiGereken = AsiGereken + Opa;
                        break;
                    case "Opa Yap":
                        OpaY = Integer.parseInt(parser.getValue(parser.getDomElement(
                                responseText).getDocumentElement(), name));
                        AsiYapilan = AsiYapilan + OpaY;
                        break;
                    case "Hea Ger":
                        Hea = Integer.parseInt(parser.getValue(parser.getDomElement(
                                responseText).getDocumentElement(), name));
                        AsiGereken = AsiGereken + Hea;
                        break;
                    case "Hea Yap":
                        HeaY = Integer.parseInt(parser.getValue(parser.getDomElement(
                                responseText).getDocumentElement(), name));
                        AsiYapilan = AsiYapilan + HeaY;
                        break;
                    case "Bcg Ger":
                        Bcg = Integer.parseInt(parser.getValue(parser.getDomElement(
                                responseText).getDocumentElement(), name));
                        AsiGereken = AsiGereken + Bcg;
                        break;
                    case "Bcg Yap":
                        BcgY = Integer.parseInt(parser.getValue(parser.getDomElement(
                                responseText).getDocumentElement(), name));
                        AsiYapilan = AsiYapilan + BcgY;
                        break;
                    // A column whose heading is the text "4" supplies the update time, stored as
                    // read.
                    case "4":
                        Veriler.setGuncellemeZamani(parser.getValue(
                                parser.getDomElement(responseText).getDocumentElement(),
                                name).toString());
                        break;
                }

                // These lines run at the end of every pass, not once after the loop, so Veriler
                // sees the running totals and the last pass leaves the full sums.
                Veriler.setAsiGereken(Integer.toString(AsiGereken));
                Veriler.setAsiYapilan("" + AsiYapilan);

                // Skipped while AsiGereken is 0, which avoids division by zero; 40 done of 50
                // required gives "%80".
                if (AsiGereken > 0) {
                    Veriler.setAsiYuzde("%" + (AsiYapilan * 100 / AsiGereken));
                }

                // Needs all four required totals above zero. Example: vaccines 40 of 50, Bebek 30
                // of 40, Çocuk 20 of 20 and Gebe 5 of 10 give 95 * 100 / 120 = 79, stored as
                // "%79".
                if (AsiGereken > 0 & Bigereken > 0 & Cigereken > 0 & Ggereken > 0) {
                    Veriler.setGenelYuzde("%"
                            + ((AsiYapilan + Biyapilan + Cyapilan + Gyapilan) * 100 / (AsiGereken
                            + Bigereken + Ggereken + Cigereken)));
                }

            }

        } catch (Exception e) {
            // Any failure from the call through the last parse lands here; values already written
            // to Veriler stay.
            e.printStackTrace();
            setBaglantiDurum(false);
        }
        // Logs off with the static session ID whether or not the query succeeded.
        LogOff(getSessionid());

    }

    /**
     * Runs the report for service type "2" and builds one dataPerf per result row holding the
     * patient name, the vaccine name with its dose as a Roman numeral, and three dates. The
     * request matches executeXMLQuery apart from the report path and the filter column names. Rows
     * are counted by the Column0 elements in the reply, and values are read column by column, with
     * the row index passed to getValue.
     */
    public static void executeAsiXml(String sessionID, String yilay) {
        SoapObject request = new SoapObject("urn://oracle.bi.webservices/v6",
                "executeXMLQuery");
        List<PropertyInfo> reportlist = new ArrayList<PropertyInfo>();// report

        // The Turkish letters are Unicode escapes; the path must match the stored report's path
        // exactly.
        String reportPathAsi = "/shared/USS AHBS L\u0130STE RAPORLARI/Performans Bebek A\u015f\u0131 Raporu";

        reportlist.add(propertyCreate("reportPath", reportPathAsi));

        reportlist.add(propertyCreate("reportXml", ""));

        SoapObject report = soapObjeCreate("report", reportlist);

        request.addSoapObject(report);
        request.addProperty(propertyCreate("outputFormat",
                "SAWRowsetSchemaAndData"));

        List<PropertyInfo> executionOptionslist = new ArrayList<PropertyInfo>();
        executionOptionslist.add(propertyCreate("async", "true"));
        executionOptionslist.add(propertyCreate("maxRowsPerPage", "5000"));
        executionOptionslist.add(propertyCreate("refresh", "true"));
        executionOptionslist
                .add(propertyCreate("presentationInfo", "true"));
        executionOptionslist.add(propertyCreate("type", ""));

        SoapObject executionOptions = soapObjeCreate("executionOptions",
                executionOptionslist);

        request.addSoapObject(executionOptions);

        List<PropertyInfo> nameValueslist = new ArrayList<PropertyInfo>();
        nameValueslist.add(propertyCreate("name", ""));
        nameValueslist.add(propertyCreate("value", ""));
        SoapObject nameValues = soapObjeCreate("nameValues", nameValueslist);
        List<PropertyInfo> instancelist = new ArrayList<PropertyInfo>();
        SoapObject instance = soapObjeCreate("instance", instancelist);
        instance.addProperty(propertyCreate("instanceName", ""));
        instance.addSoapObject(nameValues);

        List<PropertyInfo> templateInfoslist = new ArrayList<PropertyInfo>();
        templateInfoslist.add(propertyCreate("templateForEach", ""));
        templateInfoslist.add(propertyCreate("templateIterator", ""));

        SoapObject templateInfos = soapObjeCreate("templateInfos",
                templateInfoslist);
        templateInfos.addSoapObject(instance);

        SoapObject variables = soapObjeCreate("variables", nameValueslist);
        variables.addSoapObject(nameValues);

        List reportParamslist = new ArrayList<PropertyInfo>();
        // The doctor filter uses this report's Hekim Kimlik Numarası column instead of the Hekim
        // Tc column of the first report.
        reportParamslist
                .add(propertyCreate(
                        "filterExpressions",
                        "<sawx:expr xsi:type=\"sawx:comparison\" op=\"equal\" xmlns:saw=\"com.siebel.analytics.web/report/v1.1\" xmlns:sawx=\"com.siebel.analytics.web/expression/v1.1\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"> <sawx:expr xsi:type=\"sawx:sqlExpression\">\"Perf Bebek A\u015f\u0131 Rapor\".\"Hekim Kimlik Numaras\u0131\"</sawx:expr> <sawx:expr xsi:type=\"xsd:double\">"
                                + getUsername() + "</sawx:expr></sawx:expr>"));

        reportParamslist
                .add(propertyCreate(
                        "filterExpressions",
                        "<sawx:expr xsi:type=\"sawx:comparison\" op=\"equal\" xmlns:saw=\"com.siebel.analytics.web/report/v1.1\" xmlns:sawx=\"com.siebel.analytics.web/expression/v1.1\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"> <sawx:expr xsi:type=\"sawx:sqlExpression\">\"Dim Organizasyon\".\"Birim Kodu\"</sawx:expr> <sawx:expr xsi:type=\"xsd:double\">"
                                + getBirimkodu() + "</sawx:expr></sawx:expr>"));

        reportParamslist
                .add(propertyCreate(
                        "filterExpressions",
                        "<sawx:expr xsi:type=\"sawx:comparison\" op=\"equal\" xmlns:saw=\"com.siebel.analytics.web/report/v1.1\" xmlns:sawx=\"com.siebel.analytics.web/expression/v1.1\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"> <sawx:expr xsi:type=\"sawx:sqlExpression\">\"Perf Bebek A\u015f\u0131 Rapor\".\"Zaman Ay Kodu\"</sawx:expr> <sawx:expr xsi:type=\"xsd:double\">"
                                + yilay + "</sawx:expr></sawx:expr>"));

        SoapObject reportParams = soapObjeCreate("reportParams",
                reportParamslist);
        reportParams.addSoapObject(variables);
        reportParams.addSoapObject(nameValues);
        reportParams.addSoapObject(templateInfos);
        request.addSoapObject(reportParams);

        request.addProperty(propertyCreate("sessionID", sessionID));

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER10);
        envelope.implicitTypes = true;
        envelope.setAddAdornments(false);
        envelope.setOutputSoapObject(request);
        envelope.headerOut = headercreate(getUsername(), getPassword());
        envelope.dotNet = true;

        HttpTransportSE transport = new HttpTransportSE(
                "https://kds.sagliknet.saglik.gov.tr/analytics/saw.dll?SoapImpl=xmlViewService");

        try {

            transport.debug = true;
            transport.call("", envelope);
            setResponseText("" + envelope.getResponse().toString());
            // Same two strip steps as in executeXMLQuery, so this parse depends on the same reply
            // layout.
            setResponseText(responseText.replace("anyType{rowset=", ""));

            setResponseText(responseText.replaceAll(
                    "; queryID=[^;]*; finished=[^;]*; \\}$", ""));

            XMLParser parser = new XMLParser();
            Document doc = parser.getDomElement(responseText);
            NodeList nl = parser.getnodelist(doc.getDocumentElement(),
                    "xsd:element");

            // The count of Column0 elements is taken as the row count, so the outer loop runs once
            // per row; a reply without Column0 gives an empty list.
            NodeList nl2 = parser.getnodelist(doc.getDocumentElement(),
                    "Column0");
            // Declared outside both loops, so a value read for one row remains until the same
            // column is read for the next row.
            String hastaAdi = "";
            String Asi_ismi = "";
            String Asi_Dozu = "";
            String Asi_Ilktarihi = "";
            String Asi_Yapilantarihi = "";
            // Filled in row order and handed to Veriler only after the whole parse succeeds.
            List<dataPerf> perfList = new ArrayList<dataPerf>();
            // For 3 rows and 6 schema columns the inner body runs 18 times, and each getValue call
            // parses responseText again.
            for (int k = 0; k < nl2.getLength(); k++) {
                for (int i = 0; i < nl.getLength(); i++) {

                    String name = parser.getElementAtt(nl.item(i), "name");

                    String tag = parser.getElementAtt(nl.item(i),
                            "saw-sql:columnHeading");

                    // Each matched heading stores its value and continues to the next column;
                    // headings that match nothing are skipped.
                    if (tag.equals("Hasta Adı Soyadı")) {
                        hastaAdi = parser.getValue(parser.getDomElement(
                                        responseText).getDocumentElement(), name,
                                (k));
                        continue;

                    }

                    if (tag.equals("Aşı Adı")) {
                        Asi_ismi = parser.getValue(parser.getDomElement(
                                        responseText).getDocumentElement(), name,
                                (k));
                        continue;
                    }

                    // The dose is read as text and then mapped to a Roman numeral before the
                    // record is built.
                    if (tag.equals("Aşı Dozu")) {
                        Asi_Dozu = parser.getValue(parser.getDomElement(
                                        responseText).getDocumentElement(), name,
                                (k));
                        // Doses "1" to "11" become Roman numerals, so "3" becomes "III" and the
                        // record shows the vaccine name followed by "(III)"; any other text,
                        // including "12" or an empty value, is kept unchanged.
                        switch (Asi_Dozu) {
                            case "1":
                                Asi_Dozu = "I";
                                break;
                            case "2":
                                Asi_Dozu = "II";
                                break;
                            case "3":
                                Asi_Dozu = "III";
                                break;
                            case "4":
                                Asi_Dozu = "IV";
                                break;
                            case "5":
                                Asi_Dozu = "V";
                                break;
                            case "6":
                                Asi_Dozu = "VI";
                                break;
                            case "7":
                                Asi_Dozu = "VII";
                                break;
                            case "8":
                                Asi_Dozu = "VIII";
                                break;
                            case "9":
                                Asi_Dozu = "IX";
                                break;
                            case "10":
                                Asi_Dozu = "X";
                                break;
                            case "11":
                                Asi_Dozu = "XI";
                                break;

                        }

                        continue;
                    }

                    // The first date and the done date are kept as read, with no reformatting.
                    if (tag.equals("Aşı İlk Tarih")) {
                        Asi_Ilktarihi = parser.getValue(parser.getDomElement(
                                        responseText).getDocumentElement(), name,
                                (k));
                        continue;

                    }
                    if (tag.equals("Aşı Yap Tarih")) {

                        Asi_Yapilantarihi = parser.getValue(parser
                                .getDomElement(responseText).getDocumentElement(),
                                name, (k));
                        continue;
                    }
                    // A row's record is written only when this column is reached, using values
                    // read earlier in the same pass. Columns that come after it in the schema only
                    // reach the next row's record, and on the first row they are still empty.
                    if (tag.equals("Aşı Son Tarih")) {

                        String Asi_Sontarih = parser.getValue(parser
                                        .getDomElement(responseText)
                                        .getDocumentElement(), name,
                                (k));

                        // Arguments go as name, label, first date, last date, done date; the last
                        // date is passed before the done date although it is read after it.
                        dataPerf perf = new dataPerf(hastaAdi, Asi_ismi
                                + "(" + Asi_Dozu + ")", Asi_Ilktarihi,
                                Asi_Sontarih, Asi_Yapilantarihi);
                        perfList.add(perf);

                    }
                }
            }

            // Replaces the list in Veriler only after every row is parsed; on failure Veriler
            // keeps its earlier list.
            Veriler.setPerformanslist(perfList);
        } catch (Exception e) {
            e.printStackTrace();
            setBaglantiDurum(false);
        }

        // Runs after success and failure alike, ending the session opened by LogOn.
        LogOff(getSessionid());

    }

    /**
     * Runs the report for service type "3" and builds one dataPerf per row with the patient name,
     * the fixed label "Bebek İzlem" and three follow-up dates. Request building and reply cleanup
     * match executeAsiXml; only the report path, the filter column names and the parsed headings
     * differ.
     */
    public static void executeBebekXml(String sessionID, String yilay) {
        SoapObject request = new SoapObject("urn://oracle.bi.webservices/v6",
                "executeXMLQuery");
        List<PropertyInfo> reportlist = new ArrayList<PropertyInfo>();// report

        // Unlike the vaccine path, this path writes its later Turkish letters directly, so the
        // source file's encoding matters for them.
        String reportPathbebek = "/shared/USS AHBS L\u0130STE RAPORLARI/Performans Bebek İzlem Rapor";

        reportlist.add(propertyCreate("reportPath", reportPathbebek));

        reportlist.add(propertyCreate("reportXml", ""));

        SoapObject report = soapObjeCreate("report", reportlist);

        request.addSoapObject(report);
        request.addProperty(propertyCreate("outputFormat",
                "SAWRowsetSchemaAndData"));

        List<PropertyInfo> executionOptionslist = new ArrayList<PropertyInfo>();
        executionOptionslist.add(propertyCreate("async", "true"));
        executionOptionslist.add(propertyCreate("maxRowsPerPage", "5000"));
        executionOptionslist.add(propertyCreate("refresh", "true"));
        executionOptionslist
                .add(propertyCreate("presentationInfo", "true"));
        executionOptionslist.add(propertyCreate("type", ""));

        SoapObject executionOptions = soapObjeCreate("executionOptions",
                executionOptionslist);

        request.addSoapObject(executionOptions);

        List<PropertyInfo> nameValueslist = new ArrayList<PropertyInfo>();
        nameValueslist.add(propertyCreate("name", ""));
        nameValueslist.add(propertyCreate("value", ""));
        SoapObject nameValues = soapObjeCreate("nameValues", nameValueslist);
        List<PropertyInfo> instancelist = new ArrayList<PropertyInfo>();
        SoapObject instance = soapObjeCreate("instance", instancelist);
        instance.addProperty(propertyCreate("instanceName", ""));
        instance.addSoapObject(nameValues);

        List<PropertyInfo> templateInfoslist = new ArrayList<PropertyInfo>();
        templateInfoslist.add(propertyCreate("templateForEach", ""));
        templateInfoslist.add(propertyCreate("templateIterator", ""));

        SoapObject templateInfos = soapObjeCreate("templateInfos",
                templateInfoslist);
        templateInfos.addSoapObject(instance);

        SoapObject variables = soapObjeCreate("variables", nameValueslist);
        variables.addSoapObject(nameValues);

        List reportParamslist = new ArrayList<PropertyInfo>();
        reportParamslist
                .add(propertyCreate(
                        "filterExpressions",
                        "<sawx:expr xsi:type=\"sawx:comparison\" op=\"equal\" xmlns:saw=\"com.siebel.analytics.web/report/v1.1\" xmlns:sawx=\"com.siebel.analytics.web/expression/v1.1\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"> <sawx:expr xsi:type=\"sawx:sqlExpression\">\"Perf Bebek İzlem Rapor\".\"Hekim Kimlik Numarası\"</sawx:expr> <sawx:expr xsi:type=\"xsd:double\">"
                                + getUsername() + "</sawx:expr></sawx:expr>"));
        reportParamslist
                .add(propertyCreate(
                        "filterExpressions",
                        "<sawx:expr xsi:type=\"sawx:comparison\" op=\"equal\" xmlns:saw=\"com.siebel.analytics.web/report/v1.1\" xmlns:sawx=\"com.siebel.analytics.web/expression/v1.1\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"> <sawx:expr xsi:type=\"sawx:sqlExpression\">\"Dim Organizasyon\".\"Birim Kodu\"</sawx:expr> <sawx:expr xsi:type=\"xsd:double\">"
                                + getBirimkodu() + "</sawx:expr></sawx:expr>"));
        reportParamslist
                .add(propertyCreate(
                        "filterExpressions",
                        "<sawx:expr xsi:type=\"sawx:comparison\" op=\"equal\" xmlns:saw=\"com.siebel.analytics.web/report/v1.1\" xmlns:sawx=\"com.siebel.analytics.web/expression/v1.1\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"> <sawx:expr xsi:type=\"sawx:sqlExpression\">\"Perf Bebek İzlem Rapor\".\"Zaman Ay Kodu\"</sawx:expr> <sawx:expr xsi:type=\"xsd:double\">"
                                + yilay + "</sawx:expr></sawx:expr>"));

        SoapObject reportParams = soapObjeCreate("reportParams",
                reportParamslist);
        reportParams.addSoapObject(variables);
        reportParams.addSoapObject(nameValues);
        reportParams.addSoapObject(templateInfos);
        request.addSoapObject(reportParams);

        request.addProperty(propertyCreate("sessionID", sessionID));

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER10);
        envelope.implicitTypes = true;
        envelope.setAddAdornments(false);
        envelope.setOutputSoapObject(request);
        envelope.headerOut = headercreate(getUsername(), getPassword());
        envelope.dotNet = true;

        HttpTransportSE transport = new HttpTransportSE(
                "https://kds.sagliknet.saglik.gov.tr/analytics/saw.dll?SoapImpl=xmlViewService");

        try {

            transport.debug = true;
            transport.call("", envelope);
            setResponseText("" + envelope.getResponse().toString());
            setResponseText(responseText.replace("anyType{rowset=", ""));

            setResponseText(responseText.replaceAll(
                    "; queryID=[^;]*; finished=[^;]*; \\}$", ""));

            XMLParser parser = new XMLParser();

            Document doc = parser.getDomElement(responseText);
            NodeList nl = parser.getnodelist(doc.getDocumentElement(),
                    "xsd:element");

            NodeList nl2 = parser.getnodelist(doc.getDocumentElement(),
                    "Column0");
            List<dataPerf> perfList = new ArrayList<dataPerf>();
            String Bebek_Ilktarihi = "";
            String Bebek_Yapilantarihi = "";
            String hastaAdi = "";

            // Same row loop as executeAsiXml: values gathered per column are written as one record
            // when İzlem Son Tarih is reached.
            for (int k = 0; k < nl2.getLength(); k++) {
                for (int i = 0; i < nl.getLength(); i++) {

                    String name = parser.getElementAtt(nl.item(i), "name");

                    String tag = parser.getElementAtt(nl.item(i),
                            "saw-sql:columnHeading");

                    if (tag.equals("Hasta Adı Soyadı")) {
                        hastaAdi = parser.getValue(parser.getDomElement(
                                        responseText).getDocumentElement(), name,
                                (k));
                        continue;

                    }

                    // The same three İzlem headings are parsed in executeCocukXml and
                    // executeGebeXml.
                    if (tag.equals("İzlem İlk Tarih")) {
                        Bebek_Ilktarihi = parser.getValue(parser.getDomElement(
                                        responseText).getDocumentElement(), name,
                                (k));
                        continue;

                    }
                    if (tag.equals("İzlem Yap Tarih")) {

                        Bebek_Yapilantarihi = parser.getValue(parser
                                .getDomElement(responseText).getDocumentElement(),
                                name, (k));
                        continue;
                    }
                    // Columns listed after this one in the schema only reach the next row's
                    // record, as in executeAsiXml.
                    if (tag.equals("İzlem Son Tarih")) {

                        String Bebek_Sontarih = parser.getValue(parser
                                        .getDomElement(responseText)
                                        .getDocumentElement(), name,
                                (k));

                        // The label is fixed text, so every record from this report shows the same
                        // second field.
                        dataPerf perf = new dataPerf(hastaAdi, "Bebek İzlem",
                                Bebek_Ilktarihi, Bebek_Sontarih, Bebek_Yapilantarihi);
                        perfList.add(perf);

                    }
                }
            }

            // Overwrites whatever list an earlier report stored in Veriler.
            Veriler.setPerformanslist(perfList);
        } catch (Exception e) {
            e.printStackTrace();
            setBaglantiDurum(false);
        }

        LogOff(getSessionid());

    }

    /**
     * Runs the report for service type "4" and builds one dataPerf per row with the patient name,
     * the fixed label "Çocuk İzlem" and three dates. It follows executeBebekXml step for step;
     * only the report path and the table named in the filters differ.
     */
    public static void executeCocukXml(String sessionID, String yilay) {
        SoapObject request = new SoapObject("urn://oracle.bi.webservices/v6",
                "executeXMLQuery");
        List<PropertyInfo> reportlist = new ArrayList<PropertyInfo>();// report

        // The path mixes a Unicode escape with directly written Turkish letters; both must match
        // the stored report's path exactly.
        String reportPathCocuk = "/shared/USS AHBS L\u0130STE RAPORLARI/Performans Çocuk İzlem Raporu";

        reportlist.add(propertyCreate("reportPath", reportPathCocuk));

        reportlist.add(propertyCreate("reportXml", ""));

        SoapObject report = soapObjeCreate("report", reportlist);

        request.addSoapObject(report);
        request.addProperty(propertyCreate("outputFormat",
                "SAWRowsetSchemaAndData"));

        List<PropertyInfo> executionOptionslist = new ArrayList<PropertyInfo>();
        executionOptionslist.add(propertyCreate("async", "true"));
        executionOptionslist.add(propertyCreate("maxRowsPerPage", "5000"));
        executionOptionslist.add(propertyCreate("refresh", "true"));
        executionOptionslist
                .add(propertyCreate("presentationInfo", "true"));
        executionOptionslist.add(propertyCreate("type", ""));

        SoapObject executionOptions = soapObjeCreate("executionOptions",
                executionOptionslist);

        request.addSoapObject(executionOptions);

        List<PropertyInfo> nameValueslist = new ArrayList<PropertyInfo>();
        nameValueslist.add(propertyCreate("name", ""));
        nameValueslist.add(propertyCreate("value", ""));
        SoapObject nameValues = soapObjeCreate("nameValues", nameValueslist);
        List<PropertyInfo> instancelist = new ArrayList<PropertyInfo>();
        SoapObject instance = soapObjeCreate("instance", instancelist);
        instance.addProperty(propertyCreate("instanceName", ""));
        instance.addSoapObject(nameValues);

        List<PropertyInfo> templateInfoslist = new ArrayList<PropertyInfo>();
        templateInfoslist.add(propertyCreate("templateForEach", ""));
        templateInfoslist.add(propertyCreate("templateIterator", ""));

        SoapObject templateInfos = soapObjeCreate("templateInfos",
                templateInfoslist);
        templateInfos.addSoapObject(instance);

        SoapObject variables = soapObjeCreate("variables", nameValueslist);
        variables.addSoapObject(nameValues);

        List reportParamslist = new ArrayList<PropertyInfo>();
        reportParamslist
                .add(propertyCreate(
                        "filterExpressions",
                        "<sawx:expr xsi:type=\"sawx:comparison\" op=\"equal\" xmlns:saw=\"com.siebel.analytics.web/report/v1.1\" xmlns:sawx=\"com.siebel.analytics.web/expression/v1.1\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"> <sawx:expr xsi:type=\"sawx:sqlExpression\">\"Perf Çocuk İzlem Rapor\".\"Hekim Kimlik Numarası\"</sawx:expr> <sawx:expr xsi:type=\"xsd:double\">"
                                + getUsername() + "</sawx:expr></sawx:expr>"));
        reportParamslist
                .add(propertyCreate(
                        "filterExpressions",
                        "<sawx:expr xsi:type=\"sawx:comparison\" op=\"equal\" xmlns:saw=\"com.siebel.analytics.web/report/v1.1\" xmlns:sawx=\"com.siebel.analytics.web/expression/v1.1\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"> <sawx:expr xsi:type=\"sawx:sqlExpression\">\"Dim Organizasyon\".\"Birim Kodu\"</sawx:expr> <sawx:expr xsi:type=\"xsd:double\">"
                                + getBirimkodu() + "</sawx:expr></sawx:expr>"));
        reportParamslist
                .add(propertyCreate(
                        "filterExpressions",
                        "<sawx:expr xsi:type=\"sawx:comparison\" op=\"equal\" xmlns:saw=\"com.siebel.analytics.web/report/v1.1\" xmlns:sawx=\"com.siebel.analytics.web/expression/v1.1\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"> <sawx:expr xsi:type=\"sawx:sqlExpression\">\"Perf Çocuk İzlem Rapor\".\"Zaman Ay Kodu\"</sawx:expr> <sawx:expr xsi:type=\"xsd:double\">"
                                + yilay + "</sawx:expr></sawx:expr>"));

        SoapObject reportParams = soapObjeCreate("reportParams",
                reportParamslist);
        reportParams.addSoapObject(variables);
        reportParams.addSoapObject(nameValues);
        reportParams.addSoapObject(templateInfos);
        request.addSoapObject(reportParams);

        request.addProperty(propertyCreate("sessionID", sessionID));

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER10);
        envelope.implicitTypes = true;
        envelope.setAddAdornments(false);
        envelope.setOutputSoapObject(request);
        envelope.headerOut = headercreate(getUsername(), getPassword());
        envelope.dotNet = true;

        HttpTransportSE transport = new HttpTransportSE(
                "https://kds.sagliknet.saglik.gov.tr/analytics/saw.dll?SoapImpl=xmlViewService");

        try {

            transport.debug = true;
            transport.call("", envelope);
            setResponseText("" + envelope.getResponse().toString());
            setResponseText(responseText.replace("anyType{rowset=", ""));

            setResponseText(responseText.replaceAll(
                    "; queryID=[^;]*; finished=[^;]*; \\}$", ""));

            XMLParser parser = new XMLParser();

            Document doc = parser.getDomElement(responseText);
            NodeList nl = parser.getnodelist(doc.getDocumentElement(),
                    "xsd:element");

            NodeList nl2 = parser.getnodelist(doc.getDocumentElement(),
                    "Column0");
            List<dataPerf> perfList = new ArrayList<dataPerf>();
            String Cocuk_Ilktarihi = "";
            String Cocuk_Yapilantarihi = "";
            String hastaAdi = "";

            // One outer pass per Column0 element; the inner pass reads each schema column for that
            // row.
            for (int k = 0; k < nl2.getLength(); k++) {
                for (int i = 0; i < nl.getLength(); i++) {

                    String name = parser.getElementAtt(nl.item(i), "name");

                    String tag = parser.getElementAtt(nl.item(i),
                            "saw-sql:columnHeading");

                    if (tag.equals("Hasta Adı Soyadı")) {
                        hastaAdi = parser.getValue(parser.getDomElement(
                                        responseText).getDocumentElement(), name,
                                (k));
                        continue;

                    }
                    // The İzlem dates are copied as read; only the pregnancy report strips a time
                    // part, and only from its Son Adet date.
                    if (tag.equals("İzlem İlk Tarih")) {
                        Cocuk_Ilktarihi = parser.getValue(parser.getDomElement(
                                        responseText).getDocumentElement(), name,
                                (k));
                        continue;

                    }
                    if (tag.equals("İzlem Yap Tarih")) {

                        Cocuk_Yapilantarihi = parser.getValue(parser
                                .getDomElement(responseText).getDocumentElement(),
                                name, (k));
                        continue;
                    }
                    // Reaching this heading closes the row and adds its record, built from the
                    // values read so far in this pass.
                    if (tag.equals("İzlem Son Tarih")) {

                        String Cocuk_Sontarih = parser.getValue(parser
                                        .getDomElement(responseText)
                                        .getDocumentElement(), name, (k)
                        );

                        // The label "Çocuk İzlem" sits in the field the vaccine report fills with
                        // the vaccine name and dose.
                        dataPerf perf = new dataPerf(hastaAdi,
                                "Çocuk İzlem", Cocuk_Ilktarihi,
                                Cocuk_Sontarih, Cocuk_Yapilantarihi);
                        perfList.add(perf);

                    }

                }

            }
            // Set only when the loops finish without an exception.
            Veriler.setPerformanslist(perfList);
        } catch (Exception e) {
            e.printStackTrace();
            setBaglantiDurum(false);
        }

        LogOff(getSessionid());

    }

    /**
     * Runs the report for service type "5" and builds one dataPerf per row. Besides the columns
     * the other list reports read, it reads Gebe Son Adet Tarihi and shows it in the label as
     * "SAT:" followed by the date. Request building and reply cleanup match the other list
     * methods.
     */
    public static void executeGebeXml(String sessionID, String yilay) {
        SoapObject request = new SoapObject("urn://oracle.bi.webservices/v6",
                "executeXMLQuery");
        List<PropertyInfo> reportlist = new ArrayList<PropertyInfo>();// report

        // Path of the stored report; it must match on the server exactly, Turkish letters
        // included.
        String reportPathGebe = "/shared/USS AHBS L\u0130STE RAPORLARI/Performans Gebe İzlem Raporu";

        reportlist.add(propertyCreate("reportPath", reportPathGebe));

        reportlist.add(propertyCreate("reportXml", ""));

        SoapObject report = soapObjeCreate("report", reportlist);

        request.addSoapObject(report);
        request.addProperty(propertyCreate("outputFormat",
                "SAWRowsetSchemaAndData"));

        List<PropertyInfo> executionOptionslist = new ArrayList<PropertyInfo>();
        executionOptionslist.add(propertyCreate("async", "true"));
        executionOptionslist.add(propertyCreate("maxRowsPerPage", "5000"));
        executionOptionslist.add(propertyCreate("refresh", "true"));
        executionOptionslist
                .add(propertyCreate("presentationInfo", "true"));
        executionOptionslist.add(propertyCreate("type", ""));

        SoapObject executionOptions = soapObjeCreate("executionOptions",
                executionOptionslist);

        request.addSoapObject(executionOptions);

        List<PropertyInfo> nameValueslist = new ArrayList<PropertyInfo>();
        nameValueslist.add(propertyCreate("name", ""));
        nameValueslist.add(propertyCreate("value", ""));
        SoapObject nameValues = soapObjeCreate("nameValues", nameValueslist);
        List<PropertyInfo> instancelist = new ArrayList<PropertyInfo>();
        SoapObject instance = soapObjeCreate("instance", instancelist);
        instance.addProperty(propertyCreate("instanceName", ""));
        instance.addSoapObject(nameValues);

        List<PropertyInfo> templateInfoslist = new ArrayList<PropertyInfo>();
        templateInfoslist.add(propertyCreate("templateForEach", ""));
        templateInfoslist.add(propertyCreate("templateIterator", ""));

        SoapObject templateInfos = soapObjeCreate("templateInfos",
                templateInfoslist);
        templateInfos.addSoapObject(instance);

        SoapObject variables = soapObjeCreate("variables", nameValueslist);
        variables.addSoapObject(nameValues);

        List reportParamslist = new ArrayList<PropertyInfo>();
        reportParamslist
                .add(propertyCreate(
                        "filterExpressions",
                        "<sawx:expr xsi:type=\"sawx:comparison\" op=\"equal\" xmlns:saw=\"com.siebel.analytics.web/report/v1.1\" xmlns:sawx=\"com.siebel.analytics.web/expression/v1.1\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"> <sawx:expr xsi:type=\"sawx:sqlExpression\">\"Perf Gebe İzlem Rapor\".\"Hekim Kimlik Numarası\"</sawx:expr> <sawx:expr xsi:type=\"xsd:double\">"
                                + getUsername() + "</sawx:expr></sawx:expr>"));
        reportParamslist
                .add(propertyCreate(
                        "filterExpressions",
                        "<sawx:expr xsi:type=\"sawx:comparison\" op=\"equal\" xmlns:saw=\"com.siebel.analytics.web/report/v1.1\" xmlns:sawx=\"com.siebel.analytics.web/expression/v1.1\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"> <sawx:expr xsi:type=\"sawx:sqlExpression\">\"Dim Organizasyon\".\"Birim Kodu\"</sawx:expr> <sawx:expr xsi:type=\"xsd:double\">"
                                + getBirimkodu() + "</sawx:expr></sawx:expr>"));
        reportParamslist
                .add(propertyCreate(
                        "filterExpressions",
                        "<sawx:expr xsi:type=\"sawx:comparison\" op=\"equal\" xmlns:saw=\"com.siebel.analytics.web/report/v1.1\" xmlns:sawx=\"com.siebel.analytics.web/expression/v1.1\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"> <sawx:expr xsi:type=\"sawx:sqlExpression\">\"Perf Gebe İzlem Rapor\".\"Zaman Ay Kodu\"</sawx:expr> <sawx:expr xsi:type=\"xsd:double\">"
                                + yilay + "</sawx:expr></sawx:expr>"));

        SoapObject reportParams = soapObjeCreate("reportParams",
                reportParamslist);
        reportParams.addSoapObject(variables);
        reportParams.addSoapObject(nameValues);
        reportParams.addSoapObject(templateInfos);
        request.addSoapObject(reportParams);

        request.addProperty(propertyCreate("sessionID", sessionID));

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER10);
        envelope.implicitTypes = true;
        envelope.setAddAdornments(false);
        envelope.setOutputSoapObject(request);
        envelope.headerOut = headercreate(getUsername(), getPassword());
        envelope.dotNet = true;

        HttpTransportSE transport = new HttpTransportSE(
                "https://kds.sagliknet.saglik.gov.tr/analytics/saw.dll?SoapImpl=xmlViewService");

        try {

            transport.debug = true;
            transport.call("", envelope);
            setResponseText("" + envelope.getResponse().toString());

            setResponseText(responseText.replace("anyType{rowset=", ""));

            setResponseText(responseText.replaceAll(
                    "; queryID=[^;]*; finished=[^;]*; \\}$", ""));

            XMLParser parser = new XMLParser();

            Document doc = parser.getDomElement(responseText);
            NodeList nl = parser.getnodelist(doc.getDocumentElement(),
                    "xsd:element");

            NodeList nl2 = parser.getnodelist(doc.getDocumentElement(),
                    "Column0");
            List<dataPerf> perfList = new ArrayList<dataPerf>();
            String Gebe_Ilktarihi = "";
            String Gebe_Yapilantarihi = "";
            String Gebe_SonAdetTarihi = "";
            String hastaAdi = "";
            // Same nested loop as the other list methods: rows from the Column0 count, columns
            // from the schema.
            for (int k = 0; k < nl2.getLength(); k++) {
                for (int i = 0; i < nl.getLength(); i++) {

                    String name = parser.getElementAtt(nl.item(i), "name");

                    String tag = parser.getElementAtt(nl.item(i),
                            "saw-sql:columnHeading");

                    // An else-if chain replaces the separate ifs of the other methods; every
                    // branch except the last continues, so the effect is the same.
                    if (tag.equals("Hasta Adı Soyadı")) {
                        hastaAdi = parser.getValue(parser.getDomElement(
                                        responseText).getDocumentElement(), name,
                                (k));
                        continue;
                    } else if (tag.equals("Gebe Son Adet Tarihi")) {
                        // Kept until İzlem Son Tarih is reached, where it is trimmed and put into
                        // the label.
                        Gebe_SonAdetTarihi = parser.getValue(parser
                                .getDomElement(responseText).getDocumentElement(),
                                name, (k));
                        continue;
                    } else if (tag.equals("İzlem İlk Tarih")) {
                        Gebe_Ilktarihi = parser.getValue(parser.getDomElement(
                                        responseText).getDocumentElement(), name,
                                (k));
                        continue;
                    } else if (tag.equals("İzlem Yap Tarih")) {
                        Gebe_Yapilantarihi = parser.getValue(parser
                                .getDomElement(responseText).getDocumentElement(),
                                name, (k));
                        continue;
                    } else if (tag.equals("İzlem Son Tarih")) {

                        // The last date is read only to build the record below.
                        String Gebe_Sontarih = parser.getValue(parser
                                        .getDomElement(responseText)
                                        .getDocumentElement(), name, (k)
                        );
                        // Drops a T00:00:00 time part from the value; a value with any other time
                        // keeps it unchanged.
                        Gebe_SonAdetTarihi = Gebe_SonAdetTarihi.replace("T00:00:00", "");
                        // The label is "SAT:" plus the date; if the Son Adet column comes after
                        // İzlem Son Tarih in the schema, the label shows the previous row's date
                        // or, on the first row, just "SAT:".
                        dataPerf perf = new dataPerf(hastaAdi, "SAT:"
                                + Gebe_SonAdetTarihi, Gebe_Ilktarihi, Gebe_Sontarih,
                                Gebe_Yapilantarihi);
                        perfList.add(perf);
                    }
                }
            }

            // Replaces the list in Veriler only after the parse completes.
            Veriler.setPerformanslist(perfList);
        } catch (Exception e) {
            e.printStackTrace();
            setBaglantiDurum(false);
        }

        LogOff(getSessionid());

    }

    /**
     * Builds a named property with a string value and no explicit type; with implicitTypes set,
     * the envelope writes it without a type attribute.
     */
    public static PropertyInfo propertyCreate(String Name, String value) {
        PropertyInfo pi = new PropertyInfo();
        pi.setName(Name);
        pi.setValue(value);
        return pi;
    }

    /**
     * Wraps the given properties, in list order, under an element with an empty namespace; an
     * empty list gives an element with no children, as used for instance.
     */
    public static SoapObject soapObjeCreate(String name, List<PropertyInfo> pI) {
        SoapObject so = new SoapObject("", name);
        // Properties are added, not copied into a new list, so callers can keep adding children to
        // the returned object afterwards.
        for (PropertyInfo propertyInfo : pI) {
            so.addProperty(propertyInfo);

        }
        return so;
    }

    public static String getUsername() {
        return username;
    }

    public static void setUsername(String uname1) {
        username = uname1;
    }

    public static String getPassword() {
        return password;
    }

    public static void setPassword(String pass) {
        password = pass;
    }

    public static String getSessionid() {
        return sessionid;
    }

    public static void setSessionid(String sessid) {
        sessionid = sessid;
    }

    /**
     * Read after LogOn returns to learn whether the logon and the query got through without an
     * exception.
     */
    public static boolean getBaglantiDurum() {
        return baglantiDurum;
    }

    public static void setBaglantiDurum(boolean durum) {
        baglantiDurum = durum;
    }

    public static String getYilay() {
        return yilay;
    }

    public static String getResponseText() {
        return responseText;
    }

    /**
     * Every execute method writes this field three times: the raw reply and then each strip step.
     */
    public static void setResponseText(String responseText1) {
        responseText = responseText1;
    }

    public static void setYilay(String yilay1) {
        yilay = yilay1;
    }

    public static String getBirimkodu() {
        return birimkodu;
    }

    public static void setBirimkodu(String birimkodu1) {
        birimkodu = birimkodu1;
    }

    /**
     * Builds the WS-Security header sent with logon and with each query: one Security element
     * holding a UsernameToken with Username, Password, Nonce and Created. The user and password
     * come from the arguments; the token Id, the nonce and the created text are fixed, so headers
     * differ only in the credentials.
     */
    public static Element[] headercreate(String user, String pass) {

        // ksoap2 writes every element of headerOut into the SOAP Header; this array holds just the
        // Security element.
        Element[] header = new Element[1];
        header[0] = new Element().createElement(
                "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd",
                "Security");
        // Child elements use a null namespace, so only Security carries the secext namespace.
        Element uToken = new Element().createElement(null, "UsernameToken");
        uToken.setAttribute(null, "Id",
                "UsernameToken-C8B55C6E3224515AE114214086619033");
        header[0].addChild(Node.ELEMENT, uToken);

        // These local Element variables named username and password hide the static String fields
        // of the same names inside this method.
        Element username = new Element().createElement(null, "Username");
        username.addChild(Node.TEXT, user);
        Element password = new Element().createElement(null, "Password");
        // The PasswordText type marks the password as sent in clear form rather than as a digest.
        password.setAttribute(
                null,
                "Type",
                "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordText");
        password.addChild(Node.TEXT, pass);

        Element nonce = new Element().createElement(null, "Nonce");

        nonce.setAttribute(
                null,
                "EncodingType",
                "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-soap-message-security-1.0#Base64Binary");
        // The nonce text is a constant; the EncodingType attribute marks it as Base64Binary.
        nonce.addChild(Node.TEXT, "Xd2Vmx2ONQdMt31AX0lN1Q==");

        // The created text is a constant as well, the same in every header.
        Element created = new Element().createElement(null, "Created");
        created.addChild(Node.TEXT, "2015-01-16T11:44:21.903Z");

        // Children are appended in this order, which sets their order in the serialized token.
        uToken.addChild(Node.ELEMENT, username);
        uToken.addChild(Node.ELEMENT, password);
        uToken.addChild(Node.ELEMENT, nonce);
        uToken.addChild(Node.ELEMENT, created);

        return header;

    }
}
