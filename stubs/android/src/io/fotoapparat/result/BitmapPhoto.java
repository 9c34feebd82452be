// Stand-in for the camera library's decoded photo (the camera library isn't served here).
package io.fotoapparat.result;

import android.graphics.Bitmap;

public class BitmapPhoto {
    public final Bitmap bitmap;

    public BitmapPhoto(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
