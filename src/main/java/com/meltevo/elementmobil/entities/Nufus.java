/*
 * Mutable per-instance pair of two strings, hastaTc and hastaAdsoyad, set by the constructor and
 * changeable through setters; unlike the other holders, its fields are not static.
 */
package com.meltevo.elementmobil.entities;

public class Nufus {
    private String hastaTc;
    private String hastaAdsoyad;

    public Nufus(String hastaTc, String hastaAdsoyad)
    {
        this.hastaTc = hastaTc;
        this.hastaAdsoyad = hastaAdsoyad;
    }

    public String getHastaTc() {
        return hastaTc;
    }

    public void setHastaTc(String hastaTc) {
        this.hastaTc = hastaTc;
    }

    public String getHastaAdsoyad() {
        return hastaAdsoyad;
    }

    public void setHastaAdsoyad(String hastaAdsoyad) {
        this.hastaAdsoyad = hastaAdsoyad;
    }
}
