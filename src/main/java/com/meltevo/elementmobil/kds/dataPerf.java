/*
 * Stores one performance entry as five strings: a name, an operation, two due-date strings and a
 * done-date string. These entries are what Veriler.performanslist holds. Objects are filled by the
 * constructor and can be changed later through the setters.
 */
package com.meltevo.elementmobil.kds;

public class dataPerf {
	private String Ad;
	private String Islem;
	private String IlkYapGerTarih;
	private String SonYapGerTarih;
	private String YapTarih;
	
	/**
	 * Arguments are taken in field order and stored as given. Null values are accepted.
	 */
	public dataPerf(String Ad, String Islem, String IlkYapGerTarih, String SonYapGerTarih, String YapTarih) {
		this.Ad = Ad;
		this.Islem = Islem;
		this.IlkYapGerTarih = IlkYapGerTarih;
		this.SonYapGerTarih = SonYapGerTarih;
		this.YapTarih = YapTarih;
		
	}

	public String getAd() {
		return Ad;
	}

	public void setAd(String ad) {
		Ad = ad;
	}

	public String getIslem() {
		return Islem;
	}

	public void setIslem(String islem) {
		Islem = islem;
	}

	public String getIlkYapGerTarih() {
		return IlkYapGerTarih;
	}

	public void setIlkYapGerTarih(String ilkYapGerTarih) {
		IlkYapGerTarih = ilkYapGerTarih;
	}

	public String getSonYapGerTarih() {
		return SonYapGerTarih;
	}

	public void setSonYapGerTarih(String sonYapGerTarih) {
		SonYapGerTarih = sonYapGerTarih;
	}

	public String getYapTarih() {
		return YapTarih;
	}

	public void setYapTarih(String yapTarih) {
		YapTarih = yapTarih;
	}
	
}
