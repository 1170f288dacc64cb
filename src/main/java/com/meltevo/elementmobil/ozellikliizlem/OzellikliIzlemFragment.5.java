package com.meltevo.elementmobil.ozellikliizlem;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meltevo.elementmobil.Database;
import com.meltevo.elementmobil.Degiskenler;
import com.meltevo.elementmobil.NavBarActivity;
import com.meltevo.elementmobil.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.Collator;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

// The fragment's shared state and two background tasks that fetch the special follow-up list,
// filter it, and fill the list view.
public class OzellikliIzlemFragment extends Fragment implements View.OnClickListener {

    Context mContext;
    ListView ozellikliizlemlistesi ;
    static List<HashMap<String, String>> ozelliklilistItems= new ArrayList<>();
    static SimpleAdapter ozellikliizlemhastalistAdapter;
    Database database;
    TextView oisayisi,toplamoisayisi;

    NavBarActivity navBarActivity;
    OzellikliIzlemApiResult ozellikliIzlemApiResult;
    int statuscode =0;
    String yapilmasigereken="";
    String telefonNumarasi1="";
    private int izlemhangilistede=0;

    /**
     * Fetches the full special follow-up list for the institution code on a background thread. It
     * stores the parsed reply in ozellikliIzlemApiResult, which onPostExecute reads instead of the
     * returned string.
     */
    class asyncOzellikliIzlemHastaListesi extends AsyncTask<Void,Void,String> {
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            // The dialog cannot be cancelled, so the screen stays blocked until the request
            // finishes or fails.
            progress = new ProgressDialog(mContext);
            progress.setTitle("Lütfen Bekleyiniz.");
            progress.setMessage("Özellikli izlem listesi getiriliyor...");
            progress.setCancelable(false);
            progress.setIcon(R.mipmap.ic_meltevo);
            progress.show();

        }


        @Override
        protected String doInBackground(Void... Void) {
            String link = "https://ussservis.saglik.gov.tr/api/OzellikliIzlem/GetOzellikliIzlemListesi?KurumKodu="+Degiskenler.getDrSkrsKodu();


            String TcKimlikNo = Degiskenler.getDrTcKimlikNo();
            String SNetSifre = Degiskenler.getDrSnetSifre();

            String UygulamaKodu = "YOUR_APPLICATION_CODE";


            try {
                URL url = new URL(link);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // The user's credentials and the application code travel as request headers, not
                // as query parameters.
                urlConnection.setRequestProperty("KullaniciAdi", TcKimlikNo);
                urlConnection.setRequestProperty("Sifre", SNetSifre);
                urlConnection.setRequestProperty("UygulamaKodu", UygulamaKodu);


                statuscode = urlConnection.getResponseCode();


                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    try {
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                        StringBuilder stringBuilder = new StringBuilder();

                        String line;

                        while ((line = bufferedReader.readLine()) != null) {

                            stringBuilder.append(line).append("\n");

                        }



                        // Dates arrive as local date-times without a zone, so Gson parses them in
                        // the device's default time zone.
                        Gson gson = new GsonBuilder()
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create();

                        ozellikliIzlemApiResult = gson.fromJson(stringBuilder.toString(), OzellikliIzlemApiResult.class );


                        bufferedReader.close();
                        return stringBuilder.toString();
                    }
                    finally{
                        urlConnection.disconnect();
                    }
                }
                else {
                    return null;
                }
            }
            catch(Exception e) {
                Log.e("errorasynctask", e.getMessage(), e);
                return null;
            }

        }

        @Override
        protected void onPostExecute(String result) {
            progress.dismiss();
            // After a non-200 reply or an exception, the dialog just closes and nothing is shown.
            if (ozellikliIzlemApiResult!=null)
            {
                if (ozellikliIzlemApiResult.getSonuc().size()>0)
                {
                    // The filtering task starts only when the reply holds at least one record.
                    new asyncOISonucListFiltrele().execute();
                }
                else
                {
                    navBarActivity.makeAlertDialog(mContext,"UYARI","Listelenecek özellikli izlem verisi bulunamamıştır.","TAMAM");
                }

            }

        }

    }

    /**
     * Filters the fetched records to those due today, applies the selected list mode, builds one
     * row map per record and sorts the rows by surname.
     */
    class asyncOISonucListFiltrele extends AsyncTask<Void,Void,String> {
        ProgressDialog progress;
        String mesaj ="";
        @Override
        protected void onPreExecute() {
            // Each key in the first array fills the view at the same position in the second. The
            // "soyad" and "yapildimi" keys are not bound to any view.
            ozellikliizlemhastalistAdapter =  new SimpleAdapter(
                    mContext,
                    ozelliklilistItems,
                    R.layout.list_ozellikliizlem,
                    new String[] {"hastaTcAdsoyad", "bildirimTarihi", "izlemSayisi","yapilacakIzlem","telefonNumarasi1","temasliTipi","surecDurum"},
                    new int[] {R.id.txt_ozellikliizlemhastatcadsoyad, R.id.txt_bildirimtarihi, R.id.txt_izlemsayisi,R.id.txt_yapilmasigerekenizlemsayisi,R.id.txt_telefonnumarasi1,R.id.txt_temastipi,R.id.txt_surecdurum});
            statuscode =0;
            // The list is static and shared with the adapter, so it is emptied and the adapter
            // notified before refilling.
            ozelliklilistItems.clear();
            ozellikliizlemhastalistAdapter.notifyDataSetChanged();

            progress = new ProgressDialog(mContext);
            progress.setTitle("Lütfen Bekleyiniz.");
            progress.setMessage("Özellikli izlem listesi filtreleniyor...");
            progress.setCancelable(false);
            progress.setIcon(R.mipmap.ic_meltevo);
            progress.show();

        }


        @Override
        protected String doInBackground(Void... Void) {

            try {
                if (ozellikliIzlemApiResult.getDurum() ==1)
                {
                    // Today is captured once, so every record is compared with the same day even
                    // if the loop runs past midnight.
                    Date dateGun = Calendar.getInstance().getTime();
                    SimpleDateFormat sdfGun = new SimpleDateFormat("dd.MM.yyyy");
                    // Month-first format is used only for the database lookup key. Display and
                    // comparison use day-first.
                    SimpleDateFormat sdfAy = new SimpleDateFormat("MM.dd.yyyy");
                    String strDate = sdfGun.format(dateGun);

                    for (SonucOI aa : ozellikliIzlemApiResult.getSonuc())
                    {

                        // A record passes if it has no follow-up dates at all, or if any of its
                        // ten dates falls on today. The comparison uses dd.MM.yyyy strings, so the
                        // time of day is ignored.
                        if(  (aa.getBirinciIzlemTarihi()== null && aa.getIkinciIzlemTarihi()== null && aa.getUcuncuIzlemTarihi()== null
                                && aa.getDorduncuIzlemTarihi()== null && aa.getBesinciIzlemTarihi()== null && aa.getAltinciIzlemTarihi()== null
                                && aa.getYedinciIzlemTarihi()== null && aa.getSekizinciIzlemTarihi()== null && aa.getDokuzuncuIzlemTarihi()== null
                                && aa.getOnuncuIzlemTarihi()== null ) || (((aa.getBirinciIzlemTarihi()!= null && strDate.equals(sdfGun.format(aa.getBirinciIzlemTarihi())))
                                ||( aa.getIkinciIzlemTarihi()!= null && strDate.equals(sdfGun.format(aa.getIkinciIzlemTarihi())))
                                ||( aa.getUcuncuIzlemTarihi()!=null && strDate.equals(sdfGun.format(aa.getUcuncuIzlemTarihi())))
                                || (aa.getDorduncuIzlemTarihi()!=null && strDate.equals(sdfGun.format(aa.getDorduncuIzlemTarihi())))
                                || (aa.getBesinciIzlemTarihi()!=null && strDate.equals(sdfGun.format(aa.getBesinciIzlemTarihi())))
                                || (aa.getAltinciIzlemTarihi()!=null && strDate.equals(sdfGun.format(aa.getAltinciIzlemTarihi())))
                                || (aa.getYedinciIzlemTarihi()!=null && strDate.equals(sdfGun.format(aa.getYedinciIzlemTarihi())))
                                || (aa.getSekizinciIzlemTarihi()!=null && strDate.equals(sdfGun.format(aa.getSekizinciIzlemTarihi())))
                                || (aa.getDokuzuncuIzlemTarihi()!=null && strDate.equals(sdfGun.format(aa.getDokuzuncuIzlemTarihi())))
                                || (aa.getOnuncuIzlemTarihi()!=null && strDate.equals(sdfGun.format(aa.getOnuncuIzlemTarihi()))))) )
                        {
                            // Mode 1 keeps every record and mode 2 keeps only those recorded in
                            // the database for today. Mode 3 keeps only those not recorded. Any
                            // other value, including the default 0, keeps every record.
                            if(izlemhangilistede==1||(izlemhangilistede==2 ? database.selectOIKayitliListe(aa.getTcKimlikNo(),sdfAy.format(dateGun))==true : !(izlemhangilistede==3&& database.selectOIKayitliListe(aa.getTcKimlikNo(),sdfAy.format(dateGun))==true)) )
                            {
                                // The surname is the text after the last space in the full name.
                                String soyAdi = aa.getAdSoyad().substring(aa.getAdSoyad().lastIndexOf(" ")).trim();
                                String adı = aa.getAdSoyad().replace(soyAdi,"").trim();
                                try {
                                    // Formatting and re-parsing drops the time of day, so the
                                    // difference is in whole days. For example, notified on 01.03
                                    // and today 03.03 gives 2 days, which shows as "3. izlem".
                                    Date date1 = sdfGun.parse(sdfGun.format(aa.getBildirimTarihi()));
                                    Date date2 = sdfGun.parse(strDate);
                                    long difference = date2.getTime() - date1.getTime();
                                    System.out.println("Days: " + TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS));
                                    // This is a shared field overwritten for every record, so it
                                    // must be copied into the row before the next iteration.
                                    yapilmasigereken =(TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS)+1)+". izlem";


                                } catch (ParseException e1) {
                                    e1.printStackTrace();
                                    yapilmasigereken ="-";
                                }

                                if(aa.getTelefonNumarasi().size()>0)
                                {

                                    telefonNumarasi1 = aa.getTelefonNumarasi().get(0).getTelefon();
                                    telefonNumarasi1 = telefonNumarasi1.replace("(","");
                                    telefonNumarasi1 = telefonNumarasi1.replace(")","");
                                    telefonNumarasi1 = telefonNumarasi1.replace("-","");
                                    telefonNumarasi1 = telefonNumarasi1.replace(" ","");
                                    telefonNumarasi1 = telefonNumarasi1.trim();

                                    // Brackets, dashes and spaces are removed first. A 10-digit
                                    // result then gets a leading zero, so "(555) 000-00 00"
                                    // becomes "05550000000".
                                    if(telefonNumarasi1.length()==10) { telefonNumarasi1 = "0"+telefonNumarasi1; }

                                }
                                else
                                {
                                    telefonNumarasi1 = "Telefon Bilgisi Bulunamadı";
                                }

                                HashMap<String, String> temp = new LinkedHashMap<>();
                                // Only mode 1 shows all records, so only there is each row marked
                                // done or not from the database. Other modes always store "0".
                                if(izlemhangilistede==1)
                                {
                                    if(database.selectOIKayitliListe(aa.getTcKimlikNo(),sdfAy.format(dateGun)))
                                    {
                                        temp.put("yapildimi","1");
                                    }
                                    else
                                    {
                                        temp.put("yapildimi","0");
                                    }
                                }
                                else
                                {
                                    temp.put("yapildimi","0");
                                }

                                // Stored only as the sort key. It is not displayed.
                                temp.put("soyad",soyAdi);
                                temp.put("hastaTcAdsoyad",aa.getTcKimlikNo()+" - "+adı+" "+soyAdi);
                                temp.put("bildirimTarihi",sdfGun.format(aa.getBildirimTarihi()));
                                temp.put("izlemSayisi",aa.getIzlemSayisi()+"");
                                temp.put("yapilacakIzlem",yapilmasigereken);
                                temp.put("telefonNumarasi1",telefonNumarasi1);
                                temp.put("temasliTipi",aa.getTemasliTipi().getAdi());
                                if(aa.getSurecDurum()!=null&&aa.getSurecDurum().getAdi()!=null)
                                {
                                    temp.put("surecDurum",aa.getSurecDurum().getAdi());
                                }
                                else
                                {
                                    temp.put("surecDurum","Süreç bilgisi yok!");
                                }
                                ozelliklilistItems.add(temp);

                            }

                        }
                    }

                    // Sort by surname using Turkish collation
                    Collections.sort(ozelliklilistItems,  new Comparator<Map<String, String>>() {
                        @Override
                        public int compare(Map<String, String> lhs, Map<String, String> rhs) {
                            // Identical rows compare equal without building a collator.
                            if (lhs.equals(rhs)) {
                                return 0;
                            }

                            // The Turkish collator places letters such as ç, ğ, ı, ö, ş and ü in
                            // Turkish alphabetical order.
                            Collator coll = Collator.getInstance(new Locale("tr", "TR"));
                            // Appending "" turns a missing surname into the text "null", so the
                            // collator never receives null.
                            return coll.compare(lhs.get("soyad")+"", rhs.get("soyad")+"");
                        }

                    });

                }
                else
                {
                    // A status other than 1 shows the server's message instead of the list.
                    mesaj = ozellikliIzlemApiResult.getMesaj();
                }

            }
            catch(Exception e) {
                Log.e("errorasynctask", e.getMessage(), e);
            }

            return null;

        }

        @Override
        protected void onPostExecute(String result) {
            progress.dismiss();
            // A non-empty message means the server rejected the request, so the list is not
            // refreshed.
            if (mesaj!=null&&!mesaj.equals("")){
                navBarActivity.makeAlertDialog(mContext, "UYARI!", mesaj, "TAMAM");

            }
            else
            {
                ozellikliizlemlistesi.setAdapter(ozellikliizlemhastalistAdapter);
                ozellikliizlemhastalistAdapter.notifyDataSetChanged();
                // Shows the filtered count, while the next line shows the total number of fetched
                // records.
                oisayisi.setText("Yapılması gereken: "+ozelliklilistItems.size());
                toplamoisayisi.setText("Toplam izlem Sayısı: "+ozellikliIzlemApiResult.getSonuc().size());
            }

        }

    }

}
