package com.meltevo.elementmobil.ozellikliizlem;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import com.meltevo.elementmobil.Degiskenler;
import com.meltevo.elementmobil.NavBarActivity;
import com.meltevo.elementmobil.R;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Fragment for one follow-up of a selected patient. The form values are kept in String fields
 * rather than locals, so each save overwrites them and a value that a save does not assign keeps
 * whatever the previous save left there.
 */
public class OzellikliIzlemFragment extends Fragment implements View.OnClickListener {


  /**
   * Static, so the list is shared by every instance of this fragment. It is read by holdposition,
   * which must point at an existing entry before the "YENİ İZLEM YAP" action runs.
   */
  static List<HashMap<String,String>> ozelliklilistItems = new ArrayList<>();
  Context mContext;
  NavBarActivity navBarActivity;
  /**
   * A single Calendar drives the form's default date, the date picker and both timestamps built on
   * save. A day picked once stays picked the next time the form opens in this fragment.
   */
  Calendar c = Calendar.getInstance();
  /**
   * Uses the default locale while the form uses Locale.US. Both rely on the digits being ASCII and
   * the dots being in place, because the text is later split on "." by position.
   */
  SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
  /**
   * Gives four digits with no separator, for example "0905", which are appended to yyyyMMdd to
   * make a 12-digit timestamp.
   */
  SimpleDateFormat dfsaat = new SimpleDateFormat("HHmm" , Locale.getDefault());
  /**
   * Position 0 is an empty entry meaning "not chosen", which the save checks compare against "".
   * The texts "Gerçek Zamanlı" and "Beyana Dayalı" are matched literally on save, so renaming them
   * here changes the codes that are sent.
   */
  String[] izlemislemTuru = {"", "Gerçek Zamanlı", "Beyana Dayalı"};
  /**
   * Spinner texts are matched literally on save to codes 1..5 in this order. An entry added here
   * without a matching case sends no code of its own.
   */
  String[] numuneAlinmamaneden = {"", "Hasta Rıza Göstermedi", "Daha Önce Alınmış",
          "Hasta Aspirasyonda", "Hasta ASM'yi terk etti", "Lojistik"};
  /**
   * Matched literally on save to codes: "İletişim numarasına ulaşılamadı"=1, "Kişi bilgi
   * vermiyor"=2, "Diğer"=3. The empty first entry means "not chosen".
   */
  String[] izlemYapilmamanedeni = {"", "İletişim numarasına ulaşılamadı",
          "Kişi bilgi vermiyor", "Diğer"};
  String kacinciizlemDeger = "";
  String izlemislemturuDeger = "";
  String numunealinmamanedeniDeger = "";
  String numunealinamamnedeni = "";
  String izlemyapilmamanedeniDeger = "";
  String izlemyapilmamanedenidetayDeger = "";
  String izlemNotuDeger = "";
  String izlemtarihiDeger = "";
  String vucutisisiDeger = "";
  String telnoDeger = "";
  String listeyedahilDeger = "";
  String izlemyapildimiDeger = "";
  String septomgelismeDeger = "";
  String numunealindimiDeger = "";
  String atesustDeger = "";
  String oksurukvarmiDeger = "";
  String nefesdarligiDeger = "";
  String basagrisiDeger = "";
  String kasagrisiDeger = "";
  String ishalDeger = "";
  String tatkokuDeger = "";
  String hastatc = "";
  String hastaadsoyad = "";
  String surecbitirDeger = "";
  String izlemtarihireal = "";
  String kacinciizlemvalue = "";
  String kacincizlemusvsname = "";
  String izlemyapilmamanedeni = "";
  String izlemislemturucode = "";
  /**
   * -1 until a row is chosen. get(holdposition) with -1 throws, so it must be set before the
   * action list is shown.
   */
  int holdposition = -1;
  String allXml = "";
  /**
   * Used as the default phone in the form and by the dial, message and contact actions.
   */
  String gelentelefon = "";

  // Shows the actions for the selected patient; the first one opens the new follow-up form
  // and builds the XML that is sent to the ministry.
  private void izlemyapmethod1() {

    // The order of the items array below fixes the which values 0..4 handled in the switch.
    // Reordering the array changes which action each row starts.
    AlertDialog.Builder yapmakistediginizislemdialog = new AlertDialog.Builder(mContext);
    yapmakistediginizislemdialog.setTitle("Yapmak istediğiniz işlemi seçiniz.");
    yapmakistediginizislemdialog.setIcon(R.drawable.ic_list);

    final CharSequence[] yapmakistediginizislemdialog_dizi = {"YENİ İZLEM YAP","HASTA TELEFON ARA","KİŞİ T.C. KOPYALA","KİŞİYE MESAJ GÖNDER","BU KİŞİYİ REHBERE KAYDET"};

    yapmakistediginizislemdialog.setItems(yapmakistediginizislemdialog_dizi, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        switch (which) {

          case 0:
            // Inflated with a null parent because it becomes the content of an AlertDialog; the
            // dialog supplies the layout params.
            final View ovu = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ozellikliizlem_gonderim, null, false);
            MultiAutoCompleteTextView txtOzellNot = ovu.findViewById(R.id.txtOzellNot);
            txtOzellNot.setText("Önemli Notlar: \n 1- Septom gelişme durumu 'Evet' ve Numune alındı mı 'Hayır' ise numune alınmama nedeni gönderimi zorunludur. \n2- Septom gelişme durumu 'Evet' ise 'Ateş 38,6 üstü mü?', 'Öksürük var mı?', 'Nefes darlığı var mı?' ve 'Vücut ısısı' alanlarını doldurmanız zorunludur.");

            final EditText tv_ozellikliizlemtarihi = ovu.findViewById(R.id.tv_ozellikliizlemtarihi);
            String myFormat = "dd.MM.yyyy";
            // Locale.US keeps the digits and the dd.MM.yyyy layout fixed, which the "." split on
            // save depends on.
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
            tv_ozellikliizlemtarihi.setText(sdf.format(c.getTime()));
            //datepicker dialog
            final DatePickerDialog.OnDateSetListener date;
            date = new DatePickerDialog.OnDateSetListener() {

              @Override
              public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
                // Writes into the shared Calendar, not a copy. The timestamps built on save
                // therefore carry the picked day, and the next opening of the form starts on it.
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, monthOfYear);
                c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "dd.MM.yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                tv_ozellikliizlemtarihi.setText(sdf.format(c.getTime()));
              }

            };
            // A tap opens the picker preset to the Calendar's current day. Typed text is not
            // checked, so the field must still read dd.MM.yyyy when saved.
            tv_ozellikliizlemtarihi.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                new DatePickerDialog(getActivity(), date,
                        c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH)).show();
              }
            });


            final Spinner spn_ozelliklikacinciizlem = ovu.findViewById(R.id.spn_ozelliklikacinciizlem);
            ArrayAdapter<String> ozelliklikacinciizlem = new ArrayAdapter<String>(mContext, R.layout.spinner_item, kacinciIzlem);
            ozelliklikacinciizlem.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
            spn_ozelliklikacinciizlem.setAdapter(ozelliklikacinciizlem);
            // The row's "yapilacakIzlem" value must start with a number followed by "."; for "3.
            // İzlem" the split gives "3". A missing key gives null and throws, and text without a
            // leading number fails in parseInt.
            String[] stringArray = ozelliklilistItems.get(holdposition).get("yapilacakIzlem").split("\\.");
            String sayac = stringArray[0].trim();
            // The number is used directly as the spinner position. This only lines up when
            // kacinciIzlem holds its empty entry at 0 and the nth follow-up at position n.
            spn_ozelliklikacinciizlem.setSelection(Integer.parseInt(sayac));


            final Spinner spn_ozellikliizlemislemturu = ovu.findViewById(R.id.spn_ozellikliizlemislemturu);
            ArrayAdapter<String> ozellikliizlemislemturu = new ArrayAdapter<String>(mContext, R.layout.spinner_item, izlemislemTuru);
            ozellikliizlemislemturu.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
            spn_ozellikliizlemislemturu.setAdapter(ozellikliizlemislemturu);
            // Defaults to "Beyana Dayalı". Body temperature is only read and sent when the user
            // switches this to "Gerçek Zamanlı".
            spn_ozellikliizlemislemturu.setSelection(2);


            final Spinner ts_numunealinmamanedeni =  ovu.findViewById(R.id.spn_numunealinmamanedeni);
            ArrayAdapter<String> spinneradaptor2 = new ArrayAdapter<String>(mContext,R.layout.spinner_item, numuneAlinmamaneden);
            spinneradaptor2.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
            ts_numunealinmamanedeni.setAdapter(spinneradaptor2);

            final Spinner ts_izlemyapilmamanedeni =  ovu.findViewById(R.id.spn_izlemyapilmamanedeni);
            ArrayAdapter<String> spinneradaptor3 = new ArrayAdapter<String>(mContext,R.layout.spinner_item, izlemYapilmamanedeni);
            spinneradaptor3.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
            ts_izlemyapilmamanedeni.setAdapter(spinneradaptor3);

            final TextView tv_surecbitirbilgi = ovu.findViewById(R.id.tv_surecbitirbilgi);
            tv_surecbitirbilgi.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                navBarActivity.makeAlertDialog(mContext,
                        "BİLGİ",
                        "1-\tTemaslı Tip= 96,97 ve Süreç Durumu= 10,11,12 ise 14 gün izlem yapılacak ve bildirim tarihinden 14 gün sonra aile hekimi izlem sonlandırabilecek.\n\n" +
                            "\n2-\tTemaslı Tip= 98,99 ve Süreç Durumu= 11,13 ise 14 gün izlem yapılacak ve bildirim tarihinden 14 gün sonra aile hekimi izlem sonlandırabilecek\n "  +
                            "\n3-\tTemaslı Tip= 98,99 ve Süreç Durumu= 10, 12 ise aile hekimi sınırsız izlem yapacak ve bildirim tarihinden 8 gün sonra aile hekimi izlem sonlandırabilecek (5 günün üstüne 3 gün semptomsuzluk gözlemlendi 14 günlük süreç başlat) \n" +
                            "\n4-\tKişinin kesin kayıtlı olmadığı aile hekimi süreç sonlandıramaz.\n " +
                            "\n" +
                            "Temaslı Tipi\n" +
                            "                96 = Belirtilmemiş\n" +
                            "                97 = Negatif\n" +
                            "                98 = PCR Pozitif\n" +
                            "                99 = BT Pozitif\n" +
                            "               \n" +
                            "Süreç Durumu\n" +
                            "                10 = Evde İzlem Devam Ediyor\n" +
                            "                11 = Şifayla Taburcu / Evde İzlem Devam Ediyor\n" +
                            "                12 = Haliyle Taburcu / Evde İzlem Devam Ediyor\n" +
                            "                13 = Haliyle 14 Günlük / Evde İzlem Devam Ediyor"
                        ,
                        "TAMAM");
              }
            });

            LinearLayout ll_surecbitir =  ovu.findViewById(R.id.ll_surecbitir);
            // The row is hidden, so cb_surecbitir cannot be ticked from this form and
            // surecbitirDeger is only set if a value is already stored in the field.
            ll_surecbitir.setVisibility(View.GONE);

            final CheckBox cb_listeyedahil =  ovu.findViewById(R.id.cb_listeyedahil);
            final CheckBox cb_izlemyapildi =  ovu.findViewById(R.id.cb_izlemyapildi);
            final CheckBox cb_septomgelisme =  ovu.findViewById(R.id.cb_septomgelisme);
            final CheckBox cb_numunealindi =  ovu.findViewById(R.id.cb_numunealindi);
            final CheckBox cb_atesust =  ovu.findViewById(R.id.cb_atesust);
            final CheckBox cb_oksurukvar =  ovu.findViewById(R.id.cb_oksurukvar);
            final CheckBox cb_nefesdarligi =  ovu.findViewById(R.id.cb_nefesdarligi);
            final CheckBox cb_basagrisi =  ovu.findViewById(R.id.cb_basagrisi);
            final CheckBox cb_kasagrisi =  ovu.findViewById(R.id.cb_kasagrisi);
            final CheckBox cb_ishal =  ovu.findViewById(R.id.cb_ishal);
            final CheckBox cb_tatkoku =  ovu.findViewById(R.id.cb_tatkoku);
            final CheckBox cb_surecbitir =  ovu.findViewById(R.id.cb_surecbitir);

            final EditText tv_vucutisisi =  ovu.findViewById(R.id.tv_vucutisisi);

            final EditText tv_telefonnumarasi =  ovu.findViewById(R.id.tv_telefonnumarasi1);
            tv_telefonnumarasi.setText(gelentelefon);


            final MultiAutoCompleteTextView tv_izlemyapilmamanedendetay =  ovu.findViewById(R.id.txtIzlemyapilmamanedenidetay);

            final MultiAutoCompleteTextView tv_izlemnotu =  ovu.findViewById(R.id.txtIzlemnotu);

            // Starting state: the symptom and sample boxes stay disabled until "izlem yapıldı" and
            // then "septom gelişme" are ticked, which the listeners below enable in that order.
            spn_ozelliklikacinciizlem.setEnabled(true);
            spn_ozellikliizlemislemturu.setEnabled(true);
            cb_listeyedahil.setEnabled(true);
            cb_izlemyapildi.setEnabled(true);
            cb_septomgelisme.setEnabled(true);
            cb_numunealindi.setEnabled(false);
            ts_numunealinmamanedeni.setEnabled(true);
            cb_atesust.setEnabled(false);
            cb_oksurukvar.setEnabled(false);
            cb_nefesdarligi.setEnabled(false);
            cb_basagrisi.setEnabled(false);
            cb_kasagrisi.setEnabled(false);
            cb_ishal.setEnabled(false);
            cb_tatkoku.setEnabled(false);
            tv_vucutisisi.setFocusable(true);
            tv_telefonnumarasi.setFocusable(true);
            ts_izlemyapilmamanedeni.setEnabled(true);
            tv_izlemyapilmamanedendetay.setFocusable(true);
            tv_izlemnotu.setFocusable(true);

            // Ticking "izlem yapıldı" turns off the not-done reason and its detail, and unlocks
            // the symptom box; unticking reverses that. Disabling a box does not clear its checked
            // state, so a box that was ticked before being disabled is still read as ticked on
            // save.
            cb_izlemyapildi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
              @Override
              public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                  cb_septomgelisme.setEnabled(true);
                  ts_izlemyapilmamanedeni.setEnabled(false);
                  tv_izlemyapilmamanedendetay.setFocusable(false);
                }else{
                  cb_septomgelisme.setEnabled(false);
                  ts_izlemyapilmamanedeni.setEnabled(true);
                  tv_izlemyapilmamanedendetay.setFocusable(true);
                }
              }
            });

            // Both branches disable the not-done reason and its detail. Only the symptom and
            // sample boxes toggle with this box.
            cb_septomgelisme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
              @Override
              public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                  cb_numunealindi.setEnabled(true);
                  cb_atesust.setEnabled(true);
                  cb_basagrisi.setEnabled(true);
                  cb_kasagrisi.setEnabled(true);
                  cb_ishal.setEnabled(true);
                  cb_tatkoku.setEnabled(true);
                  cb_oksurukvar.setEnabled(true);
                  cb_nefesdarligi.setEnabled(true);

                  ts_izlemyapilmamanedeni.setEnabled(false);
                  tv_izlemyapilmamanedendetay.setFocusable(false);

                }else{
                  cb_numunealindi.setEnabled(false);
                  cb_atesust.setEnabled(false);
                  cb_basagrisi.setEnabled(false);
                  cb_kasagrisi.setEnabled(false);
                  cb_ishal.setEnabled(false);
                  cb_tatkoku.setEnabled(false);
                  cb_oksurukvar.setEnabled(false);
                  cb_nefesdarligi.setEnabled(false);

                  ts_izlemyapilmamanedeni.setEnabled(false);
                  tv_izlemyapilmamanedendetay.setFocusable(false);
                }
              }
            });


            // Not cancelable, so back or an outside tap does not close the form; only KAYDET and
            // İPTAL do.
            AlertDialog.Builder ozelliklimaindalert = new AlertDialog.Builder(mContext)
                    .setView(ovu)
                    .setCancelable(false)
                    .setPositiveButton("KAYDET", new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(final DialogInterface dialog, int whichButton)
                      {
                        // izlemtarihireal is cleared first so that a failed split below cannot
                        // leave the previous save's value in it.
                        izlemtarihireal = "";

                        izlemtarihiDeger = tv_ozellikliizlemtarihi.getText().toString();
                        izlemtarihireal = tv_ozellikliizlemtarihi.getText().toString();
                        // The split takes a regex, so "." has to be escaped or it would match
                        // every character. Text with fewer than two dots throws
                        // ArrayIndexOutOfBoundsException at [1] or [2].
                        String gun =  izlemtarihireal.split("\\.")[0];
                        String ay =  izlemtarihireal.split("\\.")[1];
                        String yil =  izlemtarihireal.split("\\.")[2];
                        // Reorders day.month.year to month.day.year, so "dd.MM.yyyy" becomes
                        // "MM.dd.yyyy".
                        izlemtarihireal = ay+"."+gun+"."+yil;


                        kacinciizlemDeger = spn_ozelliklikacinciizlem.getSelectedItem().toString();
                        izlemislemturuDeger = spn_ozellikliizlemislemturu.getSelectedItem().toString();

                        // Every yes/no box is encoded as "1" for checked and "2" for unchecked, so
                        // these values are never empty after this block.
                        if (cb_listeyedahil.isChecked()){
                          listeyedahilDeger = "1";  //Evet
                        } else {
                          listeyedahilDeger = "2";  //Hayır
                        }
                        if (cb_izlemyapildi.isChecked()) {
                          izlemyapildimiDeger = "1";
                        } else{
                          izlemyapildimiDeger = "2";
                        }
                        if (cb_septomgelisme.isChecked()) {
                          septomgelismeDeger = "1";
                        } else{
                          septomgelismeDeger = "2";
                        }
                        if (cb_numunealindi.isChecked()) {
                          numunealindimiDeger = "1";
                        } else{
                          numunealindimiDeger = "2";
                        }

                        numunealinmamanedeniDeger = ts_numunealinmamanedeni.getSelectedItem().toString();

                        if (cb_atesust.isChecked()) {
                          atesustDeger = "1";
                        } else{
                          atesustDeger = "2";
                        }

                        if (cb_oksurukvar.isChecked()) {
                          oksurukvarmiDeger = "1";
                        } else{
                          oksurukvarmiDeger = "2";
                        }
                        if (cb_nefesdarligi.isChecked()) {
                          nefesdarligiDeger = "1";
                        } else{
                          nefesdarligiDeger = "2";
                        }
                        if (cb_basagrisi.isChecked()) {
                          basagrisiDeger = "1";
                        } else{
                          basagrisiDeger = "2";
                        }
                        if (cb_kasagrisi.isChecked()) {
                          kasagrisiDeger = "1";
                        } else{
                          kasagrisiDeger = "2";
                        }
                        if (cb_ishal.isChecked()) {
                          ishalDeger = "1";
                        } else{
                          ishalDeger = "2";
                        }
                        if (cb_tatkoku.isChecked()) {
                          tatkokuDeger = "1";
                        } else{
                          tatkokuDeger = "2";
                        }
                        // Unlike the other boxes there is no "2" branch, so surecbitirDeger stays
                        // at its previous value when the box is unticked.
                        if (cb_surecbitir.isChecked()) {
                          surecbitirDeger = "1";
                        }

                        vucutisisiDeger = tv_vucutisisi.getText().toString();
                        telnoDeger = tv_telefonnumarasi.getText().toString();
                        izlemyapilmamanedeniDeger = ts_izlemyapilmamanedeni.getSelectedItem().toString();
                        izlemyapilmamanedenidetayDeger = tv_izlemyapilmamanedendetay.getText().toString();
                        izlemNotuDeger = tv_izlemnotu.getText().toString();

                        // The two branches check different required fields: a completed follow-up
                        // needs a phone number, while one not done also needs a reason and its
                        // detail. In both branches the note must be non-empty and at least 5
                        // characters long.
                        if(cb_izlemyapildi.isChecked()){

                          // Body temperature is not part of this check. When "Gerçek Zamanlı" is
                          // chosen it is parsed further down, and an empty or non-numeric value
                          // throws there.
                          if(!kacinciizlemDeger.equals("") && !izlemislemturuDeger.equals("") && !listeyedahilDeger.equals("") && !telnoDeger.equals("")  && !izlemNotuDeger.equals("") && izlemNotuDeger.length() >= 5){

                            // Second step: a summary dialog shows the values, and sending only
                            // starts from its own KAYDET button.
                            final Dialog custom_dialog = new Dialog(mContext);
                            custom_dialog.setContentView(R.layout.custom_ozellikliizlem_alertdialog);

                            Button buttonKaydet = custom_dialog.findViewById(R.id.button_kaydet);
                            Button buttonIptal =  custom_dialog.findViewById(R.id.button_iptal);

                            TextView alert_ozellikliizlemtarihi =  custom_dialog.findViewById(R.id.alert_ozellikliizlemtarihi);
                            TextView alert_ozelliklikacinciizlem =  custom_dialog.findViewById(R.id.alert_ozelliklikacinciizlem);
                            TextView alert_ozellikliizlemislemturu =  custom_dialog.findViewById(R.id.alert_ozellikliizlemislemtur);
                            TextView alert_listeyedahil =  custom_dialog.findViewById(R.id.alert_listeyedahil);
                            TextView alert_izlemyapilmadurumu =  custom_dialog.findViewById(R.id.alert_izlemyapilmadurumu);
                            TextView alert_septomgelisme =  custom_dialog.findViewById(R.id.alert_septomgelisme);
                            TextView alert_numunealindi =  custom_dialog.findViewById(R.id.alert_numunealindi);
                            TextView alert_numunealinmamanedeni =  custom_dialog.findViewById(R.id.alert_numunealinmamanedeni);
                            TextView alert_atesusumu =  custom_dialog.findViewById(R.id.alert_atesusumu);
                            TextView alert_oksuruk =  custom_dialog.findViewById(R.id.alert_oksuruk);
                            TextView alert_nefesdarligi =  custom_dialog.findViewById(R.id.alert_nefesdarligi);
                            TextView alert_izlemyapilmamanedeni =  custom_dialog.findViewById(R.id.alert_izlemyapilmamanedeni);

                            alert_ozellikliizlemtarihi.setText("İzlem Tarihi: "+ izlemtarihiDeger);
                            alert_ozelliklikacinciizlem.setText("Kaçıncı İzlem: "+ kacinciizlemDeger);
                            alert_ozellikliizlemislemturu.setText("İzlem işlem Türü: "+ izlemislemturuDeger);

                            // The empty-string cases cannot fire for the yes/no values, because
                            // each one was set to "1" or "2" above.
                            switch (listeyedahilDeger){
                              case "1":
                                alert_listeyedahil.setText("Listeye Dahil mi?" + "   EVET");
                                break;
                              case "2":
                                alert_listeyedahil.setText("Listeye Dahil mi?" + "   HAYIR");
                                break;
                              case "":
                                alert_listeyedahil.setText("Listeye Dahil mi?" + "   - ");
                                break;
                            }

                            switch (izlemyapildimiDeger) {
                              case "1":
                                alert_izlemyapilmadurumu.setText("İzlem yapılma durumu:" + "   EVET");
                                break;
                              case "2":
                                alert_izlemyapilmadurumu.setText("İzlem yapılma durumu:" + "   HAYIR");
                                break;
                              case "":
                                alert_izlemyapilmadurumu.setText("İzlem yapılma durumu:" + "   - ");
                                break;
                            }

                            switch (septomgelismeDeger){
                              case "1":
                                alert_septomgelisme.setText("Septom gelişme durumu:"+ "   EVET");
                                break;
                              case "2":
                                alert_septomgelisme.setText("Septom gelişme durumu:" + "   HAYIR");
                                break;
                              case "":
                                alert_septomgelisme.setText("Septom gelişme durumu:" + "   - ");
                                break;
                            }

                            switch (numunealindimiDeger){
                              case "1":
                                alert_numunealindi.setText("Numune alındı mı?" + "   EVET");
                                break;
                              case "2":
                                alert_numunealindi.setText("Numune alındı mı?" + "   HAYIR");
                                break;
                              case "":
                                alert_numunealindi.setText("Numune alındı mı?" + "   - ");
                                break;
                            }

                            // This value holds the spinner text, not a "1"/"2" code, so of these
                            // cases only the empty one can match.
                            switch (numunealinmamanedeniDeger){
                              case "1":
                                alert_numunealinmamanedeni.setText("Numune alınmama nedeni:"+ "   EVET");
                                break;
                              case "2":
                                alert_numunealinmamanedeni.setText("Numune alınmama nedeni:" + "   HAYIR");
                                break;
                              case "":
                                alert_numunealinmamanedeni.setText("Numune alınmama nedeni:" + "   - ");
                                break;
                            }

                            switch (atesustDeger){
                              case "1":
                                alert_atesusumu.setText("Ateş 38,6 üstü mü?" + "   EVET");
                                break;
                              case "2":
                                alert_atesusumu.setText("Ateş 38,6 üstü mü?" + "   HAYIR");
                                break;
                              case "":
                                alert_atesusumu.setText("Ateş 38,6 üstü mü?" + "   - ");
                                break;
                            }

                            switch (oksurukvarmiDeger){
                              case "1":
                                alert_oksuruk.setText("Öksürük var mı?" + "   EVET");
                                break;
                              case "2":
                                alert_oksuruk.setText("Öksürük var mı?" + "   HAYIR");
                                break;
                              case "":
                                alert_oksuruk.setText("Öksürük var mı?" + "   - ");
                                break;
                            }

                            switch (nefesdarligiDeger){
                              case "1":
                                alert_nefesdarligi.setText("Nefes darlığı var mı?" + "   EVET");
                                break;
                              case "2":
                                alert_nefesdarligi.setText("Nefes darlığı var mı?" + "   HAYIR");
                                break;
                              case "":
                                alert_nefesdarligi.setText("Nefes darlığı var mı?" + "   - ");
                                break;
                            }

                            // Holds the spinner text as well, so the "1" and "2" cases do not
                            // match the selected reasons.
                            switch (izlemyapilmamanedeniDeger){
                              case "1":
                                alert_izlemyapilmamanedeni.setText("İzlem yapılmama nedeni:" + "   EVET");
                                break;
                              case "2":
                                alert_izlemyapilmamanedeni.setText("İzlem yapılmama nedeni:" + "   HAYIR");
                                break;
                              case "":
                                alert_izlemyapilmamanedeni.setText("İzlem yapılmama nedeni:" + "   - ");
                                break;
                            }

                            // Comes from the shared Calendar, so after the picker is used this is
                            // the picked day rather than today.
                            final String sonislemTarihi_without_hours = df.format(c.getTime());

                            String izlemyapilmadurumu = "";
                            if(izlemyapildimiDeger.equals("1")){
                              izlemyapilmadurumu  = "EVET";
                            } else if(izlemyapildimiDeger.equals("2")){
                              izlemyapilmadurumu  = "HAYIR";
                            }

                            // Trimmed before splitting so that spaces around the text do not end
                            // up in the year or day part.
                            izlemtarihiDeger = izlemtarihiDeger.trim();
                            String iz_d = izlemtarihiDeger.split("\\.")[0];
                            String iz_a = izlemtarihiDeger.split("\\.")[1];
                            String iz_y = izlemtarihiDeger.split("\\.")[2];
                            String iz_hour = dfsaat.format(c.getTime());
                            // Built as year, month, day and then HHmm, 12 digits in all. The time
                            // of day is the Calendar's, which the picker never changes.
                            String izlemtarihi = iz_y+iz_a+iz_d+iz_hour;

                            String date1 = sonislemTarihi_without_hours;
                            String gun1 =  date1.split("\\.")[0];
                            String ay1 =  date1.split("\\.")[1];
                            String yil1 =  date1.split("\\.")[2];
                            String hour1 = dfsaat.format(c.getTime());
                            // Same layout as izlemtarihi, from the same Calendar. When the date
                            // field was not edited by hand, the two values are identical.
                            String bildirimtarihi = yil1+ay1+gun1+hour1;

                            // The constant passed here is the same in both save branches; keep the
                            // two calls the same.
                            String createXml0 = createXml0(bildirimtarihi, Degiskenler.getDrSkrsKodu(),Degiskenler.getDrBirimAdi(),"C740D0288EB3C45FE0407C0A04162BDD",izlemyapildimiDeger, izlemyapilmadurumu,izlemtarihi);

                            String createXml1 = "";
                            // The reason code is only built for a follow-up not done ("2").
                            // izlemyapilmamanedeni is a field, so an empty selection keeps the
                            // code from an earlier save.
                            if (izlemyapildimiDeger.equals("2")) {
                              String selectedItemName = ts_izlemyapilmamanedeni.getSelectedItem().toString();
                              switch (selectedItemName) {
                                case "Kişi bilgi vermiyor":
                                  izlemyapilmamanedeni = "2";
                                  break;
                                case "İletişim numarasına ulaşılamadı":
                                  izlemyapilmamanedeni = "1";
                                  break;
                                case "Diğer":
                                  izlemyapilmamanedeni = "3";
                                  break;
                              }
                              createXml1 = createXml1(izlemyapilmamanedeni);
                            }

                            // The note is always included, since both branches require it.
                            String createXml2 = createXml2(izlemNotuDeger);

                            String sabit = "";
                            String semptomevethayir = "";
                            // sabit is "1" or "2" and semptomevethayir is its EVET/HAYIR label;
                            // they stay empty only if the value were neither.
                            if (septomgelismeDeger.equals("1")) {
                              sabit = septomgelismeDeger;
                              semptomevethayir = "EVET";
                            }
                            else if(septomgelismeDeger.equals("2")){
                              sabit = septomgelismeDeger;
                              semptomevethayir = "HAYIR";
                            }
                            String createXml3 = createXml3(sabit, semptomevethayir);


                            // Maps the spinner text to its code ("Gerçek Zamanlı"→1, "Beyana
                            // Dayalı"→2). The required-field check has already ruled out the empty
                            // entry.
                            switch (izlemislemturuDeger){
                              case "Gerçek Zamanlı":
                                izlemislemturucode  = "1";
                                break;
                              case "Beyana Dayalı":
                                izlemislemturucode  = "2";
                                break;
                            }
                            String createXml4 = createXml4(izlemislemturucode,izlemislemturuDeger);


                            String createXml5 = "";
                            // The phone element is only added for a completed follow-up, even
                            // though the required check asks for a phone in both branches.
                            if(izlemyapildimiDeger.equals("1")){     //1: Evet
                              createXml5 = createXml5(telnoDeger);
                            }
                            String createXml6 = "";
                            String createXml7 = "";
                            // Fever, cough, breath and sample elements are only added when a
                            // symptom is reported. Each pairs the "1"/"2" code with its EVET/HAYIR
                            // text.
                            if(septomgelismeDeger.equals("1")){

                              String atesustdeger = "";
                              switch (atesustDeger){
                                case "1":
                                  atesustdeger = "EVET";
                                  break;
                                case "2":
                                  atesustdeger = "HAYIR";
                                  break;
                              }

                              String oksurukvarmi = "";
                              switch (oksurukvarmiDeger){
                                case "1":
                                  oksurukvarmi = "EVET";
                                  break;
                                case "2":
                                  oksurukvarmi = "HAYIR";
                                  break;
                              }

                              String nefesdarligi = "";
                              switch (nefesdarligiDeger){
                                case "1":
                                  nefesdarligi = "EVET";
                                  break;
                                case "2":
                                  nefesdarligi = "HAYIR";
                                  break;
                              }
                              createXml6 = createXml6(atesustDeger, atesustdeger, oksurukvarmiDeger, oksurukvarmi, nefesdarligiDeger, nefesdarligi);

                              String numunealindimi = "";
                              switch (numunealindimiDeger){
                                case "1":
                                  numunealindimi = "EVET";
                                  break;
                                case "2":
                                  numunealindimi = "HAYIR";
                                  break;
                              }
                              createXml7 = createXml7(numunealindimiDeger, numunealindimi);
                            }

                            String createXml8 = "";
                            // The not-done detail is only added when the follow-up was not done.
                            if(izlemyapildimiDeger.equals("2")){
                              createXml8 = createXml8(izlemyapilmamanedenidetayDeger);
                            }

                            String createXml8Bucuk = "";
                            // Added whenever surecbitirDeger holds anything. It is a field that is
                            // never reset here, so once set it stays included in later saves.
                            if(!surecbitirDeger.equals("")){

                              createXml8Bucuk = createXml8Bucuk(surecbitirDeger);
                            }

                            String createXml8Kirkbes = "";
                            // Headache, muscle pain, taste/smell and diarrhoea are sent together
                            // in one element, again only when a symptom is reported.
                            if(septomgelismeDeger.equals("1")){
                              String basagriEvetHayir = "";
                              switch (basagrisiDeger){
                                case "1":
                                  basagriEvetHayir = "EVET";
                                  break;
                                case "2":
                                  basagriEvetHayir = "HAYIR";
                                  break;
                              }
                              String kasagriEvetHayir = "";
                              switch (kasagrisiDeger){
                                case "1":
                                  kasagriEvetHayir = "EVET";
                                  break;
                                case "2":
                                  kasagriEvetHayir = "HAYIR";
                                  break;
                              }
                              String tatkoku = "";
                              switch (tatkokuDeger){
                                case "1":
                                  tatkoku = "EVET";
                                  break;
                                case "2":
                                  tatkoku = "HAYIR";
                                  break;
                              }
                              String ishal = "";
                              switch (ishalDeger){
                                case "1":
                                  ishal = "EVET";
                                  break;
                                case "2":
                                  ishal = "HAYIR";
                                  break;
                              }
                              createXml8Kirkbes = createXml8Kirkbes(basagrisiDeger, basagriEvetHayir, kasagrisiDeger, kasagriEvetHayir, tatkokuDeger, tatkoku, ishalDeger, ishal);
                            }


                            String evethayirlisteye = "";
                            switch (listeyedahilDeger){
                              case "1":
                                evethayirlisteye = "EVET";
                                break;
                              case "2":
                                evethayirlisteye = "HAYIR";
                                break;
                            }
                            String kacinciizlemtext = kacinciizlemDeger;
                            // Turns the spinner text "n. İzlem(Özellikli)" into the name "n.
                            // İZLEM" and the number "n", for n from 1 to 32. Text outside these
                            // cases leaves both fields as the previous save set them.
                            switch (kacinciizlemtext){
                              case "1. İzlem(Özellikli)":
                                kacincizlemusvsname = "1. İZLEM";
                                kacinciizlemvalue = "1";
                                break;
                              case "2. İzlem(Özellikli)":
                                kacincizlemusvsname = "2. İZLEM";
                                kacinciizlemvalue = "2";
                                break;
                              case "3. İzlem(Özellikli)":
                                kacincizlemusvsname = "3. İZLEM";
                                kacinciizlemvalue = "3";
                                break;
                              case "4. İzlem(Özellikli)":
                                kacincizlemusvsname = "4. İZLEM";
                                kacinciizlemvalue = "4";
                                break;
                              case "5. İzlem(Özellikli)":
                                kacincizlemusvsname = "5. İZLEM";
                                kacinciizlemvalue = "5";
                                break;
                              case "6. İzlem(Özellikli)":
                                kacincizlemusvsname = "6. İZLEM";
                                kacinciizlemvalue = "6";
                                break;
                              case "7. İzlem(Özellikli)":
                                kacincizlemusvsname = "7. İZLEM";
                                kacinciizlemvalue = "7";
                                break;
                              case "8. İzlem(Özellikli)":
                                kacincizlemusvsname = "8. İZLEM";
                                kacinciizlemvalue = "8";
                                break;
                              case "9. İzlem(Özellikli)":
                                kacincizlemusvsname = "9. İZLEM";
                                kacinciizlemvalue = "9";
                                break;
                              case "10. İzlem(Özellikli)":
                                kacincizlemusvsname = "10. İZLEM";
                                kacinciizlemvalue = "10";
                                break;
                              case "11. İzlem(Özellikli)":
                                kacincizlemusvsname = "11. İZLEM";
                                kacinciizlemvalue = "11";
                                break;
                              case "12. İzlem(Özellikli)":
                                kacincizlemusvsname = "12. İZLEM";
                                kacinciizlemvalue = "12";
                                break;
                              case "13. İzlem(Özellikli)":
                                kacincizlemusvsname = "13. İZLEM";
                                kacinciizlemvalue = "13";
                                break;
                              case "14. İzlem(Özellikli)":
                                kacincizlemusvsname = "14. İZLEM";
                                kacinciizlemvalue = "14";
                                break;
                              case "15. İzlem(Özellikli)":
                                kacincizlemusvsname = "15. İZLEM";
                                kacinciizlemvalue = "15";
                                break;
                              case "16. İzlem(Özellikli)":
                                kacincizlemusvsname = "16. İZLEM";
                                kacinciizlemvalue = "16";
                                break;
                              case "17. İzlem(Özellikli)":
                                kacincizlemusvsname = "17. İZLEM";
                                kacinciizlemvalue = "17";
                                break;
                              case "18. İzlem(Özellikli)":
                                kacincizlemusvsname = "18. İZLEM";
                                kacinciizlemvalue = "18";
                                break;
                              case "19. İzlem(Özellikli)":
                                kacincizlemusvsname = "19. İZLEM";
                                kacinciizlemvalue = "19";
                                break;
                              case "20. İzlem(Özellikli)":
                                kacincizlemusvsname = "20. İZLEM";
                                kacinciizlemvalue = "20";
                                break;
                              case "21. İzlem(Özellikli)":
                                kacincizlemusvsname = "21. İZLEM";
                                kacinciizlemvalue = "21";
                                break;
                              case "22. İzlem(Özellikli)":
                                kacincizlemusvsname = "22. İZLEM";
                                kacinciizlemvalue = "22";
                                break;
                              case "23. İzlem(Özellikli)":
                                kacincizlemusvsname = "23. İZLEM";
                                kacinciizlemvalue = "23";
                                break;
                              case "24. İzlem(Özellikli)":
                                kacincizlemusvsname = "24. İZLEM";
                                kacinciizlemvalue = "24";
                                break;
                              case "25. İzlem(Özellikli)":
                                kacincizlemusvsname = "25. İZLEM";
                                kacinciizlemvalue = "25";
                                break;
                              case "26. İzlem(Özellikli)":
                                kacincizlemusvsname = "26. İZLEM";
                                kacinciizlemvalue = "26";
                                break;
                              case "27. İzlem(Özellikli)":
                                kacincizlemusvsname = "27. İZLEM";
                                kacinciizlemvalue = "27";
                                break;
                              case "28. İzlem(Özellikli)":
                                kacincizlemusvsname = "28. İZLEM";
                                kacinciizlemvalue = "28";
                                break;
                              case "29. İzlem(Özellikli)":
                                kacincizlemusvsname = "29. İZLEM";
                                kacinciizlemvalue = "29";
                                break;
                              case "30. İzlem(Özellikli)":
                                kacincizlemusvsname = "30. İZLEM";
                                kacinciizlemvalue = "30";
                                break;
                              case "31. İzlem(Özellikli)":
                                kacincizlemusvsname = "31. İZLEM";
                                kacinciizlemvalue = "31";
                                break;
                              case "32. İzlem(Özellikli)":
                                kacincizlemusvsname = "32. İZLEM";
                                kacinciizlemvalue = "32";
                                break;
                            }


                            // hastatc is the patient's identity value set on the fragment. It is
                            // sent as it stands, without a check here.
                            String createXml9 = createXml9(hastatc, listeyedahilDeger, evethayirlisteye, kacinciizlemvalue, kacincizlemusvsname);

                            String createXml10 = "";
                            // Temperature is only required and sent for "Gerçek Zamanlı".
                            if(izlemislemturuDeger.equals("Gerçek Zamanlı")){

                              // "#.0" always shows one decimal, so 37 becomes "37.0" and 36.55 is
                              // rounded to one place. With no integer digit forced, 0.5 becomes
                              // ".5".
                              DecimalFormat precision = new DecimalFormat("#.0");
                              Double val = Double.valueOf(vucutisisiDeger);

                              // The comma form is what is sent, so 36.6 goes out as "36,6".
                              // DecimalFormat uses the default locale's separator, so on a locale
                              // that already uses a comma the replace changes nothing.
                              vucutisisiDeger = precision.format (val).replace(".", ",");       //vucutisisiDeger istenen formatta atandı.
                              createXml10 = createXml10(vucutisisiDeger);
                            }
                            String createXml11 = "";
                            // The reason code is only sent when no sample was taken. Its text is
                            // mapped to 1..5 in the order of numuneAlinmamaneden.
                            if(numunealindimiDeger.equals("2")){    //Numune alınmama..
                              switch (numunealinmamanedeniDeger){
                                case "Hasta Rıza Göstermedi":
                                  numunealinamamnedeni = "1";
                                  break;
                                case "Daha Önce Alınmış":
                                  numunealinamamnedeni = "2";
                                  break;
                                case "Hasta Aspirasyonda":
                                  numunealinamamnedeni = "3";
                                  break;
                                case "Hasta ASM'yi terk etti":
                                  numunealinamamnedeni = "4";
                                  break;
                                case "Lojistik":
                                  numunealinamamnedeni = "5";
                                  break;
                              }

                              createXml11 = createXml11(numunealinamamnedeni);
                            }

                            // The closing part takes no arguments and is always appended last.
                            String createXml12 = createXml12();


                            // The order of concatenation is the order of the elements in the
                            // document. Optional parts left as "" simply drop out. The result is
                            // kept in a field so the send started from the summary dialog can read
                            // it.
                            allXml = createXml0+createXml1+createXml2+createXml3+createXml4+createXml5+createXml6+createXml7+createXml8+createXml8Bucuk+createXml8Kirkbes+createXml9+createXml10+createXml11+createXml12;
                            // Prints the whole document, including hastatc and the phone number,
                            // to standard output.
                            System.out.println(allXml);



                            // Sending happens only here, after the summary is confirmed. Pressing
                            // İPTAL closes the summary and allXml is left built but unsent.
                            buttonKaydet.setOnClickListener(new View.OnClickListener() {
                              @Override
                              public void onClick(View view) {
                                // Sends the assembled XML.
                                asyncSysOzellikliizlemBakanlikGonder asynczaman = new asyncSysOzellikliizlemBakanlikGonder();
                                asynczaman.execute();



                                // The summary closes right after the send is started, without
                                // waiting for it to finish.
                                custom_dialog.dismiss();
                              }
                            });
                            buttonIptal.setOnClickListener(new View.OnClickListener() {
                              @Override
                              public void onClick(View view) {
                                custom_dialog.dismiss();
                              }
                            });

                            custom_dialog.show();

                          }else {
                            // The form dialog has already closed by the time this warning shows,
                            // so the entered values are gone and the form must be reopened.
                            navBarActivity.makeAlertDialog(mContext,
                                    "UYARI!",
                                    "Lütfen zorunlu olan alanları doldurunuz.\n-Kaçıncı izlem\n-İzlem işlem türü\n-Telefon Numarası\n-İzlem Notu (İzlem notu 5 karakterden az olamaz.)",
                                    "TAMAM");
                          }

                        } else{

                          // Adds the not-done reason and its detail to the required fields. The
                          // warning below asks for a 10-character detail, but the check only
                          // requires it to be non-empty.
                          if(!kacinciizlemDeger.equals("") && !izlemislemturuDeger.equals("") && !listeyedahilDeger.equals("") && !telnoDeger.equals("") && !izlemyapilmamanedeniDeger.equals("") && !izlemyapilmamanedenidetayDeger.equals("") && !izlemNotuDeger.equals("") && izlemNotuDeger.length() >= 5){

                            final Dialog custom_dialog = new Dialog(mContext);
                            custom_dialog.setContentView(R.layout.custom_ozellikliizlem_alertdialog);

                            Button buttonKaydet = custom_dialog.findViewById(R.id.button_kaydet);
                            Button buttonIptal =  custom_dialog.findViewById(R.id.button_iptal);

                            TextView alert_ozellikliizlemtarihi =  custom_dialog.findViewById(R.id.alert_ozellikliizlemtarihi);
                            TextView alert_ozelliklikacinciizlem =  custom_dialog.findViewById(R.id.alert_ozelliklikacinciizlem);
                            TextView alert_ozellikliizlemislemturu =  custom_dialog.findViewById(R.id.alert_ozellikliizlemislemtur);
                            TextView alert_listeyedahil =  custom_dialog.findViewById(R.id.alert_listeyedahil);
                            TextView alert_izlemyapilmadurumu =  custom_dialog.findViewById(R.id.alert_izlemyapilmadurumu);
                            TextView alert_septomgelisme =  custom_dialog.findViewById(R.id.alert_septomgelisme);
                            TextView alert_numunealindi =  custom_dialog.findViewById(R.id.alert_numunealindi);
                            TextView alert_numunealinmamanedeni =  custom_dialog.findViewById(R.id.alert_numunealinmamanedeni);
                            TextView alert_atesusumu =  custom_dialog.findViewById(R.id.alert_atesusumu);
                            TextView alert_oksuruk =  custom_dialog.findViewById(R.id.alert_oksuruk);
                            TextView alert_nefesdarligi =  custom_dialog.findViewById(R.id.alert_nefesdarligi);
                            TextView alert_izlemyapilmamanedeni =  custom_dialog.findViewById(R.id.alert_izlemyapilmamanedeni);

                            alert_ozellikliizlemtarihi.setText("İzlem Tarihi: "+ izlemtarihiDeger);
                            alert_ozelliklikacinciizlem.setText("Kaçıncı İzlem: "+ kacinciizlemDeger);
                            alert_ozellikliizlemislemturu.setText("İzlem işlem Türü: "+ izlemislemturuDeger);

                            switch (listeyedahilDeger){
                              case "1":
                                alert_listeyedahil.setText("Listeye Dahil mi?" + "   EVET");
                                break;
                              case "2":
                                alert_listeyedahil.setText("Listeye Dahil mi?" + "   HAYIR");
                                break;
                              case "":
                                alert_listeyedahil.setText("Listeye Dahil mi?" + "   - ");
                                break;
                            }

                            switch (izlemyapildimiDeger) {
                              case "1":
                                alert_izlemyapilmadurumu.setText("İzlem yapılma durumu:" + "   EVET");
                                break;
                              case "2":
                                alert_izlemyapilmadurumu.setText("İzlem yapılma durumu:" + "   HAYIR");
                                break;
                              case "":
                                alert_izlemyapilmadurumu.setText("İzlem yapılma durumu:" + "   - ");
                                break;
                            }

                            switch (septomgelismeDeger){
                              case "1":
                                alert_septomgelisme.setText("Septom gelişme durumu:"+ "   EVET");
                                break;
                              case "2":
                                alert_septomgelisme.setText("Septom gelişme durumu:" + "   HAYIR");
                                break;
                              case "":
                                alert_septomgelisme.setText("Septom gelişme durumu:" + "   - ");
                                break;
                            }

                            switch (numunealindimiDeger){
                              case "1":
                                alert_numunealindi.setText("Numune alındı mı?" + "   EVET");
                                break;
                              case "2":
                                alert_numunealindi.setText("Numune alındı mı?" + "   HAYIR");
                                break;
                              case "":
                                alert_numunealindi.setText("Numune alındı mı?" + "   - ");
                                break;
                            }

                            switch (numunealinmamanedeniDeger){
                              case "1":
                                alert_numunealinmamanedeni.setText("Numune alınmama nedeni:"+ "   EVET");
                                break;
                              case "2":
                                alert_numunealinmamanedeni.setText("Numune alınmama nedeni:" + "   HAYIR");
                                break;
                              case "":
                                alert_numunealinmamanedeni.setText("Numune alınmama nedeni:" + "   - ");
                                break;
                            }

                            switch (atesustDeger){
                              case "1":
                                alert_atesusumu.setText("Ateş 38,6 üstü mü?" + "   EVET");
                                break;
                              case "2":
                                alert_atesusumu.setText("Ateş 38,6 üstü mü?" + "   HAYIR");
                                break;
                              case "":
                                alert_atesusumu.setText("Ateş 38,6 üstü mü?" + "   - ");
                                break;
                            }

                            switch (oksurukvarmiDeger){
                              case "1":
                                alert_oksuruk.setText("Öksürük var mı?" + "   EVET");
                                break;
                              case "2":
                                alert_oksuruk.setText("Öksürük var mı?" + "   HAYIR");
                                break;
                              case "":
                                alert_oksuruk.setText("Öksürük var mı?" + "   - ");
                                break;
                            }

                            switch (nefesdarligiDeger){
                              case "1":
                                alert_nefesdarligi.setText("Nefes darlığı var mı?" + "   EVET");
                                break;
                              case "2":
                                alert_nefesdarligi.setText("Nefes darlığı var mı?" + "   HAYIR");
                                break;
                              case "":
                                alert_nefesdarligi.setText("Nefes darlığı var mı?" + "   - ");
                                break;
                            }

                            switch (izlemyapilmamanedeniDeger){
                              case "1":
                                alert_izlemyapilmamanedeni.setText("İzlem yapılmama nedeni:" + "   EVET");
                                break;
                              case "2":
                                alert_izlemyapilmamanedeni.setText("İzlem yapılmama nedeni:" + "   HAYIR");
                                break;
                              case "":
                                alert_izlemyapilmamanedeni.setText("İzlem yapılmama nedeni:" + "   - ");
                                break;
                            }

                            final String sonislemTarihi_without_hours = df.format(c.getTime());

                            String izlemyapilmadurumu = "";
                            if(izlemyapildimiDeger.equals("1")){
                              izlemyapilmadurumu  = "EVET";
                            } else if(izlemyapildimiDeger.equals("2")){
                              izlemyapilmadurumu  = "HAYIR";
                            }

                            izlemtarihiDeger = izlemtarihiDeger.trim();
                            String iz_d = izlemtarihiDeger.split("\\.")[0];
                            String iz_a = izlemtarihiDeger.split("\\.")[1];
                            String iz_y = izlemtarihiDeger.split("\\.")[2];
                            String iz_hour = dfsaat.format(c.getTime());
                            String izlemtarihi = iz_y+iz_a+iz_d+iz_hour;

                            String date1 = sonislemTarihi_without_hours;
                            String gun1 =  date1.split("\\.")[0];
                            String ay1 =  date1.split("\\.")[1];
                            String yil1 =  date1.split("\\.")[2];
                            String hour1 = dfsaat.format(c.getTime());
                            String bildirimtarihi = yil1+ay1+gun1+hour1;

                            // Must stay the same as the call in the completed branch.
                            String createXml0 = createXml0(bildirimtarihi, Degiskenler.getDrSkrsKodu(),Degiskenler.getDrBirimAdi(),"C740D0288EB3C45FE0407C0A04162BDD",izlemyapildimiDeger, izlemyapilmadurumu,izlemtarihi);

                            String createXml1 = "";
                            if (izlemyapildimiDeger.equals("2")) {
                              String selectedItemName = ts_izlemyapilmamanedeni.getSelectedItem().toString();
                              switch (selectedItemName) {
                                case "Kişi bilgi vermiyor":
                                  izlemyapilmamanedeni = "2";
                                  break;
                                case "İletişim numarasına ulaşılamadı":
                                  izlemyapilmamanedeni = "1";
                                  break;
                                case "Diğer":
                                  izlemyapilmamanedeni = "3";
                                  break;
                              }
                              createXml1 = createXml1(izlemyapilmamanedeni);
                            }

                            String createXml2 = createXml2(izlemNotuDeger);

                            String sabit = "";
                            String semptomevethayir = "";
                            if (septomgelismeDeger.equals("1")) {
                              sabit = septomgelismeDeger;
                              semptomevethayir = "EVET";
                            }
                            else if(septomgelismeDeger.equals("2")){
                              sabit = septomgelismeDeger;
                              semptomevethayir = "HAYIR";
                            }
                            String createXml3 = createXml3(sabit, semptomevethayir);

                            switch (izlemislemturuDeger){
                              case "Gerçek Zamanlı":
                                izlemislemturucode  = "1";
                                break;
                              case "Beyana Dayalı":
                                izlemislemturucode  = "2";
                                break;
                            }
                            String createXml4 = createXml4(izlemislemturucode,izlemislemturuDeger);


                            String createXml5 = "";
                            if(izlemyapildimiDeger.equals("1")){     //1: Evet
                              createXml5 = createXml5(telnoDeger);
                            }

                            String createXml6 = "";
                            String createXml7 = "";
                            if(septomgelismeDeger.equals("1")){

                              String atesustdeger = "";
                              switch (atesustDeger){
                                case "1":
                                  atesustdeger = "EVET";
                                  break;
                                case "2":
                                  atesustdeger = "HAYIR";
                                  break;
                              }

                              String oksurukvarmi = "";
                              switch (oksurukvarmiDeger){
                                case "1":
                                  oksurukvarmi = "EVET";
                                  break;
                                case "2":
                                  oksurukvarmi = "HAYIR";
                                  break;
                              }

                              String nefesdarligi = "";
                              switch (nefesdarligiDeger){
                                case "1":
                                  nefesdarligi = "EVET";
                                  break;
                                case "2":
                                  nefesdarligi = "HAYIR";
                                  break;
                              }
                              createXml6 = createXml6(atesustDeger, atesustdeger, oksurukvarmiDeger, oksurukvarmi, nefesdarligiDeger, nefesdarligi);

                              String numunealindimi = "";
                              switch (numunealindimiDeger){
                                case "1":
                                  numunealindimi = "EVET";
                                  break;
                                case "2":
                                  numunealindimi = "HAYIR";
                                  break;
                              }
                              createXml7 = createXml7(numunealindimiDeger, numunealindimi);
                            }

                            String createXml8 = "";
                            if(izlemyapildimiDeger.equals("2")){
                              createXml8 = createXml8(izlemyapilmamanedenidetayDeger);
                            }

                            String evethayirlisteye = "";
                            switch (listeyedahilDeger){
                              case "1":
                                evethayirlisteye = "EVET";
                                break;
                              case "2":
                                evethayirlisteye = "HAYIR";
                                break;
                            }
                            String kacinciizlemtext = kacinciizlemDeger;
                            switch (kacinciizlemtext){
                              case "1. İzlem(Özellikli)":
                                kacincizlemusvsname = "1. İZLEM";
                                kacinciizlemvalue = "1";
                                break;
                              case "2. İzlem(Özellikli)":
                                kacincizlemusvsname = "2. İZLEM";
                                kacinciizlemvalue = "2";
                                break;
                              case "3. İzlem(Özellikli)":
                                kacincizlemusvsname = "3. İZLEM";
                                kacinciizlemvalue = "3";
                                break;
                              case "4. İzlem(Özellikli)":
                                kacincizlemusvsname = "4. İZLEM";
                                kacinciizlemvalue = "4";
                                break;
                              case "5. İzlem(Özellikli)":
                                kacincizlemusvsname = "5. İZLEM";
                                kacinciizlemvalue = "5";
                                break;
                              case "6. İzlem(Özellikli)":
                                kacincizlemusvsname = "6. İZLEM";
                                kacinciizlemvalue = "6";
                                break;
                              case "7. İzlem(Özellikli)":
                                kacincizlemusvsname = "7. İZLEM";
                                kacinciizlemvalue = "7";
                                break;
                              case "8. İzlem(Özellikli)":
                                kacincizlemusvsname = "8. İZLEM";
                                kacinciizlemvalue = "8";
                                break;
                              case "9. İzlem(Özellikli)":
                                kacincizlemusvsname = "9. İZLEM";
                                kacinciizlemvalue = "9";
                                break;
                              case "10. İzlem(Özellikli)":
                                kacincizlemusvsname = "10. İZLEM";
                                kacinciizlemvalue = "10";
                                break;
                              case "11. İzlem(Özellikli)":
                                kacincizlemusvsname = "11. İZLEM";
                                kacinciizlemvalue = "11";
                                break;
                              case "12. İzlem(Özellikli)":
                                kacincizlemusvsname = "12. İZLEM";
                                kacinciizlemvalue = "12";
                                break;
                              case "13. İzlem(Özellikli)":
                                kacincizlemusvsname = "13. İZLEM";
                                kacinciizlemvalue = "13";
                                break;
                              case "14. İzlem(Özellikli)":
                                kacincizlemusvsname = "14. İZLEM";
                                kacinciizlemvalue = "14";
                                break;
                              case "15. İzlem(Özellikli)":
                                kacincizlemusvsname = "15. İZLEM";
                                kacinciizlemvalue = "15";
                                break;
                              case "16. İzlem(Özellikli)":
                                kacincizlemusvsname = "16. İZLEM";
                                kacinciizlemvalue = "16";
                                break;
                              case "17. İzlem(Özellikli)":
                                kacincizlemusvsname = "17. İZLEM";
                                kacinciizlemvalue = "17";
                                break;
                              case "18. İzlem(Özellikli)":
                                kacincizlemusvsname = "18. İZLEM";
                                kacinciizlemvalue = "18";
                                break;
                              case "19. İzlem(Özellikli)":
                                kacincizlemusvsname = "19. İZLEM";
                                kacinciizlemvalue = "19";
                                break;
                              case "20. İzlem(Özellikli)":
                                kacincizlemusvsname = "20. İZLEM";
                                kacinciizlemvalue = "20";
                                break;
                              case "21. İzlem(Özellikli)":
                                kacincizlemusvsname = "21. İZLEM";
                                kacinciizlemvalue = "21";
                                break;
                              case "22. İzlem(Özellikli)":
                                kacincizlemusvsname = "22. İZLEM";
                                kacinciizlemvalue = "22";
                                break;
                              case "23. İzlem(Özellikli)":
                                kacincizlemusvsname = "23. İZLEM";
                                kacinciizlemvalue = "23";
                                break;
                              case "24. İzlem(Özellikli)":
                                kacincizlemusvsname = "24. İZLEM";
                                kacinciizlemvalue = "24";
                                break;
                              case "25. İzlem(Özellikli)":
                                kacincizlemusvsname = "25. İZLEM";
                                kacinciizlemvalue = "25";
                                break;
                              case "26. İzlem(Özellikli)":
                                kacincizlemusvsname = "26. İZLEM";
                                kacinciizlemvalue = "26";
                                break;
                              case "27. İzlem(Özellikli)":
                                kacincizlemusvsname = "27. İZLEM";
                                kacinciizlemvalue = "27";
                                break;
                              case "28. İzlem(Özellikli)":
                                kacincizlemusvsname = "28. İZLEM";
                                kacinciizlemvalue = "28";
                                break;
                              case "29. İzlem(Özellikli)":
                                kacincizlemusvsname = "29. İZLEM";
                                kacinciizlemvalue = "29";
                                break;
                              case "30. İzlem(Özellikli)":
                                kacincizlemusvsname = "30. İZLEM";
                                kacinciizlemvalue = "30";
                                break;
                              case "31. İzlem(Özellikli)":
                                kacincizlemusvsname = "31. İZLEM";
                                kacinciizlemvalue = "31";
                                break;
                              case "32. İzlem(Özellikli)":
                                kacincizlemusvsname = "32. İZLEM";
                                kacinciizlemvalue = "32";
                                break;
                            }

                            String createXml9 = createXml9(hastatc, listeyedahilDeger, evethayirlisteye, kacinciizlemvalue, kacincizlemusvsname);

                            String createXml10 = "";
                            if(izlemislemturuDeger.equals("Gerçek Zamanlı")){

                              DecimalFormat precision = new DecimalFormat("#.0");
                              Double val = Double.valueOf(vucutisisiDeger);

                              vucutisisiDeger = precision.format (val).replace(".", ",");       //vucutisisiDeger istenen formatta atandı.
                              createXml10 = createXml10(vucutisisiDeger);
                            }

                            String createXml11 = "";
                            if(numunealindimiDeger.equals("2")){    //Numune alınmama..
                              switch (numunealinmamanedeniDeger){
                                case "Hasta Rıza Göstermedi":
                                  numunealinamamnedeni = "1";
                                  break;
                                case "Daha Önce Alınmış":
                                  numunealinamamnedeni = "2";
                                  break;
                                case "Hasta Aspirasyonda":
                                  numunealinamamnedeni = "3";
                                  break;
                                case "Hasta ASM'yi terk etti":
                                  numunealinamamnedeni = "4";
                                  break;
                                case "Lojistik":
                                  numunealinamamnedeni = "5";
                                  break;
                              }

                              createXml11 = createXml11(numunealinamamnedeni);
                            }

                            String createXml12 = createXml12();

                            // This list has no createXml8Bucuk or createXml8Kirkbes, so the
                            // end-of-process and the extra symptom elements are never sent for a
                            // follow-up that was not done.
                            allXml = createXml0+createXml1+createXml2+createXml3+createXml4+createXml5+createXml6+createXml7+createXml8+createXml9+createXml10+createXml11+createXml12;
                            System.out.println(allXml);


                            buttonKaydet.setOnClickListener(new View.OnClickListener() {
                              @Override
                              public void onClick(View view) {
                                // Sends the assembled XML.
                                asyncSysOzellikliizlemBakanlikGonder asynczaman = new asyncSysOzellikliizlemBakanlikGonder();
                                asynczaman.execute();


                                custom_dialog.dismiss();
                              }
                            });
                            buttonIptal.setOnClickListener(new View.OnClickListener() {
                              @Override
                              public void onClick(View view) {
                                custom_dialog.dismiss();
                              }
                            });

                            custom_dialog.show();

                          }else {
                            // As in the other branch, the form is already closed when this warning
                            // appears.
                            navBarActivity.makeAlertDialog(mContext,
                                    "UYARI!",
                                    "Lütfen zorunlu olan alanları doldurunuz. " +
                                            "İzlem yapılmama nedeni seçip, detay kısmına detaylı açıklama yazınız.(En az 10 karakter) ve İzlem notu ekleyiniz.(En az 5 karakter)",
                                    "TAMAM");
                          }

                        }



                      }
                    })
                    .setNegativeButton("İPTAL",
                            new DialogInterface.OnClickListener() {
                              public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                              }
                            });
            ozelliklimaindalert.show();

            // Closes the action list once the form is on screen.
            dialog.cancel();

            break;

          case 1:
            // ACTION_DIAL only fills in the dialer and lets the user place the call, so no call
            // permission is needed. The "tel" URI is built with Uri.fromParts, so the number is
            // encoded rather than parsed.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", gelentelefon,null));
            startActivity(intent);

            break;

          case 2:
            // Copies the patient's identity value as plain text for pasting elsewhere.
            ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip =
                    ClipData.newPlainText("text",hastatc);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(mContext, hastatc+" kopyalandı.", Toast.LENGTH_SHORT).show();
            break;
          case 3:

            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage("Mesaj içeriğini yazınız?");
            final EditText input = new EditText(mContext);
            builder.setView(input);
            // Clipboard and toast run before the empty check, so they happen even when the message
            // is rejected.
            builder.setPositiveButton("GÖNDER", new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int id) {
                ClipboardManager clipboard2 = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip2 =
                        ClipData.newPlainText("text",hastatc);
                clipboard2.setPrimaryClip(clip2);
                Toast.makeText(mContext, gelentelefon+" Hasta cep numarası ve mesaj içeriği kopyalandı.", Toast.LENGTH_SHORT).show();


                // An empty message is refused with a warning. Otherwise the text goes to the
                // system share chooser, and the user picks the app and the recipient there.
                if (!input.getText().toString().equals("")) {
                  Intent sendIntent = new Intent();
                  sendIntent.setAction(Intent.ACTION_SEND);
                  sendIntent.putExtra(Intent.EXTRA_TEXT, input.getText().toString());
                  sendIntent.setType("text/plain");
                  // A null title lets the chooser use its default heading.
                  Intent shareIntent = Intent.createChooser(sendIntent, null);
                  startActivity(shareIntent);

                } else {
                  navBarActivity.makeAlertDialog(mContext, "UYARI!", "Mesaj içeriği boş gönderilemez.", "TAMAM");
                }

              }
            });
            builder.setNegativeButton("İPTAL", new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
              }
            });
            builder.show();

            break;

          case 4:
            // Opens the contacts app's insert screen with the name and phone filled in. The user
            // still confirms the save there.
            Intent intentkisiekle = new Intent(ContactsContract.Intents.Insert.ACTION);
            intentkisiekle.setType(ContactsContract.RawContacts.CONTENT_TYPE);
            intentkisiekle.putExtra(ContactsContract.Intents.Insert.NAME, hastaadsoyad)
                    .putExtra(ContactsContract.Intents.Insert.PHONE, gelentelefon);

            // Request code 1; the result comes back through onActivityResult.
            startActivityForResult(intentkisiekle, 1);

            break;

        }
      }
    });

    AlertDialog alert11 = yapmakistediginizislemdialog.create();
    alert11.show();


  }


}
