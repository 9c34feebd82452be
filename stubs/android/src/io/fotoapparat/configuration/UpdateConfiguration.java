// Stand-in for the camera library's change to a running camera's settings (the camera library isn't
// served here); only the flash is changed this way.
package io.fotoapparat.configuration;

import io.fotoapparat.parameter.Flash;
import kotlin.jvm.functions.Function1;

public class UpdateConfiguration {
    public final Function1<Iterable<? extends Flash>, Flash> flash;

    private UpdateConfiguration(Function1<Iterable<? extends Flash>, Flash> flash) {
        this.flash = flash;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private Function1<Iterable<? extends Flash>, Flash> flash;

        public Builder flash(Function1<Iterable<? extends Flash>, Flash> selector) {
            flash = selector;
            return this;
        }

        public UpdateConfiguration build() {
            return new UpdateConfiguration(flash);
        }
    }
}
