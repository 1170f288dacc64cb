/*
 * Static holder for two string lists and a list of Nufus objects; setters replace references and
 * getters return the stored objects themselves.
 */
package com.meltevo.elementmobil.entities;

import java.util.ArrayList;
import java.util.List;

public class NufusListesi {

    private static List<String> listTc;
    private static List<String> listAdSoyad;
    /**
     * Starts as an empty ArrayList, so getHastaList returns a list callers can add to even before
     * any setter runs.
     */
    private static List<Nufus> HastaList = new ArrayList<>();

    public static List<String> getListTc() {
        return listTc;
    }

    public static void setListTc(List<String> listTc) {
        NufusListesi.listTc = listTc;
    }

    public static List<String> getListAdSoyad() {
        return listAdSoyad;
    }

    public static void setListAdSoyad(List<String> listAdSoyad) {
        NufusListesi.listAdSoyad = listAdSoyad;
    }

    public static List<Nufus> getHastaList() {
        return HastaList;
    }

    public static void setHastaList(List<Nufus> hastaList) {
        HastaList = hastaList;
    }

}
