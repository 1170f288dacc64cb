/*
 * Constants passed to Degiskenler.setSayfaTuru; YENİDOGAN uses a dotted capital İ, so references
 * must spell it exactly.
 */
package com.meltevo.elementmobil;

public enum sayfaTuru {
    DEFAULT,
    NAVBAR,
    NUFUS,
    KAYIT,
    ENABIZ,
    ASI,
    DUYURULAR,
    MOBILHIZMET,
    MUAYENE,
    MUAYENELISTE,
    AKTIFGEBELIK,
    YENİDOGAN,
    ILETISIM,
    KISIYEAITASI,
    ASILISTESI,
    KURUMRANDEVUSORGULAMA,
    OZELLIKLIIZLEM,
    OZELLIKLIIZLEMLISTE,
    YAPILANOZELLIKLIIZLEM,
    KISIAHSORGULA
}
