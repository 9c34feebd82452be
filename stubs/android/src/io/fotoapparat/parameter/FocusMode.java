// Stand-in for the camera library's focus modes (the camera library isn't served here).
package io.fotoapparat.parameter;

public enum FocusMode {
    CONTINUOUS_PICTURE,
    AUTO,
    FIXED
}
