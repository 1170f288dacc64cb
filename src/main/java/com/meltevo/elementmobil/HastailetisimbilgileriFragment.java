/*
 * Lets the user pick a registered patient from the locally held population list, fetch that
 * person's phone numbers from a remote web service, and call one of them. The search dialog fills
 * the ID field and name label; the fetch button starts asyncHastailetisimbilgisi, which rebuilds
 * the static listItems and the shared adapter off the UI thread and attaches the adapter only once
 * the reply reports success. Tapping a row asks for confirmation, then calls the number stored in
 * that row. The static listItems and iletisimlistAdapter are shared by every instance of this
 * fragment, so the clear-and-notify steps depend on an adapter having been made by an earlier
 * fetch.
 */
package com.meltevo.elementmobil;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.meltevo.elementmobil.entities.NufusListesi;
import com.meltevo.elementmobil.entities.SearchModelHasta;

import ir.mirrajabi.searchdialog.SimpleSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.BaseSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.SearchResultListener;
import ir.mirrajabi.searchdialog.core.Searchable;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HastailetisimbilgileriFragment extends Fragment {
    View myView;
    Database database;
    Context mContext;
    /**
     * Raw title picked in the search dialog, in the "id - name" form built by DataHasta, before it
     * is split into gelenhastatc and gelenhastaadsoyad.
     */
    String gelenhastatcadsoyad = "";
    TextView gelenadsoyad;
    EditText etKisitc;
    ImageView iletisimbilgiGetir,imgAddnew;
    String gelenhastatc = "",gelenhastaadsoyad = "";
    NavBarActivity navBarActivity;
    ProgressDialog progress;
    /**
     * HTTP status of the last fetch; it stays 0 when the device is offline or the request throws
     * before a response, so onPostExecute shows nothing in that case.
     */
    int statuscode = 0;
    /**
     * Static rows with "telNo" and "telTipi" keys, matching the adapter's from-array; the row
     * index equals the list position read in onItemClick.
     */
    static List<HashMap<String, String>> listItems = new ArrayList<>();
    static SimpleAdapter iletisimlistAdapter;
    /**
     * ID actually sent to the service; it is only overwritten when the field is non-empty, so
     * pressing fetch with an empty field resends the previous ID.
     */
    String girilenTC = "";
    ListView hastailetisimlistesi;

    public HastailetisimbilgileriFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment_hastailetisimbilgileri, container, false);
        mContext = getActivity();
        // Opens the app's local database helper with a fixed file name and schema version.
        database = new Database(getActivity(),"ElementMobil.db",null,47);
        // This instance is only used for its helper methods checkInternet and makeAlertDialog.
        navBarActivity = new NavBarActivity();
        Degiskenler.setSayfaTuru(sayfaTuru.ILETISIM);
        // Called for their effect on the database helper; nothing they return is kept here.
        database.getAllHasta();
        database.selectHekimAdSoyadBirim();

        gelenadsoyad = myView.findViewById(R.id.gelenadsoyad);

        hastailetisimlistesi = myView.findViewById(R.id.iletisimbilgiList);

        hastailetisimlistesi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the number from listItems rather than from the view, which works because
                // the adapter is bound to that same list in row order.
                final String telno = listItems.get(position).get("telNo");
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("Seçili numaraya GSM operatörünüz üzerinden arama yapılacaktır.")
                        .setTitle("UYARI!")
                        .setNegativeButton("İPTAL", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .setPositiveButton("ARA", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // ACTION_CALL places the call directly rather than opening the
                                // dialer, which is why the confirmation dialog comes first.
                                Intent intent = new Intent(Intent.ACTION_CALL);
                                intent.setData(Uri.parse("tel:" + telno));
                                startActivity(intent);
                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.show();

            }
        });

        etKisitc = myView.findViewById(R.id.etkisiTC);
        iletisimbilgiGetir = myView.findViewById(R.id.btnBilgigetir);

        iletisimbilgiGetir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the previous results before a new fetch; the size check means
                // notifyDataSetChanged is only reached when rows exist, i.e. after an adapter has
                // been created by an earlier fetch.
                if(listItems.size()>0){
                    listItems.clear();
                    iletisimlistAdapter.notifyDataSetChanged();
                }
                if(!etKisitc.getText().toString().equals("")){
                    girilenTC = etKisitc.getText().toString();
                }

                    // The connection is checked here and again in doInBackground; only this one
                    // shows the user a warning.
                    if(navBarActivity.checkInternet(mContext))
                    {
                        new asyncHastailetisimbilgisi().execute();
                    }
                    else {
                        navBarActivity.makeAlertDialog(mContext,"UYARI!","Lütfen internet bağlantınızı kontrol ediniz.","TAMAM");
                    }


            }
        });

        imgAddnew = myView.findViewById(R.id.imgAddnew);
        imgAddnew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yenile();
            }
        });

        // Opens the patient picker on every view creation when the population list has entries,
        // otherwise explains that the list appears once the population is saved to the device.
        if(DataHasta().size() > 0){
            new SimpleSearchDialogCompat(mContext, "Hasta Listesi",
                    "Kesin kayıtlı hasta ara", null, DataHasta(),
                    new SearchResultListener<Searchable>() {
                        @Override
                        public void onSelected(BaseSearchDialogCompat dialog,
                                               Searchable item, int position) {
                            gelenhastatcadsoyad = ((SearchModelHasta) item).getTitle();
                            // Splits the title built by DataHasta: for "111 - Ali Veli", split("
                            // ")[0] gives "111", and split("-")[1] gives " Ali Veli", whose
                            // substring(1) drops the leading space to give "Ali Veli". A name
                            // containing a hyphen keeps only the part before it.
                            gelenhastatc = gelenhastatcadsoyad.split(" ")[0];
                            gelenhastaadsoyad = gelenhastatcadsoyad.split("-")[1].substring(1);
                            gelenadsoyad.setText(gelenhastaadsoyad);
                            etKisitc.setText(gelenhastatc);
                            dialog.dismiss();

                        }
                    }).show();

        }
        else {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage("Kesin kayıtlı nüfusunuzu cihaza kayıt ettiğiniz zaman burada liste şeklinde açılacaktır.")
                    .setTitle("UYARI!")
                    .setPositiveButton("TAMAM", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.show();
        }

        return myView;
    }

    /**
     * Runs one contact lookup: onPreExecute resets state and shows a blocking progress dialog,
     * doInBackground fills listItems from the JSON reply, and onPostExecute decides whether to
     * show the list or a message.
     */
    class asyncHastailetisimbilgisi extends AsyncTask<Void,Void,String> {
        String gelenMesaj = "", durumObject = "";
        /**
         * telTipi is a field kept across rows, so a telefonTipi outside 1 to 5 reuses the previous
         * row's label, or the empty string for the first row.
         */
        int telefonTipi = 0;
        String telTipi = "";

        @Override
        protected void onPreExecute() {
            // A new adapter is made for every request, but it is bound to the same static
            // listItems, so the list view lets go of the earlier one while the rows are refetched.
            iletisimlistAdapter = new SimpleAdapter(mContext,listItems,R.layout.list_hastailetisimbilgileri,new String[] { "telNo","telTipi" }, new int[] { R.id.hastabilgitel,R.id.hastateltipi });
            // Reset so a stale status from an earlier run cannot trigger the success or error
            // branch.
            statuscode = 0;
            hastailetisimlistesi.setAdapter(null);
            listItems.clear();
            iletisimlistAdapter.notifyDataSetChanged();
            // Only when a patient was already picked is gelenhastatc replaced with the ID taken
            // from the field.
            if(!gelenhastatc.equals("")){
                gelenhastatc = girilenTC;
            }
            progress = new ProgressDialog(mContext);
            progress.setTitle("Lütfen Bekleyiniz.");
            progress.setMessage("Hasta iletişim bilgileri getiriliyor.");
            // Not cancelable, so the user waits until onPostExecute dismisses it.
            progress.setCancelable(false);
            progress.setIcon(R.mipmap.ic_meltevo);
            progress.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            if(navBarActivity.checkInternet(mContext)) {
                InputStream is = null;
                URL urlvar = null;
                HttpURLConnection urlConnection = null;

                // The ID is URI-encoded before being appended as the query value.
                String link = "https://usskurumsal.saglik.gov.tr/api/hasta/GetHastaIletisimBilgileri?tcKimlikNo=" + Uri.encode(girilenTC);
                try {
                    urlvar = new URL(link);
                    urlConnection = (HttpURLConnection) urlvar.openConnection();
                    // The doctor's credentials and an application code are sent as request headers
                    // rather than in the URL.
                    urlConnection.setRequestProperty("KullaniciAdi", Degiskenler.getDrTcKimlikNo());
                    urlConnection.setRequestProperty("Sifre", Degiskenler.getDrSnetSifre());
                    urlConnection.setRequestProperty("UygulamaKodu", "YOUR_APP_CODE");

                    statuscode = urlConnection.getResponseCode();

                    // Any non-200 status ends the task here; statuscode keeps the value so
                    // onPostExecute can react to 500.
                    if (statuscode != HttpURLConnection.HTTP_OK) {
                        return null;
                    }
                } catch (Exception e) {
                    Log.e("errorasynctask", e.getMessage(), e);
                    return null;
                }

                try {
                    is = urlConnection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        // Lines are re-joined with newlines only to rebuild the full body for
                        // JSONObject.
                        sb.append(line + "\n");
                    }
                    JSONObject parentObjectHasta = new JSONObject(sb.toString());
                    String durum = parentObjectHasta.getString("durum");
                    String mesaj = parentObjectHasta.getString("mesaj");
                    durumObject = durum;
                    // durum "1" means the reply carries a sonuc object; any other value only keeps
                    // the service's mesaj for display.
                    if (durum.equals("1")) {

                        JSONObject sonucObject = parentObjectHasta.getJSONObject("sonuc");
                        JSONArray mhrsArray = sonucObject.getJSONArray("mhrs");
                        JSONArray enabizArray = sonucObject.getJSONArray("enabiz");

                        // The mhrs list is preferred; enabiz is used only when mhrs is empty, so
                        // the two sources are never merged.
                        if (mhrsArray.length() != 0) {
                            for (int i = 0; i < mhrsArray.length(); i++) {
                                HashMap<String, String> map = new LinkedHashMap<String, String>();
                                JSONObject mhrsObject = mhrsArray.getJSONObject(i);

                                telefonTipi = mhrsObject.getInt("telefonTipi");

                                if (telefonTipi == 1) {
                                    telTipi = "Ev Telefonu";
                                } else if (telefonTipi == 2) {
                                    telTipi = "İş Telefonu";
                                } else if (telefonTipi == 3) {
                                    telTipi = "Cep Telefonu";
                                } else if (telefonTipi == 4) {
                                    telTipi = "Yakınının Sabit Telefonu";
                                } else if (telefonTipi == 5) {
                                    telTipi = "Yakınının Cep Telefonu";
                                }

                                String telefonNumarasi = mhrsObject.getString("telefonNumarasi");

                                System.out.println(telefonTipi);
                                System.out.println(telefonNumarasi);
                                // A 10-digit number gets a leading zero, e.g. "5001112233" becomes
                                // "05001112233"; other lengths are stored unchanged.
                                if (telefonNumarasi.length() == 10) {
                                    telefonNumarasi = "0" + telefonNumarasi;
                                }

                                map.put("telNo", telefonNumarasi);
                                map.put("telTipi", telTipi);
                                // Rows are added while the list view has no adapter attached, and
                                // they become visible when onPostExecute sets the adapter again.
                                listItems.add(map);

                            }
                        } else if (enabizArray.length() != 0) {
                            // Same mapping as the mhrs loop, applied to the enabiz entries.
                            for (int i = 0; i < enabizArray.length(); i++) {
                                JSONObject enabizObject = enabizArray.getJSONObject(i);
                                HashMap<String, String> map = new LinkedHashMap<String, String>();
                                telefonTipi = enabizObject.getInt("telefonTipi");
                                if (telefonTipi == 1) {
                                    telTipi = "Ev Telefonu";
                                } else if (telefonTipi == 2) {
                                    telTipi = "İş Telefonu";
                                } else if (telefonTipi == 3) {
                                    telTipi = "Cep Telefonu";
                                } else if (telefonTipi == 4) {
                                    telTipi = "Yakınının Sabit Telefonu";
                                } else if (telefonTipi == 5) {
                                    telTipi = "Yakınının Cep Telefonu";
                                }
                                String telefonNumarasi = enabizObject.getString("telefonNumarasi");
                                System.out.println(telefonTipi);
                                System.out.println(telefonNumarasi);
                                if (telefonNumarasi.length() == 10) {
                                    telefonNumarasi = "0" + telefonNumarasi;
                                }

                                map.put("telNo", telefonNumarasi);
                                map.put("telTipi", telTipi);
                                listItems.add(map);
                            }
                        }

                    }else {
                        gelenMesaj = mesaj;
                    }

                    reader.close();
                    // The returned body is not used by onPostExecute; only null versus non-null
                    // differs, and the shared fields carry the outcome.
                    return sb.toString();
                } catch (Exception e) {
                    Log.e("errorasynctask", e.getMessage(), e);
                    return null;
                } finally {
                    try {
                        // Runs after both the normal return and the catch; if disconnect throws,
                        // this return replaces the earlier result with null.
                        urlConnection.disconnect();
                    } catch (Exception e) {
                        Log.e("errorasynctask", e.getMessage(), e);
                        return null;
                    }
                }
            }
            else return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Dismissed first so every outcome, including failures with no message, clears the
            // blocking dialog.
            progress.dismiss();
            if(statuscode == 200){
                // durum "2" shows the service's own message; other durum values with status 200
                // leave the list detached and show nothing.
                if (durumObject.equals("2")) {
                    navBarActivity.makeAlertDialog(mContext, "UYARI!",gelenMesaj,"TAMAM");
                }
                else if(durumObject.equals("1")){
                    hastailetisimlistesi.setAdapter(iletisimlistAdapter);
                }
            }
            else if(statuscode == 500){
                // A status of 500 is shown to the user as the daily query limit having been
                // reached; other statuses show no message.
                navBarActivity.makeAlertDialog(mContext, "UYARI!","Hekim günde en fazla 50 defa vatandaş bilgilerini sorgulayabilir.","TAMAM");
            }
        }
    }

    /**
     * Builds search items from NufusListesi, titling each "id - name", which is the form the
     * onSelected handlers split; an empty population list gives an empty result.
     */
    private ArrayList<SearchModelHasta> DataHasta() {
        ArrayList<SearchModelHasta> items = new ArrayList<>();
        for (int i = 0; i < NufusListesi.getHastaList().size(); i++) {

            String hastatc = NufusListesi.getHastaList().get(i).getHastaTc();
            String hastaadsoyad = NufusListesi.getHastaList().get(i).getHastaAdsoyad();
            items.add(new SearchModelHasta(hastatc + " - " + hastaadsoyad,hastaadsoyad,hastaadsoyad)
            );
        }
        return items;
    }

    /**
     * Resets the ID field, name label and results, then reopens the same patient picker used in
     * onCreateView so a new patient can be chosen.
     */
    public void yenile(){
        etKisitc.setText("");
        gelenadsoyad.setText("");
        // Same guard as the fetch button: the adapter is only notified when there are rows to
        // clear.
        if(listItems.size()>0){
            listItems.clear();
            iletisimlistAdapter.notifyDataSetChanged();
        }
        // Same picker and fallback dialog as in onCreateView, so both entry points parse a
        // selection identically.
        if(DataHasta().size() > 0){
            new SimpleSearchDialogCompat(mContext, "Hasta Listesi",
                    "Kesin kayıtlı hasta ara", null, DataHasta(),
                    new SearchResultListener<Searchable>() {
                        @Override
                        public void onSelected(BaseSearchDialogCompat dialog,
                                               Searchable item, int position) {
                            gelenhastatcadsoyad = ((SearchModelHasta) item).getTitle();
                            gelenhastatc = gelenhastatcadsoyad.split(" ")[0];
                            gelenhastaadsoyad = gelenhastatcadsoyad.split("-")[1].substring(1);
                            gelenadsoyad.setText(gelenhastaadsoyad);
                            etKisitc.setText(gelenhastatc);
                            dialog.dismiss();

                        }
                    }).show();

        }
        else {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage("Kesin kayıtlı nüfusunuzu cihaza kayıt ettiğiniz zaman burada liste şeklinde açılacaktır.")
                    .setTitle("UYARI!")
                    .setPositiveButton("TAMAM", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }
}
