package com.meltevo.elementmobil.ozellikliizlem;

import java.util.ArrayList;
import java.util.List;

/**
 * The USS reply to GetOzellikliIzlemListesi, filled by Gson: status (1 = success), message and the follow-ups.
 */
class OzellikliIzlemApiResult {
    private int durum;
    private String mesaj;
    // empty, not null, in the result the screen makes before the download and keeps when it fails
    private List<SonucOI> sonuc = new ArrayList<>();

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
