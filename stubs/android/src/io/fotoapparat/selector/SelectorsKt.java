// Stand-in for the camera library's generic selectors (the camera library isn't served here). A
// selector picks one of the values a camera offers, or null when none suits.
package io.fotoapparat.selector;

import kotlin.jvm.functions.Function1;

public class SelectorsKt {

    @SafeVarargs
    public static <T> Function1<Iterable<? extends T>, T> firstAvailable(final Function1<Iterable<? extends T>, T>... selectors) {
        return available -> {
            for (Function1<Iterable<? extends T>, T> selector : selectors) {
                T value = selector.invoke(available);
                if (value != null) {
                    return value;
                }
            }
            return null;
        };
    }

    static <T> Function1<Iterable<? extends T>, T> single(final T wanted) {
        return available -> {
            for (T value : available) {
                if (wanted.equals(value)) {
                    return value;
                }
            }
            return null;
        };
    }
}
