package com.meltevo.elementmobil.ozellikliizlem;

/**
 * The state of a follow-up's process, as USS names it.
 */
class SurecDurum {
    private String adi;

    public String getAdi() {
        return adi;
    }
}
