/*
 * Every field is static, so the class acts as a single process-wide record even though it has
 * constructors. Calling the eleven-argument constructor overwrites eleven class-wide values, and
 * any other instance then reads the new values through the static getters. The five list fields
 * and the unset scalars are changed only through their setters. HastaSayisi, gonderimDurum and
 * dataInformation start at 0, 0 and "" respectively, while the rest start null.
 */
package com.meltevo.elementmobil.entities;

import java.util.List;

public class HastaListesi {

    /**
     * Changes nothing, so values stored by an earlier constructor call or setter stay in place.
     */
    public HastaListesi(){
    }

    /**
     * Two instances cannot hold different data: constructing a second one replaces the values the
     * first one wrote.
     */
    public HastaListesi(String adi, String soyadi, String dogumTarihi, String cinsiyeti, Integer hastaSayisi, String telefon, String ceptel, String dokumanAdi, Integer gonderimDurum, String dataInformation,Integer hastaMuayeneID) {
        Adi = adi;
        Soyadi = soyadi;
        DogumTarihi = dogumTarihi;
        Cinsiyeti = cinsiyeti;
        HastaSayisi = hastaSayisi;
        Telefon = telefon;
        Ceptel = ceptel;
        DokumanAdi = dokumanAdi;
        // The parameter here has the same name as the field and would shadow it, so the class name
        // is needed; for Adi versus adi the case differs and no qualifier is required.
        HastaListesi.gonderimDurum = gonderimDurum;
        HastaListesi.dataInformation = dataInformation;
        HastaListesi.hastaMuayeneID = hastaMuayeneID;
    }

    private static String Adi;
    private static String Soyadi;
    private static String DogumTarihi;
    private static String Cinsiyeti;
    /**
     * Starts at 0 rather than null, so unboxing the getter's result works before any set.
     */
    private static Integer HastaSayisi = 0;
    private static String Telefon;
    private static String Ceptel;
    private static String DokumanAdi;
    private static Integer gonderimDurum = 0;
    /**
     * Starts as "" rather than null; gonderimDurum above likewise starts at 0.
     */
    private static String dataInformation = "";
    /**
     * Not touched by either constructor; null until setListDokumanAdi is called.
     */
    private static List<String> listDokumanAdi;
    private static List<String> listGonderimDurum;
    private static List<String> dokumanListTC;
    private static Integer hastaMuayeneID;
    /**
     * Holds a list, unlike the single-string Adi and Soyadi fields above.
     */
    private static List<String> adSoyad;

    public static String getAdi() {
        return Adi;
    }

    public static void setAdi(String adi) {
        Adi = adi;
    }

    public static String getSoyadi() {
        return Soyadi;
    }

    public static void setSoyadi(String soyadi) {
        Soyadi = soyadi;
    }

    public static String getDogumTarihi() {
        return DogumTarihi;
    }

    public static void setDogumTarihi(String dogumTarihi) {
        DogumTarihi = dogumTarihi;
    }

    public static String getCinsiyeti() {
        return Cinsiyeti;
    }

    public static void setCinsiyeti(String cinsiyeti) {
        Cinsiyeti = cinsiyeti;
    }

    public static Integer getHastaSayisi() {
        return HastaSayisi;
    }

    public static void setHastaSayisi(Integer hastaSayisi) {
        HastaSayisi = hastaSayisi;
    }

    public static String getTelefon() {
        return Telefon;
    }

    public static void setTelefon(String telefon) {
        Telefon = telefon;
    }

    public static String getCeptel() {
        return Ceptel;
    }

    public static void setCeptel(String ceptel) {
        Ceptel = ceptel;
    }

    public static String getDokumanAdi() {
        return DokumanAdi;
    }

    public static void setDokumanAdi(String dokumanAdi) {
        DokumanAdi = dokumanAdi;
    }

    public static Integer getGonderimDurum() {
        return gonderimDurum;
    }

    public static void setGonderimDurum(Integer gonderimDurum) {
        HastaListesi.gonderimDurum = gonderimDurum;
    }

    public static String getDataInformation() {
        return dataInformation;
    }

    public static void setDataInformation(String dataInformation) {
        HastaListesi.dataInformation = dataInformation;
    }

    public static List<String> getListDokumanAdi() {
        return listDokumanAdi;
    }

    public static void setListDokumanAdi(List<String> listDokumanAdi) {
        HastaListesi.listDokumanAdi = listDokumanAdi;
    }

    public static List<String> getListGonderimDurum() {
        return listGonderimDurum;
    }

    public static void setListGonderimDurum(List<String> listGonderimDurum) {
        HastaListesi.listGonderimDurum = listGonderimDurum;
    }

    public static List<String> getDokumanListTC() {
        return dokumanListTC;
    }

    public static void setDokumanListTC(List<String> dokumanListTC) {
        HastaListesi.dokumanListTC = dokumanListTC;
    }

    public static Integer getHastaMuayeneID() {
        return hastaMuayeneID;
    }

    public static void setHastaMuayeneID(Integer hastaMuayeneID) {
        HastaListesi.hastaMuayeneID = hastaMuayeneID;
    }

    public static List<String> getAdSoyad() {
        return adSoyad;
    }

    public static void setAdSoyad(List<String> adSoyad) {
        HastaListesi.adSoyad = adSoyad;
    }
}
