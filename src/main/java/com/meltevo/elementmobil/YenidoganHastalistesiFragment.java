/*
 * Fetches a list of records for the current unit from a remote JSON service and shows them in a
 * ListView, one row per record with a name line and the annetckimliknumarasi value. onCreateView
 * inflates the layout and starts the background task if the connectivity check passes; otherwise
 * it only shows an alert. The task clears the shared static row list in onPreExecute, fills it in
 * doInBackground from the "sonuc" array, and in onPostExecute either alerts or attaches the
 * adapter. Because listItems and the adapter are static, every instance of the fragment and every
 * task works on the same rows.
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
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class YenidoganHastalistesiFragment extends Fragment {

    View myView;
    ListView yenidoganhastalistesi;
    static SimpleAdapter yenidoganhastalistAdapter;
    /**
     * Static, so the rows outlive the fragment instance and are shared by every task; onPreExecute
     * clears the list before each load so rows from an earlier load are not repeated.
     */
    static List<HashMap<String, String>> listItems = new ArrayList<>();
    ProgressDialog progress;
    Database database;
    Context mContext;
    NavBarActivity navBarActivity;
    /**
     * Reset to 0 before each load and then set from the HTTP response code in doInBackground.
     */
    int statuscode = 0;
    /**
     * Length of the "sonuc" array from the last successful parse; onPostExecute reads it to choose
     * between the empty-result alert and attaching the adapter.
     */
    int yenidoganhastasayisi = 0;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        myView = inflater.inflate(R.layout.fragment_yenidogan_hastalistesi, container, false);

        database = new Database(getActivity(), "ElementMobil.db", null, 47);
        mContext = getActivity();
        navBarActivity = new NavBarActivity();

        Degiskenler.setSayfaTuru(sayfaTuru.YENİDOGAN);
        yenidoganhastalistesi = myView.findViewById(R.id.lv_yebidoganhastalistesi);

        database.selectHekimAdSoyadBirim();

        // Connectivity is checked here and again in doInBackground; without a connection no task
        // starts and the list stays as the layout left it.
        if(navBarActivity.checkInternet(mContext))
        {
            new asyncYenidoganhastalistesi().execute();
        }else{
            navBarActivity.makeAlertDialog(mContext, "UYARI!","Lütfen internet bağlantınızı kontrol ediniz.","TAMAM");
        }
        return myView;
    }

    /**
     * Each call creates a new task because an AsyncTask instance can only be executed once.
     */
    public void startasyncYenidoganhastalistesi(){
        new asyncYenidoganhastalistesi().execute();
    }

    /**
     * Inner (non-static) class, so it reads the fragment's mContext and navBarActivity and writes
     * statuscode and yenidoganhastasayisi directly.
     */
    class asyncYenidoganhastalistesi extends AsyncTask<Void,Void,String> {

        @Override
        protected void onPreExecute() {

            // Maps the row keys "hastaTCadSoyad" and "anneTC" to the two text views of
            // list_yenidoganhasta; the adapter wraps listItems itself, so rows added later in
            // doInBackground show up once it is attached.
            yenidoganhastalistAdapter = new SimpleAdapter(mContext,listItems,R.layout.list_yenidoganhasta,new String[]{"hastaTCadSoyad","anneTC"},new int[]{R.id.yenidoganhastatcadsoyad,R.id.yenidoganhastaannetc});

            statuscode = 0;
            listItems.clear();
            yenidoganhastalistAdapter.notifyDataSetChanged();

            progress = new ProgressDialog(mContext);
            progress.setTitle("Lütfen Bekleyiniz.");
            progress.setMessage("Yeni doğan listesi getiriliyor.");
            // Not cancelable, so the dialog stays up until onPostExecute dismisses it, whatever
            // the outcome.
            progress.setCancelable(false);
            progress.setIcon(R.mipmap.ic_meltevo);
            progress.show();

        }

        @Override
        protected String doInBackground(Void... voids) {

            // A connection lost after onPreExecute returns null here, which onPostExecute reports
            // as a failed service call.
            if(navBarActivity.checkInternet(mContext))
            {
                try {
                    // The unit id comes from Degiskenler.getDrSkrsKodu() and goes in the birimId
                    // query parameter; no method is set, so HttpURLConnection sends a GET.
                    URL url = new URL("https://ussservis.saglik.gov.tr/api/hasta/GetBirimeAitYenidoganHastaListesi?birimId="+ Degiskenler.getDrSkrsKodu());
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                    // The three header values are set before getResponseCode, which is the call
                    // that actually sends the request.
                    conn.setRequestProperty("KullaniciAdi", Degiskenler.getDrTcKimlikNo());
                    conn.setRequestProperty("Sifre", Degiskenler.getDrSnetSifre());
                    conn.setRequestProperty("UygulamaKodu","YOUR_APP_CODE");

                    statuscode = conn.getResponseCode();
                    // Only HTTP 200 is parsed; any other code skips to the return null below, so
                    // the user sees the service-failure alert.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        try {
                            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                            StringBuilder sb = new StringBuilder();
                            String line = null;
                            while ((line = reader.readLine()) != null) {
                                sb.append(line).append("\n");
                            }

                            String sonuc = sb.toString();
                            // The body must be a JSON object holding an array under "sonuc";
                            // malformed JSON or a missing key throws and ends in the catch block,
                            // returning null.
                            JSONObject jsonObject = new JSONObject(sonuc);
                            JSONArray jsonArray = jsonObject.getJSONArray("sonuc");
                            yenidoganhastasayisi = jsonArray.length();

                            String ad,adsiz = "Henüz ad soyad bilgisi bulunmamaktadır.";
                            String soyad,soyadsiz = "";
                            String anatc;


                            if(yenidoganhastasayisi != 0)
                            {
                                for(int i=0;i < jsonArray.length();i++){
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    ad = object.getString("ad");
                                    soyad = object.getString("soyad");
                                    // Android's JSONObject.getString turns a JSON null into the
                                    // text "null", so this catches missing names; for example ad
                                    // "Ali" with soyad null gives the row text adsiz followed by a
                                    // single space.
                                    if(ad.equals("null") || soyad.equals("null"))
                                    {
                                        ad = adsiz;
                                        soyad = soyadsiz;
                                    }

                                    // getLong accepts a number or a numeric string and the
                                    // concatenation turns it into decimal text; a missing or
                                    // non-numeric value throws and aborts the whole load.
                                    anatc = object.getLong("annetckimliknumarasi") +"";
                                    HashMap<String,String> item = new LinkedHashMap<>();
                                    item.put("hastaTCadSoyad",ad+ " " + soyad);
                                    item.put("anneTC",anatc + "");

                                    // Rows are added on the background thread; the adapter is
                                    // attached to the ListView only later in onPostExecute.
                                    listItems.add(item);
                                }
                            }

                            reader.close();
                            // The returned body is only checked for null by onPostExecute; its
                            // content is not used there.
                            return sb.toString();
                        } finally {
                            // Disconnects on the 200 path whether parsing succeeds or throws.
                            conn.disconnect();
                        }
                    }
                    return null;
                } catch (Exception e) {
                    // Network, HTTP and JSON errors all end here, are logged under the tag
                    // "errorasynctask" and become null.
                    Log.e("errorasynctask", e.getMessage(), e);
                    return null;
                }
            }else{
                return null;
            }
        }

        @Override
        protected void onPostExecute(String s) {

            progress.dismiss();
            // A failed load warns. An empty "sonuc" array shows an alert instead of an empty
            // list. The adapter is attached only when there is at least one row.
            if(s == null)
            {
                navBarActivity.makeAlertDialog(mContext, "UYARI!","Bakanlık servislerinden cevap alınamadı. Lütfen daha sonra tekrar deneyiniz.","TAMAM");
            }else if(yenidoganhastasayisi == 0)
            {
                navBarActivity.makeAlertDialog(mContext, "UYARI!","Yeni doğan hasta bilgisi bulunmamaktadır.","TAMAM");
            }else{
                // listItems was filled before this point, so attaching the adapter shows every row
                // without a further notifyDataSetChanged.
                yenidoganhastalistesi.setAdapter(yenidoganhastalistAdapter);
            }
        }
    }
}
