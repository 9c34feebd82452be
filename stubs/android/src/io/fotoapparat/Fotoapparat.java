// Stand-in for the camera library's camera (the camera library and a device camera can't be had
// here). The stand-in device has a back and a front lens with a few small picture sizes and modes;
// the app's selectors choose among them, start() fills the preview view with the lens's colour and
// takePicture() yields a solid-colour bitmap of the chosen size.
package io.fotoapparat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import io.fotoapparat.configuration.CameraConfiguration;
import io.fotoapparat.configuration.UpdateConfiguration;
import io.fotoapparat.log.Logger;
import io.fotoapparat.parameter.Flash;
import io.fotoapparat.parameter.FocusMode;
import io.fotoapparat.parameter.FpsRange;
import io.fotoapparat.parameter.LensPosition;
import io.fotoapparat.parameter.Resolution;
import io.fotoapparat.parameter.ScaleType;
import io.fotoapparat.result.PhotoResult;
import io.fotoapparat.view.CameraView;
import io.fotoapparat.view.FocusView;
import kotlin.jvm.functions.Function1;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Fotoapparat {
    private static final List<LensPosition> LENSES = Arrays.asList(LensPosition.BACK, LensPosition.FRONT);
    private static final List<Resolution> RESOLUTIONS = Arrays.asList(new Resolution(640, 480), new Resolution(320, 240));
    private static final List<FocusMode> FOCUS_MODES = Arrays.asList(FocusMode.AUTO, FocusMode.FIXED);
    private static final List<Flash> FLASH_MODES = Arrays.asList(Flash.OFF, Flash.TORCH);
    private static final List<FpsRange> FPS_RANGES = Arrays.asList(new FpsRange(15, 30), new FpsRange(30, 30));
    private static final List<Integer> SENSITIVITIES = Arrays.asList(100, 400, 800);
    private static final int BACK_COLOR = Color.rgb(70, 90, 110);
    private static final int FRONT_COLOR = Color.rgb(110, 80, 70);

    private final CameraView cameraView;
    private final Logger logger;
    private final CameraErrorCallback errorCallback;
    private LensPosition lens = LensPosition.BACK;
    private Resolution resolution = RESOLUTIONS.get(0);
    private FocusMode focusMode = FOCUS_MODES.get(0);
    private Flash flash = FLASH_MODES.get(0);
    private FpsRange fpsRange = FPS_RANGES.get(0);
    private int sensitivity = SENSITIVITIES.get(0);
    private float zoom;
    private boolean started;

    public interface CameraErrorCallback {
        void onError(Exception error);
    }

    private Fotoapparat(Builder builder) {
        cameraView = builder.cameraView;
        logger = builder.logger != null ? builder.logger : message -> { };
        errorCallback = builder.errorCallback;
        selectLens(builder.lensPosition);
        resolution = select(builder.photoResolution, RESOLUTIONS, resolution);
    }

    /**
     * The context is ignored here, while the library's builder keeps it to reach the device's
     * cameras.
     */
    public static Builder with(Context context) {
        return new Builder();
    }

    /**
     * The library opens a device camera and streams its frames into the view; here the view is
     * only painted with the lens's colour, such as the grey-blue of the back lens.
     */
    public void start() {
        started = true;
        showPreview();
        logger.log("start: " + describe());
    }

    public void stop() {
        started = false;
        logger.log("stop");
    }

    /**
     * The library captures a photo from the camera; here the picture is an ARGB_8888 bitmap of the
     * chosen resolution, for example 640 by 480, filled with the lens's colour.
     */
    public PhotoResult takePicture() {
        Bitmap bitmap = Bitmap.createBitmap(resolution.width, resolution.height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(lensColor());
        logger.log("takePicture: " + resolution);
        return new PhotoResult(bitmap);
    }

    /**
     * This only writes to the logger, while the library asks the camera to focus.
     */
    public void autoFocus() {
        logger.log("autoFocus: " + focusMode);
    }

    public void updateConfiguration(UpdateConfiguration update) {
        flash = select(update.flash, FLASH_MODES, flash);
        logger.log("updateConfiguration: flash " + flash);
    }

    /**
     * Zoom runs from 0 (none) to 1 (the most); the stand-in only keeps the value.
     */
    public void setZoom(float zoom) {
        this.zoom = Math.max(0f, Math.min(1f, zoom));
        logger.log("setZoom: " + this.zoom);
    }

    public void switchTo(Function1<Iterable<? extends LensPosition>, LensPosition> lensPosition, CameraConfiguration configuration) {
        selectLens(lensPosition);
        resolution = select(configuration.photoResolution, RESOLUTIONS, resolution);
        focusMode = select(configuration.focusMode, FOCUS_MODES, focusMode);
        flash = select(configuration.flash, FLASH_MODES, flash);
        fpsRange = select(configuration.previewFpsRange, FPS_RANGES, fpsRange);
        sensitivity = select(configuration.sensorSensitivity, SENSITIVITIES, sensitivity);
        if (started) {
            showPreview();
        }
        logger.log("switchTo: " + describe());
    }

    public boolean isAvailable(Function1<Iterable<? extends LensPosition>, LensPosition> lensPosition) {
        // The selector sees only the two fixed lenses, back and front, and not the device's
        // cameras as in the library.
        return lensPosition.invoke(LENSES) != null;
    }

    private void selectLens(Function1<Iterable<? extends LensPosition>, LensPosition> selector) {
        LensPosition selected = selector == null ? LensPosition.BACK : selector.invoke(LENSES);
        if (selected != null) {
            lens = selected;
        } else if (errorCallback != null) {
            errorCallback.onError(new IllegalStateException("No camera has the selected lens position."));
        }
    }

    private static <T> T select(Function1<Iterable<? extends T>, T> selector, List<T> available, T current) {
        if (selector == null) {
            return current;
        }
        T selected = selector.invoke(Collections.unmodifiableList(available));
        return selected != null ? selected : current;
    }

    private int lensColor() {
        return lens == LensPosition.FRONT ? FRONT_COLOR : BACK_COLOR;
    }

    private void showPreview() {
        if (cameraView != null) {
            cameraView.setBackgroundColor(lensColor());
        }
    }

    private String describe() {
        return lens + " lens, " + resolution + ", focus " + focusMode + ", flash " + flash
                + ", fps " + fpsRange + ", ISO " + sensitivity;
    }

    public static class Builder {
        private CameraView cameraView;
        private Function1<Iterable<? extends Resolution>, Resolution> photoResolution;
        private Function1<Iterable<? extends LensPosition>, LensPosition> lensPosition;
        private Logger logger;
        private CameraErrorCallback errorCallback;

        public Builder into(CameraView cameraView) {
            this.cameraView = cameraView;
            return this;
        }

        public Builder photoResolution(Function1<Iterable<? extends Resolution>, Resolution> selector) {
            photoResolution = selector;
            return this;
        }

        /**
         * The stand-in has no focus to show, so the view is left as it is.
         */
        public Builder focusView(FocusView focusView) {
            return this;
        }

        /**
         * The stand-in's preview is a solid colour, so it needs no scaling.
         */
        public Builder previewScaleType(ScaleType scaleType) {
            return this;
        }

        public Builder lensPosition(Function1<Iterable<? extends LensPosition>, LensPosition> selector) {
            lensPosition = selector;
            return this;
        }

        public Builder logger(Logger logger) {
            this.logger = logger;
            return this;
        }

        public Builder cameraErrorCallback(CameraErrorCallback callback) {
            errorCallback = callback;
            return this;
        }

        public Fotoapparat build() {
            return new Fotoapparat(this);
        }
    }
}
