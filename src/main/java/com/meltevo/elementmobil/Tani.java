/*
 * A plain mutable holder that pairs a code string, taniKodu, with a name string, taniAdi; the
 * constructor sets both, each has a getter and setter, and nothing is validated.
 */
package com.meltevo.elementmobil;

public class Tani {

    private String taniKodu;
    private String taniAdi;

    public Tani(String taniKodu, String taniAdi)
    {
        this.taniKodu = taniKodu;
        this.taniAdi = taniAdi;
    }

    public String getTaniKodu() {
        return taniKodu;
    }

    public void setTaniKodu(String taniKodu) {
        this.taniKodu = taniKodu;
    }

    public String getTaniAdi() {
        return taniAdi;
    }

    public void setTaniAdi(String taniAdi) {
        this.taniAdi = taniAdi;
    }
}
