package com.meltevo.elementmobil.ozellikliizlem;

/**
 * The contact type of a follow-up, as USS names it.
 */
class TemasliTipi {
    private String adi;

    public String getAdi() {
        return adi;
    }
}
