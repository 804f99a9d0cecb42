/*
 * Stand-in for the camera part of the zxing Android scanner code (com.google.zxing.camera), which
 * no registry serves. The camera is a device: this opens the framework camera on the preview
 * surface and nothing more. Only the members the project calls.
 */
package com.google.zxing.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

public final class CameraManager {

    private static CameraManager instance;
    public Camera camera;

    public static void init(Context context) {
        if (instance == null) {
            instance = new CameraManager();
        }
    }

    public static CameraManager get() {
        return instance;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // The default camera is opened with its default parameters. zxing's manager also
            // configures the preview size and focus.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        }
    }

    public void closeDriver() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
