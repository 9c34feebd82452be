// Stand-in for the camera library's flash modes (the camera library isn't served here).
package io.fotoapparat.parameter;

public enum Flash {
    OFF,
    TORCH,
    AUTO,
    AUTO_RED_EYE
}
