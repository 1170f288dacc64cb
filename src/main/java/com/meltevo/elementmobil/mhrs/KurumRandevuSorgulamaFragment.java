/*
 * Lets a physician pick a day range and lists the institution's MHRS appointments for it. Two
 * chained date pickers fill randevubaslangictarihi and randevubitistarihi and show them in the
 * text field. The list button checks the field and the network, then starts asyncLogin. Its
 * background step logs in with the stored credentials when no token is held, posts the query with
 * the token, and leaves either the parsed list in randevuListesi or an error in hatakodu and
 * hatamesaji. Back on the UI thread, onPostExecute shows that error in a dialog or binds the list
 * to the RecyclerView through the adapter.
 */
package com.meltevo.elementmobil.mhrs;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meltevo.elementmobil.Database;
import com.meltevo.elementmobil.Degiskenler;
import com.meltevo.elementmobil.NavBarActivity;
import com.meltevo.elementmobil.R;
import com.meltevo.elementmobil.sayfaTuru;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class KurumRandevuSorgulamaFragment extends Fragment {
    SimpleRecyclerAdapterMhrsRandevulistesi simpleRecyclerAdapterMhrsRandevulistesi;
    Button btnmhrsRandevuListele;
    RecyclerView rvMhrsRandevuListe;
    EditText etRandevutarih;
    View myView;
    Context mContext;
    /**
     * One Calendar is shared by both pickers. Only year, month and day are set; the bounds are
     * written as the start and the end of the chosen days.
     */
    Calendar c = Calendar.getInstance();
    /**
     * Request bounds as text, written by the pickers. Both stay empty until a range is chosen, and
     * the query sends them exactly as formatted.
     */
    String randevubaslangictarihi="",randevubitistarihi="";
    NavBarActivity navBarActivity;
    Database database;
        /**
         * Session token, static so it outlives this fragment instance. Empty means there has been
         * no login yet or the last query was refused.
         */
        static String jwt = "";
    /**
     * Shared by login and query to parse replies and to serialize the request. The date pattern
     * applies only to Date fields, not to the string bounds.
     */
    Gson gson = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd HH:mm:ss")
            .create();
    /**
     * Error title and text from the last run. An empty hatakodu is what lets onPostExecute show
     * the list instead of a dialog.
     */
    String hatakodu = "";
    String hatamesaji = "";
    /**
     * Static list from the last successful query. A failed query does not assign it, so the
     * earlier list stays in place.
     */
    static List<AhbsKurumRandevulariSorgulamaSonuc> randevuListesi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment_kurum_randevu_sorgulama, container, false);
        mContext = getActivity();
        navBarActivity = new NavBarActivity();
        Degiskenler.setSayfaTuru(sayfaTuru.KURUMRANDEVUSORGULAMA);
        database = new Database(getActivity(), "ElementMobil.db", null, 47);
        database.selectHekimAdSoyadBirim();
        rvMhrsRandevuListe = myView.findViewById(R.id.mhrsRv);
        btnmhrsRandevuListele = myView.findViewById(R.id.btnmhrsrandevulistele);
        btnmhrsRandevuListele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field means no range has been chosen. After the warning is dismissed,
                // the start picker opens so the user can choose one.
                if (etRandevutarih.getText().toString().equals("")){
                    new AlertDialog.Builder(mContext)
                            .setMessage("Lütfen önce tarih aralığı seçiniz.")
                            .setTitle("UYARI!")
                            .setNeutralButton("TAMAM", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int i) {
                                    dialog.cancel();
                                    callBaslangicDatePicker();
                                }
                            })
                            .create()
                            .show();
                }else  if (navBarActivity.checkInternet(mContext)){
                    // Network work runs off the UI thread, and the range fields are read there
                    // when the task runs.
                    new asyncLogin().execute();
                }else {
                    navBarActivity.makeAlertDialog(mContext, "UYARI!", "Lütfen internet bağlantınızı kontrol ediniz.", "TAMAM");
                }
            }
        });
        etRandevutarih = myView.findViewById(R.id.etMhrsTarihgir);
        etRandevutarih.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on a filled field clears the range instead of editing it, so choosing a
                // new range takes a second tap.
                if (!etRandevutarih.getText().toString().equals("")){
                    yenile();
                }else {
                    callBaslangicDatePicker();
                }
            }
        });
        return myView;
    }
    /**
     * The start bound is the chosen day at midnight. The end picker opens next, seeded with that
     * same day through the shared Calendar.
     */
    private void updateBaslangicTarihSec() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd '00:00:00'", Locale.US);
        randevubaslangictarihi = sdf.format(c.getTime());
        callBitisDatePicker();
    }
    /**
     * First step of the range chain. The picker opens on the Calendar's current date, and its
     * callback writes the chosen day back before formatting.
     */
    private void callBaslangicDatePicker() {
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, monthOfYear);
                c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateBaslangicTarihSec();
            }
        };
        new DatePickerDialog(mContext, date, c
                .get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH)).show();
    }
    /**
     * Second step, started only from updateBaslangicTarihSec, so the start bound is already
     * written when this callback fires.
     */
    private void callBitisDatePicker() {
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, monthOfYear);
                c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateBitisTarihSec();
            }
        };
        new DatePickerDialog(mContext, date, c
                .get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH)).show();
    }
    /**
     * Ends on the chosen day's last second and writes both bounds to the field as "start - end",
     * which the list button then checks for emptiness.
     */
    private void updateBitisTarihSec() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd '23:59:59'", Locale.US);
        randevubitistarihi = sdf.format(c.getTime());
        etRandevutarih.setText(randevubaslangictarihi+" - "+randevubitistarihi);
    }
    /**
     * Called from doInBackground only while jwt is empty, so the login branch is the path normally
     * taken. It posts the credentials as JSON and, on success, stores the token and runs the
     * query.
     */
    private void loginPost(){
        if (!jwt.equals("")){
            MhrsRandevuluHastaListesiGetir(randevubaslangictarihi,randevubitistarihi);
        }else {
            try {
                URL url = new URL("https://prd.mhrs.gov.tr/api/rs/login");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                conn.setRequestProperty("Accept", "application/json");
                conn.setDoOutput(true);
                conn.setDoInput(true);

                //Create JSONObject here
                JSONObject jsonParam = new JSONObject();
                jsonParam.put("kullaniciAdi", Degiskenler.getDrTcKimlikNo());
                jsonParam.put("parola", Degiskenler.getDrSnetSifre());
                jsonParam.put("kurumKodu", Degiskenler.getDrSkrsKodu());
                jsonParam.put("uygulamaKodu", "YOUR_MHRS_APP_CODE");
                OutputStream os = conn.getOutputStream();
                OutputStreamWriter osw = new OutputStreamWriter(os);
                osw.write(jsonParam.toString());
                osw.flush();
                // Non-200 replies still carry a JSON body on the error stream, so both are read
                // and parsed the same way.
                int responseCode = conn.getResponseCode();
                InputStream inputStream;
                if (responseCode == HttpURLConnection.HTTP_OK)
                    inputStream = conn.getInputStream();
                else
                    inputStream = conn.getErrorStream();

                InputStreamReader isr = new InputStreamReader(inputStream);
                BufferedReader in = new BufferedReader(isr);
                StringBuilder yanit = new StringBuilder();
                String line;
                // The response carries the session token, so it is not printed
                while ((line = in.readLine()) != null) {
                    yanit.append(line).append("\n");
                }
                String jsonString=yanit.toString();
                MhrsLoginResponse loginResponse = gson.fromJson(jsonString, MhrsLoginResponse.class);
                // The first message of the reply, failed or not, is kept, and onPostExecute then
                // shows it instead of the list.
                if (loginResponse.getErrors()!=null && loginResponse.getErrors().size()>=1){
                    hatakodu = loginResponse.getErrors().get(0).getKodu();
                    hatamesaji = loginResponse.getErrors().get(0).getMesaj();
                }
                if (loginResponse.isSuccess()){
                    // Kept for every later query until a query is refused.
                    jwt = loginResponse.getData().getJwt();
                    MhrsRandevuluHastaListesiGetir(randevubaslangictarihi,randevubitistarihi);
                }

                osw.close();
                in.close();
                conn.disconnect();//Disconnect the HttpURLConnection
            }catch (Exception e){
                e.printStackTrace();
                // Any failure, including a body that Gson cannot map or an empty reply, ends here
                // with a generic message that onPostExecute shows.
                hatakodu = "HATA!";
                hatamesaji = "MHRS sorgusu yapılamadı.";
            }
        }
    }
    /**
     * Posts the query with the bearer token and the two range strings. It then either stores the
     * list or sets an error and clears the token.
     */
    private void MhrsRandevuluHastaListesiGetir(String baslangicZamani,String bitisZamani){
        try {
            URL url = new URL("https://prd.mhrs.gov.tr/api/rs/ahbs/randevu/kurum-randevulari-sorgula");//Create url from String url
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();//Create HttpURLConnection and open connection
            conn.setRequestMethod("POST");//Set RequestMethod here
            conn.setRequestProperty("Authorization", "Bearer "+jwt);
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            conn.setRequestProperty("Accept", "application/json");
            conn.setDoOutput(true);
            conn.setDoInput(true);

            AhbsKurumRandevuBilgileriniSorgulamaTalep talep=new AhbsKurumRandevuBilgileriniSorgulamaTalep();
            talep.setKlinikKodu(106);
            talep.setBagliKurumlarDahilMi(false);
            talep.setStrBaslangicZamani(baslangicZamani);
            talep.setStrBitisZamani(bitisZamani);
            // A non-numeric stored code or identity number throws NumberFormatException. The catch
            // below handles it and stores an error for onPostExecute. The same identity number is
            // sent as both operator and physician.
            talep.setIslemYapilanKurumKodu(Integer.parseInt(Degiskenler.getDrSkrsKodu()));
            talep.setIslemYapanTcKimlikNo(Long.parseLong(Degiskenler.getDrTcKimlikNo()));
            talep.setHekimTcKimlikNo(Long.parseLong(Degiskenler.getDrTcKimlikNo()));
            // The request object is serialized by the shared Gson and written as the POST body.
            String jsonString = gson.toJson(talep);
            OutputStreamWriter osw= new OutputStreamWriter(conn.getOutputStream());
            osw.write(jsonString);
            osw.flush();
            InputStream is;
            int resp=conn.getResponseCode();
            System.out.println(resp);
            // As in login, an error status is read from the error stream so its JSON can still be
            // parsed.
            if (resp != HttpURLConnection.HTTP_OK)
                is = conn.getErrorStream();
            else
                is = conn.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(is));

            StringBuilder yanit = new StringBuilder();
            String line;
            while ((line = in.readLine()) != null) {
                yanit.append(line).append("\n");
            }

            String res = yanit.toString();
            AhbsKurumRandevuBilgileriniSorgulamaCevap cevap= gson.fromJson(res, AhbsKurumRandevuBilgileriniSorgulamaCevap.class);
            if (!cevap.isSuccess()){
                // A refused query drops the token, so the next query logs in again.
                jwt = "";
                if (cevap.getErrors()!=null) {
                    System.out.println(cevap.getErrors().size());
                }
                if (cevap.getErrors()!=null && cevap.getErrors().size()>=1){
                    // GNL1005 is stored for onPostExecute to show. Any other codes are joined as
                    // "code : message", one per line, and stored under the title "HATA".
                    if (cevap.getErrors().get(0).getKodu().equals("GNL1005")){
                        hatakodu = cevap.getErrors().get(0).getKodu();
                        hatamesaji = cevap.getErrors().get(0).getMesaj();
                    }else {
                        // This local builder hides the field of the same name, which is why the
                        // joined text is stored through this.hatamesaji.
                        StringBuilder hatamesaji = new StringBuilder();
                        for (MhrsMesaj mesaj:cevap.getErrors()){
                            hatamesaji.append(mesaj.getKodu()).append(" : ").append(mesaj.getMesaj()).append("\n");
                        }
                        hatakodu = "HATA";
                        this.hatamesaji = hatamesaji.toString();
                    }
                }else {
                    // A refusal without an error list still gets a message, so onPostExecute shows
                    // a dialog rather than an empty or outdated list.
                    hatakodu = "HATA!";
                    hatamesaji = "MHRS servisinden gelen hata çözümlenemedi.";
                }
            }else {
                randevuListesi =cevap.getData();
            }
            osw.close();
            in.close();
            conn.disconnect();//Disconnect the HttpURLConnection
        }catch (Exception e){
            e.printStackTrace();
            hatakodu = "HATA!";
            hatamesaji = "MHRS sorgusu yapılamadı.";
        }
    }
    /**
     * Clears the list and the range. The adapter is unhooked so the RecyclerView shows nothing,
     * and the emptied field makes the next tap open the start picker.
     */
    public void yenile(){
        rvMhrsRandevuListe.setAdapter(null);
        if (simpleRecyclerAdapterMhrsRandevulistesi != null) {
            simpleRecyclerAdapterMhrsRandevulistesi.notifyDataSetChanged();
        }
        etRandevutarih.setText("");
    }
    /**
     * Order: onPreExecute shows progress. doInBackground logs in if needed and queries once a
     * token exists. onPostExecute shows either the error or the list.
     */
    class asyncLogin extends AsyncTask<Void, Void, String>
    {
        ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            // Cleared before each run so that an error from an earlier run does not hide a fresh
            // list.
            hatakodu = "";
            hatamesaji = "";
            // Not cancelable, so the user waits until onPostExecute dismisses it.
            progressDialog=new ProgressDialog(mContext);
            progressDialog.setTitle("Lütfen Bekleyiniz.");
            progressDialog.setMessage("MHRS Randevu Listesi getiriliyor...");
            progressDialog.setCancelable(false);
            progressDialog.setIcon(R.mipmap.ic_meltevo);
            progressDialog.show();
        }
        @Override
        protected String doInBackground(Void... voids) {
            // Login runs first, so the token is already set when it is checked below.
            if (jwt.equals("")){
                loginPost();
            }
            if (!jwt.equals("")){
                MhrsRandevuluHastaListesiGetir(randevubaslangictarihi,randevubitistarihi);
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result)
        {
            progressDialog.dismiss();
            // Any error code takes priority over the list, including a login message kept from an
            // otherwise successful reply.
            if (!hatakodu.equals("")){
                navBarActivity.makeAlertDialog(mContext, hatakodu, hatamesaji, "TAMAM");
            }else {
                rvMhrsRandevuListe.setHasFixedSize(true);
                // A new adapter is built on each success around the static list. A null list shows
                // as empty because getItemCount returns 0.
                simpleRecyclerAdapterMhrsRandevulistesi = new SimpleRecyclerAdapterMhrsRandevulistesi(mContext, randevuListesi);
                rvMhrsRandevuListe.setAdapter(simpleRecyclerAdapterMhrsRandevulistesi);
                // The layout manager and animator are set again on every successful run, after the
                // adapter.
                LinearLayoutManager llm = new LinearLayoutManager(mContext);
                llm.scrollToPosition(0);
                rvMhrsRandevuListe.setLayoutManager(llm);
                rvMhrsRandevuListe.setItemAnimator(new DefaultItemAnimator());
                simpleRecyclerAdapterMhrsRandevulistesi.notifyDataSetChanged();
            }
        }
    }
}
