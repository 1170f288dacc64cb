/*
 * Queries a person's family doctor on the AHSorgula screen: the doctor is stored locally, the
 * screen is opened from the drawer, and a number typed into the TC field is sent with the button.
 * A number the services do not know is then sent through the toolbar refresh item, which must show
 * the not-found warning and leave the result empty.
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
import org.robolectric.fakes.RoboMenuItem;

import standin.Device;
import standin.StandIns;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AHSorgulaFragmentTest {

    @Test
    public void showsThePersonsFamilyDoctorAndWarnsForAnUnknownTcOnRefresh() throws Exception {
        StandIns.start();
        Device.wifi(RuntimeEnvironment.getApplication());
        Database database = new Database(RuntimeEnvironment.getApplication(), "ElementMobil.db", null, 47);
        database.insertHekimadsoyadBirim("DR. AYŞE YILMAZ", "100001", "12345678901", "MERKEZ 1 NOLU ASM", "654321", "Sifre123", "12345678901");
        NavBarActivity activity = Robolectric.buildActivity(NavBarActivity.class).setup().get();
        Device.idle();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_ahsorgulama));
        Device.idle();

        EditText tc = activity.findViewById(R.id.etAHSorgulaTC);
        TextView sonuc = activity.findViewById(R.id.tvAHSorgulaSonuc);
        tc.setText("20000000004");
        activity.findViewById(R.id.btnAHSorgula).performClick();
        // The result is read only once it is non-empty, since it is not yet set when the click
        // returns.
        Device.waitUntil(() -> sonuc.getText().length() > 0);
        // Three lines: the person, the family doctor, and the unit with its code in parentheses.
        assertEquals("ELİF DEMİR\nAile Hekimi: DR. MEHMET KAYA\nBirim: MERKEZ 2 NOLU ASM (765432)", sonuc.getText().toString());

        tc.setText("29999999999");
        // The refresh item is handed straight to onOptionsItemSelected and repeats the query with
        // the text now in the field.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
        Device.waitUntil(() -> Device.texts(activity).contains("Kişinin aile hekimi bilgisi bulunamadı."));
        assertEquals("", sonuc.getText().toString());
    }
}
