/*
 * Lets the user enter a day count of at most 14 and, when online, fetches the unit's recently
 * discharged patients as JSON over HTTPS on a background AsyncTask. onPreExecute builds an
 * adapter, clears the shared rows and captures the day count. doInBackground parses each result
 * into a row map. onPostExecute either warns or binds the rows to the list view. The fields for
 * status, count and day text carry state between these three steps, so the steps must run in that
 * order.
 */
package com.meltevo.elementmobil;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.fragment.app.Fragment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IlisigikesilenhastalistesiFragment extends Fragment {
    View myView;
    ProgressDialog progress;
    Context mContext;
    NavBarActivity navBarActivity;
    EditText etgun;
    ListView ilisikesilenhastalistesi;
    Button ilisikesilenhastalistele;

    Database database;

    int statuscode=0;
    int ilisikesilenhastasayisi=0;
    String gelengun="";

    /**
     * Static, so every instance of this fragment shares the same rows; each map uses the keys
     * "hastaTC" and "adSoyad" that the adapter binds to its two text views.
     */
    static List<HashMap<String, String>> listItems = new ArrayList<>();
    static SimpleAdapter ilisikesilenhastalistAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView=inflater.inflate(R.layout.fragment_ilisigikesilenhastalistesi, container, false);
        database=new Database(getActivity(),"ElementMobil.db", null,47);

        mContext=getActivity();
        // The activity object is created directly and used only for its checkInternet and
        // makeAlertDialog helpers.
        navBarActivity=new NavBarActivity();

        etgun=myView.findViewById(R.id.gunIlisikesilen);
        ilisikesilenhastalistesi=myView.findViewById(R.id.lv_ilisigikesilenhastalistesi);
        ilisikesilenhastalistele=myView.findViewById(R.id.btnIlisigikesilenhastalistele);

        database.selectHekimAdSoyadBirim();

        ilisikesilenhastalistele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(navBarActivity.checkInternet(mContext)){
                    // The empty check runs before parseInt, so an empty field never reaches the
                    // parse; for example "7" starts a fetch and "15" shows the 14-day warning.
                    if(etgun.getText().toString().equals("")){
                        navBarActivity.makeAlertDialog(mContext,"UYARI!","Lütfen gün sayısını belirtiniz.","TAMAM");
                    }else{
                        if(Integer.parseInt(etgun.getText().toString())>14){
                            navBarActivity.makeAlertDialog(mContext,"UYARI!","Girilen gün sayısı en fazla 14 gün olmalıdır.","TAMAM");
                        }else{
                            new asyncIlisikesilenhastalistesi().execute();
                        }
                    }
                }else{
                    navBarActivity.makeAlertDialog(mContext,"UYARI!","Lütfen internet bağlantınızı kontrol ediniz.","TAMAM");
                }
            }
        });

        return myView;
    }

    class asyncIlisikesilenhastalistesi extends AsyncTask<Void,Void,String> {
        @Override
        protected void onPreExecute(){
            // A new adapter over the same static list is built on every run and is attached only
            // in onPostExecute when rows exist.
            ilisikesilenhastalistAdapter = new SimpleAdapter(mContext, listItems, R.layout.list_ilisikesilenhasta,
                    new String[]{"hastaTC", "adSoyad"},
                    new int[]{R.id.ilisigikesilenhastatc, R.id.ilisigikesilenhastaadsoyad});

            // Status and rows are reset before each fetch so results of an earlier run do not mix
            // with the new ones; the list view lets go of the earlier adapter over those rows.
            statuscode=0;
            ilisikesilenhastalistesi.setAdapter(null);
            listItems.clear();
            ilisikesilenhastalistAdapter.notifyDataSetChanged();

            // Read here on the UI thread, so the request uses the value from the moment of the
            // click, and the empty-result message repeats it.
            gelengun=etgun.getText().toString();

            progress = new ProgressDialog(mContext);
            progress.setTitle("Lütfen Bekleyiniz.");
            progress.setMessage("İlişiği kesilen hasta listesi getiriliyor.");
            progress.setCancelable(false);
            progress.setIcon(R.mipmap.ic_meltevo);
            progress.show();
        }
        @Override
        protected String doInBackground(Void... arg0) {
            // Connectivity is checked again because it may have changed between the click and the
            // background run.
            if(navBarActivity.checkInternet(mContext)) {
                try {
                    // The unit code and the day count go in the query string; a day count of "7"
                    // ends the URL with "&gun=7".
                    URL url = new URL("https://ussservis.saglik.gov.tr/api/hasta/GetBirimeAitSonIlisigiKesilenHastaListesi?birimId="+Degiskenler.getDrSkrsKodu()+"&gun="+gelengun);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    // Credentials are sent as request headers rather than in the URL.
                    urlConnection.setRequestProperty("KullaniciAdi",Degiskenler.getDrTcKimlikNo());
                    urlConnection.setRequestProperty("Sifre",Degiskenler.getDrSnetSifre());
                    urlConnection.setRequestProperty("UygulamaKodu","YOUR_APPLICATION_CODE");
                    statuscode=urlConnection.getResponseCode();

                    // Any code other than 200 skips parsing and falls through to return null,
                    // which leads to the "no answer" alert.
                    if (urlConnection.getResponseCode() == 200) {
                        try {
                            BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                            StringBuilder sb = new StringBuilder();
                            String line = null;
                            while ((line = reader.readLine()) != null) {
                                sb.append(line).append("\n");
                            }
                            JSONObject obj = new JSONObject(sb.toString());
                            // A body without a "sonuc" array throws JSONException; the catch below
                            // logs it and the task returns null.
                            JSONArray array = obj.getJSONArray("sonuc");
                            // The count is kept in a field because onPostExecute only receives the
                            // raw body; an empty array gives zero rows and the no-patient warning.
                            ilisikesilenhastasayisi=array.length();

                            if(ilisikesilenhastasayisi!=0){
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obj2 = array.getJSONObject(i);
                                    String ad = obj2.getString("ad");
                                    String soyad = obj2.getString("soyad");
                                    String hastaTC = obj2.getString("hastakimliknumarasi");

                                    HashMap<String, String> map = new LinkedHashMap<>();
                                    map.put("hastaTC", hastaTC);
                                    // The display name joins the two fields with one space, so ad
                                    // "X" and soyad "Y" becomes "X Y".
                                    map.put("adSoyad", ad+" "+soyad);

                                    // Rows are added from the background thread while the list
                                    // view has no adapter attached, as set in onPreExecute.
                                    listItems.add(map);
                                }
                            }

                            reader.close();
                            // The returned body only signals success to onPostExecute, because its
                            // content has already been parsed into listItems.
                            return sb.toString();
                        } finally {
                            urlConnection.disconnect();
                        }
                    }
                } catch (Exception e) {
                    // Any failure, whether network, stream or JSON, ends here and yields null.
                    Log.e("errorasynctask",e.getMessage(), e);
                }
                return null;
            }else{
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {
            progress.dismiss();
            // Runs on the UI thread after the fetch; a failed fetch warns, a count of zero shows the
            // no-patient warning.
            if(response==null){
                navBarActivity.makeAlertDialog(mContext,"UYARI!","Bakanlık servislerinden cevap alınamadı. Lütfen daha sonra tekrar deneyiniz.","TAMAM");
            }else if(ilisikesilenhastasayisi==0){
                navBarActivity.makeAlertDialog(mContext,"UYARI!",gelengun+" gün içerisinde ilişiği kesilen hasta bilgisi bulunmamaktadır.","TAMAM");
            }else{
                // Attaching the adapter built in onPreExecute is what makes the filled rows
                // appear.
                ilisikesilenhastalistesi.setAdapter(ilisikesilenhastalistAdapter);
            }
        }
    }

}
