package com.meltevo.elementmobil.ozellikliizlem;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import androidx.fragment.app.Fragment;
import com.meltevo.elementmobil.Database;
import com.meltevo.elementmobil.Degiskenler;
import com.meltevo.elementmobil.NavBarActivity;
import com.meltevo.elementmobil.R;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;

public class OzellikliIzlemFragment extends Fragment implements View.OnClickListener {

    NavBarActivity navBarActivity;

    Context mContext;
    Database database;

    private int izlemhangilistede = 0;

    String allXml = "";
    String numunealinamamnedeni = "";
    String izlemyapilmamanedeniDeger = "";
    String izlemNotuDeger = "";
    String vucutisisiDeger = "";
    String telnoDeger = "";
    String listeyedahilDeger = "";
    String izlemyapildimiDeger = "";
    String septomgelismeDeger = "";
    String numunealindimiDeger = "";
    String atesustDeger = "";
    String oksurukvarmiDeger = "";
    String nefesdarligiDeger = "";
    String hastatc = "";
    String hastaadsoyad = "";
    String currentdate = "";
    String  currenttime = "";
    String izlemtarihireal = "";
    String kacinciizlemvalue = "";
    String izlemyapilmamanedeni = "";
    String gelenSYSTakipNo = "";
    String sonucMesaji = "";
    String sonucMesajiKodu = "";
    String bilgiMesaji = "";
    String izlemislemturucode = "";

    @Override
    public void onClick(View v) {
    // Is the button now checked?
    boolean checked = ((RadioButton) v).isChecked();

        // 1, 2 and 3 select all, done and not-done follow-ups. The list is refiltered even when
        // the click left the button unchecked, keeping the previous filter value.
        if(v.getId() == R.id.rb_tumuOI){
            if (checked) {
                izlemhangilistede = 1;
            }
            new asyncOISonucListFiltrele().execute();
        } else if(v.getId() == R.id.rb_yapilanOI){
            if (checked) {
                izlemhangilistede = 2;
            }
            new asyncOISonucListFiltrele().execute();
        } else if(v.getId() == R.id.rb_yapilmayanOI){
            if (checked) {
                izlemhangilistede = 3;
            }
            new asyncOISonucListFiltrele().execute();
        }
    }

    private class asyncSysOzellikliizlemBakanlikGonder extends AsyncTask<String,String,String> {

        ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(getActivity(),"Uyarı!" , "İzlem bakanlığa gönderiliyor.");
            gelenSYSTakipNo = "";
            // The date is month first and includes the time. The same string is stored twice in
            // the local record.
            currentdate = new SimpleDateFormat("MM.dd.yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
            currenttime = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
            izlemtarihireal = izlemtarihireal + " " + currenttime;
            // Bakanlık gönderim sonucu bayrağı sıfırlanıyor
            IzlemListesi.setIzlemYapildimi(false);
        }

        @Override
        protected void onPostExecute(String s) {
            // doInBackground catches every exception and always returns, so this always runs and
            // closes the dialog.
            progressDialog.dismiss();
            // Success is decided only by a non-empty tracking number, which onPreExecute clears
            // before every send so an earlier result cannot carry over.
            if (!gelenSYSTakipNo.equals("")) {
                navBarActivity.makeAlertDialog(mContext,"GÖNDERİM BAŞARILI","İzlem ertesi gün Element AHBS programına otomatik olarak yansıyacaktır.","TAMAM");
                // A local record is written only after the ministry returned a tracking number,
                // with status "OK|" plus that number.
                database.insertOzellikliIzlem(Degiskenler.getDrKodu(),hastatc,hastaadsoyad,currentdate,izlemyapilmamanedeniDeger,izlemNotuDeger,"",izlemyapildimiDeger,izlemtarihireal,septomgelismeDeger,izlemislemturucode,kacinciizlemvalue,listeyedahilDeger,gelenSYSTakipNo,"OK|" + gelenSYSTakipNo,sonucMesaji,currentdate,
                        Degiskenler.getDrTcKimlikNo(),"1",telnoDeger,Degiskenler.getDrTcKimlikNo(),atesustDeger,oksurukvarmiDeger,nefesdarligiDeger,vucutisisiDeger,numunealinamamnedeni,numunealindimiDeger,izlemyapilmamanedeni);
            } else {
                navBarActivity.makeAlertDialog(mContext,"HATA!","" + sonucMesaji + "\n" + bilgiMesaji,"TAMAM");
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            publishProgress("Sleeping...");

            StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(threadPolicy);
            // The namespace and method name must match the service contract, together with the
            // SOAPAction used in the call.
            SoapObject request = new SoapObject("https://sys.sagliknet.saglik.gov.tr/SYS/","SYSSendMessage");

            request.addProperty("input",allXml);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.implicitTypes = true;
            envelope.setAddAdornments(false);
            // The service is a .NET .svc endpoint, so dotNet mode is set. Implicit types and
            // disabled adornments keep xsi:type and id/root attributes out of the request.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);// zarfımıza metodumuzu yazdık
            envelope.headerOut = headercreate(Degiskenler.getDrTcKimlikNo(),Degiskenler.getDrSnetSifre()); // WS-Security kullanıcı adı/şifre başlığı

            HttpTransportSE androidHttpTransport = new HttpTransportSE("https://sys.sagliknet.saglik.gov.tr/SYS/SYSWS.svc"); // bakanlığa gönderilecek paketin url'i
            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call("https://sys.sagliknet.saglik.gov.tr/SYS/ISYSWS/SYSSendMessage", envelope); // servis adresine zarfı gönderiyor
                Log.e("Response:",androidHttpTransport.responseDump);
                SoapObject response = (SoapObject) envelope.bodyIn; //bodyin sys bakanlığından gelen cevap.
                Log.e("syssendmessageRequest",response.toString());

                String result_data = "" + ((SoapPrimitive) response.getProperty("SYSSendMessageResult")).getValue();
                // The reply arrives as one string and is read by splitting on marker text rather
                // than by XML parsing. A missing marker leaves a one-element array, so index [1]
                // throws and the catch below ends the parse.
                String[] sonucMesajiKoduSplit =result_data.split("sonucMesaji value=");
                String[] sonucMesajiKoduSplitNktali =result_data.split("sonucKodu value=");
                String[] sonucKodu =sonucMesajiKoduSplitNktali[1].split(">");
                sonucMesajiKodu = sonucKodu[0];
                // Keeps the text between the marker and the next '>' minus its first and last
                // character. For example, '0000' becomes 0000.
                sonucMesajiKodu = sonucMesajiKodu.substring(1,sonucMesajiKodu.length()-1);

                System.out.println(sonucMesajiKodu);

                String[] sonucMesajiSplit =sonucMesajiKoduSplit[1].split(">");
                sonucMesaji = sonucMesajiSplit[0];
                // Drops one character in front and two behind, so a fragment like 'İşlem
                // Başarılı'/ becomes İşlem Başarılı.
                sonucMesaji = sonucMesaji.substring(1,sonucMesaji.length()-2);

                // This is a substring match, so any message containing "İşlem Başarı" counts as
                // success, for example "İşlem Başarılı".
                if(sonucMesaji.contains("İşlem Başarı")){
                    // The split marker has no '=', so the fragment starts with =' and substring(2,
                    // length-2) removes that plus the two closing characters. For example, ='ABC'/
                    // becomes ABC.
                    String[] sysTakipno = result_data.split("SYSTakipNo value") [1].split(">");
                    gelenSYSTakipNo = sysTakipno[0];
                    gelenSYSTakipNo = gelenSYSTakipNo.substring(2,gelenSYSTakipNo.length()-2);
                    System.out.println(gelenSYSTakipNo);
                    IzlemListesi.setIzlemYapildimi(true);
                }

                // This is parsed after the tracking number, so a reply without bilgiMesaji still
                // keeps an already set gelenSYSTakipNo and is shown as a success.
                String[] bilgiMesajii =result_data.split("bilgiMesaji value=");
                String[] bilgiMesajiSplit =bilgiMesajii[1].split(">");
                bilgiMesaji = bilgiMesajiSplit[0];
                bilgiMesaji = bilgiMesaji.substring(1,bilgiMesaji.length()-1);

            } catch (Exception e) {
                Log.e("syssendmessageRequest",e.getMessage());
            }

            return null;
        }
    }

    /**
     * This opens SYSMessage, recordData and OZELLIKLI_IZLEM_BILGILERI without closing them. Every
     * message started here must end with createXml12.
     */
    private String createXml0(String dokumanOlusMilSaniyesiValue, String yapanDoktorTckimlikValue, String yapanDoktorUzmanKodValue, String firmaKoduValue, String izlemTipiValue, String izlemTipiTanimValue, String currentdate) {
        return "<SYSMessage>"

                + "<messageGuid value='918e32b3-04eb-4444-b721-e979fcee8c60'/>"
                + "<messageType version='1' codeSystemGuid='0a9ba485-e7e0-4abb-9c86-0a14fd364bb8' code='243' value='ÖZELLİKLİ İZLEM VERİ SETİ'/>"
                + "<documentGenerationTime value='" + dokumanOlusMilSaniyesiValue + "'/>"
                + "<author><healthcareProvider version='1' codeSystemGuid='c3eade04-4f91-5dab-e043-14031b0ac9f9' code='" + yapanDoktorTckimlikValue + "' value='" + yapanDoktorUzmanKodValue + "'/></author>"
                + "<firmaKodu value='" + firmaKoduValue + "'/>"
                + "<recordData><OZELLIKLI_IZLEM_BILGILERI>"
                + "<IZLEM_YAPILMA_DURUMU version='1' codeSystemGuid='c9d56fee-d143-4602-ad7b-ba131ef92ad9' code='" + izlemTipiValue + "' value='" + izlemTipiTanimValue + "' />"
                + "<IZLEM_TARIHI value='" + currentdate + "' />"

                ;
    }
    /**
     * Escapes the five XML special characters so a value cannot end the single-quoted attribute
     * early. For example, a&b'c becomes a&amp;b&apos;c. A null value becomes the text "null".
     */
    private static String xmlAttr(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '\'': sb.append("&apos;"); break;
                case '"': sb.append("&quot;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private String createXml1(String izlemyapilmamanedeniDeger) {
        return "<IZLEM_YAPILMAMA_NEDENI value='" + xmlAttr(izlemyapilmamanedeniDeger) + "' />"
                ;
    }

    private String createXml2(String izlemNotuDeger) {
        return " <IZLEM_NOTU value='" + xmlAttr(izlemNotuDeger) + "' />"
                ;
    }

    private String createXml3(String septomgelismeDeger, String septomgelismeDegerTanim) {
        return "<SEMPTOM_GELISME_DURUMU version='1' codeSystemGuid='c9d56fee-d143-4602-ad7b-ba131ef92ad9' code='" + septomgelismeDeger + "' value='" + septomgelismeDegerTanim + "' />"

                ;
    }

    private String createXml4( String izlemislemturucode, String izlemislemturucodeTanim) {
        return "<IZLEM_ISLEM_TURU version='1' codeSystemGuid='5fff8778-89a4-4045-b33e-a7ffe0de0179' code='" + izlemislemturucode + "' value='" + izlemislemturucodeTanim + "' />"

                ;
    }
    private String createXml5(String telnoDeger) {
        return "<TELEFON_NUMARASI value='" + xmlAttr(telnoDeger) + "' />"

                ;
    }

    private String createXml6(String atesustDeger, String atesustDegerTanim, String oksurukvarmiDeger
            , String oksurukvarmiDegerTanim, String nefesdarligivarmiDeger, String nefesdarligivarmiDegerTanim) {
        return "<ATES_38_6_USTU version='1' codeSystemGuid='c9d56fee-d143-4602-ad7b-ba131ef92ad9' code='" + atesustDeger + "' value='" + atesustDegerTanim + "' />"

                + "<OKSURUK_VAR_MI version='1' codeSystemGuid='c9d56fee-d143-4602-ad7b-ba131ef92ad9' code='" + oksurukvarmiDeger + "' value='" + oksurukvarmiDegerTanim + "' />"

                + "<NEFES_DARLIGI_VAR_MI version='1' codeSystemGuid='c9d56fee-d143-4602-ad7b-ba131ef92ad9' code='" + nefesdarligivarmiDeger + "' value='" + nefesdarligivarmiDegerTanim + "' />"
                ;
    }
    private String createXml7(String numunealindimiDeger, String numunealindimiDegerTanim) {
        return " <NUMUNE_ALINDI_MI version='1' codeSystemGuid='c9d56fee-d143-4602-ad7b-ba131ef92ad9' code='" + numunealindimiDeger + "' value='" + numunealindimiDegerTanim + "' />";
    }
    private String createXml8(String izlemyapilmamanedeni) {
        return "<IZLEM_YAPILMAMA_NEDENI_ACIKLAMA value='" + xmlAttr(izlemyapilmamanedeni) + "' />";
    }
    private String createXml8Bucuk(String izlemyapilmamanedeni) {
        return "<SUREC_BITIR value='" + xmlAttr(izlemyapilmamanedeni) + "' />";
    }
    private String createXml8Kirkbes(String basagrisi, String basagrisiDegerTanım, String kasagrisi, String kasagrisiDegerTanım, String tatkokukaybi, String tatkokukaybiDegerTanım, String ishal, String ishalDegerTanım) {
        return "<BAS_AGRISI version='1' codeSystemGuid='c9d56fee-d143-4602-ad7b-ba131ef92ad9' code='" + basagrisi + "' value='" + basagrisiDegerTanım + "' />"
                + "<KAS_AGRISI  version='1' codeSystemGuid='c9d56fee-d143-4602-ad7b-ba131ef92ad9' code='" + kasagrisi + "' value='" + kasagrisiDegerTanım + "' />"
                + "<TAT_KOKU_KAYBI  version='1' codeSystemGuid='c9d56fee-d143-4602-ad7b-ba131ef92ad9' code='" + tatkokukaybi + "' value='" + tatkokukaybiDegerTanım + "' />"
                + "<ISHAL version='1' codeSystemGuid='c9d56fee-d143-4602-ad7b-ba131ef92ad9' code='" + ishal + "' value='" + ishalDegerTanım + "' />";
    }

    private String createXml9(String hastatc, String izlemyapildimiDeger, String izlemyapildimiDegerTanim, String kacinciizlemvalue, String kacinciizlemvalueTanim) {
        return "<HASTA_KIMLIK_NUMARASI value='" + hastatc + "' />"

                + "<LISTEYE_DAHIL_MI version='1' codeSystemGuid='c9d56fee-d143-4602-ad7b-ba131ef92ad9' code='" + izlemyapildimiDeger + "' value='" + izlemyapildimiDegerTanim + "' />"
                + "<KACINCI_OZELLIKLI_IZLEM version='1' codeSystemGuid='402e5a45-f723-4309-9cb8-686358dee75a' code='" + kacinciizlemvalue + "' value='" + kacinciizlemvalueTanim + "' />"
                ;
    }
    private String createXml10( String vucutisisiDeger) {
        return "<VUCUT_ISISI value='" + xmlAttr(vucutisisiDeger) + "'/>"
                ;
    }
    private String createXml11(String numunealinamamnedeni) {
        return "<NUMUNE_ALINMAMA_NEDENI value='" + xmlAttr(numunealinamamnedeni) + "' />"
                ;
    }

    /**
     * Builds a single WS-Security Security header holding one UsernameToken. The doctor's TC
     * number is the Username and the SNET password goes as PasswordText.
     */
    private static Element[] headercreate(String Degiskenler_drTcKimlikNo, String Degiskenler_drSnetSifre) {
        Element[] header = new Element[1];

        header[0] = new Element().createElement("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd", "Security");
        Element nilecounter = new Element().createElement("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd", "UsernameToken");
        nilecounter.setAttribute("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd", "Id", "SecurityToken-04ce24bd-9c7c-4ca9-9764-92c53b0662c5");
        header[0].addChild(Element.ELEMENT, nilecounter);

        Element h = new Element().createElement("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd", "Username");
        h.addChild(Element.TEXT, Degiskenler_drTcKimlikNo);
        Element user = new Element().createElement("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd", "Password");
        user.setAttribute(null, "Type", "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordText");
        user.addChild(Element.TEXT, Degiskenler_drSnetSifre);
        // Username is added before Password, which is the order the token profile lists them in.
        nilecounter.addChild(Element.ELEMENT, h);
        nilecounter.addChild(Element.ELEMENT, user);

        return header;
    }

    /**
     * This closes, in reverse order, the three elements left open by createXml0.
     */
    private String createXml12() {
        return  "</OZELLIKLI_IZLEM_BILGILERI></recordData></SYSMessage>";
    }

}
