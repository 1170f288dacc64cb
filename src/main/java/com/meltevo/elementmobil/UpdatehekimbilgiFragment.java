/*
 * Collects a doctor's credentials and unit details in a form and saves them to the local Database
 * after a live check against a remote web service. The form is pre-filled from Degiskenler when
 * getIslemTuru() is islemTuru.KAYITVAR. Saving is refused when database.countHekim() reports a
 * stored record; otherwise a confirmation dialog, field validation and a second dialog come before
 * asyncTest starts. asyncTest sends the entered code, user name and password, and its
 * onPostExecute stores the data and calls WebserviceActivity.sendPost only when the response
 * "durum" is "1". The fields mesajObject and durumObject carry the parsed response from the worker
 * step to the UI step.
 */
package com.meltevo.elementmobil;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class UpdatehekimbilgiFragment extends Fragment {

    View myView;
    Button btnUpdateKaydet;
    EditText etHekimsnetkullaniciadi;
    EditText etHekimsnetsifre;
    EditText etHekimskrs;
    EditText etHekimadsoyad;
    EditText etHekimahkod;
    EditText etHekimbirimadi;
    Context mContext;
    NavBarActivity navBarActivity;
    Database database;

    /**
     * Reset before each check and set from the response code in doInBackground.
     */
    int statuscode = 0;
    /**
     * Holds the response "mesaj" text, or stays empty when no JSON was ever parsed; a JSON null
     * arrives from getString as the text "null", which onPostExecute tests for.
     */
    String mesajObject = "";
    /**
     * Holds the response "durum" text; "1" is the only value that leads to a save.
     */
    String durumObject = "";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment_updatehekimbilgi, container, false);
        database = new Database(getActivity(), "ElementMobil.db", null, 47);
        mContext = getActivity();
        navBarActivity = new NavBarActivity();

        etHekimsnetkullaniciadi = myView.findViewById(R.id.etHekimsnetkullaniciadi);
        etHekimsnetsifre = myView.findViewById(R.id.etHekimsnetsifre);
        etHekimskrs = myView.findViewById(R.id.etHekimskrs);
        etHekimadsoyad = myView.findViewById(R.id.etHekimadsoyad);
        etHekimahkod = myView.findViewById(R.id.etHekimahkod);
        etHekimbirimadi = myView.findViewById(R.id.etHekimbirimadi);
        btnUpdateKaydet = myView.findViewById(R.id.btnUpdateKaydet);

        database.selectHekimAdSoyadBirim();

        // Pre-fill happens only in this case; the name field is rebuilt as first name, a space and
        // last name, which is the shape the later validation requires.
        if(Degiskenler.getIslemTuru() == islemTuru.KAYITVAR)
        {
            etHekimsnetkullaniciadi.setText(Degiskenler.getDrTcKimlikNo());
            etHekimsnetsifre.setText(Degiskenler.getDrSnetSifre());
            etHekimskrs.setText(Degiskenler.getDrSkrsKodu());
            etHekimadsoyad.setText(Degiskenler.getDrAdi()+" "+Degiskenler.getDrSoyadi());
            etHekimahkod.setText(Degiskenler.getDrKodu());
            etHekimbirimadi.setText(Degiskenler.getDrBirimAdi());
        }

        btnUpdateKaydet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When a doctor record already exists the form cannot replace it; the dialog only
                // opens the system application settings screen, where the app data can be cleared.
                if (database.countHekim() > 0) {
                    new AlertDialog.Builder(mContext)
                            .setMessage("Kayıtlı hekim bilgisi bulunmaktadır.\n\nYeni bilgiler girebilmek için telefonun Ayarlar > Uygulamalar > Kayıt yeri ya da Depolama > Verileri sil dedikten sonra tekrar deneyiniz.")
                            .setTitle("UYARI!")
                            .setPositiveButton("AYARLARA GİT", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
                                    startActivity(intent);
                                }
                            })
                            .create().show();
                }else{
                    new AlertDialog.Builder(mContext)
                            .setMessage("Uygulamayı ELEMENT AHBS bağlantısı olmadan kullanmak istiyor musunuz.\n(Sadece bakanlık servislerini kullanılabilir.)")
                            .setTitle("BİLGİ!")
                            .setNegativeButton("HAYIR", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.cancel();
                                }
                            })
                            .setPositiveButton("EVET", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                    // The rules run in order: any empty field, then a user name of
                                    // exactly 11 characters, then a space in the trimmed full name
                                    // with a length of at least 5, then a code length of 5 to 7.
                                    // Only the first rule that fails is shown.
                                    if (etHekimsnetkullaniciadi.getText().toString().equals("") || etHekimsnetsifre.getText().toString().equals("") || etHekimskrs.getText().toString().equals("") || etHekimadsoyad.getText().toString().equals("") || etHekimahkod.getText().toString().equals("") || etHekimbirimadi.getText().toString().equals("")) {
                                        navBarActivity.makeAlertDialog(mContext, "UYARI!", "Sağlık Net Kullanıcı Adı ya da T.C.\nSağlık Net Şifre\nSKRS Kurum Kodu\n\"Hekim Ad Soyad\nAile Hekimi Kodu\nHekim Birim Adı\n Yukarıdaki bilgilerden en az birtanesi eksik. Lütfen eksiksiz doldurunuz.", "TAMAM");
                                    } else if (etHekimsnetkullaniciadi.getText().toString().length() != 11) {
                                        navBarActivity.makeAlertDialog(mContext, "UYARI!", "Sağlık net kullanıcı adı veya T.C. Kimlik numarası bilgisi en fazla 11 karakter uzunluğunda olmalıdır.", "TAMAM");
                                    } else if (etHekimadsoyad.getText().toString().trim().contains(" ") == false || etHekimadsoyad.getText().toString().length() < 5) {
                                        navBarActivity.makeAlertDialog(mContext, "UYARI!", "Hekim ad soyad bilgisini formata uygun yazınız.(örn: Ali Yıldız)", "TAMAM");
                                    } else if (etHekimahkod.getText().toString().length() > 7 || etHekimahkod.getText().toString().length() < 5) {
                                        navBarActivity.makeAlertDialog(mContext, "UYARI!", "Aile Hekimi Kodu en az 6 ya da en fazla 7 haneli olmalıdır.(örn: 380101-3801001)", "TAMAM");
                                    } else {
                                        new AlertDialog.Builder(mContext)
                                                .setMessage("Bilgiler veritabanına kayıt edilecektir.\nLütfen doğru olduğundan emin olunuz aksi takdirde bakanlık servislerinden cevap gelmez.")
                                                .setTitle("ÖNEMLİ!")
                                                .setNegativeButton("DÜZENLE", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        dialogInterface.cancel();
                                                    }
                                                })
                                                .setPositiveButton("KAYI ET", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        // Only this confirm button starts the network check;
                                                        // the database write itself happens later, in
                                                        // asyncTest.onPostExecute.
                                                        new asyncTest().execute();
                                                    }
                                                })
                                                .create().show();
                                    }
                                }
                            }).create().show();
                }
            }
        });


        return myView;
    }


    // Verifies the entered credentials against the ministry service before saving them
    class asyncTest extends AsyncTask<Void, Void, String> {
        /**
         * These values are copied from the views on the UI thread in onPreExecute, so
         * doInBackground reads no views.
         */
        String skrs = "";
        String kullaniciadi = "";
        String sifre = "";

        @Override
        protected void onPreExecute() {
            statuscode = 0;
            skrs = etHekimskrs.getText().toString();
            kullaniciadi = etHekimsnetkullaniciadi.getText().toString();
            sifre = etHekimsnetsifre.getText().toString();

        }

        @Override
        protected String doInBackground(Void... strings) {
            try {
                // Only the code goes into the query string; the user name and password travel as
                // request headers.
                URL url = new URL("https://ussservis.saglik.gov.tr/api/OzellikliIzlem/GetOzellikliIzlemListesi?KurumKodu=" + skrs);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestProperty("KullaniciAdi", kullaniciadi);
                connection.setRequestProperty("Sifre", sifre);
                connection.setRequestProperty("UygulamaKodu", "YOUR_UYGULAMA_KODU");
                // getResponseCode() performs the request; a status other than 200 returns null and
                // leaves mesajObject and durumObject unchanged.
                statuscode = connection.getResponseCode();
                if (statuscode == HttpURLConnection.HTTP_OK) {
                    try {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        StringBuilder stringBuilder = new StringBuilder();
                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            stringBuilder.append(line).append("\n");
                        }
                        JSONObject jsonObject = new JSONObject(stringBuilder.toString());
                        // Both keys must exist; if either is missing, getString throws, the
                        // exception is logged and null is returned.
                        mesajObject = jsonObject.getString("mesaj");
                        durumObject = jsonObject.getString("durum");
                        System.out.println(durumObject);
                        reader.close();

                        return stringBuilder.toString();
                    } finally {
                        // Placed in finally so the connection is released on success and on a
                        // parse failure alike.
                        connection.disconnect();
                    }
                } else {
                    return null;
                }
            } catch (Exception e) {
                Log.e("errorasynctask", e.getMessage(), e);
                return null;
            }

        }

        @Override
        protected void onPostExecute(String result) {
            // The outer test accepts either a "null" message or durum "1", but only durum "1"
            // writes anything; a "null" message with any other durum ends without a dialog.
            if (mesajObject.equals("null") || durumObject.equals("1")) {
                if (durumObject.equals("1")) {
                    // The record gets "Dr. " in front of the full name and receives the user name
                    // twice; a return value above 0 counts as success.
                    if (database.insertHekimadsoyadBirim("Dr. "+etHekimadsoyad.getText().toString(), etHekimahkod.getText().toString(), etHekimsnetkullaniciadi.getText().toString(), etHekimbirimadi.getText().toString(), etHekimskrs.getText().toString(), etHekimsnetsifre.getText().toString(), etHekimsnetkullaniciadi.getText().toString()) > 0) {
                        // After the doctor record, a row of five empty strings is inserted through
                        // database.insert.
                        database.insert("", "", "", "", "");
                        String adsoyadtext = etHekimadsoyad.getText().toString().trim();
                        // The name is split at its last space, so "Ali Veli Yıldız" gives adi "Ali
                        // Veli" and soyadi "Yıldız"; validation required a space inside the
                        // trimmed name.
                        String adi = adsoyadtext.substring(0,adsoyadtext.lastIndexOf(" ")).trim();
                        String soyadi = adsoyadtext.substring(adsoyadtext.lastIndexOf(" ")).trim();
                        // sendPost receives the doctor code, the user name, the split name and
                        // Degiskenler.getFcmToken(), and it runs before the success dialog
                        // appears.
                        WebserviceActivity.sendPost(etHekimahkod.getText().toString(), etHekimsnetkullaniciadi.getText().toString(), adi, soyadi, Degiskenler.getFcmToken());
                        navBarActivity.makeAlertDialog(mContext, "BİLGİ!", "Bilgiler cihaz veritabanına kayıt edildi.", "TAMAM");
                    } else {
                        navBarActivity.makeAlertDialog(mContext, "HATA!", "Bilgiler cihaz veritabanına kayıt edilemedi. Tekrar deneyiniz.", "TAMAM");
                    }
                }
            } else {
                // The service's exact wrong-credentials message gets a shorter hint; any other
                // message, including the empty one left after a failed request, also says the
                // service may be down.
                if (mesajObject.equals("Kullanıcı adı veya şifre hatalı!")) {
                    navBarActivity.makeAlertDialog(mContext, mesajObject, "Girilen bilgiler ile bakanlık servislerinden cevap alınamadı.\nLütfen bilgileri kontrol ediniz.", "TAMAM");
                } else {
                    navBarActivity.makeAlertDialog(mContext, mesajObject, "Girilen bilgiler ile bakanlık servislerinden cevap alınamadı.\nLütfen bilgileri kontrol ediniz.\nYa da bakanlık servisleri kapalı daha sonra tekrar deneyiniz.", "TAMAM");
                }
            }
        }
    }
}
