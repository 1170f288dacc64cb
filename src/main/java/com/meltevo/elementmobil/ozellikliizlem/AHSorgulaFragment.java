/*
 * Takes a TC number typed into a field, fetches that person's family doctor record from a web
 * service on an AsyncTask, and shows either a formatted summary or an alert. The button and yenile
 * check the input length and connectivity and then start the task. The task clears the old output
 * and shows a progress dialog on the main thread, downloads and parses the JSON in the background,
 * and hands back text or null. The field servisgelenMesaj carries the error text from the
 * background step to onPostExecute, which shows it only when the result is null.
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
import com.meltevo.elementmobil.sayfaTuru;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Shows the family doctor (aile hekimi) of the person whose TC number is entered, read from the
 * Ministry's USS.
 */
public class AHSorgulaFragment extends Fragment {
    View myView;
    EditText etAHSorgulaTC;
    Button btnAHSorgula;
    TextView tvAHSorgulaSonuc;
    Database database;
    Context mContext;
    NavBarActivity navBarActivity;
    ProgressDialog progress;
    /**
     * Error text handed from doInBackground to onPostExecute; it is read only when the result is
     * null.
     */
    String servisgelenMesaj = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment_ahsorgula, container, false);
        database = new Database(getActivity(), "ElementMobil.db", null, 47);
        mContext = getActivity();
        // A plain instance, used here only for its alert dialog and connectivity helpers.
        navBarActivity = new NavBarActivity();
        // Records this screen's page type in the shared Degiskenler state.
        Degiskenler.setSayfaTuru(sayfaTuru.KISIAHSORGULA);
        database.selectHekimAdSoyadBirim();
        etAHSorgulaTC = myView.findViewById(R.id.etAHSorgulaTC);
        tvAHSorgulaSonuc = myView.findViewById(R.id.tvAHSorgulaSonuc);
        btnAHSorgula = myView.findViewById(R.id.btnAHSorgula);
        btnAHSorgula.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yenile();
            }
        });
        return myView;
    }

    /**
     * Queries the TC in the field again; the toolbar refresh calls this too.
     */
    public void yenile() {
        // Only the length is checked, so a value of 10 or 12 characters shows the warning and no
        // request is made.
        if (etAHSorgulaTC.getText().length() != 11) {
            navBarActivity.makeAlertDialog(mContext, "UYARI!", "Lütfen T.C. Kimlik numaranızı kontrol ediniz.", "TAMAM");
        } else if (navBarActivity.checkInternet(mContext)) {
            // The TC text is the task's single parameter and is read back in doInBackground as
            // tc[0].
            new asyncAHSorgula().execute(etAHSorgulaTC.getText().toString());
        } else {
            navBarActivity.makeAlertDialog(mContext, "UYARI!", "Lütfen internet bağlantınızı kontrol ediniz.", "TAMAM");
        }
    }

    private class asyncAHSorgula extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            // Cleared on every run so a message from an earlier query cannot appear after this
            // one.
            servisgelenMesaj = "";
            tvAHSorgulaSonuc.setText("");
            // Kept in a field so onPostExecute can close the same dialog.
            progress = ProgressDialog.show(mContext, "Lütfen Bekleyiniz.", "Aile hekimi bilgisi getiriliyor.");
        }

        @Override
        protected String doInBackground(String... tc) {
            try {
                URL url = new URL("https://ussservis.saglik.gov.tr/api/OzellikliIzlem/GetAileHekimiBilgisi?TcKimlikNo=" + tc[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // The doctor TC number and password values from Degiskenler go as request headers
                // on every query.
                urlConnection.setRequestProperty("KullaniciAdi", Degiskenler.getDrTcKimlikNo());
                urlConnection.setRequestProperty("Sifre", Degiskenler.getDrSnetSifre());
                urlConnection.setRequestProperty("UygulamaKodu", "YOUR_APP_CODE");
                // getInputStream throws for an HTTP error status, which lands in the catch below
                // with the generic message.
                BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line).append("\n");
                }
                br.close();
                urlConnection.disconnect();
                JSONObject jsonObjectresponse = new JSONObject(sb.toString());
                // A durum of 1 means a record came back; any other value shows the service's own
                // mesaj text.
                if (jsonObjectresponse.getInt("durum") == 1) {
                    // Only the first entry of sonuc is used; an empty array throws here and ends
                    // in the generic message.
                    JSONObject kisi = jsonObjectresponse.getJSONArray("sonuc").getJSONObject(0);
                    // Builds three lines: the person's adSoyad, then "Aile Hekimi: " with
                    // hekimAdSoyad, then "Birim: " with birimAdi followed by kurumKodu in
                    // parentheses.
                    return kisi.getString("adSoyad") + "\nAile Hekimi: " + kisi.getString("hekimAdSoyad")
                            + "\nBirim: " + kisi.getString("birimAdi") + " (" + kisi.getString("kurumKodu") + ")";
                }
                // If the reply has no mesaj key, getString throws and the generic message below
                // takes its place.
                servisgelenMesaj = jsonObjectresponse.getString("mesaj");
            } catch (Exception e) {
                // Network, HTTP, parse and missing-key failures all reach this one message.
                servisgelenMesaj = "Servisten cevap gelmedi, lütfen tekrar deneyiniz.";
            }
            // Null tells onPostExecute to show servisgelenMesaj instead of a result.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is closed first, on both the success and the failure path.
            progress.dismiss();
            if (result != null) {
                tvAHSorgulaSonuc.setText(result);
            } else {
                navBarActivity.makeAlertDialog(mContext, "UYARI!", servisgelenMesaj, "TAMAM");
            }
        }
    }
}
