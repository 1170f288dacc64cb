/*
 * Opens the newborn list through UssScreen.open and checks the names, numbers and placeholder text
 * shown for a newborn without a name. It then changes the value behind setDrSkrsKodu and refreshes
 * the fragment directly, to check that a refused call shows a warning rather than an empty list.
 */
package com.meltevo.elementmobil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.Device;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class YenidoganHastalistesiFragmentTest {

    @Test
    public void opensWithTheUnitsNewborns() throws Exception {
        NavBarActivity activity = UssScreen.open(R.id.nav_yenidoganhastalistesi);
        List<String> texts = Device.texts(activity);
        assertTrue(texts.contains("DENİZ ARSLAN"));
        assertTrue(texts.contains("22233344455"));
        assertTrue(texts.contains("Henüz ad soyad bilgisi bulunmamaktadır. "));
        assertTrue(texts.contains("33344455566"));

        // refreshed while the service refuses (another unit): a warning, not "no newborns"
        Degiskenler.setDrSkrsKodu("999999");
        ((YenidoganHastalistesiFragment) activity.getSupportFragmentManager().findFragmentById(R.id.all_fragment)).startasyncYenidoganhastalistesi();
        Device.settle();
        assertTrue(Device.texts(activity).contains("Bakanlık servislerinden cevap alınamadı. Lütfen daha sonra tekrar deneyiniz."));
        // Puts back the code that open() stored, since Degiskenler holds it statically.
        Degiskenler.setDrSkrsKodu("654321");
    }
}
