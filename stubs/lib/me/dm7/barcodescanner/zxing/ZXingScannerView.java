// Stands in for the barcode scanner library's me.dm7.barcodescanner.zxing.ZXingScannerView (not served
// here), a camera view. Written from this app's caller (CameraActivity). Instead of a camera it reads a
// picture file: startCamera() takes its path from the Java system property "scanner.image". It decodes
// the picture's QR or DataMatrix code with zxing's MultiFormatReader (pixels read with javax.imageio, so it
// runs on the JVM, e.g. under Robolectric, not on a device) and posts the Result to the ResultHandler on the main thread.
// With no setting, or no code in the picture, nothing is delivered, as with a camera that sees nothing.
// One picture gives one result per startCamera(); stopCamera() drops a result not yet delivered, and
// resumeCameraPreview(handler) only sets the handler again.
package me.dm7.barcodescanner.zxing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class ZXingScannerView extends View {
    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ResultHandler resultHandler;

    public ZXingScannerView(Context context) {
        super(context);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void startCamera() {
        String path = System.getProperty("scanner.image");
        if (path == null || path.isEmpty()) {
            return;
        }
        final Result result;
        try {
            BufferedImage image = ImageIO.read(new File(path));
            int width = image.getWidth();
            int height = image.getHeight();
            int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.POSSIBLE_FORMATS, Arrays.asList(BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX));
            result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
        } catch (Exception e) {
            Log.e("ZXingScannerView", "no code read from " + path, e);
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                resultHandler.handleResult(result);
            }
        });
    }

    public void stopCamera() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void resumeCameraPreview(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }
}
