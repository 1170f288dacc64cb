/*
 * Class-wide holder of ten lists, one per prescription column, reached only through static getters
 * and setters. Every field is static and starts as null, so there is exactly one set of lists for
 * the whole process until a setter stores one. Setters keep the caller's list reference and
 * getters hand back that same object, so a caller that changes a returned list changes it for
 * every other reader. Nothing here checks that the lists have the same length or line up by index.
 */
package com.meltevo.elementmobil.entities;

import java.util.List;

public class DBReceteListesi {

    /**
     * The only Integer list; the other nine hold strings.
     */
    private static List<Integer> dbListMuayeneid;
    private static List<String> dbListBarkod;
    private static List<String> dbListIlacadi;
    private static List<String> dbListKullanimsekli;
    private static List<String> dbListDoz1;
    private static List<String> dbListDoz2;
    private static List<String> dbListKutuadedi;
    private static List<String> dbListPeriyotbirim;
    private static List<String> dbListPeriyot;
    private static List<String> dbListAciklama;

    /**
     * Returns null until setDbListMuayeneid has been called.
     */
    public static List<Integer> getDbListMuayeneid() {
        return dbListMuayeneid;
    }

    /**
     * Stores the given reference as is, replacing any earlier list; passing null clears it.
     */
    public static void setDbListMuayeneid(List<Integer> dbListMuayeneid) {
        DBReceteListesi.dbListMuayeneid = dbListMuayeneid;
    }

    public static List<String> getDbListBarkod() {
        return dbListBarkod;
    }

    public static void setDbListBarkod(List<String> dbListBarkod) {
        DBReceteListesi.dbListBarkod = dbListBarkod;
    }

    public static List<String> getDbListIlacadi() {
        return dbListIlacadi;
    }

    public static void setDbListIlacadi(List<String> dbListIlacadi) {
        DBReceteListesi.dbListIlacadi = dbListIlacadi;
    }

    public static List<String> getDbListKullanimsekli() {
        return dbListKullanimsekli;
    }

    public static void setDbListKullanimsekli(List<String> dbListKullanimsekli) {
        DBReceteListesi.dbListKullanimsekli = dbListKullanimsekli;
    }

    public static List<String> getDbListDoz1() {
        return dbListDoz1;
    }

    public static void setDbListDoz1(List<String> dbListDoz1) {
        DBReceteListesi.dbListDoz1 = dbListDoz1;
    }

    public static List<String> getDbListDoz2() {
        return dbListDoz2;
    }

    public static void setDbListDoz2(List<String> dbListDoz2) {
        DBReceteListesi.dbListDoz2 = dbListDoz2;
    }

    public static List<String> getDbListKutuadedi() {
        return dbListKutuadedi;
    }

    public static void setDbListKutuadedi(List<String> dbListKutuadedi) {
        DBReceteListesi.dbListKutuadedi = dbListKutuadedi;
    }

    public static List<String> getDbListPeriyotbirim() {
        return dbListPeriyotbirim;
    }

    public static void setDbListPeriyotbirim(List<String> dbListPeriyotbirim) {
        DBReceteListesi.dbListPeriyotbirim = dbListPeriyotbirim;
    }

    public static List<String> getDbListPeriyot() {
        return dbListPeriyot;
    }

    public static void setDbListPeriyot(List<String> dbListPeriyot) {
        DBReceteListesi.dbListPeriyot = dbListPeriyot;
    }

    public static List<String> getDbListAciklama() {
        return dbListAciklama;
    }

    public static void setDbListAciklama(List<String> dbListAciklama) {
        DBReceteListesi.dbListAciklama = dbListAciklama;
    }
}
