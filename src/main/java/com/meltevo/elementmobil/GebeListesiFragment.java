/*
 * Shows the active pregnancy notifications for the physician's unit, fetched from a remote web
 * service, with a count of all patients and a count of risky ones. onCreateView inflates the
 * layout, finds the list and the two counter views, and starts the nested AsyncTask only when the
 * connectivity check passes; otherwise it just shows a warning dialog. The task clears the shared
 * row list and shows a progress dialog on the UI thread, downloads and parses JSON into one map
 * per patient on a background thread, then dismisses the dialog, writes both counts and attaches
 * the adapter back on the UI thread. The counters, row list and adapter are fields shared between
 * the fragment and the task, so each run resets them before fetching.
 */
package com.meltevo.elementmobil;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GebeListesiFragment extends Fragment {
    ListView gebeListView;
    TextView  gebesaiyisivalue, risklivalue;
    /**
     * Static, so the rows outlive a single fragment instance; onPreExecute clears them before each
     * fetch, and the background thread fills them before the adapter is attached to the list view.
     */
    static List<HashMap<String, String>> listItems = new ArrayList<>();
    // This is the Adapter being used to display the list's data
    static SimpleAdapter gebeListAdapter;
    Context mContext;
    View myView;
    Connection con;
    Database database;
    ProgressDialog progress;
    NavBarActivity navBarActivity;
    /**
     * Written on the background thread and read in onPostExecute, which runs only after
     * doInBackground has returned.
     */
    int statuscode = 0;
    Boolean riskliGebelik = true;
    int gebesayisi = 0;
    int riskligebeliksayisi = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        myView = inflater.inflate(R.layout.fragment_gebe_listesi, container, false);
        database = new Database(getActivity(), "ElementMobil.db", null, 47);
        mContext = getActivity();
        // Created with new here and used in this class only for its checkInternet helper.
        navBarActivity = new NavBarActivity();
        Degiskenler.setSayfaTuru(sayfaTuru.AKTIFGEBELIK);

        gebeListView = myView.findViewById(R.id.lv_gebelistesi);
        risklivalue = myView.findViewById(R.id.tvrisklivalue);
        gebesaiyisivalue = myView.findViewById(R.id.tvgebesaiyisivalue);

        database.selectHekimAdSoyadBirim();

        // When offline no task starts, so the list view gets no adapter and the two counter views
        // keep their layout text.
        if (navBarActivity.checkInternet(mContext)) {
            new asyncAktifGebeListesiGetir().execute();
        } else {
            new AlertDialog.Builder(mContext)
                    .setMessage("İnternet bağlantısı olduğu zaman aktif gebe listesi yenilenecektir.").setTitle("UYARI!").setNeutralButton("TAMAM", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            }).create().show();
        }

        return myView;
    }

    /**
     * Each call builds a new task, because an AsyncTask instance can be executed only once.
     */
    public void startasyncAktifGebeListesiGetir() {
        new asyncAktifGebeListesiGetir().execute();
    }

    class asyncAktifGebeListesiGetir extends AsyncTask<Void, Void, String> {
        String kurumAdi = "";
        String islemzamani = "";
        String sonadettarihi = "";
        String gonderimZamani = "";

        @Override
        protected void onPreExecute() {
            // Keys bind to view ids by position, e.g. "sat" fills tvsonadettarihi and
            // "adSoyadhastaTCKirmizi" fills tvHastaadsoyadtcKirmizi.
            gebeListAdapter = new SimpleAdapter(mContext, listItems,
                    R.layout.list_aktifgebelistitem,
                    new String[]{"adSoyadhastaTCKirmizi", "adSoyadhastaTC", "kurumadi", "islemzamani", "sat", "gonderimzamani"},
                    new int[]{R.id.tvHastaadsoyadtcKirmizi, R.id.tvHastaadsoyadtc, R.id.tvKurumadi, R.id.tvIslemzamani, R.id.tvsonadettarihi, R.id.tvGonderimzamani});
            statuscode = 0;
            gebesayisi = 0;
            riskligebeliksayisi = 0;

            // Cleared here on the UI thread so a rerun does not append to the rows of the previous
            // fetch.
            listItems.clear();
            gebeListAdapter.notifyDataSetChanged();
            progress = new ProgressDialog(mContext);
            progress.setTitle("Lütfen Bekleyiniz.");
            progress.setMessage("Aktif gebe listesi getiriliyor.");
            // Not cancelable, so the dialog stays until onPostExecute dismisses it on every path.
            progress.setCancelable(false);
            progress.setIcon(R.mipmap.ic_meltevo);
            progress.show();
        }

        protected String doInBackground(Void... params) {
            // Connectivity is checked again since it can change after onCreateView; offline
            // returns null with an empty list and zero counts.
            if (navBarActivity.checkInternet(mContext)) {

                try {
                    // The unit code goes in the query string, while the login values travel as
                    // request headers.
                    HttpURLConnection urlConnection = (HttpURLConnection) new URL("https://ussservis.saglik.gov.tr/api/gebelik/GetBirimeAitGebelikBildirimListesi?birimId=" + Degiskenler.getDrSkrsKodu()).openConnection();
                    urlConnection.setRequestProperty("KullaniciAdi", Degiskenler.getDrTcKimlikNo());
                    urlConnection.setRequestProperty("Sifre", Degiskenler.getDrSnetSifre());
                    urlConnection.setRequestProperty("UygulamaKodu", "YOUR_APP_CODE");
                    statuscode = urlConnection.getResponseCode();

                    // Any status other than 200 returns null without reading the body, so the
                    // counts stay at the zero set in onPreExecute.
                    if (urlConnection.getResponseCode() == 200) {
                        BufferedReader bufferedReader = null;
                        try {
                            bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                            StringBuilder builder = new StringBuilder();

                            String line;
                            while ((line = bufferedReader.readLine()) != null) {
                                builder.append(line + "\n");
                            }

                            String data = builder.toString();
                            JSONObject jObject = new JSONObject(data);
                            // The body must be an object whose "sonuc" array holds one element per
                            // patient; anything else throws and lands in the catch below.
                            JSONArray jArray = jObject.getJSONArray("sonuc");
                            HashMap<String, String> map;

                            // Counts every patient, while the risky count below grows only for
                            // entries whose flag is true.
                            gebesayisi = jArray.length();
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject oneObject = jArray.getJSONObject(i);
                                JSONObject hasta = oneObject.getJSONObject("hasta");
                                String adSoyad = hasta.getString("adSoyad");
                                String hastaTC = hasta.getString("hastaTC");
                                JSONArray jArrayGebelikBildirim = oneObject.getJSONArray("gebelikBildirim");
                                // Only the last notification of each patient is kept, because
                                // every pass overwrites the same fields. With an empty array, the
                                // row keeps the empty strings set here.
                                kurumAdi = islemzamani = sonadettarihi = gonderimZamani = "";
                                for (int a = 0; a < jArrayGebelikBildirim.length(); a++) {
                                    JSONObject oneObjectGebelikBildirim = jArrayGebelikBildirim.getJSONObject(a);
                                    kurumAdi= " " + oneObjectGebelikBildirim.getString("kurumAdi");

                                    // Keeps the text before "T" as yyyy-MM-dd and rebuilds it from
                                    // substrings 8–10, 5–7 and 0–4 as " dd.MM.yyyy" with a leading
                                    // space; a value shorter than ten characters throws and ends
                                    // the whole parse.
                                    islemzamani = oneObjectGebelikBildirim.getString("islemzamani").split("T")[0];
                                    String islemZamanı = oneObjectGebelikBildirim.getString("islemzamani").split("T")[0];
                                    String ay = islemZamanı.substring(5, 7);
                                    String yıl = islemZamanı.substring(0, 4);
                                    islemzamani= " " + islemZamanı.substring(8, 10) + "." + ay + "." + yıl;

                                    sonadettarihi = oneObjectGebelikBildirim.getString("sonadettarihi").split("T")[0];

                                    String sonadetTarihi = oneObjectGebelikBildirim.getString("sonadettarihi").split("T")[0];
                                    String ay2 = sonadetTarihi.substring(5, 7);
                                    String yıl2 = sonadetTarihi.substring(0, 4);
                                    sonadettarihi= " " + sonadetTarihi.substring(8, 10) + "." + ay2 + "." + yıl2;

                                    gonderimZamani = oneObjectGebelikBildirim.getString("gonderimZamani").split("T")[0];
                                    String gonderimZamanı = oneObjectGebelikBildirim.getString("gonderimZamani").split("T")[0];
                                    String ay3 = gonderimZamanı.substring(5, 7);
                                    String yıl3 = gonderimZamanı.substring(0, 4);
                                    gonderimZamani = " " +  gonderimZamanı.substring(8, 10) + "." + ay3 + "." + yıl3;
                                }
                                map = new LinkedHashMap<String, String>();
                                // getBoolean throws when the key is missing; a risky row puts the
                                // detail text on a second line and uses the red name key, a normal
                                // row only the plain one, so each row fills just one of the two
                                // name views.
                                riskliGebelik = oneObject.getBoolean("riskliGebelik");
                                if (riskliGebelik) {
                                    riskligebeliksayisi = riskligebeliksayisi + 1;
                                    map.put("adSoyadhastaTCKirmizi", adSoyad + " - " + "T.C. No: " + hastaTC + "" + "\n" + oneObject.getString("riskliGebelikDetayi"));
                                } else {
                                    map.put("adSoyadhastaTC",  adSoyad + " - " + " T.C. No: " + hastaTC + "");
                                }
                                map.put("kurumadi", kurumAdi);
                                map.put("islemzamani", islemzamani);
                                map.put("sat", sonadettarihi);
                                map.put("gonderimzamani", gonderimZamani);

                                // Added from the background thread; the list view sees the rows
                                // only once onPostExecute attaches the adapter.
                                listItems.add(map);
                            }

                            bufferedReader.close();
                            // The raw body is returned, but onPostExecute does not use it.
                            return builder.toString();
                        } finally {
                            urlConnection.disconnect();
                        }
                    } else {
                        return null;
                    }
                } catch (Exception e) {
                    // Rows added before the failure stay in the list and the counters keep their
                    // partial values, which onPostExecute then displays.
                    Log.e("errorasynctask", e.getMessage(), e);
                    return null;
                }
            }
            return null;
        }


        /**
         * Runs after both success and every null return, so the dialog is always dismissed and the
         * counts always written.
         */
        protected void onPostExecute(String s) {
            progress.dismiss();
            risklivalue.setText(riskligebeliksayisi + "");
            gebesaiyisivalue.setText(gebesayisi + "");
            // The adapter built in onPreExecute is attached only here, after all rows have been
            // added.
            gebeListView.setAdapter(gebeListAdapter);
        }
    }
}
