/*
 * Holds the search criteria for an institution appointment query, each with a private field and a
 * getter/setter pair that only read or assign. Some criteria use boxed types and others
 * primitives. This decides whether "not given" can be told apart from zero.
 */
package com.meltevo.elementmobil.mhrs;

public class AhbsKurumRandevuBilgileriniSorgulamaTalep  {

    /**
     * aksiyonId, gerceklesmeDurumu, kayitDurumKodu, muayeneYeriId and bagliKurumlarDahilMi are
     * boxed, so they stay null until set and can mark an unset criterion.
     */
    private Integer aksiyonId;
    private Integer gerceklesmeDurumu;
    /**
     * hekimTcKimlikNo, klinikKodu, islemYapilanKurumKodu and islemYapanTcKimlikNo are primitives.
     * They start at 0, and an unset value cannot be told apart from an explicit 0.
     */
    private long hekimTcKimlikNo;
    private Integer kayitDurumKodu;
    private int klinikKodu;
    private Integer muayeneYeriId;
    private Boolean bagliKurumlarDahilMi;
    /**
     * The start and end times are kept as strings. No format or ordering check happens here, so
     * the caller must supply whatever format the receiver expects.
     */
    private String strBaslangicZamani;
    private String strBitisZamani;
    private int islemYapilanKurumKodu;
    private long islemYapanTcKimlikNo;

	public Integer getAksiyonId() {
		return aksiyonId;
	}

	public void setAksiyonId(Integer aksiyonId) {
		this.aksiyonId = aksiyonId;
	}

	public Integer getGerceklesmeDurumu() {
		return gerceklesmeDurumu;
	}

	public void setGerceklesmeDurumu(Integer gerceklesmeDurumu) {
		this.gerceklesmeDurumu = gerceklesmeDurumu;
	}

	public long getHekimTcKimlikNo() {
		return hekimTcKimlikNo;
	}

	public void setHekimTcKimlikNo(long hekimTcKimlikNo) {
		this.hekimTcKimlikNo = hekimTcKimlikNo;
	}

	public Integer getKayitDurumKodu() {
		return kayitDurumKodu;
	}

	public void setKayitDurumKodu(Integer kayitDurumKodu) {
		this.kayitDurumKodu = kayitDurumKodu;
	}

	public int getKlinikKodu() {
		return klinikKodu;
	}

	public void setKlinikKodu(int klinikKodu) {
		this.klinikKodu = klinikKodu;
	}

	public Integer getMuayeneYeriId() {
		return muayeneYeriId;
	}

	public void setMuayeneYeriId(Integer muayeneYeriId) {
		this.muayeneYeriId = muayeneYeriId;
	}

	public Boolean getBagliKurumlarDahilMi() {
		return bagliKurumlarDahilMi;
	}

	public void setBagliKurumlarDahilMi(Boolean bagliKurumlarDahilMi) {
		this.bagliKurumlarDahilMi = bagliKurumlarDahilMi;
	}

	public String getStrBaslangicZamani() {
		return strBaslangicZamani;
	}

	public void setStrBaslangicZamani(String strBaslangicZamani) {
		this.strBaslangicZamani = strBaslangicZamani;
	}

	public String getStrBitisZamani() {
		return strBitisZamani;
	}

	public void setStrBitisZamani(String strBitisZamani) {
		this.strBitisZamani = strBitisZamani;
	}

        /**
         * İşlem yapılan tesisin kurum kodu bilgisini almaktadır.
         */
        public int getIslemYapilanKurumKodu() {
            return islemYapilanKurumKodu;
        }

        /**
         * İşlem yapılan tesisin kurum kodu bilgisini set eder.
         */
        public void setIslemYapilanKurumKodu(int islemYapilanKurumKodu) {
            this.islemYapilanKurumKodu = islemYapilanKurumKodu;
        }

        /**
         * Yapan kullanıcının TC kimlik numarası bilgisini almaktadır.
         */
        public long getIslemYapanTcKimlikNo() {
            return islemYapanTcKimlikNo;
        }

        /**
         * Yapan kullanıcının TC kimlik numarası bilgisini set eder.
         */
        public void setIslemYapanTcKimlikNo(long islemYapanTcKimlikNo) {
            this.islemYapanTcKimlikNo = islemYapanTcKimlikNo;
        }


}
