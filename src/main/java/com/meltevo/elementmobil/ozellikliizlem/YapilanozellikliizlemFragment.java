/*
 * Lets the user pick a day and lists the special follow-ups recorded for that day, fetched from a
 * web service. onCreateView wires a date field and a list button; the shared Calendar c carries
 * the chosen day between the pickers and updateTarihSecEdittext, which writes it as dd.MM.yyyy.
 * Pressing the button turns that text into yyyyMMdd in tarih and starts
 * asyncOzellikliIzlemYapilanHastaListesi. That task fetches and parses the JSON in the background
 * into the fragment's parallel arrays and servisgelenMesaj. onPostExecute then either binds three
 * of those arrays to a YapilanOIAdapter or shows servisgelenMesaj as an error.
 */
package com.meltevo.elementmobil.ozellikliizlem;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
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
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class YapilanozellikliizlemFragment extends Fragment {
    View myView;
    EditText etYapilanOItarihsec;
    Database database;
    Button btnYapilanoiListele;
    Context mContext;
    NavBarActivity navBarActivity;
    ProgressDialog progress;
    ListView lv_yapilanozellikliizlemlistesi;
    YapilanOIAdapter yapilanOIAdapter;
    TextView tvYapilanoiadet;

    /**
     * Holds the last HTTP status; it is reset to 0 at the start of every request and written from
     * the background thread.
     */
    int statuscode = 0;
    /**
     * Shared by both date listeners and both pickers: it starts at the current moment, so the
     * first picker opens on today and later ones reopen on the last chosen day.
     */
    Calendar c = Calendar.getInstance();
    /**
     * Query date as yyyyMMdd, written by the button handler before the task starts and read in
     * doInBackground.
     */
    String tarih = "";
    /**
     * Service message, where the literal text "null" means success, because org.json's getString
     * turns a JSON null into that text; any other text is shown to the user as an error.
     */
    String servisgelenMesaj = "";
    /**
     * One array per response field, all sized to the same result count and filled by index; only
     * the identity, name and date arrays reach the adapter.
     */
    String[] arrhastaKimlikNumarasi, arrhastaadsoyad, arrizlemYapilmaDurumu, arrizlemYapilmamaNedeni,
            arrizlemTarihi, arrizlemNotu, arrsemptomGelismeDurumu,
            arrsemptomAciklamasi, arrizlemIslemTuru, arrkacinciOzellikliIzlem,
            arrlisteyeDahilMi, arryuksekAtes, arroksuruk, arrnefesDarligi,
            arrnumuneAlindiMi, arrnumuneAlinmamaNedeni, arrvucutIsisi, arrizlemYapilmamaNedeniAciklama;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment_yapilanozellikliizlem, container, false);
        database = new Database(getActivity(), "ElementMobil.db", null, 47);
        mContext = getActivity();
        navBarActivity = new NavBarActivity();
        Degiskenler.setSayfaTuru(sayfaTuru.YAPILANOZELLIKLIIZLEM);
        database.selectHekimAdSoyadBirim();

        // A count of zero or less only triggers a warning; the screen still works, and the name
        // column depends on later per-row lookups in the same database.
        if (database.countHastaListesi() <= 0) {
            navBarActivity.makeAlertDialog(mContext, "UYARI!", "İzlem listesini hasta isim/soyisim bilgisi ile görmek istiyorsanız.\nLütfen ayarlar bölümünden kesin kayıtlı nüfusunuzu kayıt ediniz.", "TAMAM");
        }

        etYapilanOItarihsec = myView.findViewById(R.id.etYapilanOItarihsec);
        // Stores the picked day in c, with the month 0-based as DatePicker gives it, which matches
        // Calendar.MONTH, and then refreshes the text field.
        final DatePickerDialog.OnDateSetListener onDateSetListenerTarihAraligi = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, monthOfYear);
                c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateTarihSecEdittext();
            }
        };
        etYapilanOItarihsec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(mContext, onDateSetListenerTarihAraligi, c
                        .get(Calendar.YEAR), c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        tvYapilanoiadet = myView.findViewById(R.id.tvYapilanoiadet);
        lv_yapilanozellikliizlemlistesi = myView.findViewById(R.id.lv_yapilanozellikliizlemlistesi);
        btnYapilanoiListele = myView.findViewById(R.id.btnYapilanoiListele);
        btnYapilanoiListele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With no date chosen yet, pressing the button opens the picker instead of
                // querying, and the user must press again after picking.
                if(etYapilanOItarihsec.getText().toString().equals("") ){
                    DatePickerDialog.OnDateSetListener onDateSetListenerTarihAraligi = new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            c.set(Calendar.YEAR, year);
                            c.set(Calendar.MONTH, monthOfYear);
                            c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                            updateTarihSecEdittext();
                        }
                    };
                    new DatePickerDialog(mContext, onDateSetListenerTarihAraligi, c
                            .get(Calendar.YEAR), c.get(Calendar.MONTH),
                            c.get(Calendar.DAY_OF_MONTH)).show();
                }
                else {
                    // dd.MM.yyyy -> yyyyMMdd for the service query
                    String arrtarih[] = etYapilanOItarihsec.getText().toString().split("\\.");
                    // Requires the field text to split into at least three dot-separated parts, as
                    // the dd.MM.yyyy text from updateTarihSecEdittext does.
                    tarih = arrtarih[2] + arrtarih[1] + arrtarih[0];
                    // A null code means no physician has been set up; the same value is the
                    // KurumKodu parameter of the request, so the task is not started without it.
                    if (Degiskenler.getDrSkrsKodu() == null) {
                        navBarActivity.makeAlertDialog(mContext, "UYARI!", "Henüz hekim tanımlaması yapılmamış. Lütfen ayarlar bölümünden hekim tanımı yapınız.", "TAMAM");
                    } else {
                        // Connectivity is checked here to warn the user, and again inside
                        // doInBackground before connecting.
                        if (navBarActivity.checkInternet(mContext)) {
                            new asyncOzellikliIzlemYapilanHastaListesi().execute();
                        } else {
                            navBarActivity.makeAlertDialog(mContext, "UYARI!", "Lütfen internet bağlantınızı kontrol ediniz.", "TAMAM");
                        }
                    }
                }
            }
        });
        return myView;
    }

    public void updateTarihSecEdittext() {
        String myFormat = "dd.MM.yyyy";
        // Locale.US keeps the digits ASCII whatever the device language, so the later split on
        // dots gets plain numbers.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        etYapilanOItarihsec.setText(sdf.format(c.getTime()));
    }

    /**
     * Runs one fetch: onPreExecute on the UI thread resets state and shows a blocking dialog,
     * doInBackground makes the network call and parses off the UI thread, and onPostExecute
     * dismisses the dialog and shows the outcome.
     */
    private class asyncOzellikliIzlemYapilanHastaListesi extends AsyncTask<Void, Void, String> {
        /**
         * Result count for this run, 0 unless a success reply sets it; it is shown in the count
         * label.
         */
        int size = 0;

        @Override
        protected void onPreExecute() {
            // Reset on every run so a previous status or message does not carry over; a reply
            // replaces the message.
            statuscode = 0;
            servisgelenMesaj = "Servisten cevap gelmedi, lütfen tekrar deneyiniz.";
            progress = new ProgressDialog(mContext);
            progress.setTitle("Lütfen Bekleyiniz.");
            progress.setMessage("Yapılan Özellikli izlem listesi getiriliyor.");
            // Not cancelable, so the user cannot act on the screen until onPostExecute dismisses
            // it.
            progress.setCancelable(false);
            progress.setIcon(R.mipmap.ic_meltevo);
            progress.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            // If connectivity was lost since the click, null is returned and the default message
            // from onPreExecute is shown as an error.
            if (navBarActivity.checkInternet(mContext)) {
                try {
                    URL url = new URL("https://ussservis.saglik.gov.tr/api/OzellikliIzlem/GetOzellikliIzlemBilgisiListesi?KurumKodu=" + Degiskenler.getDrSkrsKodu() + "&tarih=" + tarih);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    // Authentication goes in three request headers; the first two come from
                    // Degiskenler.
                    urlConnection.setRequestProperty("KullaniciAdi", Degiskenler.getDrTcKimlikNo());
                    urlConnection.setRequestProperty("Sifre", Degiskenler.getDrSnetSifre());
                    urlConnection.setRequestProperty("UygulamaKodu", "YOUR_APP_CODE");

                    // On a status other than 200, nothing here changes servisgelenMesaj or the
                    // arrays, so onPostExecute shows the message set in onPreExecute.
                    statuscode = urlConnection.getResponseCode();
                    if (urlConnection.getResponseCode() == 200) {
                        try {
                            BufferedReader br = new BufferedReader(
                                    new InputStreamReader(urlConnection.getInputStream()));
                            StringBuilder sb = new StringBuilder();
                            String line;
                            while ((line = br.readLine()) != null) {
                                sb.append(line).append("\n");
                            }

                            String response = sb.toString();
                            // The reply must be a JSON object with a mesaj key; a parse failure or
                            // a missing key throws and is handled by the outer catch.
                            JSONObject jsonObjectresponse = new JSONObject(response);
                            servisgelenMesaj = jsonObjectresponse.getString("mesaj");
                           if(servisgelenMesaj.equals("null")) {
                               // sonuc is read only on success; with any other message the arrays
                               // keep their previous contents.
                               JSONArray jsonArray = jsonObjectresponse.getJSONArray("sonuc");
                               size = jsonArray.length();
                               if (jsonArray.length() != 0) {
                                   // Every array is reallocated to the new size, so each run
                                   // replaces the previous results rather than appending to them.
                                   arrhastaKimlikNumarasi = new String[size];
                                   arrhastaadsoyad = new String[size];
                                   arrizlemYapilmaDurumu = new String[size];
                                   arrizlemYapilmamaNedeni = new String[size];
                                   arrizlemTarihi = new String[size];
                                   arrizlemNotu = new String[size];
                                   arrsemptomGelismeDurumu = new String[size];
                                   arrsemptomAciklamasi = new String[size];
                                   arrizlemIslemTuru = new String[size];
                                   arrkacinciOzellikliIzlem = new String[size];
                                   arrlisteyeDahilMi = new String[size];
                                   arryuksekAtes = new String[size];
                                   arroksuruk = new String[size];
                                   arrnefesDarligi = new String[size];
                                   arrnumuneAlindiMi = new String[size];
                                   arrnumuneAlinmamaNedeni = new String[size];
                                   arrvucutIsisi = new String[size];
                                   arrizlemYapilmamaNedeniAciklama = new String[size];

                                   for (int i = 0; i < jsonArray.length(); i++) {
                                       JSONObject explrObject = jsonArray.getJSONObject(i);
                                       arrhastaKimlikNumarasi[i] = explrObject.getString("hastaKimlikNumarasi");
                                       arrizlemYapilmaDurumu[i] = explrObject.getString("izlemYapilmaDurumu");
                                       arrizlemYapilmamaNedeni[i] = explrObject.getString("izlemYapilmamaNedeni");
                                       // "yyyy-MM-ddTHH:mm:ss" -> "dd.MM.yyyy HH:mm:ss"
                                       String arrizlemTarihi2[] = explrObject.getString("izlemTarihi").split("T");
                                       String tarih = arrizlemTarihi2[0];
                                       String saat = arrizlemTarihi2[1];
                                       // The date part is yyyy-MM-dd, so characters 0-4 are the
                                       // year, 5-7 the month and 8-10 the day, reassembled as
                                       // dd.MM.yyyy; a shorter value throws
                                       // StringIndexOutOfBoundsException into the outer catch.
                                       arrizlemTarihi[i] = tarih.substring(8, 10) + "." + tarih.substring(5, 7) + "." + tarih.substring(0, 4);
                                       // The time part HH:mm:ss is copied by position and only its
                                       // first eight characters are kept, so any fractional
                                       // seconds after them are dropped.
                                       arrizlemTarihi[i] = arrizlemTarihi[i] + " " + saat.substring(0, 2) + ":" + saat.substring(3, 5) + ":" + saat.substring(6, 8);
                                       arrizlemNotu[i] = explrObject.getString("izlemNotu");
                                       arrsemptomGelismeDurumu[i] = explrObject.getString("semptomGelismeDurumu");
                                       arrsemptomAciklamasi[i] = explrObject.getString("semptomAciklamasi");
                                       arrizlemIslemTuru[i] = explrObject.getString("izlemIslemTuru");
                                       arrkacinciOzellikliIzlem[i] = explrObject.getString("kacinciOzellikliIzlem");
                                       arrlisteyeDahilMi[i] = explrObject.getString("listeyeDahilMi");
                                       arryuksekAtes[i] = explrObject.getString("yuksekAtes");
                                       arroksuruk[i] = explrObject.getString("oksuruk");
                                       arrnefesDarligi[i] = explrObject.getString("nefesDarligi");
                                       arrnumuneAlindiMi[i] = explrObject.getString("numuneAlindiMi");
                                       arrnumuneAlinmamaNedeni[i] = explrObject.getString("numuneAlinmamaNedeni");
                                       arrvucutIsisi[i] = explrObject.getString("vucutIsisi");
                                       arrizlemYapilmamaNedeniAciklama[i] = explrObject.getString("izlemYapilmamaNedeniAciklama");
                                       // The name comes from the local database by identity
                                       // number, with one query per row on this background thread.
                                       arrhastaadsoyad[i] = database.selectAdsoyadfromTC(arrhastaKimlikNumarasi[i]);
                                   }
                               } else {
                                   // empty result: clear the lists shown by the adapter
                                   arrhastaKimlikNumarasi = new String[0];
                                   arrhastaadsoyad = new String[0];
                                   arrizlemTarihi = new String[0];
                               }
                           }
                            br.close();
                            return sb.toString();
                        } finally {
                            // Runs whether reading and parsing succeed or throw.
                            urlConnection.disconnect();
                        }
                    }
                } catch (Exception e) {
                    // Any failure in connecting, reading or parsing ends here: it is logged and
                    // null is returned.
                    Log.e("errorasynctask", e.getMessage(), e);
                    return null;
                }
            } else {
                return null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String result) {
            progress.dismiss();
            // Compares against the same marker doInBackground wrote, so the list is rebuilt only
            // after a successful reply; any other text, including the default from onPreExecute,
            // appears in an error dialog.
            if(servisgelenMesaj.equals("null")) {
                tvYapilanoiadet.setText("Yapılan izlem sayısı: " + size);
                // A fresh adapter each run wraps the three current arrays, and the adapter keeps
                // these references, so reassigning the arrays needs a new adapter to show the
                // change.
                yapilanOIAdapter = new YapilanOIAdapter(mContext, arrhastaKimlikNumarasi, arrhastaadsoyad, arrizlemTarihi);
                lv_yapilanozellikliizlemlistesi.setAdapter(yapilanOIAdapter);
                yapilanOIAdapter.notifyDataSetChanged();

            } else {
                navBarActivity.makeAlertDialog(mContext,"HATA!",servisgelenMesaj,"TAMAM");
            }
        }
    }
}
