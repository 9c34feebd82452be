/*
 * Turns a bitmap into JPEG bytes: resizeBitmap caps the longer side at 1200 pixels, reads the EXIF
 * orientation from the file path, rotates through picRotate, then compresses and recycles. getPath
 * looks up a content Uri's file path in the MediaStore DATA column.
 */
package com.synelin.nda.tools.photo;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.synelin.nda.tools.DebugLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class Photo
{
    private static final String TAG = "Photo";

    public static byte[] resizeBitmap(Bitmap p_Bitmap, String p_PicturePath)
    {
        DebugLog.d(TAG, "resizeBitmap");

        // Cap on the longer side; a side of exactly 1200 does not trigger scaling.
        int nLimit = 1200;

        int originalWidth = p_Bitmap.getWidth();
        int originalHeight = p_Bitmap.getHeight();

        DebugLog.d(TAG, "originalWidth : " + p_Bitmap.getWidth());
        DebugLog.d(TAG, "originalHeight : " + p_Bitmap.getHeight());

        int targetWidth = p_Bitmap.getWidth();
        int targetHeight = p_Bitmap.getWidth();

        if (originalWidth > nLimit || originalHeight > nLimit)
        {
            // Wider images fix width at the cap and scale height by the same ratio, e.g. 3000x2000
            // gives 0.4 and 1200x800; square or taller ones fix height, so 2000x3000 becomes
            // 800x1200.
            if (originalWidth > originalHeight)
            {
                targetWidth = nLimit;
                float ratio = targetWidth / (float) p_Bitmap.getWidth();
                targetHeight = (int) (p_Bitmap.getHeight() * ratio);
                p_Bitmap = Bitmap.createScaledBitmap(p_Bitmap, targetWidth, targetHeight, true);
            }
            else
            {
                targetHeight = nLimit;
                float ratio = targetHeight / (float) p_Bitmap.getHeight();
                targetWidth = (int) (p_Bitmap.getWidth() * ratio);
                p_Bitmap = Bitmap.createScaledBitmap(p_Bitmap, targetWidth, targetHeight, true);
            }
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        // If the EXIF read fails the value stays 0, which picRotate treats as no rotation.
        int orientation = 0;
        try
        {
            orientation = new ExifInterface(p_PicturePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        // Rotation follows scaling, so a 90 or 270 turn swaps the capped sides afterwards.
        p_Bitmap = picRotate(p_Bitmap, orientation);

        DebugLog.d(TAG, "finalWidth : " + p_Bitmap.getWidth());
        DebugLog.d(TAG, "finalHeight : " + p_Bitmap.getHeight());

        p_Bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
        // The bitmap from picRotate must not be used after this.
        p_Bitmap.recycle();
        return bos.toByteArray();
    }

    /**
     * Turns by 90, 180 or 270 degrees for the matching EXIF codes; any other code, flips and
     * NORMAL included, gives angle 0.
     */
    public static Bitmap picRotate(Bitmap p_Bitmap, int p_Orientation)
    {
        Matrix matrix = new Matrix();
        int angle = 0;
        switch (p_Orientation)
        {
            case ExifInterface.ORIENTATION_ROTATE_90:
                angle = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                angle = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                angle = 270;
                break;
        }

        matrix.postRotate(angle);
        return Bitmap.createBitmap(p_Bitmap, 0, 0, p_Bitmap.getWidth(), p_Bitmap.getHeight(), matrix, false);
    }

    /**
     * Runs the CursorLoader query on the calling thread, so it blocks; returns null when the
     * cursor is null or has no rows.
     */
    public static String getPath(Uri p_Uri, Context p_Context)
    {
        String[] projection = {MediaStore.Images.Media.DATA};
        String result = null;
        CursorLoader cursorLoader = new CursorLoader(p_Context.getApplicationContext(), p_Uri, projection, null, null, null);
        Cursor cursor = cursorLoader.loadInBackground();
        if (cursor != null)
        {
            try
            {
                // Throws if the DATA column is absent, though the finally block still closes the
                // cursor.
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst())
                {
                    result = cursor.getString(column_index);
                }
            }
            finally
            {
                cursor.close();
            }
        }
        return result;
    }
}
