// Stand-in for the camera library's lens positions (the camera library isn't served here).
package io.fotoapparat.parameter;

public enum LensPosition {
    BACK,
    FRONT
}
