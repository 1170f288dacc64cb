/*
 * Code and message pair from MHRS error lists. The fragment checks the first code and can join
 * every pair.
 */
package com.meltevo.elementmobil.mhrs;

class MhrsMesaj {
    private String kodu;
    private String mesaj;

    public String getKodu() {
        return kodu;
    }

    public void setKodu(String kodu) {
        this.kodu = kodu;
    }

    public String getMesaj() {
        return mesaj;
    }

    public void setMesaj(String mesaj) {
        this.mesaj = mesaj;
    }
}
