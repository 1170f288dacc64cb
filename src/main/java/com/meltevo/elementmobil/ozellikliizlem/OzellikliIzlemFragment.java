/*
 * Shows the patients due a special follow-up visit (özellikli izlem), filters them by whether a
 * visit was stored today, and sends a filled-in visit form to a remote SOAP service; each
 * successful send is also stored locally. onCreateView first loads earlier stored visits from
 * Database into two parallel arrays. It then starts asyncOzellikliIzlemHastaListesi, which fetches
 * the patient list as JSON into ozellikliIzlemApiResult and hands over to
 * asyncOISonucListFiltrele, which turns the records into rows of the static ozelliklilistItems.
 * Tapping a row runs a same-day check against the stored visits and opens izlemyapmethod1, whose
 * form fills the shared String fields and assembles the message from the createXml helpers.
 * asyncSysOzellikliizlemBakanlikGonder posts that message with a header from headercreate, picks
 * the result out of the reply text and, on success, stores the visit and reloads the same-day
 * arrays.
 */
package com.meltevo.elementmobil.ozellikliizlem;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meltevo.elementmobil.Database;
import com.meltevo.elementmobil.Degiskenler;
import com.meltevo.elementmobil.NavBarActivity;
import com.meltevo.elementmobil.R;
import com.meltevo.elementmobil.sayfaTuru;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.Collator;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;

/**
 * Fragment for entering özellikli izlem visits for one row of ozelliklilistItems. On KAYDET it
 * builds the XML payload into allXml and then starts asyncSysOzellikliizlemBakanlikGonder. The
 * form values are kept in String fields rather than locals, so each save overwrites them and a
 * value that a save does not assign keeps whatever the previous save left there.
 */
public class OzellikliIzlemFragment extends Fragment implements View.OnClickListener {
    View myView;
    ListView ozellikliizlemlistesi;
    TextView oisayisi;
    TextView toplamoisayisi;
    /**
     * The three radio buttons share onClick, which turns them into izlemhangilistede values 1, 2
     * and 3 and reruns the filter.
     */
    RadioButton rbTumuOI;
    RadioButton rbYapilanOI;
    RadioButton rbYapilmayanOI;

    /**
     * Opened in onCreateView with schema version 47. Three jobs use it: the same-day list, the
     * per-patient lookup in the filter task, and the insert after a successful send.
     */
    Database database;
    Context mContext;
    /**
     * Made with new rather than taken from the host activity. Only its helpers makeAlertDialog and
     * checkInternet are used, and each call passes mContext explicitly.
     */
    NavBarActivity navBarActivity;
    /**
     * Holds the parsed list reply. onCreateView puts a fresh instance here, the list task replaces
     * it with Gson's result, and both the filter task and the total-count label read it.
     */
    OzellikliIzlemApiResult ozellikliIzlemApiResult;

    /**
     * The list task sets this to the HTTP status and the filter task resets it to 0 when it
     * starts.
     */
    int statuscode = 0;

    /**
     * A single Calendar shared by the date pickers, the same-day check and the timestamps built on
     * save. It is created with the fragment, so until a picker moves it, its date and its HHmm
     * stay those of that moment, not of the save.
     */
    Calendar c = Calendar.getInstance();
    /**
     * This pattern must match the swapped stored date in the click handler. It uses the default
     * locale while the form uses Locale.US; both rely on the digits being ASCII and the dots being
     * in place, because the text is later split on "." by position.
     */
    SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
    /**
     * HHmm is 24-hour and always four digits with no separator, so 14:05 gives "1405"; they are
     * appended to yyyyMMdd to make a 12-digit timestamp.
     */
    SimpleDateFormat dfsaat = new SimpleDateFormat("HHmm", Locale.getDefault());

    //Degiskenler
    /**
     * Static, so every instance of this fragment shares the same list. holdposition indexes into
     * it and must point at an existing entry before the "YENİ İZLEM YAP" action runs.
     */
    static List<HashMap<String, String>> ozelliklilistItems = new ArrayList<>();
    /**
     * Rebuilt on every filtering run in asyncOISonucListFiltrele.onPreExecute and bound to
     * ozelliklilistItems. It is static like the list, so every instance shares it.
     */
    static SimpleAdapter ozellikliizlemhastalistAdapter;

    /**
     * Index 0 is the blank entry, which every save check treats as not chosen. The form selects
     * this spinner by index from the row's "n. izlem" text, so entry n must read "n.
     * İzlem(Özellikli)". The save switches then map each entry back to the code n.
     */
    String[] kacinciIzlem = new String[]{"", "1. İzlem(Özellikli)", "2. İzlem(Özellikli)", "3. İzlem(Özellikli)", "4. İzlem(Özellikli)", "5. İzlem(Özellikli)", "6. İzlem(Özellikli)", "7. İzlem(Özellikli)", "8. İzlem(Özellikli)",
            "9. İzlem(Özellikli)", "10. İzlem(Özellikli)", "11. İzlem(Özellikli)", "12. İzlem(Özellikli)", "13. İzlem(Özellikli)", "14. İzlem(Özellikli)", "15. İzlem(Özellikli)", "16. İzlem(Özellikli)",
            "17. İzlem(Özellikli)", "18. İzlem(Özellikli)", "19. İzlem(Özellikli)", "20. İzlem(Özellikli)", "21. İzlem(Özellikli)", "22. İzlem(Özellikli)", "23. İzlem(Özellikli)", "24. İzlem(Özellikli)",
            "25. İzlem(Özellikli)", "26. İzlem(Özellikli)", "27. İzlem(Özellikli)", "28. İzlem(Özellikli)", "29. İzlem(Özellikli)", "30. İzlem(Özellikli)", "31. İzlem(Özellikli)", "32. İzlem(Özellikli)"};
    /**
     * The blank entry comes first, then the two kinds, and the form preselects index 2. On save
     * "Gerçek Zamanlı" maps to code 1 and "Beyana Dayalı" to code 2. A body temperature is only
     * sent for "Gerçek Zamanlı".
     */
    String[] izlemislemTuru = new String[]{"", "Gerçek Zamanlı", "Beyana Dayalı"};
    /**
     * On save each reason maps to its index here, 1 to 5, and that index becomes the
     * NUMUNE_ALINMAMA_NEDENI code. The blank entry gives an empty code.
     */
    String[] numuneAlinmamaneden = new String[]{"", "Hasta Rıza Göstermedi", "Daha Önce Alınmış", "Hasta Aspirasyonda", "Hasta ASM'yi terk etti", "Lojistik"};
    /**
     * Each reason maps to a code equal to its index: "İletişim numarasına ulaşılamadı" 1, "Kişi
     * bilgi vermiyor" 2, "Diğer" 3. Saving a visit marked not done requires one of them to be
     * chosen.
     */
    String[] izlemYapilmamanedeni = new String[]{"", "İletişim numarasına ulaşılamadı", "Kişi bilgi vermiyor", "Diğer"};
    /**
     * The ...Deger fields hold the form as the latest KAYDET read it. Yes/no fields are "1" when
     * checked and "2" when not, spinner fields hold the selected text, and text fields hold what
     * was typed.
     */
    String kacinciizlemDeger = "";
    String izlemislemturuDeger = "";
    String numunealinmamanedeniDeger = "";
    /**
     * The sample-reason code derived from numunealinmamanedeniDeger. It is reset to "" before each
     * derivation and stored with the sent visit.
     */
    String numunealinamamnedeni = "";
    String izlemyapilmamanedeniDeger = "";
    String izlemyapilmamanedenidetayDeger = "";
    String izlemNotuDeger = "";
    String izlemtarihiDeger = "";
    String vucutisisiDeger = "";
    String telnoDeger = "";
    String listeyedahilDeger = "";
    String izlemyapildimiDeger = "";
    String septomgelismeDeger = "";
    String numunealindimiDeger = "";
    String atesustDeger = "";
    String oksurukvarmiDeger = "";
    String nefesdarligiDeger = "";
    String basagrisiDeger = "";
    String kasagrisiDeger = "";
    String ishalDeger = "";
    String tatkokuDeger = "";
    /**
     * Set from the tapped row. hastatc is the trimmed text before the first "-" of hastaTcAdsoyad,
     * and hastaadsoyad is the text between the first and second "-". Both feed the XML, the
     * clipboard and contact actions, and the stored visit.
     */
    String hastatc = "";
    String hastaadsoyad = "";
    /**
     * Only ever set to "1", and only when cb_surecbitir is checked. While it is not empty, the
     * done-visit branches add a SUREC_BITIR element.
     */
    String surecbitirDeger = "";

    /**
     * Both are set in the send task's onPreExecute. currentdate is "MM.dd.yyyy HH:mm:ss" for the
     * stored record, and currenttime is "HH:mm:ss", used to extend izlemtarihireal.
     */
    String currentdate = "";
    String currenttime = "";
    /**
     * The visit date as "MM.dd.yyyy", swapped on KAYDET from the form's "dd.MM.yyyy". The send
     * task then appends " HH:mm:ss" before the visit is stored.
     */
    String izlemtarihireal = "";
    /**
     * This field, kacincizlemusvsname and izlemislemturucode are set only inside switches on exact
     * text. A text that matches no case leaves the value from the previous save, which starts as "".
     */
    String kacinciizlemvalue = "";
    String kacincizlemusvsname = "";
    /**
     * Code 1 to 3 for why the visit was not done. It is reset to "" on each save, filled only when
     * the visit is marked not done, and stored with the sent visit.
     */
    String izlemyapilmamanedeni = "";
    /**
     * Empty until a reply reports success. The send task's onPostExecute treats a non-empty value
     * as success.
     */
    String gelenSYSTakipNo="";
    /**
     * These three are cut out of the reply text by splitting. sonucMesaji decides success and is
     * stored with the visit; sonucMesaji and bilgiMesaji together form the error alert.
     */
    String sonucMesaji="";
    String sonucMesajiKodu="";
    String bilgiMesaji="";
    String izlemislemturucode="";
    /**
     * Scratch value reused for every row while filtering. It holds "n. izlem", where n is the days
     * since notification plus one, or "-" when the dates could not be parsed.
     */
    String yapilmasigereken="";
    /**
     * -1 until a row is tapped, then that row's index into ozelliklilistItems. The form reads it
     * to choose the default visit number, so it must point at an existing row.
     */
    int holdposition=-1;
    /**
     * The complete SYSMessage text built by the last save that passed validation. The send task
     * reads it as it stands when the task runs.
     */
    String allXml="";
    /**
     * Scratch value for the row being built: the first phone number, normalised, or a fallback
     * text when there is none.
     */
    String telefonNumarasi1 = "";
    /**
     * Phone text of the tapped row. It prefills the form and is used by the dial action, the
     * message toast and the contact insert.
     */
    String gelentelefon = "";

    /**
     * Stored visits read from Database as ";"-separated text. Field 0 is read as the TC number,
     * and field 2 as a date-time whose date part is "MM.dd.yyyy".
     */
    List<String> oiListfromDB = null;
    int kayitliIzlemlistsize = 0;
    /**
     * Parallel arrays of field 0 and field 2 of each stored row, or null when there are none. They
     * are rebuilt after every successful send.
     */
    String[] gelenlistHASTATC = null;
    String[] gelenlistKAYITTARIHI = null;

    /**
     * The tapped row's hastaTcAdsoyad text, laid out as "TC - names surname" by the filter task.
     */
    String selectedFromList ="";
    /**
     * Which rows the list shows: 1 all, 2 patients with a visit stored today, 3 patients without
     * one. It stays 0 until onCreateView starts the fetch.
     */
    private int izlemhangilistede= 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        myView = inflater.inflate(R.layout.fragment_ozellikli_izlem, container, false);
        // Each onCreateView makes its own Database and NavBarActivity; every task and dialog below
        // uses these instances.
        database = new Database(getActivity(), "ElementMobil.db", null, 47);
        mContext = this.getActivity();
        navBarActivity = new NavBarActivity();

        // Records this screen in the shared Degiskenler state before any dialog or task starts.
        Degiskenler.setSayfaTuru(sayfaTuru.OZELLIKLIIZLEM);

        database.selectHekimAdSoyadBirim();

        rbTumuOI = myView.findViewById(R.id.rb_tumuOI);
        // Tümü starts checked, matching izlemhangilistede 1, which is set just before the first
        // fetch.
        rbTumuOI.setChecked(true);
        rbTumuOI.setOnClickListener(this);
        rbYapilanOI = myView.findViewById(R.id.rb_yapilanOI);
        rbYapilanOI.setOnClickListener(this);
        rbYapilmayanOI = myView.findViewById(R.id.rb_yapilmayanOI);
        rbYapilmayanOI.setOnClickListener(this);

        ozellikliIzlemApiResult = new OzellikliIzlemApiResult();

        ozellikliizlemlistesi = myView.findViewById(R.id.lv_ozellikliizlemlistesi);

        oisayisi = myView.findViewById(R.id.oisayisi);
        toplamoisayisi = myView.findViewById(R.id.Toplamoisayisi);

        // Clears the shared flag. The send task sets it back to true only after a reply that
        // carries a tracking number.
        IzlemListesi.setIzlemYapildimi(false);

        // Reset so that no row index from an earlier view carries over.
        holdposition=-1;

        //Burada izlem yapmadan önce bir listeden aynı gün aynı hasta için izlem
        //yapılıp yapılmadığı bir listeden kontrol edildi.
        oiListfromDB = database.selectOzellikliIzlemfromDB();
        kayitliIzlemlistsize = oiListfromDB.size();

        // Zero stored records leaves both arrays null, which the click handler tests before
        // looping.
        if(kayitliIzlemlistsize>0){
            gelenlistHASTATC = new String[kayitliIzlemlistsize];
            gelenlistKAYITTARIHI = new String[kayitliIzlemlistsize];
            for(int i=0; i<kayitliIzlemlistsize;i++){
                String kayit = oiListfromDB.get(i);
                System.out.println(kayit);
                String[] kayitParcalari = kayit.split(";");
                gelenlistHASTATC[i]=kayitParcalari[0];
                gelenlistKAYITTARIHI[i]=kayitParcalari[2];
            }
        }
        else{
            gelenlistHASTATC = null;
            gelenlistKAYITTARIHI = null;
        }
        //Alert dialoglar
        if (Degiskenler.getDrSkrsKodu() == null) {
            navBarActivity.makeAlertDialog(mContext, "UYARI!", "Henüz hekim tanımlaması yapılmamış. Lütfen ayarlar bölümünden hekim tanımı yapınız.", "TAMAM");
        } else {
            // izlemhangilistede is set to 1 only when a fetch starts, so the first filter run
            // after it lists every kept record.
            if (navBarActivity.checkInternet(mContext)) {
                izlemhangilistede=1;
                new asyncOzellikliIzlemHastaListesi().execute();
            } else {
                navBarActivity.makeAlertDialog(mContext, "UYARI!", "Lütfen internet bağlantınızı kontrol ediniz.", "TAMAM");
            }
            // The listener is attached even when offline. Rows only exist once a fetch and a
            // filter run have filled the list.
            ozellikliizlemlistesi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    //TC soyadını parçala
                    selectedFromList = ozelliklilistItems.get(position).get("hastaTcAdsoyad");
                    String[] hastaTcAdSoyad = selectedFromList.split("-");
                    hastatc = hastaTcAdSoyad[0].trim();
                    hastaadsoyad = hastaTcAdSoyad[1].trim();
                    // Prefill for the form's phone field. When the row had no number, this is the
                    // fallback text set by the filter task.
                    gelentelefon = ozelliklilistItems.get(position).get("telefonNumarasi1");
                    //Günü iki karakter gibi alıyor
                    String formattedDate = df.format(c.getTime());
                    // Saved before the check, so both izlemyapmethod1 calls, the direct one and
                    // the one from the dialog, read the same row.
                    holdposition=position;
                    //Bu hasta için aynı gün içerisinde izlem yapılmış mı kontrolü
                    if(gelenlistHASTATC!=null&&gelenlistHASTATC.length>0){
                        // Each stored date part "MM.dd.yyyy" is reordered to "dd.MM.yyyy" so it
                        // can be compared as text with formattedDate. For example "05.14.YYYY"
                        // becomes "14.05.YYYY". formattedDate is c's date, so once a picker has
                        // moved c, the comparison uses the picked day.
                        for(int i=0; i<gelenlistHASTATC.length;i++){
                            String gelentarih = gelenlistKAYITTARIHI[i].split(" ")[0];
                            String[] tarihParcalari = gelentarih.split("\\.");
                            gelentarih = tarihParcalari[1]+"."+tarihParcalari[0]+"."+tarihParcalari[2];
                            // The first stored visit for this TC on that day shows the notice. The
                            // user can cancel or go on to the action list anyway. The return skips
                            // the direct call below, so the list opens at most once per tap.
                            if(gelenlistHASTATC[i].equals(hastatc)&&gelentarih.equals(formattedDate)){
                                AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                                        .setMessage("Bu hastaya gün içerisinde izlem yapılmıştır.")
                                        .setTitle("BİLGİ")
                                        .setNegativeButton("İPTAL", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.cancel();
                                            }
                                        })
                                        .setPositiveButton("YENİ İZLEM YAP", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                izlemyapmethod1();
                                            }
                                        });
                                AlertDialog alert = builder.create();
                                alert.show();
                                return;
                            }
                        }
                    }
                    // No stored visit was found for this TC on that day, so the action list opens
                    // directly.
                    izlemyapmethod1();
                }
            });
        }
        return myView;
    }

    /**
     * Sets izlemhangilistede from the clicked button and reruns the filter over the reply already
     * fetched; no new network call is made.
     */
    @Override
    public void onClick(View v) {
    // Is the button now checked?
    boolean checked = ((RadioButton) v).isChecked();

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

    /**
     * Posts allXml as the input of SYSSendMessage with a username-token security header, then
     * takes the result fields out of the reply text. doInBackground writes the shared fields
     * gelenSYSTakipNo, sonucMesaji, sonucMesajiKodu and bilgiMesaji. onPostExecute reads them to
     * decide between storing the visit and showing an error.
     */
    private class asyncSysOzellikliizlemBakanlikGonder extends AsyncTask<String,String,String> {

        ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(getActivity(),"Uyarı!" , "İzlem bakanlığa gönderiliyor.");
            // Cleared here so that an empty value after the call means no success, whatever an
            // earlier send left behind.
            gelenSYSTakipNo = "";
            // Both times are taken when sending starts, not when the form was filled.
            currentdate = new SimpleDateFormat("MM.dd.yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
            currenttime = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
            // izlemtarihireal arrives from KAYDET as "MM.dd.yyyy", so it becomes "MM.dd.yyyy
            // HH:mm:ss", the same layout as currentdate. At 09:30:00 it ends in " 09:30:00".
            izlemtarihireal = izlemtarihireal + " " + currenttime;
            // Bakanlık gönderim sonucu bayrağı sıfırlanıyor
            IzlemListesi.setIzlemYapildimi(false);
        }

        @Override
        protected void onPostExecute(String s) {
            progressDialog.dismiss();
            // Success depends only on a non-empty tracking number. The result string s is not
            // used, since doInBackground returns null.
            if (!gelenSYSTakipNo.equals("")) {
                navBarActivity.makeAlertDialog(mContext,"GÖNDERİM BAŞARILI","İzlem ertesi gün Element AHBS programına otomatik olarak yansıyacaktır.","TAMAM");
                // Stores the visit from the last save's fields and derived codes, together with
                // the tracking number, "OK|" plus that number as a status text, and sonucMesaji.
                // The doctor's TC number fills two of the columns.
                database.insertOzellikliIzlem(Degiskenler.getDrKodu(),hastatc,hastaadsoyad,currentdate,izlemyapilmamanedeniDeger,izlemNotuDeger,"",izlemyapildimiDeger,izlemtarihireal,septomgelismeDeger,izlemislemturucode,kacinciizlemvalue,listeyedahilDeger,gelenSYSTakipNo,"OK|" + gelenSYSTakipNo,sonucMesaji,currentdate,
                        Degiskenler.getDrTcKimlikNo(),"1",telnoDeger,Degiskenler.getDrTcKimlikNo(),atesustDeger,oksurukvarmiDeger,nefesdarligiDeger,vucutisisiDeger,numunealinamamnedeni,numunealindimiDeger,izlemyapilmamanedeni);
                // The same-day check reads these arrays, so they are reloaded with the visit just stored.
                oiListfromDB = database.selectOzellikliIzlemfromDB();
                gelenlistHASTATC = new String[oiListfromDB.size()];
                gelenlistKAYITTARIHI = new String[oiListfromDB.size()];
                for (int i = 0; i < oiListfromDB.size(); i++) {
                    gelenlistHASTATC[i] = oiListfromDB.get(i).split(";")[0];
                    gelenlistKAYITTARIHI[i] = oiListfromDB.get(i).split(";")[2];
                }
            } else {
                // sonucMesaji and bilgiMesaji are not cleared before a send, so after an early
                // parse failure this alert can show text from an earlier reply.
                navBarActivity.makeAlertDialog(mContext,"HATA!","" + sonucMesaji + "\n" + bilgiMesaji,"TAMAM");
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            publishProgress("Sleeping...");

            StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            // Applies a permit-all thread policy to this worker thread before the network call.
            StrictMode.setThreadPolicy(threadPolicy);
            // The namespace and method name form the request element. Its one property, "input",
            // carries the whole XML document as a single string.
            SoapObject request = new SoapObject("https://sys.sagliknet.saglik.gov.tr/SYS/","SYSSendMessage");

            request.addProperty("input",allXml);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // implicitTypes and setAddAdornments(false) stop ksoap2 from writing type and id
            // attributes. dotNet switches it to the namespace layout it uses for .NET services.
            envelope.implicitTypes = true;
            envelope.setAddAdornments(false);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);// zarfımıza metodumuzu yazdık
            envelope.headerOut = headercreate(Degiskenler.getDrTcKimlikNo(),Degiskenler.getDrSnetSifre()); // WS-Security kullanıcı adı/şifre başlığı

            HttpTransportSE androidHttpTransport = new HttpTransportSE("https://sys.sagliknet.saglik.gov.tr/SYS/SYSWS.svc"); // bakanlığa gönderilecek paketin url'i
            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call("https://sys.sagliknet.saglik.gov.tr/SYS/ISYSWS/SYSSendMessage", envelope); // servis adresine zarfı gönderiyor
                // responseDump is filled because debug was set to true on the transport.
                Log.e("Response:",androidHttpTransport.responseDump);
                SoapObject response = (SoapObject) envelope.bodyIn; //bodyin sys bakanlığından gelen cevap.
                Log.e("syssendmessageRequest",response.toString());

                // The result arrives as one string. Each field is taken out by splitting on its
                // marker text, not by an XML parser.
                String result_data = "" + ((SoapPrimitive) response.getProperty("SYSSendMessageResult")).getValue();
                // Each split puts the text after the marker in part [1]. If a marker is absent,
                // only part [0] exists, reading [1] throws, and the catch below logs it.
                String[] sonucMesajiParcalari =result_data.split("sonucMesaji value=");
                String[] sonucKoduParcalari =result_data.split("sonucKodu value=");
                // The code is the text up to the next ">", with its first and last characters
                // dropped.
                String[] sonucKodu =sonucKoduParcalari[1].split(">");
                sonucMesajiKodu = sonucKodu[0];
                sonucMesajiKodu = sonucMesajiKodu.substring(1,sonucMesajiKodu.length()-1);

                System.out.println(sonucMesajiKodu);

                // The message is cut the same way but loses two characters at the end. For
                // "'text'/" that leaves text.
                String[] sonucMesajiSplit =sonucMesajiParcalari[1].split(">");
                sonucMesaji = sonucMesajiSplit[0];
                sonucMesaji = sonucMesaji.substring(1,sonucMesaji.length()-2);

                // Success is recognised by the message containing "İşlem Başarı". Only then is a
                // tracking number read and the shared flag set.
                if(sonucMesaji.contains("İşlem Başarı")){
                    // The marker has no "=", so the piece starts with "='" and ends with "'/".
                    // Dropping two characters at each end leaves the number: "='12345'/" gives
                    // 12345.
                    String[] sysTakipno = result_data.split("SYSTakipNo value") [1].split(">");
                    gelenSYSTakipNo = sysTakipno[0];
                    gelenSYSTakipNo = gelenSYSTakipNo.substring(2,gelenSYSTakipNo.length()-2);
                    System.out.println(gelenSYSTakipNo);
                    IzlemListesi.setIzlemYapildimi(true);
                }

                // bilgiMesaji is read after the success branch. If it is absent, the throw here
                // comes after gelenSYSTakipNo is already set, so onPostExecute still treats the
                // send as successful.
                String[] bilgiMesajiParcalari =result_data.split("bilgiMesaji value=");
                String[] bilgiMesajiSplit =bilgiMesajiParcalari[1].split(">");
                bilgiMesaji = bilgiMesajiSplit[0];
                bilgiMesaji = bilgiMesaji.substring(1,bilgiMesaji.length()-1);

            } catch (Exception e) {
                // Any failure in the call or in the text parsing lands here. The shared fields
                // keep whatever was set before the failure.
                Log.e("syssendmessageRequest",e.getMessage());
            }

            return null;
        }
    }

    /**
     * Opens the SYSMessage document and the OZELLIKLI_IZLEM_BILGILERI record, then fills the
     * header, the visit status and the visit date. createXml12 closes what this opens, so each
     * message starts with this piece and ends with that one. Its arguments go in as given, without
     * xmlAttr. The two time arguments are the 12-digit yyyyMMddHHmm strings built by the callers.
     */
    private String createXml0(String dokumanOlusMilSaniyesiValue, String kurumKoduValue, String birimAdiValue, String firmaKoduValue, String izlemYapilmaDurumuValue, String izlemYapilmaDurumuTanimValue, String izlemTarihiValue) {
        return "<SYSMessage>"

                + "<messageGuid value='918e32b3-04eb-4444-b721-e979fcee8c60'/>"
                + "<messageType version='1' codeSystemGuid='0a9ba485-e7e0-4abb-9c86-0a14fd364bb8' code='243' value='ÖZELLİKLİ İZLEM VERİ SETİ'/>"
                + "<documentGenerationTime value='" + dokumanOlusMilSaniyesiValue + "'/>"
                + "<author><healthcareProvider version='1' codeSystemGuid='c3eade04-4f91-5dab-e043-14031b0ac9f9' code='" + kurumKoduValue + "' value='" + birimAdiValue + "'/></author>"
                + "<firmaKodu value='" + firmaKoduValue + "'/>"
                + "<recordData><OZELLIKLI_IZLEM_BILGILERI>"
                + "<IZLEM_YAPILMA_DURUMU version='1' codeSystemGuid='c9d56fee-d143-4602-ad7b-ba131ef92ad9' code='" + izlemYapilmaDurumuValue + "' value='" + izlemYapilmaDurumuTanimValue + "' />"
                + "<IZLEM_TARIHI value='" + izlemTarihiValue + "' />"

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

    /**
     * Values typed or chosen by the user, such as this reason, the note, phone, reason detail,
     * process flag, temperature and sample reason, pass through xmlAttr. The coded helpers insert
     * their arguments as given.
     */
    private String createXml1(String izlemyapilmamanedeniDeger) {
        return "<IZLEM_YAPILMAMA_NEDENI value='" + xmlAttr(izlemyapilmamanedeniDeger) + "' />"
                ;
    }

    /**
     * Every save path requires a note of at least five characters, so this element is in every
     * message.
     */
    private String createXml2(String izlemNotuDeger) {
        return " <IZLEM_NOTU value='" + xmlAttr(izlemNotuDeger) + "' />"
                ;
    }

    /**
     * The code is "1" or "2", and the value is its EVET or HAYIR label.
     */
    private String createXml3(String septomgelismeDeger, String septomgelismeDegerTanim) {
        return "<SEMPTOM_GELISME_DURUMU version='1' codeSystemGuid='c9d56fee-d143-4602-ad7b-ba131ef92ad9' code='" + septomgelismeDeger + "' value='" + septomgelismeDegerTanim + "' />"

                ;
    }

    /**
     * The code is 1 or 2, derived from the spinner text. The value is the spinner text itself.
     */
    private String createXml4( String izlemislemturucode, String izlemislemturucodeTanim) {
        return "<IZLEM_ISLEM_TURU version='1' codeSystemGuid='5fff8778-89a4-4045-b33e-a7ffe0de0179' code='" + izlemislemturucode + "' value='" + izlemislemturucodeTanim + "' />"

                ;
    }
    /**
     * Callers add the phone element only for a visit marked done.
     */
    private String createXml5(String telnoDeger) {
        return "<TELEFON_NUMARASI value='" + xmlAttr(telnoDeger) + "' />"

                ;
    }

    /**
     * Three yes/no symptom elements, each taking a "1"/"2" code and its EVET/HAYIR label. Callers
     * add them only when symptoms were reported.
     */
    private String createXml6(String atesustDeger, String atesustDegerTanim, String oksurukvarmiDeger
            , String oksurukvarmiDegerTanim, String nefesdarligivarmiDeger, String nefesdarligivarmiDegerTanim) {
        return "<ATES_38_6_USTU version='1' codeSystemGuid='c9d56fee-d143-4602-ad7b-ba131ef92ad9' code='" + atesustDeger + "' value='" + atesustDegerTanim + "' />"

                + "<OKSURUK_VAR_MI version='1' codeSystemGuid='c9d56fee-d143-4602-ad7b-ba131ef92ad9' code='" + oksurukvarmiDeger + "' value='" + oksurukvarmiDegerTanim + "' />"

                + "<NEFES_DARLIGI_VAR_MI version='1' codeSystemGuid='c9d56fee-d143-4602-ad7b-ba131ef92ad9' code='" + nefesdarligivarmiDeger + "' value='" + nefesdarligivarmiDegerTanim + "' />"
                ;
    }
    /**
     * Callers build this under the same symptom condition as createXml6.
     */
    private String createXml7(String numunealindimiDeger, String numunealindimiDegerTanim) {
        return " <NUMUNE_ALINDI_MI version='1' codeSystemGuid='c9d56fee-d143-4602-ad7b-ba131ef92ad9' code='" + numunealindimiDeger + "' value='" + numunealindimiDegerTanim + "' />";
    }
    /**
     * Free-text detail for a visit that was not done. Callers add it only when izlemyapildimiDeger
     * is "2".
     */
    private String createXml8(String izlemyapilmamanedenidetayDeger) {
        return "<IZLEM_YAPILMAMA_NEDENI_ACIKLAMA value='" + xmlAttr(izlemyapilmamanedenidetayDeger) + "' />";
    }
    /**
     * Callers add this whenever surecbitirDeger is not empty, and only in the done-visit branches.
     */
    private String createXml8Bucuk(String surecbitirDeger) {
        return "<SUREC_BITIR value='" + xmlAttr(surecbitirDeger) + "' />";
    }
    /**
     * Four more yes/no symptom elements, added under the same symptom condition as createXml6.
     * Each takes a "1"/"2" code and its EVET/HAYIR label.
     */
    private String createXml8Kirkbes(String basagrisi, String basagrisiDegerTanım, String kasagrisi, String kasagrisiDegerTanım, String tatkokukaybi, String tatkokukaybiDegerTanım, String ishal, String ishalDegerTanım) {
        return "<BAS_AGRISI version='1' codeSystemGuid='c9d56fee-d143-4602-ad7b-ba131ef92ad9' code='" + basagrisi + "' value='" + basagrisiDegerTanım + "' />"
                + "<KAS_AGRISI  version='1' codeSystemGuid='c9d56fee-d143-4602-ad7b-ba131ef92ad9' code='" + kasagrisi + "' value='" + kasagrisiDegerTanım + "' />"
                + "<TAT_KOKU_KAYBI  version='1' codeSystemGuid='c9d56fee-d143-4602-ad7b-ba131ef92ad9' code='" + tatkokukaybi + "' value='" + tatkokukaybiDegerTanım + "' />"
                + "<ISHAL version='1' codeSystemGuid='c9d56fee-d143-4602-ad7b-ba131ef92ad9' code='" + ishal + "' value='" + ishalDegerTanım + "' />";
    }

    /**
     * Patient TC, list membership and visit number. The TC goes in unescaped, and the visit number
     * goes in as its code 1 to 32 with "n. İZLEM" as its value.
     */
    private String createXml9(String hastatc, String listeyedahilDeger, String listeyedahilDegerTanim, String kacinciizlemvalue, String kacinciizlemvalueTanim) {
        return "<HASTA_KIMLIK_NUMARASI value='" + hastatc + "' />"

                + "<LISTEYE_DAHIL_MI version='1' codeSystemGuid='c9d56fee-d143-4602-ad7b-ba131ef92ad9' code='" + listeyedahilDeger + "' value='" + listeyedahilDegerTanim + "' />"
                + "<KACINCI_OZELLIKLI_IZLEM version='1' codeSystemGuid='402e5a45-f723-4309-9cb8-686358dee75a' code='" + kacinciizlemvalue + "' value='" + kacinciizlemvalueTanim + "' />"
                ;
    }
    /**
     * The temperature reaches here already reformatted with a decimal comma, for example "37,0".
     */
    private String createXml10( String vucutisisiDeger) {
        return "<VUCUT_ISISI value='" + xmlAttr(vucutisisiDeger) + "'/>"
                ;
    }
    /**
     * Code 1 to 5 for the sample reason, or empty when the spinner was left on its blank entry.
     */
    private String createXml11(String numunealinamamnedeni) {
        return "<NUMUNE_ALINMAMA_NEDENI value='" + xmlAttr(numunealinamamnedeni) + "' />"
                ;
    }

    /**
     * Builds the one-element SOAP header array: a Security element holding a UsernameToken. The
     * token carries the doctor's TC number as Username and the password as plain text, marked with
     * the PasswordText type, and its Id attribute is fixed text.
     */
    private static Element[] headercreate(String drTcKimlikNo, String drSnetSifre) {
        Element[] header = new Element[1];

        header[0] = new Element().createElement("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd", "Security");
        Element usernameToken = new Element().createElement("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd", "UsernameToken");
        usernameToken.setAttribute("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd", "Id", "SecurityToken-04ce24bd-9c7c-4ca9-9764-92c53b0662c5");
        // The token is attached before its children are added. kxml keeps child elements by
        // reference, so the Username and Password added later still end up in the header.
        header[0].addChild(Element.ELEMENT, usernameToken);

        Element username = new Element().createElement("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd", "Username");
        username.addChild(Element.TEXT, drTcKimlikNo);
        Element password = new Element().createElement("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd", "Password");
        password.setAttribute(null, "Type", "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordText");
        password.addChild(Element.TEXT, drSnetSifre);
        usernameToken.addChild(Element.ELEMENT, username);
        usernameToken.addChild(Element.ELEMENT, password);

        return header;
    }

    /**
     * Closes the record, recordData and SYSMessage elements that createXml0 opens.
     */
    private String createXml12() {
        return  "</OZELLIKLI_IZLEM_BILGILERI></recordData></SYSMessage>";
    }

    /**
     * Fetches the patient list for the doctor's institution code over HTTPS, passing credentials
     * in request headers, and parses the JSON into ozellikliIzlemApiResult. onPostExecute either
     * starts the filter task or shows a no-data alert.
     */
    class asyncOzellikliIzlemHastaListesi extends AsyncTask<Void,Void,String> {
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            // The dialog is not cancelable, so the user waits until onPostExecute dismisses it.
            progress = new ProgressDialog(mContext);
            progress.setTitle("Lütfen Bekleyiniz.");
            progress.setMessage("Özellikli izlem listesi getiriliyor...");
            progress.setCancelable(false);
            progress.setIcon(R.mipmap.ic_meltevo);
            progress.show();

        }


        @Override
        protected String doInBackground(Void... voids) {
            // KurumKodu is appended as given, with no URL encoding.
            String link = "https://ussservis.saglik.gov.tr/api/OzellikliIzlem/GetOzellikliIzlemListesi?KurumKodu="+Degiskenler.getDrSkrsKodu();


            String TcKimlikNo = Degiskenler.getDrTcKimlikNo();
            String SNetSifre = Degiskenler.getDrSnetSifre();

            String UygulamaKodu = "YOUR_APPLICATION_CODE";


            try {
                URL url = new URL(link);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // The credentials travel as custom request headers on a plain GET.
                urlConnection.setRequestProperty("KullaniciAdi", TcKimlikNo);
                urlConnection.setRequestProperty("Sifre", SNetSifre);
                urlConnection.setRequestProperty("UygulamaKodu", UygulamaKodu);


                // getResponseCode sends the request. The second call below returns the same stored
                // code without sending again.
                statuscode = urlConnection.getResponseCode();


                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    try {
                        // The body is read line by line, and each line gets back the "\n" that
                        // readLine removed.
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                        StringBuilder stringBuilder = new StringBuilder();

                        String line;

                        while ((line = bufferedReader.readLine()) != null) {

                            stringBuilder.append(line).append("\n");

                        }



                        // With this date format Gson turns timestamps like yyyy-MM-ddTHH:mm:ss
                        // into Date fields, which the filter later formats as dd.MM.yyyy.
                        Gson gson = new GsonBuilder()
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create();

                        // Replaces the earlier result. An empty body makes Gson return null, and
                        // onPostExecute then does nothing.
                        ozellikliIzlemApiResult = gson.fromJson(stringBuilder.toString(), OzellikliIzlemApiResult.class );


                        bufferedReader.close();
                        return stringBuilder.toString();
                    }
                    finally{
                        // The connection is disconnected on the 200 path whether reading and
                        // parsing succeed or throw.
                        urlConnection.disconnect();
                    }
                }
                else {
                    return null;
                }
            }
            catch(Exception e) {
                // Network and parse errors are logged and turned into a null result; the field
                // keeps its earlier value.
                Log.e("errorasynctask", e.getMessage(), e);
                return null;
            }

        }

        @Override
        protected void onPostExecute(String result) {
            progress.dismiss();
            // After a non-200 reply or an exception the result stays the empty one made in
            // onCreateView (no records, status 0).
            if (ozellikliIzlemApiResult!=null)
            {
                // getSonuc() is only reached when the status is 1 or the message is null, because
                // || stops at the first true term.
                if ((ozellikliIzlemApiResult.getDurum()!=1 && ozellikliIzlemApiResult.getMesaj()!=null) || ozellikliIzlemApiResult.getSonuc().size()>0)
                {
                    // The filtering task starts when the reply holds at least one record, or when
                    // the service refused the request: it then shows the service's message.
                    new asyncOISonucListFiltrele().execute();
                }
                else
                {
                    // Reached when the status is 1 with no records, or when the status is not 1
                    // and no message came.
                    navBarActivity.makeAlertDialog(mContext,"UYARI","Listelenecek özellikli izlem verisi bulunamamıştır.","TAMAM");
                }

            }

        }

    }

    /**
     * Rebuilds the visible rows from ozellikliIzlemApiResult without a new fetch. It keeps records
     * that have no visit dates or a visit dated today, applies the izlemhangilistede filter,
     * formats each row and sorts by surname. The rows are swapped into the static list on the UI
     * thread. A refused request or an exception sets mesaj instead, and the list stays empty.
     */
    class asyncOISonucListFiltrele extends AsyncTask<Void,Void,String> {
        ProgressDialog progress;
        /**
         * A non-empty mesaj tells onPostExecute to show an alert instead of rows.
         */
        String mesaj ="";
        /**
         * Rows are collected here off the UI thread. They reach the adapter's list only in
         * onPostExecute.
         */
        List<HashMap<String, String>> satirlar = new ArrayList<>();
        @Override
        protected void onPreExecute() {
            // The keys and the view ids match one for one: hastaTcAdsoyad feeds the name text,
            // bildirimTarihi the date, and so on through surecDurum.
            ozellikliizlemhastalistAdapter =  new SimpleAdapter(
                    mContext,
                    ozelliklilistItems,
                    R.layout.list_ozellikliizlem,
                    new String[] {"hastaTcAdsoyad", "bildirimTarihi", "izlemSayisi","yapilacakIzlem","telefonNumarasi1","temasliTipi","surecDurum"},
                    new int[] {R.id.txt_ozellikliizlemhastatcadsoyad, R.id.txt_bildirimtarihi, R.id.txt_izlemsayisi,R.id.txt_yapilmasigerekenizlemsayisi,R.id.txt_telefonnumarasi1,R.id.txt_temastipi,R.id.txt_surecdurum});
            statuscode =0;
            // The list is static and shared with the adapter, so it is emptied and the adapter
            // notified here; the rows are built in satirlar and added in onPostExecute.
            ozelliklilistItems.clear();
            ozellikliizlemhastalistAdapter.notifyDataSetChanged();

            progress = new ProgressDialog(mContext);
            progress.setTitle("Lütfen Bekleyiniz.");
            progress.setMessage("Özellikli izlem listesi filtreleniyor...");
            progress.setCancelable(false);
            progress.setIcon(R.mipmap.ic_meltevo);
            progress.show();

        }


        @Override
        protected String doInBackground(Void... voids) {

            try {
                // Status 1 means the list came back. Any other status copies the service's message
                // into mesaj.
                if (ozellikliIzlemApiResult.getDurum() ==1)
                {
                    // Today is read once, so every record is compared with the same day.
                    Date dateGun = Calendar.getInstance().getTime();
                    SimpleDateFormat sdfGun = new SimpleDateFormat("dd.MM.yyyy");
                    // sdfAy gives "MM.dd.yyyy", the order of the dates this fragment stores, and
                    // is used for the selectOIKayitliListe lookups.
                    SimpleDateFormat sdfAy = new SimpleDateFormat("MM.dd.yyyy");
                    String strDate = sdfGun.format(dateGun);

                    for (SonucOI sonuc : ozellikliIzlemApiResult.getSonuc())
                    {

                        // A record is kept when none of its ten visit dates is set, or when at
                        // least one of them formats to today's dd.MM.yyyy text. Every other record
                        // is dropped before the tab filter.
                        if(  (sonuc.getBirinciIzlemTarihi()== null && sonuc.getIkinciIzlemTarihi()== null && sonuc.getUcuncuIzlemTarihi()== null
                                && sonuc.getDorduncuIzlemTarihi()== null && sonuc.getBesinciIzlemTarihi()== null && sonuc.getAltinciIzlemTarihi()== null
                                && sonuc.getYedinciIzlemTarihi()== null && sonuc.getSekizinciIzlemTarihi()== null && sonuc.getDokuzuncuIzlemTarihi()== null
                                && sonuc.getOnuncuIzlemTarihi()== null ) || (((sonuc.getBirinciIzlemTarihi()!= null && strDate.equals(sdfGun.format(sonuc.getBirinciIzlemTarihi())))
                                ||( sonuc.getIkinciIzlemTarihi()!= null && strDate.equals(sdfGun.format(sonuc.getIkinciIzlemTarihi())))
                                ||( sonuc.getUcuncuIzlemTarihi()!=null && strDate.equals(sdfGun.format(sonuc.getUcuncuIzlemTarihi())))
                                || (sonuc.getDorduncuIzlemTarihi()!=null && strDate.equals(sdfGun.format(sonuc.getDorduncuIzlemTarihi())))
                                || (sonuc.getBesinciIzlemTarihi()!=null && strDate.equals(sdfGun.format(sonuc.getBesinciIzlemTarihi())))
                                || (sonuc.getAltinciIzlemTarihi()!=null && strDate.equals(sdfGun.format(sonuc.getAltinciIzlemTarihi())))
                                || (sonuc.getYedinciIzlemTarihi()!=null && strDate.equals(sdfGun.format(sonuc.getYedinciIzlemTarihi())))
                                || (sonuc.getSekizinciIzlemTarihi()!=null && strDate.equals(sdfGun.format(sonuc.getSekizinciIzlemTarihi())))
                                || (sonuc.getDokuzuncuIzlemTarihi()!=null && strDate.equals(sdfGun.format(sonuc.getDokuzuncuIzlemTarihi())))
                                || (sonuc.getOnuncuIzlemTarihi()!=null && strDate.equals(sdfGun.format(sonuc.getOnuncuIzlemTarihi()))))) )
                        {
                            // The tab filter, case by case: 1 keeps every record, 2 keeps records
                            // with a stored visit today, 3 keeps those without one. For tab 1 the
                            // lookup is skipped here and done once below to mark the row.
                            if(izlemhangilistede==1||(izlemhangilistede==2 ? database.selectOIKayitliListe(sonuc.getTcKimlikNo(),sdfAy.format(dateGun))==true : !(izlemhangilistede==3&& database.selectOIKayitliListe(sonuc.getTcKimlikNo(),sdfAy.format(dateGun))==true)) )
                            {
                                // The surname is the text after the last space in the full name,
                                // or the whole name when it holds no space.
                                String soyAdi = sonuc.getAdSoyad().substring(sonuc.getAdSoyad().lastIndexOf(" ") + 1).trim();
                                // The given names are what remains once the surname text is
                                // removed and the ends are trimmed. "A B C" gives surname "C" and
                                // names "A B".
                                String adı = sonuc.getAdSoyad().replace(soyAdi,"").trim();
                                try {
                                    // Formatting and then parsing drops the time of day, so both
                                    // dates are midnight and the difference counts whole days.
                                    Date date1 = sdfGun.parse(sdfGun.format(sonuc.getBildirimTarihi()));
                                    Date date2 = sdfGun.parse(strDate);
                                    long difference = date2.getTime() - date1.getTime();
                                    System.out.println("Days: " + TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS));
                                    // One is added so the notification day itself is visit 1. A
                                    // notification three days before today gives "4. izlem", which
                                    // later preselects the form's fourth visit entry.
                                    yapilmasigereken =(TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS)+1)+". izlem";


                                } catch (ParseException e1) {
                                    e1.printStackTrace();
                                    // "-" marks a row whose day count could not be worked out.
                                    yapilmasigereken ="-";
                                }

                                if(sonuc.getTelefonNumarasi().size()>0)
                                {

                                    // Only the first listed number is used. Brackets, hyphens and
                                    // spaces are removed from it.
                                    telefonNumarasi1 = sonuc.getTelefonNumarasi().get(0).getTelefon();
                                    telefonNumarasi1 = telefonNumarasi1.replace("(","");
                                    telefonNumarasi1 = telefonNumarasi1.replace(")","");
                                    telefonNumarasi1 = telefonNumarasi1.replace("-","");
                                    telefonNumarasi1 = telefonNumarasi1.replace(" ","");
                                    telefonNumarasi1 = telefonNumarasi1.trim();

                                    // A 10-digit result gains a leading 0, giving 11 digits. Any
                                    // other length is kept as it is.
                                    if(telefonNumarasi1.length()==10) { telefonNumarasi1 = "0"+telefonNumarasi1; }

                                }
                                else
                                {
                                    // This fallback becomes the row's telefonNumarasi1, so tapping
                                    // the row passes it to the form, the dialer and the contact
                                    // insert.
                                    telefonNumarasi1 = "Telefon Bilgisi Bulunamadı";
                                }

                                HashMap<String, String> temp = new LinkedHashMap<>();
                                // yapildimi is only worked out for tab 1; the other tabs store "0"
                                // without a lookup. The adapter does not map this key.
                                if(izlemhangilistede==1)
                                {
                                    if(database.selectOIKayitliListe(sonuc.getTcKimlikNo(),sdfAy.format(dateGun)))
                                    {
                                        temp.put("yapildimi","1");
                                    }
                                    else
                                    {
                                        temp.put("yapildimi","0");
                                    }
                                }
                                else
                                {
                                    temp.put("yapildimi","0");
                                }

                                // soyad exists only for the sort below; the adapter does not map
                                // it.
                                temp.put("soyad",soyAdi);
                                // Built as "TC - names surname". The click handler splits this
                                // text on "-" to get back the TC and the name.
                                temp.put("hastaTcAdsoyad",sonuc.getTcKimlikNo()+" - "+adı+" "+soyAdi);
                                temp.put("bildirimTarihi",sdfGun.format(sonuc.getBildirimTarihi()));
                                temp.put("izlemSayisi",sonuc.getIzlemSayisi()+"");
                                temp.put("yapilacakIzlem",yapilmasigereken);
                                temp.put("telefonNumarasi1",telefonNumarasi1);
                                temp.put("temasliTipi",sonuc.getTemasliTipi().getAdi());
                                // A missing process status, or one without a name, shows a fixed
                                // notice text instead.
                                if(sonuc.getSurecDurum()!=null&&sonuc.getSurecDurum().getAdi()!=null)
                                {
                                    temp.put("surecDurum",sonuc.getSurecDurum().getAdi());
                                }
                                else
                                {
                                    temp.put("surecDurum","Süreç bilgisi yok!");
                                }
                                satirlar.add(temp);

                            }

                        }
                    }

                    // Sort by surname using Turkish collation
                    Collections.sort(satirlar,  new Comparator<Map<String, String>>() {
                        @Override
                        public int compare(Map<String, String> lhs, Map<String, String> rhs) {
                            // Identical maps compare equal without building a Collator. Otherwise
                            // the tr-TR collator orders surnames as Turkish does, not by character
                            // code.
                            if (lhs.equals(rhs)) {
                                return 0;
                            }

                            Collator coll = Collator.getInstance(new Locale("tr", "TR"));
                            // Appending "" turns a missing surname into the text "null" rather
                            // than passing null to the collator.
                            return coll.compare(lhs.get("soyad")+"", rhs.get("soyad")+"");
                        }

                    });

                }
                else
                {
                    // mesaj may be null if the reply carried none. onPostExecute then takes the
                    // row path, with no rows to add.
                    mesaj = ozellikliIzlemApiResult.getMesaj();
                }

            }
            catch(Exception e) {
                Log.e("errorasynctask", e.getMessage(), e);
                // A fixed retry text replaces any service message, so onPostExecute shows an
                // alert.
                mesaj = "Özellikli izlem listesi filtrelenemedi, lütfen tekrar deneyiniz.";
            }

            return null;

        }

        @Override
        protected void onPostExecute(String result) {
            progress.dismiss();
            // An alert leaves the list as onPreExecute cleared it.
            if (mesaj!=null&&!mesaj.equals("")){
                navBarActivity.makeAlertDialog(mContext, "UYARI!", mesaj, "TAMAM");

            }
            else
            {
                // Rows are added only now, on the UI thread, then the adapter is set and notified.
                ozelliklilistItems.addAll(satirlar);
                ozellikliizlemlistesi.setAdapter(ozellikliizlemhastalistAdapter);
                ozellikliizlemhastalistAdapter.notifyDataSetChanged();
                // The first count is the rows left after both filters. The second is every record
                // in the reply.
                oisayisi.setText("Yapılması gereken: "+ozelliklilistItems.size());
                toplamoisayisi.setText("Toplam izlem Sayısı: "+ozellikliIzlemApiResult.getSonuc().size());
            }

        }

    }

  // Shows the actions for the selected patient; the first one opens the new follow-up form
  // and builds the XML that is sent to the ministry.
  private void izlemyapmethod1() {

    AlertDialog.Builder yapmakistediginizislemdialog = new AlertDialog.Builder(mContext);
    yapmakistediginizislemdialog.setTitle("Yapmak istediğiniz işlemi seçiniz.");
    yapmakistediginizislemdialog.setIcon(R.drawable.ic_list);

    // The position of each text is the which value handled by the switch below: 0 opens the form,
    // 1 dials, 2 copies the TC number, 3 shares a message, 4 adds a contact.
    final CharSequence[] yapmakistediginizislemdialog_dizi = {"YENİ İZLEM YAP","HASTA TELEFON ARA","KİŞİ T.C. KOPYALA","KİŞİYE MESAJ GÖNDER","BU KİŞİYİ REHBERE KAYDET"};

    yapmakistediginizislemdialog.setItems(yapmakistediginizislemdialog_dizi, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        switch (which) {

          case 0:
            // The form is inflated fresh each time, so KAYDET reads only this form's widgets. The
            // values still go into the fragment's shared fields.
            final View izlemView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ozellikliizlem_gonderim, null, false);
            MultiAutoCompleteTextView txtOzellNot = izlemView.findViewById(R.id.txtOzellNot);
            txtOzellNot.setText("Önemli Notlar: \n 1- Septom gelişme durumu 'Evet' ve Numune alındı mı 'Hayır' ise numune alınmama nedeni gönderimi zorunludur. \n2- Septom gelişme durumu 'Evet' ise 'Ateş 38,6 üstü mü?', 'Öksürük var mı?', 'Nefes darlığı var mı?' ve 'Vücut ısısı' alanlarını doldurmanız zorunludur.");

            final EditText tv_ozellikliizlemtarihi = izlemView.findViewById(R.id.tv_ozellikliizlemtarihi);
            String myFormat = "dd.MM.yyyy";
            // Locale.US keeps the digits ASCII, so KAYDET and the save branches can split this
            // text on "." into day, month and year.
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
            tv_ozellikliizlemtarihi.setText(sdf.format(c.getTime()));
            //datepicker dialog
            final DatePickerDialog.OnDateSetListener date;
            // Picking a date moves the shared Calendar c as well as the text. Later timestamps and
            // same-day checks then use the picked day.
            date = new DatePickerDialog.OnDateSetListener() {

              @Override
              public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, monthOfYear);
                c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "dd.MM.yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                tv_ozellikliizlemtarihi.setText(sdf.format(c.getTime()));
              }

            };
            // Tapping the field opens the picker at c's current date.
            tv_ozellikliizlemtarihi.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                new DatePickerDialog(getActivity(), date,
                        c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH)).show();
              }
            });


            final Spinner spn_ozelliklikacinciizlem = izlemView.findViewById(R.id.spn_ozelliklikacinciizlem);
            ArrayAdapter<String> ozelliklikacinciizlem = new ArrayAdapter<String>(mContext, R.layout.spinner_item, kacinciIzlem);
            ozelliklikacinciizlem.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
            spn_ozelliklikacinciizlem.setAdapter(ozelliklikacinciizlem);
            // The row's yapilacakIzlem "n. izlem" gives n, and entry n of kacinciIzlem is "n.
            // İzlem(Özellikli)". For example "4. izlem" selects index 4. holdposition must name an
            // existing row here.
            String[] stringArray = ozelliklilistItems.get(holdposition).get("yapilacakIzlem").split("\\.");
            String sayac = stringArray[0].trim();
            spn_ozelliklikacinciizlem.setSelection(Integer.parseInt(sayac));


            final Spinner spn_ozellikliizlemislemturu = izlemView.findViewById(R.id.spn_ozellikliizlemislemturu);
            ArrayAdapter<String> ozellikliizlemislemturu = new ArrayAdapter<String>(mContext, R.layout.spinner_item, izlemislemTuru);
            ozellikliizlemislemturu.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
            spn_ozellikliizlemislemturu.setAdapter(ozellikliizlemislemturu);
            // Index 2 preselects "Beyana Dayalı", so no temperature is sent unless the user
            // changes this.
            spn_ozellikliizlemislemturu.setSelection(2);


            final Spinner ts_numunealinmamanedeni =  izlemView.findViewById(R.id.spn_numunealinmamanedeni);
            ArrayAdapter<String> numunealinmamanedeniadapter = new ArrayAdapter<String>(mContext,R.layout.spinner_item, numuneAlinmamaneden);
            numunealinmamanedeniadapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
            ts_numunealinmamanedeni.setAdapter(numunealinmamanedeniadapter);

            final Spinner ts_izlemyapilmamanedeni =  izlemView.findViewById(R.id.spn_izlemyapilmamanedeni);
            ArrayAdapter<String> izlemyapilmamanedeniadapter = new ArrayAdapter<String>(mContext,R.layout.spinner_item, izlemYapilmamanedeni);
            izlemyapilmamanedeniadapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
            ts_izlemyapilmamanedeni.setAdapter(izlemyapilmamanedeniadapter);

            final TextView tv_surecbitirbilgi = izlemView.findViewById(R.id.tv_surecbitirbilgi);
            tv_surecbitirbilgi.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                navBarActivity.makeAlertDialog(mContext,
                        "BİLGİ",
                        "1-\tTemaslı Tip= 96,97 ve Süreç Durumu= 10,11,12 ise 14 gün izlem yapılacak ve bildirim tarihinden 14 gün sonra aile hekimi izlem sonlandırabilecek.\n\n" +
                            "\n2-\tTemaslı Tip= 98,99 ve Süreç Durumu= 11,13 ise 14 gün izlem yapılacak ve bildirim tarihinden 14 gün sonra aile hekimi izlem sonlandırabilecek\n "  +
                            "\n3-\tTemaslı Tip= 98,99 ve Süreç Durumu= 10, 12 ise aile hekimi sınırsız izlem yapacak ve bildirim tarihinden 8 gün sonra aile hekimi izlem sonlandırabilecek (5 günün üstüne 3 gün semptomsuzluk gözlemlendi 14 günlük süreç başlat) \n" +
                            "\n4-\tKişinin kesin kayıtlı olmadığı aile hekimi süreç sonlandıramaz.\n " +
                            "\n" +
                            "Temaslı Tipi\n" +
                            "                96 = Belirtilmemiş\n" +
                            "                97 = Negatif\n" +
                            "                98 = PCR Pozitif\n" +
                            "                99 = BT Pozitif\n" +
                            "               \n" +
                            "Süreç Durumu\n" +
                            "                10 = Evde İzlem Devam Ediyor\n" +
                            "                11 = Şifayla Taburcu / Evde İzlem Devam Ediyor\n" +
                            "                12 = Haliyle Taburcu / Evde İzlem Devam Ediyor\n" +
                            "                13 = Haliyle 14 Günlük / Evde İzlem Devam Ediyor"
                        ,
                        "TAMAM");
              }
            });

            LinearLayout ll_surecbitir =  izlemView.findViewById(R.id.ll_surecbitir);
            // The row holding cb_surecbitir starts hidden. Its checkbox is still read on KAYDET.
            ll_surecbitir.setVisibility(View.GONE);

            final CheckBox cb_listeyedahil =  izlemView.findViewById(R.id.cb_listeyedahil);
            final CheckBox cb_izlemyapildi =  izlemView.findViewById(R.id.cb_izlemyapildi);
            final CheckBox cb_septomgelisme =  izlemView.findViewById(R.id.cb_septomgelisme);
            final CheckBox cb_numunealindi =  izlemView.findViewById(R.id.cb_numunealindi);
            final CheckBox cb_atesust =  izlemView.findViewById(R.id.cb_atesust);
            final CheckBox cb_oksurukvar =  izlemView.findViewById(R.id.cb_oksurukvar);
            final CheckBox cb_nefesdarligi =  izlemView.findViewById(R.id.cb_nefesdarligi);
            final CheckBox cb_basagrisi =  izlemView.findViewById(R.id.cb_basagrisi);
            final CheckBox cb_kasagrisi =  izlemView.findViewById(R.id.cb_kasagrisi);
            final CheckBox cb_ishal =  izlemView.findViewById(R.id.cb_ishal);
            final CheckBox cb_tatkoku =  izlemView.findViewById(R.id.cb_tatkoku);
            final CheckBox cb_surecbitir =  izlemView.findViewById(R.id.cb_surecbitir);

            final EditText tv_vucutisisi =  izlemView.findViewById(R.id.tv_vucutisisi);

            final EditText tv_telefonnumarasi =  izlemView.findViewById(R.id.tv_telefonnumarasi1);
            tv_telefonnumarasi.setText(gelentelefon);


            final MultiAutoCompleteTextView tv_izlemyapilmamanedendetay =  izlemView.findViewById(R.id.txtIzlemyapilmamanedenidetay);

            final MultiAutoCompleteTextView tv_izlemnotu =  izlemView.findViewById(R.id.txtIzlemnotu);

            // Starting state: the sample and symptom boxes are disabled until cb_septomgelisme is
            // checked. The not-done reason spinner and detail start usable, which matches an
            // unchecked cb_izlemyapildi.
            spn_ozelliklikacinciizlem.setEnabled(true);
            spn_ozellikliizlemislemturu.setEnabled(true);
            cb_listeyedahil.setEnabled(true);
            cb_izlemyapildi.setEnabled(true);
            cb_septomgelisme.setEnabled(true);
            cb_numunealindi.setEnabled(false);
            ts_numunealinmamanedeni.setEnabled(true);
            cb_atesust.setEnabled(false);
            cb_oksurukvar.setEnabled(false);
            cb_nefesdarligi.setEnabled(false);
            cb_basagrisi.setEnabled(false);
            cb_kasagrisi.setEnabled(false);
            cb_ishal.setEnabled(false);
            cb_tatkoku.setEnabled(false);
            tv_vucutisisi.setFocusable(true);
            tv_telefonnumarasi.setFocusable(true);
            ts_izlemyapilmamanedeni.setEnabled(true);
            tv_izlemyapilmamanedendetay.setFocusable(true);
            tv_izlemnotu.setFocusable(true);

            // Checking "visit done" enables the symptom box and blocks the not-done reason and
            // detail; unchecking reverses this. It never unchecks cb_septomgelisme, so that box
            // keeps its state while disabled.
            cb_izlemyapildi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
              @Override
              public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                  cb_septomgelisme.setEnabled(true);
                  ts_izlemyapilmamanedeni.setEnabled(false);
                  tv_izlemyapilmamanedendetay.setFocusable(false);
                }else{
                  cb_septomgelisme.setEnabled(false);
                  ts_izlemyapilmamanedeni.setEnabled(true);
                  tv_izlemyapilmamanedendetay.setFocusable(true);
                }
              }
            });

            // Both branches block the not-done reason and detail. Checking enables the sample and
            // symptom boxes; unchecking disables them without clearing their checks.
            cb_septomgelisme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
              @Override
              public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                  cb_numunealindi.setEnabled(true);
                  cb_atesust.setEnabled(true);
                  cb_basagrisi.setEnabled(true);
                  cb_kasagrisi.setEnabled(true);
                  cb_ishal.setEnabled(true);
                  cb_tatkoku.setEnabled(true);
                  cb_oksurukvar.setEnabled(true);
                  cb_nefesdarligi.setEnabled(true);

                  ts_izlemyapilmamanedeni.setEnabled(false);
                  tv_izlemyapilmamanedendetay.setFocusable(false);

                }else{
                  cb_numunealindi.setEnabled(false);
                  cb_atesust.setEnabled(false);
                  cb_basagrisi.setEnabled(false);
                  cb_kasagrisi.setEnabled(false);
                  cb_ishal.setEnabled(false);
                  cb_tatkoku.setEnabled(false);
                  cb_oksurukvar.setEnabled(false);
                  cb_nefesdarligi.setEnabled(false);

                  ts_izlemyapilmamanedeni.setEnabled(false);
                  tv_izlemyapilmamanedendetay.setFocusable(false);
                }
              }
            });


            // setCancelable(false) means the form only closes through KAYDET or İPTAL. AlertDialog
            // closes it once KAYDET's handler returns, even when validation fails and a warning is
            // shown.
            AlertDialog.Builder ozelliklimaindalert = new AlertDialog.Builder(mContext)
                    .setView(izlemView)
                    .setCancelable(false)
                    .setPositiveButton("KAYDET", new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(final DialogInterface dialog, int whichButton)
                      {
                        // The date text is kept twice: izlemtarihiDeger as typed, for the summary
                        // and the XML, and izlemtarihireal reordered, for storage.
                        izlemtarihireal = "";

                        izlemtarihiDeger = tv_ozellikliizlemtarihi.getText().toString();
                        izlemtarihireal = tv_ozellikliizlemtarihi.getText().toString();
                        // A date text with fewer than two dots throws
                        // ArrayIndexOutOfBoundsException here.
                        String gun =  izlemtarihireal.split("\\.")[0];
                        String ay =  izlemtarihireal.split("\\.")[1];
                        String yil =  izlemtarihireal.split("\\.")[2];
                        // "dd.MM.yyyy" becomes "MM.dd.yyyy", the order of the stored dates.
                        izlemtarihireal = ay+"."+gun+"."+yil;


                        // A spinner left on its blank entry gives "", which the checks below treat
                        // as not filled.
                        kacinciizlemDeger = spn_ozelliklikacinciizlem.getSelectedItem().toString();
                        izlemislemturuDeger = spn_ozellikliizlemislemturu.getSelectedItem().toString();

                        // Every checkbox maps to "1" when checked and "2" when not, whether or not
                        // it is enabled.
                        if (cb_listeyedahil.isChecked()){
                          listeyedahilDeger = "1";  //Evet
                        } else {
                          listeyedahilDeger = "2";  //Hayır
                        }
                        if (cb_izlemyapildi.isChecked()) {
                          izlemyapildimiDeger = "1";
                        } else{
                          izlemyapildimiDeger = "2";
                        }
                        if (cb_septomgelisme.isChecked()) {
                          septomgelismeDeger = "1";
                        } else{
                          septomgelismeDeger = "2";
                        }
                        if (cb_numunealindi.isChecked()) {
                          numunealindimiDeger = "1";
                        } else{
                          numunealindimiDeger = "2";
                        }

                        numunealinmamanedeniDeger = ts_numunealinmamanedeni.getSelectedItem().toString();

                        if (cb_atesust.isChecked()) {
                          atesustDeger = "1";
                        } else{
                          atesustDeger = "2";
                        }

                        if (cb_oksurukvar.isChecked()) {
                          oksurukvarmiDeger = "1";
                        } else{
                          oksurukvarmiDeger = "2";
                        }
                        if (cb_nefesdarligi.isChecked()) {
                          nefesdarligiDeger = "1";
                        } else{
                          nefesdarligiDeger = "2";
                        }
                        if (cb_basagrisi.isChecked()) {
                          basagrisiDeger = "1";
                        } else{
                          basagrisiDeger = "2";
                        }
                        if (cb_kasagrisi.isChecked()) {
                          kasagrisiDeger = "1";
                        } else{
                          kasagrisiDeger = "2";
                        }
                        if (cb_ishal.isChecked()) {
                          ishalDeger = "1";
                        } else{
                          ishalDeger = "2";
                        }
                        if (cb_tatkoku.isChecked()) {
                          tatkokuDeger = "1";
                        } else{
                          tatkokuDeger = "2";
                        }
                        // There is no else, so only "1" is ever written here.
                        if (cb_surecbitir.isChecked()) {
                          surecbitirDeger = "1";
                        }

                        // These texts are taken as typed. Only the temperature is reformatted
                        // later, and only for "Gerçek Zamanlı".
                        vucutisisiDeger = tv_vucutisisi.getText().toString();
                        telnoDeger = tv_telefonnumarasi.getText().toString();
                        izlemyapilmamanedeniDeger = ts_izlemyapilmamanedeni.getSelectedItem().toString();
                        izlemyapilmamanedenidetayDeger = tv_izlemyapilmamanedendetay.getText().toString();
                        izlemNotuDeger = tv_izlemnotu.getText().toString();

                        // The two branches differ in what they require and what they build. A done
                        // visit needs the core fields; a visit not done also needs a reason and a
                        // detail text.
                        if(cb_izlemyapildi.isChecked()){

                          // Body temperature is not part of this check. When "Gerçek Zamanlı" is
                          // chosen and the field is filled it is parsed further down.
                          if(!kacinciizlemDeger.equals("") && !izlemislemturuDeger.equals("") && !listeyedahilDeger.equals("") && !telnoDeger.equals("")  && !izlemNotuDeger.equals("") && izlemNotuDeger.length() >= 5){

                            // Reached only when both spinners are non-blank, a phone text exists
                            // and the note has five or more characters. listeyedahilDeger was just
                            // set to "1" or "2", so its test always passes.
                            final Dialog custom_dialog = new Dialog(mContext);
                            // The confirmation dialog is separate from the form, which closes as
                            // soon as this handler returns.
                            custom_dialog.setContentView(R.layout.custom_ozellikliizlem_alertdialog);

                            Button buttonKaydet = custom_dialog.findViewById(R.id.button_kaydet);
                            Button buttonIptal =  custom_dialog.findViewById(R.id.button_iptal);

                            TextView alert_ozellikliizlemtarihi =  custom_dialog.findViewById(R.id.alert_ozellikliizlemtarihi);
                            TextView alert_ozelliklikacinciizlem =  custom_dialog.findViewById(R.id.alert_ozelliklikacinciizlem);
                            TextView alert_ozellikliizlemislemturu =  custom_dialog.findViewById(R.id.alert_ozellikliizlemislemtur);
                            TextView alert_listeyedahil =  custom_dialog.findViewById(R.id.alert_listeyedahil);
                            TextView alert_izlemyapilmadurumu =  custom_dialog.findViewById(R.id.alert_izlemyapilmadurumu);
                            TextView alert_septomgelisme =  custom_dialog.findViewById(R.id.alert_septomgelisme);
                            TextView alert_numunealindi =  custom_dialog.findViewById(R.id.alert_numunealindi);
                            TextView alert_numunealinmamanedeni =  custom_dialog.findViewById(R.id.alert_numunealinmamanedeni);
                            TextView alert_atesusumu =  custom_dialog.findViewById(R.id.alert_atesusumu);
                            TextView alert_oksuruk =  custom_dialog.findViewById(R.id.alert_oksuruk);
                            TextView alert_nefesdarligi =  custom_dialog.findViewById(R.id.alert_nefesdarligi);
                            TextView alert_izlemyapilmamanedeni =  custom_dialog.findViewById(R.id.alert_izlemyapilmamanedeni);

                            // The summary shows the date as typed and both spinner texts as
                            // chosen.
                            alert_ozellikliizlemtarihi.setText("İzlem Tarihi: "+ izlemtarihiDeger);
                            alert_ozelliklikacinciizlem.setText("Kaçıncı İzlem: "+ kacinciizlemDeger);
                            alert_ozellikliizlemislemturu.setText("İzlem işlem Türü: "+ izlemislemturuDeger);

                            // Each summary switch turns a code into EVET, HAYIR or "-". A value
                            // that matches no case leaves the TextView with its layout text.
                            switch (listeyedahilDeger){
                              case "1":
                                alert_listeyedahil.setText("Listeye Dahil mi?" + "   EVET");
                                break;
                              case "2":
                                alert_listeyedahil.setText("Listeye Dahil mi?" + "   HAYIR");
                                break;
                              case "":
                                alert_listeyedahil.setText("Listeye Dahil mi?" + "   - ");
                                break;
                            }

                            switch (izlemyapildimiDeger) {
                              case "1":
                                alert_izlemyapilmadurumu.setText("İzlem yapılma durumu:" + "   EVET");
                                break;
                              case "2":
                                alert_izlemyapilmadurumu.setText("İzlem yapılma durumu:" + "   HAYIR");
                                break;
                              case "":
                                alert_izlemyapilmadurumu.setText("İzlem yapılma durumu:" + "   - ");
                                break;
                            }

                            switch (septomgelismeDeger){
                              case "1":
                                alert_septomgelisme.setText("Septom gelişme durumu:"+ "   EVET");
                                break;
                              case "2":
                                alert_septomgelisme.setText("Septom gelişme durumu:" + "   HAYIR");
                                break;
                              case "":
                                alert_septomgelisme.setText("Septom gelişme durumu:" + "   - ");
                                break;
                            }

                            switch (numunealindimiDeger){
                              case "1":
                                alert_numunealindi.setText("Numune alındı mı?" + "   EVET");
                                break;
                              case "2":
                                alert_numunealindi.setText("Numune alındı mı?" + "   HAYIR");
                                break;
                              case "":
                                alert_numunealindi.setText("Numune alındı mı?" + "   - ");
                                break;
                            }

                            switch (numunealinmamanedeniDeger){
                              case "1":
                                alert_numunealinmamanedeni.setText("Numune alınmama nedeni:"+ "   EVET");
                                break;
                              case "2":
                                alert_numunealinmamanedeni.setText("Numune alınmama nedeni:" + "   HAYIR");
                                break;
                              case "":
                                alert_numunealinmamanedeni.setText("Numune alınmama nedeni:" + "   - ");
                                break;
                            }

                            switch (atesustDeger){
                              case "1":
                                alert_atesusumu.setText("Ateş 38,6 üstü mü?" + "   EVET");
                                break;
                              case "2":
                                alert_atesusumu.setText("Ateş 38,6 üstü mü?" + "   HAYIR");
                                break;
                              case "":
                                alert_atesusumu.setText("Ateş 38,6 üstü mü?" + "   - ");
                                break;
                            }

                            switch (oksurukvarmiDeger){
                              case "1":
                                alert_oksuruk.setText("Öksürük var mı?" + "   EVET");
                                break;
                              case "2":
                                alert_oksuruk.setText("Öksürük var mı?" + "   HAYIR");
                                break;
                              case "":
                                alert_oksuruk.setText("Öksürük var mı?" + "   - ");
                                break;
                            }

                            switch (nefesdarligiDeger){
                              case "1":
                                alert_nefesdarligi.setText("Nefes darlığı var mı?" + "   EVET");
                                break;
                              case "2":
                                alert_nefesdarligi.setText("Nefes darlığı var mı?" + "   HAYIR");
                                break;
                              case "":
                                alert_nefesdarligi.setText("Nefes darlığı var mı?" + "   - ");
                                break;
                            }

                            switch (izlemyapilmamanedeniDeger){
                              case "1":
                                alert_izlemyapilmamanedeni.setText("İzlem yapılmama nedeni:" + "   EVET");
                                break;
                              case "2":
                                alert_izlemyapilmamanedeni.setText("İzlem yapılmama nedeni:" + "   HAYIR");
                                break;
                              case "":
                                alert_izlemyapilmamanedeni.setText("İzlem yapılmama nedeni:" + "   - ");
                                break;
                            }

                            // The generation timestamp uses c, not the current clock.
                            final String sonislemTarihi_without_hours = df.format(c.getTime());

                            // The EVET/HAYIR label sent next to the code in IZLEM_YAPILMA_DURUMU.
                            String izlemyapilmadurumu = "";
                            if(izlemyapildimiDeger.equals("1")){
                              izlemyapilmadurumu  = "EVET";
                            } else if(izlemyapildimiDeger.equals("2")){
                              izlemyapilmadurumu  = "HAYIR";
                            }

                            // The typed dd.MM.yyyy is reordered to yyyyMMdd and followed by c's
                            // HHmm. Day 14, month 05 and 14:05 give "YYYY05141405".
                            izlemtarihiDeger = izlemtarihiDeger.trim();
                            String iz_d = izlemtarihiDeger.split("\\.")[0];
                            String iz_a = izlemtarihiDeger.split("\\.")[1];
                            String iz_y = izlemtarihiDeger.split("\\.")[2];
                            String iz_hour = dfsaat.format(c.getTime());
                            String izlemtarihi = iz_y+iz_a+iz_d+iz_hour;

                            String date1 = sonislemTarihi_without_hours;
                            String gun1 =  date1.split("\\.")[0];
                            String ay1 =  date1.split("\\.")[1];
                            String yil1 =  date1.split("\\.")[2];
                            String hour1 = dfsaat.format(c.getTime());
                            // Same layout, built from df's format of c. After a picked date both
                            // timestamps carry that date.
                            String bildirimtarihi = yil1+ay1+gun1+hour1;

                            // The fourth argument fills firmaKodu. izlemyapildimiDeger is "1" in
                            // this branch.
                            String createXml0 = createXml0(bildirimtarihi, Degiskenler.getDrSkrsKodu(),Degiskenler.getDrBirimAdi(),"C740D0288EB3C45FE0407C0A04162BDD",izlemyapildimiDeger, izlemyapilmadurumu,izlemtarihi);

                            String createXml1 = "";
                            // The reason code is only built for a follow-up not done ("2").
                            izlemyapilmamanedeni = "";
                            if (izlemyapildimiDeger.equals("2")) {
                              String selectedItemName = ts_izlemyapilmamanedeni.getSelectedItem().toString();
                              switch (selectedItemName) {
                                case "Kişi bilgi vermiyor":
                                  izlemyapilmamanedeni = "2";
                                  break;
                                case "İletişim numarasına ulaşılamadı":
                                  izlemyapilmamanedeni = "1";
                                  break;
                                case "Diğer":
                                  izlemyapilmamanedeni = "3";
                                  break;
                              }
                              createXml1 = createXml1(izlemyapilmamanedeni);
                            }

                            // The note always goes into the message, and validation has ensured it
                            // has at least five characters.
                            String createXml2 = createXml2(izlemNotuDeger);

                            String semptomkodu = "";
                            String semptomevethayir = "";
                            // semptomkodu is "1" or "2" and semptomevethayir is its EVET/HAYIR label;
                            // they stay empty only if the value were neither.
                            if (septomgelismeDeger.equals("1")) {
                              semptomkodu = septomgelismeDeger;
                              semptomevethayir = "EVET";
                            }
                            else if(septomgelismeDeger.equals("2")){
                              semptomkodu = septomgelismeDeger;
                              semptomevethayir = "HAYIR";
                            }
                            String createXml3 = createXml3(semptomkodu, semptomevethayir);


                            // Validation ruled out the blank entry, so one of the two cases always
                            // sets the code.
                            switch (izlemislemturuDeger){
                              case "Gerçek Zamanlı":
                                izlemislemturucode  = "1";
                                break;
                              case "Beyana Dayalı":
                                izlemislemturucode  = "2";
                                break;
                            }
                            String createXml4 = createXml4(izlemislemturucode,izlemislemturuDeger);


                            // The phone element is only for a done visit, which this branch always
                            // is.
                            String createXml5 = "";
                            if(izlemyapildimiDeger.equals("1")){     //1: Evet
                              createXml5 = createXml5(telnoDeger);
                            }
                            String createXml6 = "";
                            String createXml7 = "";
                            // The three symptom answers and the sample answer are only sent when
                            // symptoms were reported.
                            if(septomgelismeDeger.equals("1")){

                              String atesustdeger = "";
                              switch (atesustDeger){
                                case "1":
                                  atesustdeger = "EVET";
                                  break;
                                case "2":
                                  atesustdeger = "HAYIR";
                                  break;
                              }

                              String oksurukvarmi = "";
                              switch (oksurukvarmiDeger){
                                case "1":
                                  oksurukvarmi = "EVET";
                                  break;
                                case "2":
                                  oksurukvarmi = "HAYIR";
                                  break;
                              }

                              String nefesdarligi = "";
                              switch (nefesdarligiDeger){
                                case "1":
                                  nefesdarligi = "EVET";
                                  break;
                                case "2":
                                  nefesdarligi = "HAYIR";
                                  break;
                              }
                              // Each answer goes in as its "1"/"2" code with the matching label.
                              createXml6 = createXml6(atesustDeger, atesustdeger, oksurukvarmiDeger, oksurukvarmi, nefesdarligiDeger, nefesdarligi);

                              String numunealindimi = "";
                              switch (numunealindimiDeger){
                                case "1":
                                  numunealindimi = "EVET";
                                  break;
                                case "2":
                                  numunealindimi = "HAYIR";
                                  break;
                              }
                              createXml7 = createXml7(numunealindimiDeger, numunealindimi);
                            }

                            String createXml8 = "";
                            if(izlemyapildimiDeger.equals("2")){
                              createXml8 = createXml8(izlemyapilmamanedenidetayDeger);
                            }

                            // Added when surecbitirDeger holds "1", whether from this save or an
                            // earlier one.
                            String createXml8Bucuk = "";
                            if(!surecbitirDeger.equals("")){

                              createXml8Bucuk = createXml8Bucuk(surecbitirDeger);
                            }

                            String createXml8Kirkbes = "";
                            // The four extra symptoms follow the same condition as the first
                            // three.
                            if(septomgelismeDeger.equals("1")){
                              String basagriEvetHayir = "";
                              switch (basagrisiDeger){
                                case "1":
                                  basagriEvetHayir = "EVET";
                                  break;
                                case "2":
                                  basagriEvetHayir = "HAYIR";
                                  break;
                              }
                              String kasagriEvetHayir = "";
                              switch (kasagrisiDeger){
                                case "1":
                                  kasagriEvetHayir = "EVET";
                                  break;
                                case "2":
                                  kasagriEvetHayir = "HAYIR";
                                  break;
                              }
                              String tatkoku = "";
                              switch (tatkokuDeger){
                                case "1":
                                  tatkoku = "EVET";
                                  break;
                                case "2":
                                  tatkoku = "HAYIR";
                                  break;
                              }
                              String ishal = "";
                              switch (ishalDeger){
                                case "1":
                                  ishal = "EVET";
                                  break;
                                case "2":
                                  ishal = "HAYIR";
                                  break;
                              }
                              createXml8Kirkbes = createXml8Kirkbes(basagrisiDeger, basagriEvetHayir, kasagrisiDeger, kasagriEvetHayir, tatkokuDeger, tatkoku, ishalDeger, ishal);
                            }


                            // listeyedahilDeger is "1" or "2" here, so one case always matches.
                            String evethayirlisteye = "";
                            switch (listeyedahilDeger){
                              case "1":
                                evethayirlisteye = "EVET";
                                break;
                              case "2":
                                evethayirlisteye = "HAYIR";
                                break;
                            }
                            // Validation ruled out the blank entry, and every other entry of
                            // kacinciIzlem has a case, so both fields are set here on every save.
                            // For example "12. İzlem(Özellikli)" gives "12" and "12. İZLEM".
                            switch (kacinciizlemDeger){
                              case "1. İzlem(Özellikli)":
                                kacincizlemusvsname = "1. İZLEM";
                                kacinciizlemvalue = "1";
                                break;
                              case "2. İzlem(Özellikli)":
                                kacincizlemusvsname = "2. İZLEM";
                                kacinciizlemvalue = "2";
                                break;
                              case "3. İzlem(Özellikli)":
                                kacincizlemusvsname = "3. İZLEM";
                                kacinciizlemvalue = "3";
                                break;
                              case "4. İzlem(Özellikli)":
                                kacincizlemusvsname = "4. İZLEM";
                                kacinciizlemvalue = "4";
                                break;
                              case "5. İzlem(Özellikli)":
                                kacincizlemusvsname = "5. İZLEM";
                                kacinciizlemvalue = "5";
                                break;
                              case "6. İzlem(Özellikli)":
                                kacincizlemusvsname = "6. İZLEM";
                                kacinciizlemvalue = "6";
                                break;
                              case "7. İzlem(Özellikli)":
                                kacincizlemusvsname = "7. İZLEM";
                                kacinciizlemvalue = "7";
                                break;
                              case "8. İzlem(Özellikli)":
                                kacincizlemusvsname = "8. İZLEM";
                                kacinciizlemvalue = "8";
                                break;
                              case "9. İzlem(Özellikli)":
                                kacincizlemusvsname = "9. İZLEM";
                                kacinciizlemvalue = "9";
                                break;
                              case "10. İzlem(Özellikli)":
                                kacincizlemusvsname = "10. İZLEM";
                                kacinciizlemvalue = "10";
                                break;
                              case "11. İzlem(Özellikli)":
                                kacincizlemusvsname = "11. İZLEM";
                                kacinciizlemvalue = "11";
                                break;
                              case "12. İzlem(Özellikli)":
                                kacincizlemusvsname = "12. İZLEM";
                                kacinciizlemvalue = "12";
                                break;
                              case "13. İzlem(Özellikli)":
                                kacincizlemusvsname = "13. İZLEM";
                                kacinciizlemvalue = "13";
                                break;
                              case "14. İzlem(Özellikli)":
                                kacincizlemusvsname = "14. İZLEM";
                                kacinciizlemvalue = "14";
                                break;
                              case "15. İzlem(Özellikli)":
                                kacincizlemusvsname = "15. İZLEM";
                                kacinciizlemvalue = "15";
                                break;
                              case "16. İzlem(Özellikli)":
                                kacincizlemusvsname = "16. İZLEM";
                                kacinciizlemvalue = "16";
                                break;
                              case "17. İzlem(Özellikli)":
                                kacincizlemusvsname = "17. İZLEM";
                                kacinciizlemvalue = "17";
                                break;
                              case "18. İzlem(Özellikli)":
                                kacincizlemusvsname = "18. İZLEM";
                                kacinciizlemvalue = "18";
                                break;
                              case "19. İzlem(Özellikli)":
                                kacincizlemusvsname = "19. İZLEM";
                                kacinciizlemvalue = "19";
                                break;
                              case "20. İzlem(Özellikli)":
                                kacincizlemusvsname = "20. İZLEM";
                                kacinciizlemvalue = "20";
                                break;
                              case "21. İzlem(Özellikli)":
                                kacincizlemusvsname = "21. İZLEM";
                                kacinciizlemvalue = "21";
                                break;
                              case "22. İzlem(Özellikli)":
                                kacincizlemusvsname = "22. İZLEM";
                                kacinciizlemvalue = "22";
                                break;
                              case "23. İzlem(Özellikli)":
                                kacincizlemusvsname = "23. İZLEM";
                                kacinciizlemvalue = "23";
                                break;
                              case "24. İzlem(Özellikli)":
                                kacincizlemusvsname = "24. İZLEM";
                                kacinciizlemvalue = "24";
                                break;
                              case "25. İzlem(Özellikli)":
                                kacincizlemusvsname = "25. İZLEM";
                                kacinciizlemvalue = "25";
                                break;
                              case "26. İzlem(Özellikli)":
                                kacincizlemusvsname = "26. İZLEM";
                                kacinciizlemvalue = "26";
                                break;
                              case "27. İzlem(Özellikli)":
                                kacincizlemusvsname = "27. İZLEM";
                                kacinciizlemvalue = "27";
                                break;
                              case "28. İzlem(Özellikli)":
                                kacincizlemusvsname = "28. İZLEM";
                                kacinciizlemvalue = "28";
                                break;
                              case "29. İzlem(Özellikli)":
                                kacincizlemusvsname = "29. İZLEM";
                                kacinciizlemvalue = "29";
                                break;
                              case "30. İzlem(Özellikli)":
                                kacincizlemusvsname = "30. İZLEM";
                                kacinciizlemvalue = "30";
                                break;
                              case "31. İzlem(Özellikli)":
                                kacincizlemusvsname = "31. İZLEM";
                                kacinciizlemvalue = "31";
                                break;
                              case "32. İzlem(Özellikli)":
                                kacincizlemusvsname = "32. İZLEM";
                                kacinciizlemvalue = "32";
                                break;
                            }


                            // The patient TC comes from the tapped row, not from the form.
                            String createXml9 = createXml9(hastatc, listeyedahilDeger, evethayirlisteye, kacinciizlemvalue, kacincizlemusvsname);

                            String createXml10 = "";
                            // Temperature is only sent for "Gerçek Zamanlı", and only when filled.
                            if(izlemislemturuDeger.equals("Gerçek Zamanlı") && !vucutisisiDeger.equals("")){

                              // "#.0" keeps one decimal, so 37 becomes 37.0. It uses the default
                              // locale's separator, and the replace turns the result into a comma
                              // either way. Text that is not a number makes Double.valueOf throw
                              // NumberFormatException, and nothing here catches it.
                              DecimalFormat precision = new DecimalFormat("#.0");
                              Double val = Double.valueOf(vucutisisiDeger.replace(",", "."));

                              vucutisisiDeger = precision.format (val).replace(".", ",");       //vucutisisiDeger istenen formatta atandı.
                              createXml10 = createXml10(vucutisisiDeger);
                            }
                            String createXml11 = "";
                            // Reset on every save, so an earlier code cannot carry over.
                            numunealinamamnedeni = "";
                            // numunealindimiDeger is "2" whenever the sample box is unchecked,
                            // including while it is disabled, so this element is added then too.
                            // With the spinner on its blank entry the code is empty.
                            if(numunealindimiDeger.equals("2")){    //Numune alınmama..
                              switch (numunealinmamanedeniDeger){
                                case "Hasta Rıza Göstermedi":
                                  numunealinamamnedeni = "1";
                                  break;
                                case "Daha Önce Alınmış":
                                  numunealinamamnedeni = "2";
                                  break;
                                case "Hasta Aspirasyonda":
                                  numunealinamamnedeni = "3";
                                  break;
                                case "Hasta ASM'yi terk etti":
                                  numunealinamamnedeni = "4";
                                  break;
                                case "Lojistik":
                                  numunealinamamnedeni = "5";
                                  break;
                              }

                              createXml11 = createXml11(numunealinamamnedeni);
                            }

                            String createXml12 = createXml12();


                            // The pieces join in a fixed order: header and visit status, reason,
                            // note, symptom status, visit kind, phone, symptom answers, sample
                            // answer, reason detail, process flag, extra symptoms, patient block,
                            // temperature, sample reason, closing tags. Empty pieces add nothing.
                            allXml = createXml0+createXml1+createXml2+createXml3+createXml4+createXml5+createXml6+createXml7+createXml8+createXml8Bucuk+createXml8Kirkbes+createXml9+createXml10+createXml11+createXml12;
                            // Prints only the document's length, not its patient data.
                            System.out.println(allXml.length());



                            // Sending starts only from this button. The task reads allXml and the
                            // shared fields as they are when it runs.
                            buttonKaydet.setOnClickListener(new View.OnClickListener() {
                              @Override
                              public void onClick(View view) {
                                // Sends the assembled XML.
                                new asyncSysOzellikliizlemBakanlikGonder().execute();



                                custom_dialog.dismiss();
                              }
                            });
                            // Cancelling drops the send. allXml keeps the built text until the
                            // next save overwrites it.
                            buttonIptal.setOnClickListener(new View.OnClickListener() {
                              @Override
                              public void onClick(View view) {
                                custom_dialog.dismiss();
                              }
                            });

                            custom_dialog.show();

                          }else {
                            // Shown when a required field is missing. The form has already closed,
                            // so the user starts again from the list.
                            navBarActivity.makeAlertDialog(mContext,
                                    "UYARI!",
                                    "Lütfen zorunlu olan alanları doldurunuz.\n-Kaçıncı izlem\n-İzlem işlem türü\n-Telefon Numarası\n-İzlem Notu (İzlem notu 5 karakterden az olamaz.)",
                                    "TAMAM");
                          }

                        } else{

                          // For a visit not done, the same core fields are needed plus a non-blank
                          // reason and a non-empty detail text.
                          if(!kacinciizlemDeger.equals("") && !izlemislemturuDeger.equals("") && !listeyedahilDeger.equals("") && !telnoDeger.equals("") && !izlemyapilmamanedeniDeger.equals("") && !izlemyapilmamanedenidetayDeger.equals("") && !izlemNotuDeger.equals("") && izlemNotuDeger.length() >= 5){

                            final Dialog custom_dialog = new Dialog(mContext);
                            custom_dialog.setContentView(R.layout.custom_ozellikliizlem_alertdialog);

                            Button buttonKaydet = custom_dialog.findViewById(R.id.button_kaydet);
                            Button buttonIptal =  custom_dialog.findViewById(R.id.button_iptal);

                            TextView alert_ozellikliizlemtarihi =  custom_dialog.findViewById(R.id.alert_ozellikliizlemtarihi);
                            TextView alert_ozelliklikacinciizlem =  custom_dialog.findViewById(R.id.alert_ozelliklikacinciizlem);
                            TextView alert_ozellikliizlemislemturu =  custom_dialog.findViewById(R.id.alert_ozellikliizlemislemtur);
                            TextView alert_listeyedahil =  custom_dialog.findViewById(R.id.alert_listeyedahil);
                            TextView alert_izlemyapilmadurumu =  custom_dialog.findViewById(R.id.alert_izlemyapilmadurumu);
                            TextView alert_septomgelisme =  custom_dialog.findViewById(R.id.alert_septomgelisme);
                            TextView alert_numunealindi =  custom_dialog.findViewById(R.id.alert_numunealindi);
                            TextView alert_numunealinmamanedeni =  custom_dialog.findViewById(R.id.alert_numunealinmamanedeni);
                            TextView alert_atesusumu =  custom_dialog.findViewById(R.id.alert_atesusumu);
                            TextView alert_oksuruk =  custom_dialog.findViewById(R.id.alert_oksuruk);
                            TextView alert_nefesdarligi =  custom_dialog.findViewById(R.id.alert_nefesdarligi);
                            TextView alert_izlemyapilmamanedeni =  custom_dialog.findViewById(R.id.alert_izlemyapilmamanedeni);

                            alert_ozellikliizlemtarihi.setText("İzlem Tarihi: "+ izlemtarihiDeger);
                            alert_ozelliklikacinciizlem.setText("Kaçıncı İzlem: "+ kacinciizlemDeger);
                            alert_ozellikliizlemislemturu.setText("İzlem işlem Türü: "+ izlemislemturuDeger);

                            switch (listeyedahilDeger){
                              case "1":
                                alert_listeyedahil.setText("Listeye Dahil mi?" + "   EVET");
                                break;
                              case "2":
                                alert_listeyedahil.setText("Listeye Dahil mi?" + "   HAYIR");
                                break;
                              case "":
                                alert_listeyedahil.setText("Listeye Dahil mi?" + "   - ");
                                break;
                            }

                            switch (izlemyapildimiDeger) {
                              case "1":
                                alert_izlemyapilmadurumu.setText("İzlem yapılma durumu:" + "   EVET");
                                break;
                              case "2":
                                alert_izlemyapilmadurumu.setText("İzlem yapılma durumu:" + "   HAYIR");
                                break;
                              case "":
                                alert_izlemyapilmadurumu.setText("İzlem yapılma durumu:" + "   - ");
                                break;
                            }

                            switch (septomgelismeDeger){
                              case "1":
                                alert_septomgelisme.setText("Septom gelişme durumu:"+ "   EVET");
                                break;
                              case "2":
                                alert_septomgelisme.setText("Septom gelişme durumu:" + "   HAYIR");
                                break;
                              case "":
                                alert_septomgelisme.setText("Septom gelişme durumu:" + "   - ");
                                break;
                            }

                            switch (numunealindimiDeger){
                              case "1":
                                alert_numunealindi.setText("Numune alındı mı?" + "   EVET");
                                break;
                              case "2":
                                alert_numunealindi.setText("Numune alındı mı?" + "   HAYIR");
                                break;
                              case "":
                                alert_numunealindi.setText("Numune alındı mı?" + "   - ");
                                break;
                            }

                            switch (numunealinmamanedeniDeger){
                              case "1":
                                alert_numunealinmamanedeni.setText("Numune alınmama nedeni:"+ "   EVET");
                                break;
                              case "2":
                                alert_numunealinmamanedeni.setText("Numune alınmama nedeni:" + "   HAYIR");
                                break;
                              case "":
                                alert_numunealinmamanedeni.setText("Numune alınmama nedeni:" + "   - ");
                                break;
                            }

                            switch (atesustDeger){
                              case "1":
                                alert_atesusumu.setText("Ateş 38,6 üstü mü?" + "   EVET");
                                break;
                              case "2":
                                alert_atesusumu.setText("Ateş 38,6 üstü mü?" + "   HAYIR");
                                break;
                              case "":
                                alert_atesusumu.setText("Ateş 38,6 üstü mü?" + "   - ");
                                break;
                            }

                            switch (oksurukvarmiDeger){
                              case "1":
                                alert_oksuruk.setText("Öksürük var mı?" + "   EVET");
                                break;
                              case "2":
                                alert_oksuruk.setText("Öksürük var mı?" + "   HAYIR");
                                break;
                              case "":
                                alert_oksuruk.setText("Öksürük var mı?" + "   - ");
                                break;
                            }

                            switch (nefesdarligiDeger){
                              case "1":
                                alert_nefesdarligi.setText("Nefes darlığı var mı?" + "   EVET");
                                break;
                              case "2":
                                alert_nefesdarligi.setText("Nefes darlığı var mı?" + "   HAYIR");
                                break;
                              case "":
                                alert_nefesdarligi.setText("Nefes darlığı var mı?" + "   - ");
                                break;
                            }

                            switch (izlemyapilmamanedeniDeger){
                              case "1":
                                alert_izlemyapilmamanedeni.setText("İzlem yapılmama nedeni:" + "   EVET");
                                break;
                              case "2":
                                alert_izlemyapilmamanedeni.setText("İzlem yapılmama nedeni:" + "   HAYIR");
                                break;
                              case "":
                                alert_izlemyapilmamanedeni.setText("İzlem yapılmama nedeni:" + "   - ");
                                break;
                            }

                            // As in the done branch, the generation date comes from c.
                            final String sonislemTarihi_without_hours = df.format(c.getTime());

                            String izlemyapilmadurumu = "";
                            if(izlemyapildimiDeger.equals("1")){
                              izlemyapilmadurumu  = "EVET";
                            } else if(izlemyapildimiDeger.equals("2")){
                              izlemyapilmadurumu  = "HAYIR";
                            }

                            izlemtarihiDeger = izlemtarihiDeger.trim();
                            String iz_d = izlemtarihiDeger.split("\\.")[0];
                            String iz_a = izlemtarihiDeger.split("\\.")[1];
                            String iz_y = izlemtarihiDeger.split("\\.")[2];
                            String iz_hour = dfsaat.format(c.getTime());
                            String izlemtarihi = iz_y+iz_a+iz_d+iz_hour;

                            String date1 = sonislemTarihi_without_hours;
                            String gun1 =  date1.split("\\.")[0];
                            String ay1 =  date1.split("\\.")[1];
                            String yil1 =  date1.split("\\.")[2];
                            String hour1 = dfsaat.format(c.getTime());
                            String bildirimtarihi = yil1+ay1+gun1+hour1;

                            // izlemyapildimiDeger is "2" in this branch, so the status label sent
                            // is HAYIR.
                            String createXml0 = createXml0(bildirimtarihi, Degiskenler.getDrSkrsKodu(),Degiskenler.getDrBirimAdi(),"C740D0288EB3C45FE0407C0A04162BDD",izlemyapildimiDeger, izlemyapilmadurumu,izlemtarihi);

                            String createXml1 = "";
                            izlemyapilmamanedeni = "";
                            // True throughout this branch. Validation ruled out the blank reason,
                            // so one of the three codes is always set.
                            if (izlemyapildimiDeger.equals("2")) {
                              String selectedItemName = ts_izlemyapilmamanedeni.getSelectedItem().toString();
                              switch (selectedItemName) {
                                case "Kişi bilgi vermiyor":
                                  izlemyapilmamanedeni = "2";
                                  break;
                                case "İletişim numarasına ulaşılamadı":
                                  izlemyapilmamanedeni = "1";
                                  break;
                                case "Diğer":
                                  izlemyapilmamanedeni = "3";
                                  break;
                              }
                              createXml1 = createXml1(izlemyapilmamanedeni);
                            }

                            String createXml2 = createXml2(izlemNotuDeger);

                            String semptomkodu = "";
                            String semptomevethayir = "";
                            if (septomgelismeDeger.equals("1")) {
                              semptomkodu = septomgelismeDeger;
                              semptomevethayir = "EVET";
                            }
                            else if(septomgelismeDeger.equals("2")){
                              semptomkodu = septomgelismeDeger;
                              semptomevethayir = "HAYIR";
                            }
                            String createXml3 = createXml3(semptomkodu, semptomevethayir);

                            // Validation ruled out the blank entry here too, so one of the two
                            // cases sets the code.
                            switch (izlemislemturuDeger){
                              case "Gerçek Zamanlı":
                                izlemislemturucode  = "1";
                                break;
                              case "Beyana Dayalı":
                                izlemislemturucode  = "2";
                                break;
                            }
                            String createXml4 = createXml4(izlemislemturucode,izlemislemturuDeger);


                            // izlemyapildimiDeger is "2" here, so the phone element is left out.
                            String createXml5 = "";
                            if(izlemyapildimiDeger.equals("1")){     //1: Evet
                              createXml5 = createXml5(telnoDeger);
                            }

                            String createXml6 = "";
                            String createXml7 = "";
                            // cb_septomgelisme is disabled once cb_izlemyapildi is unchecked but
                            // keeps any earlier check. Symptom elements can therefore still appear
                            // in this branch.
                            if(septomgelismeDeger.equals("1")){

                              String atesustdeger = "";
                              switch (atesustDeger){
                                case "1":
                                  atesustdeger = "EVET";
                                  break;
                                case "2":
                                  atesustdeger = "HAYIR";
                                  break;
                              }

                              String oksurukvarmi = "";
                              switch (oksurukvarmiDeger){
                                case "1":
                                  oksurukvarmi = "EVET";
                                  break;
                                case "2":
                                  oksurukvarmi = "HAYIR";
                                  break;
                              }

                              String nefesdarligi = "";
                              switch (nefesdarligiDeger){
                                case "1":
                                  nefesdarligi = "EVET";
                                  break;
                                case "2":
                                  nefesdarligi = "HAYIR";
                                  break;
                              }
                              createXml6 = createXml6(atesustDeger, atesustdeger, oksurukvarmiDeger, oksurukvarmi, nefesdarligiDeger, nefesdarligi);

                              String numunealindimi = "";
                              switch (numunealindimiDeger){
                                case "1":
                                  numunealindimi = "EVET";
                                  break;
                                case "2":
                                  numunealindimi = "HAYIR";
                                  break;
                              }
                              createXml7 = createXml7(numunealindimiDeger, numunealindimi);
                            }

                            // Added here because this branch is the not-done case.
                            String createXml8 = "";
                            if(izlemyapildimiDeger.equals("2")){
                              createXml8 = createXml8(izlemyapilmamanedenidetayDeger);
                            }

                            String evethayirlisteye = "";
                            switch (listeyedahilDeger){
                              case "1":
                                evethayirlisteye = "EVET";
                                break;
                              case "2":
                                evethayirlisteye = "HAYIR";
                                break;
                            }
                            // Every non-blank entry has a case, as in the done branch, so both
                            // fields are set.
                            switch (kacinciizlemDeger){
                              case "1. İzlem(Özellikli)":
                                kacincizlemusvsname = "1. İZLEM";
                                kacinciizlemvalue = "1";
                                break;
                              case "2. İzlem(Özellikli)":
                                kacincizlemusvsname = "2. İZLEM";
                                kacinciizlemvalue = "2";
                                break;
                              case "3. İzlem(Özellikli)":
                                kacincizlemusvsname = "3. İZLEM";
                                kacinciizlemvalue = "3";
                                break;
                              case "4. İzlem(Özellikli)":
                                kacincizlemusvsname = "4. İZLEM";
                                kacinciizlemvalue = "4";
                                break;
                              case "5. İzlem(Özellikli)":
                                kacincizlemusvsname = "5. İZLEM";
                                kacinciizlemvalue = "5";
                                break;
                              case "6. İzlem(Özellikli)":
                                kacincizlemusvsname = "6. İZLEM";
                                kacinciizlemvalue = "6";
                                break;
                              case "7. İzlem(Özellikli)":
                                kacincizlemusvsname = "7. İZLEM";
                                kacinciizlemvalue = "7";
                                break;
                              case "8. İzlem(Özellikli)":
                                kacincizlemusvsname = "8. İZLEM";
                                kacinciizlemvalue = "8";
                                break;
                              case "9. İzlem(Özellikli)":
                                kacincizlemusvsname = "9. İZLEM";
                                kacinciizlemvalue = "9";
                                break;
                              case "10. İzlem(Özellikli)":
                                kacincizlemusvsname = "10. İZLEM";
                                kacinciizlemvalue = "10";
                                break;
                              case "11. İzlem(Özellikli)":
                                kacincizlemusvsname = "11. İZLEM";
                                kacinciizlemvalue = "11";
                                break;
                              case "12. İzlem(Özellikli)":
                                kacincizlemusvsname = "12. İZLEM";
                                kacinciizlemvalue = "12";
                                break;
                              case "13. İzlem(Özellikli)":
                                kacincizlemusvsname = "13. İZLEM";
                                kacinciizlemvalue = "13";
                                break;
                              case "14. İzlem(Özellikli)":
                                kacincizlemusvsname = "14. İZLEM";
                                kacinciizlemvalue = "14";
                                break;
                              case "15. İzlem(Özellikli)":
                                kacincizlemusvsname = "15. İZLEM";
                                kacinciizlemvalue = "15";
                                break;
                              case "16. İzlem(Özellikli)":
                                kacincizlemusvsname = "16. İZLEM";
                                kacinciizlemvalue = "16";
                                break;
                              case "17. İzlem(Özellikli)":
                                kacincizlemusvsname = "17. İZLEM";
                                kacinciizlemvalue = "17";
                                break;
                              case "18. İzlem(Özellikli)":
                                kacincizlemusvsname = "18. İZLEM";
                                kacinciizlemvalue = "18";
                                break;
                              case "19. İzlem(Özellikli)":
                                kacincizlemusvsname = "19. İZLEM";
                                kacinciizlemvalue = "19";
                                break;
                              case "20. İzlem(Özellikli)":
                                kacincizlemusvsname = "20. İZLEM";
                                kacinciizlemvalue = "20";
                                break;
                              case "21. İzlem(Özellikli)":
                                kacincizlemusvsname = "21. İZLEM";
                                kacinciizlemvalue = "21";
                                break;
                              case "22. İzlem(Özellikli)":
                                kacincizlemusvsname = "22. İZLEM";
                                kacinciizlemvalue = "22";
                                break;
                              case "23. İzlem(Özellikli)":
                                kacincizlemusvsname = "23. İZLEM";
                                kacinciizlemvalue = "23";
                                break;
                              case "24. İzlem(Özellikli)":
                                kacincizlemusvsname = "24. İZLEM";
                                kacinciizlemvalue = "24";
                                break;
                              case "25. İzlem(Özellikli)":
                                kacincizlemusvsname = "25. İZLEM";
                                kacinciizlemvalue = "25";
                                break;
                              case "26. İzlem(Özellikli)":
                                kacincizlemusvsname = "26. İZLEM";
                                kacinciizlemvalue = "26";
                                break;
                              case "27. İzlem(Özellikli)":
                                kacincizlemusvsname = "27. İZLEM";
                                kacinciizlemvalue = "27";
                                break;
                              case "28. İzlem(Özellikli)":
                                kacincizlemusvsname = "28. İZLEM";
                                kacinciizlemvalue = "28";
                                break;
                              case "29. İzlem(Özellikli)":
                                kacincizlemusvsname = "29. İZLEM";
                                kacinciizlemvalue = "29";
                                break;
                              case "30. İzlem(Özellikli)":
                                kacincizlemusvsname = "30. İZLEM";
                                kacinciizlemvalue = "30";
                                break;
                              case "31. İzlem(Özellikli)":
                                kacincizlemusvsname = "31. İZLEM";
                                kacinciizlemvalue = "31";
                                break;
                              case "32. İzlem(Özellikli)":
                                kacincizlemusvsname = "32. İZLEM";
                                kacinciizlemvalue = "32";
                                break;
                            }

                            String createXml9 = createXml9(hastatc, listeyedahilDeger, evethayirlisteye, kacinciizlemvalue, kacincizlemusvsname);

                            String createXml10 = "";
                            // The same temperature rule and comma format as the done branch.
                            if(izlemislemturuDeger.equals("Gerçek Zamanlı") && !vucutisisiDeger.equals("")){

                              DecimalFormat precision = new DecimalFormat("#.0");
                              Double val = Double.valueOf(vucutisisiDeger.replace(",", "."));

                              vucutisisiDeger = precision.format (val).replace(".", ",");       //vucutisisiDeger istenen formatta atandı.
                              createXml10 = createXml10(vucutisisiDeger);
                            }

                            String createXml11 = "";
                            numunealinamamnedeni = "";
                            // As in the done branch, this follows the sample box alone, whatever
                            // the symptom answer.
                            if(numunealindimiDeger.equals("2")){    //Numune alınmama..
                              switch (numunealinmamanedeniDeger){
                                case "Hasta Rıza Göstermedi":
                                  numunealinamamnedeni = "1";
                                  break;
                                case "Daha Önce Alınmış":
                                  numunealinamamnedeni = "2";
                                  break;
                                case "Hasta Aspirasyonda":
                                  numunealinamamnedeni = "3";
                                  break;
                                case "Hasta ASM'yi terk etti":
                                  numunealinamamnedeni = "4";
                                  break;
                                case "Lojistik":
                                  numunealinamamnedeni = "5";
                                  break;
                              }

                              createXml11 = createXml11(numunealinamamnedeni);
                            }

                            String createXml12 = createXml12();

                            // The same order as the done branch, without the SUREC_BITIR and
                            // extra-symptom pieces.
                            allXml = createXml0+createXml1+createXml2+createXml3+createXml4+createXml5+createXml6+createXml7+createXml8+createXml9+createXml10+createXml11+createXml12;
                            System.out.println(allXml.length());


                            buttonKaydet.setOnClickListener(new View.OnClickListener() {
                              @Override
                              public void onClick(View view) {
                                // Sends the assembled XML.
                                new asyncSysOzellikliizlemBakanlikGonder().execute();


                                custom_dialog.dismiss();
                              }
                            });
                            buttonIptal.setOnClickListener(new View.OnClickListener() {
                              @Override
                              public void onClick(View view) {
                                custom_dialog.dismiss();
                              }
                            });

                            custom_dialog.show();

                          }else {
                            navBarActivity.makeAlertDialog(mContext,
                                    "UYARI!",
                                    "Lütfen zorunlu olan alanları doldurunuz. " +
                                            "İzlem yapılmama nedeni seçip, detay kısmına detaylı açıklama yazınız.(En az 10 karakter) ve İzlem notu ekleyiniz.(En az 5 karakter)",
                                    "TAMAM");
                          }

                        }



                      }
                    })
                    .setNegativeButton("İPTAL",
                            new DialogInterface.OnClickListener() {
                              public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                              }
                            });
            ozelliklimaindalert.show();

            // Closes the action list; the form shown above stays open.
            dialog.cancel();

            break;

          case 1:
            // ACTION_DIAL only prefills the dialer, and the user still places the call. With no
            // number on the row, it receives the fallback text.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", gelentelefon,null));
            startActivity(intent);

            break;

          case 2:
            // Copies the tapped row's TC number and confirms with a toast.
            ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip =
                    ClipData.newPlainText("text",hastatc);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(mContext, hastatc+" kopyalandı.", Toast.LENGTH_SHORT).show();
            break;
          case 3:

            // Asks for a message text and hands it to a share chooser. The intent carries only the
            // text and no recipient.
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage("Mesaj içeriğini yazınız?");
            final EditText input = new EditText(mContext);
            builder.setView(input);
            builder.setPositiveButton("GÖNDER", new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int id) {
                ClipboardManager clipboard2 = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip2 =
                        ClipData.newPlainText("text",hastatc);
                clipboard2.setPrimaryClip(clip2);
                Toast.makeText(mContext, gelentelefon+" Hasta cep numarası ve mesaj içeriği kopyalandı.", Toast.LENGTH_SHORT).show();


                // An empty text stops here with a warning and no chooser.
                if (!input.getText().toString().equals("")) {
                  Intent sendIntent = new Intent();
                  sendIntent.setAction(Intent.ACTION_SEND);
                  sendIntent.putExtra(Intent.EXTRA_TEXT, input.getText().toString());
                  sendIntent.setType("text/plain");
                  Intent shareIntent = Intent.createChooser(sendIntent, null);
                  startActivity(shareIntent);

                } else {
                  navBarActivity.makeAlertDialog(mContext, "UYARI!", "Mesaj içeriği boş gönderilemez.", "TAMAM");
                }

              }
            });
            builder.setNegativeButton("İPTAL", new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
              }
            });
            builder.show();

            break;

          case 4:
            // Opens the contacts insert screen with the name and phone prefilled, using request
            // code 1.
            Intent intentkisiekle = new Intent(ContactsContract.Intents.Insert.ACTION);
            intentkisiekle.setType(ContactsContract.RawContacts.CONTENT_TYPE);
            intentkisiekle.putExtra(ContactsContract.Intents.Insert.NAME, hastaadsoyad)
                    .putExtra(ContactsContract.Intents.Insert.PHONE, gelentelefon);

            startActivityForResult(intentkisiekle, 1);

            break;

        }
      }
    });

    AlertDialog alertDialog = yapmakistediginizislemdialog.create();
    alertDialog.show();


  }

    /**
     * Offers the same actions through a three-button dialog: YENİ KAYIT opens the visit form, the
     * positive button dials and the neutral button copies the TC number. Its form, checks and XML
     * assembly follow izlemyapmethod1's, differing in the firmaKodu text and in local names. It
     * writes the same shared fields and starts the same send task.
     */
    private void izlemyapmethod() {
        AlertDialog.Builder builderEkle = new AlertDialog.Builder(mContext)
                .setMessage("Yapmak istediğiniz işlemi seçiniz.")
                .setTitle("UYARI!")
                .setNegativeButton("YENİ KAYIT", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialogtarih, int whichBtn) {

                        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View izlemView = inflater.inflate(R.layout.ozellikliizlem_gonderim, null, false);

                        MultiAutoCompleteTextView txtOzellNot = izlemView.findViewById(R.id.txtOzellNot);
                        txtOzellNot.setText("Önemli Notlar: \n 1- Septom gelişme durumu 'Evet' ve Numune alındı mı 'Hayır' ise numune alınmama nedeni gönderimi zorunludur. \n" +
                                "2- Septom gelişme durumu 'Evet' ise 'Ateş 38,6 üstü mü?', 'Öksürük var mı?', 'Nefes darlığı var mı?' ve 'Vücut ısısı' alanlarını doldurmanız zorunludur.");
                        final EditText tv_ozellikliizlemtarihi = izlemView.findViewById(R.id.tv_ozellikliizlemtarihi);

                        // Locale.US date text, split on "." at save time.
                        tv_ozellikliizlemtarihi.setText(new SimpleDateFormat("dd.MM.yyyy", Locale.US).format(c.getTime()));

                        final DatePickerDialog.OnDateSetListener dateozellikli = new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                                c.set(Calendar.YEAR, year);
                                c.set(Calendar.MONTH, monthOfYear);
                                c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy", Locale.US);
                                tv_ozellikliizlemtarihi.setText(df.format(c.getTime()));
                            }

                        };

                        tv_ozellikliizlemtarihi.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new DatePickerDialog(getActivity(), dateozellikli, c
                                        .get(Calendar.YEAR), c.get(Calendar.MONTH),
                                        c.get(Calendar.DAY_OF_MONTH)).show();
                            }
                        });


                        final Spinner spn_ozelliklikacinciizlem = izlemView.findViewById(R.id.spn_ozelliklikacinciizlem);

                        ArrayAdapter<String> kacinciizlemadapter = new ArrayAdapter<>(mContext, R.layout.spinner_item,kacinciIzlem);
                        kacinciizlemadapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

                        spn_ozelliklikacinciizlem.setAdapter(kacinciizlemadapter);

                        // The same default-visit rule as the other form: "4. izlem" selects entry
                        // 4. holdposition must name an existing row.
                        int kontrolizlem = Integer.parseInt(ozelliklilistItems.get(holdposition).get("yapilacakIzlem").split("\\.")[0].trim());
                        spn_ozelliklikacinciizlem.setSelection(kontrolizlem);

                        final Spinner spn_ozellikliizlemislemturu = izlemView.findViewById(R.id.spn_ozellikliizlemislemturu);

                        ArrayAdapter<String> islemturadapter = new ArrayAdapter<>(mContext, R.layout.spinner_item, izlemislemTuru);
                        islemturadapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

                        spn_ozellikliizlemislemturu.setAdapter(islemturadapter);
                        // Index 2 preselects "Beyana Dayalı".
                        spn_ozellikliizlemislemturu.setSelection(2);

                        final Spinner spn_numunealinmamanedeni = izlemView.findViewById(R.id.spn_numunealinmamanedeni);


                        ArrayAdapter<String> numunealinmamanedeniadapter = new ArrayAdapter<>(mContext, R.layout.spinner_item, numuneAlinmamaneden);
                        numunealinmamanedeniadapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

                        spn_numunealinmamanedeni.setAdapter(numunealinmamanedeniadapter);



                        final Spinner spn_izlemyapilmamanedeni = izlemView.findViewById(R.id.spn_izlemyapilmamanedeni);

                        ArrayAdapter<String> izlemyapilmamanedeniadapter = new ArrayAdapter<>(mContext, R.layout.spinner_item, izlemYapilmamanedeni);
                        izlemyapilmamanedeniadapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

                        spn_izlemyapilmamanedeni.setAdapter(izlemyapilmamanedeniadapter);

                        final TextView tv_surecbitirbilgi = izlemView.findViewById(R.id.tv_surecbitirbilgi);
                        tv_surecbitirbilgi.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                navBarActivity.makeAlertDialog(mContext,"BİLGİ","1-\tTemaslı Tip= 96,97 ve Süreç Durumu= 10,11,12 ise 14 gün izlem yapılacak ve bildirim tarihinden 14 gün sonra aile hekimi izlem sonlandırabilecek.\n\n\n" +
                                        "2-\tTemaslı Tip= 98,99 ve Süreç Durumu= 11,13 ise 14 gün izlem yapılacak ve bildirim tarihinden 14 gün sonra aile hekimi izlem sonlandırabilecek\n \n" +
                                        "3-\tTemaslı Tip= 98,99 ve Süreç Durumu= 10, 12 ise aile hekimi sınırsız izlem yapacak ve bildirim tarihinden 8 gün sonra aile hekimi izlem sonlandırabilecek (5 günün üstüne 3 gün semptomsuzluk gözlemlendi 14 günlük süreç başlat) \n\n" +
                                        "4-\tKişinin kesin kayıtlı olmadığı aile hekimi süreç sonlandıramaz.\n " +
                                        "\nTemaslı Tipi" +
                                        "\n                96 = Belirtilmemiş" +
                                        "\n                97 = Negatif" +
                                        "\n                98 = PCR Pozitif" +
                                        "\n                99 = BT Pozitif" +
                                        "\n               " +
                                        "\nSüreç Durumu" +
                                        "\n                10 = Evde İzlem Devam Ediyor" +
                                        "\n                11 = Şifayla Taburcu / Evde İzlem Devam Ediyor" +
                                        "\n                12 = Haliyle Taburcu / Evde İzlem Devam Ediyor" +
                                        "\n                13 = Haliyle 14 Günlük / Evde İzlem Devam Ediyor","TAMAM");
                            }
                        });

                        final LinearLayout ll_surecbitir = izlemView.findViewById(R.id.ll_surecbitir);
                        // The process-end row starts hidden, as in the other form.
                        ll_surecbitir.setVisibility(View.GONE);

                        final CheckBox cb_listeyedahil = izlemView.findViewById(R.id.cb_listeyedahil);
                        final CheckBox cb_izlemyapildi = izlemView.findViewById(R.id.cb_izlemyapildi);
                        final CheckBox cb_septomgelisme = izlemView.findViewById(R.id.cb_septomgelisme);
                        final CheckBox cb_numunealindi = izlemView.findViewById(R.id.cb_numunealindi);
                        final CheckBox cb_atesust = izlemView.findViewById(R.id.cb_atesust);
                        final CheckBox cb_oksurukvar = izlemView.findViewById(R.id.cb_oksurukvar);
                        final CheckBox cb_nefesdarligi = izlemView.findViewById(R.id.cb_nefesdarligi);
                        final CheckBox cb_basagrisi = izlemView.findViewById(R.id.cb_basagrisi);
                        final CheckBox cb_kasagrisi = izlemView.findViewById(R.id.cb_kasagrisi);
                        final CheckBox cb_ishal = izlemView.findViewById(R.id.cb_ishal);
                        final CheckBox cb_tatkoku = izlemView.findViewById(R.id.cb_tatkoku);
                        final CheckBox cb_surecbitir = izlemView.findViewById(R.id.cb_surecbitir);


                        final EditText tv_vucutisisi = izlemView.findViewById(R.id.tv_vucutisisi);
                        final EditText tv_telefonnumarasi = izlemView.findViewById(R.id.tv_telefonnumarasi1);
                        tv_telefonnumarasi.setText(gelentelefon);
                        final MultiAutoCompleteTextView tv_izlemyapilmamanedendetay = izlemView.findViewById(R.id.txtIzlemyapilmamanedenidetay);
                        final MultiAutoCompleteTextView tv_izlemnotu = izlemView.findViewById(R.id.txtIzlemnotu);

                        // The same starting enable states as izlemyapmethod1's form.
                        spn_ozelliklikacinciizlem.setEnabled(true);
                        spn_ozellikliizlemislemturu.setEnabled(true);
                        cb_listeyedahil.setEnabled(true); cb_izlemyapildi.setEnabled(true); cb_septomgelisme.setEnabled(true);
                        cb_numunealindi.setEnabled(false); spn_numunealinmamanedeni.setEnabled(true); cb_atesust.setEnabled(false);
                        cb_oksurukvar.setEnabled(false);cb_nefesdarligi.setEnabled(false);cb_basagrisi.setEnabled(false);
                        cb_kasagrisi.setEnabled(false);cb_ishal.setEnabled(false);cb_tatkoku.setEnabled(false);
                        tv_vucutisisi.setFocusable(true); tv_telefonnumarasi.setFocusable(true); spn_izlemyapilmamanedeni.setEnabled(true);
                        tv_izlemyapilmamanedendetay.setFocusable(true); tv_izlemnotu.setFocusable(true);

                        // The same enable rules as the other form. Unchecking does not clear
                        // cb_septomgelisme.
                        cb_izlemyapildi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked){
                                    cb_septomgelisme.setEnabled(true);
                                    spn_izlemyapilmamanedeni.setEnabled(false);
                                    tv_izlemyapilmamanedendetay.setFocusable(false);
                                }
                                else{
                                    cb_septomgelisme.setEnabled(false);
                                    spn_izlemyapilmamanedeni.setEnabled(true);
                                    tv_izlemyapilmamanedendetay.setFocusable(true);
                                }
                            }
                        });

                        cb_septomgelisme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked){
                                    cb_numunealindi.setEnabled(true); cb_atesust.setEnabled(true);
                                    cb_basagrisi.setEnabled(true);cb_kasagrisi.setEnabled(true); cb_ishal.setEnabled(true);
                                    cb_tatkoku.setEnabled(true);cb_oksurukvar.setEnabled(true); cb_nefesdarligi.setEnabled(true);
                                    spn_izlemyapilmamanedeni.setEnabled(false);

                                    tv_izlemyapilmamanedendetay.setFocusable(false);
                                }
                                else{
                                    cb_numunealindi.setEnabled(false); cb_atesust.setEnabled(false);
                                    cb_basagrisi.setEnabled(false);cb_kasagrisi.setEnabled(false); cb_ishal.setEnabled(false);
                                    cb_tatkoku.setEnabled(false);cb_oksurukvar.setEnabled(false); cb_nefesdarligi.setEnabled(false);
                                    spn_izlemyapilmamanedeni.setEnabled(false);
                                    tv_izlemyapilmamanedendetay.setFocusable(false);
                                }
                            }
                        });

                        // Built and shown in one chain. The three-button dialog is cancelled right
                        // after.
                        AlertDialog gonderOzellikliIzlem = new AlertDialog.Builder(mContext)
                                .setView(izlemView)
                                .setCancelable(false)
                                .setPositiveButton("KAYDET", new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialogtarih, int whichBtn) {

                                        izlemtarihireal = "";
                                        izlemtarihiDeger = tv_ozellikliizlemtarihi.getText().toString();
                                        izlemtarihireal = tv_ozellikliizlemtarihi.getText().toString();
                                        // Split once and reused. A date text with fewer than two
                                        // dots throws here.
                                        String[] izlemtarihsplit = izlemtarihireal.split("\\.");
                                        String gun = izlemtarihsplit[0];
                                        String ay = izlemtarihsplit[1];
                                        String yil = izlemtarihsplit[2];

                                        // "dd.MM.yyyy" is reordered to "MM.dd.yyyy" for storage.
                                        izlemtarihireal = ay+ "." +gun+ "." +yil;
                                        kacinciizlemDeger = spn_ozelliklikacinciizlem.getSelectedItem().toString();
                                        izlemislemturuDeger = spn_ozellikliizlemislemturu.getSelectedItem().toString();

                                        // As in the other form, each box gives "1" when checked
                                        // and "2" when not, enabled or not.
                                        if (cb_listeyedahil.isChecked()){
                                            listeyedahilDeger = "1";
                                        }
                                        else{
                                            listeyedahilDeger = "2";
                                        }

                                        if (cb_izlemyapildi.isChecked()){
                                            izlemyapildimiDeger = "1";
                                        }
                                        else{
                                            izlemyapildimiDeger = "2";
                                        }

                                        if (cb_septomgelisme.isChecked()){
                                            septomgelismeDeger = "1";
                                        }
                                        else{
                                            septomgelismeDeger = "2";
                                        }

                                        if (cb_numunealindi.isChecked()){
                                            numunealindimiDeger = "1";
                                        }
                                        else{
                                            numunealindimiDeger = "2";
                                        }

                                        numunealinmamanedeniDeger = spn_numunealinmamanedeni.getSelectedItem().toString();

                                        if (cb_atesust.isChecked()){
                                            atesustDeger = "1";
                                        }
                                        else{
                                            atesustDeger = "2";
                                        }

                                        if (cb_oksurukvar.isChecked()){
                                            oksurukvarmiDeger = "1";
                                        }
                                        else{
                                            oksurukvarmiDeger = "2";
                                        }

                                        if (cb_nefesdarligi.isChecked()){
                                            nefesdarligiDeger = "1";
                                        }
                                        else{
                                            nefesdarligiDeger = "2";
                                        }

                                        if (cb_basagrisi.isChecked()){
                                            basagrisiDeger = "1";
                                        }
                                        else{
                                            basagrisiDeger = "2";
                                        }

                                        if (cb_kasagrisi.isChecked()){
                                            kasagrisiDeger = "1";
                                        }
                                        else{
                                            kasagrisiDeger = "2";
                                        }

                                        if (cb_ishal.isChecked()){
                                            ishalDeger = "1";
                                        }
                                        else{
                                            ishalDeger = "2";
                                        }

                                        if (cb_tatkoku.isChecked()){
                                            tatkokuDeger = "1";
                                        }
                                        else{
                                            tatkokuDeger = "2";
                                        }

                                        // There is no else, so only "1" is ever written here.
                                        if (cb_surecbitir.isChecked()){
                                            surecbitirDeger = "1";
                                        }

                                        vucutisisiDeger = tv_vucutisisi.getText().toString();

                                        telnoDeger = tv_telefonnumarasi.getText().toString();

                                        izlemyapilmamanedeniDeger = spn_izlemyapilmamanedeni.getSelectedItem().toString();
                                        izlemyapilmamanedenidetayDeger = tv_izlemyapilmamanedendetay.getText().toString();
                                        izlemNotuDeger = tv_izlemnotu.getText().toString();


                                        if (cb_izlemyapildi.isChecked()){
                                            // The same required fields as the other form's done
                                            // branch, written as the inverse test: any missing
                                            // field shows the warning.
                                            if (kacinciizlemDeger.equals("") || izlemislemturuDeger.equals("") || listeyedahilDeger.equals("") ||
                                                telnoDeger.equals("") || izlemNotuDeger.equals("") || izlemNotuDeger.length() < 5){
                                                navBarActivity.makeAlertDialog(mContext, "UYARI!","Lütfen zorunlu olan alanları doldurunuz.\n" +
                                                        "-Kaçıncı izlem\n" +
                                                        "-İzlem işlem türü\n" +
                                                        "-Telefon Numarası\n" +
                                                        "-İzlem Notu (İzlem notu 5 karakterden az olamaz.)","TAMAM");
                                            }
                                            else{

                                                // Confirmation dialog, built only after validation
                                                // passes.
                                                final Dialog custom_dialog  = new Dialog(mContext);
                                                custom_dialog.setContentView(R.layout.custom_ozellikliizlem_alertdialog);

                                                final Button kaydet = custom_dialog.findViewById(R.id.button_kaydet);
                                                Button iptal = custom_dialog.findViewById(R.id.button_iptal);

                                                TextView alert_ozellikliizlemtarihi = custom_dialog.findViewById(R.id.alert_ozellikliizlemtarihi);
                                                TextView alert_ozelliklikacinciizlem = custom_dialog.findViewById(R.id.alert_ozelliklikacinciizlem);
                                                TextView alert_ozellikliizlemislemturu = custom_dialog.findViewById(R.id.alert_ozellikliizlemislemtur);
                                                TextView alert_listeyedahil = custom_dialog.findViewById(R.id.alert_listeyedahil);
                                                TextView alert_izlemyapildi = custom_dialog.findViewById(R.id.alert_izlemyapilmadurumu);
                                                TextView alert_septomgelisme = custom_dialog.findViewById(R.id.alert_septomgelisme);
                                                TextView alert_numunealindi = custom_dialog.findViewById(R.id.alert_numunealindi);
                                                TextView alert_numunealinmamanedeni = custom_dialog.findViewById(R.id.alert_numunealinmamanedeni);
                                                TextView alert_atesusumu = custom_dialog.findViewById(R.id.alert_atesusumu);
                                                TextView alert_oksuruk = custom_dialog.findViewById(R.id.alert_oksuruk);
                                                TextView alert_nefesdarligi = custom_dialog.findViewById(R.id.alert_nefesdarligi);
                                                TextView alert_izlemyapilmamanedeni = custom_dialog.findViewById(R.id.alert_izlemyapilmamanedeni);

                                                alert_ozellikliizlemtarihi.setText("İzlem Tarihi: " + izlemtarihiDeger);
                                                alert_ozelliklikacinciizlem.setText("Kaçıncı İzlem: " + kacinciizlemDeger);
                                                alert_ozellikliizlemislemturu.setText("İzlem işlem Türü: " + izlemislemturuDeger);

                                                // Each switch turns a code into EVET, HAYIR or "-".
                                                // A value that matches no case leaves the layout
                                                // text.
                                                switch (listeyedahilDeger) {

                                                    case "1": alert_listeyedahil.setText("Listeye Dahil mi?   EVET");
                                                        break;

                                                    case "2":  alert_listeyedahil.setText("Listeye Dahil mi?   HAYIR");
                                                        break;

                                                    case "":  alert_listeyedahil.setText("Listeye Dahil mi?   - ");
                                                        break;
                                                }

                                                switch (izlemyapildimiDeger) {

                                                    case "1": alert_izlemyapildi.setText("İzlem yapılma durumu:   EVET");
                                                        break;

                                                    case "2":  alert_izlemyapildi.setText("İzlem yapılma durumu:   HAYIR");
                                                        break;

                                                    case "":  alert_izlemyapildi.setText("İzlem yapılma durumu:   - ");
                                                        break;
                                                }

                                                switch (septomgelismeDeger) {

                                                    case "1": alert_septomgelisme.setText("Septom gelişme durumu:   EVET");
                                                        break;

                                                    case "2":  alert_septomgelisme.setText("Septom gelişme durumu:   HAYIR");
                                                        break;

                                                    case "":  alert_septomgelisme.setText("Septom gelişme durumu:   - ");
                                                        break;
                                                }

                                                switch (numunealindimiDeger) {

                                                    case "1": alert_numunealindi.setText("Numune alındı mı?   EVET");
                                                        break;

                                                    case "2":  alert_numunealindi.setText("Numune alındı mı?   HAYIR");
                                                        break;

                                                    case "":  alert_numunealindi.setText("Numune alındı mı?   - ");
                                                        break;
                                                }

                                                switch (numunealinmamanedeniDeger) {

                                                    case "1": alert_numunealinmamanedeni.setText("Numune alınmama nedeni:   EVET");
                                                        break;

                                                    case "2":  alert_numunealinmamanedeni.setText("Numune alınmama nedeni:   HAYIR");
                                                        break;

                                                    case "":  alert_numunealinmamanedeni.setText("Numune alınmama nedeni:   - ");
                                                        break;
                                                }

                                                switch (atesustDeger) {

                                                    case "1": alert_atesusumu.setText("Ateş 38,6 üstü mü?   EVET");
                                                        break;

                                                    case "2":  alert_atesusumu.setText("Ateş 38,6 üstü mü?   HAYIR");
                                                        break;

                                                    case "":  alert_atesusumu.setText("Ateş 38,6 üstü mü?   - ");
                                                        break;
                                                }

                                                switch (oksurukvarmiDeger) {

                                                    case "1": alert_oksuruk.setText("Öksürük var mı?   EVET");
                                                        break;

                                                    case "2":  alert_oksuruk.setText("Öksürük var mı?   HAYIR");
                                                        break;

                                                    case "":  alert_oksuruk.setText("Öksürük var mı?   - ");
                                                        break;
                                                }

                                                switch (nefesdarligiDeger) {

                                                    case "1": alert_nefesdarligi.setText("Nefes darlığı var mı?   EVET");
                                                        break;

                                                    case "2":  alert_nefesdarligi.setText("Nefes darlığı var mı?   HAYIR");
                                                        break;

                                                    case "":  alert_nefesdarligi.setText("Nefes darlığı var mı?   - ");
                                                        break;
                                                }

                                                switch (izlemyapilmamanedeniDeger) {

                                                    case "1": alert_izlemyapilmamanedeni.setText("İzlem yapılmama nedeni:   EVET");
                                                        break;

                                                    case "2":  alert_izlemyapilmamanedeni.setText("İzlem yapılmama nedeni:   HAYIR");
                                                        break;

                                                    case "":  alert_izlemyapilmamanedeni.setText("İzlem yapılmama nedeni:   - ");
                                                        break;
                                                }


                                                // formattedDate is c's date as dd.MM.yyyy, used for
                                                // documentGenerationTime.
                                                String formattedDate = df.format(c.getTime());

                                                String izlemyapildi = "";
                                                if (izlemyapildimiDeger.equals("1")){
                                                    izlemyapildi = "EVET";
                                                }
                                                else if (izlemyapildimiDeger.equals("2")){
                                                    izlemyapildi = "HAYIR";
                                                }
                                                izlemtarihiDeger = izlemtarihiDeger.trim();
                                                String[] izlemtarih = izlemtarihiDeger.split("\\.");
                                                String izlemsaat = dfsaat.format(c.getTime());
                                                // yyyyMMdd from the typed date plus c's HHmm, the
                                                // same 12-digit layout as the other form.
                                                String tarih = izlemtarih[2] + izlemtarih[1] + izlemtarih[0] + izlemsaat;

                                                String[] bugun = formattedDate.split("\\.");
                                                String bugunsaat = dfsaat.format(c.getTime());
                                                String bugunx = bugun[2] + bugun[1] + bugun[0] + bugunsaat;
                                                // Passes a different firmaKodu text from
                                                // izlemyapmethod1's; the other header arguments are
                                                // built the same way.
                                                final String xml0 = createXml0(bugunx, Degiskenler.getDrSkrsKodu(),Degiskenler.getDrBirimAdi(),
                                                        "APP_ID_PLACEHOLDER",izlemyapildimiDeger,izlemyapildi,tarih);
                                                String xml1 = "";
                                                izlemyapilmamanedeni = "";
                                                if (izlemyapildimiDeger.equals("2")){
                                                    switch (spn_izlemyapilmamanedeni.getSelectedItem().toString()){

                                                        case "İletişim numarasına ulaşılamadı": izlemyapilmamanedeni = "1";
                                                            break;

                                                        case "Kişi bilgi vermiyor": izlemyapilmamanedeni = "2";
                                                            break;

                                                        case "Diğer": izlemyapilmamanedeni = "3";
                                                            break;
                                                    }
                                                    xml1 = createXml1(izlemyapilmamanedeni);
                                                }

                                                String xml2 = createXml2(izlemNotuDeger);
                                                String xml3 = "";
                                                String septomgelisme = "";
                                                if (septomgelismeDeger.equals("1")){
                                                    septomgelisme = "EVET";
                                                }
                                                else if (septomgelismeDeger.equals("2")){
                                                    septomgelisme = "HAYIR";
                                                }
                                                // The raw septomgelismeDeger is passed as the code.
                                                // It is "1" or "2" either way, so the element
                                                // matches the other form's.
                                                xml3 = createXml3(septomgelismeDeger,septomgelisme);

                                                String xml4 = "";
                                                switch (izlemislemturuDeger){
                                                    case "Gerçek Zamanlı":izlemislemturucode = "1";
                                                        break;

                                                    case "Beyana Dayalı":izlemislemturucode = "2";
                                                        break;
                                                }

                                                xml4 = createXml4(izlemislemturucode,izlemislemturuDeger);

                                                String xml5 = "";
                                                if (izlemyapildimiDeger.equals("1")){
                                                    xml5 = createXml5(telnoDeger);
                                                }


                                                String xml6 = "";
                                                if (septomgelismeDeger.equals("1")){
                                                    String atesust = "";
                                                    switch (atesustDeger){

                                                        case "1": atesust = "EVET";
                                                            break;

                                                        case "2":  atesust = "HAYIR";
                                                            break;
                                                    }
                                                    String oksurukvar = "";
                                                    switch (oksurukvarmiDeger){

                                                        case "1": oksurukvar = "EVET";
                                                            break;

                                                        case "2":  oksurukvar = "HAYIR";
                                                            break;
                                                    }
                                                    String nefesdarligi = "";
                                                    switch (nefesdarligiDeger){

                                                        case "1": nefesdarligi = "EVET";
                                                            break;

                                                        case "2":  nefesdarligi = "HAYIR";
                                                            break;
                                                    }
                                                    xml6 = createXml6(atesustDeger,atesust,oksurukvarmiDeger,oksurukvar,nefesdarligiDeger,nefesdarligi);
                                                }
                                                // The sample element is built in its own block,
                                                // under the same symptom condition as xml6.
                                                String newxml7 = "";
                                                if (septomgelismeDeger.equals("1")){
                                                    String numunesi = "";
                                                    switch (numunealindimiDeger){

                                                        case "1": numunesi = "EVET";
                                                            break;

                                                        case "2":  numunesi = "HAYIR";
                                                            break;
                                                    }
                                                    newxml7 = createXml7(numunealindimiDeger,numunesi);
                                                }


                                                String newxml8 = "";
                                                if (izlemyapildimiDeger.equals("2")){
                                                    newxml8 = createXml8(izlemyapilmamanedenidetayDeger);
                                                }

                                                // Added when surecbitirDeger is not empty, as in the
                                                // other form's done branch.
                                                String newxml8bucuk = "";
                                                if (!surecbitirDeger.equals("")){
                                                    newxml8bucuk = createXml8Bucuk(surecbitirDeger);
                                                }

                                                String newxml8kirkbes = "";
                                                if (septomgelismeDeger.equals("1")){

                                                    String yeni_basagrisi = "";

                                                    switch(basagrisiDeger){

                                                        case "1":
                                                            yeni_basagrisi = "EVET";
                                                            break;

                                                        case "2":
                                                            yeni_basagrisi = "HAYIR";
                                                            break;
                                                    }

                                                    String yeni_kasagrisi = "";
                                                    switch(kasagrisiDeger){

                                                        case "1":
                                                            yeni_kasagrisi = "EVET";
                                                            break;

                                                        case "2":
                                                            yeni_kasagrisi = "HAYIR";
                                                            break;
                                                    }

                                                    String yeni_tatkoku = "";
                                                    switch(tatkokuDeger){

                                                        case "1":
                                                            yeni_tatkoku = "EVET";
                                                            break;

                                                        case "2":
                                                            yeni_tatkoku = "HAYIR";
                                                            break;
                                                    }

                                                    String yeni_ishal = "";
                                                    switch(ishalDeger){

                                                        case "1":
                                                            yeni_ishal = "EVET";
                                                            break;

                                                        case "2":
                                                            yeni_ishal = "HAYIR";
                                                            break;
                                                    }

                                                    newxml8kirkbes = createXml8Kirkbes(basagrisiDeger, yeni_basagrisi, kasagrisiDeger, yeni_kasagrisi, tatkokuDeger, yeni_tatkoku, ishalDeger, yeni_ishal);

                                                }

                                                String xml9 = "";
                                                String listeyedahil = "";
                                                switch (listeyedahilDeger) {

                                                    case "1":  listeyedahil = "EVET";
                                                        break;

                                                    case "2": listeyedahil = "HAYIR";
                                                        break;
                                                }

                                                // Every non-blank entry of kacinciIzlem has a case,
                                                // and validation ruled out the blank one.
                                                switch (kacinciizlemDeger) {

                                                    case "1. İzlem(Özellikli)":  kacincizlemusvsname = "1. İZLEM";
                                                                                 kacinciizlemvalue = "1";
                                                        break;

                                                    case "2. İzlem(Özellikli)":  kacincizlemusvsname = "2. İZLEM";
                                                                                 kacinciizlemvalue = "2";
                                                        break;

                                                    case "3. İzlem(Özellikli)":  kacincizlemusvsname = "3. İZLEM";
                                                                               kacinciizlemvalue = "3";
                                                        break;

                                                    case "4. İzlem(Özellikli)":  kacincizlemusvsname = "4. İZLEM";
                                                                               kacinciizlemvalue = "4";
                                                        break;

                                                    case "5. İzlem(Özellikli)":  kacincizlemusvsname = "5. İZLEM";
                                                                               kacinciizlemvalue = "5";
                                                        break;

                                                    case "6. İzlem(Özellikli)":  kacincizlemusvsname = "6. İZLEM";
                                                                               kacinciizlemvalue = "6";
                                                        break;

                                                    case "7. İzlem(Özellikli)":  kacincizlemusvsname = "7. İZLEM";
                                                                              kacinciizlemvalue = "7";
                                                        break;

                                                    case "8. İzlem(Özellikli)":  kacincizlemusvsname = "8. İZLEM";
                                                                             kacinciizlemvalue = "8";
                                                        break;

                                                    case "9. İzlem(Özellikli)":  kacincizlemusvsname = "9. İZLEM";
                                                                              kacinciizlemvalue = "9";
                                                        break;

                                                    case "10. İzlem(Özellikli)":  kacincizlemusvsname = "10. İZLEM";
                                                                               kacinciizlemvalue = "10";
                                                        break;

                                                    case "11. İzlem(Özellikli)":  kacincizlemusvsname = "11. İZLEM";
                                                                               kacinciizlemvalue = "11";
                                                        break;

                                                    case "12. İzlem(Özellikli)":  kacincizlemusvsname = "12. İZLEM";
                                                                               kacinciizlemvalue = "12";
                                                        break;

                                                    case "13. İzlem(Özellikli)":  kacincizlemusvsname = "13. İZLEM";
                                                                                kacinciizlemvalue = "13";
                                                        break;

                                                    case "14. İzlem(Özellikli)":  kacincizlemusvsname = "14. İZLEM";
                                                                                kacinciizlemvalue = "14";
                                                        break;

                                                    case "15. İzlem(Özellikli)":  kacincizlemusvsname = "15. İZLEM";
                                                                                kacinciizlemvalue = "15";
                                                        break;

                                                    case "16. İzlem(Özellikli)":  kacincizlemusvsname = "16. İZLEM";
                                                                                 kacinciizlemvalue = "16";
                                                        break;

                                                    case "17. İzlem(Özellikli)":  kacincizlemusvsname = "17. İZLEM";
                                                                                kacinciizlemvalue = "17";
                                                        break;

                                                    case "18. İzlem(Özellikli)":  kacincizlemusvsname = "18. İZLEM";
                                                                                kacinciizlemvalue = "18";
                                                        break;

                                                    case "19. İzlem(Özellikli)":  kacincizlemusvsname = "19. İZLEM";
                                                                                kacinciizlemvalue = "19";
                                                        break;

                                                    case "20. İzlem(Özellikli)":  kacincizlemusvsname = "20. İZLEM";
                                                                                  kacinciizlemvalue = "20";
                                                        break;

                                                    case "21. İzlem(Özellikli)":  kacincizlemusvsname = "21. İZLEM";
                                                                                 kacinciizlemvalue = "21";
                                                        break;

                                                    case "22. İzlem(Özellikli)":  kacincizlemusvsname = "22. İZLEM";
                                                                               kacinciizlemvalue = "22";
                                                        break;

                                                    case "23. İzlem(Özellikli)":  kacincizlemusvsname = "23. İZLEM";
                                                                               kacinciizlemvalue = "23";
                                                        break;

                                                    case "24. İzlem(Özellikli)":  kacincizlemusvsname = "24. İZLEM";
                                                                                  kacinciizlemvalue = "24";
                                                        break;

                                                    case "25. İzlem(Özellikli)":  kacincizlemusvsname = "25. İZLEM";
                                                                                 kacinciizlemvalue = "25";
                                                        break;

                                                    case "26. İzlem(Özellikli)":  kacincizlemusvsname = "26. İZLEM";
                                                                                kacinciizlemvalue = "26";
                                                        break;

                                                    case "27. İzlem(Özellikli)":  kacincizlemusvsname = "27. İZLEM";
                                                                                kacinciizlemvalue = "27";
                                                        break;

                                                    case "28. İzlem(Özellikli)":  kacincizlemusvsname = "28. İZLEM";
                                                                                kacinciizlemvalue = "28";
                                                        break;

                                                    case "29. İzlem(Özellikli)":  kacincizlemusvsname = "29. İZLEM";
                                                                                kacinciizlemvalue = "29";
                                                        break;

                                                    case "30. İzlem(Özellikli)":  kacincizlemusvsname = "30. İZLEM";
                                                                                kacinciizlemvalue = "30";
                                                        break;

                                                    case "31. İzlem(Özellikli)":  kacincizlemusvsname = "31. İZLEM";
                                                                                 kacinciizlemvalue = "31";
                                                        break;

                                                    case "32. İzlem(Özellikli)":  kacincizlemusvsname = "32. İZLEM";
                                                                                 kacinciizlemvalue = "32";
                                                        break;
                                                }
                                                xml9 = createXml9(hastatc,listeyedahilDeger,listeyedahil,kacinciizlemvalue,kacincizlemusvsname);

                                                String xml10 = "";
                                                if (izlemislemturuDeger.equals("Gerçek Zamanlı") && !vucutisisiDeger.equals("")){

                                                    // This local df hides the date field df only inside
                                                    // this block. formattedDate above was already built
                                                    // from the field.
                                                    DecimalFormat df = new DecimalFormat("#.0");
                                                    // Double.valueOf needs dot-decimal text, so "36,5" is
                                                    // read as 36.5.
                                                    Double somevalue = Double.valueOf(vucutisisiDeger.replace(",", "."));
                                                    // "#.0" keeps one decimal, and the replace turns a
                                                    // dot into a comma, so 37 becomes "37,0".
                                                    String result = df.format(somevalue);
                                                    result = result.replace(".",",");

                                                    vucutisisiDeger = result;
                                                    xml10 = createXml10(vucutisisiDeger);
                                                }

                                                String xml11 = "";
                                                // Reset first so that a code from an earlier save
                                                // cannot carry over.
                                                numunealinamamnedeni = "";
                                                if (numunealindimiDeger.equals("2")){
                                                    switch (numunealinmamanedeniDeger){

                                                        case "Hasta Rıza Göstermedi": numunealinamamnedeni = "1";
                                                            break;

                                                        case "Daha Önce Alınmış": numunealinamamnedeni = "2";
                                                            break;

                                                        case "Hasta Aspirasyonda": numunealinamamnedeni = "3";
                                                            break;

                                                        case "Hasta ASM'yi terk etti": numunealinamamnedeni = "4";
                                                            break;

                                                        case "Lojistik": numunealinamamnedeni = "5";
                                                            break;
                                                    }
                                                    xml11 = createXml11(numunealinamamnedeni);
                                                }

                                                String xml12 = createXml12();

                                                // The same concatenation order as izlemyapmethod1's
                                                // done branch.
                                                allXml = xml0 + xml1 + xml2 + xml3 + xml4 + xml5
                                                        + xml6 + newxml7 + newxml8 + newxml8bucuk + newxml8kirkbes + xml9 + xml10 + xml11 + xml12;

                                                System.out.println(allXml.length());

                                                kaydet.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View arg0) {
                                                        new asyncSysOzellikliizlemBakanlikGonder().execute();
                                                        custom_dialog.dismiss();
                                                    }
                                                });

                                                iptal.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View arg0) {
                                                        custom_dialog.dismiss();
                                                    }
                                                });

                                                custom_dialog.show();
                                            }
                                        }
                                        else{
                                            // The not-done check: the reason spinner must be
                                            // non-blank and the detail text non-empty, besides the
                                            // core fields.
                                            if (kacinciizlemDeger.equals("") || izlemislemturuDeger.equals("") || listeyedahilDeger.equals("") ||
                                            telnoDeger.equals("") || izlemyapilmamanedeniDeger.equals("") || izlemyapilmamanedenidetayDeger.equals("")
                                                    || izlemNotuDeger.equals("") || izlemNotuDeger.length() < 5){
                                                navBarActivity.makeAlertDialog(mContext, "UYARI!","Lütfen zorunlu olan alanları doldurunuz. İzlem yapılmama nedeni seçip, detay kısmına detaylı açıklama yazınız.(En az 10 karakter) ve " +
                                                        "İzlem notu ekleyiniz.(En az 5 karakter)","TAMAM");
                                            }
                                            else{

                                                final Dialog custom_dialog  = new Dialog(mContext);
                                                custom_dialog.setContentView(R.layout.custom_ozellikliizlem_alertdialog);

                                                final Button kaydet = custom_dialog.findViewById(R.id.button_kaydet);
                                                Button iptal = custom_dialog.findViewById(R.id.button_iptal);

                                                TextView alert_ozellikliizlemtarihi = custom_dialog.findViewById(R.id.alert_ozellikliizlemtarihi);
                                                TextView alert_ozelliklikacinciizlem = custom_dialog.findViewById(R.id.alert_ozelliklikacinciizlem);
                                                TextView alert_ozellikliizlemislemturu = custom_dialog.findViewById(R.id.alert_ozellikliizlemislemtur);
                                                TextView alert_listeyedahil = custom_dialog.findViewById(R.id.alert_listeyedahil);
                                                TextView alert_izlemyapildi = custom_dialog.findViewById(R.id.alert_izlemyapilmadurumu);
                                                TextView alert_septomgelisme = custom_dialog.findViewById(R.id.alert_septomgelisme);
                                                TextView alert_numunealindi = custom_dialog.findViewById(R.id.alert_numunealindi);
                                                TextView alert_numunealinmamanedeni = custom_dialog.findViewById(R.id.alert_numunealinmamanedeni);
                                                TextView alert_atesusumu = custom_dialog.findViewById(R.id.alert_atesusumu);
                                                TextView alert_oksuruk = custom_dialog.findViewById(R.id.alert_oksuruk);
                                                TextView alert_nefesdarligi = custom_dialog.findViewById(R.id.alert_nefesdarligi);
                                                TextView alert_izlemyapilmamanedeni = custom_dialog.findViewById(R.id.alert_izlemyapilmamanedeni);

                                                alert_ozellikliizlemtarihi.setText("İzlem Tarihi: " + izlemtarihiDeger);
                                                alert_ozelliklikacinciizlem.setText("Kaçıncı İzlem: " + kacinciizlemDeger);
                                                alert_ozellikliizlemislemturu.setText("İzlem işlem Türü: " + izlemislemturuDeger);

                                                switch (listeyedahilDeger) {

                                                    case "1": alert_listeyedahil.setText("Listeye Dahil mi?   EVET");
                                                        break;

                                                    case "2":  alert_listeyedahil.setText("Listeye Dahil mi?   HAYIR");
                                                        break;

                                                    case "":  alert_listeyedahil.setText("Listeye Dahil mi?   - ");
                                                        break;
                                                }


                                                switch (izlemyapildimiDeger) {

                                                    case "1": alert_izlemyapildi.setText("İzlem yapılma durumu:   EVET");
                                                        break;

                                                    case "2":  alert_izlemyapildi.setText("İzlem yapılma durumu:   HAYIR");
                                                        break;

                                                    case "":  alert_izlemyapildi.setText("İzlem yapılma durumu:   - ");
                                                        break;
                                                }

                                                switch (septomgelismeDeger) {

                                                    case "1": alert_septomgelisme.setText("Septom gelişme durumu:   EVET");
                                                        break;

                                                    case "2":  alert_septomgelisme.setText("Septom gelişme durumu:   HAYIR");
                                                        break;

                                                    case "":  alert_septomgelisme.setText("Septom gelişme durumu:   - ");
                                                        break;
                                                }

                                                switch (numunealindimiDeger) {

                                                    case "1": alert_numunealindi.setText("Numune alındı mı?   EVET");
                                                        break;

                                                    case "2":  alert_numunealindi.setText("Numune alındı mı?   HAYIR");
                                                        break;

                                                    case "":  alert_numunealindi.setText("Numune alındı mı?   - ");
                                                        break;
                                                }

                                                switch (numunealinmamanedeniDeger) {

                                                    case "1": alert_numunealinmamanedeni.setText("Numune alınmama nedeni:   EVET");
                                                        break;

                                                    case "2":  alert_numunealinmamanedeni.setText("Numune alınmama nedeni:   HAYIR");
                                                        break;

                                                    case "":  alert_numunealinmamanedeni.setText("Numune alınmama nedeni:   - ");
                                                        break;
                                                }

                                                switch (atesustDeger) {

                                                    case "1": alert_atesusumu.setText("Ateş 38,6 üstü mü?   EVET");
                                                        break;

                                                    case "2":  alert_atesusumu.setText("Ateş 38,6 üstü mü?   HAYIR");
                                                        break;

                                                    case "":  alert_atesusumu.setText("Ateş 38,6 üstü mü?   - ");
                                                        break;
                                                }

                                                switch (oksurukvarmiDeger) {

                                                    case "1": alert_oksuruk.setText("Öksürük var mı?   EVET");
                                                        break;

                                                    case "2":  alert_oksuruk.setText("Öksürük var mı?   HAYIR");
                                                        break;

                                                    case "":  alert_oksuruk.setText("Öksürük var mı?   - ");
                                                        break;
                                                }

                                                switch (nefesdarligiDeger) {

                                                    case "1": alert_nefesdarligi.setText("Nefes darlığı var mı?   EVET");
                                                        break;

                                                    case "2":  alert_nefesdarligi.setText("Nefes darlığı var mı?   HAYIR");
                                                        break;

                                                    case "":  alert_nefesdarligi.setText("Nefes darlığı var mı?   - ");
                                                        break;
                                                }

                                                switch (izlemyapilmamanedeniDeger) {

                                                    case "1": alert_izlemyapilmamanedeni.setText("İzlem yapılmama nedeni:   EVET");
                                                        break;

                                                    case "2":  alert_izlemyapilmamanedeni.setText("İzlem yapılmama nedeni:   HAYIR");
                                                        break;

                                                    case "":  alert_izlemyapilmamanedeni.setText("İzlem yapılmama nedeni:   - ");
                                                        break;
                                                }

                                                // df here is still the date field; the DecimalFormat
                                                // named df further down is local to its block.
                                                String formattedDate = df.format(c.getTime());

                                                String izlemyapildi = "";
                                                if (izlemyapildimiDeger.equals("1")){
                                                    izlemyapildi = "EVET";
                                                }
                                                else if (izlemyapildimiDeger.equals("2")){
                                                    izlemyapildi = "HAYIR";
                                                }
                                                izlemtarihiDeger = izlemtarihiDeger.trim();
                                                String[] izlemtarih = izlemtarihiDeger.split("\\.");
                                                String izlemsaat = dfsaat.format(c.getTime());
                                                String tarih = izlemtarih[2] + izlemtarih[1] + izlemtarih[0] + izlemsaat;

                                                String[] bugun = formattedDate.split("\\.");
                                                String bugunsaat = dfsaat.format(c.getTime());
                                                String bugunx = bugun[2] + bugun[1] + bugun[0] + bugunsaat;
                                                final String xml0 = createXml0(bugunx, Degiskenler.getDrSkrsKodu(),Degiskenler.getDrBirimAdi(),
                                                        "APP_ID_PLACEHOLDER",izlemyapildimiDeger,izlemyapildi,tarih);
                                                String xml1 = "";
                                                izlemyapilmamanedeni = "";
                                                // True throughout this branch. Validation ruled out
                                                // the blank reason, so a code from 1 to 3 is set.
                                                if (izlemyapildimiDeger.equals("2")){
                                                    switch (spn_izlemyapilmamanedeni.getSelectedItem().toString()){

                                                        case "İletişim numarasına ulaşılamadı": izlemyapilmamanedeni = "1";
                                                            break;

                                                        case "Kişi bilgi vermiyor": izlemyapilmamanedeni = "2";
                                                            break;

                                                        case "Diğer": izlemyapilmamanedeni = "3";
                                                            break;
                                                    }
                                                    xml1 = createXml1(izlemyapilmamanedeni);
                                                }

                                                String xml2 = createXml2(izlemNotuDeger);
                                                String xml3 = "";
                                                String septomgelisme = "";
                                                if (septomgelismeDeger.equals("1")){
                                                    septomgelisme = "EVET";
                                                }
                                                else if (septomgelismeDeger.equals("2")){
                                                    septomgelisme = "HAYIR";
                                                }
                                                xml3 = createXml3(septomgelismeDeger,septomgelisme);

                                                String xml4 = "";
                                                switch (izlemislemturuDeger){
                                                    case "Gerçek Zamanlı":izlemislemturucode = "1";
                                                        break;

                                                    case "Beyana Dayalı":izlemislemturucode = "2";
                                                        break;
                                                }

                                                xml4 = createXml4(izlemislemturucode,izlemislemturuDeger);

                                                String xml5 = "";
                                                // izlemyapildimiDeger is "2" in this branch, so no
                                                // phone element is built.
                                                if (izlemyapildimiDeger.equals("1")){
                                                    xml5 = createXml5(telnoDeger);
                                                }


                                                String xml6 = "";
                                                if (septomgelismeDeger.equals("1")){
                                                    String atesust = "";
                                                    switch (atesustDeger){

                                                        case "1": atesust = "EVET";
                                                            break;

                                                        case "2":  atesust = "HAYIR";
                                                            break;
                                                    }
                                                    String oksurukvar = "";
                                                    switch (oksurukvarmiDeger){

                                                        case "1": oksurukvar = "EVET";
                                                            break;

                                                        case "2":  oksurukvar = "HAYIR";
                                                            break;
                                                    }
                                                    String nefesdarligi = "";
                                                    switch (nefesdarligiDeger){

                                                        case "1": nefesdarligi = "EVET";
                                                            break;

                                                        case "2":  nefesdarligi = "HAYIR";
                                                            break;
                                                    }
                                                    xml6 = createXml6(atesustDeger,atesust,oksurukvarmiDeger,oksurukvar,nefesdarligiDeger,nefesdarligi);
                                                }
                                                String newxml7 = "";
                                                if (septomgelismeDeger.equals("1")){
                                                    String numunesi = "";
                                                    switch (numunealindimiDeger){

                                                        case "1": numunesi = "EVET";
                                                            break;

                                                        case "2":  numunesi = "HAYIR";
                                                            break;
                                                    }
                                                    newxml7 = createXml7(numunealindimiDeger,numunesi);
                                                }

                                                String newxml8 = "";
                                                if (izlemyapildimiDeger.equals("2")){
                                                    newxml8 = createXml8(izlemyapilmamanedenidetayDeger);
                                                }

                                                String xml9 = "";
                                                String listeyedahil = "";
                                                switch (listeyedahilDeger) {

                                                    case "1":  listeyedahil = "EVET";
                                                        break;

                                                    case "2": listeyedahil = "HAYIR";
                                                        break;
                                                }

                                                switch (kacinciizlemDeger) {

                                                    case "1. İzlem(Özellikli)":  kacincizlemusvsname = "1. İZLEM";
                                                        kacinciizlemvalue = "1";
                                                        break;

                                                    case "2. İzlem(Özellikli)":  kacincizlemusvsname = "2. İZLEM";
                                                        kacinciizlemvalue = "2";
                                                        break;

                                                    case "3. İzlem(Özellikli)":  kacincizlemusvsname = "3. İZLEM";
                                                        kacinciizlemvalue = "3";
                                                        break;

                                                    case "4. İzlem(Özellikli)":  kacincizlemusvsname = "4. İZLEM";
                                                        kacinciizlemvalue = "4";
                                                        break;

                                                    case "5. İzlem(Özellikli)":  kacincizlemusvsname = "5. İZLEM";
                                                        kacinciizlemvalue = "5";
                                                        break;

                                                    case "6. İzlem(Özellikli)":  kacincizlemusvsname = "6. İZLEM";
                                                        kacinciizlemvalue = "6";
                                                        break;

                                                    case "7. İzlem(Özellikli)":  kacincizlemusvsname = "7. İZLEM";
                                                        kacinciizlemvalue = "7";
                                                        break;

                                                    case "8. İzlem(Özellikli)":  kacincizlemusvsname = "8. İZLEM";
                                                        kacinciizlemvalue = "8";
                                                        break;

                                                    case "9. İzlem(Özellikli)":  kacincizlemusvsname = "9. İZLEM";
                                                        kacinciizlemvalue = "9";
                                                        break;

                                                    case "10. İzlem(Özellikli)":  kacincizlemusvsname = "10. İZLEM";
                                                        kacinciizlemvalue = "10";
                                                        break;

                                                    case "11. İzlem(Özellikli)":  kacincizlemusvsname = "11. İZLEM";
                                                        kacinciizlemvalue = "11";
                                                        break;

                                                    case "12. İzlem(Özellikli)":  kacincizlemusvsname = "12. İZLEM";
                                                        kacinciizlemvalue = "12";
                                                        break;

                                                    case "13. İzlem(Özellikli)":  kacincizlemusvsname = "13. İZLEM";
                                                        kacinciizlemvalue = "13";
                                                        break;

                                                    case "14. İzlem(Özellikli)":  kacincizlemusvsname = "14. İZLEM";
                                                        kacinciizlemvalue = "14";
                                                        break;

                                                    case "15. İzlem(Özellikli)":  kacincizlemusvsname = "15. İZLEM";
                                                        kacinciizlemvalue = "15";
                                                        break;

                                                    case "16. İzlem(Özellikli)":  kacincizlemusvsname = "16. İZLEM";
                                                        kacinciizlemvalue = "16";
                                                        break;

                                                    case "17. İzlem(Özellikli)":  kacincizlemusvsname = "17. İZLEM";
                                                        kacinciizlemvalue = "17";
                                                        break;

                                                    case "18. İzlem(Özellikli)":  kacincizlemusvsname = "18. İZLEM";
                                                        kacinciizlemvalue = "18";
                                                        break;

                                                    case "19. İzlem(Özellikli)":  kacincizlemusvsname = "19. İZLEM";
                                                        kacinciizlemvalue = "19";
                                                        break;

                                                    case "20. İzlem(Özellikli)":  kacincizlemusvsname = "20. İZLEM";
                                                        kacinciizlemvalue = "20";
                                                        break;

                                                    case "21. İzlem(Özellikli)":  kacincizlemusvsname = "21. İZLEM";
                                                        kacinciizlemvalue = "21";
                                                        break;

                                                    case "22. İzlem(Özellikli)":  kacincizlemusvsname = "22. İZLEM";
                                                        kacinciizlemvalue = "22";
                                                        break;

                                                    case "23. İzlem(Özellikli)":  kacincizlemusvsname = "23. İZLEM";
                                                        kacinciizlemvalue = "23";
                                                        break;

                                                    case "24. İzlem(Özellikli)":  kacincizlemusvsname = "24. İZLEM";
                                                        kacinciizlemvalue = "24";
                                                        break;

                                                    case "25. İzlem(Özellikli)":  kacincizlemusvsname = "25. İZLEM";
                                                        kacinciizlemvalue = "25";
                                                        break;

                                                    case "26. İzlem(Özellikli)":  kacincizlemusvsname = "26. İZLEM";
                                                        kacinciizlemvalue = "26";
                                                        break;

                                                    case "27. İzlem(Özellikli)":  kacincizlemusvsname = "27. İZLEM";
                                                        kacinciizlemvalue = "27";
                                                        break;

                                                    case "28. İzlem(Özellikli)":  kacincizlemusvsname = "28. İZLEM";
                                                        kacinciizlemvalue = "28";
                                                        break;

                                                    case "29. İzlem(Özellikli)":  kacincizlemusvsname = "29. İZLEM";
                                                        kacinciizlemvalue = "29";
                                                        break;

                                                    case "30. İzlem(Özellikli)":  kacincizlemusvsname = "30. İZLEM";
                                                        kacinciizlemvalue = "30";
                                                        break;

                                                    case "31. İzlem(Özellikli)":  kacincizlemusvsname = "31. İZLEM";
                                                        kacinciizlemvalue = "31";
                                                        break;

                                                    case "32. İzlem(Özellikli)":  kacincizlemusvsname = "32. İZLEM";
                                                        kacinciizlemvalue = "32";
                                                        break;
                                                }
                                                xml9 = createXml9(hastatc,listeyedahilDeger,listeyedahil,kacinciizlemvalue,kacincizlemusvsname);

                                                String xml10 = "";
                                                if (izlemislemturuDeger.equals("Gerçek Zamanlı") && !vucutisisiDeger.equals("")){

                                                    // Again a block-local df that hides the date field
                                                    // only inside this block.
                                                    DecimalFormat df = new DecimalFormat("#.0");
                                                    Double somevalue = Double.valueOf(vucutisisiDeger.replace(",", "."));
                                                    String result = df.format(somevalue);
                                                    result = result.replace(".",",");

                                                    vucutisisiDeger = result;
                                                    xml10 = createXml10(vucutisisiDeger);
                                                }

                                                String xml11 = "";
                                                // Reset before deriving, as in the done branch.
                                                numunealinamamnedeni = "";
                                                if (numunealindimiDeger.equals("2")){
                                                    switch (numunealinmamanedeniDeger){

                                                        case "Hasta Rıza Göstermedi": numunealinamamnedeni = "1";
                                                            break;

                                                        case "Daha Önce Alınmış": numunealinamamnedeni = "2";
                                                            break;

                                                        case "Hasta Aspirasyonda": numunealinamamnedeni = "3";
                                                            break;

                                                        case "Hasta ASM'yi terk etti": numunealinamamnedeni = "4";
                                                            break;

                                                        case "Lojistik": numunealinamamnedeni = "5";
                                                            break;
                                                    }
                                                    xml11 = createXml11(numunealinamamnedeni);
                                                }

                                                String xml12 = createXml12();

                                                // Same order as the visit-done branch, without
                                                // newxml8bucuk and newxml8kirkbes, which this
                                                // branch does not build.
                                                allXml = xml0 + xml1 + xml2 + xml3 + xml4 + xml5
                                                        + xml6 + newxml7 + newxml8 + xml9+xml10+xml11+xml12;

                                                System.out.println(allXml.length());

                                                kaydet.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View arg0) {
                                                        new asyncSysOzellikliizlemBakanlikGonder().execute();
                                                        custom_dialog.dismiss();
                                                    }
                                                });

                                                iptal.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View arg0) {
                                                        custom_dialog.dismiss();
                                                    }
                                                });

                                                custom_dialog.show();
                                            }
                                        }

                                    }
                                })
                                .setNegativeButton("İPTAL", new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();

                        // Closes the three-button dialog once the form is showing.
                        dialogtarih.cancel();
                    }
                })
                .setPositiveButton("HASTA TELEFON ARA", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Dials gelentelefon, which holds the fallback text when the row had no
                        // number.
                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                Uri.fromParts("tel",gelentelefon, null));
                        startActivity(intent);
                    }
                })
                .setNeutralButton("KİŞİ T.C. KOPYALA", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Copies the TC number, like the third item in izlemyapmethod1's list.
                        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("text", hastatc);
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(mContext,hastatc + " kopyalandı.",Toast.LENGTH_SHORT).show();
                    }
                });
        AlertDialog alertDialog = builderEkle.create();
        alertDialog.show();
    }
}
