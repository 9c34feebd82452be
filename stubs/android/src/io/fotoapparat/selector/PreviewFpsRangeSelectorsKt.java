// Stand-in for the camera library's preview frame rate selectors (the camera library isn't served
// here).
package io.fotoapparat.selector;

import io.fotoapparat.parameter.FpsRange;
import kotlin.jvm.functions.Function1;

public class PreviewFpsRangeSelectorsKt {

    /**
     * The range with the highest maximum, the narrower one on a tie.
     */
    public static Function1<Iterable<? extends FpsRange>, FpsRange> highestFps() {
        return available -> {
            FpsRange best = null;
            for (FpsRange range : available) {
                if (best == null || range.max > best.max || (range.max == best.max && range.min > best.min)) {
                    best = range;
                }
            }
            return best;
        };
    }
}
