// Stand-in for the camera library's picture size (the camera library isn't served here).
package io.fotoapparat.parameter;

public class Resolution {
    public final int width;
    public final int height;

    public Resolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
