/*
 * Lets the user pick a city, either by typing a name or by using the device location, and returns
 * the chosen city to the caller. Typing more than two characters calls
 * searchCityViewModel.initCities with the stored country code and the text. The location row goes
 * through the permission request (code 1000), the location-settings check and its resolution (code
 * 2), and a single location fix, then calls initCities with the coordinates. Both paths then call
 * getCities, which observes the view model's cities LiveData and fills the list through
 * loadCities. Tapping a list item returns the city's name, country, location and id plus
 * cityMethod with RESULT_OK. cityMethod is shared state that each path sets just before getCities,
 * recording which path produced the list.
 */
package com.synelin.nda.view.activitie;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.synelin.nda.R;
import com.synelin.nda.adapter.CitiesAdapter;
import com.synelin.nda.model.Cities;
import com.synelin.nda.model.Resource;
import com.synelin.nda.model.Status;
import com.synelin.nda.tools.DebugLog;
import com.synelin.nda.tools.SingleShotLocationProvider;
import com.synelin.nda.tools.Tools;
import com.synelin.nda.tools.Tracking.TrackingEvents;
import com.synelin.nda.tools.enumerations.IntentKey;
import com.synelin.nda.tools.enumerations.SharedPreferenceKey;
import com.synelin.nda.viewmodel.SearchCityViewModel;

import java.util.ArrayList;

public class FieldMyCityActivity extends BaseActivity {

    @BindView(R.id.imageViewArrowBackSearchCity)
    ImageView imageViewArrowBackSearchCity;
    @BindView(R.id.editTextCitySearchCity)
    EditText editTextCitySearchCity;
    @BindView(R.id.textViewLocationSearchCity)
    TextView textViewLocationSearchCity;
    @BindView(R.id.linearLayoutLocationSearchCity)
    LinearLayout linearLayoutLocationSearchCity;
    @BindView(R.id.listViewSearchCity)
    ListView listViewSearchCity;
    @BindView(R.id.RelativelayoutSearchCityCrouton)
    RelativeLayout RelativelayoutSearchCityCrouton;
    @BindView(R.id.progressBarSearchCity)
    ProgressBar progressBarSearchCity;


    /**
     * Opened in onCreate as the private SWIPI preferences file, where the text search reads the
     * country code.
     */
    SharedPreferences pref;
    private LocationManager locationManager;
    private SearchCityViewModel searchCityViewModel;
    private CitiesAdapter citiesAdapter;
    /**
     * Holds the autocompletion or geolocation tracking value from whichever search ran last, and
     * is sent back with the chosen city.
     */
    private String cityMethod;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_field_my_city);
        ButterKnife.bind(this);

        pref = getSharedPreferences(SharedPreferenceKey.SWIPI.toString(), Context.MODE_PRIVATE);
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        searchCityViewModel = ViewModelProviders.of(this).get(SearchCityViewModel.class);
        imageViewArrowBackSearchCity.setOnClickListener(view -> onBackPressed());
        // The keyboard is closed first; when offline, a popup is shown and no location lookup
        // starts.
        linearLayoutLocationSearchCity.setOnClickListener(view -> {
            closeKeybord(view);
            if (Tools.isOnline(FieldMyCityActivity.this)) {
                getLocation();
            } else {
                Tools.popupGeneric(FieldMyCityActivity.this, false, getResources().getString(R.string.no_internet), null);
            }
        });

        editTextCitySearchCity.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {

            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // The search needs at least 3 characters: typing "Par" starts a search, while
                // deleting back to "Pa" hides the list. Each further keystroke starts a new search
                // with the full text.
                if (charSequence.length() > 2) {
                    // The latitude and longitude stay null for a text search, and the country
                    // comes from preferences, with "FR" used when none is stored.
                    searchCityViewModel.initCities(null, null, pref.getString(SharedPreferenceKey.COUNTRY.toString(), "FR"), charSequence.toString());
                    cityMethod = TrackingEvents.CityType.autocompletion.toString();
                    getCities();
                } else {
                    listViewSearchCity.setVisibility(View.GONE);
                }
            }
        });


        listViewSearchCity.setOnItemClickListener((adapterView, view, i, l) -> {
            // The list rows come from CitiesAdapter, so each item is a Cities object whose fields
            // fill the result extras.
            Cities cities = (Cities) adapterView.getItemAtPosition(i);
            listViewSearchCity.setVisibility(View.GONE);
            closeKeybord(view);
            Intent returnIntent = new Intent();
            returnIntent.putExtra(IntentKey.CITY.toString(), cities.getName());
            returnIntent.putExtra(IntentKey.COUNTRY.toString(), cities.getCountry());
            returnIntent.putExtra(IntentKey.LOCATION.toString(), cities.getLocation());
            returnIntent.putExtra(IntentKey.CITY_ID.toString(), cities.getId());
            returnIntent.putExtra(IntentKey.CITY_METHOD.toString(), cityMethod);
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        });
    }


    /**
     * Hides the soft keyboard of the window that holds the given view.
     */
    void closeKeybord(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public void getLocation() {

        // On API 23 and above without fine-location permission, the method only requests it;
        // onRequestPermissionsResult calls getLocation again if it is granted.
        if (Build.VERSION.SDK_INT >= 23 &&
                ContextCompat.checkSelfPermission(FieldMyCityActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(FieldMyCityActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1000);
        } else {

            // The settings check asks for high-accuracy location, so a device with location off or
            // in a lower mode fails the check.
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

            LocationSettingsRequest locationSettingsRequest = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest)
                    .build();

            LocationServices.getSettingsClient(this)
                    .checkLocationSettings(locationSettingsRequest)
                    .addOnFailureListener(e -> {
                        // The status code picks the reaction: RESOLUTION_REQUIRED opens the system
                        // dialog under request code 2, SETTINGS_CHANGE_UNAVAILABLE is only logged,
                        // and any other code is ignored.
                        int statusCode = ((ApiException) e).getStatusCode();
                        switch (statusCode) {
                            case CommonStatusCodes.RESOLUTION_REQUIRED:
                                try {
                                    ResolvableApiException resolvable = (ResolvableApiException) e;
                                    resolvable.startResolutionForResult(FieldMyCityActivity.this, 2);
                                } catch (IntentSender.SendIntentException sendEx) {
                                    DebugLog.i("SearchCity", "PendingIntent unable to execute request.");
                                }
                                break;
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                DebugLog.i("SearchCity", "Location settings are inadequate, and cannot be \" + \"fixed here. Fix in Settings.");
                                break;
                        }
                    }).addOnSuccessListener(locationSettingsResponse -> {
                // Location settings are sufficient, so a single fix can be requested.
                getLocationFromProvider();
            });
        }
    }

    private void getLocationFromProvider() {
        // While the fix is pending, the old results are hidden and the progress bar and the
        // searching text are shown.
        listViewSearchCity.setVisibility(View.GONE);
        progressBarSearchCity.setVisibility(View.VISIBLE);
        textViewLocationSearchCity.setText(getResources().getString(R.string.search_city_textview_search_location));
        SingleShotLocationProvider.requestSingleUpdate(FieldMyCityActivity.this,
                coordinates -> {
                    if (coordinates != null) {
                        // Coordinates are passed as decimal strings with the country fixed to
                        // "FR", and the literal "false" takes the place the typed query fills in a
                        // text search.
                        searchCityViewModel.initCities(Double.toString(coordinates.latitude), Double.toString(coordinates.longitude), "FR", "false");
                        cityMethod = TrackingEvents.CityType.geolocation.toString();
                        getCities();
                        textViewLocationSearchCity.setText(getResources().getString(R.string.search_city_textview_location));
                    } else {
                        // With no coordinates, a popup explains the failure and the progress bar
                        // is hidden, because getCities is not reached to hide it.
                        String title = getResources().getString(R.string.search_city_popup_no_gps_location);
                        Tools.popupGeneric(title, FieldMyCityActivity.this);
                        listViewSearchCity.setVisibility(View.GONE);
                        progressBarSearchCity.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the settings-resolution request (code 2) is handled; on RESULT_OK getLocation runs
        // again, so the settings are re-checked before a fix is requested, and a cancel does
        // nothing.
        switch (requestCode) {
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    getLocation();
                }
                break;
        }
    }



    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only a grant of the first permission under code 1000 restarts the lookup; a denial or an
        // empty result leaves the screen as it was.
        if (grantResults.length > 0 && requestCode == 1000 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getLocation();
        }
    }

    void getCities() {
        // The observer is bound to this activity's lifecycle and receives the LiveData's current
        // value as well as later ones.
        searchCityViewModel.getCitiesLiveData().observe(this, this::loadCities);
    }

    void loadCities(Resource<ArrayList<Cities>> pResource) {
        // The progress bar is hidden on every response, including errors.
        progressBarSearchCity.setVisibility(View.GONE);
        if (pResource.message != null && !pResource.message.isEmpty()) {
            // A null status or NO_CITIES_FOUND_BY_GE shows a popup, and any other error status
            // shows a short crouton inside the crouton container.
            if (pResource.status == null || pResource.status.getCode() == Status.NO_CITIES_FOUND_BY_GE.getCode()) {
                Tools.popupGeneric(this, false, pResource.message, null);
            } else {
                Tools.showCustomCroutonFast(this, pResource.message, RelativelayoutSearchCityCrouton);
            }
        } else {
            // Without a message, a non-null list replaces the adapter and shows the list; null
            // data with no message only hides the progress bar.
            if (pResource.data != null) {
                citiesAdapter = new CitiesAdapter(this, pResource.data);
                listViewSearchCity.setVisibility(View.VISIBLE);
                listViewSearchCity.setAdapter(citiesAdapter);
            }
        }
    }
}
