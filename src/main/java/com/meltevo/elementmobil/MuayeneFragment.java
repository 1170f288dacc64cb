/*
 * Runs the examination screen. A patient is found in the on-device database by an 11-digit
 * identity number and an exam record is opened for them. Diagnoses and drugs are then picked from
 * lists stored on the device, and each pick is written to the local database at once. KAYDET
 * stores the complaint, the result and the work place. Sending reads the saved exam back, joins
 * the picks into text and calls a remote stored procedure over JDBC. The current patient and exam
 * id live in the static HastaListesi, and the picks and flags live in this fragment, so lookup,
 * opening, picking and saving must happen in that order.
 */
package com.meltevo.elementmobil;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltevo.elementmobil.entities.HastaListesi;
import com.meltevo.elementmobil.entities.MuayeneListesi;
import com.meltevo.elementmobil.entities.NufusListesi;
import com.meltevo.elementmobil.entities.ReceteListesi;
import com.meltevo.elementmobil.entities.SearchModelHasta;
import com.meltevo.elementmobil.entities.TaniListesi;

import ir.mirrajabi.searchdialog.SimpleSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.BaseSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.SearchResultListener;
import ir.mirrajabi.searchdialog.core.Searchable;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The listener methods this class must implement have empty bodies. Every view and handler is set
 * up in onCreateView, and only when both the diagnosis list and the drug list are non-empty.
 */
public class MuayeneFragment extends Fragment implements AdapterView.OnItemSelectedListener{

    View myView;

    TextView gelenAdSoyad,gelenDogumTarihi,gelenTelefon,gelenCinsiyet,gelenCeptelefon,txtmuayeneTarih;
    EditText gelenHastaTC;
    MultiAutoCompleteTextView mtvSonuc,mtvSikayet;
    LinearLayout llTani,llRecete,llSikayet,llSonuc,llKaydet;
    RecyclerView taniRv,receteRv;
    Button btnElementeGonder,btntani,btnrecete,btnKaydet;
    ImageView imgSearch,imgAdd;
    /**
     * Assigned anew in doInBackground on each send and read only there.
     */
    Connection con;
    Database database;

    /**
     * Diagnoses picked for the open exam. adapter_tani is built on this same list, so each change
     * must be followed by notifyDataSetChanged to show. doInBackground reads it to build the
     * diagnosis text, and both sending paths refuse to start while it is empty.
     */
    public List<Tani> secilenTaniListesi = new ArrayList<>();
    /**
     * Drugs added for the open exam, shown through adapter_recete. doInBackground turns each entry
     * into one semicolon-separated piece of the drug text.
     */
    public List<Recete> secilenReceteListesi = new ArrayList<>();

    SimpleRecyclerAdapterRecete adapter_recete;
    SimpleRecyclerAdapter adapter_tani;

    Context mContext;
    NavBarActivity navBarActivity;
    SimpleSearchDialogCompat dialogCompat;

    /**
     * Identity number of the patient last looked up. mobildenBilgiGetir sets it from the text
     * field, and doInBackground sends it. So a send uses the looked-up number, even if the field
     * was edited or cleared since.
     */
    String girilenHastaTC = "";
    /**
     * Set when the fragment is created and again when a patient is looked up to open an exam, so
     * the exam's date and start time are those of its opening.
     */
    Calendar c = Calendar.getInstance();
    /**
     * Day-first date pattern. It is used for the exam date stored locally and to parse
     * MuayeneListesi.getGelistarihi before sending. muayeneParametreleriniBagla then rewrites that
     * date year-first.
     */
    SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
    /**
     * Same day-first pattern with seconds. It is used for the local start and end times and to
     * parse the start time read back before sending.
     */
    SimpleDateFormat dfSaatli = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.getDefault());
    /**
     * Recomputed when the view is created, when an exam is opened and on KAYDET. todaysdate,
     * together with the exam id, is what onPreExecute uses to read the saved exam back.
     */
    String todaysdate = "",todaysdatewithhour="";

    /**
     * Labels of the usage spinner. The switch in the drug form maps each label to its position
     * plus one, e.g. "Rektal" at index 10 gives 11. A label renamed or moved here must be changed
     * in that switch too, or kullanimSekliDeger keeps whatever value it last had.
     */
    String[] kullanimSekli={"Ağızdan(Oral)",
            "Cilt üzerine (Epidermal)",
            "Solunum Yolu",
            "Ağız içi",
            "Burun içi (İntranazal)",
            "Dil altı (Sublingual)",
            "Dış kulak yolu",
            "Kolon",
            "İntra müsküler",
            "Göz üzerine",
            "Rektal",
            "İntra vajinal",
            "İntra dermal",
            "Subkutan",
            "İntra venöz",
            "Kalp içi",
            "İnhalasyon",
            "Trans dermal",
            "İntravezikal",
            "İntra-artiküler",
            "İntraperitoneal",
            "İntravitreal",
            "İntratekal",
            "İntraligamenter",
            "Perinöral",
            "İntrakaviter"
    };

    /**
     * Dose choices kept as text and passed on unparsed to Recete and insertMuayeneReceteler. The
     * second list uses a comma as the decimal mark, e.g. "0,5".
     */
    String[] kulllanimPeriyoduDoz1={"1","2","3","4","5","6","8","20","24","30"};
    String[] kulllanimPeriyoduDoz2={"0,25","0,5","0,75","1","1,25","1,5","1,75","2","3","4","5","10","14","15","20","22","24","25","26","30","32","34","35","36","40","45","48","50","55","60","70","140","350"};
    /**
     * Position plus one becomes pBirim, from "Dakika" 1 to "Yıl" 6. The drug form preselects index
     * 2, "Gün".
     */
    String[] periyotBirimi={"Dakika","Saat","Gün","Hafta","Ay","Yıl"};
    /**
     * Box counts. The chosen entry is parsed with Integer.parseInt, so every entry must be a plain
     * integer.
     */
    String[] kutu={"1","2","3","4","5"};

    /**
     * Codes set by the two switches in the drug form. Both start at 0 and keep their last value
     * when a label matches no case.
     */
    Integer pBirim = 0;
    Integer kullanimSekliDeger = 0;

    /**
     * Code and name of the diagnosis last picked, set by the search callback before the duplicate
     * check runs.
     */
    String gelentanikod = "",gelentaniad="";
    /**
     * Values of the drug being added. They are copied from the search item and the form spinners
     * just before each Recete is built and each local insert is made.
     */
    String gelenbarkod = "",gelenilacadi = "",gelenkullanimsekli = "",gelendoz1 = "",gelendoz2 = "",gelenkutuadedi = "",gelenperiyotbirim = "",gelenperiyot = "";
    /**
     * Complaint and result captured when one of KAYDET's follow-up answers is chosen.
     * doInBackground sends these copies, not the live text fields.
     */
    String gelenSonuc = "",gelenSikayet = "";
    /**
     * Work place flag set by the KAYDET dialog: the first item gives 1, the second gives 0. With
     * no choice it keeps its last value, starting at 0. It is stored locally as text and sent as
     * the MOBIL parameter.
     */
    Integer mobilMi = 0;
    /**
     * elemeneteGonderildimi is cleared in onPreExecute and set only when the stored procedure
     * returns a row. kaydettimi gates btnElementeGonder and is cleared when a new exam is opened.
     */
    Boolean elemeneteGonderildimi = false,kaydettimi = false;
    /**
     * Filled from the picked patient search title, which has the form "tc - name". gelenhastatc is
     * the first space-separated token of that title.
     */
    String gelenhastatcadsoyad = "",gelenhastatc = "",gelenhastaadsoyad = "";
    /**
     * Inflates the layout, opens the database helper and loads the patient, diagnosis and drug
     * lists. Views and handlers are bound only when both the diagnosis and the drug lists are
     * non-empty. Otherwise a warning is shown and the returned view has no handlers at all.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment_muayene, container, false);
        // Every database read and write in this file goes through this helper, called from UI
        // callbacks on the main thread.
        database = new Database(getActivity(), "ElementMobil.db", null, 47);
        mContext = getActivity();
        // Used here only for its checkInternet, makeAlertDialog and connectionclass helpers.
        navBarActivity = new NavBarActivity();
        Degiskenler.setSayfaTuru(sayfaTuru.MUAYENE);

        //Tarih
        todaysdate = df.format(c.getTime());
        // Initial values taken from when the view is created. mobildenBilgiGetir replaces them
        // when an exam is opened.
        todaysdatewithhour = dfSaatli.format(c.getTime());

        //Hasta Listesi çekiliyor
        database.getAllHasta();
        //muayene
        startasyncMuayene();

        // Runs after startasyncMuayene, whose selectTaniListesi and selectReceteListesi calls come
        // before this test of TaniListesi and ReceteListesi. With either list empty, no field
        // below is bound and every handler is skipped.
        if(TaniListesi.getTaniList().size() != 0 && ReceteListesi.getReceteList().size() !=0) {

            taniRv = myView.findViewById(R.id.rvTani);
            receteRv = myView.findViewById(R.id.rvRecete);

            gelenAdSoyad = myView.findViewById(R.id.txtAdsoyad);
            gelenDogumTarihi = myView.findViewById(R.id.txtDogumtarihi);
            gelenCinsiyet = myView.findViewById(R.id.txtCinsiyet);
            gelenTelefon = myView.findViewById(R.id.txtTelefon);
            gelenCeptelefon = myView.findViewById(R.id.txtCeptel);

            llSikayet = myView.findViewById(R.id.llsikayet);
            llSonuc = myView.findViewById(R.id.llsonuc);
            llTani = myView.findViewById(R.id.lltani);
            llRecete = myView.findViewById(R.id.llrecete);
            llKaydet = myView.findViewById(R.id.llkaydet);

            // The exam sections stay hidden until a patient is looked up and a new exam is
            // confirmed. llKaydet appears as soon as a lookup is made.
            llSikayet.setVisibility(View.INVISIBLE);
            llSonuc.setVisibility(View.INVISIBLE);
            llTani.setVisibility(View.INVISIBLE);
            llRecete.setVisibility(View.INVISIBLE);
            llKaydet.setVisibility(View.INVISIBLE);

            // Each newly created view starts with no save recorded.
            kaydettimi = false;

            mtvSonuc = myView.findViewById(R.id.tvsonuc);
            mtvSikayet = myView.findViewById(R.id.tvsikayet);

            // AllCaps upper-cases typed complaint and result text, so it is stored and sent in
            // capitals.
            mtvSonuc.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
            mtvSikayet.setFilters(new InputFilter[] {new InputFilter.AllCaps()});

            txtmuayeneTarih = myView.findViewById(R.id.txtmuayeneTarih);

            btnKaydet = myView.findViewById(R.id.btnKaydet);
            // Asks for the work place. On KAYDET it requires at least one diagnosis, then offers
            // to send now (Evet) or only save (Hayır). Both answers first update the local exam
            // record with the complaint, the result, the end time, send state "0" and mobilMi.
            btnKaydet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    CharSequence[] ss = {" ASM "," Mobil "};
                    AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
                    ab.setTitle("ÇALIŞMA YERİ");
                    ab.setCancelable(false);
                    ab.setIcon(R.drawable.ic_muayene);
                    // The initial checked item -1 means nothing is preselected. Pressing KAYDET
                    // without a choice keeps mobilMi's last value.
                    ab.setSingleChoiceItems(ss, -1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if(i==0)
                                mobilMi=1;
                            else
                                mobilMi=0;
                        }
                    });
                    // The exam's date stays that of its opening (c), the end time is that of the
                    // save.
                    ab.setPositiveButton("KAYDET", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            todaysdate = df.format(c.getTime());
                            todaysdatewithhour = dfSaatli.format(Calendar.getInstance().getTime());

                            // kaydettimi turns true on any KAYDET press. This happens before the
                            // diagnosis check below and before the local update is known to
                            // succeed.
                            kaydettimi = true;

                            if(secilenTaniListesi.size() != 0) {

                                AlertDialog.Builder adb = new AlertDialog.Builder(mContext)
                                        .setMessage("Yapılan muayeneyi Element AHBS'ye şimdi göndermek istermisiniz?")
                                        .setTitle("UYARI!").setPositiveButton("Evet", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                // Evet path: a connection is checked first. The
                                                // complaint and result are captured for the sender
                                                // and stored locally. The sender starts only when
                                                // updateMuayeneTanim returns a non-zero count;
                                                // otherwise a save warning is shown.
                                                if (navBarActivity.checkInternet(mContext) == true) {

                                                    gelenSikayet = mtvSikayet.getText().toString();
                                                    gelenSonuc = mtvSonuc.getText().toString();

                                                    if (database.updateMuayeneTanim(HastaListesi.getHastaMuayeneID(),
                                                            todaysdatewithhour,
                                                            mtvSikayet.getText().toString(),
                                                            mtvSonuc.getText().toString(),
                                                            "0",mobilMi.toString()) != 0) {

                                                        // A fresh task for each send, since an AsyncTask
                                                        // instance runs only once. It reads the exam back by
                                                        // todaysdate, which KAYDET has just set to the
                                                        // opening date.
                                                        new asyncElementeGonder().execute();
                                                    } else
                                                        navBarActivity.makeAlertDialog(mContext, "UYARI!", "Kaydetme ile ilgil bir sorun oluştu. Tekrar deneyiniz.", "TAMAM");

                                                } else {
                                                    navBarActivity.makeAlertDialog(mContext, "UYARI!", "Lütfen internet bağlantınızı kontrol ediniz.", "TAMAM");
                                                }

                                            }
                                        }).setNegativeButton("Hayır", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                // Hayır path: stores the same values without
                                                // sending. After the info dialog is closed, the
                                                // sections are hidden and both lists and all fields
                                                // are emptied. llKaydet stays visible.
                                                gelenSikayet = mtvSikayet.getText().toString();
                                                gelenSonuc = mtvSonuc.getText().toString();

                                                if (database.updateMuayeneTanim(HastaListesi.getHastaMuayeneID(),
                                                        todaysdatewithhour,
                                                        mtvSikayet.getText().toString(),
                                                        mtvSonuc.getText().toString(),
                                                        "0",mobilMi.toString()) != 0) {

                                                    AlertDialog.Builder ad = new AlertDialog.Builder(mContext)
                                                            .setMessage("Muayeneyi göndermek istediğiniz zaman Muayene Listele bölümünden gönderebilirsiniz.")
                                                            .setTitle("UYARI!").setNegativeButton("TAMAM", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    llSikayet.setVisibility(View.INVISIBLE);
                                                                    llSonuc.setVisibility(View.INVISIBLE);
                                                                    llTani.setVisibility(View.INVISIBLE);
                                                                    llRecete.setVisibility(View.INVISIBLE);

                                                                    secilenReceteListesi.clear();
                                                                    secilenTaniListesi.clear();

                                                                    gelenHastaTC.setText("");
                                                                    gelenAdSoyad.setText("");
                                                                    gelenDogumTarihi.setText("");
                                                                    gelenCinsiyet.setText("");
                                                                    gelenTelefon.setText("");
                                                                    gelenCeptelefon.setText("");
                                                                    txtmuayeneTarih.setText("");
                                                                    mtvSikayet.setText("");
                                                                    mtvSonuc.setText("");

                                                                }
                                                            });
                                                    AlertDialog alertDialog = ad.create();
                                                    alertDialog.show();

                                                } else
                                                    navBarActivity.makeAlertDialog(mContext, "UYARI!", "Kaydetme ile ilgil bir sorun oluştu. Tekrar deneyiniz.", "TAMAM");

                                            }
                                        });
                                AlertDialog aD = adb.create();
                                aD.show();
                            } else
                                navBarActivity.makeAlertDialog(mContext,"UYARI!","En az 1 adet tanı seçmeniz gerekmektedir.","TAMAM");

                        }
                    });
                    AlertDialog aD = ab.create();
                    aD.show();
                }
            });

            btnElementeGonder = myView.findViewById(R.id.btnElementGonder);
            // Sends without a new save. It reuses the gelenSikayet and gelenSonuc captured at the
            // last KAYDET answer rather than the current text, and the exam id still held in
            // HastaListesi.
            btnElementeGonder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Sending requires a prior KAYDET press for the open exam, at least one
                    // diagnosis and a connection.
                    if(kaydettimi == true) {

                        if (navBarActivity.checkInternet(mContext) == true) {
                            if (secilenTaniListesi.size() > 0)
                                new asyncElementeGonder().execute();
                            else
                                navBarActivity.makeAlertDialog(mContext, "UYARI!", "En az 1 adet Tanı seçmeniz gerekmektedir.", "TAMAM");

                        } else {
                            navBarActivity.makeAlertDialog(mContext, "ÖNEMLİ!", "Lütfen Ana bilgisayarınız ile aynı ağa bağlı olduğunuzdan emin olunuz.", "TAMAM");
                        }
                    }
                    else
                        navBarActivity.makeAlertDialog(mContext,"UYARI!","Lütfen önce yapılan muayeneyi kayıt ediniz.","TAMAM");

                }
            });

            // Each adapter is given the field list itself. The handlers below change that list and
            // then call notifyDataSetChanged.
            adapter_tani = new SimpleRecyclerAdapter(mContext,secilenTaniListesi);
            taniRv.setHasFixedSize(true);
            taniRv.setAdapter(adapter_tani);
            // Each RecyclerView gets its own layout manager, because a LayoutManager cannot be
            // attached to two RecyclerViews.
            RecyclerView.LayoutManager mLayoutManager =new LinearLayoutManager(mContext);
            mLayoutManager.scrollToPosition(0);
            taniRv.setLayoutManager(mLayoutManager);
            taniRv.setItemAnimator(new DefaultItemAnimator());

            adapter_recete = new SimpleRecyclerAdapterRecete(secilenReceteListesi,mContext);
            receteRv.setHasFixedSize(true);
            receteRv.setAdapter(adapter_recete);
            RecyclerView.LayoutManager mLayoutManager2 = new LinearLayoutManager(mContext);
            mLayoutManager2.scrollToPosition(0);
            receteRv.setLayoutManager(mLayoutManager2);
            receteRv.setItemAnimator(new DefaultItemAnimator());

            btntani =  myView.findViewById(R.id.btntanisec);
            // Opens a searchable list built from TaniListesi. With no stored diagnoses it offers
            // to open AyarlarFragment instead.
            btntani.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(TaniListesi.getTaniList().size() == 0) {
                        AlertDialog.Builder ad = new AlertDialog.Builder(mContext)
                                .setMessage("Tanı listesini görmek için Ayarlar bölümünden Tanı listesini telefonunuza kayıt ediniz.")
                                .setTitle("UYARI!").setNegativeButton("İPTAL", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                }).setPositiveButton("AYARLAR", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Replaces the content of R.id.all_fragment with the
                                        // settings screen, without adding the transaction to the
                                        // back stack.
                                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                                        transaction.replace(R.id.all_fragment, new AyarlarFragment());
                                        transaction.commit();
                                    }
                                });

                        AlertDialog alertDialog = ad.create();
                        alertDialog.show();
                    }
                    else {
                        new SimpleSearchDialogCompat(mContext, "Tanı Listesi",
                                "Tanı ara", null, initDataTani(), new SearchResultListener<Searchable>() {
                            @Override
                            public void onSelected(BaseSearchDialogCompat dialog,
                                                   Searchable item, int position) {

                                // The item is cast to SearchModel. Its getmKod and getmAd return
                                // the code and name that initDataTani gave it.
                                gelentanikod = ((SearchModel) item).getmKod();
                                gelentaniad = ((SearchModel) item).getmAd();

                                //seçilen tanı daha önceden eklenmiş mi diye kontrol edilecek
                                for(Tani t : secilenTaniListesi){
                                    // A pick that matches an existing entry on both code and name
                                    // only shows a toast and returns, so the search dialog stays
                                    // open.
                                    if(t.getTaniKodu().equals(gelentanikod) && t.getTaniAdi().equals(gelentaniad)){
                                        Toast.makeText(mContext,"Seçilen tanı daha önce eklenmiş.",Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    else {
                                        if(gelentaniad.contains("-"))
                                            secilenTaniListesi.remove(gelentaniad);
                                    }

                                }

                                // The diagnosis is written to the local database under the current
                                // exam id as soon as it is picked, before any KAYDET. Only then is
                                // it added to the shown list.
                                database.insertMuayeneTanilar(HastaListesi.getHastaMuayeneID(), gelentanikod,gelentaniad);

                                dialog.dismiss();

                                secilenTaniListesi.add(new Tani(gelentanikod,gelentaniad));

                                adapter_tani.notifyDataSetChanged();
                            }
                        }).show();
                    }
                }
            });

            btnrecete = myView.findViewById(R.id.btnrecete);
            // Works in two steps: pick a drug in the search dialog, then fill in the usage form.
            // The drug is added and stored only when the form's KAYDET passes its period check.
            btnrecete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(ReceteListesi.getReceteList().size() == 0){
                        AlertDialog.Builder ad = new AlertDialog.Builder(mContext)
                                .setMessage("İlaç listesini görmek için Ayarlar bölümünden İlaç listesini telefonunuza kayıt ediniz.")
                                .setTitle("UYARI!").setNegativeButton("İPTAL", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                }).setPositiveButton("AYARLAR", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                                        transaction.replace(R.id.all_fragment, new AyarlarFragment());
                                        transaction.commit();
                                    }
                                });

                        AlertDialog alertDialog = ad.create();
                        alertDialog.show();
                    }
                    else
                    {
                        // Kept final so the callback can map the picked item back to its index in
                        // this unfiltered list.
                        final ArrayList<SearchModelRecete> ilacListesi = initDataRecete();
                        dialogCompat = new SimpleSearchDialogCompat(mContext, "İlaç Listesi",
                            "İlaç ara", null, ilacListesi, new SearchResultListener<Searchable>() {
                        @Override
                        public void onSelected(BaseSearchDialogCompat dialog,
                                               Searchable item, int position) {

                            SearchModelRecete m = (SearchModelRecete)item;
                            position = ilacListesi.indexOf(item);

                            String ilacadi = m.getmIlacAdi();
                            String barkod = m.getmBarkod();

                            gelenbarkod = barkod;
                            gelenilacadi = ilacadi;
                            //seçilen ilaç daha önceden eklenmiş mi diye kontrol edilecek
                            for(Recete r : secilenReceteListesi){
                                // Duplicates are matched on drug name only. A repeat shows a toast
                                // and returns with the search dialog still open.
                                if(r.getIlacadi().equals(gelenilacadi)){
                                    Toast.makeText(mContext,"Seçilen ilaç daha önce eklenmiş.",Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }

                            dialog.dismiss();

                            LayoutInflater inflater = (LayoutInflater)mContext. getSystemService (mContext.LAYOUT_INFLATER_SERVICE );
                            // The form is inflated anew for each pick, so every spinner starts at
                            // its first entry except the period unit.
                            final View alertLayout = inflater.inflate(R.layout.form_elements, null, false);
                            final Spinner spinnerKullanimSekli = alertLayout.findViewById(R.id.spinnerKullanimSekli);
                            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(mContext, R.layout.spinner_item, kullanimSekli);
                            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

                            spinnerKullanimSekli.setAdapter(spinnerArrayAdapter);

                            final Spinner spinnerPeriyotBirimi = alertLayout.findViewById(R.id.spinnerPeriyotBirimi);
                            spinnerArrayAdapter = new ArrayAdapter<>(mContext, R.layout.spinner_item, periyotBirimi);
                            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

                            // setSelection(2) below preselects "Gün", the third entry of
                            // periyotBirimi.
                            spinnerPeriyotBirimi.setAdapter(spinnerArrayAdapter);

                            //Default dakika, saat, gün olsun.
                            spinnerPeriyotBirimi.setSelection(2);

                            final Spinner spinnerKullPerDoz1 = alertLayout.findViewById(R.id.spinnerKullPerDoz1);
                            spinnerArrayAdapter = new ArrayAdapter<>(mContext, R.layout.spinner_item, kulllanimPeriyoduDoz1);
                            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
                            spinnerKullPerDoz1.setAdapter(spinnerArrayAdapter);

                            final Spinner spinnerKullPerDoz2 = alertLayout.findViewById(R.id.spinnerKullPerDoz2);
                            spinnerArrayAdapter = new ArrayAdapter<>(mContext, R.layout.spinner_item, kulllanimPeriyoduDoz2);
                            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
                            spinnerKullPerDoz2.setAdapter(spinnerArrayAdapter);

                            final Spinner spinnerKutu = alertLayout.findViewById(R.id.spinnerKutu);
                            spinnerArrayAdapter = new ArrayAdapter<>(mContext, R.layout.spinner_item, kutu);
                            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
                            spinnerKutu.setAdapter(spinnerArrayAdapter);

                            // position is the chosen item's index in ilacListesi (not in the
                            // dialog's filtered list), which keeps the order of listreceteturu.
                            List<String> listreceteturu = ReceteListesi.getListreceteturu();

                            final MultiAutoCompleteTextView formMtvAciklama = alertLayout.findViewById(R.id.tvAciklama);
                            final EditText etPeriyot = alertLayout.findViewById(R.id.etPeriyot);
                            etPeriyot.clearFocus();
                            // The period defaults to 1. The form's KAYDET rejects only an empty
                            // value, and any other text must parse as an int further down.
                            etPeriyot.setText("1");

                            TextView txtReceteTuru = alertLayout.findViewById(R.id.txtReceteTuru);
                            TextView txtIlacAdi = alertLayout.findViewById(R.id.txtIlacAdi);
                            txtIlacAdi.setText(ilacadi);

                            // recetetur is this drug's entry in listreceteturu, as text. It picks
                            // the colored label here and is parsed as an int for Recete. "0" and
                            // "5" both show Normal Reçete, and any other value leaves the layout's
                            // own label text.
                            String recetetur = listreceteturu.get(position);

                            if(listreceteturu.get(position).equals("0")){
                                txtReceteTuru.setText("Normal Reçete");
                                txtReceteTuru.setTextColor(Color.BLACK);
                            }
                            else if(listreceteturu.get(position).equals("1")){
                                txtReceteTuru.setText("Yeşil Reçete");
                                txtReceteTuru.setTextColor(Color.GREEN);
                            }
                            else if(listreceteturu.get(position).equals("2")){
                                txtReceteTuru.setText("Kırmızı Reçete");
                                txtReceteTuru.setTextColor(Color.RED);
                            }
                            else if(listreceteturu.get(position).equals("3")){
                                txtReceteTuru.setText("Mor Reçete");
                                txtReceteTuru.setTextColor(Color.parseColor("#b959ff"));
                            }
                            else if(listreceteturu.get(position).equals("4")){
                                txtReceteTuru.setText("Turuncu Reçete");
                                txtReceteTuru.setTextColor(Color.parseColor("#ff9030"));
                            }
                            else if(listreceteturu.get(position).equals("5")){
                                txtReceteTuru.setText("Normal Reçete");
                                txtReceteTuru.setTextColor(Color.BLACK);
                            }
                            AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(mContext);
                            // this is set the view from XML inside AlertDialog
                            alertDialog2.setView(alertLayout);

                            // disallow cancel of AlertDialog on click of back button and outside touch
                            alertDialog2.setCancelable(false);

                            // An AlertDialog button closes the dialog after its handler runs. An
                            // empty period therefore shows the warning with the form already gone,
                            // and the drug has to be picked again.
                            alertDialog2.setPositiveButton("KAYDET", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //doğrulama
                                    if(etPeriyot.getText().toString().equals("")){
                                        navBarActivity.makeAlertDialog(mContext,"UYARI!", "Lütfen Periyot bilgisi giriniz.","TAMAM");
                                    }
                                    else {
                                        gelenkullanimsekli = spinnerKullanimSekli.getSelectedItem().toString();
                                        gelendoz1 = spinnerKullPerDoz1.getSelectedItem().toString();
                                        gelendoz2 = spinnerKullPerDoz2.getSelectedItem().toString();
                                        gelenkutuadedi = spinnerKutu.getSelectedItem().toString();
                                        gelenperiyotbirim = spinnerPeriyotBirimi.getSelectedItem().toString();
                                        gelenperiyot = etPeriyot.getText().toString();

                                        // The box text always comes from the kutu spinner, so this
                                        // parse receives one of its integer entries.
                                        Integer ikutuadedi = Integer.parseInt(gelenkutuadedi);

                                        // Maps the unit label to its position plus one in
                                        // periyotBirimi, e.g. "Saat" at index 1 gives 2.
                                        switch (gelenperiyotbirim) {
                                            case "Dakika": {
                                                pBirim = 1;
                                                break;
                                            }
                                            case "Saat": {
                                                pBirim = 2;
                                                break;
                                            }
                                            case "Gün": {
                                                pBirim = 3;
                                                break;
                                            }
                                            case "Hafta": {
                                                pBirim = 4;
                                                break;
                                            }
                                            case "Ay": {
                                                pBirim = 5;
                                                break;
                                            }
                                            case "Yıl": {
                                                pBirim = 6;
                                                break;
                                            }
                                        }


                                        // Maps each usage label to its position plus one in
                                        // kullanimSekli. All 26 labels have a case, e.g. "İntra
                                        // venöz" at index 14 gives 15.
                                        switch (gelenkullanimsekli) {
                                            case "Ağız içi": {
                                                kullanimSekliDeger = 4;
                                                break;
                                            }
                                            case "Subkutan": {
                                                kullanimSekliDeger = 14;
                                                break;
                                            }
                                            case "İntra venöz": {
                                                kullanimSekliDeger = 15;
                                                break;
                                            }
                                            case "Rektal": {
                                                kullanimSekliDeger = 11;
                                                break;
                                            }
                                            case "İntra müsküler": {
                                                kullanimSekliDeger = 9;
                                                break;
                                            }
                                            case "Göz üzerine": {
                                                kullanimSekliDeger = 10;
                                                break;
                                            }
                                            case "Solunum Yolu": {
                                                kullanimSekliDeger = 3;
                                                break;
                                            }
                                            case "İntra-artiküler": {
                                                kullanimSekliDeger = 20;
                                                break;
                                            }
                                            case "Dış kulak yolu": {
                                                kullanimSekliDeger = 7;
                                                break;
                                            }
                                            case "İnhalasyon": {
                                                kullanimSekliDeger = 17;
                                                break;
                                            }
                                            case "İntraperitoneal": {
                                                kullanimSekliDeger = 21;
                                                break;
                                            }
                                            case "İntrakaviter": {
                                                kullanimSekliDeger = 26;
                                                break;
                                            }
                                            case "İntra vajinal": {
                                                kullanimSekliDeger = 12;
                                                break;
                                            }
                                            case "Kolon": {
                                                kullanimSekliDeger = 8;
                                                break;
                                            }
                                            case "Trans dermal": {
                                                kullanimSekliDeger = 18;
                                                break;
                                            }
                                            case "İntratekal": {
                                                kullanimSekliDeger = 23;
                                                break;
                                            }
                                            case "Cilt üzerine (Epidermal)": {
                                                kullanimSekliDeger = 2;
                                                break;
                                            }
                                            case "İntraligamenter": {
                                                kullanimSekliDeger = 24;
                                                break;
                                            }
                                            case "Dil altı (Sublingual)": {
                                                kullanimSekliDeger = 6;
                                                break;
                                            }
                                            case "Kalp içi": {
                                                kullanimSekliDeger = 16;
                                                break;
                                            }
                                            case "İntravezikal": {
                                                kullanimSekliDeger = 19;
                                                break;
                                            }
                                            case "Ağızdan(Oral)": {
                                                kullanimSekliDeger = 1;
                                                break;
                                            }
                                            case "İntravitreal": {
                                                kullanimSekliDeger = 22;
                                                break;
                                            }
                                            case "Burun içi (İntranazal)": {
                                                kullanimSekliDeger = 5;
                                                break;
                                            }
                                            case "Perinöral": {
                                                kullanimSekliDeger = 25;
                                                break;
                                            }
                                            case "İntra dermal": {
                                                kullanimSekliDeger = 13;
                                                break;
                                            }
                                        }


                                        String p = etPeriyot.getText().toString();
                                        String aciklama = formMtvAciklama.getText().toString();
                                        // The Recete gets the parsed recetetur, the period parsed
                                        // from p, pBirim, the box count and empty strings in two
                                        // text slots. insertMuayeneReceteler then stores the same
                                        // values under the current exam id.
                                        secilenReceteListesi.add(new Recete(gelenbarkod, ilacadi, Integer.valueOf(Integer.parseInt(recetetur)), "", kullanimSekliDeger, Integer.valueOf(Integer.parseInt(p)), pBirim, ikutuadedi, aciklama, "", gelendoz1, gelendoz2));

                                        adapter_recete.notifyDataSetChanged();

                                        database.insertMuayeneReceteler(HastaListesi.getHastaMuayeneID(), gelenbarkod, gelenilacadi, kullanimSekliDeger, gelendoz1, gelendoz2, ikutuadedi, pBirim,Integer.valueOf(p),aciklama);

                                        dialog.cancel();
                                    }
                                }
                            });

                            alertDialog2.setNegativeButton("İPTAL", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                            alertDialog2.show();
                        }
                    });dialogCompat.show();}
                }
            });

            //Hasta tcyi alan kontroller
            final int hastaListBoyutu = database.countHastaListesi();

            // hastaListBoyutu above is counted once per created view. A patient list stored later
            // is seen only after this screen is built again, and imgSearch tests that count.
            gelenHastaTC = myView.findViewById(R.id.etHastaTc);

            imgAdd = myView.findViewById(R.id.imgAdd);

            // Empties both lists and all fields and hides the sections, then opens the patient
            // search. A pick only fills the identity field, so imgSearch must still be pressed to
            // look the patient up.
            imgAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    llSikayet.setVisibility(View.INVISIBLE);
                    llSonuc.setVisibility(View.INVISIBLE);
                    llTani.setVisibility(View.INVISIBLE);
                    llRecete.setVisibility(View.INVISIBLE);

                    secilenReceteListesi.clear();
                    secilenTaniListesi.clear();

                    gelenHastaTC.setText("");
                    gelenAdSoyad.setText("");
                    gelenDogumTarihi.setText("");
                    gelenCinsiyet.setText("");
                    gelenTelefon.setText("");
                    gelenCeptelefon.setText("");
                    txtmuayeneTarih.setText("");
                    mtvSikayet.setText("");
                    mtvSonuc.setText("");

                    new SimpleSearchDialogCompat(mContext, "Hasta Listesi",
                            "Kesin kayıtlı hasta ara", null, DataHasta(), new SearchResultListener<Searchable>() {
                        @Override
                        public void onSelected(BaseSearchDialogCompat dialog,
                                               Searchable item, int position) {


                            gelenhastatcadsoyad = ((SearchModelHasta) item).getTitle();
                            // The title has the form "tc - name", so its first space-separated
                            // token is the identity number.
                            gelenhastatc = gelenhastatcadsoyad.split(" ")[0];

                            gelenHastaTC.setText(gelenhastatc);

                            dialog.dismiss();

                        }
                    }).show();
                }
            });

            imgSearch = myView.findViewById(R.id.imgSearch);
            // Checks in order for a stored patient list, a non-empty field and exactly 11
            // characters. Only then does it look the patient up and show llKaydet, which is shown
            // even when the lookup finds nobody.
            imgSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (hastaListBoyutu != 0) {
                        if (!gelenHastaTC.getText().toString().equals("")) {
                            if (gelenHastaTC.getText().length() == 11) {
                                Degiskenler.setGelenTC(gelenHastaTC.getText().toString());

                                mobildenBilgiGetir();

                                llKaydet.setVisibility(View.VISIBLE);

                            } else
                                navBarActivity.makeAlertDialog(mContext,"UYARI!","Lütfen 11 haneli T.C. Kimlik numarasını giriniz..","TAMAM");
                        } else
                            navBarActivity.makeAlertDialog(mContext,"UYARI!", "T.C. Kimlik numarası alanı boş geçilemez.","TAMAM");

                    } else {
                        AlertDialog.Builder ad = new AlertDialog.Builder(mContext)
                                .setMessage("Lütfen kesin kayıtlu nüfusunuzu Ayarlar bölümünden telefonunuza kayıt ediniz.")
                                .setTitle("UYARI!").setNegativeButton("İPTAL", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                }).setPositiveButton("AYARLAR", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                                        transaction.replace(R.id.all_fragment, new AyarlarFragment());
                                        transaction.commit();
                                    }
                                });

                        AlertDialog alertDialog = ad.create();
                        alertDialog.show();
                    }
                }
            });

        }
        else {
            navBarActivity.makeAlertDialog(mContext,"UYARI!", "Lütfen önce Tanı ve İlaç listesinin Ayarlar bölümünden cihaza kayıt ediniz.","TAMAM");
        }

        return myView;
    }

    //hasta listesi geliyor
    private ArrayList<SearchModelHasta> DataHasta() {
        // Builds one search item per NufusListesi entry, titled "tc - name". The imgAdd callback
        // depends on that title form to split out the number.
        ArrayList<SearchModelHasta>items = new ArrayList<>();

        for(int i = 0; i < NufusListesi.getHastaList().size();i++)
        {
            String tc = NufusListesi.getHastaList().get(i).getHastaTc();
            String adsoyad = NufusListesi.getHastaList().get(i).getHastaAdsoyad();

            items.add(new SearchModelHasta(tc +" - "+adsoyad,adsoyad, adsoyad ));
        }
        return items;
    }

    //Tanı listesi geliyor
    private ArrayList<SearchModel> initDataTani() {
        // Rebuilt from TaniListesi each time the diagnosis search opens.
        ArrayList<SearchModel>items = new ArrayList<>();

        for(int i = 0; i < TaniListesi.getTaniList().size();i++)
        {
            String tanikod = TaniListesi.getTaniList().get(i).getTaniKodu();
            String taniadi= TaniListesi.getTaniList().get(i).getTaniAdi();
            // Entries whose getTaniKodu contains "-" are left out of the search list. The title
            // shows "code - name".
            if(!tanikod.contains("-"))
                items.add(new SearchModel(tanikod +" - "+taniadi,tanikod, taniadi ));
        }
        return items;
    }

    //reçete listesi geliyor
    private ArrayList<SearchModelRecete> initDataRecete() {
        // One item per ReceteListesi entry, in the same order and titled with the drug name.
        // Keeping that order is what lets the selection handler use the item's index into
        // listreceteturu.
        ArrayList<SearchModelRecete>items = new ArrayList<>();

        for(int i = 0; i < ReceteListesi.getReceteList().size();i++)
        {
            String titleilac = ReceteListesi.getReceteList().get(i).getIlacadi();
            String titlebarkod = ReceteListesi.getReceteList().get(i).getBarkod();
            items.add(new SearchModelRecete(titleilac,titleilac,titlebarkod));
        }
        return items;
    }
    //Eğer mobil veritabanında hasta zaten varsa bilgilerini getiriyor
    private void mobildenBilgiGetir() {
        // The six HastaListesi fields are emptied before selectHastaListesi. An empty getAdi
        // afterwards then means no match, rather than showing the previous patient.
        girilenHastaTC = gelenHastaTC.getText().toString();
        HastaListesi.setAdi("");
        HastaListesi.setSoyadi("");
        HastaListesi.setDogumTarihi("");
        HastaListesi.setCinsiyeti("");
        HastaListesi.setTelefon("");
        HastaListesi.setCeptel("");

        database.selectHastaListesi(girilenHastaTC);
        if (!HastaListesi.getAdi().equals("")) {
            gelenAdSoyad.setText(HastaListesi.getAdi() + " " + HastaListesi.getSoyadi());

            // The birth date text must start with year-month-day in its first 10 characters,
            // optionally followed by a space and a time. Characters 0-3, 5-6 and 8-9 are
            // rearranged into day.month.year. Text shorter than 10 characters would throw
            // StringIndexOutOfBoundsException.
            String tarih = HastaListesi.getDogumTarihi().split(" ")[0];

            String ay = tarih.substring(5, 7);
            String yil = tarih.substring(0, 4);
            String gun = tarih.substring(8, 10);

            gelenDogumTarihi.setText(gun + "." + ay + "." + yil);

            // Only "1" shows Erkek. Any other value, including an empty one, shows Kadın.
            if (HastaListesi.getCinsiyeti().equals("1")) {
                gelenCinsiyet.setText("Erkek");
            } else {
                gelenCinsiyet.setText("Kadın");
            }

            //Tarih
            c = Calendar.getInstance();
            todaysdate = df.format(c.getTime());
            todaysdatewithhour = dfSaatli.format(c.getTime());

            // EVET opens a new exam. HAYIR goes to muayeneEkranYenile, which asks separately
            // whether to clear the form.
            AlertDialog.Builder ad = new AlertDialog.Builder(mContext)
                    .setMessage("İsimli hastaya yeni muayene açmak ister misiniz?")
                    .setTitle(HastaListesi.getAdi() + " " + HastaListesi.getSoyadi()).setNegativeButton("HAYIR", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            muayeneEkranYenile();
                            dialog.cancel();
                        }
                    })
                    .setPositiveButton("EVET", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Shows the exam date, clears kaydettimi and reveals the sections. It
                            // then inserts a local exam row with the opening date and time and
                            // blank texts. Only when that insert returns a positive value is
                            // selectIDMuayeneTanim called for this patient. Later picks and saves
                            // use HastaListesi.getHastaMuayeneID().
                            txtmuayeneTarih.setText("Muayene Tarihi: " + todaysdate);
                            kaydettimi = false;
                            // The resets clear both lists without refreshing their views.
                            adapter_tani.notifyDataSetChanged();
                            adapter_recete.notifyDataSetChanged();

                            llSikayet.setVisibility(View.VISIBLE);
                            llSonuc.setVisibility(View.VISIBLE);
                            llTani.setVisibility(View.VISIBLE);
                            llRecete.setVisibility(View.VISIBLE);

                            if (database.insertMuayeneTanim(girilenHastaTC, todaysdate, todaysdatewithhour,"","","","","0","") > 0)
                                database.selectIDMuayeneTanim(girilenHastaTC);

                        }
                    });

            AlertDialog alertDialog = ad.create();
            alertDialog.show();
        } else {
            navBarActivity.makeAlertDialog(mContext,"UYARI!", "Girilen T.C. Kimlik numarasına ait bilgi bulunamadı.","TAMAM");
        }

        // Runs whether or not the patient was found. With no match the phone fields were reset to
        // "" above, so both show "--".
        if (HastaListesi.getTelefon().equals("") && HastaListesi.getCeptel().equals("")) {
            gelenTelefon.setText("--");
            gelenCeptelefon.setText("--");
        }
        else {
            gelenTelefon.setText(HastaListesi.getTelefon());
            gelenCeptelefon.setText(HastaListesi.getCeptel());
        }
    }

    /**
     * Empty. It exists only because the class implements AdapterView.OnItemSelectedListener;
     * onNothingSelected below is empty for the same reason.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) { }


    @Override
    public void onNothingSelected(AdapterView<?> parent) { }

    /**
     * Runs both selects synchronously on the caller's thread. onCreateView calls it before testing
     * TaniListesi and ReceteListesi.
     */
    public void startasyncMuayene(){
        database.selectTaniListesi();
        database.selectReceteListesi();
    }

    /**
     * Asks before clearing. YENİ MUAYENE hides the sections and empties both lists and every
     * field. llKaydet, kaydettimi and the exam id in HastaListesi are left as they were.
     */
    public void muayeneEkranYenile(){
        AlertDialog.Builder ad = new AlertDialog.Builder(mContext)
                .setMessage("Yeni Muayene açmak istiyor musunuz? ")
                .setTitle("UYARI!").setPositiveButton("YENİ MUAYENE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                llSikayet.setVisibility(View.INVISIBLE);
                llSonuc.setVisibility(View.INVISIBLE);
                llTani.setVisibility(View.INVISIBLE);
                llRecete.setVisibility(View.INVISIBLE);

                secilenReceteListesi.clear();
                secilenTaniListesi.clear();

                gelenHastaTC.setText("");
                gelenAdSoyad.setText("");
                gelenDogumTarihi.setText("");
                gelenCinsiyet.setText("");
                gelenTelefon.setText("");
                gelenCeptelefon.setText("");
                txtmuayeneTarih.setText("");
                mtvSikayet.setText("");
                mtvSonuc.setText("");
            }
        })
                .setNegativeButton("İPTAL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = ad.create();
        alertDialog.show();

    }

    /**
     * Sends the open exam in three steps. onPreExecute reads the saved exam from the local
     * database on the main thread. doInBackground calls the remote stored procedure only if that
     * read succeeded. onPostExecute reports one of three outcomes.
     */
    private class asyncElementeGonder extends AsyncTask<String, String, String> {
        /**
         * Result of the local read. false stops doInBackground before it connects and leads to the
         * general error dialog.
         */
        boolean selectMuayeneTanimZaman = false;
        List<String> selectMuayeneReceteler;

        ProgressDialog progressDialog;
        /**
         * Stays "" if building the parameter values fails inside doInBackground.
         */
        String storedProcedureString = "";

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(getActivity(), "Lütfen Bekleyiniz!", "Muayene Element AHBS programına gönderiliyor.");
            elemeneteGonderildimi = false;

            // Sets a thread policy that permits every operation on the thread running
            // onPreExecute, the main thread.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            //Veritabanındaki kaydedilen değerlere ve buna ait tanı ve reçeteleri çekiyoruz
            selectMuayeneTanimZaman = database.selectMuayeneTanimZaman(todaysdate, String.valueOf(HastaListesi.getHastaMuayeneID()));
            selectMuayeneReceteler = database.selectMuayeneReceteler();

        }

        @Override
        protected void onPostExecute(String s) {
            // There are three outcomes: the local read failed, a row came back, or no row came
            // back because the procedure returned none or an exception was logged. On success the
            // local exam is marked "1" with the returned protocol number. The dialog then offers a
            // new exam, and both of its buttons clear the form the same way.
            progressDialog.dismiss();
            if (selectMuayeneTanimZaman == false)
            {
                navBarActivity.makeAlertDialog(mContext,"UYARI!","Bir hata oluştu. Lütfen tekrar deneyiniz.","TAMAM");
            }
            else if(elemeneteGonderildimi)
            {
                if(database.updateMuayeneGonderimDurum(HastaListesi.getHastaMuayeneID(),"1",MuayeneListesi.getGelenBakanlikProtokolNo()) != 0){
                    AlertDialog.Builder ad = new AlertDialog.Builder(mContext)
                            .setMessage("Yeni muayene açmak ister misiniz?")
                            .setTitle("MUAYENE ELEMENT AHBS'YE GÖNDERİLDİ")
                            .setNegativeButton("YENİ MUAYENE AÇ", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    llSikayet.setVisibility(View.INVISIBLE);
                                    llSonuc.setVisibility(View.INVISIBLE);
                                    llTani.setVisibility(View.INVISIBLE);
                                    llRecete.setVisibility(View.INVISIBLE);

                                    secilenReceteListesi.clear();
                                    secilenTaniListesi.clear();

                                    gelenHastaTC.setText("");
                                    gelenAdSoyad.setText("");
                                    gelenDogumTarihi.setText("");
                                    gelenCinsiyet.setText("");
                                    gelenTelefon.setText("");
                                    gelenCeptelefon.setText("");
                                    txtmuayeneTarih.setText("");

                                    mtvSikayet.setText("");

                                    mtvSonuc.setText("");
                                }
                            })
                            .setPositiveButton("İPTAL", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    llSikayet.setVisibility(View.INVISIBLE);
                                    llSonuc.setVisibility(View.INVISIBLE);
                                    llTani.setVisibility(View.INVISIBLE);
                                    llRecete.setVisibility(View.INVISIBLE);

                                    secilenReceteListesi.clear();
                                    secilenTaniListesi.clear();

                                    gelenHastaTC.setText("");
                                    gelenAdSoyad.setText("");
                                    gelenDogumTarihi.setText("");
                                    gelenCinsiyet.setText("");
                                    gelenTelefon.setText("");
                                    gelenCeptelefon.setText("");
                                    txtmuayeneTarih.setText("");
                                    mtvSikayet.setText("");
                                    mtvSonuc.setText("");

                                }
                            });

                    AlertDialog alertDialog = ad.create();
                    alertDialog.show();
                }
            }
            else
            {
                navBarActivity.makeAlertDialog(mContext,"UYARI!","Muayene Element AHBS gönderilirken bir sorun oluştu. Lütfen tekrar deneyiniz.","TAMAM");
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            publishProgress("Sleeping...");
            //bakanlık entegrasyonu yapılıyor
            if (selectMuayeneTanimZaman == true)
            {
                try {
                    // Connects with the database name and the "ip:port" text held in Degiskenler.
                    con = navBarActivity.connectionclass(Degiskenler.getDrDbAdi(), Degiskenler.getDrip() + ":" + Degiskenler.getDrPortno());

                    // With no connection nothing is sent, and elemeneteGonderildimi stays false.
                    if (con == null) {
                        Toast.makeText(getActivity(), "Bir sorun oluştu! İnternet bağlantınızı kontrol edip, tekrar eşleştirme yapınız.", Toast.LENGTH_LONG).show();
                    }
                    else {


                        // The protocol number is sent empty and islemKodu is fixed. sikayet and
                        // sonuc are the values captured at the last KAYDET answer.
                        String bakanlikProtokolNo = "";
                        String islemKodu = "Muayene";
                        String sikayet = gelenSikayet;
                        String sonuc = gelenSonuc;

                        // These names refer to the fragment's own lists, not copies. A change to
                        // those lists on the main thread during the send would be read here.
                        List<Tani> taniListesimObjeleri = secilenTaniListesi;
                        List<Recete> receteListesiObjeleri = secilenReceteListesi;
                        String tanilar = "";
                        String recete = "";

                        //İlaç liste listesi objelerini döngü ile okuduk
                        if (receteListesiObjeleri.size() > 0) {
                            for (int i = 0; i < receteListesiObjeleri.size(); i++) {
                                String bar = "";
                                String doz = receteListesiObjeleri.get(i).getDoz2();
                                // split("") yields one string per character, so bulundu counts the
                                // commas in getDoz2, e.g. "0,25" gives 1.
                                String[] ar = doz.split("");
                                int bulundu = 0;
                                for(String a : ar) {

                                    if(a.contains(","))
                                        bulundu++;
                                }

                                if(bulundu > 0) {
                                    bar = receteListesiObjeleri.get(i).getBarkod();
                                    // Each drug adds
                                    // "barkod;kullanimsekli;periyotbirim;periyot;doz1xdoz2;kutu;aciklama;|".
                                    // For example, barcode B, usage 1, unit 3, period 2, doses "3"
                                    // and "0,5", box 1 and an empty note give
                                    // "B;1;3;2;3x0,5;1;;|".
                                    recete += bar + ";" +
                                            receteListesiObjeleri.get(i).getKullanimsekli() + ";" +
                                            receteListesiObjeleri.get(i).getPeriyotbirim() + ";" +
                                            receteListesiObjeleri.get(i).getPeriyot() + ";" +
                                            receteListesiObjeleri.get(i).getDoz1() + "x" + receteListesiObjeleri.get(i).getDoz2() + ";" +
                                            receteListesiObjeleri.get(i).getKutu() + ";" +
                                            receteListesiObjeleri.get(i).getAciklama() + ";|";
                                }
                                else {
                                    bar = receteListesiObjeleri.get(i).getBarkod();
                                    recete += bar + ";" +
                                            receteListesiObjeleri.get(i).getKullanimsekli() + ";" +
                                            receteListesiObjeleri.get(i).getPeriyotbirim() + ";" +
                                            receteListesiObjeleri.get(i).getPeriyot() + ";" +
                                            receteListesiObjeleri.get(i).getDoz1() + "x" + receteListesiObjeleri.get(i).getDoz2() + ";" +
                                            receteListesiObjeleri.get(i).getKutu() + ";" +
                                            receteListesiObjeleri.get(i).getAciklama() + ";|";
                                }
                            }
                        }

                        //Tanı liste objelerini döngü ile okuduk
                        for (int i = 0; i < taniListesimObjeleri.size(); i++) {
                            // Diagnoses are sent by getTaniKodu, each followed by "|".
                            tanilar += taniListesimObjeleri.get(i).getTaniKodu() + "|";
                        }
                        System.out.println(tanilar);
                        // Both strings come from MuayeneListesi. A value not matching dd.MM.yyyy
                        // or dd.MM.yyyy HH:mm:ss throws ParseException, which the outer catch
                        // logs, and the send is reported as failed.
                        Date dd = df.parse(MuayeneListesi.getGelistarihi());
                        Date mbaslangiczamani = dfSaatli.parse(MuayeneListesi.getMuayenebaslangiczamani());

                        String tanilarkisa = null;
                        try {
                            // Drops the trailing "|", so "A|B|" becomes "A|B". Both paths that
                            // start this task require at least one diagnosis, so tanilar is
                            // normally non-empty here. If it were empty, substring(0, -1) would
                            // throw, tanilarkisa would stay null and storedProcedureString would
                            // stay "".
                            tanilarkisa = tanilar.substring(0, tanilar.length() - 1);
                            System.out.println(tanilarkisa);

                            storedProcedureString = storedProcedureString(bakanlikProtokolNo,
                                    islemKodu,
                                    girilenHastaTC,
                                    dd,
                                    mbaslangiczamani,
                                    mbaslangiczamani,
                                    sikayet,
                                    sonuc,
                                    mobilMi,
                                    tanilarkisa,
                                    recete);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // The statement text and the binding order in muayeneParametreleriniBagla
                        // must agree on the same 11 placeholders.
                        PreparedStatement st = con.prepareStatement(storedProcedureString);
                        muayeneParametreleriniBagla(st,
                                bakanlikProtokolNo,
                                islemKodu,
                                girilenHastaTC,
                                dd,
                                mbaslangiczamani,
                                mbaslangiczamani,
                                sikayet,
                                sonuc,
                                mobilMi,
                                tanilarkisa,
                                recete);
                        // Each returned row marks success and stores BAKANLIKPROTOKOLNO. With
                        // several rows the last value is kept, and with none the flag stays false.
                        ResultSet resultSet = st.executeQuery();
                        while (resultSet.next()) {
                            elemeneteGonderildimi = true;
                            MuayeneListesi.setGelenBakanlikProtokolNo(resultSet.getString("BAKANLIKPROTOKOLNO"));
                        }
                    }
                }
                catch (Exception ex) {
                    // Any failure in connecting, parsing, preparing or executing ends here, so
                    // onPostExecute shows the sending error.
                    Log.e("asyncElementeGonder", ex.toString());
                }
            }
            return null;
        }
    }

    /**
     * Binds all 11 placeholders as strings, in the order of storedProcedureString. The visit date
     * goes as yyyy-MM-dd, the start and end as yyyy-MM-dd HH:mm:ss, and mobilMi as its decimal
     * text. The local df shadows the field of the same name.
     */
    private void muayeneParametreleriniBagla(PreparedStatement st,
                                             String bakanlikProtokolNo,
                                             String islemKodu,
                                             String tcKimlikNo,
                                             Date muayeneZamani,
                                             Date muayeneBaslangic,
                                             Date muayeneBitis,
                                             String sikayet,
                                             String sonuc,
                                             Integer mobilMi,
                                             String tanilar,
                                             String ilaclar) throws SQLException {

        SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        st.setString(1, bakanlikProtokolNo);
        st.setString(2, islemKodu);
        st.setString(3, tcKimlikNo);
        st.setString(4, d.format(muayeneZamani));
        st.setString(5, df.format(muayeneBaslangic));
        st.setString(6, df.format(muayeneBitis));
        st.setString(7, sikayet);
        st.setString(8, sonuc);
        st.setString(9, String.valueOf(mobilMi));
        st.setString(10, tanilar);
        st.setString(11, ilaclar);
    }

    /**
     * Returns the fixed EXEC text, whose named parameters each take a positional "?". No argument
     * is placed into the text; the values reach the statement only through
     * muayeneParametreleriniBagla.
     */
    private String storedProcedureString(String bakanlikProtokolNo,
                                         String islemKodu,
                                         String tcKimlikNo,
                                         Date muayeneZamani,
                                         Date muayeneBaslangic,
                                         Date muayeneBitis,
                                         String sikayet,
                                         String sonuc,
                                         Integer mobilMi,
                                         String tanilar,
                                         String ilaclar) {

        String STOREDPRODECURE_STRING = "EXEC MUAYENE_KAYIT @BAKANLIKPROTOKOLNO = ?" +
                ", @ISLEMKODU = ?" +
                ", @TCKIMLIKNO = ?" +
                ",  @GELISTARIHI = ?" +
                ",  @MUAYENEBASLANGICZAMANI = ?" +
                ",  @MUAYENEBITISZAMANI = ?" +
                ", @SIKAYETI = ?" +
                ",  @SONUC = ?" +
                ", @MOBIL = ?" +
                ",@TANILAR  = ?" +
                ", @ILACLAR = ?";

        return STOREDPRODECURE_STRING;
    }
}
