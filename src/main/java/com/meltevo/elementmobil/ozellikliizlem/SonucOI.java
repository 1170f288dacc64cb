/*
 * Holds one result record as a plain bean: identity and name strings, a notification date, a
 * follow-up count, a list of phone entries, two enum-typed status values and ten separately named
 * follow-up dates. Each field has a getter and a setter that read or assign it directly, with no
 * validation, conversion or copying. Callers can therefore fill the fields in any order, and any
 * field never set stays null, or 0 for the count.
 */
package com.meltevo.elementmobil.ozellikliizlem;

import java.util.Date;
import java.util.List;

class SonucOI {
    private String tcKimlikNo;
    private String adSoyad;
    private Date bildirimTarihi;
    /**
     * Plain int, so it reads 0 until set; nothing in this class ties it to how many of the ten
     * date fields below are filled.
     */
    private int izlemSayisi;
    /**
     * The setter stores the caller's list reference and the getter hands back that same reference,
     * so a change made through either side is seen by the bean.
     */
    private List<TelefonNumarasi> telefonNumarasi;
    private TemasliTipi temasliTipi;
    private SurecDurum surecDurum;

    /**
     * Ten fixed slots, one per follow-up, rather than a collection; each private slot is reached
     * only through its own accessor pair, and any slot may stay null.
     */
    private Date birinciIzlemTarihi;
    private Date ikinciIzlemTarihi;
    private Date ucuncuIzlemTarihi;
    private Date dorduncuIzlemTarihi;
    private Date besinciIzlemTarihi;
    private Date altinciIzlemTarihi;
    private Date yedinciIzlemTarihi;
    private Date sekizinciIzlemTarihi;
    private Date dokuzuncuIzlemTarihi;
    private Date onuncuIzlemTarihi;

    public String getTcKimlikNo() {
        return tcKimlikNo;
    }

    public void setTcKimlikNo(String tcKimlikNo) {
        this.tcKimlikNo = tcKimlikNo;
    }

    public String getAdSoyad() {
        return adSoyad;
    }

    public void setAdSoyad(String adSoyad) {
        this.adSoyad = adSoyad;
    }

    public Date getBildirimTarihi() {
        return bildirimTarihi;
    }

    public void setBildirimTarihi(Date bildirimTarihi) {
        this.bildirimTarihi = bildirimTarihi;
    }

    /**
     * Returns the stored list itself, which is null if the setter was never called.
     */
    public List<TelefonNumarasi> getTelefonNumarasi() {
        return telefonNumarasi;
    }

    public void setTelefonNumarasi(List<TelefonNumarasi> telefonNumarasi) {
        this.telefonNumarasi = telefonNumarasi;
    }

    public TemasliTipi getTemasliTipi() {
        return temasliTipi;
    }

    public void setTemasliTipi(TemasliTipi temasliTipi) {
        this.temasliTipi = temasliTipi;
    }

    public int getIzlemSayisi() {
        return izlemSayisi;
    }

    public void setIzlemSayisi(int izlemSayisi) {
        this.izlemSayisi = izlemSayisi;
    }

    public SurecDurum getSurecDurum() {
        return surecDurum;
    }

    public void setSurecDurum(SurecDurum surecDurum) {
        this.surecDurum = surecDurum;
    }

    public Date getBirinciIzlemTarihi() {
        return birinciIzlemTarihi;
    }

    public void setBirinciIzlemTarihi(Date birinciIzlemTarihi) {
        this.birinciIzlemTarihi = birinciIzlemTarihi;
    }

    public Date getIkinciIzlemTarihi() {
        return ikinciIzlemTarihi;
    }

    public void setIkinciIzlemTarihi(Date ikinciIzlemTarihi) {
        this.ikinciIzlemTarihi = ikinciIzlemTarihi;
    }

    public Date getUcuncuIzlemTarihi() {
        return ucuncuIzlemTarihi;
    }

    public void setUcuncuIzlemTarihi(Date ucuncuIzlemTarihi) {
        this.ucuncuIzlemTarihi = ucuncuIzlemTarihi;
    }

    public Date getDorduncuIzlemTarihi() {
        return dorduncuIzlemTarihi;
    }

    public void setDorduncuIzlemTarihi(Date dorduncuIzlemTarihi) {
        this.dorduncuIzlemTarihi = dorduncuIzlemTarihi;
    }

    public Date getBesinciIzlemTarihi() {
        return besinciIzlemTarihi;
    }

    public void setBesinciIzlemTarihi(Date besinciIzlemTarihi) {
        this.besinciIzlemTarihi = besinciIzlemTarihi;
    }

    public Date getAltinciIzlemTarihi() {
        return altinciIzlemTarihi;
    }

    public void setAltinciIzlemTarihi(Date altinciIzlemTarihi) {
        this.altinciIzlemTarihi = altinciIzlemTarihi;
    }

    public Date getYedinciIzlemTarihi() {
        return yedinciIzlemTarihi;
    }

    public void setYedinciIzlemTarihi(Date yedinciIzlemTarihi) {
        this.yedinciIzlemTarihi = yedinciIzlemTarihi;
    }

    public Date getSekizinciIzlemTarihi() {
        return sekizinciIzlemTarihi;
    }

    public void setSekizinciIzlemTarihi(Date sekizinciIzlemTarihi) {
        this.sekizinciIzlemTarihi = sekizinciIzlemTarihi;
    }

    public Date getDokuzuncuIzlemTarihi() {
        return dokuzuncuIzlemTarihi;
    }

    public void setDokuzuncuIzlemTarihi(Date dokuzuncuIzlemTarihi) {
        this.dokuzuncuIzlemTarihi = dokuzuncuIzlemTarihi;
    }

    /**
     * Returns the held Date object, not a copy, so mutating it changes this bean's value.
     */
    public Date getOnuncuIzlemTarihi() {
        return onuncuIzlemTarihi;
    }

    public void setOnuncuIzlemTarihi(Date onuncuIzlemTarihi) {
        this.onuncuIzlemTarihi = onuncuIzlemTarihi;
    }
}
