// Stand-in for the camera library's logger (the camera library isn't served here).
package io.fotoapparat.log;

public interface Logger {
    void log(String message);
}
