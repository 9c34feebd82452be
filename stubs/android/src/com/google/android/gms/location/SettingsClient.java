// Stand-in for Google Play services' SettingsClient, in place of the served one (which asks the
// Play services app, absent here): the location settings are read from Android's LocationManager.
package com.google.android.gms.location;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class SettingsClient {

    private final Context context;

    public SettingsClient(Activity activity) {
        this.context = activity;
    }

    /**
     * Succeeds when the GPS or the network location is on. Otherwise it fails with
     * SETTINGS_CHANGE_UNAVAILABLE: there is no dialog here to turn the location on.
     */
    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        TaskCompletionSource<LocationSettingsResponse> answer = new TaskCompletionSource<>();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))) {
            LocationSettingsResponse response = new LocationSettingsResponse();
            response.setResult(new LocationSettingsResult(Status.RESULT_SUCCESS));
            answer.setResult(response);
        } else {
            answer.setException(new ApiException(new Status(LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE,
                    "The location is off.")));
        }
        return answer.getTask();
    }
}
