/*
 * Lets the user enter an 11-character T.C. number, fetches that person's vaccinations from a web
 * service and shows them as a scrolling list of cards. onCreateView loads the stored doctor row
 * into Degiskenler, and the request later sends values from there as headers. The search icon
 * checks the input and starts asyncAsiListesi. The task parses rows on a background thread into
 * its own list. Only onPostExecute, on the main thread, copies them into the five parallel display
 * lists and notifies the adapter. yenile and listeTemizle empty the input and the lists between
 * searches.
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
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Vaccination list: the vaccinations done to a person, by T.C. number, from USS, as cards of
 * SimpleRecyclerAdapterAsilistesi.
 */
public class AsiListesiFragment extends Fragment {

    View myView;
    Context mContext;
    ProgressDialog progress;
    Database database;
    NavBarActivity navBarActivity;
    EditText etAsilistesiTC;
    ImageView imgSearch;
    /**
     * Written by the background task once a response code is read, and reset to 0 by yenile.
     * onPostExecute chooses what to show by this value alone.
     */
    int statuscode = 0;
    /**
     * Five parallel lists given to the adapter, where index i of each belongs to the same
     * vaccination card. Every change below therefore clears all five together or appends to all
     * five together.
     */
    public List<String> arrHekimAdSoyad = new ArrayList<>();
    public List<String> arrKurumAdi = new ArrayList<>();
    public List<String> arrAsiAdi = new ArrayList<>();
    public List<String> arrGonderimZamani = new ArrayList<>();
    public List<String> arrYapilmaTarihi = new ArrayList<>();
    SimpleRecyclerAdapterAsilistesi simpleRecyclerAdapterAsilistesi;
    RecyclerView asiRv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment_asilistesi, container, false);
        mContext = getActivity();
        // Opening with a version higher than the one stored on disk makes Database.onUpgrade drop
        // and recreate every table.
        database = new Database(getActivity(), "ElementMobil.db", null, 47);
        navBarActivity = new NavBarActivity();
        Degiskenler.setSayfaTuru(sayfaTuru.ASILISTESI);
        // The request in doInBackground reads the doctor's T.C. number and password from
        // Degiskenler, so this load must happen before any search.
        database.selectHekimAdSoyadBirim();

        etAsilistesiTC = myView.findViewById(R.id.etAsilistesiTC);
        imgSearch = myView.findViewById(R.id.imgSearch);
        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field gets its own message before the length test. Otherwise only the
                // length is checked, so exactly 11 characters are required.
                if (etAsilistesiTC.getText().toString().equals("")) {
                    navBarActivity.makeAlertDialog(mContext, "UYARI!", "T.C. Kimlik numarası alanı  boş geçilemez.", "TAMAM");
                } else if (etAsilistesiTC.getText().toString().length() != 11) {
                    navBarActivity.makeAlertDialog(mContext, "UYARI!", "T.C. Kimlik numarasını kontrol ediniz.", "TAMAM");
                } else {
                    // A new task object is made for each search because one AsyncTask instance can
                    // be executed only once.
                    new asyncAsiListesi().execute();
                }
            }
        });

        asiRv = myView.findViewById(R.id.asilistesiRv);
        // The adapter receives the five lists built above, and notifyDataSetChanged is called on
        // it whenever their content changes.
        simpleRecyclerAdapterAsilistesi = new SimpleRecyclerAdapterAsilistesi(mContext, arrHekimAdSoyad, arrKurumAdi, arrAsiAdi, arrGonderimZamani, arrYapilmaTarihi);
        asiRv.setAdapter(simpleRecyclerAdapterAsilistesi);
        asiRv.setLayoutManager(new LinearLayoutManager(mContext));
        return myView;
    }

    /**
     * Clears the field, the status and the cards only when the device is online. Offline, it shows
     * a warning and leaves everything as it was.
     */
    public void yenile() {
        if (navBarActivity.checkInternet(mContext)) {
            statuscode = 0;
            etAsilistesiTC.setText("");
            listeTemizle();
        } else {
            navBarActivity.makeAlertDialog(mContext, "UYARI!", "Lütfen internet bağlantınızı kontrol ediniz.", "TAMAM");
        }
    }

    /**
     * Empties all five lists at once so they stay the same length, then redraws. It notifies the
     * adapter, so it must run on the main thread.
     */
    void listeTemizle() {
        arrHekimAdSoyad.clear();
        arrKurumAdi.clear();
        arrAsiAdi.clear();
        arrGonderimZamani.clear();
        arrYapilmaTarihi.clear();
        simpleRecyclerAdapterAsilistesi.notifyDataSetChanged();
    }

    class asyncAsiListesi extends AsyncTask<Void, Void, String> {
        /**
         * tc is copied from the field in onPreExecute because views may only be read on the main
         * thread. gelenMesaj stays "" unless the service answers with a durum other than "1".
         */
        String tc = "", gelenMesaj = "";
        /**
         * Parsed rows in the order {doctor, institution, vaccine, sent "dd.MM.yyyy HH:mm", done
         * "dd.MM.yyyy"}. They are kept apart from the display lists until onPostExecute.
         */
        List<String[]> satirlar = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            tc = etAsilistesiTC.getText().toString();
            // Clearing before the request means the previous person's cards are not shown while
            // the new ones load.
            listeTemizle();
            progress = new ProgressDialog(mContext);
            progress.setTitle("Lütfen Bekleyiniz.");
            progress.setMessage("Kişiye ait aşılar getiriliyor.");
            // The dialog cannot be dismissed by the user, and onPostExecute is where it is closed.
            progress.setCancelable(false);
            progress.setIcon(R.mipmap.ic_meltevo);
            progress.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Offline, no request is made and null is returned.
            if (!navBarActivity.checkInternet(mContext)) {
                return null;
            }
            try {
                URL url = new URL("https://ussservis.saglik.gov.tr/api/asi/GetKisiyeAitYapilanAsiListesi?tcKimlikNo=" + tc);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // The credentials travel as request headers.
                conn.setRequestProperty("KullaniciAdi", Degiskenler.getDrTcKimlikNo());
                conn.setRequestProperty("Sifre", Degiskenler.getDrSnetSifre());
                conn.setRequestProperty("UygulamaKodu", "YOUR_APP_CODE");
                // getResponseCode sends the GET and waits for the reply. Any code other than 200
                // ends the work here, and onPostExecute reacts by statuscode.
                statuscode = conn.getResponseCode();
                if (statuscode != 200) {
                    return null;
                }
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line).append("\n");
                    }
                    reader.close();
                    JSONObject object = new JSONObject(sb.toString());
                    // A durum of "1" carries the result array in sonuc. Any other value carries a
                    // text in mesaj, which onPostExecute shows after an empty list.
                    if (object.getString("durum").equals("1")) {
                        JSONArray jsonArray = object.getJSONArray("sonuc");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject asi = jsonArray.getJSONObject(i);
                            // gonderimZamani is read as yyyy-MM-ddTHH:mm..., so substring(11, 16)
                            // takes HH:mm right after the T. Joined to dateChange, this gives
                            // "dd.MM.yyyy HH:mm". A shorter value throws, and the outer catch
                            // returns null.
                            satirlar.add(new String[]{asi.getString("hekimAdSoyad"), asi.getString("kurumAdi"), asi.getString("asiAdi"),
                                    dateChange(asi.getString("gonderimZamani")) + " " + asi.getString("gonderimZamani").substring(11, 16),
                                    dateChange(asi.getString("yapilmaTarihi"))});
                        }
                    } else {
                        gelenMesaj = object.getString("mesaj");
                    }
                    return sb.toString();
                } finally {
                    // disconnect sits in finally, so it runs both after the normal return and
                    // after a read or parse exception.
                    conn.disconnect();
                }
            } catch (Exception e) {
                Log.e("asyncAsiListesi", e.getMessage(), e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String data) {
            // This runs on the main thread, which is why the display lists and the adapter are
            // changed here and not in doInBackground.
            progress.dismiss();
            // With 200, the parsed rows are added and gelenMesaj is shown if set. With 500, a
            // server-error alert appears. Any other value only closes the progress dialog.
            if (statuscode == 200) {
                for (String[] s : satirlar) {
                    arrHekimAdSoyad.add(s[0]);
                    arrKurumAdi.add(s[1]);
                    arrAsiAdi.add(s[2]);
                    arrGonderimZamani.add(s[3]);
                    arrYapilmaTarihi.add(s[4]);
                }
                simpleRecyclerAdapterAsilistesi.notifyDataSetChanged();
                if (!gelenMesaj.equals("")) {
                    navBarActivity.makeAlertDialog(mContext, "UYARI!", gelenMesaj, "TAMAM");
                }
            } else if (statuscode == 500) {
                navBarActivity.makeAlertDialog(mContext, "UYARI!", "Sunucu hatası. Daha sonra tekrar deneyiniz.", "TAMAM");
            }
        }
    }

    // Converts "yyyy-MM-ddT..." to "dd.MM.yyyy"
    private String dateChange(String ft) {
        // Takes the text before the first "T", then picks characters 8 to 10 as the day, 5 to 7 as
        // the month and 0 to 4 as the year. A date part shorter than 10 characters throws
        // StringIndexOutOfBoundsException.
        String tarih = ft.split("T")[0];
        return tarih.substring(8, 10) + "." + tarih.substring(5, 7) + "." + tarih.substring(0, 4);
    }
}
