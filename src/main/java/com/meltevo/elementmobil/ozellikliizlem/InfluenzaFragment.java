/*
 * Takes a TC number typed into a field, fetches that person's influenza vaccination records from a
 * web service on an AsyncTask, and shows them as text or shows an alert. The click listener checks
 * the input length and connectivity before it starts the task. The task clears the old output and
 * shows a progress dialog, downloads and parses the JSON in the background, then builds one header
 * line with the name and one line per vaccination. The field servisgelenMesaj passes the error
 * text from the background step to onPostExecute, which shows it only when the result is null.
 */
package com.meltevo.elementmobil.ozellikliizlem;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.meltevo.elementmobil.Database;
import com.meltevo.elementmobil.Degiskenler;
import com.meltevo.elementmobil.NavBarActivity;
import com.meltevo.elementmobil.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the influenza vaccinations of the person whose TC number is entered, read from the
 * Ministry's USS, one line per vaccination.
 */
public class InfluenzaFragment extends Fragment {
    View myView;
    EditText etInfluenzaTC;
    Button btnInfluenzaSorgula;
    TextView tvInfluenzaSonuc;
    Database database;
    Context mContext;
    NavBarActivity navBarActivity;
    ProgressDialog progress;
    /**
     * Error text written by doInBackground and shown by onPostExecute only when the result is
     * null.
     */
    String servisgelenMesaj = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment_influenza, container, false);
        database = new Database(getActivity(), "ElementMobil.db", null, 47);
        mContext = getActivity();
        // A plain instance, used here only for its alert dialog and connectivity helpers.
        navBarActivity = new NavBarActivity();
        database.selectHekimAdSoyadBirim();
        etInfluenzaTC = myView.findViewById(R.id.etInfluenzaTC);
        tvInfluenzaSonuc = myView.findViewById(R.id.tvInfluenzaSonuc);
        btnInfluenzaSorgula = myView.findViewById(R.id.btnInfluenzaSorgula);
        btnInfluenzaSorgula.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the length is checked; any other length shows the warning and sends
                // nothing.
                if (etInfluenzaTC.getText().length() != 11) {
                    navBarActivity.makeAlertDialog(mContext, "UYARI!", "Lütfen T.C. Kimlik numaranızı kontrol ediniz.", "TAMAM");
                } else if (navBarActivity.checkInternet(mContext)) {
                    // The TC text is the single task parameter, read back as tc[0].
                    new asyncInfluenzaBilgisi().execute(etInfluenzaTC.getText().toString());
                } else {
                    navBarActivity.makeAlertDialog(mContext, "UYARI!", "Lütfen internet bağlantınızı kontrol ediniz.", "TAMAM");
                }
            }
        });
        return myView;
    }

    private class asyncInfluenzaBilgisi extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            // Reset on every run so an earlier query's error cannot show after this one.
            servisgelenMesaj = "";
            tvInfluenzaSonuc.setText("");
            // Stored in a field so onPostExecute can close this same dialog.
            progress = ProgressDialog.show(mContext, "Lütfen Bekleyiniz.", "Influenza bilgisi getiriliyor.");
        }

        @Override
        protected String doInBackground(String... tc) {
            try {
                URL url = new URL("https://ussservis.saglik.gov.tr/api/OzellikliIzlem/GetInfluenzaBilgisi?TcKimlikNo=" + tc[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // The doctor TC number and password values from Degiskenler go as request headers
                // on each query.
                urlConnection.setRequestProperty("KullaniciAdi", Degiskenler.getDrTcKimlikNo());
                urlConnection.setRequestProperty("Sifre", Degiskenler.getDrSnetSifre());
                urlConnection.setRequestProperty("UygulamaKodu", "YOUR_APP_CODE");
                // An HTTP error status makes getInputStream throw, which leads to the generic
                // message below.
                BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line).append("\n");
                }
                br.close();
                urlConnection.disconnect();
                JSONObject jsonObjectresponse = new JSONObject(sb.toString());
                // A durum of 1 means records came back; any other value shows the service's mesaj
                // text.
                if (jsonObjectresponse.getInt("durum") == 1) {
                    JSONArray jsonArray = jsonObjectresponse.getJSONArray("sonuc");
                    // The name comes from the first entry, so an empty sonuc array throws here and
                    // ends in the generic message.
                    String bilgi = jsonArray.getJSONObject(0).getString("adSoyad");
                    // Every entry adds one line, in the order the service returned them.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject asi = jsonArray.getJSONObject(i);
                        // "yyyy-MM-ddTHH:mm:ss" -> "dd.MM.yyyy"
                        String tarih = asi.getString("uygulamaTarihi");
                        // The date is cut by fixed positions: day from characters 8–9, month from
                        // 5–6 and year from 0–3, giving "DD.MM.YYYY"; a shorter string throws and
                        // falls to the generic message. The result looks like "DD.MM.YYYY - asiAdi
                        // (dozu. doz) - uygulayanKurum".
                        bilgi += "\n" + tarih.substring(8, 10) + "." + tarih.substring(5, 7) + "." + tarih.substring(0, 4)
                                + " - " + asi.getString("asiAdi") + " (" + asi.getString("dozu") + ". doz) - " + asi.getString("uygulayanKurum");
                    }
                    return bilgi;
                }
                // If the reply has no mesaj key, this throws and the generic message replaces it.
                servisgelenMesaj = jsonObjectresponse.getString("mesaj");
            } catch (Exception e) {
                // Network, HTTP, parse, missing-key and substring failures all end in this one
                // message.
                servisgelenMesaj = "Servisten cevap gelmedi, lütfen tekrar deneyiniz.";
            }
            // Null tells onPostExecute to show servisgelenMesaj instead of a result.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is closed first, whether a result or an alert follows.
            progress.dismiss();
            if (result != null) {
                tvInfluenzaSonuc.setText(result);
            } else {
                navBarActivity.makeAlertDialog(mContext, "UYARI!", servisgelenMesaj, "TAMAM");
            }
        }
    }
}
