// Stand-in for the camera library's lens selectors (the camera library isn't served here).
package io.fotoapparat.selector;

import io.fotoapparat.parameter.LensPosition;
import kotlin.jvm.functions.Function1;

public class LensPositionSelectorsKt {

    public static Function1<Iterable<? extends LensPosition>, LensPosition> back() {
        return SelectorsKt.single(LensPosition.BACK);
    }

    public static Function1<Iterable<? extends LensPosition>, LensPosition> front() {
        return SelectorsKt.single(LensPosition.FRONT);
    }
}
