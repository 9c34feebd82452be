// Stand-in for the camera library's preview frame rate range (the camera library isn't served here).
package io.fotoapparat.parameter;

public class FpsRange {
    public final int min;
    public final int max;

    public FpsRange(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public String toString() {
        return "[" + min + ", " + max + "]";
    }
}
