/*
 * Holds one appointment record returned by the institution appointment query. It is the element
 * type of the list carried by AhbsKurumRandevuBilgileriniSorgulamaCevap. The class has no public
 * modifier, so only code in this package can name it. Coded values such as statuses, appointment
 * type and gender are wrapped in MhrsLookup objects. Times and dates stay as plain strings. Every
 * field has a getter and setter that only read or assign, with no conversion or checking.
 */
package com.meltevo.elementmobil.mhrs;

import java.util.List;

class AhbsKurumRandevulariSorgulamaSonuc {

	/**
	 * Action name and id, and the start and end times, are stored as received. The times are never
	 * parsed here, so any comparison or formatting is the caller's job.
	 */
	private String aksiyonAdi;
    private int aksiyonId;
    private String baslangicZamani;
    private String bitisZamani;
    private int cetvelId;

    /**
     * gerceklesmeDurumu, randevuKayitDurumu and randevuTuru use MhrsLookup<Integer>. Each stays
     * null until set, so callers must null-check before reading inside it.
     */
    private MhrsLookup<Integer>  gerceklesmeDurumu;
    /**
     * As a primitive boolean, gizliRandevu is false unless set, so a missing value reads the same
     * as false.
     */
    private boolean gizliRandevu;
    private String hekimAdSoyad;
    /**
     * The long and int fields here, such as hekimTcKimlikNo, islemYapilanKurumKodu and
     * randevuKanali, start at 0. An absent value therefore reads as 0, not null.
     */
    private long hekimTcKimlikNo;
    private String hrn;
    private int islemYapilanKurumKodu;
    private String kurumAdi;
    private String randevuAlinmaZamani;
    private int randevuKanali;
    private MhrsLookup<Integer>  randevuKayitDurumu;
    private String randevuNotu;
    private MhrsLookup<Integer>  randevuTuru;
    private String vatandasAdiSoyadi;
    /**
     * Gender uses MhrsLookup<String>, unlike the Integer-typed lookups above, so its key is a
     * string.
     */
    private MhrsLookup<String>   vatandasCinsiyet;
    private String vatandasDogumTarihi;
    /**
     * vatandasTcKimlikNo is a primitive long, so it reads as 0 when never set.
     */
    private long vatandasTcKimlikNo;
    /**
     * The phone list is null until set.
     */
    private List<String> vatandasTelefonList;

	public String getAksiyonAdi() {
		return aksiyonAdi;
	}

	public void setAksiyonAdi(String aksiyonAdi) {
		this.aksiyonAdi = aksiyonAdi;
	}

	public int getAksiyonId() {
		return aksiyonId;
	}

	public void setAksiyonId(int aksiyonId) {
		this.aksiyonId = aksiyonId;
	}

	public String getBaslangicZamani() {
		return baslangicZamani;
	}

	public void setBaslangicZamani(String baslangicZamani) {
		this.baslangicZamani = baslangicZamani;
	}

	public String getBitisZamani() {
		return bitisZamani;
	}

	public void setBitisZamani(String bitisZamani) {
		this.bitisZamani = bitisZamani;
	}

	public int getCetvelId() {
		return cetvelId;
	}

	public void setCetvelId(int cetvelId) {
		this.cetvelId = cetvelId;
	}

	/**
	 * Returns the stored lookup object itself, or null if it was never set.
	 */
	public MhrsLookup<Integer>  getGerceklesmeDurumu() {
		return gerceklesmeDurumu;
	}

	public void setGerceklesmeDurumu(MhrsLookup<Integer>  gerceklesmeDurumu) {
		this.gerceklesmeDurumu = gerceklesmeDurumu;
	}

	public boolean isGizliRandevu() {
		return gizliRandevu;
	}

	public void setGizliRandevu(boolean gizliRandevu) {
		this.gizliRandevu = gizliRandevu;
	}

	public String getHekimAdSoyad() {
		return hekimAdSoyad;
	}

	public void setHekimAdSoyad(String hekimAdSoyad) {
		this.hekimAdSoyad = hekimAdSoyad;
	}

	public long getHekimTcKimlikNo() {
		return hekimTcKimlikNo;
	}

	public void setHekimTcKimlikNo(long hekimTcKimlikNo) {
		this.hekimTcKimlikNo = hekimTcKimlikNo;
	}

	public String getHrn() {
		return hrn;
	}

	public void setHrn(String hrn) {
		this.hrn = hrn;
	}

	public int getIslemYapilanKurumKodu() {
		return islemYapilanKurumKodu;
	}

	public void setIslemYapilanKurumKodu(int islemYapilanKurumKodu) {
		this.islemYapilanKurumKodu = islemYapilanKurumKodu;
	}

	public String getKurumAdi() {
		return kurumAdi;
	}

	public void setKurumAdi(String kurumAdi) {
		this.kurumAdi = kurumAdi;
	}

	public String getRandevuAlinmaZamani() {
		return randevuAlinmaZamani;
	}

	public void setRandevuAlinmaZamani(String randevuAlinmaZamani) {
		this.randevuAlinmaZamani = randevuAlinmaZamani;
	}

	public int getRandevuKanali() {
		return randevuKanali;
	}

	public void setRandevuKanali(int randevuKanali) {
		this.randevuKanali = randevuKanali;
	}

	public MhrsLookup<Integer>  getRandevuKayitDurumu() {
		return randevuKayitDurumu;
	}

	public void setRandevuKayitDurumu(MhrsLookup<Integer>  randevuKayitDurumu) {
		this.randevuKayitDurumu = randevuKayitDurumu;
	}

	public String getRandevuNotu() {
		return randevuNotu;
	}

	public void setRandevuNotu(String randevuNotu) {
		this.randevuNotu = randevuNotu;
	}

	public MhrsLookup<Integer>  getRandevuTuru() {
		return randevuTuru;
	}

	public void setRandevuTuru(MhrsLookup<Integer> randevuTuru) {
		this.randevuTuru = randevuTuru;
	}

	public String getVatandasAdiSoyadi() {
		return vatandasAdiSoyadi;
	}

	public void setVatandasAdiSoyadi(String vatandasAdiSoyadi) {
		this.vatandasAdiSoyadi = vatandasAdiSoyadi;
	}

	public MhrsLookup<String>  getVatandasCinsiyet() {
		return vatandasCinsiyet;
	}

	public void setVatandasCinsiyet(MhrsLookup<String> vatandasCinsiyet) {
		this.vatandasCinsiyet = vatandasCinsiyet;
	}

	public long getVatandasTcKimlikNo() {
		return vatandasTcKimlikNo;
	}

	public void setVatandasTcKimlikNo(long vatandasTcKimlikNo) {
		this.vatandasTcKimlikNo = vatandasTcKimlikNo;
	}

	/**
	 * Returns the stored list reference, so changes the caller makes to it show up in this object.
	 */
	public List<String> getVatandasTelefonList() {
		return vatandasTelefonList;
	}
        /**
         * The birth date is a string, kept in whatever format it was given.
         */
        public String getVatandasDogumTarihi() {
            return vatandasDogumTarihi;
        }

        public void setVatandasDogumTarihi(String vatandasDogumTarihi) {
            this.vatandasDogumTarihi = vatandasDogumTarihi;
        }

	/**
	 * Stores the given list reference without copying it, so later changes the caller makes to
	 * that list are visible here.
	 */
	public void setVatandasTelefonList(List<String> vatandasTelefonList) {
		this.vatandasTelefonList = vatandasTelefonList;
	}

}
