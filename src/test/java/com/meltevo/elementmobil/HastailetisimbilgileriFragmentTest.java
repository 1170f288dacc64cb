/*
 * Robolectric tests of the patient contact screen. The first test adds two patients to the local
 * database and picks the first from the picker dialog, which fills the identity field. Fetching
 * then lists labelled mobile and home numbers, and tapping a number and confirming starts an
 * ACTION_CALL to it. The second test types identity numbers directly: one shows a number labelled
 * as a relative's mobile, and an unknown one shows the no-contact message.
 */
package com.meltevo.elementmobil;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HastailetisimbilgileriFragmentTest {

    /** The list of a view tree (the patient picker builds its views in code, without ids). */
    static ListView list(View v) {
        // Depth-first search that returns the first ListView in the tree, or null if there is
        // none.
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = list(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    /** Taps the row of the patient picker that is showing. */
    static void pick(int row) {
        // The picker's rows have no ids, so the list is found by type in the latest dialog's decor
        // view. It is clicked with a null view and the row as id.
        list(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, row, row);
        Device.idle();
    }

    @Test
    public void pickedPatientsNumbersAreListedAndCalled() throws Exception {
        Database database = UssScreen.database();
        database.insertHastaListesi("22233344455", "ZEYNEP", "ARSLAN", "", "", "", "");
        database.insertHastaListesi("33344455566", "ELİF", "DEMİR", "", "", "", "");
        // Closes this handle before the screen opens and reads the patients itself.
        database.close();
        NavBarActivity activity = UssScreen.open(R.id.nav_hastailetisimbilgileri);
        pick(0);
        assertEquals("22233344455", ((EditText) activity.findViewById(R.id.etkisiTC)).getText().toString());
        activity.findViewById(R.id.btnBilgigetir).performClick();
        Device.settle();
        List<String> texts = Device.texts(activity);
        assertTrue(texts.contains("ZEYNEP ARSLAN"));
        assertTrue(texts.contains("05321234567"));
        assertTrue(texts.contains("Cep Telefonu"));
        assertTrue(texts.contains("03122223344"));
        assertTrue(texts.contains("Ev Telefonu"));
        // A number that must not appear among this patient's contact entries.
        assertFalse(texts.contains("05559998877"));

        ((ListView) activity.findViewById(R.id.iletisimbilgiList)).performItemClick(null, 0, 0);
        // Tapping a number first opens a confirmation dialog; the call intent starts only after
        // the positive button.
        Device.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.idle();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call goes to the tapped mobile number as a tel: URI.
        assertEquals("tel:05321234567", call.getDataString());
    }

    @Test
    public void typedTcShowsEnabizNumbersWhenMhrsHasNoneAndAnUnknownTcTheServiceMessage() throws Exception {
        NavBarActivity activity = UssScreen.open(R.id.nav_hastailetisimbilgileri);
        EditText tc = activity.findViewById(R.id.etkisiTC);
        tc.setText("33344455566");
        activity.findViewById(R.id.btnBilgigetir).performClick();
        Device.settle();
        // For this typed number, the listed entry is labelled as a relative's mobile.
        assertTrue(Device.texts(activity).contains("05427654321"));
        assertTrue(Device.texts(activity).contains("Yakınının Cep Telefonu"));

        tc.setText("99988877766");
        activity.findViewById(R.id.btnBilgigetir).performClick();
        Device.settle();
        // An identity number with no contact data shows this message instead of a list.
        assertTrue(Device.texts(activity).contains("Kişiye ait iletişim bilgisi bulunamadı."));
    }
}
