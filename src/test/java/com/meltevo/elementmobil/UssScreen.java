/*
 * Shared setup for the screen tests. database() opens the app's local Database by file name and
 * version 47. open() turns Wi-Fi on, starts the services through StandIns.start(), writes the
 * connection row and the doctor into that database, then builds NavBarActivity and selects the
 * given drawer item.
 */
package com.meltevo.elementmobil;

import com.google.android.material.navigation.NavigationView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.ClinicDb;
import standin.Device;
import standin.StandIns;

/** For the screens on the ministry's USS lists: the app paired with the doctor the stand-in knows, a drawer item opened. */
class UssScreen {

    static Database database() {
        return new Database(RuntimeEnvironment.getApplication(), "ElementMobil.db", null, 47);
    }

    static NavBarActivity open(int navItem) throws Exception {
        Device.wifi(RuntimeEnvironment.getApplication());
        ClinicDb db = StandIns.start();
        Database database = database();
        // The row carries the port of the database just started, so it must be written after
        // StandIns.start() and before the activity is built.
        database.insert("PC", "ELEMENT", "", String.valueOf(db.port()), "127.0.0.1");
        database.insertHekimadsoyadBirim("DR. AYŞE YILMAZ", "100001", "12345678901", "MERKEZ 1 NOLU ASM", "654321", "Sifre123", "12345678901");
        database.close();
        NavBarActivity activity = Robolectric.buildActivity(NavBarActivity.class).setup().get();
        Device.idle();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(nav.getMenu().findItem(navItem));
        Device.idle();
        Device.settle();
        return activity;
    }
}
