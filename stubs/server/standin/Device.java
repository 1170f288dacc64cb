// Plays the device's part for the app's host, Robolectric: the Wi-Fi network the app checks before it goes online,
// one external storage (as on a phone), the camera's picture for the scanner, and reading what is on screen (the
// texts of the activity and of its open dialogs, and a PNG of them).
package standin;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

public class Device {

    public static void wifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /**
     * One external storage, as on a phone: the app's external files folder (getExternalFilesDir) is also found at
     * <external storage>/Android/data/<package>/files, the path the app builds by hand; Robolectric keeps the two apart.
     * Each test has new folders, so FileProvider forgets the roots it kept (statically) from an earlier test.
     */
    public static void storage(Context context) throws IOException {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        Path link = Environment.getExternalStorageDirectory().toPath().resolve("Android/data/" + context.getPackageName() + "/files");
        Files.createDirectories(link.getParent());
        Files.createSymbolicLink(link, context.getExternalFilesDir(null).toPath());
    }

    /** Runs what the main thread has queued, until background work the app started has had time to answer. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Plays the camera: the scanner stand-in will see a picture of this QR code or DataMatrix text. */
    public static void scannerSees(String text, BarcodeFormat format) throws Exception {
        BitMatrix m = new MultiFormatWriter().encode(text, format, 240, 240);
        int q = 20;
        BufferedImage img = new BufferedImage(m.getWidth() + 2 * q, m.getHeight() + 2 * q, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                boolean black = x >= q && y >= q && x < q + m.getWidth() && y < q + m.getHeight() && m.get(x - q, y - q);
                img.setRGB(x, y, black ? 0x000000 : 0xFFFFFF);
            }
        }
        File f = File.createTempFile("barkod", ".png");
        f.deleteOnExit();
        ImageIO.write(img, "png", f);
        System.setProperty("scanner.image", f.getPath());
    }

    /** Idles the main thread until the condition holds, while the app's background work (AsyncTask, threads) answers; at most 20 s. */
    public static void waitUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(50);
            idle();
        }
    }

    /** Idles until no progress dialog shows: the screen's background work has answered. */
    public static void settle() throws InterruptedException {
        waitUntil(() -> dialogs().stream().noneMatch(d -> d instanceof ProgressDialog));
    }

    /** The texts shown: the activity's window, then each dialog still showing. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        for (Dialog d : dialogs()) {
            collect(d.getWindow().getDecorView(), out);
        }
        return out;
    }

    public static List<Dialog> dialogs() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) shown.add(d);
        }
        return shown;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** Draws the activity and, over it, each dialog still showing, into a PNG (needs Robolectric's native graphics). */
    public static void png(Activity activity, String path) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        for (Dialog d : dialogs()) {
            View dv = d.getWindow().getDecorView();
            Bitmap dialog = Bitmap.createBitmap(dv.getWidth(), dv.getHeight(), Bitmap.Config.ARGB_8888);
            dv.draw(new Canvas(dialog));
            canvas.drawColor(Color.argb(60, 0, 0, 0));
            canvas.drawBitmap(dialog, (root.getWidth() - dv.getWidth()) / 2f, (root.getHeight() - dv.getHeight()) / 2f, null);
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
