package com.meltevo.elementmobil.ozellikliizlem;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import com.meltevo.elementmobil.Database;
import com.meltevo.elementmobil.Degiskenler;
import com.meltevo.elementmobil.NavBarActivity;
import com.meltevo.elementmobil.R;
import com.meltevo.elementmobil.sayfaTuru;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class OzellikliIzlemFragment extends Fragment implements View.OnClickListener {
    View myView;
    ListView ozellikliizlemlistesi;
    TextView oisayisi;
    TextView toplamoisayisi;
    RadioButton rbTumuOI;
    RadioButton rbYapilanOI;
    RadioButton rbYapilmayanOI;

    Database database;
    Context mContext;
    NavBarActivity navBarActivity;
    OzellikliIzlemApiResult ozellikliIzlemApiResult;

    int statuscode = 0;

    Calendar c = Calendar.getInstance();
    /**
     * This pattern must match the swapped stored date in the click handler.
     */
    SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
    SimpleDateFormat dfsaat = new SimpleDateFormat("HHmm", Locale.getDefault());

    //Degiskenler
    static List<HashMap<String, String>> ozelliklilistItems = new ArrayList<>();
    /**
     * This list and adapter are static, so every instance shares them; the click handler reads
     * rows by position from this list, so it must hold the same rows the adapter shows.
     */
    static SimpleAdapter ozellikliizlemhastalistAdapter;

    /**
     * Index 0 is empty so that the index equals the visit number, from 1 to 32.
     */
    String[] kacinciIzlem = new String[]{"", "1. İzlem(Özellikli)", "2. İzlem(Özellikli)", "3. İzlem(Özellikli)", "4. İzlem(Özellikli)", "5. İzlem(Özellikli)", "6. İzlem(Özellikli)", "7. İzlem(Özellikli)", "8. İzlem(Özellikli)",
            "9. İzlem(Özellikli)", "10. İzlem(Özellikli)", "11. İzlem(Özellikli)", "12. İzlem(Özellikli)", "13. İzlem(Özellikli)", "14. İzlem(Özellikli)", "15. İzlem(Özellikli)", "16. İzlem(Özellikli)",
            "17. İzlem(Özellikli)", "18. İzlem(Özellikli)", "19. İzlem(Özellikli)", "20. İzlem(Özellikli)", "21. İzlem(Özellikli)", "22. İzlem(Özellikli)", "23. İzlem(Özellikli)", "24. İzlem(Özellikli)",
            "25. İzlem(Özellikli)", "26. İzlem(Özellikli)", "27. İzlem(Özellikli)", "28. İzlem(Özellikli)", "29. İzlem(Özellikli)", "30. İzlem(Özellikli)", "31. İzlem(Özellikli)", "32. İzlem(Özellikli)"};
    /**
     * Index 0 is an empty entry in this and the next two arrays, so that index 1 is the first real
     * choice.
     */
    String[] izlemislemTuru = new String[]{"", "Gerçek Zamanlı", "Beyana Dayalı"};
    String[] numuneAlinmamaneden = new String[]{"", "Hasta Rıza Göstermedi", "Daha Önce Alınmış", "Hasta Aspirasyonda", "Hasta ASM'yi terk etti", "Lojistik"};
    String[] izlemYapilmamanedeni = new String[]{"", "İletişim numarasına ulaşılamadı", "Kişi bilgi vermiyor", "Diğer"};
    String kacinciizlemDeger = "";
    String izlemislemturuDeger = "";
    String numunealinmamanedeniDeger = "";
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
    String hastatc = "";
    String hastaadsoyad = "";
    String surecbitirDeger = "";

    String currentdate = "";
    String currenttime = "";
    String izlemtarihireal = "";
    String kacinciizlemvalue = "";
    String kacincizlemusvsname = "";
    String izlemyapilmamanedeni = "";
    String gelenSYSTakipNo="";
    String sonucMesaji="";
    String sonucMesajiKodu="";
    String bilgiMesaji="";
    String izlemislemturucode="";
    String yapilmasigereken="";
    int holdposition=-1;
    String allXml="";
    String telefonNumarasi1 = "";
    String gelentelefon = "";

    List<String> oiListfromDB = null;
    int kayitliIzlemlistsize = 0;
    String[] gelenlistHASTATC = null;
    String[] gelenlistKAYITTARIHI = null;

    String selectedFromList ="";
    private int izlemhangilistede= 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        myView = inflater.inflate(R.layout.fragment_ozellikli_izlem, container, false);
        database = new Database(getActivity(), "ElementMobil.db", null, 47);
        mContext = this.getActivity();
        navBarActivity = new NavBarActivity();

        Degiskenler.setSayfaTuru(sayfaTuru.OZELLIKLIIZLEM);

        database.selectHekimAdSoyadBirim();

        rbTumuOI = (RadioButton) myView.findViewById(R.id.rb_tumuOI);
        // "Tümü" starts checked, matching the full list that is loaded first.
        rbTumuOI.setChecked(true);
        rbTumuOI.setOnClickListener(this);
        rbYapilanOI = (RadioButton) myView.findViewById(R.id.rb_yapilanOI);
        rbYapilanOI.setOnClickListener(this);
        rbYapilmayanOI = (RadioButton) myView.findViewById(R.id.rb_yapilmayanOI);
        rbYapilmayanOI.setOnClickListener(this);

        ozellikliIzlemApiResult = new OzellikliIzlemApiResult();

        ozellikliizlemlistesi = (ListView) myView.findViewById(R.id.lv_ozellikliizlemlistesi);

        oisayisi = (TextView) myView.findViewById(R.id.oisayisi);
        toplamoisayisi = (TextView) myView.findViewById(R.id.Toplamoisayisi);

        IzlemListesi.setIzlemYapildimi(false);

        // -1 means no row has been chosen yet.
        holdposition=-1;

        //Burada izlem yapmadan önce bir listeden aynı gün aynı hasta için izlem
        //yapılıp yapılmadığı bir listeden kontrol edildi.
        oiListfromDB = database.selectOzellikliIzlemfromDB();
        kayitliIzlemlistsize = oiListfromDB.size();

        if(kayitliIzlemlistsize>0){
            gelenlistHASTATC = new String[kayitliIzlemlistsize];
            gelenlistKAYITTARIHI = new String[kayitliIzlemlistsize];
            for(int i=0; i<kayitliIzlemlistsize;i++){
                String kayit = oiListfromDB.get(i);
                System.out.println(kayit);
                String[] kayitParcalari = kayit.split(";");
                gelenlistHASTATC[i]=kayitParcalari[0];
                // Each record is split on ';', with the TC number at index 0 and the record date
                // at index 2; a record with fewer than three parts throws here.
                gelenlistKAYITTARIHI[i]=kayitParcalari[2];
            }
        }
        else{
            // Null marks "no stored visits"; the click handler tests for null before reading these
            // arrays.
            gelenlistHASTATC = null;
            gelenlistKAYITTARIHI = null;
        }
        //Alert dialoglar
        if (Degiskenler.getDrSkrsKodu() == null) {
            navBarActivity.makeAlertDialog(mContext, "UYARI!", "Henüz hekim tanımlaması yapılmamış. Lütfen ayarlar bölümünden hekim tanımı yapınız.", "TAMAM");
        } else {
            if (navBarActivity.checkInternet(mContext)) {
                izlemhangilistede=1;
                new asyncOzellikliIzlemHastaListesi().execute();
            } else {
                navBarActivity.makeAlertDialog(mContext, "UYARI!", "Lütfen internet bağlantınızı kontrol ediniz.", "TAMAM");
            }
            ozellikliizlemlistesi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    //TC soyadını parçala
                    selectedFromList = ozelliklilistItems.get(position).get("hastaTcAdsoyad");
                    // The list text must contain at least one '-', or index 1 throws; a name that
                    // itself holds a '-' keeps only the part before it.
                    String[] hastaTcAdSoyad = selectedFromList.split("-");
                    hastatc = hastaTcAdSoyad[0].trim();
                    hastaadsoyad = hastaTcAdSoyad[1].trim();
                    gelentelefon = ozelliklilistItems.get(position).get("telefonNumarasi1");
                    //Günü iki karakter gibi alıyor
                    String formattedDate = df.format(c.getTime());
                    // The position is kept before the same-day check, so it stays set even when
                    // the dialog is cancelled.
                    holdposition=position;
                    //Bu hasta için aynı gün içerisinde izlem yapılmış mı kontrolü
                    if(gelenlistHASTATC!=null&&gelenlistHASTATC.length>0){
                        for(int i=0; i<gelenlistHASTATC.length;i++){
                            // Only the part before the first space is kept, which drops any time
                            // of day stored with the record date.
                            String gelentarih = gelenlistKAYITTARIHI[i].split(" ")[0];
                            String[] tarihParcalari = gelentarih.split("\\.");
                            // The stored date is month first, so its first two dot-separated parts
                            // are swapped to get the dd.MM.yyyy form that df produces; comparing
                            // without the swap would miss same-day matches.
                            gelentarih = tarihParcalari[1]+"."+tarihParcalari[0]+"."+tarihParcalari[2];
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
                                // Returning stops the direct call below, so on a same-day match
                                // the new visit starts only from the positive button, and only the
                                // first match is reported.
                                return;
                            }
                        }
                    }
                    izlemyapmethod1();
                }
            });
        }
        return myView;
    }
}
