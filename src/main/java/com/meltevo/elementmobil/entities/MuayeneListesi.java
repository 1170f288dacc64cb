/*
 * Process-wide holder for examination data: nine static string lists plus four static strings, all
 * reached through static getters and setters. The lists start null and are replaced whole by their
 * setters, which store the caller's reference. The four strings are declared after their accessors
 * and start as "", so their getters return an empty string rather than null until a setter changes
 * them. Nothing here ties the lists' lengths or indexes together.
 */
package com.meltevo.elementmobil.entities;

import java.util.List;

public class MuayeneListesi {

    /**
     * Null until setListTC stores a list; getListTC then returns that same list object.
     */
    private static List<String> listTC;
    private static List<String> listADI;
    private static List<String> listSOYADI;
    private static List<String> listMOBIL;
    private static List<String> listGONDERIMDURUM;
    private static List<String> listGONDERIMDURUMACIKLAMA;
    private static List<String> listID;
    private static List<String> listSIKAYET;

    /**
     * Set and read only through setListSONUC and getListSONUC.
     */
    private static List<String> listSONUC;

    public static List<String> getListTC() {
        return listTC;
    }

    public static void setListTC(List<String> listTC) {
        MuayeneListesi.listTC = listTC;
    }

    public static List<String> getListADI() {
        return listADI;
    }

    public static void setListADI(List<String> listADI) {
        MuayeneListesi.listADI = listADI;
    }

    public static List<String> getListSOYADI() {
        return listSOYADI;
    }

    public static void setListSOYADI(List<String> listSOYADI) {
        MuayeneListesi.listSOYADI = listSOYADI;
    }

    public static List<String> getListMOBIL() {
        return listMOBIL;
    }

    public static void setListMOBIL(List<String> listMOBIL) {
        MuayeneListesi.listMOBIL = listMOBIL;
    }

    public static List<String> getListGONDERIMDURUM() {
        return listGONDERIMDURUM;
    }

    public static void setListGONDERIMDURUM(List<String> listGONDERIMDURUM) {
        MuayeneListesi.listGONDERIMDURUM = listGONDERIMDURUM;
    }

    public static List<String> getListGONDERIMDURUMACIKLAMA() {
        return listGONDERIMDURUMACIKLAMA;
    }

    public static void setListGONDERIMDURUMACIKLAMA(List<String> listGONDERIMDURUMACIKLAMA) {
        MuayeneListesi.listGONDERIMDURUMACIKLAMA = listGONDERIMDURUMACIKLAMA;
    }

    /**
     * Refers to a static field declared further down, which Java allows inside a method body.
     */
    public static String getGelenBakanlikProtokolNo() {
        return gelenBakanlikProtokolNo;
    }

    public static void setGelenBakanlikProtokolNo(String gelenBakanlikProtokolNo) {
        MuayeneListesi.gelenBakanlikProtokolNo = gelenBakanlikProtokolNo;
    }

    public static String getGelistarihi() {
        return gelistarihi;
    }

    public static void setGelistarihi(String gelistarihi) {
        MuayeneListesi.gelistarihi = gelistarihi;
    }

    public static String getMuayenebaslangiczamani() {
        return muayenebaslangiczamani;
    }

    public static void setMuayenebaslangiczamani(String muayenebaslangiczamani) {
        MuayeneListesi.muayenebaslangiczamani = muayenebaslangiczamani;
    }

    public static String getMuayenebitiszamani() {
        return muayenebitiszamani;
    }

    public static void setMuayenebitiszamani(String muayenebitiszamani) {
        MuayeneListesi.muayenebitiszamani = muayenebitiszamani;
    }

    /**
     * Initialised to "" so these four getters return an empty string before any setter runs.
     */
    private static String gelenBakanlikProtokolNo = "";
    private static String gelistarihi = "";
    private static String muayenebaslangiczamani = "";
    private static String muayenebitiszamani = "";

    public static List<String> getListID() {
        return listID;
    }

    public static void setListID(List<String> listID) {
        MuayeneListesi.listID = listID;
    }

    public static List<String> getListSIKAYET() {
        return listSIKAYET;
    }

    /**
     * The underscore in the parameter name avoids shadowing, so the assignment needs no class
     * qualifier.
     */
    public static void setListSIKAYET(List<String> _listSIKAYET) {
        listSIKAYET = _listSIKAYET;
    }

    public static List<String> getListSONUC() {
        return listSONUC;
    }

    /**
     * Replaces the list reference; the old list is not cleared.
     */
    public static void setListSONUC(List<String> listSONUC) {
        MuayeneListesi.listSONUC = listSONUC;
    }
}
