// Stand-in for the camera library's photo result (the camera library isn't served here): the
// stand-in camera's picture, which can be saved as a JPEG file or read as a bitmap.
package io.fotoapparat.result;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoResult {
    private final Bitmap bitmap;

    public PhotoResult(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void saveToFile(File file) {
        File folder = file.getParentFile();
        if (folder != null) {
            folder.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.w("Fotoapparat", "can't save the photo to " + file, e);
        }
    }

    public PendingResult<BitmapPhoto> toBitmap() {
        return new PendingResult<>(new BitmapPhoto(bitmap));
    }
}
