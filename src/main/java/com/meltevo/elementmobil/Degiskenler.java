/*
 * Holds the app's shared state as static fields: Dr-prefixed connection and identity strings,
 * gelen-prefixed incoming person fields, asi-prefixed code fields, plus assorted flags, messages
 * and the current islemTuru and sayfaTuru. Every field is static, so all code reads and writes the
 * same single copy through the static getters and setters. A value set in one place stays until
 * something overwrites it. The constructor also writes into these static fields, so creating an
 * instance replaces the shared values rather than building a separate record.
 */
package com.meltevo.elementmobil;

public class Degiskenler {
    /**
     * The right-hand side uses the fully qualified type name because the field has the same simple
     * name as its type; inside an expression the simple name would refer to the field, so the
     * qualification makes DEFAULT come from the type.
     */
    private static islemTuru islemTuru=com.meltevo.elementmobil.islemTuru.DEFAULT;
    private static sayfaTuru sayfaTuru = com.meltevo.elementmobil.sayfaTuru.DEFAULT;

    private static String DrPcAdi = "";
    private static String DrDbAdi = "";
    private static String DrInstanceAdi = "";
    private static String DrPortno = "";
    private static String Drip = "";
    private static String DrKodu = "";
    private static String DrTcKimlikNo = "";
    private static String DrAdi ="";
    private static String DrSoyadi ="";
    private static String DrBirimAdi = "";
    private static String DrAdSoyad = "";
    private static String DrSkrsKodu = "";
    private static String DrSnetSifre = "";
    private static String DrSnetKullaniciadi = "";
    /**
     * Fields declared without an initializer, such as bildirimDurum, start as null rather than as
     * an empty string, so callers comparing them with equals must handle null until a setter or
     * the constructor assigns them.
     */
    private static String bildirimDurum;
    /**
     * gelenTC, gelenAD and gelenCINSIYET are public as well as having setters, so code may write
     * them directly; direct writes and the setters change the same static value.
     */
    public static String gelenTC = "";
    public static String gelenAD ="";
    private static String gelenSOYAD="";
    private static String gelenDOGUMTARIHI="";
    public static String gelenCINSIYET="";
    /**
     * All the asi fields start as null and stay null until setAsi... or the constructor assigns
     * them.
     */
    private static String asibutunkarekod;
    private static String asibarkod;
    private static String asiserino;
    private static String asisonkultarih;
    private static String asikirilimkodu;
    private static String asiHL7Kodu;
    private static String asipartino;
    private static String asitipi;
    private static String asialtkod;
    private static String manuelIP = "";
    private static String karekodGelenIP = "";
    private static String notification = "";
    /**
     * Boxed Long that starts as null; getMuayeneID returns it unchanged, so unboxing the result
     * into a long before a value is set throws NullPointerException.
     */
    private static Long muayeneID;
    /**
     * Starts at 0; since the field is private, only the constructor and setAsiGetirDurum can
     * change it.
     */
    private static int asiGetirDurum = 0;
    private static String genelConnHata = "";
    private static boolean mobiledatami =false;
    private static String fcmToken ="";
    private static String mhrsRandevuSorgulaAciklama = "";
    /**
     * Leaves every shared value untouched; because all members are static, no instance is needed
     * to use the getters and setters.
     */
    public Degiskenler(){

    }

    /**
     * Assigns each argument to the static field of the same name, so constructing an object
     * overwrites the values all other code sees; this. still reaches the static field. Parameter
     * order differs from field order: asibutunkarekod comes after asialtkod and karekodGelenIP
     * after notification, so positional calls must follow this list. The long muayeneID is
     * autoboxed, so this path never stores null. genelConnHata, mobiledatami, fcmToken,
     * mhrsRandevuSorgulaAciklama, islemTuru and sayfaTuru are not parameters and keep their
     * previous values.
     */
    public Degiskenler(String DrPcAdi, String DrDbAdi, String DrInstanceAdi, String DrPortno, String Drip, String DrKodu, String DrTcKimlikNo, String DrAdi, String DrSoyadi, String DrBirimAdi, String DrAdSoyad, String DrSkrsKodu, String DrSnetSifre, String DrSnetKullaniciadi, String bildirimDurum, String gelenTC, String gelenAD, String gelenSOYAD, String gelenDOGUMTARIHI, String gelenCINSIYET, String asibarkod, String asiserino, String asisonkultarih, String asikirilimkodu, String asiHL7Kodu, String asipartino, String asitipi, String asialtkod, String asibutunkarekod, String manuelIP, String notification, String karekodGelenIP,long muayeneID,int asiGetirDurum) {
        this.DrPcAdi = DrPcAdi;
        this.DrDbAdi = DrDbAdi;
        this.DrInstanceAdi = DrInstanceAdi;
        this.DrPortno = DrPortno;
        this.Drip = Drip;
        this.DrKodu = DrKodu;
        this.DrTcKimlikNo = DrTcKimlikNo;
        this.DrAdi = DrAdi;
        this.DrSoyadi = DrSoyadi;
        this.DrBirimAdi = DrBirimAdi;
        this.DrAdSoyad = DrAdSoyad;
        this.DrSkrsKodu = DrSkrsKodu;
        this.DrSnetSifre = DrSnetSifre;
        this.DrSnetKullaniciadi = DrSnetKullaniciadi;
        this.bildirimDurum = bildirimDurum;
        this.gelenTC = gelenTC;
        this.gelenAD = gelenAD;
        this.gelenSOYAD = gelenSOYAD;
        this.gelenDOGUMTARIHI = gelenDOGUMTARIHI;
        this.gelenCINSIYET = gelenCINSIYET;
        this.asibutunkarekod = asibutunkarekod;
        this.asibarkod = asibarkod;
        this.asiserino = asiserino;
        this.asisonkultarih = asisonkultarih;
        this.asikirilimkodu = asikirilimkodu;
        this.asiHL7Kodu = asiHL7Kodu;
        this.asipartino = asipartino;
        this.asitipi = asitipi;
        this.asialtkod = asialtkod;
        this.manuelIP = manuelIP;
        this.notification = notification;
        this.karekodGelenIP = karekodGelenIP;
        this.muayeneID = muayeneID;
        this.asiGetirDurum = asiGetirDurum;
    }

    public static islemTuru getIslemTuru() {
        return islemTuru;
    }

    /**
     * When the parameter has the same name as the field, the setter qualifies the target with the
     * class name; without it the assignment would only overwrite the parameter.
     */
    public static void setIslemTuru(islemTuru islemTuru) {
        Degiskenler.islemTuru = islemTuru;
    }

    public static sayfaTuru getSayfaTuru() {
        return sayfaTuru;
    }

    public static void setSayfaTuru(sayfaTuru sayfaTuru) {
        Degiskenler.sayfaTuru = sayfaTuru;
    }

    public static String getDrPcAdi() {
        return DrPcAdi;
    }

    /**
     * Here the parameter starts lowercase while the field starts uppercase, so the unqualified
     * assignment already targets the field.
     */
    public static void setDrPcAdi(String drPcAdi) {
        DrPcAdi = drPcAdi;
    }

    public static String getDrDbAdi() {
        return DrDbAdi;
    }

    public static void setDrDbAdi(String drDbAdi) {
        DrDbAdi = drDbAdi;
    }

    public static String getDrInstanceAdi() {
        return DrInstanceAdi;
    }

    public static void setDrInstanceAdi(String drInstanceAdi) {
        DrInstanceAdi = drInstanceAdi;
    }

    public static String getDrPortno() {
        return DrPortno;
    }

    public static void setDrPortno(String drPortno) {
        DrPortno = drPortno;
    }

    public static String getDrip() {
        return Drip;
    }

    public static void setDrip(String drip) {
        Drip = drip;
    }

    public static String getDrKodu() {
        return DrKodu;
    }

    public static void setDrKodu(String drKodu) {
        DrKodu = drKodu;
    }

    public static String getDrTcKimlikNo() {
        return DrTcKimlikNo;
    }

    public static void setDrTcKimlikNo(String drTcKimlikNo) {
        DrTcKimlikNo = drTcKimlikNo;
    }

    public static String getDrAdi() {
        return DrAdi;
    }

    public static void setDrAdi(String drAdi) {
        DrAdi = drAdi;
    }

    public static String getDrSoyadi() {
        return DrSoyadi;
    }

    public static void setDrSoyadi(String drSoyadi) {
        DrSoyadi = drSoyadi;
    }

    public static String getDrBirimAdi() {
        return DrBirimAdi;
    }

    public static void setDrBirimAdi(String drBirimAdi) {
        DrBirimAdi = drBirimAdi;
    }

    public static String getDrAdSoyad() {
        return DrAdSoyad;
    }

    public static void setDrAdSoyad(String drAdSoyad) {
        DrAdSoyad = drAdSoyad;
    }

    public static String getDrSkrsKodu() {
        return DrSkrsKodu;
    }

    public static void setDrSkrsKodu(String drSkrsKodu) {
        DrSkrsKodu = drSkrsKodu;
    }

    public static String getDrSnetSifre() {
        return DrSnetSifre;
    }

    public static void setDrSnetSifre(String drSnetSifre) {
        DrSnetSifre = drSnetSifre;
    }

    public static String getDrSnetKullaniciadi() {
        return DrSnetKullaniciadi;
    }

    public static void setDrSnetKullaniciadi(String drSnetKullaniciadi) {
        DrSnetKullaniciadi = drSnetKullaniciadi;
    }

    public static String getBildirimDurum() {
        return bildirimDurum;
    }

    public static void setBildirimDurum(String bildirimDurum) {
        Degiskenler.bildirimDurum = bildirimDurum;
    }

    public static String getGelenTC() {
        return gelenTC;
    }

    public static void setGelenTC(String gelenTC) {
        Degiskenler.gelenTC = gelenTC;
    }

    public static String getGelenAD() {
        return gelenAD;
    }

    public static void setGelenAD(String gelenAD) {
        Degiskenler.gelenAD = gelenAD;
    }

    public static String getGelenSOYAD() {
        return gelenSOYAD;
    }

    public static void setGelenSOYAD(String gelenSOYAD) {
        Degiskenler.gelenSOYAD = gelenSOYAD;
    }

    public static String getGelenDOGUMTARIHI() {
        return gelenDOGUMTARIHI;
    }

    public static void setGelenDOGUMTARIHI(String gelenDOGUMTARIHI) {
        Degiskenler.gelenDOGUMTARIHI = gelenDOGUMTARIHI;
    }

    public static String getGelenCINSIYET() {
        return gelenCINSIYET;
    }

    public static void setGelenCINSIYET(String gelenCINSIYET) {
        Degiskenler.gelenCINSIYET = gelenCINSIYET;
    }

    public static String getAsibutunkarekod() {
        return asibutunkarekod;
    }

    public static void setAsibutunkarekod(String asibutunkarekod) {
        Degiskenler.asibutunkarekod = asibutunkarekod;
    }

    public static String getAsibarkod() {
        return asibarkod;
    }

    public static void setAsibarkod(String asibarkod) {
        Degiskenler.asibarkod = asibarkod;
    }

    public static String getAsiserino() {
        return asiserino;
    }

    public static void setAsiserino(String asiserino) {
        Degiskenler.asiserino = asiserino;
    }

    public static String getAsisonkultarih() {
        return asisonkultarih;
    }

    public static void setAsisonkultarih(String asisonkultarih) {
        Degiskenler.asisonkultarih = asisonkultarih;
    }

    public static String getAsikirilimkodu() {
        return asikirilimkodu;
    }

    public static void setAsikirilimkodu(String asikirilimkodu) {
        Degiskenler.asikirilimkodu = asikirilimkodu;
    }

    public static String getAsiHL7Kodu() {
        return asiHL7Kodu;
    }

    public static void setAsiHL7Kodu(String asiHL7Kodu) {
        Degiskenler.asiHL7Kodu = asiHL7Kodu;
    }

    public static String getAsipartino() {
        return asipartino;
    }

    public static void setAsipartino(String asipartino) {
        Degiskenler.asipartino = asipartino;
    }

    public static String getAsitipi() {
        return asitipi;
    }

    public static void setAsitipi(String asitipi) {
        Degiskenler.asitipi = asitipi;
    }

    public static String getAsialtkod() {
        return asialtkod;
    }

    public static void setAsialtkod(String asialtkod) {
        Degiskenler.asialtkod = asialtkod;
    }

    public static String getManuelIP() {
        return manuelIP;
    }

    public static void setManuelIP(String manuelIP) {
        Degiskenler.manuelIP = manuelIP;
    }

    public static String getNotification() {
        return notification;
    }

    public static void setNotification(String notification) {
        Degiskenler.notification = notification;
    }

    public static String getKarekodGelenIP() {
        return karekodGelenIP;
    }

    public static void setKarekodGelenIP(String karekodGelenIP) {
        Degiskenler.karekodGelenIP = karekodGelenIP;
    }

    public static Long getMuayeneID() {
        return muayeneID;
    }

    /**
     * Accepts null, so passing null returns muayeneID to its initial unset state.
     */
    public static void setMuayeneID(Long muayeneID) {
        Degiskenler.muayeneID = muayeneID;
    }

    public static int getAsiGetirDurum() {
        return asiGetirDurum;
    }

    public static void setAsiGetirDurum(int asiGetirDurum) {
        Degiskenler.asiGetirDurum = asiGetirDurum;
    }

    public static String getGenelConnHata() {
        return genelConnHata;
    }

    public static void setGenelConnHata(String genelConnHata) {
        Degiskenler.genelConnHata = genelConnHata;
    }

    public static boolean isMobiledatami() {
        return mobiledatami;
    }

    public static void setMobiledatami(boolean mobiledatami) {
        Degiskenler.mobiledatami = mobiledatami;
    }

    public static String getFcmToken() {
        return fcmToken;
    }

    public static void setFcmToken(String fcmToken) {
        Degiskenler.fcmToken = fcmToken;
    }

    public static String getMhrsRandevuSorgulaAciklama() {
        return mhrsRandevuSorgulaAciklama;
    }

    public static void setMhrsRandevuSorgulaAciklama(String mhrsRandevuSorgulaAciklama) {
        Degiskenler.mhrsRandevuSorgulaAciklama = mhrsRandevuSorgulaAciklama;
    }
}
