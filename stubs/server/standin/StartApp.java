// The start command's program (mvn -Pstart test): launches NavBarActivity under Robolectric, the app's host here,
// with the stand-ins of stubs/ running and the device on Wi-Fi, prints the texts on screen and writes target/start.png.
package standin;

import com.meltevo.elementmobil.NavBarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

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
        System.out.println("---- on screen ----");
        for (String text : Device.texts(activity)) {
            System.out.println(text);
        }
        Device.png(activity, "target/start.png");
        System.out.println("---- picture: target/start.png ----");
    }
}
