/*
 * Lists the patients recently added to a unit over a number of days the user enters, fetched as
 * JSON from a remote web service. A button click checks checkInternet and a non-empty day field,
 * then starts asyncSoneklenenhastalistesi. Its onPreExecute clears the static listItems, builds a
 * fresh adapter and works out the yyyyMMdd date range. doInBackground fills listItems from the
 * "sonuc" array on a worker thread, and onPostExecute attaches the adapter only when rows arrived,
 * otherwise it shows an alert. The fields statuscode, soneklenenhastasayisi and gelengun carry
 * values from one step of the task to the next.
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class SonEklenenhastalistesiFragment extends Fragment {

    View myView;
    Button songelenhastalistele;
    EditText etgun;

    Context mContext;
    ListView soneklenenhastalistesi;
    ProgressDialog progress;
    NavBarActivity navBarActivity;
    Database database;

    /**
     * Static, so every instance of this fragment shares it; each run of the task replaces it in
     * onPreExecute.
     */
    static SimpleAdapter soneklenenhastalistAdapter;
    /**
     * Reset to 0 before each query and then set from the HTTP response code in doInBackground.
     */
    int statuscode = 0;
    /**
     * Length of the last response's "sonuc" array; onPostExecute uses 0 to tell an empty answer
     * apart from a failed request.
     */
    int soneklenenhastasayisi = 0;
    /**
     * Day count text copied from etgun when the task starts, and reused in the empty-result
     * message.
     */
    String gelengun = "";

    /**
     * Static rows for the adapter, shared across fragment instances; each query clears it and then
     * appends to it from doInBackground while the ListView has no adapter attached.
     */
    static List<HashMap<String, String>> listItems = new ArrayList<HashMap<String, String>>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment_son_eklenenhastalistesi, container, false);

        database = new Database(getActivity(), "ElementMobil.db", null, 47);
        mContext = getActivity();
        navBarActivity = new NavBarActivity();

        etgun = myView.findViewById(R.id.gun);
        soneklenenhastalistesi = myView.findViewById(R.id.lv_soneklenenhastalistesi);
        songelenhastalistele = myView.findViewById(R.id.btnSoneklenenhastalistele);
        database.selectHekimAdSoyadBirim();

        songelenhastalistele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked first and the empty day field second; only when both
                // checks pass does a new task start, one per click.
                if (navBarActivity.checkInternet(mContext)) {
                    if (etgun.getText().toString().equals("")) {
                        navBarActivity.makeAlertDialog(mContext, "UYARI!", "Lütfen gün sayısını belirtiniz.", "TAMAM");
                    } else {
                        new asyncSoneklenenhastalistesi().execute();
                    }
                } else {
                    navBarActivity.makeAlertDialog(mContext, "UYARI!", "Lütfen internet bağlantınızı kontrol ediniz.", "TAMAM");
                }
            }
        });

        return myView;
    }

    // Formats today's date shifted by the given number of days
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        // DAY_OF_YEAR addition carries into month and year, so with days = -7 the result is seven
        // calendar days back even across a month or year boundary.
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }

    class asyncSoneklenenhastalistesi extends AsyncTask<Void, Void, String> {
        String currentDate = "";
        String calculatedselectedDay = "";

        @Override
        protected void onPreExecute() {
            // The new adapter is bound to the same static listItems, so it shows whatever
            // doInBackground appends after the clear below.
            soneklenenhastalistAdapter = new SimpleAdapter(mContext, listItems, R.layout.list_soneklenenhasta,
                    new String[]{"hastaTC", "adSoyad"},
                    new int[]{R.id.songelenhastatc, R.id.songelenhastaadsoyad});

            statuscode = 0;
            // The adapter is detached before the list is cleared so no stale rows stay on screen;
            // only onPostExecute reattaches it, and only when rows were found.
            soneklenenhastalistesi.setAdapter(null);
            listItems.clear();
            soneklenenhastalistAdapter.notifyDataSetChanged();
            gelengun = etgun.getText().toString();

            SimpleDateFormat currentDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            currentDate = currentDateFormat.format(new Date());
            // The start date is today minus the entered count; entering 7 requests the range from
            // seven days ago through today, both as yyyyMMdd. Text that is not an integer makes
            // parseInt throw NumberFormatException here on the UI thread.
            calculatedselectedDay = getCalculatedDate("yyyyMMdd", -Integer.parseInt(gelengun));

            // The progress dialog cannot be cancelled, so it covers the screen until onPostExecute
            // dismisses it.
            progress = new ProgressDialog(mContext);
            progress.setTitle("Lütfen Bekleyiniz.");
            progress.setMessage("Son eklenen hasta listesi getiriliyor.");
            progress.setCancelable(false);
            progress.setIcon(R.mipmap.ic_meltevo);
            progress.show();
        }

        @Override
        protected String doInBackground(Void... strings) {
            // Connectivity is checked again because it may have changed since the click; a
            // negative result returns null, which onPostExecute reports as no answer from the
            // service.
            if (navBarActivity.checkInternet(mContext)) {
                try {
                    // The unit code comes from Degiskenler.getDrSkrsKodu(), followed by the
                    // computed start and end dates; the credentials travel as request headers.
                    URL url = new URL("https://ussservis.saglik.gov.tr/api/hasta/GetBirimeYeniEklenenHastaListesi?birimId=" + Degiskenler.getDrSkrsKodu() + "&baslangicTarihi=" + calculatedselectedDay + "&bitisTarihi=" + currentDate);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestProperty("KullaniciAdi", Degiskenler.getDrTcKimlikNo());
                    connection.setRequestProperty("Sifre", Degiskenler.getDrSnetSifre());
                    connection.setRequestProperty("UygulamaKodu", "YOUR_UYGULAMA_KODU");
                    // getResponseCode() sends the request; the second call on the next line
                    // returns the cached code and does not send another request.
                    statuscode = connection.getResponseCode();
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        try {
                            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                            StringBuilder stringBuilder = new StringBuilder();
                            String line = null;
                            while ((line = reader.readLine()) != null) {
                                stringBuilder.append(line).append("\n");
                            }
                            // The body must be a JSON object holding a "sonuc" array; a missing
                            // key or malformed JSON throws, and the catch below turns that into
                            // null.
                            JSONObject jsonObject = new JSONObject(stringBuilder.toString());
                            JSONArray sonucArray = jsonObject.getJSONArray("sonuc");
                            // Stored before the loop so that onPostExecute can tell an empty array
                            // (count 0 with a non-null result) apart from a failure.
                            soneklenenhastasayisi = sonucArray.length();
                            if (soneklenenhastasayisi != 0) {
                                for (int sonuckilic = 0; sonuckilic < sonucArray.length(); sonuckilic++) {
                                    JSONObject ObjectInArray = sonucArray.getJSONObject(sonuckilic);
                                    String hastaAdi = ObjectInArray.getString("ad");
                                    String hastaSoyadi = ObjectInArray.getString("soyad");
                                    // The identity number is read as a JSON long and turned into
                                    // text; a missing or non-numeric value throws and the request
                                    // ends with null, while rows already appended remain in
                                    // listItems.
                                    String hastaTCKimlikNo = "" + ObjectInArray.getLong("hastakimliknumarasi");
                                    // The two keys must match the from array given to
                                    // SimpleAdapter; the adapter looks the values up by name.
                                    HashMap<String, String> map = new LinkedHashMap<String, String>();
                                    map.put("hastaTC", hastaTCKimlikNo);
                                    map.put("adSoyad", hastaAdi + " " + hastaSoyadi);
                                    listItems.add(map);
                                }
                            }
                            reader.close();

                            // The raw body is returned only as a non-null success marker;
                            // onPostExecute never parses it.
                            return stringBuilder.toString();
                        } finally {
                            // Placed in finally so the connection is released after both a
                            // successful read and a parse failure.
                            connection.disconnect();
                        }
                    } else {
                        return null;
                    }
                } catch (Exception e) {
                    // Every exception, I/O and JSON errors included, is logged and mapped to null.
                    Log.e("errorasynctask", e.getMessage(), e);
                    return null;
                }
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            progress.dismiss();
            // There are three outcomes: null means no usable response, a zero count means the
            // service answered with no patients in the range, and anything else attaches the
            // adapter that holds listItems.
            if (result == null) {
                navBarActivity.makeAlertDialog(mContext, "UYARI!", "Bakanlık servislerinden cevap alınamadı. Lütfen daha sonra tekrar deneyiniz.", "TAMAM");
            } else if (soneklenenhastasayisi == 0) {
                navBarActivity.makeAlertDialog(mContext, "UYARI!", "Son " + gelengun + " gün içerisinde eklenmiş hasta bilgisi bulunmamaktadır.", "TAMAM");
            } else {
                soneklenenhastalistesi.setAdapter(soneklenenhastalistAdapter);
            }

        }
    }
}
