// Stand-in for Google Play services' LocationServices, in place of the served one (its clients
// need the Play services app, which this host has not): only the settings client that the city
// screens ask for. The rest of play-services-location is the served package.
package com.google.android.gms.location;

import android.app.Activity;

public class LocationServices {

    public static SettingsClient getSettingsClient(Activity activity) {
        return new SettingsClient(activity);
    }
}
