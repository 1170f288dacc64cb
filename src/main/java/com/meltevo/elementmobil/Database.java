/*
 * Keeps the app's local data in one SQLite file: one pairing row, one doctor row, downloaded
 * patient, diagnosis and drug lists, exams with their diagnoses and drugs, document records and
 * special follow-ups. Writes use ContentValues, and every read goes through sorgu, which returns
 * rows as string arrays with NULL read as "". Most select methods publish through static setters,
 * so callers read Degiskenler, HastaListesi, MuayeneListesi and the other holders after the call.
 * Exams are tied to their diagnoses and drugs only by MUAYENEID, and several methods build quoted
 * text fragments that the caller joins into one MUAYENE_KAYIT call.
 */
package com.meltevo.elementmobil;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meltevo.elementmobil.entities.DBReceteListesi;
import com.meltevo.elementmobil.entities.DBTaniListesi;
import com.meltevo.elementmobil.entities.HastaListesi;
import com.meltevo.elementmobil.entities.MuayeneListesi;
import com.meltevo.elementmobil.entities.Nufus;
import com.meltevo.elementmobil.entities.NufusListesi;
import com.meltevo.elementmobil.entities.ReceteListesi;
import com.meltevo.elementmobil.entities.TaniListesi;
import com.meltevo.elementmobil.ozellikliizlem.IzlemListesi;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's own database: pairing and doctor data, the downloaded patient, ICD-10 and drug
 * lists, exams kept until they are sent, photos and stored special follow-ups. The select methods
 * put their results into the static holders (Degiskenler and the entities classes).
 */
public class Database extends SQLiteOpenHelper {

    /**
     * A stored status of "1" maps to this text. Any other value, including NULL read as "", maps
     * to GONDERILMEDI.
     */
    static final String GONDERILDI = "Element AHBS'ye gönderildi.";
    private static final String GONDERILMEDI = "Element AHBS'ye gönderilmedi.";

    /**
     * OZELLIKLI_IZLEM columns in the argument order of insertOzellikliIzlem.
     */
    private static final String[] IZLEM_KOLONLARI = {"DRKODU", "HASTATC", "HASTAADSOYAD", "KAYITTARIHI",
            "IZLEMYAPILMAMANEDENI", "IZLEMNOTU", "SEPTOMACIKLAMASI", "IZLEMYAPILDI", "IZLEMTARIHI", "SEPTOMGELISME",
            "ISLEMTURU", "KACINCIIZLEM", "LISTEYEDAHIL", "SYSGUID", "SYSCEVAPKODU", "SYSCEVAP", "SYSGONDERIMZAMANI",
            "SYSGONDERECENTCNO", "SYSGONDERIM", "TELEFONNUMARASI", "DOKTORTCNO", "ATESUSTU", "OKSURUKVAR",
            "NEFESDARLIGI", "VUCUTISISI", "NUMUNEALINMAMANEDENI", "NUMUNEALINDI", "IZLEMYAPILMAMANEDENIKODU"};

    /**
     * onUpgrade drops exactly these tables. A new table must be listed here as well as created in
     * onCreate, or an upgrade would leave it with its old columns.
     */
    private static final String[] TABLOLAR = {"BAGLANTI_BILGILERI", "HEKIM_BILGILERI", "BILDIRIM_DURUM",
            "HASTA_LISTESI", "TANI_LISTESI", "RECETE_LISTESI", "MUAYENE_TANIM", "MUAYENE_TANILAR",
            "MUAYENE_RECETELER", "H_DOKUMANLAR", "OZELLIKLI_IZLEM"};

    /**
     * No file is opened here. Tables are created or upgraded on the first getReadableDatabase or
     * getWritableDatabase call, by comparing version with the stored one.
     */
    public Database(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets onUpgrade call this method again after dropping. There are no foreign
        // keys: child rows point at MUAYENE_TANIM only through their MUAYENEID value.
        db.execSQL("CREATE TABLE IF NOT EXISTS BAGLANTI_BILGILERI (PCADI TEXT, DBADI TEXT, INSTANCEADI TEXT, PORTNO TEXT, IP TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS HEKIM_BILGILERI (ADSOYAD TEXT, KODU TEXT, TCKIMLIKNO TEXT, BIRIMADI TEXT, SKRSKODU TEXT, SNETSIFRE TEXT, SNETKULLANICIADI TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS BILDIRIM_DURUM (DURUM TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS HASTA_LISTESI (TCKIMLIKNO TEXT, ADI TEXT, SOYADI TEXT, DOGUMTARIHI TEXT, CINSIYETI TEXT, TELEFON TEXT, CEPTEL TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS TANI_LISTESI (KODU TEXT, ADI TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS RECETE_LISTESI (BARKOD TEXT, ILACADI TEXT, RECETETURU TEXT, SABITLENDI TEXT, KULLANIMSEKLI TEXT, PERIYOT TEXT, PERIYOTBIRIM TEXT, KUTU TEXT, ACIKLAMA TEXT, SIKKULLANIM TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS MUAYENE_TANIM (ID INTEGER PRIMARY KEY AUTOINCREMENT, TCKIMLIKNO TEXT, GELISTARIHI TEXT, BASLANGICZAMANI TEXT, BITISZAMANI TEXT, SIKAYET TEXT, SONUC TEXT, PROTOKOLNO TEXT, GONDERIMDURUM TEXT, MOBIL TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS MUAYENE_TANILAR (MUAYENEID INTEGER, KODU TEXT, ADI TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS MUAYENE_RECETELER (MUAYENEID INTEGER, BARKOD TEXT, ILACADI TEXT, KULLANIMSEKLI INTEGER, DOZ1 TEXT, DOZ2 TEXT, KUTU INTEGER, PERIYOTBIRIM INTEGER, PERIYOT INTEGER, ACIKLAMA TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS H_DOKUMANLAR (TCKIMLIKNO TEXT, ADI TEXT, SOYADI TEXT, TARIH TEXT, DOKUMANADI TEXT, DOSYATURU INTEGER, TURU INTEGER, GONDERIMDURUM INTEGER)");
        // ID comes first, then one TEXT column per entry of IZLEM_KOLONLARI. The table,
        // insertOzellikliIzlem and selectOIGonderilecekListe therefore all follow that array's
        // order.
        String izlem = "CREATE TABLE IF NOT EXISTS OZELLIKLI_IZLEM (ID INTEGER PRIMARY KEY AUTOINCREMENT";
        for (String kolon : IZLEM_KOLONLARI) {
            izlem += ", " + kolon + " TEXT";
        }
        db.execSQL(izlem + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops every listed table with its rows, including exams and
        // follow-ups not yet sent, and then recreates them empty.
        for (String tablo : TABLOLAR) {
            db.execSQL("DROP TABLE IF EXISTS " + tablo);
        }
        onCreate(db);
    }

    /**
     * Runs a query and returns every row as an array of its column values, with NULL read as "".
     */
    private List<String[]> sorgu(String sql, String... args) {
        List<String[]> satirlar = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                String[] satir = new String[cursor.getColumnCount()];
                for (int i = 0; i < satir.length; i++) {
                    // getString returns the decimal text of an INTEGER column, so every value
                    // arrives as a string. Callers parse numbers back with Integer.valueOf where
                    // needed.
                    satir[i] = cursor.isNull(i) ? "" : cursor.getString(i);
                }
                satirlar.add(satir);
            }
        } finally {
            // Closing in finally releases the cursor even when reading a row throws.
            cursor.close();
        }
        return satirlar;
    }

    // region Pairing and doctor

    /**
     * Stores the single pairing row. A new pairing replaces the old one.
     */
    public void insert(String pcAdi, String dbAdi, String instanceAdi, String portNo, String ip) {
        SQLiteDatabase db = getWritableDatabase();
        // Deleting first keeps at most one row, which select then reads as the pairing.
        db.delete("BAGLANTI_BILGILERI", null, null);
        ContentValues cv = new ContentValues();
        cv.put("PCADI", pcAdi);
        cv.put("DBADI", dbAdi);
        cv.put("INSTANCEADI", instanceAdi);
        cv.put("PORTNO", portNo);
        cv.put("IP", ip);
        db.insert("BAGLANTI_BILGILERI", null, cv);
    }

    /**
     * Loads the pairing row into Degiskenler. Without a row the values become "" and islemTuru
     * KAYITYOK.
     */
    public void select() {
        List<String[]> satirlar = sorgu("SELECT PCADI, DBADI, INSTANCEADI, PORTNO, IP FROM BAGLANTI_BILGILERI");
        // With no row, five empty strings let the setters below run without reading past the
        // array.
        String[] satir = satirlar.size() > 0 ? satirlar.get(0) : new String[]{"", "", "", "", ""};
        Degiskenler.setDrPcAdi(satir[0]);
        Degiskenler.setDrDbAdi(satir[1]);
        Degiskenler.setDrInstanceAdi(satir[2]);
        Degiskenler.setDrPortno(satir[3]);
        Degiskenler.setDrip(satir[4]);
        // Callers can tell a missing pairing from one with empty values only through this
        // islemTuru.
        Degiskenler.setIslemTuru(satirlar.size() > 0 ? islemTuru.KAYITVAR : islemTuru.KAYITYOK);
    }

    public void deleteBaglantiBilgileri() {
        getWritableDatabase().delete("BAGLANTI_BILGILERI", null, null);
    }

    /**
     * Stores the single doctor row, replacing an earlier one. Returns the new row id, or -1.
     */
    public long insertHekimadsoyadBirim(String adSoyad, String kodu, String tcKimlikNo, String birimAdi, String skrsKodu, String snetSifre, String snetKullaniciadi) {
        SQLiteDatabase db = getWritableDatabase();
        // Removing the previous row keeps the table at a single doctor, which
        // selectHekimAdSoyadBirim reads as row 0.
        db.delete("HEKIM_BILGILERI", null, null);
        ContentValues cv = new ContentValues();
        cv.put("ADSOYAD", adSoyad);
        cv.put("KODU", kodu);
        cv.put("TCKIMLIKNO", tcKimlikNo);
        cv.put("BIRIMADI", birimAdi);
        cv.put("SKRSKODU", skrsKodu);
        cv.put("SNETSIFRE", snetSifre);
        cv.put("SNETKULLANICIADI", snetKullaniciadi);
        return db.insert("HEKIM_BILGILERI", null, cv);
    }

    /**
     * Loads the doctor row into Degiskenler. DrAdi and DrSoyadi come from ADSOYAD without its "Dr."
     * prefix, split at the last space. Without a row the values become "" and islemTuru KAYITYOK.
     */
    public void selectHekimAdSoyadBirim() {
        List<String[]> satirlar = sorgu("SELECT ADSOYAD, KODU, TCKIMLIKNO, BIRIMADI, SKRSKODU, SNETSIFRE, SNETKULLANICIADI FROM HEKIM_BILGILERI");
        // With no row, seven empty strings stand in, so the name split below yields "" for both
        // parts.
        String[] satir = satirlar.size() > 0 ? satirlar.get(0) : new String[]{"", "", "", "", "", "", ""};
        Degiskenler.setDrAdSoyad(satir[0]);
        Degiskenler.setDrKodu(satir[1]);
        Degiskenler.setDrTcKimlikNo(satir[2]);
        Degiskenler.setDrBirimAdi(satir[3]);
        Degiskenler.setDrSkrsKodu(satir[4]);
        Degiskenler.setDrSnetSifre(satir[5]);
        Degiskenler.setDrSnetKullaniciadi(satir[6]);

        String adSoyad = satir[0].trim();
        // The check ignores case and removes only the first three characters, then trims. "DR.X"
        // and "Dr. X" both become "X".
        if (adSoyad.toUpperCase().startsWith("DR.")) {
            adSoyad = adSoyad.substring(3).trim();
        }
        // For "Dr. A B C", the text is "A B C" after the prefix and the last space is at index 3.
        // DrAdi becomes "A B" and DrSoyadi becomes "C". A single word keeps all of it in DrAdi,
        // with DrSoyadi "".
        int bosluk = adSoyad.lastIndexOf(" ");
        Degiskenler.setDrAdi(bosluk > 0 ? adSoyad.substring(0, bosluk).trim() : adSoyad);
        Degiskenler.setDrSoyadi(bosluk > 0 ? adSoyad.substring(bosluk).trim() : "");
        Degiskenler.setIslemTuru(satirlar.size() > 0 ? islemTuru.KAYITVAR : islemTuru.KAYITYOK);
    }

    public int countHekim() {
        // queryNumEntries runs a COUNT(*), and the result is narrowed to int.
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "HEKIM_BILGILERI");
    }

    public void deleteTableHekimBilgi() {
        getWritableDatabase().delete("HEKIM_BILGILERI", null, null);
    }

    /**
     * Stores the notification setting as a single row.
     */
    public void insertBildirimDurum(String durum) {
        SQLiteDatabase db = getWritableDatabase();
        // Like the pairing and doctor tables, this table is cleared before each insert so it holds
        // one row.
        db.delete("BILDIRIM_DURUM", null, null);
        ContentValues cv = new ContentValues();
        cv.put("DURUM", durum);
        db.insert("BILDIRIM_DURUM", null, cv);
    }

    // endregion

    // region Patient list

    public void insertHastaListesi(String tc, String adi, String soyadi, String dogumTarihi, String cinsiyeti, String telefon, String ceptel) {
        // Nothing checks for an existing T.C., so a repeated download adds duplicates unless
        // deleteHastaListesi ran first. The lookups below use LIMIT 1, so one matching row is
        // used.
        ContentValues cv = new ContentValues();
        cv.put("TCKIMLIKNO", tc);
        cv.put("ADI", adi);
        cv.put("SOYADI", soyadi);
        cv.put("DOGUMTARIHI", dogumTarihi);
        cv.put("CINSIYETI", cinsiyeti);
        cv.put("TELEFON", telefon);
        cv.put("CEPTEL", ceptel);
        getWritableDatabase().insert("HASTA_LISTESI", null, cv);
    }

    public void deleteHastaListesi() {
        getWritableDatabase().delete("HASTA_LISTESI", null, null);
    }

    /**
     * Counts the stored patients and also puts the count into HastaListesi.setHastaSayisi.
     */
    public int countHastaListesi() {
        int sayi = (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "HASTA_LISTESI");
        // Besides returning the count, this stores it in HastaListesi for callers that read the
        // count there.
        HastaListesi.setHastaSayisi(sayi);
        return sayi;
    }

    /**
     * Puts the patient with this T.C. into HastaListesi. Without a match the values stay as they
     * were.
     */
    public void selectHastaListesi(String tc) {
        // When the T.C. is not stored, the HastaListesi setters are not called at all.
        List<String[]> satirlar = sorgu("SELECT ADI, SOYADI, DOGUMTARIHI, CINSIYETI, TELEFON, CEPTEL FROM HASTA_LISTESI WHERE TCKIMLIKNO = ? LIMIT 1", tc);
        if (satirlar.size() > 0) {
            String[] satir = satirlar.get(0);
            HastaListesi.setAdi(satir[0]);
            HastaListesi.setSoyadi(satir[1]);
            HastaListesi.setDogumTarihi(satir[2]);
            HastaListesi.setCinsiyeti(satir[3]);
            HastaListesi.setTelefon(satir[4]);
            HastaListesi.setCeptel(satir[5]);
        }
    }

    /**
     * Refills NufusListesi.getHastaList() with one Nufus(T.C., "ADI SOYADI") per stored patient.
     */
    public void getAllHasta() {
        List<Nufus> hastaList = NufusListesi.getHastaList();
        // The shared list object is cleared and refilled in place rather than replaced.
        hastaList.clear();
        for (String[] satir : sorgu("SELECT TCKIMLIKNO, ADI, SOYADI FROM HASTA_LISTESI")) {
            hastaList.add(new Nufus(satir[0], satir[1] + " " + satir[2]));
        }
    }

    /**
     * Returns "ADI SOYADI" for the T.C., or "" when the patient is not stored.
     */
    public String selectAdsoyadfromTC(String tc) {
        List<String[]> satirlar = sorgu("SELECT ADI, SOYADI FROM HASTA_LISTESI WHERE TCKIMLIKNO = ? LIMIT 1", tc);
        // Both parts come through sorgu, so a NULL surname gives "ADI " with a trailing space.
        return satirlar.size() > 0 ? satirlar.get(0)[0] + " " + satirlar.get(0)[1] : "";
    }

    // endregion

    // region ICD-10 and drug lists

    public void insertTaniListesi(String kodu, String adi) {
        // No duplicate check is made, so refreshing the list should follow deleteTaniListesi.
        ContentValues cv = new ContentValues();
        cv.put("KODU", kodu);
        cv.put("ADI", adi);
        getWritableDatabase().insert("TANI_LISTESI", null, cv);
    }

    public int countTaniListesi() {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "TANI_LISTESI");
    }

    public void deleteTaniListesi() {
        getWritableDatabase().delete("TANI_LISTESI", null, null);
    }

    /**
     * Refills TaniListesi.getTaniList() with new Tani(KODU, ADI).
     */
    public void selectTaniListesi() {
        List<Tani> taniList = TaniListesi.getTaniList();
        // Refilled in place, like the patient list, in the table's storage order.
        taniList.clear();
        for (String[] satir : sorgu("SELECT KODU, ADI FROM TANI_LISTESI")) {
            taniList.add(new Tani(satir[0], satir[1]));
        }
    }

    public void insertReceteListesi(String barkod, String ilacadi, String receteturu, String sabitlendi, String kullanimsekli, String periyot, String periyotbirim, String kutu, String aciklama, String sikkullanim) {
        ContentValues cv = new ContentValues();
        cv.put("BARKOD", barkod);
        cv.put("ILACADI", ilacadi);
        cv.put("RECETETURU", receteturu);
        cv.put("SABITLENDI", sabitlendi);
        cv.put("KULLANIMSEKLI", kullanimsekli);
        cv.put("PERIYOT", periyot);
        cv.put("PERIYOTBIRIM", periyotbirim);
        cv.put("KUTU", kutu);
        cv.put("ACIKLAMA", aciklama);
        cv.put("SIKKULLANIM", sikkullanim);
        getWritableDatabase().insert("RECETE_LISTESI", null, cv);
    }

    public int countReceteListesi() {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "RECETE_LISTESI");
    }

    public void deleteReceteListesi() {
        getWritableDatabase().delete("RECETE_LISTESI", null, null);
    }

    /**
     * Refills ReceteListesi.getReceteList() and sets ReceteListesi.setListreceteturu in the same
     * order. Empty number columns become null.
     */
    public void selectReceteListesi() {
        List<Recete> receteList = ReceteListesi.getReceteList();
        List<String> receteTuru = new ArrayList<>();
        receteList.clear();
        for (String[] s : sorgu("SELECT BARKOD, ILACADI, RECETETURU, SABITLENDI, KULLANIMSEKLI, PERIYOT, PERIYOTBIRIM, KUTU, ACIKLAMA, SIKKULLANIM FROM RECETE_LISTESI")) {
            // The five numeric columns go through sayi, so an empty value becomes null instead of
            // failing. The last two constructor arguments are always null here.
            receteList.add(new Recete(s[0], s[1], sayi(s[2]), s[3], sayi(s[4]), sayi(s[5]), sayi(s[6]), sayi(s[7]), s[8], s[9], null, null));
            // The raw RECETETURU text is kept alongside the parsed value, so index i of this list
            // matches drug i of receteList.
            receteTuru.add(s[2]);
        }
        ReceteListesi.setListreceteturu(receteTuru);
    }

    private Integer sayi(String deger) {
        // " 3 " becomes 3 and "" becomes null. A non-numeric value throws NumberFormatException
        // and stops the whole reload.
        return deger.trim().equals("") ? null : Integer.valueOf(deger.trim());
    }

    /**
     * The drugs of one exam as "BARKOD;ILACADI;KUTU;ACIKLAMA", several drugs joined with ", " in
     * each part. Every part ends with a space, so split(";") always gives four parts.
     */
    public String selectReceteListesi(String muayeneId) {
        String barkod = "", ilacadi = "", kutu = "", aciklama = "";
        for (String[] s : sorgu("SELECT BARKOD, ILACADI, KUTU, ACIKLAMA FROM MUAYENE_RECETELER WHERE MUAYENEID = ?", muayeneId)) {
            // No separator goes before the first row, and later rows get ", ". Two drugs give
            // barkod "B1, B2", with the other parts joined the same way.
            String ayrac = barkod.equals("") ? "" : ", ";
            barkod += ayrac + s[0];
            ilacadi += ayrac + s[1];
            kutu += ayrac + s[2];
            aciklama += ayrac + s[3];
        }
        // For the two drugs above, the result is "B1, B2 ;N1, N2 ;1, 2 ;x, y ". With no drugs, it
        // is " ; ; ; ".
        return barkod + " ;" + ilacadi + " ;" + kutu + " ;" + aciklama + " ";
    }

    // endregion

    // region Exams

    /**
     * Opens an exam row. Returns the new ID, or -1.
     */
    public long insertMuayeneTanim(String tc, String gelisTarihi, String baslangicZamani, String bitisZamani, String sikayet, String sonuc, String protokolNo, String gonderimDurum, String mobil) {
        ContentValues cv = new ContentValues();
        cv.put("TCKIMLIKNO", tc);
        cv.put("GELISTARIHI", gelisTarihi);
        cv.put("BASLANGICZAMANI", baslangicZamani);
        cv.put("BITISZAMANI", bitisZamani);
        cv.put("SIKAYET", sikayet);
        cv.put("SONUC", sonuc);
        cv.put("PROTOKOLNO", protokolNo);
        cv.put("GONDERIMDURUM", gonderimDurum);
        cv.put("MOBIL", mobil);
        // ID is AUTOINCREMENT, so each new exam gets a higher ID than any earlier one.
        // selectIDMuayeneTanim relies on this to find the newest exam.
        return getWritableDatabase().insert("MUAYENE_TANIM", null, cv);
    }

    /**
     * Puts the newest exam ID of the T.C. into HastaListesi.setHastaMuayeneID.
     */
    public void selectIDMuayeneTanim(String tc) {
        // ORDER BY ID DESC with LIMIT 1 picks the most recently opened exam of that patient.
        List<String[]> satirlar = sorgu("SELECT ID FROM MUAYENE_TANIM WHERE TCKIMLIKNO = ? ORDER BY ID DESC LIMIT 1", tc);
        if (satirlar.size() > 0) {
            // Without a match, the previous HastaListesi ID stays in place.
            HastaListesi.setHastaMuayeneID(Integer.valueOf(satirlar.get(0)[0]));
        }
    }

    /**
     * Saves the end time, complaint, result, send status and work place of an exam. Returns the
     * number of rows changed.
     */
    public int updateMuayeneTanim(Integer id, String bitisZamani, String sikayet, String sonuc, String gonderimDurum, String mobil) {
        ContentValues cv = new ContentValues();
        cv.put("BITISZAMANI", bitisZamani);
        cv.put("SIKAYET", sikayet);
        cv.put("SONUC", sonuc);
        cv.put("GONDERIMDURUM", gonderimDurum);
        cv.put("MOBIL", mobil);
        // Returns 0 when no exam has this ID.
        return getWritableDatabase().update("MUAYENE_TANIM", cv, "ID = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Puts the date and start time of the exam with this ID and date into MuayeneListesi. Returns
     * whether it was found.
     */
    public boolean selectMuayeneTanimZaman(String tarih, String id) {
        // Both the ID and the date must match. An exam asked for under another date counts as not
        // found, and MuayeneListesi keeps its old values.
        List<String[]> satirlar = sorgu("SELECT GELISTARIHI, BASLANGICZAMANI FROM MUAYENE_TANIM WHERE ID = ? AND GELISTARIHI = ?", id, tarih);
        if (satirlar.size() > 0) {
            MuayeneListesi.setGelistarihi(satirlar.get(0)[0]);
            MuayeneListesi.setMuayenebaslangiczamani(satirlar.get(0)[1]);
        }
        return satirlar.size() > 0;
    }

    /**
     * Duplicate codes for the same exam are not prevented. deleteMuayeneTani removes every copy at
     * once.
     */
    public void insertMuayeneTanilar(Integer muayeneId, String kodu, String adi) {
        ContentValues cv = new ContentValues();
        cv.put("MUAYENEID", muayeneId);
        cv.put("KODU", kodu);
        cv.put("ADI", adi);
        getWritableDatabase().insert("MUAYENE_TANILAR", null, cv);
    }

    /**
     * Fills DBTaniListesi with the diagnoses of the current exam (HastaListesi.getHastaMuayeneID)
     * and returns their codes.
     */
    public List<String> selectMuayeneTanilar() {
        List<Integer> muayeneIdler = new ArrayList<>();
        List<String> kodlar = new ArrayList<>();
        List<String> adlar = new ArrayList<>();
        // The exam is chosen by HastaListesi.getHastaMuayeneID, so selectIDMuayeneTanim or another
        // setter of that ID must run first. This query has no ORDER BY, unlike the drug query.
        for (String[] s : sorgu("SELECT MUAYENEID, KODU, ADI FROM MUAYENE_TANILAR WHERE MUAYENEID = ?", String.valueOf(HastaListesi.getHastaMuayeneID()))) {
            muayeneIdler.add(Integer.valueOf(s[0]));
            kodlar.add(s[1]);
            adlar.add(s[2]);
        }
        // Each call hands new list objects to DBTaniListesi rather than refilling the old ones.
        DBTaniListesi.setDbListMuayeneid(muayeneIdler);
        DBTaniListesi.setDbListKodu(kodlar);
        DBTaniListesi.setDbListAdi(adlar);
        return kodlar;
    }

    public boolean deleteMuayeneTani(Integer muayeneId, String kodu) {
        // Every row of this exam with the code is removed. The result is true if at least one row
        // went.
        return getWritableDatabase().delete("MUAYENE_TANILAR", "MUAYENEID = ? AND KODU = ?", new String[]{String.valueOf(muayeneId), kodu}) > 0;
    }

    public void insertMuayeneReceteler(Integer muayeneId, String barkod, String ilacadi, Integer kullanimsekli, String doz1, String doz2, Integer kutu, Integer periyotbirim, Integer periyot, String aciklama) {
        // The Integer arguments go into INTEGER columns, and a null one is stored as NULL, which
        // reads back as "".
        ContentValues cv = new ContentValues();
        cv.put("MUAYENEID", muayeneId);
        cv.put("BARKOD", barkod);
        cv.put("ILACADI", ilacadi);
        cv.put("KULLANIMSEKLI", kullanimsekli);
        cv.put("DOZ1", doz1);
        cv.put("DOZ2", doz2);
        cv.put("KUTU", kutu);
        cv.put("PERIYOTBIRIM", periyotbirim);
        cv.put("PERIYOT", periyot);
        cv.put("ACIKLAMA", aciklama);
        getWritableDatabase().insert("MUAYENE_RECETELER", null, cv);
    }

    /**
     * Fills the DBReceteListesi lists with the drugs of the current exam
     * (HastaListesi.getHastaMuayeneID) in the order they were added, and returns their barcodes.
     */
    public List<String> selectMuayeneReceteler() {
        List<Integer> muayeneIdler = new ArrayList<>();
        List<String> barkod = new ArrayList<>(), ilacadi = new ArrayList<>(), kullanimsekli = new ArrayList<>(),
                doz1 = new ArrayList<>(), doz2 = new ArrayList<>(), kutu = new ArrayList<>(),
                periyotbirim = new ArrayList<>(), periyot = new ArrayList<>(), aciklama = new ArrayList<>();
        // ORDER BY ROWID returns drugs in insertion order, so index i of every DBReceteListesi
        // list and of the returned barcodes is the same drug.
        for (String[] s : sorgu("SELECT MUAYENEID, BARKOD, ILACADI, KULLANIMSEKLI, DOZ1, DOZ2, KUTU, PERIYOTBIRIM, PERIYOT, ACIKLAMA FROM MUAYENE_RECETELER WHERE MUAYENEID = ? ORDER BY ROWID", String.valueOf(HastaListesi.getHastaMuayeneID()))) {
            muayeneIdler.add(Integer.valueOf(s[0]));
            barkod.add(s[1]);
            ilacadi.add(s[2]);
            kullanimsekli.add(s[3]);
            doz1.add(s[4]);
            doz2.add(s[5]);
            kutu.add(s[6]);
            periyotbirim.add(s[7]);
            periyot.add(s[8]);
            aciklama.add(s[9]);
        }
        // All ten lists are replaced together so their lengths always match.
        DBReceteListesi.setDbListMuayeneid(muayeneIdler);
        DBReceteListesi.setDbListBarkod(barkod);
        DBReceteListesi.setDbListIlacadi(ilacadi);
        DBReceteListesi.setDbListKullanimsekli(kullanimsekli);
        DBReceteListesi.setDbListDoz1(doz1);
        DBReceteListesi.setDbListDoz2(doz2);
        DBReceteListesi.setDbListKutuadedi(kutu);
        DBReceteListesi.setDbListPeriyotbirim(periyotbirim);
        DBReceteListesi.setDbListPeriyot(periyot);
        DBReceteListesi.setDbListAciklama(aciklama);
        return barkod;
    }

    public boolean deleteMuayeneRecete(Integer muayeneId, String barkod) {
        // Like deleteMuayeneTani, this removes every row of the exam with that barcode.
        return getWritableDatabase().delete("MUAYENE_RECETELER", "MUAYENEID = ? AND BARKOD = ?", new String[]{String.valueOf(muayeneId), barkod}) > 0;
    }

    /**
     * Fills the MuayeneListesi lists (ID, T.C., name, surname, send status text) with the exams of
     * the date (dd.MM.yyyy) and returns their IDs.
     */
    public List<String> selectMuayeneTanim(String gelisTarihi) {
        List<String> id = new ArrayList<>(), tc = new ArrayList<>(), adi = new ArrayList<>(),
                soyadi = new ArrayList<>(), durum = new ArrayList<>();
        // Names come from correlated subqueries with LIMIT 1, so a duplicated patient does not
        // repeat the exam. A patient missing from HASTA_LISTESI gives NULL, read as "".
        for (String[] s : sorgu("SELECT M.ID, M.TCKIMLIKNO, "
                + "(SELECT H.ADI FROM HASTA_LISTESI H WHERE H.TCKIMLIKNO = M.TCKIMLIKNO LIMIT 1), "
                + "(SELECT H.SOYADI FROM HASTA_LISTESI H WHERE H.TCKIMLIKNO = M.TCKIMLIKNO LIMIT 1), "
                + "M.GONDERIMDURUM FROM MUAYENE_TANIM M WHERE M.GELISTARIHI = ? ORDER BY M.ID", gelisTarihi)) {
            id.add(s[0]);
            tc.add(s[1]);
            adi.add(s[2]);
            soyadi.add(s[3]);
            // Only "1" counts as sent, and every other stored value is shown as not sent.
            durum.add(s[4].equals("1") ? GONDERILDI : GONDERILMEDI);
        }
        MuayeneListesi.setListID(id);
        MuayeneListesi.setListTC(tc);
        MuayeneListesi.setListADI(adi);
        MuayeneListesi.setListSOYADI(soyadi);
        MuayeneListesi.setListGONDERIMDURUMACIKLAMA(durum);
        return id;
    }

    /**
     * Deletes the exam with its diagnoses and drugs.
     */
    public boolean deleteMuayeneTanim(int id) {
        SQLiteDatabase db = getWritableDatabase();
        String[] args = {String.valueOf(id)};
        // The child rows go first, keyed by the same ID. The return value only reports whether the
        // exam row itself existed.
        db.delete("MUAYENE_TANILAR", "MUAYENEID = ?", args);
        db.delete("MUAYENE_RECETELER", "MUAYENEID = ?", args);
        return db.delete("MUAYENE_TANIM", "ID = ?", args) > 0;
    }

    /**
     * The exam part of the MUAYENE_KAYIT call, from @TCKIMLIKNO to @MOBIL. The caller adds the
     * closing quote of @MOBIL.
     */
    public String selectMuayeneTanimGonderilecek(String id) {
        List<String[]> satirlar = sorgu("SELECT TCKIMLIKNO, GELISTARIHI, BASLANGICZAMANI, BITISZAMANI, SIKAYET, SONUC, MOBIL FROM MUAYENE_TANIM WHERE ID = ?", id);
        // An unknown ID returns "" rather than a partial fragment.
        if (satirlar.size() == 0) {
            return "";
        }
        String[] s = satirlar.get(0);
        // An exam closed without an end time sends its start time as the end time.
        String bitis = s[3].equals("") ? s[2] : s[3];
        // Free-text fields go through tirnak, because they end up inside single-quoted literals.
        // Dates go through isoTarih, which needs at least "dd.MM.yyyy".
        return "@TCKIMLIKNO = '" + tirnak(s[0])
                + "', @GELISTARIHI = '" + isoTarih(s[1])
                + "', @MUAYENEBASLANGICZAMANI = '" + isoTarih(s[2])
                + "', @MUAYENEBITISZAMANI = '" + isoTarih(bitis)
                + "', @SIKAYETI = '" + tirnak(s[4])
                + "', @SONUC = '" + tirnak(s[5])
                + "', @MOBIL = '" + tirnak(s[6]);
    }

    /**
     * "@TANILAR = 'K1|K2|". The caller drops the last character and adds the closing quote. An
     * exam with no diagnosis gives "", so the caller cannot build its call and skips it.
     */
    public String selectMuayeneTaniMuayeneListesi(String id) {
        // Codes K1 and K2 give "K1|K2|", and the caller trims the trailing bar.
        String tanilar = "";
        for (String[] s : sorgu("SELECT KODU FROM MUAYENE_TANILAR WHERE MUAYENEID = ?", id)) {
            tanilar += tirnak(s[0]) + "|";
        }
        // Checking for "" here is how an exam without diagnoses yields "".
        return tanilar.equals("") ? "" : "@TANILAR = '" + tanilar;
    }

    /**
     * "@ILACLAR = 'barkod;kullanimsekli;periyotbirim;periyot;doz1xdoz2;kutu;aciklama;|..." The
     * caller adds the closing quote.
     */
    public String selectMuayeneRecetelerMuayeneListesi(String id) {
        String ilaclar = "";
        for (String[] s : sorgu("SELECT BARKOD, KULLANIMSEKLI, PERIYOTBIRIM, PERIYOT, DOZ1, DOZ2, KUTU, ACIKLAMA FROM MUAYENE_RECETELER WHERE MUAYENEID = ? ORDER BY ROWID", id)) {
            // One drug with barcode B, usage 1, period unit 3, period 2, doses 1 and 2, one box
            // and no note gives "B;1;3;2;1x2;1;;|". Only text columns are quoted through tirnak.
            ilaclar += tirnak(s[0]) + ";" + s[1] + ";" + s[2] + ";" + s[3] + ";" + tirnak(s[4]) + "x" + tirnak(s[5]) + ";" + s[6] + ";" + tirnak(s[7]) + ";|";
        }
        // Unlike the diagnoses, an exam with no drugs still returns "@ILACLAR = '".
        return "@ILACLAR = '" + ilaclar;
    }

    /**
     * Stores the send status and the protocol number. Returns the number of rows changed.
     */
    public int updateMuayeneGonderimDurum(Integer id, String durum, String bakanlikProtokolNo) {
        ContentValues cv = new ContentValues();
        cv.put("GONDERIMDURUM", durum);
        cv.put("PROTOKOLNO", bakanlikProtokolNo);
        // The status and protocol number are written together, so a sent exam keeps the number
        // returned for it.
        return getWritableDatabase().update("MUAYENE_TANIM", cv, "ID = ?", new String[]{String.valueOf(id)});
    }

    private String tirnak(String deger) {
        // Doubles each single quote for an SQL string literal, so O'X becomes O''X.
        return deger.replace("'", "''");
    }

    /**
     * "dd.MM.yyyy" or "dd.MM.yyyy HH:mm:ss" to "yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss".
     */
    private String isoTarih(String tarih) {
        // "dd.MM.yyyy HH:mm:ss" becomes "yyyy-MM-dd HH:mm:ss", and substring(10) carries over the
        // time part or nothing. Fewer than 10 characters throws StringIndexOutOfBoundsException.
        return tarih.substring(6, 10) + "-" + tarih.substring(3, 5) + "-" + tarih.substring(0, 2) + tarih.substring(10);
    }

    // endregion

    // region Documents

    public void insertHDokumanlar(String tc, String adi, String soyadi, String tarih, String dokumanAdi, int dosyaTuru, int turu, int gonderimDurum) {
        // The file name in DOKUMANADI is the key that the update and delete methods below match
        // on.
        ContentValues cv = new ContentValues();
        cv.put("TCKIMLIKNO", tc);
        cv.put("ADI", adi);
        cv.put("SOYADI", soyadi);
        cv.put("TARIH", tarih);
        cv.put("DOKUMANADI", dokumanAdi);
        cv.put("DOSYATURU", dosyaTuru);
        cv.put("TURU", turu);
        cv.put("GONDERIMDURUM", gonderimDurum);
        getWritableDatabase().insert("H_DOKUMANLAR", null, cv);
    }

    /**
     * The file names of the patient's documents with this send status (0 not sent, 1 sent). Sets
     * HastaListesi.setListGonderimDurum to the status text of each.
     */
    public List<String> selectGonderimDurumHDokumanlar(String tc, Integer gonderimDurum) {
        List<String> adlar = new ArrayList<>(), durumlar = new ArrayList<>();
        // The status argument is passed as text, and SQLite converts it to match the INTEGER
        // column before comparing.
        for (String[] s : sorgu("SELECT DOKUMANADI, GONDERIMDURUM FROM H_DOKUMANLAR WHERE TCKIMLIKNO = ? AND GONDERIMDURUM = ?", tc, String.valueOf(gonderimDurum))) {
            adlar.add(s[0]);
            // Because of the WHERE clause, every text in this list matches the requested status.
            durumlar.add(s[1].equals("1") ? GONDERILDI : GONDERILMEDI);
        }
        HastaListesi.setListGonderimDurum(durumlar);
        return adlar;
    }

    /**
     * The file names of the documents taken on the date (dd.MM.yyyy), sent or not. Sets
     * HastaListesi.setListGonderimDurum and setDokumanListTC in the same order.
     */
    public List<String> selectGonderimDurumHDokumanlarList(String tarih) {
        List<String> adlar = new ArrayList<>(), durumlar = new ArrayList<>(), tcler = new ArrayList<>();
        // LIKE with a trailing % matches every TARIH that starts with the date, whatever time
        // follows. The three lists below stay index-aligned.
        for (String[] s : sorgu("SELECT DOKUMANADI, GONDERIMDURUM, TCKIMLIKNO FROM H_DOKUMANLAR WHERE TARIH LIKE ?", tarih + "%")) {
            adlar.add(s[0]);
            durumlar.add(s[1].equals("1") ? GONDERILDI : GONDERILMEDI);
            tcler.add(s[2]);
        }
        HastaListesi.setListGonderimDurum(durumlar);
        HastaListesi.setDokumanListTC(tcler);
        return adlar;
    }

    /**
     * Marks the document as sent.
     */
    public void updateGonderimDurum(String dokumanAdi) {
        ContentValues cv = new ContentValues();
        cv.put("GONDERIMDURUM", 1);
        // Matching by file name updates every row that shares that name.
        getWritableDatabase().update("H_DOKUMANLAR", cv, "DOKUMANADI = ?", new String[]{dokumanAdi});
    }

    public void deleteHDokumanlarRow(String dokumanAdi) {
        // Removes every row with that file name.
        getWritableDatabase().delete("H_DOKUMANLAR", "DOKUMANADI = ?", new String[]{dokumanAdi});
    }

    // endregion

    // region Special follow-up (özellikli izlem)

    public void insertOzellikliIzlem(String drKodu, String hastaTc, String hastaAdSoyad, String kayitTarihi, String izlemYapilmamaNedeni,
                                     String izlemNotu, String septomAciklamasi, String izlemYapildi, String izlemTarihi, String septomGelisme,
                                     String islemTuru, String kacinciIzlem, String listeyeDahil, String sysGuid, String sysCevapKodu,
                                     String sysCevap, String sysGonderimZamani, String sysGonderecenTcNo, String sysGonderim, String telefonNumarasi,
                                     String doktorTcNo, String atesUstu, String oksurukVar, String nefesDarligi, String vucutIsisi,
                                     String numuneAlinmamaNedeni, String numuneAlindi, String izlemYapilmamaNedeniKodu) {
        // The order of this array must match IZLEM_KOLONLARI, because values are paired with
        // column names by index.
        String[] degerler = {drKodu, hastaTc, hastaAdSoyad, kayitTarihi, izlemYapilmamaNedeni, izlemNotu, septomAciklamasi,
                izlemYapildi, izlemTarihi, septomGelisme, islemTuru, kacinciIzlem, listeyeDahil, sysGuid, sysCevapKodu, sysCevap,
                sysGonderimZamani, sysGonderecenTcNo, sysGonderim, telefonNumarasi, doktorTcNo, atesUstu, oksurukVar, nefesDarligi,
                vucutIsisi, numuneAlinmamaNedeni, numuneAlindi, izlemYapilmamaNedeniKodu};
        ContentValues cv = new ContentValues();
        // The loop runs over the column array's length, 28, which is also the number of values
        // above.
        for (int i = 0; i < IZLEM_KOLONLARI.length; i++) {
            cv.put(IZLEM_KOLONLARI[i], degerler[i]);
        }
        getWritableDatabase().insert("OZELLIKLI_IZLEM", null, cv);
    }

    /**
     * One "HASTATC;HASTAADSOYAD;KAYITTARIHI" per stored follow-up, oldest first.
     */
    public List<String> selectOzellikliIzlemfromDB() {
        List<String> kayitlar = new ArrayList<>();
        // ORDER BY ID gives the oldest first, and the other follow-up reads use the same order so
        // their indexes line up.
        for (String[] s : sorgu("SELECT HASTATC, HASTAADSOYAD, KAYITTARIHI FROM OZELLIKLI_IZLEM ORDER BY ID")) {
            kayitlar.add(s[0] + ";" + s[1] + ";" + s[2]);
        }
        return kayitlar;
    }

    /**
     * Fills the IzlemListesi lists with the stored follow-ups, in the order of
     * selectOzellikliIzlemfromDB, and returns their T.C. numbers.
     */
    public List<String> selectOIGonderilecekListe() {
        List<List<String>> l = new ArrayList<>();
        // There are 26 lists: KAYITTARIHI, HASTATC, and the 24 columns from IZLEM_KOLONLARI index
        // 4 to 27. DRKODU and HASTAADSOYAD are left out.
        for (int i = 0; i < 26; i++) {
            l.add(new ArrayList<String>());
        }
        // KAYITTARIHI, HASTATC, then the columns after KAYITTARIHI in IZLEM_KOLONLARI.
        String kolonlar = "KAYITTARIHI, HASTATC";
        // Starting at 4 skips DRKODU, HASTATC, HASTAADSOYAD and KAYITTARIHI, since the latter two
        // are already listed. A column added to IZLEM_KOLONLARI also needs the 26 raised and a
        // setter below.
        for (int i = 4; i < IZLEM_KOLONLARI.length; i++) {
            kolonlar += ", " + IZLEM_KOLONLARI[i];
        }
        for (String[] s : sorgu("SELECT " + kolonlar + " FROM OZELLIKLI_IZLEM ORDER BY ID")) {
            for (int i = 0; i < 26; i++) {
                // Column i of each row goes to list i, so every list holds one entry per follow-up
                // in ID order.
                l.get(i).add(s[i]);
            }
        }
        IzlemListesi.setListKAYITTARIHI(l.get(0));
        IzlemListesi.setListHASTATC(l.get(1));
        IzlemListesi.setListIZLEMYAPILMAMANEDENI(l.get(2));
        IzlemListesi.setListIZLEMNOTU(l.get(3));
        IzlemListesi.setListSEPTOMACIKLAMASI(l.get(4));
        IzlemListesi.setListIZLEMYAPILDI(l.get(5));
        IzlemListesi.setListIZLEMTARIHI(l.get(6));
        IzlemListesi.setListSEPTOMGELISME(l.get(7));
        IzlemListesi.setListISLEMTURU(l.get(8));
        IzlemListesi.setListKACINCIIZLEM(l.get(9));
        IzlemListesi.setListLISTEYEDAHIL(l.get(10));
        IzlemListesi.setListSYSGUID(l.get(11));
        IzlemListesi.setListSYSCEVAPKODU(l.get(12));
        IzlemListesi.setListSYSCEVAP(l.get(13));
        IzlemListesi.setListSYSGONDERIMZAMANI(l.get(14));
        IzlemListesi.setListSYSGONDERECENTCNO(l.get(15));
        IzlemListesi.setListSYSGONDERIM(l.get(16));
        IzlemListesi.setListTELEFONNUMARASI(l.get(17));
        IzlemListesi.setListDOKTORTCNO(l.get(18));
        IzlemListesi.setListATESUSTU(l.get(19));
        IzlemListesi.setListOKSURUKVAR(l.get(20));
        IzlemListesi.setListNEFESDARLIGI(l.get(21));
        IzlemListesi.setListVUCUTISISI(l.get(22));
        IzlemListesi.setListNUMUNEALINMAMANEDENI(l.get(23));
        IzlemListesi.setListNUMUNEALINDI(l.get(24));
        IzlemListesi.setListIZLEMYAPILMAMANEDENIKODU(l.get(25));
        // List 1 is HASTATC, the same list object passed to setListHASTATC.
        return l.get(1);
    }

    /**
     * One display line per stored follow-up, each ending with a line break.
     */
    public List<String> selectOzellikliIzlemSYSfromDB() {
        List<String> satirlar = new ArrayList<>();
        for (String[] s : sorgu("SELECT HASTATC, HASTAADSOYAD, KAYITTARIHI, SYSGUID, SYSCEVAP FROM OZELLIKLI_IZLEM ORDER BY ID")) {
            // Each line reads "T.C. - name - record date - SYS takip no: guid - reply" followed by
            // a newline.
            satirlar.add(s[0] + " - " + s[1] + " - " + s[2] + " - SYS takip no: " + s[3] + " - " + s[4] + "\n");
        }
        return satirlar;
    }

    /**
     * Deletes the stored follow-ups of the patient.
     */
    public boolean deleteOIzlem(String hastaTc) {
        // Every stored follow-up of the patient is removed. The result is true if at least one row
        // went.
        return getWritableDatabase().delete("OZELLIKLI_IZLEM", "HASTATC = ?", new String[]{hastaTc}) > 0;
    }

    /**
     * Whether a follow-up of the patient is stored for the date (MM.dd.yyyy), by record or
     * follow-up date.
     */
    public boolean selectOIKayitliListe(String hastaTc, String tarih) {
        // The date is matched as a prefix of either KAYITTARIHI or IZLEMTARIHI, so a stored time
        // after the date still matches.
        return sorgu("SELECT ID FROM OZELLIKLI_IZLEM WHERE HASTATC = ? AND (KAYITTARIHI LIKE ? OR IZLEMTARIHI LIKE ?) LIMIT 1", hastaTc, tarih + "%", tarih + "%").size() > 0;
    }

    // endregion
}
