/*
 * Checks the vaccination history screen. Searching a TC number fills the list with that person's
 * records from the web service, and the refresh menu item empties both the list and the field. A
 * TC with no records shows a not-found message. The device is on Wi-Fi with a doctor stored, but
 * no clinic server pairing row is written.
 */
package com.meltevo.elementmobil;

import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Device;
import standin.StandIns;

import static com.meltevo.elementmobil.AsiFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AsiListesiFragmentTest {

    @Before
    public void doctorOnDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device.wifi(app);
        StandIns.start();
        Database database = new Database(app, "ElementMobil.db", null, 47);
        database.insertHekimadsoyadBirim("DR. AYŞE YILMAZ", "100001", "12345678901", "MERKEZ 1 NOLU ASM", "654321", "Sifre123", "12345678901");
    }

    @Test
    public void listsThePersonsVaccinationsAndRefreshClearsThem() throws Exception {
        NavBarActivity activity = Robolectric.buildActivity(NavBarActivity.class).setup().get();
        Device.idle();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_asilitesi));
        Device.idle();
        EditText tc = activity.findViewById(R.id.etAsilistesiTC);
        RecyclerView liste = activity.findViewById(R.id.asilistesiRv);

        // records of stubs/data/web/yapilanasilar.json
        tc.setText("23456789012");
        activity.findViewById(R.id.imgSearch).performClick();
        // Two cards are expected; the second, at index 1, holds the BCG record checked below.
        waitFor(() -> liste.getChildCount() == 2);
        View kart = liste.getChildAt(1);
        assertEquals("ÇANKAYA 4 NOLU ASM", text(kart, R.id.txtasilistesibirim));
        assertEquals("DR. MEHMET KAYA", text(kart, R.id.txtasilistesiHekimadsoyad));
        assertEquals("BCG Aşısı", text(kart, R.id.txtAsilistesiiasiadi));
        // The sending time is shown as a date only, the vaccination time with hours and minutes.
        assertEquals("20.05.2024", text(kart, R.id.txtasilistesigonderimzamani));
        assertEquals("21.05.2024 09:05", text(kart, R.id.txtAsilistesiyaptar));

        // Refresh also clears the TC field, so the next search starts from empty input.
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        waitFor(() -> liste.getChildCount() == 0);
        assertEquals("", tc.getText().toString());

        tc.setText("67890123456");
        activity.findViewById(R.id.imgSearch).performClick();
        // A search with no records shows this message instead of an empty list.
        waitFor(() -> Device.texts(activity).contains("Kişiye ait yapılmış aşı kaydı bulunamadı."));
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
