/*
 * Holds one Activity and checks or requests camera, external-storage-read and fine-location
 * permissions for it. Requests are asynchronous: the activity's permission-result callback
 * receives the outcome with one of the three request codes. The codes are distinct so the results
 * can be told apart.
 */
package com.synelin.nda.tools;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionsDelegate {

    public static final int REQUEST_CODE_CAMERA = 10;
    public static final int REQUEST_CODE_READ_EXTERNAL_STORAGE = 100;
    public static final int REQUEST_CODE_LOCATION = 1000;

    private final Activity activity;

    public PermissionsDelegate(Activity activity) {
        this.activity = activity;
    }

    /**
     * True only when the permission is currently granted; a denied permission and one never asked
     * for both return false.
     */
    public boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED;
    }
    public boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED;
    }

    public void requestCameraPermission() {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.CAMERA},
                REQUEST_CODE_CAMERA);
    }
    public void requestStoragePermission() {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                REQUEST_CODE_READ_EXTERNAL_STORAGE);
    }
    /**
     * Asks only for fine location; the user's answer arrives later in the activity with
     * REQUEST_CODE_LOCATION.
     */
    public void requestLocationPermission() {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                REQUEST_CODE_LOCATION);
    }
}
