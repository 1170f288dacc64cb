/*
 * Looks up a patient by an 11-character identity number in the practice database, then lets the
 * user fill a follow-up form in dialogs and sends the answers as one XML message to a SOAP web
 * service, saving a local row when the reply carries a tracking number. Control runs from the
 * search icon to mhrsSorgula, whose result dialog calls izlemyapmethod; its save handler validates
 * the form, copies every answer into the fragment's String fields, joins allXml from the createXml
 * helpers and opens a confirmation dialog. That dialog's save button starts
 * asyncSysOzellikliizlemBakanlikGonder, which reads allXml and the same fields, so they are state
 * shared between form and send.
 */
package com.meltevo.elementmobil.ozellikliizlem;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.meltevo.elementmobil.Database;
import com.meltevo.elementmobil.Degiskenler;
import com.meltevo.elementmobil.NavBarActivity;
import com.meltevo.elementmobil.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

/**
 * Answers live in instance fields rather than being passed along, because the confirmation dialog
 * and the send task run after the form dialog has gone and read whatever the last save left there.
 * Patient identity and name found by the lookup travel through the static Degiskenler setters
 * instead, and the send task reads the name back from there when writing the local row.
 */
public class YeniOIFragment extends Fragment {

    ImageView imgOISearch;
    EditText etOIHastaTc;

    View myView;
    /**
     * Built with new rather than taken from the host activity; in this class it is used only for
     * its makeAlertDialog and connectionclass helpers, never as a real screen.
     */
    NavBarActivity navBarActivity;
    /**
     * Set to the host activity in onCreateView; every dialog, inflater and adapter below is built
     * from it, so none of them may be created before onCreateView has run.
     */
    Context mContext;
    static List<HashMap<String, String>> ozelliklilistItems = new ArrayList<>();
    static SimpleAdapter ozellikliizlemhastalistAdapter;
    ListView ozellikliizlemlistesi;
    Database database;
    boolean executeRandevuVatandasSorgulamaObj = false;
    /**
     * Shared by the date picker and the XML timestamps: the picker writes year, month and day into
     * it, and the save handler formats it for both the visit time and the generation time. It
     * lives as long as the fragment, so a day picked once is shown again the next time the form
     * opens, and its hour and minute stay at the moment the fragment instance was created because
     * the picker never sets them.
     */
    Calendar c = Calendar.getInstance();
    /**
     * Day-first date pattern in the default locale; the save handler formats c with it for the
     * generation timestamp, and inside the temperature block a local DecimalFormat of the same
     * name hides it.
     */
    SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
    /**
     * Four-digit hour and minute, appended to the yyyyMMdd part so that both timestamps come out
     * as yyyyMMddHHmm, 4 + 2 + 2 + 4 = 12 characters.
     */
    SimpleDateFormat dfsaat = new SimpleDateFormat("HHmm", Locale.getDefault());

    /**
     * Spinner items for the visit number: an empty first entry meaning no choice, then labels for
     * 1 through 32. The save handler maps each label back to its number with a switch on the exact
     * text, so a label edited here must be edited in both switches too, or kacinciizlemvalue keeps
     * whatever an earlier save left in it.
     */
    String[] kacinciIzlem = {"", "1. İzlem(Özellikli)", "2. İzlem(Özellikli)", "3. İzlem(Özellikli)", "4. İzlem(Özellikli)", "5. İzlem(Özellikli)", "6. İzlem(Özellikli)", "7. İzlem(Özellikli)", "8. İzlem(Özellikli)", "9. İzlem(Özellikli)", "10. İzlem(Özellikli)", "11. İzlem(Özellikli)", "12. İzlem(Özellikli)", "13. İzlem(Özellikli)", "14. İzlem(Özellikli)", "15. İzlem(Özellikli)", "16. İzlem(Özellikli)", "17. İzlem(Özellikli)", "18. İzlem(Özellikli)", "19. İzlem(Özellikli)", "20. İzlem(Özellikli)", "21. İzlem(Özellikli)", "22. İzlem(Özellikli)", "23. İzlem(Özellikli)", "24. İzlem(Özellikli)", "25. İzlem(Özellikli)", "26. İzlem(Özellikli)", "27. İzlem(Özellikli)", "28. İzlem(Özellikli)", "29. İzlem(Özellikli)", "30. İzlem(Özellikli)", "31. İzlem(Özellikli)", "32. İzlem(Özellikli)"};
    /**
     * Visit kind; the two non-empty labels become codes 1 and 2 in the save handler, matched by
     * exact text, and the first label also decides whether the temperature is sent.
     */
    String[] izlemislemTuru = {"", "Gerçek Zamanlı", "Beyana Dayalı"};
    /**
     * Reasons no sample was taken; the save handler turns the five labels into codes 1 to 5 in
     * this order, matching on the text, so the labels here and the switch cases must stay
     * identical.
     */
    String[] numuneAlinmamaneden = {"", "Hasta Rıza Göstermedi", "Daha Önce Alınmış", "Hasta Aspirasyonda", "Hasta ASM'yi terk etti", "Lojistik"};
    /**
     * Reasons the visit was not made, mapped to codes 1 to 3 in this order by exact text in the
     * not-done branch of the save handler.
     */
    String[] izlemYapilmamanedeni = {"", "İletişim numarasına ulaşılamadı", "Kişi bilgi vermiyor", "Diğer"};

    /**
     * Answers copied from the form at save time. Checkbox values hold "1" for checked and "2" for
     * unchecked, surecbitirDeger holds "1" or empty, and spinner values hold the selected label
     * text. The send task's onPostExecute reads many of them again for the local row, so a second
     * save before a send finishes would change what that row records.
     */
    String kacinciizlemDeger = "", izlemislemturuDeger = "", numunealinmamanedeniDeger = "", numunealinamamnedeni = "", izlemyapilmamanedeniDeger = "", izlemyapilmamanedenidetayDeger = "", izlemNotuDeger = "", izlemtarihiDeger = "", vucutisisiDeger = "", telnoDeger = "", listeyedahilDeger = "", izlemyapildimiDeger = "", septomgelismeDeger = "", numunealindimiDeger = "", atesustDeger = "", oksurukvarmiDeger = "", nefesdarligiDeger = "",
            basagrisiDeger = "", kasagrisiDeger = "", ishalDeger = "", tatkokuDeger = "",surecbitirDeger="";

    int holdposition = -1;
    /**
     * Values derived at save time: izlemtarihireal is the visit date reordered to month first and
     * later given a time of day, kacinciizlemvalue and kacincizlemusvsname are the pair sent for
     * the visit number, izlemislemturucode is the visit-kind code and izlemyapilmamanedeni the
     * reason code. currentdate is overwritten by the send task with the moment of sending.
     */
    String currentdate = "", currenttime = "", izlemtarihireal = "", kacinciizlemvalue = "", kacincizlemusvsname = "", izlemyapilmamanedeni = "", izlemislemturucode = "";
    /**
     * The complete message built by the save handler and read by the send task; it is replaced on
     * every save that passes validation and only then.
     */
    String allXml = "";
    /**
     * Filled from the service reply by string splitting. An empty gelenSYSTakipNo after a send
     * means failure, which is why the send task clears it before each call; the other three are
     * not cleared and keep earlier values until a reply overwrites them.
     */
    String gelenSYSTakipNo = "", sonucMesaji = "", sonucMesajiKodu = "", bilgiMesaji = "";

    /**
     * Identity number as typed; set by mhrsSorgula before the lookup and again when the form
     * opens, then used in the XML and in the local row.
     */
    String hastatc = "";

    /**
     * Inflates the search screen and wires the search icon; everything after that happens in
     * dialogs opened from the lookup task, so no other view of this layout is touched.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment_yenioi, container, false);
        // A database helper opened for each created view; the send task writes the finished record
        // through it after a successful reply.
        database = new Database(getActivity(), "ElementMobil.db", null, 47);
        mContext = getActivity();

        navBarActivity = new NavBarActivity();

        imgOISearch = myView.findViewById(R.id.imgOISearch);
        etOIHastaTc = myView.findViewById(R.id.etOIHastaTc);

        imgOISearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the length is checked here: exactly 11 characters starts the lookup, any
                // other length shows a warning and no query runs.
                if (etOIHastaTc.getText().length() == 11) {
                    // A new task object for each tap, because an AsyncTask instance can be
                    // executed only once.
                    new mhrsSorgula().execute();
                } else {
                    navBarActivity.makeAlertDialog(mContext, "UYARI!", "Lütfen T.C. Kimlik numaranızı kontrol ediniz.", "TAMAM");
                }
            }
        });


        return myView;
    }

    /**
     * Builds and shows the follow-up form as a dialog. The form view is inflated afresh on each
     * call and its controls are captured by the listeners below, so no control outlives the
     * dialog; only this fragment's fields carry the answers out. It runs on the UI thread after
     * mContext is set, which holds because the lookup's result dialog is the only caller.
     */
    private void izlemyapmethod(){

        // Read from the box again when the form opens; the XML and the local row use this value,
        // so an edit made to the box after the lookup is what gets sent.
        hastatc = etOIHastaTc.getText().toString();

        LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because AlertDialog.setView attaches it when the dialog is
        // shown.
        View view = li.inflate(R.layout.ozellikliizlem_gonderim, null, false);
        final TextView tv_izlemtarihi, tv_surecbitirbilgi;
        MultiAutoCompleteTextView txtOzelNot = view.findViewById(R.id.txtOzellNot);
        txtOzelNot.setText("Önemli Notlar: \n 1- Septom gelişme durumu 'Evet' ve Numune alındı mı 'Hayır' ise numune alınmama nedeni gönderimi zorunludur. \n2- Septom gelişme durumu 'Evet' ise 'Ateş 38,6 üstü mü?', 'Öksürük var mı?', 'Nefes darlığı var mı?' ve 'Vücut ısısı' alanlarını doldurmanız zorunludur.");
        tv_izlemtarihi = view.findViewById(R.id.tv_ozellikliizlemtarihi);
        // Starts at the day c holds: today on the first opening, or the last picked day
        // afterwards. The save handler splits this text on dots and expects day, month and year in
        // that order.
        tv_izlemtarihi.setText(new SimpleDateFormat("dd.MM.yyyy", Locale.US).format(c.getTime()));
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // Writes into the shared calendar, so the chosen day also feeds both timestamps
                // built at save time; hour and minute are left as they were.
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, monthOfYear);
                c.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                String myFormat = "dd.MM.yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

                tv_izlemtarihi.setText(sdf.format(c.getTime()));

            }

        };
        // The date can be changed only by tapping this text, which opens a picker preset to the
        // day c currently holds; the chosen day replaces the text through the listener above.
        tv_izlemtarihi.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //Create and show the dialog.
                new DatePickerDialog(getActivity(), date, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        Spinner spn_ozelliklikacinciizlem = view.findViewById(R.id.spn_ozelliklikacinciizlem);
        // Each spinner uses spinner_item for the closed view and a one-line system layout for its
        // drop-down. Because every array starts with an empty entry, an untouched spinner returns
        // empty text, which is what the validation in the save handler tests for.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,R.layout.spinner_item, kacinciIzlem);
        adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spn_ozelliklikacinciizlem.setAdapter(adapter);
        Spinner spn_ozellikliizlemislemturu = view.findViewById(R.id.spn_ozellikliizlemislemturu);
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(mContext,R.layout.spinner_item, izlemislemTuru);
        adapter1.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spn_ozellikliizlemislemturu.setAdapter(adapter1);

        Spinner spn_numunealinmamanedeni = view.findViewById(R.id.spn_numunealinmamanedeni);
        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(mContext,R.layout.spinner_item, numuneAlinmamaneden);
        adapter2.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spn_numunealinmamanedeni.setAdapter(adapter2);

        Spinner spn_izlemyapilmamanedeni = view.findViewById(R.id.spn_izlemyapilmamanedeni);
        ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(mContext,R.layout.spinner_item, izlemYapilmamanedeni);
        adapter3.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spn_izlemyapilmamanedeni.setAdapter(adapter3);


        // Only displays a fixed help text about when the process may be ended; nothing in this
        // method reads or checks those rules.
        tv_surecbitirbilgi=view.findViewById(R.id.tv_surecbitirbilgi);
        tv_surecbitirbilgi.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                navBarActivity.makeAlertDialog(mContext,"BİLGİ",
                        "1-\tTemaslı Tip= 96,97 ve Süreç Durumu= 10,11,12 ise 14 gün izlem yapılacak ve bildirim tarihinden 14 gün sonra aile hekimi izlem sonlandırabilecek.\n\n\n" +
                                "2-\tTemaslı Tip= 98,99 ve Süreç Durumu= 11,13 ise 14 gün izlem yapılacak ve bildirim tarihinden 14 gün sonra aile hekimi izlem sonlandırabilecek\n " +
                                "\n" +
                                "3-\tTemaslı Tip= 98,99 ve Süreç Durumu= 10, 12 ise aile hekimi sınırsız izlem yapacak ve bildirim tarihinden 8 gün sonra aile hekimi izlem sonlandırabilecek (5 günün üstüne 3 gün semptomsuzluk gözlemlendi 14 günlük süreç başlat) \n" +
                                "\n" +
                                "4-\tKişinin kesin kayıtlı olmadığı aile hekimi süreç sonlandıramaz.\n " +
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
                                "                13 = Haliyle 14 Günlük / Evde İzlem Devam Ediyor",
                        "TAMAM");
            }
        });
        CheckBox cb_listeyedahil = view.findViewById(R.id.cb_listeyedahil);
        // Shown but always disabled; the save handler sends listeyedahilDeger as "2" whatever this
        // box shows.
        cb_listeyedahil.setEnabled(false);
        CheckBox cb_izlemyapildi = view.findViewById(R.id.cb_izlemyapildi);
        CheckBox cb_septomgelisme = view.findViewById(R.id.cb_septomgelisme);
        CheckBox cb_numunealindi = view.findViewById(R.id.cb_numunealindi);
        CheckBox cb_atesust = view.findViewById(R.id.cb_atesust);
        CheckBox cb_oksurukvar = view.findViewById(R.id.cb_oksurukvar);
        CheckBox cb_nefesdarligi = view.findViewById(R.id.cb_nefesdarligi);
        CheckBox cb_basagrisi = view.findViewById(R.id.cb_basagrisi);
        CheckBox cb_kasagrisi = view.findViewById(R.id.cb_kasagrisi);
        CheckBox cb_ishal = view.findViewById(R.id.cb_ishal);
        CheckBox cb_tatkoku = view.findViewById(R.id.cb_tatkoku);
        // Not switched on or off by the listeners below, so it stays as the layout defines it; its
        // value is sent only from the done branch of the save handler.
        CheckBox cb_surecbitir = view.findViewById(R.id.cb_surecbitir);



        final EditText tv_vucutisisi = view.findViewById(R.id.tv_vucutisisi);
        final EditText tv_telefonnumarasi = view.findViewById(R.id.tv_telefonnumarasi1);
        final MultiAutoCompleteTextView txtIzlemyapilmamanedenidetay = view.findViewById(R.id.txtIzlemyapilmamanedenidetay);
        final MultiAutoCompleteTextView txtIzlemnotu = view.findViewById(R.id.txtIzlemnotu);




        // Starting state of the form: the visit-made box, the two spinners, the not-done reason
        // controls and the text fields are usable, while the symptom-onset box and every box after
        // it wait to be enabled in turn by the two listeners below.
        spn_ozelliklikacinciizlem.setEnabled(true);
        spn_ozellikliizlemislemturu.setEnabled(true);
        cb_izlemyapildi.setEnabled(true);
        cb_septomgelisme.setEnabled(false);
        cb_numunealindi.setEnabled(false);
        spn_numunealinmamanedeni.setEnabled(true);
        cb_atesust.setEnabled(false);
        cb_oksurukvar.setEnabled(false);
        cb_nefesdarligi.setEnabled(false);
        cb_basagrisi.setEnabled(false);
        cb_kasagrisi.setEnabled(false);
        cb_ishal.setEnabled(false);
        cb_tatkoku.setEnabled(false);
        tv_vucutisisi.setFocusable(true);
        tv_telefonnumarasi.setFocusable(true);
        spn_izlemyapilmamanedeni.setEnabled(true);
        txtIzlemyapilmamanedenidetay.setFocusable(true);
        txtIzlemnotu.setFocusable(true);

        // Checking the visit as made enables the symptom-onset box and locks the not-done reason
        // spinner and detail; unchecking reverses that. Disabling only blocks input, so a box that
        // was checked before being disabled keeps its checked state and is still read at save
        // time.
        cb_izlemyapildi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    cb_septomgelisme.setEnabled(true);
                    spn_izlemyapilmamanedeni.setEnabled(false);
                    txtIzlemyapilmamanedenidetay.setFocusable(false);
                } else {
                    cb_septomgelisme.setEnabled(false);
                    spn_izlemyapilmamanedeni.setEnabled(true);
                    txtIzlemyapilmamanedenidetay.setFocusable(true);
                }
            }
        });

        // Symptom onset gates the sample box and the seven symptom boxes together. Both branches
        // lock the not-done reason controls, which matches what the visit-made box already did,
        // since this box is enabled only while that one is checked.
        cb_septomgelisme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    cb_numunealindi.setEnabled(true);
                    cb_atesust.setEnabled(true);
                    cb_basagrisi.setEnabled(true);
                    cb_kasagrisi.setEnabled(true);
                    cb_ishal.setEnabled(true);
                    cb_tatkoku.setEnabled(true);
                    cb_oksurukvar.setEnabled(true);
                    cb_nefesdarligi.setEnabled(true);
                    spn_izlemyapilmamanedeni.setEnabled(false);
                    txtIzlemyapilmamanedenidetay.setFocusable(false);
                } else {
                    cb_numunealindi.setEnabled(false);
                    cb_atesust.setEnabled(false);
                    cb_basagrisi.setEnabled(false);
                    cb_kasagrisi.setEnabled(false);
                    cb_ishal.setEnabled(false);
                    cb_tatkoku.setEnabled(false);
                    cb_oksurukvar.setEnabled(false);
                    cb_nefesdarligi.setEnabled(false);
                    spn_izlemyapilmamanedeni.setEnabled(false);
                    txtIzlemyapilmamanedenidetay.setFocusable(false);
                }
            }
        });

            // Not cancelable, so back or a tap outside cannot close the form; only KAYDET or İPTAL
            // do. A dialog button closes the dialog as it is pressed, so when validation fails the
            // warning appears over the search screen and the entries are gone.
            new AlertDialog.Builder(mContext).setView(view).setCancelable(false).setPositiveButton("KAYDET", new DialogInterface.OnClickListener() {
            // Copies every control into the fields, validates by whether the visit was made, and
            // only on success builds allXml and opens the confirmation dialog. The two branches
            // assemble the message the same way, except that only the done branch adds the
            // process-end fragment and the four extra symptom elements.
            public void onClick(DialogInterface dialog, int whichButton) {

                izlemtarihiDeger = tv_izlemtarihi.getText().toString();
                izlemtarihireal = tv_izlemtarihi.getText().toString();

                // The picker text is day, month, year separated by dots; the dot is escaped
                // because split takes a regular expression. The parts are reassembled month first
                // for the local row, and the send task later appends a time of day.
                String[] izlemtarihisplit = izlemtarihireal.split("\\.");
                String gun = izlemtarihisplit[0];
                String ay = izlemtarihisplit[1];
                String yil = izlemtarihisplit[2];
                izlemtarihireal = ay + "." + gun + "." + yil;
                kacinciizlemDeger = spn_ozelliklikacinciizlem.getSelectedItem().toString();
                izlemislemturuDeger = spn_ozellikliizlemislemturu.getSelectedItem().toString();
                // Fixed at "2", so LISTEYE_DAHIL_MI is always sent as code 2 with HAYIR, and the
                // non-empty check on this value in both branches always passes.
                listeyedahilDeger = "2";
                // Each checkbox becomes "1" when checked and "2" otherwise, the code form used in
                // the XML attributes. Disabled boxes are read the same way, so a symptom box of a
                // form without symptom onset yields "2".
                if (cb_izlemyapildi.isChecked()) {
                    izlemyapildimiDeger = "1";
                } else {
                    izlemyapildimiDeger = "2";

                }
                if (cb_septomgelisme.isChecked()) {
                    septomgelismeDeger = "1";
                } else {
                    septomgelismeDeger = "2";
                }

                if (cb_numunealindi.isChecked()) {
                    numunealindimiDeger = "1";
                } else {
                    numunealindimiDeger = "2";
                }

                numunealinmamanedeniDeger = spn_numunealinmamanedeni.getSelectedItem().toString();

                if (cb_atesust.isChecked()) {
                    atesustDeger = "1";
                } else {
                    atesustDeger = "2";
                }

                if (cb_oksurukvar.isChecked()) {
                    oksurukvarmiDeger = "1";
                } else {
                    oksurukvarmiDeger = "2";

                }

                if (cb_nefesdarligi.isChecked()) {
                    nefesdarligiDeger = "1";
                } else {
                    nefesdarligiDeger = "2";
                }

                if (cb_basagrisi.isChecked()) {
                    basagrisiDeger = "1";
                } else {
                    basagrisiDeger = "2";
                }
                if (cb_kasagrisi.isChecked()) {
                    kasagrisiDeger = "1";
                } else {
                    kasagrisiDeger = "2";
                }

                if (cb_ishal.isChecked()) {
                    ishalDeger = "1";
                } else {
                    ishalDeger = "2";
                }

                if (cb_tatkoku.isChecked()) {
                    tatkokuDeger = "1";
                } else {
                    tatkokuDeger = "2";
                }
                // Unlike the other boxes, unchecked gives an empty string, which later means no
                // SUREC_BITIR element is added at all.
                if(cb_surecbitir.isChecked()){
                    surecbitirDeger = "1";
                } else {
                    surecbitirDeger = "";
                }

                // Raw text as typed; it is reformatted to one decimal only when the visit kind is
                // real-time and the field is filled.
                vucutisisiDeger = tv_vucutisisi.getText().toString();
                telnoDeger = tv_telefonnumarasi.getText().toString();


                // Spinner label text, not a code; the not-done branch maps it to a code further
                // down.
                izlemyapilmamanedeniDeger = spn_izlemyapilmamanedeni.getSelectedItem().toString();
                izlemyapilmamanedenidetayDeger = txtIzlemyapilmamanedenidetay.getText().toString();
                izlemNotuDeger = txtIzlemnotu.getText().toString();

                if (cb_izlemyapildi.isChecked()) {
                    // Required when the visit was made: visit number, visit kind, a sample-reason
                    // label, phone, and a note of at least 4 characters. The sample-reason label
                    // is checked here even when a sample was taken, so that spinner needs a
                    // non-empty choice in every done form.
                    if (!kacinciizlemDeger.equals("") && !izlemislemturuDeger.equals("") && !numunealinmamanedeniDeger.equals("") && !listeyedahilDeger.equals("") && !telnoDeger.equals("") && !izlemNotuDeger.equals("") && izlemNotuDeger.length() >= 4) {
                        // Confirmation dialog that summarises the answers; nothing is sent until
                        // its save button is pressed, and İPTAL drops the built message without
                        // sending.
                        final Dialog custom_dialog = new Dialog(mContext);
                        custom_dialog.setContentView(R.layout.custom_ozellikliizlem_alertdialog);
                        Button button_kaydet = custom_dialog.findViewById(R.id.button_kaydet);
                        Button button_iptal = custom_dialog.findViewById(R.id.button_iptal);
                        TextView alert_ozellikliizlemtarihi = custom_dialog.findViewById(R.id.alert_ozellikliizlemtarihi);
                        TextView alert_ozelliklikacinciizlem = custom_dialog.findViewById(R.id.alert_ozelliklikacinciizlem);
                        TextView alert_ozellikliizlemislemtur = custom_dialog.findViewById(R.id.alert_ozellikliizlemislemtur);
                        TextView alert_listeyedahil = custom_dialog.findViewById(R.id.alert_listeyedahil);
                        TextView alert_izlemyapilmadurumu = custom_dialog.findViewById(R.id.alert_izlemyapilmadurumu);
                        TextView alert_septomgelisme = custom_dialog.findViewById(R.id.alert_septomgelisme);
                        TextView alert_numunealindi = custom_dialog.findViewById(R.id.alert_numunealindi);
                        TextView alert_numunealinmamanedeni = custom_dialog.findViewById(R.id.alert_numunealinmamanedeni);
                        TextView alert_atesusumu = custom_dialog.findViewById(R.id.alert_atesusumu);
                        TextView alert_oksuruk = custom_dialog.findViewById(R.id.alert_oksuruk);
                        TextView alert_nefesdarligi = custom_dialog.findViewById(R.id.alert_nefesdarligi);
                        TextView alert_izlemyapilmamanedeni = custom_dialog.findViewById(R.id.alert_izlemyapilmamanedeni);
                        alert_ozellikliizlemtarihi.setText("İzlem Tarihi: " + izlemtarihiDeger);
                        alert_ozelliklikacinciizlem.setText("Kaçıncı İzlem: " + kacinciizlemDeger);
                        alert_ozellikliizlemislemtur.setText("İzlem işlem Türü: " + izlemislemturuDeger);
                        // The summary switches print EVET for "1", HAYIR for "2" and a dash for
                        // empty; a value outside these three leaves the layout's own text in the
                        // view, since none of them has a default case.
                        switch (listeyedahilDeger) {
                            case "1":
                                alert_listeyedahil.setText("Listeye Dahil mi?   EVET");
                                break;
                            case "2":
                                alert_listeyedahil.setText("Listeye Dahil mi?   HAYIR");
                                break;
                            case "":
                                alert_listeyedahil.setText("Listeye Dahil mi?   - ");
                                break;
                        }
                        switch (izlemyapildimiDeger) {
                            case "1":
                                alert_izlemyapilmadurumu.setText("İzlem yapılma durumu:   EVET");
                                break;
                            case "2":
                                alert_izlemyapilmadurumu.setText("İzlem yapılma durumu:   HAYIR");
                                break;
                            case "":
                                alert_izlemyapilmadurumu.setText("İzlem yapılma durumu:   - ");
                                break;
                        }
                        switch (septomgelismeDeger) {
                            case "1":
                                alert_septomgelisme.setText("Septom gelişme durumu:   EVET");
                                break;
                            case "2":
                                alert_septomgelisme.setText("Septom gelişme durumu:   HAYIR");
                                break;
                            case "":
                                alert_septomgelisme.setText("Septom gelişme durumu:   - ");
                                break;
                        }
                        switch (numunealindimiDeger) {
                            case "1":
                                alert_numunealindi.setText("Numune alındı mı?   EVET");
                                break;
                            case "2":
                                alert_numunealindi.setText("Numune alındı mı?   HAYIR");
                                break;
                            case "":
                                alert_numunealindi.setText("Numune alındı mı?   - ");
                                break;
                        }
                        switch (numunealinmamanedeniDeger) {
                            case "1":
                                alert_numunealinmamanedeni.setText("Numune alınmama nedeni:   EVET");
                                break;
                            case "2":
                                alert_numunealinmamanedeni.setText("Numune alınmama nedeni:   HAYIR");
                                break;
                            case "":
                                alert_numunealinmamanedeni.setText("Numune alınmama nedeni:   - ");
                                break;
                        }
                        switch (atesustDeger) {
                            case "1":
                                alert_atesusumu.setText("Ateş 38,6 üstü mü?   EVET");
                                break;
                            case "2":
                                alert_atesusumu.setText("Ateş 38,6 üstü mü?   HAYIR");
                                break;
                            case "":
                                alert_atesusumu.setText("Ateş 38,6 üstü mü?   - ");
                                break;
                        }
                        switch (oksurukvarmiDeger) {
                            case "1":
                                alert_oksuruk.setText("Öksürük var mı?   EVET");
                                break;
                            case "2":
                                alert_oksuruk.setText("Öksürük var mı?   HAYIR");
                                break;
                            case "":
                                alert_oksuruk.setText("Öksürük var mı?   - ");
                                break;
                        }
                        switch (nefesdarligiDeger) {
                            case "1":
                                alert_nefesdarligi.setText("Nefes darlığı var mı?   EVET");
                                break;
                            case "2":
                                alert_nefesdarligi.setText("Nefes darlığı var mı?   HAYIR");
                                break;
                            case "":
                                alert_nefesdarligi.setText("Nefes darlığı var mı?   - ");
                                break;
                        }
                        switch (izlemyapilmamanedeniDeger) {
                            case "1":
                                alert_izlemyapilmamanedeni.setText("İzlem yapılmama nedeni:   EVET");
                                break;
                            case "2":
                                alert_izlemyapilmamanedeni.setText("İzlem yapılmama nedeni:   HAYIR");
                                break;
                            case "":
                                alert_izlemyapilmamanedeni.setText("İzlem yapılmama nedeni:   - ");
                                break;
                        }
                        // Text form of the visit-made code for the value attribute of
                        // IZLEM_YAPILMA_DURUMU; "1" gives EVET and "2" gives HAYIR.
                        final String izlemyapilmadurumu = izlemyapildimiDeger.equals("1") ? "EVET" : izlemyapildimiDeger.equals("2") ? "HAYIR" : "";
                        // This local currentdate hides the field of the same name and is formatted
                        // from c rather than the clock, so it holds the day shown in the form; the
                        // field is set separately by the send task.
                        final String currentdate = df.format(c.getTime());
                        // The visit timestamp is built as year, month, day and HHmm: the split
                        // date parts in reverse order followed by the four-digit time of c, giving
                        // 12 digits with no separators.
                        izlemtarihiDeger=izlemtarihiDeger.trim();
                        String[] dateParts = izlemtarihiDeger.split("\\.");
                        String saatstr = dfsaat.format(c.getTime());
                        String tctarihizlem = dateParts[2] + dateParts[1] + dateParts[0] + saatstr;


                        // Built the same way from the local currentdate. Since both strings come
                        // from c, documentGenerationTime and IZLEM_TARIHI carry the same day and
                        // the same hour and minute.
                        String[] dateParts1 = currentdate.split("\\.");
                        String saatstr1 = dfsaat.format(c.getTime());
                        String tctarihsistemsaat = dateParts1[2] + dateParts1[1] + dateParts1[0] + saatstr1;

                        // The header opens the elements that the fragments below fill; the
                        // doctor's code and unit name come from Degiskenler and the firm code is a
                        // literal passed straight through.
                        final String xmlheader = createXml0(tctarihsistemsaat, Degiskenler.getDrSkrsKodu(),
                                Degiskenler.getDrBirimAdi(),
                                "C740D0288EB3C45FE0407C0A04162BDD", izlemyapildimiDeger,izlemyapilmadurumu,tctarihizlem);
                        //XML DATA STARTS
                        //IZLEM YAPILMAMA NEDENI
                        String izlemyapilmamanedenixml = "";
                        izlemyapilmamanedeni = "";
                        if (izlemyapildimiDeger.equals("2")) {
                            izlemyapilmamanedeni = spn_izlemyapilmamanedeni.getSelectedItem().toString();
                            switch (izlemyapilmamanedeni) {
                                case "İletişim numarasına ulaşılamadı":
                                    izlemyapilmamanedeni = "1";
                                    break;
                                case "Kişi bilgi vermiyor":
                                    izlemyapilmamanedeni = "2";
                                    break;
                                case "Diğer":
                                    izlemyapilmamanedeni = "3";
                                    break;
                            }

                            izlemyapilmamanedenixml = createXml1(izlemyapilmamanedeni);
                        }
                        //IZLEM NOTU
                        final String izlemnotuxml = createXml2(izlemNotuDeger);

                        //SEPTOM GELİSME DURUMU
                        final String septomgelismedurumu = septomgelismeDeger.equals("1") ? "EVET" : septomgelismeDeger.equals("2") ? "HAYIR" : "";
                        // Symptom onset is always sent, as a code "1" or "2" with its EVET or
                        // HAYIR text.
                        final String septomgelismedurumuxml = createXml3(septomgelismeDeger, septomgelismedurumu);
                        //IZLEM ISLEM TURU

                        switch (izlemislemturuDeger) {
                            case "Gerçek Zamanlı":
                                izlemislemturucode = "1";
                                break;
                            case "Beyana Dayalı":
                                izlemislemturucode = "2";
                                break;
                        }
                        final String islemturuxml = createXml4(izlemislemturucode, izlemislemturuDeger);

                        //TELEFON NUMARASI XML
                        String telnoxml = "";
                        if (izlemyapildimiDeger.equals("1")) {
                            telnoxml = createXml5(telnoDeger);
                        }
                        //ATES USTU / OKSURUK VAR MI / NEFES DARLIGI VAR MI
                        String atesoksuruknefesdarligixml = "";
                        // Fever, cough and breathing answers are sent only with symptom onset "1";
                        // each "1" or "2" code is turned into EVET or HAYIR for the value
                        // attribute, and the three elements form one fragment.
                        if (septomgelismeDeger.equals("1")) {
                            String atesustvarmi = "";
                            switch (atesustDeger) {
                                case "1":
                                    atesustvarmi = "EVET";
                                    break;
                                case "2":
                                    atesustvarmi = "HAYIR";
                                    break;
                            }
                            String oksurukvarmi = "";
                            switch (oksurukvarmiDeger) {
                                case "1":
                                    oksurukvarmi = "EVET";
                                    break;
                                case "2":
                                    oksurukvarmi = "HAYIR";
                                    break;
                            }
                            String nefesdarligivarmi = "";

                            switch (nefesdarligiDeger) {
                                case "1":
                                    nefesdarligivarmi = "EVET";
                                    break;
                                case "2":
                                    nefesdarligivarmi = "HAYIR";
                                    break;
                            }

                            atesoksuruknefesdarligixml = createXml6(atesustDeger, atesustvarmi, oksurukvarmiDeger, oksurukvarmi, nefesdarligiDeger, nefesdarligivarmi);
                        }
                        //NUMUNE ALNDI//
                        String numunealindixml = "";
                        // The sample answer is sent only with symptom onset "1", as a code with
                        // its EVET or HAYIR text.
                        if (septomgelismeDeger.equals("1")) {
                            String numunedurum = "";
                            switch (numunealindimiDeger) {
                                case "1":
                                    numunedurum = "EVET";
                                    break;
                                case "2":
                                    numunedurum = "HAYIR";
                                    break;
                            }
                            numunealindixml = createXml7(numunealindimiDeger, numunedurum);
                        }
                        // Izlem yapilmama nedeni aciklama
                        String izlemyapilmamanedeniaciklamaxml = "";
                        if (izlemyapildimiDeger.equals("2")) {
                            izlemyapilmamanedeniaciklamaxml = createXml8(izlemyapilmamanedenidetayDeger);
                        }
                        // SUREC_BITIR is added only when its box was checked and then carries "1";
                        // this fragment exists only in the done branch.
                        String surecbitirxml="";
                        if(!surecbitirDeger.equals("")){
                            surecbitirxml=createXml8Bucuk(surecbitirDeger);
                        }
                        //BAS AGRISI / KAS AGRISI / TAT KOKU KAYBI / ISHAL
                        String baskastatishalxml = "";
                        // Head and muscle pain, loss of taste or smell and diarrhoea are sent only
                        // with symptom onset "1", and only from this branch; the not-done branch
                        // leaves these four elements out.
                        if (septomgelismeDeger.equals("1")) {
                            String basagrisivarmi = "";
                            switch (basagrisiDeger) {
                                case "1":
                                    basagrisivarmi = "EVET";
                                    break;
                                case "2":
                                    basagrisivarmi = "HAYIR";
                                    break;
                            }
                            String kasagrisivarmi = "";

                            switch (kasagrisiDeger) {
                                case "1":
                                    kasagrisivarmi = "EVET";
                                    break;
                                case "2":
                                    kasagrisivarmi = "HAYIR";
                                    break;
                            }
                            String tatkokuvarmi = "";

                            switch (tatkokuDeger) {
                                case "1":
                                    tatkokuvarmi = "EVET";
                                    break;
                                case "2":
                                    tatkokuvarmi = "HAYIR";
                                    break;
                            }
                            String ishalvarmi = "";
                            switch (ishalDeger) {
                                case "1":
                                    ishalvarmi = "EVET";
                                    break;
                                case "2":
                                    ishalvarmi = "HAYIR";
                                    break;
                            }

                            baskastatishalxml = createXml8Kirkbes(basagrisiDeger, basagrisivarmi, kasagrisiDeger, kasagrisivarmi, tatkokuDeger, tatkokuvarmi, ishalDeger, ishalvarmi);
                        }
                        // Always HAYIR, since listeyedahilDeger is fixed at "2".
                        String listeyedahilmidurum = "";
                        switch (listeyedahilDeger) {
                            case "1":
                                listeyedahilmidurum = "EVET";
                                break;
                            case "2":
                                listeyedahilmidurum = "HAYIR";
                                break;
                        }
                        // Maps the spinner label to the pair sent in KACINCI_OZELLIKLI_IZLEM, a
                        // number string and an upper-case name: "7. İzlem(Özellikli)" gives value
                        // "7" and name "7. İZLEM". Both targets are fields and there is no default
                        // case, so a label not listed here leaves the pair from the previous save.
                        switch (kacinciizlemDeger) {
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

                        // The identity number is escaped inside createXml9; the list and
                        // visit-number pairs come from the fixed values above.
                        final String hastakimlikxml = createXml9(hastatc, listeyedahilDeger, listeyedahilmidurum, kacinciizlemvalue, kacincizlemusvsname);
                        //VUCUT ISISI
                        String vucutIsisiXml = "";
                        // Temperature is parsed and sent only for "Gerçek Zamanlı" and a filled
                        // field, so only then must the field hold a number.
                        if (izlemislemturuDeger.equals("Gerçek Zamanlı") && !vucutisisiDeger.equals("")) {
                            // This local df hides the date formatter field for the rest of the
                            // block. The pattern keeps one decimal with DecimalFormat's default
                            // half-even rounding: "36,66" becomes 36.66, then "36.7", then "36,7".
                            // In a locale whose decimal separator is already a comma, the final
                            // replace finds nothing to change.
                            DecimalFormat df = new DecimalFormat("#.0");
                            // The field must hold a plain number; a comma is read as the dot
                            // Double.valueOf needs.
                            Double temporsayi = Double.valueOf(vucutisisiDeger.replace(",", "."));
                            // The reformatted text is stored back into vucutisisiDeger, so the
                            // local row gets the same one-decimal form as the XML.
                            vucutisisiDeger = df.format(temporsayi);
                            vucutisisiDeger = vucutisisiDeger.replace(".", ",");

                            vucutIsisiXml = createXml10(vucutisisiDeger);
                        }
                        //NUMUNE ALINMAMA NEDENİ
                        String numunealinmamanedenixml = "";
                        // Reset before the branch because the local row reads this field; without
                        // it a code from an earlier save would be recorded for a form that sends
                        // none.
                        numunealinamamnedeni = "";
                        // A sample reason is sent only when numunealindimiDeger is "2", which is
                        // also the case when the sample box stayed disabled because symptom onset
                        // was not checked. Labels map to 1 to 5 in array order; an unmatched label
                        // is sent as its own text.
                        if (numunealindimiDeger.equals("2")) {
                            switch (numunealinmamanedeniDeger) {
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
                            numunealinmamanedenixml = createXml11(numunealinamamnedeni);
                        }
                        //TAGS INNER CLOSE
                        final String alltagsclose = createXml12();
                        // Fragments are joined in a fixed order and skipped parts are empty
                        // strings that leave no trace, so this line fixes the element order the
                        // service receives.
                        allXml=xmlheader+izlemyapilmamanedenixml+izlemnotuxml
                                +septomgelismedurumuxml+islemturuxml+telnoxml+atesoksuruknefesdarligixml+numunealindixml+
                                izlemyapilmamanedeniaciklamaxml+surecbitirxml+baskastatishalxml+hastakimlikxml+vucutIsisiXml+numunealinmamanedenixml+
                                alltagsclose;

                        // Prints only the length of the message to standard output, not its
                        // content.
                        System.out.println(allXml.length());

                        // The task takes no arguments and reads allXml and the answer fields when
                        // it runs, so it sends whatever the last successful save built; closing
                        // the dialog right after starting it does not affect the send.
                        button_kaydet.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new asyncSysOzellikliizlemBakanlikGonder().execute();
                                custom_dialog.dismiss();
                            }
                        });
                        button_iptal.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                custom_dialog.dismiss();
                            }
                        });
                        custom_dialog.show();
                    } else {
                        navBarActivity.makeAlertDialog(mContext, "UYARI!", "Lütfen zorunlu olan alanları doldurunuz.\n-Kaçıncı izlem\n-İzlem işlem türü\n-Telefon Numarası\n-Numune alınmama nedeni\n-İzlem Notu (İzlem notu 5 karakterden az olamaz.)", "TAMAM");
                    }
                } else {
                    // Required when the visit was not made: visit number, visit kind, phone, a
                    // reason label, a reason detail and a note of at least 5 characters; the
                    // sample-reason label is not required in this branch.
                    if (!kacinciizlemDeger.equals("") && !izlemislemturuDeger.equals("") && !listeyedahilDeger.equals("") && !telnoDeger.equals("") && !izlemyapilmamanedeniDeger.equals("") && !izlemyapilmamanedenidetayDeger.equals("") && !izlemNotuDeger.equals("") && izlemNotuDeger.length() >= 5) {
                        // Same confirmation dialog and summary as in the done branch; only the
                        // message assembled below differs.
                        final Dialog custom_dialog = new Dialog(mContext);
                        custom_dialog.setContentView(R.layout.custom_ozellikliizlem_alertdialog);
                        Button button_kaydet = custom_dialog.findViewById(R.id.button_kaydet);
                        Button button_iptal = custom_dialog.findViewById(R.id.button_iptal);
                        TextView alert_ozellikliizlemtarihi = custom_dialog.findViewById(R.id.alert_ozellikliizlemtarihi);
                        TextView alert_ozelliklikacinciizlem = custom_dialog.findViewById(R.id.alert_ozelliklikacinciizlem);
                        TextView alert_ozellikliizlemislemtur = custom_dialog.findViewById(R.id.alert_ozellikliizlemislemtur);
                        TextView alert_listeyedahil = custom_dialog.findViewById(R.id.alert_listeyedahil);
                        TextView alert_izlemyapilmadurumu = custom_dialog.findViewById(R.id.alert_izlemyapilmadurumu);
                        TextView alert_septomgelisme = custom_dialog.findViewById(R.id.alert_septomgelisme);
                        TextView alert_numunealindi = custom_dialog.findViewById(R.id.alert_numunealindi);
                        TextView alert_numunealinmamanedeni = custom_dialog.findViewById(R.id.alert_numunealinmamanedeni);
                        TextView alert_atesusumu = custom_dialog.findViewById(R.id.alert_atesusumu);
                        TextView alert_oksuruk = custom_dialog.findViewById(R.id.alert_oksuruk);
                        TextView alert_nefesdarligi = custom_dialog.findViewById(R.id.alert_nefesdarligi);
                        TextView alert_izlemyapilmamanedeni = custom_dialog.findViewById(R.id.alert_izlemyapilmamanedeni);
                        alert_ozellikliizlemtarihi.setText("İzlem Tarihi: " + izlemtarihiDeger);
                        alert_ozelliklikacinciizlem.setText("Kaçıncı İzlem: " + kacinciizlemDeger);
                        alert_ozellikliizlemislemtur.setText("İzlem işlem Türü: " + izlemislemturuDeger);
                        switch (listeyedahilDeger) {
                            case "1":
                                alert_listeyedahil.setText("Listeye Dahil mi?   EVET");
                                break;
                            case "2":
                                alert_listeyedahil.setText("Listeye Dahil mi?   HAYIR");
                                break;
                            case "":
                                alert_listeyedahil.setText("Listeye Dahil mi?   - ");
                                break;
                        }
                        switch (izlemyapildimiDeger) {
                            case "1":
                                alert_izlemyapilmadurumu.setText("İzlem yapılma durumu:   EVET");
                                break;
                            case "2":
                                alert_izlemyapilmadurumu.setText("İzlem yapılma durumu:   HAYIR");
                                break;
                            case "":
                                alert_izlemyapilmadurumu.setText("İzlem yapılma durumu:   - ");
                                break;
                        }
                        switch (septomgelismeDeger) {
                            case "1":
                                alert_septomgelisme.setText("Septom gelişme durumu:   EVET");
                                break;
                            case "2":
                                alert_septomgelisme.setText("Septom gelişme durumu:   HAYIR");
                                break;
                            case "":
                                alert_septomgelisme.setText("Septom gelişme durumu:   - ");
                                break;
                        }
                        switch (numunealindimiDeger) {
                            case "1":
                                alert_numunealindi.setText("Numune alındı mı?   EVET");
                                break;
                            case "2":
                                alert_numunealindi.setText("Numune alındı mı?   HAYIR");
                                break;
                            case "":
                                alert_numunealindi.setText("Numune alındı mı?   - ");
                                break;
                        }
                        switch (numunealinmamanedeniDeger) {
                            case "1":
                                alert_numunealinmamanedeni.setText("Numune alınmama nedeni:   EVET");
                                break;
                            case "2":
                                alert_numunealinmamanedeni.setText("Numune alınmama nedeni:   HAYIR");
                                break;
                            case "":
                                alert_numunealinmamanedeni.setText("Numune alınmama nedeni:   - ");
                                break;
                        }
                        switch (atesustDeger) {
                            case "1":
                                alert_atesusumu.setText("Ateş 38,6 üstü mü?   EVET");
                                break;
                            case "2":
                                alert_atesusumu.setText("Ateş 38,6 üstü mü?   HAYIR");
                                break;
                            case "":
                                alert_atesusumu.setText("Ateş 38,6 üstü mü?   - ");
                                break;
                        }
                        switch (oksurukvarmiDeger) {
                            case "1":
                                alert_oksuruk.setText("Öksürük var mı?   EVET");
                                break;
                            case "2":
                                alert_oksuruk.setText("Öksürük var mı?   HAYIR");
                                break;
                            case "":
                                alert_oksuruk.setText("Öksürük var mı?   - ");
                                break;
                        }
                        switch (nefesdarligiDeger) {
                            case "1":
                                alert_nefesdarligi.setText("Nefes darlığı var mı?   EVET");
                                break;
                            case "2":
                                alert_nefesdarligi.setText("Nefes darlığı var mı?   HAYIR");
                                break;
                            case "":
                                alert_nefesdarligi.setText("Nefes darlığı var mı?   - ");
                                break;
                        }
                        switch (izlemyapilmamanedeniDeger) {
                            case "1":
                                alert_izlemyapilmamanedeni.setText("İzlem yapılmama nedeni:   EVET");
                                break;
                            case "2":
                                alert_izlemyapilmamanedeni.setText("İzlem yapılmama nedeni:   HAYIR");
                                break;
                            case "":
                                alert_izlemyapilmamanedeni.setText("İzlem yapılmama nedeni:   - ");
                                break;
                        }
                        final String izlemyapilmadurumu = izlemyapildimiDeger.equals("1") ? "EVET" : izlemyapildimiDeger.equals("2") ? "HAYIR" : "";
                        // As in the done branch, the local currentdate and both timestamps are
                        // derived from c, so they carry the day shown in the form.
                        final String currentdate = df.format(c.getTime());
                        izlemtarihiDeger=izlemtarihiDeger.trim();
                        String[] dateParts = izlemtarihiDeger.split("\\.");
                        String saatstr = dfsaat.format(c.getTime());
                        String tctarihizlem = dateParts[2] + dateParts[1] + dateParts[0] + saatstr;


                        String[] dateParts1 = currentdate.split("\\.");
                        String saatstr1 = dfsaat.format(c.getTime());
                        String tctarihsistemsaat = dateParts1[2] + dateParts1[1] + dateParts1[0] + saatstr1;

                        final String xmlheader = createXml0(tctarihsistemsaat, Degiskenler.getDrSkrsKodu(),
                                Degiskenler.getDrBirimAdi(),
                                "C740D0288EB3C45FE0407C0A04162BDD", izlemyapildimiDeger,izlemyapilmadurumu,tctarihizlem);
                        //XML DATA STARTS
                        //IZLEM YAPILMAMA NEDENI
                        String izlemyapilmamanedenixml = "";
                        // Reset before the branch so the local row never gets a reason code from
                        // an earlier save.
                        izlemyapilmamanedeni = "";
                        // In this branch izlemyapildimiDeger is "2", so the reason is always
                        // mapped here: labels become 1, 2 or 3 in array order, and the empty label
                        // is excluded by validation.
                        if (izlemyapildimiDeger.equals("2")) {
                            izlemyapilmamanedeni = spn_izlemyapilmamanedeni.getSelectedItem().toString();
                            switch (izlemyapilmamanedeni) {
                                case "İletişim numarasına ulaşılamadı":
                                    izlemyapilmamanedeni = "1";
                                    break;
                                case "Kişi bilgi vermiyor":
                                    izlemyapilmamanedeni = "2";
                                    break;
                                case "Diğer":
                                    izlemyapilmamanedeni = "3";
                                    break;
                            }

                            izlemyapilmamanedenixml = createXml1(izlemyapilmamanedeni);
                        }
                        //IZLEM NOTU
                        final String izlemnotuxml = createXml2(izlemNotuDeger);

                        //SEPTOM GELİSME DURUMU
                        final String septomgelismedurumu = septomgelismeDeger.equals("1") ? "EVET" : septomgelismeDeger.equals("2") ? "HAYIR" : "";
                        // Symptom onset is sent here too, usually as "2", because its box is
                        // enabled only while the visit-made box is checked.
                        final String septomgelismedurumuxml = createXml3(septomgelismeDeger, septomgelismedurumu);
                        //IZLEM ISLEM TURU

                        switch (izlemislemturuDeger) {
                            case "Gerçek Zamanlı":
                                izlemislemturucode = "1";
                                break;
                            case "Beyana Dayalı":
                                izlemislemturucode = "2";
                                break;
                        }
                        final String islemturuxml = createXml4(izlemislemturucode, izlemislemturuDeger);

                        //TELEFON NUMARASI XML
                        String telnoxml = "";
                        // The phone element is added only for a made visit, so in this branch the
                        // required number reaches only the local row.
                        if (izlemyapildimiDeger.equals("1")) {
                            telnoxml = createXml5(telnoDeger);
                        }
                        //ATES USTU / OKSURUK VAR MI / NEFES DARLIGI VAR MI
                        String atesoksuruknefesdarligixml = "";
                        // Symptom answers can still appear here when the boxes were checked before
                        // the visit-made box was cleared, since disabling a box keeps its checked
                        // state.
                        if (septomgelismeDeger.equals("1")) {
                            String atesustvarmi = "";
                            switch (atesustDeger) {
                                case "1":
                                    atesustvarmi = "EVET";
                                    break;
                                case "2":
                                    atesustvarmi = "HAYIR";
                                    break;
                            }
                            String oksurukvarmi = "";
                            switch (oksurukvarmiDeger) {
                                case "1":
                                    oksurukvarmi = "EVET";
                                    break;
                                case "2":
                                    oksurukvarmi = "HAYIR";
                                    break;
                            }
                            String nefesdarligivarmi = "";

                            switch (nefesdarligiDeger) {
                                case "1":
                                    nefesdarligivarmi = "EVET";
                                    break;
                                case "2":
                                    nefesdarligivarmi = "HAYIR";
                                    break;
                            }

                            atesoksuruknefesdarligixml = createXml6(atesustDeger, atesustvarmi, oksurukvarmiDeger, oksurukvarmi, nefesdarligiDeger, nefesdarligivarmi);
                        }
                        //NUMUNE ALNDI//
                        String numunealindixml = "";
                        if (septomgelismeDeger.equals("1")) {
                            String numunedurum = "";
                            switch (numunealindimiDeger) {
                                case "1":
                                    numunedurum = "EVET";
                                    break;
                                case "2":
                                    numunedurum = "HAYIR";
                                    break;
                            }
                            numunealindixml = createXml7(numunealindimiDeger, numunedurum);
                        }
                        // Izlem yapilmama nedeni aciklama
                        String izlemyapilmamanedeniaciklamaxml = "";
                        // The detail text is required by this branch's validation and goes out
                        // escaped by createXml8.
                        if (izlemyapildimiDeger.equals("2")) {
                            izlemyapilmamanedeniaciklamaxml = createXml8(izlemyapilmamanedenidetayDeger);
                        }
                        String listeyedahilmidurum = "";
                        switch (listeyedahilDeger) {
                            case "1":
                                listeyedahilmidurum = "EVET";
                                break;
                            case "2":
                                listeyedahilmidurum = "HAYIR";
                                break;
                        }
                        switch (kacinciizlemDeger) {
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

                        // Same identity and visit-number fragment as in the done branch, built
                        // from the same fields.
                        final String hastakimlikxml = createXml9(hastatc, listeyedahilDeger, listeyedahilmidurum, kacinciizlemvalue, kacincizlemusvsname);
                        //VUCUT ISISI
                        String vucutIsisiXml = "";
                        // Same temperature rule as in the done branch: parsed and reformatted only
                        // for the real-time visit kind with a filled field.
                        if (izlemislemturuDeger.equals("Gerçek Zamanlı") && !vucutisisiDeger.equals("")) {
                            DecimalFormat df = new DecimalFormat("#.0");
                            Double temporsayi = Double.valueOf(vucutisisiDeger.replace(",", "."));
                            vucutisisiDeger = df.format(temporsayi);
                            vucutisisiDeger = vucutisisiDeger.replace(".", ",");

                            vucutIsisiXml = createXml10(vucutisisiDeger);
                        }
                        //NUMUNE ALINMAMA NEDENİ
                        String numunealinmamanedenixml = "";
                        // Same reset-then-map of the sample reason as in the done branch, with the
                        // same five label-to-code cases.
                        numunealinamamnedeni = "";
                        if (numunealindimiDeger.equals("2")) {
                            switch (numunealinmamanedeniDeger) {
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
                            numunealinmamanedenixml = createXml11(numunealinamamnedeni);
                        }
                        //TAGS INNER CLOSE
                        final String alltagsclose = createXml12();
                        // Same order as in the done branch minus surecbitirxml and
                        // baskastatishalxml, so a message for a visit not made never carries those
                        // elements.
                        allXml=xmlheader+izlemyapilmamanedenixml+izlemnotuxml
                                +septomgelismedurumuxml+islemturuxml+telnoxml+atesoksuruknefesdarligixml+numunealindixml+
                                izlemyapilmamanedeniaciklamaxml+hastakimlikxml+vucutIsisiXml+numunealinmamanedenixml+
                                alltagsclose;
                        System.out.println(allXml.length());
                        // Starts the same send task as the done branch; the task reads the fields
                        // this branch has just filled.
                        button_kaydet.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new asyncSysOzellikliizlemBakanlikGonder().execute();
                                custom_dialog.dismiss();
                            }
                        });
                        button_iptal.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                custom_dialog.dismiss();
                            }
                        });
                        custom_dialog.show();
                    } else {
                        navBarActivity.makeAlertDialog(mContext, "UYARI!", "Lütfen zorunlu olan alanları doldurunuz. İzlem yapılmama nedeni seçip, detay kısmına detaylı açıklama yazınız.(En az 10 karakter) ve İzlem notu ekleyiniz.(En az 5 karakter)", "TAMAM");
                    }
                }

            }
        }).setNegativeButton("İPTAL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Opens SYSMessage, recordData and OZELLIKLI_IZLEM_BILGILERI, which createXml12 closes, so
     * every fragment placed in between must be a complete element. olusturmazamani fills
     * documentGenerationTime and tarih fills IZLEM_TARIHI, both as yyyyMMddHHmm. Among the inputs,
     * only drkodu and dradi are escaped.
     */
    private String createXml0(String olusturmazamani, String drkodu, String dradi, String frmkodu, String durum, String name, String tarih) {
        // The message GUID, the message type and every code system GUID are fixed literals, so
        // each message from this screen carries the same messageGuid value; only the time, doctor,
        // firm code, visit-made pair and visit date vary.
        return "<SYSMessage><messageGuid value='918e32b3-04eb-4444-b721-e979fcee8c60'/><messageType version='1' codeSystemGuid='0a9ba485-e7e0-4abb-9c86-0a14fd364bb8' code='243' value='ÖZELLİKLİ İZLEM VERİ SETİ'/><documentGenerationTime value='"+olusturmazamani+"'/><author><healthcareProvider version='1' codeSystemGuid='c3eade04-4f91-5dab-e043-14031b0ac9f9' code='"+xmlAttr(drkodu)+"' value='"+xmlAttr(dradi)+"'/></author><firmaKodu value='"+frmkodu+"'/><recordData><OZELLIKLI_IZLEM_BILGILERI><IZLEM_YAPILMA_DURUMU version='1' codeSystemGuid='c9d56fee-d143-4602-ad7b-ba131ef92ad9' code='"+durum+"' value='"+name+"' /><IZLEM_TARIHI value='"+tarih+"' />";
    }
    /**
     * The reason code is inserted without escaping; the caller passes 1, 2 or 3, or the label text
     * itself when no case matched.
     */
    private String createXml1(String izlemyapilmamanedeni) {
        return "<IZLEM_YAPILMAMA_NEDENI value='" + izlemyapilmamanedeni + "' />";
    }
    /**
     * The leading space is only whitespace between elements and does not change the XML structure;
     * the note is escaped because it is free text.
     */
    private String createXml2(String izlemNotuDeger) {
        return " <IZLEM_NOTU value='" + xmlAttr(izlemNotuDeger) + "' />";
    }
    /**
     * Uses the yes/no code system GUID shared with the fever, cough, breathing, sample, list and
     * other symptom elements; code is "1" or "2" and value its EVET or HAYIR text.
     */
    private String createXml3(String septomgelismeDeger, String septomgeldurum) {
        return "<SEMPTOM_GELISME_DURUMU version='1' codeSystemGuid='c9d56fee-d143-4602-ad7b-ba131ef92ad9' code='" + septomgelismeDeger + "' value='" + septomgeldurum + "' />";
    }
    /**
     * Code 1 or 2 with the visit-kind label as value; the label goes in unescaped and comes from
     * the fixed spinner list.
     */
    private String createXml4(String izlemislemturucode, String izlemislemturuDeger) {
        return "<IZLEM_ISLEM_TURU version='1' codeSystemGuid='5fff8778-89a4-4045-b33e-a7ffe0de0179' code='" + izlemislemturucode + "' value='" + izlemislemturuDeger + "' />";
    }
    /**
     * The phone number is free text and is escaped before going into the attribute.
     */
    private String createXml5(String telnoDeger) {
        return "<TELEFON_NUMARASI value='" + xmlAttr(telnoDeger) + "' />";
    }
    /**
     * Three elements returned as one string, each with a "1" or "2" code and its EVET or HAYIR
     * text; the caller adds them only with symptom onset.
     */
    private String createXml6(String atesustDeger, String atesustdurum, String oksurukvarmiDeger, String oksurukvarmiDegerdurum, String nefesdarligiDeger, String nefesdarligiDegerdurum) {
        return "<ATES_38_6_USTU version='1' codeSystemGuid='c9d56fee-d143-4602-ad7b-ba131ef92ad9' code='" + atesustDeger + "' value='" + atesustdurum + "' /><OKSURUK_VAR_MI version='1' codeSystemGuid='c9d56fee-d143-4602-ad7b-ba131ef92ad9' code='" + oksurukvarmiDeger + "' value='" + oksurukvarmiDegerdurum + "' /><NEFES_DARLIGI_VAR_MI version='1' codeSystemGuid='c9d56fee-d143-4602-ad7b-ba131ef92ad9' code='" + nefesdarligiDeger + "' value='" + nefesdarligiDegerdurum + "' />";
    }
    /**
     * Leading space is whitespace between elements only; code and text follow the same yes/no
     * scheme as the symptom elements.
     */
    private String createXml7(String numunealindimiDeger, String numunealindurum) {
        return " <NUMUNE_ALINDI_MI version='1' codeSystemGuid='c9d56fee-d143-4602-ad7b-ba131ef92ad9' code='" + numunealindimiDeger + "' value='" + numunealindurum + "' />";
    }
    /**
     * The not-done detail is free text and is escaped before going into the attribute.
     */
    private String createXml8(String izlemyapilmamanedenidetayDeger) {
        return "<IZLEM_YAPILMAMA_NEDENI_ACIKLAMA value='" + xmlAttr(izlemyapilmamanedenidetayDeger) + "' />";
    }

    /**
     * Null becomes empty; anything else goes through TextUtils.htmlEncode, which escapes <, >, &,
     * the apostrophe and the double quote. A note such as it's becomes it&#39;s, so an apostrophe
     * cannot end the single-quoted attribute it is placed in.
     */
    private static String xmlAttr(String value) {
        return value == null ? "" : TextUtils.htmlEncode(value);
    }

    /**
     * The value is the "1" from surecbitirDeger; callers skip this element when that value is
     * empty.
     */
    private String createXml8Bucuk(String surecbitirdegeri) {
        return "<SUREC_BITIR value='" + surecbitirdegeri + "' />";
    }
    /**
     * Four yes/no elements in one string, each with a "1" or "2" code and its EVET or HAYIR text;
     * the caller adds them only from the done branch and only with symptom onset.
     */
    private String createXml8Kirkbes(String basagrisiDeger, String basagrisidurum, String kasagrisiDeger, String kasagrisidurum, String tatkokuDeger, String tatkokudurum, String ishalDeger, String ishaldurum) {
        return "<BAS_AGRISI version='1' codeSystemGuid='c9d56fee-d143-4602-ad7b-ba131ef92ad9' code='" + basagrisiDeger + "' value='" + basagrisidurum + "' /><KAS_AGRISI  version='1' codeSystemGuid='c9d56fee-d143-4602-ad7b-ba131ef92ad9' code='" + kasagrisiDeger + "' value='" + kasagrisidurum + "' /><TAT_KOKU_KAYBI  version='1' codeSystemGuid='c9d56fee-d143-4602-ad7b-ba131ef92ad9' code='" + tatkokuDeger + "' value='" + tatkokudurum + "' /><ISHAL version='1' codeSystemGuid='c9d56fee-d143-4602-ad7b-ba131ef92ad9' code='" + ishalDeger + "' value='" + ishaldurum + "' />";
    }
    /**
     * The identity number is escaped; the list pair is always 2 and HAYIR, and the visit-number
     * pair comes from the label switch.
     */
    private String createXml9(String hastatc, String listeyedahilDeger, String listeyedahilmidurum, String kacinciizlemvalue, String kacincizlemusvsname) {
        return "<HASTA_KIMLIK_NUMARASI value='" + xmlAttr(hastatc) + "' /><LISTEYE_DAHIL_MI version='1' codeSystemGuid='c9d56fee-d143-4602-ad7b-ba131ef92ad9' code='" + listeyedahilDeger + "' value='" + listeyedahilmidurum + "' /><KACINCI_OZELLIKLI_IZLEM version='1' codeSystemGuid='402e5a45-f723-4309-9cb8-686358dee75a' code='" + kacinciizlemvalue + "' value='" + kacincizlemusvsname + "' />";
    }
    /**
     * Receives the reformatted temperature with a decimal comma, such as "36,7".
     */
    private String createXml10(String vucutIsisi) {
        return "<VUCUT_ISISI value='" + vucutIsisi + "'/>";
    }
    /**
     * Receives code 1 to 5, or the label text itself when no case matched.
     */
    private String createXml11(String numunealinamamnedeni) {
        return "<NUMUNE_ALINMAMA_NEDENI value='" + numunealinamamnedeni + "' />";
    }
    /**
     * Builds a one-element SOAP header array holding a WS-Security Security element with a
     * UsernameToken. Its Username and Password children carry login and password as plain text,
     * the Password Type attribute marks it as PasswordText, and the token Id is a fixed literal.
     * The send task passes the doctor's identity number and stored password.
     */
    private static Element[] headercreate(String login, String password) {

        Element[] header = new Element[1];

        // Security, UsernameToken, Username and Password all share the secext namespace; only the
        // token's Id attribute uses the utility namespace.
        header[0] = new Element().createElement("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd", "Security");
        Element usernameToken = new Element().createElement("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd", "UsernameToken");
        usernameToken.setAttribute("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd", "Id", "SecurityToken-04ce24bd-9c7c-4ca9-9764-92c53b0662c5");
        header[0].addChild(Node.ELEMENT, usernameToken);

        Element username = new Element().createElement("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd", "Username");
        username.addChild(Node.TEXT, login);
        Element passwordElement = new Element().createElement("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd", "Password");
        passwordElement.setAttribute(null, "Type", "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordText");
        passwordElement.addChild(Node.TEXT, password);
        usernameToken.addChild(Node.ELEMENT, username);
        usernameToken.addChild(Node.ELEMENT, passwordElement);
        return header;
    }
    /**
     * Hex-encodes the SHA-1 digest of the input's bytes in the platform default charset. Adding
     * 0x100 to each unsigned byte and dropping the first character keeps a leading zero: byte 0x0a
     * gives 10 + 256 = 266, "10a" in hex, then "0a"; byte 0xff gives 511, "1ff", then "ff". The
     * 20-byte digest always yields 40 hex characters.
     */
    private String sha1(String input) throws NoSuchAlgorithmException {
        MessageDigest mDigest = MessageDigest.getInstance("SHA1");
        byte[] result = mDigest.digest(input.getBytes());
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < result.length; i++) {
            sb.append(Integer.toString((result[i] & 0xff) + 0x100, 16).substring(1));
        }

        return sb.toString();
    }
    /**
     * Closes the three elements createXml0 opens, in reverse order; it must come after every
     * fragment.
     */
    private String createXml12() {
        return "</OZELLIKLI_IZLEM_BILGILERI></recordData></SYSMessage>";
    }

    /**
     * Sends allXml to the SOAP service, parses the reply by string splitting, and on success shows
     * a confirmation and writes the visit to the local database. It takes no parameters;
     * everything comes from fields the save handler set. onPreExecute and onPostExecute run on the
     * UI thread and doInBackground on a worker thread, and the fields it writes there are read
     * back in onPostExecute.
     */
    private class asyncSysOzellikliizlemBakanlikGonder extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {

            // Shows a progress dialog that the user cannot cancel; onPostExecute dismisses it
            // whatever the outcome.
            progressDialog = ProgressDialog.show(getActivity(), "Uyarı!", "İzlem bakanlığa gönderiliyor.");

            // currentdate becomes the send moment as month, day, year and time; the local row uses
            // it in two columns.
            SimpleDateFormat sdf = new SimpleDateFormat("MM.dd.yyyy HH:mm:ss", Locale.getDefault());
            currentdate = sdf.format(new Date());
            SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
            currenttime = sdf1.format(new Date());
            // Appends the send time to the month-first visit date. The save handler rebuilds
            // izlemtarihireal on each save, so each save followed by one send gives a single time
            // suffix.
            izlemtarihireal = izlemtarihireal + " " + currenttime;
            // Cleared so that onPostExecute reports failure unless this call parses a tracking
            // number.
            gelenSYSTakipNo = "";

            // The flag is cleared before the call and set back to true only after the reply
            // message reports success.
            IzlemListesi.setIzlemYapildimi(false);
        }

        @Override
        protected void onPostExecute(String result) {
            // Success is judged only by gelenSYSTakipNo being non-empty, not by the result code.
            progressDialog.dismiss();

                if (!gelenSYSTakipNo.equals("")) {
                //Başarılı mesajı ve guncellemeler burada yapılacak..
                    navBarActivity.makeAlertDialog(mContext, "GÖNDERİM BAŞARILI", "İzlem ertesi gün Element AHBS programına otomatik olarak yansıyacaktır.", "TAMAM");
                    // Writes the local row from the shared fields, so they must still hold this
                    // save's values; the patient name comes from Degiskenler as set by the lookup.
                    // The reason and sample-reason codes are the reset-then-mapped fields, empty
                    // when they did not apply.
                    database.insertOzellikliIzlem(Degiskenler.getDrKodu(),hastatc,Degiskenler.getGelenAD()+" "+Degiskenler.getGelenSOYAD(),currentdate,izlemyapilmamanedeniDeger,izlemNotuDeger,"",izlemyapildimiDeger,izlemtarihireal,septomgelismeDeger,izlemislemturucode,kacinciizlemvalue,listeyedahilDeger,gelenSYSTakipNo,"OK",sonucMesaji,currentdate,Degiskenler.getDrTcKimlikNo(),"1",telnoDeger,Degiskenler.getDrTcKimlikNo(),atesustDeger,oksurukvarmiDeger,nefesdarligiDeger,vucutisisiDeger,numunealinamamnedeni,numunealindimiDeger,izlemyapilmamanedeni);
                } else {
                    //Hata mesajı ve guncellemeler burada yapılacak..
                    navBarActivity.makeAlertDialog(mContext, "HATA!", sonucMesaji, "TAMAM");
                }
        }

        @Override
        protected String doInBackground(String... params) {
            publishProgress("Sleeping...");

            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            String SOAP_ACTION = "https://sys.sagliknet.saglik.gov.tr/SYS/";
            String OPERATION_NAME = "SYSSendMessage";
            String SOAP_ADDRESS = "https://sys.sagliknet.saglik.gov.tr/SYS/SYSWS.svc";
            // The request element's namespace and name match the action base and OPERATION_NAME;
            // the whole message travels as the text of a single input property.
            SoapObject Request = new SoapObject("https://sys.sagliknet.saglik.gov.tr/SYS/", "SYSSendMessage");
            Request.addProperty("input", allXml);

            // SOAP 1.1 envelope. dotNet makes ksoap2 qualify the body the way .NET services
            // expect, implicitTypes leaves out type attributes, and disabling adornments drops the
            // id and root attributes.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.implicitTypes = true;
            envelope.setAddAdornments(false);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            // Attaches the WS-Security header built from the doctor's identity number and stored
            // password.
            envelope.headerOut = headercreate(Degiskenler.getDrTcKimlikNo(), Degiskenler.getDrSnetSifre());

            HttpTransportSE aht = new HttpTransportSE(SOAP_ADDRESS);
            // With debug set the transport keeps request and response dumps, which responseDump
            // below depends on.
            aht.debug = true;
            try {
                // The action header is the service namespace followed by "ISYSWS/" and the
                // operation name.
                aht.call(SOAP_ACTION + "ISYSWS/" + OPERATION_NAME, envelope);
                // The request dump carries the password header, so only the response is logged
                Log.e("Response:", aht.responseDump);

                // A fault reply is not a SoapObject, so this cast throws and control goes to the
                // catch with gelenSYSTakipNo still empty.
                SoapObject syssendmessageResponse = (SoapObject) envelope.bodyIn;
                Log.e("syssendmessageRequest", syssendmessageResponse.toString());

                // The result is one string holding the reply document; the empty-string prefix
                // turns the primitive's value into text.
                String resultxml = "" + ((SoapPrimitive) syssendmessageResponse.getProperty("SYSSendMessageResult")).getValue();
                // Each field is found by splitting on its attribute prefix and taking the text
                // after it up to the next >; index 1 exists only when the prefix occurs, otherwise
                // the catch takes over.
                String[] sonucmesajisplit = resultxml.split("sonucMesaji value=");
                String[] sonuckoduresult = resultxml.split("sonucKodu value=");
                String sonuckoduinit = sonuckoduresult[1];
                String[] sonucinitresult = sonuckoduinit.split(">");
                sonucMesajiKodu = sonucinitresult[0];
                // Drops the first and the last character of the piece taken after the sonucKodu
                // prefix.
                sonucMesajiKodu = sonucMesajiKodu.substring(1, sonucMesajiKodu.length() - 1);
                System.out.println(sonucMesajiKodu);
                String sonucmesajiinit = sonucmesajisplit[1];
                String[] sonucmesajiresult = sonucmesajiinit.split(">");
                sonucMesaji = sonucmesajiresult[0];
                // Drops one character at the front and two at the end: for a piece 'abc'/ this
                // removes the opening quote and the closing quote with the slash, leaving abc.
                sonucMesaji = sonucMesaji.substring(1, sonucMesaji.length() - 2);
                // Only a message containing this text counts as success; the tracking number is
                // parsed and the list flag set only then.
                if (sonucMesaji.contains("İşlem Başarı")) {
                    // Split on the prefix without the = sign, so the piece starts with =' and
                    // substring(2, length - 2) removes those two characters and the closing '/: a
                    // piece ='12345'/ yields 12345.
                    String[] takipnuresult = resultxml.split("SYSTakipNo value");
                    String takipnuinit = takipnuresult[1];
                    String[] takipresult = takipnuinit.split(">");
                    gelenSYSTakipNo = takipresult[0];
                    gelenSYSTakipNo = gelenSYSTakipNo.substring(2, gelenSYSTakipNo.length() - 2);
                    System.out.println(gelenSYSTakipNo);
                    IzlemListesi.setIzlemYapildimi(true);
                }
                // bilgiMesaji is parsed after the success branch, so a reply without it keeps the
                // tracking number already set and is still reported as success; the exception only
                // skips this field.
                String[] bilgimesajiresult = resultxml.split("bilgiMesaji value=");
                String bilgimesajiinit = bilgimesajiresult[1];
                String []bilgimesajifinal=bilgimesajiinit.split(">");
                bilgiMesaji = bilgimesajifinal[0];
                bilgiMesaji = bilgiMesaji.substring(1, bilgiMesaji.length() - 1);

                } catch (Exception exception) {
                Log.e("syssendmessageRequest", exception.getMessage());
            }
            return null;
        }
    }

    /**
     * Looks up the typed identity number in the practice database over JDBC and, when a row comes
     * back, asks whether to start a follow-up for that person. Results travel through the static
     * TC, AD and SOYAD values of Degiskenler, which the form and the send task read later.
     */
    private class mhrsSorgula extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            // Read on the UI thread because doInBackground must not touch views. The global values
            // are cleared first so that a failed or empty lookup reads as no result instead of
            // showing the previous patient.
            hastatc = etOIHastaTc.getText().toString();
            Degiskenler.setGelenTC("");
            Degiskenler.setGelenAD("");
            Degiskenler.setGelenSOYAD("");
        }

        @Override
        protected void onPostExecute(String result) {
            // An empty TC after the query covers no row, a failed connection and a query error
            // alike; all three show the same retry warning.
            if (!Degiskenler.getGelenTC().equals("")) {
                // The dialog title shows the identity number returned by the query and the message
                // shows the found name; İZLEM YAP opens the form.
                final AlertDialog alert = new AlertDialog.Builder(mContext).setMessage(Degiskenler.getGelenAD() + " "+ Degiskenler.getGelenSOYAD() +" isimli kişiye özellikli izlem yapmak istiyor musunuz?").setTitle(Degiskenler.getGelenTC()).setNegativeButton("İPTAL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).setPositiveButton("İZLEM YAP", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the form; the lookup dialog closes on its own as its button is
                        // pressed.
                        izlemyapmethod();
                    }
                }).create();
                alert.show();
            } else {
                navBarActivity.makeAlertDialog(mContext, "UYARI!", "Servisten cevap gelmedi, lütfen tekrar deneyiniz.", "TAMAM");
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Host and port are joined as host:port from Degiskenler. The returned connection
                // is used directly, so a null result throws a NullPointerException on
                // prepareStatement, which the catch logs.
                Connection con = navBarActivity.connectionclass(Degiskenler.getDrDbAdi(), Degiskenler.getDrip() + ":" + Degiskenler.getDrPortno());
                // The join keeps only people with an address row where DURUM = 1, so a person
                // without such a row is not found. The identity number is bound as a parameter
                // rather than pasted into the query.
                PreparedStatement preparedStatement = con.prepareStatement("SELECT S_KSF.TCKIMLIKNO, ADI, SOYADI, DOGUMTARIHI, CINSIYETI FROM S_KSF JOIN H_KSF_ADRES ON S_KSF.TCKIMLIKNO = H_KSF_ADRES.TCKIMLIKNO AND DURUM = 1 WHERE S_KSF.TCKIMLIKNO = ?");
                preparedStatement.setString(1, hastatc);
                ResultSet rs = preparedStatement.executeQuery();
                // Each returned row overwrites the globals, so with several matching address rows
                // the last one wins; every row carries the same identity number because of the
                // WHERE clause.
                while (rs.next()) {
                    Degiskenler.setGelenTC(rs.getString("TCKIMLIKNO"));
                    Degiskenler.setGelenAD(rs.getString("ADI"));
                    Degiskenler.setGelenSOYAD(rs.getString("SOYADI"));
                }
                con.close();
            } catch (Exception ex) {
                Log.e("mhrsSorgula", "" + ex.getMessage());
            }
            return null;
        }
    }
}
