// Stand-in for the camera library's focus mode selectors (the camera library isn't served here).
package io.fotoapparat.selector;

import io.fotoapparat.parameter.FocusMode;
import kotlin.jvm.functions.Function1;

public class FocusModeSelectorsKt {

    public static Function1<Iterable<? extends FocusMode>, FocusMode> continuousFocusPicture() {
        return SelectorsKt.single(FocusMode.CONTINUOUS_PICTURE);
    }

    public static Function1<Iterable<? extends FocusMode>, FocusMode> autoFocus() {
        return SelectorsKt.single(FocusMode.AUTO);
    }

    public static Function1<Iterable<? extends FocusMode>, FocusMode> fixed() {
        return SelectorsKt.single(FocusMode.FIXED);
    }
}
