/*
 * Checks that each of the six links on the links screen opens the browser with a view intent. Each
 * intent must carry the stored doctor's user name and password and the link's own label as its
 * page.
 */
package com.meltevo.elementmobil;

import android.content.Intent;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LinklerFragmentTest {

    @Test
    public void eachLinkOpensItsDashboardPageInTheBrowserAsTheDoctor() {
        // The password holds +, & and #, which a URL would misread unless they are encoded;
        // getting it back unchanged through getQueryParameter shows the encoding happened.
        new Database(RuntimeEnvironment.getApplication(), "ElementMobil.db", null, 47).insertHekimadsoyadBirim(
                "DR. AYŞE YILMAZ", "100001", "12345678901", "MERKEZ 1 NOLU ASM", "654321", "Sifre+12&#", "12345678901");
        NavBarActivity activity = Robolectric.buildActivity(NavBarActivity.class).setup().get();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_linkler));
        Device.idle();
        // links and pages are parallel arrays: index i pairs an image with the label that must be
        // shown on screen and sent as Page.
        int[] links = {R.id.imgGenelPerf, R.id.imgbebekasi, R.id.imgbebekizlem, R.id.imgcocukizlem, R.id.imggebeizlem, R.id.imglohusaizlem};
        String[] pages = {"Genel Performans", "Bebek Aşı", "Bebek İzlem", "Çocuk İzlem", "Gebe İzlem", "Lohusa İzlem"};
        for (int i = 0; i < links.length; i++) {
            assertTrue(Device.texts(activity).contains(pages[i]));
            activity.findViewById(links[i]).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("kds.sagliknet.saglik.gov.tr", intent.getData().getHost());
            // NQUser must be the 11-digit number stored with the doctor above.
            assertEquals("12345678901", intent.getData().getQueryParameter("NQUser"));
            assertEquals("Sifre+12&#", intent.getData().getQueryParameter("NQPassword"));
            assertEquals(pages[i], intent.getData().getQueryParameter("Page"));
        }
    }
}
