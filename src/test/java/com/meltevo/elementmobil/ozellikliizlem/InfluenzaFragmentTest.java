/*
 * Queries a person's influenza vaccinations after storing the doctor and opening the screen from
 * the drawer. A known number fills the result; an unknown one sent with the same button shows the
 * not-found warning and leaves the result empty.
 */
package com.meltevo.elementmobil.ozellikliizlem;

import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.meltevo.elementmobil.Database;
import com.meltevo.elementmobil.NavBarActivity;
import com.meltevo.elementmobil.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Device;
import standin.StandIns;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class InfluenzaFragmentTest {

    @Test
    public void showsThePersonsInfluenzaVaccinationsAndWarnsForAnUnknownTc() throws Exception {
        StandIns.start();
        Device.wifi(RuntimeEnvironment.getApplication());
        Database database = new Database(RuntimeEnvironment.getApplication(), "ElementMobil.db", null, 47);
        database.insertHekimadsoyadBirim("DR. AYŞE YILMAZ", "100001", "12345678901", "MERKEZ 1 NOLU ASM", "654321", "Sifre123", "12345678901");
        NavBarActivity activity = Robolectric.buildActivity(NavBarActivity.class).setup().get();
        Device.idle();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_getInfluenzaBilgisi));
        Device.idle();

        EditText tc = activity.findViewById(R.id.etInfluenzaTC);
        TextView sonuc = activity.findViewById(R.id.tvInfluenzaSonuc);
        tc.setText("20000000001");
        activity.findViewById(R.id.btnInfluenzaSorgula).performClick();
        // Waits for the result text, which is not yet set when the click returns.
        Device.waitUntil(() -> sonuc.getText().length() > 0);
        // The person's name comes first, then one line per vaccination giving date, vaccine with
        // its dose, and unit, with the earlier one first.
        assertEquals("ZEYNEP ÇELİK\n20.10.2020 - İNFLUENZA AŞISI (1. doz) - MERKEZ 1 NOLU ASM"
                + "\n18.10.2021 - İNFLUENZA AŞISI (1. doz) - MERKEZ 1 NOLU ASM", sonuc.getText().toString());

        tc.setText("29999999999");
        activity.findViewById(R.id.btnInfluenzaSorgula).performClick();
        Device.waitUntil(() -> Device.texts(activity).contains("Kişiye ait influenza aşı bilgisi bulunamadı."));
        // The earlier person's result is cleared rather than kept beside the warning.
        assertEquals("", sonuc.getText().toString());
    }
}
