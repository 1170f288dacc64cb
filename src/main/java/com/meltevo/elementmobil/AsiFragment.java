/*
 * Drives a vaccination-entry screen that uses a remote database over JDBC and a SOAP web service.
 * The flow is: pick a vaccination type, load the patient by ID, receive a scanned vaccine in
 * onResume (which loads the plan and dose options), optionally get a query number from the
 * service, then save. Saving updates a planned H_ASILAR row (types 0 and 2) or inserts one (type
 * 1), then chains the protocol, phone and stock-movement rows and, after a query number, the
 * service report. Each step is an AsyncTask subclass; they share fragment fields such as asiid,
 * sira, isBitti, isBittiWS and con, and Degiskenler's static values.
 */
package com.meltevo.elementmobil;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Implements View.OnClickListener only for the three radio buttons, which onCreateView wires to
 * this; every other view gets its own anonymous listener.
 */
public class AsiFragment extends Fragment implements View.OnClickListener {
    /**
     * Name of whoever brought the patient, filled by asyncAsiHastaBilgileri from the newest
     * H_MSVS_DETAY row and copied into tvasmgetiren once the patient panel is shown.
     */
    String asmgetiren = "";
    /**
     * State of the last radio button clicked, set in onClick; the patient search refuses to run
     * until it is true, so a vaccination type must be chosen first.
     */
    boolean checked;
    Database database;
    EditText tvasmgetiren, tvtelefon, tvtarih, hastaTC, tvasiadi, tvasibarkod, AtsSorgu;
    TextView tvadsoyad, tvdogumtarihi, tvcinsiyet, tvislemadi, tvislemadi1, tvilktarih, tvilktarih1;
    TextView tvsontarih, tvsontarih1, tvasiplaniyok;
    RadioButton rbbebekasi, rbyetiskinasi, rbkadintetanoz;
    NavBarActivity navBarActivity;
    ImageView Camera, searchTC, detail;

    /**
     * isBittiWS carries a web query's outcome to onPostExecute and to the save button: 2 means a
     * usable query number is in AtsSorgu, 1 means mesajWS holds the service's message, and 4 means
     * the vaccine is reported as used for this patient, which starts the consumption query.
     * asiKaydetDurum is 0 for a save without a query number and 1 for a save after one; 1 skips
     * the progress dialog and ends with the stock-deduction question.
     */
    Integer isBittiWS = 0,asiKaydetDurum = 0;
    /**
     * Message from the last failed web query, shown in a dialog and, for the availability query,
     * also written into AtsSorgu.
     */
    String mesajWS = "";

    /**
     * Captured once in onCreateView from c: sqlDate (MM.dd.yyyy) is compared against plan dates in
     * asyncAsiUyg, and OnlProtkNoDate (MMddyy) is the date part of generated protocol numbers.
     * They are not refreshed while the fragment stays alive.
     */
    String todaysdate = "", sqlDate= "", OnlProtkNoDate = "";
    /**
     * One connection field for every database step; each step reassigns it from
     * navBarActivity.connectionclass and treats null as a failure, so it always holds whatever the
     * latest step obtained.
     */
    Connection con;
    /**
     * ID of the H_ASILAR row being vaccinated. asyncAsiUyg sets it to the planned row found for
     * today, or to an empty string when none matches; a type 1 save replaces it with the inserted
     * row's generated key. The protocol, phone, stock-movement and stock-deducted writes all link
     * to it.
     */
    String asiid = "";
    /**
     * isBitti is the save result read by asyncAsikaydet.onPostExecute: 1 written, 2 no row
     * affected, 0 failure or not attempted. AsiIslemTuru is the radio choice, 0, 1 or 2. sira is
     * the planned dose order from asyncAsiUyg, used for spnSira and SIRANO. The two gelendeger
     * fields hold the route and site codes last used for this patient and vaccine.
     */
    Integer isBitti = 0, AsiIslemTuru = 0, sira = 0,
            uygsekligelendeger = 0, uygyerigelendeger = 0;
    /**
     * These are static, so values set through setName and setAsibarkod before this fragment
     * resumes survive across instances. onResume treats a non-null asiadi as a newly scanned
     * vaccine and clears it once used.
     */
    public static String asiadi, asibarkod, asialtkod;

    Button kaydet, atsSorgula, yeniasi;
    Spinner spnSira;
    Spinner spnAsiUygYeri;
    Spinner spnAsiUygSekli;
    Spinner spnDoz;
    /**
     * Panels revealed step by step: hastabilgi and barkod after a patient is found, asiplani and
     * hastaasi after a barcode's plan is loaded; sayfayenile hides all four again.
     */
    LinearLayout hastabilgi, hastaasi, barkod, asiplani;
    Context mContext;
    ScrollView svGenel;
    String girilenHastaTC = "";
    View myView;

    /**
     * The method element uses the service namespace; KullaniciBilgisi, SorguBilgisi and
     * UygulamaSorguBilgisi are created in NAMESPACE_STOK, and their kul, sor and uyg prefixes are
     * declared with the three namespaces below as attributes.
     */
    public static String NAMESPACE = "ats.saglik.gov.tr";
    public static String URL = "https://wsats.saglik.gov.tr/entegrasyonV2/EntegrasyonServisi.svc";
    public static String NAMESPACE_KUL = "ats.saglik.gov.tr/KullaniciBilgisi";
    public static String NAMESPACE_SOR = "ats.saglik.gov.tr/SorguBilgisi";
    public static String NAMESPACE_UYG = "ats.saglik.gov.tr/UygulamaSorguBilgisi";
    public static String NAMESPACE_STOK = "http://schemas.datacontract.org/2004/07/Stok.EntegrasyonServisi.Model.Model.Request";
    public static String METHOD_NAME = "AsiKullanilabilirlikSorgusu";
    public static String METHOD_NAME_ASI_UYGULAMA = "AsiUygulama";
    public static String METHOD_NAME_UYGULAMA_SORGUSU = "UygulamaSorgusu";
    /**
     * Each SOAP action is the service namespace, then /IEntegrasyonServisi/, then the method name;
     * HttpTransportSE.call sends it with the request for the matching method.
     */
    public static String SOAP_ACTION = NAMESPACE+"/IEntegrasyonServisi/"+METHOD_NAME;
    public static String SOAP_ACTION_ASI_UYGULAMA = NAMESPACE+"/IEntegrasyonServisi/"+METHOD_NAME_ASI_UYGULAMA;
    public static String METHOD_NAME_TUKETIM_SORGUSU = "TuketimSorgusu";
    public static String SOAP_ACTION_TUKETIM_SORGUSU = NAMESPACE+"/IEntegrasyonServisi/"+METHOD_NAME_TUKETIM_SORGUSU;
    public static String SOAP_ACTION_UYGULAMA_SORGUSU = NAMESPACE+"/IEntegrasyonServisi/"+METHOD_NAME_UYGULAMA_SORGUSU;
    /**
     * Static, so shared by all instances. hekimsha1sifre is recomputed from the stored password
     * before each web call; onlineProtokolNumarasi is set by onlineProtokolNo and read by the SOAP
     * requests and the protocol insert; kisitipi is the person type derived from the ID prefix.
     */
    public static String hekimsha1sifre = "", onlineProtokolNumarasi = "", kisitipi = "";

    /**
     * The dose options are shared with dozAdapter. asyncAsiFormStok sets, in place, each entry for
     * the scanned vaccine and blanks any with no S_MALZEMELER record. ArrayAdapter wraps the array
     * as a list, so blanks show as empty items.
     */
    String[] valuesspnSira = new String[0], valuesspnAsiDoz = new String[]{"1", "10", "20"};
    /**
     * Starts at the current time and doubles as the date picker's state: onDateSet writes the
     * picked day into it, and the picker reopens on that day.
     */
    Calendar c = Calendar.getInstance();
    /**
     * The on-screen date format; asyncAsiUyg formats plan dates with it and asyncMalzeme parses
     * tvtarih with it.
     */
    SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
    /**
     * Time and month-first date parts that onCreateView joins into fullDate.
     */
    SimpleDateFormat dfhPro = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    SimpleDateFormat dfHPRO = new SimpleDateFormat("MM.dd.yyyy", Locale.getDefault());
    /**
     * bakanlikprotokolno holds the protocol number asyncAsiInsert finds for asiid, empty when none
     * exists, which is what lets it create one.
     */
    String hprotokollerTarih = "", bakanlikprotokolno = "", hprotokollerSaat = "", fullDate = "";

    /**
     * aProSirano is the next protocol order number, padded to eight digits by onlineProtokolNo and
     * written to H_PROTOKOLLER.SIRANO; MalzemeBirim is the unit read from S_MALZEMELER, which
     * decides whether asyncMalzeme records a piece or a dose.
     */
    String aProSirano = "", MalzemeBirim = "";
    /**
     * Text of the selected dose option, captured from spnDoz when a save starts and again by
     * asyncMalzeme; an empty string means a blanked option is selected.
     */
    String dozbilgisi="";
    /**
     * Writes the static asiadi and asialtkod, so whichever instance resumes next sees them; the
     * queries themselves read the vaccine code through Degiskenler.getAsialtkod().
     */
    public void setName(String asiAdi, String asialt){
        this.asiadi = asiAdi;
        this.asialtkod = asialt;
    }

    public void setAsibarkod(String asibarkod) {
        this.asibarkod = asibarkod;
    }

    /**
     * 1 keeps the patient ID when sayfayenile clears the form; any other value clears it too. Set
     * only by the new-vaccination dialog, it stays in force for every later sayfayenile call,
     * including those after radio clicks and saves.
     */
    Integer sayfaYenileDurum = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.asi_fragment, container, false);
        // The two select calls run on this helper before the database-name check below reads
        // Degiskenler.
        database =  new Database(getActivity(), "ElementMobil.db", null, 47);
        Degiskenler.setSayfaTuru(sayfaTuru.ASI);//Hangi sayfada olduğunu belirliyoruz.

        mContext = getActivity();
        navBarActivity = new NavBarActivity();
        database.select();
        database.selectHekimAdSoyadBirim();
        // An empty database name gives the later connectionclass calls no target, so the user is
        // told to pair first; the screen is still built.
        if(Degiskenler.getDrDbAdi( ).equals("")){
            navBarActivity.makeAlertDialog(mContext,"UYARI!", "Lütfen önce karekod ile eşleştirme yapınız.","TAMAM");
        }
        // Views are bound only when this connection check passes; otherwise the else branch offers
        // only an exit and none of the listeners below exist.
        if(navBarActivity.checkInternet(mContext)){
            // All date strings come from c before any date picking changes it.
            todaysdate = df.format(c.getTime());
            hprotokollerSaat = dfhPro.format(c.getTime());
            hprotokollerTarih = dfHPRO.format(c.getTime());
            // fullDate, MM.dd.yyyy HH:mm:ss at screen creation, becomes the protocol row's
            // KAYITTARIHI.
            fullDate = hprotokollerTarih+" "+hprotokollerSaat;

            SimpleDateFormat sqlDateformat = new SimpleDateFormat("MM.dd.yyyy", Locale.getDefault());
            SimpleDateFormat protkl = new SimpleDateFormat("MMddyy", Locale.getDefault());

            sqlDate = sqlDateformat.format(c.getTime());
            OnlProtkNoDate = protkl.format(c.getTime());
            hastaTC = myView.findViewById(R.id.etHastaTc);

            hastabilgi = myView.findViewById(R.id.LLhastabilgi);
            hastaasi = myView.findViewById(R.id.LLhastaAsi);
            barkod = myView.findViewById(R.id.LLBarkod);
            asiplani = myView.findViewById(R.id.LLAsiPlani);

            hastabilgi.setVisibility(View.GONE);
            hastaasi.setVisibility(View.GONE);
            barkod.setVisibility(View.GONE);
            asiplani.setVisibility(View.GONE);

            // TextViews
            tvasibarkod = myView.findViewById(R.id.txtasibarkod);
            tvadsoyad = myView.findViewById(R.id.txtAdsoyad);
            tvdogumtarihi = myView.findViewById(R.id.txtDogumtarihi);
            tvcinsiyet = myView.findViewById(R.id.txtCinsiyet);
            tvislemadi = myView.findViewById(R.id.txtIslemadi);
            tvilktarih = myView.findViewById(R.id.txtilktarih);
            tvsontarih = myView.findViewById(R.id.txtsontarih);
            tvislemadi1 = myView.findViewById(R.id.txtIslemadi1);
            tvilktarih1 = myView.findViewById(R.id.txtilktarih1);
            tvsontarih1 = myView.findViewById(R.id.txtsontarih1);
            tvasiplaniyok = myView.findViewById(R.id.txtasiplaniyok);
            tvasiplaniyok.setVisibility(View.GONE);

            AtsSorgu = myView.findViewById(R.id.etAts);
            // A long press shows sorguNumarasi, the number from the last availability query, even
            // when the field shows a message instead.
            AtsSorgu.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    navBarActivity.makeAlertDialog(mContext,"UYARI!", sorguNumarasi,"TAMAM");
                    return true;
                }
            });

            // All three radio buttons report to this fragment's onClick, which sets the type and
            // dose order list and resets the form.
            rbbebekasi = myView.findViewById(R.id.radio_bebekasi);
            rbbebekasi.setOnClickListener(this);
            rbyetiskinasi = myView.findViewById(R.id.radio_eriskinasi);
            rbyetiskinasi.setOnClickListener(this);
            rbkadintetanoz = myView.findViewById(R.id.radio_kadintetanoz);
            rbkadintetanoz.setOnClickListener(this);

            // Writes the chosen day into the shared Calendar c and shows it in tvtarih; the hour
            // and minute in c stay as they were.
            DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    c.set(Calendar.YEAR, year);
                    c.set(Calendar.MONTH, monthOfYear);
                    c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    updateLabel();
                }
            };

            tvtarih = myView.findViewById(R.id.txttarih);
            tvtarih.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    // Opens at c's current day, so after a first pick it reopens on the picked day
                    // rather than today.
                    new DatePickerDialog(getActivity(), date, c
                            .get(Calendar.YEAR), c.get(Calendar.MONTH),
                            c.get(Calendar.DAY_OF_MONTH)).show();

                }
            });

            tvasiadi = myView.findViewById(R.id.txtasiadi);
            tvasmgetiren = myView.findViewById(R.id.txtAsmgetiren);
            tvtelefon = myView.findViewById(R.id.txtTelefon);
            // The watcher formats the number while typing; the save step strips spaces before
            // storing it.
            tvtelefon.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
            svGenel = myView.findViewById(R.id.scrollGenel);

            Camera = myView.findViewById(R.id.imgCamera);
            // Opens CameraActivity; when this fragment resumes afterwards, onResume loads any
            // vaccine set through setName and setAsibarkod.
            Camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), CameraActivity.class);
                    startActivity(intent);
                }
            });
            searchTC = myView.findViewById(R.id.imgSearch);
            // Checks in order: connection, a chosen vaccination type, and an ID of exactly 11
            // characters, whose failure dialog clears the field. Only then does
            // asyncAsiHastaBilgileri load the patient.
            searchTC.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(navBarActivity.checkInternet(mContext)){
                        if(checked) {
                            if(hastaTC.getText().length()==11) {
                                startAsyncFunc();
                            }else{
                                new AlertDialog.Builder(getActivity())
                                        .setMessage("Hatalı giriş. Lütfen T.C. Numarasını kontrol edip tekrar deneyiniz.")
                                        .setTitle("UYARI!")
                                        .setNeutralButton("TAMAM", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                hastaTC.setText("");
                                                dialog.cancel();
                                            }
                                        }).create().show();
                            }
                        }else{
                            navBarActivity.makeAlertDialog(mContext,"UYARI!", "Lütfen bir aşı tipi seçiniz.","TAMAM");
                        }
                    }else{
                        navBarActivity.makeAlertDialog(mContext,"UYARI!", "Lütfen internet bağlantınızı kontrol edip tekrar deneyiniz.","TAMAM");
                    }
                }
            });
            detail = myView.findViewById(R.id.imgDetay);
            detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Shows the barcode values stored in Degiskenler, each labelled with the
                    // bracketed code in its text. The dialog's button also clears the patient ID
                    // field.
                    new AlertDialog.Builder(getActivity())
                            .setMessage("Barkod:" + "               (01) "+Degiskenler.getAsibarkod() +
                                              "      "+"\nSerino:" + "                 (21) "+Degiskenler.getAsiserino()  +
                                              "      "+"\nSon Kul. Tarihi:" + "   (17) "+Degiskenler.getAsisonkultarih() +
                                              " "+"\nLot/Parti No:" + "      (10) "+Degiskenler.getAsipartino() +
                                              "     "+"\nHL7 Kodu:" + "           (99) "+Degiskenler.getAsiHL7Kodu() +
                                              "     "+"\nKırılım Kodu:" + "       (97) "+Degiskenler.getAsikirilimkodu())
                            .setTitle("Aşı Barkod Bilgileri")
                            .setNeutralButton("TAMAM", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    hastaTC.setText("");
                                    dialog.cancel();
                                }
                            }).create().show();
                }
            });
            // Hidden until onResume receives a barcode, since there is nothing to show before
            // that.
            detail.setVisibility(View.INVISIBLE);
            yeniasi = myView.findViewById(R.id.btnYeniasi);
            yeniasi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // EVET keeps the patient ID for another vaccination; HAYIR also clears the ID.
                    // The choice is kept in sayfaYenileDurum, so it governs later resets too.
                    new AlertDialog.Builder(getActivity())
                            .setMessage("Aynı hasta üzerinden aşı yapmaya devam edilsin mi?")
                            .setTitle("UYARI!")
                            .setNegativeButton("HAYIR", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    sayfaYenileDurum = 0;
                                    sayfayenile();
                                }
                            })
                            .setPositiveButton("EVET", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    sayfaYenileDurum = 1;
                                    sayfayenile();
                                }
                            }).create().show();
                }
            });


            kaydet = myView.findViewById(R.id.btnKaydet);
            kaydet.setEnabled(true);
            // Requires a connection, a date (tvtarih is filled only by the picker), and both the
            // bringer and phone fields before any save path.
            kaydet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (navBarActivity.checkInternet(mContext)) {
                        if (!tvtarih.getText().toString().equals("")) {
                            if (tvasmgetiren.getText().toString().equals("") || tvtelefon.getText().toString().equals("")) {
                                Toast.makeText(getActivity(), "ASM'ye getiren ve/veya Telefon alanları boş bırakılamaz!", Toast.LENGTH_LONG).show();
                            } else {
                                // Without a query number, saving needs confirmation and sets
                                // asiKaydetDurum to 0. With a number, only state 2 saves. Any other
                                // text in AtsSorgu, such as an error message shown there, leaves
                                // this button doing nothing.
                                if(AtsSorgu.getText().toString().equals("")){
                                    new AlertDialog.Builder(getActivity())
                                            .setMessage("ATS sorgusu yapmadan aşıyı kayıt etmek istiyor musunu?")
                                            .setTitle("UYARI!")
                                            .setNegativeButton("HAYIR", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.cancel();
                                                }
                                            })
                                            .setPositiveButton("EVET", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    asiKaydetDurum=0;
                                                    new asyncAsikaydet().execute();
                                                }
                                            }).create().show();
                                }else if(isBittiWS==2){
                                    asiKaydetDurum=1;
                                    new asyncAsikaydet().execute();
                                }
                            }
                        } else {
                            navBarActivity.makeAlertDialog(mContext,"UYARI!", "Tarih alanı boş geçilmez.","TAMAM");
                        }
                    }else{
                        navBarActivity.makeAlertDialog(mContext,"UYARI!", "Lütfen internet bağlantınızı kontrol edip tekrar deneyiniz.","TAMAM");
                    }
                }
            });

            // A query runs only while AtsSorgu and sorguNumarasi are both empty and a barcode is
            // scanned. Once a number or message is shown, scanning again, which clears both in
            // onResume, allows a new one.
            atsSorgula = myView.findViewById(R.id.btnATS);
            atsSorgula.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(AtsSorgu.getText().toString().equals("")){
                        if (navBarActivity.checkInternet(mContext)) {
                            if (!tvasibarkod.getText().toString().equals("")) {
                                if(sorguNumarasi.equals(""))
                                    new asyncWSAsiKullanilabilirlikSorgusu().execute();
                            } else {
                                navBarActivity.makeAlertDialog(mContext,"UYARI!", "Lütfen önce Aşı barkodunu okutunuz.","TAMAM");
                            }
                        }else{
                            navBarActivity.makeAlertDialog(mContext,"UYARI!", "Lütfen internet bağlantınızı kontrol edip tekrar deneyiniz.","TAMAM");
                        }
                    }else{
                        navBarActivity.makeAlertDialog(mContext,"UYARI!", "Daha önce sorgu numarası alınmış.","TAMAM");
                    }
                }
            });

            // Starts with an empty list; each radio click replaces the adapter with its own dose
            // order options.
            spnSira = myView.findViewById(R.id.spinnerSira);
            ArrayAdapter<String> asiSiraAdapter = new ArrayAdapter<String>(mContext, R.layout.spinner_item, valuesspnSira);
            asiSiraAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
            spnSira.setAdapter(asiSiraAdapter);

            // Positions map to stored site codes: a save stores position plus one, the last entry
            // as 98, and asyncAsiUyg maps 98 back. "Sol Uyluk" at position 4 is stored as 5 and
            // reselected at 5 minus 1.
            String[] values = new String[]{"Ağız", "Sağ Deltoid Bölge", "Sağ Uyluk", "Sol Deltoid Bölge", "Sol Uyluk", "Diğer"};
            spnAsiUygYeri = myView.findViewById(R.id.spinnerAsiUygYeri);
            ArrayAdapter<String> asiUygYeriAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, values);
            asiUygYeriAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
            spnAsiUygYeri.setAdapter(asiUygYeriAdapter);

            // Route options: "Diğer" at position 4 is stored as 98, the others as position plus
            // one, so Oral at 2 is stored as 3.
            values = new String[]{"Intra Musküler(IM)", "İntradermal(ID)", "Oral", "Subcutan(SC)", "Diğer"};
            spnAsiUygSekli = myView.findViewById(R.id.spinnerAsiUygSekli);
            ArrayAdapter<String> asiUygSekliAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, values);
            asiUygSekliAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
            spnAsiUygSekli.setAdapter(asiUygSekliAdapter);

            spnDoz = myView.findViewById(R.id.spinnerDoz);
            // Selecting position 0 makes dose 1 the default until asyncAsiFormStok blanks it.
            ArrayAdapter<String> dozAdapter = new ArrayAdapter<String>(mContext, R.layout.spinner_item, valuesspnAsiDoz);
            dozAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
            spnDoz.setAdapter(dozAdapter);
            spnDoz.setSelection(0);

            } else {
            // Without a connection the screen offers only an exit: TAMAM ends the whole process
            // with System.exit(0).
            new AlertDialog.Builder(getActivity())
                    .setMessage("Lütfen internet bağlantınızı kontrol ediniz.")
                    .setTitle("UYARI!")
                    .setNeutralButton("TAMAM", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            System.exit(0);
                        }
                    }).create().show();
        }

        return myView;
    }

    @Override
    public void onClick(View view) {
        checked = ((RadioButton) view).isChecked();
        switch (view.getId()) {
            case R.id.radio_bebekasi:
                if(checked) {
                    valuesspnSira = new String[]{"1", "2", "3", "6"};
                }
                AsiIslemTuru = 0;
                tvilktarih.setText("İlk Tarih");
                tvsontarih.setText("Son Tarih");
                sayfayenile();
                break;
            case R.id.radio_eriskinasi:
                if(checked) {
                    valuesspnSira = new String[]{"1", "2", "3", "4"};
                }
                AsiIslemTuru = 1;
                tvilktarih.setText("Yapılan Tarih");
                tvsontarih.setText("");
                sayfayenile();
                break;
            case R.id.radio_kadintetanoz:
                if(checked) {
                    valuesspnSira = new String[]{"1", "2", "3", "4"};
                }
                AsiIslemTuru = 2;
                tvilktarih.setText("İlk Tarih");
                tvsontarih.setText("Son Tarih");
                sayfayenile();
                break;
        }
        // A new adapter is needed because the list field was replaced rather than edited; the old
        // adapter still wraps the previous array.
        spnSira.setAdapter(new ArrayAdapter<String>(mContext, R.layout.spinner_item, valuesspnSira));
    }

    /**
     * Writes dd.MM.yyyy, the pattern the save and web steps parse tvtarih with, so changing it
     * would break those parses.
     */
    private void updateLabel() {

        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", Locale.US);

        tvtarih.setText(sdf.format(c.getTime()));

    }

    @Override
    public void onResume() {
        super.onResume();
        if (asiadi != null) {
            kaydet.setEnabled(true);
            tvasiadi.setText(asiadi);
            tvasibarkod.setText(asibarkod);
            // A new barcode clears the ATS query number, so a new query can be made for it.
            AtsSorgu.setText("");
            sorguNumarasi = "";
            // Relies on girilenHastaTC from a prior patient search; without one the plan queries
            // run with an empty ID.
            startAsyncAsiUyg();
            detail.setVisibility(View.VISIBLE);
            // Clearing the static value makes later resumes skip this block until a new vaccine is
            // set.
            asiadi = null;
        }
    }

    public void startAsyncFunc() {
        new asyncAsiHastaBilgileri().execute();
    }

    public void startAsyncAsiUyg() {
        new asyncAsiUyg().execute();
    }


    /**
     * Both branches clear the same patient, vaccine and contact fields and hide every panel; only
     * the else branch also clears the ID field. AtsSorgu's text, the dose spinner and the detail
     * icon are left as they are.
     */
    public void sayfayenile() {
        if(sayfaYenileDurum==1){
            tvadsoyad.setText("");
            tvdogumtarihi.setText("");
            tvcinsiyet.setText("");
            tvasibarkod.setText("");
            tvtarih.setText("");
            tvasiadi.setText("");
            spnAsiUygYeri.setSelection(0);
            spnAsiUygSekli.setSelection(0);
            tvasmgetiren.setText("");
            tvtelefon.setText("");
            asiplani.setVisibility(View.GONE);
            barkod.setVisibility(View.GONE);
            hastabilgi.setVisibility(View.GONE);
            hastaasi.setVisibility(View.GONE);
            sorguNumarasi = "";
        }else {
            hastaTC.setText("");
            tvadsoyad.setText("");
            tvdogumtarihi.setText("");
            tvcinsiyet.setText("");
            tvasibarkod.setText("");
            tvtarih.setText("");
            tvasiadi.setText("");
            spnAsiUygYeri.setSelection(0);
            spnAsiUygSekli.setSelection(0);
            tvasmgetiren.setText("");
            tvtelefon.setText("");
            asiplani.setVisibility(View.GONE);
            barkod.setVisibility(View.GONE);
            hastabilgi.setVisibility(View.GONE);
            hastaasi.setVisibility(View.GONE);
            sorguNumarasi = "";
        }
    }

    String sorguNumarasi = "";
    /**
     * Bilgi text of the last availability reply, also searched for the typed ID to detect a
     * vaccine already used for this patient.
     */
    String bilgiAsiKullanilabilirlikSorgusu="";

    /**
     * Builds and sends the AsiKullanilabilirlikSorgusu request and turns the reply into isBittiWS,
     * mesajWS, sorguNumarasi and AtsSorgu's text. Its task posts it to the main thread, which is
     * why it can set AtsSorgu directly and why the StrictMode policy below is relaxed to let the
     * network call through.
     */
    public void webServiceAsiKullanilabilirlikSorgusu(){
        SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        String dogumTarihi = "";
        String sonKullanmaTarihi = "";

        try {
            SimpleDateFormat dans = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            // The stored birth date is read as yyyy-MM-dd, with any text after the date ignored by
            // parse, and sent as yyyy-MM-ddT00:00:00; a failure leaves it empty.
            Date datePara = dans.parse(Degiskenler.getGelenDOGUMTARIHI());
            dogumTarihi = df1.format(datePara);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            SimpleDateFormat dans2 = new SimpleDateFormat("yyMMdd", Locale.getDefault());
            // The barcode's six-digit yyMMdd expiry is reformatted the same way; on failure an
            // empty SonKullanmaTarihi is sent.
            Date datePara = dans2.parse(Degiskenler.getAsisonkultarih());
            sonKullanmaTarihi = df2.format(datePara);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // Parola carries the SHA-1 hex digest of the stored password.
            hekimsha1sifre = sha1(Degiskenler.getDrSnetSifre());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // The person type comes from the ID prefix, checked as 99, 98, then 0, else citizen. It
        // reads the patient ID the search stored from the database row, not the typed field.
        if(Degiskenler.getGelenTC().startsWith("99")){
            kisitipi="Yabanci";
        }else if(Degiskenler.getGelenTC().startsWith("98")){
            kisitipi = "Vatansiz";
        }else if(Degiskenler.getGelenTC().startsWith("0")){
            kisitipi = "YeniDogan";
        }else{
            kisitipi = "Vatandas";
        }

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Request tree: method element, then asiKullanilabilirlikSorgusuGirdi holding
        // KullaniciBilgisi and SorguBilgisi; child names carry explicit kul: and sor: prefixes
        // whose namespaces are declared on their parents.
        SoapObject soap = new SoapObject(NAMESPACE,METHOD_NAME);
        SoapObject soapIstek = new SoapObject(NAMESPACE, "asiKullanilabilirlikSorgusuGirdi");

        SoapObject objKullaniciBilgisi = new SoapObject(NAMESPACE_STOK, "KullaniciBilgisi");
        objKullaniciBilgisi.addAttribute("xmlns:kul", NAMESPACE_KUL);
        objKullaniciBilgisi.addProperty("kul:KullaniciAdi", Degiskenler.getDrSnetKullaniciadi());
        objKullaniciBilgisi.addProperty("kul:Parola", hekimsha1sifre);

        SoapObject sorguBilgisi = new SoapObject(NAMESPACE_STOK, "SorguBilgisi");
        sorguBilgisi.addAttribute("xmlns:sor", NAMESPACE_SOR);
        sorguBilgisi.addProperty("sor:AsiKodu", Degiskenler.getAsiHL7Kodu());
        sorguBilgisi.addProperty("sor:DogumTarihi", dogumTarihi);
        // The dose sent is the sira spinner's position plus one, not its text: in the infant list
        // 1, 2, 3, 6, choosing 6 at position 3 sends 4.
        sorguBilgisi.addProperty("sor:DozBilgisi", spnSira.getSelectedItemPosition()+1);
        sorguBilgisi.addProperty("sor:GeziciHizmetMi", "false");
        sorguBilgisi.addProperty("sor:HekimKimlikNo", Degiskenler.getDrTcKimlikNo());
        sorguBilgisi.addProperty("sor:KirilimBilgisi", Degiskenler.getAsikirilimkodu());
        // Set by onlineProtokolNo, which the task's onPreExecute calls just before this runs.
        sorguBilgisi.addProperty("sor:OnlineProtokolNo", onlineProtokolNumarasi);
        sorguBilgisi.addProperty("sor:SonKullanmaTarihi", sonKullanmaTarihi);
        sorguBilgisi.addProperty("sor:StokBarkod", Degiskenler.getAsibarkod());
        sorguBilgisi.addProperty("sor:StokPartiNo", Degiskenler.getAsipartino());
        sorguBilgisi.addProperty("sor:StokSeriNo", Degiskenler.getAsiserino());
        sorguBilgisi.addProperty("sor:UygulanacakKisiId", Degiskenler.getGelenTC());
        sorguBilgisi.addProperty("sor:UygulanacakKisiTipi", kisitipi);

        soapIstek.addSoapObject(objKullaniciBilgisi);
        soapIstek.addSoapObject(sorguBilgisi);
        soap.addSoapObject(soapIstek);
        // UygulanacakKisiTipi is also added directly under the method element, beside the nested
        // request.
        soap.addProperty("UygulanacakKisiTipi", kisitipi);

        // SOAP 1.1 in dotNet mode with implicit types and no adornments, the same envelope
        // settings the other two requests use.
        SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.setAddAdornments(false);
        envelope.dotNet=true;
        envelope.setOutputSoapObject(soap);

        HttpTransportSE httpTransport = new HttpTransportSE(URL);
        // debug keeps the raw response so responseDump can be logged.
        httpTransport.debug = true;

        try {
            httpTransport.call(SOAP_ACTION, envelope);
            Log.e("Response:", httpTransport.responseDump);
            SoapObject resSOAP = (SoapObject)envelope.bodyIn;
            Log.e("logcevapWebService1", resSOAP.toString());

            // With status Kullanilabilir the number goes to AtsSorgu and isBittiWS becomes 2.
            // Otherwise, if Bilgi says the vaccine was used and consumed for a person and contains
            // the typed ID, isBittiWS becomes 4 to fetch the existing number; any other reply
            // becomes isBittiWS 1 with Bilgi, or the status when Bilgi is empty, as mesajWS.
            SoapObject resSOAPAsi = (SoapObject)resSOAP.getProperty("AsiKullanilabilirlikSorgusuResult");
            bilgiAsiKullanilabilirlikSorgusu = resSOAPAsi.getPropertySafelyAsString("Bilgi");
            String bilgiSorguKullanilabilirlikDurumu = resSOAPAsi.getPropertySafelyAsString("SorguKullanilabilirlikDurumu");
            sorguNumarasi = resSOAPAsi.getPropertySafelyAsString("SorguNumarasi");

            switch (bilgiSorguKullanilabilirlikDurumu) {
                case "Kullanilabilir":
                    AtsSorgu.setText(sorguNumarasi);
                    isBittiWS = 2;
                    break;
                default:
                    Log.e("Bilgi ", bilgiAsiKullanilabilirlikSorgusu);
                    if(bilgiAsiKullanilabilirlikSorgusu.contains("TC Numaralı vatandaş için kullanılmış ve tüketilmiştir.") && bilgiAsiKullanilabilirlikSorgusu.contains(girilenHastaTC)){
                        isBittiWS = 4;
                    }
                    else{
                        mesajWS = (bilgiAsiKullanilabilirlikSorgusu!=null && !bilgiAsiKullanilabilirlikSorgusu.isEmpty()) ? bilgiAsiKullanilabilirlikSorgusu : bilgiSorguKullanilabilirlikDurumu;
                        isBittiWS = 1;
                    }
                    break;
            }

        } catch (Exception e) {
            // A failed call or parse is only logged; isBittiWS and AtsSorgu keep their earlier
            // values.
            Log.e("Kullanilblrlk.Sorgusu", e.getMessage());
        }
    }
    /**
     * Wraps the availability query in a progress dialog and acts on isBittiWS afterwards: 1 and 3
     * show mesajWS, 1 also puts it into AtsSorgu, 4 chains the consumption query, and 2 shows the
     * one-hour reminder.
     */
    private class asyncWSAsiKullanilabilirlikSorgusu  extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(getActivity(), "Uyarı!","ATS'den sorgu yapılıyor.");
            mesajWS = "";
            sorguNumarasi = "";
            // Generates a fresh protocol number for this query; onPostExecute clears it again, so
            // a later save makes its own.
            onlineProtokolNo();
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            onlineProtokolNumarasi = "";
            if (isBittiWS == 1) {
                AtsSorgu.setText(mesajWS);
                new AlertDialog.Builder(mContext)
                        .setMessage(mesajWS)
                        .setTitle("UYARI!")
                        .setNeutralButton("TAMAM", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                dialog.cancel();
                            }
                        }).create().show();
            }else if (isBittiWS == 3) {
                new AlertDialog.Builder(mContext)
                        .setMessage(mesajWS)
                        .setTitle("UYARI!")
                        .setNeutralButton("TAMAM", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                dialog.cancel();
                            }
                        }).create().show();
            }else if(isBittiWS == 4){
                new asyncWSTuketimSorgusu().execute();
            }else if (isBittiWS == 2) {
                new AlertDialog.Builder(mContext)
                        .setMessage("ATS sorgu numarası alındıktan sonra aşıyı en geç 1 saat içinde Element programı üzerinden bakanlığa gönderiniz.")
                        .setTitle("ÖNEMLİ UYARI!")
                        .setNeutralButton("TAMAM", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                dialog.cancel();
                            }
                        }).create().show();
            }
        }
        @Override
        protected String doInBackground(String... strings) {
            publishProgress("Sleeping...");
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webServiceAsiKullanilabilirlikSorgusu();
                }
            });
            return null;
        }
    }
    /**
     * Runs the consumption query after the availability query reported the vaccine as used for
     * this patient, with the same main-thread posting; onPostExecute shows mesajWS for 1 or the
     * reminder for 2.
     */
    private class asyncWSTuketimSorgusu  extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            mesajWS = "";
        }

        @Override
        protected void onPostExecute(String result) {
            if (isBittiWS == 1) {
                new AlertDialog.Builder(mContext)
                        .setMessage(mesajWS)
                        .setTitle("UYARI!")
                        .setNeutralButton("TAMAM", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                dialog.cancel();
                            }
                        }).create().show();
            }else if (isBittiWS==2) {
                new AlertDialog.Builder(mContext)
                        .setMessage("ATS sorgu numarası alındıktan sonra aşıyı en geç 1 saat içinde Element programı üzerinden bakanlığa gönderiniz.")
                        .setTitle("ÖNEMLİ UYARI!")
                        .setNeutralButton("TAMAM", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                dialog.cancel();
                            }
                        }).create().show();
            }
        }
        @Override
        protected String doInBackground(String... strings) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webServiceTuketimSorgusu();
                }
            });
            return null;
        }
    }
    /**
     * Asks TuketimSorgusu whether this barcode, serial and lot were used for the typed patient.
     * VarMi "true" puts the earlier query number into AtsSorgu with isBittiWS 2, so saving
     * proceeds as after a usable query; anything else sets isBittiWS 1 with Bilgi.
     */
    public void webServiceTuketimSorgusu(){
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        try {
            hekimsha1sifre = sha1(Degiskenler.getDrSnetSifre());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        SoapObject soap = new SoapObject(NAMESPACE, METHOD_NAME_TUKETIM_SORGUSU);
        SoapObject soapIstek = new SoapObject(NAMESPACE, "tuketimSorgusuGirdi");

        // Here the stok prefix is declared on the request element itself, since Barkod, SeriNo,
        // PartiNo and TCKN sit directly inside it.
        soapIstek.addAttribute("xmlns:stok", NAMESPACE_STOK);
        SoapObject objKullaniciBilgisi = new SoapObject(NAMESPACE_STOK, "KullaniciBilgisi");
        objKullaniciBilgisi.addAttribute("xmlns:kul", NAMESPACE_KUL);
        objKullaniciBilgisi.addProperty("kul:KullaniciAdi", Degiskenler.getDrSnetKullaniciadi());
        objKullaniciBilgisi.addProperty("kul:Parola", hekimsha1sifre);
        soapIstek.addSoapObject(objKullaniciBilgisi);

        soapIstek.addProperty("stok:Barkod", Degiskenler.getAsibarkod());
        soapIstek.addProperty("stok:SeriNo", Degiskenler.getAsiserino());
        soapIstek.addProperty("stok:PartiNo", Degiskenler.getAsipartino());
        // The typed search ID, the same value the availability reply was checked against.
        soapIstek.addProperty("stok:TCKN", girilenHastaTC);
        soap.addSoapObject(soapIstek);

        SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.setAddAdornments(false);
        envelope.dotNet=true;
        envelope.setOutputSoapObject(soap);

        HttpTransportSE httpTransport = new HttpTransportSE(URL);
        httpTransport.debug = true;
        try {
            httpTransport.call(SOAP_ACTION_TUKETIM_SORGUSU, envelope);
            Log.e("Response:", httpTransport.responseDump);
            SoapObject resSOAP = (SoapObject)envelope.bodyIn;
            Log.e("logcevapWebService1", resSOAP.toString());

            SoapObject resSOAPAsi = (SoapObject)resSOAP.getProperty("TuketimSorgusuResult");
            String tuketimSorgusuResultBilgi = resSOAPAsi.getPropertySafelyAsString("Bilgi");
            String tuketimSorgusuResultSorguNo= resSOAPAsi.getPropertySafelyAsString("SorguNo");
            String tuketimSorgusuResultVarmi = resSOAPAsi.getPropertySafelyAsString("VarMi");

            if(tuketimSorgusuResultVarmi.equals("true")){
                AtsSorgu.setText(tuketimSorgusuResultSorguNo);
                isBittiWS = 2;
            }
            else{
                isBittiWS = 1;
                mesajWS = tuketimSorgusuResultBilgi;
            }
        } catch (Exception e) {
            Log.e("WSTuketimSorgusu", e.getMessage());
        }
    }

    /**
     * Reply of the AsiUygulama call; all three are cleared before each call, so a call that throws
     * leaves the status empty and onPostExecute shows nothing.
     */
    String WSAsiUygUygulamaDurum = "", WSAsiUygBilgi = "", WSAsiUygSorguNo = "";
    /**
     * Reports an administered vaccine to the web service after a save with a query number, then
     * marks the H_ASILAR row as stock-deducted.
     */
    private class asyncWSAsiUygulama  extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            WSAsiUygUygulamaDurum = ""; WSAsiUygBilgi = ""; WSAsiUygSorguNo = "";
        }

        @Override
        protected void onPostExecute(String result) {
            if (!WSAsiUygUygulamaDurum.equals("")) {
                // Basarili flags the row matched by both patient ID and asiid with
                // ATSSTOKDUSULDU=1; its dialog's button resets the form. A zero-row update reports
                // that the deduction failed.
                if(WSAsiUygUygulamaDurum.equals("Basarili")) {
                    try{
                        con = navBarActivity.connectionclass(Degiskenler.getDrDbAdi(),
                                Degiskenler.getDrip()+":"+Degiskenler.getDrPortno());
                        if (con == null) {
                            Toast.makeText(getActivity(), "Bir sorun oluştu! İnternet bağlantınızı kontrol edip, tekrar eşleştirme yapınız.", Toast.LENGTH_LONG).show();
                        } else {
                            String updateQuery = "UPDATE H_ASILAR SET ATSSTOKDUSULDU=1 WHERE TCKIMLIKNO = ? AND ID = ?";
                            PreparedStatement preparedStatement = null;
                            try {
                                preparedStatement = con.prepareStatement(updateQuery);
                                preparedStatement.setString(1, girilenHastaTC);
                                preparedStatement.setString(2, asiid);
                                int etkilenenSatir = preparedStatement.executeUpdate();

                                if (etkilenenSatir > 0) {
                                    new AlertDialog.Builder(mContext)
                                            .setMessage("Aşı kayıt edildi. Stok düşümü yapıldı.")
                                            .setTitle("UYARI!")
                                            .setNeutralButton("TAMAM", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog,int id) {
                                                    sayfayenile();
                                                }
                                            }).create().show();
                                } else {
                                    System.out.println("asyncWSAsiUygulama Stok düşümü yapılamdı.");
                                    new AlertDialog.Builder(mContext)
                                            .setMessage("Stok düşümü yapılamdı")
                                            .setTitle("UYARI!")
                                            .setNeutralButton("TAMAM", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog,int id) {
                                                    dialog.cancel();
                                                }
                                            }).create().show();
                                }
                            } catch (SQLException e1) {
                                e1.printStackTrace();
                            } finally {
                                if (preparedStatement != null) {
                                    preparedStatement.close();
                                }
                            }
                        }
                    }catch (Exception ex){
                        Log.e("WSAsiUygUygulamaDurum", ex.getMessage());
                    }
                }else if(WSAsiUygUygulamaDurum.equals("Basarisiz")) {
                    new AlertDialog.Builder(mContext)
                            .setMessage(WSAsiUygBilgi)
                            .setTitle("UYARI!")
                            .setNeutralButton("TAMAM", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int id) {
                                    dialog.cancel();
                                }
                            }).create().show();
                }
            }
        }
        @Override
        protected String doInBackground(String... strings) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webServiceAsiUygulama();
                }
            });
            return null;
        }
    }

    /**
     * Builds the AsiUygulama request from AtsSorgu's query number, the chosen date and the current
     * protocol number, and stores the reply fields for onPostExecute. It is posted to the main
     * thread too, where reading the views is allowed.
     */
    public void webServiceAsiUygulama() {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        String atsSorguNo = AtsSorgu.getText().toString();
        String secilenTarih = tvtarih.getText().toString();
        String uygulamaZamani = secilenTarih;
        SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
        SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        Date date = null;
        // On a parse failure, uygulamaZamani keeps the raw field text and is sent as is.
        try {
            date = df.parse(secilenTarih);
            // A picked day becomes yyyy-MM-ddT00:00:00, since updateLabel writes only the date.
            uygulamaZamani = df1.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            hekimsha1sifre = sha1(Degiskenler.getDrSnetSifre());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        SoapObject soap = new SoapObject(NAMESPACE, METHOD_NAME_ASI_UYGULAMA);
        SoapObject soapIstek = new SoapObject(NAMESPACE, "istek");
        soapIstek.addAttribute("xmlns:stok", NAMESPACE_STOK);
        SoapObject objKullaniciBilgisi = new SoapObject(NAMESPACE_STOK, "KullaniciBilgisi");
        objKullaniciBilgisi.addAttribute("xmlns:kul", NAMESPACE_KUL);
        objKullaniciBilgisi.addProperty("kul:KullaniciAdi", Degiskenler.getDrSnetKullaniciadi());
        objKullaniciBilgisi.addProperty("kul:Parola", hekimsha1sifre);

        SoapObject sorguBilgisi = new SoapObject(NAMESPACE_STOK, "UygulamaSorguBilgisi");
        sorguBilgisi.addAttribute("xmlns:uyg", NAMESPACE_UYG);
        // Sends the current onlineProtokolNumarasi. The availability query's completion resets it to
        // empty, and asyncAsiInsert sets it again when it creates a protocol row.
        sorguBilgisi.addProperty("uyg:OnlineProtokolNo", onlineProtokolNumarasi);
        sorguBilgisi.addProperty("uyg:SorguNumarasi", atsSorguNo);
        sorguBilgisi.addProperty("uyg:UygulamaZamani", uygulamaZamani);

        soapIstek.addSoapObject(objKullaniciBilgisi);
        soapIstek.addSoapObject(sorguBilgisi);
        soap.addSoapObject(soapIstek);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.setAddAdornments(false);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(soap);

        HttpTransportSE httpTransport = new HttpTransportSE(URL);
        httpTransport.debug = true;
        try{
            httpTransport.call(SOAP_ACTION_ASI_UYGULAMA, envelope);
            Log.e("Response:", httpTransport.responseDump);

            SoapObject resSOAP = (SoapObject)envelope.bodyIn;
            //sorgu cevabı
            SoapObject resSOAPAsi = (SoapObject)resSOAP.getProperty("AsiUygulamaResult");
            WSAsiUygUygulamaDurum = resSOAPAsi.getPropertySafelyAsString("UygulamaDurum");
            WSAsiUygBilgi = resSOAPAsi.getPropertySafelyAsString("Bilgi");
            WSAsiUygSorguNo = resSOAPAsi.getPropertySafelyAsString("SorguNo");

        }catch (Exception ex){
            Log.e("HATAAA..", ex.toString());
        }
    }

    /**
     * Saves the vaccination: onPreExecute snapshots form values, doInBackground writes H_ASILAR
     * and the phone row, and onPostExecute reports the result and starts the follow-up tasks.
     */
    private class asyncAsikaydet extends AsyncTask<String, String, String> {
        String mesaj = "";
        ProgressDialog progressDialog;
        String telefon = "";
        String asmyegetiren = "";
        String atsonaykayittarihi = "", tarih="", skt="";
        // This save's route and site codes, taken from the spinners in onPreExecute.
        Integer uygsekligelendeger, uygyerigelendeger;

        @Override
        protected void onPreExecute() {
            // For the database, dd.MM.yyyy becomes MM.dd.yyyy 00:00:00 for tarih and
            // atsonaykayittarihi, and the barcode's yyMMdd expiry becomes MM.dd.yyyy; a parse
            // failure leaves the raw text.
            atsonaykayittarihi = tvtarih.getText().toString();
            tarih = tvtarih.getText().toString();
            SimpleDateFormat df = new SimpleDateFormat("MM.dd.yyyy", Locale.getDefault());
            SimpleDateFormat format2 = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
            SimpleDateFormat df1 = new SimpleDateFormat("MM.dd.yyyy HH:mm:ss", Locale.getDefault());
            SimpleDateFormat skt1 = new SimpleDateFormat("yyMMdd", Locale.getDefault());

            try {
                atsonaykayittarihi = df1.format(format2.parse(atsonaykayittarihi));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            try {
                skt = df.format(skt1.parse(Degiskenler.getAsisonkultarih()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            try {
                tarih = df1.format(format2.parse(tarih));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Snapshots the dose and AtsSorgu's text when Kaydet was pressed; sorguNumarasi thus
            // becomes empty for an unqueried save and is stored as ASISORGUNO.
            dozbilgisi=spnDoz.getSelectedItem().toString();
            sorguNumarasi=AtsSorgu.getText().toString();
            // The route and site chosen in the spinners (position plus one), "Diğer" as 98.
            uygsekligelendeger = spnAsiUygSekli.getSelectedItemPosition() == 4 ? 98 : spnAsiUygSekli.getSelectedItemPosition() + 1;
            uygyerigelendeger = spnAsiUygYeri.getSelectedItemPosition() == 5 ? 98 : spnAsiUygYeri.getSelectedItemPosition() + 1;

            // Only unqueried saves show a progress dialog, and onPostExecute dismisses it under
            // the same test, so asiKaydetDurum must not change in between.
            if(asiKaydetDurum==0)
                progressDialog = ProgressDialog.show(getActivity(), "Uyarı!","Aşı Kayıt Ediliyor.");

            telefon = tvtelefon.getText().toString();
            asmyegetiren = tvasmgetiren.getText().toString();

            // For types 0 and 2 the protocol task is queued from inside this onPreExecute, before
            // this task's own background work is queued. With AsyncTask's default serial executor,
            // its H_PROTOKOLLER insert therefore runs before the H_ASILAR write in doInBackground.
            // Its onPreExecute, including the protocol lookup, runs right here on the UI thread.
            // Type 1 queues it in onPostExecute, once the insert has given asiid.
            isBitti = 0;
            if (AsiIslemTuru != 1)
                new asyncAsiInsert().execute();
        }

        @Override
        protected void onPostExecute(String result) {
            if(asiKaydetDurum==0)
                progressDialog.dismiss();
            // Only a successful write (1) leads to the protocol and stock-movement work; 2 and 0
            // just set the message.
            if (isBitti == 1) { //1 ise insert true.
                mesaj = "Aşı başarıyla kayıt edildi.";
                // Type 1 has asiid only now, from the inserted row, so its protocol task is queued
                // here rather than in onPreExecute.
                if (AsiIslemTuru == 1)
                    new asyncAsiInsert().execute();

                // All three dose options blank means asyncAsiFormStok found no S_MALZEMELER row
                // for this vaccine, so no stock movement is attempted and the user is told;
                // otherwise asyncMalzeme checks the dose again itself.
                if (valuesspnAsiDoz[0].equals("") && valuesspnAsiDoz[1].equals("") && valuesspnAsiDoz[2].equals("") && dozbilgisi.equals("")) {
                    new AlertDialog.Builder(mContext)
                            .setMessage("Uygulanan aşının malzeme kaydı bulunmamaktadır.")
                            .setTitle("UYARI!")
                            .setNeutralButton("TAMAM", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int id) {
                                    dialog.cancel();
                                }
                            }).create().show();
                } else {
                    new asyncMalzeme().execute();
                }
            } else if (isBitti == 2) {
                mesaj = "Aşı iş planı bulunamadı.";
            } else {
                mesaj = "İşlem başarısız.";
            }
            // Unqueried saves end with the result message and a form reset; queried saves show no
            // result message and instead ask whether to report the use to the service.
            if(asiKaydetDurum==0) {
                new AlertDialog.Builder(mContext)
                        .setMessage(mesaj)
                        .setTitle("UYARI!")
                        .setNeutralButton("TAMAM", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                sayfayenile();
                            }
                        }).create().show();
            }else if(asiKaydetDurum==1) {
                new AlertDialog.Builder(mContext)
                        .setMessage("Aşı ATS stoklarından düşülsün mü?")
                        .setTitle("UYARI!")
                        .setPositiveButton("EVET", new DialogInterface.OnClickListener() {
                            // EVET reports the use with AtsSorgu's query number; HAYIR leaves the
                            // service unreported and the form as it is.
                            public void onClick(DialogInterface dialog, int id) {
                                new asyncWSAsiUygulama().execute();
                            }
                        })
                        .setNegativeButton("HAYIR", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        }).create().show();
            }
        }

        //H_ASILAR, H_MSVS_DETAY
        @Override
        protected String doInBackground(String... strings) {
            if(asiKaydetDurum==0)
                publishProgress("Sleeping...");

            // Types 0 and 2 update the planned row whose ID asyncAsiUyg put in asiid; type 1
            // inserts a new row. An update that changes no row gives isBitti 2, reported as no
            // plan found.
            if (AsiIslemTuru == 0 || AsiIslemTuru == 2) {
                // Without a bringer name nothing is written and isBitti stays 0; the Kaydet
                // handler already requires one.
                if(!asmyegetiren.equals("")) {
                    try {
                        con = navBarActivity.connectionclass(Degiskenler.getDrDbAdi(),
                                Degiskenler.getDrip()+":"+Degiskenler.getDrPortno());
                        if (con == null) {
                            Toast.makeText(getActivity(), "Bir sorun oluştu! İnternet bağlantınızı kontrol edip, tekrar eşleştirme yapınız.", Toast.LENGTH_LONG).show();
                        } else {
                            // Sixteen placeholders, bound in order below; the fixed flags between
                            // them are literals. The barcode is bound twice, to GTIN and BARKOD.
                            String insertQuery = "UPDATE H_ASILAR SET YAPILANTARIH = ?,  YAPIMDURUM = '1' , LOTNUMARASI = ? , MISAFIRDURUM = '0' , BDYDURUM = '0' , AHBSGONDERIM = '0' , ASIGRUBU = '1' , MOBIL = '0' , HEKIMOZELASI = '0' , ASIDOZU = ? , KAREKOD = ? , SERINO = ? , SKT = ? , GTIN = ?, UYGULAMASEKLI = ? , UYGULAMAYERI = ? , SAGLANDIGIKAYNAK = '2' , BARKOD = ? , ATSCEVAPKODU = '1' , ATSHL7KODU = ? , ATSKIRILIMKODU = ? , SYSGONDERIM = '0' , IZLEMYAPILANKURUM = '0' , BEYANVERENADISOYADI = ?, ASISORGUNO = ?, ATSCEVAP = 'OK', ATSONAYKAYITTARIHI = ? WHERE ID = ?";
                            PreparedStatement preparedStatement = null;
                            try {
                                preparedStatement = con.prepareStatement(insertQuery);
                                preparedStatement.setString(1, tarih);
                                preparedStatement.setString(2, Degiskenler.getAsipartino());
                                preparedStatement.setString(3, dozbilgisi);
                                preparedStatement.setString(4, Degiskenler.getAsibutunkarekod());
                                preparedStatement.setString(5, Degiskenler.getAsiserino());
                                preparedStatement.setString(6, skt);
                                preparedStatement.setString(7, Degiskenler.getAsibarkod());
                                // Route and site go in as integers here but as strings in the type
                                // 1 insert.
                                preparedStatement.setInt(8, uygsekligelendeger);
                                preparedStatement.setInt(9, uygyerigelendeger);
                                preparedStatement.setString(10, Degiskenler.getAsibarkod());
                                preparedStatement.setString(11, Degiskenler.getAsiHL7Kodu());
                                preparedStatement.setString(12, Degiskenler.getAsikirilimkodu());
                                preparedStatement.setString(13, asmyegetiren);
                                preparedStatement.setString(14, sorguNumarasi);
                                preparedStatement.setString(15, atsonaykayittarihi);
                                preparedStatement.setString(16, asiid);
                                int etkilenenSatir = preparedStatement.executeUpdate();
                                if (etkilenenSatir > 0)
                                    isBitti = 1;
                                else
                                    isBitti = 2;
                            } catch (SQLException e1) {
                                isBitti = 0;
                                e1.printStackTrace();
                            } finally {
                                if (preparedStatement != null) {
                                    preparedStatement.close();
                                }
                            }
                        }
                    } catch (Exception ex) {
                        Log.e("asyncAsikaydet", ex.getMessage());
                    }
                }
            } else if (AsiIslemTuru == 1) {
                try {
                    con = navBarActivity.connectionclass(Degiskenler.getDrDbAdi(),
                            Degiskenler.getDrip()+":"+Degiskenler.getDrPortno());
                    if (con == null) {
                        Toast.makeText(getActivity(), "Bir sorun oluştu! İnternet bağlantınızı kontrol edip, tekrar eşleştirme yapınız.", Toast.LENGTH_LONG).show();
                    } else {
                        // Placeholders in order: doctor code, patient ID, two dates, vaccine code,
                        // lot, order, two doctor IDs, dose, full code, serial, expiry, GTIN,
                        // route, site, barcode, HL7 and breakdown codes; the rest are literals.
                        // RETURN_GENERATED_KEYS lets the new ID be read back.
                        String insertQuery = "INSERT INTO H_ASILAR (AILEHEKIMIKODU,EVKODU,TCKIMLIKNO,KAYITTARIHI,DURUM,YAPILANTARIH,YAPIMDURUM,ASINO, LOTNUMARASI,MISAFIRDURUM,BDYDURUM,SIRANO,TURU,GEBE,DOKTORTCKIMLIKNO,KULLANICITCKIMLIKNO, ISLEMTURU,ASIGRUBU,MOBIL,HEKIMOZELASI,ASIDOZU,KAREKOD,SERINO,SKT,GTIN,UYGULAMASEKLI,UYGULAMAYERI, SAGLANDIGIKAYNAK,BARKOD,ATSHL7KODU,ATSKIRILIMKODU,IZLEMYAPILANKURUM) VALUES (? ,0, ?, ?, '0', ?, '1', ?, ?, '0', '0', ?, '2', '0', ?, ?, '0', '1', '0', '0', ?, ?, ?, ?, ?, ?, ?, '2', ?, ?, ?, '0')";
                        PreparedStatement preparedStatement = null;
                        try {
                            preparedStatement = con.prepareStatement(insertQuery, Statement.RETURN_GENERATED_KEYS);
                            preparedStatement.setString(1, Degiskenler.getDrKodu());
                            preparedStatement.setString(2, girilenHastaTC);
                            preparedStatement.setString(3, tarih);
                            preparedStatement.setString(4, tarih);
                            preparedStatement.setString(5, Degiskenler.getAsialtkod());
                            preparedStatement.setString(6, Degiskenler.getAsipartino());
                            // sira is the order asyncAsiUyg read from the planned row.
                            preparedStatement.setString(7, String.valueOf(sira));
                            preparedStatement.setString(8, Degiskenler.getDrTcKimlikNo());
                            preparedStatement.setString(9, Degiskenler.getDrTcKimlikNo());
                            preparedStatement.setString(10, dozbilgisi);
                            preparedStatement.setString(11, Degiskenler.getAsibutunkarekod());
                            preparedStatement.setString(12, Degiskenler.getAsiserino());
                            preparedStatement.setString(13, skt);
                            preparedStatement.setString(14, Degiskenler.getAsibarkod());
                            preparedStatement.setString(15, String.valueOf(uygsekligelendeger));
                            preparedStatement.setString(16, String.valueOf(uygyerigelendeger));
                            preparedStatement.setString(17, Degiskenler.getAsibarkod());
                            preparedStatement.setString(18, Degiskenler.getAsiHL7Kodu());
                            preparedStatement.setString(19, Degiskenler.getAsikirilimkodu());
                            int etkilenenSatir = preparedStatement.executeUpdate();
                            if (etkilenenSatir > 0){
                                ResultSet lastIDResult = preparedStatement.getGeneratedKeys();
                                // The last generated key read becomes asiid, which the phone,
                                // protocol and stock-movement rows then reference.
                                while (lastIDResult.next()) {
                                    asiid = lastIDResult.getString(1);
                                }
                                isBitti = 1;
                            }else
                                isBitti = 2;
                        } catch (SQLException e1) {
                            isBitti = 0;
                            e1.printStackTrace();
                        } finally {
                            if (preparedStatement != null) {
                                preparedStatement.close();
                            }
                        }
                    }
                } catch (Exception ex) {
                    Log.e("asyncAsikaydet", ex.getMessage());
                }
            }
            //MSVS_DETAY
            if(!telefon.equals("") && isBitti == 1) {
                // Only spaces are removed from the formatted number; other separators stay.
                telefon=telefon.replace(" ","");
                try {
                    con = navBarActivity.connectionclass(Degiskenler.getDrDbAdi(),
                            Degiskenler.getDrip()+":"+Degiskenler.getDrPortno());
                    if (con == null) {
                        Toast.makeText(getActivity(), "Bir sorun oluştu! İnternet bağlantınızı kontrol edip, tekrar eşleştirme yapınız.", Toast.LENGTH_LONG).show();
                    } else {
                        String insertQuery = "INSERT INTO H_MSVS_DETAY (AILEHEKIMIKODU, TCKIMLIKNO, TABLOADI, LISTEADI, USTID, ISLEMNO, TURU, GONDERIMDURUM, DOKTORTCKIMLIKNO, KULLANICITCKIMLIKNO, MOBIL, ISLEMKODU) VALUES(?, ?, 'H_ASILAR', 'edBeyanEdenTelefonNo1', ?, '1', '1', '0', ?, ?, '0', ?)";
                        PreparedStatement preparedStatement = null;
                        try {
                            preparedStatement = con.prepareStatement(insertQuery);
                            preparedStatement.setString(1, Degiskenler.getDrKodu());
                            preparedStatement.setString(2, girilenHastaTC);
                            preparedStatement.setString(3, asiid);
                            preparedStatement.setString(4, Degiskenler.getDrTcKimlikNo());
                            preparedStatement.setString(5, Degiskenler.getDrTcKimlikNo());
                            preparedStatement.setString(6, telefon);
                            int etkilenenSatir = preparedStatement.executeUpdate();
                            if (etkilenenSatir > 0)
                                isBitti = 1;
                            else
                                isBitti = 2;
                        } catch (SQLException e1) {
                            isBitti = 0;
                            e1.printStackTrace();
                        } finally {
                            if (preparedStatement != null) {
                                preparedStatement.close();
                            }
                        }
                    }
                } catch (Exception ex) {
                    Log.e("asyncAsikaydet", ex.getMessage());
                }
            }
            return null;
        }
    }

    /**
     * Creates the H_PROTOKOLLER row for the vaccination unless an active one already links to
     * asiid. Its field initialisers read tvtarih and tvasiadi when the task object is created.
     */
    private class asyncAsiInsert extends AsyncTask<String, String, String> {
        String tfgelenTarih = tvtarih.getText().toString();
        String uniqueID = UUID.randomUUID().toString();
        String otomasyonkayitID = "";
        String gelenasiAdi = tvasiadi.getText().toString();
        String kayittarihi = "";

        @Override
        protected void onPreExecute() {
            SimpleDateFormat dateFormatSecond = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM.dd.yyyy HH:mm:ss", Locale.getDefault());
            SimpleDateFormat dateFormatfullkayit = new SimpleDateFormat("MM.dd.yyyy HH:mm:ss", Locale.getDefault());

            try {
                // dd.MM.yyyy becomes MM.dd.yyyy 00:00:00, used for ISLEMTARIHI and both
                // examination times.
                tfgelenTarih = dateFormat.format(dateFormatSecond.parse(tfgelenTarih));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            try {
                kayittarihi = dateFormat.format(dateFormatfullkayit.parse(fullDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // A random UUID after Degiskenler.getDrSkrsKodu() gives each protocol its own
            // OTOMASYONKAYITID.
            otomasyonkayitID = Degiskenler.getDrSkrsKodu()+"-"+uniqueID;
            bakanlikprotokolno = "";
            try {
                con = navBarActivity.connectionclass(Degiskenler.getDrDbAdi(),
                        Degiskenler.getDrip()+":"+Degiskenler.getDrPortno());
                if (con == null) {
                    Toast.makeText(getActivity(), "Bir sorun oluştu! İnternet bağlantınızı kontrol edip, tekrar eşleştirme yapınız.", Toast.LENGTH_LONG).show();
                } else {
                    // An active protocol with ISLEMTURU '8', the value the insert also writes, for
                    // this asiid blocks a new one; with several rows the last one read wins.
                    String bakanlikprotokolnoSorgu = "SELECT * FROM H_PROTOKOLLER WHERE ISLEMTURU = '8' AND ISLEMID = ? AND DURUM = '1'";
                    PreparedStatement preparedStatement = null;
                    try {
                        preparedStatement = con.prepareStatement(bakanlikprotokolnoSorgu);
                        preparedStatement.setString(1, asiid);
                        ResultSet bakanlikprotokolnoSorguAl = preparedStatement.executeQuery();
                        while (bakanlikprotokolnoSorguAl.next()) {
                            bakanlikprotokolno=bakanlikprotokolnoSorguAl.getString("BAKANLIKPROTOKOLNO");
                        }
                    }catch (SQLException e) {
                        e.printStackTrace();
                    } finally {
                        if (preparedStatement != null) {
                            preparedStatement.close();
                        }
                    }
                }
            } catch (Exception ex) {
                Log.e("bakanlikprotokolno", ex.getMessage());
            }


        }
        //H_PROTOKOLLER
        @Override
        protected String doInBackground(String... strings) {
            // A new protocol is created only when none exists for asiid. Generating the number
            // first also leaves it in onlineProtokolNumarasi for the later AsiUygulama call.
            if (bakanlikprotokolno.equals("")) {
                // Also sets aProSirano, bound as SIRANO below.
                onlineProtokolNo();
                try {
                    con = navBarActivity.connectionclass(Degiskenler.getDrDbAdi(),
                            Degiskenler.getDrip()+":"+Degiskenler.getDrPortno());
                    if (con == null) {
                        Toast.makeText(getActivity(), "Bir sorun oluştu! İnternet bağlantınızı kontrol edip, tekrar eşleştirme yapınız.", Toast.LENGTH_LONG).show();
                    } else {
                        // Eleven placeholders: the new number, its padded order, asiid, the date
                        // (also both examination times), doctor ID, fullDate, patient ID,
                        // OTOMASYONKAYITID and the vaccine name as ISLEMDETAY; the other columns
                        // are literals.
                        String insertQuery = "INSERT INTO H_PROTOKOLLER (BAKANLIKPROTOKOLNO, SIRANO, ISLEMTURU, ISLEMID, ISLEMTARIHI, DURUM, KULLANICITCKIMLIKNO, KAYITTARIHI, GONDERIMDURUM, PRTTCKIMLIKNO, OTOMASYONKAYITID, ISLEMDETAY, ISLEMDURUM, MUAYENEBASLANGICZAMANI, MUAYENEBITISZAMANI, VAKATURU, TANIKODU, TANIACIKADI) VALUES(? ,?, '8', ?, ?, '1', ?, ?, '0', ?, ?, ?, '3', ?, ?, '1', 'Z00.0', 'Genel tıbbi muayene')";
                        PreparedStatement preparedStatement = null;
                        try {
                            preparedStatement = con.prepareStatement(insertQuery);
                            preparedStatement.setString(1, onlineProtokolNumarasi);
                            preparedStatement.setString(2, aProSirano);
                            preparedStatement.setString(3, asiid);
                            preparedStatement.setString(4, tfgelenTarih);
                            preparedStatement.setString(5, Degiskenler.getDrTcKimlikNo());
                            preparedStatement.setString(6, fullDate);
                            preparedStatement.setString(7, girilenHastaTC);
                            preparedStatement.setString(8, otomasyonkayitID);
                            preparedStatement.setString(9, gelenasiAdi);
                            preparedStatement.setString(10, tfgelenTarih);
                            preparedStatement.setString(11, tfgelenTarih);
                            int etkilenenSatir = preparedStatement.executeUpdate();
                            if (etkilenenSatir > 0)
                                System.out.println("1!");
                            else
                                System.out.println("2");
                        } catch (SQLException e1) {
                            isBitti = 0;
                            e1.printStackTrace();
                        } finally {
                            if (preparedStatement != null) {
                                preparedStatement.close();
                            }
                        }
                    }
                } catch (Exception ex) {
                    Log.e("asyncAsiInsert", ex.getMessage());
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }

    /**
     * Builds the next protocol number from the highest SIRANO among numbers starting with A, plus
     * one, padded to eight digits: a top value of 1234 gives A-code-2-001-A-MMddyy-00001235. With
     * no row, aProSirano keeps its previous value, empty at first.
     */
    private void onlineProtokolNo() {
        try {
            con = navBarActivity.connectionclass(Degiskenler.getDrDbAdi(),
                    Degiskenler.getDrip()+":"+Degiskenler.getDrPortno());
            if (con == null) {
                Toast.makeText(getActivity(), "Bir sorun oluştu! İnternet bağlantınızı kontrol edip, tekrar eşleştirme yapınız.", Toast.LENGTH_LONG).show();
            } else {
                String siraNoSorgu = "SELECT TOP 1 SIRANO FROM H_PROTOKOLLER WHERE BAKANLIKPROTOKOLNO LIKE 'A%' ORDER BY SIRANO DESC";
                Statement statement = null;
                try {
                    statement = con.createStatement();
                    ResultSet siraNoSonuc = statement.executeQuery(siraNoSorgu);
                    while (siraNoSonuc.next()) {
                        // getInt reads SIRANO as a number, so stored leading zeros do not matter
                        // before adding one.
                        int siraNo = siraNoSonuc.getInt("SIRANO");
                        siraNo++;
                        aProSirano = ""+siraNo;
                        // Sıra numarası 8 haneye sıfırla tamamlanır.
                        if(aProSirano.length()<8) {
                            do {
                                aProSirano = "0" + aProSirano;
                            } while (aProSirano.length() < 8);
                        }

                    }
                }catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    if (statement != null) {
                        statement.close();
                    }
                }
            }
            onlineProtokolNumarasi = "A-"+Degiskenler.getDrSkrsKodu()+"-2-001-A-"+OnlProtkNoDate+"-"+aProSirano;
        } catch (Exception ex) {
            Log.e("onlineProtokolNo", ex.getMessage());
        }
    }

    /**
     * Hashes the string's bytes in the platform default charset and returns 40 lowercase hex
     * characters. Adding 0x100 keeps leading zeros: byte 0x0a gives 0x10a, "10a", and substring(1)
     * leaves "0a".
     */
    public static String sha1(String input) throws NoSuchAlgorithmException {
        MessageDigest mDigest = MessageDigest.getInstance("SHA1");
        byte[] result = mDigest.digest(input.getBytes());
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < result.length; i++) {
            // Her bayt iki haneli onaltılık olarak yazılır.
            sb.append(Integer.toString((result[i] & 0xff) + 0x100, 16).substring(1));
        }
        return sb.toString();
    }

    /**
     * Records the stock issue in H_MALZEME_HAREKET. stokid is looked up from S_MALZEMELER by dose
     * and altkod in onPreExecute, and doInBackground writes nothing while stokid is 0.
     */
    private class asyncMalzeme extends AsyncTask<String, String, String> {
        /**
         * These initialisers read the vaccine name, patient name and date field when
         * asyncAsikaydet.onPostExecute creates the task, before the form reset its dialog may
         * trigger.
         */
        String gelenasiAdi = tvasiadi.getText().toString();
        String hastaadsoyad = tvadsoyad.getText().toString();
        Integer stokid = 0;
        String tfgelenTarih = tvtarih.getText().toString();

        /**
         * Description stored as ACIKLAMA, built from the patient and vaccine names on screen.
         */
        String aciklama  = (hastaadsoyad + " isimli kişiye uygulanan " + gelenasiAdi + " aşısı.");
        String cikanMiktar = "", harcananDoz = "", stokharaketid = "", sonkullanmatarihi = "";

        @Override
        protected void onPreExecute() {
            // The regex adds a space after each pair of characters except the last, splitting the
            // six-digit yyMMdd text into three: 123456 becomes "12 34 56" and then 56.34.2012,
            // day.month.year with 20 prefixed.
            String[] parts = (Degiskenler.getAsisonkultarih()).replaceAll("..(?!$)", "$0 ").split("\\s+");
            String y = "20"+parts[0];
            String m = parts[1];
            String d = parts[2];
            sonkullanmatarihi = d + "."+ m +"."+ y;
            dozbilgisi=spnDoz.getSelectedItem().toString();
            try {
                // Converts tvtarih's dd.MM.yyyy to MM.dd.yyyy for the three date columns.
                tfgelenTarih = new SimpleDateFormat("MM.dd.yyyy", Locale.getDefault()).format(df.parse(tfgelenTarih));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Looks up stokid, the unit and the next STOKHAREKETID. For a chosen dose it runs right
            // here, so doInBackground has them; the no-record question below runs it on EVET.
            DialogInterface.OnClickListener stokBul = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    //STOKID BULMA
                    try {
                        con = navBarActivity.connectionclass(Degiskenler.getDrDbAdi(),
                                Degiskenler.getDrip()+":"+Degiskenler.getDrPortno());
                        if (con == null) {
                            Toast.makeText(getActivity(), "Bir sorun oluştu! İnternet bağlantınızı kontrol edip, tekrar eşleştirme yapınız.", Toast.LENGTH_LONG).show();
                        } else {
                            // Matches the chosen dose as FORMSTOKALTID and the vaccine code as
                            // FORMSTOKID; the last matching row sets both the unit and stokid.
                            String stokidBulma = "SELECT STOKID, BIRIMI  FROM S_MALZEMELER WHERE FORMSTOKALTID = ? AND FORMSTOKID = ?";
                            PreparedStatement preparedStatement = null;
                            try {
                                preparedStatement = con.prepareStatement(stokidBulma);
                                preparedStatement.setString(1, dozbilgisi);
                                preparedStatement.setString(2, Degiskenler.getAsialtkod());
                                ResultSet stokidSorguAl = preparedStatement.executeQuery();
                                while (stokidSorguAl.next()) {
                                    MalzemeBirim = stokidSorguAl.getString("BIRIMI");
                                    stokid=stokidSorguAl.getInt("STOKID");
                                }
                            }catch (SQLException e1) {
                                e1.printStackTrace();
                            } finally {
                                if (preparedStatement != null) {
                                    preparedStatement.close();
                                }
                            }
                        }
                    } catch (Exception ex) {
                        Log.e("stokid", ex.getMessage());
                    }
                    //STOKHAREKETID BULMA
                    try {
                        con = navBarActivity.connectionclass(Degiskenler.getDrDbAdi(),
                                Degiskenler.getDrip()+":"+Degiskenler.getDrPortno());
                        if (con == null) {
                            Toast.makeText(getActivity(), "Bir sorun oluştu! İnternet bağlantınızı kontrol edip, tekrar eşleştirme yapınız.", Toast.LENGTH_LONG).show();
                        } else {
                            // The next movement ID is the current highest plus one, 500 giving
                            // 501; an empty table leaves stokharaketid empty.
                            String stokharaketgetir = "SELECT TOP 1 STOKHAREKETID FROM H_MALZEME_HAREKET ORDER BY STOKHAREKETID DESC";
                            Statement statement = null;
                            try {
                                statement = con.createStatement();
                                ResultSet stokhareketSorguAl = statement.executeQuery(stokharaketgetir);
                                while (stokhareketSorguAl.next()) {
                                    int gelenStokHareketID = stokhareketSorguAl.getInt("STOKHAREKETID") +1;
                                    stokharaketid = ""+gelenStokHareketID;
                                }
                            }catch (SQLException e1) {
                                e1.printStackTrace();
                            } finally {
                                if (statement != null) {
                                    statement.close();
                                }
                            }
                        }
                    } catch (Exception ex) {
                        Log.e("stokhareketid", ex.getMessage());
                    }
                    //STOK GİR ÇIKAN
                    if (MalzemeBirim.equals("Adet")) {
                        cikanMiktar = "1";
                        harcananDoz = "0";
                    } else if (MalzemeBirim.equals("Doz")) {
                        cikanMiktar = "0";
                        harcananDoz = "1";
                    }
                }
            };
            // A blanked option chosen while others exist asks for a dose and skips the lookup, so
            // stokid stays 0 and nothing is written. No options at all asks whether to go on.
            // Otherwise the lookup runs at once with a null dialog, which stokBul never uses.
            if(dozbilgisi.equals("") && (!valuesspnAsiDoz[0].equals("") || !valuesspnAsiDoz[1].equals("") || !valuesspnAsiDoz[2].equals(""))){
                new AlertDialog.Builder(getActivity())
                        .setMessage("Lütfen aşı doz bilgisi seçtiğinizden emin olunuz.")
                        .setTitle("UYARI!")
                        .setNeutralButton("TAMAM", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        }).create().show();
            }else if(valuesspnAsiDoz[0].equals("") && valuesspnAsiDoz[1].equals("") && valuesspnAsiDoz[2].equals("") && dozbilgisi.equals("")){
                new AlertDialog.Builder(getActivity())
                        .setMessage("Uygulanan aşının Malzeme kaydı bulunmamaktadır yinede devam etmek ister misiniz?")
                        .setTitle("UYARI!")
                        .setNegativeButton("HAYIR", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                sayfayenile();
                            }
                        })
                        .setPositiveButton("EVET", stokBul).create().show();
            }else{
                stokBul.onClick(null, 0);
            }
        }
        //H_MALZEME_HAREKET
        @Override
        protected String doInBackground(String... strings) {
            if(stokid!=0) {
                try {
                    con = navBarActivity.connectionclass(Degiskenler.getDrDbAdi(),
                            Degiskenler.getDrip()+":"+Degiskenler.getDrPortno());
                    if (con == null) {
                        Toast.makeText(getActivity(), "Bir sorun oluştu! İnternet bağlantınızı kontrol edip, tekrar eşleştirme yapınız.", Toast.LENGTH_LONG).show();
                    } else {
                        // HAREKETTURU, ALTHAREKETTURU and GIRENMIKTAR are fixed; amounts and unit
                        // come from the lookup, lot, serial and expiry from the barcode, and
                        // ISLEMID links to asiid.
                        String insertQuery = "INSERT INTO H_MALZEME_HAREKET (STOKHAREKETID, STOKID, KAYITTARIHI, ISLEMTARIHI, DUZENLEMETARIHI, TCKIMLIKNO, HAREKETTURU, ALTHAREKETTURU, ACIKLAMA, GIRENMIKTAR, CIKANMIKTAR, HARCANANDOZ, BIRIM, PARTINO, SERINO, SONKULLANMATARIHI, DURUM, ISLEMID) VALUES( ?, ?, ?, ?, ?, ?, '2', '21', ?, '0', ?, ?, ?, ?, ?, ?, '1', ?)";
                        PreparedStatement preparedStatement = null;
                        try {
                            preparedStatement = con.prepareStatement(insertQuery);
                            preparedStatement.setString(1, stokharaketid);
                            preparedStatement.setInt(2, stokid);
                            preparedStatement.setString(3, tfgelenTarih);
                            preparedStatement.setString(4, tfgelenTarih);
                            preparedStatement.setString(5, tfgelenTarih);
                            preparedStatement.setString(6, girilenHastaTC);
                            preparedStatement.setString(7, aciklama);
                            preparedStatement.setString(8, cikanMiktar);
                            preparedStatement.setString(9, harcananDoz);
                            preparedStatement.setString(10, MalzemeBirim);
                            preparedStatement.setString(11, Degiskenler.getAsipartino());
                            preparedStatement.setString(12, Degiskenler.getAsiserino());
                            preparedStatement.setString(13, sonkullanmatarihi);
                            preparedStatement.setString(14, asiid);
                            int etkilenenSatir = preparedStatement.executeUpdate();
                            if (etkilenenSatir > 0)
                                System.out.println("H_MALZEME_HAREKET INSERT BAŞARILI");
                            else
                                System.out.println("H_MALZEME_HAREKET INSERT BAŞARISIZ");
                        } catch (SQLException e1) {
                            isBitti = 0;
                            e1.printStackTrace();
                        } finally {
                            if (preparedStatement != null) {
                                preparedStatement.close();
                            }
                        }
                    }
                } catch (Exception ex) {
                    Log.e("asyncMalzeme", ex.getMessage());
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) { }
    }

    /**
     * Loads what the form needs for a scanned vaccine and the searched patient: the last route and
     * site used, today's planned dose row and the plan text, then shows them and starts
     * asyncAsiFormStok.
     */
    private class asyncAsiUyg extends AsyncTask<String, String, String> {
        String islemadi = "";
        String ilktarih = "";
        String sontarih = "";
        String siraID = "";
        List<String> hataList = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            tvasiplaniyok.setVisibility(View.GONE);
            database.selectHekimAdSoyadBirim();
        }

        //H_IS_PLANI
        @Override
        protected String doInBackground(String... strings) {
            try {
                con = navBarActivity.connectionclass(Degiskenler.getDrDbAdi(),
                        Degiskenler.getDrip()+":"+Degiskenler.getDrPortno());
                if (con == null) {
                    Toast.makeText(getActivity(), "Bir sorun oluştu! İnternet bağlantınızı kontrol edip, tekrar eşleştirme yapınız.", Toast.LENGTH_LONG).show();
                } else {
                    // Reads one earlier row of this patient and vaccine that has a route; with no
                    // row, the route and site fields keep their earlier values.
                    String sqluygsekliyeri = "SELECT TOP 1 UYGULAMASEKLI, UYGULAMAYERI FROM H_ASILAR WHERE UYGULAMASEKLI <> '' AND TCKIMLIKNO = ? AND ASINO = ?";
                    PreparedStatement preparedStatement = null;
                    try {
                        preparedStatement = con.prepareStatement(sqluygsekliyeri);
                        preparedStatement.setString(1, girilenHastaTC);
                        preparedStatement.setString(2, Degiskenler.getAsialtkod());
                        ResultSet rs = preparedStatement.executeQuery();
                        while (rs.next()) {
                            uygsekligelendeger = rs.getInt("UYGULAMASEKLI");
                            uygyerigelendeger = rs.getInt("UYGULAMAYERI");

                            // 98 marks the last spinner entry; mapping it to 5 and 6 makes
                            // onPostExecute's minus one land on position 4 of the route list and 5
                            // of the site list.
                            if(uygsekligelendeger.equals(98)) //98 ya altkod gerakte uygulama şekli ve yeri farklı bu yüzden 5 ve 6.
                                uygsekligelendeger = 5;
                            if(uygyerigelendeger.equals(98))
                                uygyerigelendeger = 6;
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    } finally {
                        if (preparedStatement != null) {
                            preparedStatement.close();
                        }
                    }
                }
            } catch (Exception ex) {
                Log.e("asyncAsiUyg", ex.getMessage());
            }

            /////////  ASİ Sıra  /////////  ASİ Sıra  /////////  ASİ Sıra  /////////  ASİ Sıra  ///////// 
            try{
                // For type 2 the vaccine code in Degiskenler is overwritten with 55 before this
                // lookup, so this and every later query or save that reads getAsialtkod uses 55.
                if(AsiIslemTuru == 2){
                    Degiskenler.setAsialtkod("55");
                }
                con = navBarActivity.connectionclass(Degiskenler.getDrDbAdi(),
                        Degiskenler.getDrip()+":"+Degiskenler.getDrPortno());
                if (con == null) {
                    Toast.makeText(getActivity(), "Bir sorun oluştu! İnternet bağlantınızı kontrol edip, tekrar eşleştirme yapınız.", Toast.LENGTH_LONG).show();
                } else {
                    // A planned row matches when sqlDate lies between YAPILACAKTARIH and
                    // SONYAPILMATARIHI and YAPIMDURUM is 0; only the first row read is used. With
                    // none, a warning is queued and siraID stays empty.
                    String sSira = "SELECT ID,SIRANO FROM H_ASILAR WHERE TCKIMLIKNO = ? AND ASINO = ? AND YAPILACAKTARIH <= ? AND SONYAPILMATARIHI >= ? AND YAPIMDURUM = 0 ";
                    PreparedStatement preparedStatement= null;
                    try {
                        preparedStatement = con.prepareStatement(sSira);
                        preparedStatement.setString(1, girilenHastaTC);
                        preparedStatement.setString(2, Degiskenler.getAsialtkod());
                        preparedStatement.setString(3, sqlDate);
                        preparedStatement.setString(4, sqlDate);
                        ResultSet rs = preparedStatement.executeQuery();
                        if (rs.next()) {
                            sira = rs.getInt("SIRANO");
                            siraID = rs.getString("ID");
                        }
                        else{
                            hataList.add("KAREKODU OKUTULAN AŞI YAPIM TARİHLERİNİN DIŞINDADIR.");
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    } finally {
                        if (preparedStatement != null) {
                            preparedStatement.close();
                        }
                    }
                }
            }catch (Exception ex){
                Log.e("asyncAsiUyg-Sıra", ex.getMessage());
            }

             /////////  ASİ DETAY  /////////  ASİ DETAY  /////////  ASİ DETAY  /////////  ASİ DETAY  ///////// 
            try {
                con = navBarActivity.connectionclass(Degiskenler.getDrDbAdi(),
                        Degiskenler.getDrip()+":"+Degiskenler.getDrPortno());
                if (con == null) {
                    Toast.makeText(getActivity(), "Bir sorun oluştu! İnternet bağlantınızı kontrol edip, tekrar eşleştirme yapınız.", Toast.LENGTH_LONG).show();
                } else {
                    String sIsPlani = "";
                    List<String> parametreler = new ArrayList<>();
                    // Type 0 lists open 'Aşı' plan entries whose name contains getAsitipi(); type
                    // 1 lists earlier TURU '2' rows of this code as "(order.) description" with
                    // their dates; type 2 lists open 'Kadın Tetanoz Aşısı' entries, oldest first.
                    // The parameters go into a list so one bind loop serves all three.
                    if (AsiIslemTuru == 0) {
                        sIsPlani = "SELECT ISLEMADI, TARIH, SONTARIH FROM H_IS_PLANI WHERE TARIH <= ? AND TCKIMLIKNO = ? AND DURUM = 0 AND ISLEMTURU = 'Aşı' AND ISLEMADI LIKE '%' + ? + '%'";
                        parametreler.add(sqlDate);
                        parametreler.add(girilenHastaTC);
                        parametreler.add(Degiskenler.getAsitipi());
                    } else if (AsiIslemTuru == 1) {
                        sIsPlani = "SELECT '(' + CAST(SIRANO AS VARCHAR(3)) + '.) ' + (SELECT ACIKLAMA FROM S_SABITLER WHERE ANAKOD = 'cbasilar' AND ALTKOD = H_ASILAR.ASINO ) AS ISLEMADI, YAPILANTARIH AS TARIH, '' AS SONTARIH FROM H_ASILAR WHERE TCKIMLIKNO = ? AND TURU = '2' AND ASINO = ?";
                        parametreler.add(girilenHastaTC);
                        parametreler.add(Degiskenler.getAsialtkod());
                    } else if (AsiIslemTuru==2){
                        sIsPlani = "SELECT ISLEMADI, TARIH, SONTARIH FROM H_IS_PLANI WHERE TARIH <= ? AND TCKIMLIKNO = ? AND DURUM = 0 AND ISLEMADI LIKE '%Kadın Tetanoz Aşısı%' ORDER BY TARIH";
                        parametreler.add(sqlDate);
                        parametreler.add(girilenHastaTC);
                    }
                    PreparedStatement preparedStatement = null;
                    try {
                        preparedStatement = con.prepareStatement(sIsPlani);
                        for (int i = 0; i < parametreler.size(); i++) {
                            preparedStatement.setString(i + 1, parametreler.get(i));
                        }
                        ResultSet rs = preparedStatement.executeQuery();
                        // Each row appends a line; a row with an empty SONTARIH clears the whole
                        // end-date column, so type 1, which selects '' for it, shows none.
                        while (rs.next()) {
                            islemadi += "\n" + rs.getString("ISLEMADI");
                            ilktarih += "\n" + df.format(rs.getDate("TARIH"));
                            if(!rs.getString("SONTARIH").equals("")){
                                sontarih += "\n" + df.format(rs.getDate("SONTARIH"));
                            }else{
                                sontarih = "";
                            }
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    } finally {
                        if (preparedStatement != null) {
                            preparedStatement.close();
                        }
                    }
                }
            }catch (Exception ex){
                Log.e("asyncAsiDetay", ex.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            // Spinner positions are the codes minus one; sira 3 selects the third order option.
            spnAsiUygYeri.setSelection(uygyerigelendeger-1);
            spnAsiUygSekli.setSelection(uygsekligelendeger-1);
            spnSira.setSelection(sira-1);
            tvislemadi1.setText(islemadi);
            tvilktarih1.setText(ilktarih);
            tvsontarih1.setText(sontarih);
            asiplani.setVisibility(View.VISIBLE);
            if (islemadi.equals(""))
                tvasiplaniyok.setVisibility(View.VISIBLE);

            // asiid becomes the planned row's ID, or empty when none matched, which a type 0 or 2
            // save depends on.
            asiid = siraID;
            for (String hata: hataList){
                Toast.makeText(getActivity(), hata, Toast.LENGTH_LONG).show();
            }
            hataList.clear();
            hastaasi.setVisibility(View.VISIBLE);
            // Loads the dose options for the vaccine code now in Degiskenler.
            new asyncAsiFormStok().execute();
        }
    }

    /**
     * Loads the patient for the typed ID into Degiskenler, plus the last bringer name and phone
     * saved for that patient, then fills the patient panel. The Degiskenler fields are emptied
     * first, so an unknown ID leaves gelenTC empty and leads to the error dialog.
     */
    private class asyncAsiHastaBilgileri extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        String tel = "";

        @Override
        protected void onPreExecute() {
            database.select();
            Degiskenler.setGelenTC("");Degiskenler.setGelenAD("");
            Degiskenler.setGelenSOYAD("");Degiskenler.setGelenDOGUMTARIHI("");
            Degiskenler.setGelenCINSIYET("");
            // The typed ID captured here is used by every later query, save and consumption
            // request for this patient.
            girilenHastaTC = hastaTC.getText().toString();

            progressDialog = ProgressDialog.show(getActivity(), "Uyarı!","Hasta bilgileri getiriliyor.");
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            if (!Degiskenler.gelenTC.equals("")) {
                hastabilgi.setVisibility(View.VISIBLE);
                barkod.setVisibility(View.VISIBLE);
                tvadsoyad.setText(Degiskenler.gelenAD + " " + Degiskenler.getGelenSOYAD());
                // The text is cut by position: for yyyy-MM-dd HH:mm:ss, characters 0-4 give the
                // year, 5-7 the month and 8-10 the day, shown as dd.MM.yyyy.
                String dogumtarihigelen = Degiskenler.getGelenDOGUMTARIHI().split(" ")[0];
                String ay = dogumtarihigelen.substring(5, 7);
                String yil = dogumtarihigelen.substring(0, 4);
                String gun = dogumtarihigelen.substring(8, 10);
                tvdogumtarihi.setText(gun + "." + ay + "." + yil);

                // CINSIYETI "1" shows Erkek, any other value Kadın.
                if (Degiskenler.gelenCINSIYET.equals("1"))
                    tvcinsiyet.setText("Erkek");
                else
                    tvcinsiyet.setText("Kadın");

                tvasmgetiren.setText(asmgetiren);
                tvtelefon.setText(tel);
            } else {
                new AlertDialog.Builder(mContext)
                        .setMessage("Hatalı giriş. Lütfen T.C. Numarasını kontrol edip tekrar deneyin.")
                        .setTitle("UYARI!")
                        .setNeutralButton("TAMAM", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                hastaTC.setText("");
                                dialog.cancel();
                            }
                        }).create().show();
            }
        }


        //ASM getiren için H_MSVS_DETAY
        @Override
        protected String doInBackground(String... strings) {
            publishProgress("Sleeping...");
            //H_KSF
            try {
                con = navBarActivity.connectionclass(Degiskenler.getDrDbAdi(),
                        Degiskenler.getDrip()+":"+Degiskenler.getDrPortno());
                if (con == null) {
                    Toast.makeText(getActivity(), "Bir sorun oluştu! İnternet bağlantınızı kontrol edip, tekrar eşleştirme yapınız.", Toast.LENGTH_LONG).show();
                } else {
                    // Joined with the patient's address row having DURUM 1, so a patient without
                    // one is treated as not found; with several rows the last one read fills
                    // Degiskenler.
                    String sHastaBilgi = "SELECT S_KSF.TCKIMLIKNO, ADI, SOYADI, DOGUMTARIHI, CINSIYETI FROM S_KSF JOIN H_KSF_ADRES ON S_KSF.TCKIMLIKNO = H_KSF_ADRES.TCKIMLIKNO AND DURUM = 1 WHERE S_KSF.TCKIMLIKNO = ?";

                    PreparedStatement preparedStatement = null;
                    try {
                        preparedStatement = con.prepareStatement(sHastaBilgi);
                        preparedStatement.setString(1, girilenHastaTC);
                        ResultSet rs = preparedStatement.executeQuery();
                        while (rs.next()) {
                            Degiskenler.setGelenTC(rs.getString("TCKIMLIKNO"));
                            Degiskenler.setGelenAD(rs.getString("ADI"));
                            Degiskenler.setGelenSOYAD(rs.getString("SOYADI"));
                            Degiskenler.setGelenDOGUMTARIHI(rs.getString("DOGUMTARIHI"));
                            Degiskenler.setGelenCINSIYET(rs.getString("CINSIYETI"));
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                        new AlertDialog.Builder(mContext)
                                .setMessage("Hatalı giriş. Lütfen T.C. Numarasını kontrol edip tekrar deneyin.")
                                .setTitle("UYARI!")
                                .setNeutralButton("TAMAM", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        hastaTC.setText("");
                                        dialog.cancel();
                                    }
                                }).create().show();
                    } finally {
                        if (preparedStatement != null) {
                            preparedStatement.close();
                        }
                    }
                }
            } catch (Exception ex) {
                Log.e("asyncAsiHastaBilgileri", ex.getMessage());
            }
            try {
                // msvs_detay
                con = navBarActivity.connectionclass(Degiskenler.getDrDbAdi(),
                        Degiskenler.getDrip()+":"+Degiskenler.getDrPortno());
                if (con == null) {
                    Toast.makeText(getActivity(), "Bir sorun oluştu! İnternet bağlantınızı kontrol edip, tekrar eşleştirme yapınız.", Toast.LENGTH_LONG).show();
                } else {
                    // Takes the newest H_MSVS_DETAY row of this patient for H_ASILAR: ISLEMKODU
                    // holds the phone a save stored, and the linked vaccination's
                    // BEYANVERENADISOYADI gives the bringer name.
                    String asmgetirenSorgu = "SELECT  TOP 1 ISLEMKODU , (SELECT TOP 1 BEYANVERENADISOYADI FROM H_ASILAR WHERE ID = H_MSVS_DETAY.USTID ) AS BEYANADSOYAD FROM H_MSVS_DETAY WHERE TCKIMLIKNO = ?  AND TABLOADI = 'H_ASILAR' ORDER BY ID DESC";

                    PreparedStatement preparedStatement = null;
                    try {
                        preparedStatement = con.prepareStatement(asmgetirenSorgu);
                        preparedStatement.setString(1, girilenHastaTC);
                        ResultSet rs = preparedStatement.executeQuery();
                        while (rs.next()) {
                            tel = rs.getString("ISLEMKODU");
                            asmgetiren = rs.getString("BEYANADSOYAD");
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    } finally {
                        if (preparedStatement != null) {
                            preparedStatement.close();
                        }
                    }
                }
            } catch (Exception ex) {
                Log.e("asyncAsmgetirenbilgi", ex.getMessage());
            }
            return null;
        }
    }

    /**
     * Refreshes the dose options from S_MALZEMELER for the current vaccine code; the results go
     * straight into valuesspnAsiDoz.
     */
    private class asyncAsiFormStok extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
        }
        @Override
        protected String doInBackground(String... strings) {

            try {
                con = navBarActivity.connectionclass(Degiskenler.getDrDbAdi(),
                        Degiskenler.getDrip()+":"+Degiskenler.getDrPortno());
                if (con == null) {
                    Toast.makeText(getActivity(), "Bir sorun oluştu! İnternet bağlantınızı kontrol edip, tekrar eşleştirme yapınız.", Toast.LENGTH_LONG).show();
                } else {

                    // Rows are ordered by sub-ID; only whole -x- tokens in the collected text
                    // count below.
                    String query = "SELECT * FROM S_MALZEMELER WHERE FORMSTOKID = ? order by FORMSTOKALTID";
                    PreparedStatement preparedStatement = null;
                    try {
                        preparedStatement = con.prepareStatement(query);
                        preparedStatement.setString(1, Degiskenler.getAsialtkod());
                        ResultSet asiStok = preparedStatement.executeQuery();
                        String formstokalt = "";
                        // Collects the dose sub-IDs as "-a-b-c-". The loop below refills each option
                        // that occurs as a whole "-x-" in this text and blanks the others.
                        while (asiStok.next()) {
                            formstokalt += "-" + asiStok.getString("FORMSTOKALTID");
                        }
                        formstokalt += "-";
                        // Malzeme kaydı olmayan doz seçenekleri boşaltılır.
                        String[] dozlar = new String[]{"1", "10", "20"};
                        for(int i = 0; i<=2; i++){
                            // Rows with FORMSTOKALTID 1 and 20 give -1-20-, so the options become
                            // 1, empty, 20; a lone 10 gives -10-, which lacks -1-, so option 1 is
                            // blanked.
                            valuesspnAsiDoz[i] = formstokalt.contains("-" + dozlar[i] + "-") ? dozlar[i] : "";
                        }
                    }catch (SQLException e) {
                        e.printStackTrace();
                    }finally {
                        if (preparedStatement != null) {
                            preparedStatement.close();
                        }
                    }
                }
            } catch (Exception ex) {
                Log.e("asyncAsiFormStok", ex.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }
}
