// Stand-in for the camera library's sensor sensitivity (ISO) selectors (the camera library isn't
// served here).
package io.fotoapparat.selector;

import kotlin.jvm.functions.Function1;

public class SensorSensitivitySelectorsKt {

    public static Function1<Iterable<? extends Integer>, Integer> highestSensorSensitivity() {
        return available -> {
            Integer best = null;
            for (Integer value : available) {
                if (best == null || value > best) {
                    best = value;
                }
            }
            return best;
        };
    }
}
