package com.meltevo.elementmobil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GebeListesiFragmentTest {

    @Test
    public void opensWithTheUnitsPregnanciesAndCounts() throws Exception {
        NavBarActivity activity = UssScreen.open(R.id.nav_aktifgebelistesi);
        List<String> texts = Device.texts(activity);
        assertEquals("2", texts.get(texts.indexOf("Aktif gebe sayısı: ") + 1));
        assertEquals("1", texts.get(texts.indexOf("Riskli gebe sayısı: ") + 1));
        assertTrue(texts.contains("ZEYNEP ARSLAN -  T.C. No: 22233344455"));
        assertTrue(texts.contains(" 14.09.2026"));
        assertTrue(texts.contains("ELİF DEMİR - T.C. No: 33344455566\nGestasyonel diyabet"));
    }
}
