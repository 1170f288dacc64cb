package com.meltevo.elementmobil.ozellikliizlem;

import java.util.List;

/**
 * The USS reply to GetOzellikliIzlemListesi, filled by Gson: status (1 = success), message and the follow-ups.
 */
class OzellikliIzlemApiResult {
    private int durum;
    private String mesaj;
    private List<SonucOI> sonuc;

    public int getDurum() {
        return durum;
    }

    public String getMesaj() {
        return mesaj;
    }

    public List<SonucOI> getSonuc() {
        return sonuc;
    }
}
