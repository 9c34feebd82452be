// Stand-in for the camera library's preview scale types (the camera library isn't served here).
package io.fotoapparat.parameter;

public enum ScaleType {
    CenterCrop,
    CenterInside
}
