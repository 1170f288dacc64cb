/*
 * Shows one person's vaccination schedule fetched from a remote service and lets the user share it
 * as an image. The person is chosen in one of two ways: typing an 11-digit identity number, or
 * picking from the locally held patient list. Either way sets aramaDurum and starts
 * asyncKisiyeaitAsilistesi, which fills five parallel string lists that the RecyclerView adapter
 * reads by index. The radio buttons set a filter value in Degiskenler and rerun the same task, and
 * any edit to the number field empties the lists. The share button draws every adapter row into
 * one bitmap, saves it as a JPEG on external storage and opens it in a viewer, asking for write
 * permission first when it is missing.
 */
package com.meltevo.elementmobil;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltevo.elementmobil.entities.NufusListesi;
import com.meltevo.elementmobil.entities.SearchModelHasta;

import ir.mirrajabi.searchdialog.SimpleSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.BaseSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.SearchResultListener;
import ir.mirrajabi.searchdialog.core.Searchable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class KisiyeaitasiFragment extends Fragment implements View.OnClickListener{

    View myView;
    Context mContext;
     ProgressDialog progress;
     Database database;
    NavBarActivity navBarActivity;
     TextView txtadsoyadtc,txtdtcinsiyet;
     /**
      * HTTP status of the last request, written by doInBackground and read by onPostExecute to
      * choose between the success display and the server-error warning; it starts at 0 and yenile
      * resets it to 0.
      */
     int statuscode=0;
     Button paylas,btnListe;
     ImageView imgSearch;
     EditText etAsitakvimTC;
     RadioButton rbtumu, rbyapilan, rbyapilmayan;
    /**
     * Chooses where the identity number for the request comes from: 1 means the patient picked
     * from the list (gelenhastatc), 2 means the text typed into etAsitakvimTC, and 0 means no
     * person has been chosen yet.
     */
    int aramaDurum=0;
    /**
     * gelenhastatcadsoyad holds the picked list title in the form "number - name", and
     * gelenhastatc holds its first space-separated token; yenile empties all three.
     */
    String gelenhastatcadsoyad="",gelenhastatc="",gelenhastaadsoyad="";
    /**
     * The five lists are parallel, so index i in each describes the same vaccine row. They are
     * handed to the adapter by reference, so the code always clears them in place and never
     * replaces them, and each row path appends exactly one entry to every list.
     */
    public List<String> arrPlanlananIlkYapTarih = new ArrayList<>();
    public List<String> arrPlanlananSonYapTarih = new ArrayList<>();
    public List<String> arrYapilmaTarihi = new ArrayList<>();
    public List<String> arrAsiAdi = new ArrayList<>();
    public List<String> arrAsininDozu = new ArrayList<>();
    SimpleRecyclerAdapterAsitakvimi simpleRecyclerAdapterAsitakvimi;
    RecyclerView asiRv;
    LinearLayout llKisiyeaitasiliste;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        myView = inflater.inflate(R.layout.fragment_kisiyeaitasi, container, false);
        mContext = getActivity();
        database = new Database(getActivity(), "ElementMobil.db", null, 47);
        navBarActivity = new NavBarActivity();
        // Records in the shared Degiskenler state which page is showing.
        Degiskenler.setSayfaTuru(sayfaTuru.KISIYEAITASI);
        database.getAllHasta();
        database.selectHekimAdSoyadBirim();
        aramaDurum=0;
        // Starts with filter 0 (all vaccines), which matches rbtumu being checked further down.
        Degiskenler.setAsiGetirDurum(0);
        txtadsoyadtc=myView.findViewById(R.id.txtAdsoyadTc);
        txtdtcinsiyet=myView.findViewById(R.id.txtDtCinsiyet);
        asiRv=myView.findViewById(R.id.asiRv);
        llKisiyeaitasiliste=myView.findViewById(R.id.llKisiyeaitasiliste);

        etAsitakvimTC=myView.findViewById(R.id.etAsitakvimTC);
        etAsitakvimTC.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Any edit to the number means the rows on screen no longer belong to the typed
                // person, so the lists are emptied at once. This listener only fires on later
                // edits, after the adapter below has been created.
                arrPlanlananIlkYapTarih.clear();
                arrPlanlananSonYapTarih.clear();
                arrYapilmaTarihi.clear();
                arrAsiAdi.clear();
                arrAsininDozu.clear();
                simpleRecyclerAdapterAsitakvimi.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        paylas=myView.findViewById(R.id.btnPaylas);
        // The share button stays hidden until onPostExecute gets a 200 response, and yenile hides
        // it again.
        paylas.setVisibility(View.INVISIBLE);

        paylas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without write permission the first tap only asks for it; the user must tap again
                // after granting to get the image.
                if(!checkPermissionFromDevice()){
                    requestPermission();
                }else {
                    takeScreenshot();
                }
            }
        });
        btnListe=myView.findViewById(R.id.btnListe);

        btnListe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The list path requires the number field to be empty; if it holds text, a warning
                // asks the user to clear it and no search starts.
                if(!etAsitakvimTC.getText().toString().equals("")) {

                    navBarActivity.makeAlertDialog(mContext,"UYARI!","Bu kısımdan sadece kesin kayıtlı hasta listelenmektedir. Lütfen T.C. Kimlik numarası alanını siliniz.","TAMAM");

                }else{


                    // DataHasta builds a fresh list from NufusListesi on each call, once for the
                    // size check and again for the dialog.
                    if (DataHasta().size() > 0) {
                        new SimpleSearchDialogCompat(mContext, "Hasta Listesi",
                                "Kesin kayıtlı hasta ara", null, DataHasta(),
                                new SearchResultListener<Searchable>() {
                                    @Override
                                    public void onSelected(BaseSearchDialogCompat dialog,
                                                           Searchable item, int position) {

                                        aramaDurum = 1;
                                        gelenhastatcadsoyad = ((SearchModelHasta) item).getTitle();
                                        // The title has the form "number - name", so splitting on
                                        // spaces gives the number first, for example "12345678901
                                        // - AD SOYAD" yields "12345678901".
                                        gelenhastatc = gelenhastatcadsoyad.split(" ")[0];
                                        dialog.dismiss();
                                        new asyncKisiyeaitAsilistesi().execute();
                                    }
                                }).show();

                    } else {
                        // An empty patient list gets an explanatory dialog in place of the search
                        // dialog.
                        AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                                .setMessage("Kesin kayıtlı nüfusunuzu cihaza kayıt ettiğiniz zaman burada liste şeklinde açılacaktır.")
                                .setTitle("UYARI!")
                                .setPositiveButton("TAMAM", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                }).create();
                        alertDialog.show();
                    }


                }



            }
        });
        imgSearch=myView.findViewById(R.id.imgSearch);

        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only emptiness and length are checked: text of any length other than 11 is
                // rejected, but 11 characters that are not all digits pass on to the request.
                if(etAsitakvimTC.getText().toString().equals("")){

                    navBarActivity.makeAlertDialog(mContext,"UYARI!","T.C. Kimlik numarası alanı  boş geçilemez.","TAMAM");
                }else if(etAsitakvimTC.getText().toString().length()!=11){
                    navBarActivity.makeAlertDialog(mContext,"UYARI!","T.C. Kimlik numarasını kontrol ediniz.","TAMAM");
                }
                else{
                    // With aramaDurum 2 the task reads the field text when it builds the URL, not
                    // at this moment.
                    aramaDurum = 2;
                    new asyncKisiyeaitAsilistesi().execute();
                }

            }
        });

        asiRv.setHasFixedSize(true);
        // The adapter receives the five lists themselves, so later in-place changes only need
        // notifyDataSetChanged to be seen.
        simpleRecyclerAdapterAsitakvimi = new SimpleRecyclerAdapterAsitakvimi(mContext, arrPlanlananIlkYapTarih,arrPlanlananSonYapTarih,arrYapilmaTarihi,arrAsiAdi,arrAsininDozu);
        asiRv.setAdapter(simpleRecyclerAdapterAsitakvimi);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.scrollToPosition(0);
        asiRv.setLayoutManager(layoutManager);
        asiRv.setItemAnimator(new DefaultItemAnimator());


        rbtumu = myView.findViewById(R.id.rb_tumu);
        // Checked by default to match the filter value 0 set above.
        rbtumu.setChecked(true);
        rbtumu.setOnClickListener(this);
        rbyapilmayan = myView.findViewById(R.id.rb_yapilmayan);
        rbyapilmayan.setOnClickListener(this);
        rbyapilan = myView.findViewById(R.id.rb_yapilan);
        rbyapilan.setOnClickListener(this);

        return myView;
    }


    /**
     * Produces one search entry per patient in NufusListesi, with the title "number - name" that
     * the selection handler splits to recover the number; an empty patient list gives an empty
     * result, which the caller tests before opening the dialog.
     */
    private ArrayList<SearchModelHasta> DataHasta() {
        ArrayList<SearchModelHasta> items = new ArrayList<>();
        for (int i = 0; i < NufusListesi.getHastaList().size(); i++) {
            String hastatc=NufusListesi.getHastaList().get(i).getHastaTc();
            String adsoyad=NufusListesi.getHastaList().get(i).getHastaAdsoyad();
            String tcvead=hastatc+" - "+adsoyad;
            items.add(new SearchModelHasta(tcvead,adsoyad,adsoyad));

        }

        return items;
    }
    /**
     * Handles the three filter radio buttons: rb_tumu sets filter 0, rb_yapilmayan sets 1 and
     * rb_yapilan sets 2, but only when the tapped button is checked. In each case the lists are
     * cleared and the task runs again with the current aramaDurum, so the same person is fetched
     * once more under the new filter.
     */
    @Override
    public void onClick(View v) {

        // The cast holds because only the three radio buttons below register this fragment as
        // their click listener.
        boolean checkrb = ((RadioButton) v).isChecked();

        switch (v.getId()) {
            case R.id.rb_tumu:
                if (checkrb)
                    Degiskenler.setAsiGetirDurum(0);
                arrPlanlananIlkYapTarih.clear();
                arrPlanlananSonYapTarih.clear();
                arrYapilmaTarihi.clear();
                arrAsiAdi.clear();
                arrAsininDozu.clear();
                simpleRecyclerAdapterAsitakvimi.notifyDataSetChanged();
                new asyncKisiyeaitAsilistesi().execute();
                break;
            case R.id.rb_yapilan:
                if (checkrb)
                    Degiskenler.setAsiGetirDurum(2);
                arrPlanlananIlkYapTarih.clear();
                arrPlanlananSonYapTarih.clear();
                arrYapilmaTarihi.clear();
                arrAsiAdi.clear();
                arrAsininDozu.clear();
                simpleRecyclerAdapterAsitakvimi.notifyDataSetChanged();
                new asyncKisiyeaitAsilistesi().execute();
                break;
            case R.id.rb_yapilmayan:
                if (checkrb)
                    Degiskenler.setAsiGetirDurum(1);
                arrPlanlananIlkYapTarih.clear();
                arrPlanlananSonYapTarih.clear();
                arrYapilmaTarihi.clear();
                arrAsiAdi.clear();
                arrAsininDozu.clear();
                simpleRecyclerAdapterAsitakvimi.notifyDataSetChanged();
                new asyncKisiyeaitAsilistesi().execute();
                break;


        }


    }
    /**
     * Returns the screen to its empty state when a connection is available; offline it only shows
     * a warning and leaves every field and list as it was.
     */
    public void yenile(){
        if(navBarActivity.checkInternet(mContext)==true){
            statuscode=0;
            gelenhastatcadsoyad = "";
            gelenhastatc = "";
            gelenhastaadsoyad = "";


            txtadsoyadtc.setText("");
            txtdtcinsiyet.setText("");
            // Clearing the field also fires onTextChanged, which empties the lists as well; the
            // explicit clearing below repeats that.
            etAsitakvimTC.setText("");



            paylas.setVisibility(View.INVISIBLE);
            arrPlanlananIlkYapTarih.clear();
            arrPlanlananSonYapTarih.clear();
            arrYapilmaTarihi.clear();
            arrAsiAdi.clear();
            arrAsininDozu.clear();
            simpleRecyclerAdapterAsitakvimi.notifyDataSetChanged();

        }else{
            navBarActivity.makeAlertDialog(mContext,"UYARI!","Lütfen internet bağlantınızı kontrol ediniz.","TAMAM");
        }
    }


    /**
     * Runs one schedule request: onPreExecute on the UI thread empties the lists and shows a
     * blocking progress dialog, doInBackground fetches and parses the response and appends rows to
     * the shared lists, and onPostExecute refreshes the views. The fields below carry the parsed
     * header values and any message from the background step to onPostExecute.
     */
    class asyncKisiyeaitAsilistesi extends AsyncTask<Void, Void, String> {

        URL url;
        /**
         * A non-empty gelenMesaj makes onPostExecute show a warning whose OK button calls yenile.
         */
        String durumObject="",gelenMesaj="",cinsiyet="",dt="",newdate="",adsoyadtc="",plasonyaptar="",yapilmatarihi="",plailkyaptar="";




        @Override
        protected void onPreExecute() {
            // each search shows only its own rows
            arrPlanlananIlkYapTarih.clear();
            arrPlanlananSonYapTarih.clear();
            arrYapilmaTarihi.clear();
            arrAsiAdi.clear();
            arrAsininDozu.clear();
            simpleRecyclerAdapterAsitakvimi.notifyDataSetChanged();

            progress = new ProgressDialog(mContext);
            progress.setTitle("Lütfen Bekleyiniz.");
            progress.setMessage("Hasta aşı takvimi getiriliyor.");
            // Not cancelable, so the user cannot start another search or switch filters while this
            // one is running.
            progress.setCancelable(false);

            progress.setIcon(R.mipmap.ic_meltevo);
            progress.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Without a connection no request is made and null is returned.
            if(navBarActivity.checkInternet(mContext)==true){
                try {


                    // The identity number comes from the list choice or from the typed field,
                    // depending on aramaDurum.
                    if(aramaDurum==1){
                        url= new URL("https://ussservis.saglik.gov.tr/api/asi/GetKisiyeAitAsiTakvimi?tcKimlikNo="+ gelenhastatc);
                    }
                    else if (aramaDurum==2){
                        url= new URL("https://ussservis.saglik.gov.tr/api/asi/GetKisiyeAitAsiTakvimi?tcKimlikNo="+ etAsitakvimTC.getText().toString());
                    }

                    HttpURLConnection conn = (HttpURLConnection)url.openConnection();

                    // The service authenticates through request headers built from the doctor's
                    // identity number and password held in Degiskenler.
                    conn.setRequestProperty("KullaniciAdi",Degiskenler.getDrTcKimlikNo());
                    conn.setRequestProperty("Sifre",Degiskenler.getDrSnetSifre());
                    conn.setRequestProperty("UygulamaKodu","YOUR_APP_CODE");

                    // getResponseCode sends the request and waits for the reply; the result goes
                    // into the fragment field so onPostExecute can read it.
                    statuscode=conn.getResponseCode();

                    String line;

                    if(statuscode==200){

                        // Get the server response
                        try {

                            // Reads the whole body line by line, joining the lines with "\n",
                            // before parsing it as one JSON object.
                            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                            StringBuilder sb = new StringBuilder();


                            while ((line = reader.readLine()) != null) {
                                // Append server response in string
                                sb.append(line).append("\n");
                            }

                            JSONObject object = new JSONObject(sb.toString());
                            // The reply is an envelope: durum "1" means sonuc holds a hasta object
                            // and an asiTakvimi array, and any other value means mesaj explains
                            // why there is no data.
                            durumObject = object.getString("durum");

                            String mesaj = object.getString("mesaj");


                            if(durumObject.equals("1")){

                                JSONObject jsonObjectSonuc = object.getJSONObject("sonuc");
                                JSONObject jsonObjectHasta = jsonObjectSonuc.getJSONObject("hasta");

                                // JSONObject.getString returns a JSON null as the text "null",
                                // which is what every comparison with "null" here matches.
                                String test=jsonObjectHasta.getString("dogumtarihi");
                                // A null birth date is treated as no vaccine data: no rows are
                                // added, and the message is shown after loading.
                                if(test.equals("null")){
                                    gelenMesaj="İlgili hastanın aşı bilgisi bulunmamaktadır.";

                                }else{
                                    System.out.println(jsonObjectHasta.getString("adSoyad"));
                                    adsoyadtc=jsonObjectHasta.getString("adSoyad")+" - "+jsonObjectHasta.getString("hastaTC");
                                    JSONArray jsonArray=jsonObjectSonuc.getJSONArray("asiTakvimi");
                                    cinsiyet=jsonObjectHasta.getString("cinsiyet");
                                    // Gender code "1" becomes Erkek and "2" becomes Kadın; any
                                    // other value is shown unchanged.
                                    if(cinsiyet.equals("1")) {
                                        cinsiyet = "Erkek";
                                    }else if(cinsiyet.equals("2")){
                                        cinsiyet="Kadın";
                                    }
                                    dt=jsonObjectHasta.getString("dogumtarihi");

                                    // The birth date is shown as dd.MM.yyyy next to the gender.
                                    newdate=dateChange(dt);

                                    for(int i=0;i<jsonArray.length();i++){
                                        JSONObject jsonObject=jsonArray.getJSONObject(i);
                                        // dates are per vaccine; do not carry them over from the previous entry
                                        plailkyaptar="";
                                        plasonyaptar="";
                                        yapilmatarihi="";

                                        // Filter 1 keeps only entries with no yapilmaTarihi, so
                                        // their done date always stays empty; filter 2 keeps only
                                        // entries that have one; any other value keeps every
                                        // entry.
                                        if(Degiskenler.getAsiGetirDurum()==1){
                                            test=jsonObject.getString("yapilmaTarihi");
                                            if(test.equals("null")){
                                                arrAsiAdi.add(jsonObject.getString("asiAdi"));

                                                String dozda=jsonObject.getString("asininDozu");
                                                // A dose value of "6" is displayed as "Rapel"; every
                                                // other dose value is shown as received.
                                                if(dozda.equals("6")){
                                                    arrAsininDozu.add("Rapel");
                                                }else{
                                                    arrAsininDozu.add(jsonObject.getString("asininDozu"));
                                                }


                                                test=jsonObject.getString("planlananIlkYapTarih");
                                                if(!test.equals("null")){
                                                    plailkyaptar=dateChange(jsonObject.getString("planlananIlkYapTarih"));
                                                }
                                                test=jsonObject.getString("planlananSonYapTarih");
                                                if(!test.equals("null")){
                                                    plasonyaptar=dateChange(jsonObject.getString("planlananSonYapTarih"));
                                                }
                                                test=jsonObject.getString("yapilmaTarihi");
                                                if(!test.equals("null")){
                                                    yapilmatarihi=dateChange(jsonObject.getString("yapilmaTarihi"));
                                                }

                                                // All three dates are appended even when empty, so
                                                // the date lists stay the same length as the name
                                                // and dose lists.
                                                arrPlanlananIlkYapTarih.add(plailkyaptar);
                                                arrPlanlananSonYapTarih.add(plasonyaptar);
                                                arrYapilmaTarihi.add(yapilmatarihi);
                                            }

                                        }else if(Degiskenler.getAsiGetirDurum()==2) {
                                            test=jsonObject.getString("yapilmaTarihi");
                                            if(!test.equals("null")){
                                                arrAsiAdi.add(jsonObject.getString("asiAdi"));
                                                String dozda=jsonObject.getString("asininDozu");
                                                if(dozda.equals("6")){
                                                    arrAsininDozu.add("Rapel");
                                                }else{
                                                    arrAsininDozu.add(jsonObject.getString("asininDozu"));
                                                }


                                                test=jsonObject.getString("planlananIlkYapTarih");
                                                if(!test.equals("null")){
                                                    plailkyaptar=dateChange(jsonObject.getString("planlananIlkYapTarih"));
                                                }
                                                test=jsonObject.getString("planlananSonYapTarih");
                                                if(!test.equals("null")){
                                                    plasonyaptar=dateChange(jsonObject.getString("planlananSonYapTarih"));
                                                }
                                                test=jsonObject.getString("yapilmaTarihi");
                                                if(!test.equals("null")){
                                                    yapilmatarihi=dateChange(jsonObject.getString("yapilmaTarihi"));
                                                }

                                                arrPlanlananIlkYapTarih.add(plailkyaptar);
                                                arrPlanlananSonYapTarih.add(plasonyaptar);
                                                arrYapilmaTarihi.add(yapilmatarihi);
                                            }

                                        }else{

                                            arrAsiAdi.add(jsonObject.getString("asiAdi"));
                                            String dozda=jsonObject.getString("asininDozu");
                                            if(dozda.equals("6")){
                                                arrAsininDozu.add("Rapel");
                                            }else{
                                                arrAsininDozu.add(jsonObject.getString("asininDozu"));
                                            }
                                            test=jsonObject.getString("planlananIlkYapTarih");
                                            if(!test.equals("null")){
                                                plailkyaptar=dateChange(jsonObject.getString("planlananIlkYapTarih"));
                                            }
                                            test=jsonObject.getString("planlananSonYapTarih");
                                            if(!test.equals("null")){
                                                plasonyaptar=dateChange(jsonObject.getString("planlananSonYapTarih"));
                                            }
                                            test=jsonObject.getString("yapilmaTarihi");
                                            if(!test.equals("null")){
                                                yapilmatarihi=dateChange(jsonObject.getString("yapilmaTarihi"));
                                            }

                                            arrPlanlananIlkYapTarih.add(plailkyaptar);
                                            arrPlanlananSonYapTarih.add(plasonyaptar);
                                            arrYapilmaTarihi.add(yapilmatarihi);
                                        }

                                    }


                                }

                            }else{
                                // When durum is not "1", the server's own message is shown after
                                // loading and no rows are added.
                                gelenMesaj = mesaj;
                            }
                            reader.close();
                            // The returned text is not used by onPostExecute, which decides only
                            // by statuscode.
                            return sb.toString();

                        } finally{

                            // The connection is closed whether parsing finishes or throws.
                            conn.disconnect();
                        }


                    } else {
                        return null;
                    }

                } catch(Exception e) {

                    // Any failure during the request or parsing is logged and returns null; rows
                    // appended before the failure stay in the lists.
                    Log.e("errorasynctask", e.getMessage(), e);
                    return null;
                }
            }else{
                return null;
            }
        }



        @Override
        protected void onPostExecute(String data) {
            // The progress dialog is closed on every outcome, before any other dialog can appear.
            progress.dismiss();
            if(statuscode==200) {
                // Rows were appended in the background without notification, so the adapter is
                // told here. The header joins gender and date, for example "Erkek" and
                // "05.03.2015" give "Erkek   -   05.03.2015".
                simpleRecyclerAdapterAsitakvimi.notifyDataSetChanged();
                txtdtcinsiyet.setText(cinsiyet+"   -   "+newdate);
                txtadsoyadtc.setText(adsoyadtc);
                paylas.setVisibility(View.VISIBLE);
                if(!gelenMesaj.equals("")){

                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("UYARI!");

                    builder.setMessage(gelenMesaj);

                    builder.setPositiveButton("TAMAM", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming the message clears the screen through yenile.
                            yenile();
                        }
                    });
                    builder.show();
                }

            }else if(statuscode==500){

                // Only 500 gets a warning; any other non-200 code, and the offline or failed case,
                // just closes the progress dialog.
                navBarActivity.makeAlertDialog(mContext,"UYARI!","Sunucu hatası. Daha sonra tekrar deneyiniz.","TAMAM");
            }
        }
    }
    // Converts "yyyy-MM-ddT..." to "dd.MM.yyyy"
    private String dateChange(String ft) {

        // Keeps the part before "T" and reorders it, for example "2015-03-05T00:00:00" gives year
        // "2015", month "03" and day "05", and so "05.03.2015". The date part needs at least 10
        // characters, or substring throws, which doInBackground catches.
        String split1[] = ft.split("T");
        String ay= split1[0].substring(5, 7);
        String yil= split1[0].substring(0, 4);
        String gun= split1[0].substring(8,10);

        String newdate = gun+"."+ay+"."+yil;
        return newdate;
    }


    /**
     * Draws every adapter row into one tall bitmap through a single view holder of view type 0.
     * The holder is measured only once, after binding row 0, so each row is drawn at the same
     * vertical step as the first row's height.
     */
    private Bitmap getRecyclerViewScreenshot(RecyclerView view) {
        // With zero rows the bitmap height is 0, which Bitmap.createBitmap rejects with an
        // exception; takeScreenshot catches it and logs it.
        int size = view.getAdapter().getItemCount();

        RecyclerView.ViewHolder holder = view.getAdapter().createViewHolder(view, 0);
        view.getAdapter().onBindViewHolder(holder, 0);
        // The width is fixed to the RecyclerView's width, and the height is left unspecified so
        // the row takes its natural height.
        holder.itemView.measure(
                View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());

        // The height is row height times row count, for example 12 rows of 150 pixels give a
        // bitmap 1800 pixels tall.
        Bitmap bigBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), holder.itemView.getMeasuredHeight() * size,
                Bitmap.Config.ARGB_8888);
        Canvas bigCanvas = new Canvas(bigBitmap);
        // A white background, so areas not covered by a row come out white and not transparent in
        // the JPEG.
        bigCanvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        int iHeight = 0;

        // The drawing cache gives a bitmap of the laid-out row. It is turned off after each draw
        // so the next bind builds a fresh cache and does not reuse the old image.
        holder.itemView.setDrawingCacheEnabled(true);
        holder.itemView.buildDrawingCache();
        bigCanvas.drawBitmap(holder.itemView.getDrawingCache(), 0f, iHeight, paint);
        iHeight += holder.itemView.getMeasuredHeight();

        holder.itemView.setDrawingCacheEnabled(false);
        holder.itemView.destroyDrawingCache();

        // Starts at 1 because row 0 was drawn above; the same holder is rebound for each remaining
        // row, and iHeight moves down one row height each time.
        for (int i = 1; i < size; i++) {
            view.getAdapter().onBindViewHolder(holder, i);
            holder.itemView.setDrawingCacheEnabled(true);
            holder.itemView.buildDrawingCache();
            bigCanvas.drawBitmap(holder.itemView.getDrawingCache(), 0f, iHeight, paint);
            iHeight += holder.itemView.getMeasuredHeight();

            holder.itemView.setDrawingCacheEnabled(false);
            holder.itemView.destroyDrawingCache();
        }

        return bigBitmap;
    }
    /**
     * The file name comes from the current time in the pattern yyyy-MM-dd_HH-mm-ss, so two
     * captures in the same second write to the same file.
     */
    private void takeScreenshot() {
        Date now = new Date();
        CharSequence tarih = DateFormat.format("yyyy-MM-dd_HH-mm-ss", now);

        try {
            // image path on external storage, named after the current date and time
            String mPath = Environment.getExternalStorageDirectory().toString() + "/" + tarih + ".jpg";

            // create bitmap screen capture

            Bitmap bitmap = getRecyclerViewScreenshot(asiRv);

            File imageFile = new File(mPath);

            FileOutputStream outputStream = new FileOutputStream(imageFile);
            int quality = 100;
            // Quality 100 is the highest JPEG quality setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            outputStream.flush();
            outputStream.close();

            // The viewer is opened only after the stream is flushed and closed, so it reads the
            // complete file.
            openScreenshot(imageFile);
        } catch (Throwable e) {
            // errors from file handling are only logged
            e.printStackTrace();
        }
    }
    private void openScreenshot(File imageFile) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(imageFile);
        intent.setDataAndType(uri, "image/*");
        startActivity(intent);
    }
    /**
     * Links the permission request below to the result handled in onRequestPermissionsResult.
     */
    final int REQUEST_PERMISSION_CODE=1000;
    private void requestPermission() {
        // The cast requires the hosting context to be an AppCompatActivity.
        ActivityCompat.requestPermissions((AppCompatActivity)mContext, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        },REQUEST_PERMISSION_CODE);
    }

    /**
     * True only when WRITE_EXTERNAL_STORAGE is granted; the share button calls this before each
     * capture.
     */
    private boolean checkPermissionFromDevice() {
        int write_external_storage_result = ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return (write_external_storage_result == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Only reports the outcome in a toast; no screenshot is taken here, so the user taps share
     * again after granting.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResult) {
        switch (requestCode){
            case REQUEST_PERMISSION_CODE:{
                if (grantResult.length>0 && grantResult[0]==PackageManager.PERMISSION_GRANTED){
                    Toast.makeText(mContext, "İzin verildi.", Toast.LENGTH_SHORT).show();

                }else {
                    Toast.makeText(mContext, "İzin reddedildi.", Toast.LENGTH_SHORT).show();

                }
            }
            break;
        }
    }

}
