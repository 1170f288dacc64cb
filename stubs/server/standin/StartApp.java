// The start command's program (mvn -Pstart test): launches NavBarActivity under Robolectric, the app's host here,
// with the stand-ins of stubs/ running and the device on Wi-Fi, prints the texts on screen and writes target/start.png.
// With start.qr the user pairs first: AYARLAR in the first-run dialog, and the camera sees a QR code of that text;
// with start.screen (a drawer item's id, e.g. nav_duyurular) that screen is opened.
package standin;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.google.zxing.BarcodeFormat;
import com.meltevo.elementmobil.CameraActivity;
import com.meltevo.elementmobil.NavBarActivity;
import com.meltevo.elementmobil.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {
    @Test
    public void start() throws Exception {
        StandIns.start();
        Device.wifi(RuntimeEnvironment.getApplication());
        ActivityController<NavBarActivity> controller = Robolectric.buildActivity(NavBarActivity.class).setup();
        Device.idle();
        NavBarActivity activity = controller.get();
        String qr = System.getProperty("start.qr", "");
        if (!qr.isEmpty()) {
            Device.scannerSees(qr, BarcodeFormat.QR_CODE);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
            Device.waitUntil(camera::isFinishing);
            activity = Robolectric.buildActivity(NavBarActivity.class, shadowOf(camera).getNextStartedActivity()).setup().get();
            Device.idle();
        }
        String screen = System.getProperty("start.screen", "");
        if (!screen.isEmpty()) {
            NavigationView nav = activity.findViewById(R.id.nav_view);
            activity.onNavigationItemSelected(nav.getMenu().findItem(activity.getResources().getIdentifier(screen, "id", activity.getPackageName())));
            Thread.sleep(500);
            Device.settle();
        }
        System.out.println("---- on screen ----");
        for (String text : Device.texts(activity)) {
            System.out.println(text);
        }
        Device.png(activity, "target/start.png");
        System.out.println("---- picture: target/start.png ----");
    }
}
