package com.meltevo.elementmobil.ozellikliizlem;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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
 * Fragment for entering özellikli izlem visits for one row of ozelliklilistItems. On KAYDET it
 * builds the XML payload into allXml and then starts asyncSysOzellikliizlemBakanlikGonder.
 */
public class OzellikliIzlemFragment extends Fragment implements View.OnClickListener{

    Context mContext;

    NavBarActivity navBarActivity;

    /**
     * This one Calendar is shared by the date picker and by both timestamps built on save. This
     * method only ever sets its year, month and day, so its hour and minute stay those of the
     * moment it was created. Being a field, a picked date also carries into the next form opened
     * from this fragment instance.
     */
    Calendar c = Calendar.getInstance();
    SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
    /**
     * HHmm is 24-hour and always four digits, so 14:05 gives "1405".
     */
    SimpleDateFormat dfsaat = new SimpleDateFormat("HHmm", Locale.getDefault());

    /**
     * Index 0 is the empty entry, so an untouched spinner yields "" and the required-field checks
     * reject it. On save, "Gerçek Zamanlı" maps to code 1 and "Beyana Dayalı" to code 2 by exact
     * text, so renaming an entry here means changing the matching case too.
     */
    String [] izlemislemTuru = {"","Gerçek Zamanlı","Beyana Dayalı"};

    /**
     * Entries 1 to 5 map by exact text to reason codes "1" to "5" when the sample is marked not
     * taken. The empty entry 0 matches no case.
     */
    String [] numuneAlinmamaneden = {"","Hasta Rıza Göstermedi","Daha Önce Alınmış","Hasta Aspirasyonda",
    "Hasta ASM'yi terk etti","Lojistik"};

    /**
     * Entries 1 to 3 map by exact text to codes "1" to "3" when the visit is marked not done. The
     * empty entry matches no case.
     */
    String [] izlemYapilmamanedeni = {"","İletişim numarasına ulaşılamadı","Kişi bilgi vermiyor",
    "Diğer"};

    /**
     * Static, so every instance of this fragment shares the same list. holdposition indexes into
     * it.
     */
    static List<HashMap<String,String>> ozelliklilistItems = new ArrayList<>();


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
    /**
     * Checkbox-backed values use "1" for ticked and "2" for unticked. Every one of them is
     * rewritten on each KAYDET except surecbitirDeger.
     */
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
    /**
     * Only ever set to "1" in this method, when cb_surecbitir is ticked. Nothing here sets it back
     * to "".
     */
    String surecbitirDeger = "";
    String izlemtarihireal = "";
    /**
     * This field, kacincizlemusvsname, izlemyapilmamanedeni, izlemislemturucode and
     * numunealinamamnedeni are set only inside switches on exact text. A text that matches no case
     * leaves the value from the previous save, which starts as "".
     */
    String kacinciizlemvalue = "";
    String kacincizlemusvsname = "";
    String izlemyapilmamanedeni = "";
    String izlemislemturucode = "";
    /**
     * -1 means no row is chosen. It must hold a valid index of ozelliklilistItems before
     * izlemyapmethod runs.
     */
    int holdposition = -1;
    String allXml = "";

    String gelentelefon = "";

    /**
     * Opens the action chooser for the selected row. YENİ KAYIT builds the visit form, HASTA
     * TELEFON ARA opens the dialer with gelentelefon, and KİŞİ T.C. KOPYALA copies hastatc. The
     * form reads ozelliklilistItems at holdposition, so that index must be valid first.
     */
    private void izlemyapmethod() {
        AlertDialog.Builder builderEkle = new AlertDialog.Builder(mContext)
                .setMessage("Yapmak istediğiniz işlemi seçiniz.")
                .setTitle("UYARI!")
                .setNegativeButton("YENİ KAYIT", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialogtarih, int whichBtn) {

                        LayoutInflater ozellikliize = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View izlemView = ozellikliize.inflate(R.layout.ozellikliizlem_gonderim, null, false);

                        MultiAutoCompleteTextView txtOzellNot = (MultiAutoCompleteTextView)izlemView.findViewById(R.id.txtOzellNot);
                        // Prefilled guidance text for the user. This field is never read back on
                        // save.
                        txtOzellNot.setText("Önemli Notlar: \n 1- Septom gelişme durumu 'Evet' ve Numune alındı mı 'Hayır' ise numune alınmama nedeni gönderimi zorunludur. \n" +
                                "2- Septom gelişme durumu 'Evet' ise 'Ateş 38,6 üstü mü?', 'Öksürük var mı?', 'Nefes darlığı var mı?' ve 'Vücut ısısı' alanlarını doldurmanız zorunludur.");
                        final EditText tv_ozellikliizlemtarihi = (EditText) izlemView.findViewById(R.id.tv_ozellikliizlemtarihi);

                        // Locale.US keeps the digits ASCII, so the later split on "." and the
                        // yyyyMMdd rebuild see plain digits.
                        tv_ozellikliizlemtarihi.setText(new SimpleDateFormat("dd.MM.yyyy", Locale.US).format(c.getTime()));

                        final DatePickerDialog.OnDateSetListener dateozellikli = new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                                // monthOfYear is 0-based, the same as Calendar.MONTH, so it is
                                // stored without adjustment.
                                c.set(Calendar.YEAR, year);
                                c.set(Calendar.MONTH, monthOfYear);
                                c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                // This local df shadows the field df inside the picker only. It
                                // uses Locale.US like the starting text above, so picked and
                                // default dates have the same form.
                                SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy", Locale.US);
                                tv_ozellikliizlemtarihi.setText(df.format(c.getTime()));
                            }

                        };

                        tv_ozellikliizlemtarihi.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens on the date c currently holds, which is the last picked
                                // date or the date c was created with.
                                new DatePickerDialog(getActivity(), dateozellikli, c
                                        .get(Calendar.YEAR), c.get(Calendar.MONTH),
                                        c.get(Calendar.DAY_OF_MONTH)).show();
                            }
                        });


                        final Spinner spn_ozelliklikacinciizlem = (Spinner) izlemView.findViewById(R.id.spn_ozelliklikacinciizlem);

                        // setSelection below uses a number parsed from the row as a position in
                        // this adapter.
                        ArrayAdapter<String> kacinciizlemadapter = new ArrayAdapter<>(mContext, R.layout.spinner_item,kacinciIzlem);
                        kacinciizlemadapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

                        spn_ozelliklikacinciizlem.setAdapter(kacinciizlemadapter);

                        // The number before the first dot of the row's "yapilacakIzlem" is used as
                        // the spinner position as it stands, so "12. İzlem(Özellikli)" selects
                        // position 12 of this adapter. holdposition must point at a row of
                        // ozelliklilistItems, because get(-1) throws. A prefix that is not digits
                        // throws NumberFormatException.
                        int kontrolizlem = Integer.parseInt(ozelliklilistItems.get(holdposition).get("yapilacakIzlem").split("\\.")[0].trim());
                        spn_ozelliklikacinciizlem.setSelection(kontrolizlem);

                        final Spinner spn_ozellikliizlemislemturu = (Spinner) izlemView.findViewById(R.id.spn_ozellikliizlemislemturu);

                        ArrayAdapter<String> islemturadapter = new ArrayAdapter<>(mContext, R.layout.spinner_item, izlemislemTuru);
                        islemturadapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

                        spn_ozellikliizlemislemturu.setAdapter(islemturadapter);
                        // Position 2 is "Beyana Dayalı", so a new record starts as that type.
                        // Position 0 is the empty entry, which validation rejects.
                        spn_ozellikliizlemislemturu.setSelection(2);

                        final Spinner spn_numunealinmamanedeni = (Spinner) izlemView.findViewById(R.id.spn_numunealinmamanedeni);


                        ArrayAdapter<String> numunealinmamanedeniadapter = new ArrayAdapter<>(mContext, R.layout.spinner_item, numuneAlinmamaneden);
                        numunealinmamanedeniadapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

                        spn_numunealinmamanedeni.setAdapter(numunealinmamanedeniadapter);



                        final Spinner spn_izlemyapilmamanedeni = (Spinner) izlemView.findViewById(R.id.spn_izlemyapilmamanedeni);

                        ArrayAdapter<String> izlemyapilmamanedeniadapter = new ArrayAdapter<>(mContext, R.layout.spinner_item, izlemYapilmamanedeni);
                        izlemyapilmamanedeniadapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

                        spn_izlemyapilmamanedeni.setAdapter(izlemyapilmamanedeniadapter);

                        final TextView tv_surecbitirbilgi = (TextView)izlemView.findViewById(R.id.tv_surecbitirbilgi);
                        tv_surecbitirbilgi.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Information text only; the rules it lists are not checked in
                                // this method.
                                navBarActivity.makeAlertDialog(mContext,"BİLGİ","1-\tTemaslı Tip= 96,97 ve Süreç Durumu= 10,11,12 ise 14 gün izlem yapılacak ve bildirim tarihinden 14 gün sonra aile hekimi izlem sonlandırabilecek.\n\n\n" +
                                        "2-\tTemaslı Tip= 98,99 ve Süreç Durumu= 11,13 ise 14 gün izlem yapılacak ve bildirim tarihinden 14 gün sonra aile hekimi izlem sonlandırabilecek\n \n" +
                                        "3-\tTemaslı Tip= 98,99 ve Süreç Durumu= 10, 12 ise aile hekimi sınırsız izlem yapacak ve bildirim tarihinden 8 gün sonra aile hekimi izlem sonlandırabilecek (5 günün üstüne 3 gün semptomsuzluk gözlemlendi 14 günlük süreç başlat) \n\n" +
                                        "4-\tKişinin kesin kayıtlı olmadığı aile hekimi süreç sonlandıramaz.\n " +
                                        "\nTemaslı Tipi" +
                                        "\n                96 = Belirtilmemiş" +
                                        "\n                97 = Negatif" +
                                        "\n                98 = PCR Pozitif" +
                                        "\n                99 = BT Pozitif" +
                                        "\n               " +
                                        "\nSüreç Durumu" +
                                        "\n                10 = Evde İzlem Devam Ediyor" +
                                        "\n                11 = Şifayla Taburcu / Evde İzlem Devam Ediyor" +
                                        "\n                12 = Haliyle Taburcu / Evde İzlem Devam Ediyor" +
                                        "\n                13 = Haliyle 14 Günlük / Evde İzlem Devam Ediyor","TAMAM");
                            }
                        });

                        final LinearLayout ll_surecbitir = (LinearLayout)izlemView.findViewById(R.id.ll_surecbitir);
                        // The section is hidden, so cb_surecbitir cannot be ticked from this form
                        // and surecbitirDeger keeps whatever value it already had.
                        ll_surecbitir.setVisibility(View.GONE);

                        final CheckBox cb_listeyedahil = (CheckBox)izlemView.findViewById(R.id.cb_listeyedahil);
                        final CheckBox cb_izlemyapildi = (CheckBox) izlemView.findViewById(R.id.cb_izlemyapildi);
                        final CheckBox cb_septomgelisme = (CheckBox)izlemView.findViewById(R.id.cb_septomgelisme);
                        final CheckBox cb_numunealindi = (CheckBox)izlemView.findViewById(R.id.cb_numunealindi);
                        final CheckBox cb_atesust = (CheckBox)izlemView.findViewById(R.id.cb_atesust);
                        final CheckBox cb_oksurukvar = (CheckBox)izlemView.findViewById(R.id.cb_oksurukvar);
                        final CheckBox cb_nefesdarligi = (CheckBox)izlemView.findViewById(R.id.cb_nefesdarligi);
                        final CheckBox cb_basagrisi = (CheckBox)izlemView.findViewById(R.id.cb_basagrisi);
                        final CheckBox cb_kasagrisi = (CheckBox)izlemView.findViewById(R.id.cb_kasagrisi);
                        final CheckBox cb_ishal = (CheckBox)izlemView.findViewById(R.id.cb_ishal);
                        final CheckBox cb_tatkoku = (CheckBox)izlemView.findViewById(R.id.cb_tatkoku);
                        final CheckBox cb_surecbitir = (CheckBox)izlemView.findViewById(R.id.cb_surecbitir);


                        final EditText tv_vucutisisi = (EditText) izlemView.findViewById(R.id.tv_vucutisisi);
                        final EditText tv_telefonnumarasi = (EditText) izlemView.findViewById(R.id.tv_telefonnumarasi1);
                        // The phone field starts with gelentelefon, the same number the dial
                        // button uses. Whatever stands here on save is what goes to createXml5.
                        tv_telefonnumarasi.setText(gelentelefon);
                        final MultiAutoCompleteTextView tv_izlemyapilmamanedendetay = (MultiAutoCompleteTextView) izlemView.findViewById(R.id.txtIzlemyapilmamanedenidetay);
                        final MultiAutoCompleteTextView tv_izlemnotu = (MultiAutoCompleteTextView) izlemView.findViewById(R.id.txtIzlemnotu);

                        // The listeners below run only on a change, so these lines set the
                        // starting state. Symptom and sample boxes stay disabled until septom is
                        // ticked, and the not-done reason and detail start editable.
                        spn_ozelliklikacinciizlem.setEnabled(true);
                        spn_ozellikliizlemislemturu.setEnabled(true);
                        cb_listeyedahil.setEnabled(true); cb_izlemyapildi.setEnabled(true); cb_septomgelisme.setEnabled(true);
                        cb_numunealindi.setEnabled(false); spn_numunealinmamanedeni.setEnabled(true); cb_atesust.setEnabled(false);
                        cb_oksurukvar.setEnabled(false);cb_nefesdarligi.setEnabled(false);cb_basagrisi.setEnabled(false);
                        cb_kasagrisi.setEnabled(false);cb_ishal.setEnabled(false);cb_tatkoku.setEnabled(false);
                        tv_vucutisisi.setFocusable(true); tv_telefonnumarasi.setFocusable(true); spn_izlemyapilmamanedeni.setEnabled(true);
                        tv_izlemyapilmamanedendetay.setFocusable(true); tv_izlemnotu.setFocusable(true);

                        // Marking the visit done enables the septom question and locks the
                        // not-done reason; unmarking reverses both. Locking does not clear a
                        // reason already chosen. The save step still reads it but sends it only
                        // when izlemyapildimiDeger is "2".
                        cb_izlemyapildi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked){
                                    cb_septomgelisme.setEnabled(true);
                                    spn_izlemyapilmamanedeni.setEnabled(false);
                                    // setFocusable(false) stops new typing but keeps text already
                                    // entered, which is still read into
                                    // izlemyapilmamanedenidetayDeger.
                                    tv_izlemyapilmamanedendetay.setFocusable(false);
                                }
                                else{
                                    cb_septomgelisme.setEnabled(false);
                                    spn_izlemyapilmamanedeni.setEnabled(true);
                                    tv_izlemyapilmamanedendetay.setFocusable(true);
                                }
                            }
                        });

                        // Ticking septom opens the sample and symptom boxes. Unticking disables
                        // them without clearing them, and isChecked still reports their state on
                        // save. Both branches lock the not-done reason, since septom can only be
                        // enabled with the visit marked done.
                        cb_septomgelisme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked){
                                    cb_numunealindi.setEnabled(true); cb_atesust.setEnabled(true);
                                    cb_basagrisi.setEnabled(true);cb_kasagrisi.setEnabled(true); cb_ishal.setEnabled(true);
                                    cb_tatkoku.setEnabled(true);cb_oksurukvar.setEnabled(true); cb_nefesdarligi.setEnabled(true);
                                    spn_izlemyapilmamanedeni.setEnabled(false);

                                    tv_izlemyapilmamanedendetay.setFocusable(false);
                                }
                                else{
                                    cb_numunealindi.setEnabled(false); cb_atesust.setEnabled(false);
                                    cb_basagrisi.setEnabled(false);cb_kasagrisi.setEnabled(false); cb_ishal.setEnabled(false);
                                    cb_tatkoku.setEnabled(false);cb_oksurukvar.setEnabled(false); cb_nefesdarligi.setEnabled(false);
                                    spn_izlemyapilmamanedeni.setEnabled(false);
                                    tv_izlemyapilmamanedendetay.setFocusable(false);
                                }
                            }
                        });

                        // setCancelable(false) blocks back presses and outside taps, so the form
                        // closes only through KAYDET or İPTAL. As an AlertDialog button, KAYDET
                        // also closes the form after its handler runs, whether validation passed
                        // or not.
                        AlertDialog.Builder gonderOzellikliIzlem = new AlertDialog.Builder(mContext)
                                .setView(izlemView)
                                .setCancelable(false)
                                .setPositiveButton("KAYDET", new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialogtarih, int whichBtn) {

                                        // Recomputed from the date field on every KAYDET.
                                        izlemtarihireal = "";
                                        izlemtarihiDeger = tv_ozellikliizlemtarihi.getText().toString();
                                        izlemtarihireal = tv_ozellikliizlemtarihi.getText().toString();
                                        // Relies on the field holding dd.MM.yyyy with dots. With
                                        // fewer than three parts, the reads below throw
                                        // ArrayIndexOutOfBoundsException.
                                        String[] izlemtarihsplit = izlemtarihireal.split("\\.");
                                        String gun = izlemtarihsplit[0];
                                        String ay = izlemtarihsplit[1];
                                        String yil = izlemtarihsplit[2];

                                        // Swaps day and month, so "a.b.yyyy" becomes "b.a.yyyy".
                                        // Only izlemtarihireal keeps this form; izlemtarihiDeger
                                        // keeps the dd.MM.yyyy text.
                                        izlemtarihireal = ay+ "." +gun+ "." +yil;
                                        kacinciizlemDeger = spn_ozelliklikacinciizlem.getSelectedItem().toString();
                                        izlemislemturuDeger = spn_ozellikliizlemislemturu.getSelectedItem().toString();

                                        if (cb_listeyedahil.isChecked()){
                                            listeyedahilDeger = "1";
                                        }
                                        else{
                                            listeyedahilDeger = "2";
                                        }

                                        if (cb_izlemyapildi.isChecked()){
                                            izlemyapildimiDeger = "1";
                                        }
                                        else{
                                            izlemyapildimiDeger = "2";
                                        }

                                        if (cb_septomgelisme.isChecked()){
                                            septomgelismeDeger = "1";
                                        }
                                        else{
                                            septomgelismeDeger = "2";
                                        }

                                        if (cb_numunealindi.isChecked()){
                                            numunealindimiDeger = "1";
                                        }
                                        else{
                                            numunealindimiDeger = "2";
                                        }

                                        // Stores the spinner's display text, not its position. It
                                        // becomes a numeric code only in the switch before
                                        // createXml11.
                                        numunealinmamanedeniDeger = spn_numunealinmamanedeni.getSelectedItem().toString();

                                        if (cb_atesust.isChecked()){
                                            atesustDeger = "1";
                                        }
                                        else{
                                            atesustDeger = "2";
                                        }

                                        if (cb_oksurukvar.isChecked()){
                                            oksurukvarmiDeger = "1";
                                        }
                                        else{
                                            oksurukvarmiDeger = "2";
                                        }

                                        if (cb_nefesdarligi.isChecked()){
                                            nefesdarligiDeger = "1";
                                        }
                                        else{
                                            nefesdarligiDeger = "2";
                                        }

                                        if (cb_basagrisi.isChecked()){
                                            basagrisiDeger = "1";
                                        }
                                        else{
                                            basagrisiDeger = "2";
                                        }

                                        if (cb_kasagrisi.isChecked()){
                                            kasagrisiDeger = "1";
                                        }
                                        else{
                                            kasagrisiDeger = "2";
                                        }

                                        if (cb_ishal.isChecked()){
                                            ishalDeger = "1";
                                        }
                                        else{
                                            ishalDeger = "2";
                                        }

                                        if (cb_tatkoku.isChecked()){
                                            tatkokuDeger = "1";
                                        }
                                        else{
                                            tatkokuDeger = "2";
                                        }

                                        // There is no else branch, so an unticked box leaves
                                        // surecbitirDeger unchanged.
                                        if (cb_surecbitir.isChecked()){
                                            surecbitirDeger = "1";
                                        }

                                        vucutisisiDeger = tv_vucutisisi.getText().toString();

                                        telnoDeger = tv_telefonnumarasi.getText().toString();

                                        // Display text again; the switch before createXml1 turns
                                        // it into "1" to "3".
                                        izlemyapilmamanedeniDeger = spn_izlemyapilmamanedeni.getSelectedItem().toString();
                                        izlemyapilmamanedenidetayDeger = tv_izlemyapilmamanedendetay.getText().toString();
                                        izlemNotuDeger = tv_izlemnotu.getText().toString();


                                        // Two validation paths. A visit marked done needs the
                                        // visit number, the type, a phone number and a note of at
                                        // least 5 characters. A visit not done also needs a
                                        // not-done reason and its detail text.
                                        if (cb_izlemyapildi.isChecked()){
                                            // length() < 5 also covers the empty case: a
                                            // 4-character note is rejected and a 5-character one
                                            // passes.
                                            if (kacinciizlemDeger.equals("") || izlemislemturuDeger.equals("") || listeyedahilDeger.equals("") ||
                                                telnoDeger.equals("") || izlemNotuDeger.equals("") || izlemNotuDeger.length() < 5){
                                                navBarActivity.makeAlertDialog(mContext, "UYARI!","Lütfen zorunlu olan alanları doldurunuz.\n" +
                                                        "-Kaçıncı izlem\n" +
                                                        "-İzlem işlem türü\n" +
                                                        "-Telefon Numarası\n" +
                                                        "-İzlem Notu (İzlem notu 5 karakterden az olamaz.)","TAMAM");
                                            }
                                            else{

                                                // The summary dialog lets the user check the values
                                                // before anything is sent; sending starts only on
                                                // its KAYDET.
                                                final Dialog custom_dialog  = new Dialog(mContext);
                                                custom_dialog.setContentView(R.layout.custom_ozellikliizlem_alertdialog);

                                                final Button kaydet = (Button) custom_dialog.findViewById(R.id.button_kaydet);
                                                Button iptal = (Button) custom_dialog.findViewById(R.id.button_iptal);

                                                TextView alert_ozellikliizlemtarihi = (TextView) custom_dialog.findViewById(R.id.alert_ozellikliizlemtarihi);
                                                TextView alert_ozelliklikacinciizlem = (TextView) custom_dialog.findViewById(R.id.alert_ozelliklikacinciizlem);
                                                TextView alert_ozellikliizlemislemturu = (TextView) custom_dialog.findViewById(R.id.alert_ozellikliizlemislemtur);
                                                TextView alert_listeyedahil = (TextView) custom_dialog.findViewById(R.id.alert_listeyedahil);
                                                TextView alert_izlemyapildi = (TextView) custom_dialog.findViewById(R.id.alert_izlemyapilmadurumu);
                                                TextView alert_septomgelisme = (TextView) custom_dialog.findViewById(R.id.alert_septomgelisme);
                                                TextView alert_numunealindi = (TextView) custom_dialog.findViewById(R.id.alert_numunealindi);
                                                TextView alert_numunealinmamanedeni = (TextView) custom_dialog.findViewById(R.id.alert_numunealinmamanedeni);
                                                TextView alert_atesusumu = (TextView) custom_dialog.findViewById(R.id.alert_atesusumu);
                                                TextView alert_oksuruk = (TextView) custom_dialog.findViewById(R.id.alert_oksuruk);
                                                TextView alert_nefesdarligi = (TextView) custom_dialog.findViewById(R.id.alert_nefesdarligi);
                                                TextView alert_izlemyapilmamanedeni = (TextView) custom_dialog.findViewById(R.id.alert_izlemyapilmamanedeni);

                                                alert_ozellikliizlemtarihi.setText("İzlem Tarihi: " + izlemtarihiDeger);
                                                alert_ozelliklikacinciizlem.setText("Kaçıncı İzlem: " + kacinciizlemDeger);
                                                alert_ozellikliizlemislemturu.setText("İzlem işlem Türü: " + izlemislemturuDeger);

                                                // Summary lines show "1" as EVET, "2" as HAYIR and
                                                // "" as a dash.
                                                switch (listeyedahilDeger) {

                                                    case "1": alert_listeyedahil.setText("Listeye Dahil mi?   EVET");
                                                        break;

                                                    case "2":  alert_listeyedahil.setText("Listeye Dahil mi?   HAYIR");
                                                        break;

                                                    case "":  alert_listeyedahil.setText("Listeye Dahil mi?   - ");
                                                        break;
                                                }

                                                switch (izlemyapildimiDeger) {

                                                    case "1": alert_izlemyapildi.setText("İzlem yapılma durumu:   EVET");
                                                        break;

                                                    case "2":  alert_izlemyapildi.setText("İzlem yapılma durumu:   HAYIR");
                                                        break;

                                                    case "":  alert_izlemyapildi.setText("İzlem yapılma durumu:   - ");
                                                        break;
                                                }

                                                switch (septomgelismeDeger) {

                                                    case "1": alert_septomgelisme.setText("Septom gelişme durumu:   EVET");
                                                        break;

                                                    case "2":  alert_septomgelisme.setText("Septom gelişme durumu:   HAYIR");
                                                        break;

                                                    case "":  alert_septomgelisme.setText("Septom gelişme durumu:   - ");
                                                        break;
                                                }

                                                switch (numunealindimiDeger) {

                                                    case "1": alert_numunealindi.setText("Numune alındı mı?   EVET");
                                                        break;

                                                    case "2":  alert_numunealindi.setText("Numune alındı mı?   HAYIR");
                                                        break;

                                                    case "":  alert_numunealindi.setText("Numune alındı mı?   - ");
                                                        break;
                                                }

                                                switch (numunealinmamanedeniDeger) {

                                                    case "1": alert_numunealinmamanedeni.setText("Numune alınmama nedeni:   EVET");
                                                        break;

                                                    case "2":  alert_numunealinmamanedeni.setText("Numune alınmama nedeni:   HAYIR");
                                                        break;

                                                    case "":  alert_numunealinmamanedeni.setText("Numune alınmama nedeni:   - ");
                                                        break;
                                                }

                                                switch (atesustDeger) {

                                                    case "1": alert_atesusumu.setText("Ateş 38,6 üstü mü?   EVET");
                                                        break;

                                                    case "2":  alert_atesusumu.setText("Ateş 38,6 üstü mü?   HAYIR");
                                                        break;

                                                    case "":  alert_atesusumu.setText("Ateş 38,6 üstü mü?   - ");
                                                        break;
                                                }

                                                switch (oksurukvarmiDeger) {

                                                    case "1": alert_oksuruk.setText("Öksürük var mı?   EVET");
                                                        break;

                                                    case "2":  alert_oksuruk.setText("Öksürük var mı?   HAYIR");
                                                        break;

                                                    case "":  alert_oksuruk.setText("Öksürük var mı?   - ");
                                                        break;
                                                }

                                                switch (nefesdarligiDeger) {

                                                    case "1": alert_nefesdarligi.setText("Nefes darlığı var mı?   EVET");
                                                        break;

                                                    case "2":  alert_nefesdarligi.setText("Nefes darlığı var mı?   HAYIR");
                                                        break;

                                                    case "":  alert_nefesdarligi.setText("Nefes darlığı var mı?   - ");
                                                        break;
                                                }

                                                switch (izlemyapilmamanedeniDeger) {

                                                    case "1": alert_izlemyapilmamanedeni.setText("İzlem yapılmama nedeni:   EVET");
                                                        break;

                                                    case "2":  alert_izlemyapilmamanedeni.setText("İzlem yapılmama nedeni:   HAYIR");
                                                        break;

                                                    case "":  alert_izlemyapilmamanedeni.setText("İzlem yapılmama nedeni:   - ");
                                                        break;
                                                }


                                                String formattedDate = df.format(c.getTime());

                                                String izlemyapildi = "";
                                                if (izlemyapildimiDeger.equals("1")){
                                                    izlemyapildi = "EVET";
                                                }
                                                else if (izlemyapildimiDeger.equals("2")){
                                                    izlemyapildi = "HAYIR";
                                                }
                                                izlemtarihiDeger = izlemtarihiDeger.trim();
                                                String[] izlemtarih = izlemtarihiDeger.split("\\.");
                                                String izlemsaat = dfsaat.format(c.getTime());
                                                // Rebuilds the dd.MM.yyyy text as yyyyMMdd and
                                                // appends HHmm from dfsaat, giving 12 characters:
                                                // [dd, MM, yyyy] with 0930 gives yyyyMMdd0930. The
                                                // text needs at least three dot-separated parts, or
                                                // the index reads throw
                                                // ArrayIndexOutOfBoundsException.
                                                String tarih = izlemtarih[2] + izlemtarih[1] + izlemtarih[0] + izlemsaat;

                                                String[] bugun = formattedDate.split("\\.");
                                                String buguntarih = dfsaat.format(c.getTime());
                                                // The same layout as tarih: yyyyMMdd followed by
                                                // HHmm, 12 characters, rebuilt from the dd.MM.yyyy
                                                // text of the field df.
                                                String bugunx = bugun[2] + bugun[1] + bugun[0] + buguntarih;
                                                // xml0 is given the save timestamp bugunx, the visit
                                                // flag as both code and EVET/HAYIR text, and the
                                                // visit timestamp tarih.
                                                final String xml0 = createXml0(bugunx, Degiskenler.getDrSkrsKodu(),Degiskenler.getDrBirimAdi(),
                                                        "APP_ID_PLACEHOLDER",izlemyapildimiDeger,izlemyapildi,tarih);
                                                String xml1 = "";
                                                // The not-done reason code is added only for a visit
                                                // not done. The code comes from the spinner's text,
                                                // not its position.
                                                if (izlemyapildimiDeger.equals("2")){
                                                    switch (spn_izlemyapilmamanedeni.getSelectedItem().toString()){

                                                        case "İletişim numarasına ulaşılamadı": izlemyapilmamanedeni = "1";
                                                            break;

                                                        case "Kişi bilgi vermiyor": izlemyapilmamanedeni = "2";
                                                            break;

                                                        case "Diğer": izlemyapilmamanedeni = "3";
                                                            break;
                                                    }
                                                    xml1 = createXml1(izlemyapilmamanedeni);
                                                }

                                                String xml2 = createXml2(izlemNotuDeger);
                                                String xml3 = "";
                                                String septomgelisme = "";
                                                if (septomgelismeDeger.equals("1")){
                                                    septomgelisme = "EVET";
                                                }
                                                else if (septomgelismeDeger.equals("2")){
                                                    septomgelisme = "HAYIR";
                                                }
                                                // Always added, unlike the symptom fragments below,
                                                // which need septomgelismeDeger to be "1".
                                                xml3 = createXml3(septomgelismeDeger,septomgelisme);

                                                String xml4 = "";
                                                // Validation has already rejected "", so one of the
                                                // two cases sets the code.
                                                switch (izlemislemturuDeger){
                                                    case "Gerçek Zamanlı":izlemislemturucode = "1";
                                                        break;

                                                    case "Beyana Dayalı":izlemislemturucode = "2";
                                                        break;
                                                }

                                                xml4 = createXml4(izlemislemturucode,izlemislemturuDeger);

                                                String xml5 = "";
                                                // The phone fragment is added only when the visit
                                                // was done.
                                                if (izlemyapildimiDeger.equals("1")){
                                                    xml5 = createXml5(telnoDeger);
                                                }


                                                String xml6 = "";
                                                // Fever, cough and breath answers are sent only when
                                                // septom is "1". Each "1"/"2" is passed together
                                                // with its EVET/HAYIR text.
                                                if (septomgelismeDeger.equals("1")){
                                                    String atesust = "";
                                                    switch (atesustDeger){

                                                        case "1": atesust = "EVET";
                                                            break;

                                                        case "2":  atesust = "HAYIR";
                                                            break;
                                                    }
                                                    String oksurukvar = "";
                                                    switch (oksurukvarmiDeger){

                                                        case "1": oksurukvar = "EVET";
                                                            break;

                                                        case "2":  oksurukvar = "HAYIR";
                                                            break;
                                                    }
                                                    String nefesdarligi = "";
                                                    switch (nefesdarligiDeger){

                                                        case "1": nefesdarligi = "EVET";
                                                            break;

                                                        case "2":  nefesdarligi = "HAYIR";
                                                            break;
                                                    }
                                                    xml6 = createXml6(atesustDeger,atesust,oksurukvarmiDeger,oksurukvar,nefesdarligiDeger,nefesdarligi);
                                                }
                                                String newxml7 = "";
                                                // The sample answer is likewise sent only when
                                                // septom is "1".
                                                if (septomgelismeDeger.equals("1")){
                                                    String numunesi = "";
                                                    switch (numunealindimiDeger){

                                                        case "1": numunesi = "EVET";
                                                            break;

                                                        case "2":  numunesi = "HAYIR";
                                                            break;
                                                    }
                                                    newxml7 = createXml7(numunealindimiDeger,numunesi);
                                                }


                                                String newxml8 = "";
                                                if (izlemyapildimiDeger.equals("2")){
                                                    // The not-done detail text is added only when the
                                                    // visit was not done.
                                                    newxml8 = createXml8(izlemyapilmamanedenidetayDeger);
                                                }

                                                String newxml8bucuk = "";
                                                // Added whenever surecbitirDeger is non-empty, and
                                                // only a ticked cb_surecbitir makes it so.
                                                if (!surecbitirDeger.equals("")){
                                                    newxml8bucuk = createXml8Bucuk(surecbitirDeger);
                                                }

                                                String newxml8kirkalti = "";
                                                // Headache, muscle pain, taste/smell and diarrhoea
                                                // go in a separate fragment, also only when septom
                                                // is "1".
                                                if (septomgelismeDeger.equals("1")){

                                                    String yeni_basagrisi = "";

                                                    switch(basagrisiDeger){

                                                        case "1":
                                                            yeni_basagrisi = "EVET";
                                                            break;

                                                        case "2":
                                                            yeni_basagrisi = "HAYIR";
                                                            break;
                                                    }

                                                    String yeni_kasagrisi = "";
                                                    switch(kasagrisiDeger){

                                                        case "1":
                                                            yeni_kasagrisi = "EVET";
                                                            break;

                                                        case "2":
                                                            yeni_kasagrisi = "HAYIR";
                                                            break;
                                                    }

                                                    String yeni_tatkoku = "";
                                                    switch(tatkokuDeger){

                                                        case "1":
                                                            yeni_tatkoku = "EVET";
                                                            break;

                                                        case "2":
                                                            yeni_tatkoku = "HAYIR";
                                                            break;
                                                    }

                                                    String yeni_ishal = "";
                                                    switch(ishalDeger){

                                                        case "1":
                                                            yeni_ishal = "EVET";
                                                            break;

                                                        case "2":
                                                            yeni_ishal = "HAYIR";
                                                            break;
                                                    }

                                                    newxml8kirkalti = createXml8Kirkbes(basagrisiDeger, yeni_basagrisi, kasagrisiDeger, yeni_kasagrisi, tatkokuDeger, yeni_tatkoku, ishalDeger, yeni_ishal);

                                                }

                                                String xml9 = "";
                                                String listeyedahil = "";
                                                switch (listeyedahilDeger) {

                                                    case "1":  listeyedahil = "EVET";
                                                        break;

                                                    case "2": listeyedahil = "HAYIR";
                                                        break;
                                                }

                                                // Maps the label "N. İzlem(Özellikli)" to the name
                                                // "N. İZLEM" and the value "N", for N from 1 to 32.
                                                // A label outside this list leaves both fields as
                                                // they were.
                                                switch (kacinciizlemDeger) {

                                                    case "1. İzlem(Özellikli)":  kacincizlemusvsname = "1. İZLEM";
                                                                                 kacinciizlemvalue = "1";
                                                        break;

                                                    case "2. İzlem(Özellikli)":  kacincizlemusvsname = "2. İZLEM";
                                                                                 kacinciizlemvalue = "2";
                                                        break;

                                                    case "3. İzlem(Özellikli)":  kacincizlemusvsname = "3. İZLEM";
                                                                               kacinciizlemvalue = "3";
                                                        break;

                                                    case "4. İzlem(Özellikli)":  kacincizlemusvsname = "4. İZLEM";
                                                                               kacinciizlemvalue = "4";
                                                        break;

                                                    case "5. İzlem(Özellikli)":  kacincizlemusvsname = "5. İZLEM";
                                                                               kacinciizlemvalue = "5";
                                                        break;

                                                    case "6. İzlem(Özellikli)":  kacincizlemusvsname = "6. İZLEM";
                                                                               kacinciizlemvalue = "6";
                                                        break;

                                                    case "7. İzlem(Özellikli)":  kacincizlemusvsname = "7. İZLEM";
                                                                              kacinciizlemvalue = "7";
                                                        break;

                                                    case "8. İzlem(Özellikli)":  kacincizlemusvsname = "8. İZLEM";
                                                                             kacinciizlemvalue = "8";
                                                        break;

                                                    case "9. İzlem(Özellikli)":  kacincizlemusvsname = "9. İZLEM";
                                                                              kacinciizlemvalue = "9";
                                                        break;

                                                    case "10. İzlem(Özellikli)":  kacincizlemusvsname = "10. İZLEM";
                                                                               kacinciizlemvalue = "10";
                                                        break;

                                                    case "11. İzlem(Özellikli)":  kacincizlemusvsname = "11. İZLEM";
                                                                               kacinciizlemvalue = "11";
                                                        break;

                                                    case "12. İzlem(Özellikli)":  kacincizlemusvsname = "12. İZLEM";
                                                                               kacinciizlemvalue = "12";
                                                        break;

                                                    case "13. İzlem(Özellikli)":  kacincizlemusvsname = "13. İZLEM";
                                                                                kacinciizlemvalue = "13";
                                                        break;

                                                    case "14. İzlem(Özellikli)":  kacincizlemusvsname = "14. İZLEM";
                                                                                kacinciizlemvalue = "14";
                                                        break;

                                                    case "15. İzlem(Özellikli)":  kacincizlemusvsname = "15. İZLEM";
                                                                                kacinciizlemvalue = "15";
                                                        break;

                                                    case "16. İzlem(Özellikli)":  kacincizlemusvsname = "16. İZLEM";
                                                                                 kacinciizlemvalue = "16";
                                                        break;

                                                    case "17. İzlem(Özellikli)":  kacincizlemusvsname = "17. İZLEM";
                                                                                kacinciizlemvalue = "17";
                                                        break;

                                                    case "18. İzlem(Özellikli)":  kacincizlemusvsname = "18. İZLEM";
                                                                                kacinciizlemvalue = "18";
                                                        break;

                                                    case "19. İzlem(Özellikli)":  kacincizlemusvsname = "19. İZLEM";
                                                                                kacinciizlemvalue = "19";
                                                        break;

                                                    case "20. İzlem(Özellikli)":  kacincizlemusvsname = "20. İZLEM";
                                                                                  kacinciizlemvalue = "20";
                                                        break;

                                                    case "21. İzlem(Özellikli)":  kacincizlemusvsname = "21. İZLEM";
                                                                                 kacinciizlemvalue = "21";
                                                        break;

                                                    case "22. İzlem(Özellikli)":  kacincizlemusvsname = "22. İZLEM";
                                                                               kacinciizlemvalue = "22";
                                                        break;

                                                    case "23. İzlem(Özellikli)":  kacincizlemusvsname = "23. İZLEM";
                                                                               kacinciizlemvalue = "23";
                                                        break;

                                                    case "24. İzlem(Özellikli)":  kacincizlemusvsname = "24. İZLEM";
                                                                                  kacinciizlemvalue = "24";
                                                        break;

                                                    case "25. İzlem(Özellikli)":  kacincizlemusvsname = "25. İZLEM";
                                                                                 kacinciizlemvalue = "25";
                                                        break;

                                                    case "26. İzlem(Özellikli)":  kacincizlemusvsname = "26. İZLEM";
                                                                                kacinciizlemvalue = "26";
                                                        break;

                                                    case "27. İzlem(Özellikli)":  kacincizlemusvsname = "27. İZLEM";
                                                                                kacinciizlemvalue = "27";
                                                        break;

                                                    case "28. İzlem(Özellikli)":  kacincizlemusvsname = "28. İZLEM";
                                                                                kacinciizlemvalue = "28";
                                                        break;

                                                    case "29. İzlem(Özellikli)":  kacincizlemusvsname = "29. İZLEM";
                                                                                kacinciizlemvalue = "29";
                                                        break;

                                                    case "30. İzlem(Özellikli)":  kacincizlemusvsname = "30. İZLEM";
                                                                                kacinciizlemvalue = "30";
                                                        break;

                                                    case "31. İzlem(Özellikli)":  kacincizlemusvsname = "31. İZLEM";
                                                                                 kacinciizlemvalue = "31";
                                                        break;

                                                    case "32. İzlem(Özellikli)":  kacincizlemusvsname = "32. İZLEM";
                                                                                 kacinciizlemvalue = "32";
                                                        break;
                                                }
                                                xml9 = createXml9(hastatc,listeyedahilDeger,listeyedahil,kacinciizlemvalue,kacincizlemusvsname);

                                                String xml10 = "";
                                                // Body temperature is sent only for "Gerçek
                                                // Zamanlı"; for "Beyana Dayalı" xml10 stays empty.
                                                if (izlemislemturuDeger.equals("Gerçek Zamanlı")){

                                                    // This local df shadows the field date format inside
                                                    // this block only. "#.0" keeps exactly one decimal,
                                                    // so 36.75 gives 36.8 and 37 gives 37.0 before the
                                                    // separator swap.
                                                    DecimalFormat df = new DecimalFormat("#.0");
                                                    // Double.valueOf needs dot-decimal text. Empty text
                                                    // or "36,5" throws NumberFormatException.
                                                    Double somevalue = Double.valueOf(vucutisisiDeger);
                                                    String result = df.format(somevalue);
                                                    // DecimalFormat uses the default locale's separator.
                                                    // Under a comma locale the text already has a comma
                                                    // and this replace changes nothing; either way the
                                                    // result reads like "36,8".
                                                    result = result.replace(".",",");

                                                    // Overwrites the field with the comma form. The next
                                                    // KAYDET re-reads the EditText first, so this value
                                                    // is never parsed again.
                                                    vucutisisiDeger = result;
                                                    xml10 = createXml10(vucutisisiDeger);
                                                }

                                                String xml11 = "";
                                                // numunealindimiDeger is "2" whenever
                                                // cb_numunealindi is unticked, including when the
                                                // box stayed disabled.
                                                if (numunealindimiDeger.equals("2")){
                                                    switch (numunealinmamanedeniDeger){

                                                        case "Hasta Rıza Göstermedi": numunealinamamnedeni = "1";
                                                            break;

                                                        case "Daha Önce Alınmış": numunealinamamnedeni = "2";
                                                            break;

                                                        case "Hasta Aspirasyonda": numunealinamamnedeni = "3";
                                                            break;

                                                        case "Hasta ASM'yi terk etti": numunealinamamnedeni = "4";
                                                            break;

                                                        case "Lojistik": numunealinamamnedeni = "5";
                                                            break;
                                                    }
                                                    xml11 = createXml11(numunealinamamnedeni);
                                                }

                                                String xml12 = createXml12();

                                                // Fragments are joined in this fixed order, and
                                                // skipped ones contribute "".
                                                allXml = xml0 + xml1 + xml2 + xml3 + xml4 + xml5
                                                        + xml6 + newxml7 + newxml8 + newxml8bucuk + newxml8kirkalti + xml9 + xml10 + xml11 + xml12;

                                                System.out.println(allXml);

                                                kaydet.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View arg0) {
                                                        // execute() gets no arguments; allXml and the other
                                                        // fields were already filled before this dialog
                                                        // opened. The summary closes right after the task
                                                        // starts.
                                                        new asyncSysOzellikliizlemBakanlikGonder().execute();
                                                        custom_dialog.dismiss();
                                                    }
                                                });

                                                // Closes only the summary. The form has already
                                                // closed, so nothing is sent.
                                                iptal.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View arg0) {
                                                        custom_dialog.dismiss();
                                                    }
                                                });

                                                custom_dialog.show();
                                            }
                                        }
                                        else{
                                            // Adds the not-done reason and its detail text to the
                                            // required fields.
                                            if (kacinciizlemDeger.equals("") || izlemislemturuDeger.equals("") || listeyedahilDeger.equals("") ||
                                            telnoDeger.equals("") || izlemyapilmamanedeniDeger.equals("") || izlemyapilmamanedenidetayDeger.equals("")
                                                    || izlemNotuDeger.equals("") || izlemNotuDeger.length() < 5){
                                                navBarActivity.makeAlertDialog(mContext, "UYARI!","Lütfen zorunlu olan alanları doldurunuz. İzlem yapılmama nedeni seçip, detay kısmına detaylı açıklama yazınız.(En az 10 karakter) ve " +
                                                        "İzlem notu ekleyiniz.(En az 5 karakter)","TAMAM");
                                            }
                                            else{

                                                final Dialog custom_dialog  = new Dialog(mContext);
                                                custom_dialog.setContentView(R.layout.custom_ozellikliizlem_alertdialog);

                                                final Button kaydet = (Button) custom_dialog.findViewById(R.id.button_kaydet);
                                                Button iptal = (Button) custom_dialog.findViewById(R.id.button_iptal);

                                                TextView alert_ozellikliizlemtarihi = (TextView) custom_dialog.findViewById(R.id.alert_ozellikliizlemtarihi);
                                                TextView alert_ozelliklikacinciizlem = (TextView) custom_dialog.findViewById(R.id.alert_ozelliklikacinciizlem);
                                                TextView alert_ozellikliizlemislemturu = (TextView) custom_dialog.findViewById(R.id.alert_ozellikliizlemislemtur);
                                                TextView alert_listeyedahil = (TextView) custom_dialog.findViewById(R.id.alert_listeyedahil);
                                                TextView alert_izlemyapildi = (TextView) custom_dialog.findViewById(R.id.alert_izlemyapilmadurumu);
                                                TextView alert_septomgelisme = (TextView) custom_dialog.findViewById(R.id.alert_septomgelisme);
                                                TextView alert_numunealindi = (TextView) custom_dialog.findViewById(R.id.alert_numunealindi);
                                                TextView alert_numunealinmamanedeni = (TextView) custom_dialog.findViewById(R.id.alert_numunealinmamanedeni);
                                                TextView alert_atesusumu = (TextView) custom_dialog.findViewById(R.id.alert_atesusumu);
                                                TextView alert_oksuruk = (TextView) custom_dialog.findViewById(R.id.alert_oksuruk);
                                                TextView alert_nefesdarligi = (TextView) custom_dialog.findViewById(R.id.alert_nefesdarligi);
                                                TextView alert_izlemyapilmamanedeni = (TextView) custom_dialog.findViewById(R.id.alert_izlemyapilmamanedeni);

                                                alert_ozellikliizlemtarihi.setText("İzlem Tarihi: " + izlemtarihiDeger);
                                                alert_ozelliklikacinciizlem.setText("Kaçıncı İzlem: " + kacinciizlemDeger);
                                                alert_ozellikliizlemislemturu.setText("İzlem işlem Türü: " + izlemislemturuDeger);

                                                switch (listeyedahilDeger) {

                                                    case "1": alert_listeyedahil.setText("Listeye Dahil mi?   EVET");
                                                        break;

                                                    case "2":  alert_listeyedahil.setText("Listeye Dahil mi?   HAYIR");
                                                        break;

                                                    case "":  alert_listeyedahil.setText("Listeye Dahil mi?   - ");
                                                        break;
                                                }


                                                switch (izlemyapildimiDeger) {

                                                    case "1": alert_izlemyapildi.setText("İzlem yapılma durumu:   EVET");
                                                        break;

                                                    case "2":  alert_izlemyapildi.setText("İzlem yapılma durumu:   HAYIR");
                                                        break;

                                                    case "":  alert_izlemyapildi.setText("İzlem yapılma durumu:   - ");
                                                        break;
                                                }

                                                switch (septomgelismeDeger) {

                                                    case "1": alert_septomgelisme.setText("Septom gelişme durumu:   EVET");
                                                        break;

                                                    case "2":  alert_septomgelisme.setText("Septom gelişme durumu:   HAYIR");
                                                        break;

                                                    case "":  alert_septomgelisme.setText("Septom gelişme durumu:   - ");
                                                        break;
                                                }

                                                switch (numunealindimiDeger) {

                                                    case "1": alert_numunealindi.setText("Numune alındı mı?   EVET");
                                                        break;

                                                    case "2":  alert_numunealindi.setText("Numune alındı mı?   HAYIR");
                                                        break;

                                                    case "":  alert_numunealindi.setText("Numune alındı mı?   - ");
                                                        break;
                                                }

                                                switch (numunealinmamanedeniDeger) {

                                                    case "1": alert_numunealinmamanedeni.setText("Numune alınmama nedeni:   EVET");
                                                        break;

                                                    case "2":  alert_numunealinmamanedeni.setText("Numune alınmama nedeni:   HAYIR");
                                                        break;

                                                    case "":  alert_numunealinmamanedeni.setText("Numune alınmama nedeni:   - ");
                                                        break;
                                                }

                                                switch (atesustDeger) {

                                                    case "1": alert_atesusumu.setText("Ateş 38,6 üstü mü?   EVET");
                                                        break;

                                                    case "2":  alert_atesusumu.setText("Ateş 38,6 üstü mü?   HAYIR");
                                                        break;

                                                    case "":  alert_atesusumu.setText("Ateş 38,6 üstü mü?   - ");
                                                        break;
                                                }

                                                switch (oksurukvarmiDeger) {

                                                    case "1": alert_oksuruk.setText("Öksürük var mı?   EVET");
                                                        break;

                                                    case "2":  alert_oksuruk.setText("Öksürük var mı?   HAYIR");
                                                        break;

                                                    case "":  alert_oksuruk.setText("Öksürük var mı?   - ");
                                                        break;
                                                }

                                                switch (nefesdarligiDeger) {

                                                    case "1": alert_nefesdarligi.setText("Nefes darlığı var mı?   EVET");
                                                        break;

                                                    case "2":  alert_nefesdarligi.setText("Nefes darlığı var mı?   HAYIR");
                                                        break;

                                                    case "":  alert_nefesdarligi.setText("Nefes darlığı var mı?   - ");
                                                        break;
                                                }

                                                switch (izlemyapilmamanedeniDeger) {

                                                    case "1": alert_izlemyapilmamanedeni.setText("İzlem yapılmama nedeni:   EVET");
                                                        break;

                                                    case "2":  alert_izlemyapilmamanedeni.setText("İzlem yapılmama nedeni:   HAYIR");
                                                        break;

                                                    case "":  alert_izlemyapilmamanedeni.setText("İzlem yapılmama nedeni:   - ");
                                                        break;
                                                }

                                                // From here the payload is built the same way as in
                                                // the visit-done branch.
                                                String formattedDate = df.format(c.getTime());

                                                String izlemyapildi = "";
                                                if (izlemyapildimiDeger.equals("1")){
                                                    izlemyapildi = "EVET";
                                                }
                                                else if (izlemyapildimiDeger.equals("2")){
                                                    izlemyapildi = "HAYIR";
                                                }
                                                izlemtarihiDeger = izlemtarihiDeger.trim();
                                                String[] izlemtarih = izlemtarihiDeger.split("\\.");
                                                String izlemsaat = dfsaat.format(c.getTime());
                                                String tarih = izlemtarih[2] + izlemtarih[1] + izlemtarih[0] + izlemsaat;

                                                String[] bugun = formattedDate.split("\\.");
                                                String buguntarih = dfsaat.format(c.getTime());
                                                String bugunx = bugun[2] + bugun[1] + bugun[0] + buguntarih;
                                                final String xml0 = createXml0(bugunx, Degiskenler.getDrSkrsKodu(),Degiskenler.getDrBirimAdi(),
                                                        "APP_ID_PLACEHOLDER",izlemyapildimiDeger,izlemyapildi,tarih);
                                                String xml1 = "";
                                                if (izlemyapildimiDeger.equals("2")){
                                                    switch (spn_izlemyapilmamanedeni.getSelectedItem().toString()){

                                                        case "İletişim numarasına ulaşılamadı": izlemyapilmamanedeni = "1";
                                                            break;

                                                        case "Kişi bilgi vermiyor": izlemyapilmamanedeni = "2";
                                                            break;

                                                        case "Diğer": izlemyapilmamanedeni = "3";
                                                            break;
                                                    }
                                                    xml1 = createXml1(izlemyapilmamanedeni);
                                                }

                                                String xml2 = createXml2(izlemNotuDeger);
                                                String xml3 = "";
                                                String septomgelisme = "";
                                                if (septomgelismeDeger.equals("1")){
                                                    septomgelisme = "EVET";
                                                }
                                                else if (septomgelismeDeger.equals("2")){
                                                    septomgelisme = "HAYIR";
                                                }
                                                xml3 = createXml3(septomgelismeDeger,septomgelisme);

                                                String xml4 = "";
                                                switch (izlemislemturuDeger){
                                                    case "Gerçek Zamanlı":izlemislemturucode = "1";
                                                        break;

                                                    case "Beyana Dayalı":izlemislemturucode = "2";
                                                        break;
                                                }

                                                xml4 = createXml4(izlemislemturucode,izlemislemturuDeger);

                                                String xml5 = "";
                                                if (izlemyapildimiDeger.equals("1")){
                                                    xml5 = createXml5(telnoDeger);
                                                }


                                                String xml6 = "";
                                                if (septomgelismeDeger.equals("1")){
                                                    String atesust = "";
                                                    switch (atesustDeger){

                                                        case "1": atesust = "EVET";
                                                            break;

                                                        case "2":  atesust = "HAYIR";
                                                            break;
                                                    }
                                                    String oksurukvar = "";
                                                    switch (oksurukvarmiDeger){

                                                        case "1": oksurukvar = "EVET";
                                                            break;

                                                        case "2":  oksurukvar = "HAYIR";
                                                            break;
                                                    }
                                                    String nefesdarligi = "";
                                                    switch (nefesdarligiDeger){

                                                        case "1": nefesdarligi = "EVET";
                                                            break;

                                                        case "2":  nefesdarligi = "HAYIR";
                                                            break;
                                                    }
                                                    xml6 = createXml6(atesustDeger,atesust,oksurukvarmiDeger,oksurukvar,nefesdarligiDeger,nefesdarligi);
                                                }
                                                String newxml7 = "";
                                                if (septomgelismeDeger.equals("1")){
                                                    String numunesi = "";
                                                    switch (numunealindimiDeger){

                                                        case "1": numunesi = "EVET";
                                                            break;

                                                        case "2":  numunesi = "HAYIR";
                                                            break;
                                                    }
                                                    newxml7 = createXml7(numunealindimiDeger,numunesi);
                                                }

                                                String newxml8 = "";
                                                if (izlemyapildimiDeger.equals("2")){
                                                    newxml8 = createXml8(izlemyapilmamanedenidetayDeger);
                                                }

                                                String xml9 = "";
                                                String listeyedahil = "";
                                                switch (listeyedahilDeger) {

                                                    case "1":  listeyedahil = "EVET";
                                                        break;

                                                    case "2": listeyedahil = "HAYIR";
                                                        break;
                                                }

                                                switch (kacinciizlemDeger) {

                                                    case "1. İzlem(Özellikli)":  kacincizlemusvsname = "1. İZLEM";
                                                        kacinciizlemvalue = "1";
                                                        break;

                                                    case "2. İzlem(Özellikli)":  kacincizlemusvsname = "2. İZLEM";
                                                        kacinciizlemvalue = "2";
                                                        break;

                                                    case "3. İzlem(Özellikli)":  kacincizlemusvsname = "3. İZLEM";
                                                        kacinciizlemvalue = "3";
                                                        break;

                                                    case "4. İzlem(Özellikli)":  kacincizlemusvsname = "4. İZLEM";
                                                        kacinciizlemvalue = "4";
                                                        break;

                                                    case "5. İzlem(Özellikli)":  kacincizlemusvsname = "5. İZLEM";
                                                        kacinciizlemvalue = "5";
                                                        break;

                                                    case "6. İzlem(Özellikli)":  kacincizlemusvsname = "6. İZLEM";
                                                        kacinciizlemvalue = "6";
                                                        break;

                                                    case "7. İzlem(Özellikli)":  kacincizlemusvsname = "7. İZLEM";
                                                        kacinciizlemvalue = "7";
                                                        break;

                                                    case "8. İzlem(Özellikli)":  kacincizlemusvsname = "8. İZLEM";
                                                        kacinciizlemvalue = "8";
                                                        break;

                                                    case "9. İzlem(Özellikli)":  kacincizlemusvsname = "9. İZLEM";
                                                        kacinciizlemvalue = "9";
                                                        break;

                                                    case "10. İzlem(Özellikli)":  kacincizlemusvsname = "10. İZLEM";
                                                        kacinciizlemvalue = "10";
                                                        break;

                                                    case "11. İzlem(Özellikli)":  kacincizlemusvsname = "11. İZLEM";
                                                        kacinciizlemvalue = "11";
                                                        break;

                                                    case "12. İzlem(Özellikli)":  kacincizlemusvsname = "12. İZLEM";
                                                        kacinciizlemvalue = "12";
                                                        break;

                                                    case "13. İzlem(Özellikli)":  kacincizlemusvsname = "13. İZLEM";
                                                        kacinciizlemvalue = "13";
                                                        break;

                                                    case "14. İzlem(Özellikli)":  kacincizlemusvsname = "14. İZLEM";
                                                        kacinciizlemvalue = "14";
                                                        break;

                                                    case "15. İzlem(Özellikli)":  kacincizlemusvsname = "15. İZLEM";
                                                        kacinciizlemvalue = "15";
                                                        break;

                                                    case "16. İzlem(Özellikli)":  kacincizlemusvsname = "16. İZLEM";
                                                        kacinciizlemvalue = "16";
                                                        break;

                                                    case "17. İzlem(Özellikli)":  kacincizlemusvsname = "17. İZLEM";
                                                        kacinciizlemvalue = "17";
                                                        break;

                                                    case "18. İzlem(Özellikli)":  kacincizlemusvsname = "18. İZLEM";
                                                        kacinciizlemvalue = "18";
                                                        break;

                                                    case "19. İzlem(Özellikli)":  kacincizlemusvsname = "19. İZLEM";
                                                        kacinciizlemvalue = "19";
                                                        break;

                                                    case "20. İzlem(Özellikli)":  kacincizlemusvsname = "20. İZLEM";
                                                        kacinciizlemvalue = "20";
                                                        break;

                                                    case "21. İzlem(Özellikli)":  kacincizlemusvsname = "21. İZLEM";
                                                        kacinciizlemvalue = "21";
                                                        break;

                                                    case "22. İzlem(Özellikli)":  kacincizlemusvsname = "22. İZLEM";
                                                        kacinciizlemvalue = "22";
                                                        break;

                                                    case "23. İzlem(Özellikli)":  kacincizlemusvsname = "23. İZLEM";
                                                        kacinciizlemvalue = "23";
                                                        break;

                                                    case "24. İzlem(Özellikli)":  kacincizlemusvsname = "24. İZLEM";
                                                        kacinciizlemvalue = "24";
                                                        break;

                                                    case "25. İzlem(Özellikli)":  kacincizlemusvsname = "25. İZLEM";
                                                        kacinciizlemvalue = "25";
                                                        break;

                                                    case "26. İzlem(Özellikli)":  kacincizlemusvsname = "26. İZLEM";
                                                        kacinciizlemvalue = "26";
                                                        break;

                                                    case "27. İzlem(Özellikli)":  kacincizlemusvsname = "27. İZLEM";
                                                        kacinciizlemvalue = "27";
                                                        break;

                                                    case "28. İzlem(Özellikli)":  kacincizlemusvsname = "28. İZLEM";
                                                        kacinciizlemvalue = "28";
                                                        break;

                                                    case "29. İzlem(Özellikli)":  kacincizlemusvsname = "29. İZLEM";
                                                        kacinciizlemvalue = "29";
                                                        break;

                                                    case "30. İzlem(Özellikli)":  kacincizlemusvsname = "30. İZLEM";
                                                        kacinciizlemvalue = "30";
                                                        break;

                                                    case "31. İzlem(Özellikli)":  kacincizlemusvsname = "31. İZLEM";
                                                        kacinciizlemvalue = "31";
                                                        break;

                                                    case "32. İzlem(Özellikli)":  kacincizlemusvsname = "32. İZLEM";
                                                        kacinciizlemvalue = "32";
                                                        break;
                                                }
                                                xml9 = createXml9(hastatc,listeyedahilDeger,listeyedahil,kacinciizlemvalue,kacincizlemusvsname);

                                                String xml10 = "";
                                                if (izlemislemturuDeger.equals("Gerçek Zamanlı")){

                                                    // Same conversion as above: the local df shadows the
                                                    // field, and the text must parse as a dot-decimal
                                                    // double.
                                                    DecimalFormat df = new DecimalFormat("#.0");
                                                    Double somevalue = Double.valueOf(vucutisisiDeger);
                                                    String result = df.format(somevalue);
                                                    result = result.replace(".",",");

                                                    vucutisisiDeger = result;
                                                    xml10 = createXml10(vucutisisiDeger);
                                                }

                                                String xml11 = "";
                                                if (numunealindimiDeger.equals("2")){
                                                    switch (numunealinmamanedeniDeger){

                                                        case "Hasta Rıza Göstermedi": numunealinamamnedeni = "1";
                                                            break;

                                                        case "Daha Önce Alınmış": numunealinamamnedeni = "2";
                                                            break;

                                                        case "Hasta Aspirasyonda": numunealinamamnedeni = "3";
                                                            break;

                                                        case "Hasta ASM'yi terk etti": numunealinamamnedeni = "4";
                                                            break;

                                                        case "Lojistik": numunealinamamnedeni = "5";
                                                            break;
                                                    }
                                                    xml11 = createXml11(numunealinamamnedeni);
                                                }

                                                String xml12 = createXml12();

                                                // Same order as the visit-done branch, without
                                                // newxml8bucuk and newxml8kirkalti, which this
                                                // branch does not build.
                                                allXml = xml0 + xml1 + xml2 + xml3 + xml4 + xml5
                                                        + xml6 + newxml7 + newxml8 + xml9+xml10+xml11+xml12;

                                                System.out.println(allXml);

                                                kaydet.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View arg0) {
                                                        new asyncSysOzellikliizlemBakanlikGonder().execute();
                                                        custom_dialog.dismiss();
                                                    }
                                                });

                                                iptal.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View arg0) {
                                                        custom_dialog.dismiss();
                                                    }
                                                });

                                                custom_dialog.show();
                                            }
                                        }

                                    }
                                })
                                .setNegativeButton("İPTAL", new DialogInterface.OnClickListener() {
                                    // Closes the form without building anything. Field values from
                                    // an earlier KAYDET stay as they were.
                                    public void onClick(final DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();

                        // Closes the chooser once the form is showing. Here dialogtarih is the
                        // chooser, not the form.
                        dialogtarih.cancel();
                    }
                })
                .setPositiveButton("HASTA TELEFON ARA", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_DIAL only fills in the dialer and places no call. An empty
                        // gelentelefon opens the dialer with no number.
                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                Uri.fromParts("tel",gelentelefon, null));
                        startActivity(intent);
                    }
                })
                .setNeutralButton("KİŞİ T.C. KOPYALA", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies hastatc as plain text under the label "text"; the toast repeats
                        // the copied value.
                        ClipData clip = ClipData.newPlainText("text", hastatc);
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(mContext,hastatc + " kopyalandı.",Toast.LENGTH_SHORT).show();
                    }
                });
        // The chooser is built once per call. Each of its buttons closes it after its handler
        // runs, as AlertDialog buttons do.
        AlertDialog alertDialog = builderEkle.create();
        alertDialog.show();
    }
}
