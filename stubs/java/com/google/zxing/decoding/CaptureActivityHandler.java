/*
 * Stand-in for the decoding part of the zxing Android scanner code (com.google.zxing.decoding),
 * which no registry serves: takes one preview frame at a time from the camera, decodes it with
 * zxing core's MultiFormatReader on a worker thread and hands a result to the screen. Only the
 * members the project calls.
 */
package com.google.zxing.decoding;

import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.camera.CameraManager;
import com.google.zxing.common.HybridBinarizer;
import com.tellenix.ui.activity.ScanActivity;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

public final class CaptureActivityHandler extends Handler implements Camera.PreviewCallback {

    private final ScanActivity activity;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final HandlerThread decodeThread = new HandlerThread("decode");
    private final Handler decoder;
    private volatile boolean running = true;

    public CaptureActivityHandler(ScanActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        decodeThread.start();
        decoder = new Handler(decodeThread.getLooper());
        requestFrame();
        activity.drawViewfinder();
    }

    private void requestFrame() {
        Camera camera = CameraManager.get().camera;
        if (running && camera != null) {
            camera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        final Camera.Size size = camera.getParameters().getPreviewSize();
        decoder.post(new Runnable() {
            @Override
            public void run() {
                Result result = null;
                if (data != null) {
                    try {
                        // Decodes the whole preview frame, whereas zxing's Android scanner code
                        // first crops the frame to the viewfinder rectangle.
                        result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                                data, size.width, size.height, 0, 0, size.width, size.height, false))));
                    } catch (ReaderException | IllegalArgumentException ignored) {
                    } finally {
                        reader.reset();
                    }
                }
                final Result decoded = result;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (!running) {
                            return;
                        }
                        if (decoded != null) {
                            running = false;
                            // Passes null as the barcode image, where zxing's scanner code hands
                            // over a bitmap rendered from the decoded frame.
                            activity.handleDecode(decoded, null);
                        } else {
                            requestFrame();
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns without waiting for the decode thread to end and leaves the camera preview running,
     * unlike zxing's version, which stops the preview and joins the thread.
     */
    public void quitSynchronously() {
        running = false;
        decodeThread.quit();
        removeCallbacksAndMessages(null);
    }
}
