/*
 * Three static lists (an Integer muayene id list and two string lists) with static getters and
 * setters; all start null, and setters store the caller's list reference.
 */
package com.meltevo.elementmobil.entities;

import java.util.List;

public class DBTaniListesi {
    /**
     * One shared copy per process; nothing checks the three lists for equal length.
     */
    private static List<Integer> dbListMuayeneid;
    private static List<String> dbListKodu;
    private static List<String> dbListAdi;

    public static List<Integer> getDbListMuayeneid() {
        return dbListMuayeneid;
    }

    public static void setDbListMuayeneid(List<Integer> dbListMuayeneid) {
        DBTaniListesi.dbListMuayeneid = dbListMuayeneid;
    }

    public static List<String> getDbListKodu() {
        return dbListKodu;
    }

    public static void setDbListKodu(List<String> dbListKodu) {
        DBTaniListesi.dbListKodu = dbListKodu;
    }

    public static List<String> getDbListAdi() {
        return dbListAdi;
    }

    public static void setDbListAdi(List<String> dbListAdi) {
        DBTaniListesi.dbListAdi = dbListAdi;
    }
}
