// Stand-in for the camera library's camera settings (the camera library isn't served here): one
// selector per setting; a setting left unset keeps the camera's current value.
package io.fotoapparat.configuration;

import io.fotoapparat.parameter.Flash;
import io.fotoapparat.parameter.FocusMode;
import io.fotoapparat.parameter.FpsRange;
import io.fotoapparat.parameter.Resolution;
import kotlin.jvm.functions.Function1;

/**
 * Only five settings can be chosen here, while the library's configuration also offers others,
 * such as the preview resolution and the JPEG quality.
 */
public class CameraConfiguration {
    public final Function1<Iterable<? extends Resolution>, Resolution> photoResolution;
    public final Function1<Iterable<? extends FocusMode>, FocusMode> focusMode;
    public final Function1<Iterable<? extends Flash>, Flash> flash;
    public final Function1<Iterable<? extends FpsRange>, FpsRange> previewFpsRange;
    public final Function1<Iterable<? extends Integer>, Integer> sensorSensitivity;

    private CameraConfiguration(Builder builder) {
        photoResolution = builder.photoResolution;
        focusMode = builder.focusMode;
        flash = builder.flash;
        previewFpsRange = builder.previewFpsRange;
        sensorSensitivity = builder.sensorSensitivity;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private Function1<Iterable<? extends Resolution>, Resolution> photoResolution;
        private Function1<Iterable<? extends FocusMode>, FocusMode> focusMode;
        private Function1<Iterable<? extends Flash>, Flash> flash;
        private Function1<Iterable<? extends FpsRange>, FpsRange> previewFpsRange;
        private Function1<Iterable<? extends Integer>, Integer> sensorSensitivity;

        public Builder photoResolution(Function1<Iterable<? extends Resolution>, Resolution> selector) {
            photoResolution = selector;
            return this;
        }

        public Builder focusMode(Function1<Iterable<? extends FocusMode>, FocusMode> selector) {
            focusMode = selector;
            return this;
        }

        public Builder flash(Function1<Iterable<? extends Flash>, Flash> selector) {
            flash = selector;
            return this;
        }

        public Builder previewFpsRange(Function1<Iterable<? extends FpsRange>, FpsRange> selector) {
            previewFpsRange = selector;
            return this;
        }

        public Builder sensorSensitivity(Function1<Iterable<? extends Integer>, Integer> selector) {
            sensorSensitivity = selector;
            return this;
        }

        public CameraConfiguration build() {
            return new CameraConfiguration(this);
        }
    }
}
