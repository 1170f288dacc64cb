/*
 * Wraps a single phone number string in a bean with one getter and setter pair.
 */
package com.meltevo.elementmobil.ozellikliizlem;

class TelefonNumarasi {
    private String telefon;

    public String getTelefon() {
        return telefon;
    }

    public void setTelefon(String telefon) {
        this.telefon = telefon;
    }
}
