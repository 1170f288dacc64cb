/*
 * Downloads announcements over HTTP for the current doctor code, keeps the active ones, and shows
 * each as a title-and-date row; tapping a row opens its body in a dialog. State lives in static
 * collections shared by all instances: gelenListeJSON maps each row title to its HTML-stripped
 * text, duyurularBody holds the bodies in row order, and listItems backs the SimpleAdapter.
 * NotificationAsyncTask clears these in onPreExecute, fills the map and the body list in
 * doInBackground, and turns the map into rows in onPostExecute. A refresh runs when the view is
 * created with a network available, or through startAsyncNotification.
 */
package com.meltevo.elementmobil;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DuyurularFragment extends Fragment implements View.OnClickListener {

    Database database;
    Context mContext;
    View myView;
    ListView bildirimListView;
    TextView tvtitle;
    static ArrayList<String> duyurularBody = new ArrayList<String>();
    NavBarActivity navBarActivity;
    static SimpleAdapter bildirimListAdapter;
    int statuscode = 0 ;
    static List<HashMap<String, String>> listItems = new ArrayList<HashMap<String, String>>();
    /**
     * LinkedHashMap keeps insertion order, so rows appear in the order the service returned them
     * and match duyurularBody by position.
     */
    static Map<String, String> gelenListeJSON = new LinkedHashMap<String, String>();
    ProgressDialog progress;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        myView = inflater.inflate(R.layout.fragment_duyurular, container, false);
        database = new Database(getActivity(), "ElementMobil.db", null, 47);
        mContext = getActivity();
        navBarActivity = new NavBarActivity();
        Degiskenler.setSayfaTuru(sayfaTuru.DUYURULAR);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        tvtitle = myView.findViewById(R.id.tvTitle);

        // The keys "First Line" and "Second Line" must match those put in onPostExecute; the
        // adapter wraps listItems itself, so rows added to that list show once the adapter is set
        // or notified.
        bildirimListAdapter = new SimpleAdapter(mContext, listItems , R.layout.list_items,
                new String[]{"First Line", "Second Line"},
                new int[]{R.id.tvTitle, R.id.tvBody});
        bildirimListView = myView.findViewById(R.id.lv_bildirim);
        bildirimListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions line up with duyurularBody because a duplicate title drops its body
                // again: for titles A, A, B the rows are A and B, and the bodies are the first A's
                // and B's. The dialog shows the body as received, without the HTML conversion used
                // for the row text.
                String mesajIcerigi = duyurularBody.get(position);
                new AlertDialog.Builder(mContext)
                        .setMessage(mesajIcerigi)
                        .setTitle("BİLDİRİM")
                        .setNeutralButton("TAMAM", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }).create().show();
            }
        });
        if (navBarActivity.checkInternet(mContext)) {
            new NotificationAsyncTask().execute();
        }else {
            new AlertDialog.Builder(mContext)
                    .setMessage("İnternet bağlantısı olduğu zaman duyurular listesi yenilenecektir.")
                    .setTitle("UYARI!")
                    .setNeutralButton("TAMAM", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    }).create().show();
        }
        return myView;
    }

    class NotificationAsyncTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            statuscode = 0;
            // Clearing the static collections before the fetch keeps a second refresh from
            // appending to the previous results; notifying the adapter empties the visible list at
            // once.
            listItems.clear();
            duyurularBody.clear();
            gelenListeJSON.clear();
            bildirimListAdapter.notifyDataSetChanged();
            progress = new ProgressDialog(mContext);
            progress.setTitle("Lütfen Bekleyiniz.");
            progress.setMessage("Duyurular güncelleniyor.");
            progress.setCancelable(false);
            progress.setIcon(R.mipmap.ic_meltevo);
            progress.show();
        }

        protected String doInBackground(Void... urls) {
            // Connectivity is checked again here; without it the method returns null and the
            // collections stay empty.
            if (navBarActivity.checkInternet(mContext))
                try {
                    URL url = new URL("http://ws.vendor.example:8982/element/bildirimmb?Kodu=" + Degiskenler.getDrKodu());
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestProperty("Content-Type", "application/json");
                    urlConnection.setRequestProperty("Username", "YOUR_USERNAME");
                    urlConnection.setRequestProperty("Password", "YOUR_PASSWORD");
                    statuscode = urlConnection.getResponseCode();
                    // Any status other than 200 returns null with nothing added; exceptions are
                    // logged and also return null, but entries parsed before the failure remain
                    // and are still shown.
                    if (urlConnection.getResponseCode() == 200) {
                        try {
                            BufferedReader in = new BufferedReader(
                                    new InputStreamReader(urlConnection.getInputStream()));
                            StringBuilder sb = new StringBuilder();
                            String line;
                            while ((line = in.readLine()) != null) {
                                sb.append(line).append("\n");
                            }
                            JSONObject object = new JSONObject(sb.toString());
                            JSONArray arr = object.getJSONArray("Bildirimler");
                            int i = 0;
                            while (i < arr.length()) {
                                JSONObject bildirim = new JSONObject(arr.get(i).toString());
                                // Only entries whose Aktif field is the string "1" are kept;
                                // others add nothing to any collection.
                                if (bildirim.getString("Aktif").equals("1")){
                                    duyurularBody.add(bildirim.get("BildirimIcerigi")+"");
                                    String mesaj = bildirim.getString("BildirimIcerigi");
                                    String bildirimAdi = bildirim.getString("BildirimBasligi");
                                    String gelenTarih = bildirim.getString("Tarih");
                                    String tarih;
                                    if (gelenTarih.substring(0,1).equals("0")){
                                        // The date shown is the first ten characters of Tarih as
                                        // received.
                                        tarih = gelenTarih.substring(0,10);
                                    }else {
                                        tarih = gelenTarih.substring(0,10);
                                    }
                                    String mesajFormatlanan;
                                    // Html.fromHtml with a mode flag exists from API 24; older
                                    // devices use the single-argument form, and both turn the HTML
                                    // body into plain text for the row.
                                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        mesajFormatlanan = Html.fromHtml(mesaj, Html.FROM_HTML_MODE_LEGACY).toString();
                                    } else {
                                        mesajFormatlanan = Html.fromHtml(mesaj).toString();
                                    }
                                    // one row per title and date: a repeat leaves the first and its body is dropped
                                    String baslik = bildirimAdi.toUpperCase()+ " - " + tarih;
                                    if (gelenListeJSON.containsKey(baslik)) duyurularBody.remove(duyurularBody.size() - 1);
                                    else gelenListeJSON.put(baslik,  mesajFormatlanan);
                                }
                                i++;
                            }
                            in.close();
                            return sb.toString();
                        } finally {
                            urlConnection.disconnect();
                        }
                    }else {
                        return null;
                    }
                } catch (Exception e) {
                    Log.e("NotificationAsyncTask", e.getMessage(), e);
                    return null;
                }
            return null;
        }

        protected void onPostExecute(String response) {
            progress.dismiss();
            // Runs on the UI thread after doInBackground, whatever it returned; the response
            // string is not used, and the rows come from gelenListeJSON.
            for (Map.Entry<String, String> entry: gelenListeJSON.entrySet()) {
                    HashMap<String, String> resultsMap = new HashMap<String, String>();
                    resultsMap.put("First Line", entry .getKey()+"");
                    resultsMap.put("Second Line", entry.getValue()+"");
                listItems.add(resultsMap);
            }
            // Setting the adapter again refreshes the list with the rows just added.
            bildirimListView.setAdapter(bildirimListAdapter);
        }
    }

    /**
     * Public entry for starting a refresh from outside the fragment; unlike onCreateView it does
     * not check connectivity first, though doInBackground does.
     */
    public void startAsyncNotification(){
        new NotificationAsyncTask().execute();
    }

    @Override
    public void onClick(View v) {}
}
