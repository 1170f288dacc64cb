/*
 * Keeps static lists shared by every caller in the process. The two string lists stay null until
 * their setters run, while the Tani list is created empty when the class loads.
 */
package com.meltevo.elementmobil.entities;

import com.meltevo.elementmobil.Tani;

import java.util.ArrayList;
import java.util.List;

public class TaniListesi {
   private static List<String> listKodu;
   private static List<String> listAdi;
   private static List<Tani> taniList = new ArrayList<>();

    public static List<String> getListKodu() {
        return TaniListesi.listKodu;
    }

    public static void setListKodu(List<String> listKodu) {
        TaniListesi.listKodu = listKodu;
    }

    public static List<String> getListAdi() {
        return TaniListesi.listAdi;
    }

    public static void setListAdi(List<String> listAdi) {
        TaniListesi.listAdi = listAdi;
    }

    /**
     * Returns the field's own list object, so callers change the shared contents in place rather
     * than replacing the list.
     */
    public static List<Tani> getTaniList() {
        return taniList;
    }
}
