package com.meltevo.elementmobil;

public class Tani {

    private String taniAdi;
    private String taniKodu;

    public Tani(String taniAdi, String taniKodu)
    {
        this.taniAdi = taniAdi;
        this.taniKodu = taniKodu;
    }

    public String getTaniAdi() {
        return taniAdi;
    }

    public void setTaniAdi(String taniAdi) {
        this.taniAdi = taniAdi;
    }

    public String getTaniKodu() {
        return taniKodu;
    }

    public void setTaniKodu(String taniKodu) {
        this.taniKodu = taniKodu;
    }
}
