// Stand-in for the camera library's pending result (the camera library isn't served here): the
// value is handed to the callback on the main thread, after the caller's current work.
package io.fotoapparat.result;

import android.os.Handler;
import android.os.Looper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class PendingResult<T> {
    private final T value;

    public PendingResult(T value) {
        this.value = value;
    }

    public void whenAvailable(final Function1<? super T, Unit> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.invoke(value));
    }
}
